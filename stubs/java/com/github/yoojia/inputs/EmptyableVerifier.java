// Stand-in for NextInputs' EmptyableVerifier: an empty text passes (Required catches it); any
// other text goes to performTestNotEmpty.
package com.github.yoojia.inputs;

public abstract class EmptyableVerifier implements Verifier {

    @Override
    public boolean perform(String value) throws Exception {
        return value == null || value.isEmpty() || performTestNotEmpty(value);
    }

    public abstract boolean performTestNotEmpty(String notEmptyInput) throws Exception;
}
