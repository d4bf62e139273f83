package com.cisco.pdm.ui.widgets.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wires the buttons and the table of a table screen's view to the screen: Add, Edit (also a
 * double click or Enter on a row) and Delete call onAdd, onEdit and onDelete; a change of the
 * selected row updates the buttons.
 */
public class PageHandler implements ActionListener, ListSelectionListener
{
	private final Object owner;

	public PageHandler(Object owner)
	{
		this.owner = owner;
	}

	public Object getOwner()
	{
		return owner;
	}

	/** Listens to the owner's view; called when the owner takes this handler. */
	void install()
	{
		if (!(owner instanceof SettingsPanelBase))
			return;
		SettingsPanelBase screen = (SettingsPanelBase) owner;
		ButtonTablePanel view = screen.getButtonTablePanel();
		if (view == null)
			return;
		listen(view.getAddButton());
		listen(view.getEditButton());
		listen(view.getDeleteButton());
		if (screen.getTable() != null) {
			screen.getTable().addRowActionListener(this);
			screen.getTable().getSelectionModel().addListSelectionListener(this);
		}
		screen.updateButtonStates();
	}

	private void listen(AbstractButton button)
	{
		if (button != null)
			button.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!(owner instanceof SettingsPanelBase))
			return;
		SettingsPanelBase screen = (SettingsPanelBase) owner;
		ButtonTablePanel view = screen.getButtonTablePanel();
		Object source = e.getSource();
		if (source == view.getAddButton())
			screen.onAdd();
		else if (source == view.getDeleteButton())
			screen.onDelete();
		else if (source == view.getEditButton() || source == screen.getTable())
			screen.onEdit();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting() && owner instanceof SettingsPanelBase)
			((SettingsPanelBase) owner).updateButtonStates();
	}
}
