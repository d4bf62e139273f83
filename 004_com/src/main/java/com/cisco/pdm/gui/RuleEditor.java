/*
 * Drives one dialog that creates and edits firewall rules of several families: access and
 * service-policy match rules, AAA rules, MAC exemptions, and ActiveX, Java, HTTP, HTTPS and FTP
 * filter rules. A caller first sets the configuration and context, then opens the editor with
 * openRule or one of its variants. Opening rebuilds the action list, resets the form and loads the
 * edited rule, a snapshot or shared global data. The selected action decides which card of the
 * protocol panel RuleTypeListener shows, and InterfaceFieldListener keeps the flow diagram in step
 * with the endpoint fields. On confirmation, pdmValidate maps the action text to one validate
 * method, which checks the input, finds or creates the owning list and writes the rule there,
 * using the snapshot from readFormValues to skip edits that changed nothing.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.AAAHolder;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.FilterRuleList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.MacExemptList;
import com.cisco.pdm.pdmdata.MacExemptRule;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.ServiceGroup;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import symantec.itools.widgets.BorderedPanel;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * Holds per-open state for a single dialog and passes itself, as a Labelled, to PromptDialog for
 * description errors and the interactive authentication notice.
 */
public class RuleEditor implements Labelled
{
	/**
	 * Current configuration. setConfig replaces it, and it is queried for supported features, AAA
	 * mode and the creation of lists.
	 */
	FirewallConfig config;

	/**
	 * Interface set through setContext. A service-policy (KIND_ACCOUNTING) rule starts with it as
	 * the source, and validateAccessRule insists that the source stays on it.
	 */
	Interface selectedInterface;

	/**
	 * Receives the list that validateAccessRule creates for a new service-policy match rule.
	 */
	ClassMap policyHolder;

	RuleEditorPanel view;

	/**
	 * Source and destination selection built over the view. Every validate method except the MAC
	 * one reads it.
	 */
	EndpointPair endpointSelector;

	/**
	 * Source and destination service editing on the protocol card, used by access and match rules.
	 */
	ServicePortEditor serviceSelector;

	/**
	 * Server group and service editing on the aaa card, used by AAA rules.
	 */
	AccessRuleEditor aaaSelector;

	static final int
		CONTEXT_NONE = 0, CONTEXT_INVALID = -1, CONTEXT_SIMPLE = 1;

	/**
	 * Rule being edited or, for a new rule, the anchor it is inserted next to; a plain append has
	 * null. validateFilterRule may reassign it to move or drop the anchor.
	 */
	Rule editedRule;

	/**
	 * Specific kind fixed by populateRuleTypes from the edited rule, or KIND_NONE when a whole
	 * family of actions is offered. showRule fills the action and its card only when this is
	 * KIND_NONE or equals the kind of the rule it shows.
	 */
	int ruleKind;

	/**
	 * Kind codes. As the argument of openRuleFull, the codes from 1 to 4 select a family:
	 * KIND_AUTHENTICATION lists AAA and MAC actions, KIND_AUTHORIZATION lists filter actions, and
	 * KIND_ACCOUNTING lists match actions for service policies.
	 */
	public static final int
		KIND_NONE = 0,
		KIND_ACCESS = 1,
		KIND_AUTHENTICATION = 2,
		KIND_AUTHORIZATION = 3,
		KIND_ACCOUNTING = 4,
		KIND_FILTER_ACTIVEX = 5,
		KIND_FILTER_JAVA = 6,
		KIND_FILTER_HTTP = 7,
		KIND_FILTER_HTTPS = 8,
		KIND_FILTER_FTP = 9,
		KIND_MAC = 10;

	/**
	 * isNew asks for pre-filled data, isEditing means the rule is updated in place, and
	 * insertBefore places a new rule before editedRule instead of after it.
	 */
	boolean isNew, isEditing, insertBefore;

	/**
	 * Family code passed to openRuleFull. Unlike ruleKind it stays as given, and it identifies
	 * service-policy match rules in showRule and validateAccessRule.
	 */
	int ruleTypeCode;

	/**
	 * Single listener on both the action and the traffic choices.
	 */
	RuleTypeListener ruleTypeListener;

	/**
	 * Holds the log choices of an access rule together with their snapshot.
	 */
	LogOptionsListener logOptions;

	/**
	 * Time range chooser. Its isChanged feeds isFormChanged and decides whether the validate
	 * methods write a time range.
	 */
	GroupChoiceHandler timeRangeSelector = null;

	MessageForwarder objectSelector;

	private String helpUrl;

	/**
	 * Shown by validateFilterRule when the source interface is not more secure than the
	 * destination.
	 */
	static final String NON_OUTBOUND_FILTER_MESSAGE = 
		"Filter rules can only be applied to outbound connections.\n"
			+ "An outbound connection is a connection from a higher " +
			"security interface to a lower security interface " +
			" or, if the same security level communication is enabled," +
			" between two interfaces with the same security levels.\n" +
				"To enable the same security level communication, check " +
		"the corresponding checkbox at the bottom of " +
		"Configuration > Interfaces."; 

	/**
	 * Shown when a do-not-filter rule would be placed among filtering rules. After Proceed the
	 * anchor is cleared before the rule is created.
	 */
	String DO_NOT_FILTER_INSERT_MESSAGE =
		"A do-not-filter rule cannot be inserted among filtering rules. " +
		"Click Proceed to insert the rule " +
		"at the top of the existing do-not-filter rules, if any. " +
		" Later, you will be able to move it within the do-not-filter rule " +
		"list by cutting and pasting. ";

		/**
		 * Mirror message for a filtering rule placed among do-not-filter rules. Proceed also
		 * clears the anchor.
		 */
		String FILTER_INSERT_MESSAGE =
		"A filtering rule cannot be inserted among do-not-filter rules. " +
		"Click Proceed to insert the rule " +
		"below the existing filtering rules, if any. " +
		" Later, you will be able to move it within the filtering rule " +
		"list by cutting and pasting. ";  

	/**
	 * Shown when a create call returns null.
	 */
	static final String NO_RULE_CREATED = 
		"No rule was created.";

	/**
	 * Action texts listed in actionChoice. pdmValidate and RuleTypeListener dispatch on these
	 * exact strings, so a changed text changes behaviour.
	 */
	static final String PERMIT = "permit",
	DENY = "deny",

	AUTHENTICATE = "authenticate",
	DO_NOT_AUTHENTICATE = "do not authenticate",
	AUTHORIZE = "authorize",
	DO_NOT_AUTHORIZE = "do not authorize",
	ACCOUNT = "account",
	DO_NOT_ACCOUNT = "do not account",

	EXEMPT_MAC = "exempt MAC",
	DO_NOT_EXEMPT_MAC = "do not exempt MAC",

	FILTER_ACTIVEX = "filter ActiveX", 
	DO_NOT_FILTER_ACTIVEX = "do not filter ActiveX", 

	FILTER_JAVA_APPLET = "filter Java Applet",
	DO_NOT_FILTER_JAVA_APPLET = "do not filter Java Applet",

	FILTER_HTTP = "filter HTTP",
	DO_NOT_FILTER_HTTP = "do not filter HTTP",
	FILTER_HTTPS = "filter HTTPS",
	DO_NOT_FILTER_HTTPS = "do not filter HTTPS",
	FILTER_FTP = "filter FTP",
	DO_NOT_FILTER_FTP = "do not filter FTP",

	MATCH = "match",
	DO_NOT_MATCH = "do not match";

	/**
	 * Traffic direction choices. validateAccessRule maps the first to direction code 1 and the
	 * second to 512.
	 */
	public static final String
	INCOMING_TO_SRC_INTERFACE = "incoming to src interface",
	OUTGOING_FROM_DEST_INTERFACE = "outgoing from dest interface";

	/**
	 * One listener instance serves every endpoint field of both panels.
	 */
	InterfaceFieldListener keyListener;

	/**
	 * Interface by which the rule table is filtered. checkFilterInterface compares it with the
	 * interface of each added rule.
	 */
	private String filterInterface=null;

	/**
	 * Snapshot fields written by readFormValues and compared by isFormChanged. They stay null
	 * until an edit is opened.
	 */
	String ruleTypeSelection, trafficDirection;

	String sourceType, sourceAddress, sourcePort, sourceObject, sourceService;

	String destType, destAddress, destPort, destObject, destService;

	String macAddress, macMask;

	/**
	 * Selected radio checkboxes, compared later by identity rather than by state.
	 */
	Checkbox sourceTypeCheckbox, destTypeCheckbox;

	Checkbox longUrlSelected;

	boolean urlAllowed, blockProxy,
	cgiTruncate, httpsUrlAllowed, ftpUrlAllowed, interactBlock;

	/**
	 * filterSrcLow and filterSrcHigh hold the ActiveX port pair, and filterDstLow and
	 * filterDstHigh hold the Java pair.
	 */
	String remark, filterSrcLow, filterSrcHigh, filterDstLow, filterDstHigh,
	httpLow, httpHigh, httpsLow, httpsHigh, ftpLow, ftpHigh;

	/**
	 * Prefix for errors raised when the configuration is not AAA-configured and the rule uses
	 * something the older aaa syntax lacks.
	 */
	static final String OLD_AAA_SYNTAX_PREFIX = 
		"You are using the old aaa command syntax "
			+ "<aaa ... include/exclude ...> in your current configuration. ";

	/**
	 * Wires all listeners once, and every later open reuses them. The mask fields are combo boxes,
	 * so both the box and its inner text field get the key listener. The radio buttons, name,
	 * group and interface choices of both panels get the item listener.
	 */
	public RuleEditor(FirewallConfig config, RuleEditorPanel view)
	{
		this.config = config;
		this.view = view;

		ruleTypeListener = new RuleTypeListener();
		view.actionChoice.addItemListener(ruleTypeListener);
		view.trafficChoice.addItemListener(ruleTypeListener);

		logOptions = new LogOptionsListener();
		view.moreOptionsButton.addActionListener(logOptions);

		timeRangeSelector = 
			new GroupChoiceHandler(view.timeRange);

		endpointSelector = new EndpointPair(view);
		serviceSelector = new ServicePortEditor(view.protoportPanel);
		aaaSelector = new AccessRuleEditor(view.aaaPanel, config);

		keyListener=new InterfaceFieldListener(this);
		view.sourcePanel.ipAddressField.addKeyListener(keyListener);
		view.sourcePanel.maskField.addKeyListener(keyListener);
		view.sourcePanel.maskField.getTextField().addKeyListener(keyListener);
		view.destinationPanel.ipAddressField.addKeyListener(keyListener);
		view.destinationPanel.maskField.addKeyListener(keyListener);
		view.sourcePanel.maskField.addItemListener(keyListener);
		view.destinationPanel.maskField.addItemListener(keyListener);
		view.destinationPanel.maskField.getTextField().addKeyListener(keyListener);
		view.sourcePanel.nameField.addItemListener(keyListener);
		view.destinationPanel.nameField.addItemListener(keyListener);
		view.sourcePanel.groupField.addItemListener(keyListener);
		view.destinationPanel.groupField.addItemListener(keyListener);
		view.sourcePanel.ipAddressRadio.addItemListener(keyListener);
		view.destinationPanel.ipAddressRadio.addItemListener(keyListener);
		view.sourcePanel.groupRadio.addItemListener(keyListener);
		view.destinationPanel.groupRadio.addItemListener(keyListener);
		view.sourcePanel.nameRadio.addItemListener(keyListener);
		view.destinationPanel.nameRadio.addItemListener(keyListener);
		view.sourcePanel.interfaceChoice.addItemListener(keyListener);
		view.destinationPanel.interfaceChoice.addItemListener(keyListener);
	}

	/**
	 * Looks up network objects by name and returns a node only when exactly one matches. An empty
	 * name, no match or an ambiguous name all give null; for example, two objects found under the
	 * same name yield null.
	 */
	NetworkObjectNode findRoute(String address)
	{
		if (address == null || address.length() == 0)
			return null;
		Vector routeNodes = new Vector();
		config.collectRulesByName(address, routeNodes);
		if (routeNodes.size() == 0 || routeNodes.size() > 1)
			return null;
		else
			return (NetworkObjectNode)routeNodes.firstElement();
	}

	/**
	 * Switches to another configuration. The AAA editor is given the new one, and the protocol
	 * panels are reset through resetPanels.
	 */
	public void setConfig(FirewallConfig config)
	{
		this.config = config;
		aaaSelector.setConfig(config);
		view.protoportPanel.resetPanels();
	}

	/**
	 * Must be called before opening a service-policy rule, because openRuleFull and
	 * validateAccessRule read selectedInterface for KIND_ACCOUNTING.
	 */
	public void setContext(Interface selectedInterface,
	ClassMap policyHolder)
	{
		this.selectedInterface = selectedInterface;
		this.policyHolder = policyHolder;
	}

	/**
	 * A null or empty value turns off the notice in checkFilterInterface.
	 */
	public void setFilterInterface(String str)
	{
		filterInterface=str;
	}
	/**
	 * Opens with flagged true and no snapshot. With flagged true, an existing filter rule is
	 * offered only its own action.
	 */
	public void openRule(int ruleKind,
	boolean isNew,
	Rule editedRule,
	boolean isEditing,
	boolean insertBefore)
	{
		openRuleFlagged(
			ruleKind, isNew, editedRule, isEditing, insertBefore, true);
	}

	/**
	 * Same as openRuleFull with no snapshot rule.
	 */
	public void openRuleFlagged(int ruleKind,
	boolean isNew,
	Rule editedRule,
	boolean isEditing,
	boolean insertBefore,
	boolean flagged)
	{
		openRuleFull(
			ruleKind, isNew, editedRule, isEditing, insertBefore, flagged, null);
	}

	/**
	 * Resets and refills the form for one open. The fields are assigned first because
	 * populateRuleTypes reads editedRule and showRule reads ruleTypeCode.
	 */
	public void openRuleFull(int ruleKind,
	boolean isNew,
	Rule editedRule,
	boolean isEditing,
	boolean insertBefore, 
	boolean flagged,
	Rule snapshotRule)
	{
		this.editedRule = editedRule;
		this.isEditing = isEditing;
		this.insertBefore = insertBefore;
		this.isNew = isNew;
		this.ruleTypeCode = ruleKind;

		// Order matters: updateLogVisibility resets the log defaults before showRule may load the
		// rule's own log settings over them.
		populateRuleTypes(ruleKind, flagged, isEditing);
		updateLogVisibility(ruleKind);
		updateLayoutBounds(ruleKind);
		updateSizeAndPanels(ruleKind);

		// Service-policy rules start with the selected interface as their source, and every other
		// kind starts with no endpoint.
		endpointSelector.setEndpoints(ruleKind == KIND_ACCOUNTING 
			&&  selectedInterface != null ? selectedInterface.getName() : null, null);
		// Endpoint selection is disabled when the family code is KIND_AUTHORIZATION, which stands
		// for the filter family here.
		endpointSelector.setEnabled(ruleKind != KIND_AUTHORIZATION);

		// clear all data fields

		view.macPanel.macField.setText("");
		// The MAC address is cleared and the mask gets its default text.
		view.macPanel.maskField.setText("ffff.ffff.ffff");

		serviceSelector.reset();
		aaaSelector.reset();

		// Default ports are 80 for ActiveX, Java and HTTP, 443 for HTTPS and 21 for FTP. showRule
		// replaces them only for a filtering rule.
		view.activexEndPort.setText("80");
		view.activexStartPort.setText("80");
		view.javaStartPort.setText("80");
		view.javaEndPort.setText("80");
		view.httpStartPort.setText("80");
		view.httpEndPort.setText("80");
		view.httpsStartPort.setText("443");
		view.httpsEndPort.setText("443");
		view.ftpStartPort.setText("21");
		view.ftpEndPort.setText("21");
		view.urlAllowCheckbox.setState(false);
		// Long URL handling defaults to the drop choice.
		view.longUrlGroup.setSelectedCheckbox(view.dropCheckbox);
		view.cgiTruncateCheckbox.setState(false);
		view.proxyBlockCheckbox.setState(false);
		view.httpsAllowCheckbox.setState(false);
		view.ftpAllowCheckbox.setState(false);
		view.ftpAbsolutePathCheckbox.setState(false);

		// For an edit, the rule is shown and then snapshotted, so isFormChanged measures later
		// changes against the loaded values.
		if (isEditing)
		{
			showRule(editedRule);
			readFormValues();
		}
		else
		{
			// A new rule is pre-filled from the snapshot when one is given and from the global
			// data holder otherwise. When isNew is false, the cleared form stays as it is.
			if (isNew)
			{
				if (snapshotRule != null)
					showRule(snapshotRule);
				else
					showRule(DataHolder.getGlobalData());
			}
		}

		// Runs the action listener with a null event, so the protocol card, border title and flow
		// diagram follow the action that is now selected.
		ruleTypeListener.itemStateChanged(null);
	}

	/**
	 * True when a time range name is chosen.
	 */
	public boolean isTimeRangeSet()
	{
		return timeRangeSelector.getValue() != null;
	}

	/**
	 * Called only for edits and right after showRule, so every snapshot field holds the loaded
	 * rule's values.
	 */
	void readFormValues()
	{
		// Remembers the current form values so that later edits can be detected

		//1st category, Drop-Down Boxes
		ruleTypeSelection = view.actionChoice.getSelectedItem();
		trafficDirection = view.trafficChoice.getSelectedItem();
		// The log options keep their own snapshot inside the listener.
		logOptions.snapshotLogOptions();

		//2nd and 3rd(Source, Destination) category, Contains: 
		//a Panel with Text Entries, Drop-Down Boxes and Radio Buttons
		sourceTypeCheckbox = view.sourcePanel.radioGroup.getSelectedCheckbox();
		sourceType = view.sourcePanel.interfaceChoice.getSelectedItem();
		sourceAddress = view.sourcePanel.ipAddressField.getText().trim();
		sourcePort = view.sourcePanel.maskField.getSelectedText().trim();
		sourceObject = view.sourcePanel.nameField.getSelectedText();
		sourceService = (String) view.sourcePanel.groupField.getSelectedItem();
		destTypeCheckbox = view.destinationPanel.radioGroup.getSelectedCheckbox();
		destType = view.destinationPanel.interfaceChoice.getSelectedItem();
		destAddress = view.destinationPanel.ipAddressField.getText().trim();
		destPort = view.destinationPanel.maskField.getSelectedText().trim();
		destObject = view.destinationPanel.nameField.getSelectedText();
		destService = (String)view.destinationPanel.groupField.getSelectedItem();

		//4th category, MAC Exempt List
		macAddress = view.macPanel.macField.getText().trim();
		// After the MAC fields, the service and AAA editors are told to record their state;
		// isFormChanged later asks the same objects hasChanged and hasChanges.
		macMask = view.macPanel.maskField.getText().trim();

		//5th category, service panel
		serviceSelector.onChanged();

		//6th category, AAA panel
		aaaSelector.saveSelection();

		//Input Text Fields on the Rule Editor Form
		filterSrcLow = view.activexStartPort.getText().trim();
		// Port texts are trimmed here and again in isFormChanged, so spacing alone never counts as
		// a change.
		filterSrcHigh = view.activexEndPort.getText().trim();
		filterDstLow = view.javaStartPort.getText().trim();
		filterDstHigh = view.javaEndPort.getText().trim();
		httpLow = view.httpStartPort.getText().trim();
		httpHigh = view.httpEndPort.getText().trim();
		httpsLow = view.httpsStartPort.getText().trim();
		httpsHigh = view.httpsEndPort.getText().trim();
		ftpLow = view.ftpStartPort.getText().trim();
		ftpHigh = view.ftpEndPort.getText().trim();

		//Radio Buttons and Checkboxes for URL Filter Options
		urlAllowed = view.urlAllowCheckbox.getState();
		// The selected long-URL checkbox is kept as an object and compared by identity.
		longUrlSelected = view.longUrlGroup.getSelectedCheckbox();
		blockProxy = view.proxyBlockCheckbox.getState();
		cgiTruncate = view.cgiTruncateCheckbox.getState();
		httpsUrlAllowed = view.httpsAllowCheckbox.getState();
		ftpUrlAllowed = view.ftpAllowCheckbox.getState();
		interactBlock = view.ftpAbsolutePathCheckbox.getState();

		// The remark is not trimmed, so a trailing space typed later counts as a change.
		remark = view.descriptionText.getText();
	}

	/**
	 * Needs readFormValues first; every caller here reaches it only with isEditing set, after
	 * openRuleFull took the snapshot. Type-specific parts count only for the matching type of
	 * editedRule: traffic and services for access rules, the AAA card for AAA rules, ports and URL
	 * options for filter rules. Action, log, time range, endpoints, MAC fields and remark are
	 * always compared. For example, editing an access rule and changing only its description
	 * returns true through the last term.
	 */
	public boolean isFormChanged()
	{
		return (
			!ruleTypeSelection.equals(view.actionChoice.getSelectedItem())
				|| (editedRule instanceof AccessControlRule
		&& !trafficDirection.equals(view.trafficChoice.getSelectedItem())) 
				|| logOptions.isLogOptionsChanged()
				|| timeRangeSelector.isChanged()
				|| sourceTypeCheckbox  != view.sourcePanel.radioGroup.getSelectedCheckbox() 
				|| !sourceType.equals(view.sourcePanel.interfaceChoice.getSelectedItem())
				|| !sourceAddress.equals(view.sourcePanel.ipAddressField.getText().trim())
				|| !sourcePort.equals(view.sourcePanel.maskField.getSelectedText().trim())
				|| !FirewallUtils.equalObjects(sourceObject,view.sourcePanel.nameField.getSelectedItem())
				|| destTypeCheckbox !=  view.destinationPanel.radioGroup.getSelectedCheckbox() 
				|| !destType.equals(view.destinationPanel.interfaceChoice.getSelectedItem())
				|| !destAddress.equals(view.destinationPanel.ipAddressField.getText().trim())
				|| !destPort.equals(view.destinationPanel.maskField.getSelectedText().trim())
				|| !FirewallUtils.equalObjects(destObject, view.destinationPanel.nameField.getSelectedItem())
				|| !FirewallUtils.equalObjects(sourceService,view.sourcePanel.groupField.getSelectedItem())
				|| !FirewallUtils.equalObjects(destService, view.destinationPanel.groupField.getSelectedItem())
				|| !macAddress.equals(view.macPanel.macField.getText().trim()) 
				|| !macMask.equals(view.macPanel.maskField.getText().trim()) 

				|| (editedRule instanceof AccessControlRule
           && serviceSelector.hasChanged())
				|| (editedRule instanceof AAARule
           && aaaSelector.hasChanges())
         || 
	//Part of FilterRule
					(editedRule instanceof FilterRule
						&& (
							!filterSrcLow.equals(view.activexStartPort.getText().trim()) 
							|| !filterSrcHigh.equals(view.activexEndPort.getText().trim()) 
							|| !filterDstLow.equals(view.javaStartPort.getText().trim()) 
							|| !filterDstHigh.equals(view.javaEndPort.getText().trim()) 

							|| !httpLow.equals(view.httpStartPort.getText().trim()) 
							|| !httpHigh.equals(view.httpEndPort.getText().trim()) 

							|| !httpsLow.equals(view.httpsStartPort.getText().trim()) 
							|| !httpsHigh.equals(view.httpsEndPort.getText().trim()) 

							|| !ftpLow.equals(view.ftpStartPort.getText().trim()) 
							|| !ftpHigh.equals(view.ftpEndPort.getText().trim())
							|| longUrlSelected != view.longUrlGroup.getSelectedCheckbox()
							|| cgiTruncate != view.cgiTruncateCheckbox.getState()
							|| blockProxy != view.proxyBlockCheckbox.getState()
							|| urlAllowed != view.urlAllowCheckbox.getState()
							|| httpsUrlAllowed != view.httpsAllowCheckbox.getState()
							|| ftpUrlAllowed != view.ftpAllowCheckbox.getState()
							|| interactBlock != view.ftpAbsolutePathCheckbox.getState()
							)
						)
				|| !remark.equals(view.descriptionText.getText()));
	}

	/**
	 * A MAC exemption rule keeps the address as its source and the mask as its destination, and
	 * each is shown as text.
	 */
	void loadMacFields(MacExemptRule macRule)
	{
		view.macPanel.macField.setText(macRule.getSource().toString());
		view.macPanel.maskField.setText(macRule.getDestination().toString());
	}

	/**
	 * Uses the rule-level source and destination objects and falls back to the plain ones when
	 * those are null. A group goes to the value setter, and anything else is cast to a single node
	 * for the record setter.
	 */
	void loadEndpoints(Rule rule)
	{
		Object source = rule.getSrcRuleObj();
		Object dest = rule.getDstRuleObj();

		if (source == null)
			source = rule.getSrcObj();

		if (dest == null)
			dest = rule.getDstObj();

		if (source instanceof NetworkObjectGroup)
		{
			endpointSelector.setSourceValue((NetworkObjectGroup)source);
		}
		else
		{
			endpointSelector.setSourceRecord((NetworkObjectNode)source);        
		}

		if (dest instanceof NetworkObjectGroup)
		{
			endpointSelector.setDestinationValue((NetworkObjectGroup)dest);
		}
		else
		{  
			endpointSelector.setDestinationRecord((NetworkObjectNode)dest);
		}
	}    
	/**
	 * Works in two steps: it first derives the action text and the specific kind from the rule's
	 * type, then loads the common parts and, when ruleKind allows, the kind-specific card. A rule
	 * that is not an access, AAA, filter or MAC rule returns before anything is changed.
	 */
	void showRule(Rule rule)
	{
		String actionStr = "", trafficStr = "";
		int newRuleKind = KIND_NONE;

		//First we determine the rule's type

		if (rule instanceof AccessControlRule)
		{
			// In the service-policy family an access rule is a match rule and is always shown as
			// incoming. Action 1 maps to match, and any other value to do not match.
			if (ruleTypeCode == KIND_ACCOUNTING)
			{
				actionStr = (
					(AccessControlRule)rule).action == 1 ? MATCH : DO_NOT_MATCH;
                trafficStr = INCOMING_TO_SRC_INTERFACE;
			}
			else
			{
				// Otherwise action 1 means permit, and the direction follows whether the rule sits
				// in an outbound list.
				actionStr = (
					(AccessControlRule)rule).action == 1 ? PERMIT : DENY;
				trafficStr =
					((AccessControlRule)rule).isOutAcl() 
						? OUTGOING_FROM_DEST_INTERFACE : INCOMING_TO_SRC_INTERFACE;
			}

			// The flow diagram arrow follows the derived direction.
			if (trafficStr.equals(OUTGOING_FROM_DEST_INTERFACE))
			{
				view.flowDiagram.setIncoming(false);
			}
			else
			{
				view.flowDiagram.setIncoming(true);
			}
			newRuleKind = KIND_ACCESS;

			// The time range is selected by name, and AAA rules do the same below.
			timeRangeSelector.select(((AccessControlRule)rule).getTimeRangeName());
		}
		else if (rule instanceof AAARule)
		{
			AAARule aaaRule = (AAARule)rule;

			// Authentication is tested first, then authorization, and an AAA rule that is neither
			// is treated as accounting. isInclude picks the positive form of each action.
			if (aaaRule.isAuthentication())
			{
				actionStr = aaaRule.isInclude() ? AUTHENTICATE : DO_NOT_AUTHENTICATE;
				newRuleKind = KIND_AUTHENTICATION;
			}
			else if (aaaRule.isAuthorization())
			{
				actionStr = aaaRule.isInclude() ? (AUTHORIZE) : (DO_NOT_AUTHORIZE);
				newRuleKind = KIND_AUTHORIZATION;
			}
			else
			{
				actionStr = aaaRule.isInclude() ? ACCOUNT : DO_NOT_ACCOUNT;
				newRuleKind = KIND_ACCOUNTING;
			}

			timeRangeSelector.select(((AAARule)rule).getTimeRangeName());
		}
		else if (rule instanceof FilterRule)
		{
			FilterRule filterRule = (FilterRule)rule;

			// whatToFilter codes: 0 is ActiveX, 2 Java, 1 HTTP and 3 HTTPS, and any other value
			// falls to FTP.
			if (filterRule.whatToFilter == 0)
			{
				actionStr = filterRule.doFilter()
					? FILTER_ACTIVEX : DO_NOT_FILTER_ACTIVEX;
				newRuleKind = KIND_FILTER_ACTIVEX;
			}
			else if (filterRule.whatToFilter == 2)
			{
				actionStr = filterRule.doFilter()
					? FILTER_JAVA_APPLET : DO_NOT_FILTER_JAVA_APPLET;
				newRuleKind = KIND_FILTER_JAVA;
			}
			else if (filterRule.whatToFilter == 1)
			{
				actionStr =  filterRule.doFilter()
					? FILTER_HTTP : DO_NOT_FILTER_HTTP;
				newRuleKind = KIND_FILTER_HTTP;
			}
			else if (filterRule.whatToFilter == 3)
			{
				actionStr =  filterRule.doFilter()
					? FILTER_HTTPS : DO_NOT_FILTER_HTTPS;
				newRuleKind = KIND_FILTER_HTTPS;
			}
			else
			{  //FTP
				actionStr =  filterRule.doFilter()
					? FILTER_FTP : DO_NOT_FILTER_FTP;
				newRuleKind = KIND_FILTER_FTP;
			}
		}
		else
		{
			// Any type not handled above, other than a MAC exemption rule, leaves the form
			// untouched.
			if (!(rule instanceof MacExemptRule))
				return;
			actionStr = ((MacExemptRule)rule).isPermit()
				? EXEMPT_MAC : DO_NOT_EXEMPT_MAC;
			newRuleKind = KIND_MAC;
		}

		// Log options change only for access rules; for other types the listener keeps its current
		// values.
		logOptions.loadLogOptions(rule);
		//Show the description of the rule
		view.descriptionText.setText(rule.getRemark());

		//Now, we populate the GUI's Rule Editor form with the defined rule         

		if (newRuleKind == KIND_MAC)
		{
			// MAC rules fill the MAC fields, and all other rules fill the endpoint panels.
			loadMacFields((MacExemptRule)rule);
		}
		else
		{  //not KIND_MAC
			loadEndpoints(rule);
		}

		//Populate the first category of the Rule Editor form with the rule
		if (this.ruleKind == KIND_NONE || this.ruleKind == newRuleKind
			|| rule instanceof FilterRule)
		{
			// The action and its card are filled only when ruleKind allows any kind, equals the
			// derived kind, or the rule is a filter rule. For example, a pre-fill rule of another
			// kind still sets endpoints and remark but leaves the action and card alone.
			view.actionChoice.select(actionStr);

			switch (newRuleKind)
			{
				case KIND_ACCESS:              
					// Only the access case sets the traffic direction text.
					view.trafficChoice.select(trafficStr);

					ManagedItem svc
						= ((AccessControlRule)rule).getSrcService();

					ManagedItem simpleSvc = 
						((AccessControlRule)rule).getServiceInfoForTable();

					// For a service group, the protocol name picked by pickProtocol is written
					// into the group before the service editor receives both the full source
					// service and its table form.
					if (simpleSvc instanceof ServiceGroup)
					{
						String protoName =
							((AccessControlRule)rule).
							pickProtocol(svc, simpleSvc);

						((ServiceGroup)simpleSvc).setProtocolFromName(protoName);
					}

					serviceSelector.setItem(svc, simpleSvc);
					break;

				case KIND_AUTHENTICATION:
					// The first argument of loadEntry follows the aaaType codes used elsewhere: 1
					// for authentication, 2 for authorization and 0 for accounting.
					aaaSelector.loadEntry(1, 
						((AAARule)rule).applyTo,
						((AAARule)rule).getAAAServerGroup());
					break;

				case KIND_AUTHORIZATION:
					aaaSelector.loadEntry(2,
						((AAARule)rule).applyTo,
						((AAARule)rule).getAAAServerGroup());
					break;

				case KIND_ACCOUNTING:
					aaaSelector.loadEntry(0, 
						((AAARule)rule).applyTo,
						((AAARule)rule).getAAAServerGroup());
					break;

				case KIND_FILTER_ACTIVEX:
					// Ports are shown only for a filtering rule, and a do-not-filter rule keeps
					// the defaults from openRuleFull. The end port falls back to the start when it
					// is not greater; for example, start 8080 with end 0 shows 8080 in both
					// fields.
					if (((FilterRule)rule).doFilter())
					{
						ServiceSpec spec = 
							((FilterRule)rule).filterSvc;

						view.activexStartPort.setText(
							String.valueOf(spec.portStart));

						view.activexEndPort.setText(
							spec.portEnd > spec.portStart
								? String.valueOf(spec.portEnd)
								: String.valueOf(spec.portStart));
					}
					break;

				case KIND_FILTER_JAVA:
					if (((FilterRule)rule).doFilter())
					{
						ServiceSpec spec = 
							((FilterRule)rule).filterSvc;

						view.javaStartPort.setText(
							String.valueOf(spec.portStart));

						view.javaEndPort.setText(
							spec.portEnd > spec.portStart
								? String.valueOf(spec.portEnd)
								: String.valueOf(spec.portStart));
					}
					break;

				case KIND_FILTER_HTTP:
				{
					FilterRule filterRule = (FilterRule)rule;

					if (filterRule.doFilter())
					{
					view.httpStartPort.setText(
					String.valueOf(filterRule.filterSvc.portStart));

					view.httpEndPort.setText(
					filterRule.filterSvc.portEnd > filterRule.filterSvc.portStart
					? String.valueOf(filterRule.filterSvc.portEnd)
					: String.valueOf(filterRule.filterSvc.portStart));

					// urlAllow 1 checks the allow box, and any other value clears it.
					if (filterRule.urlAllow == 1)
					view.urlAllowCheckbox.setState(true);
					else
					view.urlAllowCheckbox.setState(false);
      
					// longURL 1 selects truncate, 0 drop and 2 block. Any other value leaves the
					// drop default set in openRuleFull.
					if (filterRule.longURL == 1)
					view.longUrlGroup.setSelectedCheckbox(view.truncateCheckbox);
					else if (filterRule.longURL == 0)
					view.longUrlGroup.setSelectedCheckbox(view.dropCheckbox);
					else if (filterRule.longURL == 2)
					view.longUrlGroup.setSelectedCheckbox(view.blockCheckbox);
      
					view.cgiTruncateCheckbox.setState(filterRule.cgiTruncate);
					view.proxyBlockCheckbox.setState(filterRule.blockProxy);
					}
					break;
				}
				case KIND_FILTER_HTTPS:
				{
					FilterRule filterRule = (FilterRule)rule;

					if (filterRule.doFilter())
					{
					view.httpsStartPort.setText(
					String.valueOf(filterRule.filterSvc.portStart));
      
					view.httpsEndPort.setText(
					filterRule.filterSvc.portEnd > filterRule.filterSvc.portStart
					? String.valueOf(filterRule.filterSvc.portEnd)
					: String.valueOf(filterRule.filterSvc.portStart));

					// HTTPS has only the allow option, and it is checked when urlAllow is 1.
					view.httpsAllowCheckbox.setState(
					filterRule.urlAllow == 1);
					}
					break;
				}    
				case KIND_FILTER_FTP:
				{
					FilterRule filterRule = (FilterRule)rule;

					if (filterRule.doFilter())
					{
					view.ftpStartPort.setText(
					String.valueOf(filterRule.filterSvc.portStart));
      
					view.ftpEndPort.setText(
					filterRule.filterSvc.portEnd > filterRule.filterSvc.portStart
					? String.valueOf(filterRule.filterSvc.portEnd)
					: String.valueOf(filterRule.filterSvc.portStart));

					view.ftpAllowCheckbox.setState(
					filterRule.urlAllow == 1 ? true : false);

					// The FTP absolute-path checkbox mirrors interactBlock.
					view.ftpAbsolutePathCheckbox.setState(filterRule.interactBlock);
					}
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the action list for the family code and sets ruleKind. The traffic choice is
	 * visible only for access rules. During an edit it is locked, which matches validateAccessRule
	 * refusing an edit whose direction differs from the rule's list.
	 */
	void populateRuleTypes(int ruleKind, 
	boolean flagged, boolean isEditing)
	{
		view.actionChoice.removeAll();

		if (ruleKind == KIND_ACCESS)
		{
			view.trafficChoice.setVisible(true);
			view.trafficLabel.setVisible(true);
			ruleTypeListener.layoutActionGroup(true);
		}
		else
		{
			view.trafficChoice.setVisible(false);
			view.trafficLabel.setVisible(false);
			ruleTypeListener.layoutActionGroup(false);
		}

		// The flow diagram starts as incoming, and showRule may turn it around.
		view.flowDiagram.setIncoming(true);
 
		view.trafficChoice.removeAll();

		if (ruleKind == KIND_ACCESS)
		{
			view.actionChoice.addItem(PERMIT);
			view.actionChoice.addItem(DENY);

			this.ruleKind = KIND_ACCESS;
			view.trafficChoice.addItem(INCOMING_TO_SRC_INTERFACE);
			view.trafficChoice.addItem(OUTGOING_FROM_DEST_INTERFACE);
			if (isEditing)
			{
				view.trafficChoice.setEnabled(false);
			}
			else
			{
				view.trafficChoice.setEnabled(true);
			}
		} 
		else if (ruleKind == KIND_AUTHENTICATION)
		{
			// In the AAA family, an edited rule fixes the action pair from its own type. A MAC
			// exemption rule is also opened through this family.
			if (editedRule != null)
			{
				if (editedRule instanceof MacExemptRule)
				{
					view.actionChoice.addItem(EXEMPT_MAC);
					view.actionChoice.addItem(DO_NOT_EXEMPT_MAC);

					this.ruleKind = KIND_MAC;
				}
				else 
				{
					if((((AAARule)editedRule).isAuthentication()))
					{
					view.actionChoice.addItem(AUTHENTICATE);
					view.actionChoice.addItem(DO_NOT_AUTHENTICATE);
					this.ruleKind = KIND_AUTHENTICATION;
					}
					else if ((((AAARule)editedRule).isAuthorization()))
					{
					view.actionChoice.addItem(AUTHORIZE);
					view.actionChoice.addItem(DO_NOT_AUTHORIZE);
					this.ruleKind = KIND_AUTHORIZATION;
					}
					else
					{
					view.actionChoice.addItem(ACCOUNT);
					view.actionChoice.addItem(DO_NOT_ACCOUNT);
					this.ruleKind = KIND_ACCOUNTING;
					}
				}
			}
			else
			{
				// A new rule gets every AAA action, plus MAC exemption when feature 34 is
				// supported. ruleKind becomes KIND_NONE, so showRule then loads whatever kind it
				// is given.
				view.actionChoice.addItem(AUTHENTICATE);
				view.actionChoice.addItem(DO_NOT_AUTHENTICATE);

				view.actionChoice.addItem(AUTHORIZE);
				view.actionChoice.addItem(DO_NOT_AUTHORIZE);

				view.actionChoice.addItem(ACCOUNT);
				view.actionChoice.addItem(DO_NOT_ACCOUNT);

				if (config.supportsFeature(34))
				{
					view.actionChoice.addItem(EXEMPT_MAC);
					view.actionChoice.addItem(DO_NOT_EXEMPT_MAC);
				}

				this.ruleKind = KIND_NONE;
			}
		}
		else if (ruleKind == KIND_AUTHORIZATION)
		{
			// In the filter family an edited rule is cast to FilterRule, so only filter rules can
			// be opened this way.
			FilterRule filterRule = null;

			if (editedRule != null)
			{
				filterRule = (FilterRule)editedRule;

				if (filterRule.whatToFilter == 0) 
					this.ruleKind = KIND_FILTER_ACTIVEX;
				else if (filterRule.whatToFilter == 2) 
					this.ruleKind = KIND_FILTER_JAVA;
				else if (filterRule.whatToFilter == 1) 
					this.ruleKind = KIND_FILTER_HTTP;
				else if (filterRule.whatToFilter == 3)
					this.ruleKind = KIND_FILTER_HTTPS;
				else 
					this.ruleKind = KIND_FILTER_FTP;
			}
			else
				this.ruleKind = KIND_NONE;

			// A new rule, or an open with flagged false, gets every filter action the
			// configuration supports. HTTP is always listed, while the do-not-filter forms of
			// HTTPS and FTP need features 42 and 43.
			if (filterRule == null || !flagged)
			{
				if (config.supportsFeature(10))
				{
					view.actionChoice.addItem(FILTER_ACTIVEX);
					view.actionChoice.addItem(DO_NOT_FILTER_ACTIVEX);
				}

				if (config.supportsFeature(9))
				{
					view.actionChoice.addItem(FILTER_JAVA_APPLET);
					view.actionChoice.addItem(DO_NOT_FILTER_JAVA_APPLET);
				}

				view.actionChoice.addItem(FILTER_HTTP);
				view.actionChoice.addItem(DO_NOT_FILTER_HTTP);

				view.actionChoice.addItem(FILTER_HTTPS);
				if (config.supportsFeature(42))
					view.actionChoice.addItem(DO_NOT_FILTER_HTTPS);

				view.actionChoice.addItem(FILTER_FTP);
				if (config.supportsFeature(43))
					view.actionChoice.addItem(DO_NOT_FILTER_FTP);
			}
			else
			{
				// A flagged edit lists only the action that matches the rule's own filter flag,
				// where 0 means filtering.
				if (filterRule != null)
				{
					if (filterRule.whatToFilter == 0)
					{
						if (filterRule.filter == 0)
							view.actionChoice.addItem(FILTER_ACTIVEX);
						else
							view.actionChoice.addItem(DO_NOT_FILTER_ACTIVEX);
					}
					else if (filterRule.whatToFilter == 2)
					{
						if (filterRule.filter == 0)
							view.actionChoice.addItem(FILTER_JAVA_APPLET);
						else
							view.actionChoice.addItem(DO_NOT_FILTER_JAVA_APPLET);
					}
					else if (filterRule.whatToFilter == 1)
					{
						if (filterRule.filter == 0)
							view.actionChoice.addItem(FILTER_HTTP);
						else
							view.actionChoice.addItem(DO_NOT_FILTER_HTTP);
					}
					else if (filterRule.whatToFilter == 3)
					{
						if (filterRule.filter == 0)
							view.actionChoice.addItem(FILTER_HTTPS);
						else if (config.supportsFeature(42))
							view.actionChoice.addItem(DO_NOT_FILTER_HTTPS);
					}
					else if (filterRule.whatToFilter == 4) 
					{
						if (filterRule.filter == 0)
							view.actionChoice.addItem(FILTER_FTP);
						else if (config.supportsFeature(43))
							view.actionChoice.addItem(DO_NOT_FILTER_FTP);
					}
				}
			}
		}
		else if (ruleKind == KIND_ACCOUNTING)
		{        
			// Match family: ruleKind becomes KIND_ACCESS, so showRule's kind check accepts the
			// access rules it loads as match rules.
			view.actionChoice.addItem(MATCH);
			view.actionChoice.addItem(DO_NOT_MATCH);

			this.ruleKind = KIND_ACCESS;
			view.trafficChoice.addItem(INCOMING_TO_SRC_INTERFACE);
			view.trafficChoice.addItem(OUTGOING_FROM_DEST_INTERFACE);
		}
		else
		{
			this.ruleKind = KIND_NONE;
		}
	}

	/**
	 * The syslog panel appears only for access rules when feature 22 is supported, and opening it
	 * resets the log values to their defaults.
	 */
	void updateLogVisibility(int ruleKind)
	{
		if (ruleKind == KIND_ACCESS 
		&& config.supportsFeature(22))
		{
			view.syslogPanel.setVisible(true);
			logOptions.resetLogDefaults();
		}
		else
			view.syslogPanel.setVisible(false);
	}

	/**
	 * Hands the configuration to the time range chooser and then places it. Access rules get a
	 * short box beside the action panel, and the accounting and authentication families share a
	 * taller one (accounting falls through). All other families hide it.
	 */
	private void updateLayoutBounds(int ruleKind)
	{
		timeRangeSelector.setModel(config);

		switch (ruleKind)
		{
			case KIND_ACCESS:
				view.timeRange.setBounds(336, 62, 288, 54);
				view.timeRange.setVisible(true);
				break;  
			case KIND_ACCOUNTING:

			case KIND_AUTHENTICATION: 
				view.timeRange.setBounds(336, 15, 288, 100);
				view.timeRange.setVisible(true);
				break;  
			default: 
				view.timeRange.setVisible(false);
				break;
		}                
	}

	/**
	 * The description field shows for access rules with feature 23, for the service-policy family,
	 * and for the AAA family when AAA is configured. The dialog height grows from 570 to 650 to
	 * fit it. The text is cleared here, and showRule loads the remark afterwards.
	 */
	void updateSizeAndPanels(int ruleKind)
	{
		if ((config.supportsFeature(23)
			&& ruleKind == KIND_ACCESS)
				|| ruleKind == KIND_ACCOUNTING
				|| (ruleKind == KIND_AUTHENTICATION && config.isAaaConfigured()))
		{
			view.descriptionLabel.setVisible(true);
			view.descriptionText.setVisible(true);
			view.descriptionText.setText("");
			view.setSize(661, 650);
		}
		else
		{
			view.descriptionLabel.setVisible(false);
			view.descriptionText.setVisible(false);
			view.setSize(661, 570);
		}
	}

	/**
	 * True when any conflict leaf between src and dest for the given services passes the
	 * authentication match of any list in aclRules. With no conflicts it returns false at once,
	 * and the outer loop stops after the first hit.
	 */
	private boolean hasMatchingRule(
		NetworkObjectNode src, NetworkObjectNode dest, 
		ManagedItem svc, ManagedItem simpleSvc, Vector aclRules)
	{    
		boolean isMatched = false;

		Vector nodes = new Vector();
		src.collectConflicts(dest, svc, simpleSvc, nodes);

		if (nodes.size() == 0)
			return isMatched;

		for (int i = 0; i < aclRules.size() && !isMatched; i++)
		{
			AccessControlList acl = (AccessControlList)aclRules.elementAt(i);
			for (int j = 0; j < nodes.size(); j++)
			{
				if (acl.matchesAuthentication((NetworkObjectNode)nodes.elementAt(j)))
				{
					isMatched = true;
					break;
				}
			}
		}

		return isMatched;
	}

	/**
	 * Checks the access or match rule in the form, maps its endpoints and services through address
	 * translation, finds or creates the list for its direction and writes the rule. The checks run
	 * before any change, except that a discovered mark and a missing list are made before the
	 * duplicate test.
	 */
	public boolean validateAccessRule()
	{
		Object src = endpointSelector.getSource();

		if (src == null)
			return false;

		boolean isSrcGroup = src instanceof NetworkObjectGroup;
		Interface srcInterface = isSrcGroup
			? ((NetworkObjectGroup)src).getTree()
			: ((NetworkObjectNode)src).getInterface();

		Object dest = endpointSelector.getDestination();

		// Without a chosen destination, the selector is asked for one relative to the source
		// interface.
		if (dest == null)
			dest = endpointSelector.getDestinationRecord(srcInterface, true);

		if (dest == null)
			return false;

		boolean isDestGroup = dest instanceof NetworkObjectGroup;
		Interface destInterface = isDestGroup
			? ((NetworkObjectGroup)dest).getTree()
			: ((NetworkObjectNode)dest).getInterface();

		ManagedItem srcSvc, destSvc;

		try
		{
			srcSvc = serviceSelector.getSourceItem();
			destSvc = serviceSelector.getDestinationItem();
		}
		catch (IllegalArgumentException e)
		{
			PromptDialog.displayMessage(
				view, e.getMessage(), 2);
			return false;
		}

		if (srcSvc == null || destSvc == null)
			return false;

		// isDeletable marks an empty service group here, which a rule cannot use.
		if (srcSvc.isDeletable())
		{
			PromptDialog.displayMessage(view,
				"The source service group is empty " +
				"and cannot be used in a rule.",
				2);
				return false;
		}

		if (destSvc.isDeletable())
		{
			PromptDialog.displayMessage(view,
				"The destination service group is empty " +
				"and cannot be used in a rule.",
				2);
				return false;
		}

		// A match rule's source must be on the interface the policy is applied to.
		if (ruleTypeCode == KIND_ACCOUNTING 
		&& !srcInterface.getName().equals(selectedInterface.getName()))
		{
			PromptDialog.displayMessage(view,
				"Please select " + selectedInterface.getName() + " as the Source "
				+ "interface.\n\nSource interface must be same as the interface "
				+ "on which you are applying the service policy rule.",
				2);
				return false;
		}

		// The same interface on both ends is allowed only when inter-interface traffic is permitted
		if (srcInterface.getName() == destInterface.getName()
			&& !config.getReferences().getConnectionOptions().getSameSecurityIntraInterface())
		{
			PromptDialog.displayMessage(view,
				"A rule cannot use the same interface as both the source and the destination.  " +
				"Please select a different interface for either the source or the destination.",
				2);
				return false;
		}     

		String strMessage = FirewallUtils.validateDescription(view.descriptionText.getText());
		if (strMessage != null)
		{
			PromptDialog.displayMessage(this, strMessage,
				2);
				return false;
		}

		// The source is checked first, so when both interfaces are management-only the source is
		// named.
		Interface manageInterface = srcInterface.isMgmtOnly()
			? srcInterface : destInterface.isMgmtOnly()
				? destInterface : null;

		if (manageInterface != null)
		{
			PromptDialog.displayMessage(view,
				" The interface " + manageInterface.getName() + " is a management" +
				" only interface.  It cannot be used to configure access rules.", 
				2);
				return false;
		}

		// The first action (permit or match) gives direction 1, and the second gives 2.
		int direction = (view.actionChoice.getSelectedIndex() == 0 ? 1 : 2);
		int trafficSelection;
		// Match rules always use code 16384. Access rules use 1 for incoming to the source
		// interface and 512 for outgoing from the destination.
		if (ruleTypeCode == KIND_ACCOUNTING)
			trafficSelection = 16384;
		else
			trafficSelection = view.trafficChoice.getSelectedIndex() == 0 ? 1 : 512;

		if (trafficSelection == 0)
			return false;

		// Incoming and match rules belong to the source interface, and outgoing rules to the
		// destination interface.
		boolean isInflow = (trafficSelection == 1 
		|| trafficSelection == 16384);

		// A result of 0 aborts, and the other values choose the handling below.
		int staticPatType = FeatureFlags.computeTranslationResult(
			src, dest, srcSvc, destSvc, srcInterface, destInterface,
			true, true, true, !isInflow, true, !isInflow);

		if (staticPatType == 0)
			return false;

		// A destination group cannot be used when the translation result is 3072, the static PAT
		// case named in the message.
		if (isDestGroup && staticPatType == 3072)
		{
			PromptDialog.displayMessage(view, FirewallUtils.getPlatformName() + 
				" does not support object grouping with static PAT.",
				2);
				return false;
		}

		// For an outgoing rule with a source group and result 768, a first member with a nonzero
		// effective port replaces the group as a single source. The port is looked up with the
		// flag that says whether the source is more secure than the destination.
		if (isSrcGroup && staticPatType == 768 
		&& !isInflow)
		{
			//srcObj has to be a single host
			boolean acrossing =
				srcInterface.isMoreSecureThan(destInterface);

			if (((NetworkObjectGroup)src).getFirstEntry()
				.getEffectivePort(acrossing) != 0)
			{
				isSrcGroup = false;
				src = ((NetworkObjectGroup)src).getFirstEntry();
			}
		}

		Object effectualDest = dest;
		ManagedItem effectualDestSvc = destSvc;
		Object effectualSrc = src;
		ManagedItem effectualSrcSvc = srcSvc;
		NetworkObjectNode singleObj = null;

		// Incoming rules translate the destination and its service as seen from the source
		// interface, and outgoing rules translate the source and its service as seen from the
		// destination. The untranslated objects are kept and passed alongside the effective ones.
		if (isInflow)
		{
			try
			{
				effectualDest = FeatureFlags.adjustRuleAddress(
					dest, src, srcSvc, destSvc, staticPatType);
			}
			catch (IllegalArgumentException e)
			{
				PromptDialog.displayMessage(
					view, e.getMessage(), 2);
				return false;
			}

			effectualDestSvc = FeatureFlags.adjustServiceForNat(
				destSvc, dest, srcInterface, staticPatType);

			if (!isDestGroup)
				singleObj = (NetworkObjectNode)dest;
		}
		else
		{
			try
			{
				effectualSrc = FeatureFlags.translateRuleAddress(
					src, dest, srcSvc, destSvc, staticPatType);
			}
			catch (IllegalArgumentException e)
			{
				PromptDialog.displayMessage(
					view, e.getMessage(), 2);
				return false;
			}

			effectualSrcSvc = validateServiceForNat(
				srcSvc, src, destInterface, staticPatType);

			if (!isSrcGroup)
				singleObj = (NetworkObjectNode)src;
		}

		// A single endpoint on the translated side is marked discovered when the result is 1.
		if (staticPatType == 1 && singleObj != null)
			singleObj.setDiscovered(true);

		// An edit cannot move a rule to another list: the list holding it must be on the interface
		// this direction uses and carry the same direction code.
		if (editedRule != null && editedRule.getRuleContainer()
			instanceof AccessControlList)
		{
			Interface definedOn = isInflow ? srcInterface : destInterface;
			if (((AccessControlList)editedRule.getRuleContainer()).getIface() != definedOn
			|| ((AccessControlRule)editedRule).getDirection() != trafficSelection)
			{
				PromptDialog.displayMessage(view, "Access "
					+ MessageStrings.ruleInterfaceGroupingMessage, 
					2);
					return false;
			}
		}

		AccessControlList acl;

		// Incoming rules use the source interface's list for code 1, or create one named from the
		// interface and bind it; a CommandException from binding is ignored.
		if (trafficSelection == 1)
		{
			acl = srcInterface.getAccessControlAcl(1);
			if (acl == null)
			{
				String aclName = FirewallConfig.buildObjectNameWithSuffix(
					srcInterface.getName(), 1, null);

				acl = config.addGlobalPool(aclName, 1);
				try
				{
					srcInterface.setAcl(acl, 1);
				}
				catch (CommandException ce)
				{}
			}
		}
		else if (trafficSelection == 512)
		{
			// Outgoing rules do the same with the destination interface and code 512.
			acl = destInterface.getAccessControlAcl(512);
			if (acl == null)
			{
				String aclName = FirewallConfig.buildObjectNameWithSuffix(
					destInterface.getName(), 512, null);

				acl = config.addGlobalPool(aclName, 512);
				try
				{
					destInterface.setAcl(acl, 512);
				}
				catch (CommandException ce)
				{}
			}
		}
		else
		{
			if (trafficSelection != 16384)
			{
				throw new IllegalArgumentException(
					"invalid direction in NewRuleCreationController");
			}

			// A new match rule gets a new list on the source interface, which is also set on the
			// policy. An edited match rule stays in its current list.
			if (editedRule == null)
			{
				String aclName = FirewallConfig.buildObjectNameWithSuffix(
					srcInterface.getName(), 16384, null);

				acl = AppContext.getDevice().addGlobalPool(
					aclName, 16384);

				try
				{
					srcInterface.setAcl(acl, 16384);
				}
				catch (CommandException ce)
				{}

				policyHolder.setAccessList(acl);
			}
			else
			{
				acl = (AccessControlList)editedRule.getRuleContainer();
			}
		}

		// The user may refuse to change a list that is shared, which ends validation.
		if (!FeatureFlags.confirmEditSharedRule(acl))
			return false;

		// The duplicate lookup uses the translated objects and services, as they appear in the
		// list.
		if (!FeatureFlags.checkDuplicateRule(
			acl.findRuleIndex(
				direction, effectualSrc, effectualDest,
				effectualSrcSvc, effectualDestSvc),
			acl, isEditing, editedRule))
		{
			return false;
		}

		Rule createdRule;
		boolean isDescriptionModified = false;
		// An unchanged edit returns true with nothing written. Otherwise the rule is marked for
		// update, cleaned up and rewritten in place with both the original and the translated
		// objects.
		if (isEditing)
		{
			if (!isFormChanged())
				return true;

			editedRule.setNeedUpdate();
			editedRule.cleanup();

			createdRule = AccessControlList.createOrUpdateRule(
				acl, direction, src, effectualSrc, 
				dest, effectualDest,
				srcSvc, effectualSrcSvc, 
				destSvc, effectualDestSvc, 
				null, false,
				editedRule, 0, false);

			if (!createdRule.getRemark().equals(view.descriptionText.getText()))
			{
				createdRule.setRemark(view.descriptionText.getText());
				isDescriptionModified = true;
			}

			if (logOptions.isLogOptionsChanged())
			{
				((AccessControlRule)createdRule)
					.setLogStatus(logOptions.logStatus);
				// Level and interval are written only with log status 2, the enabled state.
				if (logOptions.logStatus == 2)
				{
					((AccessControlRule)createdRule)
						.setLogLevel(logOptions.logLevel);
					((AccessControlRule)createdRule)
						.setLogInterval(logOptions.logInterval);
				}

				isDescriptionModified = true;
			}

			if (timeRangeSelector.isChanged())
			{
				((AccessControlRule)createdRule)
					.setTimeRangeName(timeRangeSelector.getValue());

				isDescriptionModified = true;
			}
		}
		else
		{
			// A new rule is placed next to editedRule, before or after according to insertBefore.
			// A null result means nothing was created.
			createdRule = AccessControlList.createOrUpdateRule(
				acl, direction, src, effectualSrc, dest, effectualDest,
				srcSvc, effectualSrcSvc, 
				destSvc, effectualDestSvc, 
				editedRule, insertBefore, null, 0, false);

			if (createdRule == null)
			{
				PromptDialog.displayMessage(view, NO_RULE_CREATED,
					2);
					return false;
			}

			// An empty description is not written to a new rule.
			if (!view.descriptionText.getText().equals(""))
			{
				createdRule.setRemark(view.descriptionText.getText());
				isDescriptionModified = true;                
			}

			if (logOptions.isLogOptionsChanged())
			{
				((AccessControlRule)createdRule)
					.setLogStatus(logOptions.logStatus);
				if (logOptions.logStatus == 2)
				{
					((AccessControlRule)createdRule)
						.setLogLevel(logOptions.logLevel);
					((AccessControlRule)createdRule)
						.setLogInterval(logOptions.logInterval);
				}

				isDescriptionModified = true;
			}
			if (timeRangeSelector.isChanged())
			{
				((AccessControlRule)createdRule)
					.setTimeRangeName(timeRangeSelector.getValue());

				isDescriptionModified = true;
			}
		}

		// One notification covers remark, log and time range changes together.
		if (isDescriptionModified)
			createdRule.notifyContainer();
			
		// Only additions check the table filter, and they use the interface that owns the list.
		if(!isEditing)
			checkFilterInterface(isInflow?srcInterface.getName():destInterface.getName());

		return true;
	}

	/**
	 * Warns when the table shows a single interface and the new rule lands elsewhere. For example,
	 * a filter of inside with a rule on outside shows the notice, while Inside against inside does
	 * not, because the comparison ignores case.
	 */
	private void checkFilterInterface(String objectInterfaceName)
	{
		if((filterInterface!=null)&&(filterInterface.length()>0)
			&& (objectInterfaceName!=null)&&(!filterInterface.equalsIgnoreCase(objectInterfaceName)))
		{
			String message = "The new rule is being added to the table, but is not visible in your current view, since you are displaying rules applied to "+ filterInterface+" interface only.\n  Please select the interface "+objectInterfaceName+" as your filter interface or click Show All Button to see the newly added rule.";
			PromptDialog.displayMessage(view, message, 0);
		}

	}

	/**
	 * Delegates to FeatureFlags.adjustServiceForNat with the same arguments.
	 */
	private ManagedItem validateServiceForNat(ManagedItem svcObj, 
	Object objects, Interface serviceOnInterface, int staticPatType)
	{
		return FeatureFlags.adjustServiceForNat(
			svcObj, objects, serviceOnInterface, staticPatType);
	}


	/**
	 * aaaType is 1 for authentication, 2 for authorization and 0 for accounting, and action 0
	 * includes while 1 excludes, as pdmValidate passes them. Checks the server group, service and
	 * endpoints, and demands a matching authentication before any authorization. The rule is
	 * written into a per-interface, per-server-group list or, when AAA is not configured, through
	 * AAAHolder.
	 */
	public boolean validateAaaRule(int aaaType, int action)
	{
		Object src = endpointSelector.getSource();

		if (src == null)
			return false;

		boolean isSrcGroup = src instanceof NetworkObjectGroup;
		Interface srcInterface = isSrcGroup
			? ((NetworkObjectGroup)src).getTree()
			: ((NetworkObjectNode)src).getInterface();

		Object dest = endpointSelector.getDestination();

		if (dest == null)
			return false;

		boolean isDestGroup = dest instanceof NetworkObjectGroup;
		Interface destInterface = isDestGroup
			? ((NetworkObjectGroup)dest).getTree()
			: ((NetworkObjectNode)dest).getInterface();

		AaaServerGroup serverGroup = aaaSelector.getSelectedServiceDef();

		if (serverGroup == null)
		{
			PromptDialog.displayMessage(view,
				"AAA server group is not defined.", 2);
				return false;
		}

		// A group with no servers is accepted only when it is named LOCAL. LOCAL in turn allows
		// authentication only and needs at least one local user.
		if (serverGroup.size() == 0
		&& !serverGroup.getServerGroup().equals("LOCAL"))
		{
			PromptDialog.displayMessage(view, "No AAA server is defined in the " +
				"group " + serverGroup.getServerGroup() + ". An AAA server can be configured " +
				"by clicking on \"Add Server ...\" button.", 2);
				view.aaaPanel.groupChoice.requestFocus();
				return false;
		}
		else if (serverGroup.getServerGroup().equals("LOCAL"))
		{
			if (aaaType != 1)
			{
				PromptDialog.displayMessage(view, "The AAA server group \"LOCAL\" "
					+ "can be used for authentication only.", 2);
					return false;
			}

			if (!config.getReferences().getUserAccounts().hasLocalUsers())
			{
				PromptDialog.displayMessage(view, "The local user database is " +
					"empty.  To add an user account to this database,  click on " +
					"\"Add User ...\" button.", 2);
					view.aaaPanel.groupChoice.requestFocus();
					return false;
			}
		}

		// A RADIUS group cannot carry authorization.
		if ((serverGroup.getProtocol()).equals
				("radius") && aaaType == 2)
		{
			PromptDialog.displayMessage(view, 
				"The server group selected is of type RADIUS. Authorization is not "
					+ "supported in RADIUS. ", 2);
					return false;
		}

		ManagedItem svc;

		try
		{
			// Building the entry may fail with a message, which is shown before returning false.
			svc =  aaaSelector.buildEntry(aaaType);
		}
		catch (IllegalArgumentException e)
		{
			PromptDialog.displayMessage(view, e.getMessage(), 2);
			return false;
		}

		if (svc == null)
			return false;

		if (svc.isDeletable())
		{
			//Empty service group
			PromptDialog.displayMessage(view,
				"The service group is empty " +
				"and cannot be used in an AAA rule.",
				2);
				return false;
		}

		// Authentication on a service that is not allowed only shows an informational message, and
		// validation continues.
		if (aaaType == 1 && !svc.isAllowed())
		{
			PromptDialog.displayMessage(this, MessageStrings.interactiveAuthMessage, 
				0);
		}

		String strMessage = FirewallUtils.validateDescription(view.descriptionText.getText());
		if (strMessage != null)
		{
			PromptDialog.displayMessage(this, strMessage, 2);
			return false;
		}

		// Without AAA configured, the older syntax refuses service groups, a getCount of 2 (the
		// not-equals operator), accounting counts other than 0 and 1, and object groups.
		if (!config.isAaaConfigured())
		{
			// Restrictions of the old "aaa ... include/exclude ..." syntax
			if (svc instanceof ServiceGroup)
			{
				PromptDialog.displayMessage(view, OLD_AAA_SYNTAX_PREFIX
					+ "This syntax does not support service group.",
					2);
					return false;
			}
			else if (svc.getCount() == 2)
			{
				PromptDialog.displayMessage(view, OLD_AAA_SYNTAX_PREFIX
					+ "This syntax does not support the operator \"not equals\" "
						+ "for application port.", 2);
						return false;
			}
			else if (aaaType == 0 && svc.getCount() != 0
				&& svc.getCount() != 1)
			{
				PromptDialog.displayMessage(view, OLD_AAA_SYNTAX_PREFIX
					+ "Operator \">\", \"<\", or \"range\" is not supported "
						+ "for accounting.", 2);
						return false;
			}
			else if (src instanceof NetworkObjectGroup || dest 
				instanceof NetworkObjectGroup)
			{
				PromptDialog.displayMessage(view, OLD_AAA_SYNTAX_PREFIX
					+ "This syntax does not support network object groups.",
					2);
					return false;
			}
		}

		Interface invalidInterface = 
			srcInterface.isMgmtOnly() ? srcInterface 
				: destInterface.isMgmtOnly() ? destInterface 
					: null;

		if (invalidInterface != null)
		{
			PromptDialog.displayMessage(view,
				" The interface " + invalidInterface.getName() + " is a management " +
				"only interface.  It cannot be used to configure AAA rules.", 
				2);
				return false;
		}  

		// Translation uses ANY as the source service and the rule's service as the destination
		// service.
		int staticPatType = FeatureFlags.computeTranslationResult(
			src, dest, ServiceSpec.ANY, svc,
			srcInterface, destInterface, true, true, false, false, true, false);

		if (staticPatType == 0)
			return false;

		// Authorization needs an authentication that already covers the same traffic.
		if (aaaType == 2)
		{
			if (serverGroup.getProtocol() == "radius")
			{
				PromptDialog.displayMessage(
					view, "The " + FirewallUtils.getPlatformName() 
						+ " does not support RADIUS authorization."
						, 
						2);
						return false;
			}

			NetworkObjectNode destNode;
			if (dest instanceof NetworkObjectGroup)
				destNode = ((NetworkObjectGroup)dest).getFirstEntry();
			else
				destNode = (NetworkObjectNode)dest;

			// Older syntax: the interface's authentication holder must exist and match at least
			// one conflict leaf between the source and the destination node. Groups were already
			// refused for this syntax, so src is a single node here.
			if (!config.isAaaConfigured())
			{
				AAAHolder authenSet = srcInterface.getAaaConfig(1);

				if (authenSet == null)
				{
					PromptDialog.displayMessage(
						view,
						"There is no authentication rule applied to your source " +
						"host/network. You cannot do authorization without " +
						"authentication. Please configure authentication rules first.", 
						2);
						return false;
				}

				boolean hasMatchingAaaRule = false;

				Vector leaves = new Vector();
				((NetworkObjectNode)src).collectConflicts(destNode,
					ServiceSpec.ANY, svc, leaves);
				for (int i = 0; i < leaves.size(); i++)
				{
					if (authenSet.matchesAuthentication((NetworkObjectNode)leaves.elementAt(i)))
					{
						hasMatchingAaaRule = true;
						break;
					}
				}

				if (!hasMatchingAaaRule)
				{
					PromptDialog.displayMessage(
						view,
						"There is no authentication rule applied to your source " +
						"host/network. You cannot do authorization without " +
						"authentication. Please configure authentication rules first.", 
						2);
						return false;
				}
			}
			else
			{
				// With AAA configured, the authentication lists come from getAaaAcls(4), type 4
				// being what the switch below assigns to authentication. For a source group every
				// member must match. The loop stops at the first member that fails, and an empty
				// group leaves the flag false.
				Vector aclRules = srcInterface.getAaaAcls(4);

				if (aclRules == null || aclRules.size() == 0)
				{
					PromptDialog.displayMessage(
						view,
						"There is no authentication rule applied to your source " +
						"host/network. You cannot do authorization without " +
						"authentication. Please configure authentication rules first.", 
						2);
						return false;
				}
				boolean hasMatchingAclRule = false;

				if (isSrcGroup)
				{
					Vector allEndpoints = new Vector();
					FirewallUtils.addObjectRulesTo(
						srcInterface, (NetworkObjectGroup)src, allEndpoints);

					for (int i = 0; i < allEndpoints.size(); i++)
					{
						hasMatchingAclRule = hasMatchingRule(
							(NetworkObjectNode)allEndpoints.elementAt(i), 
							destNode, 
							ServiceSpec.ANY, svc, aclRules);

						if (!hasMatchingAclRule)
							break;
					}
				}
				else
				{
					hasMatchingAclRule = hasMatchingRule(
						(NetworkObjectNode)src, 
						destNode, 
						ServiceSpec.ANY, svc, aclRules);
				}

				if (!hasMatchingAclRule)
				{
					PromptDialog.displayMessage(
						view,
						"There is no authentication rule applied to your source " +
						"host/network. You cannot do authorization without " +
						"authentication. Please configure authentication rules first.", 
						2);
						return false;
				}
			}
		}
		else if (aaaType == 1
		&& isEditing 
		&& !editedRule.isImplicit()
		&& (editedRule.getSrcRuleObj() != src)
		&& ((AAARule)editedRule).affectAuthorizationRulesIfDeleted())

		{
			// Editing an explicit authentication rule whose source changed asks for confirmation
			// when deleting that rule would affect authorization rules.
			if (FrameDialog.showLevelMessage(
				view, "Edit Authentication Rule?",
				MessageStrings.authRuleSourceWarning,
				1) != FrameDialog.RESULT_OK)
				return false;
		}

		Rule newRule;
		boolean modifiedAaa = false;
		if (config.isAaaConfigured())
		{
			// The edited rule must stay in a list on the source interface.
			if (editedRule != null && ((AccessControlList)editedRule.
				getRuleContainer()).getIface() != srcInterface)
			{
				PromptDialog.displayMessage(
					view, "AAA " + MessageStrings.ruleInterfaceGroupingMessage, 2);
					return false;
			}
			// The list action is 1 for include and 2 for exclude. The list type is 16 for
			// accounting, 4 for authentication and 8 for authorization.
			int aclAction = (action == 0 ? 1 : 2);

			int aclType; 
			switch (aaaType)
			{
				case 0:
					aclType = 16;
					break;
				case 1:
					aclType = 4;
					break;
				case 2:
					aclType = 8;
					break;
				default:
					throw new IllegalArgumentException(
						"unknow aaa type " + aaaType);
			}

			// There is one list per interface, type and server group. A missing one is created,
			// bound to the interface with binding errors ignored, and tied to the group.
			AccessControlList acl = srcInterface.getAclByType(aclType, serverGroup);

			if (acl == null)
			{
				String aaaServerGroup = serverGroup.getServerGroup();
				String aclName = FirewallConfig.buildObjectNameWithSuffix(
					srcInterface.getName(), aclType, aaaServerGroup);

				acl = config.addGlobalPool(aclName, aclType);

				try
				{
					srcInterface.setAcl(acl, aclType);
				}
				catch (CommandException ce)
				{}

				acl.setServerGroup(serverGroup);
			}

			if (!FeatureFlags.confirmEditSharedRule(acl))
				return false;

			// A changed server group means the rule belongs in a different ACL. It is removed from
			// its owner once the checks below pass and created anew instead of being updated.
			if (isEditing && !((AAARule)editedRule).getAAAServerGroup().equals(serverGroup.getServerGroup()))
			{
				modifiedAaa = true;
			}

			Object externalDest;
			try
			{
				// The destination is translated the same way as for an incoming access rule.
				externalDest = FeatureFlags.adjustRuleAddress(
					dest, src, ServiceSpec.ANY, svc, staticPatType);
			}
			catch (IllegalArgumentException e)
			{
				PromptDialog.displayMessage(
					view, e.getMessage(), 2);
				return false;
			}

			ManagedItem actualSvc = FeatureFlags.adjustServiceForNat(
				svc, dest, srcInterface, staticPatType);

			ManagedItem srcSvc;
			// The source service widens to TCP any for protocols 5 and 6 and to UDP any for 17.
			// Any other protocol reuses the rule's own service.
			switch (svc.getProtocol())
			{
				case 5:
					srcSvc = ServiceSpec.TCP_ANY;
					break;
				case 6: //TCP
					srcSvc = ServiceSpec.TCP_ANY;
					break;
				case 17: //UDP
					srcSvc = ServiceSpec.UDP_ANY;
					break;
				default: //everything else
					srcSvc = svc;
					break;
			}

			if (!FeatureFlags.checkDuplicateRule(
				acl.findRuleIndex(
					action, src, externalDest, 
					srcSvc, actualSvc),
				acl, isEditing, editedRule))
			{
				return false;
			}

			// Removal comes only after the duplicate check has passed, so a refused edit leaves
			// the old rule in place.
			if (modifiedAaa)
				editedRule.getRuleContainer().removeRule(editedRule);

			// An unchanged edit returns true. Otherwise the rule is marked, cleaned up and
			// rewritten in place, and newRule stays the same object.
			if (isEditing && !modifiedAaa)
			{
				if (!isFormChanged())
					return true;

				editedRule.setNeedUpdate();
				editedRule.cleanup();

				AccessControlList.createOrUpdateRule(
					acl, aclAction, src, src, dest, externalDest,
					srcSvc, srcSvc, svc, actualSvc, 
					null, false, editedRule, 0, false);
				newRule = editedRule;
			}
			else
				newRule = AccessControlList.createOrUpdateRule(
					acl, aclAction, src, src, dest, externalDest,
					srcSvc, srcSvc, svc, actualSvc, 
					editedRule, insertBefore, null, 0, false);

			//let user add rule description in the newly created or the edited rule
			if (!newRule.getRemark().equals(view.descriptionText.getText()))
			{
				// A remark change and a time range change each notify the container separately.
				newRule.setRemark(view.descriptionText.getText());
				newRule.notifyContainer();
			}

			if (timeRangeSelector.isChanged())
			{
				((AAARule)newRule).setTimeRangeName(timeRangeSelector.getValue());
				newRule.notifyContainer();
			}            
		}
		else
		{
			// Older syntax: the rule's holder must be owned by the source interface.
			if (editedRule != null && ((AAAHolder)editedRule.getRuleContainer())
				.getOwner() != srcInterface)
			{
				PromptDialog.displayMessage(
					view, "AAA " + MessageStrings.ruleInterfaceGroupingMessage, 
					2);
					return false;
			}

			if (isEditing && !((AAARule)editedRule).getAAAServerGroup().equals(serverGroup.getServerGroup()))
				modifiedAaa = true;

			if (isEditing && !modifiedAaa)
			{
				if (!isFormChanged())
					return true;

				editedRule.setNeedUpdate();
				editedRule.cleanup();

				// The older path writes through AAAHolder with the original endpoints on both
				// sides, since nothing is translated here.
				AAAHolder.addOrUpdateRule(
					srcInterface, aaaType, action, 
					src, src, dest, dest, svc, serverGroup, 
					null, false, (AAARule)editedRule);

				newRule = editedRule;
			}
			else
				newRule = AAAHolder.addOrUpdateRule(
					srcInterface, aaaType, action, 
					src, src, dest, dest, svc, serverGroup, 
					(AAARule)editedRule, insertBefore, null);
	
			// Here the old rule is removed after its replacement was added.
			if (modifiedAaa)
			{
				editedRule.getRuleContainer().removeRule(editedRule);
			}
		}

		// Editing paths set newRule to editedRule, so only a failed creation reaches this message.
		if (newRule == null)
		{
			PromptDialog.displayMessage(view, NO_RULE_CREATED,
				2);
				return false;
		}
			
		if(!isEditing)
			checkFilterInterface(srcInterface.getName());

		// With AAA configured, only a single destination is marked discovered, and only for result
		// 1. Otherwise both endpoints are marked; they are single nodes because groups were
		// refused for this syntax.
		if (config.isAaaConfigured())
		{
			if (staticPatType == 1
			&& !isDestGroup)
			{
				((NetworkObjectNode)dest).setDiscovered(true);
			}
		}
		else
		{
			((NetworkObjectNode)src).setDiscovered(true);
			((NetworkObjectNode)dest).setDiscovered(true);
		}

		return true;
	}    

	/**
	 * perm true creates an exempting rule and false a non-exempting one. The address and mask text
	 * are parsed by MacAddress in the dotted form the messages show. The rule goes into the MAC
	 * exempt list, or into the AAA MAC exempt list when the configuration has none.
	 */
	public boolean validateMacRule(boolean perm)
	{
		String newMac = view.macPanel.macField.getText().trim();

		if (newMac.length() == 0)
		{
			PromptDialog.displayMessage(view,
				"Cannot interpret the MAC address. Please enter a value.",
				2);
				return false;
		}

		MacAddress mac;

		try
		{
			mac =  new MacAddress(newMac);
		}
		catch (NumberFormatException e)
		{
			PromptDialog.displayMessage(view,
				"Cannot interpret the MAC address: " + newMac
				+ ". Please enter MAC address in the format of nnnn.nnnn.nnnn.",
				2);
				return false;
		}

		String macMask = view.macPanel.maskField.getText().trim();

		if (macMask.length() == 0)
		{
			PromptDialog.displayMessage(view,
				"Cannot interpret the MAC mask. Please enter a value.",
				2);
				return false;
		}

		MacAddress mask;

		try
		{
			mask =  new MacAddress(macMask);
		}
		catch (NumberFormatException e)
		{
			PromptDialog.displayMessage(view,
				"Cannot interpret the MAC mask: " + macMask
				+ ". Please enter MAC mask in the format of nnnn.nnnn.nnnn.",
				2);
				return false;
		}

		MacExemptList macListRule = config.getMacExemptRule();

		if (macListRule == null)
		{
			macListRule = config.getAaaMacExempt();
		}

		// The duplicate test uses the permit flag together with the parsed address and mask.
		if (!FeatureFlags.checkDuplicateRule(
			macListRule.indexOfRule(perm, mac, mask), 
			macListRule, isEditing, editedRule))
		{
			return false;
		}

		// An edit changes the existing rule object in place after marking it for update.
		if (isEditing)
		{
			if (!isFormChanged())
				return true;

			MacExemptRule rule = (MacExemptRule)editedRule;

			rule.setNeedUpdate();
			rule.cleanup();

			rule.setPermit(perm);
			rule.setSource(mac);
			rule.setDestination(mask);
		}
		else
			if (editedRule == null)

				macListRule.addRule(new MacExemptRule(perm, mac, mask));
			else
			{
				// Without an anchor the rule is appended. With one, insertBefore chooses
				// replaceRule and otherwise swapRules, each given the new rule and the anchor.
				MacExemptRule newCreatedRule = 
					new MacExemptRule(perm, mac, mask);

				if (insertBefore)
					macListRule.replaceRule(newCreatedRule, editedRule);
				else
					macListRule.swapRules(newCreatedRule, editedRule);
			}    

		return true;
	}    

	/**
	 * filterType is 0 for ActiveX, 1 HTTP, 2 Java, 3 HTTPS and 4 FTP, and filterAction 0 filters
	 * while 1 does not. The selector results are cast to single nodes on an outbound path. The
	 * order is: ports and duplicates, then covered rules the user may agree to remove, then
	 * ordering between filtering and do-not-filter rules, then creation.
	 */
	public boolean validateFilterRule(int filterType, int filterAction)
	{
		int highPort = 0, urlAllow = 0, longUrl = 0;
		boolean cgiTruncate = false, interactBlock = false, blockProxy = false;
		String highPortStr = null;

		Rule ruleToBeReplaced = null;
		// The neighbour lookup uses the device filter list taken from AppContext.
		FilterRuleList ruleList = 
			AppContext.getDevice().getFilterConfig();

		// The neighbour is the rule after the anchor when adding after, and the rule before it
		// when adding before. For example, an anchor at index 3 of 10 gives index 4 with
		// insertBefore false and index 2 with it true. An anchor at 0 going before, or last going
		// after, has no neighbour.
		int editedRuleIndex = -1;
		if (editedRule != null)
		{ 
			editedRuleIndex = ruleList.findRuleIndex(editedRule);

			if (!insertBefore)
			{
				if (ruleList.getRuleCount() > editedRuleIndex + 1)
					ruleToBeReplaced = (Rule)
					ruleList.getRules().elementAt(editedRuleIndex + 1);
			}
			else
				if (editedRuleIndex != 0)
					ruleToBeReplaced = (Rule)
					ruleList.getRules().elementAt(editedRuleIndex - 1);
		}

		NetworkObjectNode src = (NetworkObjectNode)endpointSelector.getSource();
		NetworkObjectNode dest = (NetworkObjectNode)endpointSelector.getDestination();

		if (src == null || dest == null)
			return false;

		Interface srcInterface = src.getInterface();
		Interface destInterface = dest.getInterface();

		Interface invalidInterface = 
			srcInterface.isMgmtOnly() ? srcInterface 
		: destInterface.isMgmtOnly() ? destInterface 
		: null;

		if (invalidInterface != null)
		{
			PromptDialog.displayMessage(view,
				" The interface " + invalidInterface.getName() + " is a management " +
				"only interface.  It cannot be used to configure filter rules.", 
				2);
				return false;
		}

		// Filtering applies only to outbound paths, from a more secure interface to a less secure
		// one.
		if (!srcInterface.isMoreSecureThan(destInterface))
		{
			PromptDialog.displayMessage(view, NON_OUTBOUND_FILTER_MESSAGE,
				2);
				return false;
		}            

		// A translation result of 0 ends validation without a further message.
		if (FeatureFlags.computeTranslationResult(
			src, dest, ServiceSpec.ANY, ServiceSpec.ANY,
			srcInterface, destInterface, true, true, false, false, true, false) == 0)
		{
			return false;
		}

		int lowPort;

		//time to initialize the variables related to the filter services
		try
		{
			switch (filterType)
			{
				case 0:

					// A do-not-filter rule carries no ports: both are set to -1 and the port
					// fields are not read.
					if (filterAction == 1)
					{
						lowPort = -1;
						highPort = -1;
						break;
					}

					lowPort = FirewallUtils.portStringToNumber(
						view.activexStartPort.getText().trim(), 6);

					highPortStr = view.activexEndPort.getText().trim();

					// A blank end port leaves highPort at 0 and skips the order check below.
					if (highPortStr != null 
					&& highPortStr.length() != 0)
						highPort = FirewallUtils.portStringToNumber(
							highPortStr, 6);

					break;

				case 1:

					if (filterAction == 1)
					{
						lowPort = -1;
						highPort = -1;
						break;
					}

					lowPort = FirewallUtils.portStringToNumber(
						view.httpStartPort.getText().trim(), 6);

					highPortStr = view.httpEndPort.getText().trim();

					if (highPortStr != null 
					&& highPortStr.length() != 0)
						highPort = FirewallUtils.portStringToNumber(
							highPortStr, 6);

					urlAllow = view.urlAllowCheckbox.getState() ? 1 : 0;

					// The long URL codes match those in showRule: 0 drop, 1 truncate, 2 block.
					if (view.dropCheckbox.getState())
						longUrl = 0;
					else if (view.truncateCheckbox.getState())
						longUrl = 1;
					else if (view.blockCheckbox.getState())
						longUrl = 2;

					cgiTruncate = view.cgiTruncateCheckbox.getState();
					blockProxy = view.proxyBlockCheckbox.getState();

					break;

				case 2:

					if (filterAction == 1)
					{
						lowPort = -1;
						highPort = -1;
						break;
					}

					lowPort = FirewallUtils.portStringToNumber(
						view.javaStartPort.getText().trim(), 6);

					highPortStr = view.javaEndPort.getText().trim();

					if (highPortStr != null 
					&& highPortStr.length() != 0)
						highPort = FirewallUtils.portStringToNumber(
							highPortStr, 6);

					break;

				case 3:

					if (filterAction == 1)
					{
						lowPort = -1;
						highPort = -1;
						break;
					}

					lowPort = FirewallUtils.portStringToNumber(
						view.httpsStartPort.getText().trim(), 6);

					highPortStr = view.httpsEndPort.getText().trim();

					if (highPortStr != null 
					&& highPortStr.length() != 0)
						highPort = FirewallUtils.portStringToNumber(
							highPortStr, 6);

					urlAllow = (view.httpsAllowCheckbox.getState() ? 1 : 0);

					break;

				case 4:

					if (filterAction == 1)
					{
						lowPort = -1;
						highPort = -1;
						break;
					}

					lowPort = FirewallUtils.portStringToNumber(
						view.ftpStartPort.getText().trim(), 6);

					highPortStr = view.ftpEndPort.getText().trim(); 

					if (highPortStr != null 
					&& highPortStr.length() != 0)
						highPort = FirewallUtils.portStringToNumber(
							highPortStr, 6);

					urlAllow = (view.ftpAllowCheckbox.getState() ? 1 : 0);
					interactBlock = view.ftpAbsolutePathCheckbox.getState();

					break;

				default:
					return false;
			}
		}
		catch (IllegalArgumentException e)
		{
			// Parsing errors from port text end validation with their own message.
			PromptDialog.displayMessage(view, e.getMessage(), 2);
			return false;
		}

		// For example, start 8080 with end 80 is refused, while start 80 with a blank end passes.
		if (highPortStr != null && highPortStr.length() > 0 
		&& highPort < lowPort)
		{
			PromptDialog.displayMessage(view,
				"High Port cannot be less than the Low Port",
				2);
				return false;
		}

		// The duplicate test compares against the neighbour when a new rule is added after its
		// anchor, and against editedRule in all other cases.
		FilterRuleList filterList = config.getFilterConfig();

		//Important: first we check the validity, then the duplicates, and last, 
		// if the new rule covers (an)other rule(s)
		if (!FeatureFlags.checkDuplicateRule(
			filterList.indexOfRuleWithKeys(
				filterType, filterAction,
				lowPort, highPort,	
				src, dest, (FilterRule)(!insertBefore && !isEditing ? ruleToBeReplaced : editedRule)),
			filterList, isEditing, editedRule))
		{
			return false;
		}

		// Covered rules are found relative to editedRule when inserting before, and relative to
		// the neighbour otherwise.
		Vector previousRules = filterList.findCoveredRules(
			filterType, filterAction, 
			lowPort, highPort, src, dest, (FilterRule)(insertBefore ? editedRule : ruleToBeReplaced));

		String messagePath = new String();

		// Covered rules are listed by 1-based position. For example, indexes 2 and 4 build "3, 5,
		// ", and the trailing comma and space are cut before display.
		for (int i = 0; i < previousRules.size(); i++)
		{
			messagePath += (filterList.findRuleIndex(
				(FilterRule)previousRules.elementAt(i)) + 1) + ", ";
		}    

		if (messagePath.length() > 0)
		{
			if (FrameDialog.showLevelMessageWithButtons(view, 
			"Filter Rule Warning",
			"The rule being added will cover the existing rule(s): " 
			+ messagePath.substring(0, messagePath.length() - 2)
			+ ".  If you continue the above rule(s) will be removed from "
			+ "the configuration and the new rule will be added.",
			1,
			"Proceed",
			"Cancel",
			null,
			null,
			null)
			!= FrameDialog.RESULT_OK)

				return false;

			// The new anchor object is fetched before any removal, so it still names the intended
			// rule after the covered ones are gone. Reaching the rule count clears the anchor
			// instead.
			if (insertBefore)
			{
				// skip past the rules that are about to be removed
				for (int i = 0; i < previousRules.size(); i++)
				{
					if (filterList.findRuleIndex(
						(FilterRule)previousRules.elementAt(i)
					) == editedRuleIndex)
						editedRuleIndex++;
				}

				if (editedRuleIndex == filterList.getRuleCount())
					editedRule = null;
				else
					editedRule = filterList.getRule(
						editedRuleIndex);
			}

			// Covered rules are removed only after the user chose Proceed.
			for (int i = 0; i < previousRules.size(); i++)
			{
				filterList.removeRule(
					(FilterRule)previousRules.elementAt(i));    
			}
		}

		// When the anchor is a filtering rule (filter 0), the new rule is do-not-filter, and the
		// neighbour also filters or the anchor is last while adding after, the user must agree and
		// the anchor is then cleared. The next branch is the mirror case: a filtering rule among
		// do-not-filter rules, or placed before the first rule.
		if (editedRule != null
		&& ((FilterRule)editedRule).filter == 0
		&& ((FilterRule)editedRule).filter != filterAction
		&& ((ruleToBeReplaced != null 
		&& ((FilterRule)ruleToBeReplaced).filter
		== ((FilterRule)editedRule).filter)
			|| (!insertBefore && ruleList.getRuleCount() == editedRuleIndex + 1)))
		{
			if (FrameDialog.showLevelMessageWithButtons(view, 
			"Filter Rule Warning",
			DO_NOT_FILTER_INSERT_MESSAGE,
			1,
			"Proceed",
			"Cancel",
			null,
			null,
			null)
			!= FrameDialog.RESULT_OK)
			return false;

			editedRule = null;
		}
		else if (editedRule != null
		&& ((FilterRule)editedRule).filter == 1
		&& ((FilterRule)editedRule).filter != filterAction
		&& ((ruleToBeReplaced != null 
		&& ((FilterRule)ruleToBeReplaced).filter
		== ((FilterRule)editedRule).filter)
			|| (insertBefore && (editedRuleIndex == 0))))
		{
			if (FrameDialog.showLevelMessageWithButtons(view, 
			"Filter Rule Warning",
			FILTER_INSERT_MESSAGE,
			1,
			"Proceed",
			"Cancel",
			null,
			null,
			null)
			!= FrameDialog.RESULT_OK)
			return false;

			editedRule = null;
		}

		// An unchanged edit returns true. Otherwise the rule is marked, cleaned up and rebuilt in
		// place through createRule.
		if (isEditing)
		{
			if (!isFormChanged())
				return true;

			editedRule.setNeedUpdate();
			editedRule.cleanup();

			FilterRuleList.createRule(
				config,
				src, src, dest, dest,
				filterType, lowPort, highPort,
				urlAllow, blockProxy, 
				longUrl, cgiTruncate, interactBlock, 
				null, false, (FilterRule)editedRule);
		}
		else
		{

			// A new rule is created next to the anchor, or without one if the anchor was cleared
			// above.
			if (FilterRuleList.createRule(
				config,
				src, src, dest, dest,
				filterType, lowPort, highPort,
				urlAllow, blockProxy, 
				longUrl, cgiTruncate, interactBlock, 
				(FilterRule)editedRule, insertBefore, null) == null)
			{
				PromptDialog.displayMessage(view, NO_RULE_CREATED,
					1);
					return false;
			}
		}

		// Both endpoints are marked discovered only after a successful write.
		src.setDiscovered(true);
		dest.setDiscovered(true);

		return true;
	}    

	/**
	 * Entry point for confirming the dialog. It resets the endpoint selectors and dispatches on
	 * the exact action text. On success it announces valid source and destination nodes with an
	 * "Add" event to their interface's route holder; on failure it removes them if unused. MAC
	 * actions return directly and skip that handling, and an unknown action returns false.
	 */
	public boolean pdmValidate()
	{
		endpointSelector.resetSource();
		endpointSelector.resetDestination();

		boolean isValidateSuccess = false;

		String actionStr = view.actionChoice.getSelectedItem();

		if (actionStr.equals(PERMIT)
		|| actionStr.equals(DENY)
		|| actionStr.equals(MATCH)
		|| actionStr.equals(DO_NOT_MATCH))
		{
			isValidateSuccess = validateAccessRule();
		}
		else if (actionStr.equals(AUTHENTICATE))
		{
			isValidateSuccess = validateAaaRule(1, 0);
		}
		else if (actionStr.equals(DO_NOT_AUTHENTICATE))

		{
			isValidateSuccess = validateAaaRule(1, 1);
		}
		else if (actionStr.equals(AUTHORIZE))
		{
			isValidateSuccess = validateAaaRule(2, 0);
		}
		else if (actionStr.equals(DO_NOT_AUTHORIZE))
		{
			isValidateSuccess = validateAaaRule(2, 1);
		}
		else if (actionStr.equals(ACCOUNT))
		{
			isValidateSuccess = validateAaaRule(0, 0);
		}
		else if (actionStr.equals(DO_NOT_ACCOUNT))
		{
			isValidateSuccess = validateAaaRule(0, 1);
		}
		else if (actionStr.equals(EXEMPT_MAC))
			return validateMacRule(true);
		else if (actionStr.equals(DO_NOT_EXEMPT_MAC))
			return validateMacRule(false);
		else if (actionStr.equals(FILTER_ACTIVEX))
		{
			isValidateSuccess = validateFilterRule(0, 0);
		}
		else if (actionStr.equals(FILTER_JAVA_APPLET))
		{
			isValidateSuccess = validateFilterRule(2, 0);
		}
		else if (actionStr.equals(FILTER_HTTP))
		{
			isValidateSuccess = validateFilterRule(1, 0);
		}
		else if (actionStr.equals(DO_NOT_FILTER_HTTP))
		{
			isValidateSuccess = validateFilterRule(1, 1);
		}
		else if (actionStr.equals(FILTER_HTTPS))
		{
			isValidateSuccess = validateFilterRule(3, 0);
		}
		else if (actionStr.equals(FILTER_FTP))
		{
			isValidateSuccess = validateFilterRule(4, 0);
		}
		else if (actionStr.equals(DO_NOT_FILTER_HTTPS))
		{
			isValidateSuccess = validateFilterRule(3, 1);
		}
		else if (actionStr.equals(DO_NOT_FILTER_FTP))
		{
			isValidateSuccess = validateFilterRule(4, 1);
		}
		else if (actionStr.equals(DO_NOT_FILTER_JAVA_APPLET))
		{
			isValidateSuccess = validateFilterRule(2, 1);
		}
		else if (actionStr.equals(DO_NOT_FILTER_ACTIVEX))
		{
			isValidateSuccess = validateFilterRule(0, 1);
		}
		else
			return false;

		if (isValidateSuccess)
		{
			// The valid source is cast to a single node and announced on its own interface's route
			// holder.
			if (endpointSelector.isSourceValid())
			{
				NetworkObjectNode src =
					(NetworkObjectNode)endpointSelector.getSource();

				Interface owner = src.getInterface();

				owner.routeHolder.fireActionEvent(src, "Add");
			}

			if (endpointSelector.isDestinationValid())
			{
				NetworkObjectNode src =
					(NetworkObjectNode)endpointSelector.getDestination();

				Interface owner = src.getInterface();

				owner.routeHolder.fireActionEvent(src, "Add");
			}
		}
		else
		{
			// After a failure, valid endpoints are asked to remove themselves when nothing uses
			// them.
			if (endpointSelector.isSourceValid())
			{
				((NetworkObjectNode)endpointSelector.getSource())
					.removeIfUnused();
			}

			if (endpointSelector.isDestinationValid())
			{
				((NetworkObjectNode)endpointSelector.getDestination())
					.removeIfUnused();
			}
		}

		return isValidateSuccess;
	}

	/**
	 * Cancelling needs no clean-up and always succeeds.
	 */
	public boolean pdmCancel()
	{
		return true;
	}

	/**
	 * Returns whatever setHelpUrl stored, which is null until it is called.
	 */
	public String pdmGetHelpURL()
	{
		return this.helpUrl;
	}

	public void setHelpUrl(String url)
	{
		this.helpUrl = url;
	}

	/**
	 * Tracks an access rule's log status, level and interval with a snapshot of each, and edits
	 * them through a dialog opened by the more-options button. Status 2 shows as enabled, 1 as
	 * disabled, and any other value as default.
	 */
	class LogOptionsListener implements ActionListener
	{
		int logStatus, snapshotStatus;

		int logLevel, snapshotLevel;

		int logInterval, snapshotInterval;


		private final String DEFAULT_SYSLOG_TEXT = "Default Syslog";
		private final String ENABLED_SYSLOG_TEXT = "Syslog Enabled";
		private final String DISABLED_SYSLOG_TEXT = "Syslog Disabled";

		/**
		 * Defaults are status 0, level 6 and interval 300, written to both the current values and
		 * the snapshot.
		 */
		void resetLogDefaults()
		{
			view.defaultSyslogLabel.setText(DEFAULT_SYSLOG_TEXT);
			logStatus = 0;
			snapshotStatus = 0;
			logLevel = 6;
			snapshotLevel = 6;
			logInterval = 300;
			snapshotInterval = 300;
		}

		/**
		 * Only access rules change the values, and the label follows the loaded status.
		 */
		void loadLogOptions(Rule rule)
		{        
			if (rule instanceof AccessControlRule)
			{
				AccessControlRule aclRule = (AccessControlRule)rule;
				logStatus = aclRule.getLogStatus();

				if (logStatus == 2) 
				{
					view.defaultSyslogLabel.setText(ENABLED_SYSLOG_TEXT);
				}
				else if (logStatus == 1)
				{
					view.defaultSyslogLabel.setText(DISABLED_SYSLOG_TEXT);
				}
				else
				{
					view.defaultSyslogLabel.setText(DEFAULT_SYSLOG_TEXT);
				}

				logLevel = aclRule.getLogLevel();
				logInterval = aclRule.getLogInterval();
			}
		}

		void snapshotLogOptions()
		{
			snapshotStatus = logStatus;
			snapshotLevel = logLevel;
			snapshotInterval = logInterval;
		}

		/**
		 * Level and interval count only when the status is 2, because && binds tighter than ||.
		 * For example, snapshot 2 with level 6 against current 2 with level 4 gives true, while
		 * snapshot 0 with level 6 against current 0 with level 4 gives false.
		 */
		boolean isLogOptionsChanged()
		{
			return snapshotStatus != logStatus 
				|| logStatus == 2
					&& (snapshotLevel != logLevel 
					|| snapshotInterval != logInterval);
		}    

		/**
		 * Cancelling the dialog leaves all three values unchanged.
		 */
		public void actionPerformed(ActionEvent e)
		{
			RuleLoggingPanel logPanel = new RuleLoggingPanel();      
			logPanel.setValues(logStatus, logLevel, logInterval);

			if (FrameDialog.showDefaultDialog(
				view, "Log Options", logPanel, logPanel) == FrameDialog.RESULT_OK)
			{
				logStatus = logPanel.getLoggingMode();

				if (logStatus == 2) 
				{
					view.defaultSyslogLabel.setText(ENABLED_SYSLOG_TEXT);
				}
				else if (logStatus == 1)
				{
					view.defaultSyslogLabel.setText(DISABLED_SYSLOG_TEXT);
				}
				else
				{
					view.defaultSyslogLabel.setText(DEFAULT_SYSLOG_TEXT);
				}                

				logLevel = logPanel.getSyslogLevelIndex();
				logInterval = logPanel.getIntervalValue();
			}
		}
	}    

	/**
	 * Reacts to both choices. An action change switches the protocol card, border title and flow
	 * diagram centre, while a traffic change only turns the diagram's direction. openRuleFull
	 * calls it with a null event, which takes the action branch.
	 */
	class RuleTypeListener implements ItemListener
	{   

		/**
		 * With the traffic choice shown, the action row sits at the top of a taller panel;
		 * otherwise it moves down to y 27.
		 */
		void layoutActionGroup(boolean enable)
		{
			if (enable == true)
			{
				view.actionPanel
					.setBounds(24, 6, 288, 110);
				view.actionLabel.setBounds(8, 4, 100, 24); 
				view.actionChoice.setBounds(110, 4, 155, 25); 
			}
			else
			{
				view.actionPanel
					.setBounds(24, 15, 288, 100);
				view.actionLabel.setBounds(8, 27, 100, 24); 
				view.actionChoice.setBounds(110, 27, 155, 25); 
			}

			view.actionPanel.validate();
		}

		/**
		 * The message is informational only, and the chosen action stays selected.
		 */
		void warnIfNoAaaServer()
		{
			if (RuleEditor.this.config.getReferences().getAuthManager().getServerCount() == 0)
			{
				PromptDialog.displayMessage(
					view, "There is no AAA server configured on your "
						+ FirewallUtils.getPlatformName()
						+ ". You will not be able to create authentication, "
						+ "authorization or accouting rules. An AAA server can be "
						+ "configured in the Properties tab.", 1);
			}
		}

		/**
		 * A vetoed title change is ignored and the old title stays.
		 */
		private void applyBorderTitle(BorderedPanel panel, String title)
		{
			try
			{
				panel.setTitle(title);
			}
			catch (PropertyVetoException e)
			{}
		}

		/**
		 * Acts only when a switch is needed: showing the MAC panel requires the source panel to be
		 * visible now, and hiding it requires the source panel to be hidden, so repeated calls do
		 * nothing. While the MAC panel replaces the source panel, the destination, protocol,
		 * description and time range parts are disabled.
		 */
		private void setMacPanelVisible(boolean visible)
		{
			if (view.sourcePanel.isVisible() != visible)
				return;

			view.sourcePanel.setVisible(!visible);
			view.macPanel.setVisible(visible);

			FeatureFlags.setContainerEnabled(
				view.destinationPanel, !visible);

			FeatureFlags.setContainerEnabled(
				view.protocolPanel, !visible);

			view.descriptionLabel.setEnabled(!visible);
			view.descriptionText.setEnabled(!visible);
			view.descriptionText.setEditable(!visible);

			FeatureFlags.setContainerEnabled(
				view.timeRange, !visible);
		}    

		public void itemStateChanged(ItemEvent ie)
		{
			if (ie == null || ie.getSource() != view.trafficChoice)
			{
				CardLayout layout = 
					(CardLayout)view.protocolPanel.getLayout();

				String panelName = "";              
				String borderTitle = "";

				String actionStr = view.actionChoice.getSelectedItem();

				// URL-based actions need at least one URL filter server entry. Without one, a
				// message is shown and the first action is selected, and the card does not switch.
				if ((actionStr.equals(FILTER_HTTP)
				|| actionStr.equals(DO_NOT_FILTER_HTTP)
				|| actionStr.equals(FILTER_HTTPS)
				|| actionStr.equals(DO_NOT_FILTER_HTTPS)
				|| actionStr.equals(FILTER_FTP)
				|| actionStr.equals(DO_NOT_FILTER_FTP))
					&& !RuleEditor.this.config.getReferences()
						.getUrlFilter().hasEntries())
				{
					//url server is not configured
					PromptDialog.displayMessage(view,
								"The selected action cannot be used because no " 
								+ "URL filtering server has been configured.  To configure a " 
								+ "URL server, go to Configuration > Properties > URL Filtering.",
								2);             
	
					view.actionChoice.select(0);
					return;
				}
				// HTTPS and FTP filtering also need the configured vendor string to equal the
				// single literal the code accepts. An exception from getVendor is printed and
				// leaves the string unmatched.
				if (((actionStr.equals(FILTER_HTTPS)
				|| actionStr.equals(DO_NOT_FILTER_HTTPS))

					|| (actionStr.equals(FILTER_FTP)
					|| actionStr.equals(DO_NOT_FILTER_FTP)))) 
				{
					
					String urlServerType = new String();
					try
					{
						urlServerType = 
							RuleEditor.this.config.getReferences().getUrlFilter().getVendor();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!urlServerType.equals("websense")) 
					{
						PromptDialog.displayMessage(
							view, actionStr + " is supported "
								+ "for Websense URL filtering servers only.  " + "The "
								+ FirewallUtils.getPlatformName() + " is " 
								+ "configured to use N2H2 servers.  "
								+ "To change the URL filtering configuration, "
								+ "go to Configuration > Properties > " + "URL Filtering.", 2);

						view.actionChoice.select(0);
						return;
					}

				}


				// Leaving MAC mode first lets every branch below start from the source panel; only
				// the MAC branch switches back.
				setMacPanelVisible(false);                
            

				// Each action maps to a card name and a title. Permit, deny, match and do not
				// match share the protocol card, and all AAA and MAC actions share the aaa card.
				// Each filter type has its own card, enabled for filtering and disabled for
				// do-not-filter.
				if (actionStr.equals(PERMIT) || actionStr.equals(DENY))     
				{
					panelName = "protoport";
					borderTitle = "Protocol and Service";

					if (actionStr.equals(PERMIT)) 
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.permit, "Allow traffic");
					else 
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.blocked, "Deny traffic"); 
				}
				else if (actionStr.equals(AUTHENTICATE)
				|| actionStr.equals(DO_NOT_AUTHENTICATE))
				{
					warnIfNoAaaServer();
					panelName = "aaa";
					borderTitle = "AAA Option";            
					// showPanel takes the same aaaType codes: 1 here, 2 for authorization and 0
					// for accounting.
					aaaSelector.showPanel(1);          

					if (actionStr.equals(AUTHENTICATE))
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.authentication, actionStr);
					else 
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.donnotAuthenticate, actionStr);
				}
				else if (actionStr.equals(AUTHORIZE)
				|| actionStr.equals(DO_NOT_AUTHORIZE))
				{
					warnIfNoAaaServer();
					panelName = "aaa";
					borderTitle = "AAA Option";

					aaaSelector.showPanel(2);

					if (actionStr.equals(AUTHORIZE))
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.authorization, 
							actionStr);
					else 
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.donotAuthorize,
							actionStr);                
				}
				else if (actionStr.equals(ACCOUNT)
				|| actionStr.equals(DO_NOT_ACCOUNT))
				{
					warnIfNoAaaServer();
					panelName = "aaa";
					borderTitle = "AAA Option";            

					aaaSelector.showPanel(0);

					if (actionStr.equals(ACCOUNT))
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.accounting, actionStr);
					else 
						RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.donotAccounting,
							actionStr);                 
				}
				else if (actionStr.equals(EXEMPT_MAC)
				|| actionStr.equals(DO_NOT_EXEMPT_MAC))
				{
					panelName = "aaa";
					borderTitle = "AAA Option"; 
					setMacPanelVisible(true);                

					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.authentication, actionStr);
				}
				else if (actionStr.equals(FILTER_ACTIVEX))
				{
					panelName = "activex";
					borderTitle = "ActiveX Filtering Option";
         
					FeatureFlags.setContainerEnabled(
						view.activexPanel, true);            
         
					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.filter, actionStr); 
				}
				else if (actionStr.equals(DO_NOT_FILTER_ACTIVEX))
				{
					panelName = "activex";
					borderTitle = "ActiveX Filtering Option";
         
					FeatureFlags.setContainerEnabled(
						view.activexPanel, false);
          
					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.donotFilter, actionStr);
				}
				else if (actionStr.equals(FILTER_JAVA_APPLET))
				{
					panelName = "java";
					borderTitle = "Java Filtering Option";
         
					FeatureFlags.setContainerEnabled(
						view.javaPanel, true);
         
					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.filter, actionStr);
				}
				else if (actionStr.equals(DO_NOT_FILTER_JAVA_APPLET))
				{
					panelName = "java";
					borderTitle = "Java Filtering Option";
         
					FeatureFlags.setContainerEnabled(
						view.javaPanel, false);
         
					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.donotFilter, actionStr);
				}
				else if (actionStr.equals(FILTER_HTTP))
				{
					panelName = "url";
					borderTitle = "HTTP Filtering Option";
					FeatureFlags.setContainerEnabled(
						view.httpPanel, true);
        		RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.filterHttp, 
							actionStr);            
				}
				else if (actionStr.equals(DO_NOT_FILTER_HTTP))
				{
					panelName = "url";
					borderTitle = "HTTP Filtering Option";
					FeatureFlags.setContainerEnabled(
						view.httpPanel, false);
					RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.donotFilterHttp,
							actionStr);            
				}
				else if (actionStr.equals(FILTER_HTTPS)) 
				{
					panelName = "https";
					borderTitle = "HTTPS Filtering Option";
					FeatureFlags.setContainerEnabled(
						view.httpsPanel, true);
					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.filterHttps, actionStr);
				}
				else if (actionStr.equals(DO_NOT_FILTER_HTTPS)) 
				{
					panelName = "https";
					borderTitle = "HTTPS Filtering Option";
					FeatureFlags.setContainerEnabled(
						view.httpsPanel, false);
					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.donotFilterHttps,
						actionStr);            
				}
				else if (actionStr.equals(FILTER_FTP))
				{
					panelName = "ftp";
					borderTitle = "FTP Filtering Option";
					FeatureFlags.setContainerEnabled(
						view.ftpPanel, true);
					RuleEditor.this.view.flowDiagram.setCenter(
						PDMImages.filterFtp, actionStr);
				}
				else if (actionStr.equals(DO_NOT_FILTER_FTP))
				{
					panelName = "ftp";
					borderTitle = "FTP Filtering Option";
					FeatureFlags.setContainerEnabled(
						view.ftpPanel, false);
					RuleEditor.this.view.flowDiagram.setCenter(
							PDMImages.donotFilterFtp,
							actionStr);
				}
				else if (actionStr.equals(MATCH)
				|| actionStr.equals(DO_NOT_MATCH))
				{
					panelName = "protoport";
					borderTitle = "Protocol and Service";

					if (actionStr.equals(MATCH))
						RuleEditor.this.view.flowDiagram.setCenter(
								PDMImages.tbl_match16, "match");
					else
						RuleEditor.this.view.flowDiagram.setCenter(
								PDMImages.tbl_match_donot16, 
								"do not match");
				}
				else
					return;

				// An unmatched action returned earlier and left the card as it was.
				layout.show(view.protocolPanel, panelName);
				applyBorderTitle(view.protocolPanel, borderTitle);
				return;
			}
			else
			{  //selection of the traffic direction
     	// Traffic branch: a null selection, as with an empty list, changes nothing.
     	String traffic = RuleEditor.this.view.trafficChoice.getSelectedItem();
				if (traffic == null)
				{
      		return;
				}
				if (traffic.equals(OUTGOING_FROM_DEST_INTERFACE)) 
				{
					RuleEditor.this.view.flowDiagram.setIncoming(false);
				}
				else
				{
					RuleEditor.this.view.flowDiagram.setIncoming(true);
     	}
				return;
			}
		}
	}    

	/**
	 * Static nested listener that reaches its editor through owner. It copies typed addresses and
	 * masks, and chosen names or groups, into the flow diagram while either endpoint panel is
	 * edited.
	 */
	static class InterfaceFieldListener extends KeyAdapter implements ItemListener
	{
		private final RuleEditor owner;

		InterfaceFieldListener(RuleEditor owner)
		{
			super();
			this.owner = owner;       
		}

		/**
		 * Keys in the address field, the mask box or the mask's text field update the matching
		 * side of the diagram.
		 */
		public void keyReleased(KeyEvent event)
		{

			Object source = event.getSource();
			if ((source == owner.view.sourcePanel.ipAddressField)
			|| (source == owner.view.sourcePanel.maskField )
			|| (source ==  owner.view.sourcePanel.maskField.getTextField()))
			{
				updateAddress(true);
			}//source is address or port
			else if ((source == owner.view.destinationPanel.ipAddressField) 
					|| (source ==  owner.view.destinationPanel.maskField )
					|| (source == owner.view.destinationPanel.maskField.getTextField()))
			{              
				updateAddress(false);
			}
		}

		public void itemStateChanged(ItemEvent event)
		{
			Object source = event.getSource(); 

			// If any endpoint combo has no selected text, nothing is updated, so nothing is drawn
			// while a list is still empty.
			if((owner.view.sourcePanel.nameField.getSelectedText()==null)
			|| (owner.view.sourcePanel.maskField.getSelectedText()==null)
			|| (owner.view.sourcePanel.groupField.getSelectedText()==null)
			|| (owner.view.destinationPanel.nameField.getSelectedText()==null)
			|| (owner.view.destinationPanel.maskField.getSelectedText()==null)
			|| (owner.view.destinationPanel.groupField.getSelectedText()==null))
			{
				return;
			}
			// Interface or mask changes redraw the address only while the IP address radio is
			// chosen.
			if(((source == owner.view.sourcePanel.interfaceChoice)
			||(source == owner.view.sourcePanel.maskField))
					&& (owner.view.sourcePanel.ipAddressRadio==owner.view.sourcePanel.radioGroup.getCurrent()))
			{
				updateAddress(true);
			}
			else if(((source == owner.view.destinationPanel.interfaceChoice)
			||(source == owner.view.destinationPanel.maskField))
					&& (owner.view.destinationPanel.ipAddressRadio==owner.view.destinationPanel.radioGroup.getCurrent()))
			{
				updateAddress(false);
			}
			else if(((source == owner.view.sourcePanel.nameField)
			||(source == owner.view.sourcePanel.nameRadio))
					&& (owner.view.sourcePanel.radioGroup.getCurrent()
					==owner.view.sourcePanel.nameRadio))
			{
				// A named object shows its address and key strings, its display name and its
				// interface name. When findRoute finds no match or several, the diagram is left
				// unchanged, and a node without an interface shows an empty interface name.
				String srcObjectName = owner.view.sourcePanel.nameField.getSelectedText().trim();                
				NetworkObjectNode srcObject = owner.findRoute(srcObjectName);              
				if(srcObject == null)
				{
					return;
				}
	
				String srcRange =
							srcObject.getSourceAddress().toString();
				String dstRange = srcObject.getRuleKey().toString();
				owner.view.flowDiagram.setAddress(srcRange,dstRange,true);
				owner.view.flowDiagram.setName(srcObject.getDisplayName(),true);
				String nicName = "";
				if(srcObject.getInterface()!=null)
				{
					nicName= srcObject.getInterface().getName();
				}
				owner.view.flowDiagram.setSourceInterface(nicName);
			}
			else if(((source == owner.view.destinationPanel.nameField)
			|| (source == owner.view.destinationPanel.nameRadio))
					&& (owner.view.destinationPanel.radioGroup.getCurrent()==owner.view.destinationPanel.nameRadio))
			{
				String dstObjectName = owner.view.destinationPanel.nameField.getSelectedText().trim();                
				NetworkObjectNode dstObject = owner.findRoute(dstObjectName);
				if(dstObject == null)
				{
					return;
				}
				String srcRange =
							dstObject.getSourceAddress().toString();
				String dstRange = dstObject.getRuleKey().toString();
				owner.view.flowDiagram.setAddress(srcRange,dstRange,false);
				owner.view.flowDiagram.setName(dstObject.getDisplayName(),false);
				String nicName = "";
				if(dstObject.getInterface()!=null)
				{
					nicName= dstObject.getInterface().getName();
				}
				owner.view.flowDiagram.setDestInterface(nicName);
			}
			else if(((source == owner.view.sourcePanel.groupField)
			|| (source == owner.view.sourcePanel.groupRadio))
					&& (owner.view.sourcePanel.groupRadio==owner.view.sourcePanel.radioGroup.getCurrent()))
			{
				// Group mode shows the group name under a "Group:" label, together with the
				// interface chosen in the panel.
				String sourceName = owner.view.sourcePanel.groupField.getSelectedText();
				owner.view.flowDiagram.setName("Group:", true);
				owner.view.flowDiagram.setSourceGroup(sourceName);
				owner.view.flowDiagram.setSourceInterface(owner.view.sourcePanel.interfaceChoice.getSelectedItem());
			}
			else if(((source == owner.view.destinationPanel.groupField)
			|| (source == owner.view.destinationPanel.groupRadio))
					&& (owner.view.destinationPanel.groupRadio==owner.view.destinationPanel.radioGroup.getCurrent()))
			{
				String destinationName = owner.view.destinationPanel.groupField.getSelectedText();
				owner.view.flowDiagram.setName("Group:", false);
				owner.view.flowDiagram.setDestGroup(destinationName);
				owner.view.flowDiagram.setDestInterface(owner.view.destinationPanel.interfaceChoice.getSelectedItem());
			}
			else if((source == owner.view.sourcePanel.ipAddressRadio))
			{
				// Switching to IP address mode redraws the typed address and the panel's
				// interface.
				updateAddress(true);
				owner.view.flowDiagram.setSourceInterface(owner.view.sourcePanel.interfaceChoice.getSelectedItem());
			}
			else if((source == owner.view.destinationPanel.ipAddressRadio))
			{
				updateAddress(false);
				owner.view.flowDiagram.setDestInterface(owner.view.destinationPanel.interfaceChoice.getSelectedItem());
			}
		}

		/**
		 * Reads the address field and the mask's text field rather than its selected item, so text
		 * still being typed is shown.
		 */
		private void updateAddress(boolean forSource)
		{
			if(forSource)
			{
				String address = owner.view.sourcePanel.ipAddressField.getText();
				String port = owner.view.sourcePanel.maskField.getTextField().getText();
				owner.view.flowDiagram.setAddress(address, port, forSource);
			}
			else
			{
				String address = owner.view.destinationPanel.ipAddressField.getText();
				String port = owner.view.destinationPanel.maskField.getTextField().getText();
				owner.view.flowDiagram.setAddress(address, port, forSource);
			}
		}
	}

}
