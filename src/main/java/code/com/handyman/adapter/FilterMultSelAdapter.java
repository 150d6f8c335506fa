/*
 * Shows filters as checkbox rows and keeps a selection list in step with each FilterInfo's checked
 * flag. Each bind restores the box from the flag and adds checked filters to the selection.
 * Toggling a box, directly or by tapping the row, updates the flag and the selection. It then
 * hands the selection list to the OnselectedFilter listener and refreshes the list so that rows
 * rebind from the flags.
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
import code.com.handyman.interfaces.OnselectedFilter;
import code.com.handyman.model.FilterInfo;

import java.util.ArrayList;

public class FilterMultSelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    ArrayList<FilterInfo> filters;
    /**
     * Selection list without duplicates by FilterInfo equality; the same list object goes to the
     * listener on each change, so the listener sees later updates through it.
     */
    private ArrayList<FilterInfo> filterInfos_selected = new ArrayList<>();
    OnselectedFilter filterListener;

    public FilterMultSelAdapter(Context cxt, ArrayList<FilterInfo> filters,
                                OnselectedFilter filterListener) {
        this.context = cxt;
        this.filters = filters;
        this.filterListener = filterListener;
    }


    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the filter's name rather than the FilterInfo.
        return filters.get(position).getName();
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
            convertView = inflater.inflate(R.layout.singlerow_subservices_selection, parent, false);
        LinearLayout lLayout = (LinearLayout) convertView.findViewById(R.id.l_layout);

        final TextView subservicetext = (TextView) convertView.findViewById(R.id.tvsubservice);
        // The card and delete icons of the shared row layout are hidden for filters.
        ImageView imageview = (ImageView) convertView.findViewById(R.id.iv_card);
        imageview.setVisibility(View.GONE);
        final ImageView moreinfates = (ImageView) convertView.findViewById(R.id.iv_info);
        final ImageView deletebtn = (ImageView) convertView.findViewById(R.id.iv_delete);
        deletebtn.setVisibility(View.GONE);
        final CheckBox singleservice = (CheckBox) convertView.findViewById(R.id.checkboxid);

        subservicetext.setText(filters.get(position).getName());

        // The recycled view's listener, bound to another position, must not run on restoring.
        singleservice.setOnCheckedChangeListener(null);
        if (filters.get(position).isChecked()) {
            Log.d("FilterMult", "isChecked" + filters.get(position).getName());
            singleservice.setChecked(true);
            // Binding also seeds the selection, so a filter that was checked before this adapter
            // existed joins the selection once its row is shown.
            if (!filterInfos_selected.contains(filters.get(position))) {

                filterInfos_selected.add(filters.get(position));

            }
        } else {
            Log.d("FilterMult", "unchecked" + filters.get(position).getName());
            singleservice.setChecked(false);
        }
        lLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each tap flips this row's own box.
                singleservice.setChecked(!singleservice.isChecked());
            }
        });
        // Attached only after the state is restored, so the bind itself does not report a change.
        singleservice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    if (!filterInfos_selected.contains(filters.get(position))) {

                        filterInfos_selected.add(filters.get(position));

                    }

                    filters.get(position).setChecked(true);
                } else {
                    // Removal uses the same equality check as contains, so the matching entry is
                    // removed.
                    if (filterInfos_selected.contains(filters.get(position))) {

                        filterInfos_selected.remove(filters.get(position));

                    }
                    filters.get(position).setChecked(false);

                }
                Log.d("items_selected", "" + filterInfos_selected.toString() + "not selected " + filters.size());
                // The listener receives the whole current selection, not just the filter that
                // changed.
                filterListener.getselectedfilters(filterInfos_selected);
                // Rebinding detaches each row's listener before setting its state, so this refresh
                // does not trigger callbacks again.
                notifyDataSetChanged();


            }
        });

        return convertView;
    }
}
