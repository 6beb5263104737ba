package com.alsania.base.account.common;

import app.BaseEntity;

/**
 * A yes/no answer of the server, e.g. whether a verification code was sent.
 */
public class BooleanInfo extends BaseEntity {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
