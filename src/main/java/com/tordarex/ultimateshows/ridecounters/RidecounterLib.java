/*
 * Declares an empty class with no fields or methods.
 */
package com.tordarex.ultimateshows.ridecounters;

public class RidecounterLib {
}
