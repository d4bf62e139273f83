/*
 * Builds a 580x400 panel named "Web Page" with one row at absolute positions: a "Webpage
 * Customization:" label, a combo box and a "New..." button.
 */
package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class WebPagePanel extends JPanel
{
  JLabel titleLabel = new JLabel();
  JComboBox customCombo = new JComboBox();
  JButton newButton = new JButton();

  public WebPagePanel()
  {
    try {
      initComponents();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    titleLabel.setText("Webpage Customization:");
    titleLabel.setBounds(new Rectangle(15, 50, 195, 23));
    customCombo.setBounds(new Rectangle(200, 50, 150, 23));
    // The combo spans x=200 to 350, so the button at x=400 leaves a 50-pixel gap.
    newButton.setBounds(new Rectangle(400, 50, 90, 23));
    newButton.setText("New...");
    add(newButton, null);
    add(customCombo, null);
    add(titleLabel, null);
    setSize(new Dimension(580, 400));
    setLayout(null);
    setName("Web Page");
  }
}
