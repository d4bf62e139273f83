/*
 * Lays out a titled bordered panel for choosing a host or network in one of three ways: an IP
 * address with a mask, a name, or a group, each picked by a radio button in one shared group.
 * Every component is placed by absolute bounds under a null layout. The entry fields and mask
 * choice are public, while the radio buttons and labels stay package-visible. The name and group
 * choosers are made editable with completion only after they have been added.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.widgets.ChoicePanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.BorderedPanel;

public class HostNetworkPanel extends BorderedPanel {
  Checkbox ipAddressRadio = new Checkbox();
  CheckboxGroup hostSelectGroup = new CheckboxGroup();
  Checkbox nameRadio = new Checkbox();
  Checkbox groupRadio = new Checkbox();
  public TextField ipAddressField = new TextField();
  public NetmaskChoice maskField = new NetmaskChoice();
  Label ipAddressLabel = new Label();
  Label maskLabel = new Label();
  public ChoicePanel nameField = new ChoicePanel();
  Label nameLabel = new Label();
  public ChoicePanel groupField = new ChoicePanel();
  Label groupLabel = new Label();

  public HostNetworkPanel() {
    try {
      initLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    this.setLayout(null);
    this.setSize(new Dimension(288, 160));
    this.setLeftMargin(0);
    this.setRightMargin(0);
    this.setTitle("Host/Network");
    this.setInnerBottom(2);
    this.setBottomMargin(0);
    this.setTopMargin(0);
    this.setOption(0);
    this.setInnerLeft(2);

    // Sharing hostSelectGroup makes the three checkboxes mutually exclusive radio buttons, and
    // none of them is selected here.
    ipAddressRadio.setCheckboxGroup(hostSelectGroup);
    ipAddressRadio.setLabel("IP Address");
    ipAddressRadio.setBounds(new Rectangle(5, 8, 92, 28));
    nameRadio.setCheckboxGroup(hostSelectGroup);
    nameRadio.setLabel("Name");
    nameRadio.setBounds(new Rectangle(116, 8, 70, 28));
    groupRadio.setCheckboxGroup(hostSelectGroup);
    groupRadio.setLabel("Group");
    groupRadio.setBounds(new Rectangle(205, 8, 73, 28));
    // The IP field, name chooser and group chooser all start at (94, 48), and the three text
    // labels all start at (10, 48), so each set occupies the same spot. Only the mask row at y 84
    // has its own place, under the IP entry.
    ipAddressField.setBounds(new Rectangle(94, 48, 120, 28));
    maskField.setBounds(new Rectangle(94, 84, 120, 25));

    ipAddressLabel.setText("IP address:");
    ipAddressLabel.setBounds(new Rectangle(10, 48, 72, 24));
    maskLabel.setText("Mask:");
    maskLabel.setBounds(new Rectangle(10, 84, 72, 24));
    nameField.setLayout(null);
    nameField.setBounds(new Rectangle(94, 48, 158, 28));
    nameLabel.setText("Name:");
    nameLabel.setBounds(new Rectangle(10, 48, 72, 24));
    groupField.setLayout(null);
    groupField.setBounds(new Rectangle(94, 48, 158, 25));
    groupLabel.setText("Group:");
    groupLabel.setBounds(new Rectangle(10, 48, 72, 24));

    this.add(ipAddressLabel);
    this.add(groupField);
    this.add(nameLabel);
    this.add(ipAddressField);
    this.add(nameRadio);
    this.add(groupRadio);
    this.add(ipAddressRadio);
    this.add(maskLabel);
    this.add(maskField);
    this.add(groupLabel);
    this.add(nameField);
    nameField.setEditable(true);
    nameField.setCompletionEnabled(true);
    groupField.setEditable(true);
    groupField.setCompletionEnabled(true);
  }
}
