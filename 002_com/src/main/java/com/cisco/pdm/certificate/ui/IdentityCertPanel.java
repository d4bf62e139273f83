/*
 * Lays out the identity certificate form. It holds a trustpoint name, then two mutually exclusive
 * choices: import a PKCS12 file with a passphrase, or create a new certificate from a key pair and
 * a subject DN. Self-signed options and an Advanced button follow. Which options appear is decided
 * once, at layout time, from the current device and a firewall feature check, so the panel
 * reflects the device that was current when it was built.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;

import java.beans.Beans;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IdentityCertPanel extends JPanel
{
    JTextField trustpointField = new JTextField();
    JRadioButton importFileRadio = new JRadioButton("Import the identity certificate from a file (PKCS12 format with Certificate(s)+Private Key):");
    JRadioButton newCertRadio = new JRadioButton("Add a new identity certificate:");
    JPasswordField passphraseField = new JPasswordField();
    JTextField importFileField = new JTextField();
    JCheckBox selfSignedCheck = new JCheckBox("Generate self-signed certificate");
    JCheckBox localCaCheck = new JCheckBox("Act as local certificate authority and issue dynamic certificates to TLS-Proxy");
    JCheckBox serialNumberCheck = new JCheckBox("Include serial number of the device");
    JCheckBox caFlagCheck = new JCheckBox("Enable CA flag in basic constraints extension");
    JComboBox keyPairCombo = new JComboBox();
    JButton showButton = new JButton("Show...");
    JButton newButton = new JButton("New...");
    JButton advancedButton = new JButton("Advanced...");
    JButton selectButton = new JButton("Select...");
    JButton browseButton = new JButton("Browse...");

    /**
     * Grouping the two radio buttons means selecting one clears the other.
     */
    ButtonGroup radioGroup = new ButtonGroup();
    JTextField keyLabelField = new JTextField();
    JTextField commonNameField = new JTextField();
    JTextField serialField = new JTextField();
    JTextField subjectDnField = new JTextField();

    /**
     * When true, the local CA checkbox is left out of the form.
     */
    private boolean restrictedMode = false;

    public IdentityCertPanel()
    {
        // Layout errors are printed and swallowed, and the panel is still constructed.
        try
        {
            buildLayout();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception
    {
	    // At design time no device is queried, so restrictedMode keeps its false default and the
	    // full form is built.
	    if(!Beans.isDesignTime())
	        restrictedMode = MainFrameController.currentDevice().isFwsmFamily();
	    
        // Gives the text and password fields a preferred width of 20 columns.
        keyLabelField.setColumns(20);
        subjectDnField.setColumns(20);
        passphraseField.setColumns(20);
        importFileField.setColumns(20);

        radioGroup.add(importFileRadio);
        radioGroup.add(newCertRadio);

        // Eight columns: an indent, then label, gap, field, gap, button, gap, button; a span of 8
        // covers a full row.
        FormBuilder fp = new FormBuilder("indent, pref, lgap, pref, rgap, pref, urgap, pref",this,true);
        fp.appendLabel("Trustpoint Name:",2);
        fp.appendComponent(trustpointField);

        fp.appendSpanned(importFileRadio,8);
        // indent(1) and the later outdent(1) bracket the passphrase and file rows, so they sit
        // under their radio button.
        fp.indent(1);
        fp.appendLabeled("Decryption Passphrase: ",passphraseField);
        fp.append("File to Import From:");
        fp.appendWithButton(importFileField,browseButton);
        fp.outdent(1);
        fp.appendSpanned(newCertRadio,4);
        fp.indent(1);
        fp.appendLabeledWithButtons("Key Pair:",keyPairCombo, showButton,newButton);
        fp.appendLabeledWithButton("Certificate Subject DN:",subjectDnField,selectButton);

        // the local CA option is offered only outside restricted mode
        FormBuilder tmp;
        if(restrictedMode){
            // Restricted layout: only the self-signed checkbox, with a filler column beside it.
            tmp = new FormBuilder("pref, filler");
	        tmp.appendComponent(selfSignedCheck);		
        }
        else {	
	        // Full layout: the self-signed checkbox spans all three columns, and the local CA
	        // checkbox sits indented beneath it.
	        tmp = new FormBuilder("indent, pref, pref");
	        tmp.appendSpanned(selfSignedCheck,3);
	        tmp.indent(1);
	        tmp.appendComponent(localCaCheck);
	        tmp.outdent(1);
	    }
	 
        fp.appendSpanned(tmp.getPanel(),8);

        // The leading filler column pushes the Advanced button to the right.
        FormBuilder ap = new FormBuilder("filler, lgap, pref, rgap, pref");
        ap.append("",advancedButton);

        fp.nextLine();
        fp.appendSpanned(ap.getPanel(),8);
	// The CA flag checkbox is added only when the firewall reports feature 284 as enabled.
	if(Firewall.getInstance().isFeatureEnabled(284)){
        	fp.appendSpanned(caFlagCheck,8);
	}
		
        fp.nextLine();
    }
}
