package com.samsung.systemui.splugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for SystemUI's plug-in annotation: the plug-in interface and version a plug-in is built against. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Requires {
    Class<?> target();

    int version();
}
