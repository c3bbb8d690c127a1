/*
 * Abstract binding that keeps the web screen's swipe refresh layout, error layout and web view in
 * final fields, with no observable slots.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
    public final LinearLayout errorLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final WebView webView;

    public WebViewBinding(DataBindingComponent dataBindingComponent, View view, SwipeRefreshLayout swipeRefreshLayout, LinearLayout linearLayout, WebView webView) {
        // 0 slots, so the subclass's onFieldChange declines everything.
        super(dataBindingComponent, view, 0);
        this.swipeRefresh = swipeRefreshLayout;
        this.errorLayout = linearLayout;
        this.webView = webView;
    }
}
