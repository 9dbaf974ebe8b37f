// Stand-in for the HMS account kit's signed-in account (the SDK can't be had here): only the
// authorization code.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String authorizationCode;

    public AuthAccount(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
