/*
 * Non-cancelable dialog that shows the dialog_my_progress layout without a title. It puts an
 * optional message, set beforehand, into that layout's text view.
 */
package com.alsania.base.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;
import com.kakajapan.word.R;

public class MyProgressDialog extends Dialog {
    
    private String message;
    
    public MyProgressDialog(Context context) {
        super(context);
    }
    
    /**
     * The message is read only in onCreate, so it must be set before the dialog is first shown.
     * Later calls do not update visible text.
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.dialog_my_progress);
        // Back presses and outside touches cannot close it, so callers must dismiss it themselves.
        this.setCancelable(false);
        
        TextView txt_message = (TextView) findViewById(app.ViewIds.my_progress_txt_message);
        
        // Null messages are not shown, leaving the layout's own
        // text.
        if(message != null){
            txt_message.setText(message);
        }
        
    }
}
