package com.evdero.hwuandroid;

import com.evdero.hssandroid.PBNativeActivity;

/**
 * The launcher activity.
 */
public class HwuActivity extends PBNativeActivity {
}
