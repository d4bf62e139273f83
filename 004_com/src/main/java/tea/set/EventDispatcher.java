/*
 * Routes item, action, text and adjustment events for one AWT component two ways: dispatch calls
 * the component's own public processItemEvent, processActionEvent, processTextEvent or
 * processAdjustmentEvent, found by reflection, and dispatchToListeners calls listeners registered
 * through the add methods. Events enter through the static post methods, which feed one
 * EventQueue2 shared by all instances. post wraps the four semantic event types in EventWrapper,
 * and dispatch unwraps them. pushThread and popThread swap a proxy thread over that queue in and
 * out. postToQueue rebuilds the queue and thread once the tracked thread is null or dead.
 */
package tea.set;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.Vector;

public class EventDispatcher implements Serializable { 
	static EventQueue2 queue = new EventQueue2();
	static Thread dispatchThread = queue.getThread();
	static Vector threadStack = new Vector();
	
	private Component target;
	/**
	 * Method is not serializable, so these fields are rebuilt by attachMethods after
	 * deserialization. A null entry means the target class has no such public method, and dispatch
	 * then skips that event type.
	 */
	private transient Method itemMethod, actionMethod, textMethod, adjustmentMethod;
	/**
	 * dispatchToListeners casts every element to the matching listener interface, so a listener
	 * added to the wrong list fails there with ClassCastException.
	 */
	private Vector itemListeners = new Vector();
	private Vector actionListeners = new Vector();
	private Vector textListeners = new Vector();
	private Vector adjustmentListeners = new Vector();
	final static boolean DEBUG = false;

	public EventDispatcher(Component target) {
		this.target = target;
		attachMethods();
	}

	/**
	 * A listener already present (by equals) is not added twice, and the mask is returned either
	 * way; the other add methods follow the same pattern.
	 */
	public long addItemListener(EventListener listener) {
		if (!itemListeners.contains(listener)) {
			itemListeners.addElement(listener);
		}
		return AWTEvent.ITEM_EVENT_MASK;
	}
	public long addActionListener(EventListener listener) {
		if (!actionListeners.contains(listener)) {
			actionListeners.addElement(listener);
		}
		return AWTEvent.ACTION_EVENT_MASK;
	}
	public long addTextListener(EventListener listener) {
		if (!textListeners.contains(listener)) {
			textListeners.addElement(listener);
		}
		return AWTEvent.TEXT_EVENT_MASK;
	}
	public long addAdjustmentListener(EventListener listener) {
		if (!adjustmentListeners.contains(listener)) {
			adjustmentListeners.addElement(listener);
		}
		return AWTEvent.ADJUSTMENT_EVENT_MASK;
	}		

	public void removeItemListener(EventListener listener) {
		itemListeners.removeElement(listener);
	}
	public void removeActionListener(EventListener listener) {
		actionListeners.removeElement(listener);
	}
	public void removeTextListener(EventListener listener) {
		textListeners.removeElement(listener);
	}
	public void removeAdjustmentListener(EventListener listener) {
		adjustmentListeners.removeElement(listener);
	}

	/**
	 * Returns false only when the event is none of the four types or the target lacks the matching
	 * method. An exception thrown by the invoked method is printed and still yields true.
	 */
	public boolean dispatch(AWTEvent event) {
		// unwrap
		if (event instanceof EventWrapper) {
			event = ((EventWrapper)event).getOriginalEvent();
		}
		
		try {
			if (event instanceof ItemEvent && itemMethod != null) {
				itemMethod.invoke(target, new Object[] { event });
			} else if (event instanceof ActionEvent && actionMethod != null) {
				actionMethod.invoke(target, new Object[] { event });
			} else if (event instanceof TextEvent && textMethod != null) {
				textMethod.invoke(target, new Object[] { event });
			} else if (event instanceof AdjustmentEvent && adjustmentMethod != null) {
				adjustmentMethod.invoke(target, new Object[] { event });
			} else {
				return false;
			}
		} catch (InvocationTargetException e) {
			e.getTargetException().printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void dispatchToListeners(AWTEvent event) {
		Vector clone = null;
		// The list is copied while holding the target's monitor, and listeners are called after it
		// is released. A listener can therefore add or remove listeners during its callback
		// without disturbing this round; such changes apply from the next event.
		synchronized (target) {
			if (event instanceof ItemEvent) {
				clone = (Vector)itemListeners.clone();
			} else if (event instanceof ActionEvent) {
				clone = (Vector)actionListeners.clone();
			}	else if (event instanceof TextEvent) {
				clone = (Vector)textListeners.clone();
			} else if (event instanceof AdjustmentEvent) {
				clone = (Vector)adjustmentListeners.clone();
			}
		}
			
		if (clone != null) {
			for (int i=0; i < clone.size(); i++) {
				if (event instanceof ItemEvent) {
					((ItemListener)clone.elementAt(i)).itemStateChanged((ItemEvent)event);
				} else if (event instanceof ActionEvent) {
					((ActionListener)clone.elementAt(i)).actionPerformed((ActionEvent)event);
				}	else if (event instanceof TextEvent) {
					((TextListener)clone.elementAt(i)).textValueChanged((TextEvent)event);
				} else if (event instanceof AdjustmentEvent) {
					((AdjustmentListener)clone.elementAt(i)).adjustmentValueChanged((AdjustmentEvent)event);
				}
			}
		}
	}

	/**
	 * Other AWTEvents are queued unwrapped, as postDirect does for every event; post and
	 * postToQueue both lock the EventDispatcher class.
	 */
	public synchronized static void post(AWTEvent event) {
		if (event instanceof ActionEvent || event instanceof ItemEvent
				|| event instanceof AdjustmentEvent || event instanceof TextEvent) {
			AWTEvent newev = new EventWrapper(event);
			event = newev;
		}
		if (event instanceof ItemEvent) { (new Exception("")).printStackTrace(); }
		postToQueue(event);
	}

	public static void postDirect(AWTEvent event) { 
		postToQueue(event);
	}

	public synchronized static void postToQueue(AWTEvent event) {
		// A null thread, as popThread leaves on an empty stack, or a finished one starts over with
		// a fresh queue and an empty thread stack. The event then goes to that new queue.
		if (dispatchThread == null || !dispatchThread.isAlive()) {
			queue = new EventQueue2(); 
			threadStack.removeAllElements();
			dispatchThread = queue.getThread();
		}
		queue.postEvent(event);
	}

	private void attachMethods() {
		// getMethod finds public methods only, inherited ones included, with exactly this one
		// parameter type. Any failure is swallowed and leaves the field null. The event Class
		// objects are looked up once and cached in the static fields.
		try {
			itemMethod = target.getClass().getMethod("processItemEvent",
					new Class[] { itemEventClass != null ? itemEventClass : (itemEventClass = classForName("java.awt.event.ItemEvent")) });
		} catch (Exception ignored) {
		}
		try {
			actionMethod = target.getClass().getMethod("processActionEvent",
					new Class[] { actionEventClass != null ? actionEventClass : (actionEventClass = classForName("java.awt.event.ActionEvent")) });
		} catch (Exception ignored) {
		}
		try {
			textMethod = target.getClass().getMethod("processTextEvent",
					new Class[] { textEventClass != null ? textEventClass : (textEventClass = classForName("java.awt.event.TextEvent")) });
		} catch (Exception ignored) {
		}
		try {
			adjustmentMethod = target.getClass().getMethod("processAdjustmentEvent",
					new Class[] { adjustmentEventClass != null ? adjustmentEventClass : (adjustmentEventClass = classForName("java.awt.event.AdjustmentEvent")) });
		} catch (Exception ignored) { 
 		}
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		attachMethods();
	}
	static Class itemEventClass, actionEventClass, textEventClass, adjustmentEventClass;

 	public static Thread getDispatchThread() {
 		return dispatchThread;
 	}

	// replaces the dispatch thread by a proxy thread; the previous one is kept on the stack
	public static void pushThread() {
		// The replaced thread is kept on the stack, not stopped, and the proxy is given the same
		// shared queue.
		threadStack.addElement(dispatchThread);
		dispatchThread = new DispatchProxyThread("teaset-dispatch-proxy", queue);
		dispatchThread.start();
	}

	// stops the proxy thread and restores the previously pushed dispatch thread
	public static void popThread() {
		((DispatchProxyThread)dispatchThread).shutdown();
		// The cast just before this line requires the current thread to be a proxy, so each
		// popThread needs an earlier pushThread.
		dispatchThread.interrupt();
		int size = threadStack.size();
		if (size > 0) {
			dispatchThread = (Thread)threadStack.lastElement();
			threadStack.removeElementAt(size-1);
		} else {
			dispatchThread = null;
		}
	}

	/**
	 * NoClassDefFoundError is an Error, so it passes the catch (Exception) blocks in attachMethods
	 * and escapes from the constructor or readObject.
	 */
	static Class classForName(String cl) {
		try {
			return Class.forName(cl);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
