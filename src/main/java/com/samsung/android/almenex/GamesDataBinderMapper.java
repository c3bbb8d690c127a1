package com.samsung.android.almenex;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.WebViewScreenBinding;

/**
 * Resolves the games screens' layouts to their data bindings: DataBinderMapperImpl's cases for the
 * games widget settings and the game web view, whose other layouts belong to the cover and
 * app-tray screens.
 */
public class GamesDataBinderMapper extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(8);
        layoutIds = sparseIntArray;
        // Each key here must match its case label in getDataBinder.
        sparseIntArray.put(R.layout.activity_game_web_view, 3);
    }

    /**
     * Adds the library's base adapter mapper, so the bindings it knows are found as well as the
     * ones in this class.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key. That is why only keys above 0 are
        // handled, and everything else falls through to null.
        int key = layoutIds.get(layoutId);
        if (key > 0) {
            // The tag is required before any case is chosen. A known layout with an untagged root
            // fails here rather than at the string match.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (key) {
                case 3: {
                    if ("layout/activity_game_web_view_0".equals(tag)) {
                        Object[] bindings = WebViewScreenBinding.mapBindings(component, view, 3);
                        // In this layout the SwipeRefreshLayout is slot 0. The WebView sits in
                        // slot 1, although it is passed last to the constructor.
                        SwipeRefreshLayout swipe = (SwipeRefreshLayout) bindings[0];
                        LinearLayout errorView = (LinearLayout) bindings[2];
                        WebView webView = (WebView) bindings[1];
                        WebViewScreenBinding binding =
                                new WebViewScreenBinding(component, view, swipe, errorView, webView);
                        binding.dirtyFlags = -1L;
                        binding.swipeRefresh.setTag(null);
                        // The binding is stored on the view under R.id.dataBinding instead of
                        // through setRootTag.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_game_web_view is invalid. Received: " + tag
                    );
                }
            }
        }
        // A layout id that is not in layoutIds ends here, so callers must treat null as not
        // handled by this mapper.
        return null;
    }

    /**
     * Bindings for several root views are never built here. The method only checks the first
     * view's tag and then returns null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views.length != 0) {
            if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** The screens' bindings have no layout looked up by tag. */
    @Override
    public final int getLayoutId(String tag) {
        return 0;
    }

    /** The build has no BR ids. */
    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
