/*
 * Builds a titled cluster summary view: a read-only scrolling text area, and below it a row with a
 * "Change Control To:" combo and a Make Control button, placed with fixed bounds. No code here
 * fills the text or combo or reacts to the button; the package-private fields are the hooks for
 * that.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ClusterSummaryPanel extends TitledPanel {

	JTextArea summaryText = new JTextArea();
	JScrollPane summaryScroll = new JScrollPane(summaryText);
	JComboBox controlCombo = new JComboBox();
	JButton makeControlButton = new JButton("Make Control");
	JPanel buttonPanel = new JPanel();
	public static final String CLUSTER_SUMMARY_TITLE = "Cluster Summary";

	public ClusterSummaryPanel() {
		super(CLUSTER_SUMMARY_TITLE, "");
		// Build errors are printed and swallowed, so construction never throws, but the panel may
		// be only partly built.
		try {
			buildUi();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	private void buildUi() throws Exception {

		summaryScroll.setBounds(new Rectangle(22, 30, 510, 320));
		summaryText.setBackground(AsdmConstants.READ_ONLY_BACKGROUND);
		summaryText.setEnabled(true);
		summaryText.setFont(UiFonts.TEXT_AREA_FONT);
		summaryText.setEditable(false);
		FormBuilder buttonFormBuilder = new FormBuilder(
				"pref, lgap, max(35dlu;pref), rgap, pref", buttonPanel);
        buttonFormBuilder.appendLabeled(
            "Change Control To:",
            controlCombo,
            makeControlButton);	

		add(summaryScroll, null);
		add(buttonPanel, null);

        // Bounds are set on the builder's panel after it is added. doLayout then places the label,
        // a combo at least 35 dialog units wide, and the button.
        buttonFormBuilder.getPanel().setBounds(22, 370, 510, 40);
        buttonFormBuilder.getPanel().doLayout();

	}
}
