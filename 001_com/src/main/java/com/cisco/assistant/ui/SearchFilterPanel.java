/*
 * Lays out a search form at fixed positions: a keyword field, How Do I? and Features checkboxes, a
 * titled group with a match-mode combo and an exclude field, and Search and Clear buttons. All of
 * them sit on resultsPanel, which has no layout manager and is fixed at 220 by 240. The outer
 * panel shows resultsPanel through a scroll pane, or directly at design time. No listeners are
 * attached here.
 */
package com.cisco.assistant.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;


public class SearchFilterPanel extends JPanel {

	JLabel forLabel = new JLabel();

	JTextField keywordField = new JTextField();

	JCheckBox howDoICheckBox = new JCheckBox();

	JCheckBox featuresCheckBox = new JCheckBox();

	JButton searchButton = new JButton();

	JButton clearButton = new JButton();

	JPanel criteriaPanel = new JPanel();

	TitledBorder criteriaBorder;

	JComboBox matchModeCombo = new JComboBox();

	JLabel includeLabel = new JLabel();

	JTextField excludeField = new JTextField();

	JLabel excludeLabel = new JLabel();

	JPanel resultsPanel = new JPanel();

	JScrollPane resultsScrollPane = new JScrollPane(resultsPanel);

	GridBagLayout layout = new GridBagLayout();

	public SearchFilterPanel() {

		try {

			initComponents();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	private void initComponents() throws Exception {

		criteriaBorder = new TitledBorder(BorderFactory.createLineBorder(
				Color.black, 1), "Show Results That");
		criteriaBorder.setTitleFont(criteriaBorder.getTitleFont().deriveFont(
				Font.BOLD));
		forLabel.setText("For:");
		forLabel.setBounds(new Rectangle(10, 11, 29, 18));
		// The outer GridBagLayout holds a single child; every other position comes from setBounds,
		// so moving a widget means changing its Rectangle.
		this.setLayout(layout);
		this.setBackground(new Color(245, 245, 245));
		this.setOpaque(true);
		keywordField.setText("");
		keywordField.setBounds(new Rectangle(52, 11, 145, 22));
		howDoICheckBox.setOpaque(false);
		// The action command differs from the label in case (How do I? against How Do I?), so code
		// comparing commands must use this value.
		howDoICheckBox.setActionCommand("How do I?");
		howDoICheckBox.setText("How Do I?");
		howDoICheckBox.setBounds(new Rectangle(48, 36, 89, 18));
		featuresCheckBox.setOpaque(false);
		featuresCheckBox.setActionCommand("Features");
		featuresCheckBox.setText("Features");
		featuresCheckBox.setBounds(new Rectangle(48, 56, 76, 14));
		searchButton.setBounds(new Rectangle(33, 197, 78, 21));
		searchButton.setOpaque(false);
		searchButton.setText("Search");
		clearButton.setBounds(new Rectangle(121, 197, 82, 21));
		clearButton.setOpaque(false);
		clearButton.setText("Clear");
		criteriaPanel.setBorder(criteriaBorder);
		criteriaPanel.setOpaque(false);
		// The group spans x 7 to 203 and y 91 to 184, above the buttons at y 197. Its children are
		// placed relative to it because its layout is null too.
		criteriaPanel.setBounds(new Rectangle(7, 91, 196, 93));
		criteriaPanel.setLayout(null);
		matchModeCombo.setOpaque(false);
		matchModeCombo.setBounds(new Rectangle(75, 30, 110, 18));
		includeLabel.setOpaque(false);
		includeLabel.setText("Include:");
		includeLabel.setBounds(new Rectangle(10, 29, 54, 17));
		excludeField.setText("");
		excludeField.setBounds(new Rectangle(76, 58, 107, 18));
		excludeLabel.setText("Exclude:");
		excludeLabel.setBounds(new Rectangle(10, 58, 63, 15));
		resultsPanel.setOpaque(false);
		resultsPanel.setSize(new Dimension(220, 240));
		resultsPanel.setPreferredSize(new Dimension(210, 240));
		resultsPanel.setMinimumSize(new Dimension(220, 240));
		resultsPanel.setMaximumSize(new Dimension(220, 240));
		resultsPanel.setLayout(null);
		// Vertical scrolling is never shown, so only a horizontal bar can appear, when the
		// viewport is narrower than the form's preferred width.
		resultsScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		resultsScrollPane.getHorizontalScrollBar().setFocusable(false);
		// Scroll pane, viewport and resultsPanel are all non-opaque, so the outer panel's grey 245
		// background shows behind the form.
		resultsScrollPane.setOpaque(false);
		resultsScrollPane.getViewport().setOpaque(false);
		resultsScrollPane.getViewport().setBackground(new Color(245, 245, 245));
		resultsScrollPane.setBorder(null);
		criteriaPanel.add(matchModeCombo, null);
		criteriaPanel.add(includeLabel, null);
		criteriaPanel.add(excludeLabel, null);
		criteriaPanel.add(excludeField, null);
		resultsPanel.add(searchButton, null);
		resultsPanel.add(clearButton, null);
		resultsPanel.add(forLabel, null);
		resultsPanel.add(howDoICheckBox, null);
		resultsPanel.add(featuresCheckBox, null);
		resultsPanel.add(keywordField, null);
		resultsPanel.add(criteriaPanel, null);

		// Beans.isDesignTime is true inside a GUI builder, which then gets resultsPanel directly
		// instead of the scroll pane.
		if (Beans.isDesignTime()) {
			// A grid width and height of 0 equal GridBagConstraints.REMAINDER, and weights of 1.0
			// with fill BOTH let the child take all the space.
			this.add(resultsPanel, new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		} else
			this.add(resultsScrollPane, new GridBagConstraints(0, 0, 0, 0,
					1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The order sets the indices 0 Any Word, 1 All Words, 2 Exact Phrase; the first item added
		// becomes the selection.
		matchModeCombo.addItem("Any Word");
		matchModeCombo.addItem("All Words");
		matchModeCombo.addItem("Exact Phrase");
	}
}
