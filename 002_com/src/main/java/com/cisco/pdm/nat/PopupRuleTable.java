/*
 * Rule table whose popup menu the selected row builds from the shared rule actions, falling back
 * to their context menu when no row is selected.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JPopupMenu;

@SuppressWarnings("serial")
final class PopupRuleTable extends RuleTable
{

    public PopupRuleTable(ManagerApplet context)
    {
        super(context);
    }

    public JPopupMenu getPopupMenu()
    {
        // The base table's menu is used when there are no rule actions or the view is in mode 5.
        if(ruleActions == null || viewState.getMode() == 5)
            return super.getPopupMenu();
        int row = getSelectedRow();
        return row != -1 ? getRowAt(row).createPopupMenu(ruleActions) : ruleActions.contextMenu;
    }

    public ExpandableRow2 getRowAt(int row)
    {
        return (ExpandableRow2)super.getRowAt(row);
    }
}
