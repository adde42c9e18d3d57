// Stand-in for AWS Cognito credentials (com.amazonaws.auth): keeps the identity pool id; one that does not
// look like "region:uuid" makes every call that needs credentials fail with AmazonServiceException.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.regions.Regions;

import java.util.regex.Pattern;

public class CognitoCachingCredentialsProvider {
    private static final Pattern POOL_ID =
            Pattern.compile("[a-z]{2}(-[a-z]+)+-\\d+:[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}");
    private final String identityPoolId;

    /**
     * Context and region are ignored.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
    }

    /** Called by the client stand-ins before each request. */
    public void refresh() {
        // Only checks the id's shape; the SDK's refresh fetches an identity and session
        // credentials from Cognito.
        if (identityPoolId == null || !POOL_ID.matcher(identityPoolId).matches()) {
            throw new AmazonServiceException("Invalid identity pool id: " + identityPoolId);
        }
    }
}
