/*
 * Shows drawer menu entries, one text row for each string in the array.
 */
package code.com.handyman.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import code.com.handyman.R;

public class CustomUserDrawerAdapter extends ArrayAdapter<String> {
    Context context;

    LayoutInflater inflater;
    private int[] images;
    private String[] strings;

    /**
     * The array goes to ArrayAdapter and is also kept locally; getCount and getView read the local
     * copy.
     */
    public CustomUserDrawerAdapter(Activity context, String[] strings) {
        super(context, R.layout.display_menu_single_row, strings);
        this.context = context;
        this.strings = strings;
        this.images = images;

    }


    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and getViewTypeCount returns the count, so a row
        // view is recycled only for the same position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.display_menu_single_row, null, true);

        TextView txtName = (TextView) convertView.findViewById(R.id.tv_menu_text);

        txtName.setText(strings[position]);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return getCount();
    }
}
