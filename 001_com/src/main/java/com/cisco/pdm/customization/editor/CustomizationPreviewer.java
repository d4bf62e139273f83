/*
 * Previews a customization object in a browser as a WorkerCallback. The constructor turns a
 * comma-separated page spec into a start page and a section to highlight. doWork fetches a token
 * from the device, posts the object's preview data to cedf.html with the token as a "ced" cookie,
 * and stores the response's Location header as previewUrl. onComplete then opens previewUrl and
 * hides the status dialog. Failures in doWork are reported in message dialogs and leave previewUrl
 * null.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.applet.support.BrowserLauncher;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.CustomizationXml;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;

/**
 * Constructs and previews a user-specified customization object.
 */
public class CustomizationPreviewer implements WorkerCallback {
	/**
	 * Checked in order by prefix, and the first match wins; index 0 is also the fallback.
	 */
	private static final String ROOT_PAGES[] = { "logon", "portal", "logout" };

	//
	// Page specs
	private static final String SECTION_NAMES[] = { "window", "title", "lang",
			"lang-selector", "logon", "order", "info", "copyright", "custom",
			"portal-window", "portal-title", "toolbar", "navigation-panel",
			"applications", "homepage", "panes", "columns", "logout" };

	private StatusDialog statusDialog;
	private ManagerApplet connection;
	private Customization customObject;

	private String startPage;
	private String highlightPage;

	String previewUrl = null;

	/**
	 * {0} is the extracted host name, {1} the trimmed token and {2} the object name.
	 */
	private static final String PREVIEW_URL_FORMAT = "https://{0}/+CSCOE+/lced.html?t={1}&obj={2}";

	/**
	 * 
	 * @param dialog
	 *            Status dialog for display
	 * @param conn
	 *            PDM connection to device
	 * @param o
	 *            Object we are previewing
	 */
	public CustomizationPreviewer(StatusDialog dialog, ManagerApplet conn,
			Customization o, String pageSpecs) {
		if (dialog == null) {
			throw new IllegalArgumentException("Status dialog cannot be null");
		}
		this.statusDialog = dialog;
		this.connection = conn;
		this.customObject = o;

		// pageSpecs must be non-null and hold at least two tokens when it starts with "[root";
		// nextToken throws otherwise.
		StringTokenizer st = new StringTokenizer(pageSpecs, ",");
		String oPageName = st.nextToken();
		// The first token is compared untrimmed. Any other first token returns early and leaves
		// startPage and highlightPage null.
		if (!oPageName.equalsIgnoreCase("[root")) {
			return;
		}
		// Example: "[root, Logon Page, Title Panel" gives "logon page", which starts with "logon",
		// so startPage is "logon".
		String pageName = st.nextToken().trim().toLowerCase();
		for (int i = 0; i < ROOT_PAGES.length; i++)
			if (pageName.startsWith(ROOT_PAGES[i])) {
				this.startPage = ROOT_PAGES[i];
				break;
			}
		if (startPage == null) {
			// Fall back to the first root page
			this.startPage = ROOT_PAGES[0];
		}
		this.highlightPage = startPage;

		// Extract section names
		if (st.hasMoreTokens()) {
			String t = st.nextToken().trim().toLowerCase();
			// The first section name contained in the token wins. So "title panel" gives "title",
			// and "logon form fields order" gives "logon", because "logon" is listed before
			// "order".
			for (int i = 0; i < SECTION_NAMES.length; i++)
				if (t.contains(SECTION_NAMES[i])) {
					highlightPage = SECTION_NAMES[i];
					break;
				}
		}
	}

	// WorkerCallback
	@Override
	public void doWork(Object arg) throws Exception {
		String customizationKey = "";
		// In context mode the host comes from the session settings; otherwise it comes from
		// DeviceContext.
		String selfId = (MainFrameController.isContextMode()) ? connection
				.getSession().getSettings().getHost() : DeviceContext.getHost();
		HttpsURLConnection uc = null;

		BufferedReader dataIn = null;
		PrintStream dataOut = null;

		String urlHeader = "https://" + DeviceContext.extractHostname(selfId);
		try {

			// fetchToken appends "get_token" directly to selfId, while urlHeader uses only the
			// extracted host name.
			customizationKey = fetchToken(selfId, customObject
					.getCustomizationKey());

			uc = (HttpsURLConnection) new URL(urlHeader + "/+CSCOE+/cedf.html")
					.openConnection();
			uc.setInstanceFollowRedirects(false);// We manage redirections manually
			uc.setAllowUserInteraction(true);
			uc.setDoOutput(true);
			uc.setDoInput(true);

			// Compose customization object
			String message = CustomizationXml.buildPreviewUrl(customObject,
					startPage, highlightPage);

			// HTTP headers for POST
			uc.setRequestProperty("User-Agent", "Java/" + DeviceContext.getJavaVersion());
			uc.setRequestProperty("Content-Length", String
					.valueOf(message.length()));
			uc.setRequestMethod("POST");
			// The token from fetchToken travels as the ced cookie, and it is appended again to
			// previewUrl below.
			uc.setRequestProperty("Cookie", "ced=" + customizationKey);

			// Additional HTTP headers, for BASIC authentication
			if (DeviceContext.getBasicAuthHeader() != null)
				uc.setRequestProperty("Authorization", DeviceContext
						.getBasicAuthHeader());

			// The body is written before getInputStream, which sends the request and reads the
			// response.
			dataOut = new PrintStream(uc.getOutputStream());
			dataOut.println(message);
			dataOut.flush();

			dataIn = new BufferedReader(new InputStreamReader(uc
					.getInputStream()));
			String line = null;

			// The response body is read only when debug is enabled, and then only to log it.
			if (DeviceContext.isDebugEnabled()) {
				while ((line = dataIn.readLine()) != null) {
					DeviceContext.logInfo(line);
				}
			}
			//
			// The location header of the response is the preview page.
			//
			String url = uc.getHeaderField("location");
			// On success previewUrl becomes urlHeader + Location + "&ced=" + key. The connection
			// is disconnected and nulled so the finally block skips it.
			if (url != null) {
				uc.disconnect();
				uc = null;
				previewUrl = urlHeader + url + "&" + "ced=" + customizationKey;
			} else {
				// With no Location header, previewUrl stays null.
				StandardDialog2
						.showMessage(
								"Preview Customization Object",
								"Could not launch preview of the customization object. "
										+ "ASDM failed to retrieve preview content from the device.",
								3);
			}

		} catch (IOException ioe) {
			// Connection and I/O failures get a more specific message than other exceptions.
			ioe.printStackTrace();
			StandardDialog2
					.showMessage(
							"Preview Customization Object",
							"Could not launch preview of the customization object. ASDM failed to connect to the device.",
							3);
		} catch (Exception e) {
			e.printStackTrace();
			StandardDialog2
					.showMessage(
							"Preview Customization Object",
							"Could not launch preview of the customization object.",
							3);
		} finally {
			// This closes whatever is still open; close errors are only printed.
			try {
				if (uc != null)
					uc.disconnect();
				if (dataIn != null)
					dataIn.close();
				if (dataOut != null)
					dataOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// WorkerCallback
	@Override
	public void onComplete(boolean success, boolean cancelled) {
		try {
			// Runs whatever the success and cancelled flags say, using the previewUrl that doWork
			// left behind.
			BrowserLauncher.openUrl(previewUrl);
		} catch (Exception e) {
			e.printStackTrace();
			statusDialog.setVisible(false);
			StandardDialog2
					.showMessage(
							"Preview Customization Object",
							"Could not launch preview of the customization object.",
							3);
		}
		// The status dialog is hidden on both paths; in the failure path it is hidden before the
		// message is shown.
		statusDialog.setVisible(false);
	}

	/**
	 * Makes up to two GET requests: the first fetches a token, and the second registers the object
	 * under it. Returns the untrimmed token, or "" when the device sends no body.
	 */
	public static String fetchToken(String hostName, String objectName)
			throws Exception {
		String getTokenUrl;
		String result = "";
		HttpURLConnection uc = null;
		BufferedReader dataIn = null;

		try {
			getTokenUrl = hostName + "get_token";
			uc = (HttpURLConnection) new URL(getTokenUrl).openConnection();
			uc.setDoOutput(true);
			uc.setDoInput(true);
			uc.setAllowUserInteraction(true);
			uc.setUseCaches(false);
			uc.setRequestMethod("GET");

			// Authentication
			if (DeviceContext.getBasicAuthHeader() != null)
				uc.setRequestProperty("Authorization", DeviceContext
						.getBasicAuthHeader());
			dataIn = new BufferedReader(new InputStreamReader(uc
					.getInputStream()));
			String inputLine;
			while ((inputLine = dataIn.readLine()) != null) {
				// Lines are joined without separators, so a multi-line body becomes one string.
				result = result + inputLine;
			}

			if (result.equals("") == false) {
				String host = DeviceContext.extractHostname(hostName);
				String url = MessageFormat.format(PREVIEW_URL_FORMAT,
						new Object[] { host, result.trim(), objectName });
				// The first connection is closed and nulled before the variables are reused, so
				// finally does not close it again.
				uc.disconnect();
				dataIn.close();
				uc = null;
				dataIn = null;
				uc = (HttpURLConnection) new URL(url).openConnection();
				uc.setDoOutput(true);
				uc.setDoInput(true);
				uc.setAllowUserInteraction(true);
				uc.setUseCaches(false);
				uc.setRequestMethod("GET");

				// HTTP headers
				uc.setRequestProperty("User-Agent",
						"Java/" + DeviceContext.getJavaVersion());

				// Additional HTTP headers, for BASIC authentication
				if (DeviceContext.getBasicAuthHeader() != null)
					uc.setRequestProperty("Authorization", DeviceContext
							.getBasicAuthHeader());
				dataIn = new BufferedReader(new InputStreamReader(uc
						.getInputStream()));
				inputLine = null;

				// The second response is consumed only in debug mode.
				if (DeviceContext.isDebugEnabled()) {
					while ((inputLine = dataIn.readLine()) != null) {
						DeviceContext.logInfo(inputLine);
					}
				}
			} else {
				DeviceContext
						.logInfo("Token retrieving is null from the device");
			}
		} catch (Exception e) {
			// Rethrows after the finally cleanup, so the caller's catch reports the failure.
			throw e;
		} finally {
			try {
				if (uc != null)
					uc.disconnect();
				if (dataIn != null)
					dataIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
