/*
 * Shows a read-only text area in a scroll pane, placed with absolute bounds inside a base panel
 * titled "Cluster Auto Join".
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.panels.BasePanel;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ClusterAutoJoinPanel extends BasePanel {

	JTextArea detailArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(detailArea);

	public final static String TITLE = "Cluster Auto Join";

	public ClusterAutoJoinPanel() {
		super(TITLE, "");
		// A layout failure is only printed, so the panel is still created, possibly without its
		// text area.
		try {
			layoutComponents();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		// The bounds are absolute: 22 px from the left, 30 px down, 510 wide and 320 high.
		scrollPane.setBounds(new Rectangle(22, 30, 510, 320));
		detailArea.setBackground(AsdmConstants.controlColor);
		detailArea.setEnabled(true);
		detailArea.setFont(UiFonts.TEXT_AREA_FONT);
		detailArea.setEditable(false);

		FormBuilder builder = new FormBuilder("pref, lgap, max(35dlu;pref), rgap, pref");

		this.add(scrollPane, null);

		builder.getPanel().setBounds(22, 370, 510, 40);
		builder.getPanel().doLayout();
	}
}
