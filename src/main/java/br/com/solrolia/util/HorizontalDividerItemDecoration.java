/*
 * getItemOffsets opens a 1 px gap left of every item but the first, and onDraw paints a line into
 * that gap for each attached child. Each line spans the list height less its padding and the two
 * insets; the colour always comes from the divider_primary resource.
 */
package br.com.solrolia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.solrolia.R;

/**
 * Draws a 1 px vertical line between the items of a horizontal list, kept away from the top and
 * the bottom of the list by the given dimension resources.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int topPadding;
    private final int bottomPadding;

    public HorizontalDividerItemDecoration(Context context, int topPaddingRes, int bottomPaddingRes) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.divider_primary));
        // Both ids are looked up directly, so each must name an existing dimension.
        topPadding = context.getResources().getDimensionPixelSize(topPaddingRes);
        bottomPadding = context.getResources().getDimensionPixelSize(bottomPaddingRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views with no adapter position get -1 from getChildAdapterPosition and, like position 0,
        // no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(1, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop() + topPadding;
        // E.g. height 200, padding 8 top and bottom, insets 12 and 12: top 20, bottom 172.
        int bottom = parent.getHeight() - parent.getPaddingBottom() - bottomPadding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Child left 100 with no margin or translation gives 99, so the line fills the
                // pixel just before the item; translationX keeps it with the item while it
                // animates.
                int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX()) - 1;
                canvas.drawRect(left, top, left + 1, bottom, paint);
            }
        }
    }
}
