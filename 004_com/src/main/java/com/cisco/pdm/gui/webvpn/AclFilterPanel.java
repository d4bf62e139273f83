/*
 * Builds a form for one WebVPN ACL entry, with no listeners attached. It has an ID row, a
 * Permit/Deny choice, a bordered Filter group holding URL and TCP alternatives, Syslog and Time
 * Range groups, and a free-text description. The constructor runs layoutComponents once, which
 * places every widget by absolute bounds inside a 499 by 580 null-layout panel. Widgets added to a
 * bordered panel's content panel take coordinates relative to that content panel, not to this
 * panel. All widgets are package-private fields, so other classes in this package can read or
 * drive them; nothing in this class reacts to input.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.ServiceMatchPanel;
import com.cisco.pdm.gui.TimeRangePanel;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Locale;

public class AclFilterPanel extends Panel {

  Label aclIdLabel = new Label();

  /**
   * Makes Permit and Deny mutually exclusive; layoutComponents selects Permit.
   */
  CheckboxGroup actionGroup = new CheckboxGroup();

  /**
   * Makes the URL and TCP check boxes act as radio buttons; URL starts selected.
   */
  CheckboxGroup protocolGroup = new CheckboxGroup();

  Checkbox urlCheckbox = new Checkbox();

  Checkbox tcpCheckbox = new Checkbox();

  Label actionLabel = new Label();

  Choice serviceChoice = new Choice();

  Label schemeSeparatorLabel = new Label();

  PairWidget urlField = new PairWidget();

  TextField ipAddressField = new TextField();

  Label ipAddressLabel = new Label();

  Checkbox denyCheckbox = new Checkbox();

  Checkbox permitCheckbox = new Checkbox();

  symantec.itools.widgets.BorderedPanel filterPanel = new symantec.itools.widgets.BorderedPanel();

  Label maskLabel = new Label();

  NetmaskChoice netmaskChoice = new NetmaskChoice();

  symantec.itools.widgets.BorderedPanel syslogPanel = new symantec.itools.widgets.BorderedPanel();

  Button moreOptionsButton = new Button();

  Label aclTitleLabel = new Label();

  symantec.itools.widgets.BorderedPanel timeRangePanel = new symantec.itools.widgets.BorderedPanel();

  TimeRangePanel timeRange = new TimeRangePanel();

  /**
   * Port matcher placed at the bottom of the Filter group; it gets its own null layout, and its
   * bounds are set as the last step of layoutComponents.
   */
  ServiceMatchPanel portPanel = new ServiceMatchPanel(6, "Port:", true);

  TextArea descriptionArea = new TextArea();

  Label descriptionLabel = new Label();

  Label aclNameLabel = new Label();

  public AclFilterPanel() {

    try {
      // Any exception from layout is only printed, so a failure leaves a partly built panel rather
      // than failing construction.
      layoutComponents();

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void layoutComponents() throws Exception {
    // With a null layout every child needs explicit bounds, or it stays at zero size.
    this.setLayout(null);
    this.setEnabled(true);
    this.setSize(new Dimension(499,580));
    aclIdLabel.setText("ACL ID:");
    aclIdLabel.setVisible(true);
    aclIdLabel.setBounds(new Rectangle(20, 11, 43, 24));
    urlCheckbox.setLabel("URL");
    urlCheckbox.setLocale(Locale.getDefault());
    urlCheckbox.setVisible(true);
    urlCheckbox.setBounds(new Rectangle(16, 0, 104, 28));
    urlCheckbox.setCheckboxGroup(protocolGroup);
    // Selecting URL through the group also deselects TCP, which matches the explicit false state
    // set on TCP below.
    protocolGroup.setSelectedCheckbox(urlCheckbox);
    urlCheckbox.setEnabled(true);
    tcpCheckbox.setBounds(new Rectangle(16, 61, 81, 28));
    tcpCheckbox.setLabel("TCP");
    tcpCheckbox.setState(false);
    tcpCheckbox.setCheckboxGroup(protocolGroup);
    actionLabel.setBounds(new Rectangle(20, 40, 53, 28));
    actionLabel.setText("Action:");
    serviceChoice.setEnabled(true);
    serviceChoice.setBounds(new Rectangle(45, 29, 56, 28));
    // The IP address and mask controls start disabled and read-only; nothing in this class enables
    // them again.
    ipAddressField.setEditable(false);
    ipAddressField.setEnabled(false);
    ipAddressLabel.setEnabled(false);
    denyCheckbox.setCheckboxGroup(actionGroup);
    denyCheckbox.setState(false);
    denyCheckbox.setLabel("Deny");
    denyCheckbox.setBounds(new Rectangle(148, 40, 70, 28));
    permitCheckbox.setEnabled(true);
    permitCheckbox.setCheckboxGroup(actionGroup);
    actionGroup.setSelectedCheckbox(permitCheckbox);
    permitCheckbox.setBounds(new Rectangle(79, 40, 64, 28));
    permitCheckbox.setVisible(true);
    permitCheckbox.setLabel("Permit");
    filterPanel.setTitle("Filter");
    filterPanel.setOption(0);
    filterPanel.setBounds(new Rectangle(16, 72, 471, 255));
    maskLabel.setText("Mask:");
    maskLabel.setBounds(new Rectangle(52, 133, 64, 28));
    maskLabel.setEnabled(false);
    syslogPanel.setTitle("Syslog");
    syslogPanel.setOption(0);
    syslogPanel.setBounds(new Rectangle(16, 325, 471, 80));
    moreOptionsButton.setLabel("More Options...");
    moreOptionsButton.setBounds(new Rectangle(141, 0, 111, 28));
    aclTitleLabel.setBounds(new Rectangle(16, 3, 105, 25));
    timeRangePanel.setBounds(new Rectangle(16, 405, 471, 80));
    timeRangePanel.setOption(0);
    timeRangePanel.setRightMargin(6);
    timeRangePanel.setInnerLeft(4);
    timeRangePanel.setMode(4);
    timeRangePanel.setTitle("Time Range");
    timeRange.setTitle("");
    timeRange.setLabelColor(Color.black);
    timeRange.setInnerTop(0);
    timeRange.setInnerLeft(0);
    // This later call overrides the 0 set two lines above, leaving an inner top of -4.
    timeRange.setInnerTop(-4);
    timeRange.setMode(3);
    timeRange.setForeground(Color.black);
    timeRange.setVisible(true);
    // The y of -2 is relative to the Time Range group's content panel, not to this panel.
    timeRange.setBounds(new Rectangle(15, -2, 289, 32));
    portPanel.setLocale(Locale.getDefault());
    portPanel.setLayout(null);
    descriptionArea.setText("");
    descriptionArea.setBounds(new Rectangle(22, 513, 460, 62));
    descriptionLabel.setText("Please enter the description below (optional):");
    descriptionLabel.setBounds(new Rectangle(21, 487, 252, 26));
    aclNameLabel.setBounds(new Rectangle(79, 11, 273, 24));
    aclNameLabel.setVisible(true);
    // An AWT Choice shows its first added item when nothing is selected, so http is the initial
    // service.
    serviceChoice.add("http");
    serviceChoice.add("https");
    serviceChoice.add("cifs");
    serviceChoice.add("imap4");
    serviceChoice.add("pop3");
    serviceChoice.add("smtp");
    serviceChoice.add("any");
    schemeSeparatorLabel.setBounds(new Rectangle(105, 25, 12, 28));
    schemeSeparatorLabel.setText("://");
    urlField.setText("");
    urlField.setBounds(new Rectangle(120, 23, 316, 28));
    urlField.setLabelText("URL Field");
    ipAddressField.setBounds(new Rectangle(121, 83, 132, 28));
    ipAddressField.setText("");
    ipAddressLabel.setBounds(new Rectangle(52, 84, 64, 28));
    ipAddressLabel.setText("IP Address:");
    netmaskChoice.setBounds(new Rectangle(121, 130, 160, 28));
    netmaskChoice.setEnabled(false);
    // From here on, Filter widgets go into the group's content panel, so bounds such as the URL
    // box at (16, 0) are offsets inside the Filter frame placed at (16, 72).
    filterPanel.getContentPanel().add(tcpCheckbox, null);
    filterPanel.getContentPanel().add(urlCheckbox, null);
    filterPanel.getContentPanel().add(serviceChoice, null);
    filterPanel.getContentPanel().add(schemeSeparatorLabel, null);
    filterPanel.getContentPanel().add(ipAddressField, null);
    filterPanel.getContentPanel().add(ipAddressLabel, null);
    filterPanel.getContentPanel().add(maskLabel, null);
    filterPanel.getContentPanel().add(netmaskChoice, null);
    filterPanel.getContentPanel().add(urlField, null);
    filterPanel.getContentPanel().add(portPanel, null);
    this.add(denyCheckbox, null);
    this.add(aclIdLabel, null);
    this.add(permitCheckbox, null);
    this.add(aclNameLabel, null);
    this.add(actionLabel, null);
    this.add(timeRangePanel, null);
    // The time-range widget is nested inside its bordered group rather than added to this panel
    // directly.
    timeRangePanel.getContentPanel().add(timeRange, null);
    this.add(syslogPanel, null);
    syslogPanel.getContentPanel().add(aclTitleLabel, null);
    syslogPanel.getContentPanel().add(moreOptionsButton, null);
    this.add(filterPanel, null);
    this.add(descriptionLabel, null);
    this.add(descriptionArea, null);
    // Bounds can be set after adding, because with a null layout the order of add and setBounds
    // does not matter.
    portPanel.setBounds(new Rectangle(52, 167, 302, 60));
  }

} // AclFilterPanel
