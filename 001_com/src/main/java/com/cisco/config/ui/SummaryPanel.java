/*
 * Shows a read-only summary of the configured settings in five titled groups: activation codes, IP
 * parameters, host and domain names, a management access list and a password line. Callers build
 * the text piece by piece through package-private setters. Most of these append to a label's
 * current raw text, so the order of calls decides the final wording, and each clear method resets
 * one group before new appends.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel summarizing the configured settings.
 */
public class SummaryPanel extends JPanel {

    private JLabel titleLabel = new JLabel();

    private WrappingLabel activationText = new WrappingLabel();
	private TitledPanel activationGroup = new TitledPanel("Activation Codes");

	private WrappingLabel ipText = new WrappingLabel();
	private TitledPanel ipGroup = new TitledPanel("IP Parameters");
	
	private WrappingLabel hostText = new WrappingLabel();
	private TitledPanel hostGroup = new TitledPanel("Host and Domain Names");
	
	private JComboBox accessCombo = new JComboBox();
	private TitledPanel accessGroup = new TitledPanel("Management Access List");

	JLabel passwordLabel = new JLabel();
	private TitledPanel passwordGroup = new TitledPanel("Password");
	
    /**
     * Default constructor.
     */
    public SummaryPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
	private void setupActivationGroup() {

		activationGroup.setLayout(null);
		activationGroup.setBounds(new Rectangle(14, 23, 490, 82));

		activationText.setBounds(new Rectangle(10, 21, 440, 52));
		activationGroup.add(activationText);
		
		add(activationGroup);
	}

	private void setupIpGroup() {

		ipGroup.setLayout(null);
		ipGroup.setBounds(new Rectangle(15, 118, 490, 80));

		ipText.setBounds(new Rectangle(10, 21, 440, 52));
		ipGroup.add(ipText);
		
		add(ipGroup);
	}

	private void setupHostGroup() {

		hostGroup.setLayout(null);
		hostGroup.setBounds(new Rectangle(15, 205, 490, 100));

		hostText.setBounds(new Rectangle(10, 21, 450, 70));
		hostGroup.add(hostText);
		
		add(hostGroup);
	}

	private void setupAccessGroup() {

		accessCombo.setEditable(false);
		accessCombo.setBounds(new Rectangle(10, 23, 110, 20));
		accessGroup.add(accessCombo);

		accessGroup.setBounds(new Rectangle(15, 310, 490, 51));
		add(accessGroup);
	}

	private void setupPasswordGroup() {

		passwordLabel.setBounds(new Rectangle(10, 23, 250, 20));
		passwordGroup.add(passwordLabel);

		passwordGroup.setBounds(new Rectangle(15, 370, 490, 51));
		add(passwordGroup);
	}

    /**
	 * Component initialization.
	 */
    private void initComponents() throws Exception {

    	setFont(UiConstants.DEFAULT_FONT);
        setLayout(null);

        titleLabel.setText("  Summary");
		add(titleLabel);
        titleLabel.setOpaque(true);
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setBounds(2, 0, 526, 24);
        titleLabel.setForeground(Color.white);

        setupActivationGroup();
        setupIpGroup();
        setupHostGroup();
        setupAccessGroup();
        setupPasswordGroup();
    }
    
    /**
     * Exceptions from setting the label text are swallowed in these setters, so a failed update
     * leaves the previous text.
     */
    void clearActivation() {
    	try {
    		activationText.setText("");
    	}
    	catch (Exception e) {
    	}
    }
    
    /**
     * Each entry starts with a newline, so after clearActivation the text begins with an empty
     * line and then lines of "Base" or "Plus" followed by the value.
     */
    void appendBaseActivation(String value) {
      	try {
      		activationText.setText(activationText.getRawText()+"\nBase "+value);
      	}
    	catch (Exception e) {
    	}
    }
    
    void appendPlusActivation(String value) {
   		try {
   			activationText.setText(activationText.getRawText()+"\nPlus "+value);
   		}
   		catch (Exception e) {
   		}
    }
    
    void clearIpParams() {
    	try {
    		ipText.setText("");
    	}
    	catch (Exception e) {
    	}
    }
    
    /**
     * Replaces the whole IP text rather than appending, so it must come before setDnsServers and
     * setProxyServer, which append to it.
     */
    void setHostAddress(String ip, String netmask, String defaultGateway) {
    	try {
    		ipText.setText("The host has the address "+ip+" "+netmask+
    				" using the gateway at "+defaultGateway+".");
    	}
    	catch (Exception e) {
    	}
    }
    
    void setDnsServers(String primary, String secondary) {
    	
    	String sz = null;
    	
    	try {
    		String szt = "  The primary DNS server is at "+primary;
    		// An empty secondary leaves out its clause, giving "  The primary DNS server is at
    		// 10.0.0.1." on its own.
    		if (secondary.length() > 0) {
    			szt += " and the secondary server is at "+secondary;
    		}
    		szt += ".";
    		ipText.setText(ipText.getRawText()+szt);
    	}
    	catch (Exception e) {
    	}
    }
    
    void setProxyServer(String proxy, String port) {
    	String szt = "  No proxy server is configured.";
    	// An empty proxy gives the no-proxy sentence, and the port is ignored.
    	if (proxy.length() != 0) {
    		szt = "  The proxy server is at "+proxy+" listening on port "+port+".";
    	}
    	try {
    		ipText.setText(ipText.getRawText()+szt);
    	}
    	catch (Exception e) {
    	}
    }
    
    void clearHostDomain() {
    	try {
    		hostText.setText("");
    	}
    	catch (Exception e) {
    	}
    }
    
    /**
     * Appends, so call clearHostDomain first; setMailServer and setLicenseRecipients then add
     * their own lines after it.
     */
    void setHostDomain(String hostName, String domain) {
    	
    	String szt = null;
    	
    	szt = "The host name is " + hostName+" and the domain name is "+domain+".";
    	try {
    		hostText.setText(hostText.getRawText()+szt);
    	}
    	catch (Exception e) {
    	}
    }
    
    /**
     * Unlike most setters, this one has no try block, so an exception from the label reaches the
     * caller.
     */
    void setMailServer(String domain, String recipient, String server, String port) {
    	
    	String szt = null;
    	
    	szt = "\nThe domain name for incoming e-mail is "+domain+".";
    	szt += "  The e-mail adminstrator's e-mail address is "+recipient+".";
    	szt += "  The e-mail server is at "+server+" listening on port "+port+".";
    	hostText.setText(hostText.getRawText()+szt);
    }
    
    void setLicenseRecipients(String recipients) {
    	
    	String szt = "\nProduct license notifications will be sent to ";
    	// Joins the addresses with commas and a final " and ". For "a;b;c", n is 3: i 0 adds ", "
    	// and i 1 adds " and ", giving "a, b and c.". A single address gives "a.", and an empty
    	// string splits into one empty item, leaving nothing before the period.
    	String[] eas = recipients.split(";");
    	
    	int n = eas.length;
    	for (int i = 0; i < n; i++) {
    		szt += eas[i];
    		if (i < n - 2) {
    			szt += ", ";
    		}
    		else if (i < n - 1) {
    			szt += " and ";
    		}
    	}
    	szt += ".";
    	hostText.setText(hostText.getRawText()+szt);
    }
    
    /**
     * Replaces the combo's items in array order; because the combo is not editable, these are the
     * only entries it shows.
     */
    void setAccessList(String[] list) {
    	
    	int n = list.length;
    	accessCombo.removeAllItems();
    	for (int i = 0; i < n; i++) {
    		accessCombo.addItem(list[i]);
    	}
    }
    
}
