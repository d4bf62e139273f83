/*
 * Lays out the Hosts/Networks page with absolute positions: an interface chooser, a hosts section
 * and a groups section, each with add, edit and delete buttons and help text, plus Apply and Reset
 * buttons. The interface Choice is passed to both the hosts list and the groups list, so both work
 * from the same selected interface. The Apply button is also passed to the groups list. fireApply
 * can trigger Apply in code by dispatching a synthetic action event through that button. The page
 * also supplies its help path and a navigation reset that switches the main instance out of
 * firewall mode.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/** Panel for the Hosts/Networks main page */
public class HostsNetworksPanel
    extends symantec.itools.widgets.BorderedPanel {

  /**
   * Shared selector; hostsList and groupsList receive this same instance in their constructors.
   */
  Choice interfaceChoice = new Choice();
  Label interfaceLabel = new Label();
  Button unknownGroupsButton = new Button();
  symantec.itools.widgets.BorderedPanel hostsTabPanel = new symantec.itools.widgets.BorderedPanel();
  symantec.itools.widgets.BorderedPanel hostsPanel = new symantec.itools.widgets.BorderedPanel();
  Button hostsAddButton = new Button();
  Button hostsEditButton = new Button();
  Button hostsDeleteButton = new Button();
  symantec.itools.widgets.AlignedLabel hostsHelpText = new symantec.itools.widgets.AlignedLabel();
  symantec.itools.widgets.BorderedPanel groupsPanel = new symantec.itools.widgets.BorderedPanel();
  Button groupsAddButton = new Button();
  Button groupsEditButton = new Button();
  Button groupsDeleteButton = new Button();
  symantec.itools.widgets.AlignedLabel groupsHelpText = new symantec.itools.widgets.AlignedLabel();
  /**
   * Both lists stay null until initComponents creates them with interfaceChoice.
   */
  InterfaceSelectorPanel hostsList = null;
  NodePanel groupsList = null;
  Button applyButton = new Button();
  Button resetButton = new Button();

  public boolean isApplyEnabled() {
    return this.applyButton.isEnabled();
  }

  /**
   * Builds an ACTION_PERFORMED event with command "Apply" and dispatches it through the button, so
   * its action listeners run as they would for a click.
   */
  public void fireApply() {
    if (this.applyButton == null) {
      return;
    }
    ActionEvent event = new ActionEvent(applyButton,
                                        ActionEvent.ACTION_PERFORMED, "Apply");

    applyButton.dispatchEvent(event);
  }

  /**
   * Calls switchToFirewallMode with false on the main instance.
   */
  public void resetNavigation() {
    AppContext.getMainInstance().switchToFirewallMode(false);
  }

  public String getHelpUrl() {
    return "Hosts_Networks/h_main.htm";
  }

  /**
   * Errors during layout are printed and not rethrown, so a partly built panel can remain.
   */
  public HostsNetworksPanel() {
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    this.setMode(3);
    this.setLayout(null);
    this.setSize(790, 503);
    // AWT Choice.select(0) throws on an empty Choice, so selection happens only when items exist.
    if (interfaceChoice.getItemCount() > 0) {
      interfaceChoice.select(0);
    }
    this.add(interfaceChoice);
    this.interfaceChoice.setBounds(135, 13, 109, 24);
    this.interfaceLabel.setText("Select Interface:");
    this.add(interfaceLabel);
    this.interfaceLabel.setFont(UiConstants.labelFont);
    this.interfaceLabel.setBounds(36, 10, 99, 28);
    this.unknownGroupsButton.setLabel(
        "View Unknown Host/Network Groups...");
    this.add(unknownGroupsButton);
    this.unknownGroupsButton.setBounds(268, 11, 260, 24);
    this.hostsTabPanel.setOption(0);
    this.hostsTabPanel.setLayout(null);
    this.hostsTabPanel.setBounds(0, 0, 762, 430);
    this.hostsPanel.setTitle("Hosts/Networks");
    this.hostsPanel.setOption(0);
    hostsPanel.setLayout(null);
    // hostsPanel and groupsPanel use null layouts too, so each child's bounds are relative to its
    // section panel.
    this.add(hostsPanel);
    this.hostsPanel.setFont(UiConstants.labelFont);
    this.hostsPanel.setBounds(new Rectangle(0, 42, 296, 320));
    // Created only after interfaceChoice is added, because the list takes that Choice in its
    // constructor.
    hostsList = new InterfaceSelectorPanel(interfaceChoice);
    this.hostsPanel.add(hostsList);
    this.hostsList.setBounds(1, 45, 200, 220);
    this.hostsAddButton.setLabel("Add");
    this.hostsPanel.add(hostsAddButton);
    this.hostsAddButton.setFont(UiConstants.standardFont);
    this.hostsAddButton.setBounds(208, 52, 62, 29);
    this.hostsEditButton.setLabel("Edit");
    this.hostsPanel.add(hostsEditButton);
    this.hostsEditButton.setFont(UiConstants.standardFont);
    this.hostsEditButton.setBounds(208, 88, 62, 29);
    this.hostsDeleteButton.setLabel("Delete");
    this.hostsPanel.add(hostsDeleteButton);
    this.hostsDeleteButton.setFont(UiConstants.standardFont);
    this.hostsDeleteButton.setBounds(208, 124, 62, 29);
    this.hostsHelpText.setText(
        "Add, edit or delete Hosts/Networks for this interface");
    this.hostsPanel.add(hostsHelpText);
    this.hostsHelpText.setFont(UiConstants.standardFont);
    this.hostsHelpText.setBounds(2, 0, 190, 40);
    this.groupsPanel.setTitle("Hosts/Networks Groups");
    this.groupsPanel.setOption(0);
    this.groupsPanel.setLayout(null);
    this.add(groupsPanel);
    this.groupsPanel.setFont(UiConstants.labelFont);
    this.groupsPanel.setBounds(290, 42, 290, 320);
    // Receives applyButton along with the shared Choice.
    this.groupsList = new NodePanel(interfaceChoice, applyButton);
    this.groupsPanel.add(groupsList);
    this.groupsList.setBounds(2, 40, 200, 220);
    groupsAddButton.setLabel("Add");
    this.groupsPanel.add(groupsAddButton);
    this.groupsAddButton.setFont(UiConstants.standardFont);
    this.groupsAddButton.setBounds(207, 39, 58, 29);
    groupsEditButton.setLabel("Edit");
    this.groupsPanel.add(groupsEditButton);
    this.groupsEditButton.setFont(UiConstants.standardFont);
    this.groupsEditButton.setBounds(207, 79, 58, 29);
    groupsDeleteButton.setLabel("Delete");
    this.groupsPanel.add(groupsDeleteButton);
    this.groupsDeleteButton.setFont(UiConstants.standardFont);
    this.groupsDeleteButton.setBounds(207, 119, 58, 29);
    this.groupsHelpText.setText(
        "Add, edit or delete Hosts/Networks Groups for this interface");
    this.groupsPanel.add(groupsHelpText);
    this.groupsHelpText.setFont(UiConstants.standardFont);
    this.groupsHelpText.setBounds(7, 0, 200, 48);
    applyButton.setLabel("Apply");
    this.add(applyButton);
    // Apply and Reset sit at y 379, below the two sections, which end at y 362.
    this.applyButton.setBounds(152, 379, 100, 28);
    this.resetButton.setLabel("Reset");
    this.add(resetButton);
    this.resetButton.setBounds(278, 379, 100, 28);
  }

}
