/*
 * Binds a list of AddressInfo records to list rows, each showing a capitalized nickname and a
 * multi-line address summary. Tapping either delete control passes that record's id to the
 * OnDeletedObject listener. Tapping the summary serializes the record with Gson and opens
 * EditAddressActivity with it. The list is held by reference, so records are looked up by position
 * when a click happens, not when the row is bound.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.activity.EditAddressActivity;
import code.com.handyman.interfaces.OnDeletedObject;
import code.com.handyman.interfaces.Onaddressclick;
import code.com.handyman.model.AddressInfo;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class AddressAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; getCount, getView and every click handler index into it
     * directly.
     */
    ArrayList<AddressInfo> addresses;
    Context context;
    Onaddressclick addressClickListener;
    private LayoutInflater inflater;
    OnDeletedObject deleteListener;

    public AddressAdapter(ArrayList<AddressInfo> addresses, Context cxt, Onaddressclick addressClickListener, OnDeletedObject deleteListener) {
        this.addresses = addresses;
        this.context = cxt;
        this.addressClickListener = addressClickListener;
        this.deleteListener = deleteListener;
    }

    /**
     * Sends the record at position to the edit screen as JSON under the "addressinfo" extra;
     * position must still be valid in addresses when the tap arrives.
     */
    private void editaddress(Context cxt, View v, int position) {

        Gson gson = new Gson();
        Log.e("testingpasre", addresses.toString());
        Intent i = new Intent(cxt, EditAddressActivity.class);
        i.putExtra("addressinfo", gson.toJson(addresses.get(position)));
        cxt.startActivity(i);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record's id rather than the AddressInfo itself, so getItem callers receive
        // an id.
        return addresses.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on the first bind and reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is, so every field below is reset on each bind.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.singlerow_addressctivity, parent, false);

        RelativeLayout deletebtn = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
        ImageView delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        ImageView edittbtn = (ImageView) convertView.findViewById(R.id.iv_edit);

        // The delete container and its icon report the same id, so a tap on either one deletes the
        // record.
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.deletaddress(addresses.get(position).getId());
                Log.d("addressid", "" + addresses.get(position).getId());
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.deletaddress(addresses.get(position).getId());
                Log.d("addressid", "" + addresses.get(position).getId());
            }
        });
        TextView tvaddressname = (TextView) convertView.findViewById(R.id.tvnickname);


        tvaddressname.setText(StringUtils.capitalize(addresses.get(position).getNickname()));
        TextView tvaddressline3 = (TextView) convertView.findViewById(R.id.tvaddressinfo);


        // Each non-empty part ends with a newline except the city, which comes last. Example:
        // street "main", building "", floor "3", city "cairo" gives "Main <street label>\n<Floor
        // label> # 3\nCairo".
        String streetaddresses = "", bldgs = "", floorvals = "", cityval = "", sepearator = "\n";


        // A part is skipped only when it equals the empty string; a null field throws here, and a
        // blank one still adds a line.
        if (!addresses.get(position).getStreet().equals("")) {
            streetaddresses = StringUtils.capitalize(addresses.get(position).getStreet()) + " " + context.getString(R.string.steetaddress) + sepearator;
        }

        if (!addresses.get(position).getBuilding().equals("")) {
            bldgs = StringUtils.capitalize(addresses.get(position).getBuilding()) + " " + context.getString(R.string.bldgname) + sepearator;
        }

        if (!addresses.get(position).getFloor().equals("")) {
            // The label comes before the number, so capitalize acts on the label's first letter
            // and leaves the floor value unchanged.
            floorvals = context.getString(R.string.floornumber) + " # " + addresses.get(position).getFloor();
            floorvals = StringUtils.capitalize(floorvals) + sepearator;
        }

        if (!addresses.get(position).getCity().equals("")) {
            cityval = StringUtils.capitalize(addresses.get(position).getCity());
        }

        String addressinfo = streetaddresses + bldgs + floorvals + cityval;
        tvaddressline3.setText(addressinfo);
        // Only the address summary opens the editor; the nickname row has no click handler.
        tvaddressline3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editaddress(context, v, position);
            }
        });

        return convertView;
    }
}
