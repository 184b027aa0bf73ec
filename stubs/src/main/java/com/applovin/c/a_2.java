// Stand-in for the AppLovin SDK's ad class `a_2` (not the real SDK): one ad, numbered.
package com.applovin.c;

public class a_2 {
    public final int id;

    public a_2(int id) {
        this.id = id;
    }
}
