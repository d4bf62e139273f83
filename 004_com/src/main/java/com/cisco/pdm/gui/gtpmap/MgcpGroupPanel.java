/*
 * Builds an absolutely positioned form for one MGCP group: a group ID field, then a "Gateways" box
 * and a "Call Agents" box. Each box holds an entry text field, Add>> and Delete buttons and a
 * one-column IP address table. Those controls are added to each bordered panel's content panel, so
 * their bounds are relative to that box. The four buttons carry numeric action commands 1 to 4,
 * and no listeners are registered here, so the owner must wire them and enable the Add buttons.
 */
package com.cisco.pdm.gui.gtpmap;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class MgcpGroupPanel extends Panel {
  AlignedLabel descriptionLabel = new AlignedLabel();
  Label groupIdLabel = new Label();
  PairWidget groupIdField = new PairWidget();
  Label groupIdFieldLabel = new Label();
  BorderedPanel gatewayPanel = new BorderedPanel();
  Label gatewayLabel = new Label();
  TextField gatewayField = new TextField();
  Button addGatewayButton = new Button();
  Button deleteGatewayButton = new Button();
  SimpleWidget gatewayTable = new SimpleWidget();
  BorderedPanel callAgentPanel = new BorderedPanel();
  Label callAgentLabel = new Label();
  TextField callAgentField = new TextField();
  Button deleteCallAgentButton = new Button();
  Button addCallAgentButton = new Button();
  SimpleWidget callAgentTable = new SimpleWidget();

  //Construct the panel
  public MgcpGroupPanel() {
    // Exceptions from initComponents are printed and swallowed, leaving the panel constructed even
    // if layout stopped part way.
    try  {
      initComponents();
    }

    catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void initComponents() throws Exception {
    setSize(new Dimension(426, 427));
    descriptionLabel.setEnabled(true);
    descriptionLabel.setForeground(Color.black);
    descriptionLabel.setText("Configure MGCP group and its gateways and call agents.");
    descriptionLabel.setBounds(new Rectangle(25, 14, 383, 32));
    // The null layout is set before any child is added, which makes every setBounds call in this
    // method decide placement.
    setLayout(null);
    groupIdLabel.setText("Group ID:");
    groupIdLabel.setBounds(new Rectangle(25, 50, 57, 28));
    groupIdField.setFieldType(1, 10);
    groupIdField.setText("");
    groupIdField.setBounds(new Rectangle(94, 50, 133, 28));
    // groupIdFieldLabel gets exactly the same rectangle as groupIdField, so the two overlap at
    // (94, 50).
    groupIdFieldLabel.setBounds(new Rectangle(94, 50, 133, 28));
    gatewayPanel.setTitle("Gateways");
    gatewayPanel.setOption(0);
    gatewayPanel.setBounds(new Rectangle(17, 85, 403, 168));
    gatewayPanel.setLayout(null);
    gatewayLabel.setText("Gateway to Be Added:");
    gatewayLabel.setBounds(new Rectangle(8, 23, 120, 28));
    gatewayField.setText("");
    gatewayField.setBounds(new Rectangle(11, 54, 118, 28));
    // The commands are 1 for add gateway, 2 for delete gateway, 3 for add call agent and 4 for
    // delete call agent, so one listener can tell the buttons apart by parsing the command string.
    addGatewayButton.setActionCommand(String.valueOf(1));
    // Both Add>> buttons start disabled, and nothing in this class enables them.
    addGatewayButton.setEnabled(false);
    addGatewayButton.setLabel("Add>>");
    addGatewayButton.setBounds(new Rectangle(143, 34, 67, 25));
    deleteGatewayButton.setActionCommand(String.valueOf(2));
    deleteGatewayButton.setLabel("Delete");
    deleteGatewayButton.setBounds(new Rectangle(143, 71, 67, 25));
    gatewayTable.setHeadings(new String[] { "IP Address"});
    // An x of 228 inside the gateway box places the table to the right of the buttons, which end
    // at 143 + 67 = 210.
    gatewayTable.setBounds(new Rectangle(228, 0, 144, 122));
    callAgentPanel.setTitle("Call Agents");
    callAgentPanel.setOption(0);
    callAgentPanel.setLeftMargin(6);
    callAgentPanel.setBounds(new Rectangle(17, 254, 404, 169));
    callAgentLabel.setBounds(new Rectangle(5, 20, 129, 28));
    callAgentLabel.setText("Call Agent to Be Added:");
    callAgentField.setBounds(new Rectangle(11, 51, 118, 28));
    callAgentField.setText("");
    addCallAgentButton.setBounds(new Rectangle(143, 27, 67, 25));
    addCallAgentButton.setActionCommand(String.valueOf(3));
    addCallAgentButton.setEnabled(false);
    addCallAgentButton.setLabel("Add>>");
    deleteCallAgentButton.setBounds(new Rectangle(143, 64, 67, 25));
    deleteCallAgentButton.setActionCommand(String.valueOf(4));
    deleteCallAgentButton.setLabel("Delete");
    callAgentTable.setBounds(new Rectangle(229, 0, 143, 122));
    callAgentTable.setHeadings(new String[] { "IP Address"});
    // Only the call agent table is given null column names and alignments; the gateway table keeps
    // the widget's own settings.
    callAgentTable.setColumnNames(null);
    callAgentTable.setColumnAlignments(null);
    callAgentTable.setEnabled(true);
    gatewayPanel.getContentPanel().add(gatewayField, null);
    gatewayPanel.getContentPanel().add(addGatewayButton, null);
    gatewayPanel.getContentPanel().add(deleteGatewayButton, null);
    gatewayPanel.getContentPanel().add(gatewayTable, null);
    gatewayPanel.getContentPanel().add(gatewayLabel);
    // The call agent box is added to this panel before its own children go into its content panel,
    // which AWT allows.
    add(callAgentPanel, null);
    add(descriptionLabel, null);
    add(groupIdLabel, null);
    add(groupIdField, null);
    add(groupIdFieldLabel, null);
    add(gatewayPanel);
    callAgentPanel.getContentPanel().add(callAgentField, null);
    callAgentPanel.getContentPanel().add(addCallAgentButton, null);
    callAgentPanel.getContentPanel().add(deleteCallAgentButton, null);
    callAgentPanel.getContentPanel().add(callAgentTable, null);
    callAgentPanel.getContentPanel().add(callAgentLabel, null);
  }
}
