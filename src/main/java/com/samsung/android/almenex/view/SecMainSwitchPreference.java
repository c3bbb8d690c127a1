/*
 * A switch preference that restyles its row on every bind. It applies a cached semibold title
 * typeface, picks the background and title colors from the checked state, and dims the row when it
 * is disabled.
 */
package com.samsung.android.almenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.almenex.R;

public class SecMainSwitchPreference extends SwitchPreferenceCompat {
    public Typeface titleTypeface;

    public SecMainSwitchPreference(Context context) {
        // Passes null attributes, as when the preference is created in code rather than from XML.
        super(context, null);
    }

    public SecMainSwitchPreference(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SecMainSwitchPreference(Context context, AttributeSet attr, int defaultStyle) {
        // The fourth argument, the default style resource, is 0 here.
        super(context, attr, defaultStyle, 0);
    }

    public SecMainSwitchPreference(Context context, AttributeSet attr, int defaultStyle, int defaultStyleAttr) {
        super(context, attr, defaultStyle, defaultStyleAttr);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        // The typeface is built once per preference, on first bind, and then reused. The family is
        // created bold, then pinned to weight 600 without italics.
        if (this.titleTypeface == null) {
            this.titleTypeface = Typeface.create(Typeface.create("sec-600", 1), 600, false);
        }
        // This relies on the bound layout containing android.R.id.title; without it, textView is
        // null and the next line throws.
        TextView textView = (TextView) holder.findViewById(android.R.id.title);
        Context context = textView.getContext();
        textView.setTypeface(this.titleTypeface);
        // Background and title color follow the checked state; both branches set both, so reused views never keep
        // the other state's colors.
        if (isChecked()) {
            itemView.setBackgroundResource(R.color.sec_switchbar_checked_background_color);
            textView.setTextColor(context.getColor(R.color.sec_switchbar_on_text_color));
        } else {
            itemView.setBackgroundResource(R.color.sec_switchbar_background_color);
            textView.setTextColor(context.getColor(R.color.sec_switchbar_off_text_color));
        }
        // Alpha 0.4 when disabled, full opacity otherwise.
        if (isEnabled()) {
            itemView.setAlpha(1.0f);
        } else {
            itemView.setAlpha(0.4f);
        }
    }
}
