/*
 * Hosts three tab fragments in one container and a drawer that opens the other screens and
 * dialogs. All three fragments are added once and then only hidden or shown, so each keeps its
 * state between tabs. The active field tracks the visible one for every switch. When a drawer
 * choice changes the language, the screen is recreated and the fragments are found again by tag.
 * On each create the user profile is fetched, and the result is saved or shown as an error.
 */
package code.com.handyman.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

import code.com.handyman.R;
import code.com.handyman.adapter.CustomUserDrawerAdapter;
import code.com.handyman.dialogs.CalendarDialog;
import code.com.handyman.dialogs.ChangeLanguageDialog;
import code.com.handyman.dialogs.LogoutDialog;
import code.com.handyman.fragment.HomeFragment;
import code.com.handyman.fragment.NotificationsFragment;
import code.com.handyman.fragment.OrdersFragment;
import code.com.handyman.interfaces.OnButtonSelected;
import code.com.handyman.model.UsefInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;
import code.com.handyman.util.languageutils.SPUtils;
import code.com.handyman.viewmodel.userViewModel;

/**
 * The main screen: home, orders and notifications stay added and are switched with hide/show;
 * the drawer opens the user's other screens. The profile is fetched again on every start.
 */
public class MainActivity extends AppCompatActivity implements userViewModel.userViewListener {
    /**
     * These are static, so they outlive this activity instance and are replaced on each onCreate.
     */
    public static Fragment ordersFragment, active;
    Fragment homeFragment, notificationsFragment;
    DrawerLayout drawerLayout;

    /**
     * Returns the installed version code, or 0 when the package info can't be found. HomeFragment
     * also sends this value with its request.
     */
    public static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language so a recreate picks up a newly chosen
        // language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        // A recreated screen (a language switch) gets its fragments back from the manager.
        homeFragment = getSupportFragmentManager().findFragmentByTag("home");
        ordersFragment = getSupportFragmentManager().findFragmentByTag("orders");
        notificationsFragment = getSupportFragmentManager().findFragmentByTag("notifications");
        // The fragments are added only when none came back by tag. The order is notifications,
        // orders, then home, with only home left visible.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            ordersFragment = new OrdersFragment();
            notificationsFragment = new NotificationsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, notificationsFragment, "notifications").hide(notificationsFragment)
                    .add(R.id.main_container, ordersFragment, "orders").hide(ordersFragment)
                    .add(R.id.main_container, homeFragment, "home").commit();
        }
        // The visible fragment becomes active. On a fresh start that is home; after a recreate it
        // is whichever tab was showing.
        active = !homeFragment.isHidden() ? homeFragment : !ordersFragment.isHidden() ? ordersFragment : notificationsFragment;
        // Each listener holds its own fragment. tabListener makes that fragment active when its
        // tab is tapped.
        findViewById(R.id.btn_home).setOnClickListener(tabListener(homeFragment));
        findViewById(R.id.btn_orders).setOnClickListener(tabListener(ordersFragment));
        findViewById(R.id.btn_notifications).setOnClickListener(tabListener(notificationsFragment));
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        ListView drawerList = findViewById(R.id.lv_drawer);
        drawerList.setAdapter(new CustomUserDrawerAdapter(this, getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before the choice runs, so it isn't left open behind a
                // dialog or a new screen.
                drawerLayout.closeDrawers();
                openDrawerItem(position);
            }
        });

        userViewModel viewModel = ViewModelProviders.of(this).get(userViewModel.class);
        viewModel.setViewListener(this, this, this);
        // The stored token and this build's version code go with the request; the result comes
        // back through onFetchSuccess or onFetchFail.
        viewModel.fetchUser(sharedpreferences.getuserinfo(this).getToken(), 2, versionCode(this));
    }

    View.OnClickListener tabListener(final Fragment fragment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the current fragment and shows the chosen one in one transaction. Tapping
                // the tab that is already active hides and re-shows the same fragment.
                getSupportFragmentManager().beginTransaction().hide(active).show(fragment).commit();
                active = fragment;
            }
        };
    }

    /** The rows of R.array.drawer_items, in order. */
    void openDrawerItem(int position) {
        // Positions outside 0 to 5 match no case and do nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, AddressesActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, CreditcardActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, PromoCodeActivity.class));
                break;
            case 3:
                // The calendar dialog's callback is empty, so a choice made in it has no effect
                // here.
                CalendarDialog calendarDialog = new CalendarDialog(this, R.style.MY_DIALOG, new OnButtonSelected() {
                    @Override
                    public void onbuttonChoose(String choice) {
                    }
                });
                calendarDialog.setContentView(R.layout.activity_calendar);
                calendarDialog.show();
                break;
            case 4:
                ChangeLanguageDialog languageDialog = new ChangeLanguageDialog(this, R.style.MY_DIALOG, new OnButtonSelected() {
                    @Override
                    public void onbuttonChoose(String language) {
                        // The language is saved first so that attachBaseContext reads it on
                        // recreate. recreate() then rebuilds the screen, and onCreate finds the
                        // fragments again by tag.
                        SPUtils.setLocalLanguageType(MainActivity.this, language);
                        LanguageUtil.changeLanguageType(MainActivity.this, new Locale(language));
                        recreate();
                    }
                });
                languageDialog.setContentView(R.layout.dialog_change_language);
                languageDialog.show();
                break;
            case 5:
                LogoutDialog logoutDialog = new LogoutDialog(this, R.style.MY_DIALOG, new OnButtonSelected() {
                    @Override
                    public void onbuttonChoose(String choice) {
                        // The stored user is logged out before TutorialActivity is started through
                        // constants.startactivity.
                        sharedpreferences.logoutuser(MainActivity.this);
                        constants.startactivity(MainActivity.this, TutorialActivity.class);
                    }
                });
                logoutDialog.setContentView(R.layout.dialog_logout);
                logoutDialog.show();
                break;
        }
    }

    @Override
    public void onFetchSuccess(UsefInfo userdata) {
        // The fresh profile replaces the stored user info that other screens read their token
        // from.
        sharedpreferences.saveuserinfo(this, userdata);
    }

    @Override
    public void onFetchFail(String errormsg) {
        constants.showerrorDialog(this, errormsg);
    }
}
