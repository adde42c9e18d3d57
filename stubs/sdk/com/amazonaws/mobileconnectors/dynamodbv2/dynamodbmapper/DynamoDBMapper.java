// Stand-in for the AWS DynamoDB object mapper: a working in-memory store shared by all mappers (it plays the
// service's tables); items per @DynamoDBTable name, keyed by the @DynamoDBHashKey getter's value.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DynamoDBMapper {
    /**
     * Static, so every mapper in the JVM, across tests too, sees the same items; the SDK's mapper
     * stores nothing and sends each call to the DynamoDB service.
     */
    private static final Map<String, Map<String, Map<String, Object>>> TABLES = new HashMap<>();
    private final AmazonDynamoDBClient client;

    public DynamoDBMapper(AmazonDynamoDBClient client) {
        this.client = client;
    }

    /** Replaces the item's modeled attributes; null attributes are not stored. */
    public void save(Object item) {
        Map<String, Object> attributes = new HashMap<>();
        String key = read(item, attributes);
        synchronized (TABLES) {
            table(item.getClass()).put(key, attributes);
        }
    }

    public <T> T load(Class<T> type, Object hashKey) {
        Map<String, Object> attributes;
        synchronized (TABLES) {
            attributes = table(type).get(keyOf(hashKey));
        }
        if (attributes == null) {
            return null;
        }
        try {
            T item = type.getDeclaredConstructor().newInstance();
            for (Method getter : type.getMethods()) {
                Object value = attributes.get(name(getter));
                Class<?> t = getter.getReturnType();
                if (value != null) {
                    // Only int, Integer and String setters get converted values; other types are
                    // passed as stored, while the SDK's mapper converts many types.
                    type.getMethod("set" + getter.getName().substring(3), t).invoke(item,
                            t == int.class || t == Integer.class ? Integer.valueOf(value.toString())
                                    : t == String.class ? value.toString() : value);
                }
            }
            return item;
        } catch (ReflectiveOperationException e) {
            throw new AmazonClientException("Cannot map " + type.getName() + ": " + e);
        }
    }

    public void delete(Object item) {
        String key = read(item, new HashMap<>());
        synchronized (TABLES) {
            table(item.getClass()).remove(key);
        }
    }

    private Map<String, Map<String, Object>> table(Class<?> type) {
        // Runs on every save, load and delete, so an invalid pool id fails each of them before the
        // store is touched.
        client.getCredentialsProvider().refresh();
        return TABLES.computeIfAbsent(type.getAnnotation(DynamoDBTable.class).tableName(), name -> new HashMap<>());
    }

    /** Puts the item's non-null attributes into the map and returns its hash key. */
    private static String read(Object item, Map<String, Object> attributes) {
        Object key = null;
        try {
            for (Method getter : item.getClass().getMethods()) {
                String name = name(getter);
                Object value = name == null ? null : getter.invoke(item);
                if (value != null) {
                    attributes.put(name, value);
                }
                if (getter.isAnnotationPresent(DynamoDBHashKey.class)) {
                    key = value;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AmazonClientException("Cannot read " + item.getClass().getName() + ": " + e);
        }
        return keyOf(key);
    }

    private static String name(Method getter) {
        DynamoDBHashKey hashKey = getter.getAnnotation(DynamoDBHashKey.class);
        DynamoDBAttribute attribute = getter.getAnnotation(DynamoDBAttribute.class);
        return hashKey != null ? hashKey.attributeName() : attribute != null ? attribute.attributeName() : null;
    }

    private static String keyOf(Object hashKey) {
        if (hashKey == null || hashKey.toString().isEmpty()) {
            throw new AmazonClientException("The hash key is empty");
        }
        return hashKey.toString();
    }
}
