/*
 * Shows the failover groups of the primary configuration in a table and lets the user add, edit
 * and delete them, with the buttons kept in step with the selection. loadGroups fills the table
 * from the primary FailoverData and records the group count. The Add, Edit and Delete actions
 * change both primaryGroups and the matching table row. commit then turns that data into changes,
 * pairing each primary group with the secondary group in the same position. primaryGroups is read
 * by commit, refreshRows and the button logic, so loadGroups has to run before any of them.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.FailoverConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FailoverPanel2;
import com.cisco.pdm.ui.PanelBase;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.pdm.ui.panels.ChangeValidator;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * All user input arrives in actionPerformed (buttons and the table's Return action) and
 * valueChanged (table selection).
 */
public class FailoverGroupPanel extends PanelBase
	implements ActionListener, ListSelectionListener
{
  public FailoverGroupPanel(ManagerApplet context)
  {
    super(context);
    // Any exception from init is printed and swallowed, so construction still completes.
    try
    {
      init();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private WrappedLabel	 descriptionLabel = new WrappedLabel();
  private JButton         addButton = new JButton("Add");
  private JButton         editButton = new JButton("Edit");
  private JButton         deleteButton = new JButton("Delete");
  private JPanel          topPanel = new JPanel();
  private JPanel	  buttonPanel = new JPanel();

  static int noColumn = 0;
  /**
   * Model column indices used by getValueAt. They follow the order of columnNames and
   * columnWidths, so all three must change together.
   */
  private static int groupColumn = 0;
  private static int roleColumn = 1;
  private static int preemptEnabledColumn = 2;
  private static int preemptDelayColumn = 3;
  private static int interfacePolicyColumn = 4;
  private static int interfacePollColumn = 5;
  private static int interfaceHoldColumn = 6;
  /**
   * Stays 7 when the interface hold time column is hidden: the model keeps that column.
   */
  private static int replicateHttpColumn = 7;

  /**
   * Row index kept in step with the table selection after loads, removals and dialog saves; -1
   * means no row.
   */
  private int selectedIndex = -1;

  private FontMetrics fontMetrics;
  /**
   * Pixel height of one text line in the table font. It is set only in layoutComponents and is
   * read by setRowHeight.
   */
  private int lineHeight = 0;

  private static final String[] columnNames = {"Group\nNumber",
                                               "Preferred\nRole",
                                               "Preempt\nEnabled",
                                               "Preempt\nDelay",
                                               "Interface\nPolicy",
                                               "Interface\nPoll Time",
                                               "Interface\nHold Time",
                                               "Replicate\nHTTP"};

  //Non-HTML column widths
  private static final int[] columnWidths = {55, 70, 60, 60, 60, 60, 70, 65};

  /**
   * Groups shown in the table and changed by the actions; secondaryGroups is read only in commit.
   */
  private FailoverData primaryGroups;
  private FailoverData secondaryGroups;
  /**
   * Group count at the last loadGroups. commit compares it with the current count to detect added
   * or deleted groups.
   */
  private int groupCount = 0;
  private FailoverPanel2 changeHandler = null;
  /**
   * Set by setCredentials and passed on to refreshEntry, addChanges and the group dialog.
   */
  private String userName;
  private String password;

  public ListTable groupTable = new ListTable();
  public JScrollPane tableScroll = new JScrollPane(groupTable);

  /**
   * Constructor
   */
  public FailoverGroupPanel(JButton button, FailoverPanel2 handler, ManagerApplet context) {
    super(context);
    // The button goes to the base panel's attachButton. The handler is kept for group-count
    // changes in commit.
    attachButton(button);
    changeHandler = handler;
    layoutComponents();
  }

  private void layoutComponents() {
    setLayout(new BorderLayout(10,10));
    // The panel is hidden while the top, table and button areas are added, and shown again once
    // they are placed.
    setVisible(false);

    //Description string
    descriptionLabel.setBounds(5, 15, 600, 90);
    descriptionLabel.setText("Create, edit or delete failover groups of security contexts for Primary/Primary failover.  At most 2 failover groups may be created.  Failover groups must be deleted in the reverse order of their creation.  All security contexts without an explicit association to a failover group belong to failover group 1 if failover group 1 exists.");

    // Null layout, so the wrapped label sits at its fixed bounds. The panel's preferred size sets
    // the height of the north area.
    topPanel.setLayout(null);
    topPanel.add(descriptionLabel);
    add(topPanel, BorderLayout.NORTH);
    topPanel.setBounds(0, 6, 500, 105);
    topPanel.setPreferredSize(new Dimension(500, 105));

    //The table setup
    add(tableScroll, BorderLayout.CENTER);

    tableScroll.setBounds(0, 125, 400, 250);

    //Create add, edit and delete buttons
    buttonPanel.setLayout(null);

    // Buttons are stacked 36 pixels apart (y = 0, 36, 72), each 24 high, in a null-layout panel
    // whose preferred width of 70 fixes the east column.
    addButton.setText("Add");
    buttonPanel.add(addButton);
    addButton.setBounds(0, 0, 70, 24);
    // Not default-capable, so none of the buttons takes Return as the window's default button.
    // Return in the table is routed through the table's enter command instead.
    addButton.setDefaultCapable(false);

    editButton.setText("Edit");
    buttonPanel.add(editButton);
    editButton.setBounds(0, 36, 70, 24);
    editButton.setDefaultCapable(false);

    deleteButton.setText("Delete");
    buttonPanel.add(deleteButton);
    deleteButton.setBounds(0, 72, 70, 24);
    deleteButton.setDefaultCapable(false);

    add(buttonPanel, BorderLayout.EAST);
    buttonPanel.setBounds(475, 75, 70, 250);
    buttonPanel.setPreferredSize(new Dimension(70, 250));

    setVisible(true);

    // With sorting off, table row indices equal positions in primaryGroups, which updateRow and
    // removeSelectedGroup rely on.
    groupTable.setSortingEnabled(false);

    configureTable();

    addButton.addActionListener(this);
    editButton.addActionListener(this);
    deleteButton.addActionListener(this);

    // Falls back to UiFonts.defaultFont when the table has no font, then stores one line's height.
    Font font = groupTable.getFont();
    if (font == null)
      font = UiFonts.defaultFont;

    lineHeight = groupTable.getFontMetrics(font).getHeight();
  }

  /**
   * Table Configuration
   */
  private void configureTable() {
    groupTable.setActionListener(this);
    groupTable.setModel(tableModel);
    groupTable.setShowGrid(true);

    tableModel.setColumnNames(columnNames);
    groupTable.setColumnWidths(columnWidths);

    // Selection changes reach valueChanged, which refreshes the button states.
    groupTable.getSelectionModel().addListSelectionListener(this);

    // Return in the table is reported with the Edit button's action command, which actionPerformed
    // handles as an edit.
    groupTable.setEnterActionCommand(editButton.getActionCommand());

    // On FWSM the hold time column is hidden from the view only; the model keeps it, so the
    // Replicate HTTP index stays.
    if (AsdmDeviceUtils.getProductName() == "FWSM") {
      groupTable.hideColumn(interfaceHoldColumn);
    }
  }

  /**
   * Introducing TableModel for Displaying Table Data ...
   */
  EntryTableModel tableModel = new EntryTableModel() {

    // Maps a model column to display text for the group in that row. Any column outside 0 to 7
    // yields an empty string.
    @Override
    public Object getValueAt(int row, int column)
    {
      // entries is the model's row list, indexed directly by the row.
      FailoverGroup group = entries.get(row);

      //column for group number
      if (column == groupColumn) {
          return group.getGroupNumber();
      }
      //column for preferred role
      if (column == roleColumn) {
        return group.getPreferredRole();
      }
      //column for preempt enabled
      if (column == preemptEnabledColumn) {
        return group.isPreemptEnabled() ? "Yes" : "No";
      }
      //column for preempt delay
      if (column == preemptDelayColumn) {
        return group.getPreemptDelay() + "   "; //pad value
      }
      // column for interafce policy
      if (column == interfacePolicyColumn) {
        // Percent policies end in "%", others in three spaces. For example, 50 percent shows "50%"
        // and a plain 1 shows "1   ".
        return group.getInterfacePolicy() + (group.isInterfacePolicyPercent() ? "%" : "   "); //pad for non-percent
      }
      //column for interface poll time
      if (column == interfacePollColumn) {
        // The poll time is followed by its units, formatted by FailoverConfig.formatUnits, in
        // parentheses.
        return group.getInterfacePollTime() + " (" + FailoverConfig.formatUnits(group.getPollTimeUnits()) + ") ";
      }
      //column for interface hold time
      if (column == interfaceHoldColumn) {
        return group.getInterfaceHoldTime() + "   ";
      }
      //column for replicate HTTP
      if (column == replicateHttpColumn) {
        return group.isReplicateHttp() ? "Yes" : "No";
      }

      return "";

    }

  };

  @Override
  public void setCredentials(String userName, String password)
  {
	this.userName = userName;
	this.password = password;
  }

  @Override
  public boolean commit(ChangeValidator changeValidator) {

    // The count is taken fresh from primaryGroups. If it differs from the load-time count, the
    // handler gets both the old and the new count.
    int groupCount2 = primaryGroups.getFailoverGroupCount();

    if (groupCount2 != this.groupCount) {
      changeHandler.groupCountChanged(changeValidator, groupCount, groupCount2);
    }

    Enumeration primaryEnum, secondaryEnum;
    FailoverGroup prim, sec;

    //hopefully these will be in the same order!!!
    for (primaryEnum = primaryGroups.getFailoverGroups(),
         secondaryEnum = secondaryGroups.getFailoverGroups();
         primaryEnum.hasMoreElements();
    ) {
      prim = (FailoverGroup)primaryEnum.nextElement();
      //If more groups on primary than secondary, use primary for both
      sec = secondaryEnum.hasMoreElements() ? (FailoverGroup)secondaryEnum.nextElement() : prim;
      // Each pair goes to addChanges under a label such as "failover group 2", together with the
      // stored credentials; commit always reports success.
      addChanges(changeValidator, "failover group " + prim.getGroupNumber(), prim, sec, userName, password);
    }

    return true;

  }

  /**
   * Runs refreshEntry on every group in primaryGroups with the stored credentials; the table rows
   * are not touched.
   */
  public void refreshRows() {
    for (Enumeration e = primaryGroups.getFailoverGroups(); e.hasMoreElements(); ) {
      refreshEntry((FailoverGroup)e.nextElement(), userName, password);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    // Clears any old status message before handling the new action.
    StatusPanel.setMessage("");
    Object source = event.getSource();
    //click Add button
    if (source == addButton) {
      showGroupDialog(null);
    }
    //click Edit button or press Return in the table
    else if (source == editButton || event.getActionCommand().equals(groupTable.getEnterActionCommand())) {
      editSelected(event);
    }
    //click Delete button
    else if (source == deleteButton) {
      deleteSelected(event);
    }
  }

  /**
   * Sets the given row to one text line plus 5 pixels. For example, a lineHeight of 16 gives a row
   * height of 21.
   */
  public void setRowHeight(int row)
  {
    if (fontMetrics == null) {
        Font font = groupTable.getFont();
        if(font == null)
            font = UiFonts.defaultFont;
        fontMetrics = groupTable.getFontMetrics(font);
    }

    int nlines = 1;

    groupTable.setRowHeight(row, nlines*lineHeight+5);
  }

  private void removeSelectedGroup()
  {
     //only remove the last element in the primary (the one visible) data
     selectedIndex = groupTable.getSelectedRow();
     FailoverGroup group = getSelectedGroup();
     if (group == null)
	  return;
     primaryGroups.removeGroup(group);
     groupTable.getEntryModel().removeEntry(selectedIndex);
     if (groupTable.getRowCount() < selectedIndex + 1)
	  selectedIndex--;
     if (selectedIndex >= 0)
	  groupTable.selectRow(selectedIndex);
     // Refreshed because both the last row and the group count have changed.
     updateButtons();
   }

  public void setGroupAt(FailoverGroup group, int index) {
    // Replaces the row's entry and recomputes that row's height.
    groupTable.getEntryModel().setEntry(index, group);
    setRowHeight(index);
  }

  public void insertGroupAt(FailoverGroup group, int index) {
     groupTable.getEntryModel().insertEntry(index, group);
     setRowHeight(index);
  }

  public void loadGroups(FailoverData primary, FailoverData secondary) {

    primaryGroups = primary;
    secondaryGroups = secondary;
    // The count at load time is the baseline that commit compares against.
    groupCount = primary.getFailoverGroupCount();

    // Rows are rebuilt from scratch in the enumeration order of primary.
    groupTable.getEntryModel().removeAllEntries();

    Enumeration enumx = primary.getFailoverGroups();
    int n;
    for(n = 0; enumx.hasMoreElements(); ++n) {
      insertGroupAt((FailoverGroup)enumx.nextElement(), n);
    }

    // Keeps the current selection if there is one, otherwise row 0, clamped to the last row. With
    // two groups and no selection this gives row 0; with zero groups it gives -1, and no row is
    // selected.
    selectedIndex = groupTable.getSelectedRow();
    if(selectedIndex < 0)
	  selectedIndex = 0;
    if (selectedIndex >= groupCount)
      selectedIndex = groupCount - 1;
    if (selectedIndex >= 0)
      groupTable.selectRow(selectedIndex);

    updateButtons();

    // Focus goes to Add after each load.
    addButton.requestFocus();

  }

  /**
   * Runs after a dialog save. A null group means Add: a row is appended at the current row count
   * and filled with primaryGroups' group at that index. Otherwise the selected row is rewritten
   * from primaryGroups. In both cases the row is selected and selectedIndex follows it.
   */
  private void updateRow(FailoverGroup group) {
    if (group == null) {
      int rowIndex = groupTable.getRowCount();
      insertGroupAt(primaryGroups.getGroup(rowIndex), rowIndex);
      groupTable.selectRow(rowIndex);
      selectedIndex = rowIndex;
    }
    else {
      int rowIndex = groupTable.getSelectedRow();
      setGroupAt(primaryGroups.getGroup(rowIndex), rowIndex);
      groupTable.selectRow(rowIndex);
      selectedIndex = rowIndex;
    }
  }


  //click the Edit button
  private void editSelected(ActionEvent ae)
  {
	  FailoverGroup grp = getSelectedGroup();
	  if(null == grp)
	    return;
	  showGroupDialog(grp);
  }

  //click Delete button
  private void deleteSelected(ActionEvent ae)
  {
    // Confirms the deletion, naming any contexts tied to this group, then detaches those contexts
    // and removes the group.
    FailoverGroup grp = getSelectedGroup();
    if(null == grp)
      return;

    String groupName = grp.getGroupNumber();

    // Contexts are looked up by name in the partition info of the current config.
    SystemConfig acll = getConfig().getPartitionInfo();

    Enumeration enumx = ((SortedCollection)acll.getContexts()).getKeys();
    Vector contextList = new Vector(0, 1);

    // Collects every context whose failover group equals the number of the group being deleted.
    while (enumx.hasMoreElements()) {
      String ctxName = (String)enumx.nextElement();
      if ( groupName.equals(acll.getContext(ctxName).getFailoverGroup()) )
        contextList.add(ctxName);
    }

    int nContexts = contextList.size();
    StringBuffer context_message = new StringBuffer();
    // For three contexts a, b and c this builds "The contexts a, b, and c will no longer be
    // associated with failover group 2."; two give "The contexts a and b ..."; one gives "Context
    // a ...".
    if (nContexts > 0) { //careful - this is used below
      int n = 0;
      if (nContexts > 1) {
        context_message.append("The contexts");
        for ( ; n < nContexts - 1; n++) {
          context_message.append(' ');
          context_message.append(contextList.elementAt(n));
          if (nContexts > 2)
            context_message.append(',');
        }
        context_message.append(" and ");
      }
      else {
        context_message.append("Context ");
      }
      context_message.append(contextList.elementAt(n));
      context_message.append(" will no longer be associated with failover group ");
      context_message.append(groupName);
      context_message.append(".\n");
    }

    // Deleting group 1 adds a note that the Primary/Secondary failover settings then take effect.
    if ("1".equals(groupName)) {
      context_message.append(" \nIf failover group 1 is deleted, then the Primary/Secondary failover settings will take effect.\n");
    }

    int result = DialogHelper.showOptionDialog(this, "Delete Failover Group",
      context_message.append(" \nDelete failover group ").append(groupName).append('?').toString(),
      1, "Yes", "No", null, null, null);

    // A result of 0 leaves everything unchanged; any other result goes on with the deletion.
    if(0 == result)
       return;

    // Contexts are detached before the group is removed, by setting their failover group to an
    // empty string.
    for (int n = 0; n < nContexts; ++n)
      acll.getContext((String)contextList.elementAt(n)).setFailoverGroup("");

    removeSelectedGroup();
    setChanged(true);
  }

  /**
   * @return the group in the selected row, or null if no row is selected.
   */
  private FailoverGroup getSelectedGroup()
  {
          int srow = groupTable.getSelectedRow();
          if(-1 == srow)
                  return null;
          return (FailoverGroup)groupTable.getEntryModel().getEntry(srow);
  }

  private void updateButtons() {
    // Edit needs a selected row, and Delete is enabled only on the last row, so groups come off in
    // reverse order. Add stays enabled while fewer than 2 groups exist. For example, with 2 groups
    // and row 0 selected, Edit is on, Delete is off and Add is off.
    int groupCount = primaryGroups.getFailoverGroupCount();

    if (getSelectedGroup() == null) {
      deleteButton.setEnabled(false);
      editButton.setEnabled(false);
    } else {
      editButton.setEnabled(true);
      if ((groupCount - 1) == groupTable.getSelectedRow()) {
        deleteButton.setEnabled(true);
      } else {
        deleteButton.setEnabled(false);
      }
    }
    if (groupCount < 2) {
      addButton.setEnabled(true);
    } else {
      addButton.setEnabled(false);
    }
  }

  private void showGroupDialog(FailoverGroup group) {
    // A null group opens the dialog as Add. Only a dialog result of 1 saves: the panel is flagged
    // changed with saveGroup's result, and updateRow then shows the saved data.
    FailoverGroupDialog dialog = new FailoverGroupDialog(getParentWindow(), getConfig());
    String title;
    if (group != null) {
      title = "Edit Failover Group";
    } else {
      title = "Add Failover Group";
    }
    dialog.setGroup(group, userName, password);

    if(DialogHelper.showPanelDialog(title, dialog, dialog) == 1) {
      setChanged(dialog.saveGroup());
      updateRow(group);
    }

  }

  public void valueChanged(ListSelectionEvent e) {
    // Ignores intermediate selection events, so the buttons update once per settled selection.
    if (e.getValueIsAdjusting()) {
      return;
    }
    updateButtons();
  }

	private void init() throws Exception {

	}
}
