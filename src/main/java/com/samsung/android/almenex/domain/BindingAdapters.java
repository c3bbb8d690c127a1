/*
 * Static view helpers that turn a boolean or a drawable into a view's look: preview alpha, text
 * color with weight, and the shown image. Each call sets view state directly and returns nothing.
 */
package com.samsung.android.almenex.domain;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.overlay.BaseOverlayFrame;

import com.samsung.android.almenex.R;

public class BindingAdapters {

    public static void setCardAlpha(ImageView ivPreview, boolean visible) {
        if (visible) {
            ivPreview.setAlpha(1.0f);
        } else {
            // A false flag dims the preview to a quarter opacity, and the view keeps its place in
            // the layout.
            ivPreview.setAlpha(0.25f);
        }
    }

    public static void setCardAlpha(BaseOverlayFrame previewFrame, boolean activeOverlay) {
        // always fails with a NullPointerException
        if (activeOverlay) {
            throw null;
        } else {
            throw null;
        }
    }

    public static void setTextColor(TextView tvPosition, boolean touchUp) {
        if (touchUp) {
            tvPosition.setTextColor(tvPosition.getResources().getColor(R.color.blue_2, null));
            // A null typeface with a style makes TextView use the default family in that style, so
            // both branches drop any custom font.
            tvPosition.setTypeface(null, Typeface.BOLD);

        } else {
            tvPosition.setTextColor(tvPosition.getResources().getColor(R.color.gray_2, null));
            tvPosition.setTypeface(null, Typeface.NORMAL);
        }
    }

    public static void loadImage(ImageView imageView, Drawable value) {
        imageView.setImageDrawable(value);
    }

}
