/*
 * A wizard step that defines which traffic a scan rule matches and how it acts: global or
 * interface scope, source, destination, service, remark, prevention or detection mode, fail-close
 * or fail-open, and sensor. initialize fills the form either from an existing DataRow or with
 * defaults. validate builds an access rule from the form and rejects management-only interfaces
 * and rules that duplicate another rule in the target policy map. applyChanges finds or creates
 * the extension, policy map, class, rule and action, writes the form into them, and stores a new
 * DataRow for getResult. When editing, applyChanges reuses the fields that initialize filled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpsAllocationConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.IpsRuleAction;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.service.ui.field.ServiceField;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.wizard.page.WizardStep;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JOptionPane;

public final class ScanTrafficWizardStep implements WizardStep {
   private static final String tabId = "spr_wiz_rule_actions_ids_tab";
   private ScanTrafficForm form;
   private PolicyMapList policyList;
   private ServicePolicyRule rule;
   private ClassDefaultEntry classDefault;
   private InterfaceExtension extension;
   private DataRow row;
   private ExtendedAccessRule ace;
   private IpsRuleAction action;

   ScanTrafficWizardStep(ManagerApplet cfg) {
      this.form = new ScanTrafficForm(cfg);
      this.form.interfaceCombo.loadInterfaces(PdmHost.getFirePowerDevice());
      // The global choice sits at index 0, ahead of the device interfaces. Its label is the string
      // compared throughout this class to detect global scope.
      this.form.interfaceCombo.insertItemAt("Global (All Interfaces)", 0);
   }

   /**
    * Returns null after showing any IllegalArgumentException message in an error dialog. Start
    * positions chain from field to field: destination parsing starts at 1, or at the source token
    * count plus one when the source is a security name, so a 2-token source makes it start at 3.
    * The destination service is parsed with a start computed the same way from a composite service
    * field. Each call builds a new rule object.
    */
   public ExtendedAccessRule buildRule() {
      try {
         int src_net = 1;
         AbstractNetworkObject src = this.form.sourceField.parseAddress(src_net);
         if (src.isSecurityName()) {
            src_net = this.form.sourceField.getTokenCount() + 1;
         }

         AbstractNetworkObject dst = this.form.destinationField.parseAddress(src_net);
         ServiceField service = new ServiceField(this.form.getDestinationServiceInput());
         service.setFieldType(114);
         int src_po = 1;
         NetworkService fromPort = this.form.serviceField.parseService(src_po);
         if (fromPort.isComposite()) {
            src_po = this.form.serviceField.getTokenCount() + 1;
         }

         ServiceObject p = service.parseService(fromPort, src_po);
         ExtendedAccessRule ace = new ExtendedAccessRule(true, src, dst, p, fromPort);
         ace.setRemark(this.form.remarkField.getValue());
         return ace;
      } catch (IllegalArgumentException e) {
         if (e.getMessage() != null) {
            JOptionPane.showMessageDialog(this.form, e.getMessage(), "Error", 0);
         }

         return null;
      }
   }

   public InterfaceExtension getTargetPolicy() {
      // Either branch can return null when no extension exists yet; validate then has nothing to
      // compare against.
      return this.form.interfaceCombo.getSelectedName().equals("Global (All Interfaces)") ? PdmHost.getFirePowerDevice().getGlobalExtension() : this.form.interfaceCombo.getSelectedInterface().getInterfaceExtension();
   }

   @Override
   public boolean validate() {
      Object selectedObj = null;
      // Global scope skips the management-only interface check.
      if (!this.form.interfaceCombo.getSelectedName().equals("Global (All Interfaces)")) {
         FirewallInterface fwInterface = PdmHost.getFirePowerDevice().findInterface(this.form.interfaceCombo.getSelectedName().trim());
         if (fwInterface.isManagementOnly()) {
            InputValidator.showErrorAndFocus(this, this.form.interfaceCombo, "The interface " + fwInterface.getName() + " is a management only interface.  It cannot be used for " + AsdmDeviceUtils.getScannerName() + " scanning");
            return false;
         }
      }

      // Building first reports parse errors before the duplicate search runs.
      if (this.buildRule() == null) {
         return false;
      }

      InterfaceExtension targetPolicy = this.getTargetPolicy();
      if (targetPolicy != null) {
         PolicyMapList srvPolicyRuleList = targetPolicy.getPolicyMapList();
         if (srvPolicyRuleList != null) {
            for (ServicePolicyRule spe : srvPolicyRuleList) {
               // Rules without an action are skipped, and so is the rule being edited, so an
               // edited rule never matches itself; for a new rule this.rule is null and only the
               // action check applies.
               if (spe.getNAction() != null && !spe.equals(this.rule)) {
                  ExtendedAce newAce = this.buildRule();
                  if (newAce == null) {
                     return false;
                  }

                  ExtendedAccessList acl = spe.getDefinition().getMatchAcl();
                  if (acl != null) {
                     // Example: an existing detection, fail-open rule for equal traffic blocks a
                     // new detection, fail-open rule, but not a prevention rule or a fail-close
                     // rule.
                     ExtendedAccessRule foundAce = acl.findEqualAce(newAce);
                     // Same traffic with the same mode and the same failure action is a duplicate rule
                     if (foundAce != null && foundAce != newAce
                           && (spe.getNAction().getMode() == IpsRuleAction.MODE_PREVENTION && this.form.preventionRadio.isSelected()
                              || spe.getNAction().getMode() == IpsRuleAction.MODE_DETECTION && this.form.detectionRadio.isSelected())
                           && (spe.getNAction().getFailureAction() == IpsRuleAction.FAIL_CLOSE && this.form.failCloseRadio.isSelected()
                              || spe.getNAction().getFailureAction() == IpsRuleAction.FAIL_OPEN && this.form.failOpenRadio.isSelected())) {
                        MessageDialogs.showMessage(this.form, "The Service Policy Rule you are trying to create already exists.", 2);
                        return false;
                     }
                  }
               }
            }
         }

         return true;
      } else {
         return true;
      }
   }

   @Override
   public boolean canProceed() {
      return true;
   }

   @Override
   public String getHelpId() {
      return "spr_wiz_rule_actions_ids_tab";
   }

   @Override
   public String getTitle() {
      return "Specify traffic for " + AsdmDeviceUtils.getScannerName() + " Scan";
   }

   @Override
   public Component getComponent() {
      return this.form;
   }

   @Override
   public void initialize(int operationMode, Object rowData, Object additionalData) {
      this.row = (DataRow)rowData;
      // The sensor combo is rebuilt on every call: DEFAULT_SENSOR first, then each key of the
      // device's IPS allocation, so index 0 is the default sensor that new rules select.
      this.form.sensorCombo.removeAllItems();
      IpsAllocationConfig ipsAllocation = PdmHost.getFirePowerDevice().getIpsAllocation();
      this.form.sensorCombo.addEntry(IpsRuleAction.DEFAULT_SENSOR);
      Enumeration enema = ipsAllocation.getKeyEnumeration();

      while(enema.hasMoreElements()) {
         String serviceName = enema.nextElement().toString();
         this.form.sensorCombo.addEntry(serviceName);
      }

      String monitor;
      // Mode 2 loads the existing row. The rule, its policy owner, extension, class and action are
      // kept in fields for applyChanges, the interface combo is locked, and the row's stored
      // values fill the form.
      if (operationMode == 2) {
         this.rule = this.row.getEntry();
         this.policyList = this.rule.getPolicyOwner();
         this.extension = this.row.getTable();
         this.classDefault = this.rule.getDefinition();
         this.action = this.rule.getNAction();
         // A row name containing "global" anywhere selects the global choice.
         String interfaceName = this.row.getName().indexOf("global") != -1 ? "Global (All Interfaces)" : this.row.getName();
         this.form.interfaceCombo.selectByName(interfaceName);
         this.form.interfaceCombo.setEnabled(false);
         this.form.sourceField.setAddress((AbstractNetworkObject)this.row.getPeerIp());
         this.form.destinationField.setAddress((AbstractNetworkObject)this.row.getMode());
         this.form.serviceField.setService((NetworkService)this.row.getPassword());
         this.form.remarkField.setValue(this.row.getMessages());
         // Only the first entry of the class's access list is kept; applyChanges copies edits into
         // that same object.
         this.ace = this.classDefault.getAccessList().getAce(0);
         boolean intrusionPrevention = this.action.getMode() == IpsRuleAction.MODE_PREVENTION;
         this.form.preventionRadio.setSelected(intrusionPrevention);
         this.form.detectionRadio.setSelected(!intrusionPrevention);
         boolean fail = this.action.getFailureAction() == IpsRuleAction.FAIL_CLOSE;
         this.form.failCloseRadio.setSelected(fail);
         this.form.failOpenRadio.setSelected(!fail);
         monitor = this.action.getSensor();
         this.form.sensorCombo.setSelectedItem(monitor);
      } else {
         // New rules start global, with any IPv4 source and destination, service "ip", detection
         // mode and the default sensor; the failure radios keep whatever the form already holds.
         this.form.interfaceCombo.setSelectedIndex(0);
         this.form.sourceField.setAddress(NetworkObject.ANY_IPV4);
         this.form.destinationField.setAddress(NetworkObject.ANY_IPV4);
         this.form.serviceField.getTextField().setText("ip");
         this.form.detectionRadio.setSelected(true);
         this.form.sensorCombo.setSelectedIndex(0);
      }

   }

   @Override
   public void applyChanges() {
      String name;
      // "global" stands for global scope and also seeds the policy map, class and access list
      // names; otherwise the interface name is used.
      if (this.form.interfaceCombo.getSelectedName().equalsIgnoreCase("Global (All Interfaces)")) {
         name = "global";
      } else {
         name = this.form.interfaceCombo.getSelectedName();
      }

      if (this.form.interfaceCombo.getSelectedName().equalsIgnoreCase("Global (All Interfaces)")) {
         // Global scope reuses the device's global extension, or creates one around the global
         // policy map and registers it on the device; in both cases policyList is then read from
         // the extension.
         this.extension = PdmHost.getFirePowerDevice().getGlobalExtension();
         if (this.extension == null) {
            this.policyList = this.findOrCreatePolicy(name);
            this.extension = new InterfaceExtension(this.findOrCreatePolicy(name));
            PdmHost.getFirePowerDevice().setGlobalExtension(this.extension);
         }

         this.policyList = this.extension.getPolicyMapList();
      } else {
         // For an interface, the extension is created when missing and is set back on the
         // interface in every case.
         this.extension = this.form.interfaceCombo.getSelectedInterface().getInterfaceExtension();
         if (this.extension == null) {
            this.extension = new InterfaceExtension(this.findOrCreatePolicy(name));
         }

         this.policyList = this.extension.getPolicyMapList();
         this.form.interfaceCombo.getSelectedInterface().setInterfaceExtension(this.extension);
      }

      // A null class means no rule was loaded in initialize. A uniquely named "<name>-class" class
      // is created, a rule for it is added to the policy map, an action is built from the radios,
      // and the class is registered with the device. The sensor given here is overwritten by the
      // combo choice below.
      if (this.classDefault == null) {
         this.classDefault = new ClassDefaultEntry(AsdmDeviceUtils.makeUniqueName(name + "-class", PdmHost.getFirePowerDevice()));
         this.rule = new ServicePolicyRule(this.classDefault);
         this.policyList.addRule(this.rule);
         this.action = new IpsRuleAction(this.form.failCloseRadio.isSelected() ? IpsRuleAction.FAIL_CLOSE : IpsRuleAction.FAIL_OPEN, this.form.preventionRadio.isSelected() ? IpsRuleAction.MODE_PREVENTION : IpsRuleAction.MODE_DETECTION, "vs0");
         this.rule.addAction(this.action);
         PdmHost.getFirePowerDevice().getClassMaps().addClassMap(this.classDefault);
      }

      this.classDefault.setBuiltIn(false);
      ExtendedAccessRule newace = this.buildRule();
      // With no access list, one is created under this name and holds the new entry. Otherwise the
      // stored entry is changed in place, only when it differs, and flagged modified.
      if (this.classDefault.getAccessList() == null) {
         ExtendedAccessList acl = PdmHost.getFirePowerDevice().getAccessLists().createAccessList(65536, name, false);
         this.classDefault.setAccessList(acl);
         acl.addAce(newace);
      } else if (!this.ace.equals(newace)) {
         this.ace.copyFrom(newace);
         this.ace.setModified();
      }

      // Mode, failure action and sensor are written on every apply, so edits to an existing action
      // take effect.
      if (this.form.detectionRadio.isSelected()) {
         this.action.setMode(IpsRuleAction.MODE_DETECTION);
      } else {
         this.action.setMode(IpsRuleAction.MODE_PREVENTION);
      }

      if (this.form.failCloseRadio.isSelected()) {
         this.action.setFailureAction(IpsRuleAction.FAIL_CLOSE);
      } else {
         this.action.setFailureAction(IpsRuleAction.FAIL_OPEN);
      }

      String monitor = (String)this.form.sensorCombo.getSelectedItem();
      this.action.setSensor(monitor);
      // The new DataRow replaces the one passed to initialize and is what getResult returns.
      this.row = new DataRow(this.extension, this.rule, this.policyList, name);
   }

   @Override
   public Object getResult() {
      return this.row;
   }

   @Override
   public boolean isFinishEnabled() {
      return true;
   }

   private PolicyMapList findOrCreatePolicy(String ifName) {
      // The suffix depends on scope: "global" gives "global_policy" and an interface named inside
      // gives "inside-policy". An existing map with that name is reused, so repeated applies share
      // one map.
      String tail = "";
      if (ifName.equalsIgnoreCase("global")) {
         tail = "_policy";
      } else {
         tail = "-policy";
      }

      PolicyMapList rval = PdmHost.getFirePowerDevice().findPolicyMap(ifName + tail);
      if (rval == null) {
         rval = PdmHost.getFirePowerDevice().createPolicyMap(ifName + tail);
      }

      return rval;
   }
}
