/*
 * Lays out a table of IPsec site-to-site tunnel groups under a description and an Add/Edit/Delete
 * button bar. It exposes the table and the three buttons through ButtonTablePanel getters. No
 * listeners are attached here, so the buttons act only once code holding the getters wires them.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class TunnelGroupPanel 
extends JPanel  implements ButtonTablePanel {
    
    ListTable tunnelGroupTable = new ListTable();
    
    JideButton addButton = new JideButton("Add");
    JideButton deleteButton = new JideButton("Delete");
    JideButton editButton = new JideButton("Edit");
    
    public TunnelGroupPanel() {
        // A layout failure is printed and swallowed, so the panel is still constructed but may be
        // partly laid out.
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void buildUi() throws Exception{
        
        final JScrollPane tunnelGroupScroller = new JScrollPane(tunnelGroupTable);
        
        // Edit and Delete start disabled, leaving only Add usable before any row exists or is
        // chosen.
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);
        final ButtonBar tunnelGroupBar = new ButtonBar(
                addButton, this.editButton, this.deleteButton);
        
        final FormBuilder builder = new FormBuilder( "default:grow", this, true);
        builder.addDescription("Configure IPsec site-to-site tunnel groups.");
        builder.addSingle(tunnelGroupBar);  
        // The scroll pane wraps the table so that long lists scroll and the column header stays
        // visible.
        builder.append(tunnelGroupScroller);
        
        builder.setAlignment(FormAlignment.CENTER);
        
        builder.nextLine();
        builder.endRow();
    }
    
	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}

	@Override
	public ListTable getTable() {
		return tunnelGroupTable;
	}
}
