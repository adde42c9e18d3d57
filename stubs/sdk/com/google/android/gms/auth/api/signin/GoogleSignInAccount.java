// Stand-in for Google sign-in's GoogleSignInAccount: the named account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String name;

    GoogleSignInAccount(String name) { this.name = name; }
}
