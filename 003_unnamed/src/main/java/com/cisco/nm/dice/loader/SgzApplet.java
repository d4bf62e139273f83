/*
 * Base class for applets that Loader loads and starts: the lifecycle methods do nothing until a
 * subclass overrides them, and Loader calls init and then start(args) on a new thread, or
 * start(args) again when a request names an existing target. Static helpers expose Loader's shared
 * applet, cache directory and progress receiver. The context is the class loader that defined the
 * subclass. shutdown disables httpd, calls destroy, runs the registered hook threads and waits for
 * them, then disposes the class loader; exit also unregisters the target and acts once no applets
 * remain.
 */
package com.cisco.nm.dice.loader;

import java.awt.Frame;
import java.awt.Graphics;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import unnamed.AppletClassLoader;

abstract public class SgzApplet {
	
	public void init() {}
	public void start(String[] args) {}
	public void stop() {}
	public void destroy() {}
	public void paint(Graphics g) {}
	public void repaint() {}
	public void repaint(long tm) {}
	public void repaint(int x, int y, int width, int height) {}
	public void repaint(long tm, int x, int y, int width, int height) {}
	public void update(Graphics g) {}
	
	public URL getResource (String name) {
		return getClass().getResource(name);
	}
	
	public SgzAppletContext getSgzAppletContext() {
		return getSgzAppletContext(this);
	}
	
	/**
	 * Returns the defining class loader when it implements SgzAppletContext, otherwise null.
	 */
	public static SgzAppletContext getSgzAppletContext(Object o) {
		ClassLoader cl = o.getClass().getClassLoader();
		return cl instanceof SgzAppletContext ? (SgzAppletContext) cl : null;
	}
	
	public static JApplet getApplet() {
		return Loader.applet;
	}

	public static String getCacheDir() {
		return Loader.cacheDir;
	}

	/** Java 17's JSObject has no getWindow: no browser page hosts the applet, as outside a browser. */
	private static JSObject getWindow(Object applet) {
		throw new JSException("No browser window for " + applet);
	}

	/**
	 * Any failure, including the JSException that getWindow throws, is swallowed and yields null.
	 */
	public static Object callJavaScript(String method, Object[] params) {
		// makes a JavaScript function call in the Loader host document
		try {
			JSObject win = getWindow(Loader.applet);
			return win.call(method, params);
		} catch (Throwable t) {
			if (Loader.verbose) t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Briefly shows an undecorated frame to pull focus to this process, asks the page to focus,
	 * then disposes the frame.
	 */
	public static void focusWindow() {
		 // Create an undecorated window to move the focus to.

		try {
			Frame frame = new Frame();
			frame.setUndecorated(true);
			frame.show();
			frame.toFront();
			callJavaScript("focus", null);
			frame.dispose();
		} catch (Throwable ex) {
			if (Loader.verbose) ex.printStackTrace();
		}
	}
	
	/**
	 * Keyed by the thread itself, so adding the same thread twice stores it once.
	 */
	public Hashtable shutdownHooks = new Hashtable();
	
	public void addShutdownHook(Thread t) {
		shutdownHooks.put(t, t);
	}
	
	public boolean removeShutdownHook(Thread t) {
		return shutdownHooks.remove(t) != null;
	}
	
	/**
	 * All hooks are started before any is joined, so they run concurrently; failures of the
	 * context calls are printed and shutdown continues.
	 */
	public void shutdown() {
		shutdownStarted = true;
		try {
			getSgzAppletContext().enableHttpd(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}			
		destroy();
		Enumeration elements = shutdownHooks.elements();
		while (elements.hasMoreElements())
			((Thread)elements.nextElement()).start();
		
		elements = shutdownHooks.elements();
		while (elements.hasMoreElements()) {
			try {
				((Thread)elements.nextElement()).join();
			} catch (InterruptedException ex) {}
		}
		try {
			((AppletClassLoader) getSgzAppletContext()).dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    public String  target;
	
	public void exit(int status) {
		shutdown();
		Loader.applets.remove(target);
		// When the last applet leaves, a standalone process destroys the loader and exits with
		// status; in a browser the page is asked to close.
		if (Loader.applets.size() < 1) {
			if (Loader.standalone) {
				Loader.loader.destroy();
				System.exit(status);
			} else {
				callJavaScript("close", null);
			}
		}
	}
	
	public boolean shuttingDown() { return shutdownStarted; }
	
	public boolean shutdownStarted;

	public static void setProgressReceiver(ProgressIf progress) {
		Loader.progressReceiver = progress;
	}
	
}
