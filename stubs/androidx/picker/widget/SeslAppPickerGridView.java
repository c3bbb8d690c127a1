package androidx.picker.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.picker.model.AppData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the app picker grid of Samsung's picker library (SESL): a RecyclerView that shows apps
 * in a grid, each with its icon, label and a check box, with header and footer views that span the
 * whole row. A tap on an app goes to the click listener; when it takes the tap the item is drawn
 * again with its new check state. Built on the stock RecyclerView and GridLayoutManager.
 */
public class SeslAppPickerGridView extends RecyclerView {
    /** Columns of the grid. */
    public static final int COLUMNS = 4;

    /** Gets a tap on an app; true when it handled the tap. */
    public interface OnItemClickEventListener {
        boolean onClick(View view, AppData appData);
    }

    /** Told when an app's check state is drawn anew after a tap. */
    public interface OnStateChangeListener {
        void onStateChanged(View view, boolean checked, AppData appData, int position);
    }

    private final HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter();
    private OnItemClickEventListener itemClickListener;
    private OnStateChangeListener stateChangeListener;
    private int appListOrder;
    private int goToTopBottomPadding;

    public SeslAppPickerGridView(Context context) {
        this(context, null);
    }

    public SeslAppPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager layoutManager = new GridLayoutManager(context, COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return headerFooterAdapter.isItem(position) ? 1 : COLUMNS;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(headerFooterAdapter);
    }

    public HeaderFooterAdapter getHeaderFooterAdapter() {
        return headerFooterAdapter;
    }

    /** The apps the grid shows, without headers and footers. */
    public List<AppData> getAppDataList() {
        return headerFooterAdapter.items;
    }

    /** Shows these apps in place of the ones shown; a null list shows none. */
    public void submitList(List<?> list) {
        headerFooterAdapter.items.clear();
        if (list != null) {
            for (Object item : list) {
                headerFooterAdapter.items.add((AppData) item);
            }
        }
        headerFooterAdapter.notifyDataSetChanged();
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

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** Bottom padding of the go-to-top button. */
    public void seslSetGoToTopBottomPadding(int padding) {
        goToTopBottomPadding = padding;
    }

    public int getGoToTopBottomPadding() {
        return goToTopBottomPadding;
    }

    /** The grid's adapter: headers, then the apps, then footers. */
    public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEADER = 1000;
        private static final int TYPE_FOOTER = 2000;

        public final List<View> headers = new ArrayList<>();
        public final List<View> footers = new ArrayList<>();
        public final List<AppData> items = new ArrayList<>();

        boolean isItem(int position) {
            return position >= headers.size() && position < headers.size() + items.size();
        }

        @Override
        public int getItemCount() {
            return headers.size() + items.size() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            if (isItem(position)) {
                return TYPE_ITEM;
            }
            return TYPE_FOOTER + position - headers.size() - items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_FOOTER) {
                return new RecyclerView.ViewHolder(footers.get(viewType - TYPE_FOOTER)) {};
            }
            if (viewType >= TYPE_HEADER) {
                return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {};
            }
            Context context = parent.getContext();
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setFocusable(true);
            itemView.setClickable(true);
            itemView.addView(new ImageView(context));
            itemView.addView(new TextView(context));
            CheckBox checkBox = new CheckBox(context);
            // The library's id, which the app's R carries with the same value
            checkBox.setId(com.samsung.android.almenex.R.id.check_widget);
            itemView.addView(checkBox);
            return new RecyclerView.ViewHolder(itemView) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!isItem(position)) {
                return;
            }
            AppData appData = items.get(position - headers.size());
            LinearLayout itemView = (LinearLayout) holder.itemView;
            ImageView icon = (ImageView) itemView.getChildAt(0);
            try {
                icon.setImageDrawable(itemView.getContext().getPackageManager()
                        .getApplicationIcon(appData.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageDrawable(null);
            }
            ((TextView) itemView.getChildAt(1)).setText(appData.getLabel());
            ((CheckBox) itemView.getChildAt(2)).setChecked(appData.isSelected());
            itemView.setOnClickListener(view -> {
                int current = holder.getBindingAdapterPosition();
                if (current == NO_POSITION || !isItem(current) || itemClickListener == null) {
                    return;
                }
                AppData clicked = items.get(current - headers.size());
                if (itemClickListener.onClick(view, clicked)) {
                    notifyItemChanged(current);
                    if (stateChangeListener != null) {
                        stateChangeListener.onStateChanged(view, clicked.isSelected(), clicked, current);
                    }
                }
            });
        }
    }
}
