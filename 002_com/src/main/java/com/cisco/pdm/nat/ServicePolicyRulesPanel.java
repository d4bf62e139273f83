/*
 * Service policy rule grid built from PolicyExpandableRow policy headers, each tied to an
 * interface or global, with PolicyRuleRow children; AceRuleRow children also carry an
 * ExtendedAccessRule. Most actions find the interface through the selected rule row's parent
 * policy and send a blank name (or "Global") when there is none. Adding, pasting and editing go
 * through the rule wizard and editor dialogs. Deleting removes ACL entries, class maps, rules and,
 * through removePolicyIfUnused, policies whose name no rule still references. The static helpers
 * look up the device through AsdmMainWindow on each call.
 */
package com.cisco.pdm.nat;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.aaa.ui.DynamicAccessPolicyEditor;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.nat.values.MatchCriteria;
import com.cisco.pdm.packettracer.PacketTracerDialog;
import com.cisco.pdm.ui.packettracer.TracerResult;
import com.cisco.pdm.ui.packettracer.TracerSession;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.servicepolicy.ManagementRuleDialog;
import com.cisco.pdm.trafficmatch.RuleEditor;
import com.cisco.pdm.ui.servicepolicy.ServicePolicyEditor;
import com.cisco.pdm.ui.servicepolicy.ServicePolicyWizard;
import com.jidesoft.grid.Row;

import java.util.Iterator;
import java.util.Vector;

public final class ServicePolicyRulesPanel extends AbstractRulePanel
{
  /**
   * Static, so shared by every panel instance; it stays null until load runs, and configureActions
   * uses it for rule rows that carry no ACE.
   */
  private static NetworkObject defaultMode;
  private final ServicePolicyTableModel ruleModel;
  
  public ServicePolicyRulesPanel(PageHost pageHost, ManagerApplet contextHandler)
  {
    super(pageHost, contextHandler);
    this.ruleModel = new ServicePolicyTableModel();
    // The model's column groups are installed on the table inherited from the base panel.
    this.ruleModel.installColumnGroups(this.table);
  }
  
  @Override
  protected String getTypeKey()
  {
    return "mpcrules";
  }
  
  @Override
  public void configureActions(ActionMenu menuGroup)
  {
    // An ACE row builds its term from the ACE's source, destination and destination port, but
    // leaves out the port when the class entry has a service match. Other rule rows use
    // defaultMode for both ends and count as a match.
    Row row = getSelectedRow();
    if ((row instanceof PolicyRuleRow))
    {
      ClassDefaultEntry classDefault = ((PolicyRuleRow)row).getPolicyRule().getClassEntry();
      FirewallInterface intf = ((PolicyExpandableRow)row.getParent()).policy.getInterface();
      boolean doPermit;
      LeafItem term;
      if ((row instanceof AceRuleRow))
      {
        ExtendedAccessRule ruleObj = ((AceRuleRow)row).ace;
        term = new LeafItem(1, ruleObj.getSource(), ruleObj.getDestination(), null, classDefault.hasServiceMatch() ? null : ruleObj.getDestinationPort());
        
        doPermit = ruleObj.isPermit();
      }
      else
      {
        term = new LeafItem(defaultMode, defaultMode);
        doPermit = true;
      }
      menuGroup.setRuleContext(term, true, intf == null ? "Global" : intf.getNameIf(), doPermit ? NatActions.MATCH : NatActions.NO_MATCH);
      // When the term ends up without a service, as for an ACE under a class with a service match,
      // the match criteria are taken from the class map instead.
      if (term.getService() == null) {
        menuGroup.setServiceCriteria(MatchCriteria.fromClassMap(classDefault));
      }
    }
    else
    {
      menuGroup.setDefaultAction(NatActions.MATCH.getLabel(), "Action");
    }
  }
  
  @Override
  protected void showUsage()
  {
    Row r = getSelectedRow();
    ExtendedAccessRule rule = null;
    // Rows without an ACE pass a null rule; the selected row must still have a PolicyExpandableRow
    // parent, and a global policy passes an empty interface name.
    if ((r instanceof AceRuleRow)) {
      rule = ((AceRuleRow)r).ace;
    }
    FirewallInterface intf = ((PolicyExpandableRow)r.getParent()).policy.getInterface();
    
    PacketTracerDialog.showForFlow(rule, intf == null ? "" : intf.getNameIf(), 
      getOwner());
  }
  
  @Override
  protected int getDefaultColumn()
  {
    return 6;
  }
  
  @Override
  public void load(Firewall fps)
  {
    // Model code 225 selects ANY_ANY, otherwise ANY_IPV4; this value goes to the table model
    // before its rules load, and the base load runs last.
    defaultMode = fps.matchesModelCode(225) ? NetworkObject.ANY_ANY : 
      NetworkObject.ANY_IPV4;
    
    ServicePolicyTableModel.setCurrentDevice(defaultMode);
    ruleModel.loadRules(fps);
    super.load(fps);
  }
  
  @Override
  protected boolean isRuleRow(Row r)
  {
    return r instanceof PolicyRuleRow;
  }
  
  @Override
  protected boolean isSelectable(Row r)
  {
    // Any non-null row is selectable, including policy header rows.
    return r != null;
  }
  
  @Override
  protected Object resolveObject(Row r, boolean buildMode)
  {
    if ((r instanceof AceRuleRow))
    {
      ExtendedAccessRule rule = ((AceRuleRow)r).ace;
      if (rule.canMove(buildMode)) {
        return rule;
      }
    }
    // An ACE row whose entry cannot move still gets this policy-rule check when it is also a
    // PolicyRuleRow, so the enclosing rule may be returned instead.
    if ((r instanceof PolicyRuleRow))
    {
      ServicePolicyRule pp = ((PolicyRuleRow)r).getPolicyRule();
      
      PolicyMapList list = pp.getPolicyOwner();
      if (list.canMove(pp, buildMode)) {
        return pp;
      }
    }
    return null;
  }
  
  @Override
  protected void updateButtons()
  {
    // Runs after the base update so its result wins: the class-default rule can never be deleted
    // or cut.
    super.updateButtons();
    if ((getSelectedRow() instanceof PolicyRuleRow))
    {
      ClassDefaultEntry cde = 
        ((PolicyRuleRow)getSelectedRow()).getPolicyRule().getClassEntry();
      if (cde.getName().equals("class-default"))
      {
        toolbar.deleteButton.setEnabled(false);
        toolbar.cutButton.setEnabled(false);
      }
    }
  }
  
  @Override
  public void handleAction(int id, int buttons)
  {
    // The buttons value is passed on as the action code; values 2 and 3 force id 65536, which runs
    // the wizard with openPolicy false, while every other id uses true.
    if ((buttons == 2) || (buttons == 3)) {
      id = 65536;
    }
    if (id == 65536) {
      performAction(buttons, null, false);
    } else {
      performAction(buttons, null, true);
    }
  }
  
  private void performAction(int action, PolicyRuleRow rule, boolean openPolicy)
  {
    FirewallInterface intf = null;
    ServicePolicyRule policy = null;
    
    Row row = getSelectedRow();
    // A header row supplies only the interface; a rule row supplies the interface through its
    // parent plus its own policy rule.
    if ((row instanceof PolicyExpandableRow))
    {
      intf = ((PolicyExpandableRow)row).policy.getInterface();
    }
    else if ((row instanceof PolicyRuleRow))
    {
      intf = ((PolicyExpandableRow)row.getParent()).policy.getInterface();
      policy = ((PolicyRuleRow)row).policyRule;
    }
    // Actions 2, 3, 8 and 9 work relative to the selected rule row
    PolicyRuleRow selectedRule = null;
    if (((action == 2) || (action == 3) || (action == 8) || (action == 9)) && (row instanceof PolicyRuleRow)) {
      selectedRule = (PolicyRuleRow)row;
    }
    ServicePolicyWizard.runRuleWizard(this, intf == null ? "" : intf.getNameIf(), policy, action, rule, selectedRule, openPolicy, 
      getOwner());
    // After the wizard returns, the first row the model reports as newly added, if any, becomes
    // the selection.
    Row r = ruleModel.getFirstAddedRow();
    if (r != null) {
      table.setSelectedRow(r);
    }
  }
  
  @Override
  protected void editRow(Row r)
  {
    if ((r instanceof PolicyExpandableRow)) {
      editPolicy((PolicyExpandableRow)r);
    } else if ((r instanceof PolicyRuleRow)) {
      editRule((PolicyRuleRow)r);
    }
  }
  
  private void editPolicy(PolicyExpandableRow ppRow)
  {
    ServicePolicyEditor pp = new ServicePolicyEditor(host);
    pp.setServicePolicy(ppRow.policy);
    // Changes are kept only when the dialog returns 1 and commitChanges succeeds; then only that
    // policy's row is repainted, and a -1 index means it is no longer in the model.
    if ((DialogHelper.showDialog(
      "Edit Service Policy", pp.getEditorPanel(), pp) == 1) && (pp.commitChanges()))
    {
      int row = ruleModel.getRowIndex(ppRow);
      if (row != -1) {
        ruleModel.fireTableRowsUpdated(row, row);
      }
    }
  }
  
  private void editRule(PolicyRuleRow apm)
  {
    FirewallInterface intf = ((PolicyExpandableRow)apm
      .getParent()).policy.getInterface();
    ServicePolicyRule policy = apm.policyRule;
    // Non-ACE rows open the editor with a null entry.
    ExtendedAccessRule currentEntry = (apm instanceof AceRuleRow) ? ((AceRuleRow)apm).ace : null;
    
    boolean isManagement = policy.getDefinition().isManagement();
    (isManagement ? new ManagementRuleDialog(getOwner()) : new RuleEditor(getOwner(), false))
      .showEditDialog(intf, policy, currentEntry, isManagement ? "Edit Management Service Policy Rule" : "Edit Service Policy Rule");
    
    // Refreshed whether or not the dialog saved anything.
    refreshTable();
  }
  
  private boolean canDeleteAcl(ExtendedAccessList al)
  {
    Firewall fps = AsdmMainWindow.getFirePowerDevice();
    Vector<Assignment> v = new Vector();
    // One reference is allowed; with two or more, every referencing label is listed in a message
    // and false is returned.
    fps.findReferences(2, al.getName(), v);
    if (v.size() > 1)
    {
      StringBuffer sb = new StringBuffer("ACL " + al.getName());
      sb.append(" cannot be deleted because it is used by the following configurations:\n");
      for (Assignment ce : v)
      {
        sb.append(ce.getLabel());
        sb.append('\n');
      }
      MessageDialogs.showMessage(this, sb.toString(), 
        2);
      return false;
    }
    return true;
  }
  
  @Override
  protected void deleteRow(Row r)
  {
    Firewall fps = AsdmMainWindow.getFirePowerDevice();
    // Every row passed in must be a PolicyRuleRow.
    PolicyRuleRow tbl = (PolicyRuleRow)r;
    if ((tbl instanceof AceRuleRow))
    {
      AceRuleRow rrow = (AceRuleRow)tbl;
      boolean isGenerated = rrow.getAclEntry().getAccessList().getName().contains("mpc");
      // Worked case: an ACL named with "mpc" that has two references fails canDeleteAcl, so
      // control goes to the else branch. There its class map's match ACL still has entries and
      // carries "mpc", so nothing is deleted.
      if ((isGenerated) && (canDeleteAcl(rrow.getAclEntry().getAccessList())))
      {
        rrow.ace.remove();
        ClassDefaultEntry cde = tbl.policyRule.getClassEntry();
        // Removing the last entry of a generated ACL also drops its class map.
        if (cde.getMatchAcl().getEntryCount() == 0) {
          fps.getClassMapTable().removeClassMap(cde);
        }
      }
      else
      {
        ClassDefaultEntry cde = tbl.policyRule.getClassEntry();
        if ((cde.getMatchAcl().getEntryCount() != 0) && (cde.getMatchAcl().getName().contains("mpc"))) {
          return;
        }
        fps.getClassMapTable().removeClassMap(cde);
      }
    }
    else
    {
      ServicePolicyRule pr = tbl.policyRule;
      
      ServicePolicy sp = pr.getServicePolicy();
      PolicyMapList parent = pr.getPolicyOwner();
      
      // The rule is released before it leaves its owner list; if that list becomes empty, the list
      // itself is removed and its service policy is checked for remaining use.
      fps.releaseRule(pr);
      parent.removeItem(pr);
      pr.removeIfUnused();
      if (parent.getRuleCount() == 0)
      {
        fps.getExtendedAccessLists().removeItem(parent);
        if (sp != null) {
          removePolicyIfUnused(sp.getPolicyName());
        }
      }
    }
  }
  
  public static void removePolicyIfUnused(String objectName)
  {
    Firewall fps = AsdmMainWindow.getFirePowerDevice();
    // Returns at the first rule in any list whose service policy carries this name; the objects
    // and key are removed only when no rule matches. Every element of the collection is cast to
    // PolicyMapList.
    for (Iterator i = fps.getExtendedAccessLists().iterator(); i.hasNext(); )
    {
      PolicyMapList pml = (PolicyMapList)i.next();
      for (ServicePolicyRule pr : pml)
      {
        ServicePolicy sp = pr.getServicePolicy();
        if ((sp != null) && (sp.getPolicyName().equals(objectName))) {
          return;
        }
      }
    }
    removeObjectsNamed(objectName);
    
    fps.getExtendedAccessLists().removeKey(objectName);
  }
  
  private static void removeObjectsNamed(String objectName)
  {
    // Copied into a separate vector first, so removing items from sp does not disturb iteration
    // over sp itself.
    Vector<ServicePolicyRule> v = new Vector();
    PolicyMapList sp = AsdmMainWindow.getFirePowerDevice().findNatRule(objectName);
    for (Iterator i = sp.iterator(); i.hasNext();) {
      v.add((ServicePolicyRule)i.next());
    }
    for (Iterator i = v.iterator(); i.hasNext();)
    {
      ServicePolicyRule pp = (ServicePolicyRule)i.next();
      sp.removeItem(pp);
      pp.removeIfUnused();
    }
  }
  
  public static void applyGlobalFlag(String serviceObject, ServicePolicyRule pr)
  {
    // Acts only for an empty serviceObject on a rule with an owned action. Inspection defaults
    // switch to mode 1 only if no other rule, compared by identity, has an owned action and global
    // policy updates are enabled.
    if ((serviceObject.length() == 0) && (pr.hasOwnedAction()))
    {
      boolean noInspectExists = true;
      for (ServicePolicyRule spr : AsdmMainWindow.getFirePowerDevice().getVfsConfig().getRules()) {
        if ((spr != pr) && (spr.hasOwnedAction()))
        {
          noInspectExists = false;
          break;
        }
      }
      if ((noInspectExists) && (DynamicAccessPolicyEditor.isGlobalPolicyUpdateEnabled())) {
        AsdmMainWindow.getFirePowerDevice().getPolicyConfig().getInspectionDefaults().setMode(1);
      }
    }
  }
  
  @Override
  protected void applyFilter(CompositeRule rule)
  {
    ruleModel.setFilter(rule);
  }
  
  @Override
  public Object getSelectedItem()
  {
    Row r = getSelectedRow();
    if ((r instanceof PolicyRuleRow)) {
      return ((PolicyRuleRow)r).getClipboardData();
    }
    return null;
  }
  
  @Override
  public Class<?> getItemClass()
  {
    return PolicyRuleRow.class;
  }
  
  @Override
  public void selectItem(Object item)
  {
    // The flag is consumed, so later pastes go after the selection unless it is set again; 9 and 8
    // are among the actions that use the selected rule row as an anchor.
    int mode = pasteBefore ? 9 : 8;
    pasteBefore = false;
    
    PolicyRuleRow rule = (PolicyRuleRow)item;
    // The wizard opens the policy only when the pasted rule's class entry is a management one.
    performAction(mode, rule, rule.getPolicyRule().getClassEntry().isManagement());
  }
  
  @Override
  public void restoreSelection()
  {
    TracerResult.RuleRef ref = 
      (TracerResult.RuleRef)TracerSession.forContext(getOwner()).takePendingRuleRef();
    if (ref == null) {
      return;
    }
    InterfaceExtension intf = (InterfaceExtension)ref.getInterfaceExtension();
    ClassDefaultEntry cde = (ClassDefaultEntry)ref.getClassEntry();
    ExtendedAccessRule entry = ref.getEntry();
    
    if ((intf != null) && (cde != null))
    {
      // The rule is found by its class entry name, and the matching row is selected in column 0;
      // if no row matches, nothing happens, and only a missing interface or class entry is
      // reported as not found.
      ServicePolicyRule pr = intf.getRules().findByName(cde.getName());
      int row = ruleModel.indexOfEntry(intf, pr, entry);
      if (row != -1) {
        table.changeSelection(row, 0, false, false);
      }
    }
    else
    {
      ref.reportNotFound();
    }
  }
  
  @Override
  public String getHelpTopic()
  {
    return "security_policy_rules";
  }
}
