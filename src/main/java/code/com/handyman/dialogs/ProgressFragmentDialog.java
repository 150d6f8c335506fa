/*
 * Plain dialog that, when created, centres its window and stores getContext() in the context
 * field; no content or progress view is set up in this class.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;

public class ProgressFragmentDialog extends Dialog {
    private ProgressDialog progressDialog;
    Context context;
    public ProgressFragmentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        context=getContext();

    }

}
