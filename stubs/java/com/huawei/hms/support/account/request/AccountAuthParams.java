// Stand-in for the HMS account kit's sign-in parameters (the SDK can't be had here): the stand-in
// sign-in always gives an authorization code, so they carry nothing.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
