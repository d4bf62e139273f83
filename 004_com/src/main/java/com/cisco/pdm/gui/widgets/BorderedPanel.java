package com.cisco.pdm.gui.widgets;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

public class BorderedPanel extends symantec.itools.c.ab {
  public BorderedPanel() {
      up().setLayout(new BorderLayout(0,0));
    // A veto from any of these setters is printed, and construction still completes.
    try
  {
    super.bp(0);
    super.bo(0);
    super.bq(0);
    super.do_(0, 0, 0, 0);
    super.bk(6);
  }
  catch(PropertyVetoException e)
  {
  e.printStackTrace();
  }
  }

}
