package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ChoiceCombo;

import java.awt.Dimension;

/**
 * Combo box whose preferred width is at least 100 pixels.
 */
class AppContext$1 extends ChoiceCombo {
private final AppContext outer;
 AppContext$1(AppContext param1) {
   this.outer = param1;
 }
 public Dimension getPreferredSize()
  {
    // Width is raised to at least 100 and height kept, so 80 by 21 becomes 100 by 21. A missing
    // size becomes 100 by 21.
    Dimension dim = super.getPreferredSize();

    if (dim != null)
    {
      dim.setSize(Math.max(100, dim.width), dim.height);
    }
    else
    {
      dim = new Dimension(100, 21);
    }

    return dim;
  }
}
