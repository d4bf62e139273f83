/*
 * Builds the basic page of a site-to-site IPsec connection profile on an IpsecPeerPanel and binds
 * its fields to the row editors kept in pages. When leaving the page, canDeactivate checks the
 * profile name for network overlap and then the authentication settings of each checked IKE
 * version, switching to the failing tab. deactivate then records whether IKEv2 is used without
 * IKEv1. The static checks come in a quiet form that reports an error, and an asking form that
 * lets the user go on.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;
import com.cisco.pdm.authentication.ui.CheckedComboFieldEditor;
import com.cisco.pdm.authentication.ui.GroupPolicyPanel;
import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.authentication.ui.TrustPointEditor;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class SiteToSitePage
  extends AbstractConfigPage {
  SiteToSitePage(IpsecL2lProfile controller) {
    super(controller, new IpsecPeerPanel(controller.getContext2()));
    // The base constructor stores the panel in component; every method here casts it back to
    // IpsecPeerPanel.
    IpsecPeerPanel panel = (IpsecPeerPanel) this.component;
    GroupPolicyPanel groupPolicyEditor;
    // A visible IKEv2 checkbox means both IKE versions are offered, so the group policy editor
    // manages both checkboxes. Otherwise a GroupPolicyPanel built with "ipsec" handles the IKEv1
    // checkbox alone.
    if (panel.ikev2CheckBox.isVisible()) {
      groupPolicyEditor = new CheckedComboFieldEditor(panel.groupPolicyCombo,
                                     panel.manageGroupPolicyButton,
                                     "ikev1",
                                     "ikev2",
                                     panel.ikev1CheckBox, panel.ikev2CheckBox,
                                     controller.isModified2(), 3,
                                     controller.getContext2());
    }
    else {
      groupPolicyEditor = new GroupPolicyPanel("ipsec",
                              panel.groupPolicyCombo,
                              panel.manageGroupPolicyButton,
                              panel.ikev1CheckBox, controller.isModified2(), 3,
                              controller.getContext2());
    }
    // Array initializers run left to right. The CryptoMapInterfaceItem on interfaceSelector
    // therefore fills that box before NatExemptHandler reads getSelectedInterface(), and the
    // handler gets the selection populateInterfaces made at that moment. The second
    // CryptoMapInterfaceItem fills exemptField the same way.
    pages = new AbstractComponentRowEditor[] {
        new PeerAddressRow(panel.staticCheckBox, panel.peerAddressField,
                           panel.sameAsIpCheckBox, controller),
        new MaskedFieldBinding(panel.sameAsIpCheckBox, panel.connectionNameField,
                               panel.peerAddressField.getDocument(), controller),
        new CryptoMapInterfaceItem(panel.interfaceSelector, controller),
        groupPolicyEditor,
        new PreSharedKeyEditor(panel.ikev1Fields.pskField,
                               controller.getContext2()),
        new TrustPointEditor(panel.ikev1Fields.certificateField,
                             panel.ikev1Fields.manageCertificateButton,
                             controller.getContext2()),
        new IkeKeyEditor(panel.ikev2Fields.localIdentityCombo,
                         panel.ikev2Fields.localPreSharedKeyField,
                         controller.getContext2()),
        new ConnectionStateRow(panel.ikev2Fields.localCertificateField,
                               panel.ikev2Fields.manageLocalCertificateButton,
                               controller.getContext2()),
        new PassphraseEditor(panel.ikev2Fields.remoteIdentityCombo,
                             panel.ikev2Fields.remotePreSharedKeyField,
                             controller.getContext2()),
        new CaCertificateItem(panel.ikev2Fields.remoteCertAllowedCheckBox,
                              panel.ikev2Fields.manageRemoteCertButton,
                              controller.getContext2()),
        new ProtectedNetworksItem(panel.ipv4Radio, panel.ipv6Radio,
                                  panel.localNetworkField,
                                  panel.remoteNetworkField, controller),

        new IkePolicyPanel(panel.ikePolicyField,
                           panel.manageIkePolicyButton,
                           this, controller.getContext2()),
        new IkePolicyField(panel.ikev2PolicyField,
                           panel.manageIkev2PolicyButton,
                           this, controller.getContext2()),
        new TransformSetField(panel.ikeProposalField,
                              panel.selectIkeProposalButton,
                              controller, this, false),
        new TransformSetField(panel.ikev2ProposalField,
                              panel.selectIkev2ProposalButton,
                              controller, this, true),
        new NatExemptHandler(panel.exemptCheckBox,
                             new CryptoMapInterfaceItem(panel.exemptField,
                                                        controller),
                             panel.interfaceSelector.getSelectedInterface())
    };
  }

  @Override
  public String getHelpTopic() {
    return "ae_site2site_conn_basic";
  }

  @Override
  public void activate2() {
    // Runs after super.activate2() and depends only on the edited tunnel group. An IKEv2 local
    // trust point selects the certificate radio; no trust point selects the pre-shared key radio.
    super.activate2();
    IpsecPeerPanel panel = (IpsecPeerPanel) this.component;
    if (((TunnelGroup) controller.getEditedValue()).getIpsecAttributes()
        .getIkev2LocalTrustPoint() != null) {
      panel.ikev2Fields.localCertificateRadio.setSelected(true);
    }
    else {
      panel.ikev2Fields.localPreSharedKeyRadio.setSelected(true);
    }
  }

  @Override
  public void deactivate() {
    // IKEv2 checked with IKEv1 unchecked gives true; every other combination gives false,
    // including both checked.
    super.deactivate();
    IpsecPeerPanel panel = (IpsecPeerPanel) this.component;
    ((IpsecL2lProfile) controller).setTfcEnabled(!panel.ikev1CheckBox.
                                                 isSelected() &&
                                                 panel.ikev2CheckBox.
                                                 isSelected());
  }

  @Override
  public boolean canDeactivate() {
    // Checks run in order and stop at the first failure: base checks, the profile-name overlap
    // check, then each selected IKE version.
    if (!super.canDeactivate()) {
      return false;
    }
    IpsecPeerPanel panel = (IpsecPeerPanel) this.component;
    if (!checkProfileName(panel)) {
      return false;
    }
    // With both versions offered, an unchecked version is not validated, so having neither checked
    // passes. hasDuplicateConnection() decides whether a missing setting gives an error or a
    // question the user may decline.
    if (panel.ikev2CheckBox.isVisible()) {
      if (panel.ikev1CheckBox.isSelected() &&
          !checkIkev1Config(panel.ikev1Fields, hasDuplicateConnection())) {
        // On failure, the matching tab is brought forward so the fields needing input are visible.
        showIkev1Tab();
        return false;
      }
      if (panel.ikev2CheckBox.isSelected() &&
          !checkIkev2Config(panel.ikev2Fields, hasDuplicateConnection())) {
        showIkev2Tab();
        return false;
      }
      return true;
    }
    // With only IKEv1 offered, its settings are checked in quiet mode, with no option to continue.
    return checkIkev1ConfigQuiet(panel.ikev1Fields);
  }

  private boolean checkProfileName(IpsecPeerPanel panel) {
    String profileName = panel.connectionNameField.getText().trim();
    AbstractNetworkObject localNetwork =
        panel.localNetworkField.parseAddress(1);
    int index = 1;
    // When the parsed local address reports isSecurityName(), the remote address is parsed with
    // one more than the local editor's getNextGroupId(). For example, a next group id of 4 gives
    // 5. Otherwise both parses use 1.
    if (localNetwork.isSecurityName()) {
      index = panel.localNetworkField.getTextEditor().getNextGroupId() + 1;
    }
    return TunnelGroupUtil.confirmOverlap(panel, profileName, localNetwork,
                                          panel.remoteNetworkField.parseAddress(index));
  }

  public static boolean checkIkev1Config(IpsecPeerPanel.Ikev1AuthFields fields,
                                   boolean askToConfigure) {
    // IKEv1 counts as configured when the pre-shared key has non-blank text or a certificate entry
    // other than index 0 is chosen; index 0 counts as not chosen.
    if ((isPasswordEmpty(fields.pskField) &&
         fields.certificateField.getSelectedIndex() == 0)) {
      fields.pskField.requestFocus();
      // In asking mode, Yes returns false so the page stays open. No, or closing the dialog,
      // returns true so the user may leave without IKEv1 authentication.
      if (askToConfigure) {
        String message = "If this connection profile is for IKEv1 connection, "+
            "you must configure " + fields.pskField.getName() + " or " +
            fields.certificateField.getName() + " for IKEv1.\n" +
            "Would you like to configure them?";
        return JOptionPane.showConfirmDialog(fields.pskField, message,
                                             "Warning",
                                             JOptionPane.YES_NO_OPTION) !=
            JOptionPane.YES_OPTION;
      }
      else {
        // Quiet mode blocks with an error whenever neither setting is present.
        String message = "You must configure " + fields.pskField.getName() +
            " or " + fields.certificateField.getName() + " for IKEv1.";
        JOptionPane.showMessageDialog(fields.pskField, message, "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }

  public static boolean checkIkev1ConfigQuiet(
      IpsecPeerPanel.Ikev1AuthFields fields) {
    return checkIkev1Config(fields, false);
  }

  public static boolean checkIkev2Config(IpsecPeerPanel.Ikev2AuthFields fields,
                                   boolean askToConfigure) {
    // Asking mode treats local authentication as missing only when the pre-shared key field is
    // enabled, its key is blank and no certificate is chosen. Remote authentication is missing
    // when its key is blank and remote certificates are not allowed. The Yes/No answer works as in
    // checkIkev1Config.
    if (askToConfigure) {
      if ( (fields.localPreSharedKeyField.isEnabled() &&
            isPasswordEmpty(fields.localPreSharedKeyField) &&
            fields.localCertificateField.getSelectedIndex() == 0) ||
          (isPasswordEmpty(fields.remotePreSharedKeyField) &&
           !fields.remoteCertAllowedCheckBox.isSelected())) {
        return JOptionPane.showConfirmDialog(fields.localPreSharedKeyField,
                                             "If this connection profile is for IKEv2 connection, "+
            "you must configure IKEv2 authentication parameters.\n" +
            "Would you like to configure them?", "Warning",
                                             JOptionPane.YES_NO_OPTION) !=
            JOptionPane.YES_OPTION;
      }
    }
    else {
      // Quiet mode picks the local method by whether the pre-shared key field is enabled. Enabled
      // needs a non-blank key; disabled needs a certificate other than index 0. The remote side
      // then still needs a key or the allow-certificate box.
      if (fields.localPreSharedKeyField.isEnabled()) {
        if (isPasswordEmpty(fields.localPreSharedKeyField)) {
          JOptionPane.showMessageDialog(fields.localPreSharedKeyField,
                                        "You must configure " +
                                        fields.localPreSharedKeyField.getName()
                                        + " for IKEv2.", "Error",
                                        JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      else if (fields.localCertificateField.getSelectedIndex() == 0) {
        fields.localCertificateField.requestFocus();
        JOptionPane.showMessageDialog(fields.localCertificateField,
                                      "You must configure " +
                                      fields.localCertificateField.getName() +
                                      " for IKEv2.", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      if (isPasswordEmpty(fields.remotePreSharedKeyField) &&
          !fields.remoteCertAllowedCheckBox.isSelected()) {
        fields.remotePreSharedKeyField.requestFocus();
        JOptionPane.showMessageDialog(fields.remotePreSharedKeyField,
                                      "You must configure " +
                                      fields.remotePreSharedKeyField.getName() +
                                      " or allow " +
                                      fields.remoteCertAllowedCheckBox.getName() +
                                      " for IKEv2.", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }

  public static boolean checkIkev2ConfigQuiet(IpsecPeerPanel.Ikev2AuthFields fields) {
    return checkIkev2Config(fields, false);
  }

  // True if another type 1 profile with a different name uses the selected group policy.
  private boolean hasDuplicateConnection() {
    IpsecPeerPanel panel = (IpsecPeerPanel) this.component;
    // The combo must have a selection here, since its selected item is converted with toString().
    String selectedPolicy = panel.groupPolicyCombo.getSelectedItem().toString();
    // The count starts at 1 for this profile, so a single matching other profile makes the result
    // true. Names are compared with the connection name text.
    int count = 1;
    for (TunnelGroup group :
         MainFrameController.currentDevice().getCommandRegistry().getAuthSettings()) {
      // Groups whose name equals the trimmed connection name field are skipped; the comparison is
      // exact and case-sensitive.
      if (group.getTypeCode() == 1 &&
          !group.getGroupName().equals(panel.connectionNameField.getText().trim()) &&
          selectedPolicy.equals(group.getGeneralAttributes().getDefaultGroupPolicy())) {
        count ++;
      }
    }
    return count > 1;
  }

  private static boolean isPasswordEmpty(MaskedPasswordField field) {
    // Whitespace-only input counts as empty: a key of three spaces trims to length 0.
    return new String(field.getPassword()).trim().length() == 0;
  }

  protected void showIkev1Tab() {
    JTabbedPane pane = getTabbedPane();
    // Nothing happens when getTabbedPane() returns null or the pane has a single tab.
    if (pane != null && pane.getTabCount() > 1) {
      pane.setSelectedIndex(0);
    }
  }

  protected void showIkev2Tab() {
    JTabbedPane pane = getTabbedPane();
    if (pane != null && pane.getTabCount() > 1) {
      pane.setSelectedIndex(1);
    }
  }

  private JTabbedPane getTabbedPane() {
    IpsecPeerPanel panel = (IpsecPeerPanel) this.component;
    // A hidden IKEv2 checkbox means a single-version panel, so no tab switching is offered even if
    // ipsecTabs exists.
    if (!panel.ikev2CheckBox.isVisible()) {
      return null;
    }
    return panel.ipsecTabs;
  }
}
