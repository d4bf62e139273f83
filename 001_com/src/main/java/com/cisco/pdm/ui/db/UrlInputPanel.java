/*
 * Edits a URL as a protocol combo, a fixed :// label and an address field, laid out in one row
 * with a macro help label and an assistant button. getUrl joins the protocol and the trimmed
 * address. setUrl splits a URL at its first :// back into those two parts.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.webvpn.bookmark.UrlAssistantAction;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UrlInputPanel extends JPanel {

    /**
     * Filled at construction with fixed protocols, installed plug-ins and, when the device
     * supports it, vdi.
     */
    protected JComboBox protocolCombo = createProtocolCombo();
    protected JTextField addressField = new JTextField();
    boolean optionsVisible = false;

    public UrlInputPanel(boolean optionsVisible) {
    	// Must be set before initLayout, which passes it to MacroHelpLabel.
    	this.optionsVisible = optionsVisible;
        initLayout();
    }
    
    public UrlInputPanel() {
        initLayout();
    }

    private void initLayout() {
        JButton assistantButton = new JButton("Assistant");
        assistantButton.setAction(new UrlAssistantAction("Assistant...", this));
        // attaches variable completion to the address field
        new WebVpnVariableCompleter(addressField);
        // Nine columns: five components separated by 1dlu gaps, with only the address column
        // growing.
        ExtendedFormBuilder lfb = new ExtendedFormBuilder("pref, 1dlu, pref, 1dlu, pref:grow, 1dlu, pref, 1dlu, pref", this);
        lfb.appendLineAll(protocolCombo, new JLabel("://"), addressField, new MacroHelpLabel(optionsVisible), assistantButton);
    }

    public UrlInputPanel(int columns) {
        setColumns(columns);
    }

    public void setColumns(int columns) {
        addressField.setColumns(columns);
    }

    public JTextField getAddressField() {
        return addressField;
    }
    
    public JComboBox getProtocolCombo() {
        return protocolCombo;
    }
    
    public String getProtocol() {
    	return protocolCombo.getSelectedItem().toString();
    }
    
    @Override
    public void setEnabled(boolean b) {
    	super.setEnabled(b);
        Component[] comp = this.getComponents();
        // Only direct children are switched, which covers every component added in initLayout.
        for (Component comp2 : comp) {
            comp2.setEnabled(b);
        }
    }
    /**
     * Unlike setEnabled, keeps the address field enabled but read-only.
     */
    public void setInputEnabled(boolean b){
    	protocolCombo.setEnabled(b);
        addressField.setEditable(b);
    }
    public String getUrl() {
        // A blank address gives an empty URL, whatever protocol is selected.
        if (addressField.getText().trim().length() == 0)
            return "";
        return protocolCombo.getSelectedItem() + "://" + addressField.getText().trim();
    }

    public void setProtocols(String... protocols) {
        protocolCombo.removeAllItems();
        for (String protocol : protocols) {
            protocolCombo.addItem(protocol);
        }
    }

    public void setUrl(String url) {
        // Resets to the first protocol, so a URL without :// keeps no earlier choice.
        protocolCombo.setSelectedIndex(0);
        String[] params = url == null ? null : url.split("://");
        if (params == null || params.length == 0) {
            addressField.setText(null);
            return;
        }
        int i = 0;
        if (params.length == 1) {
            addressField.setText(params[i++]);
            return;
        }
        // On a non-editable combo, an unknown protocol is ignored and the first entry stays
        // selected.
        protocolCombo.setSelectedItem(params[i++]);
        addressField.setText(params[i++]);
        if (params.length > 2) {
            String temp = "";
            for (int j = 2; j < params.length; j++) {
                temp += "://" + params[j];
            }
            addressField.setText(addressField.getText() + temp);
        }
    }

    private JComboBox createProtocolCombo() {
        JComboBox combo = new JComboBox();
        // populate according to protocol list
        combo.addItem("http");
        combo.addItem("https");
        combo.addItem("cifs");
        combo.addItem("ftp");
        // Each plug-in item is a String array whose first element is the protocol name.
        for (String name[] : (Collection<String[]>)(Collection<?>)(ImportManager.getInstance().getItems("plug-in"))) {
            // A plug-in named ssh,telnet is split into two separate protocol entries.
            if (name[0].equalsIgnoreCase("ssh,telnet")) {
                combo.addItem("ssh");
                combo.addItem("telnet");
            } else
                combo.addItem(name[0]);
        }
        if (WebvpnConfig.supportsFeature(MainFrameController.currentDevice(), 3)) {
            combo.addItem("vdi");
        }
        return combo;
    }
}
