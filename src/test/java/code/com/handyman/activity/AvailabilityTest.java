/*
 * Picks availability slots in the calendar dialog and checks what is saved. A phone-sized screen
 * lets the calendar's day cells be laid out and shown. day() searches the view tree for the shown
 * cell of a date, tap() clicks that cell and then slot rows, and ids() turns slots into a
 * comparable string. The test works on the first two days of next month, so both dates are from
 * today on whatever today is.
 */
package code.com.handyman.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.dialogs.CalendarDialog;
import code.com.handyman.model.Calendarinfo;
import code.com.handyman.model.timeSlotsInfo;
import code.com.handyman.sharedpref.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 19: availability from the drawer, slots picked per date from today on and saved (on a phone-sized screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AvailabilityTest {
    BackendServer backend;

    @After
    public void stop() {
        backend.stop();
    }

    /** The shown day cell of the calendar for this date. */
    static View day(View view, CalendarDay date) throws Exception {
        // Day cells are found by the simple class name "DayView" and read by reflection, and only
        // cells that are shown count.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // A cell with another date ends its branch with null, so the search carries on among
            // its siblings.
            return date.equals(getDate.invoke(view)) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = day(((ViewGroup) view).getChildAt(i), date);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tap(Dialog dialog, CalendarDay date, int... slots) throws Exception {
        day(dialog.getWindow().getDecorView(), date).performClick();
        TestSupport.waitFor(() -> true);
        // Slots are picked by child index, which only covers rows that are laid out.
        ListView slotList = dialog.findViewById(R.id.lv_timeSlots);
        for (int slot : slots) {
            slotList.getChildAt(slot).findViewById(R.id.lineartime).performClick();
            TestSupport.waitFor(() -> true);
        }
    }

    /**
     * For example, slots with ids 1 and 3 give "1 3"; no slots give "".
     */
    static String ids(ArrayList<timeSlotsInfo> slots) {
        String ids = "";
        for (timeSlotsInfo slot : slots) ids += slot.getId() + " ";
        return ids.trim();
    }

    @Test
    public void slotsPickedForTwoDatesAreSavedAndAnUntickOnReturnKeepsTheRest() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("15550001901");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // Drawer position 3 opens the calendar dialog.
        drawer.performItemClick(null, 3, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        // Calendar.add rolls over the year, so a December run moves to January of the next year.
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 1);
        CalendarDay first = CalendarDay.from(next);
        next.set(Calendar.DAY_OF_MONTH, 2);
        CalendarDay second = CalendarDay.from(next);
        ((MaterialCalendarView) dialog.findViewById(R.id.calendarView)).setCurrentDate(first, false);
        TestSupport.waitFor(() -> true);

        // Row 0 and row 2 are ticked for the first date, then row 1 for the second.
        tap(dialog, first, 0, 2);
        tap(dialog, second, 1);
        // Returning to the first date with no taps re-shows its earlier picks, and tapping row 2
        // again unticks it, leaving only row 0.
        tap(dialog, first);
        tap(dialog, first, 2);
        // Sending saves the picks and closes the dialog.
        dialog.findViewById(R.id.btsenddates).performClick();
        assertFalse(dialog.isShowing());
        ArrayList<Calendarinfo> saved = sharedpreferences.getcalendarinfo(RuntimeEnvironment.getApplication());
        assertEquals(2, saved.size());
        // Saved slots are looked up by the date's string form, as produced by
        // CalendarDay.getDate().toString().
        assertEquals("1", ids(CalendarDialog.gettimeinfo(saved, first.getDate().toString())));
        assertEquals("2", ids(CalendarDialog.gettimeinfo(saved, second.getDate().toString())));
    }
}
