/*
 * Keeps its own copy of the packages given to setAppPickerView and redraws every row. Each bound
 * row gets the app's label and icon from the PackageManager, or only the package name when that
 * package is not found, and is then passed to the bind listener, which may fill the summary
 * container; that container starts hidden.
 */
package androidx.apppickerview.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Samsung's widget library (SESL) app picker view: a list of packages, each row with
 * the app's icon and label and a summary line under it that the app fills in its bind listener.
 * Built on a stock RecyclerView; it shows the packages in the order given (the order type is only
 * kept).
 */
public class AppPickerView extends RecyclerView {

    public interface OnBindListener {
        void onBindViewHolder(ViewHolder holder, int position, String packageName);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView appIcon;
        private final TextView appLabel;
        private final LinearLayout summaryContainer;
        private final TextView summary;

        ViewHolder(View item, ImageView appIcon, TextView appLabel, LinearLayout summaryContainer,
                TextView summary) {
            super(item);
            this.appIcon = appIcon;
            this.appLabel = appLabel;
            this.summaryContainer = summaryContainer;
            this.summary = summary;
        }

        public View getItem() {
            return itemView;
        }

        public ImageView getAppIcon() {
            return appIcon;
        }

        public TextView getAppLabel() {
            return appLabel;
        }

        public View getSummaryContainer() {
            return summaryContainer;
        }

        public TextView getSummary() {
            return summary;
        }
    }

    public int appListOrder;
    private OnBindListener bindListener;
    private final List<String> packageNames = new ArrayList<>();

    public AppPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    public void setOnBindListener(OnBindListener listener) {
        bindListener = listener;
    }

    public void setAppPickerView(int order, List<String> packages) {
        appListOrder = order;
        packageNames.clear();
        packageNames.addAll(packages);
        getAdapter().notifyDataSetChanged();
    }

    private final class RowAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView icon = new ImageView(context);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView label = new TextView(context);
            LinearLayout summaryContainer = new LinearLayout(context);
            summaryContainer.setVisibility(View.GONE);
            TextView summary = new TextView(context);
            summaryContainer.addView(summary);
            texts.addView(label);
            texts.addView(summaryContainer);
            row.addView(icon, new LinearLayout.LayoutParams(96, 96));
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return new ViewHolder(row, icon, label, summaryContainer, summary);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String packageName = packageNames.get(position);
            PackageManager pm = getContext().getPackageManager();
            try {
                holder.getAppLabel().setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
                holder.getAppIcon().setImageDrawable(pm.getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                holder.getAppLabel().setText(packageName);
            }
            if (bindListener != null) {
                bindListener.onBindViewHolder(holder, position, packageName);
            }
        }

        @Override
        public int getItemCount() {
            return packageNames.size();
        }
    }
}
