// Stand-in for NextInputs' Verifier: one check of an input's text.
package com.github.yoojia.inputs;

public interface Verifier {
    boolean perform(String value) throws Exception;
}
