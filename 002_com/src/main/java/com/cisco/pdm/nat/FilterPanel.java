/*
 * Filter bar with a text field and Filter and Clear buttons that drive a FilterModel. Typing only
 * updates the buttons: Filter is enabled while the trimmed text differs from the model's current
 * filter. Pressing Enter or Filter passes the text to the model, and Clear empties the field and
 * applies the empty filter. After either action, Clear is enabled only while the model reports
 * that it is filtered. setModel must be called before any of these events, since the model starts
 * as null.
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

public class FilterPanel extends JPanel implements ActionListener, DocumentListener {

    JLabel filterLabel = new JLabel();
    JTextField filterField = new JTextField();
    AbstractButton filterButton = new JButton();
    AbstractButton clearButton = new JButton();
    GridBagLayout layout = new GridBagLayout();

    FilterModel model = null;

    public FilterPanel() {
        // Styled buttons replace the plain JButtons before layout, so the buttons that are laid
        // out and listened to are the styled ones; at design time the plain buttons stay.
        if (!Beans.isDesignTime()) {
            createJideButtons();
        }
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Listeners are attached only at run time, so a GUI builder can show the panel without a
        // model.
        if (!Beans.isDesignTime()) {
            Dimension ps = filterField.getMinimumSize();
            // A minimum width of 8 lets the field shrink almost completely when the panel is
            // narrow, instead of forcing the row wider.
            ps.width = 8;
            filterField.setMinimumSize(ps);
            filterField.getDocument().addDocumentListener(this);
            filterField.addActionListener(this);
            filterButton.addActionListener(this);
            clearButton.addActionListener(this);
        }
    }

    public void setModel(FilterModel model) {
        this.model = model;
    }

    public void setControlsVisible(boolean visible) {
        filterLabel.setVisible(visible);
        filterField.setVisible(visible);
        filterButton.setVisible(visible);
        clearButton.setVisible(visible);
    }

    private void initComponents() throws Exception {
        filterLabel.setText("Filter:");
        filterButton.setMargin(new Insets(0, 2, 0, 2));
        filterButton.setText("Filter");
        // Both buttons start disabled until the text changes or a filter is applied.
        filterButton.setEnabled(false);
        clearButton.setMargin(new Insets(0, 2, 0, 2));
        clearButton.setText("Clear");
        clearButton.setEnabled(false);

        setLayout(layout);
        add(clearButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(filterButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(filterField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(filterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
    }

    private void createJideButtons() {
        JideButton bok = new JideButton();
        JideButton bcancel = new JideButton();
        bok.setButtonStyle(1);
        bcancel.setButtonStyle(1);
        filterButton = bok;
        clearButton = bcancel;
    }

    public void applyFilter() {
        // The raw field text goes to the model, and both buttons are then recomputed against the
        // model's new state.
        model.setFilter(filterField.getText());
        updateFilterButton();
        updateClearButton();
    }

    public void clearFilter() {
        filterField.setText("");
        applyFilter();
    }

    private void updateFilterButton() {
        String newFilter = filterField.getText().trim();
        boolean enabled = !model.isCurrentFilter(newFilter);
        filterButton.setEnabled(enabled);
    }

    private void updateClearButton() {
        clearButton.setEnabled(model.isFiltered());
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        // Enter in the field fires the same action as the Filter button.
        if (src == filterButton || src == filterField) {
            applyFilter();
        }
        else if (src == clearButton) {
            clearFilter();
        }
    }

    /**
     * Every document change re-checks whether the text differs from the applied filter.
     */
    public void insertUpdate(DocumentEvent e) {
        updateFilterButton();
    }

    public void removeUpdate(DocumentEvent e) {
        updateFilterButton();
    }

    public void changedUpdate(DocumentEvent e) {
        updateFilterButton();
    }
}
