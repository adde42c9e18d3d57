// Stand-in for the AWS SDK's client-side error (com.amazonaws).
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    /**
     * Carries only a message; the SDK's class also takes a cause.
     */
    public AmazonClientException(String message) {
        super(message);
    }
}
