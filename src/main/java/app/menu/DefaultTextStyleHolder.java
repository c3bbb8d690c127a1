/*
 * Exposes a static composition local whose default value is LabelProvider.INSTANCE.
 */
package app.menu;

import runtime.CompositionLocal;
import runtime.ComposeNodeHelper;

public abstract class DefaultTextStyleHolder {

    public static final CompositionLocal defaultTextStyle = ComposeNodeHelper.staticLocalOf(LabelProvider.INSTANCE);
}
