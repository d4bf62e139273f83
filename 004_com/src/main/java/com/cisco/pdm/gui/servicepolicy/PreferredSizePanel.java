/*
 * Reports a fixed 280 by 40 preferred size no matter what its children are, and keeps a reference
 * to the InspectionControlPanel that created it.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Dimension;
import java.awt.Panel;

class PreferredSizePanel
    extends Panel
{
  Dimension prefSize;
  private final InspectionControlPanel outer;

  PreferredSizePanel(InspectionControlPanel owner)
  {
    outer = owner;
    prefSize = new Dimension(280, 40);
  }

  public Dimension getPreferredSize()
  {
    return prefSize;
  }
}
