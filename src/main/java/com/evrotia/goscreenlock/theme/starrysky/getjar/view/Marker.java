/*
 * Declares an empty interface, with no methods, for views to implement.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

public interface Marker {

}
