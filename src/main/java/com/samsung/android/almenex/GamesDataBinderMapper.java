/*
 * Turns the root views of eight games-screen layouts into their bindings. getDataBinder maps a
 * layout id through layoutIds to a case key, checks that the root's tag names that layout, and for
 * most keys maps the tagged views into a slot array, builds the binding from chosen slots, clears
 * the used tags, stores the binding on the root and requests its first bind. The two item layouts,
 * keys 10 and 11, get a binding built straight from the view. An unknown id gives null, and the
 * library's base adapters mapper is named as a dependency.
 */
package com.samsung.android.almenex;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ActionBarHostBinding;
import app.ui.binding.BrameTiaBinding;
import app.ui.binding.BrameTiaPreviewBinding;
import app.ui.binding.GameListScreenBinding;
import app.ui.binding.LayoutBrameTiaGridItemBinding;
import app.ui.binding.LayoutBrameTiaListsItemBinding;
import app.ui.binding.LayoutBrameTiaPreviewItemBinding;
import app.ui.binding.WebViewScreenBinding;

/**
 * Resolves the games screens' layouts to their data bindings: DataBinderMapperImpl's cases for the
 * games widget settings and the game web view, whose other layouts belong to the cover and
 * app-tray screens.
 */
public class GamesDataBinderMapper extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    static {
        // Capacity 8 matches the eight puts; keys run from 2 to 13 with gaps and none is 0, since
        // get returns 0 for an id that was never put.
        SparseIntArray sparseIntArray = new SparseIntArray(8);
        layoutIds = sparseIntArray;
        // Each key here must match its case label in getDataBinder.
        sparseIntArray.put(R.layout.activity_game_snacks_settings, 2);
        sparseIntArray.put(R.layout.activity_game_web_view, 3);
        sparseIntArray.put(R.layout.dialog_game_snacks, 5);
        sparseIntArray.put(R.layout.fragment_game_snacks_settings, 7);
        sparseIntArray.put(R.layout.layout_game_snacks_grid_item, 10);
        sparseIntArray.put(R.layout.layout_game_snacks_lists_item, 11);
        sparseIntArray.put(R.layout.layout_game_snacks_preview, 12);
        sparseIntArray.put(R.layout.layout_game_snacks_preview_item, 13);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The data binding library also consults the mapper listed here, for layouts that have no
        // entry in layoutIds.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int key = layoutIds.get(layoutId);
        // Example: R.layout.activity_game_web_view gives 3 and reaches case 3; an id with no entry
        // gives 0 and skips to the null return.
        if (key > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the tag ending in _0 for its own layout; a root tagged with
            // anything else throws IllegalArgumentException carrying the tag received.
            switch (key) {
                case 2: {
                    if ("layout/activity_game_snacks_settings_0".equals(tag)) {
                        // Three slots: 0 is the root ConstraintLayout whose tag is cleared below,
                        // 1 is the toolbar the binding is built with; each cast assumes the type
                        // at its index.
                        Object[] bindings = ActionBarHostBinding.mapBindings(component, view, 3);
                        androidx.appcompat.widget.Toolbar toolbar = (Toolbar) bindings[1];
                        FrameLayout container = (FrameLayout) bindings[2];
                        ActionBarHostBinding binding =
                                new ActionBarHostBinding(component, view, toolbar);
                        // Every bit is set so each field counts as changed; invalidateAll below
                        // then requests the first bind.
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        // Stored on the root under R.id.dataBinding, so a later lookup of the
                        // binding from this view finds this instance.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_game_snacks_settings is invalid. Received: " + tag
                    );
                }
                case 3: {
                    if ("layout/activity_game_web_view_0".equals(tag)) {
                        // Slot 0 is the SwipeRefreshLayout, the view whose tag is cleared below;
                        // slots 2 and 1 are the LinearLayout and WebView passed to the binding, in
                        // that order.
                        Object[] bindings = WebViewScreenBinding.mapBindings(component, view, 3);
                        SwipeRefreshLayout swipe = (SwipeRefreshLayout) bindings[0];
                        LinearLayout errorView = (LinearLayout) bindings[2];
                        WebView webView = (WebView) bindings[1];
                        WebViewScreenBinding binding =
                                new WebViewScreenBinding(component, view, swipe, errorView, webView);
                        binding.dirtyFlags = -1L;
                        binding.swipeRefresh.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_game_web_view is invalid. Received: " + tag
                    );
                }
                case 5: {
                    if ("layout/dialog_game_snacks_0".equals(tag)) {
                        // Slot 0 is the root LinearLayout whose tag is cleared; slots 1 and 2 are
                        // the two TextViews, passed to the constructor in that order.
                        Object[] bindings = BrameTiaBinding.mapBindings(component, view, 3);
                        TextView titleText = (TextView) bindings[1];
                        TextView messageText = (TextView) bindings[2];
                        BrameTiaBinding binding =
                                new BrameTiaBinding(component, view, titleText, messageText);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            "The tag for dialog_game_snacks is invalid. Received: " + tag
                    );
                }
                case 7: {
                    if ("layout/fragment_game_snacks_settings_0".equals(tag)) {
                        // Six slots are mapped. INCLUDED_LAYOUTS makes slot 3 arrive as a
                        // binding, which is cast to BrameTiaPreviewBinding.
                        Object[] bindings = GameListScreenBinding.mapBindings(component, view, 6);
                        LinearLayout recyclerView = (LinearLayout) bindings[2];
                        BrameTiaPreviewBinding previewBinding = (BrameTiaPreviewBinding) bindings[3];
                        RecyclerView recycler = (RecyclerView) bindings[5];
                        TextView emptyText = (TextView) bindings[4];
                        GameListScreenBinding binding =
                                new GameListScreenBinding(component, view, recyclerView, previewBinding,
                                        recycler, emptyText);
                        binding.dirtyFlags = -1L;
                        // Three views lose their tags here: the binding's container and the views
                        // in slots 0 and 1.
                        binding.container.setTag(null);
                        ((NestedScrollView) bindings[0]).setTag(null);
                        ((ConstraintLayout) bindings[1]).setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            "The tag for fragment_game_snacks_settings is invalid. Received: " + tag
                    );
                }
                case 10: {
                    if ("layout/layout_game_snacks_grid_item_0".equals(tag)) {
                        // No slots are mapped, no tag is cleared and no bind is requested in this
                        // method; the constructor gets only the component and the view.
                        return new LayoutBrameTiaGridItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for layout_game_snacks_grid_item is invalid. Received: " + tag
                    );
                }
                case 11: {
                    if ("layout/layout_game_snacks_lists_item_0".equals(tag)) {
                        // Handled like the grid item: one constructor call with the component and
                        // the view, nothing else.
                        return new LayoutBrameTiaListsItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for layout_game_snacks_lists_item is invalid. Received: " + tag
                    );
                }
                case 12: {
                    if ("layout/layout_game_snacks_preview_0".equals(tag)) {
                        // Of the four slots, 0 is the root ConstraintLayout whose tag is cleared,
                        // and 3 and 2 are the LinearLayout and RecyclerView the binding is built
                        // from.
                        Object[] bindings = BrameTiaPreviewBinding.mapBindings(component, view, 4);
                        LinearLayout previewContainer = (LinearLayout) bindings[3];
                        RecyclerView recycler = (RecyclerView) bindings[2];
                        LinearLayout labelLayout = (LinearLayout) bindings[1];
                        BrameTiaPreviewBinding binding =
                                new BrameTiaPreviewBinding(component, view, previewContainer, recycler);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            "The tag for layout_game_snacks_preview is invalid. Received: " + tag
                    );
                }
                case 13: {
                    if ("layout/layout_game_snacks_preview_item_0".equals(tag)) {
                        // Of the four slots, 0 is the root LinearLayout whose tag is cleared, and
                        // 2 and 1 are the ImageView and FrameLayout passed to the binding, in that
                        // order.
                        Object[] bindings = LayoutBrameTiaPreviewItemBinding.mapBindings(component, view, 4);
                        ImageView iconImage = (ImageView) bindings[2];
                        FrameLayout frameLayout = (FrameLayout) bindings[1];
                        ImageView badgeImage = (ImageView) bindings[3];
                        LayoutBrameTiaPreviewItemBinding binding =
                                new LayoutBrameTiaPreviewItemBinding(component, view, iconImage, frameLayout);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            "The tag for layout_game_snacks_preview_item is invalid. Received: " + tag
                    );
                }
            }
        }
        // Reached only for an id with no entry in layoutIds, since every key put has a case that
        // returns or throws.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views.length != 0) {
            // Only the tag check is made; this overload returns null for every input, so no
            // binding spanning several root views is built here.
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
