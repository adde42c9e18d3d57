// Stand-in for the AWS Lambda invoker's @LambdaFunction annotation (read by the LambdaInvokerFactory stand-in).
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {
    /**
     * Required here; the SDK's annotation defaults functionName to the method's name and also has
     * invocationType and logType.
     */
    String functionName();

    String qualifier() default "";
}
