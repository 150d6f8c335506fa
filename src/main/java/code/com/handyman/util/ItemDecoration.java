/*
 * Draws a timeline behind a RecyclerView's items and sets the spacing around them. onDraw first
 * draws a 2-pixel gray line down the horizontal centre of the list. It then draws, for each child
 * currently attached, a horizontal connector from the centre line to the child's nearer side and a
 * dot on the centre line level with the child's middle. getItemOffsets adds space around items,
 * with extra top space for the first two adapter positions and one side set to 20 pixels: the left
 * side for even positions, the right side for odd ones.
 */
package code.com.handyman.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import code.com.handyman.R;

/**
 * Draws a centre line with a dot and a connector line for each item
 */

public class ItemDecoration extends RecyclerView.ItemDecoration {
    Drawable grayLine;
    Drawable dot;
    Drawable horizontalLine;
    private Context mContext;
    private int distance;

    /**
     * The three drawables are loaded once here and reused on every draw; onDraw changes only their
     * bounds.
     */
    public ItemDecoration(Context mContext, int distance) {
        this.mContext = mContext;
        this.distance=distance;
        grayLine = ContextCompat.getDrawable(mContext, R.drawable.gray_line);
        dot = ContextCompat.getDrawable(mContext, R.drawable.dot);
        horizontalLine = ContextCompat.getDrawable(mContext, R.drawable.horizontal_line);




    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int paddingTop = parent.getPaddingTop();
        final int paddingBottom = parent.getHeight() - parent.getPaddingBottom();
        final int width = parent.getMeasuredWidth();

        // The line runs from the top padding down to the height minus the bottom padding and is
        // two pixels wide around the middle: a width of 1080 gives x from 539 to 541.
        grayLine.setBounds((width / 2) - 1, paddingTop, (width / 2) + 1, paddingBottom);
        grayLine.draw(c);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int center = parent.getMeasuredWidth() / 2;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Offset that centres the dot vertically in the child: a 100-pixel-tall child and a
            // 20-pixel dot give 50 - 10 = 40.
            int iconTopMargin = (child.getBottom() - child.getTop()) / 2 - dot.getIntrinsicHeight() / 2;

            final int left = center - dot.getIntrinsicWidth() / 2;
            final int right = center + dot.getIntrinsicWidth() / 2;
            final int top = child.getTop() + iconTopMargin;
            final int bottom = top + dot.getIntrinsicHeight();

            int startLine = center;
            int endLine = child.getLeft();
            // A child whose left edge is left of the centre is treated as sitting in the left
            // half, so its connector runs from its right edge to the centre; otherwise it runs
            // from the centre to the child's left edge.
            if (child.getLeft() < center) {
                startLine = child.getRight();
                endLine = center;
            }
            horizontalLine.setBounds(startLine, child.getTop() + (child.getBottom() - child.getTop()) / 2, endLine, (child.getTop() + (child.getBottom() - child.getTop()) / 2) + 2);
            horizontalLine.draw(c);

            // The dot is drawn after the connector, so it covers the connector's end on the centre
            // line.
            dot.setBounds(left, top, right, bottom);
            dot.draw(c);


        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         // With distance 10, position 0 gets left 20, right 10, top 10, bottom 30, and position 1
         // gets left 10, right 20, top 40, bottom 30; later positions set no top. The even/odd
         // check runs after these assignments, so it overrides one side with 20 pixels.
         outRect.left=distance;
         outRect.right=distance;
         outRect.bottom=3*distance;
        if(parent.getChildAdapterPosition(view)==0) {
            outRect.top = distance;
        }
        else if(parent.getChildAdapterPosition(view)==1){
            outRect.top=4*distance;
        }
        if(parent.getChildAdapterPosition(view)%2==0){
            outRect.left=20;
        }
        else{
            outRect.right=20;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
