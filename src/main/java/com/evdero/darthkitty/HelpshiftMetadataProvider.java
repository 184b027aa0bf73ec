/*
 * Returns from a() a shallow copy of DKHelpshift.metadata, so the shared map stays unchanged. The
 * tags are added under "hs-tags" as a String array, but only when at least one is set.
 */
package com.evdero.darthkitty;

import com.helpshift.bj;

import java.util.HashMap;

final class HelpshiftMetadataProvider implements bj {

    @Override
    public HashMap a() {
        @SuppressWarnings("unchecked")
        HashMap metadata = (HashMap) DKHelpshift.metadata.clone();
        // Add default tags
        if (DKHelpshift.tags.size() > 0) {
            metadata.put("hs-tags", DKHelpshift.tags.toArray(new String[] {}));
        }
        return metadata;
    }

}
