/*
 * Single-choice version of the subservice picker. It marks the items whose ids are in selectedIds,
 * sizes the list through a helper that needs the hosting Activity, and builds an adapter whose
 * callback replaces selectedIds and re-syncs every item's check. Confirm re-syncs once more,
 * reports selectedIds to the listener and dismisses.
 */
package code.com.handyman.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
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
import code.com.handyman.adapter.SubServicesmSingSelAdapter;
import code.com.handyman.interfaces.Onsubserviceselected;
import code.com.handyman.model.dropdown_items;
import code.com.handyman.util.conversion;

import java.util.ArrayList;

public class SubservicesSingSelDialog extends Dialog {
    ListView listView;
    Button confirmButton;
    ArrayList<String> selectedIds;
    ArrayList<dropdown_items> items;
    Onsubserviceselected listener;
    SubServicesmSingSelAdapter adapter;

    public SubservicesSingSelDialog(@NonNull Context context, @StyleRes int themeResId, ArrayList<dropdown_items> items, ArrayList<String> selectedIds, Onsubserviceselected listener) {
        super(context, themeResId);
        this.listener = listener;
        this.items = items;
        this.selectedIds = selectedIds;
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity is found; it returns null
     * for a null context or a chain without one.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    /**
     * For each selected id, sets every item's check to whether its id matches that id, so the last
     * id wins. With ids [a, b] and items a, b, the first pass leaves a checked and the second
     * leaves only b. An empty list changes nothing.
     */
    private void updateadapter() {
        for (int s = 0; s < selectedIds.size(); s++) {
            for (int i = 0; i < items.size(); i++) {
                if (!selectedIds.get(s).equals(items.get(i).getId())) {
                    Log.d("equal", selectedIds.get(s) + "==" + items.get(i).getId());
                    items.get(i).setChecked(false);
                } else {
                    items.get(i).setChecked(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        confirmButton = (Button) findViewById(R.id.btconfirm);
        listView = (ListView) findViewById(R.id.lv_subservices);
        // The Activity is found by unwrapping the dialog's context, because the context may be a
        // wrapper.
        conversion.setLayoutHeightListviewsingle(scanForActivity(getContext()), listView);
        Log.d("lv_subservices", "before" + selectedIds.toString());
        for (int s = 0; s < selectedIds.size(); s++) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedIds.get(s).equals(items.get(i).getId())) {
                    Log.d("equal", selectedIds.get(s) + "==" + items.get(i).getId());
                    items.get(i).setChecked(true);
                }
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                Log.d("dropdown_items-true", items.get(i).getId() + "");
            }
        }
        // An empty id list is ignored, but the re-sync still runs against the previous selection.
        adapter = new SubServicesmSingSelAdapter(getContext(), items, selectedIds, new Onsubserviceselected() {
            @Override
            public void getselectedSubservice(ArrayList<String> ids) {
                if (ids.size() != 0) {
                    selectedIds = ids;
                }
                updateadapter();
                Log.d("servicesmSingSelAdapter", "ids" + ids + "---" + selectedIds);
            }
        });
        listView.setAdapter(adapter);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("lv_subservices", "after" + selectedIds.toString());
                // Re-syncs the checks before reporting, so the items match the ids sent to the
                // listener.
                updateadapter();
                listener.getselectedSubservice(selectedIds);
                dismiss();
            }
        });
    }

}
