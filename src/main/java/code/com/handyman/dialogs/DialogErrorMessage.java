/*
 * Shows a message text in a centered dialog. The single button reports "DISMISS" to the
 * OnButtonSelected callback and then closes the dialog. The message is stored by the constructor
 * but written into the text view only in onCreate, so it must be passed in before the dialog is
 * first shown.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.interfaces.OnButtonSelected;

public class DialogErrorMessage extends Dialog implements View.OnClickListener {
    View dismissView;
    private OnButtonSelected listener;
    Button dismissButton;
    TextView messageView;
    /**
     * Held until onCreate copies it into messageView. Changing this field after the dialog has
     * been created does not update the text on screen.
     */
    String message;

    public DialogErrorMessage(Context context, int themeResId, String message, OnButtonSelected listener) {
        super(context, themeResId);
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (dismissView.getId() == R.id.btn_disID){
            dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full width and content height, centered vertically, with a transparent window background
        // so only the layout's own shape shows.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        messageView = (TextView) findViewById(R.id.tvidtext);
        messageView.setText(message);
        dismissButton = (Button) findViewById(R.id.btn_disID);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "DISMISS" is reported before closing, so the caller learns the message was
                // acknowledged and not just hidden.
                listener.onbuttonChoose("DISMISS");
                dismiss();
            }
        });
    }
}
