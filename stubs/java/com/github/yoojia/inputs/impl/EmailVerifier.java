// Stand-in for NextInputs' EmailVerifier: checks the form of an e-mail address.
package com.github.yoojia.inputs.impl;

import com.github.yoojia.inputs.EmptyableVerifier;

public class EmailVerifier extends EmptyableVerifier {

    @Override
    public boolean performTestNotEmpty(String notEmptyInput) {
        return notEmptyInput.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
