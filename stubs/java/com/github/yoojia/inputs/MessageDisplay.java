// Stand-in for NextInputs' MessageDisplay: receives the message of the first failed check.
package com.github.yoojia.inputs;

public interface MessageDisplay {
    void show(Input input, String message);
}
