/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

public final class Reserved {
}
