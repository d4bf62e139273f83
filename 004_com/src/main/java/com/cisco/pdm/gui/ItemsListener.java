/*
 * Callback contract for receiving a Vector of items.
 */
package com.cisco.pdm.gui;

import java.util.Vector;

public interface ItemsListener {
    public void setItems(Vector value);
}
