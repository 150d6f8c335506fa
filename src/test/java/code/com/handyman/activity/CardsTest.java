/*
 * Checks the cards screen against cards registered on the backend with validateCard for the user's
 * token. setUp gives each test a fresh backend and a newly signed-up user. box() reads a row's
 * checkbox from a freshly built row, and cardsFromServer() waits until the list shows a given
 * number of cards. Each change is checked on the server's customerTokens and in the cards kept in
 * sharedpreferences.
 */
package code.com.handyman.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.model.UsefInfo;
import code.com.handyman.remote.ApiContract;
import code.com.handyman.sharedpref.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the cards screen; default, delete, and a card added through the checkout page. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    BackendServer backend;
    /**
     * Kept so that cards can be registered and URLs built with its token.
     */
    UsefInfo user;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        user = TestSupport.logIn("+96170000014");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static CheckBox box(ListView cards, int position) {
        // Passing no convertView builds a fresh row each time, so the checkbox reflects the
        // adapter's data rather than an earlier view.
        return cards.getAdapter().getView(position, null, cards).findViewById(R.id.checkboxid);
    }

    /** The cards screen with no stored cards: it asks the server. */
    static ListView cardsFromServer(CreditcardActivity cards, int count) throws Exception {
        ListView list = cards.findViewById(R.id.lv_cards);
        // The list counts only once an adapter is set and holds exactly count cards.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void switchingTheDefaultOfTheStoredCards() throws Exception {
        // Both cards exist on the server before MainActivity starts.
        backend.validateCard(user.getToken(), "4242", "VISA");
        backend.validateCard(user.getToken(), "5555", "MASTERCARD");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity loads the cards into preferences, which the cards screen then lists.
        TestSupport.waitFor(() -> sharedpreferences.getcreditscards(RuntimeEnvironment.getApplication()).size() == 2);
        ((ListView) main.findViewById(R.id.lv_drawer)).performItemClick(null, 1, 0);
        CreditcardActivity cards = AddressesTest.next(main, CreditcardActivity.class);
        ListView list = cards.findViewById(R.id.lv_cards);
        assertEquals(2, list.getAdapter().getCount());
        // The first card starts as the default.
        assertTrue(box(list, 0).isChecked() && !box(list, 1).isChecked());
        // Ticking the second card's box makes it the default and unticks the first.
        box(list, 1).performClick();
        assertTrue(!box(list, 0).isChecked() && box(list, 1).isChecked());
        // A tap on a row makes its card the default, one row after another.
        list.getAdapter().getView(0, null, list).findViewById(R.id.l_layout).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.l_layout).performClick();
        assertTrue(!box(list, 0).isChecked() && box(list, 1).isChecked());
    }

    @Test
    public void deletingACardAfterItsConfirmation() throws Exception {
        backend.validateCard(user.getToken(), "4242", "VISA");
        // The second card's id, which must survive deleting the first.
        String kept = backend.validateCard(user.getToken(), "5555", "MASTERCARD").getString("_id");
        // Built directly, with no stored cards, so the list comes from the server.
        CreditcardActivity cards = Robolectric.buildActivity(CreditcardActivity.class).setup().get();
        ListView list = cardsFromServer(cards, 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the server's list to drop to one card.
        cardsFromServer(cards, 1);
        JSONArray left = backend.users().getJSONObject(0).getJSONArray("customerTokens");
        assertEquals(1, left.length());
        assertEquals(kept, left.getJSONObject(0).getString("_id"));
        assertEquals(kept, sharedpreferences.getcreditscards(RuntimeEnvironment.getApplication()).get(0).get_id());
    }

    @Test
    public void addingACardThroughTheCheckoutPage() throws Exception {
        CreditcardActivity cards = Robolectric.buildActivity(CreditcardActivity.class).setup().get();
        // A new user has no cards on the server.
        cardsFromServer(cards, 0);
        cards.findViewById(R.id.relativadd).performClick();
        Intent opened = shadowOf(cards).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.wv_payment);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The checkout page gets the user's token as an Authorization query parameter.
        assertEquals(ApiContract.BASE_URL + "checkout.php?Authorization=" + user.getToken(), url);

        // The billing side validates the card; the test stands in for the page's engine.
        backend.validateCard(user.getToken(), "4242", "VISA");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // The Location header is resolved against the checkout URL, so a relative target also
        // works.
        String target = new URL(new URL(url), connection.getHeaderField("Location")).toString();
        // The web view client claims the redirect target and finishes the page.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, target));
        assertTrue(page.isFinishing());

        // Even a cancelled result makes the cards screen reload from the server, which now has one
        // card.
        shadowOf(cards).receiveResult(opened, Activity.RESULT_CANCELED, null);
        ListView list = cardsFromServer(cards, 1);
        // The only card is the default.
        assertTrue(box(list, 0).isChecked());
    }
}
