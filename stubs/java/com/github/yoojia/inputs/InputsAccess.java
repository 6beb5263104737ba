// Stand-in for NextInputs' InputsAccess: finds the EditTexts of an Activity as Inputs.
package com.github.yoojia.inputs;

import android.app.Activity;
import android.widget.EditText;

public class InputsAccess {

    static class EditTextInput implements Input {
        final EditText editText;

        EditTextInput(EditText editText) {
            this.editText = editText;
        }

        @Override
        public String getValue() {
            return editText.getText().toString();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof EditTextInput && ((EditTextInput) o).editText == editText;
        }

        @Override
        public int hashCode() {
            return editText.hashCode();
        }
    }

    private final Activity activity;

    public InputsAccess(Activity activity) {
        this.activity = activity;
    }

    public Input findEditText(int viewId) {
        return new EditTextInput((EditText) activity.findViewById(viewId));
    }
}
