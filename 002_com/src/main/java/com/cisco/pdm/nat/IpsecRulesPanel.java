/*
 * Builds the IPsec rules page: a table of crypto map entries and their traffic-selection ACEs,
 * backed by a CryptoRuleTableModel. Below the table sit anti-replay and inner-routing controls,
 * each added only when the device reports that feature. Commands from the toolbar, the popup menu
 * and paste go through executeCommand, insertEntry and the edit methods. Each of these opens a
 * CryptoMapHost dialog, applies it, writes the result into the device's CryptoMapStore or the
 * entry's AccessList, and then reselects the affected row. The paste actions set pasteMode just
 * before calling pasteRows, which reads it and resets it. The settings controls only enable Apply;
 * save() writes them into IpsecSettings after flushing the command queue.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.dnd.transfer.TransferFlavors;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.CryptoMap;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.nat.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.pdmdata.nat.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.IpsecSettings;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.config.PageHost;
import com.jidesoft.grid.Row;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class IpsecRulesPanel
  extends AbstractRulePanel
  implements ItemListener
{
  private static final int MODE_NONE = 0;
  private static final int MODE_PASTE = 1;
  private static final int MODE_PASTE_AFTER = 2;
  private static final int MODE_DEFAULT = 0;
  private CryptoRuleTableModel tableModel;
  /**
   * Paste variant for the next pasteRows call: 0 means none, 1 pastes at the selected ACE and 2
   * pastes after it; pasteRows resets it to 0.
   */
  private int pasteMode = 0;
  
  private AbstractAction editMapAction = new AbstractAction("Edit Crypto Map...", new ImageIcon(IconResources.menuIcon))
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      IpsecRulesPanel.this.editCryptoMap();
    }
  };
  private AbstractAction editTrafficAction = new AbstractAction("Edit Traffic Selection...", new ImageIcon(IconResources.menuIcon))
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      IpsecRulesPanel.this.editTrafficSelection();
    }
  };
  private AbstractAction pasteAction = new AbstractAction("Paste Traffic Selection...", new ImageIcon(IconResources.menuIcon))
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      IpsecRulesPanel.this.pasteMode = 1;
      IpsecRulesPanel.this.pasteRows(getClipboardRow());
    }
  };
  private AbstractAction pasteAfterAction = new AbstractAction("Paste Traffic Selection After...", new ImageIcon(IconResources.menuIcon))
  {
    @Override
    public void actionPerformed(ActionEvent e )
    {
      IpsecRulesPanel.this.pasteMode = 2;
      IpsecRulesPanel.this.pasteRows(IpsecRulesPanel.this.getClipboardRow());
    }
  };
  
  /**
   * Feature flags are read once at construction; they decide whether the controls are added to the
   * form and whether save() writes their values.
   */
  private boolean antiReplayEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(133);
  private boolean innerRoutingEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(351);
  /**
   * loadDevice reads from and save() writes to this same settings object, captured at
   * construction.
   */
  private IpsecSettings settings = AsdmMainWindow.getFirePowerDevice().getIpsecSettings();
  JCheckBox antiReplayCheckBox = new JCheckBox("Enable Anti-replay window size: ");
  JComboBox windowSizeCombo = new JComboBox<>(new String[] { "64", 
    "128", "256", "512", "1024" });
  JCheckBox innerRoutingCheckBox = new JCheckBox("Enable IPsec Inner Routing Lookup ");
  
  public IpsecRulesPanel(PageHost host, ManagerApplet context)
  {
    super(host, context);
    this.tableModel = new CryptoRuleTableModel(this.table);
    setupActions();
    FormBuilder builder = new FormBuilder("default:grow");
    if (this.antiReplayEnabled) {
      builder.appendPair(this.antiReplayCheckBox, this.windowSizeCombo);
    }
    if (this.innerRoutingEnabled) {
      builder.append(this.innerRoutingCheckBox);
    }
    // The settings form goes on a new grid row below every component the base class already added.
    int row = nextGridRow();
    add(builder.getPanel(), new GridBagConstraints(0, row, 1, 1, 1.0, 
      0.0, 18, 0, new Insets(4, 
      0, 0, 0), 0, 0));
    
    // Listeners are added only after loadDevice sets the initial states, so those setSelected
    // calls raise no ItemEvent to this panel and do not enable Apply.
    loadDevice(AsdmMainWindow.getFirePowerDevice());
    
    this.windowSizeCombo.addItemListener(this);
    this.antiReplayCheckBox.addItemListener(this);
    this.innerRoutingCheckBox.addItemListener(this);
  }
  
  /**
   * Finds the largest gridy in use and returns one more; for components at gridy 0 and 2 it
   * returns 3, and with no components it returns 1.
   */
  private int nextGridRow()
  {
    int row = 0;
    for (int i = 0; i < getComponentCount(); i++)
    {
      int newRow = this.gridBagLayout.getConstraints(getComponent(i)).gridy;
      if (row < newRow) {
        row = newRow;
      }
    }
    row++;
    return row;
  }
  
  @Override
  protected String getConfigKey()
  {
    return "ipsecrules";
  }
  
  @Override
  protected boolean isEditable()
  {
    return true;
  }
  
  @Override
  protected void updateActions()
  {
    super.updateActions();
    // Both paste variants need the base paste enabled, a selected row, and a clipboard row that
    // carries an ACE, because insertEntry positions the new ACE relative to one.
    boolean enabled = (this.actions.paste.isEnabled()) && (getSelectedRow() != null);
    if (enabled)
    {
      BaseTrafficModel model = getClipboardRow();
      enabled = (model != null) && (model.ace != null);
    }
    this.pasteAction.setEnabled(enabled);
    this.pasteAfterAction.setEnabled(enabled);
  }
  
  @Override
  public void renderCell(ActionMenu menu)
  {
    // A traffic row with an ACE shows its rule under its parent group's name; any other selection
    // shows the default permit entry labelled "IPsec".
    Row row = getSelectedRow();
    ExtendedAce e = null;
    if ((row instanceof BaseTrafficModel)) {
      e = ((BaseTrafficModel)row).ace;
    }
    if (e != null) {
      menu.showRule(e, false, 
        ((GroupRow2)row.getParent()).name, e.isPermit() ? 
        NatActions.PERMIT : NatActions.DENY);
    } else {
      menu.showDefault(NatActions.PERMIT.getName(), "IPsec");
    }
  }
  
  @Override
  protected int getColumnCount()
  {
    return 7;
  }
  
  @Override
  public void loadDevice(Firewall device)
  {
    // Table rows are rebuilt from the device before the base class load runs.
    this.tableModel.rebuildRows(device, null, null, null);
    super.loadDevice(device);
    this.innerRoutingCheckBox.setSelected(this.settings.isInnerRoutingLookupEnabled());
    // The window-size combo is visible only while anti-replay is on. The stored size is turned
    // into text to match a combo item, and a size missing from the list leaves the non-editable
    // combo's selection unchanged.
    if (!this.settings.isAntiReplayDisabled())
    {
      this.antiReplayCheckBox.setSelected(true);
      this.windowSizeCombo.setVisible(true);
      this.windowSizeCombo.setSelectedItem(Integer.toString(this.settings.getAntiReplayWindowSize()));
    }
    else
    {
      this.antiReplayCheckBox.setSelected(false);
      this.windowSizeCombo.setVisible(false);
    }
  }
  
  @Override
  protected boolean isRuleRow(Row row)
  {
    return row instanceof BaseTrafficModel;
  }
  
  @Override
  protected boolean isSelectableRow(Row row)
  {
    if ((row instanceof BaseTrafficModel)) {
      return true;
    }
    // A group row is selectable only when it has no children, so an empty crypto map can still be
    // picked and handed to deleteRow.
    if ((row instanceof GroupRow2)) {
      return ((GroupRow2)row).getChildrenCount() == 0;
    }
    return false;
  }
  
  @Override
  protected Object getRowValue(Row row, boolean addresses)
  {
    if ((row instanceof BaseTrafficModel))
    {
      DynamicCryptoMapEntry e = ((BaseTrafficModel)row).entry;
      ExtendedAce exAce = ((BaseTrafficModel)row).ace;
      // The ACE is returned only when its entry has an access list and the ACE is displayable in
      // the requested address mode; otherwise null.
      if ((e.getAccessList() != null) && 
        (exAce != null) && 
        (exAce.isDisplayable(addresses))) {
        return exAce;
      }
    }
    return null;
  }
  
  @Override
  public void onCommand(int context, int id)
  {
    executeCommand(id, null);
  }
  
  /**
   * Command 1 creates a new entry through the entry dialog, 2 inserts at the selected ACE and 3
   * inserts after it; any other value throws. onCommand passes a null row, so ace is null there.
   */
  private void executeCommand(int command, BaseTrafficModel r)
  {
    ExtendedAce ace = r == null ? null : r.ace;
    switch (command)
    {
    case 1: 
      CryptoMapStore store = AsdmMainWindow.getFirePowerDevice()
        .getPolicyContainer().getServiceSettings();
      
      CryptoMapHost host = buildEntryDialog(store, r);
      if (host == null) {
        return;
      }
      DynamicCryptoMapEntry entry = host.getCryptoMapEntry();
      String mapName = host.getMapName();
      // Static entries go straight into the named map. Dynamic ones are first wrapped in a
      // container, then referenced from a static map entry.
      if (entry.isStatic()) {
        addToMap(mapName, store, 
          (CryptoMapStaticEntry)entry);
      } else {
        CryptoMapStaticEntry staticEntry = findOrCreateMapEntry(mapName, store, 
          createDynamicMapEntry(store, entry));
        // A reused static entry already has an owner and is not added again; only a newly created
        // one is attached to the map.
        if (staticEntry.getOwner() == null) {
          addToMap(mapName, store, staticEntry);
        }
      }
      Row newRow = this.tableModel.findRowFor(entry);
      ExtendedAce newAce = host.getTrafficAce();
      // When the dialog produced a traffic ACE, the row is replaced by one whose entry holds its
      // own access list with that ACE.
      if (newAce != null) {
        newRow = replaceEntry((BaseTrafficModel)newRow, newAce);
      }
      int index = this.tableModel.getRowIndex(newRow);
      // Selection moves only when the row is still in the model; getRowIndex returns -1 otherwise.
      if (index != -1) {
        this.table.changeSelection(index, 0, false, false);
      }
      break;
    case 2: 
      insertEntry(0, ace);
      break;
    case 3: 
      insertEntry(1, ace);
      break;
    default: 
      throw new IllegalArgumentException("Wrong command type.");
    }
  }
  
  /**
   * Offset 0 puts the new ACE at the selected ACE's index, pushing it down; offset 1 puts it just
   * after. With the selected ACE at index 4, offsets 0 and 1 insert at 4 and 5.
   */
  private void insertEntry(int offset, ExtendedAce ace)
  {
    BaseTrafficModel r = (BaseTrafficModel)getSelectedRow();
    CryptoMapHost host = buildPasteDialog(r.entry, ace);
    if (host == null) {
      return;
    }
    ExtendedAce newAce = host.getTrafficAce();
    Row newRow;
    // An entry with no access list has nothing to insert into, so replaceEntry gives it a new list
    // holding the ACE.
    if (r.entry.getAccessList() == null)
    {
      newRow = replaceEntry(r, newAce);
    }
    else
    {
      AccessList acList = (AccessList)r.entry.getAccessList();
      acList.insertAce(newAce, acList.indexOf(r.ace) + offset);
      newRow = this.tableModel.findRowFor(r.entry);
    }
    int index = this.tableModel.getRowIndex(newRow);
    if (index != -1) {
      this.table.changeSelection(index, 0, false, false);
    }
  }
  
  /**
   * Resolves the map name and reuses the map entry keyed by the container, or else makes a new
   * entry with 65535. Either way it points the entry at the container through setIkeProfile. It
   * does not add the entry to a map; callers check getOwner for that.
   */
  public static CryptoMapStaticEntry findOrCreateMapEntry(String mapName, CryptoMapStore store, CryptoMapContainer dycme)
  {
    String mapName2 = 
      store.resolveName(mapName, true);
    CryptoMap map = store.getCryptoMap(mapName2, false);
    CryptoMapStaticEntry entry = null;
    if (map != null) {
      entry = map.findEntry(dycme.getKey());
    }
    if (entry == null) {
      entry = new CryptoMapStaticEntry(mapName2, 65535);
    }
    entry.setIkeProfile(dycme);
    return entry;
  }
  
  /**
   * Rejects an entry that already has an owner. It then fetches the container named after the
   * entry, with the create flag set, and adds the entry to it.
   */
  public static CryptoMapContainer createDynamicMapEntry(CryptoMapStore store, DynamicCryptoMapEntry dcme)
  {
    if (dcme.getOwner() != null) {
      throw new IllegalArgumentException("CryptoDynamicMapEntry already entered.");
    }
    CryptoMapContainer cmEntry = 
      store.getContainer(dcme.getName(), 
      true);
    cmEntry.addEntry(dcme);
    return cmEntry;
  }
  
  /**
   * The map is keyed by the entry's name, and mapName is added to its name list, so one CryptoMap
   * can carry several names; deleteRow drops the map only when the last name goes.
   */
  public static CryptoMap addToMap(String mapName, CryptoMapStore store, CryptoMapStaticEntry entry)
  {
    CryptoMap map = store.getCryptoMap(entry.getName(), true);
    map.getNames().add(mapName);
    map.addEntry(entry);
    return map;
  }
  
  /**
   * Returns the applied host on OK (result 1) and null on cancel, so callers return early and
   * change nothing.
   */
  private CryptoMapHost buildEntryDialog(CryptoMapStore store, BaseTrafficModel r)
  {
    CryptoMapHost host = new CryptoMapHost(this.dialogOwner, getContext());
    
    // Preselect the map of the selected group or rule, if any
    String groupName = null;
    Row sel = getSelectedRow();
    if (sel != null)
    {
      GroupRow2 group = null;
      if ((sel instanceof GroupRow2)) {
        group = (GroupRow2)sel;
      } else if ((sel instanceof BaseTrafficModel)) {
        // A traffic row takes its group from its parent, so adding from a rule preselects that
        // rule's map.
        group = (GroupRow2)sel.getParent();
      }
      if (group != null) {
        groupName = group.name;
      }
    }
    host.setMapName(groupName);
    
    host.initialize(0, r, store);
    if (DialogHelper.showDialog(host.getTitle(), host.getPanel(), host) == 1)
    {
      host.apply();
      return host;
    }
    return null;
  }
  
  private CryptoMapHost buildPasteDialog(DynamicCryptoMapEntry entry, ExtendedAce ace)
  {
    CryptoMapHost host = new CryptoMapHost(this.dialogOwner, getContext());
    // Assumes the selected row is a traffic row under a group row; insertEntry is reached only
    // with such a selection.
    host.setMapName(((GroupRow2)((BaseTrafficModel)getSelectedRow())
      .getParent()).name);
    host.initialize(0, ace, entry);
    if (DialogHelper.showDialog(host.getTitle(), host.getPanel(), host) == 1)
    {
      host.apply();
      return host;
    }
    return null;
  }
  
  /**
   * Opens the dialog on the selected row's entry and its owner, and copies the edited entry back
   * only when the dialog reports a change.
   */
  private void editCryptoMap()
  {
    BaseTrafficModel r = (BaseTrafficModel)getSelectedRow();
    CryptoMapHost host = buildSelectionDialog(((GroupRow2)r
      .getParent()).name, r.entry, 
      r.entry.getOwner());
    if (host == null) {
      return;
    }
    if (host.isChanged())
    {
      DynamicCryptoMapEntry entry = host.getCryptoMapEntry();
      r.entry.updateFrom(entry);
    }
  }
  
  private void editTrafficSelection()
  {
    BaseTrafficModel r = (BaseTrafficModel)getSelectedRow();
    CryptoMapHost host = buildSelectionDialog(((GroupRow2)r
      .getParent()).name, r.ace, r.entry);
    if (host == null) {
      return;
    }
    if (host.isChanged())
    {
      ExtendedAce ace = host.getTrafficAce();
      // Without an access list the entry gets a new one through replaceEntry; otherwise the
      // existing ACE is edited in place and the rows are refreshed to show it.
      if (r.entry.getAccessList() == null)
      {
        replaceEntry(r, ace);
      }
      else
      {
        r.ace.copyFrom(ace);
        refreshRows();
      }
    }
  }
  
  @Override
  protected void applyRow(Row r)
  {
    // Applies an edit from the table. The entry's data is copied back after refreshRows, and in
    // the no-access-list case the host's entry is read again after replaceEntryAndSelect.
    CryptoMapHost host = buildSelectionDialog(((GroupRow2)r.getParent()).name, r, r.getParent());
    if (host == null) {
      return;
    }
    DynamicCryptoMapEntry entry = host.getCryptoMapEntry();
    if (host.isChanged())
    {
      BaseTrafficModel row = (BaseTrafficModel)r;
      ExtendedAce ace = host.getTrafficAce();
      if (row.entry.getAccessList() == null)
      {
        row = replaceEntryAndSelect(row, ace, host);
        entry = host.getCryptoMapEntry();
      }
      else
      {
        // The ACE is copied only when it differs, but the list's ACL type is still synced to any
        // returned ACE.
        if ((ace != null) && (!ace.equals(row.ace))) {
          row.ace.copyFrom(ace);
        }
        AccessList acl = (AccessList)row.entry.getAccessList();
        if (ace != null) {
          acl.setAclType(ace.getAclType());
        }
      }
      refreshRows();
      row.entry.updateFrom(entry);
    }
  }
  
  @Override
  protected void deleteRow(Row r)
  {
    // Deleting a group removes only that name from its map. For a map named A and B, deleting
    // group A leaves the map under B, and it goes from the store only when no names remain.
    if ((r instanceof GroupRow2))
    {
      String groupName = ((GroupRow2)r).name;
      CryptoMapStore store = AsdmMainWindow.getFirePowerDevice()
        .getPolicyContainer().getServiceSettings();
      CryptoMap map = store.findCryptoMap(groupName);
      map.getNames().remove(groupName);
      if (map.getNames().size() == 0) {
        store.removeCryptoMap(map);
      }
      this.tableModel.removeGroupRow(groupName);
    }
    else
    {
      BaseTrafficModel model = (BaseTrafficModel)r;
      // EntryRow and TrafficTableModel rows delete their whole entry; any other traffic row
      // deletes only its ACE.
      if (((model instanceof EntryRow)) || ((model instanceof TrafficTableModel))) {
        model.entry.delete();
      } else {
        model.ace.delete();
      }
    }
  }
  
  @Override
  protected void applyChange(CompositeRule filter)
  {
    this.tableModel.setFilter(filter);
  }
  
  @Override
  public Object getSelectedValue()
  {
    Row r = getSelectedRow();
    if ((r instanceof BaseTrafficModel)) {
      return ((BaseTrafficModel)r).getValue();
    }
    return null;
  }
  
  @Override
  public Class<?> getRowClass()
  {
    return BaseTrafficModel.class;
  }
  
  @Override
  public void pasteRows(Object value)
  {
    // Paste and paste-after insert into the existing selection; otherwise a new entry is made
    int mode = 0;
    // pasteMode 2 maps to command 3 (insert after) and 1 to command 2 (insert at). Any other
    // value, such as a paste from the base class, maps to command 1 and creates a new entry.
    switch (this.pasteMode)
    {
    case 2: 
      mode = 3;
      break;
    case 1: 
      mode = 2;
      break;
    default: 
      mode = 1;
    }
    executeCommand(mode, (BaseTrafficModel)value);
    // Reset so the next paste not started from the two paste actions falls back to creating a new
    // entry.
    this.pasteMode = 0;
  }
  
  /**
   * Same show-and-apply flow as the other dialog builders, with a different initialize mode and
   * arguments for editing an existing row.
   */
  private CryptoMapHost buildSelectionDialog(String groupName, Object e, Object m)
  {
    CryptoMapHost host = new CryptoMapHost(this.dialogOwner, getContext());
    host.setMapName(groupName);
    
    host.initialize(2, e, m);
    if (DialogHelper.showDialog(host.getTitle(), host.getPanel(), host) == 1)
    {
      host.apply();
      return host;
    }
    return null;
  }
  
  // Gives the entry its own access list holding the new traffic selection and replaces its row
  private BaseTrafficModel replaceEntry(BaseTrafficModel row, ExtendedAce ace)
  {
    // Acts only when the ACE is new and differs from the row's. The list name gets an underscore
    // before the entry name and, when the entry has an index, a dot and that index: entry "foo" at
    // index 10 gives "_foo.10". The new row goes in at the old row's index, so its position and
    // selection hold.
    if ((ace != null) && (!ace.equals(row.ace)))
    {
      String map = ((GroupRow2)row.getParent()).name;
      String entry = "_" + row.getEntryName();
      if (row.entry.hasIndex()) {
        entry = String.valueOf(entry) + "." + row.entry.getIndex();
      }
      AccessList acl = createSelection(map, entry);
      acl.addAce(ace);
      acl.setAclType(ace.getAclType());
      row.entry.setAccessList(acl);
      
      BaseTrafficModel newRow = new BaseTrafficModel(
        row.entry, ace, row.rowData);
      int i = this.tableModel.getRowIndex(row);
      this.tableModel.removeRow(i);
      this.tableModel.addRow(i, newRow);
      this.table.selectRow(i);
      return newRow;
    }
    return row;
  }
  
  private BaseTrafficModel replaceEntryAndSelect(BaseTrafficModel row, ExtendedAce ace, CryptoMapHost host)
  {
    // Same replacement as replaceEntry; when no replacement happens, the dialog's entry is copied
    // into the row's entry instead.
    if ((ace != null) && (!ace.equals(row.ace)))
    {
      String map = ((GroupRow2)row.getParent()).name;
      String entry = "_" + row.getEntryName();
      if (row.entry.hasIndex()) {
        entry = String.valueOf(entry) + "." + row.entry.getIndex();
      }
      AccessList acl = createSelection(map, entry);
      acl.addAce(ace);
      acl.setAclType(ace.getAclType());
      row.entry.setAccessList(acl);
      
      BaseTrafficModel newRow = new BaseTrafficModel(
        row.entry, ace, row.rowData);
      int i = this.tableModel.getRowIndex(row);
      this.tableModel.removeRow(i);
      this.tableModel.addRow(i, newRow);
      this.table.selectRow(i);
      return newRow;
    }
    row.entry.updateFrom(host.getCryptoMapEntry());
    return row;
  }
  
  /**
   * Fetches from zone one the access list named by the policy container from the map name and
   * suffix.
   */
  private static AccessList createSelection(String map, String suffix)
  {
    PolicyContainer controller = 
      AsdmMainWindow.getFirePowerDevice().getPolicyContainer();
    return AsdmMainWindow.getFirePowerDevice().getZoneOne()
      .getAccessList(controller.buildNamedObjectName(32, map, suffix));
  }
  
  /**
   * Swaps the plain edit button for a split button at the same toolbar index. Its dropdown holds
   * the original edit action, then the crypto-map and traffic-selection edits.
   */
  private void addEditButton()
  {
    int index = indexOfAction(this.toolBar, this.actions.edit);
    JideButton edit = 
      (JideButton)this.toolBar.getComponent(index);
    
    JideSplitButton btn = 
      new JideSplitButton(edit.getText(), edit.getIcon());
    btn.setAction(edit.getAction());
    btn.setAlwaysDropdown(false);
    btn.setText("Edit");
    btn.add(btn.getAction());
    btn.add(this.editMapAction);
    btn.add(this.editTrafficAction);
    
    this.toolBar.remove(index);
    this.toolBar.add(btn, index);
  }
  
  private void addPopupEditItems()
  {
    JPopupMenu popup = this.actions.popupMenu;
    int index = indexOfAction(popup, this.actions.edit) + 1;
    popup.insert(this.editTrafficAction, index);
    // Both go in at the same index, so the later insert pushes the first down, giving Edit, Edit
    // Crypto Map, Edit Traffic Selection.
    popup.insert(this.editMapAction, index);
  }
  
  private void addPasteButtons()
  {
    int index = indexOfAction(this.toolBar, this.actions.paste);
    
    JideSplitButton btn = (JideSplitButton)this.toolBar
      .getComponent(index);
    // Drops the split button's item at index 1 and appends the two traffic-selection paste
    // actions.
    btn.remove(1);
    btn.add(this.pasteAction);
    btn.add(this.pasteAfterAction);
  }
  
  private void addPopupPasteItems()
  {
    JPopupMenu popup = this.actions.popupMenu;
    int index = indexOfAction(popup, this.actions.pasteItem);
    // The generic paste item is replaced at its own position by paste, followed by paste after.
    popup.remove(index);
    popup.insert(this.pasteAction, index);
    popup.insert(this.pasteAfterAction, index + 1);
  }
  
  /**
   * Any exception, including an empty clipboard or data of another flavor, is swallowed and yields
   * null.
   */
  private BaseTrafficModel getClipboardRow()
  {
    DataFlavor flavor = TransferFlavors.forClass(
      getRowClass());
    Transferable transfer = Toolkit.getDefaultToolkit()
      .getSystemClipboard().getContents(null);
    try
    {
      return 
        (BaseTrafficModel)transfer.getTransferData(flavor);
    }
    catch (Exception e) {}
    return null;
  }
  
  private void setupActions()
  {
    addEditButton();
    // In read-only mode the split button and each dropdown item are relabelled, for example "Edit
    // Crypto Map..." to "View Crypto Map...", and no paste or insert items are set up.
    if (getContext().isReadOnly())
    {
      int index = indexOfAction(this.toolBar, this.actions.edit);
      ((JideSplitButton)this.toolBar.getComponent(index))
        .setText("View");
      Component[] components = ((JideSplitButton)this.toolBar
        .getComponent(index)).getPopupMenu().getComponents();
      for (int i = 0; i < components.length; i++) {
        ((JMenuItem)components[i]).setText(((JMenuItem)components[i])
          .getText().replaceFirst("Edit", "View"));
      }
    }
    else
    {
      addPopupEditItems();
      addPasteButtons();
      addPopupPasteItems();
      this.actions.insert.putValue("Name", "Insert traffic selection...");
      this.actions.insertAfter.putValue("Name", "Insert traffic selection after...");
    }
  }
  
  @Override
  public void save()
  {
    // Queued commands are flushed before the settings are written.
    AsdmMainWindow.getFirePowerDevice()
      .getCommandRegistry().getCommandQueue().flush();
    if (this.antiReplayEnabled)
    {
      boolean enabled = this.antiReplayCheckBox.isSelected();
      String windowSize = this.windowSizeCombo.getSelectedItem().toString();
      // The chosen window size is stored even when anti-replay is turned off, so it shows again
      // when the box is re-checked.
      this.settings.setAntiReplayWindowSize(Integer.parseInt(windowSize));
      this.settings.setAntiReplayDisabled(!enabled);
    }
    if (this.innerRoutingEnabled)
    {
      boolean enabled = this.innerRoutingCheckBox.isSelected();
      this.settings.setInnerRoutingLookupEnabled(enabled);
    }
  }
  
  @Override
  public void itemStateChanged(ItemEvent event)
  {
    // Every control enables Apply; the anti-replay box also shows or hides the window-size combo
    // to match its state.
    if (event.getSource() == this.antiReplayCheckBox)
    {
      boolean active = this.antiReplayCheckBox.isSelected();
      this.windowSizeCombo.setVisible(active);
      this.pageHost.getApplyAction().setEnabled(true);
    }
    else if (event.getSource() == this.windowSizeCombo)
    {
      this.pageHost.getApplyAction().setEnabled(true);
    }
    else if (event.getSource() == this.innerRoutingCheckBox)
    {
      this.pageHost.getApplyAction().setEnabled(true);
    }
  }
}
