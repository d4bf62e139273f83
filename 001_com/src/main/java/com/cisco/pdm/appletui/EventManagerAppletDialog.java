/*
 * Backs the add and edit dialog for one event manager applet. initialize fills the form either
 * from a default output or from the applet being edited, and copies that applet's events and
 * actions into two working vectors that the two table controllers edit. isActive validates the
 * name and the file output fields. reset then writes the vectors and form values onto the applet:
 * it creates a new applet in mode 0 and otherwise merges into the existing one. initialize must
 * run first because it sets mode and manager, and the combo listeners keep the output card panel
 * in step with the chosen destination and file mode.
 */
package com.cisco.pdm.appletui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.eventmanager.Action2;
import com.cisco.pdm.pdmdata.eventmanager.ActionList;
import com.cisco.pdm.pdmdata.eventmanager.Applet2;
import com.cisco.pdm.pdmdata.eventmanager.AppletList;
import com.cisco.pdm.pdmdata.eventmanager.Event;
import com.cisco.pdm.pdmdata.eventmanager.EventList;
import com.cisco.pdm.pdmdata.eventmanager.Output;
import com.cisco.pdm.pdmdata.eventmanager.Output.Destination;
import com.cisco.pdm.pdmdata.eventmanager.Output.FileMode;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

final class EventManagerAppletDialog implements EditableItem
{

	/**
	 * Dialog-unit widths with one entry per model column: two for the actions model and five for
	 * the events model.
	 */
	private static final int[] actionColumnWidths = { 20, 290 };
	private static final int[] eventColumnWidths = { 55, 75, 20, 20, 20 };

	/**
	 * Card names are used both when initialize adds the cards and when updateCardVisibility shows
	 * one, so the two uses must match.
	 */
	private static final String countCard = "Count";
	private static final String filenameCard = "Filename";

	/**
	 * Working copies bound to the tables. In edit mode they hold clones made in initialize, so
	 * table edits reach the applet only through reset.
	 */
	private final Vector<Action2> actions = new Vector<Action2>();
	private final Vector<Event> events = new Vector<Event>();
	private final EnhancedTable actionsTable;
	private final ActionsTable actionsModel;
	/**
	 * Taken from initialize's data argument. It is used for the duplicate-name check and for
	 * createApplet in add mode.
	 */
	private AppletList manager;
	/**
	 * Clone taken in initialize in edit mode and compared with applet in isModified3. It is never
	 * assigned in add mode.
	 */
	private Applet2 originalApplet;
	private final EnhancedTable eventsTable;
	private final EventsTable eventsModel;
	// 0 adds a new applet, 2 edits an existing one.
	private int mode;
	/**
	 * In edit mode this is the entry being edited and reset changes it in place. In add mode it
	 * stays null until reset creates it.
	 */
	private Applet2 applet;

	private final AppletPanel form = new AppletPanel();

	EventManagerAppletDialog(ManagerApplet managerApplet)
	{
		actionsTable = form.eventTable;
		actionsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		actionsTable.setColumnAutoResizable(true);
		actionsTable.setColumnWidthsInDlu(actionColumnWidths);
		actionsTable.setName("EEMActionsTable");
		actionsTable.setSortingEnabled(false);
		actionsTable.setVisibleRows(5);

		// The controller is built after actionsTable is assigned because ActionsTable's
		// constructor passes that field to its ActionButtonSet; built earlier, it would receive
		// null.
		actionsModel = new ActionsTable(managerApplet);

		eventsTable = form.actionTable;
		eventsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		eventsTable.setColumnAutoResizable(true);
		eventsTable.setColumnWidthsInDlu(eventColumnWidths);
		eventsTable.setName("EEMEventsTable");
		eventsTable.setSortingEnabled(false);
		eventsTable.setVisibleRows(5);

		eventsModel = new EventsTable(managerApplet);

		// Event-driven card switching: the item from the event is passed directly, and the combo's
		// visibility stands for whether the destination is File.
		form.outputCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent event)
			{
				if (event.getStateChange() == ItemEvent.SELECTED)
				{
					updateCardVisibility(form.outputCombo.isVisible(),
							event.getItem());
				}
			}
		});

		// Only the File destination shows the file-mode combo. Passing null makes
		// updateCardVisibility read the combo's current selection, so switching from Console to
		// File brings back the card for the mode already chosen.
		form.outputTypeCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent event)
			{
				if (event.getStateChange() == ItemEvent.SELECTED)
				{
					boolean newVisibility = (event.getItem() == LogDestination.FILE);
					form.outputCombo.setVisible(newVisibility);
					updateCardVisibility(newVisibility, null);
				}
			}
		});
	}

	@Override
	public Object getEditedValue()
	{
		return applet;
	}

	@Override
	public String getTitle()
	{
		return (mode == 2 ? "Edit" : "Add") + " Event Manager Applet";
	}

	@Override
	public Component getComponent2()
	{
		return form;
	}

	@Override
	public boolean isModified3()
	{
		return !Validator2.areEqual(applet, originalApplet);
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return "ae_event_manager_applet";
	}

	@Override
	public boolean isActive()
	{
		// Name checks run only when adding, since edit mode disables the name field. The trimmed
		// text checked here is the same value reset passes to createApplet.
		if (mode == 0)
		{
			if (!MessageDialogs.validateInputFieldMaxLength(form, form.nameField, 31))
			{
				return false;
			}

			String enteredAppletName = form.nameField.getText().trim();
			if (manager.hasApplet(enteredAppletName))
			{
				MessageDialogs.showErrorAndFocus(form, form.nameField,
						"An Applet with the name " + enteredAppletName + " already exists.");
				return false;
			}
		}

		// File output checks depend on the file mode: rotate checks the files-to-keep field with
		// bounds 2 and 100, append and overwrite check the file name field, and other destinations
		// need no check.
		if (form.outputTypeCombo.getSelectedItem() == LogDestination.FILE)
		{
			FileModeChoice currentMode = (FileModeChoice) form.outputCombo.getSelectedItem();
			switch (currentMode)
			{
			case ROTATE:
				if (!MessageDialogs.validateIntegerFieldWithDefault(form, form.filesToKeepField, 2, 100))
					return false;

				break;

			case APPEND:
			case OVERWRITE:
				if (!MessageDialogs.validateInputField(form, form.filenameField, 0, 6))
					return false;

				break;

			case NEW:
				break;	// no checks required for new
			}
		}

		return true;
	}

	@Override
	public void reset()
	{
		// In add mode the new applet simply takes every working event and action.
		if (mode == 0)
		{
			applet = manager.createApplet(form.nameField.getText().trim());
			applet.getEvents().addAll(events);
			applet.getActions().addAll(actions);
		}
		else
		{
			boolean bFound;

			//	Update the events
			EventList existingEvents = applet.getEvents();
			// Edit mode merges by key, first dropping each existing event whose key matches no
			// working event. Removal goes through the iterator so the loop stays valid.
			Iterator<Event> eventIter = existingEvents.iterator();
			while (eventIter.hasNext())
			{
				bFound = false;
				Event existingEvent = eventIter.next();
				for (Event nextEvent : events)
				{
					if (existingEvent.keyEquals(nextEvent))
					{
						bFound = true;
						break;
					}
				}
				if (!bFound)
					eventIter.remove();
			}
			// Then keys not yet present are added, and existing events are overwritten only when
			// the working copy reports isModified. For example, existing {A, B} and working {B',
			// C} end as {B, C}, with B taking B''s values only if B' was modified.
			for (Event nextEvent : events)
			{
				Event existingEvent = existingEvents.get3(nextEvent.getObjectKey());
				if (existingEvent == null)
				{
					existingEvents.add2(nextEvent);
				}
				else if (nextEvent.isModified())
				{
					existingEvent.copyFrom(nextEvent);
				}
			}

			//	Now action
			ActionList existingActions = applet.getActions();
			// Actions are merged the same way, except that for an existing action only the CLI
			// command is copied from a modified working copy.
			Iterator<Action2> actionIter = existingActions.iterator();
			while (actionIter.hasNext())
			{
				bFound = false;
				Action2 existingAction = actionIter.next();
				for (Action2 nextAction : actions)
				{
					if (existingAction.keyEquals(nextAction))
					{
						bFound = true;
						break;
					}
				}
				if (!bFound)
					actionIter.remove();
			}
			for (Action2 nextAction : actions)
			{
				Action2 existingAction = existingActions.get3(nextAction.getObjectKey());
				if (existingAction == null)
				{
					existingActions.add2(nextAction);
				}
				else if (nextAction.isModified())
				{
					existingAction.copyCliCommandFrom(nextAction);
				}
			}
		}

		// Description and output settings are written in both modes, after the merge.
		applet.setDescription(form.descriptionArea.getText());

		// The destination picks the setOutput overload. For File, append and overwrite pass the
		// file name, rotate passes the files-to-keep count and new passes nothing extra. Any other
		// destination passes only the destination.
		Destination destination = ((LogDestination) form.outputTypeCombo.getSelectedItem()).getLogType();
		if (destination == Destination.FILE)
		{
			FileMode logFileMode = ((FileModeChoice) form.outputCombo.getSelectedItem()).getFileMode();
			switch (logFileMode)
			{
			case APPEND:
			case OVERWRITE:
				applet.setOutput(destination, logFileMode, form.filenameField.getText());
				break;

			case NEW:
				applet.setOutput(destination, logFileMode);
				break;

			case ROTATE:
				applet.setOutput(destination, logFileMode, form.filesToKeepField.getIntValue());
				break;
			}
		}
		else
			applet.setOutput(destination);
	}

	/**
	 * Does the reverse of reset's output step. Selecting combo items fires the listeners added in
	 * the constructor, so the card panel follows the loaded values.
	 */
	private void loadLogSettings(Output logSettings)
	{
		Destination logType = logSettings.getDestination();
		form.outputTypeCombo.setSelectedItem(LogDestination.fromLogType(logType));

		if (logType == Destination.FILE)
		{
			FileMode logMode = logSettings.getMode();
			form.outputCombo.setSelectedItem(FileModeChoice.fromFileMode(logMode));

			switch (logMode)
			{
			case APPEND:
			case OVERWRITE:
				form.filenameField.setText(logSettings.getFileName());
				break;

			case ROTATE:
				form.filesToKeepField.setIntValue(logSettings.getRotateCount());
				break;

			case NEW:
				break;	// no settings to load
			}
		}
	}

	/**
	 * The caller must pass the AppletList as data and, in any mode other than 0, the Applet2 being
	 * edited as entry.
	 */
	@Override
	public void initialize(int mode, Object entry, Object data)
	{
		this.mode = mode;
		this.manager = (AppletList) data;

		// The combos are filled here rather than in the constructor, before loadLogSettings
		// selects from them.
		for (LogDestination nextItem : LogDestination.values())
			form.outputTypeCombo.addItem(nextItem);

		for (FileModeChoice nextItem : FileModeChoice.values())
			form.outputCombo.addItem(nextItem);

		JPanel cardPanel = form.outputCardsPanel;
		cardPanel.add(form.filesPanel, countCard);
		cardPanel.add(form.filenamePanel, filenameCard);

		if (mode == 0)
		{
			loadLogSettings(Applet2.DEFAULT_OUTPUT);
		}
		else
		{
			applet = (Applet2) entry;
			// The clone is taken before any edit so that isModified3 compares the result of reset
			// against the applet's state on entry.
			originalApplet = applet.clone();

			form.nameField.setText(applet.getName());
			form.nameField.setEnabled(false);
			form.descriptionArea.setText(applet.getDescription());

			for (Event nextEvent : applet.getEvents())
				events.add(nextEvent.clone());

			for (Action2 nextAction : applet.getActions())
				actions.add(nextAction.clone());

			loadLogSettings(applet.getOutput());
		}

		// The models are bound only after the vectors are filled, so the tables show the cloned
		// rows.
		eventsModel.showEntry(events);
		eventsTable.setColumnSortable(EventsTableModel.COL_SYSLOG, true);

		actionsModel.showEntry(actions);
		actionsTable.setColumnSortable(ActionsTableModel.COL_COMMAND, true);
	}

	/**
	 * newState tells whether the destination is File, and a null item means the mode combo's
	 * current selection is used. NEW hides the panel, ROTATE shows the count card, and APPEND or
	 * OVERWRITE show the filename card.
	 */
	private void updateCardVisibility(boolean newState, Object item)
	{
		JPanel cardPanel = form.outputCardsPanel;
		if (newState)
		{
			CardLayout layout = form.cardLayout;

			if (item == null)
				item = form.outputCombo.getSelectedItem();

			if (item == FileModeChoice.NEW)
				cardPanel.setVisible(false);
			else
			{
				if (item == FileModeChoice.ROTATE)
					layout.show(cardPanel, countCard);
				else if ((item == FileModeChoice.APPEND) || (item == FileModeChoice.OVERWRITE))
					layout.show(cardPanel, filenameCard);

				cardPanel.setVisible(newState);
			}
		}
		else
			cardPanel.setVisible(false);
	}

	/**
	 * Keeps rows ordered by inserting with binarySearch, which relies on the rows already being
	 * sorted and Action2 being comparable. editedRow records where the last insert or set landed,
	 * so the controller can scroll to it.
	 */
	private static final class ActionsTableModel extends VectorTableModel<Action2>
	{

		private static final int COL_INDEX = 0;
		private static final int COL_COMMAND = 1;

		private int editedRow;

		ActionsTableModel()
		{
			super("#", "CLI Command");
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			switch (column)
			{
			case COL_INDEX:
				return Integer.class;

			case COL_COMMAND:
				return String.class;
			}

			return super.getColumnClass(column);
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			Action2 action = getRowAt(row);
			switch (column)
			{
			case COL_INDEX:
				return action.getId();

			case COL_COMMAND:
				return action.getCliCommand();
			}

			return null;
		}

		@Override
		public void insertRow(int row, Action2 value)
		{
			// The row argument is ignored. A miss returns -(point)-1, so -3 becomes insertion
			// index 2, and a hit inserts at the equal element's index.
			int insertionRow = Collections.binarySearch(rows, value);
			if (insertionRow < 0)
				insertionRow = -(insertionRow + 1);

			editedRow = insertionRow;
			super.insertRow(insertionRow, value);
		}

		@Override
		public void setRow(int row, Action2 value)
		{
			Action2 oldAction = getRowAt(row);
			// A changed id can change the row's sorted position, so the row is removed and
			// reinserted, with insertRow choosing the new index.
			if (value.getId() != oldAction.getId())
			{
				removeRow(row);
				insertRow(row, value);
			}
			else
			{
				editedRow = row;
				super.setRow(row, value);
			}
		}

		int getEditedRow()
		{
			return editedRow;
		}

		void clearEditedRow()
		{
			editedRow = -1;
		}

	}

	/**
	 * Wires the add, edit and delete buttons to the actions table. Each editor gets the same
	 * actions vector, so its duplicate sequence-number check sees every row.
	 */
	private final class ActionsTable
			extends AbstractEntryController
	{

		ActionsTable(ManagerApplet managerApplet)
		{
			super(new ActionButtonSet(actionsTable, form.addButton, form.editButton, form.deleteButton),
					managerApplet);
		}

		@Override
		protected void bindEntry(Object item)
		{
			getActionsModel().setRows(EventManagerAppletDialog.this.actions);
		}

		@Override
		protected EventManagerActionDialog createEntryController()
		{
			return new EventManagerActionDialog(EventManagerAppletDialog.this.actions);
		}

		@Override
		protected ActionsTableModel createTableModel()
		{
			return new ActionsTableModel();
		}

		@Override
		protected void executeEntryAction(Object item, int action)
		{
			// editedRow is cleared first, so if the action inserts or sets no row it stays -1 and
			// the >= 0 check skips scrolling. Otherwise the model row is mapped to its view row
			// before scrolling.
			getActionsModel().clearEditedRow();
			super.executeEntryAction(item, action);

			int rowIndex = TableModelWrapperUtils.getRowAt(actionsTable.getModel(),
					tableModel, getActionsModel().getEditedRow());
			if (rowIndex >= 0)
				actionsTable.scrollToRow(rowIndex);
		}

		private ActionsTableModel getActionsModel()
		{
			return (ActionsTableModel) tableModel;
		}

	}

	/**
	 * Same sorted-insertion and edited-row tracking as the actions model, applied to events.
	 */
	private static final class EventsTableModel extends VectorTableModel<Event>
	{

		private static final int COL_TYPE = 0;
		private static final int COL_SYSLOG = 1;
		private static final int COL_RATE = 2;
		private static final int COL_PERIOD = 3;
		private static final int COL_TIME_OF_DAY = 4;

		private int editedRow;

		EventsTableModel()
		{
			super("Type", "Syslogs", "Occurences/seconds", "Time period", "Time of day");
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			switch (column)
			{
			case COL_TYPE:
			case COL_SYSLOG:
			case COL_RATE:
				return String.class;

			case COL_PERIOD:
			case COL_TIME_OF_DAY:
				return timeColumnClass;
			}

			return super.getColumnClass(column);
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			Event event = getRowAt(row);
			switch (column)
			{
			case COL_TYPE:
				return EventType.fromTriggerType(event.getType()).toString();

			case COL_SYSLOG:
				// Shows one id or a range: ids 100 and 105 give "100-105", while an end equal to
				// the start, or no end, gives "100". Non-syslog events fall through to null.
				if (event.getType() == Event.EventType.SYSLOG)
				{
					StringBuilder syslogRange = new StringBuilder();
					int syslogId = event.getSyslogId();

					syslogRange.append(syslogId);

					if (event.hasSyslogIdEnd())
					{
						int syslogIdEnd = event.getSyslogIdEnd();
						if (syslogIdEnd != syslogId)
						{
							syslogRange.append('-');
							syslogRange.append(syslogIdEnd);
						}
					}

					return syslogRange.toString();
				}
				break;

			case COL_RATE:
				// When only a period is set, occurrences default to Event.MIN_OCCURRENCES, and the
				// period is appended after a slash. Occurrences alone show just the count.
				if ((event.getType() == Event.EventType.SYSLOG) && (event.hasOccurrences() || event.hasPeriod()))
				{
					long occurrences = event.hasOccurrences() ?
							event.getOccurrences() :
							Event.MIN_OCCURRENCES;

					StringBuilder rate = new StringBuilder();
					rate.append(occurrences);

					if (event.hasPeriod())
					{
						rate.append('/');
						rate.append(event.getPeriod());
					}

					return rate.toString();
				}
				break;

			case COL_PERIOD:
				// Countdown and watchdog timers show their countdown time, absolute timers show
				// their time of day, and every other cell is null.
				if ((event.getType() == Event.EventType.COUNTDOWN_TIMER) ||
						(event.getType() == Event.EventType.WATCHDOG_TIMER))
				{
					return event.getCountdownTime();
				}
				break;

			case COL_TIME_OF_DAY:
				if (event.getType() == Event.EventType.ABSOLUTE_TIMER)
					return event.getAbsoluteTime();
				break;
			}

			return null;
		}

		@Override
		public void insertRow(int row, Event value)
		{
			int insertionRow = Collections.binarySearch(rows, value);
			if (insertionRow < 0)
				insertionRow = -(insertionRow + 1);

			editedRow = insertionRow;
			super.insertRow(insertionRow, value);
		}

		@Override
		public void setRow(int row, Event value)
		{
			Event oldAction = getRowAt(row);
			// A change to the syslog id or its end moves the row through remove and reinsert; any
			// other change replaces it in place.
			if ((value.getSyslogId() != oldAction.getSyslogId()) ||
					!Validator2.areEqual(value.getSyslogIdEnd(), oldAction.getSyslogIdEnd()))
			{
				removeRow(row);
				insertRow(row, value);
			}
			else
			{
				editedRow = row;
				super.setRow(row, value);
			}
		}

		int getEditedRow()
		{
			return editedRow;
		}

		void clearEditedRow()
		{
			editedRow = -1;
		}

	}

	/**
	 * Events controller that mirrors ActionsTable, editing the shared events vector through
	 * AppletEventEditor.
	 */
	private final class EventsTable
			extends AbstractEntryController
	{

		EventsTable(ManagerApplet managerApplet)
		{
			super(new ActionButtonSet(eventsTable, form.addActionButton,
					form.editActionButton, form.deleteActionButton), managerApplet);
		}

		@Override
		protected void bindEntry(Object item)
		{
			getEventsModel().setRows(events);
		}

		@Override
		protected AppletEventEditor createEntryController()
		{
			return new AppletEventEditor(events);
		}

		@Override
		protected EventsTableModel createTableModel()
		{
			return new EventsTableModel();
		}

		@Override
		protected void executeEntryAction(Object item, int action)
		{
			getEventsModel().clearEditedRow();
			super.executeEntryAction(item, action);

			int rowIndex = TableModelWrapperUtils.getRowAt(eventsTable.getModel(),
					tableModel, getEventsModel().getEditedRow());
			if (rowIndex >= 0)
				eventsTable.scrollToRow(rowIndex);
		}

		/**
		 * Maps the selected view row back to a model row and returns null when the mapped row is
		 * negative.
		 */
		private Event getSelectedEvent()
		{
			int actualRow = TableModelWrapperUtils.getActualRowAt(eventsTable.getModel(),
					eventsTable.getSelectedRow(), tableModel);

			if (actualRow >= 0)
				return getEventsModel().getRowAt(actualRow);

			return null;
		}

		private EventsTableModel getEventsModel()
		{
			return (EventsTableModel) tableModel;
		}

		@Override
		protected void updateActionStates()
		{
			super.updateActionStates();

			// events of type NONE have nothing to edit
			getAction("Edit").setEnabled(getAction("Edit").isEnabled() &&
					(getSelectedEvent().getType() != Event.EventType.NONE));
		}

	}

}

