/*
 * Backs an address spinner. Both the closed view and the drop-down rows show nickname, street,
 * building and apartment number joined by hyphens, in black text. Drop-down rows are new TextViews
 * on every call, while the closed view reuses an inflated row. The selection is reported to the
 * Onaddressclick listener while the closed view binds the currently selected position.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.interfaces.Onaddressclick;
import code.com.handyman.model.AddressInfo;

import java.util.ArrayList;

public class Dynamicelayout_AddresseAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Backing list shared with the caller and indexed directly by position.
     */
    ArrayList<AddressInfo> addresses;
    Context context;
    Onaddressclick addressClickListener;
    private LayoutInflater inflater;


    public Dynamicelayout_AddresseAdapter(ArrayList<AddressInfo> addresses, Context cxt, Onaddressclick addressClickListener) {
        this.addresses = addresses;
        this.context = cxt;
        this.addressClickListener = addressClickListener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each drop-down row is a new view; padding is in pixels and
        // the text size is in scaled pixels.
        final TextView view = new TextView(context);
        view.setPadding(16, 16, 16, 16);
        view.setTextSize(18);
        view.setGravity(Gravity.LEFT);
        // Example: nickname Home, street Main, building B, apartment 4 gives "Home-Main-B-4"; an
        // empty field leaves two hyphens next to each other.
        view.setText(addresses.get(position).getNickname() + "-"+addresses.get(position).getStreet() + "-" + addresses.get(position).getBuilding() +
                "-" + addresses.get(position).getApartmentNumber());
        view.setTextColor(Color.parseColor("#000000"));
        return view;
    }

    @Override
    public Object getItem(int position) {
        // Returns the address id rather than the record.
        return addresses.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.textview_singlerow, parent, false);

        TextView tvaddress = (TextView) convertView.findViewById(R.id.tvaddress);
        // Size 16 here versus 18 in the drop-down keeps the closed view smaller than the list
        // rows.
        tvaddress.setGravity(Gravity.LEFT);
        tvaddress.setTextSize(16);
        tvaddress.setText(addresses.get(position).getNickname() + "-"+addresses.get(position).getStreet() + "-" + addresses.get(position).getBuilding() +
                "-" + addresses.get(position).getApartmentNumber());

        // Only the closed view of the selected entry reports it; a spinner measuring its width
        // binds other positions too, in another parent. The listener receives the id, the joined
        // label and the position.
        if (parent instanceof AdapterView && ((AdapterView<?>) parent).getSelectedItemPosition() == position) {
            addressClickListener.getaddressfields(addresses.get(position).getId(),addresses.get(position).getNickname() + "-" +addresses.get(position).getStreet() + "-" + addresses.get(position).getBuilding() +
                    "-" + addresses.get(position).getApartmentNumber(), position);
        }
        tvaddress.setTextColor(Color.parseColor("#000000"));


        return convertView;
    }
}
