// Stand-in for the AppLovin SDK's ad load listener `b_2` (not the real SDK).
package com.applovin.c;

public interface b_2 {
    void adReceived(a_2 ad);

    void failedToReceiveAd(int errorCode);
}
