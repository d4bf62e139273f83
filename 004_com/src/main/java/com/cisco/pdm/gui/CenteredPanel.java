package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * Panel that holds an inner panel inside an outer panel, both placed
 * in the center of a <code> BorderLayout </code>.
 */

class CenteredPanel
extends   Panel
{
  Panel innerPanel = new Panel();
  Panel outerPanel = new Panel();

/*
  // Constructors _______________________________________________________
*/

  /**
   * Groups the components (and <code> this </code>) in a panel with
   * a <code> BorderLayout </code>.
   */

  CenteredPanel()
  {
    super();

    setLayout(new BorderLayout());

    // create the center panel.

    outerPanel.setLayout( new BorderLayout( 0,0 ) );
    outerPanel.add( innerPanel );
    add( outerPanel, BorderLayout.CENTER );

  }

}
