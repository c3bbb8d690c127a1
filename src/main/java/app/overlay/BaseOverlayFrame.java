/*
 * Abstract FrameLayout base that offers subclasses only the Context constructor.
 */
package app.overlay;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseOverlayFrame extends FrameLayout {

  protected BaseOverlayFrame(Context context) {
    super(context);
  }
}
