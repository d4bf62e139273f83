/*
 * Adds nothing to HelpButton; passes title and help topic id through.
 */
package com.cisco.pdm.gui;

import com.cisco.ui.widgets.HelpButton;

public class TitledWidget extends HelpButton {
	
	public TitledWidget(String title, String helpTopicId) {
		super(title, helpTopicId);
	}
}
