/*
 * Lays out a fixed-size warning panel with an icon, a wrapping message and a checkbox for also
 * deleting the config URL file.
 */
package com.cisco.pdm.context;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.client.images.ImageLoader;
import com.cisco.ui.widgets.WrappingLabel;

public class DeleteConfigPanel extends JPanel
{
  WrappingLabel messagePane = new WrappingLabel();
  JCheckBox deleteCheckBox = new JCheckBox();
  JLabel warningIcon = new JLabel();

  public DeleteConfigPanel()
  {
    try
    {
      // Layout failures are printed, not rethrown, so construction still returns a panel.
      layoutComponents();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void layoutComponents() throws Exception
  {
    // A null layout means every child needs the explicit bounds set below. The size is copied into
    // the preferred size so a containing dialog sizes to 430 by 130.
    setLayout(null);
    setSize(new Dimension(430, 130));
    setPreferredSize(getSize());
    warningIcon.setIcon(new ImageIcon(ImageLoader.getImage("warning32.gif")));
    // The message and the checkbox both start at x 63, to the right of the 32-pixel icon placed at
    // x 10.
    messagePane.setBounds(new Rectangle(63, 10, 357, 70));
    deleteCheckBox.setText("Also delete the config URL file from the disk");
    deleteCheckBox.setBounds(new Rectangle(63, 100, 327, 24));
    warningIcon.setBounds(new Rectangle(10, 10, 32, 32));
    add(messagePane);
    add(deleteCheckBox);
    add(warningIcon);
  }

}
