/*
 * Builds a dialog titled Legend: a read-only scrolling text area above a centered Close button,
 * stacked in one growing FormBuilder column. The content is hidden right after building, and
 * nothing here fills the text or reacts to Close.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.pdm.pdmdata.AsdmConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LegendDialog extends BaseDialog {
	JTextArea legendText = new JTextArea();
	JScrollPane legendScroll = new JScrollPane(legendText);
	DbFailure closeButton = new DbFailure("Close");

  //Construct the dialog

	public LegendDialog() {
		// Build errors are printed and swallowed. The content is hidden only when the build
		// succeeds, since setVisible follows buildUi inside the try.
		try {
			buildUi();
			getContent().setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  //Component initialization
	void buildUi() throws Exception {
		setLayout(new BorderLayout(12, 12));
		setTitle("Legend");
		setSize(750, 610);

		legendScroll.setBounds(new Rectangle(22, 30, 510, 320));
		legendText.setBackground(AsdmConstants.controlColor);
		legendText.setEnabled(true);
		legendText.setFont(UiFonts.TEXT_AREA_FONT);
		legendText.setEditable(false);
		// The form layout reads this preferred size, and the height of 350 gives the text area its
		// room.
		legendScroll.setPreferredSize( new Dimension(50, 350));

		FormBuilder fb =
				new FormBuilder("default:grow", this, true);
		fb.append(legendScroll);
		// Three empty labels add spacer rows between the text and the Close button.
		fb.appendLabel("");
		fb.appendLabel("");
		fb.appendLabel("");
		closeButton.setSize(15, 20);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonPanel.add(closeButton);
		fb.append(buttonPanel);
    }

}
