/*
 * Extends a Swing progress bar so callers set a level and a goal, and tick moves the value toward
 * that goal one step at a time; start creates a ProgressBarTimer with this bar and the interval.
 * The value and goal fields are shared by setProgress and tick, both clamp at the maximum, and an
 * indeterminate bar ignores both. The alias methods at the end map onto configure, start, stop and
 * setProgressValue.
 */
package com.cisco.ui.widgets;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class TimedProgressBar extends JProgressBar {
    private boolean running = false;
    private int value = 0;
    private int goal = 0;
    private ProgressBarTimer timer = null;
    private int intervalMillis = 1000;
    private long startTime = 0L;
    
    public TimedProgressBar() {
        this(100);
    }
    public TimedProgressBar(int max) {
        this(0, max);
    }

    public TimedProgressBar(int min, int max) {
        this(min, max, false, 1000);
    }

    public TimedProgressBar(int max, boolean indeterminate, int interval) {
        this(0, max, indeterminate, interval);
    }
    
    public TimedProgressBar(int min, int max, boolean indeterminate, int interval) {
        super(min, max);
        intervalMillis = interval;
        
        configure(indeterminate);
    }

    public void configure(boolean indeterminate) {
        setStringPainted(true);
        setIndeterminate(indeterminate);

        if (indeterminate) {
            // An empty string hides text on the busy bar; null restores the default percentage
            // text.
            setString("");
        } else {
            setString(null);
        }
    }

    public void setProgress(int newLevel, int newGoal) {
        if (isIndeterminate()) {
            return;
        }

        goal = newGoal;
        int max = getMaximum();

        // When the level is unchanged only the goal is stored; the bar and startTime are left as
        // they were.
        if (value != newLevel) {
            value = newLevel;
            if (value >= max) {
                value = max;
            }
            // Restarted on each change, so getElapsedTime measures time since the last change in
            // level.
            startTime = System.currentTimeMillis();
            setValue(value);
        }
    }
    
    public void setProgressValue(int level) {
        setProgress(level, 0);
    }
    
    public void setPercent(int percent) {
        // Multiplies before dividing so integer division keeps precision: 37 percent of a maximum
        // of 200 is 7400 / 100 = 74.
        setProgressValue(percent * getMaximum()/100);
    }

    public void tick() {
        // The GUI is only modified from the event dispatch thread, so calls
        // from any other thread are re-posted there.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            });
            return;
        }

        if (!isIndeterminate()) {
            int max = getMaximum();
            // Creeps one step per tick only while more than 3 short of the goal: from value 10
            // with goal 20 it stops at 17. A goal of 0, as setProgressValue passes, turns the
            // creep off.
            if ((goal != 0) && ((goal - value) > 3)) {
                value++;
                if (value >= max) {
                    value = max;
                }
            }
            setValue(value);
        }
    }
    
    public void increment() {
        setProgressValue(value + 1);
    }
    
    public void complete() {
        setProgressValue(getMaximum());
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }
    
    public void start() {
        // A second start while running does nothing, and an indeterminate bar gets no timer.
        if (!running && !isIndeterminate()) {
            running = true;
            timer = new ProgressBarTimer(this, intervalMillis);
            timer.startTicking();
        }
    }
    
    public void stop() {
        running = false;
        
        if (timer != null) {
            timer.stopTicking();
        }
    }

    // The further names the screens call these members by.

    /** Shows the bar as busy (indeterminate) or as a measured bar. */
    public void setBusy(boolean busy) {
        configure(busy);
    }

    /** Starts or stops the bar's timer. */
    public void setRunning(boolean run) {
        if (run) {
            start();
        } else {
            stop();
        }
    }

    public void setActive(boolean active) {
        setRunning(active);
    }

    public void setAnimated(boolean animated) {
        setRunning(animated);
    }

    public void setStopped(boolean stopped) {
        setRunning(!stopped);
    }

    public void setProgress(int level) {
        setProgressValue(level);
    }

    public void advance() {
        increment();
    }
}
