/*
 * Turns a data object into a w_2 according to kind. Kind 0 takes a Uri's string, 1 a File's path,
 * 2 the result of c_2.o() on a y_2, 3 an integer Android resource ID, and any other kind casts the
 * data to a String. Each cast throws ClassCastException when the data has another type.
 */
package app.fetch;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import f8.n_2;

import ig.y_2;

import java.io.File;

import app.state2.w_2;

public final class UriFetcherFactory {

    public final int kind;

    public UriFetcherFactory(int kind) {
        this.kind = kind;
    }

    public final w_2 create(Object data, n_2 ctx) {
        switch (this.kind) {
            case 0: return t7.n_2.i(((Uri) data).toString());
            case 1: return t7.n_2.a(((File) data).getPath());
            case 2: return t7.n_2.a(((y_2) data).c_2.o());

            case 3:
                int resId = ((Number) data).intValue();
                Context context = ctx.a;
                try {
                    // The entry-name lookup only checks that the ID exists; an unknown ID yields
                    // null instead of a URI.
                    String name = context.getResources().getResourceEntryName(resId);
                    if (name == null) return null; // Return null if resource ID is invalid
                }
                catch (Resources.NotFoundException e) {
                    // If name is not found, return null
                    return null;
                }

                return t7.n_2.i("android.resource://" + context.getPackageName() + "/" + resId);

            default: return t7.n_2.i((String) data);
        }
    }
}
