/*
 * Embeds the connection's shared main browser view in a Swing panel and loads a page from the
 * device's base URL. `open` stores the panel, the trimmed base URL, the path and the title in
 * static fields, so the static `reload` can rebuild the most recent panel and load the same
 * address again. It also registers a function the page can call to set the current help page. The
 * "Access Control Policy" title adds a mode selection strip above the browser.
 */
package com.cisco.firepower;

import com.cisco.timezone.HelpManager;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.support.DeviceContext;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class BrowserPanel extends JPanel 
{
	
	public enum DashboardPage {HPM, REPORTS};
	
	public WrappingLabel bridge = new WrappingLabel();
	private Browser browser = null;
	private static final String ACCESS_CONTROL_POLICY = "Access Control Policy";
	private static final Logger LOG = Logger.getLogger(BrowserPanel.class.getName());
	public static BrowserPanel instance;
	public static String currentBaseUrl;
	public static String currentPath;
	public static String currentTitle;
	
	void open(final String title, String path) throws Exception  
	{
		// Makes this panel the one the static reload rebuilds; the most recently opened panel
		// wins.
		instance = this;
		final String ip = DeviceContext.getConnectionInfo().getSettings().getBaseUrl();
		browser = DeviceContext.getConnectionInfo().getBrowserManager().getBrowser(BrowserManager.BrowserType.MAIN);
		//giving function setHelpForASDM to browser
		browser.registerFunction("setHelpForASDM", new BrowserFunction() {
			
			// Each argument is appended to the untrimmed base URL and set as the help page, so
			// with several arguments the last one sticks; returning null gives the page no value
			// back.
			public JSValue invoke(JSValue... args){
				for (JSValue arg : args) 
				{
					HelpManager.setCurrentPage(ip + arg.getString());
				}
				return null;
			}
			
		});
		
		setLayout(new BorderLayout());
		// The title must match exactly; any other title gets the browser view alone.
		if (title.equals(ACCESS_CONTROL_POLICY))
			add(new ModeSelectPanel(), BorderLayout.NORTH);
		
		add(browser.getView().getComponent(), BorderLayout.CENTER);
		int l = ip.length();
		char lChar = ip.charAt(l-1);
		String baseUrl = ip;
		if (lChar == '/')
			baseUrl = ip.substring(0, l-1);
		currentBaseUrl = baseUrl;
		currentPath = path;
		currentTitle = title;
					browser.loadURL(baseUrl + path);

	}

	/**
	 * Does nothing until some panel has been opened; otherwise clears the stored panel, re-adds a
	 * freshly looked-up browser view and the mode strip for the policy title, then reloads the
	 * stored URL.
	 */
	public static void reload() {
		Browser browser = DeviceContext.getConnectionInfo().getBrowserManager().getBrowser(BrowserManager.BrowserType.MAIN);
		if (instance != null) {
			instance.removeAll();
			instance.add(browser.getView().getComponent(), BorderLayout.CENTER);
			if(currentTitle.equals(ACCESS_CONTROL_POLICY))
				instance.add(new ModeSelectPanel(), BorderLayout.NORTH);
			browser.loadURL(currentBaseUrl+currentPath);
		}
	}

	public BrowserPanel() {
	}
	
	/**
	 * Failures in open are only printed, so the panel can come back without a browser view.
	 */
	public BrowserPanel(final String title, String path)  
	{

		try {
			open(title, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only refreshes the field; nothing is added to the layout and no page is loaded.
	 */
	public void attachBrowser() {
		browser =  DeviceContext.getConnectionInfo().getBrowserManager().getBrowser(BrowserManager.BrowserType.MAIN);
	}
	
	/**
	 * Shows the given dashboard page
	 */
	public void showDashboard(DashboardPage page) {
		
		try 
		{
			// Each page maps to a fixed title and device path; failures are logged at SEVERE
			// rather than thrown.
			switch(page)
			{
			case HPM:
				open("HPM", "/dashboard/view.cgi?id=8c46dc39-dadc-4d48-a588-edca0b9eaea7");
				break;
			case REPORTS:
				open("Reporting", "/media/report/index.html?SensorDashboard");
				break;
			default:
				break;
			}
		}catch (Exception e) {
			LOG.log(Level.SEVERE, "Exception while loading Dashboard " + page, e);
		}
	}
	
	
}
