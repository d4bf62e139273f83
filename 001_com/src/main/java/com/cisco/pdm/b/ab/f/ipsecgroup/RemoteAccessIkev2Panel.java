/*
 * Table screen listing tunnel groups (connection profiles) for IKEv2 remote access, built on
 * AbstractGroupTablePanel with an AccessInterfacesPanel as its view. It supplies the base class
 * with three factories: Ikev2TableModel for the profile rows, IpsecProfileTab in "ikev2" mode to
 * edit one entry, and Ikev2ItemSupport for per-interface access. The open and cancel hooks do
 * extra work before delegating to the base class. Open shows the trust-point retrieval dialog, and
 * cancel reloads username prefill data. In the table, only the IKEv2 Enabled column is editable,
 * and only for rows whose group policy is internal.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.authentication.ui.AbstractGroupTablePanel;
import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.pdm.authentication.ui.ProfileAccessHelper;
import com.cisco.pdm.authentication.ui.TunnelGroupTableModel;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

public class RemoteAccessIkev2Panel extends AbstractGroupTablePanel {

    public RemoteAccessIkev2Panel(TabPage controller, ManagerApplet context) {
        super(controller, context, new AccessInterfacesPanel());
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new Ikev2TableModel(getTable());
    }

    @Override
    protected EditableItem createEntryController() {
        return new IpsecProfileTab(getContext(), "ikev2");
    }

    @Override
    public void onOpen() {
        // The retrieval dialog is skipped when the trust point registry is in bulk mode, and it is
        // shown before the base class opens the panel.
        if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
            CertTrustPoints.showRetrievingDialog();
        }
        super.onOpen();
    }

    @Override
    protected InterfaceAccessModel createInterfaceTableModel() {
        return new RemoteAccessIkev2Panel.Ikev2ItemSupport();
    }

    @Override
    public void onCancel() {
        try {
            // A failed reload is logged at debug level 2 and printed, and cancel then continues
            // into super.onCancel.
            UsernamePrefillLoader.getInstance().load();
        } catch (Exception e) {
            DeviceContext.logDebugAtLevel(
                    "Unable to parse username from certifcate XML file during ResetException " +
                    e, 2);
            e.printStackTrace();
        }
        super.onCancel();
    }


    private static class Ikev2TableModel extends TunnelGroupTableModel {
        /**
         * These indexes match positions in the setColumnNames array below; changing one order
         * means changing the other.
         */
        private static final int COLUMN_NAME = 0;
        private static final int COLUMN_IKEV2_ENABLED = 1;
        private static final int COLUMN_AUTH_SERVER_GROUP = 2;
        private static final int COLUMN_GROUP_POLICY = 3;

        private EnhancedTable table;

        private static final String IKEV2 = "ikev2";

        Ikev2TableModel(EnhancedTable table) {
            this.table = table;
            setColumnNames(new String[]{
                "Name",
                "IKEv2 Enabled",
                "Authentication Server Group",
                "Group Policy",
            });
        }

        @Override
        public Object getValueAt(int row, int col) {
            final TunnelGroup tg = (TunnelGroup) getRowAt(row);
            switch (col) {
                case COLUMN_NAME:
                    return tg.getGroupName();
                case COLUMN_IKEV2_ENABLED:
                    // This value comes from the default group policy, looked up by name for its
                    // "ikev2" attribute, not from the tunnel group itself.
                    return lookupPolicyAttribute(tg.getGeneralAttributes().getDefaultGroupPolicyName(), IKEV2);
                case COLUMN_AUTH_SERVER_GROUP:
                    return getServerGroupType(tg);
                case COLUMN_GROUP_POLICY:
                    return tg.getGeneralAttributes().getDefaultGroupPolicy();
            }
            // Columns outside 0 to 3 yield an empty string.
            return "";
        }

        @Override
        public Class getCellClassAt(int rowIndex, int columnIndex) {
            final TunnelGroup tg = (TunnelGroup) getRowAt(rowIndex);
            return super.getCellClassAt(rowIndex, columnIndex);
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // columnIndex is never examined; the Boolean cast relies on isCellEditable admitting
            // only column 1, whose editor is the check box editor.
            boolean enable = ((Boolean) value).booleanValue();
            applyEnabledChange(table, rowIndex, enable, IKEV2);
        }

// editable cells use a check box editor
        @Override
        public EditorContext getEditorContextAt(int row, int column) {

            // Cells that are not editable get null here, so this model gives them no editor
            // context.
            if (isCellEditable(row, column)) {
                return BooleanCheckBoxCellEditor.CONTEXT;
            } else {
                return null;
            }


        }

        @Override
        public boolean isCellEditable(int row, int col) {
            GroupPolicy gp = getGroupPolicy(row);
            // For example, column 1 on a row whose group policy is internal is editable; column 0,
            // an external policy, or no policy at all gives false.
            return gp != null && gp.isInternal() && ((col == COLUMN_IKEV2_ENABLED));
        }

        private String getServerGroupType(TunnelGroup tg) {
            AuthenticationServerGroup asg =
                    tg.getGeneralAttributes().getAuthServerGroups().lookup("");
            return asg.getServerType();
        }
    }


    /**
     * Per-interface access support for IKEv2, used as this panel's interface table model.
     */
    public static class Ikev2ItemSupport extends ProfileAccessHelper {

        @Override
        protected boolean isAllowed(FirewallInterface fif) {
            // The allowed state reported is the result of the inherited isDisabledFor for the
            // interface.
            return isDisabledFor(fif);
        }

        @Override
        protected void setAllowed(FirewallInterface fif, boolean allow) {
            // Every change goes through the static helper with true as its third argument.
            ProfileAccessHelper.applyAccessWithPort(fif, allow, true);

        }

    }

}
