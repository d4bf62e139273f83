/*
 * Lays out the WebVPN policy form. Each setting gets a row with an Inherit checkbox, the value
 * control and, for lists, a Manage button, grouped under separators and built by
 * ExtendedFormBuilder when the panel is constructed. Rows for the smart tunnel policy and for auto
 * sign-on appear only when the current device supports them, and the web ACL row only when
 * requested. The static tunnel option tables are also read by TunnelPolicyEditor2, which indexes
 * its option combo into tunnelOptionValues.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.webvpn.AutoSignOnSupport;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetworkList;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.jidesoft.pane.CollapsiblePane;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel that includes all of the WebVPN Policy Type Controls (bookmarks, forwarding, etc.).
 */
class WebVpnPanel extends JPanel {
	// Bookmarks
	JCheckBox bookmarkInherit = new JCheckBox("Inherit");
	JComboBox bookmarkList = new JComboBox();
	JButton bookmarkManage = new JButton("Manage...");
	
	// Port Forwarding
	JCheckBox portForwardInherit = new JCheckBox("Inherit");
	JComboBox portForwardList = new JComboBox();
	JButton portForwardManage = new JButton("Manage...");
	
	// Smart Tunnel and Network List
	public static boolean smartTunnelEnabled = false;
	
	/**
	 * Entry i pairs with tunnelOptionValues[i], so both arrays must keep the same order and
	 * length.
	 */
	static String[] tunnelOptionLabels = { "-- None --", "Use smart tunnel for the specified network", "Do not use smart tunnel for the specified network", "Use tunnel for all network traffic" };

    /**
     * Values stored in the policy. The empty value at index 0 is the 'None' choice, which saving
     * never writes and loading treats as inherited.
     */
    static String[] tunnelOptionValues = { "", "tunnelspecified", "excludespecified", "tunnelall" };
    
    /**
     * Position of 'tunnelall' in both tables; reordering the tables requires changing this.
     */
    static final int tunnelAllIndex = 3;
    
    /**
     * Same string as tunnelOptionValues[tunnelAllIndex].
     */
    static final String tunnelAllValue = "tunnelall";
    
	JCheckBox tunnelPolicyInherit = new JCheckBox("Inherit");
	/**
	 * Built from tunnelOptionLabels, so its indexes line up with tunnelOptionValues.
	 */
	JComboBox tunnelOptionCombo = new JComboBox(tunnelOptionLabels);
	JComboBox tunnelNetworkCombo = new JComboBox();
	JButton tunnelPolicyManage = new JButton("Manage...");
	JCheckBox smartTunnelAppInherit = new JCheckBox("Inherit");
	JComboBox smartTunnelAppList = new JComboBox();
	JButton smartTunnelAppManage = new JButton("Manage...");
	
	// Smart tunnel auto start
	JCheckBox autoStart = new JCheckBox ( "Auto Start" );
	
	// Smart tunnel for all applications
	JCheckBox smartTunnelAll = new JCheckBox ( "Smart Tunnel all Applications (This feature only works with Windows platforms)" );
	
	// Sso Servers - shown only if supported
	JCheckBox autoSignOnInherit = new JCheckBox("Inherit");
	JComboBox autoSignOnServer = new JComboBox();
	JButton autoSignOnManage = new JButton("Manage...");
	JLabel windowsDomainLabel = new JLabel("Windows Domain Name (optional):");
	JTextField domainNameField = new JTextField(15);
	
	// Applet Name
	JCheckBox appletNameInherit = new JCheckBox("Inherit");
	JTextField appletNameField = new JTextField(20);
	
	// URL Entry
	JCheckBox urlEntryInherit = new JCheckBox("Inherit");
	JRadioButton urlEntryEnable = new JRadioButton("Enable");
	JRadioButton urlEntryDisable = new JRadioButton("Disable");
	
	// File Server Entry
	JCheckBox fileServerEntryInherit = new JCheckBox("Inherit");
	JRadioButton fileServerEntryEnable = new JRadioButton("Enable");
	JRadioButton fileServerEntryDisable = new JRadioButton("Disable");
	
	// File Server Browsing
	JCheckBox fileServerBrowsingInherit = new JCheckBox("Inherit");
	JRadioButton fileServerBrowsingEnable = new JRadioButton("Enable");
	JRadioButton fileServerBrowsingDisable = new JRadioButton("Disable");
	
	// Hidden Share Access
	JCheckBox hiddenShareInherit = new JCheckBox("Inherit");
    JRadioButton hiddenShareEnable = new JRadioButton("Enable");
	JRadioButton hiddenShareDisable = new JRadioButton("Disable");
	
	// Applet Auto-Download
	JCheckBox autoAppletDownload = new JCheckBox("Auto Applet Download");

    // HTTP Proxy
    JCheckBox httpProxyInherit = new JCheckBox("Inherit");
    JRadioButton httpProxyEnable = new JRadioButton("Enable");
    JRadioButton httpProxyDisable = new JRadioButton("Disable");
    JRadioButton httpProxyAutoStart = new JRadioButton("Auto Start");

    // HTTP Compression
    JCheckBox httpCompressionInherit = new JCheckBox("Inherit");
    JRadioButton httpCompressionEnable = new JRadioButton("Enable");
    JRadioButton httpCompressionDisable = new JRadioButton("Disable");
    
    // ActiveX Relay
    JCheckBox activeXInherit = new JCheckBox("Inherit");
    JRadioButton activeXEnable = new JRadioButton("Enable");
    JRadioButton activeXDisable = new JRadioButton("Disable");

    // Web ACL options
    JCheckBox webAclInherit = new JCheckBox("Inherit");
    JComboBox webAclList = new JComboBox();
    JButton webAclManage = new JButton("Manage...");
	
    /**
     * The default form leaves out the web ACL row.
     */
    WebVpnPanel() {
		this(false);
	}
	
    /**
     * Constructs a new web vpn options panel, able to enable or disable the web acl features.
     * 
     * @param includeWebAcls true if web acls should be included
     */
    WebVpnPanel(boolean includeWebAcls) {
		super();
		
		// Build failures are caught and printed, so the caller still gets a panel, holding only
		// the rows added before the failure.
		try {
			buildPanel(includeWebAcls);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void buildPanel(boolean includeWebAcls)
    	throws Exception
    {
		// Seven columns: label, Inherit box, growing control and Manage button, with gaps between
		// them; full-width rows span all seven.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);
		
		builder.appendLabelledLineTriple("Bookmark List:", bookmarkInherit, bookmarkList, bookmarkManage);
		builder.appendLabelledLinePair("URL Entry:", urlEntryInherit, radioPair(urlEntryEnable, urlEntryDisable));

		builder.appendSeparator("File Access Control");
		
		builder.append("File Server Entry:", fileServerEntryInherit, radioPair(fileServerEntryEnable, fileServerEntryDisable), 3);
		builder.appendLabelledLinePairWithSpan("File Server Browsing:", fileServerBrowsingInherit,
				radioPair(fileServerBrowsingEnable, fileServerBrowsingDisable), 3);
		builder.appendLabelledLinePairWithSpan("Hidden Share Access:", hiddenShareInherit, radioPair(hiddenShareEnable, hiddenShareDisable), 3);
		 	
		builder.appendSeparator("Port Fowarding Control");
		
		builder.appendLabelledLineTriple("Port Forwarding List:", portForwardInherit, portForwardList, portForwardManage);
		builder.indent(4);
		builder.appendLine(autoAppletDownload);
		// The indent is undone right away, so only the auto-download line is shifted.
		builder.unindent(4);
		builder.appendLabelledLinePair("Applet Name:", appletNameInherit, appletNameField);
		
		builder.appendSeparator("Smart Tunnel");

        // Stored in a static field, so the value from the most recently built panel is the one
        // other code sees.
        smartTunnelEnabled = SmartTunnelNetworkList.isSmartTunnelSupported(MainFrameController.currentDevice());
        
		if (smartTunnelEnabled)
		{
			// In place of a single list, this row holds a sub-panel with both tunnel combos,
			// followed by an empty line.
			builder.appendLabelledLineTriple("Smart Tunnel Policy:", tunnelPolicyInherit, createTunnelPanel(), tunnelPolicyManage);
			builder.appendLabelLine("");
		}
		builder.appendLabelledLineTriple("Smart Tunnel Application:", smartTunnelAppInherit, smartTunnelAppList, smartTunnelAppManage);
    	builder.indent(4);
        // Without smart tunnel policy support only the auto start option is shown
		if (!smartTunnelEnabled)
		{		
			builder.appendLine(autoStart);
		}
		else // otherwise the "all applications" option is shown above auto start
		{
    		ExtendedFormBuilder smartTnelBldr = new ExtendedFormBuilder("pref:grow");
    		smartTnelBldr.appendLine(smartTunnelAll);
    		smartTnelBldr.appendLine(autoStart);
    		builder.appendLine(smartTnelBldr.getPanel());			
		}
    	builder.unindent(4);

		// Auto Sign-on
		if (AutoSignOnSupport.supportsAutoSignOn(MainFrameController.currentDevice())) 
		{
			builder.appendLabelledLineTriple("Auto Sign-on Server:", autoSignOnInherit, autoSignOnServer, autoSignOnManage);
			builder.indent(4);
			builder.appendLine(createDomainNamePanel());
			if(BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice()))
			{
				builder.appendLine(new JLabel("Auto sign-on works only with Internet Explorer on Windows client or in Firefox on any platform.", SwingConstants.LEFT));
			}
			else
				builder.appendLine(new JLabel("Auto sign-on works only with Internet Explorer on Windows client.", SwingConstants.LEFT));

			builder.unindent(4);
		}

		builder.appendSeparator("ActiveX Relay");
		builder.appendLabelledLinePairWithSpan("ActiveX Relay:", activeXInherit, radioPair(activeXEnable, activeXDisable), 3);
		builder.appendParagraphGap();
	 	// The More Options pane spans all seven columns.
	 	builder.appendLineWithSpan(createMoreOptionsPane(includeWebAcls), 7);
	 	builder.appendParagraphGap();
	 	
	 	// Accessible name for the applet name field
	 	appletNameField.setName("Applet Name");
    }
	
    /**
     * Places two radio buttons side by side in a three-column builder (button, gap, button) and
     * returns its panel.
     */
    private static JPanel radioPair(JRadioButton button1, JRadioButton button2)
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref");
        builder.appendPair(button1, button2);
        return builder.getPanel();
    }
    
    /**
     * Like radioPair, but with three buttons; used for the HTTP proxy Enable, Disable and Auto
     * Start choice.
     */
    private static JPanel radioTriple(JRadioButton button1, JRadioButton button2, JRadioButton button3)
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref");
        builder.appendLineTriple(button1, button2, button3);
        return builder.getPanel();    
    }
    
    /**
     * Creates the "More Options" collapsible pane, containing the Web ACL option, and the
     * http proxy/compression options.
     *
     * @param includeWebAcl true if web acl option is to be included, false if not
     * @return a collapsible pane
     */
    private CollapsiblePane createMoreOptionsPane(boolean includeWebAcl) {
    	CollapsiblePane collapsiblePane = new CollapsibleSection2("More Options");
    	
    	// Starts collapsed, so these options stay hidden until the user expands the pane.
    	collapsiblePane.collapse(true);

    	JPanel content = new JPanel();
    	collapsiblePane.setContentPane(content);
    	
    	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, urgap, pref", content);
    	if (includeWebAcl) {
        	builder.appendLabelledLineTriple("Web ACL:", webAclInherit, webAclList, webAclManage);
    	}
    	builder.appendLabelledLinePair("HTTP Proxy:", httpProxyInherit, radioTriple(httpProxyEnable, httpProxyDisable, httpProxyAutoStart));
        builder.appendLabelledLinePair("HTTP Compression:", httpCompressionInherit, radioPair(httpCompressionEnable, httpCompressionDisable));

        return collapsiblePane;
    }
    
    /**
     * Pairs the optional domain label with its field, and the field takes the remaining width.
     */
    private JPanel createDomainNamePanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        builder.appendPair(windowsDomainLabel, domainNameField);
        domainNameField.setName("Domain Name");
        return builder.getPanel();
    }
    
	/**
	 * Stacks Network above Tunnel Option so that both combos share one cell of the smart tunnel
	 * policy row.
	 */
	private JPanel createTunnelPanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow");
		builder.appendLabelledLine("Network:", tunnelNetworkCombo);
		builder.appendLabelledLine("Tunnel Option:", tunnelOptionCombo);
		return builder.getPanel();
	}
}
