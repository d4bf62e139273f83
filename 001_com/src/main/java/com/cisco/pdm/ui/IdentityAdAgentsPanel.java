/*
 * Provides a captioned dialog page that lists the firewall's Active Directory agent server groups
 * in a sortable table and lets the user add, edit, delete and test them. AgentTableController
 * binds the AuthServerGroups config into AgentTableModel, which keeps only groups in AD agent
 * mode, and creates an AdAgentGroupEditor for each add or edit. That editor fills an
 * AdAgentGroupPanel holding a primary and a secondary ServerEntryPanel, and when accepted it
 * builds or clones a group holding one or two RADIUS hosts. Table changes stay in the model until
 * isActive on the outer page writes them back into the collection of server groups, which also
 * drops AD agent groups that are no longer listed.
 */
package com.cisco.pdm.ui;

import static com.cisco.common.util.compare.ObjectComparator.areEqual;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.RadiusServerHost;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.aaa.ui2.AaaServerEditor;
import com.cisco.pdm.aaa.ui2.AaaServerTest;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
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
 * The Add, Edit and Delete buttons are driven through the controller's ActionButtonSet, while the
 * Test button gets its own listener and enabled state in AgentTableController.
 */
public final class IdentityAdAgentsPanel extends JPanel implements Captioned
    {
    private final JButton addButton = new JButton("Add");
    private final JButton deleteButton = new JButton("Delete");
    private final JButton editButton = new JButton("Edit");
    /**
     * Collection returned by AuthServerGroups.asCollection(); within this class it is changed only
     * in isActive, when the page is committed.
     */
    private final SortedCollection<AaaServerGroup> agentGroups;
    private final EnhancedTable agentTable;
    private final AgentTableController controller;
    private final JButton testButton = new JButton("Test");

    public IdentityAdAgentsPanel(AaaServerGroup initialGroup, Firewall firewall, ManagerApplet context)
        {
        AuthServerGroups serverGroups = firewall.getExtraSettings().getAuthServerGroups();
        agentGroups = serverGroups.asCollection();

        // Create agent table
        agentTable = new EnhancedTable();
        // With auto-resize off, columns keep the widths measured by autoResizeAllColumns, and the
        // scroll pane scrolls sideways instead of squeezing them.
        agentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        agentTable.setColumnAutoResizable(true);
        agentTable.setName("IdentityADAgentsTable");
        agentTable.setVisibleRows(4);
        // The controller must be built after agentTable is assigned, because its constructor
        // passes agentTable and the buttons to ActionButtonSet and adds the Test listener.
        controller = new AgentTableController(context);

        // Layout page
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(new JScrollPane(agentTable),
                new AbstractButton[] {addButton, editButton, deleteButton, testButton}, this);
        builder.setGrowRow();

        // Populate and format table
        controller.showEntry(serverGroups);
        // Columns are sized only after the rows are loaded, so the widths fit the group names and
        // hosts. Column 1, the primary agent host, is then made sortable.
        TableUtils.autoResizeAllColumns(agentTable);
        agentTable.setColumnSortable(1, true);

        // Scroll to the initial group
        if (initialGroup != null)
            {
            // findRow gives the row in the sorted view, and a negative row skips scrolling.
            int row = controller.findRow(initialGroup);
            if (row >= 0)
                agentTable.scrollToRow(row);
            }
        }

    /** Returns selected AAA server group if one is selected */
    public AaaServerGroup getSelectedGroup()
        {
        // Returns null when no row is selected. The view row is mapped back to the model row, so
        // sorting does not change which group is returned.
        return controller.selectedGroup();
        }

    @Override
    public boolean isCancelAllowed()
        {
        return true;
        }

    @Override
    public String getCaption()
        {
        return "configure_identity_ad_agents";
        }

    /**
     * Writes the table back to agentGroups in two passes and always returns true, so this page
     * never blocks acceptance. Groups that are not in AD agent mode are never removed here.
     */
    @Override
    public boolean isActive()
        {
        // Remove server groups that are AD agent-specific and its entries have been deleted
        Iterator<AaaServerGroup> iter = agentGroups.iterator();
        while (iter.hasNext())
            {
            AaaServerGroup origGroup = iter.next();
            // Only AD agent groups are candidates for removal. Such a group is kept when keyEquals
            // matches some table row, so an edited group that keeps its key stays.
            if (origGroup.isAdAgentMode())
                {
                boolean found = false;
                for (AaaServerGroup g : controller.getGroups())
                    {
                    if (origGroup.keyEquals(g))
                        {
                        found = true;
                        break;
                        }
                    }

                if (!found)
                    iter.remove();
                }
            }

        // Process added/updated groups
        for (AaaServerGroup newGroup : controller.getGroups())
            {
            // Groups are matched by object key. No match means the group was added in the editor.
            // A match that reports isModified is replaced by removing the stored object and adding
            // the new one, and an unmodified match is left as it is.
            AaaServerGroup origGroup = agentGroups.findByKey(newGroup.getObjectKey());
            if (origGroup == null)
                {
                agentGroups.addObject(newGroup);
                }
            else if (newGroup.isModified())
                {
                agentGroups.removeObject(origGroup);
                agentGroups.addObject(newGroup);
                }
            }

        return true;
        }

    /** Manages the selection and settings of one active directory agent */
    private static final class AdAgentGroupEditor implements EditableItem
        {
        /** Label for secondary interface combo box to indicate no agent */
        private static final String NONE_SELECTED_LABEL = "--None Selected--";

        /** Group being edited */
        private AaaServerGroup group;

        /** Original group being edited; null if adding a new one */
        private AaaServerGroup originalGroup;

        /** Current mode (Add or Edit) */
        private int mode;

        /** Primary and secondary group entry panels */
        private final AdAgentGroupPanel panel;

        /** Auth server group configuration */
        private final AuthServerGroups agentConfig;

        /** Firewall context */
        private final Firewall firewall;

        /**
         * Takes the firewall from the config so initialize can list its interfaces. The listener
         * below turns the secondary agent's fields off while the none label is chosen.
         */
        public AdAgentGroupEditor(AuthServerGroups agentConfig)
            {
            firewall = agentConfig.getFirewall();
            panel = new AdAgentGroupPanel();
            this.agentConfig = agentConfig;

            // Wire up secondary interface combo box to enable other widgets if something other than
            // the "none" item is selected.
            panel.secondaryPanel.interfaceBox.addItemListener(new ItemListener()
                {
                @Override
                public void itemStateChanged(ItemEvent e)
                    {
                    // Only SELECTED events matter. The DESELECTED event that Swing fires for the
                    // previous item in the same change is ignored, so the fields are not toggled
                    // twice.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                        {
                        // The interface box itself stays enabled, so the user can pick a real
                        // interface again and turn the other fields back on.
                        boolean enabled = e.getItem() != NONE_SELECTED_LABEL;
                        panel.secondaryPanel.nameField.setEnabled(enabled);
                        panel.secondaryPanel.secretKeyField.setEnabled(enabled);
                        panel.secondaryPanel.timeoutField.setEnabled(enabled);
                        panel.secondaryPanel.retryBox.setEnabled(enabled);
                        }
                    }
                });
            }

        @Override
        public Object getEditedValue()
            {
            // Null until isActive succeeds; after that it holds the new or cloned group built from
            // the panel.
            return group;
            }

        @Override
        public String getTitle()
            {
            StringBuilder sb = new StringBuilder();
            // Mode 2 is treated as edit and every other mode as add, giving for example "Add
            // Active Directory Agent Group".
            sb.append(mode == 2 ? "Edit" : "Add");
            sb.append(" Active Directory ").append("Agent Group");
            return sb.toString();
            }

        @Override
        public Component getComponent2()
            {
            return panel;
            }

        @Override
        public boolean isModified3()
            {
            return !areEqual(group, originalGroup);
            }

        @Override
        public void reset()
            {
            }

        @Override
        public void initialize(int mode, Object groupObj, Object extra)
            {
            // groupObj is an AaaServerGroup, or null when adding; any other type makes the cast
            // throw ClassCastException.
            originalGroup = (AaaServerGroup)groupObj;
            this.mode = mode;

            // Populate interface combo boxes
            panel.secondaryPanel.interfaceBox.addItem(NONE_SELECTED_LABEL);
            for (FirewallInterface interf : firewall.getActiveUnits())
                {
                panel.primaryPanel.interfaceBox.addItem(interf.getNameIf());
                panel.secondaryPanel.interfaceBox.addItem(interf.getNameIf());
                }

            // Populate retry interval combo boxes
            for (int i = 1; i <= 10; i++)
                {
                String s = AaaServerEditor.formatSeconds(i);
                panel.primaryPanel.retryBox.addItem(s);
                panel.secondaryPanel.retryBox.addItem(s);
                }

            // Set defaults
            panel.primaryPanel.interfaceBox.setSelectedItem("inside");
            panel.primaryPanel.timeoutField.setIntValue(AuthServerGroups.getDefaultServerTimeout());
            panel.primaryPanel.retryBox.setSelectedItem(AaaServerEditor.formatSeconds(10));
            panel.secondaryPanel.interfaceBox.setSelectedItem(NONE_SELECTED_LABEL);
            panel.secondaryPanel.timeoutField.setIntValue(AuthServerGroups.getDefaultServerTimeout());
            panel.secondaryPanel.retryBox.setSelectedItem(AaaServerEditor.formatSeconds(10));

            // If modifying, populate fields with object values
            if (mode == 2)
                {
                // The group name cannot be changed in edit mode. isActive takes the name from the
                // cloned original in that mode, not from this field.
                panel.groupNameField.setEnabled(false);
                panel.groupNameField.setEditable(false);
                panel.groupNameField.setText(originalGroup.getGroupName());

                // Server 0 fills the primary panel and server 1 the secondary. Each is cast to
                // RadiusServerHost, so a group holding another host type throws
                // ClassCastException.
                if (originalGroup.getServerCount() > 0)
                    {
                    RadiusServerHost host = (RadiusServerHost)originalGroup.getServer(0);
                    panel.primaryPanel.interfaceBox.setSelectedItem(host.getInterfaceName());
                    panel.primaryPanel.nameField.setText(host.getHost());
                    panel.primaryPanel.secretKeyField.setText(host.getKey());
                    panel.primaryPanel.secretKeyField.setRevealMode(host.getKeyType());
                    panel.primaryPanel.timeoutField.setIntValue(host.getTimeout());
                    panel.primaryPanel.retryBox.setSelectedItem(AaaServerEditor.formatSeconds(host.getRetryInterval()));
                    }

                if (originalGroup.getServerCount() > 1)
                    {
                    RadiusServerHost host = (RadiusServerHost)originalGroup.getServer(1);
                    panel.secondaryPanel.interfaceBox.setSelectedItem(host.getInterfaceName());
                    panel.secondaryPanel.nameField.setText(host.getHost());
                    panel.secondaryPanel.secretKeyField.setText(host.getKey());
                    panel.secondaryPanel.secretKeyField.setRevealMode(host.getKeyType());
                    panel.secondaryPanel.timeoutField.setIntValue(host.getTimeout());
                    panel.secondaryPanel.retryBox.setSelectedItem(AaaServerEditor.formatSeconds(host.getRetryInterval()));
                    }
                }
            }

        @Override
        public boolean isCancelAllowed()
            {
            return true;
            }

        @Override
        public String getCaption()
            {
            return "ae_ad_agent_group";
            }

        @Override
        public boolean isActive()
            {
            // Create group or populate existing with original server entries
            if (mode == 0)
                {
                TypedTextField textField = panel.groupNameField;
                if (!MessageDialogs.validateInputFieldMaxLength(panel, textField, 16))
                    return false;
                String name = textField.getTrimmedText();
                if (agentConfig.findByName(name) != null)
                    {
                    MessageDialogs.showErrorAndFocus(panel, textField, "A server group with the name \""
                            + name + "\" already exists.");
                    return false;
                    }
                group = new AaaServerGroup(name, "radius", agentConfig.getMaxEntriesForGroup());
                // The AD agent flag is what makes AgentTableModel and the outer isActive treat
                // this group as an agent group.
                group.setAdAgentMode(true);
                }
            else
                {
                group = (AaaServerGroup)originalGroup.clone();
                group.setOwner(null);
                group.resetModified();
                }

            // Validate primary server
            RadiusServerHost host = validateServer(group.getServerCount() > 0 ?
                    (RadiusServerHost)group.getServer(0) : null, panel.primaryPanel);
            // When the group already has a first server, validateServer updates it in place;
            // otherwise it returns a new host that is not yet in the group.
            if (host == null)
                return false;

            // Handle secondary AD agent
            ServerEntryPanel sep = panel.secondaryPanel;
            // Choosing the none label means a single agent. A new group receives the host. An
            // existing group already holds it as server 0 and drops every later server, so a group
            // of three hosts is cut to one.
            if (sep.interfaceBox.getSelectedItem() == NONE_SELECTED_LABEL)
                {
                if (group.getServerCount() < 1)
                    {
                    group.add(host);
                    }
                else
                    {
                    // Remove all but the first host
                    while (group.getServerCount() > 1)
                        group.removeAt(1);
                    }
                }
            else
                {
                // host2 reuses server 1 when the group has at least two servers.
                RadiusServerHost host2 = validateServer(group.getServerCount() > 1 ?
                        (RadiusServerHost)group.getServer(1) :
                        null, sep);
                if (host2 == null)
                    return false;

                // Validate names
                String name1 = host.getHost();
                String name2 = host2.getHost();
                TextField field1 = panel.primaryPanel.nameField;
                TextField field2 = panel.secondaryPanel.nameField;
                // The primary and secondary names must differ. For an existing group, servers from
                // index 2 on are also checked, so neither name duplicates another member.
                if (name2.equals(name1))
                    {
                    MessageDialogs.showErrorAndFocus(this, field2, "Server " + name2 + " is already used for "
                            + "the Primary Agent.");
                    return false;
                    }

                for (int i = 2; i < group.getServerCount(); i++)
                    {
                    String name = group.getServer(i).getHost();
                    if (name1.equals(name))
                        {
                        MessageDialogs.showErrorAndFocus(this, field1, "Server " + name1 + " is already in the "
                                + "Server Group \"" + group.getGroupName() + "\".");
                        return false;
                        }

                    if (name2.equals(name))
                        {
                        MessageDialogs.showErrorAndFocus(this, field2, "Server " + name2 + " is already in the "
                                + "Server Group \"" + group.getGroupName() + "\".");
                        return false;
                        }
                    }

                // Hosts are appended only for missing slots, because existing slots were updated
                // in place. For an edited one-server group, only host2 is added, as server 1.
                if (group.getServerCount() < 1)
                    group.add(host);
                if (group.getServerCount() < 2)
                    group.add(host2);
                }

            return true;
            }

        /**
         * Validates all fields for an RADIUS agent entry
         * @param editEntry existing entry being edited; otherwise null
         * @param entry UI panel for an agent
         * @return a new/updated entry; otherwise null if some UI fields did not validate
         */
        private RadiusServerHost validateServer(RadiusServerHost editEntry, ServerEntryPanel entry)
            {
            // Validate name
            if (!MessageDialogs.validateInputField(this, entry.nameField, 128, 51))
                return null;
            // Text that parses as an IP address is checked and rewritten through
            // IpAddress.toString; any other text is kept as a host name.
            String addr = entry.nameField.getTrimmedText();
            if (IpAddress.isValidAddress(addr))
                {
                IpAddress ip = new IpAddress(addr);
                // The any address cannot name an agent, so it is rejected with the invalid IP
                // message.
                if (ip.isAny())
                    {
                    MessageDialogs.showErrorAndFocus(this, entry.nameField,
                            ValidationMessages.invalidIpAddressMessage(entry.nameField.getLabel()));
                    return null;
                    }
                addr = ip.toString();
                }

            // Validate secret key
            MaskedPasswordField secretKeyField = entry.secretKeyField;
            if (!MessageDialogs.validateInputFieldMaxLength(this, secretKeyField, 128))
                return null;

            char[] secret = secretKeyField.getPassword();
            // A one-character secret that is a digit, such as "5", is rejected, while "55" or "a"
            // pass.
            if (secret.length == 1 && Character.isDigit(secret[0]))
                {
                MessageDialogs.showErrorAndFocus(this, secretKeyField, "The " + secretKeyField.getLabel()
                        + " cannot be a single digit.");
                return null;
                }

            // Validate timeout
            if (!MessageDialogs.validateIntRange(entry, entry.timeoutField, 1, 300, 10))
                return null;

            // Create new entry or update existing entry
            RadiusServerHost result = editEntry;
            // Fields are written only after every check has passed, so a failed validation leaves
            // editEntry unchanged.
            if (result == null)
                result = new RadiusServerHost(addr, (String)entry.interfaceBox.getSelectedItem());
            else
                {
                result.setHost(addr);
                result.setInterfaceName((String)entry.interfaceBox.getSelectedItem());
                }
            // The secret is stored as a String, together with the reveal mode taken from the
            // field.
            result.setKey(new String(secret));
            result.setKeyType(secretKeyField.getRevealMode());
            result.setTimeout(entry.timeoutField.getIntValue());
            result.setRetryInterval(AaaServerEditor.getSelectedSeconds(entry.retryBox));

            return result;
            }
        }

    /** UI panel that manages inputs for an Active Directory agent group that creates two agents. */
    private static final class AdAgentGroupPanel extends JPanel
        {
        /** Label of the group name field */
        private static final String TITLE = "AD Agent Group";

        /** Text field of group name */
        final TextField groupNameField = new TextField(0, 16);

        /** Primary Active Directory agent */
        final ServerEntryPanel primaryPanel;

        /** Secondary Active Directory agent */
        final ServerEntryPanel secondaryPanel;

        /**
         * The fields are package-visible so the editor reads and fills them directly. TITLE serves
         * as both the name field's label and its component name.
         */
        public AdAgentGroupPanel()
            {
            // Initialize group name
            groupNameField.setColumns(16);
            groupNameField.setName(TITLE);

            // Create primary and secondary panels
            primaryPanel = new ServerEntryPanel();
            secondaryPanel = new ServerEntryPanel();

            // Layout panel
            ExtendedFormBuilder builder = new ExtendedFormBuilder("default, lgap, default:grow", this, false);
            // Spanning 3 columns lets each server panel cover the label, gap and field columns of
            // the layout spec.
            builder.appendLabelledLine(TITLE + ":", MessageDialogs.wrapField(groupNameField));
            builder.appendSeparator("Primary Active Directory Agent");
            builder.appendLineWithSpan(primaryPanel, 3);
            builder.appendSeparator("Secondary Active Directory Agent");
            builder.appendLineWithSpan(secondaryPanel, 3);
            }
        }

    /** Single RADIUS server entry panel */
    private static final class ServerEntryPanel extends JPanel
        {
        /** Label for allotted time to complete an authentication */
        private static final String TIMEOUT_LABEL = "Timeout";

        /** Retry interval fields */
        final JComboBox retryBox;

        /** Combo box of interface names */
        final InterfaceComboBox interfaceBox = new InterfaceComboBox();

        /** Timeout value in seconds to complete an authentication */
        final NumberField timeoutField;

        /** Secret key */
        final MaskedPasswordField secretKeyField = new MaskedPasswordField();

        /** Host name or IP address */
        final TextField nameField = new TextField();

        /**
         * timeoutField is sized from digitCount(300), which matches the 300-second upper bound
         * that validateServer enforces.
         */
        public ServerEntryPanel()
            {
            // Initialize host name field
            nameField.setColumns(27);

            // Create retry box
            retryBox = new JComboBox();

            // Create timeout field and wrap with units
            timeoutField = new NumberField(MessageDialogs.digitCount(300));
            timeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
            timeoutField.setName(TIMEOUT_LABEL);
            ExtendedFormBuilder timeoutBuilder = new ExtendedFormBuilder("default, lgap, default");
            // The seconds label sits beside the timeout field in its own small form, so both
            // occupy one labelled line.
            timeoutBuilder.appendLinePair(timeoutField, new JLabel("seconds"));

            // Layout page
            ExtendedFormBuilder builder = new ExtendedFormBuilder("default, lgap, default:grow", this, true);
            builder.appendLabelledLine("Interface:", MessageDialogs.wrapField(interfaceBox));
            builder.appendLabelledLine("Name or IP Address:", nameField);
            builder.appendLabelledLine("Secret Key:", secretKeyField);
            builder.appendLabelledLine(TIMEOUT_LABEL + ":", timeoutBuilder.getPanel());
            builder.appendLabelledLine("Retry Interval:", MessageDialogs.wrapField(retryBox));
            }
        }

    /**
     * Declared as an inner class because it uses the outer table and buttons.
     */
    private final class AgentTableController extends AbstractEntryController
        {
        private AuthServerGroups agentConfig;

        public AgentTableController(ManagerApplet context)
            {
            // The ActionButtonSet ties the table selection to Add, Edit and Delete. Test is not
            // part of it, so it is enabled in updateActionStates instead.
            super(new ActionButtonSet(agentTable, addButton, editButton, deleteButton), context);

            testButton.addActionListener(new ActionListener()
                {
                @Override
                public void actionPerformed(ActionEvent e)
                    {
                    // editSelected runs the connection test for the selected group; it does not
                    // open an editor.
                    editSelected();
                    }
                });
            }

        @Override
        protected void bindEntry(Object bindValue)
            {
            // Keeps the config for later editors and for the Add limit, then loads the AD agent
            // groups into the model.
            agentConfig = (AuthServerGroups)bindValue;
            ((AgentTableModel)tableModel).loadAgentGroups(agentConfig);
            }

        @Override
        protected AgentTableModel createTableModel()
            {
            return new AgentTableModel();
            }

        /** @return agent groups displayed in the table */
        public List<AaaServerGroup> getGroups()
            {
            return ((AgentTableModel)tableModel).getRows();
            }

        /** Searches for a named agent group in the table */
        public int findRow(AaaServerGroup targetGroup)
            {
            // indexOfGroup gives a model index, which is converted to the matching row in the
            // possibly sorted view.
            return TableModelWrapperUtils.getRowAt(agentTable.getModel(), tableModel,
                    ((AgentTableModel)tableModel).indexOfGroup(targetGroup));
            }

        @Override
        protected AdAgentGroupEditor createEntryController()
            {
            // Each call builds a new editor around the current config; its combo boxes start empty
            // and are filled by initialize.
            return new AdAgentGroupEditor(agentConfig);
            }

        @Override
        protected void updateActionStates()
            {
            super.updateActionStates();
            // Add is allowed only while size2 is below getMaxEntries, for example enabled at 3 of
            // 4 and disabled at 4 of 4. Test follows Edit, so it needs the same selection that
            // Edit needs.
            getAction("Add").setEnabled(agentConfig.size2() < agentConfig.getMaxEntries());
            testButton.setEnabled(getAction("Edit").isEnabled());
            }

        /** @returns the user-selected agent group in the table */
        public AaaServerGroup selectedGroup()
            {
            final int selRow = TableModelWrapperUtils.getActualRowAt(agentTable.getModel(),
                    agentTable.getSelectedRow(), tableModel);
            // A negative mapped row, as when nothing is selected, gives null.
            return selRow >= 0 ? ((AgentTableModel)tableModel).getRowAt(selRow) : null;
            }

        /** Tests connection to active directory servers */
        private void editSelected()
            {
            AaaServerGroup group = selectedGroup();
            if (group != null)
                AaaServerTest.testAdAgentGroup(agentTable, group);
            }
        }

    private static final class AgentTableModel extends VectorTableModel<AaaServerGroup>
        {
        /** Column indexes */
        private static final int COL_NAME = 0;
        private static final int COL_PRIMARY = 1;
        private static final int COL_SECONDARY = 2;

        public AgentTableModel()
            {
            super("AD Agent Group", "Primary AD Agent", "Secondary AD Agent");
            }

        /** Loads the table with Active Directory agent groups from the config model. */
        public void loadAgentGroups(AuthServerGroups authServerGroups)
            {
            // Only groups in AD agent mode are loaded, in the collection's order, so other server
            // groups never appear or get edited here.
            Vector<AaaServerGroup> adAgentGroups = new Vector<AaaServerGroup>();
            for (AaaServerGroup group : authServerGroups.asCollection())
                {
                if (group.isAdAgentMode())
                    adAgentGroups.add(group);
                }

            setRows(adAgentGroups);
            }

        /** @return -1 if group is not found */
        public int indexOfGroup(AaaServerGroup targetGroup)
            {
            // Uses the list's equals-based indexOf, which returns -1 when the group is absent.
            return getRows().indexOf(targetGroup);
            }

        @Override
        public Object getValueAt(int rowIndex, int colIndex)
            {
            // Get display fields from the group
            AaaServerGroup group = getRowAt(rowIndex);
            switch (colIndex)
                {
                case COL_NAME : return group.getGroupName();
                // Null is returned when the primary or secondary agent is missing, so that cell
                // shows empty.
                case COL_PRIMARY : return group.getServerCount() > 0 ? group.getServer(0).getHost() : null;
                case COL_SECONDARY : return group.getServerCount() > 1 ? group.getServer(1).getHost() : null;
                }

            // Invalid column
            return null;
            }
        }
    }
