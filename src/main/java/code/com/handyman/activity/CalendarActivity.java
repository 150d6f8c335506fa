/*
 * Lets a user mark the hours they are available on future dates. Selecting a date shows its slot
 * list in the ListView, either a stored list or a fresh set of eleven unticked hourly slots. The
 * adapter ticks slots in that same list, and each tick stores the list in slotsByDate under the
 * date's text. Save walks that map and builds a Calendarinfo per date holding only its ticked
 * slots, then writes them all to shared preferences.
 */
package code.com.handyman.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.adapter.timeSlotAdapter;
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

public class CalendarActivity extends AppCompatActivity {
    MaterialCalendarView calendarView;

    Button sendDatesButton;
    ListView timeSlotListView;
    ArrayList<String> selectedDates;
    /**
     * Keys are CalendarDay.toString(); a date is added only after one of its slots is clicked, so
     * dates only viewed are never saved.
     */
    HashMap<String, ArrayList<timeSlotsInfo>> slotsByDate = new HashMap<>();
    /**
     * checkedSlots is scratch space for saveAvailability; currentTimeSlots is the list shown for
     * the date last selected.
     */
    ArrayList<timeSlotsInfo> currentTimeSlots, checkedSlots = null;
    ArrayList<timeSlotsInfo> selectedSlots = new ArrayList<>();
    ArrayList<Calendarinfo> calendarInfos = new ArrayList<>();

    /**
     * An empty map means no slot was clicked on any date, and the user only gets a toast.
     * Otherwise the whole Calendarinfo list is rebuilt and saved, replacing what was stored
     * before.
     */
    void saveAvailability() {

        if (slotsByDate.size() > 0) {
            // each save stores the dates anew
            calendarInfos.clear();
            Iterator<Map.Entry<String, ArrayList<timeSlotsInfo>>> it = slotsByDate.entrySet().iterator();

            System.out.println("hmap size: " + slotsByDate.size());
            while (it.hasNext()) {
                Map.Entry<String, ArrayList<timeSlotsInfo>> pair = it.next();
                System.out.print("key is: " + pair.getKey() + " & Value is: ");
                if (pair.getValue() != null) {
                    checkedSlots = pair.getValue();
                    // each date keeps only its own checked slots
                    selectedSlots = new ArrayList<>();
                    // Copies only ticked slots into new objects. For example, a date with slots 2
                    // and 5 ticked yields a two-entry list.
                    for (int i = 0; i < checkedSlots.size(); i++) {
                        if (checkedSlots.get(i).isChecked()){
                            selectedSlots.add(new timeSlotsInfo(checkedSlots.get(i).getId(),checkedSlots.get(i).getTime_start(),checkedSlots.get(i).getTime_end(),checkedSlots.get(i).isChecked()));

                        }
                        System.out.println(checkedSlots.get(i).getId());
                    }
                   // A date whose slots were ticked and then all unticked is still saved, with an
                   // empty slot list.
                   calendarInfos.add(new Calendarinfo(pair.getKey(),selectedSlots));
                }
            }

 sharedpreferences.savecalendarinfo(this ,calendarInfos);
        } else {
            Toast.makeText(this, "Please select days and time of your availability ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        sendDatesButton = (Button) findViewById(R.id.btsenddates);
        timeSlotListView = (ListView) findViewById(R.id.lv_timeSlots);
        final Calendar c = Calendar.getInstance();
        // The minimum date is today, so earlier days cannot be selected.
        calendarView.state().edit()
                .setMinimumDate(c.getTime())
                .commit();
        Log.d("calendarView", "" + c.getTime());
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @NonNull CalendarDay calendarDay, boolean b) {
                // b is false when a date is deselected, which hides the slot list.
                if (b) {
                    selectedDates = new ArrayList<>();

                    timeSlotListView.setVisibility(View.VISIBLE);
                    // Reusing the stored list keeps earlier ticks when the user returns to a date.
                    if (slotsByDate.containsKey(calendarDay.toString())) {
                        currentTimeSlots = slotsByDate.get(calendarDay.toString());
                    } else {
                        currentTimeSlots = new ArrayList<>();
                        currentTimeSlots.add(new timeSlotsInfo("1","07 Am", "08 Am",false));
                        currentTimeSlots.add(new timeSlotsInfo("2","08 Am", "09 Am",false));
                        currentTimeSlots.add(new timeSlotsInfo("3","09 Am", "10 Am",false));
                        currentTimeSlots.add(new timeSlotsInfo("4","10 Am", "11 Pm ",false));
                        currentTimeSlots.add(new timeSlotsInfo("5","11 Am", "12 Pm" ,false));
                        currentTimeSlots.add(new timeSlotsInfo("6","12 Pm", "13 Pm",false ));
                        currentTimeSlots.add(new timeSlotsInfo("7","13 Pm", "14 Pm",false));
                        currentTimeSlots.add(new timeSlotsInfo("8","14 Pm", "15 Pm",false ));
                        currentTimeSlots.add(new timeSlotsInfo("9","15 Pm", "16 Pm",false ));
                        currentTimeSlots.add(new timeSlotsInfo("10","16 Pm", "17 Pm" ,false));
                        currentTimeSlots.add(new timeSlotsInfo("11","17 Pm", "18 Pm",false));
                    }
                    // The adapter ticks the slots in this list; a tick stores the list for its date.
                    final ArrayList<timeSlotsInfo> slots = currentTimeSlots;
                    // The listener ignores its arguments and only needs the date and list captured
                    // here.
                    timeSlotListView.setAdapter(new timeSlotAdapter(CalendarActivity.this, slots, calendarDay, null, new OnTimeClicked() {
                        @Override
                        public void onLinearClick(String starttime, String endtime, String date, int linearLayoutId, boolean show) {
                            // Putting the same list again on later clicks is harmless, since the
                            // key and the value are unchanged.
                            slotsByDate.put(calendarDay.toString(), slots);
                        }
                    }));
                } else {

                    timeSlotListView.setVisibility(View.GONE);
                }
            }
        });

        sendDatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press rebuilds and saves the full set from slotsByDate.
                saveAvailability();
            }
        });
    }
}
