/*
 * Lays out a match criteria section above an actions section in a single growing column. With
 * radio buttons on, the criterion panel sits indented under a single-match choice, and a traffic
 * class label, combo and manage button sit under a multiple-match choice. Without radio buttons,
 * the criterion panel is added alone. Callers fill buttonPanel with their action buttons.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel that displays the match criterion panel and the actions.
 */
public class MatchCriteriaPanel2 extends JPanel {

	public static final int DEFAULT_WIDTH = 35;
	public static final int DEFAULT_HEIGHT = 20;
	/**
	 * The two radio buttons share this group, so at most one can be selected; the panel itself
	 * selects neither.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();
	TitledPanel formHelper = new TitledPanel();
	public JPanel buttonPanel = new JPanel();
	JRadioButton singleMatchButton;
	JRadioButton multipleMatchButton;
	JLabel trafficClassLabel;
	JComboBox classCombo;
	JButton manageButton;
	MatchTypePanel criterionPanel;
	boolean showRadioButtons;

	int matchType;
	String trafficClassName;

	public MatchCriteriaPanel2(MatchTypePanel criterionPanel,
			boolean showRadioButton, String trafficClassName) {
		this.criterionPanel = criterionPanel;
		this.showRadioButtons = showRadioButton;
		this.trafficClassName = trafficClassName;
		// Layout errors are printed and swallowed, so construction always returns, even if the
		// form is only partly built.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref:grow",
				this);
		builder.appendSeparator("Match Criteria");
		if (showRadioButtons) {
			singleMatchButton = new JRadioButton("Single Match");
			multipleMatchButton = new JRadioButton("Multiple matches");
			buttonGroup.add(singleMatchButton);
			buttonGroup.add(multipleMatchButton);
			trafficClassLabel = new JLabel(trafficClassName
					+ " Traffic Class:");
			classCombo = new JComboBox();
			manageButton = new JButton("Manage...");
			// The spec has seven columns, so a span of 7 fills a whole row. After indent takes the
			// first column, the criterion panel spans the remaining 6.
			ExtendedFormBuilder radioButtonBuilder = new ExtendedFormBuilder(
					"indent, pref, lgap, max(80dlu;pref), rgap, pref, filler",
					true);
			radioButtonBuilder.appendLineWithSpan(singleMatchButton, 7);
			radioButtonBuilder.indent();
			radioButtonBuilder.append(criterionPanel, 6);
			radioButtonBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
			radioButtonBuilder.nextLine();
			radioButtonBuilder.unindent();
			radioButtonBuilder.appendParagraphGap();
			radioButtonBuilder.appendLineWithSpan(multipleMatchButton, 7);
			radioButtonBuilder.indent();
			radioButtonBuilder.appendLineTriple(trafficClassLabel, classCombo,
					manageButton);
			builder.append(radioButtonBuilder.getPanel());
		} else {
			builder.append(criterionPanel);
		}
		// Letting this row grow gives any spare height to the criteria area rather than to the
		// actions row.
		builder.setCurrentRowSpec(FormSpecs.growPrefRow);
		builder.nextLine();
		builder.appendSeparator("Actions");
		builder.appendLine(buttonPanel);
	}
}
