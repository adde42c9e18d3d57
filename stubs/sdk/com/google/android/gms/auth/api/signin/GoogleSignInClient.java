// Stand-in for Google sign-in's GoogleSignInClient: the sign-in screen's Intent
// ("com.google.android.gms.auth.SIGN_IN"); silentSignIn needs a remembered account, else ApiException(4).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() { }

    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.SIGN_IN"); }

    /**
     * Answers only from the account remembered in memory, without checking with Google as the real
     * silentSignIn does.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return account != null ? Task.forResult(account) : Task.forException(new ApiException(4));
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Task.forResult(null);
    }
}
