/*
 * Lets the user edit the advanced settings of one OSPF process: the router ID or cluster pool,
 * MOSPF and RFC 1583 flags, adjacency logging, distances, SPF and LSA timers, pacing, throttle
 * timers and default-information origination. load copies a process into the controls of the
 * OspfProcessPanel, and isActive validates the controls, compares them with the process through
 * hasChanges and writes them back only when something differs. buildEntry then hands the process
 * out and forgets it, and reset copies that process's values onto the table entry with the same
 * process ID. The calls must come in that order, since buildEntry clears the process that the
 * other methods read.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Acts as its own listener: the enable and log-adjacency checkboxes report to itemStateChanged,
 * and the route map Manage button reports to actionPerformed.
 */
public class OspfAdvancedPropertiesEditor extends OspfOptionPanel implements ActionListener {
	/**
	 * The form whose controls this editor reads and fills; every method reaches the controls
	 * through it.
	 */
	private OspfProcessPanel panel;

	/**
	 * Result of the last hasChanges comparison made in isActive, returned by isValid; it stays
	 * false until isActive gets past validation.
	 */
	private boolean changed;

	/**
	 * Process being edited, set by load and cleared by buildEntry; isActive writes accepted values
	 * directly into it.
	 */
	private OspfProcess process;

	/**
	 * Process handed out by the last buildEntry call.
	 */
	private OspfProcess editedProcess = null;

	/**
	 * Applet passed to the route map chooser; it stays null when the one-argument constructor is
	 * used.
	 */
	private ManagerApplet context;

	private String title;

	/**
	 * The panel must be an OspfProcessPanel, or the cast throws ClassCastException.
	 */
	public OspfAdvancedPropertiesEditor(JPanel panel) {
		this.panel = (OspfProcessPanel) panel;

		initialize();
	}

	public OspfAdvancedPropertiesEditor(JPanel panel, ManagerApplet app) {
		this(panel);
		this.context = app;
	}

	/**
	 * Wires the listeners once per editor, so calling it again would register this editor twice
	 * and each event would be handled twice.
	 */
	void initialize() {
		// The process ID is only shown here; validateRouterId and validateClusterPool read it back
		// to tell this process apart from the others.
		panel.processField.setEnabled(false);
		panel.enableCheck.addItemListener(this);
		panel.logAdjacencyCheck.addItemListener(this);
		// The metric type combo holds the strings "1" and "2"; load selects by the string form and
		// isActive parses the choice back to an int.
		panel.metricTypeCombo.addItem("1");
		panel.metricTypeCombo.addItem("2");
		panel.manageButton.addActionListener(this);
		title = "Edit OSPF Process Advanced Properties";

	}

	@Override
	public void load(OspfProcess process) {
		// The process is kept so that isActive can compare against it and write into it later.
		this.process = process;

		panel.processField.setText(Integer.toString(this.process.getProcessId()));

		String addr = process.getRouterId();
		String pool = process.getClusterPoolId();

		// Router ID takes precedence over cluster pool: with both set the address is shown, and
		// with neither set the field returns to its reset state.
		if (FormValidator.isBlank(addr) && FormValidator.isBlank(pool))
			panel.routerIdField.reset();
		else if (!FormValidator.isBlank(addr))
			panel.routerIdField.setAddressText(addr);
		else
			panel.routerIdField.setPoolName(pool);

		panel.ignoreMospfCheck.setSelected(this.process.isIgnoreMospf());
		panel.rfc1583Check.setSelected(this.process.isRfc1583Compatible());
		panel.logAdjacencyCheck.setSelected(this.process.isLogAdjChanges());
		// Include Details is usable only while adjacency logging is on, matching what
		// itemStateChanged enforces later.
		panel.includeDetailsCheck.setEnabled(this.process.isLogAdjChanges());
		panel.includeDetailsCheck.setSelected(this.process.isLogAdjDetail());
		panel.interAreaField.setText(Integer.toString(this.process.getInterAreaDistance()));
		panel.intraAreaField.setText(Integer.toString(this.process.getIntraAreaDistance()));
		panel.externalField.setText(Integer.toString(this.process.getExternalDistance()));
		panel.spfDelayField.setText(Integer.toString(this.process.getSpfDelay()));
		panel.spfHoldField.setText(Integer.toString(this.process.getSpfHoldTime()));
		panel.lsaGroupPacingField.setText(Integer.toString(this.process.getLsaGroupPacing()));
		panel.lsaArrivalField.setText(Integer.toString(this.process.getLsaArrival()));
		panel.floodPacingField.setText(Integer.toString(this.process.getFloodPacing()));
		panel.groupPacingField.setText(Integer.toString(this.process.getPacingLsaGroup()));
		panel.retransmitPacingField.setText(Integer.toString(this.process.getPacingRetransmission()));
		panel.initialLsaDelayField.setText(Integer.toString(this.process.getThrottleLsaStart()));
		panel.minLsaHoldField.setText(Integer.toString(this.process.getThrottleLsaHold()));
		panel.maxLsaWaitField.setText(Integer.toString(this.process.getThrottleLsaMax()));
		panel.initialSpfDelayField.setText(Integer.toString(this.process.getThrottleSpfStart()));
		panel.minSpfHoldField.setText(Integer.toString(this.process.getThrottleSpfHold()));
		panel.maxSpfWaitField.setText(Integer.toString(this.process.getThrottleSpfMax()));
		// -999 marks SPF throttle timers that are not set; the fields show blank instead of the
		// number, and isActive turns blanks back into -999.
		if (this.process.getThrottleSpfStart() == -999) {
			panel.initialSpfDelayField.setText("");
		}
		if (this.process.getThrottleSpfStart() == -999) {
			panel.minSpfHoldField.setText("");
		}
		if (this.process.getThrottleSpfStart() == -999) {
			panel.maxSpfWaitField.setText("");
		}
		DefaultInformation defaultInfo = this.process.getRouterConfig();
		// setControlsEnabled also ticks or clears the enable checkbox, so the checkbox and the
		// dependent controls change together.
		if (defaultInfo.isEnabled()) {
			setControlsEnabled(true);
		} else
			setControlsEnabled(false);

		panel.alwaysAdvertiseCheck.setSelected(defaultInfo.isAlways());
		panel.metricField.setText(Integer.toString(defaultInfo.getMetric()));
		panel.metricTypeCombo.setSelectedItem("" + defaultInfo.getMetricType());
		// The names must be loaded before selecting, so that the stored route map name is one of
		// the combo's items.
		loadRouteMapNames();
		String rm = defaultInfo.getRouteMap();
		// A null or empty route map selects the "--None--" entry at index 0, which isActive turns
		// back into an empty string.
		if (rm == null || rm.length() == 0) {
			panel.routeMapCombo.setSelectedItem("--None--");
		} else
			panel.routeMapCombo.setSelectedItem(rm);
	}

	/**
	 * Rebuilds the route map combo as "--None--" followed by each distinct route map name of the
	 * current device, in first-seen order. Several RouteMap objects can share a name; for example
	 * maps named A, A, B give the items "--None--", A, B.
	 */
	private void loadRouteMapNames() {
		panel.routeMapCombo.removeAllItems();
		panel.routeMapCombo.addItem("--None--");

		List lst = new ArrayList();

		for (Iterator it = MainFrameController.currentDevice().getRouteMaps().iterator(); it.hasNext();) {
			RouteMap map = (RouteMap) it.next();
			String name = map.getName();
			if (!lst.contains(name))
				lst.add(name);
		}

		for (Iterator it = lst.iterator(); it.hasNext();) {
			String name = (String) it.next();
			panel.routeMapCombo.addItem(name);
		}
	}

	/**
	 * Reports whether the last isActive call found a difference, not whether the input is well
	 * formed.
	 */
	@Override
	public boolean isValid() {
		return changed;
	}

	/**
	 * Returns the first process in the device's OSPF process table whose router ID equals the
	 * given text, or null if none matches; the argument must not be null.
	 */
	private static OspfProcess findProcessByRouterId(String serialnum) {
		for (OspfProcess process : MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable()) {
			if (serialnum.equals(process.getRouterId()))
				return process;
		}

		return null;
	}

	/**
	 * Returns the first process in the device's table using the given cluster pool, or null if
	 * none does; the argument must not be null.
	 */
	private static OspfProcess findProcessByClusterPool(String pool) {
		for (OspfProcess process : MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable()) {
			if (pool.equals(process.getClusterPoolId()))
				return process;
		}

		return null;
	}

	/**
	 * Appends an error line when the address cannot be parsed, when another process already uses
	 * it, or when it is the any-address. A router ID shared only with this same process is
	 * allowed. Returns the text unchanged when it is not a valid address, otherwise the parsed
	 * address's own string form.
	 */
	private String validateRouterId(String addr, StringBuffer error) {
		IpAddress ip = null;
		if (!IpAddress.isValidAddress(addr)) {
			error.append("Cannot interpret the IP address: " + addr + " for Router ID.\n");
			return addr;
		}

		try {
			ip = new IpAddress(addr);
			OspfProcess entry = findProcessByRouterId(addr);

			if (entry != null) {
				// The process ID comes from the read-only field filled by load, so a match on this
				// same process is not reported as a conflict.
				int id = Integer.parseInt(panel.processField.getText());
				if (entry.getProcessId() != id)
					error.append("Please enter another router id. The router id " + entry.getRouterId()
							+ " is in use by process " + entry.getProcessId() + ".\n");
			}
		} catch (NumberFormatException e) {
			error.append("Cannot interpret the IP address: " + addr + " for Router ID.\n");
		}

		if (addr.length() > 0 && ip != null && ip.isSameAddress(IpAddress.ANY_IPV4))
			error.append("Please enter a valid Router ID.\n");

		return ip.toString();
	}

	/**
	 * Returns the pool name from the router ID panel and appends an error when another process
	 * already uses it; when the panel rejects the pool with IllegalArgumentException, the
	 * exception's message becomes the error and an empty name is returned.
	 */
	private String validateClusterPool(RouterIdPanel rip, StringBuffer error) {
		String pool = "";

		try {
			pool = rip.getPool().toString();
		} catch (IllegalArgumentException iae) {
			error.append(iae.getMessage());
			return pool;
		}

		OspfProcess entry = findProcessByClusterPool(pool);

		if (entry != null) {
			int id = Integer.parseInt(panel.processField.getText());
			if (entry.getProcessId() != id)
				error.append("Please enter another cluster pool. The cluster pool " + entry.getClusterPoolId()
						+ " is in use by process " + entry.getProcessId() + ".\n");
		}
		return pool;
	}

	/**
	 * Validates every control, collects all errors into one message, and on success writes the
	 * values into the process, but only when hasChanges finds a difference. Returns false only
	 * when an error dialog was shown; true means either nothing changed or the process was
	 * updated.
	 */
	@Override
	public boolean isActive() {
		StringBuffer error = new StringBuffer();
		int interAreaDistance;
		int intraAreaDistance;
		int externalAreaDistance;
		int spfDelay;
		int spfHoldTime;
		int lsaGroupPacing;
		int lsaArrivalTime;
		int floodPacingTime;
		int groupPacing;
		int retransmisionPacing;
		int int_throttleLsaStart;
		int int_throttleLsaHold;
		int int_throttleLsaMax;
		int int_throttleSpfStart;
		int int_throttleSpfHold;
		int int_throttleSpfMax;
		String interArea;
		String intraArea;
		String externalArea;
		String spfDelayValue;
		String spfHoldValue;
		String lsaGroupPacingValue;
		String lsaArrivalValue;
		String floodPacingValue;
		String groupPacingValue;
		String retransmitPacingValue;
		String throttleLsaStart;
		String throttleLsaHold;
		String throttleLsaMax;
		String throttleSpfStart;
		String throttleSpfHold;
		String throttleSpfMax;
		String routerIdAddr = "";
		String clusterPool = "";
		int metric;
		int metricType;
		String routeMap;
		String metricText;
		String metric_type_string;

		// Defaults kept when default information is disabled (metric 1) or when no metric type is
		// selected (type 2).
		metric = 1;
		metricType = 2;

		boolean ignoreMospf = panel.ignoreMospfCheck.isSelected();
		boolean rfc1583 = panel.rfc1583Check.isSelected();
		boolean logAdjChanges = panel.logAdjacencyCheck.isSelected();
		boolean logAdjDetail = panel.includeDetailsCheck.isSelected();
		boolean always = panel.alwaysAdvertiseCheck.isSelected();
		boolean enabled = panel.enableCheck.isSelected();

		RouterIdPanel rip = panel.routerIdField;

		// AUTOMATIC leaves both the router ID and the cluster pool empty, so saving clears both on
		// the process.
		switch (rip.getSelectedType()) {
		case ADDRESS:
			routerIdAddr = validateRouterId(rip.getAddressText(), error);
			break;
		case CLUSTER_POOL:
			clusterPool = validateClusterPool(rip, error);
			break;
		case AUTOMATIC:
		default:
			break;
		}

		// Router ID errors are shown on their own and end the call before any other field is
		// examined.
		if (error.length() > 0) {
			StandardDialog2.showMessage(rip, error.toString(), 2);
			return false;
		}

		interArea = panel.interAreaField.getText().trim();
		intraArea = panel.intraAreaField.getText().trim();
		externalArea = panel.externalField.getText().trim();
		spfDelayValue = panel.spfDelayField.getText().trim();
		spfHoldValue = panel.spfHoldField.getText().trim();
		lsaGroupPacingValue = panel.lsaGroupPacingField.getText().trim();
		lsaArrivalValue = panel.lsaArrivalField.getText().trim();
		floodPacingValue = panel.floodPacingField.getText().trim();
		groupPacingValue = panel.groupPacingField.getText().trim();
		retransmitPacingValue = panel.retransmitPacingField.getText().trim();
		throttleLsaStart = panel.initialLsaDelayField.getText().trim();
		throttleLsaHold = panel.minLsaHoldField.getText().trim();
		throttleLsaMax = panel.maxLsaWaitField.getText().trim();

		// A blank SPF throttle field becomes the string "-999", the same marker load shows as
		// blank; the null checks can never be true because the text was already trimmed.
		throttleSpfStart = panel.initialSpfDelayField.getText().trim();
		if (throttleSpfStart == null || throttleSpfStart.isEmpty()) {
			throttleSpfStart = String.valueOf(-999);
		}
		throttleSpfHold = panel.minSpfHoldField.getText().trim();
		if (throttleSpfHold == null || throttleSpfHold.isEmpty()) {
			throttleSpfHold = String.valueOf(-999);
		}
		throttleSpfMax = panel.maxSpfWaitField.getText().trim();
		if (throttleSpfMax == null || throttleSpfMax.isEmpty()) {
			throttleSpfMax = String.valueOf(-999);
		}

		// Each parse helper returns 0 when it accepts the text; any other result adds that field's
		// range message, and checking continues so that every error is reported together.
		if (0 != OspfProcess.parseLsaArrival(lsaArrivalValue))
			error.append("The OSPF LSA Arrival Delay must be between 0 and 600000.\n");

		if (0 != OspfProcess.parseFloodPacing(floodPacingValue))
			error.append("The OSPF Flood Pacing Time must be between 5 and 100.\n");

		if (0 != OspfProcess.parsePacingLsaGroup(groupPacingValue))
			error.append("The OSPF LSA Group Pacing Time must be between 10 and 1800.\n");

		if (0 != OspfProcess.parsePacingRetransmission(retransmitPacingValue))
			error.append("The OSPF Retransmisson Pacing Time must be between 5 and 200.\n");

		if (0 != OspfProcess.parseThrottleLsaStart(throttleLsaStart))
			error.append("The OSPF Throttle LSA Start Time must be between 0 and 600000.\n");

		if (0 != OspfProcess.parseThrottleLsaHold(throttleLsaHold))
			error.append("The OSPF Throttle LSA Hold Time must be between 1 and 600000.\n");

		if (0 != OspfProcess.parseThrottleLsaMax(throttleLsaMax))
			error.append("The OSPF Throttle LSA Max Time must be between 1 and 600000.\n");

		// Range checks run only on SPF throttle fields that hold a value; blank ones, now "-999",
		// are skipped.
		if (throttleSpfStart != null && !throttleSpfStart.equals("-999")) {
			if (0 != OspfProcess.parseThrottleSpfStart(throttleSpfStart))
				error.append("The OSPF Throttle SPF Start Time must be between 1 and 600000.\n");
		}

		if (throttleSpfHold != null && !throttleSpfHold.equals("-999")) {
			if (0 != OspfProcess.parseThrottleSpfHold(throttleSpfHold))
				error.append("The OSPF Throttle SPF Hold Time must be between 1 and 600000.\n");
		}

		if (throttleSpfMax != null && !throttleSpfMax.equals("-999")) {
			if (0 != OspfProcess.parseThrottleSpfMax(throttleSpfMax))
				error.append("The OSPF Throttle SPF Max Wait Time must be between 1 and 600000.\n");
		}

		// the SPF throttle timers are either all set or all left empty
		if (((throttleSpfStart.equals("-999")) || (throttleSpfHold.equals("-999")) || (throttleSpfMax.equals("-999")))) {
			if (!((throttleSpfStart.equals("-999")) && (throttleSpfHold.equals("-999")) && (throttleSpfMax.equals("-999")))) {
				error.append("All the Throttle SPF Timer parameters has to be filled to configure OSFP Throttle SPF Timers.");
			}
		}

		if (0 != OspfProcess.parseInterAreaDistance(interArea))
			error.append("The OSPF Inter Area Distance must be between 1 and 255.\n");

		if (0 != OspfProcess.parseIntraAreaDistance(intraArea))
			error.append("The OSPF Intra Area Distance must be between 1 and 255.\n");

		if (0 != OspfProcess.parseExternalDistance(externalArea))
			error.append("The OSPF External Area Distance must be between 1 and 255.\n");

		if (0 != OspfProcess.parseSpfDelay(spfDelayValue))
			error.append("The OSPF SPF Delay must be between 1 and 65535.\n");

		if (0 != OspfProcess.parseSpfHoldTime(spfHoldValue))
			error.append("The OSPF SPF Hold Time must be between 1 and 65535.\n");

		if (0 != OspfProcess.parseLsaGroupPacing(lsaGroupPacingValue))
			error.append("The OSPF LSA Group Pacing must be between 10 and 1800.\n");

		metricText = panel.metricField.getText().trim();

		// The metric is checked only while default information is enabled; then an empty metric is
		// an error as well, and a valid one replaces the default of 1.
		if (enabled) {
			if (metricText.length() > 0) {
				if (0 != DefaultInformation.validateMetric(metricText))
					error.append(ValidationMessages.ospfMetricRange);
				else
					metric = Integer.parseInt(metricText);

			} else
				error.append(ValidationMessages.ospfMetricRange);
		}

		metric_type_string = (String) panel.metricTypeCombo.getSelectedItem();

		if (metric_type_string != null && metric_type_string.length() > 0)
			metricType = Integer.parseInt(metric_type_string);

		// Index 0 is the "--None--" entry added by loadRouteMapNames, stored as an empty route
		// map.
		if (panel.routeMapCombo.getSelectedIndex() == 0)
			routeMap = "";
		else
			routeMap = panel.routeMapCombo.getSelectedItem().toString();

		if (error.length() > 0) {
			StandardDialog2.showMessage(panel, error.toString(), 2);

			return false;
		}

		// These parses are reached only after every parse helper accepted its text, and blank SPF
		// throttle fields parse here as -999.
		interAreaDistance = Integer.parseInt(interArea);
		intraAreaDistance = Integer.parseInt(intraArea);
		externalAreaDistance = Integer.parseInt(externalArea);
		spfDelay = Integer.parseInt(spfDelayValue);
		spfHoldTime = Integer.parseInt(spfHoldValue);
		lsaGroupPacing = Integer.parseInt(lsaGroupPacingValue);
		lsaArrivalTime = Integer.parseInt(lsaArrivalValue);
		floodPacingTime = Integer.parseInt(floodPacingValue);
		groupPacing = Integer.parseInt(groupPacingValue);
		retransmisionPacing = Integer.parseInt(retransmitPacingValue);
		int_throttleLsaStart = Integer.parseInt(throttleLsaStart);
		int_throttleLsaHold = Integer.parseInt(throttleLsaHold);
		int_throttleLsaMax = Integer.parseInt(throttleLsaMax);
		int_throttleSpfStart = Integer.parseInt(throttleSpfStart);
		int_throttleSpfHold = Integer.parseInt(throttleSpfHold);
		int_throttleSpfMax = Integer.parseInt(throttleSpfMax);

		changed = hasChanges(routerIdAddr, clusterPool, ignoreMospf, rfc1583, logAdjChanges, logAdjDetail, interAreaDistance,
				intraAreaDistance, externalAreaDistance, spfDelay, lsaArrivalTime, floodPacingTime, groupPacing,
				retransmisionPacing, int_throttleLsaStart, int_throttleLsaHold, int_throttleLsaMax, int_throttleSpfStart,
				int_throttleSpfHold, int_throttleSpfMax, spfHoldTime, lsaGroupPacing, enabled, always, metric, metricType,
				routeMap);

		// When nothing differs the process is left untouched and the dialog still counts as
		// accepted.
		if (!changed)
			return true;

		process.setRouterId(routerIdAddr);
		process.setClusterPoolId(clusterPool);
		process.setRfc1583Compatible(rfc1583);
		process.setIgnoreMospf(ignoreMospf);
		process.setLogAdjChanges(logAdjChanges, logAdjDetail);
		process.setInterAreaDistance(interAreaDistance);
		process.setIntraAreaDistance(intraAreaDistance);
		process.setExternalDistance(externalAreaDistance);
		process.setSpfDelay(spfDelay);
		process.setSpfHoldTime(spfHoldTime);
		process.setLsaGroupPacing(lsaGroupPacing);
		process.setLsaArrival(lsaArrivalTime);
		process.setFloodPacing(floodPacingTime);
		process.setPacingLsaGroup(groupPacing);
		process.setPacingRetransmission(retransmisionPacing);
		process.setThrottleLsaStart(int_throttleLsaStart);
		process.setThrottleLsaHold(int_throttleLsaHold);
		process.setThrottleLsaMax(int_throttleLsaMax);
		// Blank SPF throttle fields were already replaced by "-999", so these tests pass and the
		// setters store -999 for fields left empty.
		if (throttleSpfStart != null && !throttleSpfStart.isEmpty())
			process.setThrottleSpfStart(int_throttleSpfStart);
		if (throttleSpfHold != null && !throttleSpfHold.isEmpty())
			process.setThrottleSpfHold(int_throttleSpfHold);
		if (throttleSpfMax != null && !throttleSpfMax.isEmpty())
			process.setThrottleSpfMax(int_throttleSpfMax);

		DefaultInformation defaultInfo = null;

		defaultInfo = process.getRouterConfig();

		// When disabled, only the enabled flag is written; the stored always, metric, metric type
		// and route map values stay as they were.
		if (enabled) {
			defaultInfo.setEnabled(enabled);
			defaultInfo.setAlways(always);
			defaultInfo.setMetric(metric);
			defaultInfo.setMetricType(metricType);
			defaultInfo.setRouteMap(routeMap);
		} else {
			// when disabled, you do not need to be concerned whether or not
			// the user provided valid values in the various fields.
			// so just set enabled to false.
			defaultInfo.setEnabled(false);
		}

		return true;
	}

	/**
	 * Hands over the edited process and drops the reference, so isActive and hasChanges have
	 * nothing to work on until load runs again, and a second call returns null.
	 */
	@Override
	public OspfProcess buildEntry() {
		this.editedProcess = process;
		process = null; // forget about it

		return editedProcess;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "edit_ospf_process_advanced_properties";
	}

	/**
	 * Keeps dependent controls in step with two checkboxes; unchecking adjacency logging both
	 * clears and disables Include Details. setControlsEnabled selecting the enable box raises
	 * another event only when its state actually changes, so the call does not repeat itself.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		Object source = event.getSource();

		if (panel.enableCheck == source) {
			setControlsEnabled(panel.enableCheck.isSelected());
		} else if (panel.logAdjacencyCheck == source) {
			if (!panel.logAdjacencyCheck.isSelected())
				panel.includeDetailsCheck.setSelected(false);
			panel.includeDetailsCheck.setEnabled(panel.logAdjacencyCheck.isSelected());
		}
	}

	/**
	 * Enables or disables every default-information control and sets the enable checkbox to match;
	 * disabling also clears Always Advertise, so that value is off whenever the feature is off.
	 */
	private void setControlsEnabled(boolean enabled) {
		panel.enableCheck.setSelected(enabled);
		panel.alwaysAdvertiseCheck.setEnabled(enabled);
		if (!enabled)
			panel.alwaysAdvertiseCheck.setSelected(enabled);

		panel.metricTypeCombo.setEnabled(enabled);
		panel.routeMapCombo.setEnabled(enabled);
		panel.manageButton.setEnabled(enabled);
		panel.metricField.setEnabled(enabled);
		panel.metricField.setEditable(enabled);
		panel.routeMapCombo.setEditable(enabled);
	}

	/**
	 * Compares the form values with the loaded process and its default-information settings; with
	 * no process loaded it reports a change. A device already flagged as modified also counts as a
	 * change, even when every field matches.
	 */
	private boolean hasChanges(String routerIdAddr, String clusterPool, boolean ignoreMospf, boolean rfc1583,
			boolean logAdjChanges, boolean logAdjDetail, int interAreaDistance, int intraAreaDistance,
			int externalAreaDistance, int spfDelay, int lsaArrivalTime, int floodPacingTime, int groupPacing,
			int retransmisionPacing, int int_throttleLsaStart, int int_throttleLsaHold, int int_throttleLsaMax,
			int int_throttleSpfStart, int int_throttleSpfHold, int int_throttleSpfMax, int spfHoldTime, int lsaGroupPacing,
			boolean enabled, boolean always, int metric, int metricType, String routeMap) {
		if (null == process)
			return true;

		if (!process.getRouterId().equals(routerIdAddr) || !process.getClusterPoolId().equals(clusterPool)
				|| process.isRfc1583Compatible() != rfc1583 || process.isIgnoreMospf() != ignoreMospf
				|| process.isLogAdjChanges() != logAdjChanges || process.isLogAdjDetail() != logAdjDetail
				|| process.getInterAreaDistance() != interAreaDistance
				|| process.getIntraAreaDistance() != intraAreaDistance || process.getExternalDistance() != externalAreaDistance
				|| process.getSpfDelay() != spfDelay
				|| process.getLsaArrival() != lsaArrivalTime || process.getFloodPacing() != floodPacingTime
				|| process.getPacingLsaGroup() != groupPacing || process.getPacingRetransmission() != retransmisionPacing
				|| process.getThrottleLsaStart() != int_throttleLsaStart || process.getThrottleLsaHold() != int_throttleLsaHold
				|| process.getThrottleLsaMax() != int_throttleLsaMax
				|| process.getThrottleSpfStart() != int_throttleSpfStart
				|| process.getThrottleSpfHold() != int_throttleSpfHold
				|| process.getThrottleSpfMax() != int_throttleSpfMax || process.getSpfHoldTime() != spfHoldTime
				|| process.getLsaGroupPacing() != lsaGroupPacing
				|| MainFrameController.currentDevice().isModified())
			return true;

		DefaultInformation defaultInfo = null;

		defaultInfo = process.getRouterConfig();

		// The route map is compared by string equality, so a stored null would throw here;
		// isActive always supplies an empty string for "--None--".
		if (defaultInfo.isEnabled() != enabled || defaultInfo.isAlways() != always || defaultInfo.getMetric() != metric
				|| defaultInfo.getMetricType() != metricType || !defaultInfo.getRouteMap().equals(routeMap))
			return true;
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editRouteMap();
	}

	/**
	 * Opens the route map chooser with the current combo text. A null result leaves the combo as
	 * it was; otherwise the names are reloaded so the list matches the device's route maps after
	 * the chooser closes, and the chosen name is selected.
	 */
	private void editRouteMap() {
		String map = panel.routeMapCombo.getSelectedItem().toString();
		String selection = RouteMapTable.chooseRouteMap(context, map);

		if (selection != null) {
			loadRouteMapNames();
			panel.routeMapCombo.setSelectedItem(selection);
		}
	}

	/**
	 * Calls buildEntry first, so it must run after isActive; it then copies the edited values onto
	 * the table's entry with the same process ID, and does nothing when no such entry exists.
	 */
	@Override
	public void reset() {
		OspfProcessTable table = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable();
		OspfProcess edited = buildEntry();
		OspfProcess entry;

		entry = table.getProcess(edited.getProcessId());

		if (entry != null) {
			// The router ID panel's current mode decides which identity to keep: an address clears
			// the pool, a pool clears the address, and automatic clears both.
			switch (panel.routerIdField.getSelectedType()) {
			case ADDRESS:
				entry.setRouterId(edited.getRouterId());
				entry.setClusterPoolId("");
				break;
			case CLUSTER_POOL:
				entry.setClusterPoolId(edited.getClusterPoolId());
				entry.setRouterId("");
				break;
			case AUTOMATIC:
				entry.setRouterId("");
				entry.setClusterPoolId("");
				break;
			default:
				break;
			}

			entry.setRfc1583Compatible(edited.isRfc1583Compatible());
			entry.setIgnoreMospf(edited.isIgnoreMospf());
			entry.setLogAdjChanges(edited.isLogAdjChanges(), edited.isLogAdjDetail());
			entry.setInterAreaDistance(edited.getInterAreaDistance());
			entry.setIntraAreaDistance(edited.getIntraAreaDistance());
			entry.setExternalDistance(edited.getExternalDistance());
			entry.setSpfDelay(edited.getSpfDelay());
			entry.setSpfHoldTime(edited.getSpfHoldTime());
			entry.setLsaGroupPacing(edited.getLsaGroupPacing());
			entry.setLsaArrival(edited.getLsaArrival());
			entry.setFloodPacing(edited.getFloodPacing());
			entry.setPacingLsaGroup(edited.getPacingLsaGroup());
			entry.setPacingRetransmission(edited.getPacingRetransmission());
			entry.setThrottleLsaStart(edited.getThrottleLsaStart());
			entry.setThrottleLsaHold(edited.getThrottleLsaHold());
			entry.setThrottleLsaMax(edited.getThrottleLsaMax());
			entry.setThrottleSpfStart(edited.getThrottleSpfStart());
			entry.setThrottleSpfHold(edited.getThrottleSpfHold());
			entry.setThrottleSpfMax(edited.getThrottleSpfMax());

			DefaultInformation info = null;
			DefaultInformation origInfo = null;

			// The default-information values are copied field by field into the entry's own object
			// rather than replacing it.
			info = edited.getRouterConfig();
			origInfo = entry.getRouterConfig();
			origInfo.setEnabled(info.isEnabled());
			origInfo.setMetric(info.getMetric());
			origInfo.setMetricType(info.getMetricType());
			origInfo.setRouteMap(info.getRouteMap());
			origInfo.setAlways(info.isAlways());
		}
	}

	@Override
	String getLabel() {
		return title;
	}
}

