/*
 * Full-screen list of the saved cards read from shared preferences, in which one card is marked as
 * default. Tapping a card in the adapter moves the default mark to it and reports it to the
 * Oncreditsselected listener right away. Confirm reports the current selection again, if there is
 * one, and closes. When no cards are stored, no card is selected and confirm only closes.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import code.com.handyman.R;
import code.com.handyman.adapter.CreditsAdapter;
import code.com.handyman.interfaces.OnDeletedObject;
import code.com.handyman.interfaces.Oncreditsselected;
import code.com.handyman.model.CardsInfo;
import code.com.handyman.sharedpref.sharedpreferences;

import java.util.ArrayList;

public class Dialogsavedcards extends Dialog {
    Oncreditsselected listener;
    CreditsAdapter adapter;
    ArrayList<CardsInfo> cards;
    /**
     * Null until a card is tapped or the first stored card is picked on open. Confirm sends it
     * only when it is set.
     */
    CardsInfo selectedCard;
    ListView cardsList;
    public Dialogsavedcards(@NonNull Context context, int themeResId,
                            Oncreditsselected listener) {
        super(context, themeResId);
        this.listener=listener;
    }

    /**
     * Sets the default flag on the card whose id matches and clears it on all the others, then
     * redraws the list. onCreate creates cards and adapter, so this must only run after that.
     */
    void  markDefaultCard(String id){
        for (int i=0;i<cards.size();i++){
            if (!cards.get(i).get_id().equals(id)){
                cards.get(i).setDefaUlt(false);
            }else {
                cards.get(i).setDefaUlt(true);
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cardsList=(ListView)findViewById(R.id.lv_subservices);
        Button confirmButton=(Button)findViewById(R.id.btconfirm);
        if (sharedpreferences.getcreditscards(getContext())!=null){
            cards=sharedpreferences.getcreditscards(getContext());
            listener.getcardsinfo(selectedCard);
        }else {
            // An empty list lets the adapter and markDefaultCard work normally when nothing is
            // stored.
            cards=new ArrayList<>();
        }
        // This inner callback handles taps from the adapter. It forwards each tap to the outer
        // listener, so the caller hears about every tap and not only the one confirmed.
        adapter=new CreditsAdapter(cards,getContext(), new Oncreditsselected() {
            @Override
            public void getcardsinfo(CardsInfo cardsinfo) {
                markDefaultCard(cardsinfo.get_id());
                selectedCard=cardsinfo;
                listener.getcardsinfo(selectedCard);
            }
        }, new OnDeletedObject() {
            @Override
            public void deletaddress(String id) {

            }
        });
        cardsList.setAdapter(adapter);

        // The first stored card is marked default on open, and confirming without a tap sends it.
        if (sharedpreferences.getcreditscards(getContext())!=null && sharedpreferences.getcreditscards(getContext()).size()>0){
            markDefaultCard(cards.get(0).get_id());
            selectedCard=cards.get(0);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, confirm closes without a call, leaving the caller with
                // whatever earlier taps reported.
                if (selectedCard!=null){
                    listener.getcardsinfo(selectedCard);
                }
                dismiss();
            }
        });
    }
}
