/*
 * Turns the endpoints chosen on a VpnTunnelPanel into an IP extended access rule and checks it.
 * init loads the panel from the firewall config and hooks the exempt check box. validate is what
 * stores rule, so it must run before the endpoint getters, getRule and buildRule. itemStateChanged
 * keeps the interface combo enabled only while the exempt box is checked.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.vpn.sitetosite.TunnelGroupUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IpsecRuleController implements ItemListener
{
   public IpsecRuleController(VpnTunnelPanel form)
   {
      owner = form;
   }

   /**
    * Loads the panel before the listener is added, and sets whether the networks panel offers
    * tunnel groups.
    */
   public void init(Firewall config)
   {
      owner.load(config);
      owner.exemptCheckBox.addItemListener(this);

      owner.networksPanel.setTunnelGroupEnabled(TunnelGroupUtil.isTunnelGroupEnabled());
   } //init()
   
   /**
    * Returns false with rule unchanged when the panel yields no traffic rule. Otherwise rule is
    * replaced by a permit or deny rule, taken from the panel, with IP as protocol on both sides,
    * and then rejected with a dialog when both ends are "any" or both are interface addresses. A
    * rejected rule stays stored.
    */
   public boolean validate()
   {
      TrafficRule rule = owner.networksPanel.getTrafficRule();

      if (rule == null) {
         return false;
      }

      this.rule = new ExtendedAccessRule(owner.networksPanel.isPermit(),
                                         rule.getSource(), rule.getDestination(),
                                         ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL);

      AbstractNetworkObject source = this.rule.getSource();
      AbstractNetworkObject destination = this.rule.getDestination();

      if (source.isAny() && destination.isAny())
      {
         StandardDialog2.showMessage(owner, 
                            "'any' - 'any' IPsec rules are not allowed.  This type of " +
                            "rule would prevent the device and its peer from supporting " +
                            "multiple L2L tunnels.", 
                            2);

         return false;
      }
      else
      if (source.isInterfaceIp() && destination.isInterfaceIp())
      {
         StandardDialog2.showMessage
            (owner, 
             "Interface - Interface IPsec rules are not allowed.  The resulting " +
             "IPsec rule is not functional.", 
             2);

         return false;
      }

      return true;
   } //validate()

   /**
    * Null until validate has stored a rule.
    */
   public AbstractNetworkObject getSourceEndpoint()
   {
      if (rule != null) {
         return rule.getSource();
      }
      return null;
   }

   public AbstractNetworkObject getDestEndpoint()
   {
      if (rule != null) {
         return rule.getDestination();
      }
      return null;
   }

   public ExtendedAccessRule getRule()
   {
      return rule;
   }

   /**
    * Null gives an empty string rather than a description.
    */
   public static String toDisplayString(Object obj)
   {
      if (obj != null) {
         return NetworkSelectionHelper.describeNetwork(obj);
      }
      return "";
   }

   /**
    * Returns null when the exempt box is unchecked; otherwise a permit rule with rule's endpoints
    * and IP as protocol, so rule must already have been set by validate.
    */
   public ExtendedAccessRule buildRule()
   {
      if (!owner.exemptCheckBox.isSelected()) {
         return null;
      }

      AbstractNetworkObject source = rule.getSource();
      AbstractNetworkObject destination = rule.getDestination();
      ProtocolObject proto = ProtocolObject.IP_PROTOCOL;
      ProtocolObject destPort = ProtocolObject.IP_PROTOCOL;

      return new ExtendedAccessRule(true, source, destination, proto, destPort);
   } //buildRule()

   /**
    * The name comes from the interface combo, whose enabled state follows the exempt box.
    */
   public String getRuleName()
   {
      return owner.interfaceCombo.getSelectedName();
   } //getRuleName()

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      owner.interfaceCombo.setEnabled(owner.exemptCheckBox.isSelected());
   }


   private VpnTunnelPanel owner;
   /**
    * Package-visible; set only by validate.
    */
   ExtendedAccessRule rule = null;
} //class IpsecRuleController
