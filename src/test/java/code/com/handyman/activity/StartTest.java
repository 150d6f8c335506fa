/*
 * Checks the app's first screens: the splash chooses its next screen from the saved login flag,
 * and the tutorial's start button opens sign-in. routeFromSplash joins the splash's thread, so the
 * routing decision is complete before the test reads the started intent from the application.
 */
package code.com.handyman.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import code.com.handyman.R;
import code.com.handyman.sharedpref.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the splash routes by the saved login, and the tutorial leads to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Intent routeFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash routes from its own thread; joining it makes the started activity available
        // without polling.
        splash.splashThread.join();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheTutorialWhenNobodyIsLoggedIn() throws Exception {
        assertEquals(TutorialActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainAfterASavedLogin() throws Exception {
        // Saving the login flag before the splash is built switches its route from the tutorial to
        // MainActivity.
        sharedpreferences.saveloginstatus(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void tutorialPagesLeadToSignIn() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        // The tutorial pager is expected to hold exactly three pages before the start button is
        // used.
        assertEquals(3, pager.getAdapter().getCount());
        tutorial.findViewById(R.id.btstart).performClick();
        assertEquals(AuthinticationActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }
}
