/*
 * Edits a device's certificate authority server settings on a Swing panel, together with the SMTP
 * server address it uses. The constructor takes the CA and SMTP objects from the current device,
 * builds the panel and a flash directory browser, and wires this class as key and action listener
 * so that any edit enables the apply button. loadCertificateOutput runs a show command and
 * parseCertificateOutput reads it to decide whether a server certificate already exists. That
 * result, kept in newServer, governs which fields are editable and whether a passphrase is
 * required. refresh fills the panel from the config, validateInput checks every field in a fixed
 * order, and saveFields writes the enabled fields back into the device's config objects.
 */
package com.cisco.pdm.ipsec;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.SmtpServer;
import com.cisco.pdm.pdmdata.vpn.CaServer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.JButton;
import com.cisco.pdm.ipsec.DirectoryBrowserPanel;
import com.cisco.pdm.ipsec.FileManagementController;
import com.cisco.pdm.ipsec.CertificateAuthorityPanel;

public class CertAuthorityController
	implements OrderableListListener, ActionListener, KeyListener, Activatable 
{		
	private CertificateAuthorityPanel panel = null;
	
	private ManagerApplet context = null;
	private JButton button;
	
	/**
	 * The device's CA server settings; saveFields fetches this again from the current device
	 * before writing, so edits land in whatever object the device holds at save time.
	 */
	private CaServer config;
	private SmtpServer smtpServer ;
	/**
	 * Trimmed text of the certificate show command; it stays empty when loading is skipped or
	 * fails, and parsing then does nothing.
	 */
	private String serverCertOutput = "";
	/**
	 * True until parsing finds an existing local CA certificate, and set back to true after a
	 * delete; while true the issuer name stays editable and an empty passphrase is rejected.
	 */
	private boolean newServer = true;
	
	DirectoryBrowserPanel fileBrowser = null;
	FileManagementController fileHelper = null;
	/**
	 * Read once here from the device feature check; when true, validateInput widens the CA
	 * lifetime range and lowers the client lifetime maximum.
	 */
	private boolean extendedLifetime;
	
	public CertAuthorityController(ManagerApplet context)
	{
		panel = new CertificateAuthorityPanel(context);
		this.context = context;
		config = MainFrameController.currentDevice().getAttributes().getCaServer();
		smtpServer = MainFrameController.currentDevice().getAttributes().getSmtpServer();
		fileBrowser = new DirectoryBrowserPanel();
		fileHelper = new FileManagementController(fileBrowser, context);
		extendedLifetime = MainFrameController.currentDevice().isFeatureEnabled(427);
		// Runs last because it touches panel fields and fills the interface combo from the current
		// device.
		initListeners();
	}
	
	@Override
	public void loadCertificateOutput(Object oCa) throws Exception {	
		// Read-only users skip the command, so serverCertOutput keeps its earlier value (empty at
		// first) and newServer stays true.
		if(CommandRunner.isReadOnlyUser()) return;
		String command = "sh crypto ca server certificate" ;
		try{
		// Any failure clears the output, so parsing then leaves newServer unchanged.
		serverCertOutput = MainFrameController.getConfigHelper().execute(command).trim();
		}catch(Exception e){
			serverCertOutput = "";
			e.printStackTrace();
		}
	}
	
	@Override
	public void parseCertificateOutput(boolean filterChain , boolean filterAs)
	{	
		// With no output, newServer keeps its current value.
		if(this.serverCertOutput == null || this.serverCertOutput.length() == 0) return;
		BufferedReader br = new BufferedReader(new StringReader(serverCertOutput));
		try
		{
			// only the first non-blank line is checked
			String line = br.readLine();
			// Only lines that are exactly empty are skipped; a line holding only spaces counts as
			// the first line.
			while(line != null && line.equals("")) 
			{							
				line = br.readLine();
			}
			// For example, output starting "Current Local CA Certificate" sets newServer to false;
			// any other first line leaves it unchanged, and this method never sets it back to
			// true.
			if( line != null && line.startsWith("Current Local CA Certificate")){
				newServer = false;
			}
		}
		catch(Exception e){e.printStackTrace();}
		finally{
			try {	br.close(); } 
			catch (Exception e) {e.printStackTrace();}
		}
	}
	
	public void refresh() {
		// Calls made while the panel is still initializing do nothing.
		if( panel.initializing ) return;
		CommandRunner.register(this);
		// The checkbox is set before updateControls, because updateControls reads it to decide
		// which fields to enable.
		panel.disableCheckBox.setSelected(!config.isCaServerEnabled());
		updateControls();
		refreshFields();
	}
	
	public void refreshFields()
	{
		panel.disableCheckBox.setSelected(!config.isCaServerEnabled());
		panel.smtpServerField.getTextField().setText( smtpServer.getHostAddress());
		populateFields();
	}
	
	public void populateFields()
	{
		panel.passphraseField.setText(config.getPassphrase());
		panel.confirmPassphraseField.setText(config.getPassphrase());
		panel.issuerNameField.setText(config.getIssuerName());
		// Combos are selected by the text of the number, so a key size of 2048 selects the item
		// "2048"; a non-editable Swing combo with no matching item keeps its current selection.
		panel.clientKeySizeCombo.setSelectedItem("" + config.getClientKeySize());
		panel.caKeySizeCombo.setSelectedItem("" + config.getCaServerKeySize());
		panel.caLifetimeField.setText("" + config.getCaCertLifeTime());
		panel.clientLifetimeField.setText("" + config.getClientCertLifeTime());		
		panel.fromAddressField.setText(config.getFromAddress());
		panel.subjectField.setText(config.getSubjectName());		
		panel.crlUrlField.setText(config.getCrlDistributionPointUrl());
		panel.publishInterfaceCombo.setSelectedItem(config.getPublishCrlInterface());
		panel.publishCrlPort.setText("" + config.getPublishCrlPort());
		panel.crlLifetimeField.setText("" + config.getCrlLifeTime());
		panel.databaseLocationField.setText(config.getDatabaseStorageLocation());
		panel.defaultSubjectField.setText(config.getDefaultSubjectName());
		panel.enrollmentPeriodField.setText("" + config.getEnrollPeriod());
		panel.otpExpirationField.setText("" + config.getOneTimePasswordExpiration());
		panel.reminderDaysField.setText("" + config.getCertificateExpirationReminder());
	}
	
	public void saveFields() {
		 if(panel.initializing ) return;
				
		 // Fetched again so the values go into the device's current objects rather than those
		 // cached by the constructor.
		 config = MainFrameController.currentDevice().getAttributes().getCaServer();
		 smtpServer = MainFrameController.currentDevice().getAttributes().getSmtpServer();
		 // An empty SMTP field clears the host address; otherwise the parsed value from
		 // getValue(1) is stored.
		 if( panel.smtpServerField.getTextField().getText().length() == 0) 
			 smtpServer.setHostAddress("");
		 else
			 smtpServer.setServerAddress(panel.smtpServerField.getValue(1).toString());
		 
		 // Only enabled controls are written back, so disabled fields keep the config's current
		 // values; the number fields are parsed with Integer.parseInt and therefore need text that
		 // validateInput has already accepted.
		 if(panel.passphraseField.isEnabled() ) config.setPassphrase(panel.passphraseField.getText());
		 if(panel.issuerNameField.isEnabled() ) config.setIssuerName(panel.issuerNameField.getText());
		 if(panel.caLifetimeField.isEnabled() ) config.setCaCertLifeTime(Integer.parseInt(panel.caLifetimeField.getText()));
		 if(panel.clientKeySizeCombo.isEnabled() ) config.setClientKeySize(Integer.parseInt((String) panel.clientKeySizeCombo.getSelectedItem()));
		 if(panel.caKeySizeCombo.isEnabled() )config.setCaServerKeySize(Integer.parseInt((String) panel.caKeySizeCombo.getSelectedItem()));
		 // Written whether or not other fields are enabled: the server is enabled exactly when the
		 // disable box is unchecked.
		 config.setCaServerEnabled(!panel.disableCheckBox.isSelected());
		 if(panel.fromAddressField.isEnabled() )config.setFromAddress(panel.fromAddressField.getText());
		 if(panel.subjectField.isEnabled() )config.setSubjectName(panel.subjectField.getText());		
		 if(panel.clientLifetimeField.isEnabled() ) config.setClientCertLifeTime(Integer.parseInt(panel.clientLifetimeField.getText()));
		 if(panel.crlUrlField.isEnabled() )config.setCrlDistributionPointUrl(panel.crlUrlField.getText());
		 if(panel.publishInterfaceCombo.isEnabled() )config.setPublishCrlInterface((String) panel.publishInterfaceCombo.getSelectedItem());
		 if(panel.publishCrlPort.isEnabled() )config.setPublishCrlPort(Integer.parseInt(panel.publishCrlPort.getText()));
		 if(panel.crlLifetimeField.isEnabled() )config.setCrlLifeTime(Integer.parseInt(panel.crlLifetimeField.getText()));
		 if(panel.databaseLocationField.isEnabled() )config.setDatabaseStorageLocation(panel.databaseLocationField.getText());
		 if(panel.defaultSubjectField.isEnabled() )config.setDefaultSubjectName(panel.defaultSubjectField.getText());
		 if(panel.enrollmentPeriodField.isEnabled() )config.setEnrollPeriod(Integer.parseInt(panel.enrollmentPeriodField.getText()));
		 if(panel.otpExpirationField.isEnabled() )config.setOneTimePasswordExpiration(Integer.parseInt(panel.otpExpirationField.getText()));
		 if(panel.reminderDaysField.isEnabled() )config.setCertificateExpirationReminder(Integer.parseInt(panel.reminderDaysField.getText()));
		 if( !config.isAutoGenerated() && config.isModified() ) config.setAutoGenerated(true);

	}
	/**
	 * Splits the name at commas and each part at its first '='; the key, trimmed and compared
	 * ignoring case, must be one of the listed attribute names and the value must not be empty.
	 * For example "CN=vpn, O=Example" passes, while "DC=x", "CN" and "CN=" fail. An empty name
	 * yields no parts and passes.
	 */
	public boolean validateDn(String subjectName, String whichInput) 
	{
		StringTokenizer topLevel = new StringTokenizer(subjectName, ",");
		while (topLevel.hasMoreElements()) 
		{
			String ava = topLevel.nextToken();
			// The limit of 2 keeps later '=' signs in the value, so "CN=a=b" is accepted with
			// value "=a=b".
			String[] avaTok = ava.split("=", 2);
			String cn = avaTok[0];
			// The value keeps its leading '=' so the error message shows the part as typed, such
			// as 'CN='.
			String value = (avaTok.length == 1) ? "" : "="
					+ avaTok[1];
			
			if( (cn.trim().compareToIgnoreCase("CN") != 0 && 
				cn.trim().compareToIgnoreCase("OU") != 0 && 
				cn.trim().compareToIgnoreCase("O") != 0 && 
				cn.trim().compareToIgnoreCase("C") != 0 && 
				cn.trim().compareToIgnoreCase("St") != 0 && 
				cn.trim().compareToIgnoreCase("L") != 0 && 
				cn.trim().compareToIgnoreCase("SN") != 0 && 
				cn.trim().compareToIgnoreCase("T") != 0 && 
				cn.trim().compareToIgnoreCase("EA") != 0 ) || 
				value.equals("") || value.equals("=") )
			{
				String errorMsg = "'"+cn + value+ "' is not a valid "+ whichInput +". It must be in X.500 (LDAP) format.";			
				// Stops at the first bad part with one error dialog.
				MessageDialogs.showMessage(this, "Error", errorMsg, 2);
				return false;
			} 
		}
		return true;
}
	
	/**
	 * Runs the checks in a fixed order, shows one error and returns false at the first failure,
	 * and returns true when all pass or while the panel initializes. It also rewrites the database
	 * location field with its normalized path.
	 */
	public boolean validateInput() {
		int maxCaCertVal, minCaCertVal, maxClientCertVal, minClientCertVal, maxCRLVal, minCRLVal, minTime, maxTime, 
			minRem, maxRem;
		
		//check for empty passphrase
		if(panel.initializing) return true;
		String p = panel.passphraseField.getText();
		// Passphrase rules apply only while the field is enabled: empty is allowed only for an
		// existing server, 1 to 7 characters are rejected, and any accepted value, the empty one
		// included, must match the confirmation field.
		if(panel.passphraseField.isEnabled()){
		if( p.length() == 0 && newServer){
			MessageDialogs.showError(panel,
				"Please enter a passphrase to protect the private key. Passphrase must be more than 7 characters.",
				2);
			return false;	
		}else if( p.length() <= 7 && p.length() > 0){
			MessageDialogs.showError(panel,
			 "Passphrase must be more than 7 characters.",
			2);
			return false;
		}
		else if( !p.equals(panel.confirmPassphraseField.getText())){
			MessageDialogs.showError(panel, 
			"The two passphrases you entered did not match. Please re-enter your passphrase.",
			2);
			return false;
		}
		}
		
		//Validating port number
		if(!panel.publishInterfaceCombo.getSelectedItem().equals("None"))
		{
			int portnumber;
			try {
				portnumber = Integer.parseInt(panel.publishCrlPort.getText());
			} catch( NumberFormatException e ){
				portnumber = 0;
			}
			if ( portnumber > 65535 || portnumber < 1){
				MessageDialogs.showError(panel,
				 "Publish CRL Port must be in the range of 1 to 65535.",
				2);
				return false;	
			}
		}
		//Check for the validity of the issuer name
		if(!validateDn( panel.issuerNameField.getText(),"issuer name"))
			return false;
		
		//Check for valid CRL Distribution Point URL
		String url = panel.crlUrlField.getText();
		if(url.length() != 0 &&!url.startsWith("http://")){
			MessageDialogs.showError(panel, "The CRL Distribution Point URL must begin with http:// ",2);
			return false;
		}
		
		//Check the certificate lifetimes are valid
		minCaCertVal = 0;
		maxCaCertVal = 3650;
		maxClientCertVal = 3650;
		minClientCertVal = 0;
		maxCRLVal = 720;
		minCRLVal = 1;
		
		//Enhanced cert lifetime
		if(extendedLifetime) { 
			minCaCertVal = 1824;
			maxCaCertVal = 10950;
		
			maxClientCertVal = 1460;
		}

		int caLifeTime;
		try{
			// Empty text gets its own message; other non-numeric text gets the range message.
			if(panel.caLifetime.getText().isEmpty())
			{
				MessageDialogs.showError(panel,
						"The CA Certificate Lifetime cannot be empty",
						2);
				return false;
			}
			caLifeTime = Integer.parseInt(panel.caLifetimeField.getText());
		} catch( NumberFormatException e ){
			MessageDialogs.showError(panel,
			"The CA Certificate Lifetime must be from "+ (minCaCertVal+1) + " to " + maxCaCertVal,
			2);
			return false;	
		}
		
		// For example, by default 3650 passes and 0 or 3651 fails; with extended lifetimes 1824
		// fails because the lowest allowed value is 1825.
		if ( (caLifeTime < (minCaCertVal+1)) || (caLifeTime > maxCaCertVal)){
			MessageDialogs.showError(panel,
			"The CA Certificate Lifetime must be from "+  (minCaCertVal+1) + " to " + maxCaCertVal,  2);
			return false;	
		}
		
		int clientCertLifetime;
		try{
			if(panel.clientLifetime.getText().isEmpty())
			{
				MessageDialogs.showError(panel, "The Client Certificate Lifetime cannot be empty",  2);
			   return false;
			}
			clientCertLifetime = Integer.parseInt(panel.clientLifetimeField.getText());
		} catch( NumberFormatException e ){
			MessageDialogs.showError(panel, "The Client Certificate Lifetime must be from "+
			(minClientCertVal+1) + " to " + (maxClientCertVal), 2);
			return false;	
		}
		if ( (clientCertLifetime < (minClientCertVal +1)) || clientCertLifetime > maxClientCertVal){
			MessageDialogs.showError(panel, "The Client Certificate Lifetime must be from "+
					(minClientCertVal+1) + " to " + maxClientCertVal, 2);
			return false;	
		}
		
		int crlLifetime;
		try{
		crlLifetime = Integer.parseInt(panel.crlLifetimeField.getText());
		} catch( NumberFormatException e ){
		MessageDialogs.showError(panel, "The CRL Lifetime must be from "+ 
					minCRLVal + " to " + (maxCRLVal), 2);
			return false;	
			}

		// Unlike the certificate lifetimes, this range is inclusive at both ends.
		if (crlLifetime < minCRLVal || crlLifetime > maxCRLVal){
			MessageDialogs.showError(panel, "The CRL Lifetime must be from " + minCRLVal +
					" to " +maxCRLVal , 2);
			return false;		
		}
		
		//Validate the Database Storage Location path
		String loc = fileHelper.normalizePath(panel.databaseLocationField.getText(), '/') + "/";
		if(loc.equals("/")){
			MessageDialogs.showError(panel, "Please specify Database Storage Location directory on flash file system." ,2);
			return false;
		}
		// A missing directory is accepted only when the entry equals the default location,
		// ignoring case, and the config still stores that default; the field is then reset to the
		// default text. An existing directory replaces the field text with its normalized form,
		// which saveFields will store.
		if(!fileHelper.directoryExists( loc ) ){
			if(!(loc.equalsIgnoreCase(config.defaultDatabaseLocation()) && config.defaultDatabaseLocation().equals(config.getDatabaseStorageLocation())) ){
				MessageDialogs.showError(panel, "Specified Database Storage Location directory does not exist on flash file system.", 2);
                return false;
			}else
				panel.databaseLocationField.setText(config.defaultDatabaseLocation());
		}
		else
			panel.databaseLocationField.setText(loc);
		if(!validateDn( panel.defaultSubjectField.getText(),"default subject name"))
			return false;
		
		// The enrollment period and the one-time password expiration share the inclusive range 1
		// to 720.
		minTime = 1;
		maxTime = 720;
		int actualTime;

		try
		{
		actualTime = Integer.parseInt(panel.enrollmentPeriodField.getText());
		} catch( NumberFormatException e ){
		MessageDialogs.showError(panel, "The Enrollment Period must be from "+ minTime + " to " 
					+ maxTime, 2);
		return false;	
		}
		if ( actualTime < minTime || actualTime > maxTime ){
			MessageDialogs.showError(panel, "The Enrollment Period must be from "+ minTime + " to " + maxTime , 2);
			return false;		
		}
		
		try
		{
		actualTime = Integer.parseInt(panel.otpExpirationField.getText());
		} catch( NumberFormatException e ){
		MessageDialogs.showError(panel, "The One-time Password Expiration must be from "+ minTime + " to " 
					+ maxTime, 2);
		return false;	
		}
		if ( actualTime < minTime || actualTime > maxTime ){
			MessageDialogs.showError(panel, "The One-time Password Expiration must be from " + minTime + " to " 
										+ maxTime, 2);
			return false;		
		}

		// The reminder must be 1 to 90, since the lower bound 0 is exclusive.
		minRem = 0;
		maxRem = 90;		
		try
		{
		actualTime = Integer.parseInt(panel.reminderDaysField.getText());
		} catch( NumberFormatException e ){
		MessageDialogs.showError(panel, "The Certificate Expiration Reminder must be from "+ (minRem +1) + " to " 
					+ maxRem, 2);
		return false;	
		}
		if ( actualTime < (minRem + 1) || actualTime > maxRem ){
			MessageDialogs.showError(panel, "The Certificate Expiration Reminder must be from "+ (minRem + 1) + " to " 
										+ maxRem, 2);
			return false;		
		}
	
		// The SMTP address is checked only when given; getValue(1), the same call saveFields uses,
		// throws IllegalArgumentException for bad input, and its message is shown with focus moved
		// to the field.
		if( panel.smtpServerField.getTextField().getText().length() != 0 ){
			try { panel.smtpServerField.getValue(1); }
			catch (IllegalArgumentException e) {
				InputValidator.showErrorAndFocus(this, panel.smtpServerField, e.getMessage());
				return false;
			}
		}
		return true;
	}
    
    public  Container getPanel() {
		return panel;
	}
    
    @Override
    public void keyPressed(KeyEvent ke) { }
	@Override
	public void keyReleased(KeyEvent ke) {  }
	/**
	 * The button is null until setButton is called, so earlier events change nothing.
	 */
	public void setButtonEnabled(boolean tf){
		if(button != null){
			button.setEnabled(tf);
		}
	}

	/**
	 * Any typed key marks the page as changed by enabling apply; key presses and releases alone
	 * are ignored.
	 */
	@Override
	public void keyTyped(KeyEvent ke) {
		setButtonEnabled(true);	
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every action, delete and browse included, enables apply before it is handled.
		setButtonEnabled(true);
	    
		Object obj = e.getSource();
		if( obj == panel.publishInterfaceCombo){
			// The port field is editable only while the combo is enabled and an interface other
			// than "None" is selected.
			panel.publishCrlPort.setEnabled( panel.publishInterfaceCombo.isEnabled() && 
					!panel.publishInterfaceCombo.getSelectedItem().equals("None"));
		}
		if(obj == panel.deleteButton) {
			if( DialogHelper.confirm(panel, "Delete Certificate Authority",
				"Are you sure you want to delete the Certificate Authority Server ?",
				1) == 1 ){
				try{
					// The device's stored config decides whether a command is needed; a server
					// defined only in this panel is just reset locally.
					CaServer conf = MainFrameController.currentDevice().getSystemConfig();
					if(conf != null && conf.isAutoGenerated() ){
						String command = "no crypto ca server noconfirm";
						String reply = MainFrameController.getConfigHelper().execute(command).trim();
						// A reply containing "ERROR" aborts the delete and leaves local state
						// unchanged; on success the device config is reloaded before the local
						// reset.
						if( reply.indexOf("ERROR") >= 0) {
							MessageDialogs.showError(this, "Error: fail to delete the Certificate Authority Server." 
								, 2);
							return;
						}
						MainFrameController.getInstance2().refreshCurrentConfig();
						config.resetToDefaults();
						// Both paths reset to defaults and mark the server as new, so refresh
						// makes the issuer name editable and requires a passphrase again.
						newServer = true;
						refresh();
					}else{
						config.resetToDefaults();
						newServer = true;
						refresh();
					}
				}catch( InterruptedException e1){ }
			}
		}
		
		if(obj == panel.disableCheckBox){
			updateControls();
		}
		if(obj== panel.browseButton){
			if(DialogHelper.showFileChooser("Database Storage Location", 
					fileBrowser, fileHelper) == 1 ){
					// The comparison trims the chosen path and ignores case, but the untrimmed
					// path is what gets stored.
					if(!fileBrowser.pathSelector.getSelectedPath().trim().equalsIgnoreCase(panel.databaseLocationField.getText()))
					panel.databaseLocationField.setText( fileBrowser.pathSelector.getSelectedPath());
			}
		}
	}
	
	public void updateControls(){
		boolean auto =  config.isAutoGenerated();
		panel.deleteButton.setVisible(auto);
		if( !auto ){
			setFieldsEnabled( true );
		}else{
			setFieldsEnabled( !panel.disableCheckBox.isSelected() );
		}
	}
	
	public void setFieldsEnabled(boolean enabled){
		boolean auto = config.isAutoGenerated();
		if ( auto)
			panel.issuerNameField.setEnabled( isServerEnabled() && newServer);
		else
			panel.issuerNameField.setEnabled( newServer);
		if(panel.disableCheckBox.isSelected()){
			if( auto )
				panel.passphraseField.setEnabled(isServerEnabled());
			else{ 
				panel.passphraseField.setEnabled(true);
			}
		}else{
			panel.passphraseField.setEnabled(false);
		}
		// The confirmation field follows the passphrase so the two can never differ in state.
		panel.confirmPassphraseField.setEnabled(panel.passphraseField.isEnabled());
		
		panel.caKeySizeCombo.setEnabled(enabled);
		panel.clientKeySizeCombo.setEnabled( enabled);
		panel.caLifetimeField.setEnabled(enabled);
		panel.clientLifetimeField.setEnabled( enabled);		
		panel.fromAddressField.setEnabled( enabled);
		panel.subjectField.setEnabled( enabled);		
		panel.crlUrlField.setEnabled( enabled);
		panel.publishInterfaceCombo.setEnabled(enabled);
		panel.publishCrlPort.setEnabled(enabled && !panel.publishInterfaceCombo.getSelectedItem().equals("None"));
		panel.crlLifetimeField.setEnabled(enabled);
		panel.databaseLocationField.setEnabled(enabled);
		panel.browseButton.setEnabled(enabled);
		panel.defaultSubjectField.setEnabled(enabled);
		panel.enrollmentPeriodField.setEnabled(enabled);
		panel.otpExpirationField.setEnabled(enabled);
		panel.reminderDaysField.setEnabled(enabled);		
	}
	
	/**
	 * Reads the device's stored config; when there is none the server is treated as enabled.
	 */
	public boolean isServerEnabled() {
		CaServer conf = MainFrameController.currentDevice().getSystemConfig();
		boolean enabled = true;
		if ( conf != null ) enabled = conf.isCaServerEnabled();
		return enabled;
	}

    @Override
    public boolean isActive() {
		// Runs the full validation, so asking whether the page is active can show an error dialog.
		return validateInput();
    }
    
    @Override
    public boolean isReadOnly() { return true; }
    
    @Override
    public String getCaption() { return "vpn_certificate_authority"; }
	
	/**
	 * Attaches this controller to every editable control; key listeners enable apply and action
	 * listeners drive delete, browse, the disable box and port enablement.
	 */
	protected void initListeners() {
		Firewall firepower = MainFrameController.currentDevice();
		
		panel.issuerNameField.addKeyListener(this);
		panel.passphraseField.addKeyListener(this);
		panel.caLifetimeField.addKeyListener(this);
		panel.smtpServerField.getTextField().addKeyListener(this);
		panel.smtpServerField.addActionListener(this);
		panel.fromAddressField.addKeyListener(this);
		panel.subjectField.addKeyListener(this);
		panel.clientLifetimeField.addKeyListener(this);
		panel.crlUrlField.addKeyListener(this);
		panel.publishCrlPort.addKeyListener(this);
		panel.crlLifetimeField.addKeyListener(this);
		panel.databaseLocationField.addKeyListener(this);
		panel.defaultSubjectField.addKeyListener(this);
		panel.enrollmentPeriodField.addKeyListener(this);
		panel.otpExpirationField.addKeyListener(this);
		panel.reminderDaysField.addKeyListener(this);
	    panel.clientKeySizeCombo.addKeyListener(this);
		panel.clientKeySizeCombo.addActionListener(this);
	    	
		panel.caKeySizeCombo.addKeyListener(this);
		panel.caKeySizeCombo.addActionListener(this);
		
		//for publish crl interface
		panel.publishInterfaceCombo.removeAllItems();
		AsdmDeviceUtils.populateInterfaceBox(firepower, panel.publishInterfaceCombo);
		panel.publishInterfaceCombo.addItem("None");
		panel.publishInterfaceCombo.addActionListener(this);
		panel.publishInterfaceCombo.addKeyListener(this);
		
		panel.disableCheckBox.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		panel.browseButton.addActionListener(this);
	}

    /**
     * Stores the apply button that key and action events enable.
     */
    public void setButton(JButton applyButton) {
    	button = applyButton;
    }
    
}
