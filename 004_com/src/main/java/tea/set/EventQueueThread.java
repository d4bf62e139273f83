package tea.set;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.MenuComponent;

/**
 * The thread that takes the events of an EventQueue2 in order and hands
 * each to its source component.
 */
public class EventQueueThread extends Thread {
    /** The queue served. */
    protected EventQueue2 queue;

    /** Cleared to make the thread stop after the current event. */
    protected volatile boolean running = true;

    public EventQueueThread(String name, EventQueue2 queue) {
        super(name);
        this.queue = queue;
        setDaemon(true);
    }

    public void run() {
        while (running) {
            AWTEvent event;
            try {
                event = queue.take();
            } catch (InterruptedException e) {
                // interrupted while waiting: stop only when told to
                continue;
            }
            dispatch(event);
        }
    }

    /** Delivers one event to its source; exceptions are printed and the thread goes on. */
    protected void dispatch(AWTEvent event) {
        try {
            Object source = event.getSource();
            if (source instanceof Component) {
                ((Component) source).dispatchEvent(event);
            } else if (source instanceof MenuComponent) {
                ((MenuComponent) source).dispatchEvent(event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
