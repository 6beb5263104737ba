// Stand-in for NextInputs: inputs, each with its schemes; test() runs them in order and reports
// the first failure to the MessageDisplay.
package com.github.yoojia.inputs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NextInputs {

    private final Map<Input, List<Scheme>> inputs = new LinkedHashMap<>();
    private Input last;
    private MessageDisplay display;

    public NextInputs on(Input input) {
        last = input;
        if (!inputs.containsKey(input)) inputs.put(input, new ArrayList<Scheme>());
        return this;
    }

    public NextInputs with(Scheme... schemes) {
        inputs.get(last).addAll(Arrays.asList(schemes));
        return this;
    }

    public NextInputs setMessageDisplay(MessageDisplay display) {
        this.display = display;
        return this;
    }

    public boolean test() {
        for (Map.Entry<Input, List<Scheme>> e : inputs.entrySet()) {
            String value = e.getKey().getValue();
            for (Scheme scheme : e.getValue()) {
                boolean ok;
                try {
                    ok = scheme.verifier.perform(value);
                } catch (Exception ex) {
                    ok = false;
                }
                if (!ok) {
                    if (display != null) display.show(e.getKey(), scheme.message);
                    return false;
                }
            }
        }
        return true;
    }
}
