// Stand-in for NextInputs' Input: a source of the text that the schemes check.
package com.github.yoojia.inputs;

public interface Input {
    String getValue();
}
