/*
 * Lays out the DHCP relay settings: a relay agent table, a global server table with Add, Edit and
 * Delete buttons, and timeout fields. Through ToolbarButtons it hands the server table and its
 * buttons to other code. The device is read once in the constructor, and its feature flags decide
 * the header text and which timeout fields appear. addInterfaceServers appends to the builder
 * created in buildLayout, so it only works after construction has completed.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class DhcpRelayPanel3 extends JPanel implements ToolbarButtons {

  EnhancedTable agentTable = new EnhancedTable();
  JScrollPane agentScroll = new JScrollPane(agentTable);

  private EnhancedTable serverTable = new EnhancedTable();
  private JScrollPane serverScroll = new JScrollPane(serverTable);

  private JButton addButton = new JButton("Add");
  private JButton editButton = new JButton("Edit");
  private JButton deleteButton = new JButton("Delete");

  NumberField ipv4TimeoutField = new NumberField(4);
  NumberField ipv6TimeoutField = new NumberField(4);

  JCheckBox trustedBox =
      new JCheckBox("Set dhcp relay information as trusted on all interfaces.");
  /**
   * Captured once at construction; later feature checks in addInterfaceServers use this same
   * device.
   */
  private Firewall device;
  private ExtendedFormBuilder panelBuilder;

  public DhcpRelayPanel3() {
    device = MainFrameController.currentDevice();

    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    // Edit and Delete start disabled; they are exposed through getEditButton and getDeleteButton
    // for other code to switch.
    editButton.setEnabled(false);
    deleteButton.setEnabled(false);

    // Both fields default to 60 seconds, even when only the IPv4 field is laid out.
    ipv4TimeoutField.setText(Integer.toString(60));
    ipv6TimeoutField.setText(Integer.toString(60));
    
    serverTable.setVisibleRows(4);

    ExtendedFormBuilder agentBuilder = new ExtendedFormBuilder("pref:grow",true);
    agentBuilder.append(agentScroll);
    // The growing row spec lets the agent table stretch vertically.
    agentBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);

    ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(
        serverScroll,
        new JButton[] { addButton, editButton, deleteButton},
        true
    );

    // With feature 129 enabled, the header mentions IPv4 and IPv6 limits and both timeout fields
    // are shown; without it, one field labelled Timeout is shown.
    if(device.isFeatureEnabled(129))
      scrollBuilder.setSectionHeader("Specify up to 10 IPv4 servers and 10 IPv6 servers to which DHCP requests would be relayed.");
    else
      scrollBuilder.setSectionHeader("Specify up to 10 servers to which DHCP requests would be relayed.");

    // Six pref columns with gaps hold up to two label, field and unit groups on one row.
    ExtendedFormBuilder timeoutBuilder = new
        ExtendedFormBuilder("pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref",true);
    
    
    if(device.isFeatureEnabled(129)) {
      timeoutBuilder.append("IPv4 Timeout:", ipv4TimeoutField);
      timeoutBuilder.append("seconds");
      timeoutBuilder.append("IPv6 Timeout:", ipv6TimeoutField);
      timeoutBuilder.appendLabelLine("seconds");
    } else {
      timeoutBuilder.append("Timeout:",ipv4TimeoutField);
      timeoutBuilder.appendLabelLine("seconds");      
    }
    panelBuilder = new ExtendedFormBuilder("pref:grow", this);
    panelBuilder.appendSeparator("DHCP Relay Agent");
    panelBuilder.append(agentBuilder.getPanel());
    panelBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    panelBuilder.appendSeparator("Global DHCP Relay Servers");
    panelBuilder.appendLine(scrollBuilder.getPanel());
    panelBuilder.appendParagraphGap();
    panelBuilder.append(timeoutBuilder.getPanel());
  }

  /**
   * Appends a further section after the timeouts; each call adds another copy. Feature 121 also
   * adds the trusted checkbox.
   */
  public void addInterfaceServers(Container container) {
    panelBuilder.appendSeparator("DHCP Relay Interface Servers");
    panelBuilder.append(container);
    panelBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    if(device.isFeatureEnabled(121)) {
      // An empty entry is appended before the checkbox in the form's flow.
      panelBuilder.append("");
      panelBuilder.append(trustedBox);
    }
  }

  // interface ToolbarButtons implementation
  @Override
  public EnhancedTable getTable() {
    // Returns the server table, the one paired with the Add, Edit and Delete buttons in the scroll
    // builder, not the agent table.
    return serverTable;
  }

  @Override
  public AbstractButton getAddButton() {
    return addButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return editButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return deleteButton;
  }
}
