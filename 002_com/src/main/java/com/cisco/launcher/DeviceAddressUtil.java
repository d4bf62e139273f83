package com.cisco.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Address helpers of the launcher: the installed device list, host name resolution and the
 * dom-0 pattern ("dom-0", the host domain of the machine the launcher runs on) in an address.
 */
class DeviceAddressUtil {

	private static final String ADDRESS_KEY = "ipAddress";
	private static final Pattern DOM0_PATTERN = Pattern.compile("dom-0", Pattern.CASE_INSENSITIVE);

	/**
	 * Adds an address to the device list that LoginWindow loads from its device info file.
	 */
	public void addToInstalledApps(String address) {
		Properties p = new Properties();
		File f = new File(LoginWindow.deviceInfoFile);
		try {
			if (f.exists()) {
				FileInputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			}
			int index = 1;
			for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				if (key.startsWith(ADDRESS_KEY)) {
					if (address.equals(p.getProperty(key)))
						return;
					index++;
				}
			}
			while (p.getProperty(ADDRESS_KEY + index) != null)
				index++;
			p.setProperty(ADDRESS_KEY + index, address);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			System.out.println("Cannot add " + address + " to " + LoginWindow.deviceInfoFile + ".");
		}
	}

	/**
	 * Resolves a host name to its IP address; returns the name itself when it can't be resolved.
	 */
	public static String resolveAddress(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (IOException ex) {
			return host;
		}
	}

	/**
	 * Returns the dom-0 pattern found in an address, or null.
	 */
	public static String findDom0Pattern(String address) {
		if (address == null)
			return null;
		Matcher m = DOM0_PATTERN.matcher(address);
		return m.find() ? m.group() : null;
	}

	public static boolean isDom0Pattern(String s) {
		return s != null && DOM0_PATTERN.matcher(s).matches();
	}

	/**
	 * The IP address that the dom-0 pattern stands for: the address of this machine.
	 */
	public static String getDom0Ip(String dom0Address) {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (IOException ex) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}
}
