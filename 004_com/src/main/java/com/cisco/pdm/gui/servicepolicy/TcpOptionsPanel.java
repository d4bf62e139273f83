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

import symantec.itools.widgets.a2;
import symantec.itools.widgets.ab;

public class TcpOptionsPanel extends Panel
{
  Label actionLabel = new Label();
  Choice actionChoice = new Choice();
  ab tcpOptionsPanel = new ab();
  ab rangePanel = new ab();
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
  ab reservedBitsPanel = new ab();
  Checkbox clearAndAllowBox = new Checkbox();
  Checkbox allowOnlyBox = new Checkbox();
  Checkbox dropBox = new Checkbox();
  CheckboxGroup actionGroup = new CheckboxGroup();
  a2 descriptionText = new a2();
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
    setLayout(null);
    setSize(new Dimension(565, 560));
    mapNameLabel.setBounds(new Rectangle(15, 20, 98, 25));
    mapNameLabel.setText("TCP Map Name :");
    mapNameField.setBounds(new Rectangle(118, 18, 190, 31));
    mapNameField.setLocale(Locale.getDefault());
    mapNameField.setLabelText("TCP Map Name");
    queueLimitLabel.setBounds(new Rectangle(344, 20, 85, 25));
    queueLimitLabel.setText("Queue Limit :");
    queueLimitField.setBounds(new Rectangle(433, 18, 70, 31));
    queueLimitField.setSelectionEnd(0);
    queueLimitField.setLocale(Locale.getDefault());
    clearUrgentFlagBox.setLabel("Clear urgent flag");
    clearUrgentFlagBox.setVisible(true);
    clearUrgentFlagBox.setBounds(new Rectangle(25, 70, 138, 25));
    dropOnWindowVariationBox.setLabel("Drop connection on window variation");
    dropOnWindowVariationBox.setBounds(new Rectangle(25, 105, 233, 25));
    dropOversizeBox.setLabel("Drop packets that exceed maximum segment size");
    dropOversizeBox.setBounds(new Rectangle(25, 140, 300, 25));
    checkRetransmitBox.setLabel("Check if retransmitted data is the same as original");
    checkRetransmitBox.setBounds(new Rectangle(25, 175, 306, 25));
    dropSynWithDataBox.setLabel("Drop SYN packets with data");
    dropSynWithDataBox.setBounds(new Rectangle(340, 70, 198, 25));
    ttlEvasionBox.setLabel("Enable TTL evasion protection");
    ttlEvasionBox.setBounds(new Rectangle(340, 105, 210, 25));
    verifyChecksumBox.setLabel("Verify TCP checksum");
    verifyChecksumBox.setBounds(new Rectangle(340, 140, 150, 25));
    reservedBitsPanel.setBounds(new Rectangle(8, 210, 537, 65));
    reservedBitsPanel.bj(0);
    reservedBitsPanel.br(0);
    reservedBitsPanel.bs(6);
    reservedBitsPanel.bm(0);
    reservedBitsPanel.bn(0);
    reservedBitsPanel.bq(2);
    reservedBitsPanel.e2("Reserved Bits");
    reservedBitsPanel.bp(2);
    clearAndAllowBox.setCheckboxGroup(actionGroup);
    clearAndAllowBox.setLabel("Clear and allow");
    clearAndAllowBox.setBounds(new Rectangle(15, 0, 120, 27));
    allowOnlyBox.setCheckboxGroup(actionGroup);
    allowOnlyBox.setLabel("Allow only");
    allowOnlyBox.setBounds(new Rectangle(200, 0, 89, 27));
    dropBox.setCheckboxGroup(actionGroup);
    dropBox.setLabel("Drop");
    dropBox.setBounds(new Rectangle(390, 0, 67, 27));
    tcpOptionsPanel.bp(2);
    tcpOptionsPanel.e2("TCP Options");
    tcpOptionsPanel.bq(2);
    tcpOptionsPanel.bn(0);
    tcpOptionsPanel.bm(0);
    tcpOptionsPanel.bs(6);
    tcpOptionsPanel.br(0);
    tcpOptionsPanel.bj(0);
    tcpOptionsPanel.setLayout(null);
    tcpOptionsPanel.setBounds(new Rectangle(8, 280, 537, 277));
    clearSelectiveAckBox.setLabel("Clear selective ack");
    clearSelectiveAckBox.setBounds(new Rectangle(15, 0, 135, 25));
    clearTimestampBox.setLabel("Clear TCP timestamp");
    clearTimestampBox.setBounds(new Rectangle(200, 0, 142, 25));
    clearWindowScaleBox.setLabel("Clear window scale");
    clearWindowScaleBox.setBounds(new Rectangle(390, 0, 142, 25));
    rangePanel.bp(2);
    rangePanel.e2("Range");
    rangePanel.bq(2);
    rangePanel.bn(0);
    rangePanel.bm(0);
    rangePanel.bs(6);
    rangePanel.br(0);
    rangePanel.bj(0);
    rangePanel.setLayout(null);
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
    addRangeButton.setBounds(new Rectangle(187, 65, 70, 28));
    deleteRangeButton.setLabel("Delete");
    deleteRangeButton.setBounds(new Rectangle(187, 102, 70, 28));
    actionLabel.setText("Action :");
    actionLabel.setBounds(new Rectangle(7, 106, 48, 24));
    actionChoice.addItem("allow");
    actionChoice.addItem("drop");
    actionChoice.select(0);
    actionChoice.setBounds(new Rectangle(59, 106, 111, 32));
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
    reservedBitsPanel.up().add(clearAndAllowBox, null);
    reservedBitsPanel.up().add(allowOnlyBox, null);
    reservedBitsPanel.up().add(dropBox, null);
    this.add(reservedBitsPanel, null);
    rangePanel.up().add(descriptionText, null);
    rangePanel.up().add(rangeLabel, null);
    rangePanel.up().add(lowerRangeField, null);
    rangePanel.up().add(toLabel, null);
    rangePanel.up().add(upperRangeField, null);
    rangePanel.up().add(deleteRangeButton, null);
    rangePanel.up().add(addRangeButton, null);
    rangePanel.up().add(actionChoice, null);
    rangePanel.up().add(actionLabel, null);
    rangePanel.up().add(rangeTable, null);
    tcpOptionsPanel.up().add(clearSelectiveAckBox, null);
    tcpOptionsPanel.up().add(clearTimestampBox, null);
    tcpOptionsPanel.up().add(clearWindowScaleBox, null);
    tcpOptionsPanel.up().add(rangePanel, null);
    this.add(tcpOptionsPanel, null);
  }

}
