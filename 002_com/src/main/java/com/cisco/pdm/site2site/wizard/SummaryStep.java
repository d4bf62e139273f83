/*
 * Builds the property list for the wizard's summary page from the wizard context and device data.
 * createItems adds rows for peer address, peer device, IKE version, authentication, encryption and
 * NAT. A protected traffic row is added only when the local interface taken at construction is
 * non-empty. Most rows cast the context to L2lIpsecConfig and compute their text on each getValue
 * call. The authentication and encryption groups choose their IKEv1 and IKEv2 children once, when
 * they are created.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.vpn.IkePolicySet;
import com.cisco.pdm.pdmdata.vpn.IkeV2Policy;
import com.cisco.pdm.pdmdata.vpn.IsakmpPolicy;
import com.cisco.pdm.pdmdata.tunnelgroup.IpsecAttributes;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ipsec.tunnel.AddressEntryField;
import com.cisco.pdm.ipsec.tunnel.HostEntryField;
import com.cisco.pdm.ui.vpn.wizard.VpnWizardContext;
import com.cisco.pdm.ui.vpn.wizard.WizardStepBase;
import com.cisco.pdm.ui.widgets.items.GroupItem;
import com.cisco.pdm.ui.widgets.items.ValueItem;
import com.jidesoft.grid.Property;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

class SummaryStep extends WizardStepBase {
   /**
    * Local interface taken from the context when the step is built; createItems checks it to
    * decide on the protected traffic row.
    */
   private FirewallInterface config = null;

   SummaryStep(VpnWizardContext context) {
      super(context);
      this.config = context.getLocalInterface();
   }

   @Override
   public String getStepId() {
      return "site2site_wiz_summary";
   }

   @Override
   protected String getTreePath() {
      return "Context!Configuration!Site-to-Site VPN!Connection Profiles";
   }

   @Override
   protected List<Property> createItems() {
      List<Property> list = new ArrayList();
      list.add(new SummaryStep.PeerAddressItem());
      list.add(new PeerDeviceItem((VpnWizardContext)this.context));
      // A null or empty local interface leaves out the protected traffic row.
      if(this.config != null && !this.config.isEmpty()) {
         list.add(new SummaryStep.ProtectedTrafficItem());
      }

      list.add(new SummaryStep.IkeVersionItem());
      list.add(new SummaryStep.AuthMethodNode());
      list.add(new SummaryStep.EncryptionPolicyNode());
      list.add(new NatStatusItem((VpnWizardContext)this.context));
      return list;
   }

   private class PfsItem extends ValueItem {
      PfsItem() {
         super("Perfect Forward Secrecy (PFS)");
      }

      @Override
      public Object getValue() {
         String group = ((L2lIpsecConfig)SummaryStep.this.context).getCryptoMap().getPfs();
         // A null group means disabled; for example, group "5" gives "Enabled using Diffie-Hellman
         // Group: 5".
         return group == null?"Disabled":"Enabled using Diffie-Hellman Group: " + group;
      }
   }

   private class IpsecProposalItem extends ValueItem {
      private boolean ikeV2;

      IpsecProposalItem(boolean ikeV2) {
         super("IPsec Proposal");
         this.ikeV2 = ikeV2;
      }

      @Override
      public Object getValue() {
         DynamicCryptoMapEntry cryptoMap = ((L2lIpsecConfig)SummaryStep.this.context).getCryptoMap();
         OrderedSet proposals = this.ikeV2?cryptoMap.getIkev2ProposalNames():cryptoMap.getIkev1ProposalNames();
         // Every space in the set's string form becomes ", "; if it prints as "p1 p2" the result
         // is "p1, p2".
         return proposals.toString().replaceAll(" ", ", ");
      }
   }

   private class IkePolicyGroup extends GroupItem {
      IkePolicyGroup(String title, boolean ikeV2) {
         super(title);
         // Each version group shows the IKE policies and IPsec proposals for that one version.
         this.addChild(new SummaryStep.IkePolicyItem(ikeV2));
         this.addChild(new SummaryStep.IpsecProposalItem(ikeV2));
      }
   }

   private class IkePolicyItem extends ValueItem {
      private boolean ikeV2;

      IkePolicyItem(boolean ikeV2) {
         super("IKE Policy");
         this.ikeV2 = ikeV2;
      }

      @Override
      public Object getValue() {
         return this.ikeV2?this.describeIkeV2Policies():this.describeIkeV1Policies();
      }

      private String describeIkeV1Policies() {
         String text = "";
         IkePolicySet ikePolicySet = AsdmMainWindow.getFirePowerDevice().getDataContext().getIkePolicySet();

         Enumeration e;
         IsakmpPolicy nextElement;
         // The loop body is in the header: each named policy's description is appended after a
         // space. The leading space is then trimmed and the remaining spaces become commas,
         // including spaces inside a description.
         for(e = ikePolicySet.getPolicyNames(); e.hasMoreElements(); text = text + " " + AddressEntryField.describeIsakmpPolicy(nextElement)) {
            nextElement = ikePolicySet.getPolicy((String)e.nextElement());
         }

         return text.trim().replaceAll(" ", ", ");
      }

      private String describeIkeV2Policies() {
         String text = "";
         Iterator iterator = AsdmMainWindow.getFirePowerDevice().getDataContext().getIkeV2Policies().iterator();

         while(iterator.hasNext()) {
            IkeV2Policy policy = (IkeV2Policy)iterator.next();
            // Joined the same way as the IKEv1 policies.
            text = text + " " + HostEntryField.describeIkeV2Policy(policy);
         }

         return text.trim().replaceAll(" ", ", ");
      }
   }

   private class EncryptionPolicyNode extends GroupItem {
      EncryptionPolicyNode() {
         super("Encryption Policy");
         this.addChild(new SummaryStep.PfsItem());
         // Children are chosen once here, so the IKE flags must be set before this node is built.
         if(((L2lIpsecConfig)SummaryStep.this.context).isIkeV1Enabled()) {
            this.addChild(new SummaryStep.IkePolicyGroup("IKE v1", false));
         }

         if(((L2lIpsecConfig)SummaryStep.this.context).isIkeV2Enabled()) {
            this.addChild(new SummaryStep.IkePolicyGroup("IKE v2", true));
         }

      }

      @Override
      public Object getValue() {
         // Group nodes carry no value of their own; only their children do.
         return null;
      }
   }

   private class IkeV2AuthItem extends ValueItem {
      IkeV2AuthItem() {
         super("IKE v2");
      }

      @Override
      public Object getValue() {
         String text = "";
         IpsecAttributes ipsecAttrs = ((VpnWizardContext)SummaryStep.this.context).getTunnelGroup().getIpsecAttributes();

         // The first line depends on the local pre-shared key and the second on the peer key. For
         // example, a local key with no peer key gives "Use pre-shared key when local device
         // access the peer", a newline, then "Use digital certificate when peer device access the
         // local device".
         if(ipsecAttrs.getLocalPreSharedKey() != null) {
            text = text + "Use pre-shared key";
         } else {
            text = text + "Use digital certificate";
         }

         text = text + " when local device access the peer";
         text = text + '\n';
         if(ipsecAttrs.getPeerPreSharedKey() != null) {
            text = text + "Use pre-share key";
            // The certificate is mentioned only alongside a peer pre-shared key.
            if(ipsecAttrs.hasPeerCertificate()) {
               text = text + " and digital certificate";
            }
         } else {
            text = text + "Use digital certificate";
         }

         text = text + " when peer device access the local device";
         return text;
      }
   }

   private class IkeV1AuthItem extends ValueItem {
      IkeV1AuthItem() {
         super("IKE v1");
      }

      @Override
      public Object getValue() {
         String text = "";
         IpsecAttributes ipsecAttrs = ((VpnWizardContext)SummaryStep.this.context).getTunnelGroup().getIpsecAttributes();
         String name = ipsecAttrs.getCertificateName();
         if(ipsecAttrs.getPreSharedKey() != null) {
            text = text + "Use pre-shared key";
            // A certificate name is mentioned only together with a pre-shared key; without a key
            // the text is always "Use digital certificate".
            if(name != null) {
               text = text + " and digital certificate";
            }
         } else {
            text = text + "Use digital certificate";
         }

         return text;
      }
   }

   private class AuthMethodNode extends GroupItem {
      AuthMethodNode() {
         super("Authentication Method");
         if(((L2lIpsecConfig)SummaryStep.this.context).isIkeV1Enabled()) {
            this.addChild(new SummaryStep.IkeV1AuthItem());
         }

         if(((L2lIpsecConfig)SummaryStep.this.context).isIkeV2Enabled()) {
            this.addChild(new SummaryStep.IkeV2AuthItem());
         }

      }

      @Override
      public Object getValue() {
         return null;
      }
   }

   private class ProtectedTrafficItem extends ValueItem {
      ProtectedTrafficItem() {
         super("Protected Traffic");
      }

      @Override
      public Object getValue() {
         ExtendedAce ace = ((L2lIpsecConfig)SummaryStep.this.context).getProtectedTraffic();
         // Two lines: the local network, then the remote network.
         return "Local Network: " + ace.getLocalNetwork() + "\n" + "Remote Network: " + ace.getRemoteNetwork();
      }
   }

   private class IkeVersionItem extends ValueItem {
      IkeVersionItem() {
         super("IKE Version Allowed");
      }

      @Override
      public Object getValue() {
         Object result = null;
         String text;
         // Neither flag set falls through to "IKE version 2 only", because the IKEv1 flag is
         // tested first.
         if(((L2lIpsecConfig)SummaryStep.this.context).isIkeV1Enabled()) {
            if(((L2lIpsecConfig)SummaryStep.this.context).isIkeV2Enabled()) {
               text = "IKE version 1 and IKE version 2";
            } else {
               text = "IKE version 1 only";
            }
         } else {
            text = "IKE version 2 only";
         }

         return text;
      }
   }

   private class PeerAddressItem extends ValueItem {
      PeerAddressItem() {
         super("Peer Device IP Address");
      }

      @Override
      public Object getValue() {
         return ((L2lIpsecConfig)SummaryStep.this.context).getPeerAddress();
      }
   }

   private class BypassAclItem extends ValueItem {
      BypassAclItem() {
         super("Bypass Interface Access List");
      }

      @Override
      public Object getValue() {
         byte flags = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getSettings().getFlags();
         // Tests the same bit value 4 that BypassAclStep sets and clears.
         return (flags & 4) == 4?"Yes":"No";
      }
   }
}
