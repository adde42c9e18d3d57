// Stand-in for the Facebook SDK's FacebookException: carries the error a screen returned.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
