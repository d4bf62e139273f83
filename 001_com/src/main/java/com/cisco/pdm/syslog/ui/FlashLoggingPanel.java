/*
 * Form panel with two numeric fields, each followed by a "KB" unit label. One sets the most flash
 * space logging may use, the other the least free space it must keep. Each field is indented below
 * its own explanatory line.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FlashLoggingPanel extends JPanel {

	NumberField maxFlashField = new NumberField();
	JLabel maxFlashUnitLabel = new JLabel("KB");

	NumberField minFreeField = new NumberField();
	JLabel minFreeUnitLabel = new JLabel("KB");

	public FlashLoggingPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		// Ten columns sets each field's preferred width in characters rather than pixels.
		maxFlashField.setColumns(10);
		minFreeField.setColumns(10);

		// Seven columns: indent, label, gap, field, gap, unit label and filler. The explanatory
		// lines below span all 7 of them.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, filler",
				this, false);
		builder.appendLabel("Specify the maximum space that logging can use on the flash.", 7);
		// The indent applies to the labelled row that follows, and unindent returns the next
		// explanatory line to the left edge.
		builder.indent();
		builder.appendLabelledLinePair("Maximum Flash to Be Used by Logging:", maxFlashField, maxFlashUnitLabel);
		builder.unindent();
		builder.appendParagraphGap();
		builder.appendLabel("Specify the minimum free space that logging will preserve on the flash.", 7);
		builder.indent();
		builder.appendLabelledLinePair("Minimum Free Space to Be Preserved:", minFreeField, minFreeUnitLabel);
	}

}
