package app.messages;

import java.util.ArrayList;
import java.util.List;

import app.util3.AddAppItemLambda;
import floatingpanel.MultiStateSuspendLambda;

/**
 * Raw types, so list contents and the returned Objects are untyped here.
 */
public interface MessageStore {
    List list();

    Object append(String text, int key, AddAppItemLambda callback);

    List pending();

    void replaceAll(ArrayList items);

    Object fetchPage(MultiStateSuspendLambda callback);
}
