/*
 * A dialog that only sets the dialog_inform_result layout as its content; any other behavior comes
 * from BaseDialog.
 */
package com.renrafen.parallaxwallpaper.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renrafen.parallaxwallpaper.R;

/**
 * Tells the user that their report was sent.
 */
public class InformResultDialog extends BaseDialog {

    public InformResultDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inform_result);
    }
}
