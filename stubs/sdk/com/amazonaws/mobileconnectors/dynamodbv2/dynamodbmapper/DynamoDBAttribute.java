// Stand-in for the AWS DynamoDB mapper's @DynamoDBAttribute annotation (read by the DynamoDBMapper stand-in).
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DynamoDBAttribute {
    /**
     * Required here; in the SDK, attributeName is optional and the getter's name is used when it
     * is left out.
     */
    String attributeName();
}
