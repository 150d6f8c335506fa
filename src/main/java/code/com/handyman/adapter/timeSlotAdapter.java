/*
 * Backs a list of time-slot rows: each row shows a slot's start time, tints itself by the slot's
 * checked flag, and on tap flips that flag on the shared slot object. It then reports the slot's
 * id, times, position and new state to the OnTimeClicked listener. The caller owns both the list
 * and the listener, so it sees each toggle through the object and through the callback.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.interfaces.OnTimeClicked;
import code.com.handyman.model.timeSlotsInfo;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

public class timeSlotAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied: the rows read and write isChecked on these objects, so the
     * caller's list reflects every tap.
     */
    ArrayList<timeSlotsInfo> timeSlots;
    ArrayList<String> pickedIds;
    ArrayList<String> selectedIds=new ArrayList<>();
    boolean ischecked=false;
    ArrayList<timeSlotsInfo> preselectedSlots=null;
    OnTimeClicked listener;

    public   timeSlotAdapter(Context context,ArrayList<timeSlotsInfo> timeSlots
                               ,CalendarDay day, ArrayList<timeSlotsInfo> preselectedSlots, OnTimeClicked timeClicked){
        this.context=context;
        this.timeSlots=timeSlots;
        this.day=day;
        pickedIds=new ArrayList<>();
        this.preselectedSlots=preselectedSlots;
        this.listener=timeClicked;
    }


    @Override
    public int getCount() {
        return timeSlots.size();
    }

    @Override
    public Object getItem(int i) {
        return timeSlots.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are strings parsed as longs, so a non-numeric id throws NumberFormatException here.
        return Long.parseLong(timeSlots.get(i).getId());
    }

    CalendarDay day;
    @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and replaces the recycled view argument, so the
            // background always starts from the current checked flag rather than from a previous
            // row's tint.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.time_slot_single_row, viewGroup, false);
            TextView timeStart = (TextView)view.findViewById(R.id.tvtimestart);
            final LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.lineartime);
            timeStart.setText(timeSlots.get(position).getTime_start());
            if (timeSlots.get(position).isChecked()){
                Log.d("timeSlotsInfos",""+timeSlots.get(position).toString());
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));}
            else{
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.fui_transparent));
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onClick(View view) {

                    // Flag and colour change together, so the row matches the model without a
                    // redraw. The listener is called only afterwards and receives the new state:
                    // tapping an unticked slot reports true.
                    if (!timeSlots.get(position).isChecked()){
                    timeSlots.get(position).setChecked(true);
                        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));

                    }else{
                        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.fui_transparent));
                    timeSlots.get(position).setChecked(false);
                    }
                    listener.onLinearClick(timeSlots.get(position).getId(),timeSlots.get(position).getTime_start(),
                            timeSlots.get(position).getTime_end(),position,timeSlots.get(position).isChecked());

                }
            });


            return view;
        }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
