/*
 * Lets the user choose addresses, cards and services as filters, then sends the chosen ids to
 * FilterResultActivity. Each of the three layouts opens a FilterFieldDialog over a FilterInfo
 * list. Addresses and cards are rebuilt from sharedpreferences on every click, while services come
 * from the launching intent. Each dialog's callback replaces the matching selection list and
 * rewrites its hint text. The filter button reads all three selection lists as they stand, turns
 * each into ids and starts the result screen. Selections live only in these fields and are not
 * saved in the instance state bundle.
 */
package code.com.handyman.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.dialogs.FilterFieldDialog;
import code.com.handyman.interfaces.OnselectedFilter;
import code.com.handyman.model.FilterInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import java.util.ArrayList;

public class FilterActivity extends AppCompatActivity {

    LinearLayout addressLayout,cardsLayout,servicesLayout;
    TextView addressHintView,creditHintView,serviceHintView;
    /**
     * The three selected lists start empty and each stays empty until its dialog calls back. An
     * empty list is still sent as an empty id list, and FilterResultActivity leaves that key out
     * of its request.
     */
    ArrayList<FilterInfo> selectedAddresses,servicesFromIntent,selectedCards,selectedServices;
    Button filterButton;

    /**
     * The lists are created here so the filter button works before any dialog has been used. It
     * also means servicesFromIntent is an empty list, not null, when the intent has no extras, so
     * the size check in the services click handler can run.
     */
    public FilterActivity() {
        selectedAddresses = new ArrayList<>();
        servicesFromIntent = new ArrayList<>();
        selectedCards = new ArrayList<>();
        selectedServices = new ArrayList<>();
    }

    /**
     * Maps each FilterInfo to its getId value, keeping order and duplicates. For example, two
     * items with ids "a" and "b" give ["a", "b"], and an empty list gives an empty list.
     */
    private ArrayList<String> getIds(ArrayList<FilterInfo> list){
        ArrayList<String> ids = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            ids.add(list.get(i).getId());
        }
        return ids;
    }

    /**
     * Builds a new FilterInfo for each stored address from its id, nickname and isChecked value.
     * Every pass calls sharedpreferences.getaddresses again and reads index i, so the loop relies
     * on those calls returning lists of the same size and order.
     */
    private ArrayList<FilterInfo> getaddresses() {

        ArrayList<FilterInfo> addresses = new ArrayList<>();
        for (int i = 0; i < sharedpreferences.getaddresses(this).size(); i++) {
            addresses.add(new FilterInfo(sharedpreferences.getaddresses(this).get(i).getId(),
                    sharedpreferences.getaddresses(this).get(i).getNickname(),
                    sharedpreferences.getaddresses(this).get(i).isChecked()));
        }
        return addresses;
    }

    /**
     * Works like getaddresses, but uses the card's get_id, its getLastfour value as the name and
     * isDefaUlt in the third position. It also calls sharedpreferences.getcreditscards again on
     * every pass.
     */
    private ArrayList<FilterInfo> getcreditscards() {

        ArrayList<FilterInfo> creditscards = new ArrayList<>();
        for (int i = 0; i < sharedpreferences.getcreditscards(this).size(); i++) {
            creditscards.add(new FilterInfo(sharedpreferences.getcreditscards(this).get(i).get_id(),
                    sharedpreferences.getcreditscards(this).get(i).getLastfour(),
                    sharedpreferences.getcreditscards(this).get(i).isDefaUlt()));
        }
        return creditscards;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored language type before the activity uses it, so the
        // layouts inflated in onCreate get resources for that language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        addressHintView = findViewById(R.id.tvhintaddress);
        creditHintView = findViewById(R.id.tvhintcredit);
        serviceHintView = findViewById(R.id.tvhintservice);

        addressLayout = findViewById(R.id.linearAddress);
        cardsLayout = findViewById(R.id.linearcards);
        servicesLayout = findViewById(R.id.linearservices);

        filterButton = findViewById(R.id.btfilter);

        // A caller that passes any extras must also pass a "services" bundle holding the list
        // under "ARRAYLIST". The chained call reads that bundle directly.
        if(getIntent().getExtras()!=null){
            servicesFromIntent = (ArrayList<FilterInfo>) getIntent().getBundleExtra("services").getSerializable("ARRAYLIST");
        }

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens only when at least one address is stored. With none, a click
                // does nothing and shows no message, unlike the services handler.
                if (sharedpreferences.getaddresses(FilterActivity.this).size() > 0) {
                    Dialog dialog = new FilterFieldDialog(FilterActivity.this, R.style.AppTheme, getaddresses(),
                            new OnselectedFilter() {
                                @Override
                                public void getselectedfilters(ArrayList<FilterInfo> list) {

                                    // Clearing first makes each confirmation replace the earlier
                                    // choice instead of adding to it. The contains check below
                                    // then only drops repeats inside this one callback list, as
                                    // FilterInfo.equals judges them.
                                    selectedAddresses.clear();


                                    Log.d("lv_subservices", "FilterActivity-First " + list.size());


                                    // The hint is rebuilt from scratch, and an empty callback list
                                    // leaves it blank. Names are joined with "," and no space, so
                                    // "Home" and "Work" show as "Home,Work".
                                    addressHintView.setText("");

                                    for (int i = 0; i < list.size(); i++) {



                                        if (!selectedAddresses.contains(list.get(i)))
                                            selectedAddresses.add(list.get(i));

                                        Log.d("lv_subservices", "inside" + list.size() + " -- selected " + selectedAddresses.size());


                                        if (i == list.size() - 1) {
                                            addressHintView.append(list.get(i).getName());
                                        } else {
                                            addressHintView.append(list.get(i).getName() + ",");
                                        }






                                    }

                                    Log.d("lv_subservices", "FilterActivity-last " + list.size());


                                }
                            });

                    // A dialog's window features must be requested before its content is set, so
                    // this order of calls cannot be swapped.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_subservices_selection);
                    dialog.show();
                }
            }
        });


        cardsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as addresses, but over stored cards. With no stored cards, a click
                // does nothing.
                if (sharedpreferences.getcreditscards(FilterActivity.this).size() > 0) {
                    Dialog dialog = new FilterFieldDialog(FilterActivity.this, R.style.AppTheme, getcreditscards(),
                            new OnselectedFilter() {
                                @Override
                                public void getselectedfilters(ArrayList<FilterInfo> list) {


                                    // Clearing first makes a new confirmation replace the earlier
                                    // card choice.
                                    selectedCards.clear();


                                    Log.d("lv_subservices", "FilterActivity-First " + list.size());


                                    creditHintView.setText("");

                                    for (int i = 0; i < list.size(); i++) {



                                        if (!selectedCards.contains(list.get(i)))
                                            selectedCards.add(list.get(i));

                                        Log.d("lv_subservices", "inside" + list.size() + " -- selected " + selectedCards.size());


                                        if (i == list.size() - 1) {
                                            creditHintView.append(list.get(i).getName());
                                        } else {
                                            creditHintView.append(list.get(i).getName() + ",");
                                        }






                                    }

                                    Log.d("lv_subservices", "FilterActivity-last " + list.size());
                                }
                            });

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_subservices_selection);
                    dialog.show();
                }
            }
        });

        servicesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog lists the services passed in through the intent.
                if (servicesFromIntent.size() > 0) {
                    // Unlike addresses and cards, this list is not rebuilt from storage. The same
                    // servicesFromIntent instance is handed to every dialog opened here.
                    Dialog dialog = new FilterFieldDialog(FilterActivity.this, R.style.AppTheme,servicesFromIntent,
                            new OnselectedFilter() {
                                @Override
                                public void getselectedfilters(ArrayList<FilterInfo> list) {

                                    selectedServices.clear();


                                    Log.d("lv_subservices", "FilterActivity-First " + list.size());


                                    serviceHintView.setText("");

                                    for (int i = 0; i < list.size(); i++) {



                                        if (!selectedServices.contains(list.get(i)))
                                            selectedServices.add(list.get(i));

                                        Log.d("lv_subservices", "inside" + list.size() + " -- selected " + selectedServices.size());


                                        if (i == list.size() - 1) {
                                            serviceHintView.append(list.get(i).getName());
                                        } else {
                                            // Service names are joined with ", " including a
                                            // space, so "Plumbing" and "Paint" show as "Plumbing,
                                            // Paint".
                                            serviceHintView.append(list.get(i).getName() + ", ");
                                        }


                                    }

                                    Log.d("lv_subservices", "FilterActivity-last " + list.size());
                                }
                            });

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_subservices_selection);
                    dialog.show();
                }else{
                    // The services handler is the only one of the three that tells the user why no
                    // dialog opened.
                    Toast.makeText(FilterActivity.this,"you dont have any services yet",Toast.LENGTH_LONG).show();
                }
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("btfilter","btfilter"+selectedAddresses.toString() +" Cards "+selectedCards.toString() + " services" +selectedServices.toString());

                Intent intent = new Intent(FilterActivity.this,FilterResultActivity.class);
                // The extras are always put, even when a list is empty, so the result screen
                // always finds all three keys.
                intent.putStringArrayListExtra("addresses",getIds(selectedAddresses));
                intent.putStringArrayListExtra("credits",getIds(selectedCards));
                intent.putStringArrayListExtra("services",getIds(selectedServices));
                // If a FilterResultActivity already sits in the task, the activities above it are
                // cleared instead of another result screen being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

    }



}
