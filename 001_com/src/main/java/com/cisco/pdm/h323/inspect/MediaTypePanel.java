/*
 * Panel holding one labelled combo box that offers the media types audio, video and data.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class MediaTypePanel extends JPanel {
	JComboBox mediaTypeBox = new JComboBox();

	public MediaTypePanel() {
		try {
			// A layout failure is printed and swallowed, so the panel may be shown only partly
			// built.
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		mediaTypeBox.addItem("audio");
		mediaTypeBox.addItem("video");
		mediaTypeBox.addItem("data");

		ExtendedFormBuilder builder;
		// The form has three columns: the label, a gap, and a field column at least 35 dialog
		// units wide.
		builder = new ExtendedFormBuilder("pref, lgap, max(35dlu;pref)", this);
		builder.appendLabelledLine("Media Type:", mediaTypeBox);
	}
}
