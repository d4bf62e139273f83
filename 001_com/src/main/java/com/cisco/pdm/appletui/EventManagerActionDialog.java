package com.cisco.pdm.appletui;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.eventmanager.Action2;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.util.List;

// Dialog for adding or editing an EEM applet action.
//
final class EventManagerActionDialog implements EditableItem
{

	// Information about the manager's applet actions.
	//
	private final List<Action2> actions;


	private Action2 originalAction;

	// ADD or EDIT.
	//
	private int mode;

	private Action2 action;

	// UI form for modifying an applet's actions.
	//
	private final CommandFieldsPanel form;


	EventManagerActionDialog(List<Action2> actions)
	{

		this.actions = actions;
		this.form = new CommandFieldsPanel();
	}

	// see interface EditableItem
	//
	@Override
	public Object getEditedValue()
	{

		return action;
	}

	// see interface EditableItem
	//
	@Override
	public String getTitle()
	{

		// depending on the mode, create the correct title
		//
		return (mode == 2 ? "Edit" : "Add") + " Event Manager Applet Action";
	}

	// see interface EditableItem
	//
	@Override
	public CommandFieldsPanel getComponent2()
	{

		return form;
	}

	// see interface EditableItem
	//
	@Override
	public boolean isModified3()
	{

		return !Validator2.areEqual(action, originalAction);
	}

	// see interface EditableItem
	//
	@Override
	public boolean isCancelAllowed()
	{

		return true;
	}

	// see interface EditableItem.
	//
	@Override
	public String getCaption()
	{

		return "ae_event_manager_applet_action";
	}

	// see interface EditableItem.
	//
	@Override
	public boolean isActive()
	{

		// The sequence number must fit an unsigned 32-bit value, 0 to 4294967295.
		if(!MessageDialogs.validateLongField(form, form.sequenceField, 0L, 4294967295L))
		{
			return false;
		}

		long number = form.sequenceField.getLongValue();

		for(Action2 action : actions)
		{
			// The identity test skips the action being edited, so it can keep its own number. In
			// add mode originalAction is null, so every action is checked.
			if((action != originalAction) && (action.getId() == number))
			{
				MessageDialogs.showErrorAndFocus(form, form.sequenceField, "The " + form.sequenceField.getLabel()
						+ " of " + number + " is in use by another action.");
				return false;
			}
		}

		if(!MessageDialogs.validateInputField(form, form.cliCommandField, 0, 2))
		{
			return false;
		}

		return true;
	}

	// see interface EditableItem.
	//
	@Override
	public void reset()
	{

		long number = form.sequenceField.getLongValue();

		// Keeping the same number in edit mode starts from a clone of the original. Any other
		// number builds a fresh Action2 that carries only the new id and command.
		if ((mode != 0) && (number == originalAction.getId()))
		{
			action = originalAction.clone();
		}
		else
		{
			action = new Action2(number);
		}

		action.setCliCommand(form.cliCommandField.getText());
	}

	// see interface EditableItem.
	//
	@Override
	public void initialize(int opcode, Object applet, Object unused)
	{

		this.mode = opcode;

		// if edit mode, set current values
		//
		if (opcode == 2)
		{
			// In edit mode the applet parameter holds the action being edited.
			originalAction = (Action2)applet;
			form.sequenceField.setLongValue(originalAction.getId());
			form.cliCommandField.setText(originalAction.getCliCommand());
		}
	}
}

