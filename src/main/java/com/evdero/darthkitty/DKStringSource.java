/*
 * Supplies a string for a given key through one lookup method.
 */
package com.evdero.darthkitty;

public interface DKStringSource
{
    public String getString(String key);
}
