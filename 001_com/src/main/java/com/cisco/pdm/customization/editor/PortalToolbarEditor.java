/*
 * Editor page for the portal toolbar. It wraps a PortalToolbarPanel and binds its checkbox and
 * three text fields to a ToolbarPanel config editor. Unticking "Display toolbar" shows an inline
 * note and pops up a warning dialog with the same text; ticking it hides the note.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.ToolbarPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PortalToolbarEditor extends EditorPage implements ItemListener {
    PortalToolbarPanel      toolbarPanel;
    /**
     * Also shown inline by PortalToolbarPanel; the \n breaks set the line layout in the dialog.
     */
    static final String TOOLBAR_NOTE = 
            "By default, the ASA permits all SSL VPN portal traffic to all web resources (e.g., HTTPS,CIFS, RDP, and\n" +  
            "protocols enabled by other plug-ins). If you want to restrict access to the VPN, before disabling the portal\n" +
            "toolbar please configure and test your access policy in the Network (Client) Access or the Clientless SSL VPN\n" +
            "Access sections. The policies can be Group Policies, Dynamic Access Policies (DAP) or both. For IPsec, SSL VPN\n" +
            "Client, Clientless SSL VPN, and Cut-Through-Proxy sessions, you can configure DAP to define which network\n" + 
            "resources a user is authorized to access. When none of the DAP policies are matched, the ASA will enforce the\n" +
            "default policy DfltAccessPolicy." ;            
    public PortalToolbarEditor(TreePanel treePanel) {
        super(treePanel, new PortalToolbarPanel());
        this.toolbarPanel = (PortalToolbarPanel) getComponent();
        // The listener is attached before values are loaded, so later programmatic changes to the
        // checkbox also run itemStateChanged, including the warning when it becomes unticked.
        toolbarPanel.displayToolbarCheckBox.addItemListener(this);
        // Initial note visibility follows the checkbox state at construction.
        toolbarPanel.setToolbarNoteVisible(! toolbarPanel.displayToolbarCheckBox.isSelected());
        editors = new AbstractConfigPanel[] { 
        	new ToolbarPanel(toolbarPanel.displayToolbarCheckBox, toolbarPanel.promptTitleField, toolbarPanel.browseButtonField, toolbarPanel.logoutField,getContext()),
        };
    }
	@Override
	public String getHelpTopic() {
		return "cust_editor_portal_page_toolbar";
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean checked = toolbarPanel.displayToolbarCheckBox.isSelected();
		toolbarPanel.setToolbarNoteVisible(! checked);
        // warn the user about disable toolbar
        if (!checked) {
            // The dialog is deferred with invokeLater so it opens after the current item event has
            // finished.
            final Runnable p = new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(toolbarPanel,  TOOLBAR_NOTE, "Security Advice", JOptionPane.WARNING_MESSAGE);
                }    
            };
            SwingUtilities.invokeLater(p);
        }    
		
	}
}
