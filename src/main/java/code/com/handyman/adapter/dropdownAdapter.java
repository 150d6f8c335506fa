/*
 * Feeds a spinner from dropdown_items, showing each entry's English name as black, left-aligned
 * text. The collapsed view is inflated from spinadapt_row, while each drop-down entry is a
 * TextView built in code. Every time the spinner draws its collapsed view, getView also passes
 * that item's id, both names, checked flag and position to the onDropdownclicked listener.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.interfaces.onDropdownclicked;
import code.com.handyman.model.dropdown_items;

import java.util.ArrayList;

public class dropdownAdapter extends BaseAdapter implements SpinnerAdapter {
    LayoutInflater inflater;
    onDropdownclicked clickListener;
    private ArrayList<dropdown_items> dropdown_items;
    private Context context;

    public dropdownAdapter(Context applicationContext, ArrayList<dropdown_items> items, onDropdownclicked cListener) {
        this.inflater = LayoutInflater.from(applicationContext);
        this.dropdown_items = items;
        context = applicationContext;
        clickListener = cListener;
    }

    @Override
    public int getCount() {
        return dropdown_items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Builds a new TextView on each call instead of reusing convertView, with 16 px padding
        // and 18 sp text.
        TextView textView = new TextView(context);
        textView.setPadding(16, 16, 16, 16);
        textView.setTextSize(18);
        textView.setGravity(Gravity.LEFT);
        textView.setText((dropdown_items.get(position).getName_en()));
        textView.setTextColor(Color.parseColor("#000000"));
        return textView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the English name string rather than the model.
        return dropdown_items.get(position).getName_en();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on each call and ignores the recycled view.
        View vi = inflater.inflate(R.layout.spinadapt_row, null);
        TextView textview = (TextView) vi.findViewById(R.id.tvCust);
        textview.setGravity(Gravity.LEFT);
        textview.setTextSize(16);
        // Runs on every draw, not only when the user picks an item, so the listener can receive
        // the same item many times.
        clickListener.getdropdownclick(dropdown_items.get(i).getId(), dropdown_items.get(i).getName_en(), dropdown_items.get(i).getName_ar(), dropdown_items.get(i).isChecked(), i);
        textview.setText((dropdown_items.get(i).getName_en()));
        textview.setTextColor(Color.parseColor("#000000"));
        return vi;
    }
}
