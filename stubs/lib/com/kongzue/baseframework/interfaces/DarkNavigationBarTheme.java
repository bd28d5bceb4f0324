// Replacement for BaseFramework's @DarkNavigationBarTheme: true gives the navigation bar dark icons.
package com.kongzue.baseframework.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DarkNavigationBarTheme {
    boolean value();
}
