/*
 * Tab pane that asks vetoable-change listeners before switching tabs, under the name
 * selectedIndex, and can trim its popup menu.
 */
package com.cisco.ui.widgets;

import com.jidesoft.pane.OutlookTabbedPane;

import java.beans.PropertyVetoException;

import javax.swing.JPopupMenu;

public class VetoableTabbedPane extends OutlookTabbedPane {
	
	public static final String SELECTED_INDEX_PROPERTY = "selectedIndex";
    boolean fullPopupMenu = false;

	@Override
	public void setSelectedIndex(int index_i) {
		if (this.getSelectedIndex() == index_i) {
			// No change.
			return;
		}

		// Vetoable-change listeners may reject the new selection.
		if (this.getSelectedIndex() != -1 && this.getSelectedIndex() != index_i) {
			try {
				// A veto leaves the selection unchanged; when no tab is selected (index -1) no
				// listener is asked.
				fireVetoableChange(SELECTED_INDEX_PROPERTY, new Integer(this.getSelectedIndex()), new Integer(index_i));
			} catch (PropertyVetoException e) {
				return;
			}
		}
		super.setSelectedIndex(index_i);

	}
    
    public void setFullPopupMenu(boolean full) {
        this.fullPopupMenu = full;
    }
    
    @Override
    protected JPopupMenu createPopupMenu() {
        JPopupMenu popup = super.createPopupMenu();
        
        if (!fullPopupMenu) {
            // Unless fullPopupMenu is set, keeps only the first two items, removing from the end
            // so lower indexes stay valid.
            for (int i = popup.getComponentCount() - 1; i > 1; i--) {
                popup.remove(i);
            }
        }
        
        return popup;
    }
}
