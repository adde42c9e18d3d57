// Stand-in for the Facebook SDK's AccessToken: null until a login succeeds (LoginManager sets it).
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }
}
