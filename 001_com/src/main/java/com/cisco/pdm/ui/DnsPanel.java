/*
 * Lays out a scrollable DNS settings form: primary and secondary servers and domain name, then
 * either timeout and retry parameters or a table of server groups, then a DNS lookup table and, on
 * some devices, a DNS Guard option. All layout choices are made once in the constructor from its
 * two flags and two device feature checks. Through the ToolbarButtons methods the group table and
 * its Add, Edit and Delete buttons are handed to other code, and getPrimaryRuleTable exposes the
 * lookup table.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel for configuring DNS settings.
 */
public final class DnsPanel extends JPanel implements ToolbarButtons {

  JPanel dnsMainPanel = new JPanel();
  EnhancedTable primaryRuleTable = new EnhancedTable();
  JScrollPane primaryRuleScroll = new JScrollPane(primaryRuleTable);
  JLabel dnsResolveLabel = new JLabel("Specify how to resolve DNS requests.");
  JPanel serverPanel = new JPanel();
  JTextField primaryServerField = new JTextField(20);
  /**
   * The text area and the table are two forms of the secondary-server list; the constructor places
   * only one of them, chosen by device feature 296.
   */
  JTextArea secondaryServerArea = new JTextArea();
  JComboBox<String> sourceInterfaceCombo = new JComboBox<String>();
  EnhancedTable secondaryServerTable = new EnhancedTable();
  JScrollPane secondaryServerSingleScroll = new JScrollPane(secondaryServerArea);
  JScrollPane secondaryServerScroll = new JScrollPane(secondaryServerTable);
  JButton addServerButton = new JButton("Add");
  JButton editServerButton = new JButton("Edit");
  JButton deleteServerButton = new JButton("Delete");
  JButton moveUpButton = new JButton("Move Up");
  JButton moveDownButton = new JButton("Move Down");
  JLabel secondsLabel = new JLabel("seconds");
  /**
   * Timeout and retries are each sized to two columns of text.
   */
  NumberField timeoutField = new NumberField();
  NumberField retriesField = new NumberField();
  JPanel dnsParamsPanel = new JPanel();
  JLabel domainNameLabel = new JLabel("Domain Name:");
  JTextField domainNameField = new JTextField(20);
  JRadioButton singleGroupButton = new JRadioButton("Configure one DNS server group");
  JRadioButton multiGroupButton = new JRadioButton("Configure multiple DNS server groups");
  ButtonGroup groupModeGroup = new ButtonGroup();
  JPanel groupsPanel = new JPanel();
  EnhancedTable groupTable = new EnhancedTable();
  JScrollPane groupTableScroll = new JScrollPane(groupTable);
  JButton addGroupButton = new JButton("Add");
  JButton editGroupButton = new JButton("Edit");
  JButton deleteGroupButton = new JButton("Delete");
  JButton setActiveButton = new JButton("Set Active");
  WrappingCheckBox dnsGuardCheck = new WrappingCheckBox();
  WrappingLabel oneResponseNote = new WrappingLabel(" This function enforces one DNS response"
      + " per query. If DNS inspection is configured, this option is ignored on that interface.");

  JScrollPane dnsScroll = new JScrollPane();

  /**
   * Create a new DNS panel.
   *
   * @param singleGroup true to configure a single DNS server group
   * @param showSetActive true to add a Set Active button for the groups
   */
  public DnsPanel(boolean singleGroup, boolean showSetActive) {

    primaryRuleScroll.setPreferredSize(new Dimension(520, 150));
    // This stack of server buttons is shown only on the feature-296 path, next to the
    // secondary-server table.
    ButtonStackBuilder buttonStack = new ButtonStackBuilder();
    buttonStack.addButtons(new JButton[] {addServerButton, editServerButton,
        deleteServerButton, moveUpButton, moveDownButton});
    ExtendedFormBuilder serverForm =
        new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", serverPanel, true);
    // Both secondary-server views take the primary field's preferred width so the fields line up.
    // The text area is 80 pixels high, and the table is as tall as the button stack beside it.
    secondaryServerSingleScroll.setPreferredSize(new Dimension(primaryServerField.getPreferredSize().width,
        80));
    secondaryServerScroll.setPreferredSize(new Dimension(primaryServerField.getPreferredSize().width,
        buttonStack.getPanel().getPreferredSize().height));
    serverForm.append("  Primary DNS Server:     ", FormValidator.wrapField(primaryServerField));
    // On devices with feature 296 this adds a source-interface row and the secondary table with
    // its buttons; otherwise only the plain secondary text area is shown.
    if (MainFrameController.currentDevice().hasFeature(296)) {
      serverForm.appendLabelledLine("Source Interface:",
                                     FormValidator.wrapField(sourceInterfaceCombo));
      serverForm.appendLabelledLinePair("  Secondary Servers:      ", secondaryServerScroll,
                                         buttonStack.getPanel());
    } else {
      serverForm.nextLine();
      serverForm.appendLabelledLine("  Secondary Servers:      ", secondaryServerSingleScroll);
    }
    serverForm.appendLabelledLine("   Domain Name:            ",
                                   FormValidator.wrapField(domainNameField));
    ExtendedFormBuilder primaryRuleForm = new ExtendedFormBuilder("left:pref");
    primaryRuleForm.appendLine(primaryRuleScroll);
    timeoutField.setColumns(2);
    retriesField.setColumns(2);
    ExtendedFormBuilder paramsForm = new ExtendedFormBuilder(
        "pref, lgap, pref, lgap, pref, 15dlu, pref, lgap, pref, filler", dnsParamsPanel, true);
    paramsForm.appendSeparator("DNS Server Parameters");
    paramsForm.append("Timeout:", timeoutField, secondsLabel);
    paramsForm.appendLabelledLine("Retries:", retriesField);
    JButton[] groupButtons;
    // Set Active is added as a fourth group button only when the caller asks for it.
    if (showSetActive) {
      groupButtons = new JButton[] {addGroupButton, editGroupButton, deleteGroupButton, setActiveButton};
    } else {
      groupButtons = new JButton[] {addGroupButton, editGroupButton, deleteGroupButton};
    }
    ScrollPaneFormBuilder groupBuilder =
        new ScrollPaneFormBuilder(groupTableScroll, groupButtons, groupsPanel, true);
    groupBuilder.setGrowRow();
    dnsGuardCheck.setText("Enable DNS Guard on all interfaces.");
    ExtendedFormBuilder mainForm = new ExtendedFormBuilder("pref:grow,filler");
    mainForm.appendLine(dnsResolveLabel);
    mainForm.appendSeparator("DNS Setup");
    // The mode radio buttons appear only in multi-group mode; the ButtonGroup makes them
    // exclusive, but neither is selected here.
    if (!singleGroup) {
      groupModeGroup.add(singleGroupButton);
      groupModeGroup.add(multiGroupButton);
      ExtendedFormBuilder modeForm = new ExtendedFormBuilder("pref,lgap,pref");
      modeForm.appendLinePair(singleGroupButton, multiGroupButton);
      mainForm.appendLine(modeForm.getPanel());
    }
    mainForm.appendLine(serverForm.getPanel());
    // In single-group mode the timeout and retries panel is shown; otherwise the group table panel
    // takes its place, spanning two columns on a growing row.
    if (singleGroup) {
      mainForm.appendLine(dnsParamsPanel);
    } else {
      mainForm.append(groupBuilder.getPanel(), 2);
      mainForm.setCurrentRowSpec(FormSpecs.growPrefRow);
      mainForm.nextLine();
    }
    mainForm.appendSeparator("DNS Lookup");
    mainForm.nextLine();
    mainForm.appendLabelLine("To configure DNS, enable DNS lookup on at least one interface.");
    mainForm.append(primaryRuleForm.getPanel());
    mainForm.nextLine();
    // The DNS Guard note and checkbox are added only when the current device reports feature 124.
    if (MainFrameController.currentDevice().hasFeature(124)) {
      mainForm.appendParagraphGap();
      mainForm.appendSeparator("DNS Guard");
      mainForm.appendLineWithSpan(oneResponseNote, 2);
      mainForm.appendLineWithSpan(dnsGuardCheck, 2);
    }
    // The whole form sits in a borderless scroll pane that has no horizontal scroll bar component.
    dnsScroll.setViewportView(mainForm.getPanel());
    dnsScroll.setBorder(null);
    dnsScroll.setHorizontalScrollBar(null);
    this.setLayout(new BorderLayout());
    this.add(dnsScroll);
  }

  /**
   * These ToolbarButtons methods return the server-group controls, not the secondary-server
   * buttons.
   */
  @Override
  public AbstractButton getAddButton() {
    return addGroupButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return deleteGroupButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return editGroupButton;
  }

  @Override
  public EnhancedTable getTable() {
    return groupTable;
  }

  /**
   * @return the primaryRuleTable
   */
  public EnhancedTable getPrimaryRuleTable() {
    // The lookup table is placed whatever the flags or device features are.
    return this.primaryRuleTable;
  }
}
