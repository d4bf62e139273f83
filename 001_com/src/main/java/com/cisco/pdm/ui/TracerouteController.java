/*
 * Runs a traceroute command on a firewall device from inside a ConfirmDialog and shows the result
 * in TraceRoutePanel. The constructor wires the view's controls to actionPerformed, records the
 * owning dialog once the view gets a parent, and fills the source-interface choices. isActive
 * validates the form, and runTraceroute builds the command text and starts a WorkerTask. The task
 * passes that text to doWork, which stores the device's reply in output, and onComplete appends it
 * to the output area. isCancelAllowed stops a task that is still running.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class TracerouteController implements WorkerCallback,ReorderableItems, ActionListener 
{
	/**
	 * Handle of the started command, kept so that isCancelAllowed can stop it.
	 */
	protected WorkerTask traceTask = null;
	protected TraceRoutePanel view = new TraceRoutePanel();
	protected Firewall		device;
	protected ConfirmDialog		ownerWindow;
	/**
	 * Holds the primary IP, as a string, of each named active interface; isActive accepts a source
	 * IP only if it equals one of these.
	 */
	public Vector localAddresses = new Vector();
	protected String output;
	/**
	 * Read each time runTraceroute builds a command, so assigning it changes the prefix of later
	 * commands for all instances.
	 */
	public static String command = "traceroute";			//command setup . static (non final modifier)
	/**
	 * These bounds are passed to validateNumberRange in isActive. The minimum TTL may be 0 while
	 * the maximum TTL must be at least 1, and both are capped at 255.
	 */
	public static final int MIN_TIMEOUT = 1;
	public static final int MAX_TIMEOUT = 3600;
	public static final int MIN_PROBE_COUNT = 1;
	public static final int MAX_PROBE_COUNT = 65535;
	public static final int MIN_PORT = 1;
	public static final int MAX_PORT = 65535;
	public static final int MIN_MIN_TTL = 0;
	public final static int MAX_MIN_TTL = 0xFF;
	public static final int MIN_MAX_TTL = 1;
	public final static int MAX_MAX_TTL = 0xFF;

	public TracerouteController(Firewall device) 
	{
		this.device = device;
		view.clearButton.addActionListener ( this );			//Register Object as action Listener
		view.useIcmp.addActionListener		( this );			//Registers with action event
		view.useIcmp.setSelected			( false );
		view.specifySourceCheck.addActionListener		( this );
		view.sourceInterfaceRadio.addActionListener	( this );
		view.sourceIpRadio.addActionListener			( this );
		view.sourceInterfaceRadio.setSelected			( false );	// Interface Radio is set to false
		
		view.addHierarchyListener(new HierarchyListener() 
		{								

			@Override
			public void hierarchyChanged(HierarchyEvent e) 
			{

				// Only parent changes are handled. The nearest ConfirmDialog ancestor is looked up
				// each time the view is attached; ownerWindow stays null if there is none and is
				// left unchanged when the view is removed.
				if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) 
				{
					if (view.getParent() != null) 
					{
						ownerWindow = ( ConfirmDialog )SwingUtilities.getAncestorOfClass( ConfirmDialog.class, view );
					} 
				}
			}
		});
		populateInterfaces();												//Add Interface Info
	}

	
	public Container getComponent() { return view; }					//Gets the component
	
	/**
	 * Listener to the Clear button and the source option controls
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();

		if (source == view.clearButton) 
		{
			view.outputArea.setOutputText("");
		} 
		else if (source == view.useIcmp || source == view.specifySourceCheck|| source == view.sourceInterfaceRadio || source == view .sourceIpRadio)
		{
			updateSourceFields();
		}
	}

	/**
	 * Add Interface Information
	 */
	public void populateInterfaces()
	{
		
		// Interfaces without a name are skipped entirely, so they neither appear in the combo nor
		// count as local addresses for the source IP check.
		FirewallInterface units[] = device.getActiveUnits();				//Gets Active
		view.sourceInterfaceCombo.removeAllItems();
		
		for (int i = 0; i < units.length; i++)
		{
			if (units[i].isNamed()) 
			{
				view.sourceInterfaceCombo.addItem(units[i].getNameIf());
				if (units[i].getPrimaryIp() != null) 
				{
					localAddresses.addElement(units[i].getPrimaryIp().toString());
				}
			}
		}

		// Reverse resolution starts on and ICMP off. updateSourceFields then sets the source
		// controls to match the check box, and in transparent mode the source interface controls
		// are hidden.
		view.reverseResolve.setSelected(true);
		view.useIcmp.setSelected(false);
		updateSourceFields();
		if( MainFrameController.isTransparent() ) {
			view.hideSourceInterface();
		}
	}
	

	public void updateSourceFields() 
	{
		
		// First every source control follows the Specify Source check box. Then, only while it is
		// checked, the IP field and the combo are switched against each other by the IP radio.
		// Example: checked with the IP radio not selected enables the combo and disables the IP
		// field.
		boolean isEnabled = view.specifySourceCheck.isSelected();
		view.sourceInterfaceRadio.setEnabled(isEnabled);
		view.sourceIpRadio.setEnabled			(isEnabled);
		view.sourceIpField.setEnabled	(isEnabled);
		view.sourceIpField.setEditable	(isEnabled);
		view.sourceInterfaceCombo.setEnabled(isEnabled);

		// the IP field and the interface combo are used alternatively
		isEnabled = view.sourceIpRadio.isSelected();
		if (view.specifySourceCheck.isSelected()) 
		{
			view.sourceIpField.setEnabled(isEnabled);
			view.sourceIpField.setEditable(isEnabled);
			view.sourceInterfaceCombo.setEnabled(!isEnabled);
		}
	}

	public void runTraceroute() 
	{
		
		// While the command runs, the dialog's OK button is disabled and a wait cursor is shown;
		// onComplete restores both only when the run was not successful.
		if (ownerWindow != null) 
		{
			ownerWindow.getOkButton().setEnabled(false);
			ownerWindow.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) ); // BUSY
																						// Cursor

		}
		// Options are appended in a fixed order. Example: host h1, source interface "inside",
		// reverse resolve off and timeout 3 give "traceroute h1 source inside numeric timeout 3".
		String command = TracerouteController.command + " " + view.hostName.getText().trim();
		
		if (view.specifySourceCheck.isSelected()) 
		{
			command += " source ";
			if (view.sourceInterfaceRadio.isSelected())
			{
				command = command + (String) view.sourceInterfaceCombo.getSelectedItem();
			} 
			else 
			{
				command = command + view.sourceIpField.getText().trim();
			}
		}

		if (!view.reverseResolve.isSelected()) 
		{
			command += " numeric";
		}

		if (view.timeoutField.getText().trim().length() != 0)
		{
			command += " timeout " + view.timeoutField.getText();
		}

		if (view.probeField.getText().trim().length() != 0) 
		{
			command += " probe " + view.probeField.getText();
		}

		// Only the maximum TTL is tested here, because isActive has already required both TTL
		// values or neither; both are then appended together.
		if (view.maxTtl.getText().trim().length() != 0)
		{
			command += " ttl " + view.minTtl.getText() + " " + view.maxTtl.getText();
		}

		if (view.portField.getText().trim().length() != 0) 
		{
			command += " port " + view.portField.getText();
		}

		if (view.useIcmp.isSelected()) 
		{
			command += " use-icmp ";
		}

		view.outputArea.appendOutput(command + "\n");
		// The full command is echoed to the output area before the task starts, so each reply
		// appears under the command that produced it.
		traceTask = WorkerTask.start(this, command);
	}

	/* 
     * Runs the command on the device
     */
	@Override
	public void doWork(Object command) throws Exception {
		// output is cleared first so that, if handle throws, onComplete finds null and prints
		// nothing rather than an earlier run's text.
		output = null;
		output = MainFrameController.getConfigHelper().handle( (String)command );
	}


	/**
	 * OnComplete displays the information from the command
	 */
	@Override
	public void onComplete(boolean wasCancelled, boolean wasSuccessful) 
	{
	
		if (output != null) 
		{
			view.outputArea.appendOutput(output);
			view.outputArea.appendOutput("\n \n");
		}
		
		if( !wasSuccessful && ownerWindow != null)
		{
			ownerWindow.getOkButton().setEnabled(true);
			ownerWindow.getOkButton().requestFocus();
			ownerWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) ); // DEFAULT
																					// Cursor
		}
	}

	/**
	 * Validates the input and starts the traceroute command.
	 * 
	 * @return always false; the command is run from here.
	 */
	@Override
	public boolean isActive() {
		// Validation stops at the first failing check, which shows its message and focuses the
		// offending field.
		String hostStr = view.hostName.getText().trim();
		if (hostStr.length() == 0) {
			MessageDialogs.showErrorAndFocus(this, view.hostName,
					"Host Name or IP Address cannot be empty.");
			return false;
		}

		// An error appears only when both validators return a message, so the host passes if it is
		// either a valid IP address or a valid DNS name.
		if (AsdmDeviceUtils.validateIpAddress(hostStr, false) != null
				&& Utils.validateDnsName(hostStr) != null) {
			MessageDialogs
					.showErrorAndFocus(
							this,
							view.hostName,
							"Host Name or IP address is incorrect. "
									+ "The elements of DNS name should be separated by '.' . "
									+ "Each of its element must start and end with an alphanumeric character "
									+ "and contain only alphanumeric characters or hyphen. "
									+ "A DNS name cannot exceed 128 characters.");
			return false;
		}

		// Validate timeout value
		if (view.timeoutField.getText().trim().length() > 0) {
			if (!MessageDialogs.validateNumberRange(view,
					view.timeoutField, MIN_TIMEOUT, MAX_TIMEOUT)) {
				return false;
			}
		}

		// Validate probe count
		if (view.probeField.getText().trim().length() > 0) {
			if (!MessageDialogs.validateNumberRange(view,
					view.probeField, MIN_PROBE_COUNT, MAX_PROBE_COUNT)) {
				return false;
			}
		}

		// Validate port number
		if (view.portField.getText().trim().length() > 0) {
			if (!MessageDialogs.validateNumberRange(view,
					view.portField, MIN_PORT, MAX_PORT)) {
				return false;
			}
		}

		// Validate min ttl and max ttl values
		String minTtlValue = view.minTtl.getText().trim();
		String maxTtlValue = view.maxTtl.getText().trim();
		// Both TTL values are required together. Example: min 10 with max empty fails here, while
		// min 10 with max 5 passes the range checks but fails the comparison below.
		if ((minTtlValue.length() == 0 && maxTtlValue.length() != 0)
				|| (maxTtlValue.length() == 0 && minTtlValue.length() != 0)) {
			MessageDialogs.showErrorAndFocus(this, view.minTtl,
					"Both Minimum and Maximum TTL values must be specified.");
			return false;
		}
		if (minTtlValue.length() > 0) {
			if (!MessageDialogs.validateNumberRange(view,
					view.minTtl, MIN_MIN_TTL, MAX_MIN_TTL)) {
				return false;
			}
		}
		if (maxTtlValue.length() > 0) {
			if (!MessageDialogs.validateNumberRange(view,
					view.maxTtl, MIN_MAX_TTL, MAX_MAX_TTL)) {
				return false;
			}
		}

		if (minTtlValue.length() != 0 && maxTtlValue.length() != 0) {
			// These parses run only after both strings have passed their range checks.
			Integer minTtl = new Integer(minTtlValue);
			Integer maxTtl = new Integer(maxTtlValue);
			if (minTtl.intValue() > maxTtl.intValue()) {
				MessageDialogs.showErrorAndFocus(this, view.minTtl,
						"Minimum TTL value cannot be greater than Maximum TTL value. ");
				return false;
			}
		}

		// Only the source IP option is checked further; a source interface chosen from the combo
		// gets no extra validation.
		if (view.specifySourceCheck.isSelected()) {
			// the source is given as an IP address
			boolean isLocal = view.sourceIpRadio.isSelected();
			if (isLocal) {
				if (!MessageDialogs.validateInputField(view,
						view.sourceIpField, 0, 34))
					return false;
				String ip = view.sourceIpField.getText().trim();

				String ipErrMsg = AsdmDeviceUtils.validateIpAddress(ip, false);
				if (ipErrMsg != null) {
					MessageDialogs.showErrorAndFocus(this,
							view.sourceIpField, ipErrMsg);
					return false;
				}
				// The typed IP must equal one of the collected interface addresses exactly, after
				// trimming the stored string.
				boolean found = false;
				Enumeration e = localAddresses.elements();
				while (e.hasMoreElements()) {
					if (((String) e.nextElement()).trim().equals(ip)) {
						found = true;
						break;
					}
				}
				if (!found) {
					MessageDialogs
							.showErrorAndFocus(
									this,
									view.sourceIpField,
									"Specified Source IP address is not configured on any of the "
											+ "interfaces. You can only us an IP address that is assigned to one of the named interfaces.");
					return false;
				}
			}
		}

		runTraceroute();
		return false;
	}

	/**
	 * Stops a traceroute that is still running.
	 * 
	 * @return always true.
	 */
	@Override
	public boolean isCancelAllowed() {
		if (traceTask != null)
			traceTask.stop();
		return true;
	}

	@Override
	public String getCaption() 
	{
		return "traceroute";
	}
}
