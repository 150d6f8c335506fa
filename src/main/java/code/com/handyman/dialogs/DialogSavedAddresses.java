/*
 * Full-screen picker over the addresses stored in shared preferences. Tapping an address in the
 * adapter records its id, nickname and coordinates and checks only that row. Confirming sends one
 * "latitude=longitude=id=nickname" string to the OnselectedLocation listener. An empty stored list
 * shows an empty-state text, and confirming with an empty or null list closes without calling the
 * listener.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.adapter.SavedAddressAdapter;
import code.com.handyman.interfaces.OnAddressSelected;
import code.com.handyman.interfaces.OnselectedLocation;
import code.com.handyman.model.AddressInfo;
import code.com.handyman.sharedpref.sharedpreferences;

import java.util.ArrayList;

public class DialogSavedAddresses extends Dialog {
    SavedAddressAdapter adapter;
    OnselectedLocation listener ;
    /**
     * Loaded in a field initializer. That runs after the Dialog constructor's super call, so
     * getContext() is already available here. The list is read once per dialog instance.
     */
    ArrayList<AddressInfo> addresses = sharedpreferences.getaddresses(getContext());
    String addressId;
    /**
     * These stay null until an address with non-empty coordinates is tapped. Confirm checks
     * latitude and longitude to decide whether to use the first stored address instead.
     */
    String longitude;
    String latitude;
    String nickname;

    public DialogSavedAddresses(Context context, int themeResId,OnselectedLocation listener) {
        super(context, themeResId);
        this.listener=listener;
    }

    /**
     * Checks the row whose id equals id and unchecks every other row, then redraws the list. With
     * unique ids, at most one row stays checked. A null or empty list does nothing.
     */
    void markSelectedAddress(String id){
        if (addresses!=null && addresses.size()>0){
            for (int i=0;i<addresses.size();i++){
                if (!addresses.get(i).getId().equals(id)){
                    addresses.get(i).setChecked(false);
                }else {
                    addresses.get(i).setChecked(true);
                }
            }
            adapter.notifyDataSetChanged();
            Log.d("savedadd",id+" "+addresses.toString());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView addressesList = (ListView) findViewById(R.id.lv_savedaddresses);
        Button confirmButton = (Button) findViewById(R.id.btconfirm);
        TextView error_text = (TextView) findViewById(R.id.tvempty);
        // Only an empty, non-null list shows the text. A null list leaves it hidden.
        if(addresses!=null && addresses.size()==0){
            error_text.setVisibility(View.VISIBLE);
        }
        adapter = new SavedAddressAdapter(addresses, getContext(), new OnAddressSelected() {
            @Override
            public void getaddresscoordinates(String id, String nickname, String longitude, String latitude) {
                // An address with an empty longitude or latitude is ignored: no field is stored
                // and the check marks do not move.
                if (!longitude.equals("") && !latitude.equals("")) {
                    addressId = id;
                    DialogSavedAddresses.this.nickname=nickname;
                    DialogSavedAddresses.this.latitude = latitude;
                    DialogSavedAddresses.this.longitude = longitude;
                    markSelectedAddress(id);
                }
            }
        });
        addressesList.setAdapter(adapter);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addresses!=null && addresses.size()>0){
                    // Passed on as "latitude=longitude=id=nickname"; falls back to the first saved address
                    if (latitude!=null && longitude!=null){
                        // The id and nickname sent here come from the same tap as the coordinates,
                        // because all four are stored together.
                        listener.getcoordinate(latitude+"="+longitude+"="+addressId+"="+nickname);
                    } else  {
                       listener.getcoordinate(addresses.get(0).getLatitude()+"="+addresses.get(0).getLongitude()+"="+addresses.get(0).getId()+"="+addresses.get(0).getNickname());
                    }
                }
                dismiss();
            }
        });
    }
}
