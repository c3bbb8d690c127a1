/*
 * Packs a deferred action into a Runnable whose type, chosen by the constructor, decides what run
 * does with payload and argument. Types 0 and 1 post an a1_2 with code 6 or 1 after 100 ms, type 2
 * calls b() or a() on each element of a copied callback list, and types 3 to 5 hand argument to a
 * method reached through payload.
 */
package androidx.picker.widget;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class DeferredCallback implements Runnable {
    public final int type;
    public final Object payload;
    public final int argument;

    @Override
    public final void run() {
        switch (this.type) {
            case 1:
                // new Handler() binds to the Looper of the thread running run, so run must execute
                // on a thread that has one.
                new Handler().postDelayed(new a1_2(this, 1), 100L);
                break;
            case 0:
                new Handler().postDelayed(new a1_2(this, 6), 100L);
                break;
            case 2:
                // A state of 1 selects b() on every callback, any other state a().
                ArrayList callbacks = (ArrayList) this.payload;
                int size = callbacks.size();
                int state = this.argument;
                int index = 0;
                if (state != 1) {
                    while (index < size) {
                        ((c5.h_2) callbacks.get(index)).a();
                        index++;
                    }
                } else {
                    while (index < size) {
                        ((c5.h_2) callbacks.get(index)).b();
                        index++;
                    }
                }
                break;
            case 3:
                ((com.google.android.material.datepicker.l_2) this.payload).p0.J0(this.argument);
                break;
            case 4:
                ((android.support.v4.media.session.a_2) this.payload).p0(this.argument);
                break;
            default:
                // Type 5 scrolls the stored list to the given position.
                ((RecyclerView) this.payload).J0(this.argument);
                break;
        }
    }

    public DeferredCallback(int argument, int type, Object payload) {
        this.type = type;
        this.payload = payload;
        this.argument = argument;
    }

    /**
     * run casts payload to RecyclerView for type 5, so listView must be one when run executes.
     */
    public DeferredCallback(int argument, s7.l_2 listView) {
        this.type = 5;
        this.argument = argument;
        this.payload = listView;
    }

    public DeferredCallback(List list, int argument, Throwable throwable) {
        this.type = 2;
        id.a_2.j(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.argument = argument;
    }
}
