package com.cisco.pdm.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

/**
 * Utility used to execute a GUI task from a dialog, while other things continue
 * to happen on the GUI thread. It is based upon AWT EventQueue tricks.
 * 
 */
public class GuiWorker {
    /**
     * Static state allows only one worker at a time across the whole application.
     */
    private static Activatable worker;
    private static boolean dispatching = false;
    
    /**
     * Used to dispatch a worker (te be run on a secondary thread) while
     * executing AWT events on the event dispatcher thread. The purpuse is to
     * run a dialog while while another activity completes in the background.
     * The dialog will update itself as the worker completes.
     * <p>
     * A <code>finally</code> block inside the worker's <code>workDone()</code>
     * method can be used to close the dialog. 
     * <p>
     * <b>Do not perform any GUI operations inside the worker (on the
     * secondary thread). The results will be unpredictable!</b>
     * @param target the worker responsible or doing the work
     * @param context the context in which the work will be carried out
     * 
     */
    public static void dispatch( final Activatable target, Object context ) {
        if ( !SwingUtilities.isEventDispatchThread() )
            throw new Error( "Cannot call GUIWorker.dispatch() " +
            	"from a *non* event dispatcher thread!\nCalling Thread: " + Thread.currentThread() );

        // A second call would start another pump loop inside the first, so it is refused outright.
        if ( dispatching || worker != null )
            throw new Error( "GUI Worker already in action!" );

        dispatching = true;
        worker = new Activatable()
        {
            @Override
            public void doWork( Object context ) throws Exception
            {
                target.doWork( context );
            }
            @Override
            public void workDone( boolean canceled, boolean failure )
            {
                target.workDone( canceled, failure );
                // Resetting both fields ends the pump loop in dispatch() and lets the next
                // dispatch() proceed.
                dispatching = false;
                worker = null;
            }
        };
        
        InputValidator.setBusyCursor( false );
        CommandRunner.start( worker, context );
        
        try
        {
            EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
            // Pumps events by hand, as the event thread would, so the dialog stays responsive
            // while this call blocks until workDone runs.
            while  ( dispatching ) {
                AWTEvent ev = eq.getNextEvent();
                Object eventSource = ev.getSource();
                // ActiveEvents such as invokeLater runnables dispatch themselves, and others go to
                // their source component. Events with any other source are dropped.
                if ( ev instanceof ActiveEvent ) {
                    ((ActiveEvent)ev).dispatch();
                }
                else if ( eventSource instanceof MenuComponent ) {
                    ((MenuComponent)eventSource).dispatchEvent( ev );
                }
                else if ( eventSource instanceof Component ) {
                    ((Component)eventSource).dispatchEvent( ev );
                }
            }
        }
        catch( Exception ex )
        {
            // An exception here leaves the loop even if the worker is still running; the busy
            // cursor is still restored below.
            ex.printStackTrace();
        }
        InputValidator.setBusyCursor( true );
    }

    /**
     * dispatch() for a WorkerCallback task (001 interfaces/InterfacesPanel): its doWork runs on the
     * worker thread while this call keeps pumping events, then onComplete runs with cancelled true
     * when the work was cancelled or failed, and more false (nothing is queued behind it).
     */
    public static void dispatchAndWait( final WorkerCallback target, Object context ) {
        dispatch( new Activatable()
        {
            @Override
            public void doWork( Object data ) throws Exception
            {
                target.doWork( data );
            }
            @Override
            public void workDone( boolean canceled, boolean failure )
            {
                target.onComplete( canceled || failure, false );
            }
        }, context );
    }
}
