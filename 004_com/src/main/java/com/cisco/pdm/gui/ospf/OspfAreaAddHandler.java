package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.NeighborList;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * Handles the form for adding or editing an OSPF area and its networks.
 */
final class OspfAreaAddHandler
	implements Labelled, ItemListener, ActionListener, KeyListener
{
	private OspfProcessFormPanel form = new OspfProcessFormPanel();
	private AreaConfig area = null;
	private Vector networks = new Vector();
	
	static int constantCounter = 0; 
	/**
	 * Column indices come from the counter in declaration order, so address is 0 and mask is 1.
	 * Static initializers run top to bottom, so reordering these lines swaps the columns.
	 */
	public final static int COLUMN_ADDRESS = constantCounter++;
	public final static int COLUMN_MASK    = constantCounter++;

	/**
	 * Captures the counter after both columns, which is 2 unless more column constants are
	 * declared above.
	 */
	private final int counterSnapshot = constantCounter;	
	
	/**
	 * 
	 * @param area the area that we're handling here.
	 * If this is null, then we're adding a new area.
	 * If it's non-null, we're editing an existing area.
	 */
	OspfAreaAddHandler(AreaConfig area)
	{
		addListeners();

		// this might be null, in which case we're adding a new area.
		this.area = area;

		// networks is the working copy of the area's networks. The model itself changes only in
		// saveArea.
		if (this.area != null) {
			// initialize our list of networks.
			AreaNetwork[] nets = this.area.getNetworks();
			for (int i = 0; i < nets.length; i++) {
				networks.addElement(nets[i]);
			}
		}

		initComponents();
	}

	Panel getPanel()
	{
		return form;
	}

	AreaConfig getArea()
	{
		return area;
	}

	/**
	 * Registers this handler as listener on the controls
	 * of the panel.
	 */
	private void addListeners() 
	{
		form.areaNetworksTable.addItemListener(this);
		form.addButton.addActionListener(this);
		form.deleteButton.addActionListener(this);
		form.ipAddressInput.addKeyListener(this);

		form.normalCheckbox.addItemListener(this);
		form.stubCheckbox.addItemListener(this);
		form.nssaCheckbox.addItemListener(this);
		form.defaultOriginateCheckbox.addItemListener(this);
	}

	private void initComponents()
	{
		// Must run before the selects below, which need the process ids and the metric types "1"
		// and "2" already in their choices.
		populateProcesses();

		if (area == null) {
			form.normalCheckbox.setState(true);
			// A new area defaults to normal type and cost 1, with the stub and NSSA options
			// disabled, which also clears default originate.
			form.defaultCostField.setText("1");
			setStubOptionEnabled(false);
			setAreaTypeOptionsEnabled(false);
		} else {
			/*
			 * Disable the fields that cannot be changed.
			 */
			form.processChoice.setEnabled(false);
			form.areaIdField.setEnabled(false);

			// else, initialize values from our existing AreaConfig
			form.processChoice.select(Integer.toString(area.getProcessId()));
			form.areaIdField.setText(area.getAreaId());

			// set authentication type: 1 = password, 2 = md5, otherwise none
			if (area.getAuthType() == 1) {
				form.passwordCheckbox.setState(true);
			} else if (area.getAuthType() == 2) {
				form.md5Checkbox.setState(true);
			} else {
				// default to no authentication
				form.noneCheckbox.setState(true);
			}

			// area type: 1 = NSSA, 2 = stub, otherwise normal
			switch (area.getAreaType()) {
				case 1 :
					form.nssaCheckbox.setState(true);
					setStubOptionEnabled(false);
					setAreaTypeOptionsEnabled(true);
					setMetricFieldsEnabled(area.isDefaultInformationOriginate());

					// Must follow lines 128 and 129. setAreaTypeOptionsEnabled runs
					// setMetricFieldsEnabled, which clears this checkbox whenever it disables the
					// metric fields, so setting the state any earlier would be undone.
					form.defaultOriginateCheckbox.setState(area.isDefaultInformationOriginate());
					if (area.isDefaultInformationOriginate()) {
						// initialize our metric settings
						form.metricValueField.setText(Integer.toString(
								area.getDefaultMetric()));
						// The metric type is selected by its text, matching the "1" and "2" items
						// added in populateProcesses.
						form.metricTypeChoice.select(
							"" + area.getMetricType());
					}

					// the summary checkbox is on unless the
					// noSummary option is in use
					form.nssaSummaryCheckbox.setState(!area.isNoSummary());
					form.redistributeCheckbox.setState(!area.isNoRedistribution());

					break;

				case 2 :
					form.stubCheckbox.setState(true);
					setStubOptionEnabled(true);
					setAreaTypeOptionsEnabled(false);

					// the summary checkbox is on unless the
					// noSummary option is in use
					form.summaryCheckbox.setState(!area.isNoSummary());

					// if this is set, then we're not redistributing.
					// if unset, then we are redistributing.	
					form.redistributeCheckbox.setState(!area.isNoRedistribution());
					break;

				default :
					form.normalCheckbox.setState(true);
					setStubOptionEnabled(false);
					setAreaTypeOptionsEnabled(false);
			}

			form.defaultCostField.setText(Integer.toString(
					area.getDefaultCost()));

			// finally, display our addresses
			AreaNetwork[] nets = area.getNetworks();
			for (int i = 0; i < nets.length; i++) {
				addNetworkRow(i, nets[i]);
			}

		} // end else
	} // end initComponents()

	private void saveArea()
	{
		// saveArea is called only from pdmValidate after its checks, so the selected process and
		// the cost are expected to parse as integers.
		int processId = Integer.parseInt(form.processChoice.getSelectedItem());
		String areaId = form.areaIdField.getText().trim();

		// 1=password auth, 2=md5, 3=no auth
		int authType = 3;
		// 0=normal, 1=NSSA, 2=stub
		int areaType = 0;
		boolean noSummary = false;
		int defaultMetric = 0;
		int defaultMetricType = 0;

		// 1. read values from the form.
		int count = form.areaNetworksTable.getRowCount();

		// if we do not have the area object yet,
		// we are creating it for the first time
		if (null == area) {
			// Fetch process
			OspfProcess aProcess =
				AppContext.getDevice().getReferences().getOspfManager().getProcessById(processId);
			// create our new area
			area = new AreaConfig(areaId);

			// add the new area to its process
			aProcess.addInterface(area);
		}

		if (form.normalCheckbox.getState()) {
			areaType = 0;

		} else if (form.stubCheckbox.getState()) {
			areaType = 2;
			noSummary = !(form.summaryCheckbox.getState());
		} else if (form.nssaCheckbox.getState()) {
			areaType = 1;
			noSummary = !(form.nssaSummaryCheckbox.getState());
		}

		// set the auth type
		if (form.noneCheckbox.getState()) {
			authType = 3;
		} else if (form.passwordCheckbox.getState()) {
			authType = 1;
		} else if (form.md5Checkbox.getState()) {
			authType = 2;
		}

		int defaultCost =
			Integer.parseInt(form.defaultCostField.getText().trim());

		// Read the default metric parms only when
		// the default originate checkbox is selected.
		if (form.defaultOriginateCheckbox.getState()) {
			defaultMetric = Integer.parseInt(form.metricValueField.getText().trim());

			defaultMetricType =
				Integer.parseInt(form.metricTypeChoice.getSelectedItem());
		}
		// 2. store the values in our AreaConfig object
		
		area.setAreaType(areaType);
		// Summary and redistribution flags are written only for stub and NSSA. Choosing normal
		// leaves whatever the model already held.
		if (areaType != 0) {
			area.setNoSummary(noSummary);

			area.setNoRedistribution(!(form.redistributeCheckbox.getState()));
		}

		area.setAuthType(authType);

		// NSSA area
		if (areaType == 1) {
			area.setDefaultInformationOriginate(form.defaultOriginateCheckbox.getState());
		}

		// Store the default cost. If the default originate option is set,
		// store the 'default-information originate' options into the area.
		area.setDefaultCost(defaultCost);
		// The metric and its type are stored only while default originate is checked; otherwise
		// the model keeps its earlier values. The checkbox can stay checked only for NSSA, since
		// for the other types setMetricFieldsEnabled(false) clears it.
		if (form.defaultOriginateCheckbox.getState()) {
			area.setMetricType(defaultMetricType);
			area.setDefaultMetric(defaultMetric);
		}

		// 3. Add the addresses to our AreaConfig object
		for (int i = 0; i < networks.size(); i++) {
			AreaNetwork areaNet = (AreaNetwork) networks.elementAt(i);

			// if this network isn't already in the model, add it.
			AreaNetwork existingNet =
				area.getNetwork(areaNet.getAddress(), areaNet.getNetmask());

			if (existingNet == null) {
				area.addNetwork(areaNet);
			}
		}

		// Neighbor parsing is switched on once the area has any network. Nothing here switches it
		// off again.
		if (networks.size() > 0) {
			NeighborList.setParseEnabled(true);
		}

		// remove the networks that were deleted from the table
		AreaNetwork[] areaNets = area.getNetworks();
		for (int i = 0; i < areaNets.length; i++) {
			if (!(networks.contains(areaNets[i]))) {
				area.removeNetwork(areaNets[i]);
			}
		}
	}

	private void populateProcesses()
	{
		String [] processes = AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds();

		for (int i = 0; i < processes.length; i++) {
			form.processChoice.add(processes[i]);
		}

		// set our default metric value to "1" and default to OSPF type 2
		form.metricValueField.setText("1");
		form.metricTypeChoice.addItem(1 + "");
		form.metricTypeChoice.addItem(2 + "");
		form.metricTypeChoice.select(2 + "");
	}

	private void addNetworkRow(int rowIndex, AreaNetwork network)
	{
		// The AreaNetwork object is stored as the address cell's data. removeNetwork reads it back
		// from there to drop the matching element from networks, so rows must be written through
		// this method.
		form.areaNetworksTable.setCell(rowIndex, COLUMN_ADDRESS, network.getAddress(), network);
		form.areaNetworksTable.setCell(rowIndex, COLUMN_MASK, network.getNetmask());
	}

	/**
	 * performs a simple validation to ensure that all fields make sense.
	 */
	public boolean pdmValidate()
	{
		String msg = "";

		// now, let's determine the area type
		int areaType = 0;
		boolean noSummary = false;

		// 1=password auth, 2=md5, 3=no auth
		int authType = 3;

		int defaultMetric = 2;
		int defaultMetricType = 2;

		// get the number of networks
		int lineCount = form.areaNetworksTable.getRowCount();

		int operationErrors = 0;

		int defaultCost = 0;

		int deleteLine = 0;

		String processId = form.processChoice.getSelectedItem();
		String areaId = form.areaIdField.getText().trim();

		OspfProcess aProcess =
			(OspfProcess) AppContext.getDevice().getReferences().getOspfManager().get(processId);

		AreaConfig existingArea = aProcess.getInterface(areaId);

		if (processId == null || processId.length() < 1) {
			msg = 	"Please enable an OSPF Process or select one from drop-down list.\n";
		}
		
		// parseAreaId, parseMetric and parseCost return 0 for acceptable text; any other value is
		// an error.
		if ((0 != AreaConfig.parseAreaId(areaId))) {
			msg += "The OSPF area ID is not valid. It must be either an IP "
			+ "address or an integer between 0 and 4294967295.\n";
		}

		if (form.normalCheckbox.getState()) {
			areaType = 0;

		} else if (form.stubCheckbox.getState()) {
			areaType = 2;
			noSummary = !(form.summaryCheckbox.getState());
		} else if (form.nssaCheckbox.getState()) {
			areaType = 1;
			noSummary = !(form.nssaSummaryCheckbox.getState());
		}

		if (form.noneCheckbox.getState()) {
			authType = 3;
		} else if (form.passwordCheckbox.getState()) {
			authType = 1;
		} else if (form.md5Checkbox.getState()) {
			authType = 2;
		}

		if (form.nssaCheckbox.getState()
			&& form.defaultOriginateCheckbox.getState()) {
			String txt = form.metricValueField.getText().trim();
			// check for empty and correct numeric value
			if ((txt.length() < 1)
				|| (0
					!= DefaultInformation.validateMetric(txt))) {
				String msg1 = msg + MessageStrings.ospfMetricValueMessage;
				msg = msg1 
					+ "The default OSPF Metric Value is 1.\n";
			} else
				defaultMetric = Integer.parseInt(txt);

			txt = form.metricTypeChoice.getSelectedItem();
			if (txt == null || txt.length() < 1) {
				// nothing selected ...
				msg = msg + "Please select a metric type from pull down list";
			}
			else 
				defaultMetricType = Integer.parseInt(txt);
		}

		// default cost
		String txt = form.defaultCostField.getText().trim();
		if (0 != AreaConfig.parseUnsignedShort(txt)) {
			msg += "The OSPF default cost must be between 0 and 65535.\n";
		}
		
		// message type 2: error
		if(msg != null && msg.length() > 0) {
			PromptDialog.displayMessage(form,msg,2);
			return false;
		}

		// the backbone area cannot be stub or NSSA
		if ((areaId.equals("0")) && (areaType != 0)) {
			msg += "The Area " + areaId 
				+ " is the backbone area which "
				+ " cannot be configured as Stub or NSSA.\n";			
		} 

		if ((existingArea != null) 
			&& (existingArea.getRanges().length > 0)
			&& (areaType != 0)) {
			msg = msg 
			+ "The Area "
			+ areaId
			+ " contains at least one"
			+ " Virtual Link, so it cannot be configured as"
			+ " Stub or NSSA\n";			
		}  
				
		if(msg != null && msg.length() > 0) {
			PromptDialog.displayMessage(form,msg,2);
			return false;
		}
		
		// DEFAULT COST ...
		defaultCost =
			Integer.parseInt(form.defaultCostField.getText().trim());

		IpAddress address = null;
		SubnetMask mask = null;
		String ipAddressString = null;
		String netmaskString = null;
		Vector vectorOSPF = new Vector();
		
		for (int lindex = 0; lindex < lineCount; lindex++) {			
			ipAddressString =
				form.areaNetworksTable.getCellText(lindex, 
						COLUMN_ADDRESS);
			netmaskString =
				form.areaNetworksTable.getCellText(lindex, 
								COLUMN_MASK);
			
			try {
				address = new IpAddress(ipAddressString);
			} catch (NumberFormatException e) {}
			
			try {
				mask = new SubnetMask(netmaskString);
			} catch (NumberFormatException e) {}
			
			// IP address and Netmask are both valid
			if (address != null & mask != null ) {
				// Only add the element to vectorOSPF if validated
				AreaNetwork ospfObject =
					new AreaNetwork(ipAddressString, 
							netmaskString,
							Integer.parseInt(processId), areaId);				
				if (null != ospfObject ){
					vectorOSPF.addElement(ospfObject);
				}
			}
		}

		// Check for area already exists with the same process ID and areaID
		if (area == null && existingArea != null) {
			msg = ("The OSPF area with area id"
				+ " " + areaId 
				+ " and process ID " + processId
				+ " already exists.  "
				+ "You cannot have "
				+ " more than one area with in the same OSPF Process.\n");		
			PromptDialog.displayMessage(form,msg,2);		
			return false;
		}	
		
		// **** SAVE AREA
		// Sets all the parameter values in the area
		saveArea();
		// saveArea runs only after every check above passes, so a rejected form leaves the model
		// untouched.
		return true;
	}

	/**
	 * the cancel method. Nothing needs to be done on Cancel.
	 */
	public boolean pdmCancel()
	{	
		// The model is written only in saveArea, so cancelling has nothing to roll back.
		return true;
	}

	public String pdmGetHelpURL()
	{
		return "add_ospf_area";
	}

	public void itemStateChanged(ItemEvent itemEvent)
	{
		Object source = itemEvent.getSource();

		if (source == form.areaNetworksTable) {
			// Delete is enabled only while a table row is selected; -1 means no row is selected.
			form.deleteButton.setEnabled(
				form.areaNetworksTable.getSelectedRow()
					!= -1);
		} else if (form.normalCheckbox == source) {
			setStubOptionEnabled(false);
			setAreaTypeOptionsEnabled(false);
		} else if (form.stubCheckbox == source) {
			setStubOptionEnabled(true);
			setAreaTypeOptionsEnabled(false);
		} else if (form.nssaCheckbox == source) {
			setStubOptionEnabled(false);
			setAreaTypeOptionsEnabled(true);
		} else if (form.defaultOriginateCheckbox == source) {
			setMetricFieldsEnabled(form.defaultOriginateCheckbox.getState());
		}
	}

	private void setStubOptionEnabled(boolean enabled)
	{
		form.summaryCheckbox.setEnabled(enabled);
	}

	private void setAreaTypeOptionsEnabled(boolean enabled)
	{
		form.redistributeCheckbox.setEnabled(enabled);
		form.nssaSummaryCheckbox.setEnabled(enabled);
		form.defaultOriginateCheckbox.setEnabled(enabled);
		// Metric fields are live only when the NSSA options are enabled and default originate is
		// checked.
		setMetricFieldsEnabled(enabled
			&& form.defaultOriginateCheckbox.getState());
	}

	private void setMetricFieldsEnabled(boolean enabled)
	{
		form.metricValueLabel.setEnabled(enabled);
		form.metricValueField.setEnabled(enabled);
		form.metricValueField.setEditable(enabled);
		form.metricTypeLabel.setEnabled(enabled);
		form.metricTypeChoice.setEnabled(enabled);

		// Clearing the checkbox whenever the metric fields are disabled keeps a hidden default
		// originate from being saved.
		if (!enabled) {
			form.defaultOriginateCheckbox.setState(false);
		}
	}

	private boolean hasNetwork(String ipAddress, String netmask)
	{
		for (int i = 0; i < networks.size(); i++) {
			AreaNetwork net = (AreaNetwork) networks.elementAt(i);

			// Matches on exact string equality of both address and mask.
			if (net.getAddress().equals(ipAddress)
				&& net.getNetmask().equals(netmask)) {
				return true;
			}
		}

		return false;
	}

	private AreaConfig findConflictingArea(String ipAddress, String netmask)
	{
		int processId = Integer.parseInt(form.processChoice.getSelectedItem());
		OspfProcess aProcess = AppContext.getDevice().getReferences().getOspfManager().getProcessById(processId);
		AreaConfig[] areas = aProcess.getInterfaces();

		// Checks every area of the selected process, including the one being edited, against the
		// saved model rather than the table.
		for (int i = 0; i < areas.length; i++) {
			AreaConfig currentArea = areas[i];

			if (currentArea.getNetwork(ipAddress, netmask) != null) {
				return currentArea;
			}
		}

		return null;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		Object buttonPressed = actionEvent.getSource();

		if (buttonPressed == form.addButton) {
			addNetwork();
		} else if (buttonPressed == form.deleteButton) {
			removeNetwork();
		}
		
	}

	/**
	 * Checks the address and mask entered for a new area network.
	 * 
	 * @return boolean
	 * true if they can be added, otherwise false after
	 * showing an error message.
	 */
	private boolean validateNetwork()
	{
		String ip = form.ipAddressInput.getText().trim();
		String mask = form.netmaskInput.getSelectedText().trim();
		String msg = "";
		
		
		IpAddress dottedAddress = null;
		SubnetMask dottedMask   = null;
		
		if (!IpAddress.isValidAddress(ip)) { 		
			msg += "Cannot interpret the IP address: " + ip + " for IP Address.\n";
		}
		
		// The mask must both parse as a dotted address and be a valid subnet mask. All the
		// problems found are collected into one message.
		if (!IpAddress.isValidAddress(mask)) 
		{		
			msg += "Cannot interpret the address mask: " + mask + " for Netmask.\n";
		}
		
		if (!SubnetMask.isValidMask(mask)) { 
			msg +=	"Netmask is not valid. ";
		}
		
		if(msg != null && msg.length() > 0) {
			PromptDialog.displayMessage(form,msg,2);	
			return false;	
		}

		// the address and netmask must match, otherwise
		// they do not constitute a valid configuration 
		// for ospf.
		
		
		// convert from string to IpAddress
		try {
			dottedAddress = new IpAddress(ip);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// the address 0.0.0.0 always gets the mask 0.0.0.0
		if (dottedAddress.equalsAddress(IpAddress.ANY)) {
			// The forced mask is written back into the input because addNetwork reads the mask
			// from the field again, not from this method.
			mask = "0.0.0.0";
			try {
				form.netmaskInput.selectNetmask(mask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			dottedMask = new SubnetMask(mask);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// the address must not have bits outside of the mask
		if (!dottedAddress.equalsAddress(dottedAddress.and(dottedMask))) 
		{
			msg = 
				"The address mask does not match the IP address. \n"
					+ "To specify a host, use address mask 255.255.255.255. "
					+ "To specify a network, for example 192.168.0.0/16, "
					+ "use address mask 255.255.0.0.";
			PromptDialog.displayMessage(form, msg, 2);
			return false;

		}
		
		// The area id is checked here too because each new AreaNetwork is built with it.
		if (0 != AreaConfig.parseAreaId(form.areaIdField.getText().trim())) {		
			msg = "The OSPF area ID is not valid. It must be either an IP "
				+ "address or an integer between 0 and 4294967295.\n"
				+ "Please enter a valid area ID, before adding the area networks.\n";
				
			PromptDialog.displayMessage(form,msg,2);	
				return false;
		}
		
		// the network must not already be in the table
		if (hasNetwork(dottedAddress.toString(), dottedMask.toString())) {
			msg =
				("The Area Network with ip "
					+ ip
					+ " and mask "
					+ mask
					+ " already exists in the table.\n");
			PromptDialog.displayMessage(form,msg,2);	
			return false;
		}
		
		// the addresses/netmasks configured for this area net
		// must not collide with the addresses/netmasks already
		// assigned to another area net.
		AreaConfig existingArea =
			findConflictingArea(dottedAddress.toString(), dottedMask.toString());
		if (existingArea != null) {
			msg =
				("The IP address "
					+ dottedAddress
					+ " and netmask "
					+ dottedMask
					+ " are already in use by area "
					+ existingArea.getAreaId()
					+ " in OSPF process "
					+ existingArea.getProcessId()
					+ ".");
			PromptDialog.displayMessage(form,msg,2);				
			return false; 
		} 

		return true;
	}

	/**
	 * Add an entry to the network table and to the internal vector.
	 */
	private void addNetwork()
	{
		if (!validateNetwork()) {
			return;
		}

		int processId = 
			Integer.parseInt(form.processChoice.getSelectedItem());
		String areaId = form.areaIdField.getText().trim();
		
		String ip = form.ipAddressInput.getText().trim();
		String mask = form.netmaskInput.getSelectedText().trim();

		AreaNetwork newNet =
			new AreaNetwork(ip, mask, processId, areaId);
		networks.addElement(newNet);

		// Appending at the current row count keeps the row order the same as the order in
		// networks.
		int lastRowIndex = form.areaNetworksTable.getRowCount();
		addNetworkRow(
			lastRowIndex,
			newNet);
			
		form.areaNetworksTable.selectRow(lastRowIndex);
		form.ipAddressInput.setText("");
		
		try {
			// A vetoed change is ignored and leaves the mask field as it was.
			form.netmaskInput.selectItem("");
		} catch (PropertyVetoException pve) {
		}
		
		// Add stays disabled until keyReleased sees text in the address field again.
		form.addButton.setEnabled(false);
	}

	private void removeNetwork() {
		int rowIndex =
			form.areaNetworksTable.getSelectedRow();

		if (rowIndex == -1) {
			// nothing selected.
			return;
		}

		AreaNetwork network =
			(AreaNetwork) form.areaNetworksTable.cellValue(
				rowIndex,
				COLUMN_ADDRESS);
		networks.removeElement(network);

		form.areaNetworksTable.removeRow(rowIndex);

		int lastRowIndex =
			form.areaNetworksTable.getRowCount();

		// After a delete the last remaining row is selected; column 0 is COLUMN_ADDRESS. Delete
		// stays enabled only while rows remain.
		if (lastRowIndex > 0) {
			form.areaNetworksTable.selectRow(
				lastRowIndex - 1);
		}

		form.deleteButton.setEnabled(
			lastRowIndex > 0);
	}

	public void keyTyped(KeyEvent arg0)
	{
		
	}

	public void keyPressed(KeyEvent arg0)
	{
		
	}

	public void keyReleased(KeyEvent arg0)
	{
		// Only the address field gates Add. The mask is checked later by validateNetwork.
		boolean enableAdd = (form.ipAddressInput.getText().trim().length() > 0);

		form.addButton.setEnabled(enableAdd);
	}

}
