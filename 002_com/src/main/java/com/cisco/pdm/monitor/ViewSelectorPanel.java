package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.UiFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel used to allow dual-view monitoring panels to switch between different
 * viewer modes.
 *  
 */
public final class ViewSelectorPanel extends JPanel {
	private JComboBox modeCombo;

	private JLabel statusLabel;

	/**
	 * Combo indexes follow the order of comboBoxEntries. The status text sits to the right of the
	 * selector, in dark red.
	 */
	public ViewSelectorPanel(String[] comboBoxEntries) {
		setLayout(new BorderLayout());

		modeCombo = new JComboBox();
		for (int i = 0; i < comboBoxEntries.length; i++) {
			modeCombo.addItem(comboBoxEntries[i]);
		}
		
		JPanel panel = new JPanel();

		JLabel modeLabel = new JLabel("View: ");
		modeLabel.setFont(UiFonts.DEFAULT_FONT);

		panel.add(modeLabel);
		panel.add(modeCombo);
		
		add(panel, BorderLayout.WEST);

		statusLabel = new JLabel();
		
		statusLabel.setAlignmentX(4.0F);
		statusLabel.setFont(UiFonts.DEFAULT_FONT);
		statusLabel.setForeground(Color.red.darker());
		add(statusLabel, BorderLayout.CENTER);
	}

	/**
	 * Returns the currently selected view mode.
	 */
	public String getSelectedMode() {
		// Returns null when nothing is selected, for example when the combo is empty.
		return (String) modeCombo.getSelectedItem();
	}

	/**
	 * Returns the index of the current mode selection.
	 */
	public int getSelectedIndex() {
		return modeCombo.getSelectedIndex();
	}

	/**
	 * Sets the index of the current mode selection.
	 */
	public void selectIndex(int i) {
		// An index below -1 or at least the item count makes setSelectedIndex throw
		// IllegalArgumentException. Passing -1 clears the selection, and the event item is then
		// null.
		modeCombo.setSelectedIndex(i);
		modeCombo.dispatchEvent(new ItemEvent(modeCombo,
				ItemEvent.ITEM_STATE_CHANGED,
				modeCombo.getItemAt(i), ItemEvent.SELECTED));
	}

	/**
	 * Returns any text currently being displayed in the status area.
	 */
	public String getStatusText() {
		return statusLabel.getText();
	}

	/**
	 * Sets the status message to be displayed.
	 */
	public void setStatusText(String text) {
		statusLabel.setText(text);
		statusLabel.validate();
	}

	/**
	 * Copies the mode selection and status text from another selector.
	 */
	public void copyStateFrom(ViewSelectorPanel other) {
		// The other selector must have at least as many entries, or setSelectedIndex throws.
		modeCombo.setSelectedIndex(other.modeCombo.getSelectedIndex());
		setStatusText(other.getStatusText());
	}

	public void addSelectionListener(ItemListener listener) {
		modeCombo.addItemListener(listener);
	}
}
