/*
 * Lays out a fixed 580 by 380 AWT panel for key pairs, with two text labels at the top, a
 * four-column table, and a column of four buttons to its right, each placed at absolute pixel
 * bounds. The panel only creates and positions its components and registers no listeners, so any
 * behaviour has to be attached by code that reaches its package-visible fields.
 */
package com.cisco.pdm.gui.trustpoint;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

public class KeyPairPanel2 extends Panel
{
  Button addButton = new Button();
  SimpleWidget keyPairTable = new SimpleWidget();
  Button detailsButton = new Button();
  AlignedLabel descriptionLabel = new AlignedLabel();
  Button deleteButton = new Button();
  AlignedLabel noteLabel = new AlignedLabel();
  Button refreshButton = new Button();

  /**
   * Any exception thrown while building the components is printed and swallowed, so construction
   * still succeeds and the panel may be only partly laid out.
   */
  public KeyPairPanel2()
  {
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    /*Begin-design-ignore*/
    this.setSize(580, 380);
    descriptionLabel.setBounds(new Rectangle(15, 0, 395, 28));
    noteLabel.setBounds(new Rectangle(15, 38, 530, 28));
    keyPairTable.setBounds(new Rectangle(15, 107, 415, 190));
    addButton.setBounds(new Rectangle(445, 107, 108, 28));
    detailsButton.setBounds(new Rectangle(445, 145, 108, 28));
    deleteButton.setBounds(new Rectangle(445, 183, 108, 28));
    // Alignments and headings are given per column in the same order, so both arrays must keep
    // four entries in matching positions.
    keyPairTable.setColumnAlignments(new String[] {"Left", "Center", "Left", "Right"});
    keyPairTable.setCellBackground(SystemColor.text);
    keyPairTable.setHeadings(new String[] {"Key Pair Name", "Type", "Usage", "Modulus Size"});
    addButton.setLabel("Add");
    addButton.setActionCommand("Add");
    // With a null layout the setBounds rectangles are the final positions. The buttons stack at x
    // 445 every 38 pixels (y 107, 145, 183, 221), level with the top of the table.
    this.setLayout(null);
    detailsButton.setLabel("Show Details");
    detailsButton.setActionCommand("Add");
    descriptionLabel.setText("Configure the key pairs to be used in certificates.");
    deleteButton.setLabel("Delete");
    deleteButton.setActionCommand("Add");
    noteLabel.setText("Note:  Operations on this screen are applied immediately upon completion and are irreversible.");
    refreshButton.setActionCommand("Add");
    refreshButton.setLabel("Refresh");
    refreshButton.setBounds(new Rectangle(445, 221, 108, 28));
    this.add(descriptionLabel, null);
    this.add(noteLabel, null);
    this.add(keyPairTable, null);
    this.add(addButton, null);
    this.add(detailsButton, null);
    this.add(deleteButton, null);
    this.add(refreshButton, null);
    /*End-design-ignore*/
  }
}
