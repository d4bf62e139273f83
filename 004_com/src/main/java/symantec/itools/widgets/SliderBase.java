package symantec.itools.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

/**
 * The base class for all Slider components.  This class is only really useful
 * to programmers who want to write their own Slider derivitives.
 */

public abstract class SliderBase extends java.awt.Canvas {
    public static final int TICKS_NONE = 0;
    public static final int TICKS_TOP = 0x01;
    public static final int TICKS_BOTTOM = 0x00;
    public static final int TICKS_BOTH = 0x01;
    public static final int TICKS_LEFT = 0x02;
    public static final int TICKS_RIGHT = 0x03;

    // Style bound properties
    protected int tickStyle;

    // Value bound properties
    protected int minValue;
    protected int maxValue;
    protected int tickFreq;

    // Pending property values
    protected int pendingMinValue;
    protected int pendingMaxValue;
    protected int pendingTickFreq;
    protected int pendingValue;

    //  This stub class used to validate max value
    class MaxValueValidator implements VetoableChangeListener, Serializable {
        public void vetoableChange(PropertyChangeEvent event)
                throws PropertyVetoException {
            int val = ((Integer) event.getNewValue()).intValue();
            if (!isValidMaxValue(val)) {
                throw new PropertyVetoException("InvalidMaxValue" + val, event);
            }
        }
    }

    private MaxValueValidator maxValidator = null;

    //  This stub class used to validate min value
    class MinValueValidator implements VetoableChangeListener, Serializable {
        public void vetoableChange(PropertyChangeEvent event)
                throws PropertyVetoException {
            int val = ((Integer) event.getNewValue()).intValue();
            if (!isValidMinValue(val)) {
                throw new PropertyVetoException("InvalidMinValue" + val, event);
            }
        }
    }

    private MinValueValidator minValidator = null;

    // Constructor

    /** Constructs a Slidebase */
    protected SliderBase() {
        super();

        // The pending fields start equal to the live defaults, so an untouched slider keeps these
        // values after addNotify.
        tickStyle = TICKS_LEFT;
        minValue = 1;
        maxValue = 10;
        tickFreq = 1;
        valueIndex = 0;
        oldValueIndex = valueIndex;
        height = 50;
        showBorder = true;

        tickMarks = null;

        pendingMinValue = minValue;
        pendingMaxValue = maxValue;
        pendingTickFreq = tickFreq;
        pendingValue = valueIndex;
        active = false;
    }

    // Set/Get methods for bound properties

    /** Sets the style of tickmarks for the Slider */
    public void setTickStyle(int ts) throws PropertyVetoException {
        if (tickStyle != ts) {
            Integer oldVal = new Integer(tickStyle);
            Integer newVal = new Integer(ts);

            vetoSupport.fireVetoableChange("tickStyle", oldVal, newVal);

            tickStyle = ts;
            changeSupport.firePropertyChange("tickStyle", oldVal, newVal);
            needsRepaint = true;
            repaint();
        }
    }

    /** Returns the style of tickmarks for the Slider */
    public int getTickStyle() {
        return tickStyle;
    }

    /** The smallest value that the slider can represent */
    public void setMinValue(int val) throws PropertyVetoException {
        // While the slider is not displayed, setters only record pending values, with no veto,
        // event or repaint; addNotify applies them through resetValues.
        if (active) {
            if (minValue != val) {
                Integer oldVal = new Integer(minValue);
                Integer newVal = new Integer(val);

                // The veto is fired before any field changes, so a PropertyVetoException leaves
                // the bound and its pending copy untouched.
                vetoSupport.fireVetoableChange("minValue", oldVal, newVal);

                minValue = val;
                pendingMinValue = val;
                changeSupport.firePropertyChange("minValue", oldVal, newVal);
                needsRepaint = true;
                repaint();
            }
        }
        else {
            pendingMinValue = val;
        }
    }

    /** The smallest value that the slider can represent */
    public int getMinValue() {
        if (active) {
            return minValue;
        }
        else {
            return pendingMinValue;
        }
    }

    /** The largest value that the slider can represent */
    public void setMaxValue(int val) throws PropertyVetoException {
        if (active) {
            if (maxValue != val) {
                Integer oldVal = new Integer(maxValue);
                Integer newVal = new Integer(val);

                vetoSupport.fireVetoableChange("maxValue", oldVal, newVal);

                maxValue = val;
                pendingMaxValue = val;
                changeSupport.firePropertyChange("maxValue", oldVal, newVal);
                needsRepaint = true;
                repaint();
            }
        }
        else {
            pendingMaxValue = val;
        }
    }

    /** The largest value that the slider can represent */
    public int getMaxValue() {
        if (active) {
            return maxValue;
        }
        else {
            return pendingMaxValue;
        }
    }

    /** Set the frequency of slider ticks */
    public void setTickFreq(int val) throws PropertyVetoException {
        if (active) {
            if (tickFreq != val) {
                // A requested frequency at or above maxValue is lowered to maxValue - 1; for
                // example, maxValue 10 and a request of 12 gives 9.
                if (val >= maxValue) {
                    val = maxValue - 1;
                }

                Integer oldVal = new Integer(tickFreq);
                Integer newVal = new Integer(val);

                vetoSupport.fireVetoableChange("tickFreq", oldVal, newVal);

                // The current value is taken from the old frequency before tickFreq changes, so
                // the slider stays on the same value under the new spacing. With minValue 1,
                // tickFreq 2 and index 3 the value is 7; with a new tickFreq of 3 the index
                // becomes (7 - 1) / 3 = 2, which is still 7.
                int curValue = valueIndex * tickFreq + minValue;
                tickFreq = val;
                setValueIndex((curValue - minValue) / tickFreq, false);

                changeSupport.firePropertyChange("tickFreq", oldVal, newVal);
                needsRepaint = true;
                repaint();
            }
        }
        // The pending copy is updated in both states, so resetValues reapplies the last request on
        // the next addNotify. When active, it holds the clamped frequency.
        pendingTickFreq = val;
    }

    /** Get the frequency of slider ticks */
    public int getTickFreq() {
        if (active) {
            return tickFreq;
        }
        else {
            return pendingTickFreq;
        }
    }

    /** Set the current value of the slider */
    public void setValue(int val) throws PropertyVetoException {
        if (active) {
            // The slider stores a tick index, not the value itself: value = index * tickFreq +
            // minValue. For example, index 3, tickFreq 2 and minValue 1 give 7.
            Integer oldVal = new Integer(valueIndex * tickFreq + minValue);
            Integer newVal = new Integer(val);

            // Veto listeners see the requested value before it is clamped to the range below.
            vetoSupport.fireVetoableChange("value", oldVal, newVal);

            if (val < getMinValue()) {
                val = getMinValue();
            }
            else if (val > getMaxValue()) {
                val = getMaxValue();
            }
            // Integer division snaps the value down to a tick. With minValue 1 and tickFreq 2, a
            // request of 6 gives index 2, which is the value 5.
            setValueIndex((val - minValue) / tickFreq, false);

            changeSupport.firePropertyChange("value", oldVal, newVal);
            needsRepaint = true;
            repaint();
        }
        // When active, this stores the clamped value, so getValue after removeNotify reports what
        // was shown.
        pendingValue = val;
    }

    /** Get the current value of the slider */
    public int getValue() {
        if (active) {
            return valueIndex * tickFreq + minValue;
        }
        else {
            return pendingValue;
        }
    }

    /** Set whether or not to draw a 3d border around the slider */
    public void setShowBorder(boolean showBorder) throws PropertyVetoException {
        if (this.showBorder != showBorder) {
            Boolean oldVal = new Boolean(this.showBorder);
            Boolean newVal = new Boolean(showBorder);

            vetoSupport.fireVetoableChange("showBorder", oldVal, newVal);

            this.showBorder = showBorder;
            changeSupport.firePropertyChange("showBorder", oldVal, newVal);
            repaint();
        }
    }

    /** Get whether or not to draw a 3d border around the slider */
    public boolean getShowBorder() {
        return isBorderShown();
    }

    /** Check whether or not to draw a 3d border around the slider */
    public boolean isBorderShown() {
        return showBorder;
    }

    /** Set the action command for the slider*/
    public void setActionCommand(String command) throws PropertyVetoException {
        String oldVal = this.actionCommand;
        vetoSupport.fireVetoableChange("actionCommand", oldVal, command);

        this.actionCommand = command;
        changeSupport.firePropertyChange("actionCommand", oldVal, command);
    }

    /** Get the action command for the slider*/
    public String getActionCommand() {
        return actionCommand;
    }

    // Registration of the min/max validators

    public synchronized void addNotify() {
        super.addNotify();

        // The null checks keep validators from being registered twice. removeNotify clears them so
        // that a later addNotify registers fresh ones.
        if (maxValidator == null) {
            maxValidator = new MaxValueValidator();
            addMaxValueVetoListener(maxValidator);
        }

        if (minValidator == null) {
            minValidator = new MinValueValidator();
            addMinValueVetoListener(minValidator);
        }
        // active must be true before resetValues, or the setters would only record pending values
        // again. Each pending value is applied in a separate step, and a vetoed step is swallowed,
        // leaving the previous live value in place.
        active = true;
        resetValues();
    }

    public synchronized void removeNotify() {
        if (maxValidator != null) {
            removeMaxValueVetoListener(maxValidator);
            maxValidator = null;
        }

        if (minValidator != null) {
            removeMinValueVetoListener(minValidator);
            minValidator = null;
        }

        super.removeNotify();
        // After this, getters return the pending values, which mirror the last live values because
        // the active setters also updated them.
        active = false;
    }

    // Listener methods for the "maxValue" and "minValue" properties

    /** Add a PropertyChangeListener for bound property "maxValue" */
    public synchronized void addMaxValueListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener("maxValue", l);
    }

    /** Remove a PropertyChangeListener for bound property "maxValue" */
    public synchronized void removeMaxValueListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener("maxValue", l);
    }

    /** Add a VetoableChangeListener for bound property "maxValue" */
    public synchronized void addMaxValueVetoListener(VetoableChangeListener l) {
        vetoSupport.addVetoableChangeListener("maxValue", l);
    }

    /** Remove a VetoableChangeListener for bound property "maxValue" */
    public synchronized void
            removeMaxValueVetoListener(VetoableChangeListener l) {
        vetoSupport.removeVetoableChangeListener("maxValue", l);
    }

    /** Add a PropertyChangeListener for bound property "minValue" */
    public synchronized void addMinValueListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener("minValue", l);
    }

    /** Remove a PropertyChangeListener for bound property "minValue" */
    public synchronized void removeMinValueListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener("minValue", l);
    }

    /** Add a VetoableChangeListener for bound property "minValue" */
    public synchronized void addMinValueVetoListener(VetoableChangeListener l) {
        vetoSupport.addVetoableChangeListener("minValue", l);
    }

    /** Remove a VetoableChangeListener for bound property "minValue" */
    public synchronized void
            removeMinValueVetoListener(VetoableChangeListener l) {
        vetoSupport.removeVetoableChangeListener("minValue", l);
    }

    // Validation methods

    /** Check whether or not the maxValue is a valid bound for the slider */
    protected boolean isValidMaxValue(int val) {
        // Equal bounds are accepted; together with isValidMinValue this keeps minValue <= maxValue
        // for changes made while active.
        if (val >= minValue) {
            return true;
        }
        else {
            return false;
        }
    }

    /** Check whether or not the minValue is a valid bound for the slider */
    protected boolean isValidMinValue(int val) {
        if (val <= maxValue) {
            return true;
        }
        else {
            return false;
        }
    }


    // Implementation data:

    // Layout constants
    protected static final int TRACK_MARGIN = 15;
    protected static final int TICK_SPACING = 10;

    // Sizing data
    protected int width;
    protected int height;

    protected java.awt.Dimension lastSize = null;

    protected boolean needsRepaint = false;

    // Value and Layout data
    protected int valueIndex;
    protected int oldValueIndex;

    protected boolean showBorder;

    // Events data
    protected ActionListener actionListener = null;
    protected String actionCommand = "Slider Moved";

    protected boolean active = false;
    /**
     * Not serialized; setValueIndex treats null as meaning the ticks are not yet laid out.
     */
    protected transient Margins tickMarks[];

    /** Called to reset all slider values */
    protected void resetValues() {
        try {
            setMinValue(pendingMinValue);
        }
        catch (java.beans.PropertyVetoException pve) {
        }
        try {
            setMaxValue(pendingMaxValue);
        }
        catch (java.beans.PropertyVetoException pve) {
        }
        try {
            setMinValue(pendingMinValue);
        }
        catch (java.beans.PropertyVetoException pve) {
        }
        try {
            // tickFreq is applied after the bounds because it is clamped against maxValue. The
            // value comes last because it is mapped through minValue and tickFreq.
            setTickFreq(pendingTickFreq);
        }
        catch (java.beans.PropertyVetoException pve) {
        }
        try {
            setValue(pendingValue);
        }
        catch (java.beans.PropertyVetoException pve) {
        }
    }

    // Layout and drawing methods

    /** Called by paint method whenever a recalculation must occur */
    protected abstract void layoutTicks(int width, int height);

    /** Used in set value to move the slider to the desired location */
    protected void setValueIndex(int index, boolean force) {
        // Before any ticks are laid out, the index is stored unclamped, with no painting and no
        // action event.
        if (tickMarks == null) {
            valueIndex = index;
            oldValueIndex = valueIndex;
            return;
        }
        // The index is only clamped from above, to the last tick.
        if (index >= tickMarks.length) {
            index = tickMarks.length - 1;
        }
        if (index != valueIndex || force) {
            oldValueIndex = valueIndex;
            valueIndex = index;
            // getGraphics returns null when the component is not displayable, so dispose is only
            // called on a non-null context.
            Graphics g = getGraphics();
            paint(g);
            if (g != null) {
                g.dispose();
            }
            g = null;
            // An action event follows every index change, including changes made by setValue and
            // setTickFreq, not only those made by dragging.
            fireActionPerformed();

        }
    }

    /** Sets the value for the slider from a position along the track */
    protected void setValueFromPosition(int pos, boolean fireEvent) {
        if (tickMarks.length > 1) {
            // This is the average vertical distance between ticks. With the first tick at y 10,
            // the last at y 100 and 10 ticks, the spacing is 10, and a position of 57 maps to 4.7,
            // which rounds to index 5.
            float tickSpace = (float) (tickMarks[
                                       tickMarks.length - 1].right - tickMarks[0].right)
                                       / (float) (tickMarks.length - 1);
            // This avoids dividing by zero when every tick shares the same y.
            if (tickSpace == 0) {
                return;
            }
            float x = (float) (pos - tickMarks[0].right) / tickSpace;
            // Clamp positions before the first tick
            if (x < 0) {
                x = 0;
            }

            setValueIndex(Math.round(x), fireEvent);
        }
    }

    //  Listener bookkeeping:

    /** Adds the specified ActionListener to the component */
    public synchronized void addActionListener(ActionListener l) {
        // The multicaster chains listeners; adding to a null chain yields the listener itself.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /** Removes the specified ActionListener to the component */
    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);

    private PropertyChangeDispatcher changeSupport = new
        PropertyChangeDispatcher(this);

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener
            l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /** Add a VetoableChangeListener to the listener list*/
    public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
        vetoSupport.addVetoableChangeListener(l);
    }

    /** Remove a VetoableChangeListener from the listener list*/
    public synchronized void
            removeVetoableChangeListener(VetoableChangeListener l) {
        vetoSupport.removeVetoableChangeListener(l);
    }

    /** Lays out the ticks again when the size changed or a repaint is pending */
    public void paint(Graphics g) {
        // If bounds have changed, then
        // invoke layout (to reposition all ticks)
        Dimension d = getSize();
        boolean pack = false;
        // A null lastSize on the first paint forces a layout. Afterwards, layout reruns only on a
        // size change or when a setter has set needsRepaint.
        if (!Util.equalsNullSafe(lastSize, d)) {
            lastSize = d;
            width = lastSize.width;
            height = lastSize.height;
            pack = true;
        }

        if (needsRepaint || pack) {
            layoutTicks(width, height);
            needsRepaint = false;
        }
    }

    /** Used internally by class to fire action events */
    protected void fireActionPerformed() {
        if (actionListener != null) {
            actionListener.actionPerformed(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                actionCommand));
        }
    }
}
