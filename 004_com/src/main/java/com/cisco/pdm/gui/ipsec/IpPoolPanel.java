/*
 * Manages the IP address pools in the device configuration through a four-column table with Add,
 * Edit and Delete buttons. prepare fills the table from the device's IpPoolSet and stores each
 * IpLocalPool object as the value of its name cell. Add and Edit open a pool dialog, and Edit and
 * Delete first pass a confirmation check. Each handler changes the IpPoolSet first, then updates
 * the table row, then enables the primary button. Editing a pool also points matching rules at a
 * newly built pool entry, and deleting removes the pool's network nodes through the host/network
 * controller.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.HostNetworkPanelController;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleFilter;
import com.cisco.pdm.pdmdata.vpn.IpLocalPool;
import com.cisco.pdm.pdmdata.vpn.IpPoolSet;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class IpPoolPanel extends ChangeApplier implements ActionListener, ItemListener {

    /**
     * View holding the pool table and the three buttons; getView returns it and every handler
     * reads the selection from it.
     */
    private IpPoolListPanel panel = new IpPoolListPanel();
    /**
     * Counter that numbers the columns in declaration order, so it must be declared before the
     * constants that use it: NAME gets 0, START 1, END 2 and MASK 3, and the counter stays at 3
     * because the last constant does not increment it.
     */
    static int columnCounter = 0;
    public static final int COLUMN_NAME = columnCounter++;
    public static final int COLUMN_START = columnCounter++;
    public static final int COLUMN_END = columnCounter++;
    public static final int COLUMN_MASK = columnCounter;

    public IpPoolPanel(BasePanel2 basePanel2) {
        super(basePanel2);
        // One instance listens to all three buttons and to the table, and actionPerformed and
        // itemStateChanged tell the sources apart by identity.
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.poolTable.addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    //set necessary buttons enabled or disabled
        if (e.getSource() == panel.poolTable)
            updateEditEnabled();
    }

    /**
     * Called on table item events; unlike updateButtonState it checks the row count first, though
     * both disable the buttons when no row is selected.
     */
    public void updateEditEnabled() {
        //make sure the edit and delete buttons are disabled when nothing is selected
        //(or the table is empty)

        if (panel.poolTable.getRowCount() == 0) {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        } else if (panel.poolTable.getSelectedRow() != -1) {
            panel.deleteButton.setEnabled(true);
            panel.editButton.setEnabled(true);
        } else {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        }
    }

    /**
     * Does nothing; prepare is what rebuilds the table from the device configuration.
     */
    public void reset() {
    }

    /**
     * type 0 (from onAddPool) creates the pool through createPoolConfig, and type 1 (from
     * onEditPool) puts it under its pool name. A null pool or any other type changes nothing and
     * propagates nothing.
     */
    public void applyPoolChange(IpLocalPool ipLocalPool, int type) {
        IpPoolSet local_po = AppContext.getDevice().getDeviceConfig().getIpPools();
        if(ipLocalPool!=null) {
            if(type == 0) {
                local_po.createPoolConfig(ipLocalPool);
                local_po.propagateModified();
            }
            else if(type == 1){
                local_po.put(ipLocalPool.getPoolName(), ipLocalPool);
                local_po.propagateModified();
            }
        }
    }

    public void prepare() {
        IpLocalPool ipLocalPool = null;
        IpPoolSet local_po = AppContext.getDevice().getDeviceConfig().getIpPools();
        int index = 0;
        // The table is cleared and rebuilt from scratch, so rows follow the enumerator order of
        // the pool set and index runs 0, 1, 2 and so on.
        panel.poolTable.clear();
        if (local_po.size() > 0)
        {
            Enumeration pool_et = local_po.valueEnumerator();
            while(pool_et.hasMoreElements()){
                ipLocalPool = (IpLocalPool)pool_et.nextElement();
                // The name cell also carries the IpLocalPool object, which onEditPool and
                // onDeletePool later read back with cellValue.
                panel.poolTable.setCell(index, COLUMN_NAME, ipLocalPool.getPoolName(), ipLocalPool);
                panel.poolTable.setCell(index, COLUMN_START, ipLocalPool.getStartAddressText());
                panel.poolTable.setCell(index, COLUMN_END, ipLocalPool.getEndAddressText());
                panel.poolTable.setCell(index, COLUMN_MASK, ipLocalPool.getMaskText());
                index++;
            }
            // The first row is selected only when at least one pool exists; with no pools,
            // updateButtonState leaves Edit and Delete disabled.
            panel.poolTable.selectRow(0);
        }
        updateButtonState();
    }

    private void updateButtonState() {
        panel.editButton.setEnabled(panel.poolTable.getSelectedRow() != -1);
        panel.deleteButton.setEnabled(panel.poolTable.getSelectedRow() != -1);
    }

    public Panel getView() {
        return panel;
    }

    public boolean isBusy() {
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == panel.addButton)
        {
            onAddPool(e);
        } else if (source == panel.editButton)
        {
            onEditPool(e);
        } else if (source == panel.deleteButton)
        {
            onDeletePool(e);
        }
    }

    /**
     * A null pool tells the controller that a new pool is being created. The table and config
     * change only after the dialog returns OK.
     */
    private void onAddPool(ActionEvent e)
    {
        final String title = "Add IP Pool";
        IpPoolEditPanel ipe = new IpPoolEditPanel();
        IpPoolController poolCtl = new IpPoolController(ipe);
        poolCtl.setPool(null);
        int ret2 = FrameDialog.showDefaultDialogNoParentNoHelp(title, ipe, poolCtl);
        if(ret2==FrameDialog.RESULT_OK){
            // The row count is read before any insert, so with 2 rows the new pool lands at index
            // 2, right after the last row.
            int insertPt = panel.poolTable.getRowCount();
            if(poolCtl.isSaved()){
                applyPoolChange(poolCtl.getPool(), 0);
                panel.poolTable.setCell(insertPt, COLUMN_NAME, poolCtl.getPool().getPoolName(), poolCtl.getPool());
                panel.poolTable.setCell(insertPt, COLUMN_START, poolCtl.getPool().getStartAddressText());
                panel.poolTable.setCell(insertPt, COLUMN_END, poolCtl.getPool().getEndAddressText());
                panel.poolTable.setCell(insertPt, COLUMN_MASK, poolCtl.getPool().getMaskText());
            }
            // On OK the last row is selected even when the controller reports nothing was saved,
            // and the primary button is still enabled.
            panel.poolTable.selectRow((panel.poolTable.getRowCount()-1));
            updateButtonState();
            getPrimaryButton().setEnabled(true);
        }
    }

    private void onEditPool(ActionEvent e)
    {
        final String title = "Edit IP Pool";
        IpLocalPool locPool = null;
        IpPoolEditPanel ipe = new IpPoolEditPanel();
        IpPoolController poolCtl = new IpPoolController(ipe);
        int pt = panel.poolTable.getSelectedRow();
        // The handler stops when no row is selected or when the confirmation check (operation 3)
        // is declined.
        if(pt==-1)return;
        if(validatePoolName(panel.poolTable.cellText(panel.poolTable.getSelectedRow(), COLUMN_NAME), 3))return;
        locPool = (IpLocalPool)panel.poolTable.cellValue(pt, COLUMN_NAME);
        poolCtl.setPool(locPool);
        int ret2 = FrameDialog.showDefaultDialogNoParentNoHelp(title, ipe, poolCtl);
        // The same row pt is rewritten in place with the saved pool, so row order does not change.
        if(ret2==FrameDialog.RESULT_OK && poolCtl.isSaved()){
            applyPoolChange(poolCtl.getPool(), 1);
            panel.poolTable.setCell(pt, COLUMN_NAME, poolCtl.getPool().getPoolName(), poolCtl.getPool());
            panel.poolTable.setCell(pt, COLUMN_START, poolCtl.getPool().getStartAddressText());
            panel.poolTable.setCell(pt, COLUMN_END, poolCtl.getPool().getEndAddressText());
            panel.poolTable.setCell(pt, COLUMN_MASK, poolCtl.getPool().getMaskText());
            panel.poolTable.selectRow(pt);
            // locPool is the object taken from the table before the dialog opened, so its network
            // nodes are the ones that rules are moved away from.
            updatePoolRules(poolCtl.getPool(), locPool);
            getPrimaryButton().setEnabled(true);
        }
    }

    private void onDeletePool(ActionEvent e)
    {
        String pname = null;
        boolean error = false;
        int res = panel.poolTable.getSelectedRow();
        if(res!=-1){
            pname = panel.poolTable.getCellText(res, COLUMN_NAME);
            // Delete uses operation 1 for the confirmation check and stops if it is declined.
            error = validatePoolName(pname, 1);
            if(error) return;
            IpPoolSet local_po = AppContext.getDevice().getDeviceConfig().getIpPools();
            // The pool is removed from the config by the name shown in the table, then the change
            // is propagated.
            local_po.remove2(pname);
            local_po.propagateModified();
            // The pool object is read from row res before removeRowAt runs; after the removal that
            // index would point to another row or to none.
            removePoolHostNetworks((IpLocalPool)panel.poolTable.cellValue(res, COLUMN_NAME));
            removeRowAt(res);
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Keeps a row selected after a removal. With 3 rows, removing row 2 leaves 2 rows, rowPt
     * equals nRows, so row 1 is selected. Removing row 0 selects the new row 0. Removing the only
     * row selects nothing.
     */
    private void removeRowAt(int rowPt){
        panel.poolTable.removeRow(rowPt);
        int nRows = panel.poolTable.getRowCount();
        if (nRows > 0) {
            if (rowPt == nRows) rowPt --;
            if (rowPt >= 0) panel.poolTable.selectRow(rowPt);
        }
        updateButtonState();
    }


//************************************************************************
//When a pool was modified, point the rules that used its old objects
//at the new pool entry
//************************************************************************
    private void updatePoolRules(IpLocalPool ipLocalPool, IpLocalPool oldPool)
    {
        Vector vRes = new Vector();
        NetworkObjectNode tmpNNode = null;
        // getRules yields the old pool's NetworkObjectNode entries. For each one, both the general
        // and the access rule collections add their matches to vRes.
        Vector poolEllipses = oldPool.getRules();
        for(int j=0;j<poolEllipses.size();j++){
            tmpNNode = (NetworkObjectNode)poolEllipses.elementAt(j);
            FirewallUtils.collectAllRules(AppContext.getDevice(), null, new RuleFilter(tmpNNode, true), vRes);
            FirewallUtils.collectAccessRules(AppContext.getDevice(), null, new RuleFilter(tmpNNode, true), vRes);
        }
        NetworkObjectNode newNode = null;
        // A single new pool entry is built and shared by every rule that gets updated.
        newNode = ipLocalPool.buildPoolEntry();
        for (int i1 = 0; i1 < vRes.size(); i1++) {
            Rule r = (Rule) vRes.elementAt(i1);
            // Only rules that report needUpdate are changed. The source is replaced when the
            // rule's source is one of the old nodes, otherwise the destination is replaced, and
            // the rule is then flagged with setNeedUpdate.
            if (r.needUpdate()) {
                if(poolEllipses.indexOf(r.getSrcObj())>=0)
                    r.setSrcRuleObj(newNode);
                else
                    r.setDstRuleObj(newNode);
                r.setNeedUpdate();
            }
        }
    }

    private void removePoolHostNetworks(IpLocalPool ipLocalPool)
    {
        // Each network node of the pool is removed through the host/network controller, using the
        // global objects' host/network panel.
        Vector poolEllipses = ipLocalPool.getRules();
        for(int j=0;j<poolEllipses.size();j++){
            HostNetworkPanelController.removeHostNetwork((NetworkObjectNode)poolEllipses.elementAt(j), false, AppContext.getInstance().configView.globalObjectsPanel.hostsNetworksPanel);
        }

    }



    /**
     * Returns true when confirmObjectDeletion returns false, which tells both callers to abort.
     * Edit passes 3 and delete passes 1.
     */
    public boolean validatePoolName(String pname, int operation)
    {
        if(!FeatureFlags.confirmObjectDeletion(6, pname, "IP address pool", operation))
            return true;
        return false;
    }

}
