/*
 * Binds an enable checkbox, a title area and an editable logo combo to the customization's general
 * PageStyle: its show-header flag, its title, and its custom CSS value, which holds the logo path.
 * The combo's list is rebuilt on every load and after each browse. It holds a default logo plus
 * the image entries that pass the path and extension filter.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.PageStyle;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class LogonLogoPage extends AbstractConfigPanel implements ActionListener{
	JCheckBox enableCheck;
	JTextArea titleArea;
	JComboBox logoCombo;
	JButton browseButton;
  
	public LogonLogoPage (JCheckBox enableCheck, JTextArea titleArea, 
		JComboBox logoCombo, JButton browseButton, ManagerApplet context) {
		super (context);
		this.enableCheck = enableCheck;
		this.titleArea = titleArea;
		this.logoCombo = logoCombo;
		this.browseButton = browseButton;
	
		trackComponent (enableCheck);
		trackComponent (titleArea);
		trackComponent (logoCombo);
		trackComponent (browseButton);
		browseButton.addActionListener(this);
		// Editable so that a path not in the list can be typed in, and so that setSelectedItem
		// accepts a stored value missing from the list.
		logoCombo.setEditable(true);
	}

	@Override
	public void saveToConfig(Customization model) {
		PageStyle logonModel = model.getGeneral (); 
		logonModel.setShowHeader(enableCheck.isSelected());
		logonModel.setTitle(titleArea.getText());

		String selectedItem = (String) logoCombo.getSelectedItem();
		// With no selection, the stored value is left as it was.
		if (selectedItem != null) {
			logonModel.setCustomCss (selectedItem);
		}
	}

	@Override
	public void loadFromConfig(Customization model) {
		reloadLogoList ();
		PageStyle logonModel = model.getGeneral (); 
		enableCheck.setSelected(logonModel.getShowHeader());
		titleArea.setText(logonModel.getTitle());
		
		String logo = logonModel.getCustomCss(); 
		// A blank value such as "  " clears the selection, and null also ends up as no selection
		// through the else branch.
		if ((logo != null) && logo.trim().equals("")) {
			logoCombo.setSelectedItem(null);
		}
		else {
			logoCombo.setSelectedItem(logo);
		}
	}

	@Override
	public String[] getKeywords() {
		return new String[] {"logon", "title", "logo image"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return enableCheck; }
  

	@Override
	public void actionPerformed (ActionEvent event) {
		String oldvalue = (String) logoCombo.getSelectedItem ();
		String newvalue = WebContentManager.selectImageDialog (getContext(),
			oldvalue, true, null, "/+CSCOU+/");

		// Rebuilding empties the combo and its selection, so the chosen value is set only after
		// the reload.
		reloadLogoList ();
		logoCombo.setSelectedItem (newvalue);
	}

	private void reloadLogoList () {
		logoCombo.removeAllItems();
		logoCombo.addItem ("/+CSCOU+/csco_logo.gif");
		for (Iterator iter = WebContentManager.getImageEntries().iterator();
			iter.hasNext(); ) {
			final Vector itemImageVec = (Vector)iter.next();
			// the first element of each entry is the image path
			String itemImageString = (String)(itemImageVec.elementAt(0));
			// The filter is case-sensitive: "/+CSCOU+/a.png" is kept, while "/+CSCOU+/a.jpg" and
			// "/img/a.gif" are dropped.
			if (itemImageString.startsWith("/+CSCOU+/") &&
				(itemImageString.endsWith(".gif") || itemImageString.endsWith(".png"))) {
				logoCombo.addItem (itemImageString);
			}
		}
	}
}
