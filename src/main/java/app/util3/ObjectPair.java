package app.util3;

import androidx.lifecycle.MutableLiveData;

/**
 * A game of the settings list: its catalog entry and whether it is selected.
 */
public final class ObjectPair {
    public final Object value;
    public final MutableLiveData<Boolean> state;

    public ObjectPair(Object first, MutableLiveData<Boolean> second) {
        this.value = first;
        this.state = second;
    }
}
