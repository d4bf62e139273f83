/*
 * Shows the servers of one AAA server group in an editable, reorderable table and adds checks and
 * actions around the generic table behaviour it inherits. bindEntry loads the selected group into
 * the table and stores it in current, which then drives which actions are enabled, which
 * per-protocol editor opens for adding or editing, and whether adding or deleting is allowed.
 * Adding is refused when the device has no named interface or the group is full. Deleting the last
 * server is refused while the group is still referenced elsewhere. A Test action, reachable from a
 * button and the context menu, runs a connectivity test against the selected server after checks
 * on unapplied changes and device sync.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class AaaServerGroupPanel extends MoveableTablePane {
    /**
     * Group whose servers are shown; set only by bindEntry, and an empty ChildList rather than
     * null when nothing is bound, so the instanceof check in updateActionStates is false.
     */
    protected ChildList<?> current;
    private static final String TEST_LABEL = "Test";

    /**
     * Wires this table to the buttons of the enclosing groups panel and gives it that panel's save
     * button.
     */
    public AaaServerGroupPanel(
            AaaServerGroupsPanel2 panel, ManagerApplet context, JButton saveButton) {
        this(new ActionButtonSet(panel.groupServerTable,
                                 panel.addServerButton,
                                 panel.editServerButton,
                                 panel.deleteServerButton,
                                 panel.moveUpButton,
                                 panel.moveDownButton),
             panel.testButton, context);
        setSaveButton(saveButton);
    }

    /**
     * Sets fixed column widths with auto-resize off, binds the Test button to the registered Test
     * action, and in read-only mode hides every editing button and Test and relabels Add to
     * "View".
     */
    public AaaServerGroupPanel(ActionButtonSet buttons, JButton testButton,
                               ManagerApplet context)
    {
        super(buttons, context);
        view.getTable().setColumnWidths(120, 90, 50);
        view.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        testButton.setAction(getAction(TEST_LABEL));

        if (getContext().isReadOnly()) {
            buttons.getEditButton().setVisible(false);
            buttons.getAddButton().setText("View");
            buttons.getCopyButton().setVisible(false);
            buttons.getCutButton().setVisible(false);
            buttons.getDeleteButton().setVisible(false);
            testButton.setVisible(false);
        }

        // Run once here so the buttons reflect the initial, unbound state before any group is
        // loaded.
        updateActionStates();
    }

    /**
     * Adds a server to the named group outside the table: it opens the protocol editor in a modal
     * dialog and returns the new host, or null when the dialog ends with anything but OK.
     */
    public static AaaServerHost createServer(String groupName) {
        AaaServerGroup group = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().findByName(groupName);
        EditableItem editor = createProtocolEditor(group);

        editor.initialize(0, null, group);
        if (FrameDialog.showDialog(editor.getTitle(), editor.getComponent2(), editor) != FrameDialog.RESULT_OK)
            return null;

        // The editor is reset before its value is read, and the host is added to the group only
        // after OK.
        editor.reset();
        AaaServerHost newItem = (AaaServerHost)editor.getEditedValue();
        group.addServer(newItem);

        return newItem;
    }

    @Override
    protected void addEntry() {
        // Without a named interface there is nothing for a server to be reached through, so the
        // inherited add is skipped and a message is shown instead.
        if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0) {
            MessageBox.showMessage(view,
                                           "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.",
                                           2);
        } else {
            super.addEntry();
        }
    }

    @Override
    protected ServerTableModel createTableModel() {
        return new ServerTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return createProtocolEditor((AaaServerGroup)current);
    }

    /**
     * Picks the editor from the group's protocol string; the comparison is exact and
     * case-sensitive, and any protocol not listed throws IllegalArgumentException.
     */
    private static EditableItem createProtocolEditor(AaaServerGroup bean) {
        String protocol = bean.getProtocol();
        AaaServerEditor controller = null;

        if ("kerberos".equals(protocol))
            controller = new KerberosServerPanel(bean);
        else if ("ldap".equals(protocol))
            controller = new LdapServerPanel(bean);
        else if ("nt".equals(protocol))
            controller = new NamedPortServerPanel(bean);
        else if ("radius".equals(protocol))
            controller = new RadiusServerEditor(bean);
        else if ("sdi".equals(protocol))
            controller = new PortServerPanel(bean);
        else if ("tacacs+".equals(protocol))
                controller = new TacacsServerEditor(bean);
        else if ("http-form".equals(protocol))
                controller = new UrlActionEditor(bean);
        else
            throw new IllegalArgumentException("Unsupported protocol!");

        return controller;
    }

    @Override
    protected void bindEntry(Object newValue)
    {
        // Null becomes an empty list so the table model always gets a store and current is never
        // null.
        if (newValue != null)
            current = (ChildList)newValue;
        else
            current = new ChildList<>();

        ((TableStoreModel) tableModel).loadStore(current);
    }

    @Override
    protected void deleteEntry() {
        int row = view.getTable().getSelectedRow();
        AaaServerHost svrHost = (AaaServerHost) view.getTable().getTableModel().getRowAt(row);
        String svrGroupName = svrHost.getGroupName();

        AaaServerGroup group = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().findByName(svrGroupName);
        // Only a group's last server is checked: removing any other server leaves the group
        // non-empty.
        if (group.getServerCount() == 1) {
            String errMsg = checkGroupInUse(group);
            if (errMsg != null) {
                MessageBox.showMessage(view, errMsg, 2);
                return;
            }
        }

        super.deleteEntry();
    }


    @Override
    public void importValue(Object newValue) {
        AaaServerGroup group = (AaaServerGroup)current;
        // Blocks import (for example a paste) once the group holds getMaxServers() entries.
        if (group.getServerCount() >= group.getMaxServers()) {
            String errorMsg = "No more than 16 servers are allowed in a server group. " +
            "The selected server group, " + group.getObjectKey() + ", already contains 16 servers.";
            JOptionPane.showMessageDialog(getView().getTable(), errorMsg,
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        super.importValue(newValue);
    }

    @Override
    protected void updateActionStates() {
        super.updateActionStates();

        // Test first follows Edit, so with no group bound it stays enabled only when a row can be
        // edited.
        Action action = getAction(TEST_LABEL);
        action.setEnabled(getAction("Edit").isEnabled());

        action = getAction("Add");
        // Add needs a real group; the empty ChildList from bindEntry fails this test.
        action.setEnabled(current instanceof AaaServerGroup);
        if (action.isEnabled()) {
            AaaServerGroup group = (AaaServerGroup)current;

            // A group whose protocol is "LOCAL" never takes servers; otherwise Add stays on until
            // the count reaches the maximum.
            if (group.getProtocol().equals("LOCAL")) {
                action.setEnabled(false);
            } else {
                action.setEnabled(group.getServerCount() < group.getMaxServers());
            }
            // Inside a group, Test is then reset from the Add button's enabled state and is always
            // off for "http-form" groups.
            action = getAction(TEST_LABEL);
            action.setEnabled(view.getAddButton().isEnabled()
                              && !group.getProtocol().equals("http-form"));
        }
    }

    @Override
    public void createActions(ActionButtonSet set) {
        super.createActions(set);

        AbstractAction action = new AbstractAction(TEST_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
               testSelectedServer();
            }
        };
        // Registered so the constructor and updateActionStates can look it up by TEST_LABEL.
        registerAction(action);

        TableContextMenu menu = new TableContextMenu(this);
        menu.add(getAction("Move Up"));
        menu.add(getAction("Move Down"));
        // The menu entry reads "Test..." while the button keeps the plain label.
        menu.add(action).setText(TEST_LABEL + "...");
        installPopupMenu(menu);
    }

    private void testSelectedServer() {
        int row = view.getTable().getSelectedRow();
        // A selected row of -1 means no row is selected, so there is nothing to test.
        if (row == -1) return;

        AaaServerHost svrHost = (AaaServerHost) view.getTable().getTableModel().getRowAt(row);
        String msg = "The changes made for the server "
            + svrHost.getHost()
            + " are not yet applied to the device, "
            + " you can use Test feature after applying the changes.";
        // A host edited locally but not yet applied cannot be tested, since the test runs against
        // the device's configuration.
        if (svrHost.isModified()) {
            MessageBox.showMessage(view, msg,
                                           2);
            return;
        }

        // When the local data may be stale the user must confirm; choosing Cancel aborts the test.
        if (MainFrameController.isOutOfSync())
        {
            int answer = ConfirmDialog.showOptionResultFull(
                    view.getTable(),
                    "Refresh Needed",
                    AaaServerTest.refreshWarning,
                    1, "Proceed", "Cancel", null,
                    null, null);
            if (answer == ConfirmDialog.RESULT_CANCEL)
                return;
        }

        AaaServerTest editor = createTestDialog(svrHost, getTable());
        // Active Directory agent servers start testing straight away; other hosts first show the
        // test panel and start only on OK.
        if (editor.isActiveDirectoryAgent())
            editor.startTest();
        else
        {
            if (FrameDialog.showResultSimple(view.getTable(),
                                           getTestTitlePrefix() + svrHost.getHost(),
                                           true,
                                           editor.getPanel(),
                                           "OK",
                                           "Cancel",
                                           null,
                                           editor)
                    == FrameDialog.RESULT_OK)
                editor.startTest();
        }
    }

    /**
     * Overridable hook so a subclass can supply its own test dialog.
     */
    protected AaaServerTest createTestDialog(AaaServerHost svrHost, Container container)
    {
        return new AaaServerTest(svrHost, container);
    }

    /**
     * Overridable hook for the test dialog's title, which is followed by the host.
     */
    protected String getTestTitlePrefix()
    {
        return "Test AAA Server - ";
    }

    /**
     * Returns an error text when the group has one server and the device reports places that use
     * the group, and null otherwise.
     */
    protected static String checkGroupInUse(AaaServerGroup aaaGroup) {
        if (aaaGroup.getServerCount() == 1) {
            String grpName = aaaGroup.getName();
            Vector usages = new Vector();
            // The device fills usages with one entry per place that refers to the group.
            MainFrameController.currentDevice().dispatch(1, grpName, usages);
            if (usages.size() > 0)
                return "AAA server group " + grpName + " is used in the following places:\n"
                    + formatUsages(usages) +
                    "You must remove these references before deleting its last entry from this server group.";
        }

        return null;
    }

    /**
     * Turns each usage into a "- label" line; for two usages labelled a and b the result is "-
     * a\n- b\n".
     */
    private static String formatUsages(Vector<Assignment> usages) {
        String buffer = "";
        for (int i = 0; i < usages.size(); i++)
            buffer += ("- " + (usages.get(i)).getLabel() + '\n');
        return buffer;
    }
}
