/*
 * Controls the form for adding or editing one ICMP logging rule on a firewall interface. The
 * constructor fills the interface, action and ICMP type combos and chooses mask or prefix-length
 * entry. initialize then loads an existing rule for the given mode. isActive parses the address
 * and mask, checks them against each other and against existing entries, and on success builds the
 * IcmpLogRule that getEditedValue returns. The any-address checkbox drives setFieldState, which
 * either disables the address fields and fills them with the any address, or re-enables and
 * restores them.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.config.IcmpLogRule;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.JComboBox;

class IcmpRuleController implements EditableItem, ItemListener {
   public static final String ANY_KEYWORD = "any";
   public static final int MODE_ADD = 1;
   public static final int MODE_EDIT = 2;
   private final IcmpRulePanel form;
   private IcmpLogRule originalRule;
   /**
    * Stays null until isActive succeeds, so isModified3 reports false before that.
    */
   private IcmpLogRule rule;
   private int mode;
   private final NatPolicy ipFormatter;
   private final Firewall networkData = MainFrameController.getCurrentDevice();
   /**
    * Starts false, so it is the first setPrefixMode(true) that switches the form to prefix-length
    * entry and the IcmpType list.
    */
   private boolean prefixMode;

   public IcmpRuleController(int i, ManagerApplet context) {
      this.ipFormatter = this.networkData.getPrimaryBlocks();
      this.form = new IcmpRulePanel(context);
      this.populateTypeCombo(false);
      for (FirewallInterface iface : this.networkData.getActiveUnits()) {
         this.form.interfaceCombo.addItem(iface.getNameIf());
      }

      this.form.actionCombo.addItem("permit");
      this.form.actionCombo.addItem("deny");
      this.form.addressPanel.setAddressTypes(i);
      this.form.addressPanel.setAllowedFlags(2);
      this.form.anyAddressCheck.addItemListener(this);
      this.form.maskField.setName("Mask");
      // Bit 512 of the address-type flags selects mask mode; when that bit is clear the form uses
      // prefix lengths.
      this.setPrefixMode((i & 512) == 0);
   }

   private void setPrefixMode(boolean mode) {
      // An unchanged mode is skipped so the type combo is not repopulated, since repopulating
      // would clear its current selection.
      if (this.prefixMode != mode) {
         this.populateTypeCombo(mode);
         this.form.maskLabel.setShowingPrefix(mode);
         this.form.maskField.setMultiLine(mode);
         this.form.maskField.setName(mode ? "Prefix Length" : "Mask");
         this.prefixMode = mode;
      }

   }

   private void setMaskText(Netmask mask) {
      this.form.maskField.setText(mask == null ? null : mask.toString());
   }

   /**
    * "any" is always the first choice. Prefix mode then lists the IcmpMessage.IcmpType values, and
    * mask mode lists the keys of IcmpService.getNameEntries().
    */
   private void populateTypeCombo(boolean IPv6) {
      JComboBox combo = this.form.icmpTypeCombo;
      combo.removeAllItems();
      combo.addItem("any");
      if (IPv6) {
         IcmpMessage.IcmpType[] types = IcmpMessage.IcmpType.values();
         for (IcmpMessage.IcmpType type : types) {
            combo.addItem(type.toString());
         }
      } else {
         Map.Entry[] entries = IcmpService.getNameEntries();
         for (Map.Entry entry : entries) {
            combo.addItem(entry.getKey());
         }
      }

   }

   @Override
   public Component getComponent2() {
      return this.form;
   }

   @Override
   public String getTitle() {
      return this.mode != 2 ? "Create ICMP Rule" : "Edit ICMP Rule";
   }

   @Override
   public void initialize(int mode, Object object, Object data) {
      this.mode = mode;
      this.originalRule = (IcmpLogRule)object;
      if (this.originalRule != null) {
         this.setPrefixMode(this.originalRule.isIpv6());
         // The address panel accepts 1024 in prefix mode and 512 in mask mode, the same bit the
         // constructor tests.
         this.form.addressPanel.setAddressTypes(this.prefixMode ? 1024 : 512);
      }

      IpAddress src;
      switch (mode) {
         // Mode 1 reads originalRule only for its interface, so originalRule must be non-null
         // here. setFieldState(2) then enables the address fields and clears them.
         case 1:
            this.form.interfaceCombo.setSelectedItem(this.originalRule.getInterfaceName());
            this.form.interfaceCombo.setEnabled(false);
            this.setFieldState(2);
            break;
         case 2:
         case 3:
            String portSpec = this.originalRule.getPortSpec();
            if (portSpec.length() == 0) {
               portSpec = "any";
            }

            this.form.icmpTypeCombo.setSelectedItem(portSpec);
            this.form.interfaceCombo.setSelectedItem(this.originalRule.getInterfaceName());
            this.form.interfaceCombo.setEnabled(false);
            this.form.actionCombo.setSelectedItem(this.originalRule.getIcmpType());
            src = this.originalRule.getSourceNetwork();
            this.form.addressPanel.setAddress(this.ipFormatter.getOrCreateNetworkObject(src));
            this.setMaskText(this.originalRule.getDestinationNetwork());
            // An any-address source ticks the checkbox, and setFieldState(1) disables the address
            // fields and writes the any address and mask into them.
            if (src.isAnyAddress()) {
               this.form.anyAddressCheck.setSelected(true);
               this.setFieldState(1);
            }
      }

   }

   @Override
   public void reset() {
   }

   @Override
   public Object getEditedValue() {
      return this.rule;
   }

   @Override
   public boolean isModified3() {
      return this.rule != null && !this.rule.equals(this.originalRule);
   }

   @Override
   public boolean isActive() {
      IpAddress tmp;
      try {
         // Each failing step shows an error focused on the offending field and returns false,
         // leaving rule unchanged.
         tmp = this.form.addressPanel.parseAddress(0).buildIpAddress();
      } catch (IllegalArgumentException e) {
         MessageDialogs.showErrorAndFocus(this.form, this.form.addressPanel.getTextEditor(), e.getMessage());
         return false;
      }

      Netmask mask;
      try {
         String msk = this.form.maskField.getText();
         // In prefix mode the text must be an integer, for example "64" gives new Netmask(64,
         // true). Integer.parseInt throws NumberFormatException, a subclass of
         // IllegalArgumentException, so non-numeric text is caught below as well.
         mask = this.prefixMode ? new Netmask(Integer.parseInt(msk), true) : new Netmask(msk);
      } catch (IllegalArgumentException e) {
         MessageDialogs.showErrorAndFocus(this.form, this.form.maskField.getActiveField(), "The " + this.form.maskField.getName() + " is not valid.");
         return false;
      }

      if (!tmp.isNetworkAddress(mask)) {
         MessageDialogs.showErrorAndFocus(this.form, this.form.maskField.getActiveField(), "The " + (this.prefixMode ? "prefix length" : "address mask") + " does not match the IP address.");
         return false;
      } else {
         String type = (String)this.form.icmpTypeCombo.getSelectedItem();
         String iface = (String)this.form.interfaceCombo.getSelectedItem();
         String action = (String)this.form.actionCombo.getSelectedItem();
         // Duplicates are checked against the device's ICMP unreachable rate-limit entries, except
         // in mode 2, where the rule being edited would otherwise match itself.
         if (this.mode != 2 && MainFrameController.getCurrentDevice().getExtraSettings().getIcmpUnreachableRateLimit().containsEntry(iface, type, action, tmp, mask)) {
            StandardDialog2.showMessage(this.form, "Entry with IP address " + tmp + " and " + (this.prefixMode ? "prefix length " : "mask ") + mask + " already exists on " + iface + " interface.", 2);
            return false;
         }

         this.rule = new IcmpLogRule(iface, action, type, tmp, mask);
         return true;
      }
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // ItemEvent reports SELECTED as 1 and DESELECTED as 2, the same values setFieldState tests.
      int state = e.getStateChange();
      this.setFieldState(state);
   }

   private void setFieldState(int state) {
      // Checked: the address and mask fields are disabled and set to the any address for the
      // current mode, with EMPTY_MASK in prefix mode and ANY_MASK otherwise.
      if (state == 1) {
         this.form.ipAddressLabel.setEnabled(false);
         this.form.addressPanel.setEnabled(false);
         this.form.maskLabel.setEnabled(false);
         this.form.maskField.setEnabled(false);
         this.form.addressPanel.setAddress(new NetworkObject(this.prefixMode ? IpAddress.ANY_IPV6 : IpAddress.ANY_IPV4));
         this.setMaskText(this.prefixMode ? Netmask.EMPTY_MASK : Netmask.ANY_MASK);
      } else {
         this.form.ipAddressLabel.setEnabled(true);
         this.form.addressPanel.setEnabled(true);
         this.form.maskLabel.setEnabled(true);
         this.form.maskField.setEnabled(true);
         // Unchecked: new entries get empty fields. Modes 2 and 3 restore the original rule's
         // address, unless that address was itself the any address.
         if (this.mode != 2 && this.mode != 3) {
            this.form.addressPanel.getTextEditor().setText(null);
            this.setMaskText(null);
         } else {
            IpAddress src = this.originalRule.getSourceNetwork();
            if (!src.isAnyAddress()) {
               this.form.addressPanel.setAddress(this.ipFormatter.getOrCreateNetworkObject(src));
               this.setMaskText(this.originalRule.getDestinationNetwork());
            } else {
               this.form.addressPanel.getTextEditor().setText(null);
               this.setMaskText(null);
            }
         }
      }

   }

   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "add_icmp_rules";
   }
}
