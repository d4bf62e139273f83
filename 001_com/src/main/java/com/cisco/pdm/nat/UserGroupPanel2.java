/*
 * Provides a panel for choosing one user or user group, either from the device's own user object
 * groups or from a directory query, and typing it into a text field. The outer class holds the
 * domain combo, the typed-user field and the resolved selection, while the inner list panel shows
 * groups through a stack of table models: GroupTableModel, then a filter that hides the excluded
 * user, then a sorter. Choosing the "LOCAL" domain lists the device's non-security user groups and
 * listens for config changes. Any other domain switches the list to a search box. There the Find
 * action runs a device command on a worker task and parses its text output into DisplayGroup rows.
 */
package com.cisco.pdm.nat;

import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.dnd.EnhancedTable;
import com.cisco.core.model.Validator2;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.IdentityDomainsPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.ProfileComboModel;
import com.cisco.pdm.address.editor.NetworkObjectTextField;
import com.cisco.pdm.address.editor.NetworkObjectTextField.ParseOption;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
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
import javax.swing.table.TableColumn;

public final class UserGroupPanel2 extends JPanel {

    /**
     * Matches a directory "dn:" line and captures the first CN value, e.g. "dn:
     * CN=Sales,OU=Groups" gives "Sales"; fetchGroups keeps it as the source group of the account
     * name that follows.
     */
    private static final Pattern dnPattern = Pattern.compile(
            "^dn:\\s*CN=([^,]+).*", Pattern.CASE_INSENSITIVE);
    /**
     * Matches any line containing "ERROR:" and captures the text after it and any spaces;
     * fetchGroups turns a match into a GroupLookupException.
     */
    private static final Pattern errorPattern = Pattern.compile(
            "(?:.*ERROR:\\s*(.*))", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the account name from lines such as "sAMAccountName: sales", which fetchGroups
     * turns into one DisplayGroup row.
     */
    private static final Pattern accountNamePattern = Pattern.compile(
            "^sAMAccountName:\\s*(.+)", Pattern.CASE_INSENSITIVE);

    private final ManagerApplet context;
    private final JComboBox domainCombo;
    private final ProfileComboModel domainModel;
    private final JButton manageButton;
    private final JTextField userField;
    
    /**
     * Passed unchanged to NetworkObjectTextField.parseEntries when the typed text is resolved; the
     * one-argument constructor supplies an empty set.
     */
    private final EnumSet<ParseOption> domainTypes;

    /**
     * The user or group picked through the "Add >>" popup action or resolved from the text field;
     * stays null until one of those succeeds.
     */
    private AbstractNetworkObject selectedUser;

    private final UserGroupListPanel groupsPanel;

    /**
     * Rows equal to this object are hidden from the group table by the filter in
     * AbstractGroupListPanel; with null nothing is hidden, as equals(null) is false.
     */
    private AbstractNetworkObject excludedUser;

    /**
     * Starts as the controller's current device; the groups panel only learns a device through
     * setDeviceData.
     */
    private Firewall deviceData;

    public UserGroupPanel2(final ManagerApplet context) {
        this(context, EnumSet.noneOf(ParseOption.class));
    }

    /**
     * Builds a domain section (combo, Manage button and the group list spanning all five columns)
     * above a label and free-text user field, all nested in this panel's form.
     */
    public UserGroupPanel2(final ManagerApplet context, EnumSet<ParseOption> domainTypes) {
        super();
        this.context = context;
        this.domainTypes = domainTypes;

        deviceData = MainFrameController.currentDevice();

        domainModel = new ProfileComboModel();

        domainCombo = new JComboBox(domainModel);

        // Opens the identity domain editor; a domain chosen there becomes the combo selection,
        // which fires the mode switch in the group list.
        manageButton = new JButton(new AbstractAction("Manage...") {
            @Override
            public void actionPerformed(final ActionEvent event) {
                manageDomains();
            }
        });

        groupsPanel = new UserGroupListPanel();
        userField = new JTextField();
        selectedUser = null;

        final ExtendedFormBuilder domainPanelBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref:grow, urgap, pref");
        domainPanelBuilder.setBorder(BorderFactory.createTitledBorder(""));
        domainPanelBuilder.appendLabelledLinePair("Domain:", domainCombo,
                manageButton);
        domainPanelBuilder.appendSeparator("User Groups");
        domainPanelBuilder.append(groupsPanel, 5);
        domainPanelBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

        final ExtendedFormBuilder userGroupBuilder = new ExtendedFormBuilder(
                "pref:grow");
        userGroupBuilder.append(domainPanelBuilder.getPanel());

        userGroupBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
        userGroupBuilder.nextLine();
        userGroupBuilder.appendParagraphGap();

        userGroupBuilder
        .appendLine(new WrappingLabel(
        "Type in a user group name(e.g. user, example\\\\user1)"));
        userGroupBuilder.append(userField);

        final ExtendedFormBuilder rootBuilder = new ExtendedFormBuilder(
                "pref:grow, urgap, pref, urgap, pref:grow", this);
        rootBuilder.append(userGroupBuilder.getPanel());
        rootBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

        // Pressing Enter in the field resolves the typed text at once rather than waiting for
        // getSelectedUser.
        userField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                resolveTypedUser();
            }
        });
    }

    public JTextField getUserField() {
        return userField;
    }

    /**
     * Detaches both listeners; groupsPanel.unregisterListener dereferences natPolicy, so
     * setDeviceData must have run first.
     */
    public void reset() {
        domainModel.detachListener();
        groupsPanel.unregisterListener();
    }

    /**
     * The groups panel gets the device before the profile model, so natPolicy is already set
     * should the profile update change the domain selection and trigger onModeChanged.
     */
    public void setDeviceData(final Firewall deviceData) {
        this.deviceData = deviceData;

        groupsPanel.setDevice(deviceData);
        domainModel.setProfile(deviceData);
    }

    public String getDomain() {
        return ((String) domainCombo.getSelectedItem());
    }

    public AbstractNetworkObject getExcludedUser() {
        return excludedUser;
    }

    /**
     * Read by the table filter each time it evaluates a row, so callers should refilter or reload
     * rows after changing it.
     */
    public void setExcludedUser(final AbstractNetworkObject excludedUser) {
        this.excludedUser = excludedUser;
    }

    /**
     * Falls back to resolving the text field lazily; the result can still be null when the field
     * is empty or matches no entry.
     */
    public AbstractNetworkObject getSelectedUser() {
        if (selectedUser == null) {
            resolveTypedUser();
        }

        return selectedUser;
    }

    /**
     * Parses the trimmed field text into network objects. One result becomes selectedUser and the
     * field is cleared. Zero results leave selectedUser as it was and still clear the field.
     * Several results, or a parse error, show an error on the field and keep the text so the user
     * can correct it.
     */
    private void resolveTypedUser() {
        final String text = userField.getText().trim();

        // Empty text skips parsing, so only the clearing below happens and any earlier selection
        // survives.
        if (!text.isEmpty()) {
            try {
                final List<AbstractNetworkObject> results = NetworkObjectTextField
                        .parseEntries(text, deviceData, domainTypes);
                // Only a single entry is accepted, e.g. "user1, user2" yields two results and is
                // rejected here.
                if (results.size() > 1) {
                    FormValidator.showErrorAndFocus(UserGroupPanel2.this, userField,
                            "Please enter one user name at a time.");
                    return;
                } else if (results.size() == 1) {
                    selectedUser = results.get(0);
                }
            } catch (final IllegalArgumentException ex) {
                FormValidator.showErrorAndFocus(UserGroupPanel2.this, userField,
                        "User name contains an " + ex.getMessage());
                return;
            }
        }
        // Reached after a successful or empty parse only; the error paths return early and keep
        // the text.
        userField.setText(null);
    }

    /**
     * Shows the identity domains editor loaded from the device's domain map; on OK its selected
     * domain, if any, is pushed into the combo.
     */
    private void manageDomains() {
        final IdentityDomainsPanel panel = new IdentityDomainsPanel(context);
        panel.loadDomains(deviceData.getObjectStore().getDomainMap());
        if (ConfirmDialog.showOkCancel(this, "Configure Identity Domains", panel, panel) == ConfirmDialog.RESULT_OK) {
            final String selected = panel.getSelectedDomain();
            if (selected != null) {
                domainCombo.setSelectedItem(selected);
            }
        }
    }

    /**
     * Sorts in place by getName2 ignoring case, so "admins" sorts before "Sales".
     */
    private static <T extends AbstractNetworkObject> void sortByName(
            final List<T> list) {
        Collections.sort(list, new Comparator<T>() {
            public int compare(final T first, final T second) {
                return first.getName2().compareToIgnoreCase(second.getName2());
            }
        });
    }

    /**
     * A toolbar-plus-search list of groups whose data source and actions come from subclasses. In
     * local mode the toolbar is shown for add, edit and delete. In directory mode the Find box
     * runs buildQuery and fetchGroups on a worker task. Selected view rows are always mapped back
     * through the sort and filter wrappers to indexes in groupListModel.
     */
    private abstract class AbstractGroupListPanel<T extends AbstractNetworkObject>
    extends JPanel {
        private final JButton addButton;

        private final AbstractAction addAction;

        private final JideButton clearButton;

        private final JButton deleteButton;

        private final JButton editButton;

        private final FilterableTableModel filterModel;

        protected final ExtendedFormBuilder searchPanel;

        private final JideButton findButton;

        private final JTextField searchField;

        private final SortableTableModel sortModel;

        public AbstractGroupListPanel() {
            super();

            // Popup action on the table: it stores the selected group as the outer panel's
            // selectedUser and echoes its name into the text field; it is enabled only while a row
            // is selected.
            addAction = new AbstractAction("Add >>") {
                public void actionPerformed(
                        @SuppressWarnings("unused") ActionEvent e) {
                    selectedUser = getSelectedGroup();
                    userField.setText(selectedUser.getName2());
                }
            };

            addAction.setEnabled(false);

            addButton = new JideButton(new AbstractAction("Add", new ImageIcon(
                    ImageResources.newImage)) {
                public void actionPerformed(
                        @SuppressWarnings("unused") ActionEvent event) {
                    onAdd();
                }
            });
            deleteButton = new JideButton(new AbstractAction("Delete",
                    new ImageIcon(ImageResources.deleteImage)) {
                public void actionPerformed(
                        @SuppressWarnings("unused") ActionEvent event) {
                    onDelete();
                }
            });
            deleteButton.setEnabled(false);
            editButton = new JideButton(new AbstractAction("Edit",
                    new ImageIcon(ImageResources.editImage)) {
                public void actionPerformed(
                        @SuppressWarnings("unused") ActionEvent event) {
                    onEdit();
                }
            });
            editButton.setEnabled(false);
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
            toolBar.setRollover(true);

            toolBar.add(addButton);
            toolBar.add(editButton);
            toolBar.add(deleteButton);
            searchField = new JTextField();
            searchField.setColumns(8);

            findButton = new JideButton(new AbstractAction("Find") {
                public void actionPerformed(
                        @SuppressWarnings("unused") ActionEvent event) {
                    search();
                }
            });
            // Both search buttons use a compact style and slim horizontal margins so they sit
            // tightly beside the search field.
            findButton.setButtonStyle(1);
            findButton.setMargin(new Insets(0, 2, 0, 2));
            clearButton = new JideButton(new AbstractAction("Clear") {
                public void actionPerformed(
                        @SuppressWarnings("unused") ActionEvent event) {
                    searchField.setText(null);
                    groupListModel.clearRows();
                }
            });
            clearButton.setButtonStyle(1);
            clearButton.setMargin(new Insets(0, 2, 0, 2));
            clearButton.setEnabled(false);

            // The column header text is the group kind, e.g. "User Groups".
            groupListModel = new GroupTableModel<T>(getGroupKind());
            filterModel = new FilterableTableModel(groupListModel);
            // Hides the row equal to the excluded user; getExcludedUser is called per evaluation,
            // so the current value is used.
            filterModel.addFilter(new AbstractFilter<T>() {
                @Override
                public boolean isValueFiltered(T value) {
                    return value.equals(getExcludedUser());
                }
            });
            filterModel.setFiltersApplied(true);
            // Sorting wraps filtering, so view indexes differ from model indexes; getSelectedRows
            // and onAdd convert between them.
            sortModel = new SortableTableModel(filterModel);

            groupTable = new EnhancedTable(sortModel);
            groupTable.setPopupAction(addAction);
            groupTable.setVisibleRows(6);
            // Single selection is what getSelectedRow and the edit and delete handlers rely on to
            // act on one group.
            groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tableScrollPane = new JScrollPane(groupTable);

            // set width of table column as width of column title
            final TableColumn tableColumn = groupTable.getColumnModel()
                    .getColumn(0);
            final Component headComp = groupTable.getTableHeader()
                    .getDefaultRenderer().getTableCellRendererComponent(null,
                            tableColumn.getHeaderValue(), false, false, 0, 0);
            // Adding the vertical scrollbar width keeps the header text readable even when the
            // scrollbar appears and takes space from the column.
            tableColumn.setMinWidth(headComp.getPreferredSize().width
                    + tableScrollPane.getVerticalScrollBar()
                    .getPreferredSize().width);

            searchPanel = new ExtendedFormBuilder(
                    "pref, lgap, pref:grow, 0px, pref, 0px, pref");
            searchPanel.appendLabelledLineTriple("Find:", searchField,
                    findButton, clearButton);
            final ExtendedFormBuilder builder = new ExtendedFormBuilder(
                    "pref:grow", this);
            builder.appendLine(toolBar);
            builder.appendLine(searchPanel.getPanel());
            builder.append(tableScrollPane);
            builder.setCurrentRowSpec(FormSpecs.growDefaultRow);

            // Only SELECTED events matter, so each domain change switches modes once; "LOCAL"
            // selects device-defined groups, any other domain selects directory search.
            domainCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    if (event.getStateChange() == ItemEvent.SELECTED) {
                        onModeChanged("LOCAL".equals(event.getItem()));
                    }
                }
            });

            searchField.addActionListener(new ActionListener() {
                public void actionPerformed(
                        @SuppressWarnings("unused") ActionEvent event) {
                    search();
                }
            });

            // The same enabling rule as the table model listener below: Clear is usable when there
            // is search text or rows to clear.
            searchField.getDocument().addDocumentListener(
                    new DocumentUpdateListener() {
                        @Override
                        public void documentChanged(
                                @SuppressWarnings("unused") DocumentEvent e) {
                            clearButton
                            .setEnabled(!searchField.getText().trim()
                                    .isEmpty()
                                    || groupListModel.getRowCount() > 0);
                        }
                    });

            // Edit, Delete and the popup add action all need a selected row, so they follow the
            // selection state together.
            groupTable.getSelectionModel().addListSelectionListener(
                    new ListSelectionListener() {
                        public void valueChanged(
                                @SuppressWarnings("unused") ListSelectionEvent event) {
                            final boolean enabled = !((ListSelectionModel) event
                                    .getSource()).isSelectionEmpty();

                            addAction.setEnabled(enabled);
                            editButton.setEnabled(enabled);
                            deleteButton.setEnabled(enabled);
                        }
                    });

            // Keeps the Clear button in step when rows arrive from a search or are cleared.
            groupListModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(
                        @SuppressWarnings("unused") TableModelEvent e) {
                    clearButton.setEnabled(groupListModel.getRowCount() > 0
                            || !searchField.getText().trim().isEmpty());
                }
            });
        }

        /**
         * Returns model objects for the selected view rows, after mapping through the sort and
         * filter layers.
         */
        protected Collection<T> getSelectedGroups() {
            return groupListModel.getRows(getSelectedRows());
        }

        /**
         * getActualRowsAt walks the wrapper chain down to groupListModel, so a sorted view row 0
         * can map to, say, model row 3.
         */
        protected int[] getSelectedRows() {
            return TableModelWrapperUtils.getActualRowsAt(groupTable.getModel(),
                    groupTable.getSelectedRows(), true);
        }

        /**
         * Uses the first selected row only; callers invoke it while a row is selected, as the
         * popup action is disabled otherwise.
         */
        protected AbstractNetworkObject getSelectedGroup() {
            return groupListModel.getRow(getSelectedRow());
        }

        protected int getSelectedRow() {
            return TableModelWrapperUtils.getActualRowsAt(groupTable.getModel(),
                    groupTable.getSelectedRows(), true)[0];
        }

        /**
         * Shows the toolbar in local mode and the search row otherwise, resizes the enclosing
         * dialog to fit, and empties the search text.
         */
        @SuppressWarnings("unused")
        protected void onModeChanged(boolean local) {
            ExtendedFormBuilder.setRowVisible(toolBar, local);
            ExtendedFormBuilder.setRowVisible(searchPanel.getPanel(), !local);
            UiUtil.fitDialog(this, true);
            searchField.setText(null);
        }

        protected abstract void onAdd();

        protected abstract void onDelete();

        protected abstract void onEdit();

        /**
         * Returns the device command text for a directory query on the given domain, with an empty
         * query meaning all groups.
         */
        protected abstract String buildQuery(String acDomain, String query);

        protected abstract String getGroupKind();

        /**
         * Reads the command output and converts it to rows; a GroupLookupException marks the whole
         * query as failed.
         */
        protected abstract Collection<T> fetchGroups(String domain,
                ExecReader reader) throws GroupLookupException;

        public abstract void setDevice(final Firewall deviceData);

        protected final GroupTableModel<T> groupListModel;

        protected final EnhancedTable groupTable;

        protected final JScrollPane tableScrollPane;

        private final JToolBar toolBar;

        /**
         * Warns before an unfiltered query unless the user opted out, clears the list, then runs
         * the command on a WorkerTask while a status dialog is shown. The query text is captured
         * here, before the task starts, so later typing does not change it.
         */
        private void search() {
            final String queryText = searchField.getText();

            // Ticking the dialog's do-not-show-again box clears the preference even when the user
            // answers No.
            if (queryText.isEmpty()
                    && UserPreferences.getBoolean("warn_user_all_query")) {
                final ConfirmDialog confirm = ConfirmDialog.showPanelDialog(
                        this, "Long Query Warning",
                        "Querying all the " + getGroupKind()
                        + " may take a long time.  "
                        + "Do you want to continue?",
                        1, "Yes",
                        "No", true);
                final int result = confirm.showAndGetResult();
                if (confirm.isDontShowAgainSelected()) {
                    UserPreferences.setBoolean("warn_user_all_query", false);
                }
                if (result != ConfirmDialog.RESULT_OK) {
                    return;
                }
            }

            // Old rows are cleared up front so a failed or cancelled query leaves the list empty
            // rather than stale.
            groupListModel.clearRows();

            final StatusDialog progressDialog = StatusDialog
                    .getInstance(this);
            progressDialog.getProgressBar().setIndeterminate(true);
            progressDialog.setStatusText(null);
            progressDialog.setPhaseText("Please wait while "
                    + AsdmDeviceUtils.getProductName() + " reads from the device.");

            // Results and the failure flag are fields of the callback so doWork can hand them to
            // onComplete.
            WorkerTask.start(new WorkerCallback() {
                private Collection<T> results;

                private boolean failed;

                @Override
                public void onComplete(final boolean wasCancelled,
                        @SuppressWarnings("unused") final boolean wasSuccess) {
                    // Rows are replaced only when the query finished without cancellation or a
                    // lookup error; results is null in the failed case.
                    if (!(wasCancelled || failed)) {
                        groupListModel.setRows(results);
                    }
                    progressDialog.setVisible(false);

                    // The dialog is hidden before the error message is shown, so the message is
                    // not stacked behind the progress dialog.
                    if (failed) {
                        MessageDialog.showMessageOwned(AbstractGroupListPanel.this, "Query error",
                                "Failed to retrieve " + getGroupKind()
                                + " from the Active Directory server.  Try "
                                + "checking the server configuration, network "
                                + "connectivity and server status.",
                                2);
                    }
                }

                @Override
                public void doWork(@SuppressWarnings("unused") final Object notUsed)
                throws Exception {
                    // The domain is read when the work runs, not when Find was pressed.
                    final String domain = domainCombo.getSelectedItem().toString();

                    try {
                        final ExecReader reader = MainFrameController
                                .getInstance2().getConnectionSettings().sendCommand(
                                        buildQuery(domain, queryText));
                        // fetchGroups closes the reader itself in every case, so nothing here
                        // closes it.
                        results = fetchGroups(domain, reader);
                    } catch (final GroupLookupException ex) {
                        DeviceContext.log("Query failed: "
                                + ex.getMessage());
                        failed = true;
                    }
                }
            });

            // Shown only after the task has started; onComplete hides it again.
            progressDialog.setVisible(true);
        }

    }

    /**
     * Lists user object groups: local mode shows the device's non-security groups and tracks
     * additions through MemberListener, directory mode fills rows from "show user-identity
     * ad-groups" output. natPolicy must be set by setDevice before any mode change, reset or
     * listener call.
     */
    private final class UserGroupListPanel extends
    AbstractGroupListPanel<AbstractNetworkObject> implements MemberListener {
        private NatPolicy natPolicy;

        public UserGroupListPanel() {
            super();
            groupTable.setDefaultRenderer(Object.class, new GroupTableCellRenderer());
        }

        /**
         * Detaches from the previous policy only; the new one is listened to once local mode is
         * entered in onModeChanged.
         */
        @Override
        public void setDevice(final Firewall deviceData) {
            if (natPolicy != null) {
                natPolicy.removeListener(this);
            }
            natPolicy = deviceData.getPrimaryBlocks();
        }

        @Override
        protected void onAdd() {
            final UserObjectGroupPanel userGroupPanel = new UserObjectGroupPanel(
                    context, deviceData);
            if (ConfirmDialog.showOkCancel(this, "Add User Object Group", userGroupPanel,
                    userGroupPanel) == ConfirmDialog.RESULT_OK) {
                final int index = groupListModel.indexOfRow(userGroupPanel
                        .getGroup());
                // indexOfRow returns -1 when the group did not reach the list, e.g. a
                // security-name group, so nothing is selected then.
                if (index >= 0) {
                    groupTable.changeSelection(TableModelWrapperUtils
                            .getRowAt(groupTable.getModel(), index), 0,
                            false, false);
                }
            }
        }

        @Override
        protected void onDelete() {
            int screenRow = groupTable.getSelectedRow();
            final UsagePanel usagePanel = new UsagePanel(this, context);
            for (final AbstractNetworkObject group : getSelectedGroups()) {
                if (usagePanel.checkObjectUsage(group, true)) {
                    group.process();
                }
            }

            if (screenRow >= groupTable.getRowCount()) {
                screenRow = groupTable.getRowCount() - 1;
            }
            if (screenRow >= 0) {
                groupTable.changeSelection(screenRow, 0, false, false);
            }
        }

        @Override
        protected void onEdit() {
            // Every selected group is cast to UserGroup, so this suits local mode where the rows
            // are UserGroup objects; the dialog result is not used.
            for (final AbstractNetworkObject group : getSelectedGroups()) {
                final UserObjectGroupPanel editPanel = new UserObjectGroupPanel(
                        context, deviceData, (UserGroup) group);
                ConfirmDialog.showOkCancel(this, "Edit User Object Group", editPanel,
                        editPanel);
            }
        }

        @Override
        protected String buildQuery(final String acDomain, final String query) {
            final StringBuilder builder = new StringBuilder(
            "show user-identity ad-groups ");
            builder.append(Validator2.quoteIfSpaced(acDomain));
            if (!query.isEmpty()) {
                builder.append(" filter ");
                builder.append(Validator2.quoteIfSpaced(query));
            }
            return builder.toString();
        }

        @Override
        protected String getGroupKind() {
            return "User Groups";
        }

        @Override
        protected Collection<AbstractNetworkObject> fetchGroups(final String domain,
        final ExecReader reader) throws GroupLookupException {
            final List<AbstractNetworkObject> groups = new ArrayList<AbstractNetworkObject>();

            String sourceGroup = null;
            try {
                for (String line = reader.readLine(); line != null; line = reader
                        .readLine()) {
                    // A dn line carries no account name itself, so the loop moves straight to the
                    // next line after recording it.
                    Matcher matcher = dnPattern.matcher(line);
                    if (matcher.matches()) {
                        sourceGroup = matcher.group(1);
                        continue;
                    }

                    matcher = accountNamePattern.matcher(line);
                    if (matcher.matches()) {
                        groups.add(new DisplayGroup(matcher.group(1), domain,
                                sourceGroup));
                        // Reset so an account name with no preceding dn line gets a null source
                        // group and shows only its name.
                        sourceGroup = null;
                        continue;
                    }

                    matcher = errorPattern.matcher(line);
                    if (matcher.matches()) {
                        throw new GroupLookupException(matcher.group(1));
                    }
                }
            } catch (final IOException ex) {
                ex.printStackTrace();
            } finally {
                Session.closeQuietly(reader);
            }

            // Sorted by getName2 ignoring case, which the table shows until the user sorts by the
            // header.
            sortByName(groups);

            return groups;
        }

        @Override
        protected void onModeChanged(boolean local) {
            super.onModeChanged(local);
            if (local) {
                final List<UserGroup> list = new ArrayList<UserGroup>();
                for (final UserGroup group : deviceData.getPrimaryBlocks()
                        .getNamedObjects()) {
                    if (!group.isSecurityName()) {
                        list.add(group);
                    }
                }
                sortByName(list);
                groupListModel.setRows(list);
                natPolicy.addListener(this);                
            } else {
                natPolicy.removeListener(this);
                groupListModel.clearRows();
            }
        }

        public void unregisterListener() {
            natPolicy.removeListener(this);
        }

        @Override
        public void onAdd(final ConfigObject parent, final ValidatedModel child) {
            if (parent instanceof NatPolicy && child instanceof UserGroup
                    && !((UserGroup) child).isSecurityName()) {
                groupListModel.addRow((UserGroup) child);
            }
        }

        @Override
        public void onRemove(final ConfigObject parent, final ValidatedModel child) {            
        }

        @Override
        public void onChange(final ConfigObject parent, final ValidatedModel child) {
            if (parent instanceof NatPolicy && child instanceof UserGroup) {
                groupListModel.removeItem((UserGroup) child);
            }
        }
    }

    /**
     * A one-column model whose every cell is the row object itself. The column class
     * AbstractNetworkObject makes JTable fall back to the renderer registered for Object.class.
     * The column header is the name given at construction.
     */
    private static class GroupTableModel<T extends AbstractNetworkObject>
    extends AbstractTableModel {
        protected final String columnName;

        protected final List<T> rows;

        public GroupTableModel(final String columnName) {
            this.columnName = columnName;
            rows = new ArrayList<T>();
        }

        public boolean containsRow(final T row) {
            return rows.contains(row);
        }

        @Override
        public Class<AbstractNetworkObject> getColumnClass(
                final int columnIndex) {
            return AbstractNetworkObject.class;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(final int columnIndex) {
            return columnName;
        }

        /**
         * Duplicates, judged by equals, are ignored; a new row is appended and announced as a
         * single-row insert at the old size.
         */
        public void addRow(final T row) {
            if (!containsRow(row)) {
                final int index = rows.size();
                rows.add(row);
                fireTableRowsInserted(index, index);
            }
        }

        public T getRow(final int index) {
            return rows.get(index);
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        public int indexOfRow(final T row) {
            return rows.indexOf(row);
        }

        public Collection<T> getRows(final int[] indexes) {
            final Collection<T> groups = new ArrayList<T>();
            for (final int index : indexes) {
                groups.add(getRow(index));
            }

            return groups;
        }

        /**
         * Fires only when rows existed, so clearing an empty list sends no event to the Clear
         * button listener.
         */
        public void clearRows() {
            if (!rows.isEmpty()) {
                rows.clear();
                fireTableDataChanged();
            }
        }

        public void removeRow(final int index) {
            rows.remove(index);
            fireTableRowsDeleted(index, index);
        }

        public void removeItem(final T row) {
            final int index = rows.indexOf(row);
            if (index >= 0) {
                removeRow(index);
            }            
        }
        /**
         * Skips the event only when both old and new lists are empty; otherwise the contents are
         * replaced wholesale and a full data change is fired.
         */
        public void setRows(final Collection<? extends T> newRows) {
            if (!(newRows.isEmpty() && rows.isEmpty())) {
                rows.clear();
                rows.addAll(newRows);
                fireTableDataChanged();
            }
        }

        /**
         * The column index is ignored since there is a single column holding the object.
         */
        @Override
        public T getValueAt(final int rowIndex, final int columnIndex) {
            return rows.get(rowIndex);
        }
    }

    /**
     * A directory group row that remembers the CN of the dn line that preceded its account name,
     * for display only.
     */
    private static final class DisplayGroup extends UserGroup2 {
        private final String sourceGroup;

        public DisplayGroup(final String name, final String domain,
                final String sourceGroup) {
            super(name, domain);
            this.sourceGroup = sourceGroup;
        }

        /**
         * Appends the source group in parentheses when it differs from the name, e.g. name "sales"
         * and source "Sales" give "sales (Sales)" because the comparison is case-sensitive; null
         * or equal sources return the plain name.
         */
        public String getDisplayName() {
            final String name = getName();
            if (sourceGroup == null || sourceGroup.equals(name)) {
                return name;
            }

            final StringBuilder builder = new StringBuilder(name);
            builder.append(" (");
            builder.append(sourceGroup);
            builder.append(')');

            return builder.toString();
        }
    }

    /**
     * Carries the text captured from an ERROR line, so search can log it and mark the query
     * failed.
     */
    private static final class GroupLookupException extends Exception {

        public GroupLookupException(final String message) {
            super(message);
        }

    }

    /**
     * Shows each row with the group icon and the most specific name its type offers. The last
     * rendered value is kept for the tooltip; JTable prepares the renderer for the hovered cell
     * before asking it for tooltip text.
     */
    private static final class GroupTableCellRenderer extends
    ValueCellRenderer {

        private AbstractNetworkObject currentValue;

        /**
         * DisplayGroup is checked before UserGroup2 because it is a subclass and would otherwise
         * lose its source-group suffix.
         */
        @Override
        protected void setValue(final Object value) {
            currentValue = (AbstractNetworkObject) value;

            if (currentValue instanceof DisplayGroup) {
                setText(((DisplayGroup) currentValue).getDisplayName());
            } else if (currentValue instanceof UserGroup2) {
                setText(((UserGroup2) currentValue).getName());
            } else {
                setText(currentValue.getName2());
            }

            setIcon(RuleTableCellRenderer.ipGroupIcon);
        }

        @Override
        public String getToolTipText(@SuppressWarnings("unused") final MouseEvent event) {
            return RuleTableCellRenderer.tooltipText(currentValue);
        }
    }
}
