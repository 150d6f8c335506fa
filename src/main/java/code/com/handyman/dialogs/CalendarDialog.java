/*
 * Shows a full-screen calendar where the user picks several dates from today on; each picked date
 * shows a list of eleven hourly slots that can be ticked. Ticks live on timeSlotsInfo objects kept
 * per date in slotsByDate, keyed by the date's string form. The slot adapter flips them, and its
 * callback keeps selectedIds and the map in step. The send button turns every stored date's ticked
 * slots into Calendarinfo records, writes them to shared preferences and reports "save" to the
 * OnButtonSelected listener before closing.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import code.com.handyman.R;
import code.com.handyman.adapter.timeSlotAdapter;
import code.com.handyman.interfaces.OnButtonSelected;
import code.com.handyman.interfaces.OnTimeClicked;
import code.com.handyman.model.Calendarinfo;
import code.com.handyman.model.timeSlotsInfo;
import code.com.handyman.sharedpref.sharedpreferences;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CalendarDialog extends Dialog {

    OnButtonSelected buttonListener;
    Context dialogContext ;
    MaterialCalendarView calendarView;
    Button sendButton;
    /**
     * Ids ticked on the day currently shown. It is replaced with an empty list whenever a date is
     * selected, so ids from different days never mix; this matters because every day reuses ids 1
     * to 11.
     */
    ArrayList<String> selectedIds;
    ListView slotList;

    /**
     * Maps a date string to the very list shown for that day, so revisiting a date redisplays its
     * earlier ticks. A date stays here only while at least one of its slots is ticked.
     */
    HashMap<String,ArrayList<timeSlotsInfo>> slotsByDate=new HashMap<>();
    ArrayList<timeSlotsInfo> currentSlots;
    ArrayList<timeSlotsInfo> entrySlots=null;
    ArrayList<timeSlotsInfo> selectedSlots=new ArrayList<>();
    ArrayList<Calendarinfo> savedCalendarInfos=new ArrayList<>();
    ArrayList<Calendarinfo> storedCalendarInfos=new ArrayList<>();
    timeSlotAdapter slotAdapter;
    public CalendarDialog(@NonNull Context context, int themeResId,OnButtonSelected buttonSelected) {
        super(context, themeResId);
        this.buttonListener=buttonSelected;
    }

    /**
     * Returns the slot list of the first Calendarinfo whose date equals the given string, or a new
     * empty list when none matches. For dates [A, B, B] and date B, it returns the first B's list.
     */
    public static ArrayList<timeSlotsInfo> gettimeinfo(ArrayList<Calendarinfo> calendarinfos,String date){
        ArrayList<timeSlotsInfo> timeslots=new ArrayList<>();
        for(int i=0;i<calendarinfos.size();i++){
            if(calendarinfos.get(i).getDate().equals(date)){
                timeslots=calendarinfos.get(i).getTimeSlotsInfos();
                break;
            }
        }
        return timeslots;
    }
    /**
     * Walks every stored date, copies just its ticked slots into new timeSlotsInfo objects and
     * appends one Calendarinfo per date to savedCalendarInfos. For example, a date whose slots 2
     * and 3 are ticked becomes one record with two slots. With no stored dates, null is saved
     * instead of an empty list.
     */
    void saveSelection(){

        if(slotsByDate.size()>0){
            Iterator it= slotsByDate.entrySet().iterator();
            System.out.println("hmap size: "+slotsByDate.size());
            while (it.hasNext()){
                Map.Entry pair=(Map.Entry)it.next();

                System.out.print("key is: "+ pair.getKey() + " & Value is: ");
                if(pair.getValue()!=null){
                    entrySlots=(ArrayList)pair.getValue();
                    // each date keeps only its own checked slots
                    selectedSlots=new ArrayList<>();


                    for(int a=0; a<entrySlots.size();a++){
                        if(entrySlots.get(a).isChecked()){
                            selectedSlots.add(new timeSlotsInfo(entrySlots.get(a).getId(),entrySlots.get(a).getTime_start(),entrySlots.get(a).getTime_end(),entrySlots.get(a).isChecked()));
                        }
                        System.out.println(entrySlots.get(a).getId());
                    }
                    savedCalendarInfos.add(new Calendarinfo( (String) pair.getKey(),selectedSlots));
                }

            }
            // The whole list is written in one call after the loop; the listener hears "save" only
            // after this write.
            sharedpreferences.savecalendarinfo(dialogContext,savedCalendarInfos);
        }else sharedpreferences.savecalendarinfo(dialogContext,null);

        buttonListener.onbuttonChoose("save");

    }
    void showTimeSlots(final ArrayList<timeSlotsInfo> slots, final CalendarDay day){
        // selectedIds is emptied just before the call from onDateSelected, so on that path this
        // block is skipped and the slots keep the flags they already carry.
        if(selectedIds.size()>0){
            for(int a=0; a<selectedIds.size();a++){
                for(int b=0; b<slots.size();b++){
                    if(selectedIds.get(a).equals(slots.get(b).getId())){
                        slots.get(b).setChecked(true);
                    }else{slots.get(b).setChecked(false);}
                }
            }
        }

         // Ticking a slot adds its id once and stores this day's list. Unticking removes the id.
         // Once none of the day's slots is ticked, its entry is dropped so saveSelection skips it.
         slotAdapter=new timeSlotAdapter(dialogContext,slots,day,entrySlots, new OnTimeClicked() {
             @RequiresApi(api = Build.VERSION_CODES.N)
             @Override
             public void onLinearClick(String id, String time_start,String time_end, int position, boolean ischecked) {
                 if (ischecked){
                     Log.e("onLinearClick==",id+" "+ischecked);
                 if(!selectedIds.contains(id)){
                         selectedIds.add(id);
                         // The map stores the same list the adapter shows, so later taps on this
                         // day update the entry without another put.
                         slotsByDate.put(day.getDate().toString(),slots);
                     Log.e("sizee==",""+selectedIds.toString());
                 }}else {
                     Log.e("onLinearUNClick==",id+" "+ischecked);
                     if(selectedIds.size()>0){
                         if(selectedIds.contains(id)){
                         selectedIds.remove(id);
                             }
                         Log.e("sizee==",""+selectedIds.toString());
                     }else  Log.e("sizee==","hmap size after removing "+slotsByDate.size()+" "+day.getDate().toString());

                 }
                 Log.e("sizee==","hmap final size "+ slotsByDate.size());
                 // Scans the day's flags after the adapter has toggled the tapped one. Unticking
                 // the last ticked slot gives false and drops the date from the map.
                 boolean anyTicked = false;
                 for (timeSlotsInfo slot : slots) anyTicked |= slot.isChecked();
                 if(slotsByDate.containsKey(day.getDate().toString())&&!anyTicked){
                     slotsByDate.remove(day.getDate().toString());
                 }
                 slotAdapter.notifyDataSetChanged();
             }
         });
            Log.d("JSONID","catzie"+slots.size()+" "+ selectedIds.size());

            slotList.setAdapter(slotAdapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialogContext=getContext();

        calendarView=(MaterialCalendarView) findViewById(R.id.calendarView);
        // Multiple selection lets several dates each hold their own slot ticks.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        sendButton=(Button) findViewById(R.id.btsenddates);
        slotList=(ListView)findViewById(R.id.lv_timeSlots);

        Calendar calendar=Calendar.getInstance();
        // Dates before the current moment cannot be picked.
        calendarView.state().edit().setMinimumDate(calendar.getTime()).commit();
        Log.d("calendarView",""+calendar.getTime());
        Log.e("sizee==","hmap size oncreate "+slotsByDate.size());
         storedCalendarInfos=sharedpreferences.getcalendarinfo(dialogContext);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @NonNull CalendarDay calendarDay, boolean b) {
                // b is true when the date becomes selected and false when it is deselected.
                // Deselecting only hides the list and leaves that date's ticks in the map.
                if(b){
                    selectedIds=new ArrayList<>();
                    slotList.setVisibility(View.VISIBLE);
                    if(slotsByDate.containsKey(calendarDay.getDate().toString())){
                    // Reuses the stored list, so the ticks made earlier for this date show again.
                    currentSlots=slotsByDate.get(calendarDay.getDate().toString());
                    calendarView.setDateSelected(calendarDay,true);
                    }else {
                        // A date not in the map gets eleven fresh unticked slots, ids 1 to 11,
                        // from 07 Am to 18 Pm. It enters the map only when one of them is ticked.
                        currentSlots=new ArrayList<>();
                        currentSlots.add(new timeSlotsInfo("1","07 Am","08 Am",false));
                        currentSlots.add(new timeSlotsInfo("2","08 Am","09 Am",false));
                        currentSlots.add(new timeSlotsInfo("3","09 Am","10 Am",false));
                        currentSlots.add(new timeSlotsInfo("4","10 Am","11 Am",false));
                        currentSlots.add(new timeSlotsInfo("5","11 Am","12 Pm",false));
                        currentSlots.add(new timeSlotsInfo("6","12 Pm","13 Pm",false));
                        currentSlots.add(new timeSlotsInfo("7","13 Pm","14 Pm",false));
                        currentSlots.add(new timeSlotsInfo("8","14 Pm","15 Pm",false));
                        currentSlots.add(new timeSlotsInfo("9","15 Pm","16 Pm",false));
                        currentSlots.add(new timeSlotsInfo("10","16 Pm","17 Pm",false));
                        currentSlots.add(new timeSlotsInfo("11","17 Pm","18 Pm",false));

                    }
                    showTimeSlots(currentSlots,calendarDay);
                }
                else{
                    slotList.setVisibility(View.GONE);
                }

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save runs before dismiss, so the preferences are written and the listener is
                // called while the dialog is still open.
                saveSelection();

                dismiss();
            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();
    }
}
