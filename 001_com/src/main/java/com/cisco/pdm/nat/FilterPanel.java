package com.cisco.pdm.nat;

import com.cisco.pdm.address.editor.AddressTextField;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Used to display the label, text box, and buttons used to specify a filter string.
 */
public class FilterPanel extends JPanel implements ActionListener, DocumentListener {

	JLabel filterLabel = new JLabel();
	AddressTextField filterField = new AddressTextField(1536);
	AbstractButton filterButton = new JButton();
	AbstractButton clearButton = new JButton();
	GridBagLayout layout = new GridBagLayout();
	ObjectTreeTableModel listener = null;
	
	/**
	 * Creates a new filter panel.
	 */
	public FilterPanel() {
		// create top tool bar
		if (!Beans.isDesignTime()) {
			// Outside a GUI builder the plain buttons are replaced by toolbox-style buttons. This
			// has to happen before layoutComponents so the replacements are the ones added to the
			// panel.
			createButtons();
		}

		// A layout failure is only printed, so construction still completes.
		try {
			layoutComponents();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (!Beans.isDesignTime()) {
			Dimension dim = filterField.getMinimumSize();
			// The small minimum width lets the field shrink almost completely when the panel is
			// narrow. The minimum height is kept.
			dim.width = 8;
			filterField.setMinimumSize(dim);
			// Listeners are attached only at runtime, never in a GUI builder.
			filterField.getDocument().addDocumentListener(this);
			filterField.addActionListener(this);
			filterButton.addActionListener(this);
			clearButton.addActionListener(this);
		}
				
	}
	
	/**
	 * Set the listener for this panel.
	 * 
	 * @param listener the filter listener
	 */
	public void setListener(ObjectTreeTableModel listener) {
		this.listener = listener;
	}
	
	/**
	 * Show or hide the filter controls.
	 * 
	 * @param visible true to set the controls visible, false to hide them
	 */
	public void setFilterVisible(boolean visible) {
		filterLabel.setVisible(visible);
		filterField.setVisible(visible);
		filterButton.setVisible(visible);
		clearButton.setVisible(visible);		
	}
	
	private void layoutComponents() throws Exception {
		filterLabel.setText("Filter:");
		filterButton.setMargin(new Insets(0, 2, 0, 2));
		filterButton.setText("Filter");
		filterButton.setEnabled(false);
		clearButton.setMargin(new Insets(0,2,0,2));
		clearButton.setText("Clear");
		clearButton.setEnabled(false);
		this.setLayout(layout);
		// Grid columns run 0 to 3: label, field, filter button, clear button. Only the field has
		// weight, so it takes all extra width.
		this.add(clearButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(filterButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(filterField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(filterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 2), 0, 0));
	}

	private void createButtons() {
		JideButton filterButton2 = new JideButton();
		JideButton clearButton2 = new JideButton();
		filterButton2.setButtonStyle(JideButton.TOOLBOX_STYLE);
		clearButton2.setButtonStyle(JideButton.TOOLBOX_STYLE);
		filterButton = filterButton2;
		clearButton = clearButton2;
	}
	
	/**
	 * Apply the filter.
	 */
	public void applyFilter() {
		// setListener must be called before any filtering, because this call and both button
		// updates use the listener.
		listener.setNameFilter(filterField.getText());
		updateFilterButton();
		updateClearButton();
	}
	
	/**
	 * Clear the filter.
	 */
	public void clearFilter() {
		// The text is emptied before applying, so the listener receives "" and the buttons are
		// re-evaluated for an empty field.
		filterField.setText("");
		applyFilter();
	}
	
	// enable or disable the filter button based on the state of the text field
	private void updateFilterButton() {
		boolean disabled = listener.matchesNameFilter(filterField.getText()) == false;
		filterButton.setEnabled(disabled);
	}
	
	// enable or disable the clear button based on context
	private void updateClearButton() {
		clearButton.setEnabled(listener.hasNameFilter());
	}
	
	//
	// ActionListener implementation
	//
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		Object src = ev.getSource();
		// Pressing Enter in the field applies the filter just as the Filter button does.
		if (src == filterButton || src == filterField) {
			applyFilter();
		}
		else if (src == clearButton) {
			clearFilter();
		}
	}

    //
    // 	DocumentListener implementation
    //
    
    @Override
    public void insertUpdate(DocumentEvent e) {
    	// Every edit re-evaluates the Filter button, so its state follows the typed text.
    	updateFilterButton();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
    	updateFilterButton();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    	updateFilterButton();
    }

	
}
