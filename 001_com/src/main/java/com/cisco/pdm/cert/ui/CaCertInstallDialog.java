/*
 * Backs the panel that adds or replaces a CA certificate on a trustpoint. The constructor wires
 * the view's listeners, loadTrustpoint fills the view from a given or newly created trustpoint,
 * and itemStateChanged enables only the inputs of the selected source. isActive then validates the
 * input, copies it into that same trustpoint and applies the commands the trustpoint generates. A
 * file or pasted text gives enrollment mode 0, and an enrollment URL gives mode 1. loadTrustpoint
 * must run before isActive or the options button, because both use the trustpoint it sets.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto2.EnrollmentSettings;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Implements the dialog used to install CA certificates and configure enrollment settings.
 */
public class CaCertInstallDialog implements ActionListener, ItemListener, ReorderableItems {

	/**
	 * Title of the options dialog opened by the more-options button.
	 */
	private static final String CA_OPTIONS_TITLE = "Configuration Options for CA Certificate";
	
    /**
     * Prepended to the entered enrollment URL both when it is validated and when it is stored
     * without a scheme.
     */
    public static String DEFAULT_URL_PREFIX = "http://";

	private EnrollmentOptionsPanel	view;
	/**
	 * Created on the first more-options click and then reused, being re-pointed at the current
	 * trustpoint each time.
	 */
	private RevocationOptionsPage	optionsDialog;

	/**
	 * Set by loadTrustpoint; isActive writes the name, enrollment settings and certificate text
	 * into it before generating commands.
	 */
	private Trustpoint      trustpoint;
	
	private ManagerApplet	owner;
	/**
	 * In simplified mode the trustpoint name is read-only, and the retry fields and interface
	 * combo are neither reset nor toggled.
	 */
	private boolean simplified = false;
	

	/**
	 * Certificate body left after the BEGIN and END lines are cut away; isActive stores it on the
	 * trustpoint.
	 */
	private String      certText;
	
	private String      trustpointName; 
	/**
	 * When true, isActive first emits a delete for a registry trustpoint of the same name.
	 */
	private boolean 	replaceExisting = false;
	

	/**
	 * Constructs the dialog and layout controls.  
	 */
	public CaCertInstallDialog(ManagerApplet owner) {
		// Delegates with simplified set to false, giving the full dialog.
		this(owner, false);
	}

	public CaCertInstallDialog(ManagerApplet owner, boolean simplified) {
		view = new EnrollmentOptionsPanel(simplified);
		this.owner = owner;
		this.simplified = simplified;
		
		view.browseButton.addActionListener(this);
		view.moreOptionsButton.addActionListener(this);
		// All three source radios share itemStateChanged, so any change of source refreshes which
		// inputs are enabled.
		view.scepRadio.addItemListener(this);
		view.installFileRadio.addItemListener(this);
		view.pasteRadio.addItemListener(this);
	}

	public EnrollmentOptionsPanel getView() {
		return view;
	}
	
	/**
	 * Indicate if this wizard is to be used to replace an existing cert
	 * @param rep True if the wizard is to replace an existing one
	 */
	public void setReplaceExisting(boolean rep) 
	{
		replaceExisting = rep;
	}
	
	/**
	 * Load Trustpoint and update dialog from underlying trustpoint object.
	 * @param tp Trustpoint to be loaded. 
	 */
	public void loadTrustpoint(Trustpoint tp) 
	{
		// A null trustpoint means adding a new one: the view is given the next free name, and a
		// fresh Trustpoint is built under that name.
		if (tp == null) {
			view.trustpointNameField.setText(CertTrustPoints.nextTrustPointName());
			trustpointName = view.trustpointNameField.getText();

			trustpoint = new Trustpoint(null, trustpointName);
			// Only a newly created trustpoint loses usages 1 and 2; a loaded one keeps its usages.
			trustpoint.removeUsage(1);
			trustpoint.removeUsage(2);
		} else {
			trustpointName = tp.getTrustpointName();
			trustpoint = tp;
		
			view.trustpointNameField.setText(trustpoint.getTrustpointName());
		}

		// With feature 296 enabled, the interface combo lists "-- None --" and then each named
		// interface. A stored interface is preselected only for an existing trustpoint. Otherwise
		// the whole row is hidden.
		if (Firewall.getInstance().isFeatureEnabled(296)) {
			view.interfaceCombo.removeAllItems();
			view.interfaceCombo.addItem("-- None --");	//$NON-NLS-1$
			
			Vector ifaces = new Vector(java.util.Arrays.asList(Firewall.getInstance().getNamedInterfaces()));
			Iterator it = ifaces.iterator();
			while (it.hasNext()) {
				FirewallInterface iface = (FirewallInterface)it.next();
				view.interfaceCombo.addItem(iface.getNameIf());
			}
			
			if(tp != null)
				view.interfaceCombo.setSelectedItem(tp.getEnrollmentSettings().getInterfaceName());
			ExtendedFormBuilder.setRowVisible(view.interfaceCombo, true);
		}
		else {
			ExtendedFormBuilder.setRowVisible(view.interfaceCombo, false);
		}

		
		// Each load starts with file install as the source.
		view.installFileRadio.setSelected(true);

		if (simplified) {
			view.trustpointNameField.setEditable(false);
		} else {
			// Retry fields are reset to the EnrollmentSettings defaults, so values typed for an
			// earlier trustpoint are not carried over.
			view.retryPeriodField.setText(EnrollmentSettings.DEFAULT_RETRY_PERIOD + "");	
			view.retryCountField.setText(EnrollmentSettings.DEFAULT_RETRY_COUNT + "");
		}
		
		// Clears all source inputs so the next install starts empty.
		view.sourceFileField.setText("");
		view.scepUrlField.setText("");
		view.pemTextArea.setText("");		
	}

	/**
	 * Show error message and give user the option of using a default value.
	 * @param errorMsg Error message to display to user.
	 * @param field Input field associated with the error message.
	 * @param value Default value to also show to the user.
	 * @return true if user accepts default.
	 */
	public boolean promptUseDefault(String errorMsg, JTextField field, String value) {
		// With no default, only the error is shown. Otherwise a Yes/No dialog offers the default.
		// Yes writes it into the field and returns true. No selects the field's text, focuses it
		// and returns false. isActive returns false after calling this either way, so the user
		// submits again with the corrected value.
		if (value == null) {
			showError(errorMsg, field);
		} else {
			String msg = errorMsg + " The default value is " + value + ". Do you want to use the default?";

			int option = FrameDialog.showOptionDialog(view, "Error", msg, 2, "Yes", "No", null, null, null);
            if (option == FrameDialog.RESULT_OK) {
				field.setText(value);
				return true;
			} else {
				field.selectAll();
				field.requestFocus();
			}
		}
		return false;
	}

	public void showError(String mesg, Component comp) {
		// The owner passed to the error dialog is this handler, and comp receives focus after the
		// message.
		FormValidator.showErrorAndFocus(this, comp, mesg);
	}
	
	public void showWarning(String mesg) {
		// Level 2 is the same level used for the install-failed message.
		StandardDialog2.showLevelOwned(this, mesg, 2);
	}   

	/**
	 * Handle enabling/disabling controls as the enroll mode changes.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		// Each input group is enabled and editable only while its radio is selected: the file
		// field and browse button go with file install, the text area with paste, and the URL
		// field with SCEP.
		view.sourceFileField.setEditable(view.installFileRadio.isSelected());
		view.sourceFileField.setEnabled(view.installFileRadio.isSelected());
		view.browseButton.setEnabled(view.installFileRadio.isSelected());

		view.pemTextArea.setEnabled(view.pasteRadio.isSelected());
		view.pemTextArea.setEditable(view.pasteRadio.isSelected());
		view.pemTextArea.setBackground(AsdmConstants.controlColor);

		view.scepUrlField.setEnabled(view.scepRadio.isSelected());
		view.scepUrlField.setEditable(view.scepRadio.isSelected());

		// Retry and interface controls follow the SCEP radio only in the full dialog.
		if (!simplified) {
			view.retryPeriodField.setEnabled(view.scepRadio.isSelected());
			view.retryPeriodField.setEditable(view.scepRadio.isSelected());
			view.retryCountField.setEnabled(view.scepRadio.isSelected());
			view.retryCountField.setEditable(view.scepRadio.isSelected());
			view.interfaceCombo.setEnabled(view.scepRadio.isSelected());
		}			
		// The text area background is reset last: window colour while paste is selected, and
		// control colour otherwise.
		view.pemTextArea.setBackground(view.pasteRadio.isSelected() ? AsdmConstants.windowColor : AsdmConstants.controlColor);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	    if (event.getSource() == view.browseButton) {
			JFileChooser chooser = FormValidator.getFileChooser();
			int option = chooser.showDialog(view, "Install");

			if (option == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				// The caret goes to 0 so that the start of a long path is visible.
				view.sourceFileField.setText(file.getPath());
				view.sourceFileField.setCaretPosition(0);
			}
	    } else if (event.getSource() == view.moreOptionsButton) {
			if (optionsDialog == null) {
				optionsDialog = new RevocationOptionsPage(owner);
			}
			// Edits in the options dialog go to the current trustpoint, and they are saved only
			// when the dialog returns OK.
			optionsDialog.setTrustpoint(trustpoint);

			int ret = FrameDialog.showPanelDialog(CA_OPTIONS_TITLE, optionsDialog.getTabPanels(), optionsDialog, "");

			if (ret == FrameDialog.RESULT_OK)
				optionsDialog.saveToTrustpoint(); 
	    }
	}

	/**
	 * Deploy All statements to build the trustpoint.  Display result of deployment.	 
	 */
	@Override
	public boolean isActive() {
		// The trimmed name is written to the trustpoint before it is validated, so even a rejected
		// name is already set on the trustpoint.
		trustpointName = view.trustpointNameField.getText().trim();
		trustpoint.setTrustpointName(trustpointName);

		// Only an empty name and the space character are rejected here; tabs and other characters
		// pass.
		if (trustpointName.length() == 0) {
			FormValidator.showErrorAndFocus(this, view.trustpointNameField, "Trustpoint Name cannot be empty.");
			return false;
		} 
		else if (trustpointName.contains( " " )) {
			FormValidator.showErrorAndFocus(this, view.trustpointNameField, "Trustpoint Name cannot contain space characters.");
			return false;
		}
		// Source validation runs only while the trustpoint has no CA certificate; otherwise the
		// flow goes straight to building commands.
		if (!trustpoint.hasCaCertificate()) {			
			// Enrollment mode 0 is manual (file or pasted text), 1 is SCEP
			trustpoint.setEnrollmentMode((view.installFileRadio.isSelected() || view.pasteRadio.isSelected()) ? 
					0 : 1);

			if (trustpoint.getEnrollmentMode() == 1) {
				int status;
				String errorMsg = null;

				if (view.scepRadio.isSelected()) {
					// Status 19 is reported as a missing hostname; any other status is accepted
					// here.
					status = EnrollmentSettings.validateUrl(DEFAULT_URL_PREFIX + view.scepUrlField.getText().trim());
					
					if (status == 19) { 
						showError("Enrollment URL must contain a hostname.", view.scepUrlField);
						return false;
					}

					// Non-numeric input is mapped to status 16 and gets the range message; status
					// 2 means empty. Either error offers the default period.
					String retryPeriod = view.retryPeriodField.getText().trim();
					
					try {
						status = EnrollmentSettings.validateRetryPeriod(retryPeriod);
					}
					catch (NumberFormatException e) {
						status = 16;
					}
					if (status == 2) {
						errorMsg = "Retry Period cannot be empty.";
					}
					else if (status == 16) {
						errorMsg = "Retry Period must be in the range of 1 to 60 minutes.";
					}
					if (errorMsg != null) 
					{
						promptUseDefault(errorMsg, view.retryPeriodField, EnrollmentSettings.DEFAULT_RETRY_PERIOD + "");
						return false;
					}

	
					// errorMsg is still null at this point, because any retry-period error has
					// already returned.
					String retryCount = view.retryCountField.getText().trim();
					try {
						status = EnrollmentSettings.validateRetryCount(retryCount);
					}
					catch (NumberFormatException e) {
						status = 16;
					}

					if (status == 2) {
						errorMsg = "Retry Count cannot be empty.";
					}
					else if (status == 16) {
						errorMsg = "Retry Count must be in the range of 0 to 100.";	
					}

					if (errorMsg != null) {
						promptUseDefault(errorMsg, view.retryCountField, EnrollmentSettings.DEFAULT_RETRY_COUNT + "");
						return false;
					}
				}
				
				if(view.scepRadio.isSelected())
				{
					String url  = view.scepUrlField.getText().trim();
					if (url.startsWith("http://") == false) {
						url = DEFAULT_URL_PREFIX + url;
					}

					trustpoint.getEnrollmentSettings().setUrl(url);
										
					trustpoint.getEnrollmentSettings().setRetryPeriod(view.retryPeriodField.getText().trim());
					trustpoint.getEnrollmentSettings().setRetryCount(view.retryCountField.getText().trim());
					
					// The "-- None --" placeholder is stored as an empty interface name.
					String iface = (String)view.interfaceCombo.getSelectedItem();
					if (iface == "-- None --")	//$NON-NLS-1$
						iface = "";
					trustpoint.getEnrollmentSettings().setInterfaceName(iface);				
				}
				else
				{
					trustpoint.getEnrollmentSettings().setUrl("");
				}
			}

			// The markers carry no dashes, so they match whatever dashes surround them.
			String beginCert = "BEGIN CERTIFICATE";
			String endCert = "END CERTIFICATE";

			if ((trustpoint.getEnrollmentMode() == 0 || trustpoint.getEnrollmentMode() == 1) == false) {
				showWarning("The enrollment URL is not specified for the selected certificate. \nUse the Edit button to do so.");
				return false;
			}

			if (trustpoint.getEnrollmentMode() == 0) {
				String errorMsg = null;
				int startPoint = 0;               
				int endPoint = 0;

				if (view.installFileRadio.isSelected())
				{
					String path = view.sourceFileField.getText().trim();
					// A file is checked in order: path not empty, file exists, file readable, then
					// read. Each failure focuses the path field.
					if (path.length() <= 0) 
					{
						showError("Please select a file from the local computer.", view.sourceFileField);
						return false;
					}
					File file = new File(path);

					if (!file.exists()) {
						showError("Specified source file does not exist on local computer.", view.sourceFileField);
						return false;
					}

					if (!file.canRead()) {
						showError("Specified source file does not have read permission.", view.sourceFileField);
						return false;
					}
					
					try {
						certText = CertTrustPoints.readFileText(view.sourceFileField);
						// This preset message is shown only if nothing is left after the markers
						// are cut away.
						errorMsg = "Specified source file is empty.";
					}
					catch (Exception e) {
						e.printStackTrace();
						showError("Specified source file could not be read.", view.sourceFileField);
						return false;
					}
				}
				else 
				{
					certText = view.pemTextArea.getText().trim();
					errorMsg = "Certificate Text cannot be empty.";
				}
				
				// The cut starts at the newline after the BEGIN marker. For "-----BEGIN
				// CERTIFICATE-----\nABC\n-----END CERTIFICATE-----", the marker is at 5 and that
				// newline at 27, so startPoint is 27. With no newline after the marker, indexOf
				// gives -1 and Math.max makes it 0.
				if (certText.indexOf(beginCert) >= 0) {
					startPoint = Math.max(0, certText.indexOf('\n', certText.indexOf(beginCert)));      
				} 
				// The end is the last newline, which drops the END line, provided that newline is
				// not before startPoint. In the example the last newline is at 31, so "\nABC" is
				// kept. Text without an END marker is kept to its end.
				if (certText.indexOf(endCert) >= 0 && certText.lastIndexOf('\n') >= startPoint) {
					endPoint = certText.lastIndexOf('\n');                      
				} else {
					endPoint = certText.length();
				} 

				certText = certText.substring(startPoint, endPoint);

				if (certText.length() <= 0) 
				{
					showWarning(errorMsg);
					return false;
				}
				
				trustpoint.setCaCertificateText(certText);
			}
		}

		boolean success = false;
		Vector commands = new Vector();
		commands.removeAllElements();

		// If replacing existing trustpoint then generate the "delete" command
		if (replaceExisting && null != MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(trustpoint.getTrustpointName()))
			trustpoint.generateDelete(commands);
		
		// The trustpoint enters the registry before the commands are applied, whatever their
		// outcome.
		MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(trustpoint);

		trustpoint.generateDelta(null, commands);

		// Success needs three things: the apply returns true, the trustpoint reports an OK
		// response, and the trustpoint holds a CA certificate after the wait dialog has refreshed
		// it.
		if (MainFrameController.getInstance().applyAndRefresh(commands, false)) {
			boolean responseOk = trustpoint.isResponseOk();
			if(responseOk){
				CertTrustPoints.showWaitDialog(trustpoint, "Please wait while the certificate list is updated..."); //$NON-NLS-1$
				if (trustpoint.hasCaCertificate()) {
					success = true;
					StandardDialog2.showMessageOwned(view, "Certificate Installation", "Certificate installed successfully.", 0);
				}
			}
		}

		if (!success) {
			// The failure message is not shown while a config apply is still pending.
			if(! MainFrameController.getInstance2().isConfigApplyPending())
				StandardDialog2.showMessageOwned(view, "Certificate Installation", "Certificate install failed.", 2);
		}
		return success;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}
	
	@Override
	public String getCaption() {
		// Returns a caption key rather than display text, with a separate key for the simplified
		// dialog.
		return simplified ? "ca_cert_install_add_simplified" : "ca_cert_install_add";//$NON-NLS-1$//$NON-NLS-2$ 
	}

}
