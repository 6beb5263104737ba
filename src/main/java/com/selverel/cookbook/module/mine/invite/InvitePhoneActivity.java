/*
 * Reuses the inherited phone screen. When binding finishes, it opens the invite-code screen before
 * running the inherited finishBinding step.
 */
package com.selverel.cookbook.module.mine.invite;

import android.app.Activity;
import android.content.Intent;

import com.alsania.base.account.info.PhoneActivity;

public class InvitePhoneActivity extends PhoneActivity {
    public static void start4(Activity activity) {
        activity.startActivity(new Intent(activity, InvitePhoneActivity.class));
    }

    @Override
    protected void finishBinding() {
        InviteCodeActivity.start(this);
        super.finishBinding();
    }
}
