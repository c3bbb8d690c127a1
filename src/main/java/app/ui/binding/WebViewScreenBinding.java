package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.almenex.R;

import v4.c;

public final class WebViewScreenBinding extends WebViewBinding {
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public WebViewScreenBinding(c dataBindingComponent, View view, SwipeRefreshLayout swipeRefreshLayout, LinearLayout linearLayout, WebView webView) {
        super(dataBindingComponent, view, swipeRefreshLayout, linearLayout, webView);
    }


    @Override
    public final void R() {
        synchronized (this) {
            WebViewScreenBinding varBinding = this;
            varBinding.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean U() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void V() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        a0();
    }

    @Override
    public final boolean Y(int i, Object obj) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.web_view, 1);
        sparseIntArray.put(R.id.web_error_layout, 2);
    }
}
