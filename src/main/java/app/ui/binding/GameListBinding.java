package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import v4.c;
import v4.h_2;

/**
 * listBinding is a nested binding; GameListScreenBinding forwards S(), U(), V() and b0() to it.
 */
public abstract class GameListBinding extends h_2 {
    public final LinearLayout container;
    public final BrameTiaPreviewBinding listBinding;
    public final RecyclerView gameList;
    public final TextView emptyText;

    public GameListBinding(c dataBindingComponent, View view, LinearLayout linearLayout, BrameTiaPreviewBinding brameTiaPreviewBinding, RecyclerView recyclerView, TextView textView) {
        // Passes 1 as the last superclass argument.
        super(dataBindingComponent, view, 1);
        this.container = linearLayout;
        this.listBinding = brameTiaPreviewBinding;
        this.gameList = recyclerView;
        this.emptyText = textView;
    }
}
