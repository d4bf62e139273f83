/*
 * Builds the editing form for one TCP map: name and queue limit at the top, two columns of
 * normalization checkboxes, a reserved-bits choice, and a TCP options group. Inside the options
 * group are three clear checkboxes and a nested range editor with lower and upper fields, an allow
 * or drop choice, add and delete buttons and a three-column table. Every widget has a fixed pixel
 * position; coordinates of nested widgets are relative to the content panel of the bordered group
 * that holds them. The constructor only builds the view; reading and writing values is left to
 * code that uses these package-visible fields.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Locale;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.widgets.StyledWidget;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class TcpOptionsPanel extends Panel
{
  /**
   * Action applied to a range entry; used together with the range fields and the add button.
   */
  Label actionLabel = new Label();
  Choice actionChoice = new Choice();
  BorderedPanel tcpOptionsPanel = new BorderedPanel();
  BorderedPanel rangePanel = new BorderedPanel();
  /**
   * Lower and upper ends of a TCP option range; the "to" label sits between them (x 59 to 99, then
   * 104 to 124, then 130 to 170).
   */
  TextField lowerRangeField = new TextField();
  Label rangeLabel = new Label();
  TextField upperRangeField = new TextField();
  Label toLabel = new Label();
  Button addRangeButton = new Button();
  Button deleteRangeButton = new Button();
  Checkbox clearUrgentFlagBox = new Checkbox();
  Checkbox clearSelectiveAckBox = new Checkbox();
  Checkbox clearTimestampBox = new Checkbox();
  Checkbox clearWindowScaleBox = new Checkbox();
  Checkbox ttlEvasionBox = new Checkbox();
  Checkbox dropOnWindowVariationBox = new Checkbox();
  Checkbox dropSynWithDataBox = new Checkbox();
  Checkbox dropOversizeBox = new Checkbox();
  Checkbox verifyChecksumBox = new Checkbox();
  Checkbox checkRetransmitBox = new Checkbox();
  BorderedPanel reservedBitsPanel = new BorderedPanel();
  /**
   * These three boxes join actionGroup, so checking one clears the others. No box starts checked
   * here, so the group has no selection until code sets one.
   */
  Checkbox clearAndAllowBox = new Checkbox();
  Checkbox allowOnlyBox = new Checkbox();
  Checkbox dropBox = new Checkbox();
  CheckboxGroup actionGroup = new CheckboxGroup();
  AlignedLabel descriptionText = new AlignedLabel();
  /**
   * Range entries added with the add button are shown here as Lower, Upper and Action columns.
   */
  SimpleWidget rangeTable = new SimpleWidget();
  Label mapNameLabel = new Label();
  StyledWidget mapNameField = new StyledWidget();
  Label queueLimitLabel = new Label();
  TextField queueLimitField = new TextField();

  public TcpOptionsPanel()
  {
    try {
      initComponents();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    // Null layout makes every setBounds call below final; the 565 by 560 size holds all groups
    // stacked top to bottom.
    setLayout(null);
    setSize(new Dimension(565, 560));
    mapNameLabel.setBounds(new Rectangle(15, 20, 98, 25));
    mapNameLabel.setText("TCP Map Name :");
    mapNameField.setBounds(new Rectangle(118, 18, 190, 31));
    mapNameField.setLocale(Locale.getDefault());
    mapNameField.setExtraText("TCP Map Name");
    queueLimitLabel.setBounds(new Rectangle(344, 20, 85, 25));
    queueLimitLabel.setText("Queue Limit :");
    queueLimitField.setBounds(new Rectangle(433, 18, 70, 31));
    queueLimitField.setSelectionEnd(0);
    queueLimitField.setLocale(Locale.getDefault());
    clearUrgentFlagBox.setLabel("Clear urgent flag");
    clearUrgentFlagBox.setVisible(true);
    // Left column checkboxes are spaced 35 pixels apart (y 70, 105, 140, 175). The last one ends
    // at 200, leaving room before the reserved-bits group at 210.
    clearUrgentFlagBox.setBounds(new Rectangle(25, 70, 138, 25));
    dropOnWindowVariationBox.setLabel("Drop connection on window variation");
    dropOnWindowVariationBox.setBounds(new Rectangle(25, 105, 233, 25));
    dropOversizeBox.setLabel("Drop packets that exceed maximum segment size");
    dropOversizeBox.setBounds(new Rectangle(25, 140, 300, 25));
    checkRetransmitBox.setLabel("Check if retransmitted data is the same as original");
    checkRetransmitBox.setBounds(new Rectangle(25, 175, 306, 25));
    dropSynWithDataBox.setLabel("Drop SYN packets with data");
    // The right column starts at x 340 and uses the same 35-pixel row spacing as the left, so
    // paired boxes line up.
    dropSynWithDataBox.setBounds(new Rectangle(340, 70, 198, 25));
    ttlEvasionBox.setLabel("Enable TTL evasion protection");
    ttlEvasionBox.setBounds(new Rectangle(340, 105, 210, 25));
    verifyChecksumBox.setLabel("Verify TCP checksum");
    verifyChecksumBox.setBounds(new Rectangle(340, 140, 150, 25));
    // Spans y 210 to 275, which ends just above the TCP options group starting at 280.
    reservedBitsPanel.setBounds(new Rectangle(8, 210, 537, 65));
    reservedBitsPanel.setOption(0);
    reservedBitsPanel.setRightMargin(0);
    reservedBitsPanel.setTopMargin(6);
    reservedBitsPanel.setBottomMargin(0);
    reservedBitsPanel.setLeftMargin(0);
    reservedBitsPanel.setInnerLeft(2);
    reservedBitsPanel.setTitle("Reserved Bits");
    reservedBitsPanel.setInnerBottom(2);
    clearAndAllowBox.setCheckboxGroup(actionGroup);
    clearAndAllowBox.setLabel("Clear and allow");
    // The three reserved-bit choices sit in one row at x 15, 200 and 390, matching the columns
    // used for the TCP option checkboxes below.
    clearAndAllowBox.setBounds(new Rectangle(15, 0, 120, 27));
    allowOnlyBox.setCheckboxGroup(actionGroup);
    allowOnlyBox.setLabel("Allow only");
    allowOnlyBox.setBounds(new Rectangle(200, 0, 89, 27));
    dropBox.setCheckboxGroup(actionGroup);
    dropBox.setLabel("Drop");
    dropBox.setBounds(new Rectangle(390, 0, 67, 27));
    tcpOptionsPanel.setInnerBottom(2);
    tcpOptionsPanel.setTitle("TCP Options");
    tcpOptionsPanel.setInnerLeft(2);
    tcpOptionsPanel.setLeftMargin(0);
    tcpOptionsPanel.setBottomMargin(0);
    tcpOptionsPanel.setTopMargin(6);
    tcpOptionsPanel.setRightMargin(0);
    tcpOptionsPanel.setOption(0);
    tcpOptionsPanel.setLayout(null);
    // Spans y 280 to 557, inside the panel's 560-pixel height.
    tcpOptionsPanel.setBounds(new Rectangle(8, 280, 537, 277));
    clearSelectiveAckBox.setLabel("Clear selective ack");
    // The three clear-option boxes share one row at x 15, 200 and 390.
    clearSelectiveAckBox.setBounds(new Rectangle(15, 0, 135, 25));
    clearTimestampBox.setLabel("Clear TCP timestamp");
    clearTimestampBox.setBounds(new Rectangle(200, 0, 142, 25));
    clearWindowScaleBox.setLabel("Clear window scale");
    clearWindowScaleBox.setBounds(new Rectangle(390, 0, 142, 25));
    rangePanel.setInnerBottom(2);
    rangePanel.setTitle("Range");
    rangePanel.setInnerLeft(2);
    rangePanel.setLeftMargin(0);
    rangePanel.setBottomMargin(0);
    rangePanel.setTopMargin(6);
    rangePanel.setRightMargin(0);
    rangePanel.setOption(0);
    rangePanel.setLayout(null);
    // The nested range group spans y 35 to 240 inside the options group's 277-pixel height, below
    // the row of clear-option boxes.
    rangePanel.setBounds(new Rectangle(7, 35, 515, 205));
    descriptionText.setText("Configure the behavior of packets with TCP option range value configured. The default action is to clear the options and allow the packets.");
    descriptionText.setBounds(new Rectangle(3, 0, 500, 39));
    rangeLabel.setText("Range :");
    rangeLabel.setBounds(new Rectangle(5, 71, 50, 24));
    lowerRangeField.setLocale(Locale.getDefault());
    lowerRangeField.setSelectionEnd(0);
    lowerRangeField.setBounds(new Rectangle(59, 65, 40, 31));
    toLabel.setAlignment(1);
    toLabel.setText("to");
    toLabel.setBounds(new Rectangle(104, 71, 20, 24));
    upperRangeField.setBounds(new Rectangle(130, 65, 40, 31));
    addRangeButton.setLabel("Add >>");
    // Add and Delete are stacked at x 187 and end at 257, left of the table at 265, so the entry
    // fields, buttons and table read left to right.
    addRangeButton.setBounds(new Rectangle(187, 65, 70, 28));
    deleteRangeButton.setLabel("Delete");
    deleteRangeButton.setBounds(new Rectangle(187, 102, 70, 28));
    actionLabel.setText("Action :");
    actionLabel.setBounds(new Rectangle(7, 106, 48, 24));
    // "allow" is listed first and selected, so new range entries default to allow unless drop is
    // picked.
    actionChoice.addItem("allow");
    actionChoice.addItem("drop");
    actionChoice.select(0);
    actionChoice.setBounds(new Rectangle(59, 106, 111, 32));
    // The table spans x 265 to 490, inside the range group's 515-pixel width.
    rangeTable.setBounds(new Rectangle(265, 40, 225, 125));
    rangeTable.setHeadings(new String[] {"Lower", "Upper", "Action"});
    rangeTable.setHeaders(new String[] {"Lower", "Upper", "Action"});
    this.add(mapNameField, null);
    this.add(mapNameLabel, null);
    this.add(queueLimitField, null);
    this.add(queueLimitLabel, null);
    this.add(clearUrgentFlagBox, null);
    this.add(dropSynWithDataBox, null);
    this.add(dropOnWindowVariationBox, null);
    this.add(ttlEvasionBox, null);
    this.add(dropOversizeBox, null);
    this.add(checkRetransmitBox, null);
    this.add(verifyChecksumBox, null);
    // Grouped widgets go into each bordered panel's content panel, not the panel itself, so their
    // coordinates are measured from that inner area.
    reservedBitsPanel.getContentPanel().add(clearAndAllowBox, null);
    reservedBitsPanel.getContentPanel().add(allowOnlyBox, null);
    reservedBitsPanel.getContentPanel().add(dropBox, null);
    this.add(reservedBitsPanel, null);
    rangePanel.getContentPanel().add(descriptionText, null);
    rangePanel.getContentPanel().add(rangeLabel, null);
    rangePanel.getContentPanel().add(lowerRangeField, null);
    rangePanel.getContentPanel().add(toLabel, null);
    rangePanel.getContentPanel().add(upperRangeField, null);
    rangePanel.getContentPanel().add(deleteRangeButton, null);
    rangePanel.getContentPanel().add(addRangeButton, null);
    rangePanel.getContentPanel().add(actionChoice, null);
    rangePanel.getContentPanel().add(actionLabel, null);
    rangePanel.getContentPanel().add(rangeTable, null);
    tcpOptionsPanel.getContentPanel().add(clearSelectiveAckBox, null);
    tcpOptionsPanel.getContentPanel().add(clearTimestampBox, null);
    tcpOptionsPanel.getContentPanel().add(clearWindowScaleBox, null);
    // The range group is added to the options group's content panel, so its position at y 35 is
    // measured inside the options group.
    tcpOptionsPanel.getContentPanel().add(rangePanel, null);
    this.add(tcpOptionsPanel, null);
  }

}
