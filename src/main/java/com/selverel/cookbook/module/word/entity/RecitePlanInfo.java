/*
 * Bundles a list of RecitePlan with one MyUser; setPlans keeps the caller's list by reference, so
 * later changes to that list show through getPlans.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

import com.alsania.base.account.common.MyUser;

import java.util.List;

public class RecitePlanInfo extends BaseEntity {
    private List<RecitePlan> plans;
    private MyUser user;

    public List<RecitePlan> getPlans() {
        return plans;
    }

    public MyUser getUser() {
        return user;
    }

    public void setPlans(List<RecitePlan> plans) {
        this.plans = plans;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }
}
