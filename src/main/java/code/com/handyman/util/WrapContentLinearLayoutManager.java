/*
 * Adds one flag at construction and nothing else; orientation and reverse layout pass straight
 * through to LinearLayoutManager.
 */
package code.com.handyman.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that lets its RecyclerView wrap its rows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
