/*
 * Declares an empty final class with no fields or methods.
 */
package com.cisco.pdm.interfaces2;

public final class PlaceholderPage {

}
