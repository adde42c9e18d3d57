// Stand-in for the AWS DynamoDB mapper's @DynamoDBTable annotation (read by the DynamoDBMapper stand-in).
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DynamoDBTable {
    String tableName();
}
