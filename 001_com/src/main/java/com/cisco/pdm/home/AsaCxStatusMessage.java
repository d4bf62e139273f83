/*
 * Sets this label's text from a loaded property set: connection instructions when the Status:
 * value ends in Up, otherwise a fallback message.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.PropertiesLoadable;
import com.cisco.ui.widgets.WrappingLabel;

import java.util.Properties;

public class AsaCxStatusMessage extends WrappingLabel implements PropertiesLoadable {
	@Override
	public void load(Properties props) {
		String status = props.getProperty("Status:");
		String default_msg = "Current ASA CX is not available. ";
		if (status != null) {
			if (status.endsWith("Up")) {
				default_msg = "Left-click the URL to connect to the ASA CX with your default browser. If your default " +
						"browser is not supported by the ASA CX, right-click the URL to copy it to the clipboard, then " +
						"paste it into the address bar of a supported browser. See the ASA CX documentation for a list " +
						"of supported browsers.";				
			}
			// When Status: is absent the text is not touched, so the previous message stays shown.
			setText(default_msg);
		}
	} 

}
