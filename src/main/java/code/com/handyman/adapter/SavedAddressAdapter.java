/*
 * Lists saved addresses as rows with a checkbox and reports an address when its box is checked.
 * getView draws each row's nickname and check state from its AddressInfo. A tap on the row toggles
 * the box, and a change to checked sends the address's id, a one-line label and its coordinates to
 * the listener.
 */
package code.com.handyman.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.interfaces.OnAddressSelected;
import code.com.handyman.model.AddressInfo;

import java.util.ArrayList;

public class SavedAddressAdapter extends BaseAdapter {
    ArrayList<AddressInfo> addresses;
    Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    OnAddressSelected listener;

    public SavedAddressAdapter(ArrayList<AddressInfo> addresses, Context context, OnAddressSelected listener) {
        this.addresses = addresses;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the nickname and details joined with no separator, not the AddressInfo itself.
        return addresses.get(position).getNickname() + addresses.get(position).getDetails();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.saved_addresses_singlerow, parent, false);

        final LinearLayout l_layout = (LinearLayout) convertView.findViewById(R.id.l_layout);
        final TextView name = (TextView) convertView.findViewById(R.id.tvtitle);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkboxid);
        name.setText(addresses.get(position).getNickname());

        l_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        // Clearing the old listener first keeps setChecked on a recycled row from firing the
        // previous row's listener and reporting an address the user did not pick.
        checkBox.setOnCheckedChangeListener(null);

        // The box is set from isChecked on every bind. A tap does not write back to the
        // AddressInfo, so a rebound row shows the model's value again.
        checkBox.setChecked(addresses.get(position).isChecked());


            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a change to checked notifies; unchecking does nothing. The label is
                // nickname, street and building joined by single spaces, and longitude is passed
                // before latitude.
                if (b)
                    listener.getaddresscoordinates(addresses.get(position).getId(), addresses.get(position).getNickname() + " " + addresses.get(position).getStreet() + " " + addresses.get(position).getBuilding(),addresses.get(position).getLongitude(),addresses.get(position).getLatitude());
                }
        });
        return convertView;
    }
}
