/*
 * Shows a language choice anchored to the bottom of the screen. Tapping a language button sends a
 * short code, "ar" or "en", to the OnButtonSelected callback given at construction and then closes
 * the dialog. The cancel button closes it without calling the callback.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import code.com.handyman.R;
import code.com.handyman.interfaces.OnButtonSelected;

public class ChangeLanguageDialog extends Dialog {
    /**
     * Receives the chosen language code. It is set once in the constructor and read only from the
     * two language button handlers.
     */
    OnButtonSelected listener;

    public ChangeLanguageDialog(@NonNull Context context, int themeResId, OnButtonSelected listener) {
        super(context, themeResId);
        this.listener=listener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window placement is set after super.onCreate so it takes effect when the dialog first
        // shows: full width, content height, pinned to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the theme's window background with a transparent one, so only the layout's own
        // drawing is visible around the buttons.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button buttonEnglish = (Button) findViewById(R.id.btn_english);
        Button buttonArabic = (Button) findViewById(R.id.btn_arabic);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        buttonArabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onbuttonChoose("ar");
                dismiss();
            }
        });
        buttonEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onbuttonChoose("en");
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without notifying the listener, so the caller gets no code at all
                // rather than an empty one.
                dismiss();
            }
        });

    }

}
