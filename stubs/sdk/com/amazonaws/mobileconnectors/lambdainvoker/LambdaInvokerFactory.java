// Stand-in for the AWS Lambda invoker: build returns a proxy that plays the game's server, answering each
// @LambdaFunction method on the calling thread with JSON echoing function, qualifier and payload (logs tag "Lambda").
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public class LambdaInvokerFactory {
    private static final String TAG = "Lambda";
    private final CognitoCachingCredentialsProvider provider;

    public LambdaInvokerFactory(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
        // Context and region are ignored; calls never leave the process.
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            LambdaFunction function = method.getAnnotation(LambdaFunction.class);
            Object payload = args == null ? null : args[0];
            Gson gson = new Gson();
            Log.d(TAG, "invoke " + function.functionName() + " qualifier=" + function.qualifier()
                    + " payload=" + gson.toJson(payload));
            provider.refresh();
            Field idField = null;
            for (Field f : payload == null ? new Field[0] : payload.getClass().getDeclaredFields()) {
                if (idField == null && !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    idField = f; // the payload's id is its first declared field
                    f.setAccessible(true);
                }
            }
            Object id = idField == null ? null : idField.get(payload);
            // Here the only failure is an empty first field; the real service runs the function
            // and reports its own errors as LambdaFunctionException.
            if (id == null || id.toString().isEmpty()) {
                JsonObject details = new JsonObject();
                details.addProperty("errorMessage", (idField == null ? "id" : idField.getName()) + " is empty");
                Log.d(TAG, "error " + details);
                throw new LambdaFunctionException(function.functionName() + " failed", details.toString());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("functionName", function.functionName());
            answer.addProperty("qualifier", function.qualifier());
            answer.add("payload", gson.toJsonTree(payload));
            Log.d(TAG, "answer " + answer);
            // Returns the JSON text itself; the SDK binds the response into the method's return
            // type, so here only methods returning String fit.
            return answer.toString();
        });
    }
}
