/*
 * Coroutine context element stored under the given key that is also typed as a SampleProvider; it
 * adds no behavior of its own.
 */
package app.state2;

import app.common.coroutine.SampleProvider;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineElement extends AbstractCoroutineContextElement implements SampleProvider {
    public CoroutineElement(CoroutineContext.Key key) {
        super(key);
    }
}
