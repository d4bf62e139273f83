/*
 * Fires an ActionEvent to registered ActionListeners after a delay in milliseconds, once or
 * repeatedly, from a background thread that executes run. start, stop, pause and resume change the
 * shared running and enabled flags and suspend, resume or interrupt that thread. run reads the
 * same flags to decide whether to fire, sleep again, suspend itself or exit. The delay, repeat and
 * actionCommand setters pass each change to vetoable listeners before storing it and to property
 * listeners after. At design time no thread is created, and the timer methods only set the flags.
 */
package symantec.itools.util;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

/**
 * RepeatTimer is a class that has the ability to fire off an event at
 * repetitive intervals.  It keeps track of how much time has elapsed
 * since the timer was started, causes an action to fire and then resets itself,
 * handling the time for anymore fires.
 */
public class RepeatTimer implements Runnable, Serializable
{
    protected int delay;
    protected boolean repeat;
    /**
     * Snapshot of repeat taken at the start of each pass in run, so the loop condition and the
     * later suspend decision use the same value even if setRepeat changes repeat meanwhile.
     */
    protected boolean repeatNow;
    protected boolean running;      // (whether to fire events)
    protected boolean enabled;      // (as far as the get/set methods are concerned)
    protected boolean designTime;
    protected Component component;
    protected String actionCommand;
    protected int interval;

    // keeps track of action listeners
    protected ActionListener actionListener = null;

    /**
     * Transient, so readObject rebuilds it; the thread made in the constructor is never started,
     * since start sees it is not alive and replaces it.
     */
    protected transient Thread thread;
    
    private VetoableChangeDispatcher vetoSupport =
			new VetoableChangeDispatcher(this);
    private PropertyChangeDispatcher changeSupport =
			new PropertyChangeDispatcher(this);
    
    public RepeatTimer() {
    	this(1000, false);
    }

    public RepeatTimer(int del) {
    	this(del, false);
    }

    public RepeatTimer(boolean rperiod) {
    	this(1000, rperiod);
    }    
    public RepeatTimer(int del, boolean rperiod) {
        delay = del;
        repeat = rperiod;

        // we are not running and timer is not enabled
        running = false;
        enabled = false;

		designTime = Beans.isDesignTime();
		if (!designTime)
		    thread = new Thread(this);
    }

    /**
     * The Component argument is not stored; the same holds for the interval in the four-argument
     * form.
     */
    public RepeatTimer(Component component) {
    	this(1000);
    }

    public RepeatTimer(Component component, int del) {
    		this(del, false);
    }

    public RepeatTimer(Component component, int del, boolean rperiod) {
        this(del, rperiod);
    }

    public RepeatTimer(Component component, int del, boolean rperiod, int intrv) {
        this(del, rperiod);
    }

    /**
     * A veto throws PropertyVetoException before delay is assigned, leaving it unchanged, and
     * setting the current value notifies no one because both dispatchers skip equal values. The
     * new delay applies from the next sleep in run.
     */
    public void setDelay(int del) throws PropertyVetoException {
    	Integer nDel = new Integer(del);
	Integer oDel = new Integer(delay);
	vetoSupport.fireVetoableChange("delay", oDel, nDel);
	delay = del;
	changeSupport.firePropertyChange("delay", oDel, nDel);
    }

    public int getDelay() {
        return delay;
    }

    public void setRepeat(boolean rperiod) throws PropertyVetoException {
    	Boolean nRepeat = new Boolean(rperiod);
	Boolean oRepeat = new Boolean(repeat);
	vetoSupport.fireVetoableChange("repeat", oRepeat, nRepeat);
    	repeat = rperiod;
	changeSupport.firePropertyChange("repeat", oRepeat, nRepeat);
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isRepeating() {
        return isRepeat();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return isEnabled();
    }

    /**
     * Clearing running stops fireAction calls even if the thread wakes from a sleep before it is
     * suspended.
     */
    public synchronized void pause() {
        running = false;
    	if (thread != null && thread.isAlive())
        	thread.suspend();
    	if (thread != null && thread.isAlive())
        	thread.suspend();
    }

    public synchronized void resume() {
        if (running)
            return;
            
        running = true;
        if (thread != null && thread.isAlive())
        	thread.resume();
        else
        	start();

    }

    public synchronized void start() {
        running = true;
        enabled = true;

		if (!designTime) {
		    //if not reborn, resume the thread
			if (thread.isAlive() && !thread.isInterrupted()) {
				if (thread.isAlive())
					thread.resume();
			} else {//if dead, spawn new
				thread = new Thread(this);
				thread.start();
			}
		}

    }

    public synchronized void startWithDelay(int delay) throws PropertyVetoException {
    	setDelay(delay);
        start();
    }

    public synchronized void startWithRepeat(boolean rperiod) throws PropertyVetoException {
    	setRepeat(rperiod);
        start();
    }

    public synchronized void startWithDelayAndRepeat(int delay, boolean rperiod) throws PropertyVetoException {
    	setDelay(delay);
    	setRepeat(rperiod);
        start();
    }

    public synchronized void restart() {
        //stop the timing
        stop();
        //start the timing
        start();
    }

    public synchronized void stop() {
    
        running = false;
        enabled = false;

		// The interrupt ends a sleep in run, and the resume wakes a thread suspended at the end of
		// a pass so it can reach the enabled check.
		if (!designTime && thread.isAlive()) {
        	thread.interrupt();
        	thread.resume();
		}
        	
    }

    public void run() {
        // A thread that starts while running is false suspends at once and waits for resume.
        if (!running)
            thread.suspend();

        for (;;)
        {
        	if (!enabled)
        		break;
            // A one-shot timer makes one pass. A repeating timer keeps making passes while repeat
            // held at the start of the pass and the timer stays enabled. Afterwards the thread
            // suspends itself if paused or not repeating, so a one-shot timer fires once and then
            // waits for start or resume.
            do {
	            repeatNow = repeat;
	                                
	            try {
                	Thread.sleep(delay);
	            if (running)
	                fireAction();
				} catch (InterruptedException ioe) {
					// when the thread is interrupted, kill the thread
					return;
				}
			} while (repeatNow && enabled);
            // wait to be resumed when paused or when not repeating
            if ((!running && enabled) || !repeatNow)
                Thread.currentThread().suspend();
        }
    }

    public void setActionCommand(String action) throws PropertyVetoException {
    	String oAction = actionCommand;
	vetoSupport.fireVetoableChange("actionCommand", oAction, action);
        actionCommand = action;
	changeSupport.firePropertyChange("actionCommand", oAction, action);
    }

    public String getActionCommand() {
        return actionCommand;
    }

    public void addActionListener(ActionListener al) {
    	actionListener = AWTEventMulticaster.add(actionListener, al);
    }

    public void removeActionListener(ActionListener al) {
    	actionListener = AWTEventMulticaster.remove(actionListener, al);
    }

    /**
     * When called from run this executes on the timer thread. actionListener stays null until a
     * listener is added, and the event carries the current actionCommand, which may be null.
     */
    public void fireAction() {
    	if (actionListener != null)
    		actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
    }

    public void addPropertyChangeListener(PropertyChangeListener p) {
	changeSupport.addPropertyChangeListener(p);
    }
    public void removePropertyChangeListener(PropertyChangeListener p) {
	changeSupport.removePropertyChangeListener(p);
    }
    public void addVetoableChangeListener(VetoableChangeListener v) {
	vetoSupport.addVetoableChangeListener(v);
    }
    public void removeVetoableChangeListener(VetoableChangeListener v) {
	vetoSupport.removeVetoableChangeListener(v);
    }

	/**
	 * The restored timer is left not running with a fresh, unstarted thread, while enabled and the
	 * other non-transient fields keep their saved values.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		running = false;
		thread = new Thread(this);
	}
}
