/*
 * Builds a one-row panel with a label, a text field and a "Configure" button in a grid bag layout.
 * The label starts as "Background Color:", and setColorText replaces it. The field is a
 * TitleTextField, so text set on it is also shown as its tooltip. The panel's minimum size is 691
 * by 62 and its preferred size is 791 by 62.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TitleBarPanel extends JPanel
{
  
  TitledBorder titleBorder;
  JTextField titleTextField = new TitleTextField(this);
  JLabel titleLabel = new JLabel();
  JButton configureButton = new JButton();
  GridBagLayout layout = new GridBagLayout();

  public TitleBarPanel()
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
  private void buildLayout() throws Exception
  {
   titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(
      148, 145, 140)), "Titlebar Text");   
    titleLabel.setMaximumSize(new Dimension(160, 24));
    titleLabel.setMinimumSize(new Dimension(160, 24));
    titleLabel.setPreferredSize(new Dimension(160, 24));
    titleTextField.setMaximumSize(new Dimension(1000, 24));
    titleTextField.setMinimumSize(new Dimension(150, 24));
    titleTextField.setPreferredSize(new Dimension(175, 24));
    titleTextField.setText("");
    titleLabel.setText("Background Color:");
    configureButton.setLabel("Configure");
    configureButton.setVisible(true);
    configureButton.setMaximumSize(new Dimension(110, 24));
    configureButton.setMinimumSize(new Dimension(110, 24));
    configureButton.setPreferredSize(new Dimension(110, 24));
    this.setDebugGraphicsOptions(0);
    this.setMinimumSize(new Dimension(691, 62));
    this.setPreferredSize(new Dimension(791, 62));
    this.setLayout(layout);
    // Only the text field has horizontal weight, so it takes spare width. The label fills its
    // fixed 160-pixel cell, and the button keeps its size with 10 pixels before it and 20 after.
    this.add(titleLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    this.add(titleTextField,    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(configureButton,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 20), 0, 0));
  }
  /**
   * BorderStylePanel calls this to relabel the row as "Border Style:".
   */
  public void setColorText(String text)
  {
	  titleLabel.setText(text);
  }
  
  
 
}
