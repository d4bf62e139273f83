/*
 * Lays out an instruction label above a tabbed pane that fills the remaining height; no tabs are
 * added here, so package code fills them through the tabbedPane field.
 */
package com.cisco.pdm.ospf;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

final class Ospfv3ProcessTabPanel extends JPanel {

	final JTabbedPane tabbedPane = new JTabbedPane();

	Ospfv3ProcessTabPanel() {
		FormBuilder contentBuilder = new FormBuilder("default:grow", this);

		contentBuilder.appendFullRow(new MultilineLabel(
				"Enable at least one OSPFv3 Process Instance and define areas."));

		contentBuilder.appendParagraphGap();
		contentBuilder.append(this.tabbedPane);

		contentBuilder.alignLastRow(FormAlignment.GROW);
	}
}
