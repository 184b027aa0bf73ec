// Stand-in for Leanplum's start callback (not the real SDK).
package com.leanplum.callbacks;

public abstract class StartCallback {
    public abstract void onResponse(boolean success);
}
