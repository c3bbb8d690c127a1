/*
 * Binding for the web screen layout, which has no variables: invalidateAll sets its dirty flag to
 * 1 and requests a rebind, each pass clears the flag without binding anything, and
 * hasPendingBindings reports whether the flag is still set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.almenex.R;

import androidx.databinding.DataBindingComponent;

public final class WebViewScreenBinding extends WebViewBinding {
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public WebViewScreenBinding(DataBindingComponent dataBindingComponent, View view, SwipeRefreshLayout swipeRefreshLayout, LinearLayout linearLayout, WebView webView) {
        super(dataBindingComponent, view, swipeRefreshLayout, linearLayout, webView);
    }

    /**
     * The layout's views by binding index: the runtime's mapBindings, which only bindings reach.
     */
    public static Object[] mapBindings(DataBindingComponent component, View root, int count) {
        // No included layouts; only the web view and error layout ids are mapped.
        return mapBindings(component, root, count, null, ID_STEPS);
    }


    @Override
    protected final void executeBindings() {
        // The lock pairs with hasPendingBindings and invalidateAll, so a pass cannot interleave
        // with their reads and writes of the flag.
        synchronized (this) {
            WebViewScreenBinding varBinding = this;
            varBinding.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // No variables exist, so every id is declined.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        // The web view and error layout map to indexes 1 and 2.
        sparseIntArray.put(R.id.web_view, 1);
        sparseIntArray.put(R.id.web_error_layout, 2);
    }
}
