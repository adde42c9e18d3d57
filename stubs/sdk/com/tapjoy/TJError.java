// Stand-in for Tapjoy's TJError (com.tapjoy): why a placement request failed.
package com.tapjoy;

public class TJError {
    private final int code;
    private final String message;

    TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "TJError(" + code + ", " + message + ")";
    }
}
