/*
 * Shows saved payment cards as checkbox rows, each with the last four digits, a brand icon and a
 * delete icon. Checking a row's box, directly or by tapping the row, passes that CardsInfo to the
 * Oncreditsselected listener, and unchecking reports nothing. Each box starts from the card's
 * default flag. Delete passes the card's id through the listener's deletaddress method. The
 * adapter keeps no selection of its own, so other rows change only when the caller updates the
 * cards and refreshes.
 */
package code.com.handyman.adapter;

import android.app.ProgressDialog;
import android.content.Context;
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
import code.com.handyman.interfaces.OnDeletedObject;
import code.com.handyman.interfaces.Oncreditsselected;
import code.com.handyman.model.CardsInfo;

import java.util.ArrayList;

public class CreditsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Backing list shared with the caller; the click handlers read it by the position captured at
     * bind time.
     */
    ArrayList<CardsInfo> cards;
    Context context;
    private ProgressDialog dialog;
    private int selectedPosition = -1;
    Oncreditsselected selectionListener;
    OnDeletedObject deleteListener;

    public CreditsAdapter(ArrayList<CardsInfo> cards, Context cxt, Oncreditsselected selectionListener, OnDeletedObject deleteListener) {
        this.cards = cards;
        this.context = cxt;
        this.selectionListener = selectionListener;
        this.deleteListener = deleteListener;
    }


    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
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

        // The row layout is shared with FilterMultSelAdapter, which hides this icon, so it is made
        // visible here.
        final ImageView cardimage = (ImageView) convertView.findViewById(R.id.iv_card);
        cardimage.setVisibility(View.VISIBLE);


        final TextView tvLastFour = (TextView) convertView.findViewById(R.id.tvsubservice);
        final CheckBox singleservice = (CheckBox) convertView.findViewById(R.id.checkboxid);
        tvLastFour.setText(cards.get(position).getLastfour());

        LinearLayout lLayout = (LinearLayout) convertView.findViewById(R.id.l_layout);


        final ImageView moreinfates = (ImageView) convertView.findViewById(R.id.iv_info);
        ImageView deteletbutton = (ImageView) convertView.findViewById(R.id.iv_delete);
        deteletbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The card id goes through the same deletaddress callback that the address list
                // uses.
                deleteListener.deletaddress(cards.get(position).get_id());

            }
        });
        // The info icon from the shared row layout has no role for cards.
        moreinfates.setVisibility(View.GONE);
        // Detaching first keeps a recycled row's old listener, bound to another position, from
        // firing while the state is restored.
        singleservice.setOnCheckedChangeListener(null);
        singleservice.setChecked(cards.get(position).isDefaUlt());


        // A tap on the row toggles the box, which then runs the checked-change listener below.
        lLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each tap flips this row's own box.
                singleservice.setChecked(!singleservice.isChecked());
            }
        });

        singleservice.setOnCheckedChangeListener(null);
        singleservice.setChecked(cards.get(position).isDefaUlt());

        // Fires only when the box becomes checked, and it hands over the whole card rather than
        // its id.
        singleservice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    selectionListener.getcardsinfo(cards.get(position));

                }
            }
        });


        // Brand matching ignores case; a type other than MASTERCARD or VISA sets no background
        // here, and a null type throws.
        if (cards.get(position).getCard_type().equalsIgnoreCase("MASTERCARD")) {
            cardimage.setBackground(context.getResources().getDrawable(R.drawable.master));
        } else if (cards.get(position).getCard_type().equalsIgnoreCase("VISA")) {
            cardimage.setBackground(context.getResources().getDrawable(R.drawable.visa));
        }


        return convertView;
    }
}
