// Stand-in for the AppLovin SDK's ad display listener `d` (not the real SDK).
package com.applovin.c;

public interface d {
    void adDisplayed(a_2 ad);

    void adHidden(a_2 ad);
}
