// Stand-in for the Helpshift SDK's metadata provider interface `bj` (not the real SDK).
package com.helpshift;

import java.util.HashMap;

public interface bj {
    HashMap a();
}
