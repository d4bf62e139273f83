package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Setting editor for combo box settings with reload button
 * 
 */
public class ComboSettingEditor extends AbstractComboBinding {

	/**
	 * Creates customized setting editor
	 */
	public ComboSettingEditor(JCheckBox checkBox, JComboBox comboBox,
			JButton reloadButton, ManagerApplet context) {

		super(checkBox, comboBox, reloadButton, context);
	}

	/**
	 * Selects the combo setting of the group policy settings object
	 */
	@Override
	protected Setting selectState(Object target) {
		// Binds to the combo setting of the given policy target.
		return getSettings(target).getUrlList();
	}

	
	
	@Override
	protected void reloadItems(){
		// Reload refills the combo from BookmarkListPage.
		BookmarkListPage.fillBookmarkCombo(comboBox);
	}
	
	@Override
	protected Object pickItem(Object request){
		// The item's text is passed on, so request must not be null.
		return BookmarkListPage.exportBookmarkConfig(this.getContext() ,request.toString());
	}
}
