/*
 * Shows the per-interface IKEv1 user authentication entries of a tunnel group in a table with Add,
 * Edit and Delete buttons. readFromPolicy hands the group's xauth child collection to a
 * TableEditPane. The pane's bound model lists the entries that carry an identity name, and its
 * entry controller runs a dialog for picking an interface and a mode. The mode keys and their
 * labels come from UserAuthModePage, which the dialog reuses to fill its mode combo.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.vpn2.IkeV1UserAuth;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

/**
 * Allows the specification of an IKE user authentication mode for each
 * interface
 */
class InterfaceAuthModePage
        extends AbstractComponentRowEditor {
    private InterfaceAuthPanel panel;

    public InterfaceAuthModePage(EnhancedTable grid,
                                 AbstractButton addButton, AbstractButton editButton,
                                 AbstractButton deleteButton, ManagerApplet context) {
        super(context);

        panel = new InterfaceAuthPanel(grid, addButton, editButton,
                deleteButton, context);
    }

    /**
     * Writes nothing; in this class the policy is reached only through the collection handed to
     * the panel in readFromPolicy.
     */
    @Override
    public void writeToPolicy(TunnelGroup policy) {
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        panel.setModel(policy.getIpsecAttributes().getXauthChildren());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{
                "isakmp ikev1-user-authentication", "Interface-Specfic Mode"
        };
    }

    /**
     * @see AbstractComponentRowEditor#activate
     */
    @Override
    public void activate() {
        // Focus goes to the Edit button of the panel's button set.
        panel.getView().getEditButton().requestFocus();
    }

    private static class InterfaceAuthPanel
            extends TableEditPane {
        InterfaceAuthPanel(EnhancedTable grid,
                           AbstractButton addButton, AbstractButton editButton,
                           AbstractButton deleteButton, ManagerApplet context) {
            super(new ActionButtonSet(grid, addButton, editButton, deleteButton),
                    context);
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
        }

        @Override
        protected BoundTableModel createBoundModel() {
            return new InterfaceAuthTableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return new InterfaceAuthEditor(getContext());
        }
    }

    private static class InterfaceAuthTableModel
            extends BoundTableModel {
        //
        // Indexed columns
        //
        private static final int COLUMN_INTERFACE = 0;

        private static final int COLUMN_AUTH_MODE = 1;

        //
        // Mode names and labels
        //
        private static final Map authModeLabels = UserAuthModePage.modeLabels;

        InterfaceAuthTableModel() {
            super();

            setColumnNames("Interface", "Authentication Mode");
            setColumnClasses(stringColumnClass, stringColumnClass);
        }

        @Override
        public void setData(KeyedCollection data) {
            this.entries = data;

            Vector vector = new Vector();

            for (Enumeration enm = data.getKeyEnumeration(); enm
                    .hasMoreElements(); ) {
                IkeV1UserAuth xauth = (IkeV1UserAuth) data.getByKey(enm.nextElement()
                        .toString());

                // Entries with a null or empty identity name are skipped, so they never become
                // rows even though they stay in entries.
                if (xauth.getIdentityName() != null
                        && xauth.getIdentityName().length() != 0) {
                    vector.addElement(xauth);
                }
            }

            setRows(vector);
        }

        @Override
        public Object getValueAt(int row, int col) {
            IkeV1UserAuth rowEntry = (IkeV1UserAuth) getRowAt(row);

            switch (col) {
                case COLUMN_INTERFACE:
                    return rowEntry.getIdentityName();

                case COLUMN_AUTH_MODE:
                    // Shows the label for the stored mode key; for example "hybrid" shows as
                    // "Hybrid XAUTH". A key missing from the map yields null from HashMap.get.
                    return authModeLabels.get(rowEntry.getAuthMethod());

                default:
                    return "";
            }
        }
    }

    /**
     * Dialog controller for one row. It edits a working copy (entry) against the row it started
     * from (originalEntry), which is null when a row is being added.
     */
    private static class InterfaceAuthEditor implements EditableItem {
        private IkeV1UserAuth entry;

        private IkeV1UserAuth originalEntry;

        /**
         * True when the row code is 2; the interface is then locked and only the mode is edited.
         */
        private boolean isInterfaceFixed;

        private InterfaceModePanel panel = new InterfaceModePanel();

        private ManagerApplet pageContext;

        public InterfaceAuthEditor(ManagerApplet context) {
            pageContext = context;
        }

        @Override
        public boolean isActive() {
            // Nothing can be saved until an interface is selected. No interface can be selected
            // when every device interface is already in use and none was inserted.
            return panel.interfaceCombo.getSelectedItem() != null;
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "";
        }

        @Override
        public String getTitle() {
            return "Assign Authentication Mode to Interface";
        }

        @Override
        public Component getComponent2() {
            return panel;
        }

        @Override
        public void initialize(int rowCode, Object rowObject, Object data) {
            isInterfaceFixed = (rowCode == 2);
            originalEntry = (IkeV1UserAuth) rowObject;

            // Offers only device interfaces whose names are not yet keys in the repository passed
            // as data, so interfaces already assigned are not listed.
            populateInterfaces(panel.interfaceCombo, (TypedRepository) data);

            // The page object is discarded. It is built only for its constructor, which refills
            // the mode combo with the three mode keys and installs the label renderer.
            new UserAuthModePage(panel.modeCombo, pageContext);

            if (originalEntry != null) {
                // Edits go to a clone with its owner cleared, leaving originalEntry unchanged as
                // the baseline for isModified3.
                entry = (IkeV1UserAuth) originalEntry.clone();
                entry.setOwner(null);
            }

            if (isInterfaceFixed) {
                // populateInterfaces left out the fixed interface because it is already in use, so
                // it is inserted at the top and selected here. This path needs a non-null row
                // object.
                panel.interfaceCombo.insertItemAt(entry.getIdentityName(), 0);
                panel.interfaceCombo.setSelectedIndex(0);
                panel.modeCombo.setSelectedItem(entry.getAuthMethod());
                panel.interfaceCombo.setEnabled(false);
            }
        }

        @Override
        public void reset() {
            // Both combos need a selection here, since toString on a null item throws; isActive
            // reports whether an interface is chosen.
            String interfaceName = panel.interfaceCombo.getSelectedItem()
                    .toString();

            if (!isInterfaceFixed) {
                // In add mode a new entry is built from the chosen interface. In fixed mode the
                // clone keeps its interface and only the mode changes.
                entry = new IkeV1UserAuth(interfaceName);
            }

            entry.setAuthMethod(panel.modeCombo.getSelectedItem().toString());
        }

        @Override
        public Object getEditedValue() {
            return entry;
        }

        @Override
        public boolean isModified3() {
            // When adding, originalEntry is null and equals(null) is false under the equals
            // contract, so a new entry always counts as modified.
            return !entry.equals(originalEntry);
        }

        private static void populateInterfaces(JComboBox interfaceCombo,
                                               TypedRepository usedInterfaceRepository) {
            FirewallInterface[] interfaces = MainFrameController.currentDevice()
                    .getInterfaces();

            for (int i = 0; i < interfaces.length; ++i) {
                String name = interfaces[i].getNameIf();

                if (usedInterfaceRepository.getByKey(name) == null) {
                    interfaceCombo.addItem(name);
                }
            }
        }
    }
}
