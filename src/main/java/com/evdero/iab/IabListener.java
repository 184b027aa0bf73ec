/*
 * Empty interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.evdero.iab;

public interface IabListener {
}
