/*
 * Sizes the pager to its tallest child when the parent leaves the height open, and reports when
 * that height changes. onMeasure measures each child with an unspecified height, keeps the
 * maximum, then measures itself at exactly that height. getContentHeight exposes the value, and
 * the LayoutCallback is told each time it differs from the last one.
 */
package com.samsung.android.multistar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {
    private int contentHeight;

    private LayoutCallback layoutCallback;

    public interface LayoutCallback {
        void onContentHeightChanged();
    }

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = 0;

        // With an EXACTLY parent spec this block is skipped, and contentHeight keeps its last
        // value.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = view.getMeasuredHeight();
                if (h > maxHeight) {
                    maxHeight = h;
                }
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

            if (contentHeight != maxHeight) {
                contentHeight = maxHeight;
                if (layoutCallback != null) {
                    // Called in the middle of a measure pass, so the receiver should defer any
                    // view changes; OneUIMainActivity posts them to a handler.
                    layoutCallback.onContentHeightChanged();
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLayoutCallback(LayoutCallback callback) {
        layoutCallback = callback;
    }

    public int getContentHeight() {
        return contentHeight;
    }
}
