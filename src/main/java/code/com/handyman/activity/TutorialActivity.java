/*
 * Shows three tutorial pages in a ViewPager and moves on to AuthinticationActivity when the start
 * button is pressed. Each page pairs a drawable with its caption string, and the adapter shows
 * them in the order they are added.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

import code.com.handyman.R;
import code.com.handyman.adapter.CustomPagerAdapter;
import code.com.handyman.model.tutorialImageinfo;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

/**
 * Pages through the tutorial, then leads to the phone sign-in screen.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Pages appear in the order they are added: services, order, follow.
        ArrayList<tutorialImageinfo> pages = new ArrayList<>();
        pages.add(new tutorialImageinfo(R.drawable.tutorial_services, getString(R.string.tutorial_services)));
        pages.add(new tutorialImageinfo(R.drawable.tutorial_order, getString(R.string.tutorial_order)));
        pages.add(new tutorialImageinfo(R.drawable.tutorial_follow, getString(R.string.tutorial_follow)));
        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(new CustomPagerAdapter(this, pages));
        findViewById(R.id.btstart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity isn't finished, so Back from the sign-in screen returns to the
                // tutorial.
                startActivity(new Intent(TutorialActivity.this, AuthinticationActivity.class));
            }
        });
    }
}
