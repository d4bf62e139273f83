/*
 * Edits an existing host or network object through a tabbed panel with a basic-information tab, a
 * static-route tab and, in routed mode only, a per-interface NAT tab. The constructor fills every
 * tab from the host node. Each tab switch validates the tab being left and stores the parsed
 * values in fields. pdmValidate runs all validations again and then writes the changes into the
 * firewall configuration in a fixed order: NAT rows, rule remapping, address, description, name,
 * routing table, PAT port and finally rule notification. When validation sees a new address, it
 * adds a temporary pending node to the interface so the NAT editor reflects that address;
 * pdmValidate and pdmCancel remove this node.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli2.NatRuleHelper;
import com.cisco.pdm.cli2.StaticNatCommand;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.AddressTranslation;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NameRegistry;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleFilter;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.Route;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.TimeOfDay;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import tea.set.Folder;

public class HostEditorPanel extends Panel
	implements ActionListener, Labelled {


    //
    // Data members.
    //
    FirewallConfig firewallConfig;
    /**
     * Set by validateBasicInfo when the entered IP address or mask differs from the host's. It
     * decides whether a pending node exists and whether pdmValidate moves the host to the new
     * address.
     */
    public boolean addressChanged;
    /**
     * Assigned true only in validateBasicInfo and never reset afterwards, so once set it stays set
     * for the life of the panel.
     */
    public boolean descriptionChanged;
    /**
     * Raised by applyNatRules and pdmValidate whenever they alter the configuration; pdmValidate
     * notifies rule containers only when it is true.
     */
    public boolean modified;
    /**
     * Scratch output for FirewallUtils.updateRules. It is cleared before every such call, so it
     * holds only the results of the most recent call.
     */
    public Vector affectedRules;
    NetworkObjectNode hostObject;
    /**
     * Temporary node added to the interface for an edited address, or null. validateBasicInfo
     * keeps at most one at a time by removing the previous one before adding a new one.
     */
    NetworkObjectNode pendingHost;
    /**
     * The interface that owns hostObject, taken from getOwner in the constructor.
     */
    Interface networkObjects;
    Folder tabFolder;
    String objectName, description;
    /**
     * Name of the tab last accepted by validation. It is replaced by the action command of each
     * successful tab switch and is read by pdmGetHelpURL.
     */
    String currentTab;
    /**
     * Holds the last successfully parsed address. pdmValidate reads this and the three fields
     * below only after the validate methods have set them.
     */
    IpAddress ipAddress;
    SubnetMask subnetMask;
    IpAddress routeGateway;
    int routeMetric;
    /**
     * Created by the first setupNat call, which only happens in routed mode, so it stays null in
     * other modes. NAT validation is reached only when the NAT tab exists.
     */
    NatEditor natEditor;
    NatPanel natPanel;
    AddHostNetworkPanel basicPanel;
    StaticRoutePanel routingPanel;
    String unusedTabName;
    /**
     * Notice shown on the NAT tab when the host's interface has security level 0.
     */
    symantec.itools.widgets.AlignedLabel natNotice;

    final static String BASIC_INFO_TAB = "Basic Information";
    final static String ROUTING_TAB = "Routing";
    final static String NAT_TAB = "NAT";
    /**
     * Shown when the routing tab is edited for a host whose getCount() is above 1.
     */
    final static String MULTIPLE_ROUTES_MSG =
	"This host/network has multiple static routes configured. " +
	"Please go to the Static Route category under Properties tab to " +
	"delete an route or change route order by adjusting metrics.";


    /**
     * Builds the three tab panels, attaches NAT only in routed mode and loads the current values
     * into each tab.
     */
    public HostEditorPanel(FirewallConfig conf, NetworkObjectNode obj) {
	affectedRules = new Vector(); 
	description = null;
	currentTab = null;
	natNotice = new symantec.itools.widgets.AlignedLabel("It is not required to configure " +
				     "Network Address Translation for " +
				     "hosts/networks on the least secured " +
				     "interface.");
	firewallConfig = conf;
	hostObject = obj;
	networkObjects = obj.getOwner();
	pendingHost = null;
	modified = false;
	addressChanged = false;
	descriptionChanged = false;
	setSize(560, 360);
	// With a null layout every child needs explicit bounds, which is why the folder and the inner
	// containers all call setBounds.
	setLayout(null);

	tabFolder = new Folder();
	add(tabFolder);
	tabFolder.setBounds(20, 16, 520, 340);

	basicPanel = new AddHostNetworkPanel();
	routingPanel = new StaticRoutePanel();
	natPanel = new NatPanel(false);
	tabFolder.add(basicPanel, BASIC_INFO_TAB);
	tabFolder.add(routingPanel, ROUTING_TAB);
	// In other modes the NAT tab is never added and natEditor stays null.
	if (conf.getContextMode() == conf.ROUTED_MODE) {
	    tabFolder.add(natPanel, NAT_TAB);
	    setupNat();
	}

	loadBasicInfo();
	loadRouting();

	tabFolder.toFront(0);
	// The tab listener is registered only after currentTab is set. This means actionPerformed
	// always has a non-null tab name to compare.
	currentTab = BASIC_INFO_TAB;

	tabFolder.addActionListener(this);
    }

    /**
     * Fills the basic tab from the host node. The interface choice receives only the owning
     * interface's name, so the user cannot move the host to another interface from here.
     */
    void loadBasicInfo() {
	basicPanel.interfaceChoice.addItem(networkObjects.getNameIf());
	basicPanel.ipAddressField.setText(hostObject.getSourceAddress().
					  toString());
	try {
	    // The mask is selected by the text of getRuleKey. A vetoed selection is ignored and leaves
	    // whatever the mask panel already showed.
	    basicPanel.maskPanel.selectItem(hostObject.getRuleKey().toString());
	} catch (PropertyVetoException x) {
	    // ignore
	}
	basicPanel.nameField.setText(hostObject.getName());
	basicPanel.descriptionField.setText(hostObject.getDescription());
	basicPanel.titleLabel.setVisible(false);
	basicPanel.descriptionText.setVisible(false);
	basicPanel.container.setBounds(60, 56, 434, 233);
	// Address and mask are read-only for symmetric or discovered hosts, so validateBasicInfo sees
	// the original values and addressChanged stays false for them.
	if (hostObject.isSymmetric() || hostObject.isDiscovered()) {
	    basicPanel.ipAddressField.setEditable(false);
	    basicPanel.maskPanel.setEditable(false);
	}
	else {
	    basicPanel.ipAddressField.setEditable(true);
	    basicPanel.maskPanel.setEditable(true);
	}
    }

    /**
     * Offers the interface's in-use addresses as gateway choices. If the host already has a
     * gateway (getObject non-null), the route box is checked, that gateway is selected and the
     * stored metric from getIndex2 is shown.
     */
    void loadRouting() {
	Vector addresses;

	addresses = networkObjects.getAddressesInUse();
	for (int i = 0; i < addresses.size(); i++) {
	    routingPanel.gatewayField.addItem(addresses.elementAt(i).
					      toString());
	}
	IpAddress gw = hostObject.getObject();
	int metric = hostObject.getIndex2();
	if (gw != null) {
	    routingPanel.defineRouteCheck.setState(true);
	    routingPanel.gatewayField.selectEntry(gw.toString());
	    // Calls the checkbox handler directly because setState alone does not produce an item
	    // event; a null event is passed.
	    routingPanel.onDefineRouteToggled(null);
	    routingPanel.metricField.setText(String.valueOf(metric));
	}
	else if (routingPanel.gatewayField.getItemCount() > 0) {
	    routingPanel.gatewayField.selectIndex(0);
	}
	routingPanel.titleLabel.setVisible(false);
	routingPanel.descriptionText.setVisible(false);
	routingPanel.neverAskAgainCheck.setVisible(false);
	routingPanel.routePanel.setBounds(30,68,456, 180);
    }

    /**
     * The first call lays out the NAT tab and builds a NatEditor for hostObject. Later calls, made
     * after validateBasicInfo detects an address change, point the editor at pendingHost if there
     * is one, otherwise back at hostObject, and then refresh its rows.
     */
    void setupNat() {
	boolean manualNat = false;

	if (natEditor == null) {
	    //
	    // First time.
	    //
	    natPanel.titleLabel.setVisible(false);
	    natPanel.descriptionText.setVisible(false);
	    natPanel.poolIdLabel.setBounds(10, 24, 120, 24);
	    natPanel.poolChoice.setBounds(134, 24, 96, 24);
	    natPanel.manageButton.setBounds(298, 24, 204, 24);
	    natPanel.poolContainer.setBounds(6, 56, 504, 252);
	    natPanel.add(natPanel.poolChoice); 
	    natPanel.add(natPanel.manageButton); 
	    natPanel.add(natPanel.poolContainer); 
	    natEditor = new NatEditor(firewallConfig, hostObject, natPanel);
	    natEditor.setOtherObject(hostObject);
	    // A security level of 0 on the owning interface selects the notice that NAT is not
	    // required.
	    if (hostObject.getOwner().getSecurityLevel() == 0) {
		manualNat = true;
	    }

	    natEditor.rebuildRows();
	}
	else {
	    //
	    // The host or mask has changed so we need to update
	    // the nat editor object.
	    //
	    if (pendingHost != null) {
		natEditor.setNatObject(pendingHost);
		if (pendingHost.getOwner().getSecurityLevel() == 0) {
		    manualNat = true;
		}
	    }	
	    else {
		natEditor.setNatObject(hostObject);
		if (hostObject.getOwner().getSecurityLevel() == 0) {
		    manualNat = true;
		}
	    }	    
	    natEditor.refreshRows();
	}

	//
	// Hosts on an interface with security level 0 get a notice
	// that NAT is not required.
	//
	if (manualNat) {
	    natPanel.add(natNotice);
	    natNotice.setBounds(20, 24, 480, 32);
	}
    }

    /**
     * Reports whether the NAT editor has unsaved changes; outside routed mode it always answers
     * false.
     */
    public boolean isNatValid() {
	if (firewallConfig.getContextMode() == firewallConfig.ROUTED_MODE) {
	    return natEditor.isChanged();
	}
	else {
	    return false;
	}
    }

    //
    // Validates the basic info tab, storing the info. the user entered
    // into the appropriate member variables. 
    //
    boolean validateBasicInfo() {

	//
	// Validate the IP address
	//
	if (basicPanel.ipAddressField.getText().trim().equals("")) {
	    // Each check below shows a modal message and returns false at the first failure. Fields
	    // parsed before the failing check, such as ipAddress, keep their new values.
	    PromptDialog.displayMessage(this,"Please specify an IP address.",
				     2);
	    return false;
	}
	try {
	    ipAddress = new IpAddress(basicPanel.ipAddressField.getText().
				      trim());
	} catch (NumberFormatException x) {
	    PromptDialog.displayMessage(this, 
				     "Cannot interpret the IP address: " +
				     basicPanel.ipAddressField.getText().
				     trim(),
				     2);
	    return false;
	}
	//
	// Validate the mask.
	//
	String maskString = basicPanel.maskPanel.getSelectedText().trim();
	if (maskString == null || maskString.equals("")) {
	    PromptDialog.displayMessage(this, "Please specify an address mask.",
				     2);
	    return false;
	}
	try {
	    subnetMask = new SubnetMask(maskString);
	} catch (NumberFormatException x) {
	    PromptDialog.displayMessage(this,
				     "Cannot interpret the address mask: " +
				     maskString,
				     2);
	    return false;
	}
	// Only masks whose set bits form one contiguous run from the left are accepted.
	if (!SubnetMask.isContiguous(subnetMask)) {
	    PromptDialog.displayMessage(this,
				     UiConstants.discontinuousMaskMessage,
				     2);
	    return false;
	}
	if (!ipAddress.equalsAddress(ipAddress.and(subnetMask))) {
	    PromptDialog.displayMessage(this,
				     "The address mask does not match the " +
				     "IP address.\n" +
				     "The address mask is used to specify " +
				     "which bits of the IP address " +
				     "should be treated as a wildcard. " +
				     " For example, if you want to " +
				     "create an object for a network such " +
				     "as a class B network, 192.168.0.0/16, " +
				     "you would enter 192.168.0.0 as the IP " +
				     "address and 255.255.0.0 as the address " +
				     "mask.\n" +
				     "If you want to create inside this " +
				     "network an object for a host whose " +
				     "IP address is 192.168.1.1, " +
				     "you would " +
				     "enter 192.168.1.1 as the " +
				     "IP address and " +
				     "255.255.255.255 as the address mask.  " +
				     "All hosts must use the address mask " +
				     "255.255.255.255.",
				     2);
	    return false;
	}
	//
	// Validate the name.
	//
	objectName = basicPanel.nameField.getText().trim();
	if (objectName == null || objectName.equals("")) {
	    // An empty name is allowed and stored as an empty string, which later means "no name" in
	    // pdmValidate.
	    objectName = "";
	}
	else {
	    String message;
	    if ((message = NameRegistry.validateHostname (objectName))!= null) {
		PromptDialog.displayMessage(this, "Illegal name: " + objectName + ". " + message,2);
		return false;
	    }
	    else{
		//
		// Searches the name registry to check for duplicates.
		// If the name already exists and has the same address, go
		// on with it. If the name already exists but with a
		// different address, complain.
		IpAddress nameMatch =
		    firewallConfig.routeTableSupport.getObject(objectName);
		// A name already mapped to another address is refused unless that address is either the
		// new one or the host's current one. For example, renaming a host to its own existing name
		// at an unchanged address passes.
		if (nameMatch != null && !nameMatch.equalsAddress(ipAddress) && !nameMatch.equalsAddress(hostObject.getSourceAddress())) {
		    PromptDialog.displayMessage(this,
					     "Illegal name: " + objectName +
					     " has already been used for IP address" +
					     nameMatch,
					     2);
		    return false;
		}

	    }
	}
		    
	// Builds an unnamed node with the entered address and mask only to look it up. A match counts
	// as a duplicate unless it is the edited host itself or its pending node.
	NetworkObjectNode dummy = new NetworkObjectNode("", networkObjects,
							ipAddress, subnetMask);
	//
	// Ensure that we don't have a duplicate address.
	// 
	NetworkObjectNode nRoute = networkObjects.addRoute2(dummy, false);
	if (nRoute != null && nRoute != hostObject && nRoute != pendingHost) {
	    PromptDialog.displayMessage(this,
				     "This host/network already exists: " + 
				     ipAddress + "/" + subnetMask + 
				     "@" + networkObjects,
				     2);
	    return false;
	}

	//
	// Validate the description
	//
	description = basicPanel.descriptionField.getText().trim();
	if (description != null && !description.equals("")) {
	    //
	    // A description needs a name and must be well formed.
	    //
	    
	    if (objectName.length() == 0) {
		PromptDialog.displayMessage(this, "You need to define the name before defining the description", 2);
		return false;
	    }


	    String msg = NameRegistry.validateDescription (description);
	    if (msg != null) {
		PromptDialog.displayMessage(this, msg ,2);
		return false;
	    }
	}
	
	String origDescription = hostObject.getDescription();
	// Counts as a change only if the values differ and at least one side is non-empty. So a null
	// original and an empty new description do not set descriptionChanged.
	if (!FirewallUtils.equalObjects(origDescription,
					description)) {
	    if ((description != null && !description.equals("")) ||
		(origDescription != null && !origDescription.equals(""))) {
		descriptionChanged = true;
	    }
	}
	//
	// Determine if either the mask or ipAddress changed
	//
	addressChanged = (!ipAddress.equalsAddress
			  (hostObject.getSourceAddress()) ||
			  !(subnetMask.equalsMask
			    (hostObject.getRuleKey())));

	if (addressChanged) {
	    // Removing the old pending node before adding the new one keeps a single temporary node on
	    // the interface. setupNat then retargets the NAT rows to that node.
	    if (pendingHost != null) {
		pendingHost.removeFromParent();
	    }
	    pendingHost = networkObjects.addRoute(dummy);
	    setupNat();
	}
	//
	// If the user changes their mind, we need to remove
	// the pending host.
	//
	else if (pendingHost != null) {
	    pendingHost.removeFromParent();
	    pendingHost = null;
	}
	return true;
    }

    /**
     * Returns whether the routing tab differs from the stored route. The comparison is on text, so
     * with a stored metric of 1, typing "01" counts as edited. Unchecking the box counts as edited
     * only when a gateway exists.
     */
    private boolean routingEdited() {
	IpAddress gw = hostObject.getObject();
	if (!routingPanel.defineRouteCheck.getState()) {
	    return gw != null;
	}
	return gw == null ||
	    !routingPanel.gatewayField.getSelectedText().trim().equals(gw.toString()) ||
	    !routingPanel.metricField.getText().trim().equals(String.valueOf(hostObject.getIndex2()));
    }

    /**
     * On success, routeGateway and routeMetric hold the values pdmValidate applies. Unchecking the
     * box yields a null gateway with metric 1, which pdmValidate treats as "no route".
     */
    boolean validateRouting() {
	//
	// Make sure that there is no changes to routing table for
	// hosts/networks with multiple rules
	//
	if (hostObject.getCount() > 1 && routingEdited()) {
	    PromptDialog.displayMessage(this, 
				     MULTIPLE_ROUTES_MSG,
				     2);
	    return false;
	}
	
	if (routingPanel.defineRouteCheck.getState()) {
	    try {
		routeGateway = new IpAddress
		    (routingPanel.gatewayField.getSelectedText().trim());
	    } catch (NumberFormatException x) {
		PromptDialog.displayMessage(this,
					 "Cannot interpret the IP address: " +
					 routingPanel.gatewayField.
					 getSelectedText().trim(),
					 2);
		return false;
	    }
	    // The ANY address (no gateway chosen) is refused as a gateway.
	    if (routeGateway.equalsAddress(IpAddress.ANY)) {
		PromptDialog.displayMessage(this,
					 "Please specify an IP address.",
					 2);
		return false;
	    }
	    try {
		routeMetric = Integer.parseInt 
		    (routingPanel.metricField.getText().trim());
	    }
	    catch (NumberFormatException x) {
		PromptDialog.displayMessage(this,
					 "Metric should be an " + 
					 "integer between 1 and 255. " +
					 "Cannot understand Metric: " + 
					 routingPanel.metricField.getText().trim(),
					 2);
		return false;
	    }
	    if (Route.validateMetric(routeMetric) != 0) {
		PromptDialog.displayMessage(this,
					 "Metric should be an " + 
					 "integer between 1 and 255. " +
					 "Cannot understand Metric: " + 
					 routingPanel.metricField.getText().trim(),
					 2);
		return false;
	    }
	}
	else {
	    routeGateway = null;
	    routeMetric = 1;
	}
	return true;
    }


    //
    // Validate the NAT panel.
    //
    boolean validateNat() {
	// Delegates to the NAT editor's own row validation.
	return natEditor.validateInput();
    }

    //
    // Switch tabs and do any necessary setup/validation.
    //
    public void actionPerformed(ActionEvent evt) {
	//
	// validate before switching tabs.
	//
	if (currentTab.equals(BASIC_INFO_TAB)) {
	    if (!validateBasicInfo()) {
		tabFolder.toFront(BASIC_INFO_TAB);
		return;
	    }
	}
	else if (currentTab.equals(ROUTING_TAB)) {
	    if (!validateRouting()) {
		tabFolder.toFront(ROUTING_TAB);
		return;
	    }
	}
	else {
	    if (!validateNat()) {
		tabFolder.toFront(NAT_TAB);
		return;
	    }
	}
	// The action command carries the new tab's name, which must match the tab constants so the
	// checks above and pdmGetHelpURL find it.
	currentTab = evt.getActionCommand();
    }

    //
    // Move rules that name this host directly and are neither
    // inspected nor otherwise allowed into hostSpecificRules.
    //
    void splitRulesByHost(Vector ruleVec, Vector hostSpecificRules) {
	for (int i = 0; i < ruleVec.size(); i++) {
	    Rule rule = (Rule)ruleVec.elementAt(i);
	    RuleHolder rh = rule.getRuleContainer();
	    AccessControlList acl =
		(rh instanceof AccessControlList)
		? (AccessControlList)rh : null;
	    //
	    // True iff the rule's access list has the outgoing flag set.
	    //
	    boolean outgoing = (acl != null) &&
		((acl.getKind() & 2) != 0);
	    Object src = rule.getSrcObj();
	    Object dst = rule.getDstObj();

	    if (src == null || dst == null) {
		continue;
	    }
	    NetworkObjectNode h = (src instanceof NetworkObjectGroup)
		? ((NetworkObjectGroup)src).getFirstEntry()
		: (NetworkObjectNode)src;
	    NetworkObjectNode hO = (dst instanceof NetworkObjectGroup)
		? ((NetworkObjectGroup)dst).getFirstEntry()
		: (NetworkObjectNode)dst;

	    boolean inspecting;

	    boolean egressAllowed;
	    boolean specificHostCheck;

	    // Bits 0x60 of the kind mark the list as inspecting; such rules, and rules whose action
	    // lookup returns 1, stay in ruleVec.
	    inspecting = (acl != null) &&
		((acl.getKind() & 0x60) != 0);
	    if (outgoing) {
		egressAllowed = firewallConfig.getAccessAction
		    (h, hO) == 1;
		specificHostCheck = src == hostObject;
	    }

	    else {
		egressAllowed = firewallConfig.getAccessAction
		    (hO, h) == 1;
		specificHostCheck = dst == hostObject;
	    }
	    if (inspecting || egressAllowed) {
		continue;
	    }
	    if (specificHostCheck) {
		if (acl == null) {
		    continue;
		}
		// Moving the rule shifts later elements left by one, so --i makes the loop look at index i
		// again. For example, after removing index 2, the old index 3 is examined next as index 2.
		ruleVec.removeElementAt(i);
		hostSpecificRules.addElement(rule);
		--i;
	    }
	}
    }

    /**
     * Yields a static NAT address only when the dynamic checkbox is enabled and the static
     * checkbox is checked. Text that cannot be parsed yields null, which callers treat the same as
     * "no static address".
     */
    private IpAddress parseSourceAddress(AddressTypePanel saved) {
	if (!saved.dynamicCheckbox.isEnabled()) {
	    return null;
	}
	if (!saved.staticCheckbox.getState()) {
	    return null;
	}
	IpAddress natAddress = null;
	
	try {
	    natAddress = new IpAddress(saved.detailField.getText().trim());
	} catch (NumberFormatException x) {
	}
	return natAddress;
    }
    
    /**
     * Yields the address shown in the info label only for rows whose dynamic checkbox is disabled.
     * In applyNatRules this result matters only when parseSourceAddress returned null.
     */
    private IpAddress parseDestinationAddress(AddressTypePanel saved) {
	if (saved.dynamicCheckbox.isEnabled()) {
	    return null;
	}
	IpAddress natAddress = null;
	
	try {
	    natAddress = new IpAddress(saved.infoLabel.getText().trim());
	} catch (NumberFormatException x) {
	}
	return natAddress;
    }

    //
    // Figure out if the nat behavior for an interface has changed.
    //
    private boolean hasNatChanged(NetworkObjectNode h,
				  Interface desiredIf,
				  AddressTypePanel changed) {
	//
	// Figure out if caller changed nat behavior associated
	// with a particular interface.
	//
	IpAddress oldXaddr = hostObject.translatedAddress(desiredIf, 0, 0);
	boolean oldStatic = hostObject.isTranslationStatic(desiredIf, 0, 0);
	int oldMode = hostObject.getMaxConns(desiredIf, 0, 0);
	int oldPool = hostObject.getEmbryonicLimit(desiredIf, 0, 0);
	boolean oldPatLess = hostObject.isRandomSeq(desiredIf, 0, 0);

	IpAddress newXaddr = null;

	//
	// An address that cannot be parsed counts as no change.
	//						
	try {
	    newXaddr =
		new IpAddress(changed.detailField.getText().trim());
	}
	catch (NumberFormatException x) {
	    // Unparseable row text returns false, so the caller does not rebuild the rule for that
	    // row.
	    return false;
	}

	if (oldXaddr == null ||
	    !oldXaddr.equalsAddress(newXaddr) ||
	    oldStatic != changed.enabled ||
	    oldMode != changed.mode ||
	    oldPool != changed.selectedIndex ||
	    oldPatLess != changed.dynamicSelected) {

	    return true;
	}
	return false;
    }

    //
    // Removes the specified nat rule from the host.
    //
    private void applyNatRule(NATRule natRule) {
	//
	// Modify arp entry.
	//
	networkObjects.getArpConfigHolder().modifyFirstRule(hostObject, natRule.getXlatedInterface().routeHolder.getRootNode());
	hostObject.removeTranslation(natRule.getXlatedInterface(), 0, 0);
	firewallConfig.mgmtConfig.removeRule(natRule);
    }

    //
    // Apply changes from the nat tab, one interface row at a time.
    //
    private boolean applyNatRules(Vector hostSpecificRules) {
	Panel interfaceContainer = natPanel.poolHolder;
	
	for (int i = 0; i < interfaceContainer.getComponentCount(); i++) {
	    AddressTypePanel changed =
		(AddressTypePanel)interfaceContainer.getComponent(i);
	    Interface desiredIf = changed.settings;
	    IpAddress oldXaddr = hostObject.translatedAddress(desiredIf, 0, 0);
	    IpAddress oldXIpaddr = hostObject.translateSource(desiredIf, 0, 0);
	    IpAddress source = parseSourceAddress(changed);
	    IpAddress destination= parseDestinationAddress(changed);
	
	    //
	    // There's an old static address.  We will now modify or remove
	    // that.
	    //
	    if (oldXaddr != null) {
		NATRule natRule = firewallConfig.mgmtConfig.findStaticRule(hostObject, desiredIf, 3, 0, 0);
		// A stored address without a matching static rule leaves the row untouched.
		if (natRule == null) {
		    continue;
		}
		if (source != null) {
		    // if nat need to be changed or if subnet mask changed (need to modify ACLs in this case)
		    if (hasNatChanged(hostObject, desiredIf, changed) || !subnetMask.equalsMask(hostObject.getRuleKey())) {
			NatRuleEditor.updateRelatedRules
			    (natRule, subnetMask, source, 0, 0, 0);
			StaticNatCommand.createNatRule
			    (hostObject, 0, 0,
			     desiredIf, source, 0,
			     changed.enabled, changed.mode,
			     changed.selectedIndex, changed.type,
			     changed.dynamicSelected,
			     hostObject.isNailed(desiredIf, 0, 0),
			     true, natRule, false, true);
			affectedRules.removeAllElements();
			FirewallUtils.updateRules
			    (desiredIf, oldXaddr, source,
			     subnetMask, objectName, affectedRules, true);
			modified = true;
		    }
		}
		else if (destination != null) {
		    applyRoutes(desiredIf, destination, subnetMask,
				hostSpecificRules, null);
		    applyNatRule(natRule);
		    modified = true;
		    affectedRules.removeAllElements();
		    FirewallUtils.updateRules
			(desiredIf, oldXaddr, destination,
			 subnetMask, objectName, affectedRules, true);
		}
		else {
		    // If removing the translation would leave rules without effect, checkRulesNullified
		    // stops the whole apply. Otherwise rules return to the host's real address.
		    if (FirewallUtils.checkRulesNullified
				   (firewallConfig, hostObject)) {
			return false;
		    }
		    applyNatRule(natRule);
		    modified = true;
		    affectedRules.removeAllElements();
		    FirewallUtils.updateRules
			(desiredIf, oldXaddr,
			 hostObject.getSourceAddress(),
			 subnetMask, objectName, affectedRules, true);
		}
	    }
	    else if (oldXIpaddr != null) {
		// The translation is inherited, so applyRoutes is given the parent node that holds it and
		// looks the translation up there instead of on the host.
		if (source != null) {
		    applyRoutes(desiredIf, source, subnetMask,
				hostSpecificRules,
				hostObject.findParentWithTranslation(desiredIf, 0, 0));
		    StaticNatCommand.createNatRule
			(hostObject, 0, 0, desiredIf,
			 source, 0, changed.enabled, changed.mode,
			 changed.selectedIndex, changed.type,
			 changed.dynamicSelected,
			 hostObject.isNailed(desiredIf, 0, 0),
			 true, null, false, false);
		    modified = true;
		    affectedRules.removeAllElements();
		    FirewallUtils.updateRules
			(desiredIf, oldXIpaddr, source,
			 subnetMask, objectName, affectedRules, true);
		}
		else if (destination != null) {
		    //
		    // Nothing to do if the translated address is unchanged.
		    //
		    if (!oldXIpaddr.equalsAddress
			(destination)) {
			applyRoutes(desiredIf, destination, subnetMask,
				    hostSpecificRules,
				    hostObject.findParentWithTranslation(desiredIf, 0, 0));
			modified = true;
			affectedRules.removeAllElements();
			FirewallUtils.updateRules
			    (desiredIf, oldXIpaddr, destination,
			     subnetMask, objectName, affectedRules, true);
		    }
		}
		else {
		    // No rule is removed in this branch. Rules are only remapped to the host's own
		    // address, using its stored mask getRuleKey rather than the edited subnetMask.
		    if (FirewallUtils.checkRulesNullified
				   (firewallConfig, hostObject)) {
			return false;
		    }
		    affectedRules.removeAllElements();
		    FirewallUtils.updateRules
			(desiredIf, oldXIpaddr,
			 hostObject.getSourceAddress(),
			 hostObject.getRuleKey(),
			 objectName, affectedRules, true);
		}
	    }
	    //
	    // There's no old static nat and we want it, too.
	    //
	    else if (source != null) {
		StaticNatCommand.createNatRule
		    (hostObject, 0, 0,
		     desiredIf, source, 0, changed.enabled, changed.mode,
		     changed.selectedIndex, changed.type,
		     changed.dynamicSelected,
		     hostObject.isNailed(desiredIf, 0, 0),
		     true, null, false, false);
		modified = true;
	    }
	}
	return true;
    }

    //
    // Applies the translation to each of the host-specific rules.
    //
    private void applyRoutes(Interface desiredIf, IpAddress translation,
			     SubnetMask mask,
			     Vector hostSpecificRules,
			     NetworkObjectNode translicity) {
	AddressTranslation xlatation =
	    (translicity != null)
	    ? translicity.findTranslation(desiredIf, 0, 0)
	    : hostObject.findTranslation(desiredIf, 0, 0);
	for (int j = 0; j < hostSpecificRules.size(); j++) {
	    NatRuleEditor.updateRuleServices
		((Rule)hostSpecificRules.elementAt(j),
		     xlatation, desiredIf, translation, mask,
		     ServiceSpec.ANY, ServiceSpec.ANY);
	}
    }

    //
    // Apply all changes.
    //
    public boolean pdmValidate() {
	//
	// Fail if any fail.
	//
	if (!validateBasicInfo()) {
	    tabFolder.toFront(currentTab = BASIC_INFO_TAB);
	    return false;
	}
	if (!validateRouting()) {
	    tabFolder.toFront(currentTab = ROUTING_TAB);
	    return false;
	}
	if (firewallConfig.getContextMode() == firewallConfig.ROUTED_MODE &&
	    !validateNat()) {
	    tabFolder.toFront(currentTab = NAT_TAB);
	    return false;
	}
	// The pending node existed only for the NAT editor; the host itself is re-added under its new
	// address further down.
	if (pendingHost != null) {
	    pendingHost.removeFromParent();
	}
	
	Interface desiredIf = hostObject.getOwner();
	Vector statefulInsideRules = new Vector();
	Vector hostSpecificRules = new Vector();

	// Rules are collected while the host still has its old address and name, so the RuleFilter
	// matches the current configuration. splitRulesByHost then moves the host-specific ones out of
	// statefulInsideRules.
	FirewallUtils.collectAccessRules
	    (firewallConfig, null, new RuleFilter(hostObject, true, false),
	     statefulInsideRules);
	AclRulesPanel.collectRules
	    (firewallConfig, null, new RuleFilter(hostObject, true),
	     statefulInsideRules, false);
	splitRulesByHost(statefulInsideRules, hostSpecificRules);
	Vector existingFilterRules = new Vector();
	FirewallUtils.collectFilterRules
	    (firewallConfig, null,
		  new RuleFilter(hostObject, true),
		  existingFilterRules);

	// NAT rows are applied before the address change because their lookups use the host's current
	// translations.
	if (!applyNatRules(hostSpecificRules)) {
	    return false;
	}
	affectedRules.removeAllElements();
	boolean changedName = !objectName.equals(hostObject.getName());
	//
	// If name or address changed, then remap rules that might be affected.
	//
	if (addressChanged || changedName) {
	    FirewallUtils.updateRules
		(desiredIf, hostObject.getSourceAddress(), ipAddress,
		 subnetMask, objectName, affectedRules, false);
	}
	boolean nameNeedsUpdate = false;
	// An address change removes the host, gives it the new address and mask, and re-adds it to the
	// interface. A non-empty name is set here, so the rename block below is skipped for it.
	if (addressChanged) {
	    hostObject.removeAndCleanup(true, true);
	    hostObject.changeAddress(ipAddress, subnetMask);
	    hostObject.markInterfaceRules();
	    if (!objectName.equals("")) {
		FirewallUtils.setRuleName
		    (hostObject, objectName);
		nameNeedsUpdate = true;
	    }

	    networkObjects.addRoute(hostObject);
	    if (hostObject.isCommitted()) {
		hostObject.setAsdmLocation(true);
	    }
	    hostObject.markPending();
	    modified = true;
	}
	if (descriptionChanged) {
	    // The description is stored under the host's current name, and the configuration is told
	    // whether the name is changing.
	    firewallConfig.routeTableSupport.setDescription
		(hostObject.getName(), description, changedName);
	    hostObject.setDescription(description);
	    hostObject.markPending();
	    modified = true;
	}
	// A plain rename fires Delete and then Add on the interface's route holder, around the name
	// change, so listeners see the node under its new name. The old name is cleared first only if
	// there was one.
	if (changedName && !nameNeedsUpdate) {
	    //
	    // Remove the host and then re-add it under the new name.
	    //
	    if (!hostObject.getName().equals("")) {
		FirewallUtils.clearRuleName(hostObject);
	    }
	    if (desiredIf != null) {
		desiredIf.routeHolder.fireActionEvent
		    (hostObject, "Delete");
	    }
	    FirewallUtils.setRuleName
		(hostObject, objectName);
	    if (desiredIf != null) {
		desiredIf.routeHolder.fireActionEvent
		    (hostObject, "Add");
	    }
	    modified = true;
	}
	if (hostObject.getCount() <= 1) { // only modify routing table on routes with single rule
		IpAddress oldGw = hostObject.getObject();
		int oldMetric = hostObject.getIndex2();

		if (oldGw != null) {
		    if (routeGateway == null) {
			firewallConfig.routingTable.addEntry(hostObject, oldGw,
							 oldMetric);
			modified = true;
		    }
		    else if (!routeGateway.equalsAddress(oldGw) || routeMetric != oldMetric) {
			firewallConfig.routingTable.addEntry(hostObject, oldGw,
							 oldMetric);
			firewallConfig.routingTable.addRule
			    (hostObject, routeGateway, routeMetric);
			modified = true;
		    }
		}
		else if (routeGateway != null) {
		    firewallConfig.routingTable.addRule
			(hostObject, routeGateway, routeMetric);
		    modified = true;
		}
	}

	// Maps the pool choice to a port number: "No NAT" gives -1, "same address" gives 0, numeric
	// text gives that number, and unparseable text keeps the old port.
	if (firewallConfig.getContextMode() == firewallConfig.ROUTED_MODE &&
	    natPanel.poolChoice.isVisible()) {
	    // Set the new pat port
	    int effectivePort = (hostObject.getParent() == null) ? -1 :
		hostObject.getParentNode2().getEffectivePort(true);
	    int oldPort = hostObject.getTranslationPort(true);
	    int newPort = oldPort;
	    String oldPoolSetting = natPanel.poolChoice.getSelectedItem();

	    if (natPanel.poolChoice.isVisible() &&
		!oldPoolSetting.equals("No NAT")) {
		if (oldPoolSetting.equals("same address")) {
		    newPort = 0;
		}
		else {
		    try {
			newPort =
			    Integer.parseInt(oldPoolSetting);
		    } catch (NumberFormatException dontCare) {
		    }
		}
	    }
	    else {
		newPort = -1;
	    }

	    // NAT stuff will only be reapplied if the address changed
	    // Or if the PAT port has changed
	    if (newPort != oldPort || addressChanged) {
		// A port equal to the parent's effective port is stored as -1, the same value used for "No
		// NAT". For example, with parent port 3, old port -1 and choice "3", newPort becomes 3,
		// differs from -1, and is then set to -1 before applyPort.
		if (newPort == effectivePort) {
		    newPort = -1;
		}

		// Update NAT
		NatRuleHelper.applyPort
		    (firewallConfig, hostObject, newPort, oldPort,
		     true, false, TimeOfDay.ZERO, 
		     0, 0, 0, true);
		modified = true;
	    }
	}
	// After the address change, each writable collected rule has its source set to the host if the
	// source matches it, otherwise its destination. Its container is then notified, and an Add
	// event is fired on the owning interface.
	if (addressChanged) {
	    //
	    // Point the collected rules at the edited host again.
	    //
	    for (int i = 0; i < statefulInsideRules.size(); i++) {
		Rule rule = (Rule)statefulInsideRules.elementAt(i);
		if (rule.isReadOnly()) {
		    continue;
		}
		if (rule.srcIs(hostObject)) {
		    rule.setSrcObj(hostObject);
		}
		else {
		    rule.setDstObj(hostObject);
		}
		rule.notifyContainer();
	    }
	    hostObject.getOwner().routeHolder.fireActionEvent(hostObject, "Add");
	}
	//
	// Notify rules so that they get repainted.
	//
	if (modified) {
	    notifyRules(statefulInsideRules);
	    notifyRules(hostSpecificRules);
	    notifyRules(existingFilterRules);
	}
	return true;
    }

    /**
     * Rules that have no container are skipped.
     */
    private void notifyRules(Vector rules) {
	for (int i = 0; i < rules.size(); i++) {
	    Rule rule = (Rule)rules.elementAt(i);
	    if (rule.getRuleContainer() != null)
		rule.getRuleContainer().notifyRuleChanged(rule);
	}	
    }

    /**
     * Drops the temporary pending node so that no node for an abandoned address stays on the
     * interface.
     */
    public boolean pdmCancel() {
	if (pendingHost != null) {
	    pendingHost.removeFromParent();
	}
	return true;
    }

    /**
     * Any tab other than basic information or routing maps to the NAT help key.
     */
    public String pdmGetHelpURL() {
	if (currentTab.equals(BASIC_INFO_TAB)) {
	    return "edit_host_basic_information";
	}
	else if (currentTab.equals(ROUTING_TAB)) {
	    return "edit_host_routing";
	}
	else {
	    return "edit_host_nat";
	}
    }
}
