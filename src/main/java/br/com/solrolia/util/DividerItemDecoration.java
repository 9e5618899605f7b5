/*
 * getItemOffsets reserves one pixel under every item and onDraw paints the line into that pixel,
 * so the line never covers item content.
 */
package br.com.solrolia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1 px line of the given colour below each item of a vertical list. The insets are
 * dimension resources; 0 means no inset.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int leftInset;
    private final int rightInset;

    public DividerItemDecoration(Context context, int colorRes) {
        this(context, colorRes, 0, 0);
    }

    public DividerItemDecoration(Context context, int colorRes, int leftInsetRes, int rightInsetRes) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, colorRes));
        // An id of 0 skips the resource lookup; otherwise the dimension is converted to whole
        // pixels.
        leftInset = leftInsetRes != 0 ? context.getResources().getDimensionPixelSize(leftInsetRes) : 0;
        rightInset = rightInsetRes != 0 ? context.getResources().getDimensionPixelSize(rightInsetRes) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, the last one included, so a line also follows the final row.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // All rows share one horizontal span; e.g. width 1080, padding 16 on each side and no
        // insets give left 16 and right 1064.
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, and adding translationY keeps it
            // with the item while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + 1, paint);
        }
    }
}
