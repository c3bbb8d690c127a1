/*
 * Keeps one static y_2 shared by all instances, built with Object.class in its three class slots
 * and a single j_2 entry. That j_2 also uses Object.class three times, with an empty list, a
 * g_2(0) and null. Each instance also owns an e_2 created from null and an AtomicReference that
 * starts empty.
 */
package app.registry;

import app.helpers.g_2;

import c0.e_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import o8.j_2;
import o8.y_2;

public final class ModelLoaderRegistry {
    public static final y_2 DEFAULT_ENTRY = new y_2(
            Object.class,
            Object.class,
            Object.class,
            Collections.singletonList(new j_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.emptyList(),
                    new g_2(0),
                    null)
            ),
            null
    );

    public final e_2 loaderCache = new e_2((Object) null);
    public final AtomicReference cachedResult = new AtomicReference();
}
