package tea.set;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;

/**
 * Singly linked FIFO of AWT events that merges some new events into queued ones instead of
 * appending them. Every method that touches the list is synchronized on this queue.
 */
public class EventQueue2 {
    /** Head of event queue. */
    private EventQueueNode head = null;

    /** Thread to dispatch events. */
    EventQueueThread thread = new EventQueueThread("TeaSet-EventQueue-0", this);

    /** Id counter. */
    private static int idCounter = 0;

    /** Returns next unique id. */
    private static synchronized int nextId() {
        // Synchronized on the class, so ids stay distinct across all queues.
        return idCounter++;
    }

    /** Creates a new event queue and starts its dispatch thread. */
    public EventQueue2() {
        // The dispatch thread is handed this queue before the constructor returns.
        thread.start();
    }

    /** Get queue thread. */
    public EventQueueThread getThread() {
        return thread;
    }

    /**
     * Post an event to the queue.
     * @param event The event.
     */
    public synchronized void postEvent(AWTEvent event) {
        // insert event in queue
        EventQueueNode newnode = new EventQueueNode(event);
        if (head != null) {
            // search for event to overwrite
            EventQueueNode node = head;
            // Walks every node up to the tail; a merge at any node returns early and the new event
            // is never queued.
            for (; ;) {
                if (node.id == newnode.id) {
                    switch (node.id) {
                    // A newer move or drag replaces the queued one in place, so it keeps the older
                    // event's position in the queue. Source and modifiers must both match.
                    case MouseEvent.MOUSE_MOVED:
                    case MouseEvent.MOUSE_DRAGGED:
                        // overwrite old event, prevents blocking
                        if (((MouseEvent) node.event).getSource() == ((MouseEvent) event).getSource() &&
                                ((MouseEvent) node.event).getModifiers() == ((MouseEvent) event).getModifiers()) {
                            node.event = newnode.event;
                            return;
                        }
                        break;
                    // The queued event absorbs the new one's area; e.g. (0,0,10,10) and
                    // (5,5,10,10) give (0,0,15,15). The queued event object itself is changed.
                    case PaintEvent.PAINT:
                    case PaintEvent.UPDATE:
                        // coalesce events to prevent blocking
                        if (((PaintEvent) node.event).getSource() == event.getSource()) {
                            Rectangle r1 = ((PaintEvent) node.event).getUpdateRect();
                            Rectangle r2 = ((PaintEvent) event).getUpdateRect();
                            if (!r1.equals(r2)) {
                                ((PaintEvent) node.event).setUpdateRect(r1.union(r2));
                            }
                            return;
                        }
                        break;
                    default:
                        break;
                    }
                } else if (newnode.id == PaintEvent.UPDATE &&
                        node.id == PaintEvent.PAINT) {
                    // overwrite old paint event with update event
                    if (((PaintEvent) node.event).getSource() == event.getSource()) {
                        Rectangle r1 = ((PaintEvent) node.event).getUpdateRect();
                        Rectangle r2 = ((PaintEvent) event).getUpdateRect();
                        // Only r1's top-left and bottom-right corner points are checked against r2
                        // before the queued PAINT is replaced by an UPDATE for r2.
                        if (r2.contains(r1.x, r1.y) &&
                                r2.contains(r1.x + r1.width, r1.y + r1.height)) {
                            node.event = new PaintEvent(((PaintEvent) node.event).getComponent(),
                                    PaintEvent.UPDATE, r2);
                            return;
                        }
                    }
                }
                // no overwrite, append to tail
                if (node.next == null) {
                    node.next = newnode;
                    return;
                } else {
                    node = node.next;
                }
            }
        } else {
            // Only the empty-queue path falls through to notifyAll; take() waits only while the
            // queue is empty, so other inserts need no notify.
            head = newnode;
        }
        // notify thread which sleeps (if any)
        notifyAll();
    }

    /** Return the first event and remove it from the queue, waiting while the
        queue is empty. */
    public synchronized AWTEvent take()
            throws InterruptedException {
        // no events in queue ?
        while (head == null) {
            // wait for event
            wait();
        }
        // The wait loop re-checks head after each wakeup, so this line runs only with a non-empty
        // queue. An interrupt while waiting propagates to the caller.
        EventQueueNode node = head;
        head = head.next;
        return node.event;
    }

    /** Return the first event without removal from the queue or null if queue is
        empty. */
    public synchronized AWTEvent peek() {
        return (head != null ? head.event : null);
    }

    /** Find the first event with a specific id in the queue and return it. */
    public synchronized AWTEvent findEvent(int id) {
        // Returns the first match without removing it; null when none matches.
        for (EventQueueNode node = head; node != null; node = node.next) {
            if (node.id == id) {
                return node.event;
            }
        }
        return null;
    }

    /** Retarget all key events in the queue to dest. */
    synchronized void retargetKeyEvents(Object dest) {
        for (EventQueueNode node = head; node != null; node = node.next) {
            if (node.event instanceof KeyEvent) {
                KeyEvent ke1 = (KeyEvent) node.event;
                KeyEvent ke2;
                try {
                    // Only id, time, modifiers, key code and key char carry over. If dest is not a
                    // Component the cast fails and that event is left unchanged.
                    ke2 = new KeyEvent((Component) dest, ke1.getID(), ke1.getWhen(), ke1.getModifiers(),
                            ke1.getKeyCode(), ke1.getKeyChar());
                } catch (ClassCastException cce) {
                    continue;
                }
                node.event = ke2;
            }
        }
    }

    /** Remove all events with the given source and id. */
    synchronized void removeBySourceAndId(Object source, int http) {
        EventQueueNode prev = null;
        for (EventQueueNode node = head; node != null; node = node.next) {
            // prev advances only past kept nodes, so runs of adjacent matches are all unlinked in
            // one pass.
            if (node.event.getSource().equals(source) &&
                    node.id == http) {
                if (prev == null) {
                    head = node.next;
                } else {
                    prev.next = node.next;
                }
            } else {
                prev = node;
            }
        }
    }

    /** Remove all events by source. */
    synchronized void removeBySource(Object source) {
        EventQueueNode prev = null;
        for (EventQueueNode node = head; node != null; node = node.next) {
            if (node.event.getSource().equals(source)) {
                if (prev == null) {
                    head = node.next;
                } else {
                    prev.next = node.next;
                }
            } else {
                prev = node;
            }
        }
    }

    /** Remove all events by class and id. */
    synchronized void removeByClassAndId(Class clazz, int http) {
        EventQueueNode prev = null;
        for (EventQueueNode node = head; node != null; node = node.next) {
            if (clazz.isInstance(node.event) && node.event.getID() == http) {
                if (prev == null) {
                    head = node.next;
                } else {
                    prev.next = node.next;
                }
            } else {
                prev = node;
            }
        }
    }
}
