/*
 * Builds the property tree shown on the site-to-site wizard's last page, from the wizard model and
 * the current device's configuration. getProperties adds the top-level rows in a fixed order. Leaf
 * rows compute their text in getValue each time it is called. The EmptySummaryProperty group nodes
 * pick their children once, in their constructors, from the IKE version flags. Each row casts the
 * callback to Site2SiteContext or WizardDataModel as it needs.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.page.EmptySummaryProperty;
import com.cisco.pdm.wizard.page.SummaryProperty;
import com.cisco.pdm.vpn.sitetosite.IkePolicyField;
import com.cisco.pdm.vpn.sitetosite.IkePolicyPanel;
import com.cisco.pdm.vpn.wizard.SummaryPageBase;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.jidesoft.grid.Property;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Site-to-Site wizard final step.
 */
class SummaryStep
        extends SummaryPageBase {

  SummaryStep(WizardDataModel wizard) {
    super(wizard);
  }

  @Override
  public String helpContent() {
    return "site2site_wiz_summary";
  }

  @Override
  protected String getHelpKey() {
    return "Context!Configuration!Site-to-Site VPN!Connection Profiles";
  }

  @Override
  protected List<Property> getProperties() {
    // Rows are added in order: peer, interface, protected traffic, IKE version, authentication,
    // encryption policy, NAT status.
    List<Property> p = new ArrayList();
    p.add(new PeerAddressItem());
    p.add(new InterfaceItem((WizardDataModel) callback));
    p.add(new ProtectedTrafficItem());
    p.add(new IkeVersionItem());
    p.add(new AuthMethodNode());
    p.add(new EncryptionPolicyNode());
    p.add(new NatStatusItem((WizardDataModel) callback));
    return p;
  }

  private class PeerAddressItem
          extends SummaryProperty {

    PeerAddressItem() {
      super("Peer Device IP Address");
    }

    @Override
    public Object getValue() {
      // Returns whatever was passed to setPeerAddress, which is null if it was never set.
      return ((Site2SiteContext) callback).getPeerAddress();
    }
  }

  private class ProtectedTrafficItem
          extends SummaryProperty {

    ProtectedTrafficItem() {
      super("Protected Traffic");
    }

    @Override
    public Object getValue() {
      // The rule must already be set. Its source is shown as the local network and its destination
      // as the remote network, on two lines.
      ExtendedAccessRule rule = ((Site2SiteContext) callback).getProtectedNetworks();
      return new StringBuilder()
              .append("Local Network: ")
              .append(rule.getSource()).append("\n")
              .append("Remote Network: ")
              .append(rule.getDestination())
              .toString();
    }
  }

  private class IkeVersionItem
          extends SummaryProperty {

    IkeVersionItem() {
      super("IKE Version Allowed");
    }

    @Override
    public Object getValue() {
      // For example, v1 on and v2 off yields "IKE version 1 only". With v1 off, the v2-only text
      // is returned.
      String result = null;
      if (((Site2SiteContext) callback).isIkeV1Enabled()) {
        if (((Site2SiteContext) callback).isIkeV2Enabled()) {
          result = "IKE version 1 and IKE version 2";
        } else {
          result = "IKE version 1 only";
        }
      } else {
        result = "IKE version 2 only";
      }
      return result;
    }
  }

  private class AuthMethodNode
          extends EmptySummaryProperty {

    AuthMethodNode() {
      super("Authentication Method");

      // Children are chosen when the node is built, so a later flag change adds or removes no
      // rows.
      if (((Site2SiteContext) callback).isIkeV1Enabled()) {
        addChild(new IkeV1AuthItem());
      }
      if (((Site2SiteContext) callback).isIkeV2Enabled()) {
        addChild(new IkeV2AuthItem());
      }
    }

    @Override
    public Object getValue() {
      return null;
    }
  }

  private class IkeV1AuthItem
          extends SummaryProperty {

    IkeV1AuthItem() {
      super("IKE v1");
    }

    @Override
    public Object getValue() {
      String result = "";
      IpsecTunnelGroup tunnel =
              ((WizardDataModel) callback).getGroupName().getIpsecAttributes();
      String trustPoint = tunnel.getIkev1TrustPoint();

      // A stored IKEv1 pre-shared key decides the wording. A trust point adds the certificate
      // clause only together with a key, so a key plus a trust point gives "Use pre-shared key and
      // digital certificate".
      if (tunnel.getIkev1PreSharedKeyRaw() != null) {
        result = "Use pre-shared key";
        if (trustPoint != null) {
          result += " and digital certificate";
        }
      } else {
        result = "Use digital certificate";
      }
      return result;
    }
  }

  private class IkeV2AuthItem
          extends SummaryProperty {

    IkeV2AuthItem() {
      super("IKE v2");
    }

    @Override
    public Object getValue() {
      String result = "";
      IpsecTunnelGroup tunnel =
              ((WizardDataModel) callback).getGroupName().getIpsecAttributes();

      // Builds two lines joined by a newline. The local key picks the wording for outbound access,
      // and the remote key plus the certificate-required flag pick the wording for inbound access.
      if (tunnel.getIkev2LocalPreSharedKeyRaw() != null) {
        result += "Use pre-shared key";
      } else {
        result += "Use digital certificate";
      }

      result += " when local device access the peer" + '\n';

      if (tunnel.getIkev2RemotePreSharedKeyRaw() != null) {
        result += "Use pre-share key";

        if (tunnel.isIkev2RemoteCertRequired()) {
          result += " and digital certificate";
        }
      } else {
        result += "Use digital certificate";
      }

      result += " when peer device access the local device";

      return result;
    }
  }

  private class EncryptionPolicyNode
          extends EmptySummaryProperty {

    EncryptionPolicyNode() {
      super("Encryption Policy");
      // PFS is always listed; a policy node follows for each IKE version that is enabled.
      addChild(new PfsItem());
      if (((Site2SiteContext) callback).isIkeV1Enabled()) {
        addChild(new IkePolicyNode("IKE v1", false));
      }
      if (((Site2SiteContext) callback).isIkeV2Enabled()) {
        addChild(new IkePolicyNode("IKE v2", true));
      }
    }

    @Override
    public Object getValue() {
      return null;
    }
  }

  private class IkePolicyNode
          extends EmptySummaryProperty {

    IkePolicyNode(String name, boolean v2) {
      super(name);
      // Each version node holds an IKE policy row and an IPsec proposal row, both told which
      // version to format.
      addChild(new IkePolicyItem(v2));
      addChild(new IpsecProposalItem(v2));
    }
  }

  private class IkePolicyItem
          extends SummaryProperty {

    private boolean useIkeV2;

    IkePolicyItem(boolean v2) {
      super("IKE Policy");
      useIkeV2 = v2;
    }

    @Override
    public Object getValue() {
      return useIkeV2 ? formatIkeV2Policies() : formatIkeV1Policies();
    }

    private String formatIkeV1Policies() {
      // Each formatted policy is prefixed with a space. The leading space is trimmed and every
      // remaining space becomes ", ", so " a b" becomes "a, b". Spaces inside a formatted policy
      // are converted too.
      String result = "";
      IkePolicyList i = MainFrameController.currentDevice().getFeatureConfig().getIkeGlobals();
      Enumeration items = i.enumeratePolicies();
      while (items.hasMoreElements()) {
        IkeV1Policy v = i.getPolicy((String) items.nextElement());
        result += " " + IkePolicyPanel.formatPolicy(v);
      }

      return result.trim().replaceAll(" ", ", ");
    }

    private String formatIkeV2Policies() {
      String result = "";
      // Uses the same joining as the v1 list, applied to the device's IKEv2 proposals.
      for (IkeV2Proposal i : MainFrameController.currentDevice().getFeatureConfig().getRemoteAccessOptions()) {
        result += " " + IkePolicyField.formatPolicy(i);
      }

      return result.trim().replaceAll(" ", ", ");
    }
  }

  private class IpsecProposalItem
          extends SummaryProperty {

    private boolean useIkeV2;

    IpsecProposalItem(boolean v2) {
      super("IPsec Proposal");
      useIkeV2 = v2;
    }

    @Override
    public Object getValue() {
      DynamicCryptoMapEntry dce = ((Site2SiteContext) callback).getProposal();
      // Shows the working entry's proposal set for the chosen version, with each space in its
      // string form replaced by ", ".
      return (useIkeV2 ? dce.getIkev2ProposalSet() : dce.getIkev1ProposalSet()).toString().replaceAll(" ", ", ");
    }
  }

  private class PfsItem
          extends SummaryProperty {

    PfsItem() {
      super("Perfect Forward Secrecy (PFS)");
    }

    @Override
    public Object getValue() {
      String result = null;
      DynamicCryptoMapEntry dce = ((Site2SiteContext) callback).getProposal();
      // A null PFS value shows as Disabled; any other value is shown as the Diffie-Hellman group.
      String pfs = dce.getPfs();
      if (pfs == null) {
        result = "Disabled";
      } else {
        result = "Enabled using Diffie-Hellman Group: " + pfs;
      }
      return result;
    }
  }

  private class BypassAclItem
          extends SummaryProperty {

    BypassAclItem() {
      super("Bypass Interface Access List");
    }

    @Override
    public Object getValue() {
      SysoptSettings options =
              MainFrameController.currentDevice()
              .getExtraSettings()
              .getSysoptSettings();
      // Tests the same bit value 4 that BypassAclStep sets or clears in the connection flags.
      if ((options.getConnectionFlags() & 4) == 4) {
        return "Yes";
      }
      return "No";
    }
  }
}
