/*
 * Full-screen dialog for picking several filters from a list. The caller's FilterInfo list is
 * shown through FilterMultSelAdapter, whose callback replaces selectedFilters with the adapter's
 * current picks, and the confirm button passes selectedFilters to the caller's OnselectedFilter
 * and closes. Because selectedFilters is seeded with the entries already checked when the dialog
 * is created, confirming without changes returns the earlier selection.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import code.com.handyman.R;
import code.com.handyman.adapter.FilterMultSelAdapter;
import code.com.handyman.interfaces.OnselectedFilter;
import code.com.handyman.model.FilterInfo;

import java.util.ArrayList;

public class FilterFieldDialog extends Dialog {
    /**
     * Starts empty; onCreate fills it from the checked filters and the adapter callback later
     * replaces or clears it.
     */
    ArrayList<FilterInfo> selectedFilters=new ArrayList<>();
    /**
     * The caller's own list object, which the adapter receives directly.
     */
    ArrayList<FilterInfo> filters;
    OnselectedFilter listener;
    ListView subServicesList;
    Button confirmButton;
    FilterMultSelAdapter adapter;
    public FilterFieldDialog(@NonNull Context context, @StyleRes int themeResId, ArrayList<FilterInfo> filters, OnselectedFilter listener) {
        super(context, themeResId);
        this.listener = listener;
        this.filters = filters;
    }
    private void resetFilters() {
        if (selectedFilters != null && selectedFilters.size() > 0) {
            for (int j = 0; j < filters.size(); j++) {
                for (int k = 0; k < selectedFilters.size(); k++) {
                    if (this.filters.get(j).getId().equals(selectedFilters.get(k).getId())) {
                        this.filters.get(j).setChecked(true);
                    } else {
                        this.filters.get(j).setChecked(false);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
    private void updateadapter() {
        for (int j = 0; j < filters.size(); j++) {
            if (this.filters.get(j).isChecked()) {
                this.filters.get(j).setChecked(true);
            } else {
                this.filters.get(j).setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        confirmButton=findViewById(R.id.btconfirm);
        subServicesList=findViewById(R.id.lv_subservices);
        // Seeds the selection from the flags the caller left checked, so reopening keeps earlier
        // picks.
        for (int j = 0; j < this.filters.size(); j++) {
            if (this.filters.get(j).isChecked()) {
                this.selectedFilters.add(this.filters.get(j));
            }
        }
        adapter=new FilterMultSelAdapter(getContext(), this.filters, new OnselectedFilter() {
            @Override
            public void getselectedfilters(ArrayList<FilterInfo> filters) {
                // A non-empty list replaces selectedFilters with a new list holding the adapter's
                // picks; an empty one clears it, so confirm then reports no filters.
                if (filters.size()!=0){
                    selectedFilters=new ArrayList<FilterInfo>();
                    Log.d("subServicesAdapter","+"+filters.size()+"---"+ selectedFilters.size());
                    if (!selectedFilters.contains(filters)){
                        selectedFilters.addAll(filters);
                    }
                    Log.d("subServicesAdapter","-"+filters.size()+"---"+ selectedFilters.size());
                }else {
                    selectedFilters.clear();
                }

            }
        });
        subServicesList.setAdapter(adapter);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("lv_subservices","after"+ selectedFilters.toString());
                // Hands the current selection to the caller before the dialog closes.
                listener.getselectedfilters(selectedFilters);
                dismiss();
            }
        });
    }


}
