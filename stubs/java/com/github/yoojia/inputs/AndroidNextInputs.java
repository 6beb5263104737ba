// Stand-in for NextInputs' AndroidNextInputs: NextInputs whose failures show, by default, as the
// error of the EditText that failed.
package com.github.yoojia.inputs;

public class AndroidNextInputs extends NextInputs {

    public AndroidNextInputs() {
        setMessageDisplay(new MessageDisplay() {
            @Override
            public void show(Input input, String message) {
                if (input instanceof InputsAccess.EditTextInput) {
                    ((InputsAccess.EditTextInput) input).editText.setError(message);
                }
            }
        });
    }
}
