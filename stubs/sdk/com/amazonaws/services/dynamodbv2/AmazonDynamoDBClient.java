// Stand-in for the AWS DynamoDB client (com.amazonaws.services.dynamodbv2): holds the credentials that the
// DynamoDBMapper stand-in checks before each request.
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

public class AmazonDynamoDBClient {
    private final CognitoCachingCredentialsProvider provider;

    public AmazonDynamoDBClient(CognitoCachingCredentialsProvider provider) {
        this.provider = provider;
    }

    /**
     * Empty here, unlike the AWS SDK client, which points its requests at the endpoint of the
     * given region.
     */
    public void setRegion(Region region) {
    }

    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        return provider;
    }
}
