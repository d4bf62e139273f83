/*
 * Keeps an integer spinner value and reports each change under the name "increment". A
 * vetoable-change dispatcher is fired before the value is stored, and a property-change dispatcher
 * after. The bounds set the column width: the width is the digit count of the wider bound,
 * recomputed by the bound setters when fitToText is on and always in addNotify. Listeners are
 * registered with both the superclass and these dispatchers.
 */
package symantec.itools.spinner;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

public class NumberSpinner extends AbstractNumberSpinner implements Serializable {
    
    private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
    private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);

    public NumberSpinner() {
        super();
        try {
            // A veto of this default is swallowed. The bounds are assigned only afterwards.
            setValue(1);                    // Default Value
        } catch (PropertyVetoException e) {}
        minimum = 0;
        maximum = 10;
    }

    public void setMinimum(int minimum) throws PropertyVetoException {
        super.setMinimum(minimum);
        if (fitToText) {
            int old = columns;
            // The count includes the minus sign, so minimum -5 and maximum 10 give max(2, 2) = 2
            // columns, and minimum 0 with maximum 100 gives 3.
            columns =  Math.max(Integer.toString(this.minimum).length(), Integer.toString(this.maximum).length());
        }
    }

    public void setMaximum(int maximum) throws PropertyVetoException {
        super.setMaximum(maximum);
        if (fitToText) {
            int old = columns;
            columns = Math.max(Integer.toString(this.minimum).length(), Integer.toString(this.maximum).length());
        }
    }

    public void setValue(int value) throws PropertyVetoException {
        // Setting the current value again fires nothing, and the new value is not compared with
        // minimum or maximum.
        if (this.value != value) {
            Integer oldValue = new Integer(this.value);
            Integer newValue = new Integer(value);
            // A PropertyVetoException propagates from here before the store, so the value stays
            // and no property change is fired.
            vetoSupport.fireVetoableChange("increment", oldValue, newValue);
            this.value = value;
            changeSupport.firePropertyChange("increment", oldValue, newValue);
        } 
    }

    public int getValue() {
        return this.value;
    }

    public String getText() {
        return Integer.toString(this.number);
    }

    public void addNotify() {
        // Unlike the bound setters, this recomputes columns whether or not fitToText is set.
        columns = Math.max(Integer.toString(this.minimum).length(), Integer.toString(this.maximum).length());
        text = Integer.toString(this.number);
        super.addNotify();
        setEditable(false);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener listener) {
        super.addVetoableChangeListener(listener);
        vetoSupport.addVetoableChangeListener(listener);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener listener) {
        super.removeVetoableChangeListener(listener);
        vetoSupport.removeVetoableChangeListener(listener);
    }

    // true if the text field holds an integer between minimum and maximum
    protected boolean isTextValid() {
        boolean valid = false;
        try {
            String temp = this.textField.getText();
            // Null or non-numeric text throws here, and the catch turns that into false; "11" with
            // maximum 10 parses but fails the range test.
            Integer test = new Integer(temp);
            if ((test.intValue() >= minimum) && test.intValue() <= maximum)
                valid = true;
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }
}
