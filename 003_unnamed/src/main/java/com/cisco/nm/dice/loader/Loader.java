/*
 * Starts applets loaded at run time as SgzApplet instances, entered either as a browser applet
 * through init or from the command line through main, both of which reach startLoader. The first
 * Loader to run startLoader sets up static state shared by all applets: the reader thread, cache
 * directory, class table and URL stream handler factory. It then queues a LaunchRequest and starts
 * the launch thread. Requests pass through the pending Vector under the first Loader's monitor:
 * queueLaunch calls enqueue, which notifies, and run loops on dequeue and launchApplet. destroy
 * sets stopped, wakes the waiting thread, shuts down every registered applet and clears the
 * statics so a later startLoader repeats the first-instance setup.
 */
package com.cisco.nm.dice.loader;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;

import java.util.Base64;

import unnamed.AppletClassLoader;
import unnamed.AppletExecutor;
import unnamed.AppletParams;
import unnamed.ArchiveLoaderThread;
import unnamed.ArgCodec;
import unnamed.LaunchRequest;
import unnamed.SgzCommandServer;
import unnamed.SgzUrlHandler;

public class Loader extends JApplet implements Runnable {

	/**
	 * startLoader sets these from parameters through new Boolean(String), so a missing parameter
	 * or any value other than "true" in any case gives false.
	 */
	static public boolean debug = false;
	static public boolean verbose = false;
	public static boolean traceLoading;
	
	public  static Hashtable classes;
	public  static String    cacheDir;
	static public Integer    proxyPort;
	              public static JApplet applet;
	/**
	 * Maps each target name to its running SgzApplet; startLoader replaces it with an empty table
	 * on every call.
	 */
	static public Hashtable  applets;

	static public ArchiveLoaderThread readerThread;
	public  static int instanceCount = 0;
	/**
	 * Takes the count before the increment, so the first Loader gets 0; destroy resets the count
	 * to 0.
	 */
	public  int        instanceId    = instanceCount++;
	/**
	 * The first Loader to run startLoader; its monitor guards pending and only it runs the launch
	 * thread.
	 */
	public  static Loader  loader;
	public  static boolean standalone;
	public  static boolean stopped;

	public  static String        launchMode     = "applet";
	/**
	 * When true in a browser (not standalone), startLoader creates remoteLoader and launchApplet
	 * hands every request to it.
	 */
	public  static boolean       execMode       = true;
	public  static AppletExecutor remoteLoader;
	public static SgzCommandServer sgzProxy;
	public static SgzUrlHandler urlStreamFactory;
	
	/**
	 * Simple names resolved in this package by startLoader; if any class is missing, Class.forName
	 * throws and startup falls through to the errorUrl handler.
	 */
	private static final String[] classNames = new String[]
		{ "ProgressIf",
		  "SgzApplet",
		  "SgzAppletContext",
		  "ResourceInfo",
		};
	
	private static AppletParams stub;
	private static Loader instance;
	public static boolean appMode = false;
	private static String username = "";
	private static String password = "";
	public static ProgressIf progressReceiver;
	
	/**
	 * Forwards step and detail with an empty message only in application mode, and always returns
	 * true; startLoader reports step 1 and launchApplet reports step 6.
	 */
	public static synchronized boolean reportProgress(int step, int detail) {
		if (appMode) progressReceiver.updateStatus(step, detail, "");	
		return true;
	}

	public static void main(String[] args) {
		// invoked from command line
		String appMode = null;
		if (args != null) {
			stub    = new AppletParams(args);
			appMode = stub.getParameter("appMode");
		}
		// The mere presence of appMode selects application mode, which also takes the credentials
		// later used by basicAuthHeader.
		if (appMode != null) {
			// launch application
			Loader.appMode = true;
			username = stub.getParameter("username");
			password = stub.getParameter("password");
		}
		launchMode         = "exec'ed";
		// Standalone blocks creation of remoteLoader and makes SgzApplet.exit end the process when
		// the last applet leaves.
		standalone         = true;
		
		if (instance == null)
			instance = new Loader();

		instance.setStub(stub);
		String sgzProxyPort = stub.getParameter("sgzProxyPort");
		// In proxy mode the argument string fetched from SgzCommandServer replaces the parameters;
		// codebase is restored afterwards and the whole string is stored as xargs for
		// launchSgzApplet.
		if (sgzProxyPort != null) {
			// running in SGZ login proxy mode
			proxyPort = new Integer(sgzProxyPort);
			sgzProxy = new SgzCommandServer(stub.getParameter("sgzTarget"), proxyPort);
			String cgiArgs = sgzProxy.fetchArgs().trim();
			String codebase = stub.getParameter("codebase");   // get codebase before parseArgs overwrites it
			stub.parseArgs(ArgCodec.splitArgs(cgiArgs));
			stub.params.put("xargs", cgiArgs);
			if (codebase != null) stub.params.put("codebase", codebase);
		}
		instance.showStartupImage(stub.getParameter("startupImage"));
		instance.startLoader();
	}
	
	public void init() {
		if (loader == null) {
			// applet is first instance
			
			// if true, launch SgzApplets through a separate executor
			String execMode = getParameter("execMode");
			// Only the first instance reads execMode; for example, execMode=yes gives false and
			// launchMode stays "applet".
			if (execMode != null)
				Loader.execMode = new Boolean(execMode).booleanValue();
				
			if (Loader.execMode) launchMode = "exec'ing";
		}

		startLoader();
	}
	
	private void startLoader() {
		// init or main
		try {
			stopped          = false;
			applet           = this;
			applets          = new Hashtable();
			verbose          = new Boolean(getParameter("verbose")).booleanValue();
			if (verbose) System.out.println("SgzLoader 1.1 (SOL_DICE1_1_SGZLOADER_20050609_1052, build #27)\n"
			                                + launchMode);
			debug            = new Boolean(getParameter("debug")).booleanValue();
			traceLoading     = new Boolean(getParameter("traceLoading")).booleanValue();

			if (loader == null) {
				// first instance: set up the state shared by all SgzApplets
				
				loader = this;
				readerThread = new ArchiveLoaderThread();
				readerThread.setName("SGZ Loader: reader thread");
				readerThread.start();
				
				// configure cacheDir, resolving any system property references
				cacheDir = ArgCodec.resolveProperties(getParameter("cacheDir"), System.getProperties());	
				cacheDir = resolveCacheDir(cacheDir);
				if (verbose) System.out.println(cacheDir == null ? "no cache." : "using cache " + cacheDir);
	
				classes = new Hashtable();
				for (int i = 0; i < classNames.length; i++) {
					String className = "com.cisco.nm.dice.loader." + classNames[i];
					classes.put(className, Class.forName(className));
				}
				// A factory can be installed only once per JVM, so a second attempt throws an
				// Error that is ignored; urlStreamFactory survives destroy, so this runs only
				// once.
				if (urlStreamFactory == null) {
					urlStreamFactory = new SgzUrlHandler();
					try {
						URL.setURLStreamHandlerFactory(urlStreamFactory);
					} catch (Error e) {
						// quietly ignore
					}
				}
			}	
			
			if (execMode && !standalone) remoteLoader = new AppletExecutor(getCodeBase());
			// Application mode queues the parsed command-line arguments directly; otherwise the
			// xargs string is split.
			if (appMode)
				queueLaunch(stub.toArgs());
			else
				launchSgzApplet(getParameter("xargs"));
			
			reportProgress(1, 0);
			// Later instances do not start a thread; their requests reach loader.enqueue and are
			// handled by this single thread.
			if (loader == this) (new Thread(this, "SGZ Loader: applet thread")).start();
		} catch(Exception e) {
			e.printStackTrace();
			try {
				// Any startup failure opens errorUrl, resolved against the codebase, in the
				// "_error" target.
				getAppletContext().showDocument(new URL(getCodeBase(), getParameter("errorUrl")), "_error");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void showStartupImage(String startupImage) {
		// show image in rectangle while launching
		if (startupImage == null) return;
		try {
			JFrame frame = new JFrame();
			ImageIcon image = new ImageIcon(new URL(getCodeBase(), startupImage));
			frame.getContentPane().add(new JLabel(image));
			// addNotify creates the native peer so getInsets returns real border sizes; without it
			// the frame would be sized to the icon alone.
			frame.addNotify();
			Insets ins = frame.getInsets();
			frame.setSize(image.getIconWidth()  + ins.left + ins.right,
			              image.getIconHeight() + ins.top  + ins.bottom);
			Rectangle bounds = frame.getBounds();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			if (bounds.width  == 0) bounds.width  = screenSize.width / 4;
			if (bounds.height == 0) bounds.height = screenSize.height / 4;
			// Centers the frame, with x at least 0 and y at least 20; for a 1280x1024 screen and a
			// 400x300 frame, x=440 and y=362.
			int x = ((screenSize.width - bounds.width) / 2);
			if (x < 0 ) x = 0;
			int y = ((screenSize.height - bounds.height) / 2);
			if (y < 20) y = 20;
			frame.setBounds(x, y, bounds.width, bounds.height);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String launchSgzApplet(String cgiArgs) {
		// passes launch class to Loader thread
		
		return queueLaunch(ArgCodec.splitArgs(cgiArgs));
	}
	
	/**
	 * Applet parameters take precedence; all three values come from args only when dynarchives is
	 * absent, under the differently cased keys. The request goes to the first Loader's queue, not
	 * to this instance.
	 */
	private String queueLaunch(String[] args) {
		LaunchRequest launchRequest = new LaunchRequest();
		launchRequest.archives = getParameter("dynarchives");
		launchRequest.target   = getParameter("sgzTarget");
		launchRequest.applet   = getParameter("dynapplet");
		
		if (launchRequest.archives == null) {
			// get launch args from SGZ cgi query params
			launchRequest.archives = ArgCodec.getArg(args, "dynArchives");
			launchRequest.target   = ArgCodec.getArg(args, "sgzTarget");
			launchRequest.applet   = ArgCodec.getArg(args, "dynApplet");
		}
		launchRequest.args = args;
		loader.enqueue(launchRequest);
		return "enqueued";
	}
	
	/**
	 * Skips null entries and waits until a request arrives or stopped is set, in which case it
	 * returns null.
	 */
	private LaunchRequest dequeue() {
		// returns next LaunchRequest in queue
		synchronized(this) {
			while (!stopped) {	
				if (pending.size() > 0) {
					LaunchRequest launchRequest = (LaunchRequest) pending.elementAt(0);
					pending.removeElementAt(0);
					if (launchRequest != null) {
						return launchRequest;
					}
				}
				try {
					wait();
				} catch(InterruptedException e) {}
			}
		}
		return null;
	}

	private synchronized void enqueue(LaunchRequest launchRequest) {
		pending.addElement(launchRequest);
		// Wakes the launch thread blocked in dequeue.
		notifyAll();
	}
	
	public Vector pending = new Vector();
	
	public void run() {
		// launch thread takes a single LaunchRequest from queue and launches the
		// SgzApplet referenced by the request.
		
		while (!stopped) {
			try {
				LaunchRequest launchRequest = dequeue();
				// A failed launch is printed and the loop continues with the next request.
				if (launchRequest != null) loader.launchApplet(launchRequest);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	public void start () { }
	public void stop () { }

	/**
	 * Returns null after handing off to remoteLoader, or when the class cannot be loaded. A
	 * request for an existing target restarts that instance with the new args and needs no
	 * archives. A null target gets a unique "_blank" name plus the current milliseconds.
	 */
	public SgzApplet launchApplet(LaunchRequest launchRequest) throws Exception {
		if (remoteLoader != null) {
			remoteLoader.launch(launchRequest.args);
			return null;
		}
		
		if (verbose) System.out.println("Loader.launchSgzApplet: lop=" + launchRequest);

		if (launchRequest.target == null) {
			launchRequest.target = "_blank" + System.currentTimeMillis();
		} else {
			SgzApplet active = (SgzApplet) applets.get(launchRequest.target);
			if (active != null) {
				active.start(launchRequest.args);
				return active;
			}
		}
		AppletClassLoader appLoader = new AppletClassLoader();
		
		if (launchRequest.archives == null)
			throw new Exception("no dynarchives specified");

		// Archives are queued on the shared reader thread into the new class loader's archive, so
		// each launch gets its own class space.
		readerThread.enqueueArchives(getCodeBase(), launchRequest.archives, appLoader.archive);

		InputStream  inp  = appLoader.getResourceAsStream("env.properties");
		if (inp != null) {
			Properties   props = new Properties();
			try {
				props.load(inp);
			} finally {
				inp.close();
			}
			// env.properties supplies dynapplet only when the request names no applet or the
			// literal string "null".
			if (launchRequest.applet == null || launchRequest.applet.equals("null")) launchRequest.applet = props.getProperty("dynapplet");
		}

		reportProgress(6, 0);
		Class  c;
		try {
			c = appLoader.loadClass(launchRequest.applet);
		} catch (Exception ex) {
			System.out.println("Loader: unable to load dynapplet " + ArgCodec.quote(launchRequest.applet));
			return null;
		}
		// A class that is not an SgzApplet throws ClassCastException here, which run prints.
		final SgzApplet ia = (SgzApplet) c.newInstance();
		ia.target = launchRequest.target;
		// Registered before init runs, so a later request for the same target reuses this
		// instance.
		applets.put(launchRequest.target, ia);
		// init and start run on their own thread so the launch thread can go back to the queue at
		// once.
		new Thread("SGZ Loader: launchSgzApplet") {
			private final SgzApplet applet = ia;
			private final LaunchRequest request = launchRequest;
			public void run() {
				applet.init();
				applet.start(request.args); 
			}
		}.start();
		
		return ia;
	}
	
	public void destroy() {
		stopped = true;
		// Waking the loader's monitor lets dequeue see stopped, return null and end run.
		if (loader != null) synchronized(loader) {
			loader.notifyAll();
		}
		Enumeration elements = applets.elements();
		while (elements.hasMoreElements()) {
			final SgzApplet ia = (SgzApplet) elements.nextElement();
			ia.shutdown();
		}
		if (AppletClassLoader.executor != null) {
			AppletClassLoader.executor.stopAll();
			AppletClassLoader.executor = null;
		}
		if (remoteLoader != null) {
			remoteLoader.stopAll();
			remoteLoader = null;
		}
		
		classes          = null;
		applet           = null;
		applets          = null;
		readerThread     = null;
		instanceCount    = 0;
		loader           = null;
		applets          = null;
	}
	
	/**
	 * Returns null for a null or empty path or on any failure; backslashes become slashes, so
	 * C:\tmp\cache gives C:/tmp/cache.
	 */
	private String resolveCacheDir(String cacheDir) {
		// creates the cache directory if needed and returns its canonical path
		
		if (cacheDir != null && cacheDir.length() > 0) {
			try {
				File dir = new File(cacheDir);
				if (!dir.exists()) dir.mkdirs();
				return dir.getCanonicalPath().replace('\\', '/');
			} catch (Exception ex) { /* quietly ignore */ }
		}
		return null;

	}
	
	public static String basicAuthHeader() {
		// Encodes user:password with the default charset; username a and password b give "Basic
		// YTpi".
		String raw = username + ":" + password;
		Base64.Encoder enc = Base64.getEncoder();
		return "Basic " + enc.encodeToString(raw.getBytes());
	}
}
