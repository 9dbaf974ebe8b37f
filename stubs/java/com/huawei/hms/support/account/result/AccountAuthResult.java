// Stand-in for the HMS account kit's sign-in result (the SDK can't be had here): fromJson parses
// {"statusCode":N,"authorizationCode":"..."} (authorizationCode optional) and throws
// JSONException on bad JSON.
package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult() {
    }

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        status = new Status(object.getInt("statusCode"));
        String code = object.has("authorizationCode") ? object.getString("authorizationCode") : null;
        account = new AuthAccount(code);
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }

    public static class Status {
        private final int statusCode;

        public Status(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
