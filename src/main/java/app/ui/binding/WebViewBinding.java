package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import v4.c;
import v4.h_2;

public abstract class WebViewBinding extends h_2 {
    public final LinearLayout errorLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final WebView webView;

    /**
     * Arguments arrive as swipe layout, error layout, web view, which differs from the field
     * declaration order.
     */
    public WebViewBinding(c dataBindingComponent, View view, SwipeRefreshLayout swipeRefreshLayout, LinearLayout linearLayout, WebView webView) {
        super(dataBindingComponent, view, 0);
        this.swipeRefresh = swipeRefreshLayout;
        this.errorLayout = linearLayout;
        this.webView = webView;
    }
}
