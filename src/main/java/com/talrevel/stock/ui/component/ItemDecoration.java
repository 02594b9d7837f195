/*
 * getItemOffsets reserves height pixels under every row but the last, and onDraw fills exactly
 * that gap. Both therefore rely on the same height and the same last-row test. The colour and
 * height come from resources when the decoration is built; the paddings default to 0.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.R;

/**
 * A thin divider below each list row but the last, inset by the left and right paddings. Made
 * with {@link ItemDecorationBuilder}.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int leftPadding;
    private final int rightPadding;

    private ItemDecoration(ItemDecorationBuilder builder) {
        paint.setColor(builder.context.getResources().getColor(R.color.ui_divider));
        height = builder.context.getResources().getDimensionPixelSize(R.dimen.ui_divider_height);
        leftPadding = builder.leftPadding;
        rightPadding = builder.rightPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets an offset, so rows keep their sides and top.
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With a width of 1080, no parent padding, leftPadding 32 and rightPadding 16, each line
        // spans x 32 to 1064.
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        // Only attached children are drawn, which are the rows on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // The inset sits below the child's bottom margin, so the line starts there and fills
            // the reserved gap.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, position 4 is last and gets neither offset nor line.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    public static class ItemDecorationBuilder {
        private final Context context;
        private int leftPadding;
        private int rightPadding;

        public ItemDecorationBuilder(Context context) {
            this.context = context;
        }

        public ItemDecorationBuilder setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
            return this;
        }

        public ItemDecorationBuilder setRightPadding(int rightPadding) {
            this.rightPadding = rightPadding;
            return this;
        }

        public ItemDecoration build() {
            return new ItemDecoration(this);
        }
    }
}
