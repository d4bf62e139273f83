/*
 * Builds a Swing editor panel for one Dynamic Access Policy and gives no behaviour beyond layout:
 * no listeners, loading or saving are attached in this class. The constructor groups the radio
 * buttons and then calls buildLayout, which nests ExtendedFormBuilder forms into three stacked
 * sections: name, description and priority; the selection criteria with AAA and endpoint tables
 * and a collapsible expression editor; and a tabbed set of policy attributes. Which notes and tabs
 * appear depends on the device returned by MainFrameController, read once while the layout is
 * built. showTestResults later rearranges the same panel into a view with only the criteria and a
 * result area.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.vpn.ui.PolicyAttributesPanel;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.wizard.control.ResizingScrollPane;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DapPolicyPanel extends JPanel
{
	// policy form
	JLabel policyNameLabel = new JLabel();
	TextOrLabelPanel policyNameField = new TextOrLabelPanel();
	
	// criteria form
	EnhancedTable aaaTable = new EnhancedTable();
	/**
	 * Field initializers run in textual order, so each scroll pane here wraps the table created on
	 * the line just above it; declaring a table after its scroll pane would hand the scroll pane a
	 * null view.
	 */
	JScrollPane aaaTableScroll = new JScrollPane(aaaTable);
	JButton aaaAddButton = new JButton("Add");
	JButton aaaEditButton = new JButton("Edit");
	JButton aaaDeleteButton = new JButton("Delete");
	/**
	 * buildLayout fills this with three match modes at indices 0, 1 and 2: ANY, ALL and NONE.
	 * showTestResults hides it.
	 */
	JComboBox matchModeCombo = new JComboBox();
	JLabel endpointLabel = new JLabel("and the following endpoint attributes are satisfied.");
	EnhancedTable endpointTable = new EnhancedTable();
	JScrollPane endpointTableScroll = new JScrollPane(endpointTable);
	JButton endpointAddButton = new JButton("Add");
	JButton endpointEditButton = new JButton("Edit");
	JButton endpointDeleteButton = new JButton("Delete");
	/**
	 * Placed as the fourth button beside the endpoint table, after Add, Edit and Delete;
	 * showTestResults hides it.
	 */
	JButton logicalOpButton = new JButton("Logical Op.");
	ResizingScrollPane expressionEditor = new ResizingScrollPane(3, 25);
	/**
	 * Taken from the editor created on the previous line, so this initializer must stay below it.
	 * Both fields then refer to the same text area.
	 */
	JTextArea expressionText = expressionEditor.getTextArea();
	JButton guideButton = new JButton("Guide");
	JRadioButton andRadio = new JRadioButton("AND");
	JRadioButton orRadio = new JRadioButton("OR");
	/**
	 * The constructor adds AND and OR to this group, so they exclude each other. Nothing here
	 * selects either, so both start unselected.
	 */
	ButtonGroup andOrGroup = new ButtonGroup();

	// acl
	JComboBox networkAclCombo = new JComboBox();
	JButton networkAclAddButton = new JButton("Add>>");
	JButton networkAclDeleteButton = new JButton("Delete");
	JList networkAclList = new JList();
	JScrollPane networkAclScroll = new JScrollPane(networkAclList);
	JButton manageNetworkAclButton = new JButton("Manage...");
	JComboBox webtypeAclCombo = new JComboBox();
	JButton webtypeAddButton = new JButton("Add>>");
	JButton webtypeDeleteButton = new JButton("Delete");
	JList webtypeList = new JList();
	JScrollPane webtypeScroll = new JScrollPane(webtypeList);
	JButton manageWebtypeButton = new JButton("Manage...");

	// action
	JTextField descriptionField = new JTextField();
	JLabel messageLabel = new JLabel();
	JTextArea userMessageArea = new JTextArea();
	JScrollPane userMessageScroll = new JScrollPane(userMessageArea);
	JLabel statusLabel = new JLabel();
	TextOrLabelPanel priorityField = new TextOrLabelPanel();
	JLabel priorityLabel = new JLabel("ACL Priority:");
	JRadioButton continueRadio = new JRadioButton("Continue");
	JRadioButton terminateRadio = new JRadioButton("Terminate");
	JRadioButton quarantineRadio = new JRadioButton("Quarantine");
	/**
	 * Unlike most groups, this one is filled inside buildLayout rather than the constructor. The
	 * same holds for accessMethodGroup. If buildLayout throws before those lines, these radios are
	 * left independent.
	 */
	ButtonGroup actionGroup = new ButtonGroup();

	// functions
	JTabbedPane mainTabs = new JTabbedPane();
	/**
	 * The constructor gives each Unchanged/Enable/Disable row its own group. Choices exclude each
	 * other within a row but are independent across rows. The proxy and port forwarding groups
	 * also take the Auto-start radio.
	 */
	JRadioButton fileBrowsingUnchangedRadio = new JRadioButton("Unchanged");
	JRadioButton fileBrowsingEnableRadio = new JRadioButton("Enable");
	JRadioButton fileBrowsingDisableRadio = new JRadioButton("Disable");
	ButtonGroup fileBrowsingGroup = new ButtonGroup();
	JRadioButton fileEntryUnchangedRadio = new JRadioButton("Unchanged");
	JRadioButton fileEntryEnableRadio = new JRadioButton("Enable");
	JRadioButton fileEntryDisableRadio = new JRadioButton("Disable");
	ButtonGroup fileEntryGroup = new ButtonGroup();
	JRadioButton proxyUnchangedRadio = new JRadioButton("Unchanged");
	JRadioButton proxyEnableRadio = new JRadioButton("Enable");
	JRadioButton proxyDisableRadio = new JRadioButton("Disable");
	JRadioButton proxyAutoStartRadio = new JRadioButton("Auto-start");
	ButtonGroup proxyGroup = new ButtonGroup();
	JRadioButton urlEntryUnchangedRadio = new JRadioButton("Unchanged");
	JRadioButton urlEntryEnableRadio = new JRadioButton("Enable");
	JRadioButton urlEntryDisableRadio = new JRadioButton("Disable");
	ButtonGroup urlEntryGroup = new ButtonGroup();

	// Port Forwarding 
	JRadioButton portForwardUnchangedRadio = new JRadioButton("Unchanged");
	JRadioButton portForwardEnableRadio = new JRadioButton("Enable");
	JRadioButton portForwardDisableRadio = new JRadioButton("Disable");
	JRadioButton portForwardAutoStartRadio = new JRadioButton("Auto-start");
	ButtonGroup portForwardGroup = new ButtonGroup();
	JComboBox portForwardListCombo = new JComboBox();
	JButton portForwardAddButton = new JButton("Add>>");
	JButton portForwardDeleteButton = new JButton("Delete");
	JList portForwardList = new JList();
	JScrollPane portForwardScroll = new JScrollPane(portForwardList);
	JButton newPortForwardButton = new JButton("New...");

	// Bookmark 
	JCheckBox bookmarksCheck = new JCheckBox("Enable bookmarks");
	JComboBox bookmarksCombo = new JComboBox();
	JButton bookmarkAddButton = new JButton("Add>>");
	JButton bookmarkDeleteButton = new JButton("Delete");
	JList bookmarkList = new JList();
	JScrollPane bookmarkScroll = new JScrollPane(bookmarkList);
	JButton manageBookmarksButton = new JButton("Manage...");
	JLabel bookmarkHintLabel = new JLabel();

	// Access Method
	JRadioButton accessUnchangedRadio = new JRadioButton("Unchanged");
	JRadioButton accessAnyConnectRadio = new JRadioButton("AnyConnect Client");
	JRadioButton accessWebPortalRadio = new JRadioButton("Web-Portal");
	JRadioButton accessBothWebPortalRadio = new JRadioButton("Both-default-Web-Portal");
	JRadioButton accessBothAnyConnectRadio = new JRadioButton("Both-default-AnyConnect Client");
	ButtonGroup accessMethodGroup = new ButtonGroup();

	// Always-On VPN
	JRadioButton alwaysOnUnchangedRadio = new JRadioButton("Unchanged");
	JRadioButton alwaysOnUseProfileRadio = new JRadioButton("Use AnyConnectProfile setting");
	/**
	 * These three radios are grouped only inside createAlwaysOnPanel, which runs only when the
	 * device supports always-on. That method also selects Unchanged by default.
	 */
	JRadioButton alwaysOnDisableRadio = new JRadioButton("Disable");

	/**
	 * Tab titles are read when buildLayout adds the tabs. Assigning a new value affects only
	 * panels built afterwards.
	 */
	public static String actionTabTitle = "Action";
	public static String networkAclTabTitle = "Network ACL Filters (client)";
	public static String webtypeAclTabTitle = "Webtype ACL Filters (clientless)";
	public static String functionsTabTitle = "Functions";
	public static String portForwardTabTitle = "Port Forwarding Lists";
	public static String bookmarksTabTitle = "Bookmarks";
	public static String accessMethodTabTitle = "Access Method";
	public static String anyConnectTabTitle = "AnyConnect";
	public static String anyConnectAttributesTabTitle = "AnyConnect Custom Attributes";

	// content areas
	WrappingLabel selectionCriteriaText = new WrappingLabel(
			   "   Define the AAA and endpoint attributes used to select this access policy. A policy is used "
			 + "when a user's authorization attributes match the AAA attribute criteria below and every "
			 + "endpoint attribute has been satisfied. These attributes can be created using the tables "
			 + "below and/or by expanding the Advanced option to specify the logical expression text.");
	/**
	 * Added to the layout only by showTestResults, where it sits above the criteria form.
	 */
	WrappingLabel testDescriptionText = new WrappingLabel(
			   "   Use this panel to test Dynamic Access Policy retrieval. First specify AAA and "
			 + "Endpoint attributes and then click Test button. The results shown below represent "
			 + "the dynamic access policies that would be applied to an user given the current "
			 + "selection criteria.");	
	/**
	 * Becomes a tab only when the current device reports feature 264 during buildLayout.
	 */
	PolicyAttributesPanel anyConnectAttributesPanel = new PolicyAttributesPanel();

	// builders
	public ExtendedFormBuilder criteriaForm;
	public ExtendedFormBuilder policyForm;
	public ExtendedFormBuilder policyAttributesForm;
	/**
	 * rootForm lays out this panel itself. showTestResults uses these builders to reach and
	 * rearrange the section panels.
	 */
	public ExtendedFormBuilder rootForm;

	ExtendedFormBuilder webtypeAclForm;
	ExtendedFormBuilder webtypeButtonsForm;
	JLabel webtypeAclsLabel = new JLabel("  Webtype ACLs");
	
	JTextArea testResultArea = new JTextArea();
	JScrollPane testResultScroll = new JScrollPane(testResultArea);
	public ExtendedFormBuilder testResultForm;
	
	/**
	 * Stays null until buildLayout reaches its creation. It is appended to the criteria form and
	 * then collapsed there.
	 */
	CollapsibleSection2 advancedPane;
	
	public DapPolicyPanel ()
	{
		// structures
		fileBrowsingGroup.add(fileBrowsingUnchangedRadio);
		fileBrowsingGroup.add(fileBrowsingEnableRadio);
		fileBrowsingGroup.add(fileBrowsingDisableRadio);

		fileEntryGroup.add(fileEntryUnchangedRadio);
		fileEntryGroup.add(fileEntryEnableRadio);
		fileEntryGroup.add(fileEntryDisableRadio);

		proxyGroup.add(proxyUnchangedRadio);
		proxyGroup.add(proxyEnableRadio);
		proxyGroup.add(proxyDisableRadio);
		proxyGroup.add(proxyAutoStartRadio);

		urlEntryGroup.add(urlEntryUnchangedRadio); 
		urlEntryGroup.add(urlEntryEnableRadio); 
		urlEntryGroup.add(urlEntryDisableRadio);

		portForwardGroup.add(portForwardUnchangedRadio);
		portForwardGroup.add(portForwardEnableRadio);
		portForwardGroup.add(portForwardDisableRadio);
		portForwardGroup.add(portForwardAutoStartRadio);

		andOrGroup.add(andRadio);
		andOrGroup.add(orRadio);

		// Any exception from buildLayout is printed and swallowed, so construction always returns
		// a panel, possibly with only part of its layout built.
		try {
			buildLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets sizes first, then builds each section and tab bottom-up as sub-forms. It stacks policy,
	 * criteria and attributes into rootForm only at the very end, so that order decides the final
	 * layout.
	 */
	void buildLayout () throws Exception {
		
		// components
		descriptionField.setColumns(60);
		policyNameField.setText("");
		policyNameField.getTextField().setColumns(24);
		aaaTable.setDefaultHeight(100);
		endpointTable.setDefaultHeight(100);
		// The four list panes share a 140x80 preferred size, so the ACL, port forwarding and
		// bookmark tabs line up the same way.
		networkAclScroll.setPreferredSize(new Dimension(140, 80));
		webtypeScroll.setPreferredSize(new Dimension(140, 80));
		portForwardScroll.setPreferredSize(new Dimension(140, 80));
		bookmarkScroll.setPreferredSize(new Dimension(140, 80));
		testResultScroll.setPreferredSize(new Dimension(200, 250));
		
		// vertical layout		
        rootForm = new ExtendedFormBuilder("default:grow", this, true);
		
		// policy form
        policyForm = new ExtendedFormBuilder("pref, lgap, left:pref, 20dlu, pref, lgap, pref", false);
        // appendLabelledLine creates the label and returns it, replacing the JLabel that the field
        // initializer stored here.
        policyNameLabel = policyForm.appendLabelledLine("Policy Name:", policyNameField);
		priorityField.getTextField().setColumns(10);
		// The same name is put on both the wrapper panel and its inner text field.
		priorityField.setName("Priority");
		priorityField.getTextField().setName("Priority");
        policyForm.append("Description:", descriptionField);
        policyForm.appendLinePair(priorityLabel, priorityField);		
				
	    // aaa criteria form
        ScrollPaneFormBuilder aaaBuilder = new ScrollPaneFormBuilder(aaaTableScroll, 
		    		new JButton[] { aaaAddButton, aaaEditButton, aaaDeleteButton}, false);
        aaaBuilder.setGrowRow();
		
	    // endpoint criteria form
        ScrollPaneFormBuilder endpointBuilder = new ScrollPaneFormBuilder(endpointTableScroll, 
		    		new JButton[] { endpointAddButton, endpointEditButton, endpointDeleteButton, logicalOpButton}, false);
        endpointBuilder.setGrowRow();

        matchModeCombo.addItem("User has ANY of the following AAA Attributes values... ");
		matchModeCombo.addItem("User has ALL of the following AAA Attributes values... ");
		matchModeCombo.addItem("User has NONE of the following AAA Attributes values... ");

		ExtendedFormBuilder radioBuilder = new ExtendedFormBuilder("pref, rgap, pref", false);
		radioBuilder.appendLinePair(andRadio, orRadio);
		
	    // The collapsible section holds the AND/OR row, a label, and the expression editor beside
	    // the Guide button. Zero line gaps keep these rows tight.
	    advancedPane = new CollapsibleSection2("Advanced");	    
        ExtendedFormBuilder logicalBuilder = new ExtendedFormBuilder("pref:grow, rgap, pref", false);
        logicalBuilder.setLineGapSize(Sizes.pixel(0));
        logicalBuilder.appendLine(radioBuilder.getPanel());
        logicalBuilder.appendLabelLine("Logical Expressions:");
        logicalBuilder.appendLinePair(expressionEditor, guideButton);
	    advancedPane.setContentPane(logicalBuilder.getPanel());
	    	    
        // Two growable columns, each at least 380 or the component default if that is larger, with
        // a 15dlu gap between them. A span of 3 covers both columns and the gap. The left column
        // takes the match mode and AAA table; the right takes the endpoint label and endpoint
        // table.
        criteriaForm = new ExtendedFormBuilder(
      		    "max(380;default):grow, 15dlu, max(380;default):grow", true);
        criteriaForm.appendLineWithSpan(selectionCriteriaText, 3);
        
        JPanel matchModePanel = new JPanel();
        // A left-aligned FlowLayout with zero gaps gives the combo its preferred width instead of
        // stretching it across the column.
        matchModePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        matchModePanel.add(matchModeCombo);
		criteriaForm.appendLinePair(matchModePanel, endpointLabel);
		criteriaForm.appendLinePair(aaaBuilder.getPanel(), endpointBuilder.getPanel());
		aaaBuilder.setGrowRow();
        // The empty label lines act as vertical spacers around the advanced section.
        criteriaForm.appendLabelLine("");
        criteriaForm.appendLineWithSpan(advancedPane, 3);
        // Collapsed only after being appended, so the criteria form starts with the expression
        // editor hidden.
        advancedPane.setCollapsed(true);
        criteriaForm.appendLabelLine("");
        
		// action  
		actionGroup.add(continueRadio);
		actionGroup.add(terminateRadio);
		actionGroup.add(quarantineRadio);
		quarantineRadio.setName("Redirect URL");
		accessMethodGroup.add(accessUnchangedRadio);
		accessMethodGroup.add(accessAnyConnectRadio);
		accessMethodGroup.add(accessWebPortalRadio);
		accessMethodGroup.add(accessBothWebPortalRadio);
		accessMethodGroup.add(accessBothAnyConnectRadio);
		
		// The action row spans all three columns. The user message area wraps lines inside a
		// 100x70 scroll pane, with its prompt spanning the row above.
		ExtendedFormBuilder generalBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", true);		
		generalBuilder.appendParagraphGap();
		generalBuilder.appendLineWithSpan(createActionPanel(), 3);
		generalBuilder.appendParagraphGap();
		userMessageArea.setLineWrap(true);
		userMessageScroll.setPreferredSize(new Dimension(100, 70));
		generalBuilder.appendLineWithSpan(new JLabel("Specify the message that will be displayed when this record is selected."), 3);
		generalBuilder.appendLabelledLine("User Message:", userMessageScroll);
		generalBuilder.appendParagraphGap();
		
		// network acl
		ExtendedFormBuilder networkAclBuilder = new ExtendedFormBuilder("pref:grow", false);
		// The note label is added only when the current device lacks feature 275. The device is
		// queried at build time, so a device change later does not alter this layout.
		if (!MainFrameController.currentDevice().hasFeature(275))
			networkAclBuilder.appendLine(new JLabel("Network ACL (only all-permit and all-deny entries allowed)"));
			networkAclBuilder.appendLine(networkAclCombo);
		JPanel networkAclButtonPanel = new JPanel();
		// BorderLayout.EAST pins the Manage button to the right edge at its preferred width, under
		// the combo.
		networkAclButtonPanel.setLayout(new BorderLayout());
		networkAclButtonPanel.add(manageNetworkAclButton, BorderLayout.EAST);
		networkAclBuilder.appendLine(networkAclButtonPanel); 
		
		ExtendedFormBuilder networkAclButtonBuilder = new ExtendedFormBuilder("pref", false);
		networkAclButtonBuilder.appendLine(networkAclAddButton);
		networkAclButtonBuilder.appendLine(networkAclDeleteButton);

		webtypeAclForm = new ExtendedFormBuilder("pref:grow", false);
		if (!MainFrameController.currentDevice().hasFeature(275))
			webtypeAclForm.appendLine(new JLabel("Webtype ACL (only all-permit and all-deny entries allowed)"));
			webtypeAclForm.appendLine(webtypeAclCombo);
		JPanel webtypeAclButtonPanel = new JPanel();
		webtypeAclButtonPanel.setLayout(new BorderLayout());
		webtypeAclButtonPanel.add(manageWebtypeButton, BorderLayout.EAST);
		webtypeAclForm.appendLine(webtypeAclButtonPanel); 
		
		webtypeButtonsForm = new ExtendedFormBuilder("pref", false);
		webtypeButtonsForm.appendLine(webtypeAddButton);
		webtypeButtonsForm.appendLine(webtypeDeleteButton);
		
		// acl-net tab
		ExtendedFormBuilder networkAclTabBuilder =
			 new ExtendedFormBuilder("pref:grow, 20dlu, pref, 20dlu, default:grow", true);
		networkAclTabBuilder.appendLineTriple(new JLabel(""), new JLabel(""), new JLabel("  Network ACLs"));
		networkAclTabBuilder.appendLineTriple(networkAclBuilder.getPanel(), 
				     networkAclButtonBuilder.getPanel(), networkAclScroll);
		networkAclTabBuilder.setDefaultDialogBorder();

		// acl-web tab 
		ExtendedFormBuilder webtypeAclTabBuilder =
			new ExtendedFormBuilder("pref:grow, 20dlu, pref, 20dlu, default:grow", true);
		webtypeAclTabBuilder.appendLineTriple(new JLabel(""), new JLabel(""), webtypeAclsLabel);
		webtypeAclTabBuilder.appendLineTriple(webtypeAclForm.getPanel(), webtypeButtonsForm.getPanel(), webtypeScroll);
		webtypeAclTabBuilder.setDefaultDialogBorder();
		
		// functions tab
		ExtendedFormBuilder fileAccessBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref,lgap, pref", true);
		fileAccessBuilder.appendLabelLine("");		
		fileAccessBuilder.appendLabelledLineTriple("File Server Browsing:", fileBrowsingUnchangedRadio,
				fileBrowsingEnableRadio, fileBrowsingDisableRadio);		
		fileAccessBuilder.appendLabelledLineTriple("File Server Entry:", fileEntryUnchangedRadio, 
				fileEntryEnableRadio, fileEntryDisableRadio);
		fileAccessBuilder.append("HTTP Proxy:", proxyUnchangedRadio, proxyEnableRadio, 
				proxyDisableRadio);
		fileAccessBuilder.appendLine(proxyAutoStartRadio); 
		fileAccessBuilder.appendLabelledLineTriple("URL Entry:", urlEntryUnchangedRadio, 
				urlEntryEnableRadio, urlEntryDisableRadio);
		
		// port forwarding  		
		ExtendedFormBuilder portForwardListBuilder = new ExtendedFormBuilder("default:grow", false);		
		portForwardListBuilder.appendLine(new JLabel("Port Forwarding List:"));
		portForwardListBuilder.appendLine(portForwardListCombo);		
		JPanel portForwardButtonPanel = new JPanel();
		portForwardButtonPanel.setLayout(new BorderLayout());
		portForwardButtonPanel.add(newPortForwardButton, BorderLayout.EAST);
		portForwardListBuilder.appendLine(portForwardButtonPanel); 
		
		ExtendedFormBuilder portForwardButtonBuilder = new ExtendedFormBuilder("pref", false);
		portForwardButtonBuilder.appendLine(portForwardAddButton);
		portForwardButtonBuilder.appendLine(portForwardDeleteButton);
		
		// bookmarks  		
		ExtendedFormBuilder bookmarkListBuilder = new ExtendedFormBuilder("default:grow", false);		
		bookmarkListBuilder.appendLine(bookmarksCheck);
		bookmarkListBuilder.appendLine(bookmarksCombo);
		JPanel bookmarkButtonPanel = new JPanel();
		bookmarkButtonPanel.setLayout(new BorderLayout());
		bookmarkButtonPanel.add(manageBookmarksButton, BorderLayout.EAST);
		bookmarkListBuilder.appendLine(bookmarkButtonPanel);
		
		ExtendedFormBuilder bookmarkButtonBuilder = new ExtendedFormBuilder("pref", false);
		bookmarkButtonBuilder.appendLine(bookmarkAddButton);
		bookmarkButtonBuilder.appendLine(bookmarkDeleteButton);
		
		// port forwarding tab 
		ExtendedFormBuilder portForwardBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref", false);		
		portForwardBuilder.append("Port Forwarding:", portForwardUnchangedRadio, 
				portForwardEnableRadio, portForwardDisableRadio);
		portForwardBuilder.appendLine(portForwardAutoStartRadio); 
		
		ExtendedFormBuilder portForwardTabBuilder =
			 new ExtendedFormBuilder("default:grow, 20dlu, pref, 20dlu, default:grow", true);
		portForwardTabBuilder.appendLineWithSpan(portForwardBuilder.getPanel(), 4);
		portForwardTabBuilder.appendLineTriple(portForwardListBuilder.getPanel(), 
				     portForwardButtonBuilder.getPanel(), portForwardScroll);
		portForwardTabBuilder.setDefaultDialogBorder();
		
		// bookmarks tab 
		ExtendedFormBuilder bookmarkTabBuilder =
			 new ExtendedFormBuilder("default:grow, 20dlu, pref, 20dlu, default:grow", true);
		bookmarkTabBuilder.appendLineTriple(bookmarkListBuilder.getPanel(), 
				     bookmarkButtonBuilder.getPanel(), bookmarkScroll);
		bookmarkTabBuilder.setDefaultDialogBorder();		
		
		// access method tab
		ExtendedFormBuilder accessMethodBuilder = new ExtendedFormBuilder("pref, lgap, pref", true);
		accessMethodBuilder.appendLabelLine("");		
		accessMethodBuilder.appendLabelledLine("Access Method:", accessUnchangedRadio); 
		accessMethodBuilder.appendLabelledLine("", accessAnyConnectRadio); 
		accessMethodBuilder.appendLabelledLine("", accessWebPortalRadio); 
		accessMethodBuilder.appendLabelledLine("", accessBothWebPortalRadio); 
		accessMethodBuilder.appendLabelledLine("", accessBothAnyConnectRadio); 

	    // attributes form
		policyAttributesForm = new ExtendedFormBuilder("pref:grow", true); 

		WrappingLabel descriptionText = new WrappingLabel (
			"Configure access/authorization attributes for this policy. " +
			"Attribute values specified here will override those values obtained " +
			"from the AAA system and the group-policy hierarchy. The resulting " +
			"VPN authorization policy is an aggregation of DAP attributes, AAA " +
			"attributes, and group-policy hierarchy attributes (those that are " +
			"not specified in DAP).");
		policyAttributesForm.appendLine(descriptionText);
	    
	    // collect the tabs together
		mainTabs.add(generalBuilder.getPanel(), actionTabTitle);
		mainTabs.add(networkAclTabBuilder.getPanel(), networkAclTabTitle);
		mainTabs.add(webtypeAclTabBuilder.getPanel(), webtypeAclTabTitle);		
		mainTabs.add(fileAccessBuilder.getPanel(), functionsTabTitle);	
		mainTabs.add(portForwardTabBuilder.getPanel(), portForwardTabTitle);		
		mainTabs.add(bookmarkTabBuilder.getPanel(), bookmarksTabTitle);		
		mainTabs.add(accessMethodBuilder.getPanel(), accessMethodTabTitle);		
		if (MainFrameController.currentDevice().supportsAlwaysOn())
				mainTabs.add(createAlwaysOnPanel(), anyConnectTabTitle);
		if (MainFrameController.currentDevice().hasFeature(264))
		{
			mainTabs.add(anyConnectAttributesPanel, anyConnectAttributesTabTitle);
		}
		policyAttributesForm.appendLine(mainTabs);

		// format the sub-panels
		TitledBorder selectionBorder = new TitledBorder("Selection Criteria");		
		selectionBorder.setBorder(BorderFactory.createEtchedBorder());
		selectionBorder.setTitleFont(getFont());
		criteriaForm.getPanel().setBorder(selectionBorder);
		TitledBorder attributesBorder = new TitledBorder("Access/Authorization Policy Attributes");		
		attributesBorder.setBorder(BorderFactory.createEtchedBorder());
		attributesBorder.setTitleFont(getFont());
		policyAttributesForm.getPanel().setBorder(attributesBorder);
		
		// results form (for Test panel only)
        testResultForm = new ExtendedFormBuilder("fill:pref:grow", false);
		TitledBorder resultBorder = new TitledBorder("Test Result");		
		resultBorder.setBorder(BorderFactory.createEtchedBorder());
		resultBorder.setTitleFont(getFont());
		testResultForm.appendLine(testResultScroll);
        testResultForm.getPanel().setBorder(resultBorder);

        // assemble form
        rootForm.appendLine(policyForm.getPanel());
        rootForm.appendLine(criteriaForm.getPanel());
        rootForm.appendLine(policyAttributesForm.getPanel());
	}
	
    /**
     * Lays out the Action row as a label followed by four components: Continue, Quarantine,
     * Terminate and an info button.
     */
    private JPanel createActionPanel()
	{
		ExtendedFormBuilder actionBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref");

		InfoOverlayButton hintButton = new InfoOverlayButton(
				new JLabel("<html>If the access criteria for a user do not match" +
						"<br>any configured DAP policies, whether intentionally " +
						"<br>or because of misconfiguration, the security " +
						"<br>appliance enforces the DfltAccessPolicy." + 
						"<br><br>Set the Action attribute for the DfltAccessPolicy" +
						"<br>to <b>Terminate</b> to prevent misconfigured" +
						"<br>policies from establishing sessions.</html>"), 4);
		
		actionBuilder.appendLabelledLineQuad("Action:", continueRadio, quarantineRadio, terminateRadio, hintButton);
				
		// Quarantine is hidden on devices without always-on support but stays in actionGroup, so
		// setSelected can still choose it.
		if (!MainFrameController.currentDevice().supportsAlwaysOn()) { 
			quarantineRadio.setVisible(false);
		}

		return actionBuilder.getPanel();
	}

	/**
	 * Called only when the device supports always-on. It returns a tab with the three always-on
	 * radios and an info button, with Unchanged selected.
	 */
	private JPanel createAlwaysOnPanel()
	{
		ExtendedFormBuilder alwaysOnBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref", true);
		alwaysOnBuilder.appendParagraphGap();
		alwaysOnBuilder.appendParagraphGap();
		InfoOverlayButton hintButton = new InfoOverlayButton(
				"<html>Always-On VPN requires either an AnyConnect Premium or an<BR>" +
						"AnyConnect Security Mobility license, and a valid certificate<BR>" +
						"configured on the ASA. Refer to the AnyConnect configuration<BR>" +
				"guides for details.</html>", 
				2);

		alwaysOnBuilder.appendLabelledLineQuad("Always-On VPN for AnyConnect client:",alwaysOnUnchangedRadio,alwaysOnUseProfileRadio, alwaysOnDisableRadio, hintButton);
		// The group is local and not kept in a field; the radios keep their mutual exclusion
		// through their own references to it.
		ButtonGroup alwaysOnGroup = new ButtonGroup();
		alwaysOnGroup.add(alwaysOnUnchangedRadio);
		alwaysOnGroup.add(alwaysOnUseProfileRadio);
		alwaysOnGroup.add(alwaysOnDisableRadio);
		alwaysOnUnchangedRadio.setSelected(true);

		return alwaysOnBuilder.getPanel();
	}

	// must be called after the panel is created
	public void showTestResults()
	{
		// Turns the built editor into a test view. It makes the result area read-only, enlarges
		// both tables to 300x150, and hides the controls that only matter for editing. It then
		// rebuilds the root rows as description, criteria and test result.
		testResultArea.setEditable(false);
		aaaTableScroll.setPreferredSize(new Dimension(300, 150));
		endpointTableScroll.setPreferredSize(new Dimension(300, 150));
		logicalOpButton.setVisible(false);
		endpointLabel.setVisible(false);
		matchModeCombo.setVisible(false);
		selectionCriteriaText.setText("   Specify the AAA and Endpoint attributes to be used for testing " +
				" dynamic access policy retrieval. When finished, click the Test button.");
		advancedPane.setVisible(false);
		// Hiding these panels keeps them off screen, because removing their layout entries does
		// not remove them from the container.
		policyAttributesForm.getPanel().setVisible(false);
		policyForm.getPanel().setVisible(false);
		// After these entries are dropped, the criteria panel is appended again so that it follows
		// the new description text and comes before the result form.
		rootForm.getLayout().removeLayoutComponent(policyForm.getPanel());
		rootForm.getLayout().removeLayoutComponent(criteriaForm.getPanel());
		rootForm.getLayout().removeLayoutComponent(policyAttributesForm.getPanel());
		rootForm.appendLine(testDescriptionText);
		rootForm.appendLine(criteriaForm.getPanel());
		rootForm.appendLine(testResultForm.getPanel());
	}
}
