/*
 * Lets the user build a list of directory users and user groups for an identity domain, and gives
 * that list to the caller either as separate identities or as one inline group. Two
 * IdentityListPanel subclasses fill their tables from one of two sources. When the domain combo is
 * on LOCAL, they read the device's local user registry and group store. For any other domain, they
 * send a show user-identity command and parse the dn, account-name and error lines of the reply.
 * Entries move into the shared selection model through the Add and Remove buttons or the
 * typed-name field, and each change to that model refreshes the source lists' filters so that
 * selected entries drop out of view. setDevice must run before local mode, Manage, queries or
 * typed-name parsing, because all of them read the device or the registries it supplies.
 */
package com.cisco.pdm.nat;

import com.cisco.core.model.Validator2;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.dnd.EnhancedTable;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.IdentityDomainsPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.useraccount.UserAccountEditor;
import com.cisco.pdm.useraccount.UserAccountPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.db.ProfileComboModel;
import com.cisco.pdm.address.editor.NetworkObjectTextField;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.icon.ImageResources;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel component for viewing and selecting directory groups and users.
 */
public final class DomainIdentityPanel extends JPanel {

  /**
   * Matches a dn line and captures only the first CN value, up to the first comma, so "dn:
   * CN=Sales Team,OU=Groups" yields "Sales Team".
   */
  private final static Pattern dnPattern =
      Pattern.compile("^dn:\\s*CN=([^,]+).*", Pattern.CASE_INSENSITIVE);
  /**
   * Matches any line that contains ERROR: anywhere and captures the rest after any blanks, so
   * "query ERROR:  timeout" yields "timeout".
   */
  private final static Pattern errorPattern =
      Pattern.compile("(?:.*ERROR:\\s*(.*))", Pattern.CASE_INSENSITIVE);
  /**
   * Captures the account name after the sAMAccountName: label; each such line closes one parsed
   * entry.
   */
  private final static Pattern samAccountPattern =
      Pattern.compile("^sAMAccountName:\\s*(.+)", Pattern.CASE_INSENSITIVE);

  private final ManagerApplet context;
  /**
   * The shared final selection: both list panels add into it and filter their own rows against it.
   */
  private final EntryTableModel<AbstractNetworkObject> selectedModel;
  private final EnhancedTable selectedTable;
  private final UserListPanel userPanel;
  private final GroupListPanel groupPanel;
  private final JComboBox domainCombo;
  private final ProfileComboModel domainModel;
  private final JTextField userField;
  private final JButton manageButton;
  private final JButton addButton;
  private final Action removeAction;
  /**
   * Passed unchanged to NetworkObjectTextField.parseEntries when typed names are parsed.
   */
  private final EnumSet<NetworkObjectTextField.ParseOption> lookupFlags;
  /**
   * Null until setDevice is called.
   */
  private Firewall device;
  /**
   * Held so that the source lists can hide it through their filter; it never appears in the
   * selection table.
   */
  private AbstractNetworkObject selectedIdentity;

  /**
   * Constructor for DomainIdentityPanel.
   *
   * @param context ManagerApplet
   */
  public DomainIdentityPanel(ManagerApplet context) {
    this(context, EnumSet.noneOf(NetworkObjectTextField.ParseOption.class));
  }

  /**
   * Constructor for DomainIdentityPanel.
   *
   * @param context ManagerApplet
   * @param options Option flags
   */
  public DomainIdentityPanel(ManagerApplet context, EnumSet<NetworkObjectTextField.ParseOption> options) {
    this.context = context;
    lookupFlags = options;

    removeAction = new RemoveAction();
    // Stays disabled until a row of the selection table is selected; the selection listener below
    // toggles it.
    removeAction.setEnabled(false);

    domainModel = new ProfileComboModel();
    domainCombo = new JComboBox(domainModel);
    manageButton = new JButton(new AbstractAction("Manage...") {

      public void actionPerformed(ActionEvent e) {
        manageDomains();
      }
    });

    userPanel = new UserListPanel();
    groupPanel = new GroupListPanel();
    userField = new JTextField();
    addButton = new JButton(new AbstractAction("Add >>") {

      public void actionPerformed(ActionEvent e) {
        addUserFromField();
      }
    });
    // The document listener below enables it as soon as the field holds any text.
    addButton.setEnabled(false);

    selectedModel = new SelectionTableModel();
    selectedTable = new EnhancedTable(selectedModel);
    // A right-click on the selection offers Remove as its popup action.
    selectedTable.setPopupAction(removeAction);
    selectedTable.setVisibleRows(6);
    selectedTable
        .setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    final JScrollPane selectedScroll = new JScrollPane(selectedTable);
    // The first column's minimum width is the header text width plus the vertical scroll bar
    // width, so the header stays readable when the scroll bar appears.
    final TableColumn column = selectedTable.getColumnModel().getColumn(0);
    TableCellRenderer renderer = selectedTable.getTableHeader().getDefaultRenderer();
    Component headRend = renderer
        .getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
    column.setMinWidth(headRend.getPreferredSize().width +
        selectedScroll.getVerticalScrollBar().getPreferredSize().width);

    // Layout Domain Identity Components
    ExtendedFormBuilder identityFormBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref");
    identityFormBuilder.setBorder(BorderFactory.createTitledBorder(""));
    identityFormBuilder.appendLabelledLinePair("Domain:", domainCombo, manageButton);
    identityFormBuilder.appendSeparator("User Groups");
    identityFormBuilder.append(groupPanel, 5);
    identityFormBuilder.setCurrentRowSpec(RowSpecs.growPrefRow);
    identityFormBuilder.appendSeparator("Users");
    identityFormBuilder.append(userPanel, 5);
    identityFormBuilder.setCurrentRowSpec(RowSpecs.growPrefRow);

    // Add User Text Input Row
    ExtendedFormBuilder userInputBuilder = new ExtendedFormBuilder("pref:grow");
    userInputBuilder.append(identityFormBuilder.getPanel());
    userInputBuilder.setCurrentRowSpec(RowSpecs.growPrefRow);
    userInputBuilder.nextLine();
    userInputBuilder.appendParagraphGap();
    userInputBuilder.appendLine(new WrappingLabel("Type in comma separated user names (e.g. user, cisco\\user1)"));
    userInputBuilder.append(userField);

    // Middle Button Stack
    ButtonStackBuilder buttonStackBuilder = new ButtonStackBuilder();
    buttonStackBuilder.addGlue();
    // The group panel's Add and Remove buttons sit above the user panel's, with glue between the
    // groups and the typed-name Add button at the bottom.
    JButton[] groupButtons =
        new JButton[] { groupPanel.getAddButton(), groupPanel.getRemoveButton() };
    buttonStackBuilder.addButtons(groupButtons);
    buttonStackBuilder.addGlue();
    JButton[] userButtons =
        new JButton[] { userPanel.getAddButton(), userPanel.getRemoveButton() };
    buttonStackBuilder.addButtons(userButtons);
    buttonStackBuilder.addGlue();
    buttonStackBuilder.addGridded(addButton);

    // Selected Table Row
    ExtendedFormBuilder tablesBuilder = new ExtendedFormBuilder("pref:grow");
    tablesBuilder.append(selectedScroll);
    tablesBuilder.setCurrentRowSpec(RowSpecs.growPrefRow);

    // Whole Panel Layout
    ExtendedFormBuilder builder = new ExtendedFormBuilder(
        "pref:grow, urgap, pref, urgap, pref:grow", this);
    builder.append(userInputBuilder.getPanel());
    builder.append(buttonStackBuilder.getPanel());
    builder.append(tablesBuilder.getPanel());
    builder.setCurrentRowSpec(RowSpecs.growPrefRow);


    /****** Event Handler Wiring: ******/

    // Is there input?  Set button state
    userField.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // Pressing Enter in the field adds the typed names, just as the Add button does.
        addUserFromField();
      }
    });
    userField.getDocument().addDocumentListener(
        new DocumentUpdateListener() {

          @Override
          public void documentChanged(DocumentEvent event) {
            // An empty document disables Add; text of only blanks still enables it, and
            // addUserFromField then ignores it after trimming.
            addButton.setEnabled(event.getDocument().getLength() > 0);
          }
        });

    // Selected table model and selection listeners:
    selectedModel.addTableModelListener(new TableModelListener() {

      public void tableChanged(TableModelEvent e) {
        // Both source lists refilter on every selection change, so added entries vanish from them
        // and removed entries reappear.
        userPanel.refreshView();
        groupPanel.refreshView();
      }
    });
    selectedTable.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {

          public void valueChanged(ListSelectionEvent e) {
            boolean selected = !((ListSelectionModel)e.getSource()).isSelectionEmpty();
            // Remove is available only while at least one selection row is selected.
            removeAction.setEnabled(selected);
          }
        });
  }

  /**
   * Detaches the listeners of the domain model and the group list.
   */
  public void reload() {
    // Only detaches listeners and reloads nothing; the group panel reads its registry here, so
    // setDevice must have run first.
    domainModel.detachListener();
    groupPanel.unregisterListener();
  }

  /**
   * Method setDevice.
   *
   * @param device Firewall
   */
  public void setDevice(Firewall device) {
    // The user panel keeps the device's user registry, the group panel keeps its primary blocks,
    // and the domain combo model is given the device.
    this.device = device;
    userPanel.loadDevice(device);
    groupPanel.loadDevice(device);
    domainModel.setProfile(device);
  }

  /**
   * Method getDomain.
   *
   * @return String
   */
  public String getDomain() {
    // The cast requires the combo to hold String items.
    return (String)domainCombo.getSelectedItem();
  }

  /**
   * Method getSelectedIdentity.
   *
   * @return AbstractNetworkObject
   */
  public AbstractNetworkObject getSelectedIdentity() {
    return selectedIdentity;
  }

  /**
   * Method setSelectedIdentity.
   *
   * @param value AbstractNetworkObject
   */
  public void setSelectedIdentity(AbstractNetworkObject value) {
    selectedIdentity = value;
  }

  /**
   * Method getResolvedIdentity.
   *
   * @return AbstractNetworkObject
   */
  public AbstractNetworkObject getResolvedIdentity() {
    // Wraps the current selection entries into one object through UserGroup.createInlineGroup for
    // this device.
    return UserGroup.createInlineGroup(selectedModel.getEntries(), device);
  }

  /**
   * Method getIdentities.
   *
   * @return Collection<AbstractNetworkObject>
   */
  public Collection<AbstractNetworkObject> getIdentities() {
    // Returns the selection model's own backing list, not a copy.
    return selectedModel.getEntries();
  }

  /**
   * Method addIdentity.
   *
   * @param value AbstractNetworkObject
   */
  public void addIdentity(AbstractNetworkObject value) {
    // A null value reaches addIdentities and does nothing; a security-name object is expanded so
    // that each of its members is added separately; any other object is added as itself.
    addIdentities(value == null ? null
                  : value.isSecurityName() ? Arrays.asList(value.getMembers())
                                           : Arrays.asList(value));
  }

  /**
   * Method addIdentities.
   *
   * @param values Collection<AbstractNetworkObject>
   */
  public void addIdentities(Collection<AbstractNetworkObject> values) {
    if (values != null) {
      for (AbstractNetworkObject identity : values) {
        // addEntry skips entries already present and fires one insert event for each new row.
        selectedModel.addEntry(identity);
      }
      // If rows exist but none is selected, the table scrolls back to the first row.
      if (selectedTable.getRowCount() > 0 && selectedTable.getSelectedRow() == -1) {
        selectedTable.scrollToRow(0);
      }
    }
  }

  private void addUserFromField() {
    String value = userField.getText().trim();
    if (!value.isEmpty()) {
      try {
        // The parsed names go through SelectionTableModel.addAll, so the ANY/NONE replacement rule
        // applies to typed input too.
        selectedModel.addAll(NetworkObjectTextField.parseEntries(value, device, lookupFlags));
      }
      catch (IllegalArgumentException illegalChar) {
        // The exception message completes the sentence, focus returns to the field, and the return
        // keeps the text so it can be corrected.
        MessageDialogs.showErrorAndFocus(this, userField, "User name contains an "
           + illegalChar.getMessage());
        return;
      }
    }
    // Reached for blank input or after a successful add; clearing the field also disables Add
    // through the document listener.
    userField.setText(null);
  }

  private void manageDomains() {
    IdentityDomainsPanel panel = new IdentityDomainsPanel(context);
    // Needs device to have been set, since the domain map comes from its object store.
    panel.loadDomains(device.getObjectStore().getDomainMap());
    int result = ConfirmDialog.showOkCancel(this, "Configure Identity Domains", panel, panel);
    // The combo changes only after OK and only when a domain was chosen. Selecting that domain
    // fires the list panels' item listeners, which switch them between local and query mode.
    if (result == ConfirmDialog.RESULT_OK) {
      String domain = panel.getSelectedDomain();
      if (domain != null) {
        domainCombo.setSelectedItem(domain);
      }
    }
  }

  private static <T extends AbstractNetworkObject> void sortByName(List<T> list) {
    Collections.sort(list, new Comparator<T>() {

      public int compare(T left, T right) {
        // Orders by getName2 without regard to case, so "alpha" sorts before "Beta".
        return left.getName2().compareToIgnoreCase(right.getName2());
      }
    });
  }

  /**
   * Table model containing the final selection of users and groups.
   */
  private static final class SelectionTableModel
      extends EntryTableModel<AbstractNetworkObject> {

    public SelectionTableModel() {
      super("Selected User Groups and Users");
    }

    @Override
    public <S extends AbstractNetworkObject> void addAll(Collection<S> objects) {
      // ANY and NONE are exclusive: if either one is already selected or is in the incoming batch,
      // the batch replaces the whole selection. For example, [ANY] plus [u1] gives [u1], and [u1,
      // u2] plus [NONE] gives [NONE].
      boolean replace = entries.contains(DomainUser.ANY) ||
          entries.contains(DomainUser.NONE) || objects.contains(DomainUser.ANY) || objects
          .contains(DomainUser.NONE);
      if (replace) {
        replaceAll(objects);
      } else {
        // Otherwise new entries are appended, with duplicates skipped.
        super.addAll(objects);
      }
    }
  }

  /**
   * Single-column table model over a list of identity objects.
   */
  private static class EntryTableModel<T extends AbstractNetworkObject>
      extends AbstractTableModel {

    protected final String header;
    /**
     * Rows of the table map one to one to positions in this list; equality decides duplicates.
     */
    protected final List<T> entries;

    public EntryTableModel(String header) {
      this.header = header;
      entries = new ArrayList<T>();
    }

    public boolean contains(T entry) {
      return entries.contains(entry);
    }

    /**
     * Reporting AbstractNetworkObject lets the table pick renderers registered for that class.
     */
    public Class<AbstractNetworkObject> getColumnClass(int columnIndex) {
      return AbstractNetworkObject.class;
    }

    public int getColumnCount() {
      return 1;
    }

    public String getColumnName(int column) {
      return header;
    }

    public void addEntry(T entry) {
      // A duplicate is ignored with no event; a new entry is appended at the old size, which
      // becomes its row.
      if (!contains(entry)) {
        int row = entries.size();
        entries.add(entry);
        fireTableRowsInserted(row, row);
      }
    }

    public <S extends T> void addAll(Collection<S> values) {
      // Duplicates are skipped, and the new rows are reported as one range. With 3 existing rows
      // and a batch of 2 new entries plus 1 duplicate, startRow is 3 and end is 4, so rows 3 to 4
      // are announced.
      final int startRow = entries.size();
      for (AbstractNetworkObject item : values) {
        if (!contains((T)item)) {
          entries.add((T)item);
        }
      }
      int end = entries.size() - 1;
      // If every value was a duplicate, end is below startRow and no event fires.
      if (end >= startRow) {
        fireTableRowsInserted(startRow, end);
      }
    }

    public T getEntry(int index) {
      return entries.get(index);
    }

    public int getRowCount() {
      return entries.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      return entries.get(rowIndex);
    }

    public int indexOfEntry(T entry) {
      return entries.indexOf(entry);
    }

    public Collection<T> getEntries() {
      return entries;
    }

    public Collection<T> getEntriesAt(int[] rows) {
      Collection<T> result = new ArrayList<T>();
      for (int index : rows) {
        result.add(getEntry(index));
      }
      return result;
    }

    public void clearEntries() {
      // An already empty list fires no event.
      if (!entries.isEmpty()) {
        entries.clear();
        fireTableDataChanged();
      }
    }

    public void removeRow(int row) {
      entries.remove(row);
      // Removal by index shifts every later row up by one.
      fireTableRowsDeleted(row, row);
    }

    public void removeEntry(T entry) {
      int index = entries.indexOf(entry);
      if (index >= 0) {
        removeRow(index);
      }
    }

    public void removeAllEntries(Collection<?> list) {
      // Removes every entry equal to any entry in the list, and fires one data-changed event only
      // if something was removed.
      if (entries.removeAll(list)) {
        fireTableDataChanged();
      }
    }

    public void removeRows(int[] indexes) {
      // A single row gets a precise delete event. Several rows are removed by value, because
      // removing them one by one by index would shift the later indexes.
      if (indexes.length == 1) {
        removeRow(indexes[0]);
      } else {
        removeAllEntries(getEntriesAt(indexes));
      }
    }

    private void setEntry(int row, T object) {
      entries.set(row, object);
      fireTableRowsUpdated(row, row);
    }

    public void replaceAll(Collection<? extends T> replacements) {
      // When both the old and new contents are empty, nothing happens; otherwise the list is
      // replaced wholesale and one data-changed event fires.
      if (!replacements.isEmpty() || !entries.isEmpty()) {
        entries.clear();
        entries.addAll(replacements);
        fireTableDataChanged();
      }
    }
  }

  private final class RemoveAction
      extends AbstractAction {

    public RemoveAction() {
      super("<< Remove");
    }

    public void actionPerformed(ActionEvent e) {
      // The first selected view row is kept so that a nearby row can be reselected after removal.
      int row = selectedTable.getSelectedRow();
      // Maps view rows through any sort or filter wrappers to rows of the underlying model before
      // removal.
      int[] actualRows =
          TableModelWrapperUtils.getActualRowsAt(selectedTable.getModel(), selectedTable.getSelectedRows(), true);
      selectedModel.removeRows(actualRows);
      // Clamps to the new last row: with 5 rows and row 4 selected, removing rows 3 and 4 leaves 3
      // rows, so row becomes 2.
      if (row >= selectedTable.getRowCount()) {
        row = selectedTable.getRowCount() - 1;
      }
      if (row >= 0) {
        selectedTable.changeSelection(row, 0, false, false);
      }
    }
  }

  private final class UserListPanel
      extends IdentityListPanel<DomainUser> {

    /**
     * Set by loadDevice from the device's extra settings; local mode and the add, edit and delete
     * actions all need it.
     */
    private UserRegistry localUsers;

    public UserListPanel() {
      table.setDefaultRenderer(Object.class, new UserCellRenderer());
    }

    @Override
    protected String getEntityLabel() {
      return "Users";
    }

    @Override
    protected void setLocalMode(boolean local) {
      // The superclass swaps the toolbar and search rows; this override then fills the list in
      // local mode or empties it otherwise.
      super.setLocalMode(local);
      if (local) {
        List<DomainUser> localAdded = new ArrayList<DomainUser>();
        for (LocalUser account : localUsers) {
          // Read-only accounts are left out, and each listed account is tagged with the LOCAL
          // domain.
          if (!account.isReadOnly()) {
            localAdded.add(new DomainUser(account.getUsername(), "LOCAL"));
          }
        }
        sortByName(localAdded);
        entryModel.replaceAll(localAdded);
      } else {
        // Leaving local mode leaves the list empty until a query is run.
        entryModel.clearEntries();
      }
    }

    @Override
    public void loadDevice(Firewall firewallConfig) {
      localUsers = firewallConfig.getExtraSettings().getUserRegistry();
    }

    @Override
    protected String buildQuery(String domain, String pattern) {
      // With domain "corp" and pattern "ad*", this builds "show user-identity ad-users corp filter
      // ad*", with each part passed through Validator2.quoteIfSpaced. An empty pattern omits the
      // filter, which asks for every user.
      StringBuilder query = new StringBuilder();
      query.append("show user-identity ad-users ");
      query.append(Validator2.quoteIfSpaced(domain));
      if (!pattern.isEmpty()) {
        query.append(" filter ");
        query.append(Validator2.quoteIfSpaced(pattern));
      }
      return query.toString();
    }

    @Override
    protected Collection<DomainUser> parseResults(String domain, ExecReader reader)
        throws QueryException {
      // Reads the reply line by line: a dn line stores a CN, an account line creates an entry with
      // that CN, an ERROR line aborts, and any other line is skipped.
      List<DomainUser> users = new ArrayList<DomainUser>();
      try {
        String dn = null;
        for (String line; (line = reader.readLine()) != null;) {
          Matcher matcher = dnPattern.matcher(line);
          if (matcher.matches()) {
            // Kept only for the next account line.
            dn = matcher.group(1);
            continue;
          }
          matcher = samAccountPattern.matcher(line);
          if (matcher.matches()) {
            // For "dn: CN=Print Queue,..." followed by "sAMAccountName: printq", this creates an
            // entry named printq whose display name is "printq (Print Queue)".
            UserEntry newUser = new UserEntry(matcher.group(1), domain, dn);
            users.add(newUser);
            // Reset so that a later account line without its own dn line gets no CN.
            dn = null;
            continue;
          }
          matcher = errorPattern.matcher(line);
          if (matcher.matches()) {
            // The first error line stops parsing, and its text becomes the message that runQuery
            // logs.
            throw new QueryException(matcher.group(1));
          }
        }
        // ignore any remaining 'dn' value here
      }
      catch (IOException e) {
        e.printStackTrace();
        // I/O failures are turned into QueryException so that runQuery reports them like a server
        // error.
        throw new QueryException(e.getMessage());
      }
      finally {
        // The finally block closes the reader after success, an error line or an I/O failure.
        Session.closeQuietly(reader);
      }
      sortByName(users);
      return users;
    }

    @Override
    protected void onAdd() {
      UserAccountEditor editor = new UserAccountEditor(context);
      // Opens the editor for a new account against the local registry; only a dialog result of 1
      // stores it.
      editor.initialize(0, null, localUsers);
      int result =
          DialogHelper.showDialog(editor.getTitle(), editor.getComponent2(), editor);
      if (result == 1) {
        // The editor is reset before its value is read, and the new account goes into both the
        // registry and the visible list.
        editor.reset();
        LocalUser newUser = editor.getEditedValue();
        localUsers.addEntry(newUser);
        entryModel.addEntry(new DomainUser(newUser.getUsername(), "LOCAL"));
      }
    }

    @Override
    protected void onDelete() {
      Collection<DomainUser> selected = getSelectedEntries();
      // If the selection covers all non-group local accounts, the user must confirm emptying the
      // local database; declining cancels the whole delete.
      if (localUsers.countNonGroups() <= selected.size()
              && !UserAccountPanel.confirmEmptyLocalDatabase(this)) {
        return;
      }
      for (DomainUser user : selected) {
        // Each account is removed from the registry through a LocalUser built from the user name
        // alone.
        localUsers.removeObject(new LocalUser(user.getUserName()));
      }
      entryModel.removeAllEntries(selected);
    }

    @Override
    protected void onEdit() {
      // One editor is reused, and each selected row is edited in turn in its own dialog.
      UserAccountEditor editor = new UserAccountEditor(context);
      int[] indexes = getSelectedRowIndexes();
      for (int row : indexes) {
        DomainUser entry = entryModel.getEntry(row);
        // Looks up the stored account by the key of a LocalUser built from the row's user name.
        LocalUser user = localUsers
                      .getByKey(new LocalUser(entry.getUserName()).getObjectKey());
        editor.initialize(2, user, localUsers);
        int result =
            DialogHelper.showDialog(editor.getTitle(), editor.getComponent2(), editor);
        if (result == 1) {
          editor.reset();
          // Only a modified account is swapped in: the old account is removed, the edited one is
          // added, and the row is updated in place, since the name may have changed.
          if (editor.getEditedValue().isModified()) {
            // replace the original account with the edited one
            localUsers.removeObject(user);
            LocalUser newUser = editor.getEditedValue();
            localUsers.addEntry(newUser);
            entryModel
                .setEntry(row, new DomainUser(newUser.getUsername(), "LOCAL"));
          }
        }
      }
    }
  }

  private final class GroupListPanel
      extends IdentityListPanel<AbstractNetworkObject>
      implements MemberListener {

    /**
     * The device's primary blocks; set by loadDevice, and listened to only while in local mode.
     */
    private NatPolicy groupRegistry;

    public GroupListPanel() {
      table.setDefaultRenderer(Object.class, new GroupCellRenderer());
    }

    @Override
    protected String getEntityLabel() {
      return "User Groups";
    }

    @Override
    protected void setLocalMode(boolean local) {
      super.setLocalMode(local);
      if (local) {
        List<AbstractNetworkObject> uniqueEntries = new ArrayList<AbstractNetworkObject>();
        for (UserGroup group : device.getPrimaryBlocks().getNamedObjects()) {
          // Security-name groups are left out of the local list.
          if (!group.isSecurityName()) {
            uniqueEntries.add(group);
          }
        }
        sortByName(uniqueEntries);
        entryModel.replaceAll(uniqueEntries);
        // While local, this panel listens to the registry so that group changes reach the list;
        // leaving local mode detaches it again.
        groupRegistry.addListener(this);
      } else {
        groupRegistry.removeListener(this);
        entryModel.clearEntries();
      }
    }

    public void unregisterListener() {
      groupRegistry.removeListener(this);
    }

    @Override
    public void loadDevice(Firewall firewallConfig) {
      groupRegistry = firewallConfig.getPrimaryBlocks();
    }

    @Override
    protected String buildQuery(String domain, String pattern) {
      StringBuilder query = new StringBuilder();
      // Same form as the user query, but asks for ad-groups.
      query.append("show user-identity ad-groups ");
      query.append(Validator2.quoteIfSpaced(domain));
      if (!pattern.isEmpty()) {
        query.append(" filter ");
        query.append(Validator2.quoteIfSpaced(pattern));
      }
      return query.toString();
    }

    @Override
    protected Collection<AbstractNetworkObject> parseResults(String domain, ExecReader reader)
        throws QueryException {
      // Parses the reply with the same dn, account and error rules as the user panel, but creates
      // GroupEntry objects.
      List<AbstractNetworkObject> users = new ArrayList<AbstractNetworkObject>();
      try {
        String dn = null;
        for (String line; (line = reader.readLine()) != null;) {
          Matcher matcher = dnPattern.matcher(line);
          if (matcher.matches()) {
            dn = matcher.group(1);
            continue;
          }
          matcher = samAccountPattern.matcher(line);
          if (matcher.matches()) {
            GroupEntry newGroup = new GroupEntry(matcher.group(1), domain, dn);
            users.add(newGroup);
            dn = null;
            continue;
          }
          matcher = errorPattern.matcher(line);
          if (matcher.matches()) {
            throw new QueryException(matcher.group(1));
          }
        }
        // ignore any remaining 'dn' value here
      }
      catch (IOException e) {
        e.printStackTrace();
        throw new QueryException(e.getMessage());
      }
      finally {
        Session.closeQuietly(reader);
      }
      sortByName(users);
      return users;
    }

    @Override
    protected void onAdd() {
      UserObjectGroupPanel panel = new UserObjectGroupPanel(context, device);
      int result =
          ConfirmDialog.showOkCancel(this, "Add User Object Group", panel,
                                     panel);
      if (result == ConfirmDialog.RESULT_OK) {
        // After OK, the new group is selected if it is already listed; its model row is mapped to
        // a view row because the table is sorted and filtered.
        int row = entryModel.indexOfEntry(panel.getGroup());
        if (row >= 0) {
          table.changeSelection(TableModelWrapperUtils.getRowAt(table.getModel(), row), 0, false, false);
        }
      }
    }

    @Override
    protected void onDelete() {
      // View row of the first selection, restored after the deletes in the same way as
      // RemoveAction.
      int index = table.getSelectedRow();
      UsagePanel checkUsage = new UsagePanel(this, context);
      for (AbstractNetworkObject entity : getSelectedEntries()) {
        // Each selected group is checked for usage, and only those that pass are processed.
        if (checkUsage.checkObjectUsage(entity, true)) {
          entity.process();
        }
      }
      if (index >= table.getRowCount()) {
        index = table.getRowCount() - 1;
      }
      if (index >= 0) {
        table.changeSelection(index, 0, false, false);
      }
    }

    @Override
    protected void onEdit() {
      // Each selected group opens its own edit dialog; the result is not inspected here.
      for (AbstractNetworkObject item : getSelectedEntries()) {
        UserObjectGroupPanel panel =
            new UserObjectGroupPanel(context, device, (UserGroup)item);
        ConfirmDialog.showOkCancel(this, "Edit User Object Group", panel, panel);
      }
    }

    @Override
    public void onAdd(ConfigObject parent, ValidatedModel child) {
      // Called by the registry: a UserGroup added under a NatPolicy parent joins the list, and
      // addEntry ignores duplicates.
      if (parent instanceof NatPolicy &&
          child instanceof UserGroup) {
        entryModel.addEntry((UserGroup)child);
      }
    }

    @Override
    public void onRemove(ConfigObject parent, ValidatedModel child) {
    }

    @Override
    public void onChange(ConfigObject parent, ValidatedModel child) {
      // A changed UserGroup under a NatPolicy parent is removed from the list.
      if (parent instanceof NatPolicy &&
          child instanceof UserGroup) {
        entryModel.removeEntry((UserGroup)child);
      }
    }
  }

  private static final class UserEntry
      extends DomainUser {

    /**
     * CN from the preceding dn line, or null when none preceded the account line.
     */
    private final String sourceGroup;

    public UserEntry(String name, String domain, String group) {
      super(name, domain);
      sourceGroup = group;
    }

    public String getDisplayName() {
      String name = getUserName();
      // Adds the CN in parentheses only when it exists and differs from the name; "printq" with CN
      // "Print Queue" shows "printq (Print Queue)".
      if (sourceGroup != null && !sourceGroup.equals(name)) {
        StringBuilder buffer = new StringBuilder(name);
        buffer.append(" (").append(sourceGroup).append(')');
        name = buffer.toString();
      }
      return name;
    }
  }

  private static final class GroupEntry
      extends UserGroup2 {

    private final String sourceGroup;

    public GroupEntry(String name, String domain, String group) {
      super(name, domain);
      sourceGroup = group;
    }

    public String getDisplayName() {
      String name = getName();
      // Same rule as UserEntry: "sales" with CN "Sales Team" shows "sales (Sales Team)", and a
      // matching or absent CN shows the name alone.
      if (sourceGroup != null && !sourceGroup.equals(name)) {
        StringBuilder buffer = new StringBuilder(name);
        buffer.append(" (").append(sourceGroup).append(')');
        name = buffer.toString();
      }
      return name;
    }
  }

  private static final class QueryException
      extends Exception {

    public QueryException(String msg) {
      super(msg);
    }
  }

  private static final class UserCellRenderer
      extends ValueCellRenderer {

    /**
     * Keeps the value last passed to setValue, which getToolTipText reads.
     */
    private DomainUser entry;

    protected void setValue(Object value) {
      entry = (DomainUser)value;
      // Query results show their name with the CN; local users show just the user name. Every row
      // gets the same identity icon.
      if (entry instanceof UserEntry) {
        setText(((UserEntry)entry).getDisplayName());
      } else {
        setText(entry.getUserName());
      }
      setIcon(RuleTableCellRenderer.idIcon);
    }

    public String getToolTipText(MouseEvent event) {
      return RuleTableCellRenderer.tooltipText(entry);
    }
  }

  private static final class GroupCellRenderer
      extends ValueCellRenderer {

    private AbstractNetworkObject entry;

    protected void setValue(Object value) {
      entry = (AbstractNetworkObject)value;
      // GroupEntry is tested before UserGroup2 because GroupEntry extends it; any other object
      // falls back to getName2.
      if (entry instanceof GroupEntry) {
        GroupEntry group = (GroupEntry)entry;
        setText(group.getDisplayName());
      } else if (entry instanceof UserGroup2) {
        setText(((UserGroup2)entry).getName());
      } else {
        setText(entry.getName2());
      }
      setIcon(RuleTableCellRenderer.ipGroupIcon);
    }

    public String getToolTipText(MouseEvent event) {
      return RuleTableCellRenderer.tooltipText(entry);
    }
  }

  /**
   * Panel listing local or queried identities, with find, add, edit and delete controls.
   */
  private abstract class IdentityListPanel<T extends AbstractNetworkObject>
      extends JPanel {

    protected final JScrollPane scrollPane;
    /**
     * Model chain: entryModel, then filterModel, then sortModel, then the table, so table row
     * numbers differ from entryModel rows.
     */
    protected final EntryTableModel<T> entryModel;
    protected final EnhancedTable table;

    private final JButton addButton;
    private final JButton deleteButton;
    private final JButton editButton;
    private final JButton removeButton;
    private final JideButton addToolButton;
    private final JideButton clearButton;
    private final JideButton findButton;
    private final JToolBar toolBar;
    private final JTextField searchField;
    private final SortableTableModel sortModel;
    private final FilterableTableModel filterModel;
    private final AbstractAction addAction;
    protected final ExtendedFormBuilder searchPanel;

    /**
     * Constructor for IdentityListPanel.
     */
    public IdentityListPanel() {
      // Copies the selected source rows into the shared selection; the table selection listener
      // enables it.
      addAction = new AbstractAction("Add >>") {

        public void actionPerformed(ActionEvent e) {
          selectedModel.addAll(getSelectedEntries());
        }
      };
      addAction.setEnabled(false);
      addButton = new JButton(addAction);
      // Shares the outer removeAction, so Remove works on the selection table from either panel's
      // button.
      removeButton = new JButton(removeAction);
      addToolButton = new JideButton(new AbstractAction("Add",
          new ImageIcon(ImageResources.newImage)) {

        public void actionPerformed(ActionEvent e) {
          onAdd();
        }
      });
      Icon trashIcon = new ImageIcon(ImageResources.deleteImage);
      deleteButton = new JideButton(new AbstractAction("Delete", trashIcon) {

        public void actionPerformed(ActionEvent e) {
          onDelete();
        }
      });
      deleteButton.setEnabled(false);
      editButton = new JideButton(new AbstractAction("Edit",
          new ImageIcon(ImageResources.editImage)) {

        public void actionPerformed(ActionEvent e) {
          onEdit();
        }
      });
      editButton.setEnabled(false);
      toolBar = new JToolBar();
      toolBar.setFloatable(false);
      toolBar.setRollover(true);
      toolBar.add(addToolButton);
      toolBar.add(editButton);
      toolBar.add(deleteButton);

      searchField = new JTextField();
      searchField.setColumns(8);
      findButton = new JideButton(new AbstractAction("Find") {

        public void actionPerformed(ActionEvent e) {
          runQuery();
        }
      });
      findButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
      findButton.setMargin(new Insets(0, 2, 0, 2));
      clearButton = new JideButton(new AbstractAction("Clear") {

        public void actionPerformed(ActionEvent e) {
          // Clear empties both the search text and the result list.
          searchField.setText(null);
          entryModel.clearEntries();
        }
      });
      clearButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
      clearButton.setMargin(new Insets(0, 2, 0, 2));
      clearButton.setEnabled(false);

      // getEntityLabel is called from this constructor before subclass fields are set, so
      // overrides must not depend on them.
      entryModel = new EntryTableModel<T>(getEntityLabel());
      filterModel = new FilterableTableModel(entryModel);
      filterModel.addFilter(new AbstractFilter<T>() {

        // Returning true hides a row: entries equal to the selected identity or already in the
        // shared selection are hidden, and refreshView reapplies this rule.
        public boolean isValueFiltered(T entry) {
          return entry.equals(getSelectedIdentity()) ||
              selectedModel.contains(entry);
        }
      });
      filterModel.setFiltersApplied(true);
      sortModel = new SortableTableModel(filterModel);
      table = new EnhancedTable(sortModel);
      table.setPopupAction(addAction);
      table.setVisibleRows(6);
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      scrollPane = new JScrollPane(table);
      // Same minimum width rule as the selection table: header width plus scroll bar width.
      final TableColumn column = table.getColumnModel().getColumn(0);
      TableCellRenderer headerRend = table.getTableHeader().getDefaultRenderer();
      Component headRend = headerRend
          .getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
      column.setMinWidth(headRend.getPreferredSize().width +
          scrollPane.getVerticalScrollBar().getPreferredSize().width);

      // Apply layout:
      searchPanel = new ExtendedFormBuilder(
          "pref, lgap, pref:grow, 0px, pref, 0px, pref");
      searchPanel.appendLabelledLineQuad("Find:", searchField, findButton, clearButton);
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
      builder.appendLine(toolBar);
      builder.appendLine(searchPanel.getPanel());
      builder.append(scrollPane);
      builder.setCurrentRowSpec(RowSpecs.smallGap);

      // Wire events:
      domainCombo.addItemListener(new ItemListener() {

        public void itemStateChanged(ItemEvent event) {
          // Only SELECTED events act, so the deselect event for the previous item does not switch
          // the mode a second time.
          if (event.getStateChange() == ItemEvent.SELECTED) {
            setLocalMode(event.getItem() == "LOCAL");
          }
        }
      });
      searchField.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          runQuery();
        }
      });
      searchField.getDocument().addDocumentListener(new DocumentUpdateListener() {

        @Override
        public void documentChanged(DocumentEvent e) {
          // Clear stays enabled while the search text is not blank or the list has rows; the model
          // listener below applies the same rule when rows change.
          clearButton.setEnabled(!searchField.getText().trim().isEmpty()
              || entryModel.getRowCount() > 0);
        }
      });
      table.getSelectionModel().addListSelectionListener(
          new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
              boolean selected = !((ListSelectionModel)e.getSource())
                  .isSelectionEmpty();
              // Add, Edit and Delete all follow whether any row is selected.
              addAction.setEnabled(selected);
              editButton.setEnabled(selected);
              deleteButton.setEnabled(selected);
            }
          });
      entryModel.addTableModelListener(new TableModelListener() {

        public void tableChanged(TableModelEvent e) {
          clearButton.setEnabled(entryModel.getRowCount() > 0
              || !searchField.getText().trim().isEmpty());
        }
      });
    }

    protected JButton getAddButton() {
      return addButton;
    }

    protected JButton getRemoveButton() {
      return removeButton;
    }

    protected abstract String getEntityLabel();

    protected Collection<T> getSelectedEntries() {
      // Indexes are model rows, so getEntriesAt reads the right entries even when the view is
      // sorted or filtered.
      return entryModel.getEntriesAt(getSelectedRowIndexes());
    }

    protected int[] getSelectedRowIndexes() {
      return TableModelWrapperUtils.getActualRowsAt(table.getModel(), table.getSelectedRows(), true);
    }

    protected void refreshView() {
      filterModel.refresh();
    }

    protected void setLocalMode(boolean local) {
      // Local mode shows the add, edit and delete toolbar and hides the search row; query mode
      // does the opposite. The dialog is then refitted, and entering query mode also clears the
      // search text.
      ExtendedFormBuilder.setRowVisible(toolBar, local);
      ExtendedFormBuilder.setRowVisible(searchPanel.getPanel(), !local);
      UiUtil.fitDialog(IdentityListPanel.this, true);
      if (!local) {
        searchField.setText(null);
      }
    }

    protected abstract void onAdd();

    protected abstract void onDelete();

    protected abstract void onEdit();

    protected abstract String buildQuery(String domain, String pattern);

    protected abstract Collection<T> parseResults(String domain, ExecReader reader)
        throws QueryException;

    public abstract void loadDevice(Firewall firewallConfig);

    private void runQuery() {
      // The text is not trimmed, so only an exactly empty field counts as an all-entries query.
      final String pattern = searchField.getText();
      // The long-query warning appears only while the warn_user_all_query preference is true.
      if (pattern.isEmpty() && UserPreferences.getBoolean("warn_user_all_query")) {
        StringBuilder message = new StringBuilder();
        message.append("Querying all the ").append(getEntityLabel());
        message.append(" may take a long time.  Do you want to continue?");
        ConfirmDialog dialog =
            ConfirmDialog.showPanelDialog(this, "Long Query Warning", message
                .toString(), 1, "Yes", "No", true);
        int result = dialog.showAndGetResult();
        // The don't-show-again choice is saved even when the user answers No.
        if (dialog.isDontShowAgainSelected()) {
          UserPreferences.setBoolean("warn_user_all_query", false);
        }
        if (result != ConfirmDialog.RESULT_OK) {
          return;
        }
      }
      // Old results are cleared before the query, so a failed query leaves the list empty.
      entryModel.clearEntries();
      final StatusDialog progressDialog = StatusDialog.getInstance(this);
      progressDialog.getProgressBar().setIndeterminate(true);
      progressDialog.setStatusText(null);
      progressDialog
          .setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " reads from the device.");
      WorkerTask.start(new WorkerCallback() {

        private Collection<T> queryResults;
        private boolean queryFailed;

        @Override
        public void doWork(Object data)
            throws Exception {
          // The domain is read from the combo when the work runs, not when Find was pressed.
          String domain = domainCombo.getSelectedItem().toString();
          try {
            ExecReader reader =
                MainFrameController.getInstance2().getConnectionSettings().sendCommand(buildQuery(domain,
                    pattern));
            queryResults = parseResults(domain, reader);
          }
          catch (QueryException queryError) {
            // A QueryException is logged and flagged here; other exceptions leave doWork uncaught.
            DeviceContext.logInfo("Query failed: " + queryError.getMessage());
            queryFailed = true;
          }
        }

        @Override
        public void onComplete(boolean isCancelled, boolean errorOccurred) {
          // Results replace the list only when the task was not cancelled, the query did not fail
          // and no other error occurred.
          if (!isCancelled && !queryFailed && !errorOccurred) {
            entryModel.replaceAll(queryResults);
          }
          progressDialog.setVisible(false);
          // Only a flagged query failure gets the error message; the progress dialog is hidden in
          // every case.
          if (queryFailed) {
            StringBuilder message = new StringBuilder();
            message.append("Failed to retrieve ").append(getEntityLabel());
            message.append(" from the Active Directory server.  Try ");
            message.append("checking the server configuration, network ");
            message.append("connectivity and server status.");
            MessageDialog
                .showMessageOwned(IdentityListPanel.this,
                "Query error", message.toString(),
                2);
          }
        }
      });
      // The progress dialog is shown after the task starts; onComplete hides it.
      progressDialog.setVisible(true);
    }
  }
}
