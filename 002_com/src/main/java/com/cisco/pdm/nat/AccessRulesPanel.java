/*
 * Shows a device's access rules in a table where rule rows hang under group rows, each holding an
 * access group with an interface and a direction. The panel supports adding, editing, copying,
 * moving, enabling, dropping onto and tracing rules. refresh(Firewall) drives most state: it
 * reloads the table model, picks the IP-version filter from device checks, shows or hides the rule
 * type and optimization controls, starts or updates the hit-frequency monitor, and hides columns
 * by feature flags. Rule edits go through showRuleDialog, which finds the group from the selected
 * row and calls openRuleDialog, which reselects the result. Addresses and services dropped on a
 * cell are merged into its value, often as a new group, and validated before being stored.
 */
package com.cisco.pdm.nat;

import com.cisco.components.AsaLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AccessGroup;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.HitFrequencyMonitor;
import com.cisco.pdm.pdmdata.nat.InterfaceObject;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.ServiceGroup;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.service.ui.field.ServiceObjectField;
import com.cisco.pdm.packettracer.PacketTracerDialog;
import com.cisco.pdm.ui.packettracer.TracerRegistry;
import com.cisco.pdm.ui.packettracer.model.TracerSelection;
import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.widgets.DialogHelper;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.validation.TableValidationObject;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.TableColumnModel;

public class AccessRulesPanel
  extends AbstractRulePanel
{
  /**
   * Built in the constructor with the management flag and bound to ruleTable there. Each refresh
   * reloads it, and it also holds the object filter and the rule-type filter mode.
   */
  AccessRuleTableModel ruleModel;
  /**
   * Created lazily by updateHitFrequency and set back to null when the interval preference is 0 or
   * a clear is requested. It is not created in management mode.
   */
  HitFrequencyMonitor hitFrequencyMonitor;
  /**
   * Fixed at construction. It selects the management add and insert actions and dialog titles,
   * hides columns 6 and 10, skips the Advanced toolbar action, and keeps the hit-frequency monitor
   * from being created.
   */
  boolean management;
  /**
   * Field initializers run after the superclass constructor but before the constructor body. The
   * nested panels therefore read deviceInfo, the main window firewall and getCurrentRuleType() at
   * that point.
   */
  private final OptimizationPanel optimizationPanel = new OptimizationPanel();
  
  /**
   * Recomputed on each refresh from model code 225. When true, the IP-version checks in
   * showRuleDialog and setAddressCell are skipped, and the rule type is forced to 512.
   */
  private boolean allowMixedAddresses;
  
  /**
   * Null while logging is disabled. Whether it is created here or in refresh, it sits in grid row
   * 1 above the table.
   */
  private AsaLabel asaLabel;
  
  public AccessRulesPanel()
  {
    // Delegates with no parent or config context, in non-management mode.
    this(null, null);
  }
  
  public AccessRulesPanel(ConfigNode parent, ManagerApplet configContext)
  {
    // Delegates in non-management mode.
    this(parent, configContext, false);
  }
  
  public AccessRulesPanel(ConfigNode parent, ManagerApplet configContext, boolean management)
  {
    super(parent, configContext);
    this.management = management;
    // ruleModel is created and bound to ruleTable right after super(), so the table has its
    // columns before any refresh loads data.
    ruleModel = new AccessRuleTableModel(management);
    ruleModel.configureTable(ruleTable);
    if (!management) {
      // advancedAction is a field initializer, so it is already set when the body runs, even
      // though it is declared further down.
      toolbar.addAction(advancedAction);
    }
    if (Log.isEnabled()) {
      asaLabel = new AsaLabel("ASA");
      add(asaLabel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 2, 0), 0, 0));
    }
    // Grid row 4 places the optimization and rule-type controls below the label row used for the
    // label.
    add(optimizationPanel, new GridBagConstraints(0, 4, 1, 1, 1.0D, 0.0D, 18, 0, new Insets(4, 0, 0, 0), 0, 0));
  }
  
  @Override
  protected String getConfigKey()
  {
    return "accessrules";
  }
  
  @Override
  public void setActionCell(ActionMenu actionMenu)
  {
    // Only rule rows carry a rule. For a group row or no selection, the cell shows a plain label
    // built from the PERMIT label text.
    Row row = getSelectedRow();
    ExtendedAce rule = null;
    if ((row instanceof AccessRuleRow)) {
      rule = ((AccessRuleRow)row).rule;
    }
    if (rule != null) {
      // A rule row's parent is assumed to be a RuleTreeNode. Its group supplies whether the
      // direction equals 1 and the interface name that the action menu receives.
      AccessGroup entry = ((RuleTreeNode)row.getParent()).entry;
      actionMenu.addAction(rule, entry.getDirection() == 1, entry.getInterfaceName(), rule.isPermit() ? NatActions.PERMIT : NatActions.DENY);
    } else {
      actionMenu.addLabel(NatActions.PERMIT.getLabel(), "Action");
    }
  }
  
  @Override
  protected int getActionColumn()
  {
    return 1;
  }
  
  @Override
  public void refresh(Firewall firewall)
  {
    // When logging is off, any label is removed. Otherwise a label is placed in grid row 1 if none
    // is there, and updated.
    if (!Log.isEnabled()) {
      if (this.asaLabel != null) {
        remove(this.asaLabel);
        this.asaLabel = null;
      }
    } else {
      if (this.asaLabel == null) {
        this.asaLabel = new AsaLabel("ASA");
        add(this.asaLabel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 2, 0), 0, 0));
      }
      updateAsaLabel();
    }
    // The model is reloaded before the rule type is applied, so the filter mode below acts on the
    // new rules.
    this.ruleModel.loadPolicy(firewall);
    
    // Counts as standard when the device is in normal state or matches model code 139. Only such
    // devices, and only when mixed addresses are not allowed, let the user pick a rule type.
    boolean firewallTypeIsStandardFirewallType = (firewall.isNormalState()) || (firewall.matchesModelCode(139));
    
    this.allowMixedAddresses = firewall.matchesModelCode(225);
    
    // Example: on a standard device without mixed addresses, a stored type of 1024 filters the
    // table to IPv6 rules and shows only the insert button. In every other case the type stays
    // 512.
    int ruleType = 512;
    if ((firewallTypeIsStandardFirewallType) && (!this.allowMixedAddresses)) {
      ruleType = getCurrentRuleType();
    }
    updateRuleType(ruleType);
    // The rule-type radio buttons are visible in exactly the case where the stored rule type is
    // honoured above.
    this.optimizationPanel.setOptimizationVisible(
      (firewallTypeIsStandardFirewallType) && (!this.allowMixedAddresses));
    
    super.refresh(firewall);
    if (!this.management) {
      // The monitor is started or updated after the base refresh. Management panels never start
      // one.
      updateHitFrequency(false, firewall);
    }
    // The checkbox is synced only under the same three conditions OptimizationPanel used when it
    // decided to add the checkbox. The version must equal 15 exactly.
    int optimizationCliVersion = 15;
    if ((firewall.isFeatureEnabled(130)) && (this.deviceInfo.getVersion() == optimizationCliVersion) && 
      (AsdmMainWindow.getInstance().getModel().supportsOptimization())) {
      this.optimizationPanel.enableCheckBox.setSelected(firewall.isAccessListOptimizationEnabled());
    }
    // Holds model column indices to hide. Duplicates collapse: a management panel on an
    // FWSM-family device without feature 159 adds 10 twice but hides it once.
    Set<Integer> columns2hide = new HashSet();
    if (this.management) {
      columns2hide.add(Integer.valueOf(6));
      columns2hide.add(Integer.valueOf(10));
    }
    if ((firewall.isFwsmFamily()) && (!firewall.isFeatureEnabled(159))) {
      columns2hide.add(Integer.valueOf(10));
    }
    if (!firewall.isFeatureEnabled(210)) {
      columns2hide.add(Integer.valueOf(3));
    }
    if (!firewall.isFeatureEnabled(223))
    {
      columns2hide.add(Integer.valueOf(4));
      columns2hide.add(Integer.valueOf(7));
    }
    TableColumnModel columnModel = this.ruleTable.getColumnModel();
    // Loops over model indices. Hiding or showing happens only when visibility differs, so
    // repeated refreshes do nothing extra, and a column whose feature becomes enabled is shown
    // again.
    for (int i = 0; i < this.ruleModel.getColumnCount(); i++)
    {
      boolean columnIsVisible = TableColumnChooser.isVisibleColumn(columnModel, i);
      if (columns2hide.contains(Integer.valueOf(i))) {
        if (columnIsVisible) {
          TableColumnChooser.hideColumn(this.ruleTable, i);
        }
      } else if (!columnIsVisible) {
        TableColumnChooser.showColumn(this.ruleTable, i, -1);
      }
    }
  }
  
  @Override
  public void refreshHitCounts()
  {
    // Uses the main window's current firewall, not the one passed to the last refresh.
    updateHitCounts(false);
  }
  
  public void updateHitCounts(boolean clear)
  {
    Firewall firewall = AsdmMainWindow.getFirewall();
    updateHitFrequency(clear, firewall);
  }
  
  /**
   * A preference of 0, or clear=true, stops and discards the monitor. Otherwise, outside
   * management mode, the first call creates and starts it, and later calls hand it the new
   * firewall and refresh it. In both cases the interval is then set from the preference. In
   * management mode with a non-zero preference, nothing changes.
   */
  public void updateHitFrequency(boolean clear, Firewall firewall)
  {
    int hitFrequency = UserPreferences.getInt("ruletable.hitfrequency");
    if ((hitFrequency == 0) || (clear))
    {
      if (this.hitFrequencyMonitor != null)
      {
        this.hitFrequencyMonitor.shutdown();
        this.hitFrequencyMonitor = null;
      }
    }
    else
    {
      if (!this.management)
      {
        if (this.hitFrequencyMonitor == null)
        {
          this.hitFrequencyMonitor = new HitFrequencyMonitor(getHitFrequencyTarget(), firewall);
          this.hitFrequencyMonitor.start();
        }
        else
        {
          this.hitFrequencyMonitor.setFirewall(firewall);
          this.hitFrequencyMonitor.refresh();
        }
        this.hitFrequencyMonitor.setInterval(hitFrequency);
      }
    }
  }
  
  public void setHitFrequencyPaused(boolean paused)
  {
    // Does nothing when no monitor is running.
    if (this.hitFrequencyMonitor != null) {
      this.hitFrequencyMonitor.setPaused(paused);
    }
  }
  
  @Override
  protected boolean canEditRow(Row row)
  {
    return isExplicitRule(row);
  }
  
  @Override
  protected boolean canDeleteRow(Row row)
  {
    // Same test as isExplicitRule: implicit rules and group rows cannot be deleted.
    return ((row instanceof AccessRuleRow)) && (!((AccessRuleRow)row).isImplicit());
  }
  
  @Override
  protected boolean canCopyRow(Row row)
  {
    if ((row instanceof AccessRuleRow))
    {
      AccessRuleRow accessRuleRow = (AccessRuleRow)row;
      // Unlike cut, move and delete, copying also requires the rule to be active, so a disabled
      // explicit rule can be moved but not copied.
      return (!accessRuleRow.isImplicit()) && (accessRuleRow.rule.isActive());
    }
    return false;
  }
  
  @Override
  protected boolean canCutRow(Row row)
  {
    return isExplicitRule(row);
  }
  
  @Override
  protected boolean canMoveRow(Row row)
  {
    return isExplicitRule(row);
  }
  
  /**
   * Group rows and any other row type count as not explicit.
   */
  private boolean isExplicitRule(Row row)
  {
    if ((row instanceof AccessRuleRow)) {
      return !((AccessRuleRow)row).isImplicit();
    }
    return false;
  }
  
  @Override
  protected Object getRowValue(Row row, boolean cut)
  {
    if ((row instanceof AccessRuleRow))
    {
      // Returns the rule only when hasPrevious(cut) holds for it. Otherwise, and for non-rule
      // rows, it returns null.
      ExtendedAce rule = ((AccessRuleRow)row).rule;
      if (rule.hasPrevious(cut)) {
        return rule;
      }
    }
    return null;
  }
  
  // 0x200 marks IPv4 rules, 0x400 marks IPv6 rules
  private void updateButtons(int ruleType)
  {
    // Example: 1536 sets both bits and shows add and insert, 512 shows only add, and 1024 shows
    // only insert.
    boolean showAdd = (ruleType & 0x200) != 0;
    boolean showInsert = (ruleType & 0x400) != 0;
    
    // The same action may appear in the add group, the row insert group and the add menu. Each
    // lookup can return null when the button is absent, so every result is checked.
    AbstractButton addButton = findButton(this.actions.groupAdd, this.management ? this.actions.mgmtAdd : this.actions.add);
    if (addButton != null) {
      addButton.setVisible(showAdd);
    }
    AbstractButton insertButton = findButton(this.actions.groupAdd, this.management ? this.actions.mgmtInsert : this.actions.insert);
    if (insertButton != null) {
      insertButton.setVisible(showInsert);
    }
    AbstractButton rowAddButton = findButton(this.actions.groupInsert, this.management ? this.actions.mgmtAdd : this.actions.add);
    if (rowAddButton != null) {
      rowAddButton.setVisible(showAdd);
    }
    AbstractButton rowInsertButton = findButton(this.actions.groupInsert, this.management ? this.actions.mgmtInsert : this.actions.insert);
    if (rowInsertButton != null) {
      rowInsertButton.setVisible(showInsert);
    }
    // The add menu is adjusted only when the configuration can be edited.
    if (getConfigContext().isEditable())
    {
      // The previous default action is cleared first, so a stale one never survives a change of
      // rule type.
      this.addMenu.dropdown.setAction(null);
      AbstractButton menuAddButton = findButton(this.addMenu, this.management ? this.actions.mgmtAdd : this.actions.add);
      if (menuAddButton != null) {
        menuAddButton.setVisible(showAdd);
      }
      AbstractButton menuInsertButton = findButton(this.addMenu, this.management ? this.actions.mgmtInsert : this.actions.insert);
      if (menuInsertButton != null) {
        menuInsertButton.setVisible(showInsert);
      }
      // When both buttons are visible, or neither is, the dropdown always opens its menu. When
      // exactly one is visible, the dropdown runs that action directly.
      if (showAdd == showInsert)
      {
        this.addMenu.dropdown.setAlwaysDropdown(true);
      }
      else if (showAdd)
      {
        this.addMenu.dropdown.setAction(this.management ? this.actions.mgmtAdd : this.actions.add);
        this.addMenu.dropdown.setAlwaysDropdown(false);
      }
      else if (showInsert)
      {
        this.addMenu.dropdown.setAction(this.management ? this.actions.mgmtInsert : this.actions.insert);
        this.addMenu.dropdown.setAlwaysDropdown(false);
      }
      // Icon and text are set last, after any setAction call, so the dropdown looks the same in
      // every branch.
      this.addMenu.dropdown.setIcon(new ImageIcon(IconResources.ADD_ICON));
      this.addMenu.dropdown.setText("Add");
    }
  }
  
  @Override
  public void onRowAction(int row, int column)
  {
    // The clicked column index is passed on as the dialog mode.
    showRuleDialog(column, null);
  }
  
  private void showRuleDialog(int mode, AccessRuleRow oldRow)
  {
    Row row = getSelectedRow();
    AccessRuleRow selectedRuleRow = null;
    // The selected rule row is passed on only for modes 2, 3, 8 and 9. Other modes get null.
    if (((mode == 2) || (mode == 3) || (mode == 8) || (mode == 9)) && ((row instanceof AccessRuleRow))) {
      selectedRuleRow = (AccessRuleRow)row;
    }
    AccessGroup entry = null;
    // The group comes from a selected group row itself, or from the parent of a selected rule row.
    if ((row instanceof RuleTreeNode)) {
      entry = ((RuleTreeNode)row).entry;
    } else if ((row instanceof AccessRuleRow)) {
      entry = ((RuleTreeNode)row.getParent()).entry;
    }
    // When an existing rule is supplied and mixed addresses are not allowed, the dialog is skipped
    // silently if the rule's destination IP version differs from the group's list. Example: a 1024
    // rule dropped under an IPv4 list (512) returns without opening anything.
    if ((oldRow != null) && (!this.allowMixedAddresses))
    {
      int ruleType = oldRow.rule.getDestination().getIpVersion();
      int existingType = entry.getAccessList().isIpv6() ? 1024 : 512;
      if (ruleType != existingType) {
        return;
      }
    }
    openRuleDialog(mode, oldRow, selectedRuleRow, entry);
  }
  
  private void openRuleDialog(int mode, AccessRuleRow oldRow, AccessRuleRow selectedRuleRow, AccessGroup entry)
  {
    RuleEditDialog2 dialog = new RuleEditDialog2(this.firewall, getConfigContext(), this.management);
    dialog.setup(mode, entry, oldRow, selectedRuleRow);
    // Management panels use the management title for the mode. Otherwise ruleTitle with kind 1 is
    // used.
    String title = this.management ? DialogTitles.managementTitle("Management Access Rule", mode) : DialogTitles.ruleTitle(1, mode);
    // Only a dialog result of 1 counts as accepted. Mode 4 (editRow) does not move the selection
    // afterwards.
    if ((DialogHelper.showDialog(this, title, dialog, dialog) == 1) && 
      (mode != 4))
    {
      AccessGroup result = dialog.result;
      // The result group is found by interface, direction and IPv6 flag, and its row is selected.
      // A lookup that gives -1 leaves the selection as it was.
      Row newRow = this.ruleModel.findChildRow(result.getInterfaceName(), result.getDirection(), result.getAccessList().isIpv6());
      int newRuleIndex = this.ruleModel.getRowIndex(newRow);
      if (newRuleIndex != -1) {
        this.ruleTable.changeSelection(newRuleIndex, 0, false, false);
      }
    }
  }
  
  @Override
  protected void setRowEnabled(Row row, boolean enabled)
  {
    ((AccessRuleRow)row).rule.setActive(enabled);
  }
  
  @Override
  protected void editRow(Row row)
  {
    showRuleDialog(4, (AccessRuleRow)row);
    // Runs whether the dialog was accepted, cancelled or skipped by the IP-version check.
    refreshAfterEdit();
  }
  
  @Override
  protected void clearRowHits(Row row)
  {
    ((AccessRuleRow)row).rule.detachAll();
  }
  
  @Override
  protected void onObjectChanged(CompositeRule object)
  {
    // The changed object becomes the model's row filter.
    this.ruleModel.setFilter(object);
  }
  
  /**
   * Indexed by AccessGroup direction: 1 gives "incoming", 2 "outgoing", 3 both, and 0 an empty
   * name.
   */
  private static final String[] DIRECTION_NAMES = { "", "incoming", "outgoing", "incoming and outgoing" };
  
  @Override
  protected void clearHitCounts()
  {
    Row row = getSelectedRow();
    if (!(row instanceof AccessRuleRow)) {
      return;
    }
    // Needs a rule row whose list has a non-empty name. Anything else returns without a prompt.
    AccessList accessList = ((AccessRuleRow)row).rule.getAccessList();
    if (accessList != null)
    {
      String name = accessList.getName();
      if ((name != null) && (name.length() != 0))
      {
        AccessGroup entry = ((RuleTreeNode)row.getParent()).getEntry();
        String message;
        // A global group gets its own wording. Otherwise the interface and direction are named,
        // for example "(outgoing)" for direction 2.
        if (entry.isGlobal()) {
          message = "You are about to clear the hit counts for the global access rules.\n\nDo you want to continue?";
        } else {
          message = "You are about to clear the hit counts for the access rules applied to the interface " + entry.getInterfaceName() + " (" + DIRECTION_NAMES[entry.getDirection()] + ").\n\nDo you want to continue?";
        }
        // Option type 0 is yes/no, and only answer 0 sends the command, for example "clear
        // access-list acl1 counters" for a list named acl1.
        if (JOptionPane.showConfirmDialog(this, message, "Clear Hit Counts", 0) == 0) {
          AsdmMainWindow.getCommandRunner().run("clear access-list " + name + " counters");
        }
      }
    }
  }
  
  @Override
  protected void showRuleSyslogs()
  {
    Row row = getSelectedRow();
    if (!(row instanceof AccessRuleRow)) {
      return;
    }
    // Opens the packet tracer for this rule on the group's interface, not a log view.
    ExtendedAce rule = ((AccessRuleRow)row).rule;
    String interfaceName = ((RuleTreeNode)row.getParent()).entry.getInterfaceName();
    // With feature 178, a registry object matching the source address on that interface replaces
    // the source. This happens only on a deep copy, so the rule in the table is not changed.
    if (this.firewall.isFeatureEnabled(178))
    {
      AddressRef source = rule.getSource();
      if (!source.isNull())
      {
        IpAddress ipAddress = source.getIpAddress();
        if (ipAddress != null)
        {
          NetworkObject tmp = new NetworkObject(ipAddress);
          NetworkObject obj2 = this.firewall.getNbRegistry().findObject(tmp, this.firewall.getInterfaceByKey(interfaceName));
          // The copy is made only when a match exists and its address or netmask differs from the
          // rule's own.
          if ((obj2 != null) && (!tmp.sameAddressAndNetmask(obj2)))
          {
            rule = rule.deepCopy();
            rule.setSource(obj2);
          }
        }
      }
    }
    PacketTracerDialog.showForFlow(rule, interfaceName, getConfigContext());
  }
  
  @Override
  public Object getSelectedObject()
  {
    Row row = getSelectedRow();
    if ((row instanceof AccessRuleRow)) {
      // Returns a copy of the row, so the object handed out is not the row in the table.
      return ((AccessRuleRow)row).copy();
    }
    return null;
  }
  
  @Override
  public Class<?> getRowClass()
  {
    return AccessRuleRow.class;
  }
  
  @Override
  public Class<?>[] getAcceptedClasses()
  {
    // Rule rows, addresses and services are the types dropObject handles.
    return new Class[] { AccessRuleRow.class, AddressRef.class, ServiceObject.class };
  }
  
  @Override
  public void dropObject(Object object)
  {
    // A dropped rule row opens the rule dialog. Any other object is merged into the selected cell.
    if ((object instanceof AccessRuleRow)) {
      editRuleFromObject((AccessRuleRow)object);
    } else {
      replaceCellValue(object);
    }
  }
  
  private void editRuleFromObject(AccessRuleRow oldRow)
  {
    // A pending edit selects mode 9 instead of 8. The flag is reset so it affects only this one
    // drop.
    int mode = this.editPending ? 9 : 8;
    this.editPending = false;
    showRuleDialog(mode, oldRow);
  }
  
  private void replaceCellValue(Object cellValue)
  {
    int row = this.ruleTable.getSelectedRow();
    int column = this.ruleTable.getSelectedColumn();
    // Works on the selected cell. A drop on a group row, or a value that does not fit the column,
    // is ignored without a message.
    if (!(this.ruleTable.getRowAt(row) instanceof AccessRuleRow)) {
      return;
    }
    if (((cellValue instanceof AddressRef)) && (isAddressColumn(column))) {
      setAddressCell(row, column, (AddressRef)cellValue);
    } else if (((cellValue instanceof ServiceObject)) && (isServiceColumn(column))) {
      setServiceCell(row, column, (ServiceObject)cellValue);
    }
  }
  
  private void setAddressCell(int row, int column, AddressRef object)
  {
    AddressRef cellValue = (AddressRef)this.ruleTable.getValueAt(row, column);
    // Dropping the value the cell already holds does nothing.
    if (cellValue.equals(object)) {
      return;
    }
    // An interface already in the cell cannot be combined into a group, so an error shows the
    // accepted address formats.
    if ((cellValue instanceof InterfaceObject))
    {
      JOptionPane.showMessageDialog(this, getAddressFormatHelp(this.ruleTable.getColumnName(column) + " cannot contain an interface in a group."), "Error", 0);
      return;
    }
    AddressRef newValue;
    // The check is skipped for any-addresses and when mixed addresses are allowed. The message is
    // chosen by the version of the dropped object, where 512 gives the IPv4 wording.
    if ((!this.allowMixedAddresses) && (!object.isAnyAddress()) && (cellValue.getIpVersion() != object.getIpVersion()))
    {
      String msg = null;
      if (object.getIpVersion() == 512) {
        msg = "You can't use an IPv4 address on a rule that defined as an IPv6 rule. The IPv4 address will be ignored.";
      } else {
        msg = "You can't use an IPv6 address on a rule that defined as an IPv4 rule. The IPv6 address will be ignored.";
      }
      JOptionPane.showMessageDialog(this, msg, "Error", 0);
      return;
    }
    // A group cell receives the new member directly on its existing object and returns without
    // validation or setValueAt.
    if (cellValue.isGroup())
    {
      newValue = cellValue;
      ((CompositeAddress)newValue).addMember(object);
      return;
    }
    // Unless the cell is the IPv4 any-address, the old and new values go into a new inline group.
    // Example: if nextInlineIndex returns 3, the group is named "DM_INLINE_NETWORK_3". The
    // any-address is replaced outright.
    if (!cellValue.equals(NetworkObject.ANY_IPV4))
    {
      String base = "NETWORK_";
      int inlineNumber = AsdmMainWindow.getFirewall().nextInlineIndex(base, 1);
      
      CompositeAddress group = new CompositeAddress("DM_INLINE_" + base + inlineNumber);
      group.addMember(cellValue);
      group.addMember(object);
      newValue = group;
    }
    else
    {
      newValue = object;
    }
    // Table validation must pass before the cell is written, and a failure leaves the cell
    // unchanged.
    TableValidationObject vo = new TableValidationObject(this.ruleTable, cellValue, newValue, row, column);
    if (!validating(vo).isValid()) {
      return;
    }
    this.ruleTable.setValueAt(newValue, row, column);
  }
  
  /**
   * Builds an HTML message for Swing dialogs: the prefix in bold, then a table of the address
   * forms a cell accepts.
   */
  public static String getAddressFormatHelp(String prefix)
  {
    StringBuffer buffer = new StringBuffer("<html>");
    buffer.append("<p><b>");
    buffer.append(prefix);
    buffer.append("</b></p><br>");
    buffer.append("<p>Accepted formats are:</p>");
    buffer.append("<table border=1>");
    buffer.append("<tr><td><b>Usage</b></td><td><b>Description</b></td></tr>");
    
    buffer.append("<tr><td>&lt;<em>ip_address</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (host).</td></tr>");
    
    buffer.append("<tr><td>&lt;<em>ipv6_address</em>&gt; </td><td><em>ipv6_address</em> = IPv6 Address or IPv6 Name (host).</td></tr>");
    
    buffer.append("<tr><td valign=top>&lt;<em>ip_address</em>&gt;/&lt;<em>n</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (network).<br>");
    buffer.append("<em>n</em> = 1-32 (subnet).</td></tr>");
    
    buffer.append("<tr><td valign=top>&lt;<em>ip_address</em>&gt;/&lt;<em>subnet_mask</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (network).<br>");
    buffer.append("<em>subnet_mask</em> = Subnet Mask e.g. 255.255.255.0 (subnet).</td></tr>");
    
    buffer.append("<tr><td valign=top>&lt;<em>ipv6_address</em>&gt;/&lt;<em>n</em>&gt; </td><td><em>ipv6_address</em> = IPv6 Address or IPv6 Name (network).<br>");
    buffer.append("<em>n</em> = 0-128 (prefix length).</td></tr>");
    
    buffer.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (host).");
    
    buffer.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (network).");
    
    buffer.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (range).");
    
    buffer.append("<tr><td>&lt;<em>object_group_name</em>&gt; </td><td><em>object_group_name</em> is the name of a network object group.");
    
    buffer.append("<tr><td>&lt;<em>interface_name</em>&gt; </td><td><em>interface_name</em> is the name of an interface.");
    
    buffer.append("</table>");
    return buffer.toString();
  }
  
  private void setServiceCell(int row, int column, ServiceObject object)
  {
    ServiceObject cellValue = (ServiceObject)this.ruleTable.getValueAt(row, column);
    // Dropping the service the cell already holds does nothing.
    if (cellValue.equals(object)) {
      return;
    }
    int objectTypeCode = object.getTypeCode();
    int objectSubtypeCode = object.getSubtypeCode();
    // The dropped service replaces the cell outright when the cell is any-protocol, or when it is
    // the predefined TCP, UDP or ICMP entry and the dropped object has one of the type or
    // type/subtype codes listed for it. Example: on the TCP entry, an object of type 16 replaces
    // it.
    if (!cellValue.equals(ServiceObject2.ANY_PROTOCOL)) {
      if ((!cellValue.equals(ServiceObject2.TCP_PREDEFINED)) || ((((objectTypeCode != 2) || (objectSubtypeCode != 6))) && (objectTypeCode != 16))) {
        if (((!cellValue.equals(ServiceObject2.UDP_PREDEFINED)) || ((((objectTypeCode != 2) || (objectSubtypeCode != 17))) && (objectTypeCode != 32))) && ((!cellValue.equals(ServiceObject2.ICMP_PREDEFINED)) || ((objectTypeCode != 4) && (objectTypeCode != 128))))
        {
          // Otherwise the cell's members, or the cell itself, plus the dropped object form a new
          // group. Example: a two-member group becomes a three-member group.
          List<ServiceObject> members = new ArrayList();
          if (cellValue.isGroup())
          {
            ServiceObject[] memberArray = ((ServiceGroup)cellValue).getMembers();
            for (ServiceObject serviceObject : memberArray) {
              members.add(serviceObject);
            }
          }
          else
          {
            members.add(cellValue);
          }
          members.add(object);
          try
          {
            object = ServiceObjectField.createServiceGroup("Service", 1, members);
          }
          catch (IllegalArgumentException e)
          {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", 0);
            return;
          }
        }
      }
    }
    // Both the replace path and the group path reach validation before the cell is written.
    TableValidationObject vo = new TableValidationObject(this.ruleTable, cellValue, object, row, column);
    if (!validating(vo).isValid()) {
      return;
    }
    this.ruleTable.setValueAt(object, row, column);
  }
  
  @Override
  public boolean canAcceptTransfer(Class<?> flavor)
  {
    Row row = getSelectedRow();
    // Only explicit rule rows accept transfers, and only on a column that matches the flavor.
    if (!(row instanceof AccessRuleRow)) {
      return false;
    }
    if (((AccessRuleRow)row).isImplicit()) {
      return false;
    }
    int column = this.ruleTable.getSelectedColumn();
    return ((flavor.isAssignableFrom(AddressRef.class)) && (isAddressColumn(column))) || ((flavor.isAssignableFrom(ServiceObject.class)) && (isServiceColumn(column)));
  }
  
  private boolean isAddressColumn(int column)
  {
    // Model columns 2 and 6 hold addresses. The -1 guard stops "no column selected" from matching
    // a hidden column, whose view index is also -1.
    return (column != -1) && ((column == this.ruleTable.convertColumnIndexToView(2)) || (column == this.ruleTable.convertColumnIndexToView(6)));
  }
  
  private boolean isServiceColumn(int column)
  {
    // Model columns 8 and 5 hold services, compared in view order.
    return (column == this.ruleTable.convertColumnIndexToView(8)) || (column == this.ruleTable.convertColumnIndexToView(5));
  }
  
  @Override
  public void selectPendingRule()
  {
    // Reads the packet tracer's selection for this config context. If there is none, nothing
    // changes.
    TracerSelection selection = (TracerSelection)TracerRegistry.forContext(getConfigContext()).getSelected();
    if (selection == null) {
      return;
    }
    AccessGroup entry = selection.getAccessGroup();
    ExtendedAce rule = selection.getRule();
    // A selection missing its group or its rule is cleared, and so is the table selection.
    if ((entry == null) || (rule == null))
    {
      selection.clear();
      this.ruleTable.clearSelection();
    }
    else
    {
      selectRule(entry, rule);
    }
  }
  
  public int selectRule(AccessGroup entry, ExtendedAce rule)
  {
    int newRuleIndex = -1;
    // Returns the view index of the rule's row and selects it. If the rule is not found, it
    // returns -1 and clears the selection.
    Row newRow = this.ruleModel.findChildRowFor(entry, rule);
    if (newRow != null) {
      newRuleIndex = this.ruleModel.getRowIndex(newRow);
    }
    if (newRuleIndex != -1) {
      this.ruleTable.selectRow(newRuleIndex);
    } else {
      this.ruleTable.clearSelection();
    }
    return newRuleIndex;
  }
  
  public void addRule(AccessGroup entry, ExtendedAce rule)
  {
    // Looks up the group for this interface and direction. With none, mode 1 uses the given group.
    // Otherwise mode 2 uses the node's own group and its first child as the selected row, which
    // assumes the node has at least one child.
    RuleTreeNode node = this.ruleModel.findRule(entry.getInterfaceName(), entry.getDirection(), false);
    int mode;
    AccessRuleRow planChildRow;
    if (node == null)
    {
      mode = 1;
      planChildRow = null;
    }
    else
    {
      entry = node.entry;
      mode = 2;
      planChildRow = (AccessRuleRow)node.getChildAt(0);
    }
    // The new rule is wrapped as the old row, so the IP-version check in openRuleDialog's callers
    // does not run here.
    openRuleDialog(mode, new AccessRuleRow(rule), planChildRow, entry);
  }
  
  public void showSyslogs()
  {
    Row row = getSelectedRow();
    // With no selection, or with an implicit rule, an explanation is shown instead of the log
    // viewer.
    if (row == null)
    {
      JOptionPane.showMessageDialog(this, "<html>This feature allows you to see <b>syslogs </b> generated by this access rule <br>in the Real-Time Log Viewer.<br><br> Please select an access rule in the rule table and select this feature.", "Information", 1);
      return;
    }
    ExtendedAce rule = null;
    if ((row instanceof AccessRuleRow))
    {
      if (((AccessRuleRow)row).isImplicit())
      {
        JOptionPane.showMessageDialog(this, "<html>This feature allows you to see <b>syslogs </b> generated by this access rule <br>in the Real-Time Log Viewer.<br><br> Since there are no explicit access rules configured on the firewall for this <b>implicit rule</b>, <br>you cannot view any specific logs. <br>Please select an explicit access rule to use this feature.", "Information", 1);
        return;
      }
      rule = ((AccessRuleRow)row).rule;
    }
    // A selected group row leaves the expression empty, so the log viewer opens unfiltered. For a
    // rule, the hash is written in hex, for example 255 becomes "0xff".
    String matchExpr = "";
    if (rule != null) {
      matchExpr = "0x" + Long.toHexString(rule.getMd5Hash2());
    }
    AsdmMainWindow.getInstance().getSystemNavigation().getLogViewer().open(matchExpr);
  }
  
  @Override
  public String getHelpId()
  {
    return "access_rules";
  }
  
  /**
   * Each click builds and loads a new options panel before showing it.
   */
  Action advancedAction = new AbstractAction("Advanced...")
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      AdvancedRuleConfigPanel panel = new AdvancedRuleConfigPanel();
      panel.load();
      DialogHelper.showDialog(AccessRulesPanel.this, "Access Rules Advanced Options", panel, panel);
    }
  };
  
  private void updateRuleType(int ruleType)
  {
    // Keeps the add and insert buttons and the model's filter mode in step for the same rule type.
    updateButtons(ruleType);
    this.ruleModel.setFilterMode(ruleType);
  }
  
  /**
   * Radio buttons for the rule type, built from the outer panel's stored type. 1024 selects IPv6,
   * 1536 selects both, and 512 or any other value selects IPv4.
   */
  class RuleTypePanel
    extends JPanel
    implements ActionListener
  {
    static final String BOTH_IP_VERSIONS_LABEL = "IPv4 and IPV6";
    static final String IPV4_ONLY_LABEL = "IPv4 Only";
    static final String IPV6_ONLY_LABEL = "IPv6 Only";
    final JLabel typeLabel = new JLabel("Access Rule Type");
    final ButtonGroup typeGroup = new ButtonGroup();
    final JRadioButton bothVersionsButton = new JRadioButton("IPv4 and IPV6");
    final JRadioButton ipv4Button = new JRadioButton("IPv4 Only");
    final JRadioButton ipv6Button = new JRadioButton("IPv6 Only");
    
    RuleTypePanel()
    {
      int ruleType = AccessRulesPanel.this.getCurrentRuleType();
      switch (ruleType)
      {
      default: 
        this.ipv4Button.setSelected(true);
        break;
      case 1024: 
        this.ipv6Button.setSelected(true);
        break;
      case 1536: 
        this.bothVersionsButton.setSelected(true);
        break;
      }
      this.typeGroup.add(this.bothVersionsButton);
      this.typeGroup.add(this.ipv4Button);
      this.typeGroup.add(this.ipv6Button);
      
      this.bothVersionsButton.addActionListener(this);
      this.ipv4Button.addActionListener(this);
      this.ipv6Button.addActionListener(this);
      
      FormBuilder fb = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref", this);
      fb.addRow(this.typeLabel, this.bothVersionsButton, this.ipv4Button, this.ipv6Button);
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Maps the pressed button back to 512, 1024 or 1536. The value is stored first and then
      // applied to the buttons and filter.
      JRadioButton button = (JRadioButton)e.getSource();
      int ruleType = 512;
      if (button == this.bothVersionsButton) {
        ruleType = 1536;
      } else if (button == this.ipv6Button) {
        ruleType = 1024;
      }
      AccessRulesPanel.this.setRuleType(ruleType);
      AccessRulesPanel.this.updateRuleType(ruleType);
    }
  }
  
  /**
   * Holds the optimization checkbox and the rule-type panel. The checkbox is added only when the
   * device checks made at construction pass.
   */
  private final class OptimizationPanel
    extends JPanel
  {
    private final JCheckBox enableCheckBox = new JCheckBox("Enable access-list optimization");
    private final AccessRulesPanel.RuleTypePanel ruleTypePanel = new AccessRulesPanel.RuleTypePanel();
    
    OptimizationPanel()
    {
      boolean showCheckBox = (AsdmMainWindow.getFirewall().isFeatureEnabled(130)) && 
        (AccessRulesPanel.this.deviceInfo.getVersion() == 15) && 
        (AsdmMainWindow.getInstance().getModel().supportsOptimization());
      if (showCheckBox)
      {
        this.enableCheckBox.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            // Checking enables optimization at once. Unchecking asks first: response 1 keeps it
            // unchecked and disables optimization, and response 0 re-checks it and keeps it
            // enabled. Any other response leaves the box unchecked without a call to the firewall.
            if (AccessRulesPanel.OptimizationPanel.this.enableCheckBox.isSelected())
            {
              AsdmMainWindow.getFirewall().setAccessListOptimizationEnabled(true);
            }
            else
            {
              int response = DialogHelper.showChoiceDialog(AccessRulesPanel.this, "Access-list optimization", "Disabling ACL optimization will increase the number of ACL rules. The non optimized rules might be more than the partition rule max and might cause memory exhaustion to lose partial or all the access-list configuration after disabling the optimization. Please save a copy of your current optimized access-list config before committing this command. Do you want to continue?", "Yes", "No", 1);
              if (1 == response)
              {
                AccessRulesPanel.OptimizationPanel.this.enableCheckBox.setSelected(false);
                AsdmMainWindow.getFirewall().setAccessListOptimizationEnabled(false);
              }
              else if (0 == response)
              {
                AccessRulesPanel.OptimizationPanel.this.enableCheckBox.setSelected(true);
                AsdmMainWindow.getFirewall().setAccessListOptimizationEnabled(true);
              }
            }
          }
        });
      }
      FormBuilder fb = new FormBuilder("left:pref, 8dlu, left:pref", this);
      if (showCheckBox) {
        fb.append(this.enableCheckBox);
      }
      fb.append(this.ruleTypePanel);
    }
    
    /**
     * Only the rule-type panel is toggled, and only when its visibility differs. The checkbox is
     * not affected.
     */
    void setOptimizationVisible(boolean visible)
    {
      if (this.ruleTypePanel.isVisible() != visible) {
        this.ruleTypePanel.setVisible(visible);
      }
    }
  }
}
