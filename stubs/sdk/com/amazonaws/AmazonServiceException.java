// Stand-in for the AWS SDK's error answered by a service (com.amazonaws).
package com.amazonaws;

public class AmazonServiceException extends AmazonClientException {
    /**
     * Carries only the message; the SDK's class also holds an error code, status code and request
     * id, which its getMessage appends.
     */
    public AmazonServiceException(String message) {
        super(message);
    }
}
