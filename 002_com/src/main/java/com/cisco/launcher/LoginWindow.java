package com.cisco.launcher;

import com.cisco.nm.dice.loader.Loader;
import com.cisco.nm.dice.loader.ProgressIf;
import com.cisco.nm.dice.loader.SgzApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginWindow extends JFrame 
implements ActionListener, KeyListener, FocusListener, WindowListener, ItemListener, ProgressIf {

	// Main window components
	JPanel contentPanel = new JPanel();
	JPanel iconPanel = new JPanel();
	JLabel iconLabel = new JLabel();
	JLabel sideIconLabel = new JLabel();
	JPanel progressPanel = new JPanel();
	JLabel errorLabel  = new JLabel();
	JProgressBar progressBar = new JProgressBar();
	JLabel addressLabel = new JLabel("Device IP Address / Name:");
	UrlComboBox addressBox = new UrlComboBox();
	JButton clearHistoryButton = new JButton();  // Clear device history button
	JLabel bannerLabel = new JLabel("Enter username and password for {0}");

	JLabel usernameLabel = new JLabel("Username:");
	JTextField usernameField = new JTextField(15);
	JLabel passwordLabel = new JLabel("Password:");
	JPasswordField passwordField = new JPasswordField(15);
	JCheckBox rememberCheckBox = new JCheckBox("Remember the username of the specified device on this computer");

	ConfigPanel optionsPanel = new ConfigPanel();
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton("OK");
	JButton closeButton = new JButton("Close");
	JToolBar toolBar = new JToolBar();
	JLabel sslLabel = new JLabel();
	JButton consoleButton;

	// The layout managers
	GridBagLayout mainLayout = new GridBagLayout();
	GridBagLayout progressLayout = new GridBagLayout();
	FlowLayout buttonLayout = new FlowLayout(FlowLayout.CENTER, 8, 8);
	GridBagLayout spareLayout = new GridBagLayout();
	BorderLayout borderLayout = new BorderLayout();

	boolean ready = true;
	private String serverUrl; // can be host or host:port
	private PasswordAuthentication credentials;
	
	// Last exception from fetching the login banner
	static Exception lastException = null;
	static boolean loginStarted = false;
	public static boolean connected = false;
	static boolean cachedSoftware = false;
	
	// The singleton for this class
	static LoginWindow instance;
	static LoginAuthenticator authenticator;

	// current version of the Launcher and server
	private String launcherVersion;
	private String launcherDisplayVersion;
	private String serverLauncherVersion;
	private int launcherSize; // this is launcher size in bytes to support progress bar
	private String serverVersion;
	private String codebase = "";
	private String username;
	private String password;
	
	// Used to store the username for each device address
	private Hashtable deviceCredentials = new Hashtable();

	// Constants
	public static final String invalidCredentialsMessage =
		"Invalid username or password.  Please try again.";
	static final String[] statusMessages = {
		"Invalid username or password.  Please try again.",
		"Connecting to device.  Please wait...",
		"Connected to device.  Checking for upgrades...",
		"No upgrades available.  Using cached version...",
		"Getting updated software...",
		"Software update completed.",
		"Loading application.  Please wait...",
		"Application is starting.  Please wait..."};
	static final String loadingCachedMessage = "Loading cached software...";

	// archive info
	static String sgzArchives = "pdm.sgz";
	static String appletClass = "com.cisco.pdm.PDMApplet";
	static String loaderClass = "com.cisco.nm.dice.loader.Loader";
	
	public static final String APP_NAME = "ASDM-IDM";
	// The main cache directory, holding SGZ files and keystore files
	public static String cacheDir;
	public static String dataDir;
	// Used to store the username for each device address
	public static String deviceInfoFile;
	public static String logDir;
	public static String demoDir;
	
	private static final String ADDRESS_KEY = "ipAddress";
	private static final String USERNAME_KEY = "userName";
	private static final String PREFERRED_IP_KEY = "preferredIP";
	private static final String NEWER_VERSION_MSG =
		"A newer version of the " + APP_NAME + " Launcher is available.";
	private static final String UPGRADE_NOW_MSG =
		"To upgrade, click the \"Upgrade Now\" button.";
	private static final String DOWNLOAD_NOW_MSG =
		"To upgrade, click the \"Download Now\" button.";
	public static final int MAX_USERNAME_LENGTH = 64; 
	private static boolean autoConnect = false;
	private static boolean demoMode = false;
	private static boolean webstartMode = false;
	private static String webstartDevice;
	private static int MODE_LAUNCHER = 0;
	private static int MODE_IDM = 1;
	private int launchMode = MODE_LAUNCHER;
	private String launcherFileName = "asdm50-install.msi";

	public final String certEnrollMessage =
	"ASDM will start up using Java Web Start. For ASDM 7.3(1) and later, you will be prompted to follow the " +
	"wizard to create a self-signed certficate. For earlier ASDM versions, follow the <a href=\'" +
	"http://www.vendor.example/docs/cert-install.html\'><b>manual instructions</b>"+
	"</a> to create a self-signed certificate." +
	"Would you like to continue with self-signed cert enrollment?";
	
	private static final String certErrorMessage = 
		"java.security.cert.CertificateException: Java couldn't trust Server";
	private static final String certErrorFullMessage = 
		"javax.net.ssl.SSLHandshakeException: java.security.cert.CertificateException: Java couldn't trust Server";
		
	// Query string that may have been part of the server Url
	private String queryString;
	
	/**
	 * Constructor
	 */
	public LoginWindow() {
		// give the options panel a reference to this window
		optionsPanel.setListener(this);

		try {
			initComponents();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
			
		setIconImages(ImageResources.getWindowIcons());
		
		// Try to load the version properties
		loadVersionInfo();
		
		// Set the titlebar
		String s = "Acme ASDM-IDM Launcher ";
		if (launcherDisplayVersion != null) {
			s += ("v" + launcherDisplayVersion);
		}
		setTitle(s);
		
		addListeners();
		optionsPanel.loadVersions();
		loadDeviceHistory();
		
		setResizable(false);
	}
	
	/**
	 * CheckJavaVersion
	 */
	private static void checkJavaVersion() {
		// Check Java version
		String javaVersion = System.getProperty("java.version");
		if (javaVersion != null && javaVersion.length() > 5) {
			String s5 = javaVersion.substring(0,5);
			if (s5 != null && s5.compareTo("1.4.2") < 0) {
				Frame frame = new Frame();
				JOptionPane.showMessageDialog(frame, "This machine does not have the required Java Runtime Environment (JRE).\nJRE 1.4.2 or higher is required.\n\n You can download the JRE from http://java.sun.com/j2se/downloads\n", "Error",  JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
	}
	
	/**
	 * Main entry point for the application
	 */
	public static void launch(String[] args) {
		checkJavaVersion();
		String addressToInstall = parseArgs(args);
		// Find our directories, etc.
		initDirectories();
		// Set up the class path and the Java console
		ClassUtil.addClassPath(webstartMode);
		AppConsole.startLogging(webstartMode);
		        
		if (!webstartMode) {
			ClassUtil.initExecutionEnvironment();
		}

		// if startMode is install, attempt to add the address to the installed applications list
		if (addressToInstall != null) {
			new DeviceAddressUtil().addToInstalledApps(addressToInstall);
		}

		// load the icons
		startUi();

		// Show the main window
		instance = new LoginWindow();
		// "/demo" shows the Demo Mode panel: OK then connects to the local demo server
		if (demoMode)
			instance.setOptionsVisible(true);
		
		// Pack and center the main window
		instance.pack();
		instance.setLocationRelativeTo(null);
		
		// Add our progress panel as the progress receiver
		SgzApplet.setProgressReceiver(instance);
		
		// Add the login authenticator
		authenticator = new LoginAuthenticator(null, instance);
		Authenticator.setDefault(authenticator);

		// show the login window
		instance.setVisible(true);
		instance.toFront();
		
		// Call Connect automatically only when auto-connect option is true
		if(autoConnect == true)
			autoConnect(args);
	}

	// Communicate to this object status of loading
	public void updateStatus(int status, int percent, String msg) {
		if (status == 2) {
			connected = true;
			// The user has successfully logged in, so remember the device address and user name
			rememberDevice();
		}
		else if (status == 3) {
			cachedSoftware = true;
		}
		setStatusText(getStatusMessage(status));

		if (status == 4) {
			if (!progressBar.isVisible()) {
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				progressBar.setIndeterminate(false);
			}
			progressBar.setValue(percent);
		} else if (progressBar.isVisible()) {
			progressBar.setVisible(false);
		}
	}
	
	/**
	 * Called after the user has successfully logged in to track it in the device history.
	 */
	private void rememberDevice() {
		String addr = LauncherUtils.extractHost(serverUrl);
		
		String uname = rememberCheckBox.isSelected() ? usernameField.getText().trim() : "";
		deviceCredentials.put(addr, uname);
		saveDeviceHistory();
	}

	/**
	 * Get the status message for a status code.
	 */
	private static String getStatusMessage(int status) {
		String s = "";
		if (status >= 0 && status <= 7) {
			try {
				s = statusMessages[status];
			} catch (Exception ex) {
				s = "";
			}
			if (cachedSoftware && (status == 4))
				s = loadingCachedMessage;
		}
		return s;
	}

	/**
	 * Log the end of the session
	 */
	private static void logSessionEnd() {
		System.out.println("\n---------------------------------------------\n");
		System.out.println("Application Logging Ended at " + new Date());
	}

	/**
	 * Specify the home directories for data, logs, and sgz cache
	 */
	public static void initDirectories() {
		// get the home and work directories
		String home = System.getProperty("user.home");
		if (home==null)
			home = ".";
		String appDir = System.getProperty("applicationDir", ".asdm");

		String pmeHome = home + File.separator + appDir;

		cacheDir = pmeHome + File.separator + "cache";
		// windows
		cacheDir = cacheDir.replace('\\', '/');

		dataDir = pmeHome + File.separator + "data";
		deviceInfoFile = dataDir + File.separator + "deviceinfo.conf";


		logDir = pmeHome + File.separator + "log";

		String work = System.getProperty("user.dir");
		if (work==null)
			work = ".";
		demoDir = work + File.separator + "demo";
	}

	/**
	 * Load the icons
	 */
	public static void startUi() {
		// load the image library
		ImageResources.loadIcons();
	}

	/**
	 * Load the version information for the Launcher
	 */
	private void loadVersionInfo() {
		String fn="/version.prop";

		try {
			InputStream is = Launcher.getResourceStream(fn);
			Properties p = new Properties();
			p.load(is);
			launcherVersion = p.getProperty("launcher.version");
			is.close();
			System.out.println("Local Launcher Version = " + launcherVersion);

			launcherDisplayVersion = formatVersion(launcherVersion);
			System.out.println("Local Launcher Version Display = " + launcherDisplayVersion);
		} catch (Exception ex) {
			System.out.println("Exception in loadVersionInfo: Version file not found");
		}
	}

	/**
	 * Load the saved device history, which shows the previously used addresses
	 * and username for each device
	 */
	private void loadDeviceHistory() {
		Properties p = new Properties();
		FileInputStream fs = null;
		File f = new File(deviceInfoFile);

		try {
			fs = new FileInputStream(f);
			if (fs!=null) {
				p.load(fs);
			}
		}catch (FileNotFoundException ex) {
			System.out.println("Cannot read profile file " + deviceInfoFile + ".");
		}catch (IOException ex) {
			System.out.println("Cannot read profile file " + deviceInfoFile + ".");
			ex.printStackTrace(System.out);
		}finally {
			if (fs!=null) {
				try {
					fs.close();
					fs = null;
				}catch (IOException ex) {
					System.out.println("Launcher: problem closing input stream.");
				}
			}
		}
		
		// Load the devices and setup the hashtable
		Vector addresses = new Vector(p.size());
		for (int i=0; i<p.size(); i++) {
			String addr = p.getProperty(ADDRESS_KEY+i);
			String uname = p.getProperty(USERNAME_KEY+i);
			if (addr != null) {
				deviceCredentials.put(addr, uname != null ? uname : "");
				addresses.add(addr);
			}
		}

		addressBox.setUrls(addresses);
		
		// Set the preferred address
		String s = p.getProperty(PREFERRED_IP_KEY);
		if (s != null)
			addressBox.configureEditor(addressBox.getEditor(), s);
		
		// Set the current address
		itemStateChanged(new ItemEvent(addressBox, 0,
			"OK", ItemEvent.SELECTED));
	}

	/**
	 * Save the device history
	 */
	private void saveDeviceHistory() {
		Properties p = new Properties();
		Enumeration e = deviceCredentials.keys();
		int index = 1;
		while (e.hasMoreElements()) {
			String addr = (String)e.nextElement();
			String uname = (String)deviceCredentials.get(addr);
			if (addr != null)
				p.setProperty(ADDRESS_KEY+index, addr);
			if (uname != null)
				p.setProperty(USERNAME_KEY+index, uname);
			index++;
		}
		// Save the current addr as the preferred device
		p.setProperty(PREFERRED_IP_KEY, LauncherUtils.extractHost(serverUrl));

		// create the data directory, if it does not already exist
		FileOutputStream fs = null;
		File f = new File(deviceInfoFile);
		if (!f.exists()){
			new File(f.getParent()).mkdirs();
		}

		try {
			fs = new FileOutputStream(f);
			// Write to the file
			p.store(fs, "Generated by Launcher.  Please do not edit.");
		}catch (FileNotFoundException ex) {
			System.out.println("Cannot write to profile file " + deviceInfoFile);
		}catch (IOException ex) {
			System.out.println("Cannot write to profile file " + deviceInfoFile);
		}finally {
			if (fs!=null) {
				try {
					fs.close();
					fs = null;
				}catch (IOException ex) {
					System.out.println("Launcher: problem closing output stream.");
				}
			}
		}
	}

	/**
	 * Add listeners for buttons and menus
	 */
	private void addListeners() {
		// listener for window events
		this.addWindowListener(this);

		// username and password field listeners
		usernameField.addKeyListener(this);
		usernameField.addFocusListener(this);
		passwordField.addKeyListener(this);
		passwordField.addFocusListener(this);

		// ok and cancel button listeners
		okButton.addActionListener(this);
		okButton.addKeyListener(this);
		closeButton.addActionListener(this);

		// device box listener
		addressBox.addItemListener(this);

		// clear history button
		clearHistoryButton.addActionListener(this);
	}

	/**
	 * Initialize the main window components
	 */
	private void initComponents() throws Exception {
		// set the component names
		addressBox.setName("address");
		usernameField.setName("username");
		passwordField.setName("password");
		rememberCheckBox.setName("rememberusername");

		if (webstartMode) {
			String banner = MessageFormat.format(bannerLabel.getText(), webstartDevice);
			bannerLabel.setText(banner);
		}
		else 
			bannerLabel.setVisible(false);
		
		// set the accessibility text
		addressBox.getAccessibleContext().setAccessibleName(addressLabel.getText());
		usernameField.getAccessibleContext().setAccessibleName(usernameLabel.getText());
		passwordField.getAccessibleContext().setAccessibleName(passwordLabel.getText());

		// set the small icon in the upper left corner
		iconLabel.setIcon(ImageResources.asdmLoginIcon);
		// set the larger round icon in the right of the topPanel
		sideIconLabel.setIcon(ImageResources.ciscoLogoIcon);

		// set the default button
		getRootPane().setDefaultButton(okButton);

		// position the icon panel
		iconPanel.setBackground(Color.white);
		iconPanel.setLayout(new GridBagLayout());
		iconPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		iconPanel.add(sideIconLabel, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d
			, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 15, 0, 10), 0, 0));

		// set stuff for the address box
		addressBox.setEnabled(true);
		addressBox.setEditable(true);
		Dimension d = addressBox.getPreferredSize();
		d.width = usernameField.getPreferredSize().width;
		addressBox.setPreferredSize(d);
		
		// clear device history button
		clearHistoryButton.setIcon(ImageResources.deleteIcon);
		clearHistoryButton.setToolTipText("Clear device IP address/name list");
		clearHistoryButton.getAccessibleContext().setAccessibleName(
			clearHistoryButton.getToolTipText());

		// Set the status text fields
		progressBar.setName("progressBar");
		progressBar.setStringPainted(true);
		progressPanel.setLayout(progressLayout);
		progressPanel.setName("progressPanel");
		errorLabel.setName("errorLabel");
		progressPanel.add(errorLabel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 8), 0, 0));
		progressPanel.add(progressBar, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 8, 8), 0, 0));
		progressPanel.setPreferredSize(progressPanel.getPreferredSize());

		// set the buttons to the same width
		okButton.setPreferredSize(closeButton.getPreferredSize());

		// set the contentPanel layout manager
		contentPanel.setLayout(mainLayout);

		// position the icon panel
		contentPanel.add(iconPanel, new GridBagConstraints(0, 0, 3, 1, 1.0d, 0.0d
			, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));
		// progress panel
		contentPanel.add(progressPanel, new GridBagConstraints(0, 1, 3, 1, 1.0d, 0.0d
			, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// position the device row
		if (!webstartMode) {
			contentPanel.add(addressLabel, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 8, 4), 0, 0));
			contentPanel.add(addressBox, new GridBagConstraints(1, 2, 1, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 8),36, 2));
		}

		// position the username row
		contentPanel.add(bannerLabel, new GridBagConstraints(0, 3, 3, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 8), 0, 0));
		contentPanel.add(usernameLabel, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 8, 4), 0, 0));
		contentPanel.add(usernameField, new GridBagConstraints(1, 4, 1, 1, 1.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 8), 0, 0));
		// position the password row
		contentPanel.add(passwordLabel, new GridBagConstraints(0, 5, 1, 1, 0.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 8, 4), 0, 0));
		contentPanel.add(passwordField, new GridBagConstraints(1, 5, 1, 1, 1.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 8), 0, 0));
		// position the remember username row
		contentPanel.add(rememberCheckBox, new GridBagConstraints(1, 6, 1, 1, 1.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 8), 0, 0));
		// position the demo mode panel (hidden unless the launcher runs in demo mode)
		contentPanel.add(optionsPanel, new GridBagConstraints(0, 7, 3, 1, 1.0d, 0.0d
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 8), 0, 0));

		// position the button row
		buttonPanel.setLayout(buttonLayout);
		String osname = System.getProperty("os.name", "Windows");
		// On Mac OS the close button comes first
		if (osname.startsWith("Mac OS")) {
			buttonPanel.add(closeButton);
			buttonPanel.add(okButton);
		} else {
			buttonPanel.add(okButton);
			buttonPanel.add(closeButton);
		}
		// dummy label as a spacer
		contentPanel.add(new JLabel(), new GridBagConstraints(0, 9, 3, 1, 1.0d, 1.0d
			, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
		contentPanel.add(buttonPanel, new GridBagConstraints(0, 10, 3, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		sslLabel.setIcon(ImageResources.lockIcon);
		sslLabel.setToolTipText("SSL secured");

		// Add java console button
		consoleButton = new JButton(new AbstractAction("", ImageResources.javaCupIcon){
			public void actionPerformed(ActionEvent e) {
				AppConsole.showConsole();
				return;
		}});

		consoleButton.setToolTipText("Show Java console");
		consoleButton.getAccessibleContext().setAccessibleName(
			consoleButton.getToolTipText());

		// Set the toolbar stuff
		toolBar.setFloatable(false);
		toolBar.add(Box.createHorizontalGlue());
		if (!webstartMode) {
			toolBar.addSeparator();
			toolBar.add(clearHistoryButton);
		}
		toolBar.addSeparator();
		toolBar.add(consoleButton);
		toolBar.addSeparator();
		toolBar.add(sslLabel);

		// separator and toolbar
		contentPanel.add(new JSeparator(), new GridBagConstraints(0, 10, 3, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		contentPanel.add(toolBar, new GridBagConstraints(0, 11, 3, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		optionsPanel.setVisible(false);
		progressBar.setVisible(false);

		// Create the main layout
		getContentPane().setLayout(borderLayout);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Connect to the local server
	 */
	public void connectLocal() {
		serverUrl = "http://localhost";
		setStatusText("Contacting the local server.  Please wait...");
		// create the server connection
		try {
			ServerConnection c = new ServerConnection();
			c.setServerOptions(optionsPanel.getProductFlags());
			String address = optionsPanel.getLocalAddress();
			
			if (!c.isIpAddress(address))
				address = DeviceAddressUtil.resolveAddress(address);
			
			c.setAddress(address);
			c.setContentDir(optionsPanel.getSelectedVersion() + "/" + optionsPanel.getSelectedConfig());
			c.connect();
			// append the port number
			serverUrl += (":" + c.getPort());
		}catch (Exception ex) {
			ex.printStackTrace();
			showLaunchError(ex);
			setBusy(true);
			return;
		}

		// Connect to local server
		connectToDevice();
	}

	/**
	 * Event handling (buttons, menus, key press) for main button panel
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == okButton) {
			if((ClassUtil.javaMinorVersion == 6) 
					&& (ClassUtil.containsEncodedPair(usernameField.getText(), new String(passwordField.getPassword())))){
				JOptionPane.showMessageDialog(this, " JRE 6 does not support long username/password.  The recommendation is to upgrade to JRE 7. ",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			System.out.println("OK button clicked");
			// Clear the error message
			setStatusText("");
			cachedSoftware = false;
			lastException = null;
			if (optionsPanel.isVisible()) {
				// demo mode: the demo software must be installed under demoDir
				if (!optionsPanel.hasVersions()) {
					JOptionPane.showMessageDialog(this, new DemoNoticePane(), "Demo Mode", JOptionPane.ERROR_MESSAGE);
					return;
				}
				setBusy(false);
				connectLocal();
				return;
			}
			serverUrl = getAddress();
			if (serverUrl.length() == 0) {
				JOptionPane.showMessageDialog(this, 
					"Please provide the IP address or hostname of the device to connect to.",
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!serverUrl.startsWith("http") && serverUrl.indexOf("/admin") != -1) { 
				JOptionPane.showMessageDialog(this, 
						serverUrl + " is not a valid IP address or hostname.",
						"Error", JOptionPane.ERROR_MESSAGE);
					return;
			}

			LauncherUtils.parseDebugParam(serverUrl);
			if ((usernameField.getText() != null) &&
				(usernameField.getText().length() > MAX_USERNAME_LENGTH)) {
				JOptionPane.showMessageDialog(this, 
					"Username must be less than "+MAX_USERNAME_LENGTH+" chars.",
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		
			// Disable fields - will be re-enabled on Exception or Abort
			setBusy(false);

			// Store the credentials for the authenticator
			credentials = new PasswordAuthentication(usernameField.getText(), passwordField.getPassword());
			authenticator.storeCredentials(credentials);
			
			username = getUsername();
			password = getPassword();
			
			setStatusText("Contacting the device.  Please wait...");
			
			if (!loginStarted) {
				if(!webstartMode)
					SecurityHelper.installTrustManagers();
				loginStarted = true;
			}

			String idmUrl , bannerUrl;	
			if (serverUrl.startsWith("http")) {
				if (net.sourceforge.retroweaver.runtime.java.lang.String_.contains(serverUrl, "?")) {
					String s = serverUrl.substring(0, serverUrl.indexOf("?"));
					idmUrl = s + "/idm/issue.net";
					bannerUrl = s + "/admin/login_banner";
				} else {
					idmUrl = serverUrl + "/idm/issue.net";
					bannerUrl = serverUrl + "/admin/login_banner";
				}
			} else {
				// URL does not contain "http"
				idmUrl = "https://" + serverUrl + "/idm/issue.net"; 
				bannerUrl = "https://" + serverUrl + "/admin/login_banner";
			}
			
			// Dump all system properties at a high debug level
			if(LauncherUtils.debugLevel >= 4 ) {
				System.out.println("System Parameters ---- Started-----");
				for(Map.Entry<Object, Object> entry : System.getProperties().entrySet()) {
					System.out.println(entry.getKey() + " = " + entry.getValue());
				}
				System.out.println("System Parameters ---- Ended-----");
			}
			String loginBanner = LoginWindow.fetchBanner(bannerUrl);
			if(loginBanner == null){
				loginBanner = LoginWindow.fetchBanner(idmUrl);
			}
			showLoginBanner(loginBanner);
			
			connectToDevice();
		} else if (source == closeButton) {
			System.out.println("Cancel button clicked");
			exitApplication();
		}
		if (source == clearHistoryButton) {
			// prompt the user to confirm
			Object[] options = {"OK", "Cancel"};
			int select = JOptionPane.showOptionDialog(this,
				"Are you sure you want to clear Launcher's device history?",
				"Warning",
				JOptionPane.DEFAULT_OPTION, 
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
			if (select == JOptionPane.OK_OPTION) {
				// Delete the deviceInfoFile
				File f = new File(deviceInfoFile);
				f.delete();
				// Now delete the items in the address widget
				addressBox.removeAllItems();
				deviceCredentials.clear();
			}
		}
	}
	private void showLoginBanner(String loginBanner){
		if (loginBanner != null && loginBanner.length() != 0) {
			JOptionPane.showMessageDialog(this, loginBanner, "Login Banner", JOptionPane.INFORMATION_MESSAGE);
		}
	}
		
	public static String fetchBanner(String url_str){
		//Fetches the Pre Login Banner if exists using the url
		StringBuffer buffer = new StringBuffer();
		HttpURLConnection conn = null;
		BufferedReader in = null;
		String lineBreak = "\n";
		String login_banner = "";
		URL url = null ;
		int maxNumberOfLineChars = 100;
		String line = null;
		try {
			url = new URL(url_str);  
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);  
			conn.setConnectTimeout(30000);  
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(false);
			InputStreamReader isr = new InputStreamReader(conn.getInputStream());
			in = new BufferedReader(isr);
			// wrap long lines at word boundaries
			while((line = in.readLine()) != null){
				while (line.length() > maxNumberOfLineChars){
					if (line.charAt(maxNumberOfLineChars) == ' '){
						buffer.append(line.substring(0,maxNumberOfLineChars).trim()).append(lineBreak);
						line = line.substring(maxNumberOfLineChars, line.length()).trim();
					} else {
						String leftLine = line.substring(0,maxNumberOfLineChars).trim();
						final int index = leftLine.lastIndexOf(' ');
						int breakIndex = -1;
						if (index == -1){
							breakIndex = maxNumberOfLineChars;
						}else {
							breakIndex = leftLine.lastIndexOf(' ');
						}
						
						buffer.append(line.substring(0, breakIndex).trim()).append(lineBreak);
						line = line.substring(breakIndex, line.length()).trim();
					}
				}
				if (line.length() != 0){
					buffer.append(line.trim()).append(lineBreak);
				}
			}
			if(buffer.toString().trim().length() > 0){
				login_banner = buffer.toString().trim();
			} else{
				login_banner = "";
			}
		}catch (FileNotFoundException fnf_ex){
			// expected when the device does not provide a login banner
			System.out.println("Info: Pre-login banner not supported at " + url_str);
			if (net.sourceforge.retroweaver.runtime.java.lang.String_.contains(url_str, "login_banner")){
				lastException = fnf_ex;
			}
			login_banner = null;
			
		}catch (Exception ex){
			if((ex.getLocalizedMessage().equals(certErrorMessage))
			 ||(ex.getLocalizedMessage().equals(certErrorFullMessage))){
				System.out.println("The ASA doesn't have a certificate trusted by Java.");
			}else{
				ex.printStackTrace();
			}
			if (net.sourceforge.retroweaver.runtime.java.lang.String_.contains(url_str, "login_banner")){
				lastException = ex;
			}
			login_banner = null;
		}finally {
			try {
				if (in != null)
					in.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return login_banner;
	}
		
	public static String findJavawsWindows() {
		return findFirstExisting(new String[] {
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "javaws.exe",
				System.getenv("SYSTEMROOT") + File.separator + "syswow64" + File.separator + "javaws.exe",
				System.getenv("SYSTEMROOT") + File.separator + "system32" + File.separator + "javaws.exe"
		});
	}
	
	public static String findJavawsMac() {
		return findFirstExisting(new String[] {
				"/Library/Internet Plug-Ins/JavaAppletPlugin.plugin/Contents/Home/bin/javaws", 
				"/Library/Application Support/Oracle/Java/javaws", 
				"/usr/bin/javaws"
		}) ;
	}
	
	public static String findFirstExisting(String[] paths) throws RuntimeException {
		String foundPath = null;
		for(String path : paths) {
			if(new File(path).exists()) {
				foundPath = path;
				break;
			}
		}
		
		if(foundPath == null)
			throw new RuntimeException("Couldn't find javaws");
		
		return foundPath;
	}
	
	public static String runCommand(String... command) throws Exception {
		StringWriter sw = new StringWriter();

		Process process = Runtime.getRuntime().exec(command);
		InputStream is = process.getInputStream();

		int c = -1;
		while ((c = is.read()) != -1) {
			sw.write(c);
		}
		
		String s = sw.toString();
		
		try {
			process.waitFor();
		}
		catch(Throwable t) {
			System.out.println(t.getMessage());
		}
		
		if (process.exitValue() == -1) {
			throw new Exception("REG QUERY command returned with exit code -1");
		}

		return s;
	}

	/**
	 * Connect to the device specified in serverUrl
	 */
	public void connectToDevice() {
		// Detect the device manager on a background thread
		BackgroundTask task = new BackgroundTask() {
			
			Exception failure = null;
			StackTraceElement[] lastExceptionStack = lastException != null ? lastException.getStackTrace(): null;
			int result = 0; // success

			public Object compute() {
					// Check for an ASDM or IDM deployment
					try {
						boolean status = detectDeployment(); 
						if (status) {
							if(!webstartMode) {
								result = determineLaunchMode();
							}
									
						} else {
							result = -2;
						}						
					}
					catch (Exception ex) {
						failure = ex;
					}
					return failure;
			}
			
			public void onFinished() {
				if (result == 1) {
					if(ClassUtil.isWindows) {
						upgradeLauncher();
					}
					else {
						openDownloadPage();
					}
					return;
				}
				else if (result == -1) {
					setStatusText("The user cancelled the connect operation.");
					setBusy(true);
					return;
				}
				// -2 if no device manager was found at the url
				else if(result == -2) {
						if(ClassUtil.javaMinorVersion == 8 && ClassUtil.isJavaUpdateAtLeast(20)) {
							JOptionPane.showMessageDialog(LoginWindow.this,
								"Unable to launch device manager from " + serverUrl,
								"Error",
								JOptionPane.ERROR_MESSAGE);
							setBusy(true);
							return;
						}
						if (lastException != null 
						&& net.sourceforge.retroweaver.runtime.java.lang.String_.contains(lastException.getLocalizedMessage(),
								    "Java couldn't trust Server")
						&& !webstartMode) {
							JEditorPane html = new JEditorPane();
							html.setPreferredSize(new Dimension(500,180));
							html.setEditable(false);
							html.setContentType("text/html");
							html.setText("<html><body>" + certEnrollMessage + "</body></html>");
							html.addHyperlinkListener(new HyperlinkListener() { 
								public void hyperlinkUpdate(HyperlinkEvent e) {
									 if ( e.getEventType() == HyperlinkEvent.EventType.ENTERED ) {
										  EventQueue.invokeLater(new Runnable() {
											   public void run() {
												SwingUtilities.getWindowAncestor(html).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
												html.setToolTipText(e.getURL().toExternalForm());
											   }
										  });
									 }
									 else if ( e.getEventType() == HyperlinkEvent.EventType.EXITED ) {
										  EventQueue.invokeLater(new Runnable() {
											   public void run() {
												SwingUtilities.getWindowAncestor(html).setCursor(Cursor.getDefaultCursor());
												html.setToolTipText(null);
											   }
										  });
									 }
									 else if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
										if(Desktop.isDesktopSupported()) {
											try {
												Desktop.getDesktop().browse(e.getURL().toURI());
											} catch (Exception e1) {
												e1.printStackTrace();
											}
										}
									 }
								}
							});
							
						    int result = JOptionPane.showConfirmDialog(LoginWindow.this, 
						    		new JScrollPane(html),
									"Certification Error",  
							        JOptionPane.YES_NO_OPTION);

						    if(result == JOptionPane.YES_OPTION) {
						    	String javawsPath;
								if(ClassUtil.isWindows) {
							    	javawsPath = findJavawsWindows();
							    }
							    else {
							    	javawsPath = findJavawsMac();
							    }
								
								String file = (serverUrl.startsWith("http") ? serverUrl : "https://" + serverUrl) + "/admin/public/cert.jnlp";
								String cmd = javawsPath + " -Xnosplash " + file;
								System.out.println("cmd " + cmd);
								try {
									runCommand(new String[] {javawsPath, "-Xnosplash", file});
									rememberDevice();
									exitApplication();
								}
								catch(Exception e) {
									e.printStackTrace();
								}
								
						    } else if(result == JOptionPane.NO_OPTION) {
								JOptionPane.showMessageDialog(LoginWindow.this, 
									"Please launch ASDM from the browser using Java Web Start.");
						    }
						    
						    setBusy(true);
							return;
						}
					   	JOptionPane.showMessageDialog(LoginWindow.this,
							"Unable to launch device manager from " + serverUrl,
							"Error",
							JOptionPane.ERROR_MESSAGE);
					  	setBusy(true);
						return;
					}
				else {
					if(failure != null) {
						System.out.println("Launcher Version checking failed with " + failure);
						showLaunchError(failure);
						setBusy(true);
						return;
					}
				}
				
				invokeSgzLoader();

		
		  }};
		task.start();
	}

	private void invokeSgzLoader() {
		System.out.println("invoking SGZ Loader..");
		List<String> args = new ArrayList<String>();
		
		args.add("-codebase=" +  codebase);
		args.add("-sgzTarget=" +  loaderClass);
		String applet = System.getProperty("dynApplet", appletClass);
		args.add("-dynApplet=" + applet);
		String archives = System.getProperty("dynArchives", sgzArchives);
		args.add("-dynArchives=" + archives);
		args.add("-errorUrl=" + "error.html");
		args.add("-cacheDir=" + cacheDir);
		args.add("-appMode=true");
		args.add("-username=" + username);
		args.add("-password=" + password);
		if (optionsPanel.isVisible())
			args.add("-demoMode=true");
		
		if(queryString != null) {
			int index = queryString.indexOf("debug");
			if(index != -1) {
				int index2 = queryString.indexOf('&', index);
				if(index2 == -1)
					args.add("-debug" + queryString.substring(index + 5));
				else
					args.add("-debug" + queryString.substring(index + 5, index2));
				args.add("-verbose=true");
			}		
		}
		
			
		if(queryString != null && queryString.indexOf("force") != -1)
			args.add("-force=true");

		if(queryString != null && queryString.indexOf("ccoupgrade") != -1)
			args.add("-ccoupgrade=true");

		if(queryString != null && queryString.indexOf("traceLoading") != -1)
			args.add("-traceLoading=true");
		
		System.out.println("Cache location = " + cacheDir);
		// keep the password out of the log
		List<String> printedArgs = new ArrayList<String>();
		for (String arg : args)
			printedArgs.add(arg.startsWith("-password=") ? "-password=******" : arg);
		System.out.println("argList=" + printedArgs);
		
		String argArr[] = new String[args.size()];
		args.toArray(argArr);
		
		try {
			Loader.main(argArr);
		} 
		catch (Exception e) {
			JOptionPane.showMessageDialog( LoginWindow.this,
					e.getMessage(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void showLaunchError(Exception ex) {
		if (ex != null) {
			setStatusText("");
			String msg = describeError(ex, serverUrl);
			if (msg == null)
				return;
			String s = "Unable to launch ASDM-IDM from " + serverUrl + ":\n" + msg;
			JOptionPane.showMessageDialog(this, s, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	private String describeError(Exception ex, String url) {
		String msg;
		if (ex instanceof UnknownHostException) {
			msg = "Host " + url + " is unknown.";
		}
		else if (ex instanceof ConnectException) {
			msg = "Connection timed out.";
		} else if ((ex.getCause() instanceof CertificateException)) {
			Throwable t = ex.getCause();
			if (t.getMessage().indexOf("couldn't trust Server") != -1) {
				msg = null;
			} else { 
				msg = t.getMessage();
			}
		}else {
			if ((ex instanceof IOException)) {
				String exHttp = "Server returned HTTP response code: 401";
				if(ex.getMessage().startsWith(exHttp)) {
					msg = "Authentication failed.";
				}else{
					msg = ex.getMessage();
				}
			}else{
				msg = ex.getMessage();
			}
		}
		return msg;
	}

	private int checkDmVersion() throws Exception {
		// Use the applicationVer property if it is set
		serverVersion = System.getProperty("applicationVer", serverVersion);

		// do we have a server version?
		setStatusText("Checking the launcher version compatibility...");
		if (serverVersion == null) {
			throw new IllegalAccessException("Unable to read Device Manager version from device.");
		}

		float fa = 0f;
		try {
			fa = new Float(serverVersion.substring(0,3)).floatValue();
		} catch (Exception ex) {
			System.out.println("Error in finding major DM version; version str=" + serverVersion);
		}

		// no PDM 4.x support
		if (fa < 5.0f) {
			throw new IllegalAccessException(
				"Device " + serverUrl + " uses PDM " + serverVersion +
				"as its device manager.\nASDM Launcher supports ASDM 5.0 or higher only.");
		}

		return 0;
	}


	private void openDownloadPage() {
		try {
            Desktop.getDesktop().browse(new URI((serverUrl.startsWith("http") ? serverUrl : "https://" + serverUrl) + "/admin/dm-launcher.dmg"));
		}
		catch (Exception ex) {
			System.out.println("Launcher download process failed with " + ex);
			showLaunchError(ex);
			setBusy(true);
			return;
		}
		
		// remember the device address and user name
		rememberDevice();
		exitApplication();
	}
		
	private void upgradeLauncher() {
		// Download the launcher on a background thread
		BackgroundTask task = new BackgroundTask() {
			
			Exception failure = null;
			
			
			public Object compute() {
					try {
						downloadLauncher(codebase + launcherFileName);
					}
					catch (Exception ex) {
						failure = ex;
					}
					return failure;
			}
			
			public void onFinished() {
				if(failure != null) {
					System.out.println("Launcher upgrade process failed with " + failure);
					showLaunchError(failure);

					setBusy(true);
					return ;
				}
				
				// The user has successfully downloaded the file, so remember the device address and user name
				rememberDevice();
				exitApplication();
			 }};
		task.start();
	}
	
	private void downloadLauncher(String puUrl) throws Exception {
		File localPuFile = new File(cacheDir + "/" + "dm-install-tmp.msi");
		DataInputStream dis = null;
		DataOutputStream dos = null;
		FileOutputStream fos=null;
		try {
			setStatusText("Upgrading to the latest Launcher.  Please wait...");
			// create the cache directory, if it does not already exist
			File launcherFile = localPuFile;
			if (!localPuFile.exists()) {
				new File(localPuFile.getParent()).mkdirs();
			}
			fos = new FileOutputStream(launcherFile);
			URL url = new URL(puUrl);

			InputStream in = null;
			System.out.println("Upgrading launcher program; src=" + url + 
				" local file=" + localPuFile.getAbsolutePath());          
			
			AuthenticatedUrlOpener opener = null;
			if(launchMode == MODE_LAUNCHER) {
				opener = new AuthenticatedUrlOpener(getUsername(), getPassword());
				in = opener.openStream(url);
			}
			else {
				in = SecurityHelper.openAuthenticatedStream(url, getUsername(), getPassword());
			}
				
			int total;
			if (in == null)
				throw new IOException("Error. Not able to upgrade Launcher.");
				
			setStatusText("Downloading latest Launcher...");
			if (!progressBar.isVisible()) {
				progressBar.setVisible(true);
				if (launcherSize == 0) {
					progressBar.setIndeterminate(true);
					progressBar.setStringPainted(false);
				} else {
					progressBar.setIndeterminate(false);
					progressBar.setStringPainted(false);
				}
			}
				
			dis = new DataInputStream(in);
			dos = new DataOutputStream(fos);
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			total = 0;
			
			while((bytesRead = dis.read(buffer, 0, buffer.length)) != -1) {
				dos.write(buffer, 0, bytesRead);
				total += bytesRead;
				if(launcherSize != 0)
					progressBar.setValue(total * 100/launcherSize);
			}
		} catch (Exception ex) {	
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if(dis != null)
					dis.close();
				if(dos != null)
					dos.close();
				if(fos !=null)
					fos.close();
			} catch (IOException ex) {}
			fos = null;
			dis = null;
			dos = null;
		}

		setStatusText("Starting the Launcher installation program...");

		// Launch the installer
		String cmd = "msiexec /I "+"\"" + localPuFile.getAbsolutePath()+"\"";
		System.out.println("Execing the install program; cmd=" + cmd);
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException ex) {
			System.out.println("Not able to exec the pgm " + launcherFileName);
			ex.printStackTrace();
			throw ex;   
		}
	}

	/**
	 * Parse the major version from a version string
	 */
	private float parseMajorVersion(String version) {
		if (version == null)
			return 0f;
		float fa = 0f;
		try {
			fa = new Float(version.substring(0,3)).floatValue();
		} catch (Exception ex) {
			System.out.println("Error in finding major version; version str=" + version);
		}
		return fa;
	}

	/**
	 * Parse the minor version from a version string
	 */
	private int parseMinorVersion(String version) {
		if (version == null)
			return 0;
		int majorVersion = 0;
		try {
			majorVersion = Integer.parseInt(version.substring(4,version.length()));
		} catch (Exception ex) {
			System.out.println("Error in finding minor version; version str=" + version);
		}
		return majorVersion;
	}
	
	/**
	 * Format a version string as major(minor)
	 */
	private String formatVersion(String version) {
		return parseMajorVersion(version) + "(" + parseMinorVersion(version) + ")";	
	}

	/**
	 * ItemListener for the deviceAddress combo box
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == addressBox) {
			String addr = LauncherUtils.extractHost(getAddress());
			if (addr.length() > 0) {
				// Get the username and fill in the uesrname panel
				String uname = (String)deviceCredentials.get(addr);
				usernameField.setText(uname);
				rememberCheckBox.setSelected(uname != null && !uname.equals(""));
				// Always clear the password box
				passwordField.setText("");
			}
			else {
				usernameField.setText("");
				rememberCheckBox.setSelected(false);
			}
		}
	}

	/**
	 * Key pressed events on username and password text fields
	 */
	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
		if (e.getSource() == usernameField) {
			rememberCheckBox.setSelected(false);
		}
		if (e.getKeyChar() == '\n') {
			actionPerformed(new ActionEvent(okButton, 0, "OK"));
		}
	}

	/**
	 * Password and username fields gain focus, select all text on focus gained
	 */
	public void focusGained(FocusEvent e) {
		// select all text
		if (e.getSource() == usernameField) {
			usernameField.selectAll();
		} else if (e.getSource() == passwordField) {
			passwordField.selectAll();
		}
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Main window events
	 */
	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		exitApplication();
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void handleInvalidLogin() {
		setStatusText(invalidCredentialsMessage);
		setBusy(true);
	}
	
	public void fillCredentials(PasswordAuthentication credentials) {
		usernameField.setText(credentials.getUserName());
		passwordField.setText(String.valueOf(credentials.getPassword()));
	}

	/**
	 * Close the application
	 */
	private void exitApplication() {
		System.out.println("Closing the login window app.");
		setVisible(false);
		logSessionEnd();
		System.exit(0);
	}
	
	/**
	 * Hide the window
	 */
	public static void hideLoginWindow() {
		System.out.println("Hiding the login window");
		instance.setVisible(false);
	}
	
	/**
	 * set the correct cursor type and enable/disable widgets
	 */
	void setBusy(boolean busy) {
		setCursor(Cursor.getPredefinedCursor(busy ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
		okButton.setEnabled(busy);
		closeButton.setEnabled(busy);
		addressBox.setEditable(busy);
		usernameField.setEditable(busy);
		passwordField.setEditable(busy);
		addressBox.setEnabled(busy);
		usernameField.setEnabled(busy);
		passwordField.setEnabled(busy);
		clearHistoryButton.setEnabled(busy);
	}

	/**
	 * Detect the type of deployment, by trying each type in turn.
	 */
	private boolean detectDeployment() {
		// check for ASDM or PDM first
		boolean ret = checkAdminUrl();

		// then check for IDM
		if (!ret) ret = checkIdmDeployment();

		return ret;
	}

	/**
	 * Get the address from the combo box, stripping off whitespace
	 */
	private String getAddress() {
		String address = webstartMode ? webstartDevice : addressBox.getEditorText().trim();
		
		// Check if address contains the dom-0 pattern in it. If yes replace it with ip value.
		String dom0Address = DeviceAddressUtil.findDom0Pattern(address);
		if(DeviceAddressUtil.isDom0Pattern(dom0Address)) {
			address = net.sourceforge.retroweaver.runtime.java.lang.String_.replace(address, dom0Address, DeviceAddressUtil.getDom0Ip(dom0Address));
		}
		return address;
	}

	/**
	 * get the username
	 */
	private String getUsername() {
		return credentials != null ? credentials.getUserName() : null;
	}

	/**
	 * get the password
	 */
	private String getPassword() {
		return credentials != null ? String.valueOf(credentials.getPassword()) : null;
	}

	PasswordAuthentication getCredentials() {
		return credentials;
	}
	
	/**
	 * Set the status text
	 */
	private void setStatusText(String s) {
		errorLabel.setText(s);
	}

	/**
	 * Enable or disable the input fields
	 */
	public void setFieldsEnabled(boolean ready) {
		passwordField.setEnabled(ready);
		usernameField.setEnabled(ready);
		addressBox.setEnabled(ready);
		clearHistoryButton.setEnabled(ready);
		passwordField.setEditable(ready);
		usernameField.setEditable(ready);
		addressBox.setEditable(ready);
	}

	/**
	 * Show or hide the options panel
	 */
	public void setOptionsVisible(boolean b) {
		optionsPanel.setVisible(b);
		pack();
	}

	/**
	 * Parse the command line arguments, which can be either of the form
	 * "/install ipaddress" or "/auto-connect ipaddress [-(no)username username] [-(no)password password]"
	 * or "/demo" (demo mode: the demo devices under demoDir, served on this machine).
	 * Returns the device address to be added to the installed applications list or null if
	 * /install subcommand was not specified.
	 */
	private static String parseArgs(String[] args) {
		String addressToInstall = null;
		
		if (args != null) {
			if (args.length >= 2 && args[0].equalsIgnoreCase("/install")) {
				addressToInstall = args[1];
			}
			else if (args.length >= 1 && args[0].equalsIgnoreCase("/auto-connect")) {
				if((args.length >= 2))
					autoConnect = true;
				else
					System.out.println("Usage : asdm-launcher.exe /auto-connect <ip_address>  [-nousername|-username <username>] [-nopassoword|-password <password>]");
			}
			else if (args.length >= 1 && args[0].equalsIgnoreCase("/demo")) {
				demoMode = true;
			}
			else if (args.length >= 2 && args[0].equalsIgnoreCase("/webstart")) {
				webstartMode = true;
				webstartDevice = args[1];
				if(args.length >= 3) {
					String[] otherArgs = new String[args.length - 2];
					System.arraycopy(args, 2, otherArgs, 0, args.length - 2);
					applyProperties(otherArgs);
				}
			}
		}
		
		return addressToInstall;
	}

	private static void applyProperties(String[] args) {
		for(int i = 0 ; i < args.length ; i++) {
			final String[] strings = args[i].split(EQUALS);
			final String argName = strings[0];
			final String argValue = strings.length > 1 ? strings[1] : "" ;
			assert strings.length <= 2;
			
			if(isAllowedProperty(argName)) {
				System.setProperty(argName.substring(1), argValue);
				System.out.println(argName.substring(1) + " = " + argValue);
			}
		}	
	}
	
	private static boolean isAllowedProperty(String arg) {
		for(int i = 0 ; i <  allowedArgs.length ; i++) {
			if(allowedArgs[i].equals(arg))
				return true;
		}
		return false;
	}

	private static final String[] allowedArgs = {
		"/asdm.runStartupWizard",
		"/asdm.runCertWizard",
		"/dynArchives",
		"/dynApplet",
		"/codebase",
		"/applicationName",
		"/applicationDir",
		"/launcher.version",
		"/launcher.size",
		"/launcher.file"}; 
	
	private static final String EQUALS = "=";
	
	private static void autoConnect(String[] args) {
		String cip = "";			// Variable to hold command line IP address
		String cuname = "";			// Variable to hold command line username
		String cpsswd = "";			// Variable to hold commandline password
		
		// Retrieve IP Address
		if((args[1] != null) && (args[1].length() > 0))
			 cip = args[1];
		
		// Retrieve user name and password from command line
		for(int i = 0; i < args.length; i++){
			if(args[i].equalsIgnoreCase("-password") && i + 1 < args.length){
				cpsswd = args[++i];
			}else if(args[i].equalsIgnoreCase("-nopassword")){
				cpsswd = "";
			}else if(args[i].equalsIgnoreCase("-username") && i + 1 < args.length){
				cuname = args[++i];
			}else if(args[i].equalsIgnoreCase("-nousername")){
				cuname = "";
			}
		}
		instance.addressBox.editor.setItem(cip);
		instance.usernameField.setText(cuname);
		instance.passwordField.setText(cpsswd);
		ActionEvent dummyEvent = new ActionEvent(instance.okButton, 1, "OK");
		instance.actionPerformed(dummyEvent);
	}

	/**
	 * Check for the existence of the IDM deployment
	 */
	private boolean checkIdmDeployment() {
		String url2, url3;	
		if (!serverUrl.startsWith("http:") && !serverUrl.startsWith("https:")) {
			url2 = "https://" + serverUrl + "/idm/idm.jnlp/";
			url3 = "https://" + serverUrl + "/protected/idm/idmversion.html";
		} else {
			url2 = serverUrl + "/idm/idm.jnlp/";
			url3 = serverUrl + "/protected/idm/idmversion.html";
		}
		System.out.println("Trying for IDM. url=" + url2);
		
		InputStream is = null;
		try{
			is = SecurityHelper.openAuthenticatedStream(new URL(url2), null, null);
			// If valid IDM server, version info will be in an XML file
			loadXmlProperties(is);
			codebase = System.getProperty("codebase");
			if (codebase == null)
				throw new FileNotFoundException();

			// We found an IDM
			launchMode = MODE_IDM;
			cacheDir = System.getProperty("user.home") + File.separator + System.getProperty("applicationDir", ".idm") + File.separator + "cache";
			// windows
			cacheDir = cacheDir.replace('\\', '/');
			
			serverLauncherVersion = System.getProperty("launcher.version");
			String sl = System.getProperty("launcher.size", "");
			launcherFileName = System.getProperty("launcher.file");
			
			System.out.println("Server Launcher Version = " + serverLauncherVersion + ", size = " + sl + " bytes");
			try {
				launcherSize = Integer.parseInt(sl);
			}
			catch(NumberFormatException t) {
				t.printStackTrace();
			}
		} catch (FileNotFoundException ex) {
				// Not an IDM deployment
				System.out.println("Not IDM.");
				return false;
			}
			catch (Exception ex) {
				if ((ex.getLocalizedMessage().equals(certErrorMessage))
				|| (ex.getLocalizedMessage().equals(certErrorFullMessage)))
					System.out.println("The ASA doesn't have a certificate trusted by Java.");
				else {
					ex.printStackTrace();
				}
				return false;
			}

		// Open the IDM version page with the credentials
		try {
			if (is != null) is.close();
			AuthenticatedUrlOpener opener = new AuthenticatedUrlOpener(getUsername(), getPassword());
			is = opener.openStream(new URL(url3));
		} catch (Exception ex) {
			System.out.println("Error accessing idm version url: " + ex.getMessage());
		} finally {
			try {
				if (is != null) is.close();
			} catch (Exception ex) {}
		}
		return true;

	}

	/**
	 * Check to see if there is an ASDM or PDM deployment at the given address
	 */
	private boolean checkAdminUrl() {
		String adminDir = "admin";

		// set up the admin URL
		String url;
		if(serverUrl.startsWith("http")) {
			int ix = serverUrl.indexOf("?");
			if(ix != -1) {
				queryString = serverUrl.substring(ix + 1, serverUrl.length());
				serverUrl = serverUrl.substring(0,ix);
			}
			url = serverUrl + "/" + adminDir + "/";
		} else
			url =  "https://" + serverUrl + "/" + adminDir + "/";

		boolean found = false; 

		if (!found)
			// then check to see if it is an ASDM or PDM
			found = fetchVersionFile(url);

		if (!found)
			return false;
		this.launchMode = MODE_LAUNCHER;
		this.codebase = url;
		setTitle("Acme ASDM Launcher");
		return true;
	}

	private int checkLauncherVersion() {
		if (launcherVersion != null && serverLauncherVersion != null) {
			float slMajor = parseMajorVersion(launcherVersion);
			float slServer = parseMajorVersion(serverLauncherVersion);

			int slMinorLocal = parseMinorVersion(launcherVersion);
			int slMinorServer = parseMinorVersion(serverLauncherVersion);
			
			if (slServer > slMajor || ((slServer == slMajor) && (slMinorServer > slMinorLocal))) {
				String buttonLabel = ClassUtil.isWindows ? "Upgrade Now" : "Download Now";
				Object[] options = {buttonLabel, "Cancel"};
				setStatusText("A newer version of Launcher is available.");
				int ret = JOptionPane.showOptionDialog(this,
					NEWER_VERSION_MSG + "\n" +
					(ClassUtil.isWindows ? UPGRADE_NOW_MSG : DOWNLOAD_NOW_MSG),
					"Upgrade Available",
					JOptionPane.DEFAULT_OPTION, 
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options,
					options[0]);
					
				if(ret == JOptionPane.YES_OPTION) {
					System.out.println("User selected upgrade option.");
					return 1;
				}
				else if(ret == JOptionPane.NO_OPTION) {
					System.out.println("The user cancelled the connect operation.");
					return -1;
				}
			} else {
				System.out.println("Launcher version checking is successful.");
				setStatusText("Checking the launcher version compatibility...done");
			}
		}
		return 0;
	}

	/**
	 * Check to see what type of Device is being managed
	 */
	private int determineLaunchMode() throws Exception {
		int ret = 0;
		if (launchMode == MODE_LAUNCHER) {
			// Check that version of the device manager is compatible with the launcher
			try {ret = checkDmVersion();}
			catch (Exception ex) {throw ex;}
		}
		else if (launchMode == MODE_IDM) {
			// no device manager version check for IDM
		}
		
		// check that the launcher version is up to date
		ret = checkLauncherVersion();
		return ret;
	}

	/**
	 * Set system properties from the property elements of the given XML stream
	 **/
	private void loadXmlProperties(InputStream inStream) throws Exception {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf =
				DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			doc = db.parse(inStream);
			System.out.println("XML file parsed");
		} catch (Exception ex) {
			throw ex;
		}

		Node topNode = doc.getDocumentElement();

		NodeList nodes = ((Element)topNode).getElementsByTagName("property");
		if (nodes!=null && nodes.getLength()>0) {
			for (int i=0; i<nodes.getLength(); i++) {
				Element e = (Element)nodes.item(i);
				System.setProperty
					(e.getAttribute("name"),
					e.getAttribute("value"));
			}
		}
	}

	/**
	 *  Fetch the version.prop file.  This is used to detect a PDM or ASDM deployment and also
	 *  to make sure that the ASDM/PDM version is compatible with the launcher version.
	 */
	private boolean fetchVersionFile(String url) {
		// try to load PDM or ASDM version.prop
		System.out.println("Trying for ASDM Version file; url = " + url);

		InputStream pis = null;
		AuthenticatedUrlOpener opener = new AuthenticatedUrlOpener(getUsername(), getPassword());
		
		try {
			pis = opener.openStream(new URL(url + "version.prop"));
		} catch (FileNotFoundException ex) {
			// try the old style PDM
			try {
				pis = opener.openStream(new URL(url + "pdmversion.html"));
				pis.close();
				pis = null;
			}catch (Exception ex1) {
				System.out.println("No version file found");
				return false;
			}
		}
		catch (Exception ex) {
			if ((ex.getLocalizedMessage().equals(certErrorMessage))
			||(ex.getLocalizedMessage().equals(certErrorFullMessage))) {
				System.out.println("The ASA doesn't have a certificate trusted by Java.");
			}else{
				ex.printStackTrace();
			}
			return false;
		}
		// Read the versions from the properties
		Properties properties = new Properties();
		try {
			if (pis != null) {
				properties.load(pis);
				pis.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		serverVersion = properties.getProperty("asdm.version");
		serverLauncherVersion = properties.getProperty("launcher.version");
		String sl = properties.getProperty("launcher.size", "");
		
		System.out.println("Server Version = " + serverVersion);
		
		System.out.println("Server Launcher Version = " + serverLauncherVersion + ", size = " + sl + " bytes");
		try {
			launcherSize = Integer.parseInt(sl);
		}
		catch(NumberFormatException t) {
			t.printStackTrace();
		}
					
		return true;
	}

	static class DemoNoticePane extends JEditorPane {
		String demoMessage = "Demo software is not installed. Please install demo software from\n <html><head></head><body><a href=\"http://www.vendor.example/downloads/asa\">" + "http://www.vendor.example/downloads/asa" + "</a></body></html>";
		public DemoNoticePane() {
			super();
      		setContentType("text/html");
      		setOpaque(false);
      		setText(demoMessage);
      		setEditable(false);
			addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {
					try {
						Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + "http://www.vendor.example/downloads/asa" + " ");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				public void mouseReleased(MouseEvent arg0) {
				}

				public void mousePressed(MouseEvent arg0) {
				}

				public void mouseEntered(MouseEvent arg0) {
				}

				public void mouseExited(MouseEvent arg0) {
				}
			});
    }
	}
}
