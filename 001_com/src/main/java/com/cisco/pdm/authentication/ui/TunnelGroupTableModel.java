/*
 * Base table model for tunnel-group lists that shows only groups of one tunnel type,
 * "remote-access" by default or "ipsec-l2l". Subclasses inherit several helpers. One reads
 * tunnel-protocol membership from a group policy, falling back to DfltGrpPolicy. Another toggles a
 * protocol on a group policy, first warning when other profiles share that policy. A third deletes
 * a group policy once removing a row leaves it unused.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.dnd.EnhancedTable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public abstract class TunnelGroupTableModel extends BoundTableModel {
    protected String tunnelType;

    public TunnelGroupTableModel() {
        this("remote-access");
    }

    public TunnelGroupTableModel(String tunnelType) {
        super();
        // Rejects any other type at construction.
        if (!"remote-access".equals(tunnelType) && !"ipsec-l2l".equals(tunnelType)) {
            throw new IllegalArgumentException("Wrong tunnel-group type.");
        }
        this.tunnelType = tunnelType;

    }

    public void setData(KeyedCollection data) {
        // Keeps the whole collection as entries, while only groups of this model's tunnel type
        // become rows.
        entries = data;
        Vector theData = new Vector();
        Enumeration keyEnum = data.getKeyEnumeration();
        while (keyEnum.hasMoreElements()) {
            TunnelGroup ph = (TunnelGroup) data.get(keyEnum.nextElement().toString());
            if (tunnelType.equals(ph.getTunnelType())) {
                theData.addElement(ph);
            }
        }
        setRows(theData);
    }

    /**
     * Returns a Boolean for an internal policy and the string "-- Unknown --" otherwise, so
     * callers must handle both types. Example: if the policy inherits its tunnel protocols and
     * DfltGrpPolicy lists "ikev2", the result for "ikev2" is TRUE.
     */
    protected static Object lookupPolicyAttribute(String policy, String attrName) {
        GroupPolicyList orig = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies();
        GroupPolicy annectInstance = orig.get(policy);
        if (annectInstance != null && annectInstance.isInternal()) {
            Setting.SetSetting set = annectInstance.getRequiredAttributes().getGeneralAttributes().getTunnelProtocols();
            if (set.isInherited()) {
                GroupPolicy defGP = orig.get("DfltGrpPolicy");
                set = defGP.getRequiredAttributes().getGeneralAttributes().getTunnelProtocols();
            }
            return set.getCopy().contains(attrName) ? Boolean.TRUE : Boolean.FALSE;
        }
        return "-- Unknown --";
    }

    protected TunnelGroup[] getGroupsWithPolicy(String polName) {
        ArrayList result = new ArrayList();

        // Searches only this model's data, so groups of the other tunnel type are never counted.
        for (Iterator iter = getData().iterator(); iter.hasNext();) {
            TunnelGroup g = (TunnelGroup) iter.next();
            if (g.getGeneralAttributes().getGroupPolicyName().equals(polName)) {
                result.add(g);
            }
        }
        TunnelGroup[] retVal = new TunnelGroup[result.size()];
        result.toArray(retVal);
        return retVal;
    }

    protected void applyEnabledChange(EnhancedTable table, int selRow, boolean enabled, String protocol) {
        TunnelGroup tunnelGroup = (TunnelGroup) getRowAt(selRow);
        String oldPolName = tunnelGroup.getGeneralAttributes().getGroupPolicyName();

        TunnelGroup[] changedGroups = getGroupsWithPolicy(oldPolName);
        boolean ipsecSelected = isIpsecProtocol(protocol);

        // The warning appears only when more than one profile shares the policy.
        if (changedGroups.length > 1) {
            String list = null;
            int maxIndex = 0;

            for (int i = 0; i < changedGroups.length; i++) {
                // Groups with type code 1 are counted and listed only when the protocol is an
                // IPsec one. Example: with six other groups, four names are listed, and the fifth
                // pushes maxIndex to 5 and appends ", and more ...".
                if (changedGroups[i].getTypeCode() != 1) {
                    ++maxIndex;
                } else if (ipsecSelected) {
                    ++maxIndex;
                }

                if (maxIndex > 4) {
                    list += ", and more ...";
                    break;
                }

                if (changedGroups[i].getTypeCode() == 1 && !ipsecSelected) {
                    continue;
                }

                if (list == null) {
                    list = changedGroups[i].getGroupName();
                } else {
                    list += ", " + changedGroups[i].getGroupName();
                }
            }

            String popupMesg = "\"Enabled\" is an attribute of group policy. The same group policy, " + oldPolName
                    + ", is used by the following connection profiles (tunnel groups):\n\t" + list + ".\n\n"
                    + "Changing the state of \"Enabled\" of " + tunnelGroup.getGroupName()
                    + " will affect other connection profiles (tunnel groups) listed above as well.\n"
                    + "Do you want to proceed?";

            // A cancel result stops the change, leaving the policy unchanged.
            if (FrameDialog.showConfirmDialog(table, "Warning", popupMesg, "Yes", "No", 1) == FrameDialog.RESULT_CANCEL) {
                return;
            }
        }

        // Changes the shared group policy, so every profile that uses it is affected.
        GroupPolicyPanel.updateProtocol(oldPolName, protocol, enabled);

        // Remembers the selected row so the table can scroll back to it after the full data
        // refresh.
        int row = table.getSelectedRow();
        fireTableDataChanged();
        table.scrollToRow(row);
    }

    public void removeRow(int index) {
        // The row is read before removal, because its policy name is needed afterwards.
        TunnelGroup tunnelGroup = (TunnelGroup) getRowAt(index);
        super.removeRow(index);

        removeUnusedPolicy(tunnelGroup.getGeneralAttributes().getGroupPolicyName());
    }

    public void removeUnusedPolicy(String groupPolicyName) {
        // don't delete DfltGrpPolicy
        if ("DfltGrpPolicy".equals(groupPolicyName)) {
            return;
        }
        GroupPolicyList groupPolicies = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies();
        Vector tunnelGroups = new Vector();
        // The policy is removed only when this dispatch call leaves the vector empty.
        MainFrameController.currentDevice().dispatch(6, groupPolicyName, tunnelGroups);
        if (tunnelGroups.size() == 0) {
            groupPolicies.remove(groupPolicyName);
        }
    }

    public static boolean isIpsecProtocol(String protocol) {
        // Matches only these exact lower-case names, so "IPsec" returns false.
        String[] ipsecProtocols = new String[]{"ipsec", "ikev1", "ikev2"};
        for (String ipsecProtocol : ipsecProtocols) {
            if (ipsecProtocol.equals(protocol)) {
                return true;
            }
        }
        return false;
    }

    public GroupPolicy getGroupPolicy(int index) {
        TunnelGroup tunnelGroup = (TunnelGroup) getRowAt(index);
        // Resolves the row's policy by name in the device's group policy list.
        String groupPolicyName = tunnelGroup.getGeneralAttributes().getGroupPolicyName();
        return MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get(groupPolicyName);
    }

}
