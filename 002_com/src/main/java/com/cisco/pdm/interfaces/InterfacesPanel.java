/*
 * Swing panel for the interface list, laid out in one of two ways chosen at construction. The
 * cluster form has an info line, the table and cluster buttons. The standard form has
 * Add/Edit/Delete, traffic checkboxes and, depending on device features, a link and MAC prefix
 * controls. InterfaceEditor replaces and inserts rows through its public table. The panel also
 * assembles jumbo frame warning dialogs from the warning code, whether the setting was already
 * set, MTU differences with the backup, and failover or cluster state.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.core.FeatureFlags;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class InterfacesPanel extends JPanel
{
  /**
   * Public because InterfaceEditor replaces the selected row or appends rows through its entry
   * model.
   */
  public ListTable interfaceTable = new ListTable();
  JScrollPane tableScroll = new JScrollPane(this.interfaceTable);
  JLabel infoLabel = new JLabel();
  private static final String CLUSTER_READY_TEXT = "Configure interfaces and make them cluster ready. ";
  /**
   * Public and mutable; it is placed between the two TCP-related warning texts in every assembled
   * message.
   */
  public String separator = ".";
  public JButton addButton = new JButton("Add");
  public JButton editButton = new JButton("Edit");
  public JButton deleteButton = new JButton("Delete");
  public JButton clusterEditButton = new JButton("Edit");
  public JButton addEtherChannelButton = new JButton("Add EtherChannel Interface for Cluster Control Link");
  LinkLabel siaLink = new LinkLabel();
  public JCheckBox sameSecurityTrafficCheck = new JCheckBox("Enable traffic between two or more interfaces which are configured with same security levels");

  public JCheckBox sameInterfaceTrafficCheck = new JCheckBox("Enable traffic between two or more hosts connected to the same interface");

  public JCheckBox jumboFrameCheck = new JCheckBox("Enable jumbo frame reservation");

  public JCheckBox autoMacCheck = new JCheckBox("Enable unique auto-mac addresss generation for sub-interfaces.");
  JLabel prefixHintLabel = new JLabel("(If you do not enter a prefix, the ASA will generate one for you.)");
  NumericField prefixField = new NumericField(10);

  JPanel prefixPanel = new JPanel();

  public InterfacesPanel(boolean isClusterConfig)
  {
    // Layout errors are printed and swallowed, which can leave a partly built panel.
    try {
      this.siaLink.setText("To configure Service Insertion (SIA) interfaces, <a href='Context!Configuration!Device Setup!SIA!Service Pairs'>click here</a>");
      if (isClusterConfig) {
        layoutClusterPanel();
      }
      else
        layoutStandardPanel();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void layoutClusterPanel() throws Exception
  {
    this.interfaceTable.setAutoResizeMode(0);

    // The label and table span all four columns. The leading offset of 1 starts the button rows
    // after the filler column, which pushes them right.
    FormBuilder fb = new FormBuilder("filler, pref, rgap, pref", this);
    this.infoLabel.setText("Configure interfaces and make them cluster ready. ");
    fb.appendSpanning(this.infoLabel, 4);
    fb.appendSpanning(this.tableScroll, 4);

    fb.setLeadingColumnOffset(1);
    fb.append(this.clusterEditButton);
    fb.appendRow(this.addEtherChannelButton);

    FormBuilder.setAlignment(this.tableScroll, FormAlignment.FILL);
  }

  void layoutStandardPanel()
    throws Exception
  {
    ButtonBar2 bb = new ButtonBar2(this.tableScroll, new JButton[] { this.addButton, 
      this.editButton, this.deleteButton });

    bb.layoutButtons();
    FormBuilder fb = new FormBuilder("default:grow", this, true);

    // The link row appears only with feature 202.
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(202)) {
      fb.appendRow(this.siaLink);
    }

    fb.append(bb.getPanel());
    fb.alignLastRow(FormAlignment.FILL);

    fb.nextLine();
    fb.appendRow(InputValidator.indent(this.sameSecurityTrafficCheck));

    fb.appendRow(InputValidator.indent(this.sameInterfaceTrafficCheck));

    fb.appendRow(InputValidator.indent(this.jumboFrameCheck));
    // With feature 406 the MAC checkbox gets new text and the prefix row is added; otherwise the
    // prefix field is never placed.
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(406)) {
      this.autoMacCheck.setText("Enable auto-generation of MAC addresses for subinterfaces");
      FormBuilder macfb = new FormBuilder("pref,lgap,filler");
      macfb.appendRow(this.autoMacCheck);
      fb.appendRow(InputValidator.indent(macfb.getPanel()));

      FormBuilder innerfb = new FormBuilder("pref, lgap, pref, lgap, pref, filler", this.prefixPanel);
      innerfb.appendLabeledWithHint("Prefix:", this.prefixField, this.prefixHintLabel);
      fb.appendRow(InputValidator.indent(this.prefixPanel));
    }
  }

  public JButton getAddButton()
  {
    return this.addButton;
  }

  /**
   * Scans a copy of the device's ports, skipping the one attached to excludeThis by reference, and
   * reports whether any other port has an MTU above 1500. For example, MTUs of 1500 and 9000 give
   * true. excludeThis must be non-null.
   */
  public boolean hasLargeMtuInterface(InterfaceEditor excludeThis) {
    FirewallInterface[] ifls = AsdmMainWindow.getFirePowerDevice().copyPorts();
    for (int i = 0; (ifls != null) && (i < ifls.length); i++)
    {
      if (ifls[i] == excludeThis.getPortConfig()) {
        continue;
      }

      if (ifls[i].getMtu() > 1500) {
        return true;
      }
    }

    return false;
  }

  public void showJumboFrameWarning(int currentWarningMessage, boolean wasSet) {
    String[] jfWarningMessages = ValidationMessages.getJumboFrameWarnings();
    StringBuffer warningMessage = new StringBuffer();
    StringBuffer additionalMessages = new StringBuffer();

    // The two TCP texts are joined by the separator and reused by every branch below.
    additionalMessages.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_SET_TCPMSS.getCode()]);
    additionalMessages.append(this.separator);
    additionalMessages.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_TCP_CONFIG.getCode()]);

    // Codes other than the three handled here leave the buffer empty, so no dialog appears.
    if (currentWarningMessage == ValidationMessages.JumboFrameMessage.INTF_MTU_LESS_EQUAL_1500.getCode())
    {
      warningMessage.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_MTU_LESS_EQUAL_1500.getCode()]);
      // The return value is ignored; the helper edits this same buffer in place, which can include
      // clearing it.
      appendMtuWarning(wasSet, warningMessage, additionalMessages, jfWarningMessages);
    }
    else if (currentWarningMessage == ValidationMessages.JumboFrameMessage.INTF_MTU_ATLEAST_GREATERTHAN_1500.getCode()) {
      appendMtuWarning(wasSet, warningMessage, additionalMessages, jfWarningMessages);
    }
    else if (currentWarningMessage == ValidationMessages.JumboFrameMessage.INTF_EDIT.getCode()) {
      warningMessage.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_EDIT_MTU.getCode()]);
      warningMessage.append(additionalMessages);
      warningMessage = appendRestartWarning(warningMessage, jfWarningMessages);

    }

    // An empty buffer, for example after appendMtuWarning cleared it, means no dialog is shown.
    if (warningMessage.length() > 0)
      DialogHelper.showOptionDialog(this, "Information", warningMessage.toString(), 0, "Ok", null, null, null, null);
  }

  private StringBuffer appendMtuWarning(boolean wasSet, StringBuffer warningMessage, StringBuffer additionalMessages, String[] jfWarningMessages)
  {
    warningMessage.append(additionalMessages);
    // A restart warning is added when the backup's MTUs differ or the setting was not set before.
    // When it was set and nothing differs, the whole buffer is cleared, including any text the
    // caller appended first.
    if ((hasMtuChanges()) || (!wasSet) || 
      (!wasSet)) {
      warningMessage = appendRestartWarning(warningMessage, jfWarningMessages);
    }
    else if (wasSet) {
      warningMessage.replace(0, warningMessage.length(), "");
    }

    return warningMessage;
  }

  private StringBuffer appendRestartWarning(StringBuffer warningMessage, String[] jfWarningMessages)
  {
    boolean isFailover = AsdmMainWindow.getFirePowerDevice().getCommandSet().isFailoverEnabled();
    boolean isCluster = FeatureFlags.isClusterUnit();

    // The failover and cluster texts can both be added, the reboot text is added only when neither
    // applies, and the memory text always ends the message.
    if (isFailover) {
      warningMessage.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_FAILOVER.getCode()]);
    }
    if (isCluster) {
      warningMessage.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_CLUSTER_UNIT.getCode()]);
    }

    if ((!isFailover) && (!isCluster)) {
      warningMessage.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_ASA_REBOOT.getCode()]);
    }
    warningMessage.append(jfWarningMessages[ValidationMessages.JumboFrameMessage.JUMBO_FRAME_WARNING_MESSAGE_ADD_MEMORY.getCode()]);

    return warningMessage;
  }

  private boolean hasMtuChanges() {
    // Compares each MTU with the peer's interface of the same hardware name. An interface added
    // since has none there and is skipped.
    FirewallInterface[] currentInterfaceList = AsdmMainWindow.getFirePowerDevice().copyPorts();
    for (int i = 0; i < currentInterfaceList.length; i++) {
      FirewallInterface standbyInterface = AsdmMainWindow.getFirePowerDevice().getBackup().findPort(currentInterfaceList[i].getDisplayName());
      if (standbyInterface != null && standbyInterface.getMtu() != currentInterfaceList[i].getMtu())
        return true;
    }
    return false;
  }
}
