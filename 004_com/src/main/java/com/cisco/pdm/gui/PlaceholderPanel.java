/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.cisco.pdm.gui;

public class PlaceholderPanel {

}
