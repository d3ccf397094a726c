/*
 * Item decoration that gives every grid cell the same margin on all four sides, read once from
 * R.dimen.grid_spacing.
 */
package dating.free.chat.meetyou.listapp;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dating.free.chat.meetyou.R;

/**
 * Spaces the cells of a grid by R.dimen.grid_spacing on every side.
 */
public class AppRecyclerViewDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public AppRecyclerViewDecorator(Context context) {
        // getDimensionPixelSize converts the dimension to whole pixels once here, so
        // getItemOffsets does no conversion per item.
        space = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
