/*
 * Suggests completions for a text field from the device's object keys. Network objects are
 * searched when searchType is 512 and service objects otherwise. Keys already typed in the field
 * are left out.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.TokenHints;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.text.JTextComponent;

public class ObjectKeyAutoCompleter extends TokenHints {
	protected JTextComponent component;

	/**
	 * The type of search; 512 searches network objects, anything else
	 * searches service objects
	 */
	protected int searchType;

	public ObjectKeyAutoCompleter(JTextComponent component, int searchType) {
		super(component);
		this.component = component;
		this.searchType = searchType;
	}

	@Override
	protected List getCandidates(String key) {
		String lowerKey;
		Set tokens;
		Enumeration iter;
		List candidates;

		// An empty key yields null rather than an empty list.
		if (key.length() == 0) {
			return null;
		}

		lowerKey = key.toLowerCase();
		// Tokens of the whole field text, in lower case, are used to drop keys already entered, so
		// a name is not offered twice.
		tokens = tokenize(component.getText().trim().toLowerCase());
		candidates = new ArrayList();
		iter = ((searchType == 512) ? AsdmMainWindow
				.getFirePowerDevice().getNetworkObjects()
				: AsdmMainWindow.getFirePowerDevice().getServiceObjects())
						.valueEnumeration();
		while (iter.hasMoreElements()) {
			String objectKey = ((ConfigObject) iter.nextElement())
					.getObjectKey();
			// Matching ignores case, but the key is added with its own case. For example, typing
			// "we" offers "Web-Srv" unless "web-srv" is already a token.
			if (objectKey.toLowerCase().startsWith(lowerKey)
					&& !tokens.contains(objectKey.toLowerCase())) {
				candidates.add(objectKey);
			}
		}
		return candidates;
	}

}
