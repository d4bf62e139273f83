/*
 * Shows an icon beside a wrapped message, by default the note that ISIS routing must be enabled
 * first. DistanceTablePage places it in a row that it hides or shows according to whether ISIS is
 * enabled.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IsisNoticePanel extends JPanel {
	private static final String NOTICE_TEXT = "Before configuring ISIS Parameters, ISIS Routing must be enabled.";
	private String text;
	
	public void setText(final String text) {
		this.text = text;
	}

	IsisNoticePanel() {
		this(NOTICE_TEXT);
	}
	
	IsisNoticePanel(final String text) {
		this.text = text;
		ExtendedFormBuilder base = new ExtendedFormBuilder("pref, lgap, default:grow", this);
		base.append(new JLabel(ImageResources.disableIcon));
		// The label is built once from the text given at construction; setText only changes the
		// stored field.
		base.appendLine(new MultilineLabel(this.text));
	}
}
