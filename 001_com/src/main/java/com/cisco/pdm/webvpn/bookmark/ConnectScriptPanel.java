/*
 * Lays out the form for adding a client connect or disconnect script: a name field, two radio
 * buttons choosing the script type, a platform combo and the shared file chooser panel. The radio
 * buttons keep scriptPrefix in step with the chosen type. getTextField then uses scriptPrefix to
 * rewrite the name field, so the returned field carries a script prefix.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ConnectScriptPanel extends ResourceDetailsPanel 
implements ItemListener
{
    JRadioButton connectRadio = new JRadioButton("Script runs when client connects");
    JRadioButton disconnectRadio = new JRadioButton("Script runs when client disconnects");
    
    /**
     * Starts as the connect prefix, matching the connect radio that buildLayout selects by
     * default.
     */
    String scriptPrefix = ScriptsPage.onConnectScripts;
  
    public ConnectScriptPanel(JComponent fileContent)
    {
    	// The passed component must be a SourcePathPanel or this cast throws ClassCastException;
    	// any exception from buildLayout is swallowed without a trace.
    	this.fileChooserPanel = (SourcePathPanel)fileContent;
        this.platform = "binary";
        try {
			buildLayout();
		} catch (Exception e) {}
    }

    @Override
    void buildLayout() throws Exception {
    	InfoOverlayButton onConnectOverlay = new InfoOverlayButton("<html>The script name is automatically prefixed with<br>'scripts_OnConnect' or with 'scripts_OnDisconnect'<br>to satisfy the requirement of the AnyConnect Client<br>software. Please refer to the AnyConnect Admin.<br>Guide for details.<br></html>",2);
		nameField.setPreferredSize(new Dimension(190, 20));
		String rowSpec = "pref, lgap, pref:grow, lgap, pref";
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(rowSpec, this, true);
		formBuilder.appendLineTriple(nameLabel, nameField, onConnectOverlay);
		formBuilder.appendLabelLine("");

        formBuilder.appendLabelLine("Script Type:");
        formBuilder.indent(1);
        formBuilder.appendLineWithSpan(connectRadio,2);
        formBuilder.appendLineWithSpan(disconnectRadio,2);
        formBuilder.unindent(1);
		
		formBuilder.appendLineTriple(platformLabel, platformCombo, Box.createHorizontalStrut(30));
		formBuilder.appendSeparator("Select a file");
		formBuilder.appendLineWithSpan(fileChooserPanel, 5);
		
        // Selected before the listeners are added, so this initial choice fires no
        // itemStateChanged; scriptPrefix already holds the connect value to match it.
        connectRadio.setSelected(true);
        connectRadio.addItemListener(this);
        disconnectRadio.addItemListener(this);
        ButtonGroup bg = new ButtonGroup();
        bg.add(connectRadio);
        bg.add(disconnectRadio);
	}
    
    @Override
    public void itemStateChanged(ItemEvent ie) {
    	if (connectRadio.isSelected())
    		scriptPrefix = ScriptsPage.onConnectScripts;
    	else if (disconnectRadio.isSelected())
			scriptPrefix = ScriptsPage.onDisconnectScripts;
    }
    
    @Override
    public JTextField getTextField() {
    	// Rewrites the field in place, so the caller sees the prefixed text. Example: with
    	// disconnect selected, "logon.bat" becomes onDisconnectScripts + "_logon.bat". A second
    	// call leaves it unchanged because it now starts with that prefix.
    	String text = nameField.getText();
    	// if the entered name starts with the connect or disconnect keyword, prefix it with the scripts prefix
    	if (text.startsWith(ScriptsPage.onConnectKeyword) || text.startsWith(ScriptsPage.onDisconnectKeyword)) {
    		text = ScriptsPage.scriptsPrefix+text;
    	}
    	// Prefix the name with the selected script type
    	// if client has not already done so.
    	else {
    		if (!text.startsWith(ScriptsPage.onConnectScripts) && !text.startsWith(ScriptsPage.onDisconnectScripts)) {
    			text = scriptPrefix + "_" + text;
    		}
    	}
		nameField.setText(text);
    	return nameField;
    }
}
