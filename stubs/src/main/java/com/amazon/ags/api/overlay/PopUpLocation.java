// Stand-in for the Amazon GameCircle SDK's PopUpLocation (not the real SDK).
package com.amazon.ags.api.overlay;

public enum PopUpLocation {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
