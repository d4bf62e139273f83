/*
 * Lays out a fixed 451 by 261 form for a single rule. It has an Action box with permit and deny
 * radio buttons, a Host/Network box with an IP address field and a mask choice, and an optional
 * description area below them. Both boxes are bordered panels whose children go into their content
 * panels, not into the panels themselves. All positions are absolute, and no listeners are
 * attached.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.dmcommon.gui.widgets.RadioButtonGroup;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;

import symantec.itools.widgets.BorderedPanel;

public class RuleActionPanel extends Panel {
  BorderedPanel actionGroupPanel = new BorderedPanel();
  Checkbox permitCheckbox = new Checkbox();
  Checkbox denyCheckbox = new Checkbox();
  /**
   * Field initialisers run in declaration order, so both checkboxes already exist when this array
   * is built. Because setCheckboxGroup accepts this group below, it is a CheckboxGroup, and it
   * keeps the two choices mutually exclusive.
   */
  RadioButtonGroup actionRadioGroup = new RadioButtonGroup(new Checkbox[] { permitCheckbox, denyCheckbox });
  TextArea descriptionArea = new TextArea();
  Label descriptionLabel = new Label();
  NetmaskChoice maskField = new NetmaskChoice();
  TextField ipAddressField = new TextField();
  BorderedPanel hostPanel = new BorderedPanel();
  Label ipAddressLabel = new Label();
  Label maskLabel = new Label();

  public RuleActionPanel() {
    try {
      initLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initLayout() throws Exception {
    this.setLayout(null);
    this.setSize(new Dimension(451, 261));

    actionGroupPanel.setTopMargin(0);
    actionGroupPanel.setBottomMargin(0);
    actionGroupPanel.setRightMargin(0);
    actionGroupPanel.setLeftMargin(0);
    actionGroupPanel.setInnerTop(0);
    actionGroupPanel.setInnerBottom(0);
    actionGroupPanel.setInnerLeft(0);
    actionGroupPanel.setTitle("Action");
    actionGroupPanel.setOption(0);
    actionGroupPanel.setBounds(new Rectangle(20, 16, 111, 113));
    // The content panel gets the null layout, not the bordered panel, because the checkboxes are
    // added to it and positioned by the bounds below.
    actionGroupPanel.getContentPanel().setLayout(null);
    permitCheckbox.setCheckboxGroup(actionRadioGroup);
    permitCheckbox.setLabel("Permit");
    permitCheckbox.setLocale(java.util.Locale.getDefault());
    // Neither action starts selected: permit is cleared explicitly and deny keeps its default
    // unchecked state.
    permitCheckbox.setState(false);
    permitCheckbox.setBounds(new Rectangle(10, 9, 75, 28));
    denyCheckbox.setCheckboxGroup(actionRadioGroup);
    denyCheckbox.setLabel("Deny");
    denyCheckbox.setBounds(new Rectangle(10, 43, 81, 28));
    descriptionArea.setText("");
    descriptionArea.setBounds(new Rectangle(18, 175, 412, 53));
    descriptionLabel.setText("Please enter the description below (optional):");
    descriptionLabel.setBounds(new Rectangle(18, 143, 309, 30));
    maskField.setBounds(new Rectangle(103, 39, 136, 24));
    ipAddressField.setBounds(new Rectangle(103, 0, 136, 28));
    hostPanel.setTitle("Host/Network");
    hostPanel.setOption(0);
    hostPanel.setBounds(new Rectangle(155, 12, 283, 123));
    ipAddressLabel.setText("IP Address:");
    ipAddressLabel.setBounds(new Rectangle(10, 0, 83, 24));
    maskLabel.setText("Mask:");
    maskLabel.setBounds(new Rectangle(10, 39, 68, 29));

    actionGroupPanel.getContentPanel().add(permitCheckbox, null);
    actionGroupPanel.getContentPanel().add(denyCheckbox, null);

    this.add(actionGroupPanel);
    this.add(hostPanel, null);
    this.add(descriptionLabel, null);
    this.add(descriptionArea, null);

    // The host fields are positioned relative to the host box's content panel, so the IP field's
    // (103, 0) is the top row inside that box, not on the form.
    hostPanel.getContentPanel().add(ipAddressLabel, null);
    hostPanel.getContentPanel().add(maskLabel, null);
    hostPanel.getContentPanel().add(ipAddressField, null);
    hostPanel.getContentPanel().add(maskField, null);
  }
}
