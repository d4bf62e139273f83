/*
 * A one-row filter bar with a label, a text field, and Filter and Clear buttons. Each edit to the
 * text re-checks whether Filter should be enabled, by asking the listener model whether the
 * trimmed text already matches its filter. Pressing Enter or Filter sends the text to the model,
 * and Clear empties the field and then applies it. The listener must be set with setListener
 * before any event fires, because every handler calls it.
 */
package com.cisco.pdm.nat;

import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FilterPanel3 extends JPanel implements ActionListener, DocumentListener {

	JLabel filterLabel = new JLabel();
	JTextField filterField = new JTextField();

	AbstractButton applyButton = new JButton();
	AbstractButton clearButton = new JButton();

	GridBagLayout gridLayout = new GridBagLayout();

	/**
	 * Null until setListener is called, and all event handlers use it without a null check.
	 */
	SecurityGroupTreeTableModel listener = null;

	public FilterPanel3() {
		// At design time the plain JButtons are kept and no listeners are attached.
		if (!Beans.isDesignTime()) {
			// The buttons must be replaced before buildLayout, because the layout adds whichever
			// button objects the fields hold at that moment.
			replaceWithJideButtons();
		}
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!Beans.isDesignTime()) {
			Dimension d = filterField.getMinimumSize();
			// A minimum width of 8 pixels lets the text field shrink when the bar is narrow.
			d.width = 8;
			filterField.setMinimumSize(d);
			filterField.getDocument().addDocumentListener(this);
			// The field's action listener makes pressing Enter apply the filter.
			filterField.addActionListener(this);
			applyButton.addActionListener(this);
			clearButton.addActionListener(this);
		}
	}

	public void setListener(SecurityGroupTreeTableModel model) {
		listener = model;
	}

	public void setControlsVisible(boolean visible) {
		filterLabel.setVisible(visible);
		filterField.setVisible(visible);
		applyButton.setVisible(visible);
		clearButton.setVisible(visible);
	}

	private void buildLayout() throws Exception {
		filterLabel.setText("Filter:");

		applyButton.setMargin(new Insets(0, 2, 0, 2));
		applyButton.setText("Filter");
		// Both buttons start disabled, and the update methods later enable them from the
		// listener's state.
		applyButton.setEnabled(false);

		clearButton.setMargin(new Insets(0, 2, 0, 2));
		clearButton.setText("Clear");
		clearButton.setEnabled(false);

		this.setLayout(gridLayout);
		// Grid columns 0 to 3 hold, from left to right, the label, the field, Filter and Clear.
		// Only the field has weight 1.0 with horizontal fill, so it takes all extra width.
		this.add(clearButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(applyButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(filterField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(filterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));

	}

	private void replaceWithJideButtons() {
		JideButton apply = new JideButton();
		JideButton clear = new JideButton();

		apply.setButtonStyle(1);
		clear.setButtonStyle(1);

		applyButton = apply;
		clearButton = clear;

	}

	public void applyFilter() {
		// The model receives the field text, and then both buttons are refreshed from the model's
		// new state.
		listener.setFilterText(filterField.getText());
		updateApplyButton();
		updateClearButton();
	}

	public void clearFilter() {
		filterField.setText("");
		applyFilter();
	}

	private void updateApplyButton() {
		String filter = filterField.getText().trim();

		// Filter is enabled only while listener.matchesFilter returns false for the trimmed text.
		boolean applyEnabled = !listener.matchesFilter(filter);

		applyButton.setEnabled(applyEnabled);
	}

	private void updateClearButton() {
		// Clear stays enabled while the model reports an active filter.
		clearButton.setEnabled(listener.isFilterActive());
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Enter in the field and the Filter button take the same path.
		if (source == applyButton || source == filterField) {
			applyFilter();
		} else if (source == clearButton) {
			clearFilter();
		}
	}

	/**
	 * All three document callbacks refresh only the Filter button. Clear changes only when a
	 * filter is applied.
	 */
	public void changedUpdate(DocumentEvent e) {
		updateApplyButton();
	}

	public void insertUpdate(DocumentEvent e) {
		updateApplyButton();
	}

	public void removeUpdate(DocumentEvent e) {
		updateApplyButton();
	}

}
