/*
 * Backs the add/edit dialog for one applet event. initialize fills the type combo and, in mode 2,
 * loads the original event into the form and locks its type. The combo listener shows only the
 * rows that fit the chosen type. isActive checks the fields against that type and against the
 * applet's other events, and returns false at the first error shown. reset does no checking of its
 * own and builds resultEvent from the form, which getEditedValue returns and isModified3 compares
 * with the original.
 */
package com.cisco.pdm.appletui;

import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.eventmanager.Event;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

/**
 * Object for editing {@link Event}s in the Applet Panel's table.
 * 
 */
final class AppletEventEditor implements EditableItem {
	/** A list of the current Applet's existing events. */
	private final List<Event> existingEvents;
	/**
	 * The event on which this object was made from before being edited, or
	 * {@code null} if we are adding a new event.
	 */
	private Event originalEvent;
	/** The editing mode. */
	private int mode;
	/** The edited event {@link Event}. */
	private Event resultEvent;
	/** The customized dialog. */
	private final EventFieldsPanel form;

	/**
	 * Construct this object.
	 * 
	 * @param existingEvents
	 *            a list of the current Applet's existing events
	 */
	AppletEventEditor(final List<Event> existingEvents) {
		this.existingEvents = existingEvents;
		form = new EventFieldsPanel();
		form.typeSelector.getComboBox().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent event) {
				// Only the SELECTED change is handled, so the DESELECTED event for the previous
				// item does not lay out the rows a second time.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					updateFieldStates((EventType) event.getItem());
				}
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	public Object getEditedValue() {
		return resultEvent;
	}

	@Override
	public String getTitle() {
		// Mode 2 is titled Edit; every other mode, including 0, is titled Add.
		return (mode == 2 ? "Edit" : "Add")
				+ " Event Manager Applet Event";
	}

	/** {@inheritDoc} */
	@Override
	public Component getComponent2() {
		return form;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isModified3() {
		return !Validator2.areEqual(resultEvent, originalEvent);
	}

	/**
	 * @return always true
	 */
	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public String getCaption() {
		return "ae_event_manager_applet_event";
	}

	/** {@inheritDoc} */
	@Override
	public boolean isActive() {
		final Event.EventType type;

		// In mode 0 the type comes from the combo and is checked for duplicates; in other modes
		// the original event's type is used and the duplicate check is skipped, because initialize
		// locks the type selector.
		if (mode == 0) {
			EventType eventType = (EventType) form.typeSelector.getValue();
			type = eventType.getTriggerType();

			// Only syslog events may occur more than once in an applet.
			if (type != Event.EventType.SYSLOG) {
				// For example, adding a countdown timer to an applet that already has one fails
				// here and focuses the type selector.
				for (final Event event : existingEvents) {
					if (event.getType() == type) {
						MessageDialogs.showErrorAndFocus(form,
								form.typeSelector,
								"Each applet may have only one " + eventType
										+ " event.");
						return false;
					}
				}
			}
		} else {
			type = originalEvent.getType();
		}

		// Types without a case, such as NONE or CRASHINFO, need no field checks and pass.
		switch (type) {
		case ABSOLUTE_TIMER: {
			if (!MessageDialogs
					.validateTimeField(form, form.timeOfDayField)) {
				return false;
			}
		}
			break;

		case COUNTDOWN_TIMER:

		case WATCHDOG_TIMER:
			// Countdown and watchdog timers share the same time-period field and the range 1 to
			// 604800.
			if (!MessageDialogs.validateIntegerFieldWithDefault(form,
					form.timePeriodField, 1, 604800)) {
				return false;
			}
			break;

		case SYSLOG: {
			if (!MessageDialogs.validateIntegerFieldWithDefault(form,
					form.firstSyslogIdField, 100000, 999999)) {
				return false;
			}
			int firstSyslogId = form.firstSyslogIdField.getIntValue();
			int lastSyslogId;
			// An empty last ID makes a one-ID range, so a first ID of 100200 gives 100200 to
			// 100200.
			if (form.lastSyslogIdField.isEmpty2()) {
				lastSyslogId = firstSyslogId;
			} else if (MessageDialogs.validateIntegerFieldWithDefault(form,
					form.lastSyslogIdField, 100000, 999999)) {
				lastSyslogId = form.lastSyslogIdField.getIntValue();
			} else {
				return false;
			}

			// For example, a first ID of 100300 with a last ID of 100200 is rejected.
			if (firstSyslogId > lastSyslogId) {
				MessageDialogs.showErrorAndFocus(form,
						form.firstSyslogIdField, "The "
								+ form.firstSyslogIdField.getLabel()
								+ " cannot be greater than the "
								+ form.lastSyslogIdField.getLabel() + '.');
				return false;
			}

			// Check if range overlaps any existing events.
			for (final Event event : existingEvents) {
				if (event.getType() != Event.EventType.SYSLOG) {
					continue;
				}
				// Ignore the event we might be editing.
				if (event != originalEvent) {
					int existingFirst = event.getSyslogId();
					int existingLast;
					if (event.hasSyslogIdEnd()) {
						existingLast = event.getSyslogIdEnd().intValue();
					} else {
						existingLast = existingFirst;
					}
					// The three tests match when the new range encloses the existing one, or when
					// the new start or the new end falls inside it. For example, new 100100-100200
					// against existing 100050-100120 matches the second test, since 100050 <=
					// 100100 <= 100120.
					if ((firstSyslogId <= existingFirst && existingLast <= lastSyslogId)
						|| (existingFirst <= firstSyslogId && firstSyslogId <= existingLast)
						|| (existingFirst <= lastSyslogId && lastSyslogId <= existingLast)) {
						// For that example the message reads "The syslog ID range overlaps an
						// existing syslog event with syslog ID range 100050-100120."
						StringBuilder message = new StringBuilder();
						message.append("The syslog ID ");
						if (lastSyslogId != firstSyslogId) {
							message.append("range ");
						}
						message.append("overlaps an existing syslog event with syslog ID ");
						if (existingLast != existingFirst) {
							message.append("range ");
						}
						message.append(existingFirst);
						if (existingLast != existingFirst) {
							message.append('-');
							message.append(existingLast);
						}
						message.append('.');

						MessageDialogs.showErrorAndFocus(form,
								form.firstSyslogIdField, message.toString());
						return false;
					}
				}
			}

			// The occurrences and period fields are optional: an empty field passes, and a filled
			// one must fall in its range, which is 0 to 604800 for the period.
			if (!(form.occurrencesField.isEmpty2() || MessageDialogs
					.validateLongField(form, form.occurrencesField,
							Event.MIN_OCCURRENCES, Event.MAX_OCCURRENCES))) {
				return false;
			}
			if (!(form.periodField.isEmpty2() || MessageDialogs
					.validateIntegerFieldWithDefault(form, form.periodField,
							0, 604800))) {
				return false;
			}
		}
			break;
		default:
			break;
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public void reset() {
		final Event.EventType type;

		if (mode == 0) {
			EventType eventType = (EventType) form.typeSelector.getValue();
			type = eventType.getTriggerType();
			// In add mode a fresh Event of the chosen trigger type is built; in edit mode the code
			// works on a clone, so the original event object is not changed here.
			resultEvent = new Event(type);
		} else {
			resultEvent = originalEvent.clone();
			type = resultEvent.getType();
		}

		switch (type) {
		case ABSOLUTE_TIMER:
			resultEvent.setAbsoluteTime(MessageDialogs
					.normalizeTime(form.timeOfDayField.getText()));
			break;

		case COUNTDOWN_TIMER:

		case WATCHDOG_TIMER:
			resultEvent.setCountdownTime(form.timePeriodField.getIntValue());
			break;

		case SYSLOG: {
			resultEvent.setSyslogId(form.firstSyslogIdField.getIntValue());
			// This sets the last syslog ID or no last syslog ID.
			int lastSyslogId = form.lastSyslogIdField.getIntValue();
			// A negative field reading is stored as null, so the optional end ID is cleared. The
			// occurrences and period below follow the same rule.
			resultEvent
					.setSyslogIdEnd(lastSyslogId < 0 ? null : lastSyslogId);
			// This sets the occurrences or no occurrences.
			final long occurrences = form.occurrencesField.getLongValue();
			resultEvent.setOccurrences(occurrences < 0 ? null : Long
					.valueOf(occurrences));
			// This sets the period or no period.
			final int period = form.periodField.getIntValue();
			resultEvent.setPeriod(period < 0 ? null : period);
		}
			break;
		default:
			break;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void initialize(final int mode, final Object original,
			final Object extra) {
		this.mode = mode;
		// The combo gets every EventType on each call, but MEMORY_LOGGING_WRAP is added only when
		// the current device reports support for feature 303.
		for (final EventType eventType : EventType.values()) {
			if (!eventType.equals(EventType.MEMORY_LOGGING_WRAP)
					|| MainFrameController.currentDevice().supportsFeature(303)) {
				form.typeSelector.getComboBox().addItem(eventType);
			}
		}

		if (mode == 2) {
			originalEvent = (Event) original;
			form.typeSelector.setValue(EventType.fromTriggerType(originalEvent
					.getType()));
			// The type is locked when editing, which lets isActive and reset take the type from
			// originalEvent.
			form.typeSelector.setEnabled(false);

			switch (originalEvent.getType()) {
			case ABSOLUTE_TIMER:
				form.timeOfDayField.setText(originalEvent.getAbsoluteTime());
				break;

			case COUNTDOWN_TIMER:
			case WATCHDOG_TIMER:
				form.timePeriodField.setIntValue(originalEvent
						.getCountdownTime());
				break;

			case SYSLOG:
				int firstSyslogId = originalEvent.getSyslogId();
				form.firstSyslogIdField.setIntValue(firstSyslogId);
				if (originalEvent.hasSyslogIdEnd()) {
					int syslogIdEnd = originalEvent.getSyslogIdEnd();
					// An end ID equal to the first ID leaves the last field empty, so the form
					// shows a single ID; isActive treats an empty last field as equal to the
					// first.
					if (syslogIdEnd != firstSyslogId) {
						form.lastSyslogIdField.setIntValue(syslogIdEnd);
					}
				}
				if (originalEvent.hasOccurrences()) {
					form.occurrencesField.setLongValue(originalEvent
							.getOccurrences());
				}
				if (originalEvent.hasPeriod()) {
					form.periodField
							.setIntValue(originalEvent.getPeriod());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Alter the UI depending on which {@link EventType} is selected.
	 * 
	 * @param type
	 *            the selected {@link EventType}
	 */
	private void updateFieldStates(final EventType type) {
		// Each row is shown only for its own types; other types, such as NONE, hide all three
		// rows. fitDialog then resizes the dialog to the rows that are now visible.
		ExtendedFormBuilder.setRowVisibleWithGap(form.syslogIdPanel,
				type == EventType.SYSLOG, true);
		ExtendedFormBuilder.setRowVisibleWithGap(form.timeOfDayPanel,
				type == EventType.ABSOLUTE_TIMER, true);
		ExtendedFormBuilder.setRowVisibleWithGap(form.timePeriodPanel,
				type == EventType.COUNTDOWN_TIMER
						|| type == EventType.WATCHDOG_TIMER, true);
		UiUtil.fitDialog(form);
	}
}

