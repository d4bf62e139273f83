/*
 * Supplies a date combo box whose editable editor is a date spinner whose arrow steps skip dates
 * the combo's date model rejects. createSpinner builds the spinner from the current format's
 * pattern, falling back to the short date format. setFormat pushes a new pattern into the existing
 * editor before storing the format. The inner editor component moves Date or Calendar items into
 * the spinner value.
 */
package com.jidesoft.combobox;

import com.jidesoft.spinner.DateSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A date combo box which has a date spinner as its editor component when it is editable.
 */
public class DateSpinnerComboBox extends DateComboBox {
    @Override
    public AbstractComboBox.EditorComponent createEditorComponent() {
        if (isEditable()) {
            DateSpinnerEditorComponent component = new DateSpinnerEditorComponent(Calendar.class);
            DateSpinner editorComponent = (DateSpinner) component.getEditorComponent();
            SpinnerDateModel model = (SpinnerDateModel) editorComponent.getModel();
            // The spinner's model is replaced by one with the same date, bounds and step field, so
            // that only the stepping behaviour changes.
            editorComponent.setModel(
                    new SpinnerDateModel(model.getDate(), model.getStart(), model.getEnd(), model.getCalendarField()) {
                        // Reused for every candidate date so that each one can be checked with
                        // isValidDate, which takes a Calendar.
                        Calendar calendar = Calendar.getInstance();
                        private static final long serialVersionUID = -5613413997183981275L;

                        @Override
                        public Object getNextValue() {
                            Date nextValue;
                            // An invalid candidate is made the current value so that the next
                            // super call steps past it. For example, stepping by day from the 4th
                            // when the 5th is invalid moves the value to the 5th, then tries the
                            // 6th. The loop ends with null once the end bound is passed.
                            while ((nextValue = (Date) super.getNextValue()) != null) {
                                calendar.setTime(nextValue);
                                if (getDateModel().isValidDate(calendar)) {
                                    return nextValue;
                                }
                                else {
                                    super.setValue(nextValue);
                                }
                            }
                            return null;
                        }

                        @Override
                        public Object getPreviousValue() {
                            Date previousValue;
                            // Same skipping as getNextValue, walking backwards until a valid date
                            // or the start bound.
                            while ((previousValue = (Date) super.getPreviousValue()) != null) {
                                calendar.setTime(previousValue);
                                if (getDateModel().isValidDate(calendar)) {
                                    return previousValue;
                                }
                                else {
                                    super.setValue(previousValue);
                                }
                            }
                            return null;
                        }

                    });
            return component;
        }
        else {
            // When not editable, the parent's editor is used unchanged.
            return super.createEditorComponent();
        }
    }

    @Override
    protected JSpinner createSpinner() {
        DateFormat format = getFormat();
        if (format == null) {
            format = DateFormat.getDateInstance(DateFormat.SHORT);
        }
        return new DateSpinner(((SimpleDateFormat) format).toPattern());
    }

    @Override
    public void setFormat(DateFormat format) {
        ((DateSpinner) getEditor().getEditorComponent()).setFormat(((SimpleDateFormat) format).toPattern());
        super.setFormat(format);
    }

    public class DateSpinnerEditorComponent extends SpinnerEditorComponent {
        public DateSpinnerEditorComponent(Class<?> cls) {
            super(cls);
        }

        @Override
        public Object getItem() {
            return _spinner.getValue();
        }

        @Override
        public void setItem(Object item) {
            // Items that are neither Date nor Calendar leave the spinner value unchanged.
            if (item instanceof Date) {
                _spinner.setValue(item);
            }
            else if (item instanceof Calendar) {
                _spinner.setValue(((Calendar) item).getTime());
            }
        }
    }
}
