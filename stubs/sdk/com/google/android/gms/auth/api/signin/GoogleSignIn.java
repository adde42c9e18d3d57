// Stand-in for Google sign-in: the sign-in screen's result Intent names the account in its "account" extra (none or
// no Intent: cancelled); that account is remembered until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Kept only in memory, so a new process starts signed out, unlike Google Sign-In, which stores
     * the account across restarts.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return lastAccount; }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra("account");
        if (name == null || name.isEmpty()) return Task.forException(new ApiException(12501));
        lastAccount = new GoogleSignInAccount(name);
        return Task.forResult(lastAccount);
    }
}
