/*
 * Builds the smart-licensing configuration page: it reads license status from the current device
 * on background threads and shows mode, state, registration status and a capability table. It lets
 * the user edit throughput, feature tier, reservation, transport, proxy and account-profile
 * settings. Platform flags read when the panel is built choose which controls are shown and which
 * validation ranges apply. loadFromDevice copies the shared LicenseConfig and ProfileSettings into
 * the controls, itemStateChanged re-runs setModeEnabled as the mode controls change, validateInput
 * checks the edits and saveToDevice writes them back. Register, renew and unregister go through
 * runLicenseCommand and RegisterThread, which re-reads the status when it finishes.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.OptionMap;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ProfileSettings;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Registers itself as the ItemListener for the mode, reservation and option controls, so one
 * itemStateChanged handles all of those changes.
 */
public class SmartLicensePanel2 extends ConfigPanel implements ItemListener {
	
	
    /**
     * These strings are both the stored value and the display text in the option maps, so the
     * equals checks in validateInput and itemStateChanged depend on them matching the combo items
     * exactly.
     */
    String speed100M = "100M";
	String speed1G = "1G";
	String speed2G = "2G";
	String speed10G = "10G";
	String speed20G = "20G";
    String standardTier = "standard";
    String premiumTier = "Premium";
    String requestAction = "Request";
    String installAction = "Install";
    String returnAction = "Return";
    String actionCancel = "Cancel";
	/**
	 * Option maps pair a stored value with a display value; each entry added here uses the same
	 * string for both, so getDisplayValue and getSelectedValue map a string to itself.
	 */
	private OptionMap throughputOptions = null;
	private OptionMap featureTierOptions = null;
	private OptionMap reservationOptions = null;
	/**
	 * The Swing form that holds every control; it must exist before readDeviceStatus, because
	 * applyStatus writes into its labels and button.
	 */
	SmartLicensePanel panel;
	/**
	 * Only StatusLoadThread sets this, when the output of "show license feature" contains the
	 * phrase it checks for; configureControls then hides the registration controls.
	 */
	boolean awsLicensing = false;
	boolean reservationSupported = false;
	/**
	 * Set to true only by StatusLoadThread, from the "show license status" output; validateInput
	 * reads them to allow the Cancel and Return reservation actions.
	 */
	boolean universalReservationInProgress = false;
	boolean registrationInProgress = false;
	/**
	 * When feature 337 is on, the smart-license state is derived from the permanent-reservation
	 * button rather than the smart-license check, in loading, saving and item handling alike.
	 */
	boolean newLicenseMode = MainFrameController.currentDevice().isFeatureEnabled(337);
	/**
	 * The platform flags are read once from the current device when the panel is built; the
	 * branches in configureControls, validateInput and itemStateChanged all key off these stored
	 * values.
	 */
	private boolean knownPlatform = MainFrameController.currentDevice().isKnownPlatform();
	private boolean namedModel = MainFrameController.currentDevice().matchesNamedModel();
	private boolean xrPlatform = MainFrameController.currentDevice().isSecondModelGroup();
    private boolean lrPlatform = MainFrameController.currentDevice().isFirstModelGroup();
    private boolean asavModel = MainFrameController.currentDevice().isAsavModel(); 
	/**
	 * Inclusive bounds passed to InputValidator for the proxy port field.
	 */
	private final int minPort = 0;
	  private final int maxPort = 65535;
	  /**
	   * Shared license model: loadFromDevice reads it, saveToDevice writes it, and applyStatus
	   * stores the parsed registration status in it.
	   */
	  private LicenseConfig licenseConfig = MainFrameController.getInstance2().getDeviceForCurrentMode().getLicenseConfig();
	  /**
	   * The profile object is fetched once here, so saveToDevice writes into this same instance on
	   * every save.
	   */
	  private ProfileSettings profileSettings = licenseConfig.getProfileSettings();
	
	/**
	 * Field initializers, including the Action fields further down, have already run when this
	 * body starts, so licenseConfig and the actions are ready.
	 */
	public SmartLicensePanel2(PageHost host, ManagerApplet context) {
		super(host, context);
        panel = new SmartLicensePanel();
		// The status read is started for platforms that are not known, and for the named model and
		// both model groups; the thread it starts later fills awsLicensing and the
		// reservation-progress flags.
		if (!knownPlatform) {
			readDeviceStatus();
		}
        if(namedModel ||
			xrPlatform ||
			lrPlatform) {
			readDeviceStatus();
		}
		// Listeners are added only after the controls are configured and populated, so filling the
		// combos here does not reach itemStateChanged.
		configureControls();
		addItemListeners();
	}
	/*added all item listeners for controls*/
	private void addItemListeners() {
		// The setChangeTarget calls below point each text field at the main component; every
		// change path in this class marks the page as modified by enabling that component.
		panel.smartLicenseBox.addItemListener(this);
        panel.versionCheck.addItemListener(this);
        panel.defaultTransportButton.addItemListener(this);
        panel.urlTransportButton.addItemListener(this);
        panel.callHomeButton.addItemListener(this);
        panel.smartTransportButton.addItemListener(this);
        panel.smartLicenseCheck.addItemListener(this);
        panel.reservationTypeCombo.addItemListener(this);
        panel.permanentReservationButton.addItemListener(this);
        panel.strongEncryptionCheck.addItemListener(this);
        panel.securityPlusCheck.addItemListener(this);
        panel.mobileSpCheck.addItemListener(this);
        panel.utilityModeCheck.addItemListener(this);
        panel.customIdField.setChangeTarget(getMainComponent());
        panel.customCompanyIdField.setChangeTarget(getMainComponent());
        panel.customCompanyNameField.setChangeTarget(getMainComponent());
        panel.customStreetField.setChangeTarget(getMainComponent());
        panel.customCityField.setChangeTarget(getMainComponent());
        panel.customStateField.setChangeTarget(getMainComponent());
        panel.customCountryField.setChangeTarget(getMainComponent());
        panel.customPostalCodeField.setChangeTarget(getMainComponent());
        panel.transportUrlField.setChangeTarget(getMainComponent());
        panel.transportUtilityUrlField.setChangeTarget(getMainComponent());
        panel.proxyUrlField.setChangeTarget(getMainComponent());
        panel.proxyPortField.setChangeTarget(getMainComponent());
        // Throughput and feature tier changes only mark the page modified; they do not re-run the
        // mode logic.
        panel.throughputCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				getMainComponent().setEnabled(true);
			}
		});
        panel.featureTierCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				getMainComponent().setEnabled(true);
			}
		});
    }
	
	/**
	 * Builds the option maps, fills the combos, and hides or relabels controls according to the
	 * platform flags and awsLicensing.
	 */
	private void configureControls() {
		throughputOptions = new OptionMap();
		featureTierOptions = new OptionMap();
		reservationOptions = new OptionMap();
		//fill available options for a throughput combobox(e.g 100M, 1G etc...)
		throughputOptions.addOptions(new String[][] { { "-- None --", "-- None --" },
                { speed100M, speed100M }, { speed1G, speed1G },
                { speed2G, speed2G }, { speed10G, speed10G }});

		// The 20G throughput entry is added only for the virtual model when feature 480 is on;
		// every other platform tops out at 10G.
		if(asavModel && Firewall.getInstance().isFeatureEnabled(480)) {
			throughputOptions.addOptions(new String[][] {{ speed20G, speed20G }});
		}

        // The "-- None --" entry is added first in every map, so index 0 means no selection;
        // validateInput relies on this when it tests getSelectedIndex() == 0.
        featureTierOptions.addOptions(new String[][] { { "-- None --", "-- None --" },
               { standardTier, standardTier } });

        // The reservation combo is filled on every platform, but its code field stays hidden until
        // itemStateChanged sees Install selected.
        reservationOptions.addOptions(new String[][] { { "-- None --", "-- None --" },
                { requestAction, requestAction }, { installAction, installAction },
                { returnAction, returnAction }, {actionCancel, actionCancel }});
        panel.reservationCodeField.setVisible(false);
        reservationOptions.populate(panel.reservationTypeCombo);
		// With awsLicensing set, the throughput, registration, smart-license and tier controls are
		// hidden; otherwise the mode and state labels are hidden instead.
		if (awsLicensing) {
			FormBuilder.setComponentVisible(panel.throughputCombo, false);
			FormBuilder.setComponentVisible(panel.registrationStatusLabel, false);
			FormBuilder.setComponentVisible(panel.registerButton, false);
			FormBuilder.setComponentVisible(panel.smartLicenseCheck, false);
            FormBuilder.setComponentVisible(panel.featureTierCombo, false);
		}
		else {
			FormBuilder.setComponentVisible(panel.licenseModeLabel, false);
			FormBuilder.setComponentVisible(panel.licenseStateLabel, false);
		}
        // A known platform outside the named model and both model groups hides throughput and
        // registration, and only this branch can rename the mobile check when feature 336 is on.
        if(knownPlatform && !namedModel && !xrPlatform && !lrPlatform) {
		  FormBuilder.setComponentVisible(panel.throughputCombo, false);

		  FormBuilder.setComponentVisible(panel.registrationStatusLabel, false);
		  FormBuilder.setComponentVisible(panel.registerButton, false);
		  if(MainFrameController.currentDevice().isFeatureEnabled(336)) {
			 panel.mobileSpCheck.setText("Enable Carrier");
		  }
		  panel.contextField.setChangeTarget(getMainComponent());
		}
		else if(namedModel) {
		  // The named model and the first model group keep the context field and report its edits;
		  // the second model group below hides that field.
		  FormBuilder.setComponentVisible(panel.throughputCombo, false);
		  FormBuilder.setComponentVisible(panel.mobileSpCheck, false);
		  panel.contextField.setChangeTarget(getMainComponent());
		}
		else if(lrPlatform) {
		  FormBuilder.setComponentVisible(panel.throughputCombo, false);
		  FormBuilder.setComponentVisible(panel.mobileSpCheck, false);
		  panel.contextField.setChangeTarget(getMainComponent());
		}
		else if(xrPlatform) {
		  FormBuilder.setComponentVisible(panel.throughputCombo, false);
		  FormBuilder.setComponentVisible(panel.mobileSpCheck, false);
		  FormBuilder.setComponentVisible(panel.contextField, false);
		}
		else {
		  // Only a platform that is not known and is in none of the three groups gets a filled
		  // throughput combo; those platforms also lose the context, encryption and security-plus
		  // controls.
		  throughputOptions.populate(panel.throughputCombo);
		  FormBuilder.setComponentVisible(panel.contextField, false);
		  FormBuilder.setComponentVisible(panel.strongEncryptionCheck, false);
		  FormBuilder.setComponentVisible(panel.securityPlusCheck, false);
		}
        // With feature 422 on the virtual model, the transport URL field is editable only while
        // the custom-URL radio is selected, both at setup and after each click.
        if(asavModel && Firewall.getInstance().isFeatureEnabled(422)){
            if(licenseConfig.isDefaultTransportUrl()){
                panel.transportUrlField.setEnabled(false);
            } else {
                panel.transportUrlField.setEnabled(true);
            }
            // The two radios act as a pair: the default button disables the URL field and the URL
            // button enables it.
            panel.defaultTransportButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if(panel.defaultTransportButton.isSelected()){
                        panel.transportUrlField.setEnabled(false);
                    } else {
                        panel.transportUrlField.setEnabled(true);
                    }
				}
			});
            panel.urlTransportButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if(panel.urlTransportButton.isSelected()){                        
                        panel.transportUrlField.setEnabled(true);
                    } else {
                        panel.transportUrlField.setEnabled(false);
                    }
				}
			});
        }
        // The feature tier combo is filled last and on every platform, after the visibility
        // choices above.
        featureTierOptions.populate(panel.featureTierCombo);
    }
	/*Method to set enable and disable the panel for creating a smart account */
	private void setAccountFieldsEnabled(boolean isMonitoringMode) {
		// Despite the parameter name, true enables all these account-profile controls and false
		// disables them; only setModeEnabled calls this, under feature 422.
		FormBuilder.setComponentEnabled(panel.utilityModeCheck, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customIdField, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customCompanyNameField, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customCompanyIdField, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customStreetField, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customCityField, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customStateField, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customCountryField, isMonitoringMode);
        FormBuilder.setComponentEnabled(panel.customPostalCodeField, isMonitoringMode);
    }
	/*Method to validate the Smart License input field*/
    private boolean validateField(String fieldValue, int len, String fieldName) {
        // An empty value always passes; otherwise any space fails first, then a trimmed length
        // over len. For example, with len 255, "a b" fails with the space message, and 256 letters
        // fail with the length message.
        if (fieldValue.equals("") ){
            return true;
        }
        else if(fieldValue.contains(" ")){
            MessageDialogs.showMessage("The " + fieldName +" cannot contain space", 2);
            return false;
        }
        else if(fieldValue.trim().length() > len){
            MessageDialogs.showMessage("The " + fieldName +" cannot contain more than "+ len + " character", 2);
            return false;
        }else{
            return true;
        }
    }
	/**
	 * Each Action maps a button to a single CLI command string, which runLicenseCommand sends;
	 * applyStatus and updateRegisterButton swap registerAction and unregisterAction on the
	 * register button.
	 */
	private Action registerAction = new AbstractAction("Register") {
	@Override
	public void actionPerformed(ActionEvent e) {
	  showRegisterDialog();
	}
	};
	
	/**
	 * setAction also copies the action name onto the button, so these names become the button
	 * labels.
	 */
	private Action renewAuthAction = new AbstractAction("Renew Authorization") {
	@Override
	public void actionPerformed(ActionEvent e) {
	  runLicenseCommand("license smart renew auth");
	}
	};
	
	private Action unregisterAction = new AbstractAction("Unregister") {
	@Override
	public void actionPerformed(ActionEvent e) {
	  runLicenseCommand("license smart deregister");
	}
	};
	private Action renewIdAction = new AbstractAction("Renew ID Certificate") {
	@Override
	public void actionPerformed(ActionEvent e) {
	  runLicenseCommand("license smart renew ID");
	}
	};
	/*Method to show/launch the Register Dialog on pressing Register Button*/
	private void showRegisterDialog() {
		  // The form is reset on every open, so no token or force choice carries over between
		  // dialogs.
		  SmartRegistrationPanel registrationPanel = new SmartRegistrationPanel();
		  registrationPanel.resetForm();
		  // With feature 337 on, registration is blocked while permanent reservation is set in the
		  // model; runLicenseCommand repeats this check for the other actions.
		  if(MainFrameController.currentDevice().isFeatureEnabled(337)
				  && licenseConfig.isPermanentReservation()) {
			  MessageDialogs.showMessage("Disable Permanent License Reservation (PLR) before try to access the Smart License configuration", 2);
			  return;
		  }
		  // A result of 1 is the only one that applies the form and sends the command; any other
		  // result closes without effect.
		  int result = DialogHelper.showDialog(panel, "Smart License Registration", true,
		      registrationPanel.getPanel(), "Register", "Cancel", "Help",
		      registrationPanel, "smart_licensing_register");
	
		  if (result == 1) {
			  registrationPanel.applyForm();
			  // The force flag is appended only when checked. For example, token "abc" with force
			  // unchecked gives "license smart register idtoken abc " with a trailing space.
			  runLicenseCommand("license smart register idtoken " +
			      registrationPanel. inputs.tokenField.getText().trim() +
			      " " + (registrationPanel. inputs.forceCheck.isSelected() ? "force" : ""));
		  }
 }
	/*Method for running/ commands  on selecting register/Unregister/Renew Authorization/Renew ID Certificate on the Dialog*/
	private void runLicenseCommand(String command) {
		  // A single ConfigSetting wraps the whole command so the preview dialog can show it as
		  // one CLI line.
		  Vector commands = new Vector();
		  commands.addElement(new ConfigSetting(command, null, null));
		  PreviewCliCommands preview = new PreviewCliCommands(getOwnerComponent(),
		      MainFrameController.currentDevice(), commands, null,
		      MainFrameController.getInstance2().getFrame());
		  // This check runs for every action routed here, so renew and unregister are also refused
		  // while permanent reservation is set under feature 337.
		  if(MainFrameController.currentDevice().isFeatureEnabled(337)
				  && licenseConfig.isPermanentReservation()) {
			  MessageDialogs.showMessage("Disable Permanent License Reservation (PLR) before try to access the Smart License configuration", 2);
			  return;
		  }
		  // With the preview_cli preference off the command is sent at once; with it on, it is
		  // sent only when preview.show() returns true.
		  if (!UserPreferences.getBoolean("preview_cli")
		      || preview.show()) {
			  // The dialog is non-modal and is shown after the thread starts; RegisterThread hides
			  // it when its command returns.
			  ProgressDialog waitDialog = ProgressDialog.create(
			      MainFrameController.getInstance2().getFrame());
			  waitDialog.getProgressBar().setIndeterminate(true);
			  waitDialog.setHeader("");
			  waitDialog.setMessage("Please wait while " + AsdmDeviceUtils.getProductName() +
			      " sets smart licensing data to the device.");
			  waitDialog.setModal(false);
			  // The full command string, not only a key, goes in as the thread's activationKey.
			  RegisterThread loadThread = new RegisterThread(waitDialog, command);
			  loadThread.start();
			  waitDialog.setVisible(true);
		  }
   }
	/*
	 * Method to apply smart license status
	 * */
	private void applyStatus(String statusOutput,
		  String featureOutput) {
		  // parseStatus takes the "show license feature" output first and the "show license
		  // status" output second, in the order StatusLoadThread collected them.
		  LicenseInfo capabilities = getLicenseData();
		  String parsedOutput = capabilities.parseStatus(statusOutput,
		    featureOutput);
		  // The parsed text is kept in the model before isRegistered is checked below, so that
		  // check sees the new status.
		  licenseConfig.setRegistrationStatus(parsedOutput);
		  panel.registrationStatusLabel.setText(parsedOutput);
		  panel.licenseModeLabel.setText(capabilities.getLicenseMode());
		  panel.licenseStateLabel.setText(capabilities.getLicenseState());
		  // The same register/unregister choice as updateRegisterButton, made here after a fresh
		  // status read.
		  if (licenseConfig.isRegistered()) {
			  panel.registerButton.setText("Unregister");
			  panel.registerButton.setAction(unregisterAction);
		  } else {
			  panel.registerButton.setAction(registerAction);
		  }
	}
	/**
	 * Hands the host the form built in the constructor; this class is a controller around it.
	 */
	@Override
	public Container getContainer() {
		return panel;
	}
	/*
	 * Method to read device smart License status
	 * */
	public void readDeviceStatus() {
		  // Starts StatusLoadThread behind a non-modal, indeterminate progress dialog; the thread
		  // hides the dialog and then calls applyStatus or shows the error text.
		  ProgressDialog waitDialog = ProgressDialog.create(
		      MainFrameController.getInstance2().getFrame());
		  waitDialog.getProgressBar().setIndeterminate(true);
		  waitDialog.setHeader("");
		  waitDialog.setMessage("Please wait while " + AsdmDeviceUtils.getProductName() +
		      " reads smart license status data from the device.");
		  waitDialog.setModal(false);
		  // A new thread is made for each read, because the thread changes its own command field
		  // during a fetch.
		  StatusLoadThread loadThread = new StatusLoadThread(waitDialog);
		  loadThread.start();
		  waitDialog.setVisible(true);
   }
   /*
    * Method to load data from the device
    * */
	@Override
	public void loadFromDevice( ) {
        // The table model is cleared first and rebuilt from the device's capabilities further
        // down.
        panel.licenseTable.setModel(null);
		// In the feature-337 mode the check shows the inverse of permanent reservation; otherwise
		// it shows the model's smart-licensing flag. saveToDevice applies the same rule in
		// reverse.
		panel.smartLicenseCheck.setSelected(newLicenseMode? !licenseConfig.isPermanentReservation() : licenseConfig.isSmartLicensing());
		panel.permanentReservationButton.setSelected(licenseConfig.isPermanentReservation());
		// A null model value shows "-- None --"; otherwise the stored value is mapped to its
		// display text.
		panel.throughputCombo.setSelectedItem(licenseConfig.getThroughput() == null ? "-- None --" :
			throughputOptions.getDisplayValue(licenseConfig.getThroughput()));
		panel.featureTierCombo.setSelectedItem(licenseConfig.getFeatureTier() == null ? "-- None --" : featureTierOptions.getDisplayValue(licenseConfig.getFeatureTier()));
		// A null reservation action selects an empty string rather than the "-- None --" entry.
		panel.reservationTypeCombo.setSelectedItem(licenseConfig.getReservationAction() == null ? "" :
			reservationOptions.getDisplayValue(licenseConfig.getReservationAction()));
		panel.reservationCodeField.setText(licenseConfig.getReservationCode());
		// Transport, proxy, check-box and account settings are loaded only for the virtual model
		// with feature 422 on.
		if(asavModel && Firewall.getInstance().isFeatureEnabled(422)){
			loadSmartSettings();
		}
        // The capability list is fetched from the current device each time, so the table reflects
        // the latest status read.
        panel.licenseTable.setModel(new LicenseTableModel(getLicenseData().getCapabilities()));
       // A context count of 0 leaves the field as it is; saveToDevice stores an empty field (-1)
       // as 0.
       if(licenseConfig.getContextCount() != 0){
          panel.contextField.setIntValue(licenseConfig.getContextCount());
        }

        panel.strongEncryptionCheck.setSelected(licenseConfig.isStrongEncryption());
        panel.securityPlusCheck.setSelected(licenseConfig.isSecurityPlus());
        panel.mobileSpCheck.setSelected(licenseConfig.isMobileSp());
        // The status component starts disabled after each load and is disabled again whenever
        // RegisterThread re-reads the status.
        getStatusComponent().setEnabled(false);
        
        updateRegisterButton();
		panel.renewIdButton.setAction(renewIdAction);
		panel.renewAuthButton.setAction(renewAuthAction);

        // setModeEnabled can overwrite what was just loaded: when disabled it resets both combos
        // to "-- None --" and clears the transport fields; when enabled it reloads them from the
        // model.
        if(!newLicenseMode) {
		  setModeEnabled(licenseConfig.isSmartLicensing());
        }else {
          setModeEnabled(!licenseConfig.isPermanentReservation());
          panel.reservationTypeCombo.setEnabled(panel.permanentReservationButton.isSelected());
        }
		// The main component is made visible only after the controls hold the loaded values.
		getMainComponent().setVisible(true);
	}
    /**
     * Any transport mode other than "smart", including null, selects call-home. A null URL or
     * proxy value leaves its field as it was.
     */
    private void loadSmartSettings(){
        if(licenseConfig.getTransportMode()!= null && licenseConfig.getTransportMode()!= null
            && licenseConfig.getTransportMode().equals("smart")){
         panel.callHomeButton.setSelected(false);
         panel.smartTransportButton.setSelected(true);
        }else{
          panel.callHomeButton.setSelected(true);
          panel.smartTransportButton.setSelected(false); 
        }
        if(licenseConfig.getUtilityUrl() != null){
            panel.transportUtilityUrlField.setText(licenseConfig.getUtilityUrl());
        }
        if(licenseConfig.getProxyUrl() != null){
            panel.proxyUrlField.setText(licenseConfig.getProxyUrl());
        }
        if(licenseConfig.getProxyPort() != null){
            panel.proxyPortField.setText(licenseConfig.getProxyPort());
        }
        // The default-URL flag drives both the radio choice and whether the URL field can be
        // edited; a stored custom URL is loaded only when the default is off.
        if(licenseConfig.isDefaultTransportUrl()){
            panel.defaultTransportButton.setSelected(true);
            panel.transportUrlField.setEnabled(false);
        }else{
            panel.urlTransportButton.setSelected(true);
            panel.transportUrlField.setEnabled(true);
            if(licenseConfig.getTransportUrl()!= null){
                panel.transportUrlField.setText(licenseConfig.getTransportUrl());
            }

        }
        // The account fields are loaded last, from the ProfileSettings instance captured at
        // construction.
        panel.smartLicenseBox.setSelected(licenseConfig.isSmartLicenseOption());
        panel.versionCheck.setSelected(licenseConfig.isVersionCheck());
        loadSmartAccountFields();
    }
    /**
     * Copies each profile value straight into its field; clearSmartAccountFields is the
     * counterpart used when the mode turns off.
     */
    private void loadSmartAccountFields() {
        panel.utilityModeCheck.setSelected(profileSettings.isUtilityMode());
        panel.customIdField.setText(profileSettings.getCustomId());
        panel.customCityField.setText(profileSettings.getCity());
        panel.customCountryField.setText(profileSettings.getCountry());
        panel.customCompanyIdField.setText(profileSettings.getCompanyId());
        panel.customCompanyNameField.setText(profileSettings.getCompanyName());
        panel.customPostalCodeField.setText(profileSettings.getPostalCode());
        panel.customStateField.setText(profileSettings.getState());
        panel.customStreetField.setText(profileSettings.getStreet());
    }
	/**
	 * Registered devices get unregisterAction, otherwise registerAction; setAction replaces the
	 * button text with the action name.
	 */
	private void updateRegisterButton() {
		if (licenseConfig.isRegistered()) {
			panel.registerButton.setText("Unregister");
			panel.registerButton.setAction(unregisterAction);
		}
		else {
			panel.registerButton.setAction(registerAction);
		}
	}
    /**
     * Blanks the account-profile controls without touching profileSettings; the model changes only
     * in saveToDevice.
     */
    private void clearSmartAccountFields() {
        panel.utilityModeCheck.setSelected(false);
        panel.customIdField.setText("");
        panel.customCityField.setText("");
        panel.customCountryField.setText("");
        panel.customCompanyIdField.setText("");
        panel.customCompanyNameField.setText("");
        panel.customPostalCodeField.setText("");
        panel.customStateField.setText("");
        panel.customStreetField.setText("");
    }
    /**
     * Sets the controls' values before setModeEnabled changes whether they are enabled.
     */
    private void updateModeSelection(boolean isMonitoringMode) {
		// Turning the mode off drops the selections and, under feature 422, the transport, proxy
		// and account values too; nothing is written to the model here.
		if (!isMonitoringMode) {
			  panel.throughputCombo.setSelectedItem("-- None --");
              panel.featureTierCombo.setSelectedItem("-- None --");
              if(asavModel && Firewall.getInstance().isFeatureEnabled(422)){
                panel.smartLicenseBox.setSelected(false);
                panel.versionCheck.setSelected(false);
                panel.defaultTransportButton.setSelected(true);
                panel.transportUrlField.setText("");
                panel.transportUtilityUrlField.setText("");
                panel.proxyUrlField.setText("");
                panel.proxyPortField.setText("");
                clearSmartAccountFields();
              }
        }
		else {
			// Turning the mode back on reloads the saved model values. For example, picking 2G
			// while the mode is on, turning it off, then on again shows the model's saved
			// throughput, not 2G.
			if (panel.smartLicenseCheck.isSelected()) {
			  panel.throughputCombo.setSelectedItem(licenseConfig.getThroughput() == null ? "-- None --" :
			    throughputOptions.getDisplayValue(licenseConfig.getThroughput()));
			  panel.featureTierCombo.setSelectedItem(licenseConfig.getFeatureTier() == null ? "-- None --":
	            featureTierOptions.getDisplayValue(licenseConfig.getFeatureTier()));
              if(asavModel && Firewall.getInstance().isFeatureEnabled(422)){
                loadSmartSettings();
              }
			}
		}
    }
	/*Method to enable and disable panels, controls based on	the license mode radioButtons Smart and PAK*/
	private void setModeEnabled(boolean isMonitoringSelected) {
		// Values are reset or restored first so the controls hold the right values before they are
		// enabled or disabled.
		updateModeSelection(isMonitoringSelected);
		FormBuilder.setComponentEnabled(panel.throughputCombo, isMonitoringSelected);
        FormBuilder.setComponentEnabled(panel.featureTierCombo, isMonitoringSelected);
		if(asavModel && Firewall.getInstance().isFeatureEnabled(422)){
            FormBuilder.setComponentEnabled(panel.callHomeButton, isMonitoringSelected);
            FormBuilder.setComponentEnabled(panel.smartTransportButton, isMonitoringSelected);
            FormBuilder.setComponentEnabled(panel.transportUtilityUrlField, isMonitoringSelected);
            FormBuilder.setComponentEnabled(panel.proxyUrlField, isMonitoringSelected);
            FormBuilder.setComponentEnabled(panel.proxyPortField, isMonitoringSelected);
            FormBuilder.setComponentEnabled(panel.defaultTransportButton,isMonitoringSelected);
            FormBuilder.setComponentEnabled(panel.smartLicenseBox, isMonitoringSelected);
            setAccountFieldsEnabled(isMonitoringSelected);
		}   
        // The register button and status label follow the mode only in the feature-337 mode.
        if(newLicenseMode){
          FormBuilder.setComponentEnabled(panel.registerButton, isMonitoringSelected);
          FormBuilder.setComponentEnabled(panel.registrationStatusLabel, isMonitoringSelected);
        }
        FormBuilder.setComponentEnabled(panel.contextField, isMonitoringSelected);
        FormBuilder.setComponentEnabled(panel.strongEncryptionCheck, isMonitoringSelected);
        // Security plus follows the mode only when feature 463 is on; the mobile check follows it
        // only off the virtual model.
        if(MainFrameController.currentDevice().isFeatureEnabled(463))
          FormBuilder.setComponentEnabled(panel.securityPlusCheck, isMonitoringSelected);
        if(!asavModel)
          FormBuilder.setComponentEnabled(panel.mobileSpCheck, isMonitoringSelected);

	}
	/*
	 * Smart License Validate input callback
	 * */
	@Override
	public boolean validateInput() {
		// The smart-license branch checks the throughput, tier, context and transport fields; the
		// other branch checks only the reservation action.
		if (panel.smartLicenseCheck.isSelected()) {
			/* Check whether throughput level and feature tier is selected */
			if(!knownPlatform &&
					((panel.throughputCombo.getSelectedIndex() == 0) ||
							(panel.featureTierCombo.getSelectedIndex() == 0))) {
				// A platform that is not known with either combo still on "-- None --" (index 0)
				// asks for confirmation; any answer other than 1 fails validation.
				int result = DialogHelper.showConfirmDialog(panel,
						"Incomplete Configuration",
						"The feature tier and throughput level must be set to complete the ASAv smart license configuration." +
								"Would you like to continue?",
								1,
								"Yes",
								"No",
								null,
								null,
								null);
				if (result != 1)
					return(false);
			}
			else if(knownPlatform) {
				// On the named model, a missing feature tier is an error only when strong
				// encryption is checked or a context count is typed.
				if(namedModel) {
					if(panel.featureTierCombo.getSelectedIndex() == 0) {
						 if(panel.strongEncryptionCheck.isSelected() || (!panel.contextField.getText().equals(""))){
						  MessageDialogs.showMessageFor(panel.featureTierCombo,
						              "The feature tier must be set to complete the smart license configuration.",
						              2);
						  return false;
						}
					  }
					// The transport name, with dashes turned into underscores, must match a
					// FirewallModel constant, since Enum.valueOf throws for an unknown name; that
					// constant's port count is the upper bound.
					String transportName = MainFrameController.currentDevice().getTransportName().replace("-", "_");
					// getIntValue returning -1 is taken to mean the field is empty, so an empty
					// context field is not range-checked.
					if(panel.contextField.isEnabled() &&
							(panel.contextField.getIntValue() != -1)) {
						if(InputValidator.validateIntRequired(panel,
								panel.contextField, 1,InputValidator.FirewallModel.valueOf(transportName).getPortCount()) == false) {
							return(false);
						}
					}
				}
				// Without feature 471 the first-group range is 1 to 3; the second check allows up
				// to 23. For example, 5 fails without feature 471 and passes with it.
				if(lrPlatform) {
					if (!Firewall.getInstance().isFeatureEnabled(471)
							&& panel.contextField.isEnabled()
							&& panel.contextField.getIntValue() != -1) {
						if (InputValidator.validateIntRequired(
								panel, panel.contextField, 1, 3) == false) {
							return (false);
						}
					}
					if(panel.contextField.isEnabled() &&
							(panel.contextField.getIntValue() != -1)) {
						if(InputValidator.validateIntRequired(panel,
								panel.contextField, 1, 23) == false) {
							return(false);
						}
					}
				}
				else if(knownPlatform) {
					// Other known platforms accept a context count from 1 to 240.
					if(panel.contextField.isEnabled() &&
							(panel.contextField.getIntValue() != -1)) {
						if(InputValidator.validateIntRequired(panel,
								panel.contextField, 1, 240) == false) {
							return(false);
						}
					}
				}
				else {
					if(panel.contextField.isEnabled() &&
							(panel.contextField.getIntValue() != -1)) {
						if(InputValidator.validateIntRequired(panel,
								panel.contextField, 1, 248) == false) {
							return(false);
						}
					}
				}

				if(!panel.smartLicenseCheck.isSelected()) {

					int result = DialogHelper.showConfirmDialog(panel,
							"License Change Confirmation",
							"This will disable the smart license and enable PAK license after reboot ASA. " +
									"would you like to reboot ASA now?",
									1,
									"Yes",
									"No",
									null,
									null,
									null);
					if(result == 1) {
						int ret = DialogHelper.showConfirmDialog(panel,
								"Unsaved Configuration",
								"Any unsaved configuration will be saved before rebooting the device. "
										+ "Used only when disabling Smart Licensing."
										+ "Would you like to continue?",
										1,
										"Yes",
										"No",
										null,
										null,
										null);
						if(ret == 1){
							licenseConfig.setReloadOptions(" noconfirm save-all");
						}else{
							licenseConfig.setReloadOptions(" noconfirm");
						}
					}else {
						panel.smartLicenseCheck.setSelected(true);
						setModeEnabled(true);
					}
					return(true);
				}
			}

            // The transport and profile checks are ordered; the first failure shows its message
            // and most move focus to the offending field before validation fails.
            if(asavModel && Firewall.getInstance().isFeatureEnabled(422)){
                // An empty URL fails only when the custom-URL radio is selected; the default URL
                // needs no text.
                if(panel.urlTransportButton.isSelected() && panel.transportUrlField.getText().isEmpty()) {
                    MessageDialogs.showMessage("The " + panel.transportUrlField.getName() +" cannot be Empty", 2);
                    panel.transportUrlField.requestFocus();
                    return false;
                }
                else if( !validateField(panel.transportUrlField.getText(), 255,
                      panel.transportUrlField.getName()) ) {
                    panel.transportUrlField.requestFocus();
                    return false;
                }else if (!validateField(panel.transportUtilityUrlField.getText(), 255,
                   panel.transportUtilityUrlField.getName())) {
                    panel.transportUtilityUrlField.requestFocus();
                    return false;
                }
                else if (!validateField(panel.proxyUrlField.getText(), 255,
                   panel.proxyUrlField.getName())) {
                    panel.proxyUrlField.requestFocus();
                    return false;
                }
                else if( panel.proxyPortField.getText() != null && panel.proxyPortField.getText().length() > 0
                   && !InputValidator.validateIntRequired(panel, panel.proxyPortField, minPort, maxPort)) {
                    // The proxy port is range-checked from 0 to 65535 only when text is present;
                    // InputValidator reports the error itself.
                    return false;
                }
                else if (!validateField(panel.customIdField.getText(), 250,
                   panel.customIdField.getName())) {
                    panel.customIdField.requestFocus();
                    return false;
                }
                else if(panel.proxyUrlField.getText() != null && panel.proxyUrlField.getText().trim().length()>0
                   && panel.proxyPortField.getText().length()==0){
                    // The proxy URL and port must be given together: either one without the other
                    // fails with a "cannot be Empty" message.
                    MessageDialogs.showMessage("The " + panel.proxyPortField.getName() +" cannot be Empty", 2);
                    panel.proxyPortField.requestFocus();
                    return false;
                }else if(panel.proxyPortField.getText().length() > 0 && panel.proxyUrlField.getText().trim().length()==0){
                    MessageDialogs.showMessage("The " + panel.proxyUrlField.getName() +" cannot be Empty", 2);
                    panel.proxyUrlField.requestFocus();
                    return false;
                } else if (!validateField(panel.customCompanyNameField.getText(), 250,
                   panel.customCompanyNameField.getName())) {
                    panel.customCompanyNameField.requestFocus();
                    return false;
                }else if (!validateField(panel.customCompanyIdField.getText(), 250,
                   panel.customCompanyIdField.getName())) {
                    panel.customCompanyIdField.requestFocus();
                    return false;
                }
                else if (!validateField(panel.customStreetField.getText(), 250,
                   panel.customStreetField.getName())) {
                    panel.customStreetField.requestFocus();
                    return false;
                }
                else if (!validateField(panel.customCityField.getText(), 250,
                   panel.customCityField.getName())) {
                    panel.customCityField.requestFocus();
                    return false;
                }
                else if (!validateField(panel.customStateField.getText(), 250,
                   panel.customStateField.getName())) {
                    panel.customStateField.requestFocus();
                    return false;
                }
                else if ( (!panel.customStateField.getText().trim().equals("")) && panel.customStateField.getText().trim().length()<=1 ) {
                    // A non-empty state or country must be at least two characters after trimming;
                    // a single letter such as "C" is rejected.
                    MessageDialogs.showMessage("The " + panel.customStateField.getName() +" should be a valid ISO 3166 State Code.", 2);
                    return false;
                }
                else if (!validateField(panel.customCountryField.getText(), 250,
                   panel.customCountryField.getName())) {
                    panel.customCountryField.requestFocus();
                    return false;
                }else if ( (!panel.customCountryField.getText().trim().equals("")) && panel.customCountryField.getText().trim().length()<=1) {
                    MessageDialogs.showMessage("The " + panel.customCountryField.getName() +" should be a valid ISO 3166 Country Code.", 2);
                    return false;
                }
                else if (!validateField(panel.customPostalCodeField.getText(), 250,
                   panel.customPostalCodeField.getName())) {
                    panel.customPostalCodeField.requestFocus();
                    return false;
                }
                else if(panel.featureTierCombo.getSelectedIndex() == 0 && panel.throughputCombo.getSelectedIndex() != 0){
                    // A throughput chosen while the feature tier is still "-- None --" is
                    // rejected, since throughput counts as an add-on to a tier.
                    MessageDialogs.showMessage("Please acquire a valid feature tier entitlement before configuring add-on entitlements." ,1);
                    panel.featureTierCombo.requestFocus();
                    return(false);
                }
			}
		}
		else {
			// With smart licensing off, only the permanent-reservation actions are checked,
			// against the progress flags from the last status read.
			if (panel.permanentReservationButton.isSelected()) {
				// Cancel is allowed only while the status output showed a universal reservation in
				// progress.
				if (panel.reservationTypeCombo.getSelectedItem().equals(actionCancel) && (!universalReservationInProgress)) {
					MessageDialogs.showMessage("License can be cancelled only when the universal reservation is in progress" ,2);
					return (false);
				}
				// Return is allowed only while the status output showed a registration in
				// progress.
				if (panel.reservationTypeCombo.getSelectedItem().equals(returnAction) && (!registrationInProgress))
				{
					MessageDialogs.showMessage("License can be returned only when the registration is in progress", 2);
					return (false);
				}
			}
		}
		return(true);
	}


	/**
	 * Looked up on each call, so it always uses the current device's command builder as the
	 * LicenseInfo.
	 */
	private static LicenseInfo getLicenseData() {
		return MainFrameController.currentDevice().getCommandBuilder();
	}
	/*
	* Method to save/apply data to device
	*/
	@Override
	public void saveToDevice() {
		  // Copies the controls into the shared model; no checks happen here, so values reach the
		  // model exactly as the controls hold them.
		  licenseConfig.setThroughput(throughputOptions.getSelectedValue(panel.throughputCombo));
		  licenseConfig.setFeatureTier(featureTierOptions.getSelectedValue(panel.featureTierCombo));
		  // The feature-337 mode stores smart licensing as the inverse of permanent reservation,
		  // matching how loadFromDevice sets the check.
		  licenseConfig.setSmartLicensing(newLicenseMode? !panel.permanentReservationButton.isSelected() : panel.smartLicenseCheck.isSelected());
		  licenseConfig.setPermanentReservation(panel.permanentReservationButton.isSelected());
		  // A null reservation code is stored as an empty string, so the model never gets null
		  // from this field.
		  licenseConfig.setReservationCode(panel.reservationCodeField.getText() == null ? "" :
		                  panel.reservationCodeField.getText());
		  licenseConfig.setReservationAction(reservationOptions.getSelectedValue(panel.reservationTypeCombo));
		  // An empty context field (-1) is stored as 0, the value loadFromDevice treats as unset.
		  licenseConfig.setContextCount(panel.contextField.getIntValue() == -1 ? 0 :  panel.contextField.getIntValue());
          licenseConfig.setStrongEncryption(panel.strongEncryptionCheck.isSelected());
          licenseConfig.setSecurityPlus(panel.securityPlusCheck.isSelected());
          licenseConfig.setMobileSp(panel.mobileSpCheck.isSelected());
          // Transport, proxy, option and profile settings are written only for the virtual model
          // with feature 422 on, the same guard used when loading them.
          if(asavModel && Firewall.getInstance().isFeatureEnabled(422)){
            // With neither transport radio selected, the model keeps its previous transport mode.
            if(panel.callHomeButton.isSelected()){
               licenseConfig.setTransportMode ("callhome");                       
            }else if(panel.smartTransportButton.isSelected()) {            	
            	licenseConfig.setTransportMode ("smart");  
            }
            // The custom URL is stored only when the default is off; choosing the default leaves
            // the previously stored URL in the model.
            if(panel.defaultTransportButton.isSelected()){
                licenseConfig.setDefaultTransportUrl(true);
            }else {
              licenseConfig.setDefaultTransportUrl(false);
              licenseConfig.setTransportUrl(panel.transportUrlField.getText());
            }
            licenseConfig.setUtilityUrl(panel.transportUtilityUrlField.getText());
            licenseConfig.setProxyUrl(panel.proxyUrlField.getText());
            licenseConfig.setProxyPort(panel.proxyPortField.getText());
         
            if(panel.smartLicenseBox.isSelected()) {
                licenseConfig.setSmartLicenseOption(true);
            }else{
                licenseConfig.setSmartLicenseOption(false);
            }
            if(panel.versionCheck.isSelected()) {
                licenseConfig.setVersionCheck(true);
          	}else{
          		licenseConfig.setVersionCheck(false);
          	}
            // Profile values go into the ProfileSettings instance captured at construction.
            profileSettings.setUtilityMode(panel.utilityModeCheck.isSelected());
            profileSettings.setCustomId(panel.customIdField.getText());
            profileSettings.setCompanyId(panel.customCompanyIdField.getText());
            profileSettings.setCompanyName(panel.customCompanyNameField.getText());
            profileSettings.setStreet(panel.customStreetField.getText());
            profileSettings.setCity(panel.customCityField.getText());
            profileSettings.setState(panel.customStateField.getText());
            profileSettings.setCountry(panel.customCountryField.getText());
            profileSettings.setPostalCode(panel.customPostalCodeField.getText());
         }
	}
	/**
	 * Each branch either re-runs the mode logic or only marks the page modified by enabling the
	 * main component; several checks below can fire for the same event.
	 */
	@Override
	public void itemStateChanged(ItemEvent ie) {

          // On the named model every item event, from any source, re-runs setModeEnabled, except
          // the one that turns off smart licensing the model already has.
          if(namedModel) {

              boolean newMode = panel.smartLicenseCheck.isSelected();
              // Unticking the check while the model has smart licensing is reverted. setSelected
              // fires a nested event that runs the other branch, then this outer call disables the
              // main component, so the revert is not left marked as a change.
              if(ie.getSource() == panel.smartLicenseCheck &&
                licenseConfig.isSmartLicensing() && !newMode) {
                revertModeChange(newMode);
	            getMainComponent().setEnabled(false);
              }else {
                setModeEnabled(panel.smartLicenseCheck.isSelected());
                getMainComponent().setEnabled(true);
              }
          }
          else {
              // Elsewhere only the smart-license check re-runs the mode logic; in the feature-337
              // mode the permanent-reservation button, not the check, decides the mode.
              if (ie.getSource() == panel.smartLicenseCheck) {
				if (newLicenseMode) {
					setModeEnabled((!panel.permanentReservationButton.isSelected()));
				    panel.reservationTypeCombo.setEnabled(panel.permanentReservationButton.isSelected());
                }
                else {
                    setModeEnabled(panel.smartLicenseCheck.isSelected());
                }
                getMainComponent().setEnabled(true);
              }
          }
          // The reservation combo is enabled only while permanent reservation is selected.
          if (ie.getSource() == panel.permanentReservationButton) {
			  panel.reservationTypeCombo.setEnabled(panel.permanentReservationButton.isSelected());
			  setModeEnabled(panel.smartLicenseCheck.isSelected());
              getMainComponent().setEnabled(true);
		  }
		  // The reservation code field appears only for Install; selecting any other action hides
		  // it.
		  if (ie.getSource() == panel.reservationTypeCombo) {
			  if (panel.reservationTypeCombo.getSelectedItem().equals(installAction))
				  panel.reservationCodeField.setVisible(true);
			  else
				  panel.reservationCodeField.setVisible(false);

                    getMainComponent().setEnabled(true);
		  }
          
          // This marks the page modified whenever smart licensing is on in both the form and the
          // model and a transport radio is selected, whatever the event's source.
          if(panel.smartLicenseCheck.isSelected() && licenseConfig.isSmartLicensing() && (panel.callHomeButton.isSelected()
        		  || panel.smartTransportButton.isSelected())){
        	  getMainComponent().setEnabled(true);
          }
          if(ie.getSource() == panel.securityPlusCheck
              || ie.getSource() == panel.strongEncryptionCheck || ie.getSource() == panel.mobileSpCheck) {
                getMainComponent().setEnabled(true);
          }
	}

     /**
      * Only a false newMode does anything: it shows the message and re-selects the check, which
      * fires a nested itemStateChanged.
      */
     private void revertModeChange(boolean newMode){

             if (!newMode) {
		  MessageDialogs.showMessageFor(panel.smartLicenseCheck, 
			  "Changing license mode is not supported in this version of software.",
			  0);
		  panel.smartLicenseCheck.setSelected(!newMode);
        }
    }

	 /**
	  * Table model for the capability list; the column set depends on feature 304.
	  */
	 private static class LicenseTableModel
	      extends EntryTableModel<LicenseInfo.Capability> {
	    
		 /**
		  * The list is copied into a new Vector, so later changes to the caller's list do not
		  * reach the table.
		  */
		 LicenseTableModel(ArrayList<LicenseInfo.Capability> list) {
	      setColumnNames(MainFrameController.currentDevice().isFeatureEnabled(304) ? SHORT_HEADERS : FULL_HEADERS);
	      setEntries(new Vector<LicenseInfo.Capability>(list));
	    }
	
	    @Override
	    public Object getValueAt(int row, int col) {
	      LicenseInfo.Capability entry = getEntry(row);
	      // col indexes this array in header order: 0 is the feature, 1 the value and 2 the
	      // duration. The short header set has no duration column.
	      Object[] vals = {entry.getFeature(), entry.getValue(),
	          entry.getDuration()};
	      return vals[col];
	    }
	
	  }

	  /**
	   * Static constants, so they are ready before any LicenseTableModel is built, even though
	   * they are declared after it.
	   */
	  private static final String[] FULL_HEADERS = {"License Feature",
	      "License Value", "License Duration"};
	  private static final String[] SHORT_HEADERS = {"License Feature",
	      "License Value"};

	
	  /**
	   * Sends one license command to the device off the caller's thread, then hides the progress
	   * dialog and either shows an error or re-reads the status.
	   */
	  class RegisterThread extends Thread {
	
	    ProgressDialog waitDialog = null;
	    /**
	     * Holds the full CLI command to send, for example "license smart renew auth", not only an
	     * activation key.
	     */
	    String activationKey;
	    boolean done = false;
	    String registrationResult = null;
	
	    public RegisterThread(ProgressDialog dialog, String key) {
	      waitDialog = dialog;
	      activationKey = key;
	    }
	
	    /**
	     * Leaves registrationResult as the device reply with &lt; and &gt; turned back into angle
	     * brackets, or as an error message when the call throws.
	     */
	    public void fetchRegistrationResult() throws Exception {
	
	      // Starting from an empty string means a null reply leaves an empty result, which run
	      // treats as nothing to report.
	      registrationResult = "";
	      try {
	        Vector cmds = new Vector();
	        cmds.addElement(new ConfigSetting(null, activationKey, ResponseParser.DEFAULT, null));
	        // The call goes through the config helper's timeout wrapper; interruption and other
	        // exceptions are turned into the messages below.
	        String result = MainFrameController.getConfigHelper().handleWithTimeout(activationKey);
	        if (result != null) {
	          registrationResult = result;
	          registrationResult = registrationResult.replaceAll("&lt;", "<");
	          registrationResult = registrationResult.replaceAll("&gt;", ">");
	        }
          } catch (InterruptedException ex) {
	        // An interrupted call is reported as a likely invalid key, and the text includes
	        // "ERROR" so run shows it.
	        registrationResult =
	            "ERROR: the activation key entered is probably not valid.";
	      } catch (Exception cliExcept) {
	        cliExcept.printStackTrace();
	        registrationResult = "ERROR while getting data from device.\n";
	      }
      }
		
		
	    /**
	     * The dialog is hidden even if the fetch throws, because the exception is caught before
	     * the hide.
	     */
	    @Override
	    public void run() {
	      try {
	        fetchRegistrationResult();
	      } catch (Exception cliExcept) {
	        cliExcept.printStackTrace();
	      }
	      waitDialog.setVisible(false);
	      // Only a non-empty result is acted on; a reply containing "ERROR" is shown as a message
	      // and any other reply triggers a fresh status read.
	      if (null != registrationResult &&
	          registrationResult.length() > 0) {
	        if (registrationResult.indexOf("ERROR") != -1) {
	          MessageDialogs.showMessageFor(this, registrationResult, 2);
	        } else if ((registrationResult.indexOf("WARNING") !=
	            -1) && (registrationResult.indexOf(
	            "active after the next reload") != -1)) {
	          // Both remaining cases re-read the status and disable the status component, as
	          // loadFromDevice does.
	          readDeviceStatus();
	          getStatusComponent().setEnabled(false);
	        } else {
	          readDeviceStatus();
	          getStatusComponent().setEnabled(false);
	        }
	      }
	    }
		
		
	  }
	
	/**
	 * Sends "show license feature" and then "show license status", sets the panel's flags from the
	 * output, and hands both outputs to applyStatus when no error text appears.
	 */
	class StatusLoadThread extends Thread {
		
        ProgressDialog waitDialog = null;
        /**
         * This field is switched to the second command during a fetch, so each instance is meant
         * for a single read; readDeviceStatus makes a new one every time.
         */
        String command = "show license feature";
        /**
         * Despite the names, statusOutput holds the "show license feature" reply and featureOutput
         * holds the "show license status" reply; applyStatus receives them in that order.
         */
        String statusOutput = null;
        String featureOutput = null;
		
		
	    public StatusLoadThread(ProgressDialog dialog) {
	      waitDialog = dialog;
	    }
		
		
	    /**
	     * The flags below are only ever set to true here; a later read whose output lacks a phrase
	     * leaves an earlier true in place.
	     */
	    public void fetchLicenseStatus() throws Exception {
		
	      // Both outputs start empty, so run can test the length to see whether anything came
	      // back.
	      statusOutput = "";
	      featureOutput = "";
	      try {
	        // The first reply decides awsLicensing and reservationSupported before its text is
	        // stored.
	        String result = MainFrameController.getConfigHelper().handleWithTimeout(command);
              if (result.contains("AWS Licensing")) {
		  awsLicensing = true;
              }
              if (result.contains("License reservation")) {
		  reservationSupported = true;
              }
	        // &lt; and &gt; are turned back into angle brackets before the status is parsed.
	        if (result != null) {
		
		  statusOutput = result;
                  statusOutput = statusOutput.replaceAll("&lt;", "<");
                  statusOutput = statusOutput.replaceAll("&gt;", ">");
	          // The second reply sets the two reservation-progress flags that validateInput checks
	          // for Cancel and Return.
	          command = "show license status";
		  featureOutput = MainFrameController.getConfigHelper().handleWithTimeout(command);
                  if (featureOutput.contains("UNIVERSAL RESERVATION IN PROGRESS"))
                          universalReservationInProgress = true;

                  if (featureOutput.contains("REGISTRATION IN PROGRESS"))
                          registrationInProgress = true;

	        }
	      } catch (Exception cliExcept) {
	        cliExcept.printStackTrace();
	        statusOutput = "Error while getting data from device.\n";
	      }
		
	    }
		
		
	    /**
	     * Hides the dialog first, then reports either the error text or the parsed status.
	     */
	    @Override
	    public void run() {
	      try {
	        fetchLicenseStatus();
	      } catch (Exception ex) {
	        ex.printStackTrace();
	      }
	      waitDialog.setVisible(false);
	      if (statusOutput != null &&
	          statusOutput.length() > 0) {
	        // Both "ERROR" and "Error" count as failures, which includes the message the fetch
	        // stores when it catches an exception.
	        if (statusOutput.indexOf("ERROR") != -1 ||
	            statusOutput.indexOf("Error") != -1) {
	          MessageDialogs.showMessageFor(this, statusOutput, 2);
	        } else {
	          // applyStatus updates the model's registration status, the labels and the register
	          // button's action.
	          applyStatus(statusOutput, featureOutput);
	        }
	      }
	    }
		
		
	  }
	
}
