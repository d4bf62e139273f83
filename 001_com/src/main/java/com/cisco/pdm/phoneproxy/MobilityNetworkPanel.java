/*
 * Lays out a Swing form for a mobility proxy's network settings: the private interface, a server
 * block with private and public IP and port fields, and the public interface with an address
 * translation option. An icon label sits beside the form. The fields are package-private, so code
 * in the same package reads them directly. The skipMobilityAcl flag chooses the translation row:
 * true shows only an IP field, and false shows a choice between the interface address and a
 * specified address.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MobilityNetworkPanel extends JPanel {
    /**
     * Contains a {0} placeholder; the server separator is built from this raw pattern, and
     * serverTitleLabel keeps that separator component.
     */
    public static final String SERVER_TITLE_FORMAT = "{0} Server";
    InterfaceComboBox interfaceSelector = new InterfaceComboBox();
    JComponent serverTitleLabel;
    JTextField privateIpField = new JTextField(15);
    JTextField privatePortField = new JTextField(5);
    JTextField publicIpField = new JTextField(15);
    JTextField publicPortField = new JTextField(5);
    
    InterfaceComboBox publicInterfaceSelector = new InterfaceComboBox();
    JPanel translationPanel = new JPanel();
    JCheckBox enableTranslation = new JCheckBox("Enable address translation for Mobility clients");
    JRadioButton useInterfaceAddress = new JRadioButton("Use interface IP address");
    JRadioButton specifyAddress = new JRadioButton("Specify IP address:");
    JTextField ipAddressField = new JTextField(15);
    JLabel dialogLabel = null;
    
    public MobilityNetworkPanel() {
    	// The no-argument form uses the radio-button translation layout.
    	this(false);
    }

    public MobilityNetworkPanel(boolean skipMobilityAcl) {
        // The group makes the two radios exclusive, with the interface address chosen by default;
        // in the skipMobilityAcl layout the radios keep this state but are not placed on the form.
        ButtonGroup bg = new ButtonGroup();
        bg.add(useInterfaceAddress);
        bg.add(specifyAddress);
        
        useInterfaceAddress.setSelected(true);
        
        ipAddressField.setName("IP address for address translation");
        
        
        // Private interface and server(s)
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
        builder.appendSeparator("Private Network");
        builder.appendLabelledLine("Interface:", interfaceSelector);

        // Server(s) section
        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, lgap, pref, filler", true);
        {
        	// The eight-column spec puts an IP field and its port on each row: private on the
        	// first row, public on the second.
        	serverTitleLabel = panelBuilder.appendSeparator(SERVER_TITLE_FORMAT);
			panelBuilder.append("Private IP Address:", privateIpField);
			panelBuilder.appendLabelledLine("Port:", privatePortField);
			panelBuilder.append("Public IP Address:", publicIpField);
			panelBuilder.appendLabelledLine("Port:", publicPortField);
		}
        // The server block is nested as one panel spanning all four outer columns.
        builder.appendLineWithSpan(panelBuilder.getPanel(), 4);
        
        // Public network settings
        builder.appendSeparator("Public Network");
        {
        	builder.appendLabelledLine("Interface:", publicInterfaceSelector);
        	
        	builder.appendLineWithSpan(enableTranslation, 4);
        	
        	if( skipMobilityAcl ) {
	        	// Reuses panelBuilder for the translation sub-panel, which is indented under the
	        	// checkbox.
	        	panelBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref", translationPanel);
        	    
	        	panelBuilder.indent();
	        	panelBuilder.appendLabelledLine("IP Address:", ipAddressField);
        	} else {
		        panelBuilder = new ExtendedFormBuilder("indent, pref, urgap, pref, lgap, pref", translationPanel);
        	    
		        panelBuilder.indent();
		        panelBuilder.appendLineTriple(useInterfaceAddress, specifyAddress, ipAddressField);
        	}
        }
        builder.appendLineWithSpan(translationPanel, 4);

        dialogLabel = WizardPage.addIconLabel(builder, ImageResources.ucwizMobilityIcon, true);
    }
}
