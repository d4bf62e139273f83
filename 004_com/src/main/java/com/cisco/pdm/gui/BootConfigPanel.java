/*
 * Builds a fixed-layout form for boot settings and for the device image path, placing every
 * component with absolute pixel bounds and no layout manager. The upper bordered panel holds a
 * description, a two-column boot order list, a column of list buttons, and a config file path
 * field with its browse button. The lower bordered panel holds the image path field and its browse
 * button. No listeners are attached here, and the components are package-visible fields, so other
 * code in the package has to wire and read them after construction.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class BootConfigPanel extends Panel
{
  //data members
  SimpleWidget bootOrderList = new SimpleWidget();
  symantec.itools.widgets.AlignedLabel descriptionLabel = new symantec.itools.widgets.AlignedLabel();
  Button addButton = new Button();
  Button deleteButton = new Button();
  Button moveUpButton = new Button();
  Button moveDownButton = new Button();
  Button editButton = new Button();
  /**
   * This text is shown as help only; the limits it states (four images, one TFTP image, TFTP
   * first) are not checked anywhere in this panel.
   */
  private String DESCRIPTION = "Configure boot images from an external TFTP server and flash file system.  " +
                               "Up to four images can be configured for the boot system.  " +
                               "Only one TFTP boot image can be configured.  " +
                               "The TFTP boot image, if configured, must be the first image in the list.";

  private String BOOT_ORDER_TITLE = "Boot Order";
  private String BOOT_IMAGE_LOCATION = "Boot Image Location";

  symantec.itools.widgets.BorderedPanel bootPanel = new symantec.itools.widgets.BorderedPanel();
  symantec.itools.widgets.BorderedPanel imagePanel = new symantec.itools.widgets.BorderedPanel();
  Button browseFlashButton = new Button();
  PairWidget configFilePathField = new PairWidget();
  Label configFilePathLabel = new Label();

  PairWidget imagePathField = new PairWidget();
  Button imageBrowseButton = new Button();
  Label imagePathLabel = new Label();


  public BootConfigPanel()
  {
    // Any exception from initComponents is printed and swallowed, so the caller still gets a
    // panel, possibly with only some of its components set up.
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    // With a null layout every child must carry explicit bounds, which is why each component below
    // is given a Rectangle.
    this.setLayout(null);
    this.setSize(new Dimension(607, 430));
    bootOrderList.setColumnSizes(null);
    bootOrderList.setHeaders(new String[]
    {
      BOOT_ORDER_TITLE,
      BOOT_IMAGE_LOCATION
    });
    bootOrderList.setColumnNames(new String[]
    {
      "90",
      "321"
    });
    bootOrderList.setColumnAlignments(new String[]
    {
      "Center",
      "Left"
    });
    bootOrderList.setBounds(new Rectangle(10, 57, 413, 183));
    // Sorting is off so the rows keep the order they are given in, which is the order the first
    // column presents.
    bootOrderList.setAllowSorting(false);
    descriptionLabel.setText(DESCRIPTION);
    descriptionLabel.setBounds(new Rectangle(10, 0, 541, 50));
    addButton.setLabel("Add");
    editButton.setLabel("Edit");
    deleteButton.setLabel("Delete");
    moveUpButton.setLabel("Move Up");
    moveDownButton.setLabel("Move Down");
    // The five list buttons form a column at x 433, placed top to bottom as Add (57), Edit (94),
    // Delete (130), Move Up (170) and Move Down (210), whatever order these calls run in.
    addButton.setBounds(new Rectangle(433, 57, 115, 32));
    deleteButton.setBounds(new Rectangle(433, 130, 115, 32));
    moveUpButton.setBounds(new Rectangle(433, 170, 115, 32));
    editButton.setBounds(new Rectangle(433, 94, 115, 32));
    moveDownButton.setBounds(new Rectangle(433, 210, 115, 32));
    bootPanel.setTitle("Boot Configuration");
    bootPanel.setOption(0);
    bootPanel.setTopMargin(3);
    bootPanel.setBounds(new Rectangle(7, 0, 580, 332));
    // The product name comes from FirewallUtils when the panel is built, and it is put into this
    // title and into both image labels.
    imagePanel.setTitle(FirewallUtils.getProductName() + " Image Configuration");
    imagePanel.setOption(0);
    imagePanel.setTopMargin(3);
    imagePanel.setBounds(new Rectangle(10, 335, 576, 69));
    browseFlashButton.setLabel("Browse Flash...");
    browseFlashButton.setBounds(new Rectangle(433, 263, 115, 29));
    configFilePathField.setText("");
    configFilePathField.setBounds(new Rectangle(149, 265, 275, 28));
    configFilePathField.setName("Boot config file path");
    configFilePathLabel.setText("Boot Config File Path:");
    configFilePathLabel.setBounds(new Rectangle(10, 262, 132, 28));
    imagePathField.setText("");
    imagePathField.setBounds(new Rectangle(145, 0, 277, 29));
    imagePathField.setName(FirewallUtils.getProductName() + " image file path");
    imageBrowseButton.setLabel("Browse Flash...");
    imageBrowseButton.setBounds(new Rectangle(429, 0, 115, 29));
    imagePathLabel.setText(FirewallUtils.getProductName() + " Image File Path:");
    imagePathLabel.setVisible(true);

    imagePathLabel.setBounds(new Rectangle(7, 0, 125, 29));
    // Children are added to each bordered panel's content panel, not to the bordered panel itself,
    // so their bounds are measured from that content panel; this is why the whole image row sits
    // at y 0.
    this.add(bootPanel, null);
    bootPanel.getContentPanel().add(descriptionLabel, null);
    bootPanel.getContentPanel().add(bootOrderList, null);
    bootPanel.getContentPanel().add(addButton, null);
    bootPanel.getContentPanel().add(editButton, null);
    bootPanel.getContentPanel().add(deleteButton, null);
    bootPanel.getContentPanel().add(moveUpButton, null);
    bootPanel.getContentPanel().add(moveDownButton, null);
    bootPanel.getContentPanel().add(configFilePathLabel, null);
    bootPanel.getContentPanel().add(configFilePathField, null);
    bootPanel.getContentPanel().add(browseFlashButton, null);

    this.add(imagePanel, null);
    imagePanel.getContentPanel().add(imagePathLabel, null);
    imagePanel.getContentPanel().add(imagePathField, null);
    imagePanel.getContentPanel().add(imageBrowseButton, null);

  }
}
