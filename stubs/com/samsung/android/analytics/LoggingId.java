/*
 * Stand-in for the Samsung analytics library's LoggingId: the id a class is logged under, read at run
 * time (analytics.logging.LoggingIdResolver).
 */
package com.samsung.android.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LoggingId {
    String value();
}
