/*
 * Backs a sub-service list where at most one entry is chosen. Each row shows the Arabic or English
 * name and description according to the layout direction. Ticking a box replaces the contents of
 * the shared selectedIds list with that item's id, and unticking removes it. Each change passes
 * the list to the Onsubserviceselected listener. Unlike the multi-select adapter, this one never
 * writes isChecked back to the items.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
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

public class SubServicesmSingSelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<dropdown_items> items;
    Onsubserviceselected selectionListener;
    ArrayList<String> selectedIds;
    private int selectedPosition = -1;// no selection by default

    public SubServicesmSingSelAdapter(Context context, ArrayList<dropdown_items> items, ArrayList<String> selected, Onsubserviceselected listener) {
        this.context = context;
        this.items = items;
        selectionListener = listener;
        selectedIds = selected;
    }

    /**
     * Reads the layout direction from the current configuration, which exists from API 17
     * (JELLY_BEAN_MR1) onward. Older devices, or a lookup that throws, are treated as
     * left-to-right.
     */
    public static boolean isRTL(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Configuration config = context.getResources().getConfiguration();
                int dir = config.getLayoutDirection();
                if (dir == View.LAYOUT_DIRECTION_RTL) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position).getName_en();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.singlerow_subservices_selection, parent, false);
        LinearLayout llMain = (LinearLayout) convertView.findViewById(R.id.l_layout);
        TextView tvsubservice = (TextView) convertView.findViewById(R.id.tvsubservice);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkboxid);
        ImageView ivcard = (ImageView) convertView.findViewById(R.id.iv_card);
        ivcard.setVisibility(View.GONE);
        // Under RTL the Arabic name is shown, and otherwise the English one.
        tvsubservice.setText(isRTL(context) ? items.get(position).getName_ar() : items.get(position).getName_en());
        ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.GONE);
        ImageView ivInfo = (ImageView) convertView.findViewById(R.id.iv_info);
        // Only a null description hides the info icon, so an empty string still shows it.
        if (items.get(position).getDescription() == null){
            ivInfo.setVisibility(View.GONE);
        } else {
            ivInfo.setVisibility(View.VISIBLE);
        }
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text uses the same direction check, picking the Arabic description
                // under RTL.
                constants.showerrorDialog(context, isRTL(context) ? items.get(position).getDescription_ar() : items.get(position).getDescription());
            }
        });
        // Detaching first keeps the setChecked below, run on a recycled row, from firing the
        // listener of the previous position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(items.get(position).isChecked());
        Log.d("dropdown_items-selected", "" + selectedIds.toString());
        llMain.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // A tap checks an unchecked row and unchecks a checked one.
                if (!checkBox.isChecked())
                {
                    checkBox.setChecked(true);
                } else
                {
                    checkBox.setChecked(false);
                }
            }
        });
        // checkbox listener
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Here isChecked() equals b. Ticking clears the list first, so it ends up holding
                // exactly one id; for example ["7"] becomes ["9"] when the row with id 9 is
                // ticked.
                if (checkBox.isChecked()) {
                    selectedIds.clear();
                    selectedPosition = position;
                    selectedIds.add(items.get(selectedPosition).getId());
                    Log.d("dropdown_items_selected", "" + selectedIds.toString());
                } else {
                    selectedPosition = -1;
                    // Unticking removes only this row's id, and if a later tick has already
                    // replaced it, the list is left unchanged.
                    selectedIds.remove(items.get(position).getId());
                    Log.d("dropdown_items_selected", "" + selectedIds.toString());
                }

                // The listener receives the live list after each tick or untick.
                selectionListener.getselectedSubservice(selectedIds);
            }
        });

        return convertView;
    }
}
