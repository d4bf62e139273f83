/*
 * Lists IPsec remote access connection profiles in a table, with check boxes that turn the IPsec
 * and L2TP/IPsec protocols on or off in each profile's group policy. New and edited rows open an
 * IpsecProfileTab for IKEv1. When the trust point registry is not in bulk mode, opening the panel
 * first shows a retrieving dialog. Cancelling reloads the username prefill data before the base
 * cancel runs. Interface access rows use ProfileEditHelper, which also requires associated groups.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.authentication.ui.AbstractGroupTablePanel;
import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.pdm.authentication.ui.ProfileAccessHelper;
import com.cisco.pdm.authentication.ui.TunnelGroupTableModel;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.support.DeviceContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

public class IpsecConnectionTab2 extends AbstractGroupTablePanel {
    public IpsecConnectionTab2(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context, new AccessInterfacesPanel());
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new ConnectionProfileTableModel(getTable());
    }

    @Override
    protected EditableItem createEntryController() {
        // Passing "ikev1" means the editor's tree always includes the PPP, IKE Authentication Mode
        // and Client Software Update pages.
        return new IpsecProfileTab(getContext(), "ikev1");
    }

    @Override
    public void onOpen() {
        // The dialog is shown only outside bulk mode, and before the base open logic runs.
        if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
            CertTrustPoints.showRetrievingDialog();
        }

        super.onOpen();
    }

    @Override
    protected InterfaceAccessModel createInterfaceTableModel() {
        return new ProfileEditHelper();
    }

    @Override
    public void onCancel() {
        // A failed reload is caught and logged, so super.onCancel still runs.
        try {
            UsernamePrefillLoader.getInstance().load();
        } catch (Exception e) {
            DeviceContext.log("Unable to parse username from certifcate XML file during ResetException " + e, 2);
            e.printStackTrace();
        }
        super.onCancel();
    }

    //--------------------------------------------------------------------------------
    // ConnectionProfileTableModel
    //--------------------------------------------------------------------------------
    private static class ConnectionProfileTableModel extends TunnelGroupTableModel {
        /**
         * Indices match the setColumnNames order.
         */
        private static final int COL_NAME = 0;
        private static final int COL_IPSEC_ENABLED = 1;
        private static final int COL_L2TP_ENABLED = 2;
        private static final int COL_AUTH_SERVER_GROUP = 3;
        private static final int COL_GROUP_POLICY = 4;

        private EnhancedTable profileTable;

        // The protocol name used by the RA IPSec tunnel group.  
        private static final String ipsecProtocolName = TunnelGroup.supportsFeature(
                        MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2) ? "ikev1" : "ipsec";

        ConnectionProfileTableModel(EnhancedTable profileTable) {
            super();
            this.profileTable = profileTable;
            setColumnNames("Name", "IPsec Enabled", "L2TP/IPsec Enabled", "Authentication Server Group",
                    "Group Policy");
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Each row is a TunnelGroup. Both enabled columns are looked up in the group policy
            // named by the profile, using the protocol name as the attribute.
            TunnelGroup profile = (TunnelGroup) getRowAt(row);
            switch (col) {
                case COL_NAME:
                    return profile.getGroupName();
                case COL_IPSEC_ENABLED:
                    return lookupPolicyAttribute(profile.getGeneralAttributes().getGroupPolicyName(), ipsecProtocolName);
                case COL_L2TP_ENABLED:
                    return lookupPolicyAttribute(profile.getGeneralAttributes().getGroupPolicyName(), "l2tp-ipsec");
                case COL_AUTH_SERVER_GROUP:
                    return getAuthServerGroup(profile);
                case COL_GROUP_POLICY:
                    return profile.getGeneralAttributes().getGroupPolicyName();
            }

            // Any column past the group policy column returns an empty string.
            return "";
        }

        @Override
        public void setValueAt(Object val, int row, int col) {
            // Only cells passing isCellEditable are edited, so val is a Boolean and col is 1 or 2.
            // Column 1 maps to ipsecProtocolName, and every other column maps to "l2tp-ipsec".
            boolean state = ((Boolean) val).booleanValue();
            String protocol = (col == COL_IPSEC_ENABLED ? ipsecProtocolName : "l2tp-ipsec");
            applyEnabledChange(profileTable, row, state, protocol);
        }

        @Override
        public EditorContext getEditorContextAt(int row, int col) {
            // A check box editor is offered only where the cell may be edited; other cells get
            // null.
            if (isCellEditable(row, col)) {
                return BooleanCheckBoxCellEditor.CONTEXT;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            GroupPolicy policy = getGroupPolicy(row);
            // Editable only when the row's group policy exists and is internal, and only for the
            // two enabled columns.
            return policy != null && policy.isInternal() && (col == COL_IPSEC_ENABLED || col == COL_L2TP_ENABLED);
        }

        //--------------------------------------------------------------------------------
        // Private helpers
        //--------------------------------------------------------------------------------
        private String getAuthServerGroup(TunnelGroup profile) {
            AuthenticationServerGroup g = profile.getGeneralAttributes().getAuthServerGroups()
                    .get("");
            return g.getServerType();
        }
    }

    /**
     * Access helper that additionally requires the profile to have groups associated with it.
     */
    public static class ProfileEditHelper extends ProfileAccessHelper {
        
        /**
         * Allowed only if the base check allows it and there are groups associated with this profile.
         */
        @Override
        protected boolean isAllowed(FirewallInterface serviceSpec) {
            return super.isAllowed(serviceSpec) && hasAssociatedGroups(serviceSpec);
        }

        @Override
        protected void setAllowed(FirewallInterface serviceSpec, boolean value) {
            // The base state is stored first, then the same value is applied to the profile's
            // groups.
            super.setAllowed(serviceSpec, value);
            applyGroupState(serviceSpec, value);
        }

    }

}
