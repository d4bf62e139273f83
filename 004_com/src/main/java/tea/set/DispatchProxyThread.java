package tea.set;

/**
 * Serves the event queue in place of a dispatch thread that is blocked,
 * until it is shut down.
 */
public class DispatchProxyThread extends EventQueueThread {

    public DispatchProxyThread(String name, EventQueue2 queue) {
        super(name, queue);
    }

    /** Stops the thread; EventDispatcher.popThread interrupts it so it wakes. */
    public void shutdown() {
        running = false;
    }
}
