package com.cisco.pdm.gui;

import com.cisco.pdm.cli2.AccessListCommand;
import com.cisco.pdm.cli2.NatRuleHelper;
import com.cisco.pdm.cli2.StaticNatCommand;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.PoolGroup;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.TimeOfDay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Editor that creates one NAT rule for a flow between two network objects. It listens to the
 * rule-type checkboxes and builds a static, dynamic or exemption rule in pdmValidate.
 */
public class NatRuleEditor implements ItemListener, Labelled {
   NatRuleLayoutPanel panel;
   private NetworkObjectNode primary;
   private NetworkObjectNode secondary;
   boolean isSource;
   public int translationType = 0;
   public static final String NatStatusText = "No Network Address Translation (NAT) rule is configured for source {0} {1} on the {2} interface to go to {3} interface.  Please configure a NAT rule for the source {4}.";
   public static final String NatStatusText1 = "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a Static NAT or NAT Exemption rule for this {4}.";
   public static final String NatStatusText2 = "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a NAT rule for this {4}.";

   /**
    * When flag is true the source object is primary and gets the rule; otherwise the destination
    * is primary. The other object's interface is always the mapped side.
    */
   public NatRuleEditor(NatRuleLayoutPanel newPanel, NetworkObjectNode srcRule, NetworkObjectNode dstRule, boolean flag) {
      panel = newPanel;
      isSource = flag;

      // Any exception while filling the flow diagram is dropped, so the editor is still built
      // without it.
      try {
         panel.flowDiagram.setSourceInterface(srcRule.getOwner().getNameIf());
         panel.flowDiagram.setTargetInterface(dstRule.getOwner().getNameIf());
         panel.flowDiagram.setSourceName(srcRule.getName());
         panel.flowDiagram.setTargetName(dstRule.getName());
         panel.flowDiagram.setEndpoint(srcRule.getSourceAddress().toString(), srcRule.getRuleKey().toString(), true);
         panel.flowDiagram.setEndpoint(dstRule.getSourceAddress().toString(), dstRule.getRuleKey().toString(), false);
      } catch (Exception e) {
      }

      if(flag) {
         primary = srcRule;
         secondary = dstRule;
      } else {
         primary = dstRule;
         secondary = srcRule;
      }

      // The inline texts equal NatStatusText, NatStatusText2 and NatStatusText1. Placeholders: {0}
      // and {4} are "host" or "network", {1} the primary's name, {2} its interface, {3} the
      // secondary's interface.
      String description =
            flag ? "No Network Address Translation (NAT) rule is configured for source {0} {1} on the {2} interface to go to {3} interface.  Please configure a NAT rule for the source {4}."
            : (primary.getOwner().isSameSecurityLevel(secondary.getOwner()) ? "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a NAT rule for this {4}."
                  : "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a Static NAT or NAT Exemption rule for this {4}.");
      setStatusText(MessageFormat.format(description,
                                         new String[] {primary.isHostOnly() ? "host" : "network", primary.getDisplayName(),
                                               primary.getOwner().getNameIf(), secondary.getOwner().getNameIf(), primary.isHostOnly() ? "host" : "network"}));
      initListeners();
   }

   /**
    * Besides wiring listeners, this sets the defaults: static rule, same address, pool controls
    * off, address field prefilled. AWT setState fires no ItemEvent, so the controls are disabled
    * here by hand.
    */
   private void initListeners() {
      panel.staticRuleCheck.addItemListener(this);
      panel.dynamicRuleCheck.addItemListener(this);
      panel.exemptionRuleCheck.addItemListener(this);
      panel.interfaceChoice.addItemListener(this);
      panel.managePoolsButton.addActionListener(new ManagePoolsListener());
      refreshPoolList();
      panel.staticRuleCheck.setState(true);
      panel.sameAddressCheck.setState(true);
      setInterfaceControlsEnabled(false);
      panel.addressField.setText(primary.getSourceAddress().toString());
      panel.addressLabel.setText(secondary.getOwner().getNameIf());
      panel.destInterfaceValue.setText(secondary.getOwner().getNameIf());
   }

   /**
    * Keeps an ascending Vector of Integers free of duplicates. For [1, 3, 7], inserting 5 gives
    * [1, 3, 5, 7], inserting 3 changes nothing, and inserting 9 appends at the end.
    */
   private void insertSortedUnique(Vector vector, int integer) {
      int in;
      for(in = 0; in < vector.size(); ++in) {
         int addr = ((Integer)vector.elementAt(in)).intValue();
         if(addr == integer) {
            return;
         }

         if(addr > integer) {
            break;
         }
      }

      vector.insertElementAt(new Integer(integer), in);
   }

   /**
    * If the text change is vetoed, the old status text stays.
    */
   public void setStatusText(String text) {
      try {
         panel.translationPanel.setText(text);
      } catch (PropertyVetoException pve) {
         return;
      }
   }

   /**
    * Only the three rule-type checkboxes change anything. Events from interfaceChoice arrive here
    * too but have no effect.
    */
   public void itemStateChanged(ItemEvent e) {
      Object source = e.getSource();

      if(source == panel.staticRuleCheck) {
         setInterfaceControlsEnabled(false);
         setAddressFieldEnabled(true);
      } else if(source == panel.dynamicRuleCheck) {
         setInterfaceControlsEnabled(true);
         setAddressFieldEnabled(false);
      } else if(source == panel.exemptionRuleCheck) {
         setInterfaceControlsEnabled(false);
         setAddressFieldEnabled(false);
      }
   }

   private void setInterfaceControlsEnabled(boolean flag) {
      panel.sameAddressCheck.setEnabled(flag);
      panel.translateCheck.setEnabled(flag);
      panel.interfaceChoice.setEnabled(flag);
      panel.destInterfaceValue.setEnabled(flag);
      panel.destLabel.setEnabled(flag);
      panel.poolIdLabel.setEnabled(flag);
      panel.managePoolsButton.setEnabled(flag);
   }

   private void setAddressFieldEnabled(boolean flag) {
      panel.addressField.setEnabled(flag);
      panel.addressField.setEditable(flag);
   }

   /**
    * Always true; the real checks and their error dialogs happen in pdmValidate.
    */
   public boolean isComplete() {
      return true;
   }

   /**
    * translationType is set before the apply step, so it keeps the new value even when that step
    * fails. Values: static 0x500, dynamic with pool 0x300, dynamic without pool 5, exemption 3.
    */
   public boolean pdmValidate() {
      if(panel.staticRuleCheck.getState()) {
         translationType = 0x500;
         if(!applyStaticRule()) {
            return false;
         }
      } else if(panel.dynamicRuleCheck.getState()) {
         translationType = panel.translateCheck.getState() ? 0x300 : 5;
         if(!applyDynamicRule()) {
            return false;
         }
      } else if(panel.exemptionRuleCheck.getState()) {
         translationType = 3;
         if(!applyExemptRule()) {
            return false;
         }
      }

      // This also runs when no rule-type box is checked. The secondary object is then added to its
      // interface with no rule created.
      secondary.getOwner().routeHolder.addRule(secondary, "Add");
      DeviceManager.getMainInstance().configView.applyPanel.applyButton.setEnabled(true);
      return true;
   }

   public boolean pdmCancel() {
      return true;
   }

   public String pdmGetHelpURL() {
      return "";
   }

   /**
    * Order matters: address parsing, then the overlap check, then a warning that does not stop the
    * rule, then creation. Any false return leaves no rule created.
    */
   public boolean applyStaticRule() {
      if(primary.isSymmetric()) {
         RuleDialogs.showErrorAndFocus(panel.addressField, panel,
                                       "You cannot apply a static translation rule to network 0.0.0.0/0.0.0.0.");
         return false;
      } else {
         Interface rule = secondary.getOwner();
         IpAddress addr = parseStaticAddress(primary, rule);
         if(addr == null) {
            return false;
         } else {
            FirewallConfig config = DeviceManager.getDevice();
            if(!NatOverlapChecker.checkOverlaps(config.mgmtConfig.getRuleCount(), primary, primary.getOwner(), rule, addr, 0, 0, 0, null, panel, config.isNatControlOn())) {
               return false;
            } else {
               // Only informs the user; the rule is still created on the interface's own subnet.
               if(addr.isInSameSubnet(secondary.getOwner().getEffectiveAddress())) {
                  PromptDialog.showMessage(panel, "You have specified a static address translation rule that uses the IP address of the " +
                                           FirewallUtils.getPlatformName() + " " + rule + " interface.  All traffic to that interface " +
                                           "will be directed to " + primary + ", and you will not be able to access your " + FirewallUtils.getPlatformName() +
                                           ", for example, launch " + FirewallUtils.getProductName() + ", from that interface.", 1);
               }

               StaticNatCommand.createNatRule(primary, 0, 0, secondary.getOwner(), addr, 0, false, 0, 0, 0, true, false, true, null, false, false);
               return true;
            }
         }
      }
   }

   /**
    * Returns null after showing an error, and the caller treats null as abort. The checks run in
    * order: interface address with a non-host mask, parse failure, the any address, host bits
    * outside the mask, then overlap with the interface.
    */
   private IpAddress parseStaticAddress(NetworkObjectNode rule, Interface mappedIf) {
      String strAddr = panel.addressField.getText().trim();
      // The interface's own address may be typed only when the original object has a host mask.
      if(strAddr.equals(mappedIf.getEffectiveAddress()) && !rule.getRuleKey().isHostMask()) {
         RuleDialogs.showErrorAndFocus(panel.addressField, panel,
                                       "You may select the interface IP as the static NAT address only when you specify a static translation rule for a host.");
         return null;
      } else {
         IpAddress addr;
         try {
            addr = new IpAddress(strAddr);
         } catch (NumberFormatException nfe) {
            RuleDialogs.showErrorAndFocus(panel.addressField, panel,
                                          "Cannot interpret the IP address: " +
                                          panel.addressField.getText().trim());
            return null;
         }

         if(addr.equalsAddress(IpAddress.ANY)) {
            RuleDialogs.showErrorAndFocus(panel.addressField, panel,
                                          "Please specify IP address used for static address translation");
            return null;
         } else if(!addr.equalsAddress(addr.and(rule.getRuleKey()))) {
            RuleDialogs.showErrorAndFocus(panel.addressField, panel,
                                          "The Static NAT address, " + addr +
                                          ", does not match the address mask of the original host or network, " +
                                          rule.getRuleKey() + ". You may wish to try " + addr.and(rule.getRuleKey()));
            // No question is asked when the interface does not match or the mask is a host mask.
            // Otherwise the address is accepted only when the dialog returns 0.
            return null;
         } else if(!mappedIf.matchesAddress(addr, rule.getRuleKey())
                   || rule.getRuleKey().isHostMask()
                   || FrameDialog.showOptionDialog(panel, "Static NAT overlap",
                                                   "The static NAT rule for " + rule.getSourceAddress() +
                                                   " mapped to " + addr + " with address netmask " +
                                                   rule.getRuleKey() + " on " +
                                                   mappedIf.getNameIf() + " interface overlaps with the interface IP address " +
                                                   mappedIf.ipAddress + ". Do you still wish to proceed?", 1,
                                                   "Stop", "Proceed", null, null, null) == 0) {
            return addr;
         } else {
            return null;
         }
      }
   }

   /**
    * The direction (less) depends on the two interfaces' security levels and selects the
    * translation port. Past the pool check this always returns true.
    */
   public boolean applyDynamicRule() {
      boolean less = primary.getOwner().isLessSecureThan(secondary.getOwner());
      int poolId = 0;

      if(panel.translateCheck.getState()) {
         String label = panel.interfaceChoice.getSelectedItem();
         // An empty pool list blocks the dynamic rule until a pool is defined.
         if(label == null || label.length() == 0) {
            RuleDialogs.showErrorAndFocus(panel.interfaceChoice, panel,
                                          "Please define a NAT Pool ID, before creating a dynamic NAT rule");
            return false;
         }

         // Labels come from refreshPoolList as integers. A label that does not parse leaves poolId
         // at 0.
         try {
            poolId = Integer.parseInt(label);
         } catch (NumberFormatException nfe) {
         }
      } else if(panel.sameAddressCheck.getState()) {
         poolId = 0;
      }

      int port = primary.getTranslationPort(less);
      NatRuleHelper.createDynamicRule(primary.getParentNode(), primary, poolId, port, less,
                                      false, TimeOfDay.ZERO, 0, 0, 0, true);
      return true;
   }

   private boolean applyExemptRule() {
      Interface primaryIf = primary.getOwner();
      // 32 when the primary interface is less secure than the secondary's, otherwise 64. This
      // picks the exemption access list to find or create.
      int direction = primaryIf.isLessSecureThan(secondary.getOwner()) ? 32 : 64;
      int group = 1;
      AccessControlList acl = NatExemptionRulePanel.findOrCreateGroup(primary.getParentNode(), primaryIf, direction);
      // The user may decline creating a new access list, which aborts without a rule.
      if(!RuleDialogs.confirmNewAccessList(acl)) {
         return false;
      } else {
         ServiceSpec dfltService = ServiceSpec.ANY;
         if(!RuleDialogs.checkRuleNotDuplicate(acl.findRuleIndex(group, primary, secondary, dfltService, dfltService), acl, false, null)) {
            return false;
         } else {
            if(AccessListCommand.createDenyRule(null, primary.getParentNode(), acl, group, primary, secondary, dfltService, dfltService, null, false, null) == null) {
               PromptDialog.showMessage(panel, "No rule was created.", 1);
               return false;
            } else {
               return true;
            }
         }
      }
   }

   public int getTranslationType() {
      return translationType;
   }

   /**
    * Rebuilds the pool choice from the secondary interface's NAT config as sorted, unique indices.
    * It then re-selects the previous label by name.
    */
   public void refreshPoolList() {
      String name = null;
      if(panel.interfaceChoice.getItemCount() > 0) {
         name = panel.interfaceChoice.getSelectedItem();
      }

      panel.interfaceChoice.removeAll();
      Interface rule = secondary.getOwner();
      if(rule != null) {
         Vector indicies = new Vector();
         Enumeration pools = rule.getNatConfig().valueEnumerator();

         while(pools.hasMoreElements()) {
            PoolGroup i = (PoolGroup)pools.nextElement();
            insertSortedUnique(indicies, i.getIndex());
         }

         for(int i = 0; i < indicies.size(); ++i) {
            panel.interfaceChoice.addItem(indicies.elementAt(i).toString());
         }
      }

      if(null != name) {
         panel.interfaceChoice.select(name);
      }
   }

   /**
    * After the pool dialog returns, the list is reloaded only when the edit panel reports changes.
    */
   class ManagePoolsListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         GlobalPoolsPanel poolsPanel = new GlobalPoolsPanel();
         GlobalPoolPanel editPoolPanel = new GlobalPoolPanel(DeviceManager.getDevice(), poolsPanel);
         FrameDialog.showDialog(NatRuleEditor.this.panel, "Manage Global Address Pools", true, poolsPanel, "OK", "Cancel", "Help", editPoolPanel, "Hosts_Networks/h_ac_manage_pools.htm");
         if(editPoolPanel.isModified()) {
            NatRuleEditor.this.refreshPoolList();
         }

      }
   }
}
