/*
 * Runs an online upgrade wizard. It posts a locator query to a web service to find the URL of an
 * updater jar, loads that jar through its own class loader, and starts the jar's main class as a
 * LoginSession, with this object as its callbacks. runWizard installs a shared LoginAuthenticator
 * as the JVM-wide default for the query. It then loads and runs the updater on a worker thread
 * while a status dialog is shown, and puts back the previous default authenticator when the wizard
 * ends or fails. The callback methods let the updater read device details, upload files through
 * the device session, edit boot settings, push pending configuration and request a reload.
 */
package com.cisco.pdm.upgrade;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.h.login.LoginCallbacks;
import com.cisco.h.login.LoginSession;
import com.cisco.h.login.SizeListener;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.auth.ProgressListener;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.Authenticator;
import java.net.HttpRetryException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ListIterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class UpgradeManager implements LoginCallbacks {
	
    private static final String configKey = "ccoupgrade";
    /**
     * Read once when the class loads; a stored preference overrides the built-in locator address,
     * and queryUpdateLocator may store a new address returned by the server.
     */
    static final String serviceUrl = (UserPreferences.getValue(configKey) != null) ? UserPreferences.getValue(configKey) : "https://www.vendor.example/cgi-bin/front.x/ida/locator/locator.pl";
    
    private static final Logger logger = Logger.getLogger(UpgradeManager.class);

	private URL updaterUrl = null;
	private ManagerApplet host;
	
	/**
	 * Static, so one dialog, its field contents and its prompted flag are shared by every
	 * UpgradeManager in the JVM.
	 */
	private static final LoginAuthenticator loginAuthenticator = new LoginAuthenticator(null);
	private Frame frame = null;
	private String updateFileUrl = null;
	private ClassLoader updaterLoader = null;
	private LoginSession updater = null;
	private Class<?> updaterClass = null;
	private Authenticator defaultAuthenticator = null;

	public void runWizard(Frame parent, ManagerApplet applet) {
		frame = parent;
		host = applet;
		
		// Captured before queryUpdateLocator replaces the global default, so it can be restored
		// afterwards; a new PdmAuthenticator stands in when the context has none.
		defaultAuthenticator = DeviceContext.getDefaultAuthenticator();
		if(defaultAuthenticator == null){
			defaultAuthenticator = new PdmAuthenticator();
		}
		
		// queryUpdateLocator returns true even when no updater URL was found, which is why
		// updateFileUrl is checked on its own.
		if(queryUpdateLocator()) {
			if(updateFileUrl != null) {
				final StatusDialog sd = StatusDialog.getInstance(DeviceContext.getMainFrame());
				sd.getProgressBar().setIndeterminate(true);
				sd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				PasswordAuthentication pa = null;
				sd.setStatusText("");
				sd.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " loads the Upgrade Wizard...");
				// A true query result means markPrompted already ran, so this returns the
				// credentials entered during the query without showing the dialog again.
				pa = getCredentials("CCO");
				
				UpgradeThread upthread = new UpgradeThread(pa, sd);
				upthread.start();

				sd.setVisible(true);
				
				try {
					// Waits for the worker, so runWizard returns only after the updater has run or
					// failed; the worker hides the status dialog once loading finishes.
					upthread.join();
				} catch (InterruptedException ioe) {
					System.out.println("Upgrade wizard exit interrupted");
				}
			}
			else {
				showError("Unable to locate update file.");
				if(defaultAuthenticator != null){
					Authenticator.setDefault(defaultAuthenticator);
				}
			}
		}
		else {
			if(defaultAuthenticator != null){
				Authenticator.setDefault(defaultAuthenticator);
			}
		}
	}
	
	private boolean queryUpdateLocator() {
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		String inputXML = null;
		URLConnection urlConn = null;
		
		// Set globally before the request, so the HTTP stack asks this authenticator when the
		// service demands credentials.
		Authenticator.setDefault(loginAuthenticator);
		inputXML = 
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
			"<locator>\n" +
			  "<input>\n" +
			    "<mdfConcept id=\"282867084\" name=\"Vendor ASDM Jar File\">\n" +
			      "<image>\n" +
			        "<property name=\"platform\" value=\"" + getPassword() + "\" />\n" +
			      "</image>\n" +
			    "</mdfConcept>\n" +
			  "</input>\n" +
			"</locator>";
		
		try {
			// The body is form-encoded as inputXML= followed by the URL-encoded XML.
			String body = "inputXML=" + URLEncoder.encode(inputXML, "UTF-8");
			URL url = new URL(serviceUrl);
			urlConn = url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			// Allowing user interaction lets the connection consult the authenticator, which shows
			// the login dialog.
			urlConn.setAllowUserInteraction(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Content-Length", String.valueOf(inputXML.length()));
			urlConn.setRequestProperty("Content-Type", "text/xml");
			writer = new OutputStreamWriter(urlConn.getOutputStream());
			writer.write(body);
			writer.flush();
			writer.close();

			reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			// Reached only once the server has answered, so later credential lookups reuse the
			// entered values instead of prompting.
			loginAuthenticator.markPrompted();
			
			String tmp;
			StringBuffer sb = new StringBuffer();
			// Lines are joined without separators, and reading stops early if this thread is
			// interrupted.
			while(!Thread.currentThread().isInterrupted() && (tmp=reader.readLine())!=null){
				sb.append(tmp);
			}
			reader.close();

			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities in the server response
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new StringReader(sb.toString()));
			// If any element on this path is missing, the call throws and the outer catch treats
			// the whole query as failed.
			ListIterator it = document.getRootElement().getChild("output").getChild("mdfConcept").getChildren("image").listIterator();
			while(it.hasNext()){
				try{
					Element resultChild = (Element) it.next();
					ListIterator uploadPropIter = resultChild.getChildren("property").listIterator();
					String name = null;
					String value = null;
					while(uploadPropIter.hasNext()){
						Element prop = (Element) uploadPropIter.next();
						name = prop.getAttribute("name").getValue();
						value = prop.getAttribute("value").getValue();
						// Within one image the first matching property wins, but a later matching
						// image overwrites updateFileUrl, so the last match is used; a property
						// without a name or value attribute throws and is skipped by the catch
						// below.
						if(name.equals("httpsurl") && value.endsWith("updater.jar")){
							updateFileUrl = value;
							break;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// A response without a service element fails here through the outer catch, even when
			// an updater URL was already found.
			it = document.getRootElement().getChild("service").getChildren("property").listIterator();
			while(it.hasNext()){
				try{
					Element prop = (Element) it.next();
					String name = prop.getAttribute("name").getValue();
					String value = prop.getAttribute("value").getValue();
					if(name.equalsIgnoreCase("url")){
						// Only an address that differs from the current one is stored as the
						// preference.
						if (!value.equals(serviceUrl)) {
							UserPreferences.setValue(configKey, value);
						}
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			return true;
		}catch(ProtocolException pe){
			showError("Authentication to vendor.example failed.");
			return false;
		}catch(Exception e){
			// A failure that follows a cancelled login prompt shows no error dialog.
			if (!loginAuthenticator.isCancelled()) {
				e.printStackTrace();
				showError("Unable to locate update file.");
			}
			return false;
		}finally{
			// On success both streams are already closed; this covers the paths that failed
			// partway.
			if(writer!=null){try{writer.close();}catch(Exception e){}}
			if(reader!=null){try{reader.close();}catch(Exception e){}}
		}
	}
	
	/**
	 * Runs the loading and the updater off the calling thread so runWizard can show the status
	 * dialog in the meantime.
	 */
	private class UpgradeThread extends Thread {
		PasswordAuthentication authentication = null;
		StatusDialog dialog = null;
		public UpgradeThread(PasswordAuthentication auth, StatusDialog d) {
			authentication = auth;
			dialog = d;
		}
		@Override
		public void run() {
			updater = loadUpdater(authentication);
			dialog.setVisible(false);
			if(updater != null){
				// Lets code from the downloaded jar that uses the context class loader find its
				// own classes on this thread.
				Thread.currentThread().setContextClassLoader(updaterLoader);
				try {
					if(!updater.isActive()) {
						StandardDialog2.showMessage(getParentFrame(), "No Upgrade Available", "There are no upgrades available, your system is up to date.", 0);
						return;
					}
					UploadDialog.backupRunningConfig();
					updater.ensureStarted();
					// The references are cleared only after a successful start; the not-active and
					// error paths leave them set.
					updaterLoader = null;
					updaterClass = null;
					updater = null;
				} catch(Throwable t) {
					t.printStackTrace();
					showError("An error occurred in the upload process.");
				} finally {
					if(defaultAuthenticator != null){
						Authenticator.setDefault(defaultAuthenticator);
					}
				}
			} else {
				showError("Unable to upload wizard successfully.");
				if(defaultAuthenticator != null){
					Authenticator.setDefault(defaultAuthenticator);
				}
			}
		}
	}

	/**
	 * Builds a new UpdaterClassLoader over updateFileUrl, with this class's loader as the
	 * fallback. It then creates the main class through its no-argument constructor, sets the
	 * timeout and read-only mode, and starts it with this object as its callbacks. Any exception,
	 * including one from a null or malformed URL, is printed and gives null.
	 */
	public LoginSession loadUpdater(PasswordAuthentication auth) {
		String updaterMainClassName = "com.cisco.updater.ASDMUpdater";

		try {
			updaterUrl = new URL(updateFileUrl);
			updaterLoader = new UpdaterClassLoader(new URL[]{updaterUrl}, UpgradeManager.class.getClassLoader());
			updaterClass = loadUpdaterClass(updaterLoader, updaterMainClassName, LoginSession.class);

			if(updaterClass == null){
				return null;
			}
			updater = (LoginSession)updaterClass.newInstance();
			Session cnx = DeviceContext.getCliConnection();
			// The timeout comes from the CLI connection only when that connection is an
			// HttpMessenger; otherwise 0 is passed.
			updater.setTimeout(cnx instanceof HttpMessenger ? ((HttpMessenger) cnx).getTimeout() : 0);
			updater.setReadOnly(MainFrameController.currentDevice().isKnownModel());
			updater.start(this, auth);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return updater;
	}

	/**
	 * Returns null after an error dialog when the class's dependencies cannot be defined or when
	 * it is not a subtype of baseClass; a ClassNotFoundException is not caught here and reaches
	 * loadUpdater's handler.
	 */
	private Class<?> loadUpdaterClass(ClassLoader loader, String className, Class<?> baseClass) throws ClassNotFoundException {
		Class<?> upgradeClass = null;

		try {
			upgradeClass = loader.loadClass(className);
		} catch(NoClassDefFoundError e){
			showError("Invalid update package");
			logger.error("Updater class definition not found: " + className);
			logger.error("Required: " + baseClass.getName());
			e.printStackTrace();
			// For an UpdaterClassLoader built with a fallback loader, getParent is null, so this
			// message is logged in that case.
			if(loader.getParent() == null)
				logger.error("No classloader parent");
			return null;
		}

		//make sure it is assignable to baseClass
		if(baseClass != null && !baseClass.isAssignableFrom(upgradeClass)){
			showError("Invalid update package");
			logger.error("Update JAR invalid, main class does not implement updater class");
			logger.error("Required: " + baseClass.getName());
			return null;
		}
		return upgradeClass;
	}

	private void showError(String message){
		StandardDialog2.showMessage(getParentFrame(), "Update Error", message, 2);
	}

	public static void main(String[] args) {
		UpgradeManager um = new UpgradeManager();
		um.runWizard(null, null);
	}

	/**
	 * Only this one key maps to the shared authenticator, and every other key gets null.
	 */
	@Override
	public PasswordAuthentication getCredentials(String key) {
		if(key.equals("CCO"))
			return loginAuthenticator.getPasswordAuthentication();
		else
			return null;
	}

	@Override
	public void setCredentials(String key, PasswordAuthentication creds) {
	}

	@Override
	public Frame getParentFrame() {
		return frame;
	}

	@Override
	public String translate(String command) {
		return MainFrameController.getConfigHelper().handle(command);
	}

	/**
	 * Streams a local file to postUrl through the session's simulated upload, reporting progress
	 * to callback after each chunk, and then reads the response. If reading the response raises
	 * HttpRetryException, the whole upload is repeated once from a fresh stream.
	 */
	@Override
	public void transfer(String filename, String postUrl, String filetype, SizeListener callback) throws IOException, FileNotFoundException {

		UploadStream us = null;
		String response = null;
		byte[] data = new byte[1024];
		InputStream is = null;

		try{
			File f = new File(filename);
			// The file length is cast to int, and it sets both the declared upload size and the
			// loop bound below.
			int filesize = (int) f.length();
			Session sessionContext = MainFrameController.isContextMode() ? host.getSession().getDatabase() : Firewall.getInstance().getDatabase();
			boolean again = true;
			int authtries = 0;

			do{
				if(us != null){try{us.close();}catch(Exception e){}}
				// This listener ignores progress; callback reports it instead.
				us = sessionContext.uploadSimulated(filesize, postUrl, filetype, new ProgressListener(){
					@Override
					public void onProgress(int p, int s, String t){
					}
				});
				is = new FileInputStream(f);

				int transferred = 0;
				int bytesRead = 0;
				while(transferred < filesize){
					// Each read asks for at most the bytes still remaining or one buffer: a
					// 2500-byte file is read as 1024, 1024, then 452.
					bytesRead = is.read(data, 0, Math.min((filesize - transferred), data.length));
					us.writeBytes(data, 0, bytesRead);
					transferred += bytesRead;
					callback.onResize(bytesRead, transferred);
				}

				String s = null;
				again = false;
				response = "";
				try{
					while((s=us.readLine())!=null){
						response = s + response;
					}
				}catch(HttpRetryException hre){
					// authtries++ < 1 allows exactly one retry: the first failure tests 0 < 1 and
					// repeats, and the second tests 1 < 1 and rethrows.
					again = authtries++ < 1;
					if(again){
						DeviceContext.log("Retry POST due to authentication redirection");
					}else{
						throw hre;
					}
					try{is.close();}catch(Exception e){}
				}
			}while(again);
			
		}
		catch (FileNotFoundException fnfe){
			throw fnfe;
		}
		catch (IOException ioe){
			throw ioe;
		}
		finally {
			// Either stream can be null if setup failed; the catches also absorb that case.
			try{us.close();}catch(Exception e){}
			try{is.close();}catch(Exception e){}
		}
	}

	@Override
	public String getPassword() {
		// Selects the platform value that queryUpdateLocator embeds in the locator request.
		return AsdmDeviceUtils.getFirewallType() == "PIX" ? "pix" : "asa";
	}

	@Override
	public String getHostName() {
		Firewall fw = MainFrameController.currentDevice();
		return fw.getModel();
	}

	@Override
	public String lookupKey(String key) {
		Firewall fw = MainFrameController.currentDevice();
		if(key.equals("asa") || key.equals("pix"))
			return fw.getVersion();
		else if(key.equals("asdm"))
			return fw.getOsVersion();
		else
			return "";
	}

	@Override
	public String getUserName() {
		return serviceUrl;
	}

	@Override
	public File getConfigFile() {
		return new File(ClientEnvironment.getHomeDirectory() + File.separator + "data");
	}

	/**
	 * Puts the image at the front of the boot list without duplicating it, then keeps at most four
	 * entries. For example, [a,b,c,d] with new x becomes [x,a,b,c,d], and removing index 4 leaves
	 * [x,a,b,c]. It always returns true.
	 */
	@Override
	public boolean isAllowed(String imageURL) {
		BootSettings bs = null;
		String image = imageURL;
		if(MainFrameController.isContextMode()){
			bs = host.getSession().getFirewallSettings();
		}else{
			bs = MainFrameController.currentDevice().getBootSettings();
		}

		int imageIndex = bs.indexOfBootSystem(image);
		if(imageIndex != -1){
			bs.removeBootSystem(imageIndex);
		}
		bs.insertBootSystem(image, 0);
		if(bs.getBootSystems().size() > 4){
			bs.removeBootSystem(4);
		}
		return true;
	}

	/**
	 * Records option as the boot settings' image, taken from the system session in context mode or
	 * from the current device otherwise, and always returns true.
	 */
	@Override
	public boolean hasOption(String option) {
		BootSettings bs = null;
		if(MainFrameController.isContextMode()){
			bs = host.getSession().getFirewallSettings();
		}else{
			bs = MainFrameController.currentDevice().getBootSettings();
		}
		bs.setAsdmImage(option);
		return true;
	}

	/**
	 * Pushes pending configuration and returns true when there is none. If the device is out of
	 * sync, the user must confirm an overwrite, and choosing Cancel returns false; otherwise the
	 * result is that of the commit or apply.
	 */
	@Override
	public boolean isConnected() {
		Vector<ConfigSetting> v = new Vector<ConfigSetting>();
		boolean ofo = false;
		if (MainFrameController.isContextMode()){
			host.getSession().generateDeltaForSystem(v);
		}else{
			MainFrameController.currentDevice().generateDeltaCommands(v);
		}
		if(v.size() > 0){
			if(MainFrameController.isOutOfSync()){
				if(FrameDialog.showOptionDialog(DeviceContext.getMainFrame(), "Refresh Needed", 
						MainFrameController.REFRESH_WARNING_OVERWRITE, 1, "Proceed", "Cancel", null,null,null)==FrameDialog.RESULT_OK){
					ofo = true;
				}else{
					return false;
				}
			}
			if(MainFrameController.isContextMode())
				return MainFrameController.getInstance2().commitAndRefresh(v,ofo);
			else 
				return MainFrameController.getInstance2().applyAndRefresh(v,ofo);
		}
		return true;
	}

	/**
	 * Sends a reload command through translate that saves the configuration without asking for
	 * confirmation.
	 */
	@Override
	public void reset() {
		translate("reload save-config noconfirm reason Upgrading system image");
	}
}
