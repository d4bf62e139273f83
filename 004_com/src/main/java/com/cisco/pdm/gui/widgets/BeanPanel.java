/*
 * A bordered panel whose content area uses a gap-free BorderLayout with zero inner spacing and
 * margins; a vetoed property change is printed and construction continues.
 */
package com.cisco.pdm.gui.widgets;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

public class BeanPanel extends symantec.itools.widgets.BorderedPanel {
  public BeanPanel() {
      getContentPanel().setLayout(new BorderLayout(0,0));
    try
  {
    super.setInnerBottom(0);
    super.setInnerTop(0);
    super.setInnerLeft(0);
    super.setMargins(0, 0, 0, 0);
    super.setMode(6);
  }
  catch(PropertyVetoException e)
  {
  e.printStackTrace();
  }
  }

}
