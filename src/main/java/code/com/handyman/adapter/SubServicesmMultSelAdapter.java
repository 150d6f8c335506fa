/*
 * Backs a checkbox list of sub-services where any number of entries can be picked. getView binds
 * each row from its dropdown_items entry. Ticking a box updates that item's checked flag and the
 * selectedIds list, which is the same list object the caller passed in. After every change the
 * whole list goes to the Onsubserviceselected listener, so the caller can read the selection from
 * that callback or from its own list.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.interfaces.Onsubserviceselected;
import code.com.handyman.model.dropdown_items;
import code.com.handyman.util.constants;

import java.util.ArrayList;

public class SubServicesmMultSelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<dropdown_items> items;
    Onsubserviceselected selectionListener;
    /**
     * Holds the caller's own list, not a copy, and ids are added and removed here in place.
     */
    ArrayList<String> selectedIds;

    public SubServicesmMultSelAdapter(Context context, ArrayList<dropdown_items> items, ArrayList<String> selected, Onsubserviceselected listener) {
        this.context = context;
        this.items = items;
        selectionListener = listener;
        selectedIds = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the English name rather than the model, so callers of getItem get a String.
        return items.get(position).getName_en();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up on first use and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.singlerow_subservices_selection, parent, false);
        LinearLayout llMain = (LinearLayout) convertView.findViewById(R.id.l_layout);
        TextView tvsubservice = (TextView) convertView.findViewById(R.id.tvsubservice);
        ImageView iv_card = (ImageView) convertView.findViewById(R.id.iv_card);
        ImageView iv_info = (ImageView) convertView.findViewById(R.id.iv_info);
        ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.GONE);
        iv_card.setVisibility(View.GONE);
        iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constants.showerrorDialog(context, (items.get(position).getDescription()));

            }
        });
        // An empty description hides the info icon with INVISIBLE, which keeps its space in the
        // row.
        if (items.get(position).getDescription().equals(""))
            iv_info.setVisibility(View.INVISIBLE);
        else
            iv_info.setVisibility(View.VISIBLE);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkboxid);
        tvsubservice.setText(items.get(position).getName_en());
        // Detaching first matters because a recycled view still carries the listener from its
        // previous position, and the setChecked below would otherwise fire it and change that
        // other item's flag and selectedIds.
        checkBox.setOnCheckedChangeListener(null);
        // The box shows the model's isChecked flag, which ticking keeps up to date.
        checkBox.setChecked(items.get(position).isChecked());
        Log.d("dropdown_items-selected", "" + selectedIds.toString());
        llMain.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // A tap anywhere on the row toggles the box, which then runs the checked-change
                // listener below, so row taps and box taps follow the same path.
                if (!checkBox.isChecked())
                {
                    checkBox.setChecked(true);
                } else
                {
                    checkBox.setChecked(false);
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Runs only on a real change of state, because setChecked with the current value
                // does not notify.
                items.get(position).setChecked(b);
                if (b) {
                    selectedIds.add(items.get(position).getId());
                    Log.d("dropdown_items_selected", "" + selectedIds.toString());
                } else {
                    // remove(Object) drops the first matching id string, and an id that is not in
                    // the list leaves it unchanged.
                    selectedIds.remove(items.get(position).getId());
                    Log.d("dropdown_items_selected", "" + selectedIds.toString());
                }
                // The listener receives the live list, not a snapshot.
                selectionListener.getselectedSubservice(selectedIds);
            }
        });
        return convertView;
    }


}
