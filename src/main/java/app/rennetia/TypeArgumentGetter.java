/*
 * No-argument Kotlin function that reads from a stored list by mode. Mode 0 returns element 1 as a
 * boxed int, and any other mode returns the classifier of element 0 taken as a KType.
 */
package app.rennetia;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

public final class TypeArgumentGetter implements Function0 {
    public final List arguments;
    public final int mode;

    public TypeArgumentGetter(int mode, List arguments) {
        this.mode = mode;
        this.arguments = arguments;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 needs at least two elements, with a Number at index 1; the other modes
                // need a KType at index 0.
                int value = ((Number) this.arguments.get(1)).intValue();
                return value;
            case 1:
                KType firstKType = (KType) this.arguments.get(0);
                KClassifier classifier = firstKType.getClassifier();
                return classifier;
            default:
                KType firstKType2 = (KType) this.arguments.get(0);
                KClassifier classifier2 = firstKType2.getClassifier();
                return classifier2;
        }
    }
}
