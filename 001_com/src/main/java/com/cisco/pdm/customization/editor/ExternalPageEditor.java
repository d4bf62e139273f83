/*
 * Editor page for the external portal page. It wraps this package's ExternalPortalPage panel and
 * registers two config editors bound to that panel's controls. Toggling the enable checkbox
 * updates control and button states and marks the edited ExternalBookmark. The most recently built
 * instance is kept in a static field for getInstance.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.pdmdata.customization.ExternalBookmark;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.ExternalPortalPage;
import com.cisco.pdm.portal.editor.fields.ExternalPortalPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExternalPageEditor extends EditorPage implements ActionListener {
    /**
     * This is the Swing panel class; the imported ExternalPortalPage used in the editors array is
     * a different class.
     */
    com.cisco.pdm.customization.editor.ExternalPortalPage pagePanel;
    ExternalBookmark customObject;
    static ExternalPageEditor instance;
    public ExternalPageEditor(TreePanel treePanel) {
        super(treePanel, new com.cisco.pdm.customization.editor.ExternalPortalPage());
        this.pagePanel =(com.cisco.pdm.customization.editor.ExternalPortalPage) this.getComponent();
        // Each construction overwrites the static reference; getInstance returns null until one
        // has been built.
        instance = this;
        editors = new AbstractConfigPanel[] {
              new ExternalPortalPage(pagePanel, pagePanel.enableExternalPortalBox,pagePanel.urlOptionButton, pagePanel.templateOptionButton, pagePanel.formAutoSubmitButton, pagePanel.setUpUrlButton, this, getContext()),
              new ExternalPortalPanel(pagePanel, pagePanel.enableExternalPortalBox, pagePanel.portalUrlField, pagePanel.editUrlButton, this, getContext()),
        };
        // Attach listeners
        pagePanel.enableExternalPortalBox.addActionListener(this);
    }
    static public ExternalPageEditor getInstance() {
        return instance;
    }
    
    public void setUrlText(String s){
    	pagePanel.portalUrlField.setText(s);
    }
    
	@Override
	public String getHelpTopic() {
		return "cust_editor_external_page";
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pagePanel.enableExternalPortalBox) {
			pagePanel.setControlsEnabled(pagePanel.enableExternalPortalBox.isSelected());
		    // setCustomObject must be called before the checkbox is first toggled, since
		    // customObject is dereferenced here.
		    customObject.setModified2(pagePanel.enableExternalPortalBox.isSelected());

		    // Edit URL is enabled only when the feature is enabled and the URL field is not empty.
		    pagePanel.editUrlButton.setEnabled((pagePanel.enableExternalPortalBox.isSelected()) && (pagePanel.portalUrlField.getText().length() > 0));
		    pagePanel.setUpUrlButton.setEnabled(pagePanel.enableExternalPortalBox.isSelected());
		}
	}    
	
	public ExternalBookmark getCustomObject() {
		return customObject;
	}
	public void setCustomObject(ExternalBookmark customObject) {
		this.customObject = customObject;
	}
}
