/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DateComboBox (commercial, not served by any
 * registry): a combo box choosing a date.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A combo box holding a Date, written and parsed with the DateModel's format. Editor text that
 * fails to parse falls back to the last item passed to setSelectedItem. Turning the time display
 * on swaps in a date-time format unless the SimpleDateFormat pattern already has an H.
 */
public class DateComboBox extends AbstractComboBox {
	private DateModel dateModel;
	private boolean timeDisplayed;
	private boolean showNoneButton = true;
	private boolean showTodayButton = true;
	private boolean showOKButton;

	public DateComboBox() {
		this(new DefaultDateModel());
	}

	public DateComboBox(DateModel dateModel) {
		this.dateModel = dateModel;
		setType(Date.class);
		initComponent();
	}

	public DateModel getDateModel() {
		return dateModel;
	}

	public void setDateModel(DateModel dateModel) {
		this.dateModel = dateModel;
		setSelectedItem(getDate(), false);
	}

	public Calendar createCalendarInstance() {
		return Calendar.getInstance();
	}

	public Date getDate() {
		Object item = getSelectedItem();
		return item instanceof Date ? (Date) item : item instanceof Calendar ? ((Calendar) item).getTime() : null;
	}

	public void setDate(Date date) {
		setSelectedItem(date);
	}

	public Calendar getCalendar() {
		Date date = getDate();
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	public void setCalendar(Calendar calendar) {
		setDate(calendar == null ? null : calendar.getTime());
	}

	public DateFormat getFormat() {
		return dateModel.getDateFormat();
	}

	public void setFormat(DateFormat format) {
		dateModel.setDateFormat(format);
		setSelectedItem(getDate(), false);
	}

	public boolean isTimeDisplayed() {
		return timeDisplayed;
	}

	/** Shows and edits the time of day too. */
	public void setTimeDisplayed(boolean timeDisplayed) {
		this.timeDisplayed = timeDisplayed;
		if (timeDisplayed && !(dateModel.getDateFormat() instanceof SimpleDateFormat && ((SimpleDateFormat) dateModel.getDateFormat()).toPattern().contains("H"))) {
			dateModel.setDateFormat(DateFormat.getDateTimeInstance());
		}
		setSelectedItem(getDate(), false);
	}

	public void setShowNoneButton(boolean showNoneButton) {
		this.showNoneButton = showNoneButton;
	}

	public void setShowTodayButton(boolean showTodayButton) {
		this.showTodayButton = showTodayButton;
	}

	public void setShowOKButton(boolean showOKButton) {
		this.showOKButton = showOKButton;
	}

	protected String toText(Object item) {
		return item instanceof Date ? dateModel.getDateFormat().format((Date) item) : super.toText(item);
	}

	public EditorComponent createEditorComponent() {
		return new DefaultTextFieldEditorComponent(Date.class) {
			public Object getItem() {
				String text = getTextField().getText().trim();
				if (text.length() == 0) {
					return null;
				}
				try {
					return dateModel.getDateFormat().parse(text);
				} catch (ParseException e) {
					return getDate0();
				}
			}
		};
	}

	private Object lastDate;

	private Date getDate0() {
		return (Date) lastDate;
	}

	public void setSelectedItem(Object item, boolean fireEvent) {
		lastDate = item;
		super.setSelectedItem(item, fireEvent);
	}

	/** A spinner over the date (and time), with Today, None and OK buttons as set. */
	public PopupPanel createPopupComponent() {
		// In this stub the popup is a JSpinner over the date, unlike JIDE, whose DateComboBox pops
		// up a calendar DateChooserPanel.
		final SpinnerDateModel model = new SpinnerDateModel();
		final JSpinner spinner = new JSpinner(model);
		String pattern = dateModel.getDateFormat() instanceof SimpleDateFormat ? ((SimpleDateFormat) dateModel.getDateFormat()).toPattern()
				: timeDisplayed ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
		final PopupPanel panel = new PopupPanel() {
			public void setSelectedObject(Object object) {
				if (object instanceof Date) {
					model.setValue(object);
				}
				super.setSelectedObject(object);
			}
		};
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (showTodayButton) {
			buttons.add(new JButton(new AbstractAction("Today") {
				public void actionPerformed(ActionEvent e) {
					setSelectedItem(new Date());
					hidePopup();
				}
			}));
		}
		if (showNoneButton) {
			buttons.add(new JButton(new AbstractAction("None") {
				public void actionPerformed(ActionEvent e) {
					setSelectedItem(null);
					hidePopup();
				}
			}));
		}
		buttons.add(new JButton(new AbstractAction(showOKButton ? "OK" : "Set") {
			public void actionPerformed(ActionEvent e) {
				setSelectedItem(model.getDate());
				hidePopup();
			}
		}));
		panel.add(spinner, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		panel.setDefaultFocusComponent(spinner);
		return panel;
	}
}
