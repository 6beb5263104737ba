// Stand-in for NextInputs' MobileVerifier: checks a mainland China mobile number.
package com.github.yoojia.inputs.impl;

import com.github.yoojia.inputs.EmptyableVerifier;

public class MobileVerifier extends EmptyableVerifier {

    @Override
    public boolean performTestNotEmpty(String notEmptyInput) {
        return notEmptyInput.matches("^(\\+?86)?1[3-9]\\d{9}$");
    }
}
