/*
 * Builds a configuration page for VDI servers with two modes, chosen by radio buttons that swap
 * cards in a CardLayout. In one mode, a checkbox form edits the first VDI server of the group
 * policy behind the selected connection profile. In the other, a table lists every VDI server held
 * by internal group policies and lets it be added, edited, deleted and assigned to group policies
 * or local users. State shared through static fields links the outer page to its nested panels:
 * the selected profile name, the mode flag and a save switch. That switch lets a combo change run
 * save and then onShow without writing the proxy fields.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroups;
import com.cisco.pdm.pdmdata.webvpn.ConfigCollection;
import com.cisco.pdm.pdmdata.webvpn.VdiServer;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.settings.LocalUser;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.remoteaccess.grouppolicy.lookup.PolicyLookup;
import com.cisco.pdm.ui.remoteaccess.grouppolicy.panels.PolicyPanelBase;
import com.cisco.pdm.widgets.BindingConverter;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.DefaultObjectSelector;
import com.cisco.pdm.widgets.ObjectSelector;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.tables.AssignPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.tables.InspectRequest;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.swing.JideButton;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Page host for both modes; the apply button is bound only after initialize() so that edits in the
 * proxy form can enable it.
 */
public
class VdiProxyPanel extends ConfigPanel
{

    public
    VdiProxyPanel(PageHost pHost, ManagerApplet context)
    {
        // The field initializers run after this call and before initialize(), so proxyPolicyPanel
        // and configPanel already exist here.
        super(pHost, context);
        initialize();
        proxyPolicyPanel.bindButton(getApplyButton());
    }

    @Override
    public Container getPanel()
    {
        return configPanel;
    }

    /**
     * Lazily builds the table controller, then on every show reloads the table, syncs the combo
     * with the device's default group and reloads the proxy form.
     */
    @Override
    public void onShow()
    {
        // Built on the first show; the data is reloaded on every show, so the table reflects the
        // group policies as they now are.
        boolean firstShow = assignPanel == null;
        // The table controller needs configContext from the base class, so it is created here and
        // not as a field initializer.
        if(firstShow)
            assignPanel = new AssignPolicyPanel(configPanel.vdiTablePanel, configContext);
        assignPanel.setData(assignPanel.buildVdiServerList());
        // Setting the item also fires the combo's action event, which
        // ProxyConfigPanel.actionPerformed handles.
        configPanel.serverCombo.setSelectedItem(AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().getDefaultGroup().getName());
        // The guard keeps later shows from stacking duplicate listeners on the combo.
        if(firstShow)
        configPanel.serverCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemevent)
            {
                // 1 is ItemEvent.SELECTED, so only the newly chosen item enables apply, not the
                // deselection of the old one.
                if(itemevent.getStateChange() == 1)
                    getApplyButton().setEnabled(true);
            }
        });
        proxyPolicyPanel.reload();
    }

    /**
     * While the table card is shown the proxy form is hidden, and its fields are not checked.
     */
    @Override
    public boolean validate()
    {
        return !configPanel.isConfigured() ? true : proxyPolicyPanel.validate();
    }

    /**
     * With saveEnabled off, or on the table card, the proxy form is reloaded instead of written.
     * In every case the combo choice becomes both selectedGroupPolicy and the device's default
     * group.
     */
    @Override
    public void save()
    {
        if(saveEnabled && configPanel.isConfigured())
        {
            proxyPolicyPanel.save();
            // Rebuilds the table after the write so a server added or replaced by the proxy form
            // appears in the list.
            assignPanel.setData(assignPanel.buildVdiServerList());
        } else
        {
            proxyPolicyPanel.reload();
        }
        selectedGroupPolicy = configPanel.serverCombo.getSelectedItem().toString();
        AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().getDefaultGroup().setDefaultGroup(selectedGroupPolicy);
    }

    /**
     * Declared before configPanel because configPanel's initializer takes this panel's component.
     */
    private ProxyPolicyPanel proxyPolicyPanel = new ProxyPolicyPanel();
    private AssignPolicyPanel assignPanel;
    /**
     * Receives this outer page before its constructor has finished; ProxyConfigPanel only stores
     * it during construction.
     */
    private ProxyConfigPanel configPanel = new ProxyConfigPanel(this, (JPanel) proxyPolicyPanel.getComponent());
    /**
     * Set by the mode radios; while true, a combo change does not trigger the save/reload round
     * trip.
     */
    public static boolean allServersMode = false;
    /**
     * Overwritten with the group policy name of each connection profile chosen in the combo.
     */
    private static String defaultGroupPolicy = "DfltGrpPolicy";
    /**
     * Cleared by ProxyConfigPanel.actionPerformed around its save() and onShow() calls so that
     * save() reloads the proxy form instead of writing it.
     */
    public static boolean saveEnabled = true;
    /**
     * Connection profile name read by ProxyPolicyPanel.findCurrentPolicy; if no tunnel group has
     * this name, lookups fall back to DefaultWEBVPNGroup.
     */
    static String selectedGroupPolicy = "DefaultWEBVPNGroup";

    /**
     * Returns the group policy name last set by ProxyConfigPanel.updateDefaultLabel, or
     * DfltGrpPolicy before any selection.
     */
    public static String getDefaultGroupPolicy()
    {
        return defaultGroupPolicy;
    }

    /**
     * Table controller for the all-servers card; it wires the table and buttons made by
     * VdiTablePanel to add, edit, delete and assign actions.
     */
    private static final
    class AssignPolicyPanel extends AbstractProfileTablePanel
    {

        public AssignPolicyPanel(ProxyConfigPanel.VdiTablePanel panel, ManagerApplet context)
        {
            super(new InspectRequest(panel.vdiTable, panel.addButton, panel.editButton, panel.deleteButton), context);
            setPageHandler(new PageHandler(this));
            configureAssignButton(panel.assignButton);
        }

        /**
         * Walks the device's group policies in order and collects each VDI server once, in order
         * of first appearance. Example: policies A with servers s1, s2 and B with s2, s3 give the
         * rows s1, s2, s3.
         */
        protected ModelContainer<VdiServer> buildVdiServerList()
        {
            ModelContainer<VdiServer> modelcontainer = new ModelContainer<VdiServer>() {

                @Override
                protected Map<String, VdiServer> createMap()
                {
                    // A LinkedHashMap keeps the rows in the order the policies were walked, so the
                    // table order is stable across reloads.
                    return new LinkedHashMap<>();
                }

            };
            for(GroupPolicy grouppolicy : AsdmMainWindow.getFirePowerDevice().getDeviceContext().getGroupPolicies())
            {
                // Only internal policies carry the attributes read below, so external ones are
                // skipped.
                if(!grouppolicy.isInternal())
                    continue;
                ConfigCollection configcollection = grouppolicy.getInternalAttributes().getWebVpn().getVdi().getVdiServers();
                // A null or unset collection means the policy holds no VDI servers of its own.
                if(configcollection != null && !configcollection.isUnset())
                {
                    for(VdiServer vdiserver : (ItemList<VdiServer>) configcollection.getItems())
                    {
                        // containsValue compares by the server's equals, so a server held by
                        // several policies appears in one row.
                        if(!modelcontainer.containsValue(vdiserver))
                            modelcontainer.add(vdiserver);
                    }
                }
            }

            return modelcontainer;
        }

        @Override
        protected AbstractTableModel createTableModel()
        {
            return new VdiServerTableModel();
        }

        @Override
        protected ConfigPage createEditPage()
        {
            return new AssignVdiServerPanel();
        }

        /**
         * Builds the assign dialog for the row selected when the action runs; the title carries
         * that server's object key.
         */
        @Override
        protected ConfigPage createAssignPanel()
        {
            final AbstractDMObject selectedServer = (AbstractDMObject)((ListTable)getTable()).getListModel().getRowObject(getTable().getSelectedRow());
            return new AssignPage((new StringBuilder("Assign VDI Server: ")).append(selectedServer.getObjectKey()).toString(), "assign_vdi_server", "Assign the selected VDI server to one or more VPN group policies.") {

                @Override
                public boolean validate()
                {
                    // Applies the same confirmation checks as the edit dialog to the policies
                    // picked in the form.
                    return AssignPolicyPanel.canAssign(assignForm, assignForm.policyList.getSelectedObjects(), (VdiServer)selectedServer);
                }

            };
        }

        @Override
        public void setData(Object o)
        {
            // Column 1 is the Type column; it is hidden when the device reports feature 3 as
            // unsupported.
            super.setData(o);
            if(!WebVpnConfig.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), 3))
                TableColumnChooser.hideColumn(getTable(), 1);
        }

        /**
         * A null button is ignored; otherwise it gets the Assign action and is hidden in read-only
         * sessions.
         */
        protected void configureAssignButton(AbstractButton abstractbutton)
        {
            if(abstractbutton == null)
            {
                return;
            }
            abstractbutton.setAction(createAction("Assign"));
            bindButtonAction(abstractbutton, createAction("Assign"));
            if(getAccessControl().isReadOnly() && abstractbutton != null)
                abstractbutton.setVisible(false);
        }

        /**
         * A server that nothing references is deleted at once. Otherwise the user is warned, and
         * each referencing listener is told of the removal before the row goes.
         */
        @Override
        protected void deleteSelected()
        {
            AbstractDMObject selected = (AbstractDMObject)((ListTable)getTable()).getListModel().getRowObject(getTable().getSelectedRow());
            Collection collection = AsdmMainWindow.getFirePowerDevice().collectAdded(selected);
            if(collection.isEmpty())
            {
                super.deleteSelected();
                return;
            }
            // Option type 0 is YES_NO_OPTION, and any result but 0 (YES_OPTION) keeps the server.
            if(JOptionPane.showConfirmDialog(getTable(), "The VDI server has been assigned to group policy or user policy. The deletion will remove its assignments.\n\nAre you sure you want to delete it?", "Warning", 0) != 0)
            {
                return;
            }
            // Notifying before super.deleteSelected lets each policy or user drop its reference
            // while the server is still in the table.
            for(ConfigListener configlistener : (Collection<ConfigListener>) collection)
                configlistener.onRemoved(selected);

            super.deleteSelected();
        }

        /**
         * Short-circuit order: the empty-selection prompt runs first, and the prompt about
         * existing assignments appears only if the first check passes.
         */
        private static boolean canAssign(JComponent jcomponent, AbstractDMObject aabstractdmobject[], VdiServer vdiserver)
        {
            return hasNoAssignmentsConfirmed(jcomponent, aabstractdmobject) && confirmKeepAssignments(jcomponent, aabstractdmobject, vdiserver);
        }

        /**
         * With no target selected, answering No (result 1) to the offer of assigning lets the
         * dialog close anyway. Yes returns false, which keeps the dialog open for a choice. A
         * non-empty selection passes without a prompt.
         */
        private static boolean hasNoAssignmentsConfirmed(JComponent jcomponent, AbstractDMObject aabstractdmobject[])
        {
            if(aabstractdmobject == null || aabstractdmobject.length == 0)
                return JOptionPane.showConfirmDialog(jcomponent, "The VDI server is not assigned to any policy. It cannot be saved to the device, \nand will be lost when leaving the VDI Access panel.\n\nWould you like to assign it to a group policy or user?", "Warning", 0) == 1;
            else
                return true;
        }

        /**
         * Lists each selected policy or user that already holds some other VDI server and asks
         * whether to keep the assignment; only Yes (result 0) allows it, and an empty list passes
         * silently.
         */
        private static boolean confirmKeepAssignments(JComponent jcomponent, AbstractDMObject aabstractdmobject[], VdiServer vdiserver)
        {
            ArrayList arraylist = new ArrayList<>();
            for(AbstractDMObject abstractdmobject : aabstractdmobject)
            {
                if(isAssignedElsewhere(abstractdmobject, vdiserver))
                    arraylist.add(abstractdmobject);
            }

            if(arraylist.size() == 0)
                return true;
            // Each entry becomes "   - name" plus a newline. Example: policies B and C give "   -
            // B\n   - C\n".
            String s = "";
            for(Object obj : arraylist)
            {
                if(s.length() == 0)
                    s = (new StringBuilder("   - ")).append(obj.toString()).append('\n').toString();
                else
                    s = (new StringBuilder(String.valueOf(s))).append("   - ").append(obj.toString()).append('\n').toString();
            }

            return JOptionPane.showConfirmDialog(jcomponent, (new StringBuilder("The following group policy or user already have VDI server(s) assigned:\n ")).append(s).append("Please note that only the first assignment to group policy or user is used by Citrix Mobile Clients..").append("\n\nWould you still like to keep the assignment?").toString(), "Warning", 0) == 0;
        }

        /**
         * Decides whether a policy or user already holds a server other than this one. Unset or
         * empty collections give false; a single entry gives true only when it is a different
         * server; two or more entries always give true. Example: {s1} with s1 gives false, {s2}
         * with s1 gives true.
         */
        private static boolean isAssignedElsewhere(AbstractDMObject abstractdmobject, VdiServer vdiserver)
        {
            ConfigCollection configcollection = PolicyLookup.resolve(abstractdmobject).getVdiServers();
            if(configcollection.isUnset())
                return false;
            ItemList itemlist = configcollection.getItems();
            if(itemlist.isEmpty())
                return false;
            if(itemlist.size() == 1)
                return !itemlist.containsItem(vdiserver);
            else
                return true;
        }

        /**
         * Maps each VdiServer row to five columns whose order matches COLUMN_NAMES.
         */
        private static final
        class VdiServerTableModel extends AbstractTableModel
        {

            @Override
            public ConverterContext getConverterContextAt(int i, int j)
            {
                // The assignments column returns the server itself, and bindContext tells the
                // converter to render it as its assignments rather than as text.
                if(j == 4)
                    return BindingConverter.bindContext;
                else
                    return super.getConverterContextAt(i, j);
            }

            @Override
            public Object getValueAt(int i, int j)
            {
                VdiServer vdiserver = (VdiServer)getRowObject(i);
                switch(j)
                {
                case 0:
                    return vdiserver.getUrl();

                case 1:
                    return vdiserver.getType();

                case 2:
                    return vdiserver.getDomain();

                case 3:
                    return vdiserver.getUsername();

                case 4:
                    return vdiserver;
                }
                return null;
            }

            /**
             * When an edited server replaces row i, every policy or user that referenced the old
             * server gets the new one swapped in. This must run before super.setRowValue because
             * getAssignedServers looks up the old row object. Example: A and B hold s1, editing s1
             * into s1' leaves both holding s1'.
             */
            @Override
            public void setRowValue(int i, Object obj)
            {
                VdiServer vdiserver = (VdiServer)obj;
                VdiServer vdiserver1 = (VdiServer)getRowObject(i);
                AbstractDMObject aabstractdmobject[] = getAssignedServers(vdiserver1);
                for(AbstractDMObject abstractdmobject : aabstractdmobject)
                {
                    reassignServer(abstractdmobject, vdiserver1, vdiserver);
                }

                super.setRowValue(i, obj);
            }

            /**
             * Collects the device's listeners that reference the server and casts each one to a
             * model object for reassignment.
             */
            private AbstractDMObject[] getAssignedServers(VdiServer vdiserver)
            {
                Collection collection = AsdmMainWindow.getFirePowerDevice().collectAdded(vdiserver);
                ArrayList arraylist = new ArrayList<>();
                for(ConfigListener configlistener : (Collection<ConfigListener>) collection)
                    arraylist.add((AbstractDMObject)configlistener);

                return (AbstractDMObject[])arraylist.toArray(new AbstractDMObject[arraylist.size()]);
            }

            /**
             * Group policies hold servers in their internal attributes; any other holder is cast
             * to LocalUser and its attributes are used.
             */
            private static void reassignServer(AbstractDMObject abstractdmobject, VdiServer vdiserver, VdiServer vdiserver1)
            {
                ConfigCollection configcollection;
                if(abstractdmobject instanceof GroupPolicy)
                {
                    GroupPolicy grouppolicy = (GroupPolicy)abstractdmobject;
                    configcollection = grouppolicy.getInternalAttributes().getWebVpn().getVdi().getVdiServers();
                } else
                {
                    LocalUser localuser = (LocalUser)abstractdmobject;
                    configcollection = localuser.getAttributes().getWebVpn().getVdi().getVdiServers();
                }
                configcollection.replaceItem(vdiserver, vdiserver1);
            }

            private static final int COL_URL = 0;
            private static final int COL_TYPE = 1;
            private static final int COL_AD_DOMAIN = 2;
            private static final int COL_USER_NAME = 3;
            private static final int COL_GROUP_POLICIES = 4;
            private static final String COLUMN_NAMES[] = {
                "URL", "Type", "AD Domain", "User Name", "Group Policies Assigned to"
            };

            /**
             * Column names are fixed at construction; getValueAt and the hidden column index
             * depend on this order.
             */
            VdiServerTableModel()
            {
                super();
                setColumnNames(COLUMN_NAMES);
            }
        }


        /**
         * Add/edit dialog: the base policy fields plus a selector of the group policies and users
         * to assign the server to.
         */
        private static
        class AssignVdiServerPanel extends PolicyPanelBase
        {

            @Override
            public Component getComponent()
            {
                return assignForm;
            }

            /**
             * With no row object (adding), a new VdiServer is built so the selector always loads
             * against a non-null server.
             */
            @Override
            public void setData(int i, Object o, Object obj)
            {
                super.setData(i, o, obj);
                VdiServer vdiserver = (VdiServer)o;
                if(o == null)
                    vdiserver = new VdiServer("dummy dummy", VdiServer.VdiType.CITRIX);
                assignForm.policyList.setData(vdiserver, AsdmMainWindow.getFirePowerDevice());
            }

            /**
             * The base class writes the fields first; the selector then assigns target to the
             * chosen policies and users.
             */
            @Override
            public void save()
            {
                super.save();
                assignForm.policyList.assignTo(target);
            }

            /**
             * Runs base field validation first; if the assignment prompts refuse, focus moves to
             * the selector so the user can adjust it.
             */
            @Override
            public boolean validate()
            {
                if(!super.validate())
                    return false;
                boolean flag = AssignPolicyPanel.canAssign(fieldComponent, assignForm.policyList.getSelectedObjects(), vdiServer);
                if(!flag)
                    ((JComponent)assignForm.policyList).requestFocus();
                return flag;
            }

            private AssignPolicyForm assignForm;

            /**
             * fieldComponent is pointed at the form's field panel so the base class reads and
             * writes that panel.
             */
            AssignVdiServerPanel()
            {
                assignForm = new AssignPolicyForm();
                fieldComponent = assignForm.policyPicker;
            }

            private static final
            class AssignPolicyForm extends JPanel
            {

                private Component createPolicyListRow()
                {
                    // Column spec puts the label and the growing selector on one row.
                    FormBuilder formbuilder = new FormBuilder("pref,lgap,pref:grow");
                    formbuilder.addLabeled("Assign to:", (JComponent) policyList);
                    return formbuilder.getPanel();
                }

                PolicyPanelBase.PolicyFieldsPanel policyPicker;
                ObjectSelector policyList;

                /**
                 * Stacks the field panel, a gap, a bold heading and the "Assign to" row in one
                 * column.
                 */
                AssignPolicyForm()
                {
                    policyPicker = new PolicyPanelBase.PolicyFieldsPanel();
                    policyList = new DefaultObjectSelector();
                    FormBuilder formbuilder = new FormBuilder("default", this);
                    formbuilder.add(policyPicker);
                    formbuilder.addGap();
                    formbuilder.appendSeparator("<html><b>Assign the server to group policy or user policy</b></html>");
                    formbuilder.add(createPolicyListRow());
                }
            }

        }

    }


    /**
     * Checkbox form for the default-server card; it edits the first VDI server of the policy found
     * by findCurrentPolicy.
     */
    private static final
    class ProxyPolicyPanel extends PolicyPanelBase
    {

        /**
         * Any later edit to the checkbox or the fields enables the given button.
         */
        void bindButton(JButton jbutton)
        {
            checkPanel.bindEnableListener(jbutton);
        }

        /**
         * Loads the current server into the form. The loading flag is raised before setData and
         * setChecked and lowered after them, so these programmatic changes do not enable apply.
         * Mode is 2 when a server exists and 0 otherwise.
         */
        void reload()
        {
            VdiServer vdiserver = findCurrentVdiServer();
            mode = vdiserver != null ? 2 : 0;
            checkPanel.setLoading(true);
            super.setData(mode, vdiserver, new ItemList<>());
            checkPanel.setChecked(vdiserver != null);
            checkPanel.setLoading(false);
        }

        @Override
        public Component getComponent()
        {
            return checkPanel;
        }

        /**
         * Checked: writes the form and then adds the result, keeps it when equal to the current
         * one, or puts it in place of the current first entry. Unchecked: clears every server of
         * the current policy.
         */
        @Override
        public void save()
        {
            ConfigCollection configcollection = findCurrentPolicy();
            if(checkPanel.isChecked())
            {
                super.save();
                VdiServer vdiserver = findCurrentVdiServer();
                VdiServer vdiserver1 = getResult();
                // An unchanged server needs no write, so the collection keeps its order and
                // entries.
                if(vdiserver1.equals(vdiserver))
                    return;
                if(vdiserver == null)
                {
                    configcollection.addItem(getResult());
                } else
                {
                    // Any entry equal to the new server is removed first, so after replaceItem the
                    // new server is not left in the collection twice.
                    configcollection.removeItem(vdiserver1);
                    configcollection.replaceItem(vdiserver, vdiserver1);
                }
            } else
            {
                configcollection.getItems().clear();
            }
        }

        @Override
        public boolean validate()
        {
            return checkPanel.isChecked() ? super.validate() : true;
        }

        // Falls back to the default connection profile and then to the default group policy.
        private static ConfigCollection<VdiServer> findCurrentPolicy()
        {
            // Resolves the connection profile, then its group policy name, then that policy's VDI
            // servers; a profile name not found in the tunnel groups falls back to
            // DefaultWEBVPNGroup.
            String s = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getTunnelGroups().get(VdiProxyPanel.selectedGroupPolicy) != null ? VdiProxyPanel.selectedGroupPolicy : "DefaultWEBVPNGroup";
            String s1 = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getTunnelGroups().get(s).getGeneralAttributes().getName();
            ConfigCollection configcollection = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getGroupPolicies().get(s1).getInternalAttributes().getWebVpn().getVdi().getVdiServers();
            if(configcollection.isUnset())
                configcollection = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getGroupPolicies().get("DfltGrpPolicy").getInternalAttributes().getWebVpn().getVdi().getVdiServers();
            return configcollection;
        }

        /**
         * Returns the first server of the current policy's collection, or null when it is empty.
         */
        private static VdiServer findCurrentVdiServer()
        {
            ConfigCollection configcollection = findCurrentPolicy();
            VdiServer vdiserver = null;
            if(configcollection.getItems().size() != 0)
                vdiserver = (VdiServer)configcollection.getItems().get(0);
            return vdiserver;
        }

        ProxyCheckPanel checkPanel;

        /**
         * fieldComponent points at the inner fields panel so the base class reads and writes those
         * fields.
         */
        ProxyPolicyPanel()
        {
            checkPanel = new ProxyCheckPanel();
            fieldComponent = checkPanel.fieldsPanel;
        }

        /**
         * Holds the enable checkbox and the fields it shows or hides, plus a loading flag that
         * silences change events.
         */
        private static final
        class ProxyCheckPanel extends JPanel
        {

            /**
             * Sets the same flag on the fields panel so that reload() silences both checkbox and
             * field events.
             */
            public void setLoading(boolean flag)
            {
                loading = flag;
                fieldsPanel.setSuppressEvents(flag);
            }

            void bindEnableListener(final JButton baseButton)
            {
                fieldsPanel.bindChangeListeners(baseButton);
                enableCheckBox.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemevent)
                    {
                        // Checkbox changes made while loading, such as setChecked in reload(), do
                        // not enable apply.
                        if(!loading)
                            baseButton.setEnabled(true);
                    }
                });
            }

            void setChecked(boolean flag)
            {
                enableCheckBox.setSelected(flag);
            }

            boolean isChecked()
            {
                return enableCheckBox.isSelected();
            }

            ProxyFieldsPanel fieldsPanel;
            JCheckBox enableCheckBox;
            private boolean loading;

            ProxyCheckPanel()
            {
                fieldsPanel = new ProxyFieldsPanel();
                enableCheckBox = new JCheckBox("Enable VDI Server Proxy");
                FormBuilder formbuilder = new FormBuilder("default", this);
                formbuilder.add(enableCheckBox);
                formbuilder.add(fieldsPanel);
                // Fields start hidden and are shown only once the checkbox is selected.
                fieldsPanel.setVisible(false);
                enableCheckBox.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemevent)
                    {
                        // With no current server, the address and port are cleared on every toggle
                        // so no earlier typing shows. This listener also runs during reload().
                        if(ProxyPolicyPanel.findCurrentVdiServer() == null)
                        {
                            fieldsPanel.addressField.setText("");
                            fieldsPanel.portField.setText("");
                        }
                        // 1 is ItemEvent.SELECTED: checking shows the fields and unchecking hides
                        // them.
                        fieldsPanel.setVisible(itemevent.getStateChange() == 1);
                    }
                });
            }
        }


        private static final
        class ProxyFieldsPanel extends PolicyPanelBase.PolicyFieldsPanel
        {

            /**
             * Indents the fields 30 pixels on the left and right so they sit under the checkbox.
             */
            @Override
            public Insets getInsets()
            {
                int i = 30;
                return new Insets(0, i, 0, i);
            }

            public void setSuppressEvents(boolean flag)
            {
                suppressEvents = flag;
            }

            /**
             * Enables the button on any text change in the address, port and the two combo
             * editors, or on any toggle change, unless events are suppressed.
             */
            void bindChangeListeners(final JButton baseButton)
            {
                DocumentListener documentlistener = new DocumentListener() {

                    @Override
                    public void removeUpdate(DocumentEvent documentevent)
                    {
                        if(!suppressEvents)
                            baseButton.setEnabled(true);
                    }

                    @Override
                    public void insertUpdate(DocumentEvent documentevent)
                    {
                        if(!suppressEvents)
                            baseButton.setEnabled(true);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent documentevent)
                    {
                        if(!suppressEvents)
                            baseButton.setEnabled(true);
                    }
                };
                // The casts need both combos to use text component editors, which editable combos
                // normally do.
                JTextComponent ajtextcomponent[] = {
                    addressField, portField, (JTextComponent)primaryCombo.getEditor().getEditorComponent(), (JTextComponent)secondaryCombo.getEditor().getEditorComponent()
                };
                for(JTextComponent jtextcomponent : ajtextcomponent)
                {
                    jtextcomponent.getDocument().addDocumentListener(documentlistener);
                }

                toggle.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemevent)
                    {
                        if(!suppressEvents)
                            baseButton.setEnabled(true);
                    }
                });
            }

            private boolean suppressEvents;
        }

    }


    /**
     * Top form of the page: description, default-profile combo with its label, mode radios, card
     * panel and the bookmarks link.
     */
    private static
    class ProxyConfigPanel extends JPanel
        implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent actionevent)
        {
            // Choosing a profile updates the label and selectedGroupPolicy. In default-server mode
            // it also runs save with saveEnabled off and then onShow, which reloads the form for
            // the new profile without writing the old one.
            if(actionevent.getSource() == serverCombo)
            {
                updateDefaultLabel(statusLabel, serverCombo.getSelectedItem().toString());
                VdiProxyPanel.selectedGroupPolicy = serverCombo.getSelectedItem().toString();
                updateDefaultLabel(statusLabel, VdiProxyPanel.selectedGroupPolicy);
                if(!allServersMode)
                {
                    saveEnabled = false;
                    parentPanel.save();
                    parentPanel.onShow();
                    // Restored so later saves from the apply button write the proxy form again.
                    saveEnabled = true;
                }
            }
        }

        /**
         * Looks up the named tunnel group, stores its group policy name in defaultGroupPolicy and
         * shows that name in italics in the label.
         */
        private void updateDefaultLabel(JLabel jlabel, String s)
        {
            defaultGroupPolicy = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getTunnelGroups().get(s).getGeneralAttributes().getName();
            String s1 = defaultGroupPolicy;
            jlabel.setText((new StringBuilder("<html><i>")).append(s1).append("</i> is the default group policy for the default VDI connection profile.").append("</html>").toString());
        }

        /**
         * defaultPanel must be assigned before ProxyCardPanel is built, because that constructor
         * adds it as a card.
         */
        ProxyConfigPanel(ConfigPanel configpanel, JPanel jpanel)
        {
            defaultPanel = jpanel;
            parentPanel = configpanel;
            cardPanel = new ProxyCardPanel();
            FormBuilder formbuilder = new FormBuilder("default:grow", this);
            formbuilder.add(new WrappedLabel("Configure ASA to allow users to access VDI (Virtual Desktop Infrastructure) behind the ASA firewall.\n\nCitrx Mobile clients can use this ASA as proxy to access Citrix VDI server.\n\nUsers can also access VDI resources via bookmarks from ASA Web portal."));
            formbuilder.addGap();
            formbuilder.appendSeparator("VDI Server Proxy");
            formbuilder.add(createDefaultPanel());
            formbuilder.addGap();
            formbuilder.add(createModeRadios(cardPanel));
            formbuilder.add(cardPanel);
            formbuilder.addGap();
            formbuilder.appendSeparator("VDI Server Bookmarks");
            formbuilder.add(new LinkLabel("To provide users access to VDI resources via ASA Web portal, please go to <a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Portal!Bookmarks'>bookmarks</a> to setup  the links."));
            // The listener is added last so the setSelectedItem in createDefaultPanel does not
            // trigger a save.
            serverCombo.addActionListener(this);
        }

        /**
         * Fills the combo with the name of every tunnel group and preselects DefaultWEBVPNGroup;
         * the combo is enabled only if the device accepts the default-group command.
         */
        private JPanel createDefaultPanel()
        {
            FormBuilder formbuilder = new FormBuilder("pref lgap pref filler");
            formbuilder.addLabeled("Default Connection Profile for VDI Proxy:", serverCombo);
            formbuilder.add(statusLabel, 4);
            TunnelGroups tunnelgroups = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getTunnelGroups();
            ArrayList arraylist = new ArrayList<>();
            for(TunnelGroup tunnelgroup : tunnelgroups)
                arraylist.add(tunnelgroup.toString());

            serverCombo.setModel(new DefaultComboBoxModel<>(arraylist.toArray()));
            serverCombo.setEnabled(isConfigCommandAllowed());
            serverCombo.setSelectedItem("DefaultWEBVPNGroup");
            return formbuilder.getPanel();
        }

        // Asks the device whether the default group keyword is accepted in webvpn mode.
        private boolean isConfigCommandAllowed()
        {
            try
            {
                // Sends config term, webvpn, then the keyword followed by " ?" to get the device's
                // help for it. A null reply, a reply starting with "ERROR:" or any exception means
                // the command is not allowed.
                String s1 = AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().getDefaultGroup().getKeyword();
                String as[] = {
                    "config term", "webvpn", (new StringBuilder(String.valueOf(s1))).append(" ?").toString()
                };
                String s2 = AsdmMainWindow.getMainWindow().getBaseDevice().runCommands(as);
                return s2 != null && !s2.startsWith("ERROR:");
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return false;
            }
        }

        /**
         * CardLayout hides the card that is not shown, so this is true only while the
         * default-server card is visible.
         */
        boolean isConfigured()
        {
            return defaultPanel.isVisible();
        }

        /**
         * Builds the two mode radios and restores the mode last chosen, which is kept in a static
         * flag.
         */
        private JPanel createModeRadios(final ProxyCardPanel cardPanel)
        {
            final JRadioButton defaultButton = new JRadioButton("Configure Default VDI Server");
            final JRadioButton allButton = new JRadioButton("Configure All VDI Servers");
            ButtonGroup buttongroup = new ButtonGroup();
            buttongroup.add(defaultButton);
            buttongroup.add(allButton);
            if(defaultModeSelected)
                defaultButton.setSelected(true);
            else
            {
                allButton.setSelected(true);
                cardPanel.showCard("All Servers");
            }
            ActionListener actionlistener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    // Before leaving the default card its form must validate; on failure the
                    // selection reverts to the default radio and nothing else changes.
                    if(allButton.isSelected() && !parentPanel.validate())
                    {
                        defaultButton.setSelected(true);
                        return;
                    }
                    VdiProxyPanel.allServersMode = allButton.isSelected();
                    // Save runs before the card switch, so isConfigured still reflects the card
                    // being left: leaving the default card writes its form, while leaving the
                    // table card only reloads the form.
                    parentPanel.save();
                    cardPanel.showCard(defaultButton.isSelected() ? "Default Server" : "All Servers");
                    parentPanel.onShow();
                    // Kept static so a panel built later starts in the same mode.
                    defaultModeSelected = defaultButton.isSelected();
                }
            };
            defaultButton.addActionListener(actionlistener);
            allButton.addActionListener(actionlistener);
            FormBuilder formbuilder = new FormBuilder("pref, rgap, pref");
            formbuilder.addRow(defaultButton, allButton);
            formbuilder.addGap();
            return formbuilder.getPanel();
        }

        final JLabel statusLabel = new JLabel();
        private ConfigPanel parentPanel;
        JPanel defaultPanel;
        ProxyCardPanel cardPanel;
        VdiTablePanel vdiTablePanel = new VdiTablePanel();
        JComboBox serverCombo = new JComboBox<>();
        private static final String descriptionText = "Configure ASA to allow users to access VDI (Virtual Desktop Infrastructure) behind the ASA firewall.\n\nCitrx Mobile clients can use this ASA as proxy to access Citrix VDI server.\n\nUsers can also access VDI resources via bookmarks from ASA Web portal.";
        private static final String bookmarksLink = "<a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Portal!Bookmarks'>bookmarks</a>";
        private static final String bookmarksHint = "To provide users access to VDI resources via ASA Web portal, please go to <a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Portal!Bookmarks'>bookmarks</a> to setup  the links.";
        private static final String defaultServerLabelText = "Default Server";
        private static final String allServersLabelText = "All Servers";
        /**
         * Shared by all instances, so the last mode chosen applies to any panel built afterwards.
         */
        private static boolean defaultModeSelected = true;

        /**
         * Holds the server table and its four buttons; AssignPolicyPanel takes over their
         * behavior.
         */
        private static final
        class VdiTablePanel extends JPanel
        {

            JideButton addButton;
            JideButton deleteButton;
            JideButton editButton;
            JideButton assignButton;
            ListTable vdiTable;

            VdiTablePanel()
            {
                vdiTable = new ListTable();
                addButton = new JideButton("Add");
                deleteButton = new JideButton("Delete");
                editButton = new JideButton("Edit");
                assignButton = new JideButton("Assign");
                FormBuilder formbuilder = new FormBuilder("default:grow", this);
                formbuilder.add(new ButtonBar(addButton, editButton, deleteButton, assignButton));
                JScrollPane jscrollpane = new JScrollPane(vdiTable);
                formbuilder.add(jscrollpane);
                // Width 0 leaves the width to the growing column, while the table area asks for
                // 150 pixels of height.
                jscrollpane.setPreferredSize(new Dimension(0, 150));
            }
        }


        /**
         * Inner, not static, because it adds the outer panel's defaultPanel and vdiTablePanel as
         * its two cards.
         */
        private final
        class ProxyCardPanel extends JPanel
        {

            /**
             * The name must be "Default Server" or "All Servers" to match the names given when the
             * cards were added.
             */
            void showCard(String s)
            {
                cardLayout.show(this, s);
            }

            private CardLayout cardLayout;

            ProxyCardPanel()
            {
                cardLayout = new CardLayout();
                setLayout(cardLayout);
                add(defaultPanel, "Default Server");
                add(vdiTablePanel, "All Servers");
            }
        }

    }

}
