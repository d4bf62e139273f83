/*
 * Item listener whose handler ignores every item event.
 */
package com.cisco.pdm.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NoOpItemListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
    }
}
