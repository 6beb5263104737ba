package com.selverel.cookbook.module.pay;

import java.util.Map;

/**
 * The result map Alipay's PayTask.payV2 gives back; resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
