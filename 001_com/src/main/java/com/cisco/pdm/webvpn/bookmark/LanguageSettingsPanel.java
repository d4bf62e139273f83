/*
 * Lays out a language selector, a translation domain table and a caller-supplied file chooser
 * panel. For InputPanel it returns that file chooser as its panel, and null for the text field and
 * label.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Panel used to coordinate the bookmark language settings. */
public class LanguageSettingsPanel extends JPanel implements InputPanel {

	/**
	 * Replaced in the constructor by a selector built with the hasDefault flag, so this first
	 * instance is never laid out.
	 */
	LanguageSelector languageSelector =  new LanguageSelector();
	TranslationTable translationDomainPanel = new TranslationTable();
	SourcePathPanel fileChooserPanel; 


	public LanguageSettingsPanel(JComponent jComp) {
		this(jComp, false);
	}

	public LanguageSettingsPanel(JComponent jComp, boolean hasDefault) {
		super();

		// jComp must be a SourcePathPanel or this cast throws ClassCastException.
		fileChooserPanel = (SourcePathPanel) jComp;
		languageSelector = new LanguageSelector(hasDefault);

		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {

		ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);

		form.appendLabelledLine("Language:", languageSelector);
		form.appendLabelledLine("Translation Domain:", translationDomainPanel);
		form.appendSeparator("Select a file");
		form.appendLineWithSpan(fileChooserPanel, 4);

		languageSelector.setName("Language Code");
		
	}

	@Override
	public JTextField getTextField() {
		return null;
	}

	@Override
	public JLabel getLabel() {
		return null;
	}

	@Override
	public JPanel getPanel() {
		return fileChooserPanel;
	}
	
	/**
	 * Casts the selected item to String; LanguageSelector sets value column 1, which its own
	 * comment calls the code.
	 */
	public String getLanguageCode() {
		return (String) languageSelector.getSelectedItem();
	}
	
	public LanguageSelector getLanguageSelector() {
		return this.languageSelector;
	}
	
}
