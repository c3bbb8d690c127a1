/*
 * Abstract binding for the game snacks settings screen that holds its views, the nested preview
 * binding and a GameListViewModel, with a static helper that inflates the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.almenex.R;

import app.util3.GameListViewModel;

/**
 * listBinding is a nested binding; GameListScreenBinding forwards executeBindings, hasPendingBindings, invalidateAll and setLifecycleOwner to it.
 */
public abstract class GameListBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final BrameTiaPreviewBinding listBinding;
    public final RecyclerView gameList;
    public final TextView emptyText;
    /**
     * Protected and not final: the subclass's setViewModel stores it and getViewModel reads it
     * back, and it stays null until the first set.
     */
    protected GameListViewModel viewModel;

    public GameListBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout, BrameTiaPreviewBinding brameTiaPreviewBinding, RecyclerView recyclerView, TextView textView) {
        // One observable slot, which GameListScreenBinding uses at index 0 for the nested
        // binding's changes.
        super(dataBindingComponent, view, 1);
        this.container = linearLayout;
        this.listBinding = brameTiaPreviewBinding;
        this.gameList = recyclerView;
        this.emptyText = textView;
    }

    /** The layout's one variable: the game list the screen shows. */
    public abstract void setViewModel(GameListViewModel viewModel);

    public GameListViewModel getViewModel() {
        return viewModel;
    }

    /** Inflates fragment_game_snacks_settings through the app's binder mapper. */
    public static GameListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated root is added to root; the binder mapper decides
        // which concrete class is returned.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_game_snacks_settings, root, attachToRoot);
    }
}
