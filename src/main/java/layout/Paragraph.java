package layout;

import android.content.Context;

/** A screen's context, with the Labs settings intent that it builds on first use. */
public final class Paragraph {
    public Object context;
    public Object labsIntent;

    public Paragraph(Context context) {
        this.context = context;
    }
}
