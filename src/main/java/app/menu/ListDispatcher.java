/*
 * Carries the menu's state, layout objects and flags. dispatchList turns an incoming item list
 * into a new MeasureScopeImpl and hands it to onChange.
 */
package app.menu;

import input.EditProcessor;
import input.LeadingItem;
import input.MeasureScopeImpl;

import keymap.ModelLoaderFactory;
import selection.ScrollState;
import selection.TextSelectionState;
import app.compose.surface.FlagListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ListDispatcher {

    public final MenuState node;

    public final TextSelectionState measurer;

    public final MeasureScopeImpl layout;

    public final boolean isEnabled;

    public final boolean isExpanded;

    public final ScrollState scrollState;

    public final FlagListener animationSpec;

    public final HistoryState focusOwner;

    public final IntHolder style;

    public final ModelLoaderFactory lookup;
    public final Function1 onChange;

    public final int count;

    public ListDispatcher(MenuState node, TextSelectionState measurer, MeasureScopeImpl layout, boolean isEnabled, boolean isExpanded, ScrollState scrollState, FlagListener animationSpec, HistoryState focusOwner, IntHolder style, Function1 onChange, int count) {
        // lookup is fixed to MathUtils.defaultMapping for every instance; no constructor argument
        // sets it.
        ModelLoaderFactory lookup = MathUtils.defaultMapping;
        this.node = node;
        this.measurer = measurer;
        this.layout = layout;
        this.isEnabled = isEnabled;
        this.isExpanded = isExpanded;
        this.scrollState = scrollState;
        this.animationSpec = animationSpec;
        this.focusOwner = focusOwner;
        this.style = style;
        this.lookup = lookup;
        this.onChange = onChange;
        this.count = count;
    }

    public final void dispatchList(List list) {
        EditProcessor measureScope = this.node.measureScope;
        // The list is copied, so the insert below leaves the caller's list unchanged.
        List list1 = CollectionsKt.toMutableList(list);
        // A fresh LeadingItem always goes first, so [a, b] becomes [LeadingItem, a, b] before
        // node.measureScope applies it.
        list1.add(0, new LeadingItem());
        MeasureScopeImpl scope = measureScope.apply(list1);
        // onChange receives the scope built from the extended list; nothing is stored on this
        // object.
        this.onChange.invoke(scope);
    }
}
