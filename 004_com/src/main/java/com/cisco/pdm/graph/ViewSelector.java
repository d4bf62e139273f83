/*
 * Pairs an AWT Choice of view names with a right-aligned, dark red status label. Callers learn of
 * selection changes through item listeners added to the choice. Selections made in code fire those
 * listeners only through selectIndex.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// View chooser on the left with a status message label on the right.
public final class ViewSelector extends Panel {
	private Choice viewChoice;
	private Label statusLabel;

	public ViewSelector(String[] items) {
		setLayout(new BorderLayout());

		viewChoice = new Choice();
		for (int i=0; i < items.length; i++) viewChoice.add(items[i]);
		
		Panel p = new Panel();
		Label l;
		
		l = new Label("View: ");
		l.setFont(UiConstants.labelFont);
		p.add(l);
		p.add(viewChoice);
		add(p, BorderLayout.WEST);

		statusLabel = new Label();
		statusLabel.setAlignment(Label.RIGHT);
		statusLabel.setFont(UiConstants.labelFont);
		statusLabel.setForeground(Color.red.darker());
		add(statusLabel, BorderLayout.CENTER);
	}

	public String getSelectedItem() {
		return viewChoice.getSelectedItem();
	}

	public int getSelectedIndex() {
		return viewChoice.getSelectedIndex();
	}

	public void selectIndex(int index) {
		viewChoice.select(index);
		// Choice.select fires no ItemEvent on its own, so one is dispatched here so listeners
		// react as they do to a user's pick; an out-of-range index throws in select first.
		viewChoice.dispatchEvent(new ItemEvent(viewChoice, ItemEvent.ITEM_STATE_CHANGED, viewChoice.getItem(index), ItemEvent.SELECTED));
	}

	public String getStatusText() {
		return statusLabel.getText();
	}

	public void setStatusText(String status) {
		statusLabel.setText(status);
		// validate lays the label out again after its text changes.
		statusLabel.validate();
	}

	public void copyStateFrom(ViewSelector source) {
		// Selects without dispatching an event, so listeners are not notified; the source's
		// selected index must also exist in this choice.
		viewChoice.select(source.viewChoice.getSelectedIndex());
		setStatusText(source.getStatusText());
	}

	public void addSelectionListener(ItemListener listener) {
		viewChoice.addItemListener(listener);
	}
}
