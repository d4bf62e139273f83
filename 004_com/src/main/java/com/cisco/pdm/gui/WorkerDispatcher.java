/*
 * Runs one background worker at a time from the AWT event thread without freezing the UI. The
 * caller stays in a nested loop that takes events from the system queue and dispatches them itself
 * until the worker's state-change callback clears the shared dispatching flag. A call made while a
 * worker is active is only logged.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

class WorkerDispatcher {
    /**
     * Set together when a worker starts and cleared together in the wrapper's onStateChanged;
     * either being set blocks a new dispatch.
     */
    private static ResultListener currentWorker;

    private static boolean dispatching;

    /**
     * Runs a worker and keeps pumping the system event queue on the AWT
     * event dispatcher thread until the worker reports that it has finished.
     */
    public static void dispatch2(final ResultListener worker, Object state) {
        // Precondition: the caller must be on the event dispatch thread, because this method
        // itself pumps that thread's queue.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new Error(
                    "Cannot call GUIWorker.dispatch() from a *non* event dispatcher thread!\n"
                    + "Calling Thread: " + Thread.currentThread());
        }
        if (dispatching || currentWorker != null) {
            CliContext.logDebugLine("GUI Worker already in action!");
        } else {
            dispatching = true;
            // The wrapper forwards both callbacks, then clears the shared state, which ends the
            // loop below and lets a later call start another worker.
            currentWorker = new ResultListener() {
                public void onResult(Object result) throws Exception {
                    worker.onResult(result);
                }

                public void onStateChanged(boolean success, boolean cancelled) {
                    worker.onStateChanged(success, cancelled);
                    dispatching = false;
                    currentWorker = null;
                }
            };
            FeatureFlags.setWaitCursor(false);
            WorkerThread.submit(currentWorker, state);
            try {
                EventQueue earlyQ = Toolkit.getDefaultToolkit()
                        .getSystemEventQueue();
                while (dispatching) {
                    // getNextEvent blocks until an event arrives, so the flag is rechecked only
                    // after some event is taken.
                    AWTEvent e = earlyQ.getNextEvent();
                    Object src = e.getSource();
                    // Mirrors normal delivery: ActiveEvents run themselves, events from components
                    // or menu components go to their source, and events with any other source are
                    // dropped.
                    if (e instanceof ActiveEvent) {
                        ((ActiveEvent) e).dispatch();
                    } else if (src instanceof Component) {
                        if (src instanceof MenuComponent)
                            ((MenuComponent) src).dispatchEvent(e);
                        else
                            ((Component) src).dispatchEvent(e);
                    } else if (src instanceof MenuComponent) {
                        ((MenuComponent) src).dispatchEvent(e);
                    }
                }
            } catch (Exception ex) {
                // An exception from taking or dispatching an event ends the loop and is printed;
                // the cursor call below still runs.
                ex.printStackTrace();
            }
            FeatureFlags.setWaitCursor(true);
        }
    }
}
