/*
 * Full-screen multi-select list of sub-services. Items whose ids appear in selectedIds are checked
 * on open. The adapter reports changes in the selection through a callback, and the confirm button
 * passes the final id list to the caller's Onsubserviceselected listener. The items list is shared
 * with the adapter and its checked flags are changed in place, so the caller's item objects carry
 * the new state after the dialog closes. selectedIds starts as the caller's list and is replaced
 * by each non-empty list the adapter reports.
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
import code.com.handyman.adapter.SubServicesmMultSelAdapter;
import code.com.handyman.interfaces.Onsubserviceselected;
import code.com.handyman.model.dropdown_items;

import java.util.ArrayList;

public class DialogRescheduletime extends Dialog {
    Onsubserviceselected listener;
    Button confirmButton;
    SubServicesmMultSelAdapter adapter;
    ListView subservicesList;
    ArrayList<dropdown_items> items;
    /**
     * The current selection. The adapter callback replaces it, updateadapter reads it, and confirm
     * sends it to the listener.
     */
    ArrayList<String> selectedIds;
    /**
     * Item objects whose ids match selectedIds. The list is rebuilt on every non-empty report from
     * the adapter.
     */
    ArrayList<dropdown_items> selectedItems;


    public DialogRescheduletime(@NonNull Context context, @StyleRes int themeResId,ArrayList<dropdown_items> items,ArrayList<String> selectedIds, Onsubserviceselected listener) {
        super(context, themeResId);
        this.listener=listener;
        this.items=items;
        this.selectedIds=selectedIds;
    }

    /**
     * Clears the checked flag of each item whose id is not in selectedIds, then redraws the list.
     * An empty selectedIds leaves every flag unchanged.
     */
    private void updateadapter() {
        // The inner pass gives the same result on every turn of the outer loop. For example, with
        // selectedIds [a, b] and items a, b, c, each turn clears only c.
        for (int i=0;i<selectedIds.size();i++) {
            for (int j = 0; j < items.size(); j++) {
                if (!selectedIds.contains(items.get(j).getId())) {
                    Log.d("equal", selectedIds.get(i) + "==" + items.get(j).getId());
                    items.get(j).setChecked(false);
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
        confirmButton=(Button)findViewById(R.id.btconfirm);
        subservicesList=(ListView)findViewById(R.id.lv_subservices);
        Log.d("lv_subservices","before"+selectedIds.toString());
        selectedItems = new ArrayList<>();
        // Checks and collects each item whose id equals a selected id. Ids that match no item are
        // ignored. For example, ids ["2"] over items "1", "2", "3" checks only "2", and
        // selectedItems becomes that one item. Flags already set on other items are left as they
        // came in.
        for (int i = 0; i < selectedIds.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (selectedIds.get(i).equals(items.get(j).getId())) {
                    Log.d("equal", selectedIds.get(i) + "==" + items.get(j).getId());
                    items.get(j).setChecked(true);
                    selectedItems.add(items.get(j));
                }
            }
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked())
                Log.d("dropdown_items-true", items.get(i).getId() + "");
        }
        // The adapter receives the same items list and the caller's selectedIds. Its callback
        // hands back an id list, which is handled below.
        adapter=new SubServicesmMultSelAdapter(getContext(), items, selectedIds, new Onsubserviceselected() {
            @Override
            public void getselectedSubservice(ArrayList<String> ids) {
                // An empty report is ignored, so clearing every row in the list keeps the previous
                // selectedIds and selectedItems.
                if (ids.size()!=0){
                    selectedItems = new ArrayList<>();
                    selectedIds=ids;
                    for (int i=0;i<items.size();i++){
                        for (int j=0;j<ids.size();j++){
                            if (items.get(i).getId().equals(ids.get(j))){
                                Log.d("dropdown_items-true", items.get(i).getId()+"");
                                // Keeps an item from being added twice when ids contains the same
                                // id more than once.
                                if (!selectedItems.contains(items.get(i))){
                                    selectedItems.add(items.get(i));

                                }
                            }
                        }}
                }
                Log.d("subServicesAdapter","ids"+ids+"---"+selectedIds);
            }
        });
        subservicesList.setAdapter(adapter);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("lv_subservices",selectedItems.toString()+" -dp_selected"+selectedIds);
                // updateadapter runs before the listener, so unselected items are already
                // unchecked in the shared list when the caller reads it.
                updateadapter();
                listener.getselectedSubservice(selectedIds);
                dismiss();
            }
        });
    }
}
