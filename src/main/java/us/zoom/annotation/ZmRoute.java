/*
 * Kept at runtime and placed only on types. The path must always be given, while group and name
 * are optional and default to empty strings.
 */
package us.zoom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a page or service of the module router, reached by its path. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ZmRoute {
    String path();

    String group() default "";

    String name() default "";
}
