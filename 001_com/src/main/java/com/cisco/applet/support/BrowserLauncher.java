/*
 * Opens a URL in the user's browser in a way that depends on the OS: a rundll32 command on
 * Windows, Apple's FileManager on macOS, and on Unix or Linux the first browser in a fixed list
 * that `which` can locate. Every failure, including no browser found or an unsupported OS, is
 * caught, and only its message is printed to stderr.
 */
package com.cisco.applet.support;

import com.apple.eio.FileManager;
import com.jidesoft.utils.SystemInfo;

public class BrowserLauncher {
	public static void openUrl(String url) {

		try {
			if (SystemInfo.isWindows()) { // Windows

				String cmd;

				// Windows 2000 goes through shell32's ShellExec_RunDLL and other Windows versions
				// use url.dll's FileProtocolHandler, both with the URL wrapped in double quotes.
				if (System.getProperty("os.name").startsWith("Windows 2000")) {
					cmd = "rundll32 shell32.dll,ShellExec_RunDLL \"" + url + "\"";
				} else {
					cmd = "rundll32 url.dll,FileProtocolHandler \"" + url + "\"";
				}

				Runtime.getRuntime().exec(cmd);
			} else if (SystemInfo.isMacOSX()) {
				FileManager.openURL(url);
			} else if (SystemInfo.isUnix() || SystemInfo.isLinux()) { // Unix or Linux
				String[] browsers =
					{
						"firefox",
						"opera",
						"konqueror",
						"epiphany",
						"mozilla",
						"netscape" };
				String browser = null;

				// The list order is the order of preference; the loop stops at the first name
				// whose probe exits with status 0.
				for (int count = 0; count < browsers.length && browser == null; count++)
					if (probeBrowser(browsers[count]) == 0) {
						if (ClientEnvironment.isDebugEnabled()) {
							System.out.println("Found browser " + browsers[count]);
						}

						browser = browsers[count];
					} else if (ClientEnvironment.isDebugEnabled()) {
						System.out.println("Did not find browser " + browsers[count]);
					}

				if (browser == null) {
					throw new Exception("Could not find web browser");
				} else {
					// strip surrounding quotes from the URL
					if (url.startsWith("\"") && url.endsWith("\"")) {
						Runtime.getRuntime().exec(
							new String[] { browser, url.substring(1, url.length() - 1)});
					} else {
						Runtime.getRuntime().exec(new String[] { browser, url });
					}
				}
			} else {
				throw new Exception("Unsupported operating system");
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Runs `which` on the name and returns its exit status, where 0 means found; the streams are
	 * closed in finally so each probe releases its pipes even if waitFor throws.
	 */
	private static int probeBrowser(String name) throws Exception {
		Process process = Runtime.getRuntime().exec(new String[] { "which", name });
		try {
			return process.waitFor();
		} finally {
			process.getInputStream().close();
			process.getOutputStream().close();
			process.getErrorStream().close();
		}
	}

	public static void openVendorSite(String[] args) {
		openUrl("http://www.vendor.example");
	}
}
