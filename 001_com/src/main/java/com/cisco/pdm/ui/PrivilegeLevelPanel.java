/*
 * Panel with a single labelled combo box listing privilege levels from 15 down to 0, so index 0
 * holds "15".
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public final class PrivilegeLevelPanel extends JPanel
{
  JComboBox privilegeCombo = new JComboBox();

  public PrivilegeLevelPanel()
  {
    try
    {
      buildLayout();
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }

    for (int i = 15; i >= 0; i--)
      privilegeCombo.addItem("" + i);
  }

  void buildLayout() throws Exception
  {
    // Fixed preferred sizes keep the panel compact, at 230 by 40 pixels with a 50 by 20 combo.
    this.setPreferredSize(new Dimension(230, 40));
    privilegeCombo.setPreferredSize(new Dimension(50, 20));

    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, false);
    builder.appendLabelledLine("Privilege Level:", privilegeCombo);
  }
}
