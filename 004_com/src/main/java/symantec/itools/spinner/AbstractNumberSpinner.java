package symantec.itools.spinner;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.VetoableChangeDispatcher;

/**
 * A text field holding a whole number between minimum and maximum, with a Spinner's up and down
 * buttons beside it. A button press moves the number by the increment (value); past a bound it
 * wraps to the other bound when wrappable, otherwise it stays at the bound. Text typed into the
 * field is taken when Enter is pressed or the field loses the focus, if the subclass finds it
 * valid; otherwise the field shows the number again. Every change of the number is reported to
 * the action listeners, with the new number as command.
 */
public abstract class AbstractNumberSpinner extends Panel implements Serializable {

    protected int minimum = 0;
    protected int maximum = 10;
    /** The increment a button press moves the number by. */
    protected int value = 1;
    /** The number shown. */
    protected int number = 0;
    /** Width of the text field in characters. */
    protected int columns = 2;
    /** When set, the subclass sizes the field to the widest bound. */
    protected boolean fitToText = true;
    protected boolean wrappable = true;
    /** The text the field shows once displayed. */
    protected String text = "0";

    protected TextField textField;
    protected Spinner buttons;
    protected ActionListener actionListener = null;

    private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);

    public AbstractNumberSpinner() {
        super.setLayout(new BorderLayout());
        textField = new TextField(text, columns);
        buttons = new Spinner();
        add(textField, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);

        buttons.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                step("Increment".equals(e.getActionCommand()) ? value : -value);
            }
        });
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                takeText();
            }
        });
        textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                takeText();
            }
        });
    }

    /**
     * True when the field's text may be taken as the number.
     */
    protected abstract boolean isTextValid();

    public void setMinimum(int minimum) throws PropertyVetoException {
        if (this.minimum != minimum) {
            vetoSupport.fireVetoableChange("Minimum", new Integer(this.minimum), new Integer(minimum));
            this.minimum = minimum;
            if (number < minimum)
                setCurrent(minimum);
        }
    }

    public void setMaximum(int maximum) throws PropertyVetoException {
        if (this.maximum != maximum) {
            vetoSupport.fireVetoableChange("Maximum", new Integer(this.maximum), new Integer(maximum));
            this.maximum = maximum;
            if (number > maximum)
                setCurrent(maximum);
        }
    }

    /**
     * Shows the number, kept within minimum and maximum.
     */
    public void setCurrent(int current) {
        number = Math.max(minimum, Math.min(maximum, current));
        text = Integer.toString(number);
        textField.setText(text);
    }

    public int getCurrent() {
        return number;
    }

    public void setWrappable(boolean wrappable) {
        this.wrappable = wrappable;
    }

    public void setEditable(boolean editable) {
        textField.setEditable(editable);
    }

    private void step(int amount) {
        int next = number + amount;
        if (next > maximum)
            next = wrappable ? minimum : maximum;
        else if (next < minimum)
            next = wrappable ? maximum : minimum;
        if (next != number) {
            setCurrent(next);
            fireAction();
        }
    }

    private void takeText() {
        if (isTextValid()) {
            int typed = Integer.parseInt(textField.getText().trim());
            if (typed != number) {
                setCurrent(typed);
                fireAction();
            }
        } else {
            textField.setText(Integer.toString(number));
        }
    }

    public void addNotify() {
        textField.setColumns(columns);
        textField.setText(text);
        super.addNotify();
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    protected void fireAction() {
        if (actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Integer.toString(number)));
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.addVetoableChangeListener(listener);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.removeVetoableChangeListener(listener);
    }
}
