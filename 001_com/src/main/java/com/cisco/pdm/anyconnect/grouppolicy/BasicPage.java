/*
 * Builds the Basic page of the AnyConnect connection profile editor. It wraps a BasicProfilePanel
 * and fills the inherited pages array with row editors, each bound to widgets of that panel. The
 * group policy editor is picked by whether the panel left the IKEv2 checkbox visible. Leaving the
 * page adds a check that some client address source exists, looking in order at the typed fields,
 * the selected group policy and DfltGrpPolicy. If none is found, the user is asked whether to stay
 * and enter one.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;
import com.cisco.pdm.authentication.ui.AuthenticationMethodPage;
import com.cisco.pdm.authentication.ui.CheckedComboFieldEditor;
import com.cisco.pdm.authentication.ui.DhcpServersBinder;
import com.cisco.pdm.authentication.ui.GroupAliasEditor2;
import com.cisco.pdm.authentication.ui.GroupPolicyPanel;
import com.cisco.pdm.ikev2.wizard.ProfileNameField;
import com.cisco.pdm.authentication.ui.ServerGroupBinder;
import com.cisco.pdm.authentication.ui.AddressPoolEditor;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.MainFrameController;

class BasicPage extends AbstractConfigPage {

  BasicPage(ConnectionProfilePage parent) {
    super(parent, new BasicProfilePanel());
    // The base constructor keeps the panel passed above in component, so this cast gets back the
    // concrete panel whose fields are wired below.
    BasicProfilePanel fields = (BasicProfilePanel)component;
    GroupPolicyPanel groupPolicyEditor;
    // BasicProfilePanel hides ikev2Check when the device lacks IKEv2 support, so its visibility
    // chooses between an editor for both the SSL and IKEv2 protocol checkboxes and one for the SSL
    // checkbox alone under the "svc" keyword.
    if (fields.ikev2Check.isVisible()) {
      groupPolicyEditor = new CheckedComboFieldEditor(
                                         fields.groupPolicyCombo,
                                         fields.manageGroupPoliciesButton,
                                         "ssl-client",
                                         "ikev2",
                                         fields.sslVpnCheck,
                                         fields.ikev2Check,
                                         fields.protocolSettings.dnsServersField,
                                         fields.protocolSettings.winsServersField,
                                         fields.protocolSettings.domainNameField,
                                         parent.isModified2(),
                                         2,
                                         parent.getContext2());
    } else {
      groupPolicyEditor = new GroupPolicyPanel("svc",
                                         fields.groupPolicyCombo,
                                         fields.manageGroupPoliciesButton,
                                         fields.sslVpnCheck,
                                         fields.protocolSettings.dnsServersField,
                                         fields.protocolSettings.winsServersField,
                                         fields.protocolSettings.domainNameField,
                                         parent.isModified2(),
                                         2,
                                         parent.getContext2());
    }
    // Row editors for this page; the last three edit DNS servers, WINS servers and default domain
    // as attributes of the group policy picked in groupPolicyCombo, while the two
    // AddressPoolEditor rows cover the IPv4 and IPv6 pool fields, the IPv6 one also taking the SSL
    // checkbox.
    pages = new AbstractComponentRowEditor[]{
            new ProfileNameField(fields.nameField, parent),
            new GroupAliasEditor2(fields.aliasesField, parent.getSettings(), getContext()),
            new DhcpServersBinder(fields.dhcpServersField, fields.noneRadio,
                    fields.dhcpLinkRadio, fields.dhcpSubnetRadio, getContext()),
            new AddressPoolEditor(fields.addressPoolsField, fields.selectPoolsButton,
                    getContext(), 512),
            new AddressPoolEditor(fields.ipv6AddressPoolsField, fields.selectIpv6PoolsButton,
                    fields.sslVpnCheck, getContext(), 1024),
            new AuthenticationMethodPage(fields.aaaRadio, fields.certificateRadio,
                    fields.bothRadio, fields.samlRadio, getContext()),
            new ServerGroupBinder(fields.aaaServerCombo, fields.manageAaaServersButton,
                    fields.localFallbackCheck, getContext()),
            groupPolicyEditor,
            new DnsServerField(fields.protocolSettings.dnsInheritCheckBox,
                               fields.protocolSettings.dnsServersField, getContext()),
            new WinsServerField(fields.protocolSettings.winsInheritCheckBox,
                                fields.protocolSettings.winsServersField, getContext()),
            new AddressPoolField(fields.protocolSettings.domainInheritCheckBox,
                                 fields.protocolSettings.domainNameField,
                                 getContext())
    };
  }

  @Override
  public boolean canDeactivate() {
    // The address check runs only when the base class already allows leaving; if the base refuses,
    // false is returned without any prompt.
    if (super.canDeactivate()) {
      if (!hasAddressAssignment()) {
        String title = "Client Address Assignment Missing";
        String msg = "AnyConnect session establishment requires address assignment via"
                + " DHCP, address pools and/or via AAA. (The Address Assignment policy is"
                + " set in Configuration>Remote Access VPN>Network (Client) Access>Address"
                + " Assignment>Assignment Policy panel.)\nWould you like to specify DHCP"
                + " server or address pools for this connection profile?";
        BasicProfilePanel fields = (BasicProfilePanel)component;
        // A Yes/No dialog: only RESULT_OK (Yes) keeps the user here, focused on the IPv4 pools
        // field; No or any other result lets the page close without an address source.
        int answer = FrameDialog.showOptionResult(fields,
                                                  title, msg,
                                                  1,
                                                  "Yes", "No",
                                                  null, null, null);
        if (answer == FrameDialog.RESULT_OK) {
          fields.addressPoolsField.requestFocus();
          return false;
        }
      }
      return true;
    }
    return false;
  }

  private GroupPolicyList getPolicyRepository() {
    return MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies();
  }

  /**
   * Returns at the first source found: non-blank IPv4 pools, IPv6 pools or DHCP servers text; then
   * an external selected policy; then an internal one whose DHCP scope or address pools are not
   * inherited; last, DfltGrpPolicy with a non-empty DHCP scope or pool list. Example: all fields
   * blank, an internal policy inheriting both, and a default policy with one pool gives true.
   */
  private boolean hasAddressAssignment() {
    BasicProfilePanel fields = (BasicProfilePanel)component;
    boolean hasAddressAssignment = fields.addressPoolsField.getText().trim().length() != 0
                || fields.ipv6AddressPoolsField.getText().trim().length() != 0
                || fields.dhcpServersField.getText().trim().length() != 0;
    if (hasAddressAssignment)
      return hasAddressAssignment;
    GroupPolicy groupPolicy = getPolicyRepository().get(
            fields.groupPolicyCombo.getSelectedItem().toString());
    GroupPolicy dfltGroupPolicy = getPolicyRepository().get("DfltGrpPolicy");
    if (groupPolicy != null) {
      // Is this an external group policy?
      if (!groupPolicy.isInternal())
        return true;

      // Settings not inherited from the default group policy
      hasAddressAssignment =
              !groupPolicy.getRequiredAttributes().getDnsAttributes().
              getDhcpNetworkScope().isInherited() ||
              !groupPolicy.getRequiredAttributes().getClientAttributes().
              getAddressPools().isInherited();
    }
    // Also reached when the selected policy is internal but inherits both settings, so the values
    // then come from DfltGrpPolicy.
    if (!hasAddressAssignment)
      hasAddressAssignment =
              !dfltGroupPolicy.getRequiredAttributes().getDnsAttributes().
              getDhcpNetworkScope().getString().isEmpty() ||
              !dfltGroupPolicy.getRequiredAttributes().getClientAttributes().
              getAddressPools().getCopy().isEmpty();
   return hasAddressAssignment;
  }

  @Override
  public String getHelpTopic() {
    // Key passed to the help system for this page.
    return "cfg_ssl_conn_basic";
  }
}
