// Stand-in for the HMS game service's init parameters (the SDK can't be had here): the stand-in
// init always succeeds, so they are not kept.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback) {
    }
}
