/*
 * Maps inflated views to their binding classes for thirteen layouts. A static table turns each
 * layout resource id into a case number from 1 to 13. getDataBinder looks that number up and
 * checks the root's tag against the exact "layout/<name>_0" string. It then collects the tagged
 * views with ViewDataBinding.mapBindings, builds the matching binding from them and primes it for
 * a full first bind. Layout ids missing from the table yield null, and collectDataBinders lists
 * the base adapters mapper as a further mapper.
 */
package com.samsung.android.almenex;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.d0_2;
import androidx.picker.widget.SeslAppPickerGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import v4.DataBinderMapper;
import v4.ViewDataBinding;

import app.ui.binding.ActionBarBinding;
import app.ui.binding.ActionBarHostBinding;
import app.ui.binding.WebViewScreenBinding;
import app.ui.binding.JalroNexBinding;
import app.ui.binding.BrameTiaBinding;
import app.ui.binding.AppPickerPreviewScreenBinding;
import app.ui.binding.GameListScreenBinding;
import app.ui.binding.CoverWidgetBinding;
import app.ui.binding.CoverWidgetScreenBinding;
import app.ui.binding.AppPreviewScreenBinding;
import databinding.GameSnacksGridItemBinding;
import databinding.GameSnacksListsItemBinding;
import app.ui.binding.BrameTiaPreviewBinding;
import databinding.GameSnacksPreviewScreenBinding;
import databinding.GameSnacksPreviewItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a case number. Case numbers must stay above 0, because
     * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as an unknown
     * layout.
     */
    public static final SparseIntArray layoutIds;

    static {
        // The capacity of 13 matches the thirteen entries below. Adding a layout needs a new put
        // here and a case in getDataBinder with the same number.
        SparseIntArray sparseIntArray = new SparseIntArray(13);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.activity_cover_widget_settings, 1);
        sparseIntArray.put(R.layout.activity_game_snacks_settings, 2);
        sparseIntArray.put(R.layout.activity_game_web_view, 3);
        sparseIntArray.put(R.layout.cover_activity_app_tray_launcher_settings, 4);
        sparseIntArray.put(R.layout.dialog_game_snacks, 5);
        sparseIntArray.put(R.layout.fragment_apps_launcher_settings, 6);
        sparseIntArray.put(R.layout.fragment_game_snacks_settings, 7);
        sparseIntArray.put(R.layout.layout_apps_launcher_preview, 8);
        sparseIntArray.put(R.layout.layout_apps_launcher_preview_item, 9);
        sparseIntArray.put(R.layout.layout_game_snacks_grid_item, 10);
        sparseIntArray.put(R.layout.layout_game_snacks_lists_item, 11);
        sparseIntArray.put(R.layout.layout_game_snacks_preview, 12);
        sparseIntArray.put(R.layout.layout_game_snacks_preview_item, 13);
    }

    @Override
    public final List collectDataBinders() {
        // Holds exactly one extra mapper, the data binding library's base adapters mapper.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        // For example, R.layout.dialog_game_snacks gives 5 and runs case 5, while an id that was
        // never put gives 0 and falls through to return null.
        int key = layoutIds.get(layoutId);
        if (key > 0) {
            Object tag = view.getTag();
            // For a known layout, an untagged root fails here before any case runs, so every case
            // below can rely on a non-null tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (key) {
                case 1: {
                    // The tag must equal this exact string. Any other value, such as the tag of a
                    // different layout, reaches the IllegalArgumentException below, and the
                    // received tag goes into its message.
                    if ("layout/activity_cover_widget_settings_0".equals(tag)) {
                        // Gathers the layout's views into an array of 3 slots, placed by ID_STEPS.
                        // No included-layout table is passed, so every slot holds a plain view.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                3,
                                null,
                                ActionBarBinding.ID_STEPS
                        );
                        androidx.appcompat.widget.Toolbar toolbar = (Toolbar) bindings[1];
                        FrameLayout container = (FrameLayout) bindings[2];
                        ActionBarBinding binding =
                                new ActionBarBinding(null, view, toolbar);
                        // Setting every bit of dirtyFlags marks all bound expressions stale. Slot
                        // 0's tag is then cleared, so the layout marker does not stay on that view
                        // after mapping.
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        // Attaches the binding to its root. Cases 3, 4 and 8 instead store the
                        // binding on the root directly under R.id.dataBinding.
                        binding.setRootTag(view);
                        // Asks for a full rebind, so the first pass sets every view, in line with
                        // the all-set dirtyFlags.
                        binding.invalidateAll();
                        return binding;
                    }
                    // A wrong tag on a known layout is an error, unlike an unknown layout id,
                    // which returns null.
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for activity_cover_widget_settings is invalid. Received: ")
                    );
                }
                case 2: {
                    // Takes the same steps as case 1 and reads the same slot types, but builds an
                    // ActionBarHostBinding.
                    if ("layout/activity_game_snacks_settings_0".equals(tag)) {
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                3,
                                null,
                                ActionBarHostBinding.ID_STEPS
                        );
                        androidx.appcompat.widget.Toolbar toolbar = (Toolbar) bindings[1];
                        FrameLayout container = (FrameLayout) bindings[2];
                        ActionBarHostBinding binding =
                                new ActionBarHostBinding(null, view, toolbar);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for activity_game_snacks_settings is invalid. Received: ")
                    );
                }
                case 3: {
                    if ("layout/activity_game_web_view_0".equals(tag)) {
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                3,
                                null,
                                WebViewScreenBinding.ID_STEPS
                        );
                        // Slot 0 becomes the binding's swipeRefresh field, and its tag is cleared
                        // through that field after construction.
                        SwipeRefreshLayout swipe = (SwipeRefreshLayout) bindings[0];
                        LinearLayout errorView = (LinearLayout) bindings[2];
                        WebView webView = (WebView) bindings[1];
                        WebViewScreenBinding binding =
                                new WebViewScreenBinding(null, view, swipe, errorView, webView);
                        binding.dirtyFlags = -1L;
                        binding.swipeRefresh.setTag(null);
                        // Stores the binding on the root under R.id.dataBinding directly instead
                        // of calling setRootTag.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for activity_game_web_view is invalid. Received: ")
                    );
                }
                case 4: {
                    if ("layout/cover_activity_app_tray_launcher_settings_0".equals(tag)) {
                        // Maps eight slots, 0 to 7. Slots 0 and 1 are also reachable as the
                        // binding's coordinator and searchView fields, whose tags are cleared
                        // below.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                8,
                                null,
                                JalroNexBinding.ID_STEPS
                                );
                        AppBarLayout appBar = (AppBarLayout) bindings[2];
                        CoordinatorLayout coordinator = (CoordinatorLayout) bindings[0];
                        SeslAppPickerGridView pickerGrid = (SeslAppPickerGridView) bindings[4];
                        LinearLayout searchContainer = (LinearLayout) bindings[3];
                        SearchView searchView = (SearchView) bindings[1];
                        TextView editableText = (TextView) bindings[7];
                        FloatingToolbarLayout floatingToolbar = (FloatingToolbarLayout) bindings[5];
                        Toolbar toolbar = (Toolbar) bindings[6];
                        JalroNexBinding binding =
                                new JalroNexBinding(null, view, appBar, coordinator, pickerGrid,
                                        searchView, floatingToolbar, toolbar);
                        binding.dirtyFlags = -1L;
                        binding.coordinator.setTag(null);
                        binding.searchView.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for cover_activity_app_tray_launcher_settings is invalid. Received: ")
                    );
                }
                case 5: {
                    if ("layout/dialog_game_snacks_0".equals(tag)) {
                        // Maps three slots: slot 0 is the LinearLayout whose tag is cleared, and
                        // slots 1 and 2 become the two TextViews.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                3,
                                null,
                                BrameTiaBinding.ID_STEPS);
                        TextView titleText = (TextView) bindings[1];
                        TextView messageText = (TextView) bindings[2];
                        BrameTiaBinding binding =
                                new BrameTiaBinding(null, view, titleText, messageText);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for dialog_game_snacks is invalid. Received: ")
                    );
                }
                case 6: {
                    if ("layout/fragment_apps_launcher_settings_0".equals(tag)) {
                        // Passing INCLUDED_LAYOUTS makes slot 3 arrive as a CoverWidgetBinding
                        // rather than as a view, and the cast below depends on that.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                8,
                                AppPickerPreviewScreenBinding.INCLUDED_LAYOUTS,
                                AppPickerPreviewScreenBinding.ID_STEPS
                        );
                        TextView emptyText = (TextView) bindings[7];
                        SeslAppPickerGridView pickerGrid = (SeslAppPickerGridView) bindings[6];
                        LinearLayout previewLayout = (LinearLayout) bindings[2];
                        CoverWidgetBinding coverWidget = (CoverWidgetBinding) bindings[3];
                        TextView statusText = (TextView) bindings[4];
                        TextView infoText = (TextView) bindings[5];
                        NestedScrollView scrollView = (NestedScrollView) bindings[0];
                        AppPickerPreviewScreenBinding binding =
                                new AppPickerPreviewScreenBinding(null, view, pickerGrid,
                                        previewLayout, coverWidget, statusText, scrollView);
                        binding.dirtyFlags = -1L;
                        binding.previewContainer.setTag(null);
                        // Links the included binding back to this one as its containing binding.
                        // The null check covers a binding that holds no included binding.
                        ViewDataBinding nested = binding.previewBinding;
                        if (nested != null) {
                            nested.containingBinding = binding;
                        }
                        ((ConstraintLayout) bindings[1]).setTag(null);
                        // Clears the tags of slot 1 and of slot 0, through scrollView, before the
                        // root is given the binding.
                        binding.scrollView.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for fragment_apps_launcher_settings is invalid. Received: ")
                    );
                }
                case 7: {
                    if ("layout/fragment_game_snacks_settings_0".equals(tag)) {
                        // Six slots are mapped. As in case 6, INCLUDED_LAYOUTS makes slot 3 arrive
                        // as a binding, which is cast to BrameTiaPreviewBinding.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                6,
                                GameListScreenBinding.INCLUDED_LAYOUTS,
                                GameListScreenBinding.ID_STEPS
                        );
                        LinearLayout recyclerView = (LinearLayout) bindings[2];
                        BrameTiaPreviewBinding previewBinding = (BrameTiaPreviewBinding) bindings[3];
                        RecyclerView recycler = (RecyclerView) bindings[5];
                        TextView emptyText = (TextView) bindings[4];
                        GameListScreenBinding binding =
                                new GameListScreenBinding(null, view, recyclerView, previewBinding,
                                        recycler, emptyText);
                        binding.dirtyFlags = -1L;
                        binding.container.setTag(null);
                        // Makes the same back-link as case 6, here through the includedBinding
                        // field.
                        ViewDataBinding subBinding = binding.includedBinding;
                        if (subBinding != null) {
                            subBinding.containingBinding = binding;
                        }
                        ((NestedScrollView) bindings[0]).setTag(null);
                        ((ConstraintLayout) bindings[1]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for fragment_game_snacks_settings is invalid. Received: ")
                    );
                }
                case 8: {
                    if ("layout/layout_apps_launcher_preview_0".equals(tag)) {
                        // Maps four slots. Slot 0's ConstraintLayout becomes the coverLayout
                        // field, whose tag is cleared, and the binding is stored on the root
                        // directly, as in case 3.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                4,
                                null,
                                CoverWidgetScreenBinding.ID_STEPS
                        );
                        LinearLayout previewContainer = (LinearLayout) bindings[3];
                        ConstraintLayout constraint = (ConstraintLayout) bindings[0];
                        RecyclerView recycler = (RecyclerView) bindings[2];
                        LinearLayout labelLayout = (LinearLayout) bindings[1];
                        CoverWidgetScreenBinding binding =
                                new CoverWidgetScreenBinding(null, view, previewContainer,
                                        constraint, recycler);
                        binding.dirtyFlags = -1L;
                        binding.coverLayout.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for layout_apps_launcher_preview is invalid. Received: ")
                    );
                }
                case 9: {
                    if ("layout/layout_apps_launcher_preview_item_0".equals(tag)) {
                        // Maps four slots: slot 0 is the LinearLayout whose tag is cleared, and
                        // slots 2 and 1 go to the constructor.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                4,
                                null,
                                AppPreviewScreenBinding.ID_STEPS
                        );
                        ImageView iconImage = (ImageView) bindings[2];
                        FrameLayout frameLayout = (FrameLayout) bindings[1];
                        ImageView badgeImage = (ImageView) bindings[3];
                        AppPreviewScreenBinding binding =
                                new AppPreviewScreenBinding(null, view, iconImage, frameLayout);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for layout_apps_launcher_preview_item is invalid. Received: ")
                    );
                }
                case 10: {
                    if ("layout/layout_game_snacks_grid_item_0".equals(tag)) {
                        // No mapping, dirty-flag setup or tag clearing happens here; the binding
                        // is built from the root view alone.
                        return new GameSnacksGridItemBinding(view);
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for layout_game_snacks_grid_item is invalid. Received: ")
                    );
                }
                case 11: {
                    if ("layout/layout_game_snacks_lists_item_0".equals(tag)) {
                        // Works the same way as case 10, for the list item layout.
                        return new GameSnacksListsItemBinding(view);
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for layout_game_snacks_lists_item is invalid. Received: ")
                    );
                }
                case 12: {
                    if ("layout/layout_game_snacks_preview_0".equals(tag)) {
                        // Maps four slots: slot 0's ConstraintLayout has its tag cleared, and
                        // slots 3 and 2 go to the constructor.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                4,
                                null,
                                GameSnacksPreviewScreenBinding.ID_STEPS
                        );
                        LinearLayout previewContainer = (LinearLayout) bindings[3];
                        RecyclerView recycler = (RecyclerView) bindings[2];
                        LinearLayout labelLayout = (LinearLayout) bindings[1];
                        GameSnacksPreviewScreenBinding binding =
                                new GameSnacksPreviewScreenBinding(null, view, previewContainer, recycler);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for layout_game_snacks_preview is invalid. Received: ")
                    );
                }
                case 13: {
                    if ("layout/layout_game_snacks_preview_item_0".equals(tag)) {
                        // Mirrors case 9 slot for slot, building a GameSnacksPreviewItemBinding.
                        Object[] bindings = ViewDataBinding.mapBindings(
                                view,
                                4,
                                null,
                                GameSnacksPreviewItemBinding.ID_STEPS
                        );
                        ImageView iconImage = (ImageView) bindings[2];
                        FrameLayout frameLayout = (FrameLayout) bindings[1];
                        ImageView badgeImage = (ImageView) bindings[3];
                        GameSnacksPreviewItemBinding binding =
                                new GameSnacksPreviewItemBinding(null, view, iconImage, frameLayout);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            d0_2.m(tag, "The tag for layout_game_snacks_preview_item is invalid. Received: ")
                    );
                }
            }
        }
        // Reached only for layout ids absent from layoutIds, because every case either returns or
        // throws.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinderForViews(View[] views, int layoutId) {
        // An empty array skips the tag check.
        if (views.length != 0) {
            // A known layout whose first view is untagged throws, while every other input, tagged
            // or unknown, ends in null.
            if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
