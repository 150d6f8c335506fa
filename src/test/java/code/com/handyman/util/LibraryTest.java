/*
 * Pins down the behavior of helper code the screens depend on. It covers address and card storage
 * in shared preferences, the notification database's unread count and SPUtils object storage. It
 * also covers the IsoToPhone lookups, FirebaseUser picture URLs, the text sizes MenuSpannable sets
 * and the offsets ItemDecoration gives. Every test calls the helpers directly with the application
 * context, without building an activity.
 */
package code.com.handyman.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import code.com.handyman.LocalDatabase.DatabaseHelper;
import code.com.handyman.R;
import code.com.handyman.model.AddressInfo;
import code.com.handyman.model.CardsInfo;
import code.com.handyman.model.FirebaseUser;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.languageutils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 26: the rules of the library calls the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Robolectric gives each test a new application, so preferences and the database start empty
     * for every test.
     */
    Context app = RuntimeEnvironment.getApplication();

    static AddressInfo address(String id, String nickname) {
        // Only the id and nickname vary. The last two arguments are true and 7, yet the reads
        // below expect isChecked false and position 0 for a stored address.
        return new AddressInfo(id, nickname, "555", "Main St", "1", "2", "3", "Sam", "556", "", "31.2", "30.0", "EG", "Cairo", true, 7);
    }

    @Test
    public void addressesAreSavedUpdatedAndDeleted() {
        assertTrue(sharedpreferences.getaddresses(app).isEmpty());
        sharedpreferences.saveaddress(app, address("a1", "Home"));
        sharedpreferences.saveaddress(app, address("a2", "Work"));
        ArrayList<AddressInfo> saved = sharedpreferences.getaddresses(app);
        assertEquals(2, saved.size());
        assertFalse(saved.get(0).isChecked());
        assertEquals(0, saved.get(0).getPosition());

        AddressInfo changed = address("other", "Office");
        // Although the replacement carries the id "other", the stored entry keeps a2; only the
        // matching entry changes, and the list order stays the same.
        sharedpreferences.updateaddresses(app, "a2", changed, saved);
        saved = sharedpreferences.getaddresses(app);
        assertEquals("Office", saved.get(1).getNickname());
        assertEquals("a2", saved.get(1).getId());
        assertEquals("Home", saved.get(0).getNickname());

        // Deleting a1 from the list just read back leaves a2 alone at index 0.
        sharedpreferences.deleteaddress(app, "a1", saved);
        saved = sharedpreferences.getaddresses(app);
        assertEquals(1, saved.size());
        assertEquals("a2", saved.get(0).getId());
    }

    @Test
    public void cardsRoundTripAndLogOutClearsEverything() {
        assertTrue(sharedpreferences.getcreditscards(app).isEmpty());
        ArrayList<CardsInfo> cards = new ArrayList<>();
        cards.add(new CardsInfo("c1", "tok", "4242", "visa", true));
        sharedpreferences.saveCreditCards(app, cards);
        assertEquals("4242", sharedpreferences.getcreditscards(app).get(0).getLastfour());
        // isDefaUlt is spelled as CardsInfo declares it.
        assertTrue(sharedpreferences.getcreditscards(app).get(0).isDefaUlt());

        sharedpreferences.saveaddress(app, address("a1", "Home"));
        sharedpreferences.saveloginstatus(app);
        // Logging out clears more than the login flag: the cards and addresses saved above must
        // also be gone.
        sharedpreferences.logoutuser(app);
        assertFalse(sharedpreferences.isUserLoggedIn(app));
        assertTrue(sharedpreferences.getcreditscards(app).isEmpty());
        assertTrue(sharedpreferences.getaddresses(app).isEmpty());
    }

    @Test
    public void unreadCountCountsOnlyFlagTwo() {
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(0, db.getNumberOfUnreadNotifications());
        // Rows are inserted with flag 2 for unread; the flag-1 row below is not counted.
        db.insertNotification("Your worker is on the way", "10:00", 2);
        db.insertNotification("Order done", "11:00", 2);
        db.insertNotification("Old news", "09:00", 1);
        assertEquals(2, db.getNumberOfUnreadNotifications());
        // After update_read_unread(1, 1) the count falls from 2 to 1.
        db.update_read_unread(1, 1);
        assertEquals(1, db.getNumberOfUnreadNotifications());
        // Closes the helper so the database isn't left open.
        db.close();
    }

    @Test
    public void spUtilsObjectRoundTrip() {
        CardsInfo card = new CardsInfo("c1", "tok", "0a01", "master", false);
        SPUtils.saveObject(app, "card", card);
        // The object read back has the same lastfour, and a key never written returns null rather
        // than throwing.
        assertEquals("0a01", ((CardsInfo) SPUtils.getObject(app, "card")).getLastfour());
        assertNull(SPUtils.getObject(app, "never saved"));
    }

    @Test
    public void isoToPhoneLookups() {
        assertEquals("Egypt", IsoToPhone.getCountry("20"));
        // The later put wins for a code two countries share; a territory leaves its country's name.
        assertEquals("United States of America", IsoToPhone.getCountry("1"));
        assertEquals("United Kingdom", IsoToPhone.getCountry("44"));
        assertEquals("Australia", IsoToPhone.getCountry("61"));
        assertEquals("Morocco", IsoToPhone.getCountry("212"));
        assertEquals("Norway", IsoToPhone.getCountry("47"));
        assertEquals("Cyprus", IsoToPhone.getCountry("357"));
        assertEquals("Serbia", IsoToPhone.getCountry("381"));
        // A shared-prefix code resolves both with and without the dash.
        assertEquals("Dominican Republic", IsoToPhone.getCountry("1-809"));
        assertEquals("Dominican Republic", IsoToPhone.getCountry("1809"));
        // An unknown code returns null from getCountry.
        assertNull(IsoToPhone.getCountry("999"));
        assertEquals(R.drawable.flag_egypt, IsoToPhone.getFlag("20"));
        assertEquals(R.drawable.flag_united_state, IsoToPhone.getFlag("1"));
        assertEquals(R.drawable.flag_austria, IsoToPhone.getFlag("43"));
        assertEquals(R.drawable.flag_brazil, IsoToPhone.getFlag("55"));
        // getFlag returns 0 for a code with no flag, where getCountry would return null.
        assertEquals(0, IsoToPhone.getFlag("30"));
    }

    @Test
    public void pictureSuffixSwapAndMenuTextSize() {
        FirebaseUser user = new FirebaseUser("u1", "https://img/a.jpg?alt=media&v=1");
        // getPicture cuts the URL at its query and appends the size suffix for sizes 1, 2 and 3.
        // Any other size returns the URL unchanged, and a null URL gives an empty string.
        assertEquals("https://img/a.jpg" + Config.MEDIA_SMALL, user.getPicture(1));
        assertEquals("https://img/a.jpg" + Config.MEDIA_MEDIUM, user.getPicture(2));
        assertEquals("https://img/a.jpg" + Config.MEDIA_LARGE, user.getPicture(3));
        assertEquals("https://img/a.jpg?alt=media&v=1", user.getPicture(4));
        assertEquals("", new FirebaseUser("u2", null).getPicture(1));

        MenuSpannable span = new MenuSpannable();
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        // Unselected spans draw at 16 and selected ones measure at 18, so both the draw path and
        // the measure path set the size.
        assertEquals(16f, paint.getTextSize(), 0f);
        span.setSelected(true);
        span.updateMeasureState(paint);
        assertEquals(18f, paint.getTextSize(), 0f);
    }

    @Test
    public void itemDecorationStaggersTheTwoColumns() {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // A minimal adapter with three 100 by 100 rows, so three real children exist after layout.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Measuring and laying out a 1000 by 1000 list is what makes getChildAt return the three
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // With 10 as the spacing, every offset below is a multiple of 10; the state argument is
        // passed as null.
        ItemDecoration decoration = new ItemDecoration(app, 10);
        Rect[] offsets = new Rect[3];
        for (int i = 0; i < 3; i++) {
            offsets[i] = new Rect();
            decoration.getItemOffsets(offsets[i], list.getChildAt(i), list, null);
        }
        // Even positions get left 20 and right 10, and odd positions the reverse, so the columns
        // mirror each other. Bottom is always 30, while top goes 10, 40, 0, which staggers row 1
        // against rows 0 and 2.
        assertEquals(new Rect(20, 10, 10, 30), offsets[0]);
        assertEquals(new Rect(10, 40, 20, 30), offsets[1]);
        assertEquals(new Rect(20, 0, 10, 30), offsets[2]);
    }
}
