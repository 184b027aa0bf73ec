/*
 * Returns a random version 4 UUID in its 36-character hyphenated form.
 */
package com.evdero.darthkitty;

import java.util.UUID;

public class DKUuid {
    public static String generateRandomUuid() {
        return UUID.randomUUID().toString();
    }
}
