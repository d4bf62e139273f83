/*
 * Builds a fixed AWT form for editing access lists. It has a scrolling grid in the centre, a
 * column of six command buttons on the right, a legend at the bottom pairing a permit icon and a
 * blocked icon with their captions, and a caption at the top. The constructor lays everything out
 * first and only then loads the two legend images. Any failure in either step is printed, not
 * thrown, which can leave the panel partly built. No listeners are attached here, and the
 * components are package-visible fields.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

import symantec.itools.widgets.BorderedPanel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class AclEditorPanel extends BorderedPanel {
  Panel wrapperPanel = new Panel();
  BeanPanel centerPanel = new BeanPanel();
  ScrollPane2 gridContainer = new ScrollPane2();
  SuperGrid aclGrid = new SuperGrid();
  Panel legendPanel = new Panel();
  ImagePanel permitIcon = new ImagePanel();
  Label allowLabel = new Label();
  ImagePanel blockedIcon = new ImagePanel();
  Label denyLabel = new Label();
  Label descriptionLabel = new Label();
  Panel buttonPanel = new Panel();
  Button addAclButton = new Button();
  Button addAceButton = new Button();
  Button editAceButton = new Button();
  Button deleteButton = new Button();
  Button moveUpButton = new Button();
  Button moveDownButton = new Button();

  public AclEditorPanel() {
    try {
      initLayout();
      blockedIcon.setImage(PDMImages.blocked);
      permitIcon.setImage(PDMImages.permit);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    this.setMode(3);
    this.setSize(800, 500);
    this.setLayout(new BorderLayout(10, 5));
    aclGrid.setBackground(SystemColor.window);
    // The grid sits inside the scroll pane, which sits inside the centre panel, so scrolling
    // happens around the grid rather than around the whole form.
    centerPanel.add(gridContainer);
    gridContainer.setLayout(new BorderLayout(0, 0));
    aclGrid.setLayout(new CardLayout(0, 0));
    aclGrid.setSize(400, 300);
    gridContainer.add(aclGrid);
    this.add(centerPanel, BorderLayout.CENTER);

    // With a null layout each button keeps the bounds set below: all are 76 by 24 and stacked at a
    // 36-pixel pitch (y = 0, 36, 72, 108, 144, 180), leaving 12 pixels between them.
    buttonPanel.setLayout(null);
    addAclButton.setLabel("Add ACL");
    buttonPanel.add(addAclButton);
    addAclButton.setBounds(0, 0, 76, 24);
    addAceButton.setLabel("Add ACE");
    buttonPanel.add(addAceButton);
    addAceButton.setBounds(0, 36, 76, 24);
    editAceButton.setLabel("Edit ACE");
    buttonPanel.add(editAceButton);
    editAceButton.setBounds(0, 72, 76, 24);
    deleteButton.setLabel("Delete");
    buttonPanel.add(deleteButton);
    deleteButton.setBounds(0, 108, 76, 24);
    moveUpButton.setLabel("Move Up");
    buttonPanel.add(moveUpButton);
    moveUpButton.setBounds(0, 144, 76, 24);
    moveDownButton.setLabel("Move Down");
    buttonPanel.add(moveDownButton);
    moveDownButton.setBounds(0, 180, 76, 24);
    buttonPanel.setBounds(474, 30, 76, 300);
    this.add(buttonPanel, BorderLayout.EAST);

    // The legend also uses a null layout, so each 16-pixel icon sits just left of its 90-pixel
    // label: permit at x 12 and 32, blocked at x 136 and 158.
    legendPanel.setLayout(null);
    this.add(legendPanel, BorderLayout.SOUTH);
    legendPanel.setBounds(12, 408, 256, 20);
    legendPanel.add(permitIcon);
    permitIcon.setBounds(12, 0, 16, 16);
    allowLabel.setText("Allow traffic");
    legendPanel.add(allowLabel);
    allowLabel.setBounds(32, 0, 90, 16);
    legendPanel.add(blockedIcon);
    blockedIcon.setBounds(136, 0, 16, 16);
    denyLabel.setText("Deny traffic");
    legendPanel.add(denyLabel);
    denyLabel.setBounds(158, 0, 90, 16);
    descriptionLabel.setText("Configure ACLs.");
    descriptionLabel.setBounds(new Rectangle(10, 0, 548, 20));
    add(descriptionLabel, BorderLayout.NORTH);
  }
}
