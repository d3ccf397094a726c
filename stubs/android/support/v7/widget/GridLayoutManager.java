/*
 * Replacement for the support library's GridLayoutManager (see RecyclerView here): it carries the
 * span count that RecyclerView turns into grid columns.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int spanCount;

    /**
     * No check for a span count below 1 here, unlike the support library, which throws for it.
     */
    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
