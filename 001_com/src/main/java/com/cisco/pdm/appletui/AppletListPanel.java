package com.cisco.pdm.appletui;

import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.eventmanager.Action2;
import com.cisco.pdm.pdmdata.eventmanager.ActionList;
import com.cisco.pdm.pdmdata.eventmanager.Applet2;
import com.cisco.pdm.pdmdata.eventmanager.AppletList;
import com.cisco.pdm.pdmdata.eventmanager.Event;
import com.cisco.pdm.pdmdata.eventmanager.EventList;
import com.cisco.pdm.pdmdata.eventmanager.Output;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The main Event Manager screen.
 * 
 */
public final class AppletListPanel extends PanelController {
	/** The default columns widths in dialog units. */
	private static final int[] columnWidths = { 50, 100, 100, 75, 150 };

	/** Used to render a list of actions. */
	private static final ActionsRenderer actionsRenderer = new ActionsRenderer();
	/** Used to render a list of events. */
	private static final EventsRenderer eventsRenderer = new EventsRenderer();
	/** Used to render the output location. */
	private static final OutputRenderer outputRenderer = new OutputRenderer();

	/** Controller of the Event Manager table. */
	private final AppletTableController controller;
	/** The {@link EventManagerPanel} that contains the table. */
	private final EventManagerPanel view = new EventManagerPanel();
	/** The table of applets. */
	private final EnhancedTable table = view.appletTable;

	/**
	 * Construct this {@link PanelController}.
	 * 
	 * @param tab
	 *            the {@link TabPage}
	 * @param device
	 *            the {@link ManagerApplet}.
	 */
	public AppletListPanel(final TabPage tab, final ManagerApplet device) {
		super(tab, device);
		// Auto-resize is off so the widths in columnWidths take effect: name 50, events 100,
		// actions 100, output 75, description 150.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(columnWidths);
		table.setName("EEMTable");
		controller = new AppletTableController(device);
		controller.setSaveButton(getApplyButton());
		// These indices must match the column constants in AppletTableModel: 1 events, 2 actions,
		// 3 output.
		table.getColumnModel().getColumn(2).setCellRenderer(actionsRenderer);
		table.getColumnModel().getColumn(1).setCellRenderer(eventsRenderer);
		table.getColumnModel().getColumn(3).setCellRenderer(outputRenderer);

		view.runButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
					final java.awt.event.ActionEvent event) {
				runSelectedApplet();
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	public EventManagerPanel createContent() {
		return view;
	}

	/** {@inheritDoc} */
	@Override
	public void onOpen() {
		controller.showEntry(MainFrameController.currentDevice()
				.getAppletList());
		// Sorting makes view rows differ from model rows, which is why getSelectedApplet converts
		// the index.
		table.setColumnSortable(1, true);
	}

	/**
	 * @see com.cisco.pdm.panel.PanelController#onUpdate()
	 */
	@Override
	public void onUpdate() {
	}

	/**
	 * Run the selected applet's commands.
	 */
	private void runSelectedApplet() {
		// Reached only through runButton, which updateActionStates enables only with the Edit
		// action enabled and a selected applet that has a none event.
		final Applet2 selectedApplet = controller.getSelectedApplet();
		new FilePicker(
				"event manager run " + selectedApplet.getName()).pickFile();
		// The dialog reports that the actions were invoked once execute returns; it shows no
		// result.
		MessageDialog.showMessageOwned(
				view,
				"Applet Actions Invoked",
				"The " + selectedApplet.getName()
						+ " applet's actions were invoked.",
				0);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isValid() {
		return true;
	}

	/**
	 * The renderer of the Actions column of the {@link EnhancedTable}.
	 * 
	 */
	private static final class ActionsRenderer extends StackedLabelRenderer {
		/** {@inheritDoc} */
		@Override
		protected void populateLabels(final Object value) {
			// A value of another type returns before visibleCount is reset, leaving the labels
			// from the previous cell.
			if (!(value instanceof ActionList)) {
				return;
			}
			final ActionList actionList = (ActionList) value;

			// The renderer is one shared static instance, so the count restarts for every cell.
			visibleCount = 0;
			for (final Action2 action : actionList) {
				labelAt(visibleCount).setText(action.getCliCommand());
			}
		}
	}

	/**
	 * The renderer of the Events column of the {@link EnhancedTable}.
	 * 
	 */
	private static final class EventsRenderer extends StackedLabelRenderer {
		/** {@inheritDoc} */
		@Override
		protected void populateLabels(final Object value) {
			if (!(value instanceof EventList)) {
				return;
			}
			final EventList eventList = (EventList) value;

			visibleCount = 0;
			for (final Event event : eventList) {
				final StringBuilder text = new StringBuilder();

				Event.EventType type = event.getType();
				EventType eventType = EventType.fromTriggerType(type);

				text.append(eventType);

				switch (type) {
				case ABSOLUTE_TIMER:
					text.append(", ");
					text.append(event.getAbsoluteTime());
					break;

				case COUNTDOWN_TIMER:
				case WATCHDOG_TIMER:
					text.append(", ");
					text.append(event.getCountdownTime());
					text.append(" seconds");
					break;

				case NONE:
				case CRASHINFO:
				case MEMORY_LOGGING_WRAP:
					// Nothing more to display for these types.
					break;

				case SYSLOG:
					text.append(", ");
					int syslogId = event.getSyslogId();
					text.append(syslogId);
					if (event.hasSyslogIdEnd()) {
						int syslogIdEnd = event.getSyslogIdEnd();
						if (syslogIdEnd != syslogId) {
							text.append('-');
							text.append(syslogIdEnd);
						}
					}
					// Occurrences are shown whenever either value is set, using the default when
					// only a period exists, e.g. ", 100100-100200, 1 time within 60 seconds".
					if (event.hasOccurrences() || event.hasPeriod()) {
						long occurrences = event.hasOccurrences() ? event
								.getOccurrences() : Event.DEFAULT_OCCURRENCES;
						text.append(", ");
						text.append(occurrences);
						text.append(" time");
						if (occurrences != 1) {
							text.append('s');
						}
						if (event.hasPeriod()) {
							text.append(" within ");
							int period = event.getPeriod();
							text.append(period);
							text.append(" second");
							if (period != 1) {
								text.append('s');
							}
						}
					}
					break;

				default:
					// An unlisted type skips labelAt, so it adds no line to the cell.
					continue;
				}
				labelAt(visibleCount).setText(text.toString());
			}
		}
	}

	/**
	 * The renderer of the Output column of the {@link EnhancedTable}.
	 * 
	 */
	private static final class OutputRenderer extends StackedLabelRenderer {
		/** {@inheritDoc} */
		@Override
		protected void populateLabels(final Object value) {
			if (!(value instanceof Output)) {
				return;
			}
			final Output output = (Output) value;

			visibleCount = 0;
			// The first label gets the file mode or log destination text.
			CellLabel label = labelAt(visibleCount);
			Output.Destination destination = output.getDestination();
			if (destination == Output.Destination.FILE) {
				Output.FileMode fileMode = output.getMode();
				label.setText(FileModeChoice.fromFileMode(fileMode).toString());
				switch (fileMode) {

				case APPEND:
				case OVERWRITE:
					labelAt(visibleCount).setText(output.getFileName());
					break;

				case ROTATE:
					labelAt(visibleCount).setText(
							"Keep " + output.getRotateCount() + " files");
					break;

				default:
					break;
				}
			} else {
				label.setText(LogDestination.fromLogType(destination)
						.toString());
			}
		}
	}

	/**
	 * The controller of the table of {@link Applet2}s.
	 * 
	 */
	private final class AppletTableController extends
			AbstractEntryController {
		/**
		 * Construct the controller.
		 * 
		 * @param device
		 *            the selected {@link ManagerApplet}
		 */
		AppletTableController(final ManagerApplet device) {
			super(new ActionButtonSet(table, AppletListPanel.this.view.addButton, AppletListPanel.this.view.editButton, AppletListPanel.this.view.deleteButton),
					device);
		}

		/** {@inheritDoc} */
		@Override
		protected void bindEntry(final Object entry) {
			// The model takes a Vector of rows, so the AppletList is copied into one.
			final Vector<Applet2> appletVector = new Vector<Applet2>();
			for (final Applet2 applet : (AppletList) entry) {
				appletVector.add(applet);
			}
			getModel().setRows(appletVector);
		}

		/**
		 * @see com.cisco.pdm.config.widgets.table.AbstractEntryController#createEntryController()
		 */
		@Override
		protected EventManagerAppletDialog createEntryController() {
			return new EventManagerAppletDialog(getContext());
		}

		/**
		 * @see com.cisco.pdm.config.widgets.table.AbstractEntryController#createTableModel()
		 */
		@Override
		protected AppletTableModel createTableModel() {
			return new AppletTableModel();
		}

		/**
		 * Returns the {@link Applet2} in the selected row.
		 * 
		 * @return the {@link Applet2} in the selected row
		 */
		public Applet2 getSelectedApplet() {
			// The selected row is a view index, which sorting can move; it is mapped to the model
			// row, and -1 gives null.
			final int row = TableModelWrapperUtils.getActualRowAt(
					table.getModel(), table.getSelectedRow(), tableModel);
			return row < 0 ? null : getModel().getRowAt(row);
		}

		/**
		 * Returns the {@link Applet2} model.
		 * 
		 * @return the {@link Applet2} model
		 */
		private AppletTableModel getModel() {
			return (AppletTableModel) tableModel;
		}

		/** {@inheritDoc} */
		@Override
		protected void updateActionStates() {
			super.updateActionStates();
			// The && keeps hasNoneEvent from being called on the selection when Edit is disabled.
			AppletListPanel.this.view.runButton.setEnabled(getAction("Edit")
					.isEnabled() && getSelectedApplet().hasNoneEvent());
		}
	}

	/**
	 * The model that contains {@link Applet2}s.
	 * 
	 */
	private static final class AppletTableModel extends
			VectorTableModel<Applet2> {
		/** Column of the applet name. */
		private static final int NAME_COLUMN = 0;
		/** Column of the event list. */
		private static final int EVENTS_COLUMN = 1;
		/** Column of the action list. */
		private static final int ACTIONS_COLUMN = 2;
		/** Column of the output location. */
		private static final int OUTPUT_COLUMN = 3;
		/** Column of the description. */
		private static final int DESCRIPTION_COLUMN = 4;

		/**
		 * Construct the model.
		 */
		AppletTableModel() {
			// The order of these names must match the column constants 0 to 4 and the widths in
			// columnWidths.
			super("Applet Name", "Events", "Actions", "Output", "Description");
		}

		/**
		 * Cell value classes: Applet name is a {@link String}; an event list is
		 * an {@link EventList}; an action list is an {@link ActionList}; an
		 * output location is an {@link Output}; a description is a
		 * {@link String}.
		 * 
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		@Override
		public Class<?> getColumnClass(final int col) {
			switch (col) {
			case NAME_COLUMN:
				return String.class;
			case EVENTS_COLUMN:
				return EventList.class;
			case ACTIONS_COLUMN:
				return ActionList.class;
			case OUTPUT_COLUMN:
				return Output.class;
			case DESCRIPTION_COLUMN:
				return String.class;
			default:
				return super.getColumnClass(col);
			}
		}

		/** {@inheritDoc} */
		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			final Applet2 applet = getRowAt(rowIndex);
			switch (columnIndex) {

			case NAME_COLUMN:
				return applet.getName();
			case EVENTS_COLUMN:
				return applet.getEvents();
			case ACTIONS_COLUMN:
				return applet.getActions();
			case OUTPUT_COLUMN:
				return applet.getOutput();
			case DESCRIPTION_COLUMN:
				return applet.getDescription();
			default:
				return null;
			}
		}

		/**
		 * Process the removed {@link Applet2} before removing its row.
		 * 
		 * @param row
		 *            the row of the {@link Applet2} to remove.
		 * @see com.cisco.dnd.VectorTableModel#removeRow(int)
		 */
		@Override
		public void removeRow(final int row) {
			// The applet is processed while its row is still in the model, before the row is
			// removed.
			getRowAt(row).process();
			super.removeRow(row);
		}
	}
}
