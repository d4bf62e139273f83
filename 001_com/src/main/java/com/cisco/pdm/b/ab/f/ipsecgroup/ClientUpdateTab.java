/*
 * Shows and edits per-client-type software update settings (revisions and location URL) for a
 * tunnel group's IPsec attributes in a three-column table. readFromPolicy attaches a fresh
 * ClientUpdateTableModel bound to the profile. Each cell edit is written straight into the
 * profile's IPsec attributes, with revisions as a child's secondary value and the URL as its
 * primary value, so writeToPolicy has nothing to copy. validatePolicy first commits any open cell
 * edit. It then checks every row and rejects an "all Windows" entry that coexists with a
 * Windows-specific one.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.SplitTablePane;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.crypto.ClientUpdate;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

class ClientUpdateTab extends AbstractComponentRowEditor {
    /**
     * Supplied by the caller; its model is replaced on every readFromPolicy call.
     */
    private EnhancedTable clientUpdateTable;

    ClientUpdateTab(EnhancedTable clientUpdateTable, ManagerApplet context) {
        super(context);
        this.clientUpdateTable = clientUpdateTable;
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        // A new model is built on each read, and its rows are loaded only after it is attached to
        // the table, so any earlier model is discarded.
        ClientUpdateTableModel model = new ClientUpdateTableModel();
        clientUpdateTable.setModel(model);
        model.setProfile(policy);

        clientUpdateTable.setBackground(AsdmConstants.controlColor);
        clientUpdateTable.setGridColor(AsdmConstants.controlShadowColor);
        clientUpdateTable.setSortable(false);

        // The current width is split evenly with integer division: 300 gives 100 per column, and
        // 301 also gives 100, dropping the remainder.
        int width = clientUpdateTable.getWidth();
        clientUpdateTable.setColumnWidths(width / 3, width / 3, width / 3);
        // Column 0 holds raw client-type keys, which are swapped for display labels. Columns 1 and
        // 2 keep their values and only gain a tooltip; the tooltip for column 2 is an empty
        // string.
        clientUpdateTable.getColumnModel().getColumn(0)
                .setCellRenderer(new PlatformNameRenderer());
        clientUpdateTable.getColumnModel().getColumn(1)
                .setCellRenderer(new TooltipCellRenderer("Use comma as delimiters."));
        clientUpdateTable.getColumnModel().getColumn(2)
                .setCellRenderer(new TooltipCellRenderer(""));
    }

    /**
     * Adds one fixed tooltip to whatever the base background renderer produces. The cast assumes
     * the base renderer returns a JComponent.
     */
    private static class TooltipCellRenderer extends SplitTablePane.CellBackgroundRenderer {
        private String tooltip;

        TooltipCellRenderer(String tooltipText) {
            this.tooltip = tooltipText;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object val, boolean sel,
                                                       boolean focused, int row, int col) {
            JComponent component = (JComponent) super.getTableCellRendererComponent(table,
                    val, sel, focused, row, col);
            component.setToolTipText(tooltip);
            return component;
        }
    }

    private static class PlatformNameRenderer extends DefaultTableCellRenderer {
        /**
         * Maps raw client-type keys to display labels. It is filled once in the static block and
         * shared by every instance.
         */
        private static Map platformNames = new HashMap();

        static {
            platformNames.put("Windows", "All Windows Platforms");
            platformNames.put("Win9X", "Windows 95/98/ME");
            platformNames.put("WinNT", "Windows NT4.0/2000/XP");
            platformNames.put("mac", "Mac OS X");
            platformNames.put("linux", "Linux");
            platformNames.put("vpn3002", "VPN3002 Hardware Client");
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object val, boolean sel,
                                                       boolean focused, int row, int col) {
            // The row value is used as the map key. A key with no entry yields null, which
            // DefaultTableCellRenderer shows as empty text.
            return super.getTableCellRendererComponent(table, platformNames.get(val), sel,
                    focused, row, col);
        }
    }

    /**
     * Left empty because the model's setValueAt already writes each edit into the profile.
     */
    @Override
    public void writeToPolicy(TunnelGroup policy) {
    }

    @Override
    public boolean validatePolicy(TunnelGroup policy) {
        // Stops any active edit so the typed value reaches setValueAt, and so the profile, before
        // the rows are checked.
        TableCellEditor editor = clientUpdateTable.getCellEditor();
        if (editor != null)
            editor.stopCellEditing();

        // Validate table
        VectorTableModel model = (VectorTableModel) TableModelWrapperUtils
                .getActualTableModel(clientUpdateTable.getModel(), VectorTableModel.class);

        // Stops at the first bad row; validateRow has already shown its dialog and focused that
        // row.
        for (int i = 0; i < model.getRowCount(); i++) {
            if (!validateRow(model, i)) {
                return false;
            }
        }

        // Check duplicate client type/platform
        if (policy.getIpsecAttributes().getChildSecondary("Windows") != null) {
            // The "Windows" key counts as configured when its revisions (secondary value) are
            // non-null. The loop stops at the first specific Windows key that also has revisions.
            // For example, revisions on both Windows and WinNT fail this check.
            boolean hasWinSpecific = false;
            String[] winPlatforms = new String[] {"Win9X", "WinNT"};
            for (int i = 0; i < winPlatforms.length && !hasWinSpecific; i++) {
                hasWinSpecific = (policy.getIpsecAttributes().getChildSecondary(winPlatforms[i]) != null);
            }

            if (hasWinSpecific) {
                // Scrolls to the top row and focuses the table before showing the conflict dialog.
                clientUpdateTable.scrollToRow(0);
                clientUpdateTable.requestFocus();
                StandardDialog2.showLevelOwned(clientUpdateTable,
                        "If you want to configure Client VPN Software Update for specific"
                                + " Windows platforms, please remove the Client VPN Software Update"
                                + " configuration for \"All Windows Platforms\".",
                        2);
                return false;
            }
        }
        
        return true;
    }

    @Override
    public String[] getKeywords() {
        // Search keywords: the command name plus the table's title.
        return new String[] {"client-update", "Client Software Update Table"};
    }

    @Override
    public void activate() {
        clientUpdateTable.requestFocus();
    }

    //----------------------------------------------------------------------------
    // Private helpers
    //----------------------------------------------------------------------------
    private boolean validateRow(VectorTableModel model, int row) {
        // Get values
        String clientType = (String) model.getRowAt(row);
        // Revisions and URL are read through the model, so they come from the profile. They are
        // normalized and encoded the same way the setters store them, so the check sees the stored
        // form. For example, "1.0 2.0" becomes "1.0,2.0".
        String revisions = (String) model.getValueAt(row, ClientUpdateTableModel.COL_REVISIONS);
        String locationUrl = (String) model.getValueAt(row, ClientUpdateTableModel.COL_LOCATION_URL);
        String normalizedRevisions = ClientUpdateTableModel.normalizeRevisions(revisions);
        String encodedLocationUrl = ClientUpdateTableModel.encodeLocationUrl(locationUrl);

        // Validation
        int errorCode = IpsecTunnelGroup.checkTrustPointUrl(clientType, encodedLocationUrl, normalizedRevisions);
        // A null message means the row passes. Any error code the switch does not list, 0
        // included, leaves it null.
        String msg = null;

        switch (errorCode) {
            case 1:
                msg = "Neither Revisions nor Location URL can contain spaces or question marks.";
                break;

            case 2:
                // The message is chosen by whether the revisions are empty. Because normalization
                // turns "   " into ",", a blank-only entry gets the URL message, not the revisions
                // one.
                if (normalizedRevisions == null || normalizedRevisions.trim().length() == 0) {
                    msg = "Please enter comma delimited revsion numbers.";
                } else {
                    msg = "Please enter a valid URL.";
                }
                break;
            case 18:
                // The message differs only by client type: the vpn3002 key gets a tftp prefix
                // message, and every other key gets the http/https one.
                if (clientType.equals("vpn3002")) {
                    msg = "Location URL for VPN3002 Hardware Client must start with \"tftp://\".";
                } else {
                    msg = "Location URL for all Windows platforms must start with \"http://\" or \"https://\".";
                }
                break;
        }

        if (msg != null) {
            // Focus and scroll come first so the failing row is visible behind the dialog.
            clientUpdateTable.requestFocus();
            clientUpdateTable.scrollToRow(row);
            StandardDialog2.showLevelOwned(clientUpdateTable, msg, 2);
            return false;
        }

        return true;
    }

    //--------------------------------------------------------------------------------
    // ClientUpdateTableModel
    //--------------------------------------------------------------------------------
    private static class ClientUpdateTableModel extends VectorTableModel {
        /**
         * Column indices, in the order given to setColumnNames.
         */
        static final int COL_CLIENT_TYPE = 0;
        static final int COL_REVISIONS = 1;
        static final int COL_LOCATION_URL = 2;

        /**
         * Row keys, one row per OS type in the order ClientUpdate returns them.
         */
        static final String[] clientTypes = ClientUpdate.getOsTypes();

        /**
         * Cells read and write this profile directly, so setProfile must run before any getValueAt
         * or setValueAt call.
         */
        private TunnelGroup profile;
        /**
         * Shared editor context returned for the two editable columns.
         */
        private EditorContext editorContext = new EditorContext("IPAuditBindingTableModel");

        ClientUpdateTableModel() {
            super();
            setColumnNames("Client Type", "Revisions", "Location URL");
        }

        void setProfile(TunnelGroup profile) {
            this.profile = profile;

            // Each row object is just its client-type string, copied into a Vector for setRows.
            Vector platforms = new Vector();
            for (int i = 0; i < clientTypes.length; i++) {
                platforms.addElement(clientTypes[i]);
            }
            setRows(platforms);
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Nothing is cached: every call reads the profile afresh, keyed by the row's
            // client-type string.
            String clientType = (String) getRowAt(row);
            switch (col) {
                case COL_CLIENT_TYPE:
                    return clientType;
                case COL_REVISIONS:
                    return getRevisions(clientType);
                case COL_LOCATION_URL:
                    return getLocationUrl(clientType);
                default:
                    break;
            }

            // Any column index outside 0 to 2 returns null.
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the client-type column is read-only.
            if (col != COL_CLIENT_TYPE) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void setValueAt(Object val, int row, int col) {
            // Writes to column 0 or any unknown column fall through to default and are ignored.
            String clientType = (String) getRowAt(row);
            switch (col) {
                case COL_REVISIONS:
                    setRevisions(clientType, (String) val);
                    break;

                case COL_LOCATION_URL:
                    setLocationUrl(clientType, (String) val);
                    break;

                default:
                    break;
            }
        }

        //----------------------------------------------------------------------------
        // Private helpers
        //----------------------------------------------------------------------------
        private String getRevisions(String clientType) {
            // Revisions are kept as the child's secondary value and the URL as its primary value.
            return profile.getIpsecAttributes().getChildSecondary(clientType);
        }

        private String getLocationUrl(String clientType) {
            return profile.getIpsecAttributes().getChildPrimary(clientType);
        }

        private void setRevisions(String clientType, String revisions) {
            // setChildCredentials takes the URL and revisions together, so each setter reads the
            // other current value and writes the pair back, keeping the half that was not edited.
            String url = getLocationUrl(clientType);
            String normalizedRevisions = normalizeRevisions(revisions);
            profile.getIpsecAttributes().setChildCredentials(clientType, url, normalizedRevisions);
        }

        private void setLocationUrl(String clientType, String url) {
            String revisions = getRevisions(clientType);
            String encodedLocationUrl = encodeLocationUrl(url);
            profile.getIpsecAttributes().setChildCredentials(clientType, encodedLocationUrl, revisions);
        }

        private static String normalizeRevisions(String revisions) {
            if (revisions == null) {
                return null;
            } else {
                // Each run of spaces, commas, semicolons or tabs becomes one comma. "1.0;
                // 2.0\t3.0" gives "1.0,2.0,3.0". A leading separator stays as a comma, so " 1.0"
                // gives ",1.0".
                revisions = revisions.replaceAll("[ ,;\t]+", ",");
                return revisions;
            }
        }

        private static String encodeLocationUrl(String locationUrl) {
            if (locationUrl == null) {
                return locationUrl;
            } else {
                return locationUrl.replaceAll(" ", "%20");
            }
        }

        @Override
        public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
            // Column 0 gets no editor context.
            if (columnIndex > 0) {
                return this.editorContext;
            }
            return null;
        }
    }
}
