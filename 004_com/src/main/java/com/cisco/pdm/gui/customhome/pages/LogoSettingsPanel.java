/*
 * Stacks three HeaderSettingsPanel sections in one column: an unbordered header section, then
 * sections titled "Message" and "Drop-down". Only the no-argument constructor builds this layout;
 * the other constructors just call the JPanel constructor and leave the panel empty. The minimum
 * and preferred sizes are both fixed at 700 by 310.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LogoSettingsPanel extends JPanel
{
  HeaderSettingsPanel headerSection    = new HeaderSettingsPanel();
  HeaderSettingsPanel messageSection   = new HeaderSettingsPanel();
  HeaderSettingsPanel dropDownSection = new HeaderSettingsPanel();
  Border etchedBorder;
  TitledBorder messageBorder;
  Border dropDownEtchedBorder;
  TitledBorder dropDownBorder;
  GridBagLayout layout = new GridBagLayout();
  public LogoSettingsPanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

public LogoSettingsPanel(LayoutManager layoutManager, boolean isDoubleBuffered) {
  super(layoutManager, isDoubleBuffered);
}

public LogoSettingsPanel(LayoutManager layoutManager) {
  super(layoutManager);
}

public LogoSettingsPanel(boolean isDoubleBuffered) {
  super(isDoubleBuffered);
}

  /**
   * buildLayout method
   *
   * @exception Exception
   */
  private void buildLayout() throws Exception
  {
    // Each titled section gets its own etched border instance, with a white highlight and a fixed
    // shadow colour, instead of sharing one.
    etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    messageBorder = new TitledBorder(etchedBorder, "Message");
    dropDownEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    dropDownBorder = new TitledBorder(dropDownEtchedBorder, "Drop-down");
    this.setLayout(layout);
    messageSection.setBorder(messageBorder);
    dropDownSection.setBorder(dropDownBorder);
    dropDownSection.setName("dropDown");
    this.setMinimumSize(new Dimension(700, 310));
    this.setPreferredSize(new Dimension(700, 310));
    // All three rows use weightx 1.0 with HORIZONTAL fill, so they stretch to the panel width.
    // weighty stays 0, so spare height is left around the rows rather than stretching them. Each
    // row has 10 pixels above and at both sides, and the last row adds 5 pixels below.
    this.add(headerSection,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    this.add(messageSection,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    this.add(dropDownSection,  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
  }

}
