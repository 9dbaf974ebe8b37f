// Stand-in for the HMS account kit's sign-in service (the SDK can't be had here): silent sign-in
// succeeds with a fresh random authorization code; sign-out only logs.
package com.huawei.hms.support.account.service;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.UUID;

public class AccountAuthService {

    public Task<AuthAccount> silentSignIn() {
        Log.i("HMS", "AccountAuthService.silentSignIn -> success");
        return Task.fromResult(new AuthAccount(UUID.randomUUID().toString()));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }

    public void signOut() {
        Log.i("HMS", "AccountAuthService.signOut");
    }
}
