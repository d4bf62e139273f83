/*
 * Hosts a separately loaded sensor management application inside a settings page of the firewall
 * manager. Before loading, checkAndConnect checks that the device and its module are set up and
 * reads the module info. It shows a link page instead when the module version is below 6 or cannot
 * be read. It then gets credentials, either from files under the user's data directory or from a
 * login dialog, and installs them as the default java.net.Authenticator. SensorLoadThread fetches
 * the hosted application and drives it through reflective calls on a background thread, while a
 * modal status dialog holds the caller. The inherited changed flag marks a loaded sensor and tag
 * holds the hosted object; disconnect clears both.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.upgrade.UpdaterClassLoader;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.interfaces2.LaunchWizardPage;

import java.awt.Cursor;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Authenticator;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A single shared page, reached through getInstance and dropped by releaseInstance.
 */
public class IpsSensorManager extends AbstractSettingsPage implements
		Captioned {
	
	/**
	 * Result codes of connectToSensor. checkAndConnect treats NOT_READY, CANCELLED, FAILED, DENIED
	 * and ABORTED as failure, and UNSUPPORTED_VERSION as success with nothing loaded. OK and
	 * ALREADY_LOADED lead on to loadSensorData.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_READY = 1;
	public static final int STATUS_CANCELLED = 2;
	public static final int STATUS_ALREADY_LOADED = 3;
	public static final int STATUS_FAILED = 4;
	public static final int STATUS_DENIED = 5;
	public static final int STATUS_UNSUPPORTED_VERSION = 6;
	public static final int STATUS_ABORTED = 7;
	
	/**
	 * Target of the hosted application, defaulting to HTTPS on 443. connectToSensor overwrites
	 * these from the module info, then from the stored login or the dialog, and last from the
	 * direct-connection host.
	 */
	String host;
	Integer port = new Integer(443);
	Boolean useHttps = new Boolean(true);
	/**
	 * Suffixes appended to "<normalized device host>:<device port>" to build property names in
	 * ipslogin.prop, so each managed device keeps its own stored login.
	 */
	String ipAddressKey = "-IPSIP";
	String ipAddressUserKey="-IPSIP-USER";
	String portKey = "-IPSPORT";
	String portUserKey="-IPSPORT-USER";
	String usernameKey = "-username";
	String passwordKey = "-password";
	String keyKey = "-key";
	/**
	 * Module info from the last connectToSensor, or an empty DeviceInfo when the lookup failed;
	 * saveLoginProperties stores its address and port.
	 */
	DeviceInfo sensorInfo;
	
	static IpsSensorManager instance = null;
	
	/**
	 * MessageFormat pattern; connectToSensor fills both {0} slots with the sensor product name.
	 */
	String connectMessage = AsdmDeviceUtils.getProductName() + " will make a new connection to the " + "{0} module in this " + AsdmDeviceUtils.getFirewallType() + " system. " + AsdmDeviceUtils.getProductName() + " makes a separate connection to the IP address " + "of the management port on the {0} module.";
	
	/**
	 * Set only when the login prompt is shown. The load thread reads savePasswordBox and then
	 * clears both, so when stored credentials were used nothing is saved again.
	 */
	LoginPanel loginDialog = null;
	ServerLoginDialog connectDialog = null;
	
	/**
	 * credentials is installed as the process-wide default authenticator for the sensor
	 * connection; defaultAuthenticator keeps the previous one so it can be put back.
	 */
	PdmAuthenticator credentials = null;
	Authenticator defaultAuthenticator = null;
	
	/**
	 * Used by loadLoginProperties only when ipslogin.prop does not exist, paired with a fixed user
	 * name.
	 */
	private String pendingPassword=null;

    public IpsSensorManager(final ManagerApplet context) {
        super(context);
    }
    /**
     * An already loaded sensor returns true at once. Otherwise the current default authenticator
     * is saved, checkAndConnect runs, and the saved one is restored, because checkAndConnect
     * replaces it.
     */
    @Override
    public boolean validateInput() {
 		MainFrameController.getInstance2().showBusyCursor2("");
    	
        if (changed){
        	return changed;
        }
        else
        {
	        defaultAuthenticator = DeviceContext.getDefaultAuthenticator();
	        boolean rc = checkAndConnect();
	        if (defaultAuthenticator != null)Authenticator.setDefault(defaultAuthenticator);
	        
	        return rc;
        }
	}
	
	/**
	 * Runs the setup checks, then connectToSensor, then loadSensorData; it returns false whenever
	 * the user is sent elsewhere or loading fails.
	 */
	private boolean checkAndConnect()
	{
		DeviceInfo moduleInfo = null;
		
		// When the device supports the checked feature but isDeviceConfigured is false, the
		// startup wizard opens and nothing is loaded.
		if (MainFrameController.currentDevice().isFeatureSupported(177) && !isDeviceConfigured())
        {       
            StandardDialog2.showMessage(DeviceContext.getOwnerFrame(), "Stop",
                    "IPS requires configuration of initial setup parameters before the UI can be accessed. " 
                    + "Initial setup parameters include password, management IP and access list entries. " 
                    + "You will now be taken to the ASDM Startup Wizard to configure these parameters.",
                    3);
            	BrowseHistory.visit("Context!Configuration!Device Setup!Startup Wizard");
                LaunchWizardPage wizardPageAdapter = new LaunchWizardPage(null, context);  

                wizardPageAdapter.launchStartupWizard(); 
            return false;
        }
		else {
		    // A failed module lookup is only logged; moduleInfo stays null and the model check
		    // below is skipped.
		    try{
		    	moduleInfo = AsdmDeviceUtils.getModuleInfo(MainFrameController.currentDevice(), DeviceContext.getApplet());
		    }catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		    if (moduleInfo != null && moduleInfo.getModel().startsWith("ASA-SSC"))
		    {
		    	boolean found = false;
		    	// found becomes true only when the access list is non-empty, the management
		    	// address, getHardwareVersion and gateway are non-empty, and at least one
		    	// interface is managed. The loop stops at the first managed interface.
		    	if (moduleInfo.getAccessList().size() > 0 && moduleInfo.getMgmtIpAddr().length() > 0 && moduleInfo.getHardwareVersion().length() > 0 && moduleInfo.getMgmtGateway().length() > 0)
		    	{
		    		FirewallInterface []ifaces = MainFrameController.currentDevice().getInterfaces();
			    	for (int i = 0; found == false && i < ifaces.length; i++)
			        	if (ifaces[i].isManaged()) found = true;
		    	}
	    		if (!found)
		    	{
		    		StandardDialog2.showMessage(DeviceContext.getOwnerFrame(), 
		    			"Stop", 
		    			"IPS requires configuration of initial setup parameters before the UI can be accessed. " +
		    			"Initial setup parameters include password, management VLAN and access list entries. " +
		    			"You will now be taken to the IPS Setup screen to configure these parameters.",
		    			3);
		    		BrowseHistory.visit("Context!Configuration!Device Setup!SSC Setup");
		    		
		    		return(false);
		    	}       
		    }
		    // An unlicensed device only gets a warning; the connection still goes ahead.
		    if (!MainFrameController.currentDevice().isLicensed())
		    	MessageDialog.showLevelOwned(this, "The IPS is currently configured with a disabled license. No traffic will be forwarded to the IPS.", 1);
            	
		    
		    // Clears the default authenticator; connectToSensor installs the sensor credentials in
		    // its place.
		    Authenticator.setDefault(null);
		}
		
		
		int sensorStatus = connectToSensor();
	    
		if (sensorStatus == STATUS_NOT_READY || sensorStatus == STATUS_CANCELLED || sensorStatus == STATUS_FAILED || sensorStatus == STATUS_DENIED || sensorStatus == STATUS_ABORTED) return false;
		else if (sensorStatus == STATUS_UNSUPPORTED_VERSION) return true;
		
		// loadSensorData throws when the load thread did not set changed, for example after a bad
		// login.
		try {
			loadSensorData();
		} catch (Exception e)
		{
			StandardDialog2.showLevelMessage("Error connecting to sensor.  " + e.getMessage(), 2);
			e.printStackTrace();
			return false;
		}
        
        return true;
	}
	
	/**
	 * Returns true only when host IP, mask and gateway are non-empty, there is at least one permit
	 * entry, and the license state is "active" or "remote" in any case. The device must also be
	 * multi-context or have at least one managed interface. A failed settings lookup gives false.
	 */
	private boolean isDeviceConfigured(){
    	ApplianceConfig applianceConfig=null;
    	
        try
        {
        	applianceConfig = AsdmDeviceUtils.getSessionSettings(MainFrameController.currentDevice(), DeviceContext.getApplet());
        }
        catch(Exception e){
        	e.printStackTrace();
        	return false;
        }        
        
        if(applianceConfig.getHostIp().length() > 0 && applianceConfig.getHostMask().length()> 0
        		&& applianceConfig.getHostGateway().length()> 0 && applianceConfig.getPermitEntries().getEntryCount() > 0)
        {
        	String licState = applianceConfig.getLicenseState();
        	if (licState.equalsIgnoreCase("active") || licState.equalsIgnoreCase("remote"))
        	{
                if(MainFrameController.currentDevice().isMultiContext())
                	return true;
        		
        		FirewallInterface []ifaces = MainFrameController.currentDevice().getInterfaces();
        		
        		for(int i = 0; i < ifaces.length; i++)
        			if(ifaces[i].isManaged())
        				return true;
        	}
        }
        return false;
    }
	
	/**
	 * Returns at once if already loaded. The thread is started before the dialog is shown, since
	 * showing it does not return until the thread hides it.
	 */
	public void loadSensorData() throws Exception
	{
		if (changed) return;
		
		StatusDialog loadingDialog = StatusDialog.getInstance(DeviceContext.getOwnerFrame());
		SensorLoadThread loadingThread = new SensorLoadThread(loadingDialog, false, 0);
		loadingDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is loading data from sensor.");
		loadingDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		loadingDialog.getProgressBar().setIndeterminate(true);
		loadingThread.start();
		// blocks until the loading thread hides the dialog
		loadingDialog.setVisible(true);
		
		// Only a successful load thread sets changed, so false here means the load failed.
		if (!changed) throw new Exception("Error Loading Sensor");
	}
	
	/**
	 * With refresh false it launches and loads the hosted application; with refresh true it only
	 * calls refreshApp on the existing tag. Either way it hides loadingDialog when done.
	 */
	class SensorLoadThread extends Thread {
		StatusDialog loadingDialog;
		int attempts = 0;
		String hint;
		boolean refresh = false;
		
		long timeout = 0;
		
		SensorLoadThread(StatusDialog loadingDialog, boolean refresh, long timeout)
		{
			this.loadingDialog = loadingDialog;
			this.timeout = timeout;
			this.refresh = refresh;
		}
		@Override
		public void run()
		{
			if (!refresh)
			{
				try {
					if(!DeviceContext.isDevMode())
					{
						String strPrompt="";
						
						URL appURL;
						
						if(useHttps)
							strPrompt = "https://"+ host + ":" + port + "/protected/idm/idm.sgz";
						else
							strPrompt = "http://"+ host + ":" + port + "/protected/idm/idm.sgz";
					        	
					      
				        appURL = new URL(strPrompt);
				        
				        tag = SgzApplet.getSgzAppletContext(this).launchApplet(appURL, "subsgz", "com.cisco.idscommon.gui.IDSHost",null);
						// Credentials are saved only after the launch succeeded and the user
						// ticked the save box.
						if(loginDialog!=null && loginDialog.savePasswordBox.isSelected())
							saveLoginProperties();
						loginDialog = null;
						connectDialog = null;
					} else {
						// In dev mode the host class comes from local jars through an
						// UpdaterClassLoader whose parent is this class's loader.
						String uri = "file:///" + DeviceContext.getPrompt();
									        	
						URL[] jars = {
								new URL(uri +"/vob/pdm/build/Debug/classes.ant/idm.ant.jar"),
								new URL(uri +"/vob/pdm/lib/jide-common.jar"),
								new URL(uri +"/vob/pdm/lib/jide-grids.jar"),
								new URL(uri +"/vob/pdm/lib/jploader.jar"),
								new URL(uri +"/vob/pdm/build/Debug/dminterface.jar")
		        		};
						
						Class clazz = Class.forName("com.cisco.idscommon.gui.IDSHost", false, new UpdaterClassLoader(jars, getClass().getClassLoader()));
						tag = clazz.newInstance();
						
					}
					
					// application adapter needed
					Class[] paramTypes = new Class[] {Object.class};
					Object[] arg = new Object[] {ApplicationAdapter.getInstance(context)};
					tag.getClass().getMethod("setHostInterface",paramTypes).invoke(tag,arg);
					
					paramTypes = new Class[] {String.class, Integer.class, Boolean.class};
					arg = new Object[] {host,port,useHttps};
					tag.getClass().getMethod("setIPParams",paramTypes).invoke(tag,arg);
					
					tag.getClass().getMethod("initApp",null).invoke(tag,null);
					tag.getClass().getMethod("loadSensor",null).invoke(tag,null);
									
					// changed is set before the dialog is hidden, so loadSensorData sees success
					// once setVisible returns.
					mainPanel.setHostComponent(tag);
					topPanel.attachTarget(tag);
					homePanel.attachTarget(tag);
					changed=true;
					loadingDialog.setVisible(false);
					// done with lengthy tasks
			        if(changed)
			        {
						try
						{
							// Optional hook: a hosted application without this method is accepted
							// silently.
							tag.getClass().getMethod("convertDashboardLinksForASDM",null).invoke(tag);
						}catch(NoSuchMethodException nsm){	        	 
						}catch(Exception e)
						{
							e.printStackTrace();
						}
			        }
			        // Puts back the authenticator that was active before connectToSensor replaced
			        // it.
			        if (defaultAuthenticator != null) Authenticator.setDefault(defaultAuthenticator);
				}catch(Exception ex)
				{
					ex.printStackTrace();
					loadingDialog.setVisible(false);
					changed=false;
				}
			}else
			{
				try
				{
					// A null tag or a failed refresh both land in the catch. An exception without
					// a message, such as the NullPointerException from a null tag, is reported as
					// "Unable to establish a connection."
					tag.getClass().getMethod("refreshApp",null).invoke(tag,null);
				}catch(Exception ex)
				{
					StringBuffer msg = new StringBuffer("Error refreshing data on sensor. ");
					if (ex.getMessage() == null)msg.append("Unable to establish a connection.");
					else msg.append(ex.getMessage());
					StandardDialog2.showLevelMessage(msg.toString(), 2);
					ex.printStackTrace();
				}finally
				{
					loadingDialog.setVisible(false);	
				}
			}
		}
	}
	
    /**
     * Reflective calls made only while loaded; every exception is swallowed, so a hosted object
     * without these methods is ignored.
     */
    public void unsubscribeDashboard() {
    	if(changed)
        {
        	try
			{
        		tag.getClass().getMethod("unsubscribeForDashboardTasks",(Class[])null).invoke(tag,(Object[])null);
			}catch(Exception e)
			{
			}
        }
    }
    public void subscribeDashboard() {
    	if(changed)
        {
    		try
			{
        		tag.getClass().getMethod("subscribeForDashboardTasks",(Class[])null).invoke(tag,(Object[])null);
			}catch(Exception e)
			{        		
			}
        }
    }
    
    
    
	/**
	 * Created lazily on the first call; the context passed to later calls is ignored.
	 */
	public static IpsSensorManager getInstance(ManagerApplet context)
	{
		if (instance == null) instance = new IpsSensorManager(context);
		return instance;
	}

	/**
	 * The hosted sensor names its page: the label goes where ContextConfigurationPanel names the
	 * page's main panel.
	 */
	public void updateLabel(String label)
	{
		mainPanel.setName(label);
	}
    
    /**
     * Does not check changed, so tag should be set; if it is null the refresh thread reports a
     * connection error instead.
     */
    public void refreshSensorData()
    {
    	  StatusDialog loadingDialog;
    	  loadingDialog = StatusDialog.getInstance(DeviceContext.getOwnerFrame());
          SensorLoadThread loadingThread = new SensorLoadThread(loadingDialog, true, 0);
          loadingDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is refreshing data from sensor.");
          loadingDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
          loadingDialog.getProgressBar().setIndeterminate(true);
          loadingThread.start();
          loadingDialog.setVisible(true);
    	
    }
    
    public void showHelp(String helpID) {
    	try
    	{
    		// Each replaceFirst removes only the first match:
    		// "Context!Configuration!IPS!Policies!Intrusion Prevention" becomes
    		// "Configuration!Policies".
    		String topic = helpID.replaceFirst("Context!", "").replaceFirst("IPS!", "").replaceFirst("!Intrusion Prevention", "");
    		Class[] paramTypes = new Class[] {String.class};
    		Object[] arg = new Object[] {topic};
    		
    		tag.getClass().getMethod("showHelp",paramTypes).invoke(tag,arg);
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }    
    
    /**
     * A non-empty error is shown first, followed by two spaces; after that the page is torn down
     * and the main frame returns home.
     */
    public void onSensorClosed(String sensorError)
    {
    	String prefix = "";
    	if (sensorError != null && sensorError.length() != 0) prefix=sensorError + "  ";
    	StandardDialog2.showLevelMessage(prefix
				+ "Your connection to the sensor has been closed.  " +
		    "You will now be taken to the Home page."
                    , 0);
    	disconnect();
    	MainFrameController.getInstance2().resetToHome();
    }
    
    /**
     * After this, the next validateInput goes through the full connect and load sequence again.
     */
    public void disconnect()
    {
    	changed=false;
    	tag = null;
    	mainPanel.removeAll();
        topPanel.removeAll();
        homePanel.removeAll();
    }
    
    /**
     * An exception in disconnect is only logged; instance is cleared either way.
     */
    public static void releaseInstance() {
		if (instance != null)
		try
        {
			instance.disconnect();
        }
        catch (Exception e)
        {
                DeviceContext.logMessage("Not exit properly" + e.getStackTrace().toString());
        }
        instance = null;
	}
    
    public boolean isVersionSupported(DeviceInfo moduleInfo)
	{
		int version = 0;
		final String MDM_URL = "https://" + moduleInfo.getHardwareVersion() + ":" + moduleInfo.getMgmtWebPort();
		
		try
        {
			version = Integer.parseInt(moduleInfo.getDcAddr().replaceFirst("\\D.*", ""));
		    if (version < 6)
		    {
		    	showUnsupportedPage("For " + AsdmDeviceUtils.getIpsProductName() + " " + moduleInfo.getDcAddr() + ", use the link below to access " + AsdmDeviceUtils.getIpsProductName() + " Device Manager. " +
		    			"(If the SSM management IP address or port is translated, replace them accordingly in the below URL). " +
		    			AsdmDeviceUtils.getIpsProductName() + " 6.0.1 or above will be fully integrated into " + AsdmDeviceUtils.getProductName() + ". ", MDM_URL);
		    	
		    	return false;
		    }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	showUnsupportedPage (AsdmDeviceUtils.getProductName() + " was unable to determine the version of " + AsdmDeviceUtils.getIpsProductName() + ". Use the link below to access " + AsdmDeviceUtils.getIpsProductName() + " Device Manager. " +
            		"(If the SSM management IP address or port is translated, replace them accordingly in the below URL).", MDM_URL);
        	
        	return false;
        }
	    
	    return true;
	}
    
    @Override
    public boolean isActive(){
        return true;
    }
  
    @Override
    public boolean isCancelAllowed()
    {
    	return true;
    }
    
    /**
     * The help page address depends on whether the client runs on Unix.
     */
    @Override
    public String getCaption()
    {
    	if (ClientEnvironment.isUnix())
    		return "http://www.vendor.example/univercd/cc/td/doc/product/netsec/secmgmt/asdmhelp/5_0procs/conf-ips/java_lin.htm";
    	else 
    		return "http://www.vendor.example/univercd/cc/td/doc/product/netsec/secmgmt/asdmhelp/5_0procs/conf-ips/java_win.htm";
    }

    /**
     * Sources of host and port, in the order they are tried: module info, then stored login or the
     * dialog, then the direct-connection host, which wins and forces plain HTTP. Only
     * ConfigException from the lookup is caught here.
     */
    private int connectToSensor()
    {
    	sensorInfo = null;
    	
    	if (changed) return STATUS_ALREADY_LOADED;
    	
        try
        {
        	sensorInfo = AsdmDeviceUtils.getModuleInfo(MainFrameController.currentDevice(), DeviceContext.getApplet());
        }catch(ConfigException configException)
        {
        	sensorInfo = null;
        	configException.printStackTrace();
        }
        
        // The version check runs only when module info was found.
        if (sensorInfo != null && !isVersionSupported(sensorInfo)) return STATUS_UNSUPPORTED_VERSION;

        // A failed lookup falls back to a fresh DeviceInfo, so the dialog path still runs.
        if (sensorInfo == null) sensorInfo = new DeviceInfo();
        
        host = sensorInfo.getHardwareVersion();
        port = new Integer(sensorInfo.getMgmtWebPort());
        useHttps = new Boolean(sensorInfo.isMgmtTlsEnabled());
        
        credentials = new PdmAuthenticator();
        // Stored credentials that match this device skip the dialog entirely.
        if (!loadLoginProperties())
        {
        	String pName = AsdmDeviceUtils.getIpsProductName();
        	String msg = MessageFormat.format(connectMessage, new Object[]{pName});
	        loginDialog = new LoginPanel(host, msg, pName);
	        connectDialog= new ServerLoginDialog(loginDialog, "Connecting to " + AsdmDeviceUtils.getIpsProductName() + "...", "connect_to_ips");
	        connectDialog.serverForm.portField.setText(sensorInfo.getMgmtWebPort());
	        
	        
	        connectDialog.pack();
	        connectDialog.setVisible(true);
	        
	        if (connectDialog.cancelled) return STATUS_CANCELLED;
	        
	        // Host and port typed into the login panel override the module values; useHttps keeps
	        // the module's setting.
	        credentials.prompt(connectDialog.serverForm.getUsername(), connectDialog.serverForm.getPassword().toCharArray());
	        host = loginDialog.getHost();
	        port = new Integer(loginDialog.getPort());
        }
        Authenticator.setDefault(credentials);
        
        if (DeviceContext.isDirectConnection())
        {
        	host = DeviceContext.getHost();
        	port = new Integer(DeviceContext.getPort());
        	useHttps = new Boolean(false);
        }
        
        return STATUS_OK;
    	
    }
    
    
    
    
    /**
     * Merges this device's entries into ipslogin.prop, then writes a freshly generated DES key to
     * <host>-<port>-key and the password encrypted with it to <host>-<port>-pwd. Each save makes a
     * new key, so the two files only work as a pair from the same save. All errors are logged and
     * otherwise ignored.
     */
    private void saveLoginProperties()
    {
		Properties props = new Properties();
		
		try
		{
			//check if file exist
			File propFile= new File(ClientEnvironment.getHomeDirectory() + "/data/" + "ipslogin.prop");
			
			FileOutputStream fis = null;
	        FileOutputStream fos = null;
			
	        if (propFile.exists())
			{
				FileInputStream in=new FileInputStream(propFile);
		
				try
				{
					props.load(in);
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}finally
				{
					in.close();
				}
			}
			
			// The existing properties were read first, so entries for other devices survive this
			// rewrite.
			fis= new FileOutputStream(propFile);
			try
			{
				props.setProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + ipAddressUserKey, host);
				props.setProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + portUserKey, port + "");
				props.setProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + usernameKey, DeviceContext.getAdminUserName());
				// Module-reported address and port are stored next to the user-entered ones;
				// loadLoginProperties compares the module values with the current ones before
				// trusting the entry.
				props.setProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + ipAddressKey, sensorInfo.getHardwareVersion());
				props.setProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + portKey, sensorInfo.getMgmtWebPort() + "");
				// The sensor user name is keyed by the user-entered host:port, which is how
				// loadLoginProperties finds it again.
				props.setProperty(host + ":"+ port + usernameKey, credentials.getUsername());
				props.store(fis, "This is " + AsdmDeviceUtils.getProductName() + " generated file and do not delete");
			
				KeyGenerator keygen = KeyGenerator.getInstance("DES");
		        SecretKey desKey = keygen.generateKey();
		        
		        String keyFile = ClientEnvironment.getHomeDirectory() + "/data/" +host + "-" + port +"-key";
		        
		        fos= new FileOutputStream(new File(keyFile));
		        
		        fos.write(desKey.getEncoded());
		        fos.close();
		        byte[] encodedPass=this.encryptPassword(credentials.getPassword(), desKey);
		        
		        String encFile = ClientEnvironment.getHomeDirectory() + "/data/" +host + "-" + port +"-pwd";
		        fos= new FileOutputStream(new File(encFile));
		        
		        fos.write(encodedPass);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			finally{
				if(fos!=null)fos.close();
				fis.close();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Expects host, port and credentials to be set by connectToSensor already. It returns true
	 * only when every entry and both key files are readable, the stored module address equals
	 * host, the stored admin user matches, and the stored module port string equals port; host and
	 * port then switch to the user-entered values. Any exception, such as a missing key file,
	 * gives false.
	 */
	private boolean loadLoginProperties()
	{
		Properties props = new Properties();
		//check if file exist
		File propFile= new File(ClientEnvironment.getHomeDirectory() + "/data/" + "ipslogin.prop");
		if (propFile.exists())
		{
			FileInputStream fos=null;
			DataInputStream fis=null;
			try{
				fos=new FileInputStream(propFile);
				try
				{
					props.load(fos);
					
					String ip = props.getProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + ipAddressKey);
					String port = props.getProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + portKey);
					
					String ipUser = props.getProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + ipAddressUserKey);
					String portUser = props.getProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + portUserKey);
					String userName = props.getProperty(DeviceContext.normalizeKey(DeviceContext.getHost()) + ":"+ DeviceContext.getPort() + usernameKey);
					String userNameProp = props.getProperty((ipUser+":"+portUser + usernameKey));
					
					
					String keyFile = ClientEnvironment.getHomeDirectory() + "/data/" +ipUser + "-" + portUser +"-key";
					
					fis= new DataInputStream(new FileInputStream(new File(keyFile)));
					// Buffers are sized from the file lengths, so readFully reads each whole file.
					byte[] byteKey=new byte[(int)(new File(keyFile).length())];
					fis.readFully(byteKey);					
					
					fis.close();
					String encFile = ClientEnvironment.getHomeDirectory() + "/data/" +ipUser + "-" + portUser +"-pwd";
					
					fis= new DataInputStream(new FileInputStream(new File(encFile)));
					byte[] byteEncPwd=new byte[(int)(new File(encFile).length())];
					fis.readFully(byteEncPwd);					
					
					String password = this.decryptPassword(byteKey, byteEncPwd);					
					
					// A stored module port of "443" matches a current port of 443 through
					// port.toString(); a failed decryption leaves password null and the check
					// fails.
					if(userNameProp==null || password==null || ip==null || userName==null || port==null || !(host.equals(ip)) || ! DeviceContext.getAdminUserName().equals(userName) || !(port.equalsIgnoreCase(this.port.toString())))
					{
						// stored login belongs to another device or user
						return false;
					}
					host = ipUser;
					this.port = new Integer(portUser);
					credentials.prompt(userNameProp, password.toCharArray());
					return true;
				}catch(Exception ex)
				{
					DeviceContext.logMessage(ex.getMessage());
					return false;
				}
				finally
				{
					if(fis!=null)fis.close();
					if(fos!=null)fos.close();
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else if (this.pendingPassword != null)
		{
			// With no ipslogin.prop, a password given through setFallbackPassword is used with a
			// fixed user name.
			credentials.prompt("vendor", pendingPassword.toCharArray());
			return true;	
		}
		return false;
	}

	/**
	 * Uses the platform default charset for the text; returns null if encryption fails.
	 */
	private byte[] encryptPassword(String text, SecretKey key) {
        try
        {
        byte[] cleartext = text.getBytes();
        
        // Create the cipher
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
       
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // Encrypt the cleartext
        byte[] ciphertext = cipher.doFinal(cleartext);
        return ciphertext;
        }catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        
        return null;
    }
     
    /**
     * Uses the platform default charset for the result; returns null on any failure, which
     * loadLoginProperties treats as no stored login.
     */
    private String decryptPassword(byte[] keyBytes, byte[] text)
    {
    	try
        {
        SecretKey key = new SecretKeySpec(keyBytes, "DES");
        // Create the cipher 
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
       
        // Initialize the cipher for decryption
        cipher.init(Cipher.DECRYPT_MODE, key);
     
        // Decrypt the ciphertext
        byte[] cleartext = cipher.doFinal(text);
     
        return new String(cleartext);
        }catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * The same link message goes into the title, content and footer. Setting changed keeps this
     * page in place, so validateInput returns at once until disconnect.
     */
    private void showUnsupportedPage(final String msg, final String MDM_URL)
	{
		tag = new ComponentPanelAdapter();
		((ComponentPanelAdapter)tag).setTitleComponent(new LinkPanel(msg, MDM_URL));
		((ComponentPanelAdapter)tag).setContentComponent(new LinkPanel(msg, MDM_URL));
		((ComponentPanelAdapter)tag).setFooterComponent(new LinkPanel(msg, MDM_URL));
		mainPanel.setHostComponent(tag);
   		topPanel.attachTarget(tag);
   		homePanel.attachTarget(tag);
   		changed=true;
	}

	/**
	 * Remembered only for the case where no ipslogin.prop file exists.
	 */
	public void setFallbackPassword(String text)
	{
		this.pendingPassword = text;
	}
	
}
