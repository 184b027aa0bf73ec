// Stand-in for a Leanplum variable (not the real SDK): an asset variable whose value is its
// bundled default file until the service sends another.
package com.leanplum;

public class Var {
    private final String name;
    private final String defaultFile;

    private Var(String name, String defaultFile) {
        this.name = name;
        this.defaultFile = defaultFile;
    }

    public static Var defineAsset(String name, String defaultFilename) {
        // Only stores both values here; Leanplum's defineAsset also registers the variable for the
        // service to update.
        return new Var(name, defaultFilename);
    }
}
