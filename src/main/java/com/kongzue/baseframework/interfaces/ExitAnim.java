/*
 * Class-level annotation kept at runtime. It holds resource ids for the exit animation and the
 * hold animation, and both default to 0.
 */
package com.kongzue.baseframework.interfaces;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExitAnim {
    int exitAnimResId() default 0;
    int holdAnimResId() default 0;
}
