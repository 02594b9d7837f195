/*
 * Marker type for the listener a Bar stores; declares no methods.
 */
package com.gallenia.libs.bar;

public interface BarCallback {
}
