/*
 * Abstract Swing panel that shows rule rows in a tree table, with a toolbar above it, an optional
 * find panel and an optional diagram panel, all stacked in one GridBagLayout column. It listens
 * for table selection, preference changes, find-panel commands and cell-editor events, and after
 * each relevant event it recomputes which shared RuleMenus actions are enabled for the selected
 * row. Most row-capability hooks here return false, null or do nothing. Subclasses override them
 * and must supply the prefix, model type, edit, delete and cell-change methods. Find and diagram
 * visibility and the displayed-type mask are stored in UserPreferences under keys built from
 * settingsKeyPrefix(), and validation is passed on to the table's tree model.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.help.Page;
import com.cisco.dnd.TableTransferHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.AccessRuleList;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;
import com.cisco.pdm.pdmdata.acl.OwnedEntry;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.config.widgets.table.ClipboardTransferHandler;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public abstract class ExpandableTablePanel
    extends JPanel
    implements
        ActionListener,
        ListSelectionListener,
        TableTransferHost,
        PropertyChangeListener,
        ReorderableItems,
        Validator,
        JideCellEditorListener
{
  /**
   * Close action handed to the find panel: it clears the toolbar's hitsToggle before hiding the
   * panel, so the toggle and the stored preference stay in step with what is visible.
   */
  AbstractAction hideFindAction =
      new AbstractAction(){
        @Override
        public void actionPerformed(ActionEvent event)
        {
          toolBar.hitsToggle.setSelected(false);
          setFindVisible(false);
        }
      };

  /**
   * Close action for the diagram panel. It is declared before diagramPanel because field
   * initializers run in textual order, and diagramPanel's initializer reads this field.
   */
  AbstractAction hideDiagramAction =
      new AbstractAction(){
        @Override
        public void actionPerformed(ActionEvent event)
        {
          toolBar.logToggle.setSelected(false);
          setDiagramVisible(false);
        }
      };
  /**
   * One action set is shared by the table's popup menu and the toolbar, so enabling or disabling
   * an action in updateButtonStates affects both places at once.
   */
  protected RuleMenus actions = new RuleMenus(this);
  protected RuleToolBar toolBar;
  protected EzVpnRemoteAdvView findPanel;
  protected NatRuleTreeTable table;
  protected JScrollPane scrollPane;
  protected PolicyPanel diagramPanel =
      new PolicyPanel(hideDiagramAction);
  protected GridBagLayout layout = new GridBagLayout();
  protected boolean selectionLocked = false;
  protected ConfigDialogPanel helper;
  protected ManagerApplet config;
  protected Firewall firewall;
  /**
   * When non-null, deleteCurrentRow skips moving the selection after a delete.
   */
  private String filterText = null;
  private static final String DISPLAYED_TYPES_SUFFIX = ".displayedtypes";

  public ExpandableTablePanel(TabPage tabPage, ManagerApplet config)
  {
    this(tabPage, config, new NatRuleTreeTable(config));
  }

  /**
   * Wiring order matters: the table must exist before the scroll pane and listeners, and the model
   * type must be known before the toolbar and find panel are built. The find panel starts visible
   * only if the model type is IPv6-capable and the stored preference is set. A null tabPage leaves
   * helper null, so getHelper then returns null.
   */
  public ExpandableTablePanel(
      TabPage tabPage, ManagerApplet config, NatRuleTreeTable table)
  {
    this.config = config;
    this.table = table;
    table.setMenus(actions);
    // settingsKeyPrefix() and getModelType() run from this superclass constructor, before the
    // subclass's own field initializers, so overrides must not depend on subclass instance fields.
    table.setName(settingsKeyPrefix());
    table.addCellEditorListener(this);
    scrollPane = new JScrollPane(table);
    int c = getModelType();
    toolBar = new RuleToolBar(c, actions, config);
    findPanel = new EzVpnRemoteAdvView(c, hideFindAction, config);
    findPanel.setVisible(
        RuleMenus.isIpv6Capable(c) && isFindVisiblePref());
    findPanel.addActionListener(this);
    diagramPanel.setVisible(isDiagramVisiblePref());
    setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
    setLayout(layout);
    layoutComponents();
    table.getSelectionModel().addListSelectionListener(this);
    ClipboardTransferHandler.install(this);
    table.setPopupAction(actions.editAction);
    // Bound for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so that the Delete key fires deleteAction while
    // focus is anywhere inside this panel, including in the table.
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
    getActionMap().put("delete", actions.deleteAction);
    UserPreferences.addChangeListener(this);
    if (tabPage != null) {
      // The dialog helper treats the panel as valid whenever isActive() is true and forwards its
      // update callback to onChangeCompleted.
      helper = new ConfigDialogPanel(tabPage, config)
        {@Override
         public boolean isValid()
         {return ExpandableTablePanel.this.isActive();}
         @Override
         public void onUpdate(){ExpandableTablePanel.this.onChangeCompleted();}
        };
      helper.setContentPanel(this);
    }
    table.addValidator(this);
  }

  /**
   * Every component sits in column 0. Only the scroll pane has a vertical weight of 1, so it takes
   * all extra height. With no connection info, extra is 0 and the rows are toolbar 1, find 2,
   * table 3, diagram 5. When connection info is set, each row moves down by one (2, 3, 4, 6).
   */
  protected void layoutComponents()
  {
    int extra =
        DeviceContext.isConnectionInfoSet()
            ? 1
            : 0;
    add(
        toolBar,
        new GridBagConstraints(0, 1 + extra, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 2, 0), 0, 0));
    add(
        findPanel,
        new GridBagConstraints(0, 2 + extra, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 2, 0), 0, 0));
    add(
        scrollPane,
        new GridBagConstraints(0, 3 + extra, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    add(
        diagramPanel,
        new GridBagConstraints(0, 5 + extra, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(2, 0, 0, 0), 0, 0));
  }

  /**
   * Base for the preference keys (".showfind", ".showrulediagram", ".displayedtypes") and for the
   * table's name.
   */
  protected abstract String settingsKeyPrefix();

  public Page getHelper()
  {
    return helper;
  }

  public ManagerApplet getContext()
  {
    return config;
  }

  public void onShow()
  {
  }

  public boolean isFindAllowed()
  {
    return RuleMenus.isFilterCapable(getModelType());
  }

  protected abstract int getModelType();

  protected boolean allowsDeletion()
  {
    return false;
  }

  /**
   * Passes the firewall to the find panel and shows the packet-trace buttons only for the primary
   * state. It then selects the first row if nothing is selected and refreshes the action states.
   */
  public void setFirewall(Firewall s)
  {
    firewall = s;
    findPanel.setContext(s);
    setButtonsVisible(s.isPrimaryState());
    selectFirstRowIfNone();
    updateButtonStates();
  }

  /**
   * Does nothing on an empty table or when a row is already selected.
   */
  private void selectFirstRowIfNone()
  {
    if (table.getSelectedRow() == -1 && table.getRowCount() != 0)
      {
        table.selectRow(0);
      }
  }

  /**
   * Registered through UserPreferences.addChangeListener. "rulesettings" fires a full data change
   * on the table model, "rulehitsettings" goes to the hook below, and any other property name is
   * ignored.
   */
  @Override
  public void propertyChange(PropertyChangeEvent x)
  {
    String s = x.getPropertyName();
    if (s.equals("rulesettings"))
      {
        ((AbstractTableModel)table.getModel()).fireTableDataChanged();
      }
    else if (s.equals("rulehitsettings"))
      {
        onRuleHitSettingsChanged();
      }
  }

  public void onRuleHitSettingsChanged()
  {
  }

  public boolean isFindVisiblePref()
  {
    return UserPreferences.getBoolean(settingsKeyPrefix()+".showfind");
  }

  /**
   * Focuses the find input only when the panel is being shown. The choice is saved either way, so
   * it applies again when the next panel is built.
   */
  public void setFindVisible(boolean b)
  {
    findPanel.setVisible(b);
    if (b)
      {
        findPanel.selector.focusInput();
      }
    UserPreferences.setBoolean(settingsKeyPrefix()+".showfind", b);
  }

  public boolean isDiagramVisiblePref()
  {
    return UserPreferences.getBoolean(settingsKeyPrefix()+
        ".showrulediagram");
  }

  public void setDiagramVisible(boolean b)
  {
    diagramPanel.setVisible(b);
    UserPreferences.setBoolean(settingsKeyPrefix()+
        ".showrulediagram", b);
  }

  /**
   * Uses the selected view row, which is -1 when nothing is selected. The capability checks below
   * all accept a null row.
   */
  public Row getCurrentRow()
  {
    return table.getRowAt(table.getSelectedRow());
  }

  public void refreshDiagram()
  {
    updateDiagram(diagramPanel);
  }

  public void updateDiagram(PolicyPanel x)
  {
  }

  /**
   * Looks for the packet-trace button in both the popup menu and the toolbar. Either one may be
   * absent, in which case it is skipped.
   */
  protected void setButtonsVisible(boolean b)
  {
    AbstractButton b2 =
            findButton(actions.cellPopupMenu, actions.packetTraceAction);
    if (b2 != null)
      {
        b2.setVisible(b);
      }
    b2 = findButton(toolBar, actions.packetTraceAction);
    if (b2 != null)
      {
        b2.setVisible(b);
      }
  }

  /**
   * The mask 0x600 covers bits 9 and 10. If neither is set, 512 (bit 9) is used. For example, a
   * stored 0 becomes 512, while a stored 1024 or 1536 is returned unchanged.
   */
  protected int getDisplayedTypes()
  {
    int t = UserPreferences.getInt(settingsKeyPrefix()+
            DISPLAYED_TYPES_SUFFIX);
    // fall back to the default type when none of the type bits is set
    if ((t & 0x600) == 0)
    {
      t = 512;
    }
    return t;
  }

  protected void setDisplayedTypes(int x)
  {
    UserPreferences.setInt(settingsKeyPrefix()+
        DISPLAYED_TYPES_SUFFIX, x);
  }

  public void setFilterText(String s)
  {
    filterText = s;
  }

  /**
   * Compares actions by identity and checks only direct children, plus the items of any JMenu
   * child, one level deep. Children that are not buttons are skipped, and the first match wins.
   */
  public AbstractButton findButton(Container c, Action a)
  {
    Component[] cc = c.getComponents();
    for (int i = 0; i < cc.length; i++)
      {
        if (!(cc[i] instanceof AbstractButton))
          continue;
        if (a == ((AbstractButton)cc[i]).getAction())
          {
            return (AbstractButton)cc[i];
          }
        if (cc[i] instanceof JMenu)
          {
            Component[] cc2 = ((JMenu)cc[i]).getMenuComponents();
            for (int j = 0; j < cc2.length; j++)
              {
                if (cc2[j] instanceof AbstractButton &&
                    a == ((AbstractButton)cc2[j]).getAction())
                {
                  return (AbstractButton)cc2[j];
                }
              }
          }
      }
    return null;
  }

  /**
   * Gives the match's index among the direct children only, without looking inside menus, or -1 if
   * there is no match.
   */
  protected int indexOfButton(Container c, Action a)
  {
    Component[] cc = c.getComponents();
    for (int i = 0; i < cc.length; i++)
      {
        if (!(cc[i] instanceof AbstractButton &&
            a == ((AbstractButton)cc[i]).getAction()))
        continue;
        return i;
      }
    return -1;
  }

  /**
   * This method is called whenever the value of the selection changes.
   *
   * @param x the event that characterizes the change.
   */
  @Override
  public void valueChanged(ListSelectionEvent x)
  {
    // Intermediate events fired during a drag are ignored, so the actions are recomputed once per
    // finished selection change.
    if (!x.getValueIsAdjusting())
    {
      updateButtonStates();
    }
  }

  /**
   * Derives each action's state from the selected row through the hooks below. For example, in
   * this base class a non-null, non-expandable row enables edit, delete, cut, copy, show-log and
   * packet-trace, and disables insert and move. Paste depends on the clipboard, and paste-after
   * stays off because isRowEditable is false.
   */
  protected void updateButtonStates()
  {
    Row r = getCurrentRow();
    boolean hasCurrentRow = isRowEditable(r);
    actions.insertAction.setEnabled(hasCurrentRow);
    actions.insertAfterAction.setEnabled(hasCurrentRow);
    boolean hasRuleRow = canAddChild(r);
    actions.enableAction.setEnabled(hasRuleRow);
    // Selected only when a child can be added and the row can also be expanded.
    actions.enableAction.setSelected(hasRuleRow && canExpandRow(r));
    actions.editAction.setEnabled(isLeafRow(r) || hasNamedAcl(r));
    boolean canDelete = canDeleteRow(r);
    actions.deleteAction.setEnabled(canDelete);
    actions.moveUpAction.setEnabled(canMoveInDirection(r, true));
    actions.moveDownAction.setEnabled(canMoveInDirection(r, false));
    boolean canMove = canMoveRow(r);
    actions.cutAction.setEnabled(canMove && canDelete);
    actions.copyAction.setEnabled(canMove);
    boolean canPaste = canPaste();
    actions.pasteAction.setEnabled(canPaste);
    actions.pasteAfterAction.setEnabled(canPaste && hasCurrentRow);
    boolean hasLog = isRowSelectable(r);
    actions.showLogAction.setEnabled(hasLog);
    boolean hasDiagram = canShowDiagram(r);
    actions.packetTraceAction.setEnabled(hasDiagram);
    actions.clearHitCountAction.setEnabled(hasNameText(r));
    actions.renameAclAction.setEnabled(hasNamedAcl(r));
    if (RuleMenus.isFilterCapable(getModelType()))
    {
      refreshDiagram();
    }
  }

  protected boolean isRowEditable (Row r)
  {
    return false;
  }

  /**
   * Takes the ACL from whichever of the three row types r is. Any other row, a null ACL, or a null
   * or empty name gives false.
   */
  protected boolean hasNamedAcl (Row r)
  {
    AclEntryList aclList = null;
    if (r instanceof PolicyRow)
    {
      aclList = ((PolicyRow)r).data;
    }
    else if (r instanceof FilterPolicyNode)
    {
      aclList = ((FilterPolicyNode)r).policy.getAcl();
    }
    else if (r instanceof ObjectGroupRow2)
    {
      aclList = ((ObjectGroupRow2)r).source;
    }
    if (aclList == null || aclList.getName() == null ||
        aclList.getName().length() == 0)
    {
      return false;
    }
    return true;
  }

  protected boolean canAddChild(Row r)
  {
    return false;
  }

  protected boolean canExpandRow (Row r)
  {
    return false;
  }

  /**
   * Rows that can be expanded are group rows, so they are excluded here and in the similar checks
   * for delete, move, log and diagram.
   */
  protected boolean isLeafRow(Row r)
  {
    return r != null && !(r instanceof ExpandableRow);
  }

  protected boolean canDeleteRow(Row r)
  {
    return r != null && !(r instanceof ExpandableRow);
  }

  /**
   * In this base class it is always false, because getMovableItem returns null.
   */
  protected boolean canMoveInDirection(Row r, boolean up)
  {
    return getMovableItem(r, up) != null;
  }

  protected Object getMovableItem(Row r, boolean up)
  {
    return null;
  }

  protected boolean canMoveRow(Row r)
  {
    return r != null && !(r instanceof ExpandableRow);
  }

  /**
   * Reads the system clipboard on every call and checks its flavors against getDataClass().
   */
  protected boolean canPaste()
  {
    Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().
            getContents(null);
    return t != null &&
            ClipboardTransferHandler.supportsAnyFlavor(getDataClass(),
                    t.getTransferDataFlavors());
  }

  protected boolean acceptsRow(Row r)
  {
    return true;
  }

  protected boolean isRowSelectable(Row r)
  {
    return r != null && !(r instanceof ExpandableRow);
  }

  protected boolean canShowDiagram(Row r)
  {
    return r != null && !(r instanceof ExpandableRow);
  }

  /**
   * Checks the currently selected row, not the argument r, and is true only for a
   * NatRuleTableModel4 whose access list has a non-empty name.
   */
  protected boolean hasNameText(Row r)
  {
    Row r2 = getCurrentRow();
      if (r2 instanceof NatRuleTableModel4)
      {
        ExtendedAccessList acl = ((NatRuleTableModel4)r2).rule.getAccessList();
        if (acl != null)
        {
          String name = acl.getName();
          if (name != null && name.length() != 0)
          {
            return true;
          }
        }
      }
      return false;
    }

    @Override
    public String getCaption()
    {
      return "";
    }

    public abstract void onCellChanged(int modelRow, int modelCol);

    protected abstract void editRow(Row r);

    protected abstract void deleteRow(Row r);

    protected void beforeAddRow()
    {
    }

    protected void afterDelete()
    {
    }

    /**
     * A null result from the dialog means the user cancelled, and nothing changes. After renaming
     * a PolicyRow, the row is selected again.
     */
    public void renameRow()
    {
      Row r = getCurrentRow();
      if (r instanceof PolicyRow)
      {
        ExtendedAccessList acl = ((PolicyRow)r).data;
        String name = AclRenameDialog.showRenameDialog(null, acl.getName());
        if (name != null)
        {
          acl.setName4(name);
          table.setSelectedRow(r);
        }
      }
      else if (r instanceof FilterPolicyNode)
      {
        AccessGroup group = ((FilterPolicyNode)r).policy;
        ExtendedAccessList acl = group.getAcl();
        FirewallInterface iface = null;
        Firewall f = acl.getFirewall();
        AccessPolicy p = f.getFailover();
        // Finds the interface whose access-group lookup, with 1 or 2 as the last argument, returns
        // this exact group instance. Its name is passed to the dialog, or null is passed when no
        // interface matches.
        for (FirewallInterface candidate : f.getInterfaces())
        {
          String name = candidate.getNameIf();
          if (name != null)
          {
            AccessGroup gp1 =
                (AccessGroup)p.lookupRule(1, name, 1);
            AccessGroup gp2 =
                (AccessGroup)p.lookupRule(1, name, 2);
            if (gp1 == group)
            {
              iface = candidate;
              break;
            }
            else if (gp2 == group)
            {
              iface = candidate;
              break;
            }
          }
        }
        String name = AclRenameDialog.showRenameDialog(
            iface == null ? null : iface.getNameIf(), acl.getName());
        if (name != null)
        {
          acl.setName4(name);
        }
      }
      else if (r instanceof ObjectGroupRow2)
      {
        AccessList acl = ((ObjectGroupRow2)r).source;
        String name = AclRenameDialog.showRenameDialog(null, acl.getName());
        if (name != null)
        {
          acl.rename(name);
        }
      }
    }

    public void applyToCurrentRow(boolean x)
    {
      applyToRow(getCurrentRow(), x);
    }

    protected void applyToRow(Row r, boolean x)
    {
    }

    /**
     * PolicyRow and FilterPolicyNode open the rename dialog. Every other row, including
     * ObjectGroupRow2, goes to editRow.
     */
    public void editCurrentRow()
    {
      Row r = getCurrentRow();
      if (r instanceof PolicyRow || r instanceof  FilterPolicyNode)
      {
        renameRow();
      }
      else
      {
        editRow(r);
      }
    }

    /**
     * Keeps the selection near the deleted row's position. For example, with 5 rows and index 4
     * selected, 4 rows remain after the delete, so index 3 is selected. If the table becomes
     * empty, sr is -1 and nothing is selected.
     */
    public void deleteCurrentRow()
    {
      int sr = table.getSelectedRow();
      deleteRow(getCurrentRow());
      if (filterText == null)
      {
        if (sr >= table.getRowCount())
        {
          sr = table.getRowCount()-1;
        }
        if (sr >= 0)
        {
          table.changeSelection(sr, 0, false, false);
        }
      }
    }

    /**
     * Moves the model item, then sets multiplier to the number of sibling rows the move spans and
     * selects the sibling at rowIndex + multiplier * direction. It needs a non-null row whose
     * parent is a DefaultExpandableRow. If no branch matches, multiplier stays 0 and the row at
     * the same index is selected again.
     */
    public int moveCurrentRow(boolean up)
    {
      Row r = getCurrentRow();
      Object lastMovedItem = getMovableItem(r, up);
      DefaultExpandableRow parent = (DefaultExpandableRow)r.getParent();
      int rowIndex = parent.getChildIndex(r);
      int multiplier = 0;
      int direction = up ? -1 : 1;
      if (lastMovedItem instanceof ExtendedAccessRule)
      {
        ExtendedAccessRule rule = (ExtendedAccessRule)lastMovedItem;
        rule.getAccessList().shiftEntry(rule.getIndex4(), up);
        multiplier = 1;
        if (r instanceof RuleEntryRow)
        {
          // For example, a rule whose entry has 3 NAT entries, moved down, gives a multiplier of
          // 3, so the row three below is selected. A negative count leaves the multiplier at 1.
          int m2 = ((RuleEntryRow)r).entry.getNatRules().getEntryCount();
          if (m2 >= 0)
          {
            multiplier *= m2;
          }
        }
      }
      else if (lastMovedItem instanceof OwnedEntry)
      {
        OwnedEntry oe = (OwnedEntry)lastMovedItem;
        SortedRuleList sortedRules = (SortedRuleList)oe.getOwner();
        int entryIndex = sortedRules.indexOfEntry(oe);
        // The neighbour is read before moveEntry runs, so its object count is the number of rows
        // the moved entry jumps over. A failed move gives 0.
        OwnedEntry oe2 = (OwnedEntry)sortedRules.getEntry(entryIndex+direction);
        multiplier =
            sortedRules.moveEntry(entryIndex, up) ? oe2.getObjectCount() : 0;
      }
      else if (lastMovedItem instanceof MacAclEntry)
      {
        MacAclEntry mar = (MacAclEntry)lastMovedItem;
        AccessRuleList gp = mar.getOwnerList();
        gp.moveItem(gp.indexOfItem(mar), up);
        multiplier = 1;
      }
      else if (lastMovedItem instanceof ServicePolicyRule)
      {
        ServicePolicyRule rule = (ServicePolicyRule)lastMovedItem;
        Firewall f = rule.getFirewall();
        // moveClass itself returns the distance in rows. The rule is then marked as modified and
        // the firewall is notified.
        multiplier = rule.getPolicyOwner().moveClass(rule, up);
        rule.setModified();
        f.fireModified(rule);
      }
      Row root = (Row)parent.getChildAt(rowIndex+multiplier*direction);
      table.setSelectedRow(root);
      return multiplier;
    }

    /**
     * "Filter" applies the find panel's current selection, and "Clear" passes null to the filter
     * hook. Other commands are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent x)
    {
      if (x.getActionCommand().equals("Filter") ||
          x.getActionCommand().equals("Clear"))
      {
        CompositeFilter filter =
            x.getActionCommand().equals("Filter")
            ? findPanel.getSelection()
            : null;
        applyFilter(filter);
      }
    }

    protected void applyFilter(CompositeFilter x)
    {
    }

    @Override
    public Object createTransferData()
    {
      return null;
    }

    /**
     * Called after a cut has been exported, so it deletes the row that is currently selected.
     */
    @Override
    public void removeExportedRows()
    {
      deleteCurrentRow();
    }

    @Override
    public void onExported()
    {
      updateButtonStates();
    }

    @Override
    public Class<?> getDataClass()
    {
      return null;
    }

    @Override
    public Class<?>[] getSupportedClasses()
    {
      return new Class[]{ getDataClass() };
    }

    public boolean acceptsClass(Class<?> x)
    {
      return true;
    }

    /**
     * Decides on the class alone and ignores the transferable's contents.
     */
    @Override
    public boolean canDropData(Class<?> x, Transferable xx)
    {
      return acceptsClass(x);
    }

    @Override
    public void importValue(Object x)
    {
    }

    @Override
    public JTable getTable()
    {
      return table;
    }

    /**
     * Assumes the table's transfer handler is a ClipboardTransferHandler. The cast throws a
     * ClassCastException if it is not.
     */
    public void setTransferFlavor(DataFlavor fl)
    {
      ((ClipboardTransferHandler)table.getTransferHandler()).
              exportToFile(fl, "Interface");
    }

    public void onTableChanged()
    {
    }

    public void onChangeCompleted()
    {
    }

    @Override
    public boolean isActive()
    {
      return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
      return true;
    }

    /**
     * Returns OK when the tree model is not a Validator. A table column index is converted from
     * view order to model order before the model validates it. An error dialog (type 0,
     * JOptionPane.ERROR_MESSAGE) appears only when there is a message and focus is inside this
     * table, but the failing result is returned either way.
     */
    @Override
    public ValidationResult validating(ValidationObject x)
    {
      TreeTableModel ttm = table.getTreeModel();
      if (!(ttm instanceof Validator))
      {
        return ValidationResult.OK;
      }
      if (x instanceof TableValidationObject)
      {
        ((TableValidationObject)x).setColumn(
            table.convertColumnIndexToModel(
                ((TableValidationObject)x).getColumn()));
      }
      ValidationResult vr = ((Validator)ttm).validating(x);
      if (!vr.isValid())
      {
        if (vr.getMessage() != null &&
            SwingUtilities.getAncestorOfClass(
            JTable.class,
            KeyboardFocusManager.getCurrentKeyboardFocusManager().
            getPermanentFocusOwner())
            == table)
        {
          JOptionPane.showMessageDialog(this, vr.getMessage(), "Error", 0);
        }
        return vr;
      }
      return ValidationResult.OK;
    }

    @Override
    public boolean editingStarting(ChangeEvent e)
    {
      return true;
    }

    @Override
    public void editingStarted(ChangeEvent e)
    {
    }

    @Override
    public boolean editingStopping(ChangeEvent e)
    {
      return true;
    }

    @Override
    public void editingCanceled(ChangeEvent e)
    {
    }

    /**
     * Expects JIDE's CellChangeEvent. Its row and column go to the hook before the actions are
     * recomputed, so changes made by the hook are reflected in the action states.
     */
    @Override
    public void editingStopped(ChangeEvent e)
    {
      CellChangeEvent ce = (CellChangeEvent)e;
      onCellEditStopped(ce.getRow(), ce.getColumn());
      updateButtonStates();
    }

    protected void onCellEditStopped(int rowNum, int colNum)
    {
    }

}
