/*
 * Shows a list of TimelineInfo entries in a full-screen dialog. The list is handed in through the
 * constructor and held until onCreate, which sizes the window, sets a vertical layout manager on
 * the recycler view and attaches a TimelineAdapter over the list.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import code.com.handyman.R;
import code.com.handyman.adapter.TimelineAdapter;
import code.com.handyman.model.TimelineInfo;
import code.com.handyman.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class TimelineDialog extends Dialog {


    RecyclerView recyclerView;
    ArrayList<TimelineInfo> timelines;

    /**
     * The list is kept by reference, so changes the caller makes before onCreate runs are what
     * gets shown.
     */
    public TimelineDialog(@NonNull Context context, int themeResId,ArrayList<TimelineInfo> timelines) {
        super(context, themeResId);
        this.timelines=timelines;
    }
    /**
     * On API 17 and above this reads the layout direction from the current configuration; older
     * versions and any exception give false.
     */
    public static boolean isRTL(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int dir = context.getResources().getConfiguration().getLayoutDirection();
                return dir == View.LAYOUT_DIRECTION_RTL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        //intialize view

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        recyclerView=(RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // An empty list leaves the recycler view with no adapter, so nothing is drawn; a null list
        // throws NullPointerException here.
        if(timelines.size()>0){
            Log.d("statusRecords", "timelinedialog"+timelines.toString());

            TimelineAdapter timelineAdapter=new TimelineAdapter(getContext(),timelines);
            recyclerView.setAdapter(timelineAdapter);

        }




    }
}
