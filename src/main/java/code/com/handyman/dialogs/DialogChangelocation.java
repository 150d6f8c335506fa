/*
 * Asks where a location should come from: the current position, a saved address or somewhere else.
 * Each of the three option buttons passes its own key string ("current", "savedaddress",
 * "somewhereelse") to the OnButtonSelected callback and then closes the dialog. The dismiss button
 * only closes it. The key strings are the whole contract with the caller, so changing one changes
 * what the caller receives.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import code.com.handyman.R;
import code.com.handyman.interfaces.OnButtonSelected;

public class DialogChangelocation extends Dialog {
    /**
     * Given at construction. Every option button except dismiss calls it exactly once before
     * closing.
     */
    private OnButtonSelected listener ;
    Context context;
    Button btnCurrent;
    Button btnSavedAddresses;
    Button btnSomewhereElse;
    Button btnDismiss;
    public DialogChangelocation(Context context, int themeResId, OnButtonSelected listener) {
        super(context, themeResId);
        this.listener=listener;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No gravity is set here, unlike the language dialog, so the theme decides where the
        // full-width window sits vertically.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnCurrent = (Button) findViewById(R.id.btn_current);
        btnSavedAddresses = (Button) findViewById(R.id.btn_savedaddresses);
        btnSomewhereElse = (Button) findViewById(R.id.btn_somewhereelse);
        btnDismiss = (Button) findViewById(R.id.btn_dismiss);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the caller handles the choice while this
                // dialog is still on screen.
                listener.onbuttonChoose("current");
                dismiss();
            }
        });
        btnSavedAddresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onbuttonChoose("savedaddress");
                dismiss();
            }
        });
        btnSomewhereElse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onbuttonChoose("somewhereelse");
                dismiss();
            }
        });

    }

}
