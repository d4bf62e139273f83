/*
 * Swing button from the JIDE library that cannot take keyboard focus.
 */
package com.cisco.pdm.log.viewer;

import com.jidesoft.swing.JideButton;

import javax.swing.AbstractAction;

class FocuslessButton extends JideButton {
   public FocuslessButton(AbstractAction action) {
      super(action);
      this.setFocusable(false);
   }
}
