/*
 * Lays out the outer frame of the HTTP map editor at fixed positions: a description line, the name
 * label and field, and a JTabbedPane below them. HttpMapEditDialog reads httpMapNameField and
 * tabbedPane directly and fills the tabs. The TAB_ and _INDEX constants name the six tabs and give
 * their positions.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.widgets.StyledWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

import symantec.itools.widgets.AlignedLabel;

public class HttpMapEditPanel extends Panel
{  
  /**
   * TAB_GENERAL, TAB_ENTITY_LENGTH and TAB_RFC_REQUEST_METHOD equal the getName results of
   * GeneralTabPanel, LengthInspectionPanel and RequestMethodPanel.
   */
  public static final String TAB_GENERAL = "General";
  public static final String TAB_ENTITY_LENGTH = "Entity Length";
  public static final String TAB_RFC_REQUEST_METHOD = 
    "RFC Request Method";
  public static final String TAB_EXTENSION_REQUEST_METHOD = 
    "Extension Request Method";
  public static final String TAB_APPLICATION_CATEGORY = 
    "Application Category";
  public static final String TAB_TRANSFER_ENCODING = 
    "Transfer-encoding";

  /**
   * HttpMapEditDialog.pdmGetHelpURL compares these with the selected tab index, and they follow
   * the order of that dialog's pages array.
   */
  public static final int GENERAL_INDEX = 0;
  public static final int ENTITY_LENGTH_INDEX = 1;
  public static final int RFC_REQUEST_METHOD_INDEX = 2;
  public static final int EXTENSION_REQUEST_METHOD_INDEX = 3;
  public static final int APPLICATION_CATEGORY_INDEX = 4;
  public static final int TRANSFER_ENCODING_INDEX = 5;
  
  Label httpMapNameLabel = new Label();
  
  StyledWidget httpMapNameField = new StyledWidget();
  
  JTabbedPane tabbedPane = new JTabbedPane();
  
  AlignedLabel descriptionLabel = new AlignedLabel();


  //Constructor
  public HttpMapEditPanel()
  {
    // An exception during initialization is printed and swallowed, leaving a partly built panel.
    try
    {
      initComponents();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  // Component initialization
  void initComponents() throws Exception
  {   
    httpMapNameLabel.setText("HTTP Map Name:");
    httpMapNameLabel.setBounds(new Rectangle(12, 33, 108, 29));
    this.setSize(new Dimension(694, 586));
    // With a null layout, each rectangle below is an absolute pixel position inside this 694 by
    // 586 panel.
    this.setLayout(null);
    httpMapNameField.setText("");
    httpMapNameField.setBounds(new Rectangle(122, 33, 161, 28));
    tabbedPane.setBounds(new Rectangle(12, 68, 670, 510));
    descriptionLabel.setText("Configure inspection rules for this HTTP map. If inspection fails, the specified action will be taken.");
    descriptionLabel.setBounds(new Rectangle(12, 5, 541, 22));
    this.add(descriptionLabel, null);
    this.add(tabbedPane, null);
    this.add(httpMapNameLabel, null);
    this.add(httpMapNameField, null);
  }
}
