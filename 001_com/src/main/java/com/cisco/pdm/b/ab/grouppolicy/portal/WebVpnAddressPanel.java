package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractRadioBinding;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.AutoSignonEntry;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

/**
 * Auto-signon exclude address panel
 * 
 * 
 */
public class WebVpnAddressPanel extends AbstractRadioBinding {
    /**
     * Constructs Web VPN auto-signon exclude address panel.
     * 
     * @param inheritCheckBox
     *            checkbox for inherit feature
     * @param addressList
     *            address table
     * @param addButton
     *            add button
     * @param editButton
     *            modify button
     * @param deleteButton
     *            delete button
     * @param apl
     *            application life cycle interface
     */
    public WebVpnAddressPanel(final JCheckBox inheritCheckBox, final EnhancedTable addressList, final AbstractButton addButton,
            final AbstractButton editButton, final AbstractButton deleteButton, final ManagerApplet apl) {
        super(inheritCheckBox, apl);
        // The table and its add, edit and delete buttons go to AddressListBinding, which supplies
        // the row model and the entry editor.
        buttonArray = new AddressListBinding(addressList, addButton, editButton, deleteButton, apl);
    }

    /**
     * Returns the auto-signon address setting.
     * 
     * @param source
     *            group policy
     * @return auto-signon address setting
     */
    @Override
    protected Setting selectState(final Object source) {
        // This panel edits the group's auto-signon setting.
        return getSettings(source).getPreferences();
    }

    /**
     * List binding
     * 
     * 
     */
    private static class AddressListBinding extends AbstractRadioBinding.ButtonArrayBinding {
        /**
         * Constructs the list binding.
         * 
         * @param tbl
         *            the address table
         * @param addButton
         *            add button
         * @param editButton
         *            edit button
         * @param removeButton
         *            remove button
         * @param apl
         *            PDM application life cycle interface
         */
        public AddressListBinding(final EnhancedTable tbl, final AbstractButton addButton, final AbstractButton editButton,
                final AbstractButton removeButton, final ManagerApplet apl) {
            super(tbl, addButton, editButton, removeButton, apl);
            // There are four widths, one per column of AddressTableModel in the same order. If a
            // column is added to COLUMN_NAMES, a width must be added here too.
            tbl.setColumnWidths(100, 100, 150, 150);
        }

        @Override
        protected VectorTableModel createTableModel() {
            // Each row of the address table is shown through AddressTableModel.
            return new AddressTableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            // Add and edit open an AutoSignonEntryPage.
            return new AutoSignonEntryPage();
        }
    }

    /**
     * Table model for lsit
     * 
     * 
     */
    private static class AddressTableModel extends TableStoreModel {
        /**
         * These indices must match the positions of the headings in COLUMN_NAMES.
         */
        private static final int COL_IP_ADDRESS = 0;

        private static final int COL_MASK_PREFIX = 1;

        private static final int COL_URI = 2;

        private static final int COL_AUTH_TYPE = 3;

        private static final String[] COLUMN_NAMES = { "IP Address", "Mask/Prefix Length", "URI", "Authentication Type" };

        /**
         * Constructs the model.
         */
        AddressTableModel() {
            setColumnNames(COLUMN_NAMES);
            // Only the authentication type column gets keywordColumnClass; the other columns keep
            // the default class.
            setColumnClass(COL_AUTH_TYPE, keywordColumnClass);
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Every row is expected to be an AutoSignonEntry; any other row type fails this cast.
            AutoSignonEntry entry = (AutoSignonEntry) getRowAt(row);
            switch (column) {
                case COL_IP_ADDRESS :
                    // A null address shows as an empty cell rather than null.
                    return entry.getIpAddress() != null ? entry.getIpAddress() : "";
                case COL_MASK_PREFIX :
                    return entry.getIpMask() != null ? entry.getIpMask() : "";
                case COL_URI:
                	// The URI is shown only for entries with no IP address. An entry with both an
                	// address and a URI shows a blank URI cell.
                	return entry.getIpAddress() == null ? entry.getUri() : "";
                case COL_AUTH_TYPE :
                    // The flag passed here is true for every row.
                    return entry.getAuthTypeKeyword(true);
                default :
                    // should not reach here
                    return "";
            }
        }
    }
}
