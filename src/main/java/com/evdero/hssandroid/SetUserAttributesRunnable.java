/*
 * Defers a Leanplum.setUserAttributes call, keeping the user id and attribute map until the task
 * runs.
 */
package com.evdero.hssandroid;

import com.leanplum.Leanplum;

import java.util.Map;

final class SetUserAttributesRunnable implements Runnable {
    final String userId;
    final Map attributes;

    SetUserAttributesRunnable(String userId, Map attributes ) {
        this.userId = userId;
        this.attributes = attributes;
    }

    @Override
    public void run() {
        Leanplum.setUserAttributes(userId, attributes);
    }
}
