/*
 * Keeps its own copy of the submitted items and redraws every row on submitList or setAllChecked.
 * Binding drops the row switch's listener before setting the switch from the item, so a recycled
 * row does not report that change. The new listener then writes each flip to the item and the
 * state-change listener. setAllChecked makes one all-changed call, not one per item.
 */
package androidx.picker.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appdata.AppDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Samsung's widget library (SESL) app picker list: a list of apps, each row with
 * its icon, label and a switch. Built on a stock RecyclerView. The app hands it the list already
 * ordered and the stand-in shows it as given; the order type is only kept. A switch flip changes
 * the item's checked state and is reported to the state-change listener; setAllChecked is the
 * list's "all apps" switch.
 */
public class SeslAppPickerListView extends RecyclerView {

    public interface OnStateChangeListener {
        void onStateChanged(AppDataItem item, boolean isChecked);

        void onStateAllChanged(boolean isChecked);
    }

    public int appListOrder;
    private OnStateChangeListener stateChangeListener;
    private final List<AppDataItem> items = new ArrayList<>();

    public SeslAppPickerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    public void setAppListOrder(int order) {
        appListOrder = order;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void submitList(List<? extends AppDataItem> list) {
        items.clear();
        items.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    public List<AppDataItem> getCurrentList() {
        return new ArrayList<>(items);
    }

    public void setAllChecked(boolean checked) {
        for (AppDataItem item : items) {
            item.setChecked(checked);
        }
        getAdapter().notifyDataSetChanged();
        if (stateChangeListener != null) {
            stateChangeListener.onStateAllChanged(checked);
        }
    }

    private final class RowAdapter extends Adapter<RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView icon = new ImageView(context);
            TextView label = new TextView(context);
            SwitchCompat switchView = new SwitchCompat(context);
            row.addView(icon, new LinearLayout.LayoutParams(96, 96));
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(switchView);
            return new RowHolder(row, icon, label, switchView);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            AppDataItem item = items.get(position);
            PackageManager pm = getContext().getPackageManager();
            String packageName = item.getPackageName();
            holder.label.setText(packageName);
            try {
                holder.label.setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
                holder.icon.setImageDrawable(pm.getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                // An app without an icon keeps its label; only one that is gone shows its package name.
            }
            holder.switchView.setOnCheckedChangeListener(null);
            holder.switchView.setChecked(item.isChecked());
            holder.switchView.setOnCheckedChangeListener((button, checked) -> {
                item.setChecked(checked);
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(item, checked);
                }
            });
            holder.itemView.setOnClickListener(v -> holder.switchView.toggle());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static final class RowHolder extends ViewHolder {
        final ImageView icon;
        final TextView label;
        final SwitchCompat switchView;

        RowHolder(View row, ImageView icon, TextView label, SwitchCompat switchView) {
            super(row);
            this.icon = icon;
            this.label = label;
            this.switchView = switchView;
        }
    }
}
