package com.cisco.graph.ui;

import com.cisco.timezone.DialogConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Holds a combo of view names and a dark red status label.
 */
public final class ViewSelectorPanel extends JPanel {
    private JComboBox viewCombo;

    private JLabel statusLabel;

    public ViewSelectorPanel(String[] views) {
        super();

        this.setLayout(new BorderLayout());

        // create view selection combo
        viewCombo = new JComboBox();
        // The order of views fixes the indices used by selectIndex and copyStateFrom.
        for (int i = 0; i < views.length; i++) {
            viewCombo.addItem(views[i]);
        }

        // add view selection combo
        JPanel viewPanel = new JPanel();
        JLabel viewLabel = new JLabel("View: ");
        viewLabel.setFont(DialogConstants.BOLD_FONT);
        viewPanel.add(viewLabel);
        viewPanel.add(viewCombo);
        this.add(viewPanel, BorderLayout.WEST);

        // status label
        statusLabel = new JLabel();
        statusLabel.setAlignmentX(4.0F);
        statusLabel.setFont(DialogConstants.BOLD_FONT);
        statusLabel.setForeground(Color.red.darker());

        this.add(statusLabel, BorderLayout.CENTER);
    }

    /**
     * Gets the selectedView attribute of the ViewSelectorPanel object
     * 
     * @return The selectedView value
     */
    public String getSelectedView() {
        // Null when the panel was built with no views.
        return (String) viewCombo.getSelectedItem();
    }

    /**
     * Gets the index attribute of the ViewSelectorPanel object
     * 
     * @return The index value
     */
    public int getSelectedIndex() {
        return viewCombo.getSelectedIndex();
    }

    /**
     * Selects the view at the given index and notifies the combo's item listeners.
     */
    public void selectIndex(int ix) {
        // The extra SELECTED event makes listeners run even when ix is already selected. On a real
        // change, they can be notified twice.
        viewCombo.setSelectedIndex(ix);
        ItemEvent event = new ItemEvent(viewCombo, ItemEvent.ITEM_STATE_CHANGED, viewCombo.getItemAt(ix),
                ItemEvent.SELECTED);
        ItemListener[] listeners = viewCombo.getItemListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].itemStateChanged(event);
        }
    }

    public String getStatusText() {
        return statusLabel.getText();
    }

    /**
     * Sets the statusText attribute of the ViewSelectorPanel object
     * 
     * @param newText
     *            The new statusText value
     */
    public void setStatusText(String newText) {
        statusLabel.setText(newText);
        // Revalidated so the label is laid out again after its text changes.
        statusLabel.validate();
    }

    /**
     * Copies the selected view and status text from another panel.
     * 
     * @param source
     *            the panel to copy from
     */
    public void copyStateFrom(ViewSelectorPanel source) {
        // Both panels must list views in the same order, since only the index is copied. No extra
        // event is dispatched, unlike selectIndex.
        viewCombo.setSelectedIndex(source.viewCombo.getSelectedIndex());
        setStatusText(source.getStatusText());
    }

    /**
     * Adds a listener for view selection changes.
     * 
     * @param listener
     *            the listener to add
     */
    public void addViewListener(ItemListener listener) {
        viewCombo.addItemListener(listener);
    }
}
