/*
 * Builds an order form from the fields of the ServiceInfo passed in the intent, then posts the
 * user's answers. Each field gets one row, and rows, chosen and fields share the same index.
 * Pickers and activity results write back through choose(index, items), which stores the items and
 * shows their names. order() walks the fields in order, builds a JSON body from the text boxes,
 * the images and the chosen items, and stops at the first required field left empty. Only then is
 * the body handed to OrderServiceViewModel, whose result shows a toast and closes the screen, or
 * shows an error.
 */
package code.com.handyman.activity;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.adapter.CustomImageAdapter;
import code.com.handyman.dialogs.DialogChangelocation;
import code.com.handyman.dialogs.DialogSavedAddresses;
import code.com.handyman.dialogs.Dialogsavedcards;
import code.com.handyman.dialogs.SubservicesMultSelDialog;
import code.com.handyman.dialogs.SubservicesSingSelDialog;
import code.com.handyman.dialogs.WeekdaysDialog;
import code.com.handyman.interfaces.Onsubserviceselected;
import code.com.handyman.model.AddressInfo;
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.model.UserImageData;
import code.com.handyman.model.dropdown_items;
import code.com.handyman.model.serviceFieldsInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;
import code.com.handyman.viewmodel.OrderServiceViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The order screen: one row per field of the service, a tap opening the picker for the field's
 * type (as servicesViewModel types it), and the order sent through OrderServiceViewModel.
 */
public class OrderServiceActivity extends AppCompatActivity implements OrderServiceViewModel.OrderServiceViewModelListener {
    /**
     * Request codes that tell the two kinds of activity result apart in onActivityResult.
     */
    static final int PICK_IMAGES = 1;
    static final int NEW_ADDRESS = 2;
    ServiceInfo service;
    ArrayList<serviceFieldsInfo> fields;
    /** What each field has chosen; the address and card fields hold one item named for it. */
    ArrayList<ArrayList<dropdown_items>> chosen = new ArrayList<>();
    ArrayList<View> rows = new ArrayList<>();
    /**
     * Every type-3 field shares this one list and its adapter, so all image rows show the same
     * images.
     */
    ArrayList<UserImageData> images = new ArrayList<>();
    CustomImageAdapter imageAdapter;
    /**
     * Remembers which row asked for a location, since the address arrives later from a dialog or
     * from another activity.
     */
    int addressField;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_service);
        // The intent must carry a ServiceInfo under "service"; HomeFragment puts one there when a
        // service is tapped.
        service = (ServiceInfo) getIntent().getSerializableExtra("service");
        fields = service.getServiceFields();
        boolean rtl = constants.isRTL(this);
        ((TextView) findViewById(R.id.tvservicename)).setText(rtl ? service.getServiceName_ar() : service.getServiceName_en());
        imageAdapter = new CustomImageAdapter(this, images);
        LinearLayout list = findViewById(R.id.lin_fields);
        for (int i = 0; i < fields.size(); i++) {
            // The index is copied to a final variable so the click lambda keeps this row's
            // position.
            final int index = i;
            serviceFieldsInfo field = fields.get(i);
            View row = getLayoutInflater().inflate(R.layout.order_field_row, list, false);
            ((TextView) row.findViewById(R.id.tvlabel)).setText(rtl ? field.getLabel_ar() : field.getLabel());
            TextView value = row.findViewById(R.id.tvvalue);
            value.setHint(rtl ? field.getHint_ar() : field.getHint());
            // Type-2 rows hide this view and show an EditText instead, so they never open a
            // picker.
            value.setOnClickListener(v -> pick(index));
            if (field.getType() == 2) {
                EditText text = row.findViewById(R.id.edvalue);
                text.setHint(value.getHint());
                text.setVisibility(View.VISIBLE);
                value.setVisibility(View.GONE);
            } else if (field.getType() == 3) {
                RecyclerView imageList = row.findViewById(R.id.rv_images);
                imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                imageList.setAdapter(imageAdapter);
                imageList.setVisibility(View.VISIBLE);
            }
            // One empty selection per field keeps chosen aligned with fields and rows, which
            // choose and order rely on.
            chosen.add(new ArrayList<dropdown_items>());
            rows.add(row);
            list.addView(row);
        }
        findViewById(R.id.btconfirm).setOnClickListener(v -> order());
    }

    void pick(final int index) {
        final serviceFieldsInfo field = fields.get(index);
        // Starts an empty list of chosen ids so the picker dialogs always get a list to preselect
        // from.
        if (field.getValuestosend() == null) {
            field.setValuestosend(new ArrayList<String>());
        }
        // Saves the picked ids and keeps the dropdown items whose id is among them, in dropdown
        // order. For example, items A, B, C with ids [C, A] give [A, C].
        Onsubserviceselected picked = ids -> {
            field.setValuestosend(ids);
            ArrayList<dropdown_items> items = new ArrayList<>();
            for (dropdown_items item : field.getDropdown_items()) {
                if (ids.contains(item.getId())) items.add(item);
            }
            choose(index, items);
        };
        Dialog dialog;
        // The selection layout is the default; the weekdays and location cases swap in their own
        // layouts.
        int layout = R.layout.dialog_subservices_selection;
        switch (field.getType()) {
            case 1:
                dialog = new SubservicesSingSelDialog(this, R.style.AppTheme, field.getDropdown_items(), field.getValuestosend(), picked);
                break;
            case 4:
                dialog = new SubservicesMultSelDialog(this, R.style.AppTheme, null, field.getDropdown_items(), field.getValuestosend(), picked);
                break;
            case 7:
                dialog = new WeekdaysDialog(this, null, R.style.AppTheme, field.getValuestosend(), picked);
                layout = R.layout.weekdays_dialog;
                break;
            case 8:
                // The dialog also reports a null card when it opens.
                dialog = new Dialogsavedcards(this, R.style.AppTheme, card -> {
                    // The null report made when the dialog opens is skipped, so only a real card
                    // is stored as the field's one item.
                    if (card != null) choose(index, one(card.get_id(), card.getLastfour()));
                });
                break;
            case 5:
                addressField = index;
                dialog = new DialogChangelocation(this, R.style.AppTheme, this::location);
                layout = R.layout.dialog_changelocation;
                break;
            case 3:
                // The image picker opens as an activity with multiple selection allowed, and the
                // method returns before any dialog code runs.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_IMAGES);
                return;
            // Text fields and unknown types have no picker.
            default:
                return;
        }
        // The content view is set here, after the switch, for every dialog case.
        dialog.setContentView(layout);
        dialog.show();
    }

    /** "savedaddress" lists the stored addresses; "current" and "somewhereelse" add a new one. */
    void location(String choice) {
        // Only "savedaddress" is matched; any other choice opens AddNewAddressActivity and passes
        // the choice on as "direction".
        if (choice.equals("savedaddress")) {
            Dialog dialog = new DialogSavedAddresses(this, R.style.AppTheme, address -> {
                // "latitude=longitude=id=nickname"
                String[] parts = address.split("=");
                choose(addressField, one(parts[2], parts[3]));
            });
            dialog.setContentView(R.layout.dialog_saved_addresses);
            dialog.show();
        } else {
            // The service and its fields go along as JSON; the new address comes back through
            // onActivityResult with NEW_ADDRESS.
            startActivityForResult(new Intent(this, AddNewAddressActivity.class).putExtra("direction", choice)
                    .putExtra("servicfields", new Gson().toJson(service))
                    .putExtra("serviceFieldsInfos", new Gson().toJson(fields)), NEW_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a cancelled address screen leaves the selection unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == NEW_ADDRESS) {
            // AddNewAddressActivity appended the address it saved.
            ArrayList<AddressInfo> addresses = sharedpreferences.getaddresses(this);
            // The last stored address is taken as the one just saved, and it fills the row in
            // addressField.
            AddressInfo added = addresses.get(addresses.size() - 1);
            choose(addressField, one(added.getId(), added.getNickname()));
        } else if (requestCode == PICK_IMAGES) {
            // Clip data is present when several images were picked; for a single pick the uri is
            // in getData() instead.
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                addImage(clip.getItemAt(i).getUri());
            }
            if (clip == null) addImage(data.getData());
            // The shared adapter is refreshed once, after all new images are added.
            imageAdapter.notifyDataSetChanged();
        }
    }

    void addImage(Uri uri) {
        UserImageData image = new UserImageData();
        image.setUri(uri);
        images.add(image);
    }

    /**
     * Wraps one id and name as a single selected item. The name fills both the English and Arabic
     * slots, so it shows in either layout direction.
     */
    static ArrayList<dropdown_items> one(String id, String name) {
        ArrayList<dropdown_items> items = new ArrayList<>();
        items.add(new dropdown_items(id, name, name, "", true, 0));
        return items;
    }

    /**
     * Replaces the field's selection and joins the names shown, in the current direction's
     * language, with ", ". For example, "Plumbing" and "Paint" show as "Plumbing, Paint".
     */
    void choose(int index, ArrayList<dropdown_items> items) {
        chosen.set(index, items);
        StringBuilder names = new StringBuilder();
        for (dropdown_items item : items) {
            names.append(names.length() > 0 ? ", " : "").append(constants.isRTL(this) ? item.getName_ar() : item.getName_en());
        }
        ((TextView) rows.get(index).findViewById(R.id.tvvalue)).setText(names);
    }

    /** Builds the body; the first required field left empty shows its message and nothing is sent. */
    void order() {
        JsonObject body = new JsonObject();
        JsonArray requestData = new JsonArray();
        // The body names the service's id as its category, and each field adds one entry to
        // requestData in field order.
        body.addProperty("category", service.get_id());
        for (int i = 0; i < fields.size(); i++) {
            serviceFieldsInfo field = fields.get(i);
            JsonObject entry = new JsonObject();
            // Each entry is labelled with the field's English label, whatever the screen language.
            entry.addProperty("label", field.getLabel());
            boolean empty;
            if (field.getType() == 2) {
                String text = ((EditText) rows.get(i).findViewById(R.id.edvalue)).getText().toString();
                entry.addProperty("inputText", text);
                empty = text.isEmpty();
            } else if (field.getType() == 3) {
                JsonArray uris = new JsonArray();
                // The local uri strings of all shared images are sent, so every image field
                // carries the same list.
                for (UserImageData image : images) uris.add(image.getUri().toString());
                entry.add("imageURL", uris);
                empty = images.isEmpty();
            } else {
                JsonArray selected = new JsonArray();
                for (dropdown_items item : chosen.get(i)) {
                    JsonObject one = new JsonObject();
                    one.addProperty("_id", item.getId());
                    one.addProperty("name_en", item.getName_en());
                    one.addProperty("name_ar", item.getName_ar());
                    selected.add(one);
                }
                entry.add("dropdown_selected", selected);
                empty = selected.size() == 0;
                // The first chosen item's id is also copied to top-level keys: "address" for a
                // location field and "customerToken" for a card field.
                if (!empty && field.getType() == 5) body.addProperty("address", chosen.get(i).get(0).getId());
                if (!empty && field.getType() == 8) body.addProperty("customerToken", chosen.get(i).get(0).getId());
            }
            // Only fields whose required value is 1 block sending. Empty optional fields are still
            // sent, with empty values.
            if (empty && field.getRequired() == 1) {
                constants.showerrorDialog(this, constants.isRTL(this) ? field.getError_message_ar() : field.getError_message());
                return;
            }
            requestData.add(entry);
        }
        body.add("requestData", requestData);
        // The view model is fetched and wired to this screen each time an order is sent.
        OrderServiceViewModel viewModel = ViewModelProviders.of(this).get(OrderServiceViewModel.class);
        viewModel.setViewListener(this, this, this);
        viewModel.orderService(sharedpreferences.getuserinfo(this).getToken(), body);
    }

    @Override
    public void onFetchSuccess(String thanks) {
        // The server's thank-you text is shown, and the screen closes back to the services.
        Toast.makeText(this, thanks, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onFetchFail(String message) {
        constants.showerrorDialog(this, message);
    }
}
