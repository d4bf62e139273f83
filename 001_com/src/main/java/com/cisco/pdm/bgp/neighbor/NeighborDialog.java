/*
 * Tree-structured dialog that edits one BGP neighbor across six tabs. Each tab receives this
 * dialog and reads or writes the neighbor through getEditedValue. initialize takes the NeighborSet
 * from extra and, in mode 2, the existing neighbor from old. The tabs are built only after that,
 * because three of them receive neighborList at construction. reset adds the edited neighbor to
 * the set after the base reset.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.pdmdata.bgp.NeighborSet;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.panel.TreePanel;

public final class NeighborDialog extends TreePanel {
    private NeighborSet neighborList;
    private BgpNeighbor neighbor;

    private int mode;
    /**
     * Passed only to the General and Filtering tabs.
     */
    private boolean addMode;

    public NeighborDialog(ManagerApplet ctx, boolean addMode) {
        super(ctx);
        this.context = ctx;
        this.addMode = addMode;
    }

    @Override
    public String getTitle() {
        return (isModified2() ? "Edit" : "Add") + " BGP Neighbor";
    }

    @Override
    public void initialize(int mode, Object old, Object extra) {
        this.mode = mode;
        neighborList = (NeighborSet)extra;
        if (this.mode == 2) {
            neighbor = (BgpNeighbor)old;
            setNeighbor(neighbor);
        }
        setState(this.mode);
        // Marks the dialog as modified only in edit mode; getTitle reads this flag to choose
        // "Edit" or "Add".
        setModified(this.mode == 2);
        setRoot(buildTabs());
    }

    @Override
    public void reset() {
        super.reset();
        neighborList.addNeighbor(getEditedValue());
    }

    private TreeItemNode buildTabs() {
        TreeItemNode root = new TreeItemNode();
        root.addItem(new TreeItem("General", new NeighborGeneralTab(this, neighborList, addMode)));
        root.addItem(new TreeItem("Filtering", new AdvancedNeighborPage(this, neighborList, addMode)));
        root.addItem(new TreeItem("Routes", new NeighborRoutesTab(this, neighborList)));
        root.addItem(new TreeItem("Timers", new TimersTab(this)));
        root.addItem(new TreeItem("Advanced", new AdvancedTab(this)));
        root.addItem(new TreeItem("Migration", new MigrationNeighborPage(this)));
        return root;
    }

    // for internal use, set current BgpNeighbor
    void setNeighbor(BgpNeighbor neighbor) {
        super.setValue(neighbor);
    }

    // for external use, get the BgpNeighbor been edit
    @Override
    public BgpNeighbor getEditedValue() {
        return (BgpNeighbor)super.getEditedValue();
    }
}
