// Stand-in for the AppLovin SDK's ad click listener `c_2` (not the real SDK).
package com.applovin.c;

public interface c_2 {
    void adClicked(a_2 ad);
}
