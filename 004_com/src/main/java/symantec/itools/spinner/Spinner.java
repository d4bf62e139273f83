package symantec.itools.spinner;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.widgets.SpinButton;
import symantec.itools.widgets.Stateful;

/**
 *Spinner is a simple compound widget for incrementing and decrementing
 *a value.  An upButton and a downButton can be oriented on top of each
 *other or side by side.
 *@see		symantec.itools.widgets.SpinButton
 *@see		symantec.itools.widgets.Stateful
 */
 
public class Spinner extends Panel implements Stateful {

    // 0 = buttons stacked vertically, 1 = buttons side by side
    protected int orientation;
    /**
     * Value changes go through the SpinButtons; these fields are not read anywhere in this class.
     */
    protected boolean repeat;
    protected int stepSize;

    SpinButton upButton;
    SpinButton downButton;

    protected ActionListener actionListener = null;
    private SpinnerListener listener = null;

    // property change support
    private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
    private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);
    
    /**
     *Spinner constructor.  The two buttons are created, bounds set and added
     *directly to the container.  The layout manager use GridLayout.
     */
    public Spinner () {
	
	// call superclass constructor
	super();

        // create a new gridlayout manager
        super.setLayout(new GridLayout(2, 1, 0, 0));
	
	// set preferred size for Spinner
	setSize(104, 51);
	
	// create the upButton
        upButton = new SpinButton();
	// Changes a listener vetoes are ignored, so the button keeps its previous type.
	try {
            upButton.setButtonType(2);
	} catch (PropertyVetoException e) {}
	// These bounds only hold until the first layout pass; after that GridLayout sizes both
	// buttons.
	upButton.setBounds(0, 0, 104, 25);
        add(upButton);
	    
	// create the downButton
        downButton = new SpinButton();
	try {
            downButton.setButtonType(3);
	} catch (PropertyVetoException e) {}
	downButton.setBounds(0, 25, 104, 25);
        add(downButton);
    }
	
    /**
     *Sets the state of the Spinner.
     *@param state the orientation of the Spinner: 0 stacks the buttons
     *vertically, 1 places them side by side
     */
    public void setState( int state) {
        // Repeating the current orientation does nothing, so the layout is not rebuilt.
        if (state == orientation) {
 	    return;
	}
        orientation = state;
	// Values other than 0 and 1 are stored but keep the current layout, and getPreferredSize then
	// returns 0 x 0.
	switch(orientation) {
	    case 0:
                super.setLayout(new GridLayout(2, 1, 0, 0));
		break;
	    case 1:
                super.setLayout(new GridLayout(1, 2, 0, 0));
		break;
	  default:
	}
        // Invalidating first makes validate lay the buttons out again under the new grid.
        invalidate();
        validate();
    }

    /**
     *Gets the state of the Spinner.
     *@return the Spinners orientation
     */
    public int getState() {
        return orientation;
    }
	
    /**
     *Sets the ability to repeat for the SpinButtons
     *@exception PropertyVetoException if a button vetoes the change
     *@param repeat boolean
     */
    public void setRepeat(boolean repeat) throws PropertyVetoException {
        // If downButton vetoes, upButton has already taken the new setting and keeps it.
        upButton.setRepeat(repeat);
        downButton.setRepeat(repeat);
    }
	
    /**
     *Determines if the upButton isRepeating()
     *@return boolean
     */
    public boolean isUpEnabled() {
        // This reports the repeat setting of upButton, not whether it is enabled.
        return upButton.isRepeating();
    }
	
    /**
     *Same as isUpEnabled()
     *@return boolean
     */
    public boolean isEnabledAny() {
        return isUpEnabled();
    }
	
    /**
     *Sets the step for upButton and downButton.
     *@exception PropertyVetoException if a button vetoes the change
     */
    public void setStep(int step) throws PropertyVetoException {
        // If downButton vetoes, the two buttons keep different steps and getStep reports
        // upButton's.
        this.upButton.setStep(step);
        downButton.setStep(step);
    }
	
    /**
     *Gets the step for the upButton.
     *@return the step
     */
    public int getStep() {
        return upButton.getStep();
    }
  
    /**
     *setLayout does not have any effect on the Spinner's layout
     */
    public void setLayout(LayoutManager mgr) {}
    
    /**
     *Overrides the implementation of java.awt.Component
     *@param onOrOff turns the object on or off
     */
    public synchronized void setEnabled(boolean onOrOff) {
        if (isEnabled() == onOrOff)
	    return;
	if (onOrOff) {
	    // super.enable() sets the flag directly; super.setEnabled would call the overridden
	    // enable() or disable() and re-enter this method.
	    super.enable();
	    upButton.setEnabled(true);
	    downButton.setEnabled(true);
	} else {
	    super.disable();
	    upButton.setEnabled(false);
	    downButton.setEnabled(false);
	}
    }
	
    /**
     *Enables the Spinner
     *@see setEnabled
     */
    public synchronized void enable() {
	// Routes the old entry point through setEnabled so both buttons follow the panel.
	setEnabled(true);
    }
	
    /**
     *Disables the Spinner
     *@see setEnabled
     */
    public synchronized void disable() {
	setEnabled(false);	
    }
	
    /**
     *Same as setEnabled but only for upButton
     */
    public synchronized void setIncrementEnabled(boolean onOrOff) {
	if (isIncrementEnabled() == onOrOff)
	    return;
	if (onOrOff)
	    upButton.setEnabled(true);
	else
	    upButton.setEnabled(false);
    }
	
    /**
     *Determines if the upButton isEnabled
     *@return boolean
     */
    public boolean isIncrementEnabled() {
        return upButton.isEnabled();
    }
	
    /**
     *Same as setEnabled only for downButton
     */
    public synchronized void setDecrementEnabled(boolean onOrOff) {
	if (isDecrementEnabled() == onOrOff)
	    return;
	if (onOrOff)
	    downButton.setEnabled(true);
	else
	    downButton.setEnabled(false);
    }
    
    /**
     *Determines if the downButton isEnabled
     *@return boolean
     */
    public boolean isDecrementEnabled() {
        return downButton.isEnabled();
    }
    
    /**
     *Same as setEnabled only for the upButton
     */
    public synchronized void enableIncrement() {
	setIncrementEnabled(true);
    }
    
    /**
     *Same as setEnabled only for the downButton
     */
    public synchronized void enableDecrement() {
	setDecrementEnabled(true);
    }
    
    /**
     *Same as setEnabled only for the upButton
     */
    public synchronized void disableIncrement() {
	setIncrementEnabled(false);
    }
    
    /**
     *Same as setEnabled only for the downButton
     */
    public synchronized void disableDecrement() {
	setDecrementEnabled(false);
    }
	
    /**
     *Overriding java.awt.Component's addNotify method.  Registers the
     *listener on both buttons.
     */
    public synchronized void addNotify() {

	// The listener is attached only once; it is recreated here after removeNotify has cleared it.
	super.addNotify();
	
	// add the listener
	if (listener == null) {
	    listener = new SpinnerListener();
	    upButton.addActionListener(listener);
	    downButton.addActionListener(listener);
	}
    }
    
    /**
     *Overriding java.awt.Component's removeNotify method.  Helps ensure that controls
     *are removed cleanly.
     */
    public synchronized void removeNotify() {
	// Detaching here means button events are forwarded only while the Spinner is displayable.
	if (listener != null) {
	    upButton.removeActionListener(listener);
            downButton.removeActionListener(listener);
	    listener = null;
	}
	super.removeNotify();
    }

    // property change support
    /**
     *Add a PropertyChange listener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     *Remove a PropertyChange listener
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     *Add a VetoableChange listener
     */
    public synchronized void addVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.addVetoableChangeListener(listener);
    }

    /**
     *Remove A VetoableChange listener
     */
    public synchronized void removeVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.removeVetoableChangeListener(listener);
    }

    // event multicasting support
    /**
     *This is a multicasting listener for ActionListeners
     */
    public synchronized void addActionListener(ActionListener l) {
        // AWTEventMulticaster chains listeners; removing the last one leaves null, which
        // fireAction checks.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
    
    /**
     *This is a multicasting listener for ActionListeners
     */
    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
	
    /**
     *Gets the preferred size for the Spinner.  The size is dependent upon
     *the orientation.
     *@return the preferred size for the Spinner
     */
    public Dimension getPreferredSize() {
	int width = 0;
	int height = 0;
    
	// With two 20 x 10 buttons, orientation 0 gives 20 x 20 and orientation 1 gives 40 x 10.
	switch(orientation)	{
	    case 0: 
                width = Math.max(upButton.getPreferredSize().width, downButton.getPreferredSize().width);
                height = upButton.getPreferredSize().height + downButton.getPreferredSize().height;
		break;
	    case 1: 
                width = upButton.getPreferredSize().width + downButton.getPreferredSize().width;
                height = Math.max(upButton.getPreferredSize().height, downButton.getPreferredSize().height);
		break;
	}
	return new Dimension(width, height);
    }
    
    /**
     *Internal event notification system
     */
    protected void fireAction(String s) {
	// The event source is the Spinner, not the button that was pressed.
	if (actionListener != null)
	    actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s));
    }

    /**
     *Forwards the actions of the enclosed SpinButtons to the Spinner's listeners
     */
    class SpinnerListener implements ActionListener, Serializable {
	public void actionPerformed(ActionEvent e) {
	    Object source = e.getSource();
		    
	    // a spin button was pressed?
	    if (source == upButton) {
		fireAction("Increment");
	    } else if (source == downButton) {
		fireAction("Decrement");
	    }
	}
    }
}
