package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.picker.model.AppData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the app picker grid of Samsung's picker library (SESL): a RecyclerView that shows apps
 * in a grid by their labels. A tap on an app goes to the click listener. Built on the stock
 * RecyclerView and GridLayoutManager.
 */
public class SeslAppPickerGridView extends RecyclerView {
    /** Columns of the grid. */
    public static final int COLUMNS = 4;

    /** Gets a tap on an app; true when it handled the tap. */
    public interface OnItemClickEventListener {
        boolean onClick(View view, AppData appData);
    }

    private final List<AppData> items = new ArrayList<>();
    private OnItemClickEventListener itemClickListener;
    private int appListOrder;

    public SeslAppPickerGridView(Context context) {
        this(context, null);
    }

    public SeslAppPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView label = new TextView(parent.getContext());
                label.setClickable(true);
                return new RecyclerView.ViewHolder(label) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                AppData appData = items.get(position);
                ((TextView) holder.itemView).setText(appData.getLabel());
                holder.itemView.setOnClickListener(view -> {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(view, appData);
                    }
                });
            }
        });
    }

    /** The apps the grid shows. */
    public List<AppData> getAppDataList() {
        return items;
    }

    /** Shows these apps in place of the ones shown; a null list shows none. */
    public void submitList(List<?> list) {
        items.clear();
        if (list != null) {
            for (Object item : list) {
                items.add((AppData) item);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    public void setAppListOrder(int order) {
        appListOrder = order;
    }

    public int getAppListOrder() {
        return appListOrder;
    }

    public void setOnItemClickEventListener(OnItemClickEventListener listener) {
        itemClickListener = listener;
    }
}
