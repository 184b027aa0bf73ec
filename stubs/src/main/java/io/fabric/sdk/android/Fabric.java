// Stand-in for Fabric, the Crashlytics host SDK (not the real SDK): keeps the kits started; it
// reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    public static final List<Kit> startedKits = new ArrayList<Kit>();

    final List<Kit> kits;

    Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        startedKits.clear();
        startedKits.addAll(fabric.kits);
        return fabric;
    }

    public static class Builder {
        private final List<Kit> kits = new ArrayList<Kit>();

        /**
         * The context is ignored here, so null passes; Fabric's Builder throws
         * IllegalArgumentException on a null context.
         */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
