/*
 * Manages server groups in AD agent mode, each holding a primary and an optional secondary
 * RadiusServerHost. The outer panel shows them in a ListTable driven by
 * AdAgentGroupTableController, whose model holds a filtered working list of the firewall's
 * AuthServers groups. Add and Edit open an AdAgentGroupEditor, which builds or updates a group in
 * validatePage and returns it through getServer. The panel's own validatePage then merges the
 * working list back into the live server list, removing, adding or replacing AD agent groups while
 * leaving other groups alone.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.Page;
import com.cisco.common.swing.components.fields.HostField;
import com.cisco.common.swing.components.fields.LicensePanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServers;
import com.cisco.pdm.pdmdata.aaa.RadiusServerHost;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.aaa.AaaServerEditor;
import com.cisco.pdm.ui.aaa.AaaTableActions;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.ui.widgets.table.InspectRequest;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Panel for Active Directory agent server groups.
 */
public final class IdentityAdAgentsPanel extends JPanel implements Page {

    /**
     * The buttons are fields because the inner controller passes them to its InspectRequest and
     * enables Test from Edit's state.
     */
    private final JButton addButton = new JButton("Add");
    private final JButton deleteButton = new JButton("Delete");
    private final JButton editButton = new JButton("Edit");

    /**
     * The live server list from the firewall configuration; in this class only validatePage
     * changes it.
     */
    private final TypedKeyMap<AaaServerGroup> groups;
    private final ListTable table;
    private final AdAgentGroupTableController controller;
    private final JButton testButton = new JButton("Test");


    public IdentityAdAgentsPanel(
            final AaaServerGroup selectedGroup, final Firewall firewall, final ManagerApplet context) {
        final AuthServers configuration = firewall.getAttributes().getAuthServers();

        groups = configuration.getServerList();

        table = new ListTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setName("IdentityADAgentsTable");
        table.setVisibleColumnCount(4);

        // The controller must exist before bindData below; its constructor also wires the Test
        // button.
        controller = new AdAgentGroupTableController(context);
        final ButtonBar bb = new ButtonBar(
                new JScrollPane(table),
                new AbstractButton[]
                { addButton, editButton, deleteButton, testButton },
                this);
        bb.install();

        // The controller's setSource casts its argument to AuthServers, so the whole configuration
        // is passed rather than the group list.
        controller.bindData(configuration);
        TableUtils.autoResizeAllColumns(table);
        table.setColumnSortable(1, true);

        if (selectedGroup != null) {
            // rowOf maps the group's model index to a view row, so preselection works even when
            // the table is sorted; a negative result means the group is not in the table.
            int selectedRow = controller.rowOf(selectedGroup);
            if (selectedRow >= 0) {
                table.selectRow(selectedRow);
            }
        }
    }


    public AaaServerGroup getSelectedGroup() {
        return controller.getSelectedGroup();
    }


    @Override
    public boolean isComplete() {
        return true;
    }


    @Override
    public String getDialogId() {
        return "configure_identity_ad_agents";
    }


    /**
     * Merges the controller's working list into groups in two passes and never rejects the page.
     * Example: live groups A and B in AD agent mode plus C not in that mode, with working list A
     * and D, leave B removed, C kept, D added, and A replaced only if it reports being modified.
     */
    @Override
    public boolean validatePage() {
        // Delete removed groups.
        final Iterator<AaaServerGroup> it = groups.iterator();
        while (it.hasNext()) {
            final AaaServerGroup group = it.next();
            if (group.isAdAgentMode()) {
                boolean found = false;
                for (final AaaServerGroup controllerGroup : controller.getGroups()) {
                    // Groups are matched by key, not by object identity.
                    if (group.keyEquals(controllerGroup)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Removal goes through the iterator so the list can change while it is being
                    // walked.
                    it.remove();
                }
            }
        }

        // Add/edit current groups.
        for (final AaaServerGroup group : controller.getGroups()) {
            // Lookup is by object key, so an edited group replaces the stored group with the same
            // key.
            final AaaServerGroup oldGroup = groups.get(group.getObjectKey());
            if (oldGroup == null) {
                groups.add(group);
            } else if (group.isModified()) {
                groups.remove(oldGroup);
                groups.add(group);
            }
        }
        return true;
    }


    /**
     * Dialog page for one AD agent group. Its validatePage does the real work: it validates the
     * inputs and leaves the resulting group in the group field, which getServer returns, so
     * applyChanges has nothing to do.
     */
    private static final class AdAgentGroupEditor implements ConfigPage {

        private final AdAgentGroupPanel panel;
        private final Firewall firewall;
        private final AuthServers configuration;

        /**
         * originalGroup is what populate received; group is the result built by validatePage, and
         * isModified compares the two.
         */
        private AaaServerGroup originalGroup;
        private AaaServerGroup group;
        private int mode;

        /**
         * Sentinel for the secondary interface combo. It is compared by reference, which works
         * because the item added and the item read back are the same constant.
         */
        private static final String NONE_SELECTED = "--None Selected--";

        public AdAgentGroupEditor(final AuthServers newConfiguration) {
            this.firewall = newConfiguration.getFirewall();
            this.panel = new AdAgentGroupPanel();
            this.configuration = newConfiguration;
            panel.secondaryPanel.interfaceBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(final ItemEvent evt) {
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        // Choosing the sentinel disables every secondary input except the
                        // interface combo, so the secondary agent can be left out.
                        final boolean enabled = evt.getItem() != NONE_SELECTED;

                        panel.secondaryPanel.addressField.setEnabled(enabled);
                        panel.secondaryPanel.secretKeyField.setEnabled(enabled);
                        panel.secondaryPanel.timeoutField.setEnabled(enabled);
                        panel.secondaryPanel.retryIntervalBox.setEnabled(enabled);
                    }
                }
            });
        }


        @Override
        public Object getServer() {
            return group;
        }


        @Override
        public String getTitle() {
            // Mode 2 gives the Edit title; every other mode gives Add.
            final String action = (mode == 2) ? "Edit" : "Add";
            return action + " Active Directory Agent Group";
        }


        @Override
        public Component getComponent() {
            return panel;
        }


        @Override
        public boolean isModified() {
            return !ObjectComparator.areEqual(group, originalGroup);
        }


        @Override
        public void applyChanges() {
        }


        @Override
        public void populate(final int newMode, final Object obj1, final Object obj2) {
            originalGroup = (AaaServerGroup) obj1;
            mode = newMode;

            // Initialize values.
            panel.secondaryPanel.interfaceBox.addItem(NONE_SELECTED);
            for (FirewallInterface fei : firewall.getFeSetK()) {
                panel.primaryPanel.interfaceBox.addItem(fei.getNameIf());
                panel.secondaryPanel.interfaceBox.addItem(fei.getNameIf());
            }
            // Retry choices are labels for 1 through 10 seconds, in both panels.
            for (int i = 1; i <= 10; ++i) {
                String retryLabel = AaaServerEditor.secondsLabel(i);
                panel.primaryPanel.retryIntervalBox.addItem(retryLabel);
                panel.secondaryPanel.retryIntervalBox.addItem(retryLabel);
            }

            // Set default values.
            panel.primaryPanel.interfaceBox.setSelectedItem("inside");
            panel.primaryPanel.timeoutField.setValue(AuthServers.getDefaultDeadTime());
            panel.primaryPanel.retryIntervalBox.setSelectedItem(AaaServerEditor.secondsLabel(10));
            panel.secondaryPanel.interfaceBox.setSelectedItem(NONE_SELECTED);
            panel.secondaryPanel.timeoutField.setValue(AuthServers.getDefaultDeadTime());
            panel.secondaryPanel.retryIntervalBox.setSelectedItem(AaaServerEditor.secondsLabel(10));

            // Set explicit values if editing.
            if (mode == 2) {
                // Initialize group.
                panel.groupNameField.setEnabled(false);
                panel.groupNameField.setLocked(true);
                panel.groupNameField.setText(originalGroup.getGroupTag());

                // Initialize primary server.
                if (originalGroup.size() > 0) {
                    final RadiusServerHost primary = (RadiusServerHost) originalGroup.get(0);
                    panel.primaryPanel.interfaceBox.setSelectedItem(primary.getServerInterface());
                    panel.primaryPanel.addressField.setText(primary.getHost());
                    panel.primaryPanel.secretKeyField.setText(primary.getKeyValue());
                    panel.primaryPanel.secretKeyField.setKeyId(primary.getKeyId());
                    panel.primaryPanel.timeoutField.setValue(primary.getTimeout());
                    panel.primaryPanel.retryIntervalBox.setSelectedItem(
                            AaaServerEditor.secondsLabel(primary.getRetryInterval()));
                }

                // Initialize secondary server.
                if (originalGroup.size() > 1) {
                    final RadiusServerHost secondary = (RadiusServerHost) originalGroup.get(1);
                    panel.secondaryPanel.interfaceBox.setSelectedItem(secondary.getServerInterface());
                    panel.secondaryPanel.addressField.setText(secondary.getHost());
                    panel.secondaryPanel.secretKeyField.setText(secondary.getKeyValue());
                    panel.secondaryPanel.secretKeyField.setKeyId(secondary.getKeyId());
                    panel.secondaryPanel.timeoutField.setValue(secondary.getTimeout());
                    panel.secondaryPanel.retryIntervalBox.setSelectedItem(
                            AaaServerEditor.secondsLabel(secondary.getRetryInterval()));
                }
            }
        }


        @Override
        public boolean isComplete() {
            return true;
        }


        @Override
        public String getDialogId() {
            return "ae_ad_agent_group";
        }


        @Override
        public boolean validatePage() {
            // Validate and create the server group.
            if (mode == 0) {
                final HostField groupNameField = panel.groupNameField;
                if (!InputValidator.validateInputFieldDefault(panel, groupNameField, 128)) {
                    return false;
                }
                final String newName = groupNameField.getInputText();
                // A non-null result from findServer for the typed name blocks creation.
                if (configuration.findServer(newName) != null) {
                    InputValidator.showErrorAndFocus(panel, groupNameField,
                            "A server group with the name \"" + newName + "\" already exists.");
                    return false;
                }
                // A new group is created as a radius group with the configuration's default
                // maximum server count and is then flagged as AD agent mode, which is what the
                // table model filters on.
                group = new AaaServerGroup(newName, "radius",
                        configuration.getDefaultMaxServers());
                group.setAdAgentMode(true);
            } else {

                group = (AaaServerGroup)originalGroup.clone();
                group.setOwner(null);
                group.resetModified();
            }

            // Save primary server settings.
            final RadiusServerHost original1 = group.size() > 0 ?
                (RadiusServerHost) group.get(0) : null;
            // An existing first server is updated in place by buildServer; null means one of its
            // checks failed.
            final RadiusServerHost primary = buildServer(original1, panel.primaryPanel);
            if (primary == null) {
                return false;
            }

            // Check if secondary server needs to be saved.
            final AdAgentServerPanel secondaryServer = panel.secondaryPanel;
            // Without a secondary agent the group keeps only its first server: a new group gets
            // the primary added, and an existing one loses every server from index 1 onward.
            if (secondaryServer.interfaceBox.getSelectedItem() == NONE_SELECTED) {
                // Reset group to just primary if secondary isn't needed.
                if (group.size() < 1) {
                    group.add(primary);
                } else {
                    while (group.size() > 1) {
                        group.removeAt(1);
                    }
                }
            } else {
                final RadiusServerHost original = group.size() > 1 ?
                    (RadiusServerHost) group.get(1) : null;
                // The secondary reuses the group's second server if there is one, otherwise
                // buildServer creates it.
                final RadiusServerHost secondary = buildServer(original, secondaryServer);
                if (secondary == null) {
                    return false;
                }

                // Validate primary and secondary servers aren't the same.
                final String primaryHost = primary.getHost();
                final String secondaryHost = secondary.getHost();
                final BoundedTextField primaryAddressField = panel.primaryPanel.addressField;
                final BoundedTextField secondaryAddressField = panel.secondaryPanel.addressField;
                // Hosts are compared as exact strings, after buildServer has rewritten any IP
                // address into its IpAddress form.
                if (secondaryHost.equals(primaryHost)) {
                    InputValidator.showErrorAndFocus(this, secondaryAddressField,
                            "Server " + secondaryHost + " is already used for the Primary Agent.");
                    return false;
                }

                // Compare servers against non-AD agent servers in the group.
                for (int i = 2; i < group.size(); ++i) {
                    final String host = group.get(i).getHost();
                    if (primaryHost.equals(host)) {
                        InputValidator.showErrorAndFocus(this, primaryAddressField,
                                "Server " + primaryHost + " is already in the Server Group \"" +
                                group.getGroupTag() + "\".");
                        return false;
                    }
                    if (secondaryHost.equals(host)) {
                        InputValidator.showErrorAndFocus(this, secondaryAddressField,
                                "Server " + secondaryHost + " is already in the Server Group \"" +
                                group.getGroupTag() + "\".");
                        return false;
                    }
                }

                // Save primary and secondary server to the group.
                if (group.size() < 1) {
                    group.add(primary);
                }
                if (group.size() < 2) {
                    group.add(secondary);
                }
            }

            return true;
        }


        /**
         * Validates one server panel and returns baseServer updated in place, a new
         * RadiusServerHost, or null as soon as a check fails.
         */
        private RadiusServerHost buildServer(
                final RadiusServerHost baseServer, final AdAgentServerPanel panel) {
            // Pull common address/hostname values.
            if (!InputValidator.validateInputField(this, panel.addressField, 128, 51)) {
                return null;
            }
            String address = panel.addressField.getInputText();
            // An IP address is rejected if it is the any address and otherwise replaced by its
            // IpAddress string form; any other text, such as a host name, is kept as typed.
            if (IpAddress.isValidAddress(address)) {
                final IpAddress addressObj = new IpAddress(address);
                if (addressObj.isAnyAddress()) {
                    InputValidator.showErrorAndFocus(this, panel.addressField,
                            ValidationMessages.invalidIpMessage(panel.addressField.getFieldName()));
                    return null;
                }
                address = addressObj.toString();
            }

            final LicensePanel secretKeyField = panel.secretKeyField;
            if (!InputValidator.validateInputFieldDefault(this, secretKeyField, 128)) {
                return null;
            }
            final char[] key = secretKeyField.getPassword();
            // A key of exactly one digit, such as "7", is rejected; "77" or "a" pass.
            if (key.length == 1 && Character.isDigit(key[0])) {
                InputValidator.showErrorAndFocus(this, secretKeyField,
                        "The " + secretKeyField.getLabelText() + " cannot be a single digit.");
                return null;
            }

            // The timeout must lie between 1 and 300 seconds, with 10 as the default.
            if (!InputValidator.validateIntFieldWithDefault(panel, panel.timeoutField, 1, 300, 10)) {
                return null;
            }

            // Populate server with common attributes
            RadiusServerHost server = baseServer;
            // A new server takes address and interface in its constructor; an existing one has
            // them set, so edits change the object already held by the group.
            if (baseServer == null) {
                server = new RadiusServerHost(
                        address, (String) panel.interfaceBox.getSelectedItem());
            } else {
                server.setHost(address);
                server.setServerInterface((String) panel.interfaceBox.getSelectedItem());
            }
            server.setKeyValue(new String(key));
            server.setKeyId(secretKeyField.getKeyId());
            server.setTimeout(panel.timeoutField.getValue());
            // The retry interval is read back from the selected seconds label.
            server.setRetryInterval(AaaServerEditor.getSelectedSeconds(panel.retryIntervalBox));
            return server;
        }
    }


    /**
     * Input form for one agent; the group panel holds one for the primary and one for the
     * secondary.
     */
    private static final class AdAgentServerPanel extends JPanel {

        private static final String TIMEOUT_LABEL = "Timeout";

        final InterfaceSelector interfaceBox;
        final BoundedTextField addressField;
        final LicensePanel secretKeyField;
        final JComboBox retryIntervalBox;
        final NumericField timeoutField;


        public AdAgentServerPanel() {
            interfaceBox = new InterfaceSelector();
            addressField = new BoundedTextField();
            secretKeyField = new LicensePanel();
            addressField.setColumns(27);
            retryIntervalBox = new JComboBox();
            // The field width comes from the digit count of 300, the upper timeout bound that
            // buildServer enforces.
            timeoutField = new NumericField(InputValidator.intDigitLength(300));
            timeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
            timeoutField.setName(TIMEOUT_LABEL);

            // The timeout field and its seconds label share one row through a nested two-column
            // form.
            final FormBuilder timeoutFields = new FormBuilder(
                    "default, lgap, default");
            timeoutFields.add(timeoutField, new JLabel("seconds"));

            final FormBuilder formBuilder = new FormBuilder(
                    "default, lgap, default:grow", this, true);
            formBuilder.addRow("Interface:",
                    InputValidator.wrapInPanel(interfaceBox));
            formBuilder.addRow("Name or IP Address:",
                    addressField);
            formBuilder.addRow("Secret Key:", secretKeyField);
            formBuilder.addRow("Timeout:", timeoutFields.getPanel());
            formBuilder.addRow("Retry Interval:",
                    InputValidator.wrapInPanel(retryIntervalBox));
        }
    }


    /**
     * Group name above two server forms, each under its own separator and spanning all three
     * layout columns.
     */
    private static final class AdAgentGroupPanel extends JPanel {

        private static final String GROUP_LABEL = "AD Agent Group";

        final BoundedTextField groupNameField;
        final AdAgentServerPanel primaryPanel;
        final AdAgentServerPanel secondaryPanel;

        public AdAgentGroupPanel() {
            groupNameField = new BoundedTextField(0, 128);
            groupNameField.setColumns(128);
            groupNameField.setName(GROUP_LABEL);

            primaryPanel = new AdAgentServerPanel();
            secondaryPanel = new AdAgentServerPanel();
            final FormBuilder formBuilder = new FormBuilder(
                    "default, lgap, default:grow", this, false);
            formBuilder.addRow(GROUP_LABEL + ":", InputValidator.wrapInPanel(groupNameField));
            formBuilder.appendSeparator("Primary Active Directory Agent");
            formBuilder.addSpanning(primaryPanel, 3);
            formBuilder.appendSeparator("Secondary Active Directory Agent");
            formBuilder.addSpanning(secondaryPanel, 3);
        }
    }


    /**
     * Non-static so it can use the outer table and buttons; its model's entry list is the working
     * copy that the outer validatePage merges.
     */
    private final class AdAgentGroupTableController
            extends DataTableController {

        private AuthServers configuration;


        public AdAgentGroupTableController(final ManagerApplet context) {
            // InspectRequest ties the table to the Add, Edit and Delete buttons; Test is wired
            // separately here.
            super(new InspectRequest(table, addButton, editButton, deleteButton), context);

            testButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    testSelected();
                }
            });
        }


        @Override
        protected void setSource(final Object cfg) {
            // Keeps the configuration for new editors and for the Add limit, and loads only its AD
            // agent groups into the model.
            configuration = (AuthServers) cfg;
            ((AdAgentGroupTableModel) model).setGroups(configuration);
        }


        @Override
        protected AdAgentGroupEditor createEditor() {
            return new AdAgentGroupEditor(configuration);
        }


        @Override
        protected AdAgentGroupTableModel createModel() {
            return new AdAgentGroupTableModel();
        }


        /**
         * The model's entry list, which the outer validatePage reads as the current set of groups.
         */
        public List<AaaServerGroup> getGroups() {
            return ((AdAgentGroupTableModel) model).getEntries();
        }


        public int rowOf(final AaaServerGroup group) {
            // Converts the model index to a view row through any wrapping table model, such as a
            // sorting one.
            return TableModelWrapperUtils.getRowAt(table.getModel(), model,
                    ((AdAgentGroupTableModel) model).indexOfGroup(group));
        }


        public AaaServerGroup getSelectedGroup() {
            // Maps the selected view row back to a model row; a negative row, as when nothing is
            // selected, gives null.
            final int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(),
                    table.getSelectedRow(), model);
            return modelRow >= 0 ? ((AdAgentGroupTableModel) model).getEntry(modelRow) : null;
        }


        @Override
        protected void updateButtonStates() {
            super.updateButtonStates();
            // Add stays enabled only while the configuration's server count is below
            // getDefaultRetries(), and Test follows Edit's enabled state.
            findButton("Add").setEnabled(
                    configuration.getServerCount() < configuration.getDefaultRetries());
            testButton.setEnabled(findButton("Edit").isEnabled());
        }

        private void testSelected() {
            AaaServerGroup group = getSelectedGroup();
            // Nothing is tested when no group is selected.
            if (group != null) {
                AaaTableActions.runTest(table, group);
            }
        }
    }


    /**
     * Rows are the configuration's AD agent groups; columns show the group tag and the hosts of
     * its first two servers.
     */
    private static final class AdAgentGroupTableModel
            extends EntryTableModel<AaaServerGroup> {

        private static final int COL_GROUP_NAME = 0;
        private static final int COL_PRIMARY = 1;
        private static final int COL_SECONDARY = 2;


        public AdAgentGroupTableModel() {
            super("AD Agent Group", "Primary AD Agent", "Secondary AD Agent");
        }


        public void setGroups(final AuthServers configuration) {
            final Vector<AaaServerGroup> adAgentGroups = new Vector<AaaServerGroup>();
            // Groups not in AD agent mode are skipped, so they never appear in the table or in
            // getGroups.
            for (final AaaServerGroup group : configuration.getServerList()) {
                if (group.isAdAgentMode()) {
                    adAgentGroups.add(group);
                }
            }
            setEntries(adAgentGroups);
        }


        public int indexOfGroup(final AaaServerGroup group) {
            // Uses List.indexOf, so the match follows AaaServerGroup.equals and gives -1 when the
            // group is absent.
            return getEntries().indexOf(group);
        }


        @Override
        public Object getValueAt(final int row, final int col) {
            final AaaServerGroup group = getEntry(row);
            switch (col) {
                case COL_GROUP_NAME:
                    return group.getGroupTag();

                case COL_PRIMARY:
                    // The cell is null when the group has fewer servers than the column needs.
                    return group.size() > 0 ? group.get(0).getHost() : null;

                case COL_SECONDARY:
                    return group.size() > 1 ? group.get(1).getHost() : null;

                default:
                    return null;
            }
        }
    }
}
