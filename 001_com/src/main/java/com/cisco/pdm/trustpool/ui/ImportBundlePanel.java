/*
 * Lays out the options for importing a certificate bundle: a titled, etched box of source choices
 * (published file, URL, local file, flash, restore defaults) above two checkboxes that change how
 * the import runs. Nested form builders each fill a sub-panel, which is then placed as a full row
 * of an outer builder. The widgets are package-visible fields and get no listeners here.
 * layoutComponents runs once from the constructor, which prints and swallows any exception.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ImportBundlePanel extends JPanel {


    static String defaultBundleUrl = "http://www.acme.example/security/pki/trs/ios.p7b";

	private TitledBorder border ;
	private String borderTitle="Import Bundle";

    WrappingLabel infoLabel = new WrappingLabel();

    /**
     * Every source radio is added to this group in layoutComponents, so selecting one clears the
     * others; none is selected at the start.
     */
    ButtonGroup sourceGroup = new ButtonGroup();
    JRadioButton publishedRadio = new JRadioButton("Import from Acme published signed root file distribution");
    JRadioButton urlRadio = new JRadioButton("Import from a URL: ");
    JRadioButton fileRadio = new JRadioButton("Import from a file: ");
    JRadioButton flashRadio = new JRadioButton("Import from flash: ");
    JRadioButton restoreRadio = new JRadioButton("Restore the ASA default trusted CA list");
    
    JCheckBox removeCheck = new JCheckBox("Remove all downloaded trusted CA certificates prior to import");
    JCheckBox continueCheck = new JCheckBox("Continue to import the bundle if signature validation fails or can\u0092t be performed");
    
    JTextField fileField = new JTextField();
    JTextField urlPathField = new JTextField();
    JTextField flashField = new JTextField();

    private String[] protocols = { "http://", "https://", "ftp://", "smb://", "tftp://" };
    JComboBox protocolCombo = new JComboBox();

    JButton browseLocalButton = new JButton("Browse Local Files...");
    JButton browseFlashButton = new JButton("Browse Flash...");
    
    JPanel borderedPanel = new JPanel();
    JPanel publishedPanel = new JPanel();
    JPanel filePanel = new JPanel();
    JPanel urlPanel = new JPanel();
    JPanel spacerPanel = new JPanel();

    public ImportBundlePanel() {
		try {
            layoutComponents();
		}catch (Exception exception) {
            exception.printStackTrace();
		}
	}

    void layoutComponents() throws Exception {
        ExtendedFormBuilder top = new ExtendedFormBuilder ("pref, rgap, pref, urgap, pref", borderedPanel);
        // The border is kept in a field and set on the panel returned by the builder that wraps
        // borderedPanel.
        border = new TitledBorder( BorderFactory.createEtchedBorder(), borderTitle );
        top.getPanel().setBorder(border);

        // tune up
		fileField.setColumns(20);
        urlPathField.setColumns(20);
        flashField.setColumns(20);

        sourceGroup.add(publishedRadio);
        sourceGroup.add(urlRadio);
        sourceGroup.add(fileRadio);
        sourceGroup.add(flashRadio);
        sourceGroup.add(restoreRadio);
        
        ExtendedFormBuilder pp = new ExtendedFormBuilder("pref, rgap, pref, urgap, pref", publishedPanel);
        pp.appendFullRow(publishedRadio);
        
        ExtendedFormBuilder fp = new ExtendedFormBuilder("pref, rgap, pref, urgap, pref", filePanel);           
        // The file and flash choices share one sub-panel, each row holding its radio, its path
        // field and its browse button.
        fp.appendLine(fileRadio, fileField, browseLocalButton); 
        fp.appendLine(flashRadio, flashField, browseFlashButton);
        
        ExtendedFormBuilder up = new ExtendedFormBuilder("pref, rgap, pref, urgap, pref", urlPanel);
		for(int x=0; x<protocols.length; x++) {
            protocolCombo.addItem(protocols[x]); }
        
        // The URL row puts the protocol combo before the path field, with urlRadio leading the
        // row.
        up.appendLine( urlRadio, protocolCombo, urlPathField);
                
		// Inside the bordered box the rows run published, URL, file and flash, then restore.
		top.appendFullRow(pp.getPanel());
		top.appendFullRow(up.getPanel());
		top.appendFullRow(fp.getPanel());
		top.appendFullRow(restoreRadio);


		ExtendedFormBuilder builder = new ExtendedFormBuilder ("pref, rgap, pref, urgap, pref", this);

        infoLabel.setText("Import certitificate bundle to the pool. The import process might take a while.  "
                + "Please wait for the operation to finish.");
		builder.appendSpanning(infoLabel, 4);

		// Moves to a fresh row after the info label, which spans four columns, so the bordered box
		// and both checkboxes each take a full row beneath it.
		builder.nextRow(); 		
		builder.appendFullRow(top.getPanel());
		builder.appendFullRow(removeCheck);
		builder.appendFullRow(continueCheck);
        
	}
}
