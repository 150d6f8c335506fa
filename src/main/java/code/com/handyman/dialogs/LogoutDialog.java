/*
 * Logout confirmation shown as a full-width panel at the bottom of the screen, with a transparent
 * window background so only the layout's own drawing shows. Logout reports the choice to the
 * caller's OnButtonSelected and closes. Cancel only closes, so the caller is told nothing.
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

import code.com.handyman.R;
import code.com.handyman.interfaces.OnButtonSelected;

public class LogoutDialog extends Dialog {
    private OnButtonSelected listener;
    Button cancelButton;
    Button logoutButton;
    Context context;
    public LogoutDialog(Context context, int themeResId, OnButtonSelected listener ) {
        super(context, themeResId);
        this.listener=listener;
        this.context=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelButton=findViewById(R.id.btn_cancel);
        logoutButton=findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fixed tag identifies this dialog to the listener, which carries out the
                // logout itself; this class only dismisses.
                listener.onbuttonChoose("LogoutDialog");

                dismiss();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
