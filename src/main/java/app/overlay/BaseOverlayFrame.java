package app.overlay;

import android.widget.FrameLayout;

public abstract class BaseOverlayFrame extends FrameLayout {

  protected BaseOverlayFrame() {
    // The frame is always built with a null context.
    super(null);
  }
}
