/*
 * Final wizard screen: a closing instruction, a hint and value pair that start empty, and a
 * read-only scrolling editor pane for the configuration summary that takes the remaining height.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class SummaryPanel extends JPanel {
	WrappingLabel summaryText = new WrappingLabel();
	WrappingLabel summaryValue = new WrappingLabel();
	JLabel finishHintLabel = new JLabel();
	JEditorPane summaryEditor = new JEditorPane();
	JScrollPane summaryScroll = new JScrollPane(summaryEditor);

	public SummaryPanel() {
		// A layout failure is printed, not thrown, so the panel is still constructed, possibly
		// with an incomplete form.
		try {
			buildLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		summaryText.setText("You have completed the Unified Communication Wizard.  To send your changes to the ASA, click Finish.  If you want to modify any of the data, click Back.");
		finishHintLabel.setVerticalAlignment(SwingConstants.TOP);
		summaryEditor.setEditable(false);
		// Not opaque, so the panel background shows through the summary text.
		summaryEditor.setOpaque(false);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref:grow", this);
		builder.appendLineWithSpan(summaryText, 3);
		builder.appendLabelLine("");
		builder.appendLinePair(finishHintLabel, summaryValue);
		builder.appendParagraphGap();
		builder.appendLabel("Configuration Summary:", 3);
		builder.append(summaryScroll, 3);
		// Gives the current row, which holds the summary scroll pane, the growing row spec so it
		// takes any extra height.
		builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
	}
}
