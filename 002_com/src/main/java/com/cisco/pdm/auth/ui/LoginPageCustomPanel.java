/*
 * Swing panel holding the login page customization combo, the connection alias and group URL
 * tables, and the RADIUS reject-message and SecurId check boxes. The widgets are package-private
 * fields, so code in this package can wire them to data. buildLayout places them with a
 * FormBuilder. The customization row appears only when the constructor flag is set. The SecurId
 * check box and the extra panel are added only when the device supports the matching version and
 * advanced authentication.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.AlwaysOnNoticePanel;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*
 * Panel with the login page customization, connection aliases and group URLs.
 */

class LoginPageCustomPanel extends JPanel {
  /**
   * Created with the panel, so they exist even if buildLayout fails partway.
   */
  JComboBox customizationCombo = new JComboBox();
  JButton manageButton = new JButton("Manage...");

  ListTable aliasTable = new ListTable();
  JButton addAliasButton = new JideButton("Add");
  JButton deleteAliasButton = new JideButton("Delete");

  ListTable urlTable = new ListTable();
  JButton addUrlButton = new JideButton("Add");
  JButton deleteUrlButton = new JideButton("Delete");

  JCheckBox radiusRejectCheckBox = new JCheckBox("Enable the display of Radius Reject-Message on the login screen when authentication is rejected");
    JCheckBox securIdCheckBox = new JCheckBox("Enable the display of SecurId messages on the login screen");
    ExtraPanel extraPanel = new ExtraPanel();

  LoginPageCustomPanel(boolean showCustomization){
    // A layout failure is printed rather than thrown, so construction still succeeds and the panel
    // may be left partly built.
    try {
      buildLayout(showCustomization);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout(boolean showCustomization) throws Exception {
    JScrollPane tableContainer = new JScrollPane(aliasTable);
    tableContainer.setPreferredSize(new Dimension(300, 100));
    ButtonBar aliasTableButtons = new ButtonBar(addAliasButton, deleteAliasButton);

    JScrollPane tableContainer2 = new JScrollPane(urlTable);
    tableContainer2.setPreferredSize(new Dimension(300, 100));
    ButtonBar addressTableButtons = new ButtonBar(addUrlButton, deleteUrlButton);

    // The column spec gives a label, a gap, a growing field, a gap and a trailing column. A span
    // of 5 covers the full row.
    FormBuilder bld = new FormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
    if (showCustomization) {
      bld.appendLabeledRow("Login and Logout Page Customization:", customizationCombo, manageButton);
    }
    // The RADIUS reject check box is always added, whatever the device supports.
    bld.add(radiusRejectCheckBox, 5);
    // The SecurId check box needs both version 1 support and advanced authentication, so it is
    // nested inside the RADIUS reject version check.
    if(isRadiusRejectEnabled())
        if (AsdmMainWindow.getFirePowerDevice().supportsAdvancedAuth())
            bld.add(securIdCheckBox, 5);
    bld.appendSeparator("Connection Aliases");
    bld.add(new MultilineLabel("This SSL VPN access method will present a list of aliases configured for all connection profiles. You must enable the Login Page Setting in the main panel to complete the configuration."), 5);
    bld.append(aliasTableButtons);
    // The hint spans four columns, so it does not use the last one.
    bld.add(createHintPanel("<html>Double-click the Alias cell to modify the alias text;<br> click the Enabled cell to toggle the Enabled state.</html>"), 4);
    bld.add(tableContainer, 5);

    bld.appendSeparator("Group URLs");
    bld.add(new MultilineLabel("This SSL VPN access method will automatically select the connection profile, without the need for user selection."), 5);
    bld.append(addressTableButtons);
    bld.add(createHintPanel("<html>Double-click the URL cell to modify the URL text;<br>click the Enabled cell to toggle the Enabled state.</br>"), 4);
    bld.add(tableContainer2, 5);
   // The extra panel is added only with version 2 support and advanced authentication, and it
   // starts hidden.
   if(isSecurIdEnabled())
       if (AsdmMainWindow.getFirePowerDevice().supportsAdvancedAuth()) {
           bld.add(extraPanel, 5);
           extraPanel.setVisible(false);
       }

  }
  private static boolean isRadiusRejectEnabled(){
        return WebvpnTunnelGroup.isVersionSupported(AsdmMainWindow.getFirePowerDevice(), 1);
  }
  private static boolean isSecurIdEnabled(){
       return WebvpnTunnelGroup.isVersionSupported(AsdmMainWindow.getFirePowerDevice(), 2);
  }
  /**
   * Wraps the hint text in a notice panel labelled as an in-line editable table, and returns the
   * built panel.
   */
  private static JComponent createHintPanel(String hint) {
    FormBuilder hintBuilder = new FormBuilder("pref, lgap, pref");
    hintBuilder.appendWithDescription("(The table is in-line editable.)",
        new AlwaysOnNoticePanel(hint, 1));
    return hintBuilder.getPanel();
  }
}
