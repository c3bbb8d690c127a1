/*
 * Declares a store of AppInfo items, with synchronous listing and replacement plus suspending
 * append and page fetch.
 */
package app.messages;

import java.util.ArrayList;
import java.util.List;

import app.almenex.model.AppInfo;
import kotlin.coroutines.Continuation;

public interface MessageStore {
    List list();

    Object append(String text, int key, Continuation<? super AppInfo> callback);

    List pending();

    void replaceAll(ArrayList<AppInfo> items);

    Object fetchPage(Continuation<? super List> callback);
}
