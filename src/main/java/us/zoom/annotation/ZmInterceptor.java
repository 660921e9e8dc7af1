/*
 * Runtime retention keeps the annotation readable by reflection, and the target allows it only on
 * types.
 */
package us.zoom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a navigation interceptor of the module router; lower priorities run first. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ZmInterceptor {
    /**
     * Interceptors that set no priority get 0.
     */
    int priority() default 0;
}
