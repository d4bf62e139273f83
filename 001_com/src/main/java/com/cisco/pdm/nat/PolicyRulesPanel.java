/*
 * Shows a firewall's service policy rules as a table of policy rows, each with rule rows beneath
 * it. setFirewall picks an address scope, hands it to the table model, and loads the rules before
 * the superclass setup runs. Selecting a row drives the diagram, the packet tracer and the move
 * buttons. Adds, pastes and cell edits go through performAction to a rule dialog, and deletes
 * prune emptied policy maps. The static ruleScope is written by setFirewall and read by
 * updateDiagram, so setFirewall has to run before a rule row is shown.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.packettrace.LookupFactory;
import com.cisco.pdm.packettrace.PacketTraceManager;
import com.cisco.pdm.packettrace.PacketTracerDialog;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicy2;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.policy.ui.PolicyRuleDialog;
import com.cisco.pdm.policy.ui.PolicyRuleTabs;
import com.cisco.pdm.policy.ui.ServicePolicyRuleEditor;
import com.cisco.pdm.policy.ui.TrafficMatchPage;
import com.cisco.pdm.policyview.ClassMapCellRenderer;
import com.cisco.pdm.syslog.ui.NetFlowPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.jidesoft.grid.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class PolicyRulesPanel
  extends ExpandableTablePanel
{
  /**
   * Static, so every instance shares the scope of the last firewall loaded; updateDiagram uses it
   * for rule rows that carry no ACL entry.
   */
  private static NetworkObject ruleScope;

  // The data model created when widget is created
  private final AccessRuleTableModel2 ruleModel = new AccessRuleTableModel2();

  /**
   * Create the widget.
   *
   * @param newContext the panel context
   * @param applet reference to the applet
   */
  public PolicyRulesPanel(TabPage newContext, ManagerApplet applet)
  {
    super(newContext, applet);
    // Binds the model to the table that the superclass constructor builds, so it has to come after
    // super.
    ruleModel.configureTable(table);
  }  

  @Override
  protected String settingsKeyPrefix()
  {
    return "mpcrules";
  }

  @Override
	public void updateDiagram(PolicyPanel diagram)
  {
    // An ACL-entry row draws its own source, destination and permit flag; any other rule row draws
    // scope-to-scope permitted traffic, and non-rule rows only set the title.
    Row row = getCurrentRow();
    if (row instanceof RuleRow4)
    {
      RuleRow4 r = (RuleRow4)row;
      ClassMap cmap = r.getSource().getDefinition();
      // Assumes every rule row's parent is an AclPolicyRow; a policy with no interface is labelled
      // Global.
      FirewallInterface fw = ((AclPolicyRow)row.getParent()).accessList.getInterfaceUsedForPolicy();
      
      boolean permit;
      TrafficRule traffic;
      if (row instanceof RuleRowModel2)
      {
        RuleRowModel2 r2 = (RuleRowModel2)row;
        ExtendedAccessRule rule = r2.rule;
        
        // When the class map uses default inspection the destination service is left null.
        traffic = new TrafficRule(1, rule.getSourceAddress(), rule.getDestinationAddress(), null, cmap.getDefaultInspection() ? null : rule.getDestinationService());
        permit = rule.isPermit();
      }
      else
      {
        traffic = new TrafficRule(ruleScope, ruleScope);
        permit = true;
      }
      diagram.showRule(traffic, true, fw == null ? "Global" : fw.getNameIf(), permit ? RuleType.SERVICE_POLICY : RuleType.NOT_SERVICE_POLICY);
      // Without a destination port, the class map's first label is shown as the descriptor
      // instead.
      if (traffic.getDestinationPort() == null)
        diagram.showDescriptor(ClassMapCellRenderer.firstLabel(cmap));
    }
    else
      diagram.setTitle(RuleType.SERVICE_POLICY.getIcon(), "Action");
  }

  @Override
  protected void beforeAddRow()
  {
    // The tracer is prefilled from the selected ACL entry, or opened with a null rule for other
    // rows.
    ExtendedAccessRule rule = null;
    Row row = getCurrentRow();
    if (row instanceof RuleRowModel2)
    {
      RuleRowModel2 r2 = (RuleRowModel2)row;
      rule = r2.rule;
    }
    FirewallInterface fw = ((AclPolicyRow)row.getParent()).accessList.getInterfaceUsedForPolicy();
    PacketTracerDialog.openFromPacket(rule, fw == null ? "" : fw.getNameIf(), getContext());
  }

  @Override
  protected int getModelType()
  {
    return 6;
  }

  @Override
  public void setFirewall(Firewall fwc)
  {
    // Firewalls reporting feature 225 get a scope of any network; all others get any IPv4.
    ruleScope = fwc.supportsFeature(225) ? NetworkObject.ANY_NETWORK : NetworkObject.ANY_IPV4;
    // The scope is set before loadRules so the model can use it while building rows; super runs
    // last.
    AccessRuleTableModel2.setPolicy(ruleScope);
    ruleModel.loadRules(fwc);
    super.setFirewall(fwc);
  }

  @Override
  protected boolean isRowEditable(Row row)
  {
    return row instanceof RuleRow4;
  }
 
  @Override
  protected boolean isLeafRow(Row row)
  {
    // Any non-null row counts as a leaf, whatever its type.
    return row != null;
  }

  @Override
  protected Object getMovableItem(Row row, boolean up)
  {
    // If the ACL entry itself cannot move, the row still goes on to the RuleRow4 test, so the
    // whole class can move within its policy map instead.
    if (row instanceof RuleRowModel2)
    {
      RuleRowModel2 r2 = (RuleRowModel2)row;
      if (r2.rule.canMove(up))
        return r2.rule;
    }
    if (row instanceof RuleRow4)
    {
      ServicePolicyRule rule = ((RuleRow4)row).getSource();
      if (rule.getPolicyOwner().canMoveClass(rule, up))
        return rule;
    }
    return null;
  }

  @Override
  protected void updateButtonStates()
  {
    super.updateButtonStates();
    // The class-default class is never movable, so both move actions are turned off after the
    // superclass has enabled them.
    if (getCurrentRow() instanceof RuleRow4 && ((RuleRow4)getCurrentRow()).getSource().getDefinition().getClassName().equals("class-default"))
    {
      actions.moveUpAction.setEnabled(false);
      actions.moveDownAction.setEnabled(false);
    }
  }

  @Override
  public void onCellChanged(int rowIndex, int colIndex)
  {
    // The column index doubles as the action code. Columns 2 and 3 are forced to the 65536 marker,
    // which clears importRule: column 2 gives performAction(2, null, false), while column 5 on row
    // 4 gives performAction(5, null, true).
    if (colIndex == 2 || colIndex == 3)
      rowIndex = 65536;
    if (rowIndex == 65536)
      performAction(colIndex, null, false);
    else
      performAction(colIndex, null, true);
  }

  /**
   * Handler for actions
   *
   * @param action action code
   */
  private void performAction(int action, RuleRow4 insertHere, boolean importRule)
  {
    // A selected policy row supplies only the interface; a rule row supplies both its parent's
    // interface and its own rule.
    FirewallInterface fw = null;
    ServicePolicyRule rule = null;
    Row row = getCurrentRow();
    if (row instanceof AclPolicyRow)
      fw = ((AclPolicyRow)row).accessList.getInterfaceUsedForPolicy();
    else
    {
      if (row instanceof RuleRow4)
      {
        fw = ((AclPolicyRow)row.getParent()).accessList.getInterfaceUsedForPolicy();
        rule = ((RuleRow4)row).source;
      }
    }

    RuleRow4 clone = null;
    // For actions 2, 3, 8 and 9 on a rule row, the selected row is passed to the dialog as the
    // clone source.
    if ((action == 2 || action == 3 || action == 8 || action == 9)
        && row instanceof RuleRow4)
    {
      clone = ((RuleRow4)row);
    }

    PolicyRuleDialog.showDialog(this, fw != null ? fw.getNameIf() : "", rule, action, insertHere, clone, importRule, getContext());
    // Once the dialog returns, the first row added, if any, is selected.
    Row firstAdded = ruleModel.firstAddedRow();
    if (firstAdded != null)
      table.setSelectedRow(firstAdded);    
  }

  @Override
  protected void editRow(Row which)
  {
    if (which instanceof AclPolicyRow)
      editServicePolicy((AclPolicyRow)which);
    else if (which instanceof RuleRow4)
      editRule((RuleRow4)which);
  }

  private void editServicePolicy(AclPolicyRow row)
  {
    ServicePolicyRuleEditor editor = new ServicePolicyRuleEditor(firewall);
    editor.loadRule(row.accessList);
    if (FrameDialog.showDialog("Edit Service Policy", editor.getForm(), editor) == FrameDialog.RESULT_OK)
    {
      if (editor.isModified())
      {
        // The row is refreshed only when OK was pressed and the editor reports a change; an index
        // of -1 means the row is not in the model and nothing fires.
        int index = ruleModel.getRowIndex(row);
        if (index != -1)
          ruleModel.fireTableRowsUpdated(index, index);
      }
    }
  }

  private void editRule(RuleRow4 row)
  {
    FirewallInterface fw = ((AclPolicyRow)row.getParent()).accessList.getInterfaceUsedForPolicy();
    ServicePolicyRule rule = row.source;
    ExtendedAccessRule acl = null;
    if (row instanceof RuleRowModel2)
    {
      RuleRowModel2 rml = (RuleRowModel2)row;
      acl = rml.rule;
    }

    // Management class maps are edited on a traffic match page, and all others on the full rule
    // tabs.
    boolean management = rule.getDefinition().getManagement();
    (management ? new TrafficMatchPage(getContext()) : new PolicyRuleTabs(getContext(), false))
        .saveRule(fw, rule, acl, management ? "Edit Management Service Policy Rule" : "Edit Service Policy Rule");
    refreshDiagram();
  }

  @Override
  protected void deleteRow(Row which)
  {
    Firewall fwc = MainFrameController.currentDevice();
    // Assumes only rule rows reach deleteRow.
    RuleRow4 r4 = (RuleRow4)which;
    if (r4 instanceof RuleRowModel2)
    {
      RuleRowModel2 rml = (RuleRowModel2)r4;
      // After the entry is processed, a match ACL left with zero rules has its class map detached
      // from the policy.
      rml.rule.process();

      ClassMap cm = r4.source.getDefinition();
      if (cm.getMatchAcl().getRuleCount() == 0)
        fwc.getClassMapTable().detachPolicy(cm);
    }
    else
    {
      ServicePolicyRule rule = r4.source;
      ServicePolicy2 sp2 = rule.getServicePolicy2();
      PolicyMap policy = rule.getPolicyOwner();
      // The class is removed from its policy map; a map left empty is then dropped, and the
      // service policy it belonged to is checked for remaining users.
      policy.removeObject(rule);
      rule.removeClassMapIfUnused();
      if (policy.size() == 0)
      {
        fwc.getPolicyMaps().removeObject(policy);
        if (sp2 != null)
          ensurePolicyExists(sp2.getPolicyName());
      }
    }
  }

  /**
   * Removes the named policy and its rules if no rule refers to it any more.
   * @param policyName name of policy
   */
  public static void ensurePolicyExists(String policyName)
  {
    Firewall fwc = MainFrameController.currentDevice();
    // Any rule still naming the policy ends the scan early and nothing is removed; only when none
    // names it are its rules and then the map itself removed.
    Iterator iterator = fwc.getPolicyMaps().iterator();
    while (iterator.hasNext())
    {
      for (ServicePolicyRule rule : (PolicyMap)iterator.next())
      {
        ServicePolicy2 sp2 = rule.getServicePolicy2();
        if (sp2 != null && sp2.getPolicyName().equals(policyName))
          return;
      }
    }
    // The rules are cleared through the map found by name before that name is removed from the
    // policy maps.
    removeRulesOfPolicy(policyName);
    fwc.getPolicyMaps().remove(policyName);
  }

  private static void removeRulesOfPolicy(String policy)
  {
    // The rules are copied first so the removal loop does not change the collection it is
    // iterating.
    List<ServicePolicyRule> classes = new Vector<ServicePolicyRule>();
    PolicyMap policyMap = MainFrameController.currentDevice().findNatRule(policy);
    for (ServicePolicyRule rule : policyMap)
      classes.add(rule);
    for (ServicePolicyRule c : classes)
    {
      policyMap.removeObject(c);
      c.removeClassMapIfUnused();
    }
  }

  /**
   * Updates the general settings when the given global rule is the only one
   * with an owned action.
   *
   * @param interfaceName interface name, empty for a global rule
   * @param rule          the rule to check
   */
  public static void syncDefaultRuleState(String interfaceName, ServicePolicyRule rule)
  {
    // Applies only to a global rule with its own action. If no other global rule has one and the
    // user confirms, syslog mode is set to 1.
    if (interfaceName.length() == 0 && rule.hasOwnedAction())
    {
      boolean makeDefault = true;
      for (ServicePolicyRule r : MainFrameController.currentDevice().getGlobalPolicy().getPolicyMap())
      {
        if (r != rule && r.hasOwnedAction())
        {
          makeDefault = false;
          break;
        }
      }
      if (makeDefault && NetFlowPage.confirmRedundantSyslogs())
      {
        MainFrameController.currentDevice().getExtraSettings().getNetflowSettings().setSyslogMode(1);
      }
    }
  }

  @Override
  protected void applyFilter(CompositeFilter cf)
  {
    ruleModel.setFilter(cf);
  }

  @Override
  public Object createTransferData()
  {
    Object result = null;
    Row row = getCurrentRow();
    // Only rule rows can be copied; any other selection gives null.
    if (row instanceof RuleRow4)
      result = ((RuleRow4)row).copy();
    return result;
  }

  @Override
  public Class<?> getDataClass()
  {
    return RuleRow4.class;
  }

  @Override
  public void importValue(Object value)
  {
    // A locked selection gives action 9 and an unlocked one gives 8, and the lock is cleared on
    // each import; importRule follows the dropped rule's management flag.
    int action = selectionLocked ? 9 : 8;
    selectionLocked = false;
    RuleRow4 r4 = (RuleRow4)value;
    performAction(action, r4, r4.getSource().getDefinition().getManagement());
  }

  @Override public void onTableChanged()
  {
    PacketTraceManager mgr = PacketTraceManager.getInstance(getContext());
    // Assumes any pending object is a service policy lookup; without one the table change is
    // ignored.
    LookupFactory.ServicePolicyLookup lookup = (LookupFactory.ServicePolicyLookup)mgr.takePendingObject();
    if (lookup == null)
      return;

    ServicePolicy sp = (ServicePolicy)lookup.getServicePolicy();
    ClassMap cm = (ClassMap)lookup.getClassMap();
    ExtendedAccessRule rule = lookup.getMatchAccessList();
    if (sp != null && cm != null)
    {
      PolicyMap pm = sp.getPolicyMap();
      // The class is found by name within the policy map, and the matching row is selected only if
      // the model finds it; a missing service policy or class map shows the lookup's error
      // instead.
      ServicePolicyRule r = pm.get(cm.getClassName());
      int index = ruleModel.findRuleIndex(sp, r, rule);
      if (index != -1)
        table.changeSelection(index, 0, false, false);
      return;
    }

    lookup.showSelectionError();
  }

  @Override
	public String getCaption()
  {
    return "security_policy_rules";
  }
}
