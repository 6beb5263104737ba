// Stand-in for NextInputs' Scheme: a verifier and the message shown when it fails.
package com.github.yoojia.inputs;

public class Scheme {

    final Verifier verifier;
    String message;

    public Scheme(Verifier verifier) {
        this.verifier = verifier;
    }

    public Scheme msg(String message) {
        this.message = message;
        return this;
    }
}
