/*
 * errorCode is the HTTP status, or -1 when the request failed with an I/O error.
 */
package com.zenvenor.huaweisdk;

public interface HttpCallBackInterface {
    void onSuccess(String response);

    void onFailure(int errorCode, String errorMessage);
}
