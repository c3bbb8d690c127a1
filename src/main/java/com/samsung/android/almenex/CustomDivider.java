/*
 * A FrameLayout that inflates a divider layout into itself and sets its label from a styled
 * attribute. The three shorter constructors chain down to the four-argument one with null
 * attributes and 0 style values, so all setup happens in one place.
 */
package com.samsung.android.almenex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CustomDivider extends FrameLayout {
    private String dividerName;
    private TextView nameView;

    public CustomDivider(Context context) {
        this(context, null);
    }

    public CustomDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so the inflated views become children of this view and
        // findViewById below can reach divider_name.
        inflater.inflate(R.layout.custom_divider, this, true);

        nameView = (TextView) findViewById(R.id.divider_name);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyles.Styleable.CustomDivider, defStyleAttr, defStyleRes);

        // Index 0 of the CustomDivider styleable holds the label; getString gives null when the
        // attribute is not set.
        dividerName = typedArray.getString(0);

        nameView.setText(dividerName);

        // Recycled after the last read, as TypedArray requires.
        typedArray.recycle();
    }
}
