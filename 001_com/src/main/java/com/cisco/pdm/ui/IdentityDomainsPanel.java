/*
 * Shows identity domains in a table with Add, Edit, Delete and Test buttons and edits them through
 * a modal form. The panel owns the table and buttons. DomainTableController ties them to a
 * DomainTableModel and creates a DomainEditorDialog for each add or edit, while DomainEditorPanel
 * holds the form fields and DomainNameDocument filters what can be typed as a name. loadDomains
 * must run before any editor is built or initialized, since the cell editor and the dialog read
 * the LDAP server groups from the collection it stores. The Test button opens an
 * AdServerTestDialog, labelled through AdServerTestTexts, for the selected domain's server group.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.docking.ApplicationFrame;
import static com.cisco.common.util.compare.ObjectComparator.areEqual;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.RestrictedDocument;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.acl.NamedObjectCollection;
import com.cisco.pdm.pdmdata.acl.UserIdentityDomain;
import com.cisco.pdm.aaa.ui2.AaaServerPanel;
import com.cisco.pdm.aaa.ui2.AaaServerTest;
import com.cisco.pdm.ui.db.DisplayCellRenderer;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * <p>
 * Description: GUI component that allows the creation, editing, and deletion of a collection of
 * {@link UserIdentityDomain}s.
 * </p>
 */
public final class IdentityDomainsPanel extends JPanel implements Captioned {

  private final JButton addButton;
  private final ManagerApplet context;
  private final JButton deleteButton;
  /**
   * Collection shown in the table, set by loadDomains. The name checks, the delete guard and both
   * server group lists all read from it.
   */
  private NamedObjectCollection domains;
  private final JButton editButton;
  private final EnhancedTable domainTable;
  private final DomainTableController controller;
  private final JButton testButton;

  /**
   * Creates the page.
   *
   * @param context
   *          the application's context
   */
  public IdentityDomainsPanel(ManagerApplet context) {
    this.context = context;
    addButton = new JButton("Add");
    deleteButton = new JButton("Delete");
    editButton = new JButton("Edit");
    testButton = new JButton("Test");
    domainTable = new EnhancedTable();
    // Columns keep their own widths instead of being squeezed into the viewport; loadDomains later
    // sizes them to their content.
    domainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    domainTable.setColumnAutoResizable(true);
    domainTable.setName("IdentityDomainsTable");
    domainTable.setVisibleRows(4);
    // Must be built after the table and the buttons, because its constructor puts them into an
    // action set and adds the Test listener.
    controller = new DomainTableController(context);
    // Lays the scrolled table and the four buttons into this panel, with the table's row set to
    // grow.
    new ScrollPaneFormBuilder(new JScrollPane(domainTable), new AbstractButton[] {addButton,
        editButton, deleteButton, testButton}, this).setGrowRow();
  }

  /**
   * Retrieves the selected domain name, if any.
   * 
   * @return the name or null
   */
  public String getSelectedDomain() {
    // JTable.getValueAt takes a view row, so the name matches the row as shown even when sorted;
    // no selection (-1) gives null.
    int row = domainTable.getSelectedRow();
    return row >= 0 ? (String)domainTable.getValueAt(row, 0) : null;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "configure_identity_domains";
  }

  @Override
  public boolean isActive() {
    return true;
  }

  /**
   * Loads the specified collection into the UI.
   *
   * @param collection
   *          the collection (not null)
   */
  public void loadDomains(NamedObjectCollection collection) {
    // The collection is stored before the cell editor is built, because that editor's constructor
    // reads the LDAP server groups from it.
    domains = collection;
    controller.showEntry(domains);
    // A new editor is built on each load, so its choices are the groups as they are at this call;
    // columns are resized after the data is shown so their widths fit the content.
    domainTable.setDefaultEditor(AaaServerGroup.class, new ServerGroupCellEditor());
    TableUtils.autoResizeAllColumns(domainTable);
    domainTable.setColumnSortable(DomainTableModel.COL_SERVER_GROUP, true);
  }

  /**
   * Cell editor for selecting a server group.
   */
  private final class ServerGroupCellEditor extends DefaultCellEditor {

    public ServerGroupCellEditor() {
      super(new JComboBox());
      // Editing starts on a double click, so a single click only selects the row.
      setClickCountToStart(2);
      final JComboBox comboBox = (JComboBox)getComponent();
      comboBox.setRenderer(DisplayCellRenderer.getInstance());
      // Choices are filled once here; groups added later appear in the table editor only after the
      // next loadDomains.
      for (final AaaServerGroup group : domains.getLdapServers()) {
        comboBox.addItem(group);
      }
    }
  }

  /**
   * Accepts only alphanumeric characters plus selected punctuation as well as limiting maximum
   * length. It also assures that there is no leading space or period.
   */
  private final class DomainNameDocument extends RestrictedDocument {

    public DomainNameDocument(JTextComponent component) {
      // The first argument lists every character allowed in a name, and 32 is the length limit,
      // which matches the field width set in DomainEditorPanel.
      super("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&()-_=+[]{};,. ",
          null, component, 32);
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      // Rejects the whole insert when it would put a period or space first. For example, pasting
      // ".corp" at offset 0 is dropped, while "corp." is accepted.
      if (offset == 0 && str.length() > 0 && ". ".indexOf(str.charAt(0)) >= 0) {
        return;
      }
      super.insertString(offset, str, attr);
    }
  }

  /**
   * Modal dialog that allows the creation of entries in {@link IdentityDomainsPanel}.
   */
  private final class DomainEditorDialog implements EditableItem {

    private UserIdentityDomain originalDomain;
    /**
     * Set by initialize; getTitle, initialize and isActive branch on it.
     */
    private int mode;
    /**
     * Built by reset from the form fields and returned as the edited value; it stays null until
     * reset runs.
     */
    private UserIdentityDomain editedDomain;
    private final DomainEditorPanel panel;

    public DomainEditorDialog() {
      panel = new DomainEditorPanel();
      // The Manage button opens the server group dialog from inside this form.
      panel.manageButton.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent event) {
          openServerGroupDialog();
        }
      });
      panel.serverGroupCombo.setRenderer(DisplayCellRenderer.getInstance());
    }

    @Override
    public Object getEditedValue() {
      return editedDomain;
    }

    @Override
    public String getTitle() {
      // mode 2 edits an existing entry
      return (mode == 2 ? "Edit" : "Add") + " Domain";
    }

    @Override
    public Component getComponent2() {
      return panel;
    }

    @Override
    public boolean isModified3() {
      // Counts as modified when the domain built by reset differs from the entry given to
      // initialize.
      return !areEqual(editedDomain, originalDomain);
    }

    /**
     * Opens the dialog that manages the AD server groups and reloads the choices afterwards.
     */
    private void openServerGroupDialog() {
      final AdServerGroupsPanel serverGroupsPanel = new AdServerGroupsPanel(context);
      // The group panel is opened before the current choice is passed to it and before its content
      // is shown.
      serverGroupsPanel.onOpen();
      final AaaServerGroup selectedGroup =
          (AaaServerGroup)panel.serverGroupCombo.getSelectedItem();
      if (selectedGroup != null) {
        serverGroupsPanel.selectGroup(selectedGroup);
      }
      final int choice =
          ConfirmDialog.showOkCancel(panel,
              "Configure Active Directory Server Groups",
              serverGroupsPanel.createContent(), serverGroupsPanel);
      // The combo is refilled whatever the user chose, so the choices match the collection after
      // the dialog closes. Only after OK is the group picked there selected.
      reloadServerGroups();
      if (choice == ConfirmDialog.RESULT_OK) {
        final AaaServerGroup pickedGroup = serverGroupsPanel.selectedAdServerGroup();
        if (pickedGroup != null) {
          panel.serverGroupCombo.setSelectedItem(pickedGroup);
        }
      }
    }

    @Override
    public void reset() {
      // Builds a new domain from the trimmed name, the selected group (null if none) and the
      // checkbox, replacing any earlier result.
      editedDomain =
          new UserIdentityDomain(panel.domainNameField.getTrimmedText(), (AaaServerGroup)panel.serverGroupCombo
              .getSelectedItem(), panel.disableRulesCheckBox.isSelected());
    }

    /**
     * Reloads the list of configured server groups and adjusts the selection.
     */
    private void reloadServerGroups() {
      // Keeps the previous choice across the refill. If that group is no longer listed, the first
      // group added stays selected, because a non-editable combo ignores items it doesn't contain.
      final Object selectedGroup = panel.serverGroupCombo.getSelectedItem();
      panel.serverGroupCombo.removeAllItems();
      for (AaaServerGroup group : domains.getLdapServers()) {
        panel.serverGroupCombo.addItem(group);
      }
      if (selectedGroup != null) {
        panel.serverGroupCombo.setSelectedItem(selectedGroup);
      }
    }

    @Override
    public void initialize(int initialMode, Object entry, Object context) {
      mode = initialMode;
      originalDomain = (UserIdentityDomain)entry;
      // Choices are refreshed before the entry's group is selected, so that selection can match an
      // item in the fresh list.
      reloadServerGroups();
      // mode 2 edits an existing entry
      if (mode == 2) {
        // In edit mode the name is shown but locked; only the server group and the checkbox can
        // change.
        panel.domainNameField.setEditable(false);
        panel.domainNameField.setEnabled(false);
        panel.domainNameField.setText(originalDomain.getDomainName());
        panel.serverGroupCombo.setSelectedItem(originalDomain.getAaaServer());
        panel.disableRulesCheckBox.setSelected(originalDomain.isDisableOnDown());
      }
    }

    @Override
    public boolean isCancelAllowed() {
      return true;
    }

    @Override
    public String getCaption() {
      return "ae_domain";
    }

    @Override
    public boolean isActive() {
      // mode 0 adds a new entry
      if (mode == 0) {
        // Validation applies only when adding; in edit mode the dialog always accepts. The checks
        // run in order and stop at the first failure, focusing the field at fault: field
        // validation with 32 and 2, the reserved name "LOCAL", a name already in the collection,
        // then an empty group choice.
        if (!MessageDialogs.validateInputField(this, panel.domainNameField, 32, 2)) {
          return false;
        }
        final String name = panel.domainNameField.getTrimmedText();
        if (areEqual(name, "LOCAL")) {
          MessageDialogs.showErrorAndFocus(this, panel.domainNameField, name
              + " is a reserved domain.  Enter a " + "different domain.");
          return false;
        }
        if (domains.contains(name)) {
          MessageDialogs.showErrorAndFocus(this, panel.domainNameField, name
              + " is already used.  Enter a different " + "domain.");
          return false;
        }
        // -1 means no group is selected, e.g. when the collection has no LDAP server groups.
        if (panel.serverGroupCombo.getSelectedIndex() == -1) {
          MessageDialogs.showErrorAndFocus(this, panel.serverGroupCombo,
              "The AD Server Group cannot be empty.");
          return false;
        }
      }
      return true;
    }
  }

  /**
   * The main panel of {@link DomainEditorDialog}.
   */
  private final class DomainEditorPanel extends JPanel {

    private static final String DOMAIN_NETBIOS_LABEL = "Domain NETBIOS Name";
    final JCheckBox disableRulesCheckBox = new JCheckBox("Disable rules when server is down");
    final TextField domainNameField = new TextField();
    final JButton manageButton;
    final JComboBox serverGroupCombo;

    public DomainEditorPanel() {
      // The document is built with the field and not stored; its constructor is what links the
      // input rules to the field.
      new DomainNameDocument(domainNameField);
      domainNameField.setColumns(32);
      domainNameField.setName(DOMAIN_NETBIOS_LABEL);
      manageButton = new JButton("Manage...");
      serverGroupCombo = new JComboBox();
      // The combo and the Manage button share one row of a nested layout, which becomes the field
      // of the second labelled line.
      final ExtendedFormBuilder combo = new ExtendedFormBuilder("max(50dlu;default), urgap, default");
      combo.appendLinePair(serverGroupCombo, manageButton);
      final ExtendedFormBuilder builder = new ExtendedFormBuilder("default, lgap, default", this);
      builder.appendLabelledLine(DOMAIN_NETBIOS_LABEL + ":",
          MessageDialogs.decorate(domainNameField));
      builder.appendLabelledLine("AD Server Group:",
          combo.getPanel());
      // The checkbox spans all 3 columns of the outer layout: label, gap and field.
      builder.appendLineWithSpan(MessageDialogs.decorate(disableRulesCheckBox), 3);
    }
  }

  /**
   * Intermediary class for manipulating entries in {@link IdentityDomainsPanel}.
   */
  private final class DomainTableController extends TableEditPane {

    public DomainTableController(ManagerApplet context) {
      // The action set binds the table to Add, Edit and Delete. Test is not part of it, so it gets
      // its own listener here and its enabled state in updateActionStates.
      super(new ActionButtonSet(domainTable, addButton, editButton, deleteButton), context);
      testButton.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent event) {
          testSelectedServer();
        }
      });
    }

    @Override
    protected BoundTableModel createBoundModel() {
      return new DomainTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
      return new DomainEditorDialog();
    }

    @Override
    protected void deleteEntry() {
      // A domain that is still in use is not deleted; a message is shown and the base deletion is
      // skipped. With no selection, the base class handles the request.
      final UserIdentityDomain identityDomain = getSelectedDomain();
      if (identityDomain != null) {
        final String name = identityDomain.getDomainName();
        if (domains.isNameUsed(name)) {
          MessageDialog.showLevelOwned(this, "Domain is being used and cannot be deleted.", 2);
          return;
        }
      }
      super.deleteEntry();
    }

    /**
     * Gets the domain for the currently selected row. The actual row is determined to assure that
     * any sort filtering is taken into consideration.
     *
     * @return the selected domain
     */
    private UserIdentityDomain getSelectedDomain() {
      UserIdentityDomain result = null;
      // The selected view row is unwrapped through the table's model wrappers to a row of
      // tableModel; a negative result, as with no selection, leaves the result null.
      final int actualRow =
          TableModelWrapperUtils.getActualRowAt(domainTable.getModel(),
              domainTable.getSelectedRow(), tableModel);
      if (actualRow >= 0) {
        result = ((DomainTableModel)tableModel).getRowAt(actualRow);
      }
      return result;
    }

    @Override
    protected void updateActionStates() {
      super.updateActionStates();
      // Test follows the Edit action, so it is enabled exactly when Edit is.
      testButton.setEnabled(getAction("Edit").isEnabled());
    }

    /**
     * Performs a server test on the server group associated with the currently selected domain.
     */
    private void testSelectedServer() {
      final UserIdentityDomain identityDomain = getSelectedDomain();
      if (identityDomain == null) {
        return;
      }
      final AaaServerGroup serverGroup = identityDomain.getAaaServer();
      // A group with no servers cannot be tested, so a message is shown instead of the dialog.
      if (serverGroup.isEmpty()) {
        MessageDialog.showLevelOwned(getTable(), "No servers have been configured for "
            + serverGroup.getGroupName() + '.', 2);
        return;
      }
      // When out of sync the user is asked first; only Cancel stops the test, and any other result
      // carries on.
      if (MainFrameController.isOutOfSync()) {
        final int choice =
            ConfirmDialog.showOptionResultFull(ApplicationFrame.getFrame(), "Refresh Needed",
                AaaServerTest.refreshWarning,
                1, "Proceed",
                "Cancel", null, null, null);
        if (choice == ConfirmDialog.RESULT_CANCEL) {
          return;
        }
      }
      final AdServerTestDialog testDialog = new AdServerTestDialog(serverGroup, getTable());
      final int choice =
          ConfirmDialog.showOkCancel(getTable(), "Test AD Server", testDialog.getPanel(),
              testDialog);
      // The test runs only when the dialog closes with OK.
      if (choice == ConfirmDialog.RESULT_OK) {
        testDialog.startTest();
      }
    }
  }

  /**
   * A table model that displays {@link UserIdentityDomain}s.
   */
  private final class DomainTableModel extends BoundTableModel {

    /**
     * Column indices must match the order of the header names passed to super.
     */
    private static final int COL_DOMAIN = 0;
    private static final int COL_SERVER_GROUP = 1;
    private static final int COL_DISABLE_RULES = 2;

    public DomainTableModel() {
      super("Domain", "AD Server Group", "Disable Rules When Server Is Down");
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
      // The cell class follows the column, so every row of a column uses the same editor and
      // renderer.
      return getColumnClass(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int column) {
      switch (column) {
        case COL_DOMAIN:
          return String.class;
        case COL_SERVER_GROUP:
          return AaaServerGroup.class;
        case COL_DISABLE_RULES:
          return Boolean.class;
        default:
          return super.getColumnClass(column);
      }
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
      switch (columnIndex) {
        case COL_DISABLE_RULES:
          return BooleanCheckBoxCellEditor.CONTEXT;
        default:
          return super.getEditorContextAt(rowIndex, columnIndex);
      }
    }

    @Override
    public UserIdentityDomain getRowAt(int row) {
      return (UserIdentityDomain)super.getRowAt(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
      final UserIdentityDomain identityDomain = getRowAt(row);
      switch (column) {
        case COL_DOMAIN:
          return identityDomain.getDomainName();
        case COL_SERVER_GROUP:
          return identityDomain.getAaaServer();
        case COL_DISABLE_RULES:
          return identityDomain.isDisableOnDown();
        default:
          return null;
      }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Only the server group and the flag can be edited in the table; the domain name cannot be
      // changed here.
      switch (columnIndex) {
        case COL_SERVER_GROUP:
        case COL_DISABLE_RULES:
          return true;
        default:
          return false;
      }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      // Edits are written into the domain object of that row; columns other than group and flag
      // are ignored.
      final UserIdentityDomain identityDomain = getRowAt(row);
      switch (column) {
        case COL_SERVER_GROUP:
          identityDomain.setAaaServer((AaaServerGroup)value);
          break;
        case COL_DISABLE_RULES:
          identityDomain.setDisableOnDown((Boolean)value);
          break;
      }
    }
  }

  /**
   * Modal dialog that allows server tests to be performed for the servers within a group.
   */
  private static final class AdServerTestDialog extends AaaServerTest {

    /**
     * Kept so the wrapping renderer can delegate to it after swapping a host object for its host
     * value.
     */
    private final ListCellRenderer originalRenderer;

    public AdServerTestDialog(AaaServerGroup group, Container container) {
      super(group, container, new AdServerTestTexts());
      final JComboBox combo = getPanel().getGroupComboBox();
      originalRenderer = combo.getRenderer();
      combo.setRenderer(new ListCellRenderer() {

        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
          // Hosts are shown by their host value; other items are passed to the original renderer
          // unchanged.
          if (value instanceof AaaServerHost) {
            value = ((AaaServerHost)value).getHost();
          }
          return originalRenderer.getListCellRendererComponent(list, value, index, isSelected,
              cellHasFocus);
        }
      });
      // Each host of the group becomes a choice in the combo.
      for (final AaaServerHost host : group) {
        combo.addItem(host);
      }
    }

    @Override
    protected String buildGroupLabel() {
      return groupName;
    }

    @Override
    public boolean isActive() {
      final AaaServerPanel panel = getPanel();
      final JComboBox combo = panel.getGroupComboBox();
      final Object key = combo.getSelectedItem();
      if (key instanceof AaaServerHost) {
        final AaaServerHost host = (AaaServerHost)key;
        // A host with changes not yet applied blocks the test, and focus moves to the combo.
        if (host.isModified()) {
          MessageDialogs.showErrorAndFocus(panel, combo, "The changes made for the server "
              + host.getHost() + " are not yet applied to the device, you can use "
              + "the Test feature after applying the changes.");
          return false;
        }
        // Sets the inherited host field to the chosen host's value before the base validation
        // runs.
        this.host = host.getHost();
      }
      return super.isActive();
    }
  }

  /**
   * Supplies the AD specific texts for the test dialog.
   */
  private static final class AdServerTestTexts extends AaaServerPanel {

    public AdServerTestTexts() {
      super(true);
    }

    @Override
    protected String getHostLabelText() {
      return "AD Server:";
    }

    @Override
    protected String getDescriptionText() {
      return "To test the selected AD server, enter a username and optionally a password.";
    }

    @Override
    protected String getGroupLabelText() {
      return "AD Server Group:";
    }
  }
}
