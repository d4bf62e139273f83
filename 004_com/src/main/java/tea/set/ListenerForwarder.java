package tea.set;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
* <p>Listens to the events of all Components in a Container. The listener
* methods do nothing except translate mouse event coordinates into the
* coordinates of the attached Container; subclasses override them to handle
* the events.
*
* <p>Components added to an attached Container later on are registered
* automatically.
*/
public class ListenerForwarder implements ContainerListener, ActionListener, AdjustmentListener, ComponentListener, FocusListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, TextListener, WindowListener {
    /**
     * Each bit matches the AWTEvent mask of the same event type: 1 component, 2 container, 4
     * focus, 8 key, 0x10 mouse, 0x20 mouse motion, 0x40 window, 0x80 action, 0x100 adjustment,
     * 0x200 item, 0x400 text.
     */
    private long eventMask;
    /**
     * Ancestor at which mouse point translation stops; set by attachTo.
     */
    private Container container;
    /**
    * Construct a ListenerForwarder listening to all event types.
    */
    public ListenerForwarder() {
        // 2047 is 0x7FF, the sum of all eleven bits from 1 through 0x400, so every event type is
        // listened to.
        this(2047L);
    }
    /**
    * Construct a ListenerForwarder
    * @param eventMask a bitmask indicating which event types the ListenerForwarder listens to. Events of a type
    * whose bit is not set in this mask are not listened for.
    *
    */
    public ListenerForwarder(long eventMask) {
        this.eventMask = eventMask;
    }

    /**
    * @return a bitmask indicating which event types are supported by this ListenerForwarder
    */
    public long getEventMask() {
        return eventMask;
    }

    /**
    * @param eventMask a mask indicating which event types are supported by this ListenerForwarder
    * @see #getEventMask
    * @see #ListenerForwarder(long eventMask)
    */
    public void setEventMask(long eventMask) {
        // Only affects components registered or unregistered after the call; listeners already
        // added stay. Removal tests the mask current at removal time, not the one used when
        // adding.
        this.eventMask = eventMask;
    }

    /**
    * Add this ListenerForwarder as a ContainerListener to a Container and its nested Containers and
    * register it as a listener of their other components.
    *
    * @param container the Container whose components will be listened to
    */
    public void attachTo(Container container) {
        this.container = container;
        // Added whatever the mask says, so components added later reach componentAdded and get
        // registered.
        container.addContainerListener(this);
        for(int i=0;i<container.getComponentCount();i++) {
            // recursively traverse container hierarchy
            if(container.getComponent(i) instanceof Container) {
                attachTo((Container)container.getComponent(i));
            }
            else {
                addListeners(container.getComponent(i));
            }
        }
        this.container = container;
    }


    /**
    * Register this object as a listener for the newly added component.
    *
    * @param e ContainerEvent indicating which component was just added to an attached container
    */
    public void componentAdded(ContainerEvent e) {
        // The child gets the masked listeners even if it is a Container, but its own children are
        // not traversed; it hears later additions only when the container bit (2) is set.
        addListeners(e.getChild());
    }
    /**
     * The action, container, window, adjustment, item and text registrations go through reflection
     * because only some Component subclasses declare those add methods. A component without the
     * method throws NoSuchMethodException, which is swallowed, so that event type is skipped for
     * it. The last five types are declared on Component and are called directly.
     */
    private void addListeners(Component component) {
        if((eventMask & 0x80L) != 0) { // action events
            try {
                // getMethod needs the exact listener interface as the parameter type; the Class is
                // looked up once and cached in the static field.
                component.getClass().getMethod("addActionListener",actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 2L) != 0) { // container events
            try {
                component.getClass().getMethod("addContainerListener",containerListenerClass == null ? (containerListenerClass = classForName("java.awt.event.ContainerListener")) : containerListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x40L) != 0) { // window events
            try {
                component.getClass().getMethod("addWindowListener",windowListenerClass == null ? (windowListenerClass = classForName("java.awt.event.WindowListener")) : windowListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x100L) != 0) { // adjustment events
            try {
                component.getClass().getMethod("addAdjustmentListener",adjustmentListenerClass == null ? (adjustmentListenerClass = classForName("java.awt.event.AdjustmentListener")) : adjustmentListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x200L) != 0) { // item events
            try {
                component.getClass().getMethod("addItemListener", itemListenerClass == null ? (itemListenerClass = classForName("java.awt.event.ItemListener")) : itemListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x400L) != 0) { // text events
            try {
                component.getClass().getMethod("addTextListener", textListenerClass == null ? (textListenerClass = classForName("java.awt.event.TextListener")) : textListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 1L) != 0) { // component events
            component.addComponentListener(this);
        }
        if((eventMask & 4L) != 0) { // focus events
            component.addFocusListener(this);
        }
        if((eventMask & 8L) != 0) { // key events
            component.addKeyListener(this);
        }
        if((eventMask & 0x10L) != 0) { // mouse events
            component.addMouseListener(this);
        }
        if((eventMask & 0x20L) != 0) { // mouse motion events
            component.addMouseMotionListener(this);
        }
    }

    /**
    * Unregister this object as a listener for the removed component. Removed components are not checked for subcomponents.
    *
    * @param e ContainerEvent indicating which component was just removed from an attached container
    */
    public void componentRemoved(ContainerEvent e) {
        removeListeners(e.getChild());
    }

    /**
     * Mirrors addListeners bit for bit; a remove method that does not exist on the component is
     * skipped the same way.
     */
    private void removeListeners(Component component) {
        if((eventMask & 0x80L) != 0) { // action events
            try {
                component.getClass().getMethod("removeActionListener",actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 2L) != 0) { // container events
            try {
                component.getClass().getMethod("removeContainerListener", containerListenerClass == null ? (containerListenerClass = classForName("java.awt.event.ContainerListener")) : containerListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x40L) != 0) { // window events
            try {
                component.getClass().getMethod("removeWindowListener",windowListenerClass == null ? (windowListenerClass = classForName("java.awt.event.WindowListener")) : windowListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x100L) != 0) { // adjustment events
            try {
                component.getClass().getMethod("removeAdjustmentListener", adjustmentListenerClass == null ? (adjustmentListenerClass = classForName("java.awt.event.AdjustmentListener")) : adjustmentListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x200L) != 0) { // item events
            try {
                component.getClass().getMethod("removeItemListener",itemListenerClass == null ? (itemListenerClass = classForName("java.awt.event.ItemListener")) : itemListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 0x400L) != 0) { // text events
            try {
                component.getClass().getMethod("removeTextListener",textListenerClass == null ? (textListenerClass = classForName("java.awt.event.TextListener")) : textListenerClass).invoke(component, this);
            }
            catch(Exception e) {}
        }
        if((eventMask & 1L) != 0) { // component events
            component.removeComponentListener(this);
        }
        if((eventMask & 4L) != 0) { // focus events
            component.removeFocusListener(this);
        }
        if((eventMask & 8L) != 0) { // key events
            component.removeKeyListener(this);
        }
        if((eventMask & 0x10L) != 0) { // mouse events
            component.removeMouseListener(this);
        }
        if((eventMask & 0x20L) != 0) { // mouse motion events
            component.removeMouseMotionListener(this);
        }
    }

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e ActionEvent sent by one of the components
    */
    public void actionPerformed(ActionEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e AdjustmentEvent sent by one of the components
    */
    public void adjustmentValueChanged(AdjustmentEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e ComponentEvent sent by one of the components
    */
    public void componentResized(ComponentEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e ComponentEvent sent by one of the components
    */
    public void componentMoved(ComponentEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e ComponentEvent sent by one of the components
    */
    public void componentShown(ComponentEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e ComponentEvent sent by one of the components
    */
    public void componentHidden(ComponentEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e FocusEvent sent by one of the components
    */
    public void focusGained(FocusEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e FocusEvent sent by one of the components
    */
    public void focusLost(FocusEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e ItemEvent sent by one of the components
    */
    public void itemStateChanged(ItemEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e KeyEvent sent by one of the components
    */
    public void keyTyped(KeyEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e KeyEvent sent by one of the components
    */
    public void keyPressed(KeyEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e KeyEvent sent by one of the components
    */
    public void keyReleased(KeyEvent e) {}

    /**
    * Translate the event's point into the coordinates of the attached container
    *
    * @param e MouseEvent sent by one of the components
    */
    public void mouseClicked(MouseEvent e) {
        // Adds the location of every component from the source up to, but not including, the
        // attached container. The event is changed in place. Example: a click at (3,4) in a button
        // at (10,5) inside a panel at (20,30) that sits in the container becomes (33,39). If the
        // container is not an ancestor, the walk runs to the top and adds every ancestor's
        // location.
        for(Component component = (Component)e.getSource(); component != null && component != container; component = component.getParent()) {
            e.translatePoint(component.getLocation().x, component.getLocation().y);
        }
    }

    /**
    * Translate the event's point into the coordinates of the attached container
    *
    * @param e MouseEvent sent by one of the components
    */
    public void mousePressed(MouseEvent e) {
        for(Component component = (Component)e.getSource(); component != null && component != container; component = component.getParent()) {
            e.translatePoint(component.getLocation().x, component.getLocation().y);
        }
    }

    /**
    * Translate the event's point into the coordinates of the attached container
    *
    * @param e MouseEvent sent by one of the components
    */
    public void mouseReleased(MouseEvent e) {
        for(Component component = (Component)e.getSource(); component != null && component != container; component = component.getParent()) {
            e.translatePoint(component.getLocation().x, component.getLocation().y);
        }
    }

    /**
    * Translate the event's point into the coordinates of the attached container
    *
    * @param e MouseEvent sent by one of the components
    */
    public void mouseEntered(MouseEvent e) {
        for(Component component = (Component)e.getSource(); component != null && component != container; component = component.getParent()) {
            e.translatePoint(component.getLocation().x, component.getLocation().y);
        }
    }

    /**
    * Translate the event's point into the coordinates of the attached container
    *
    * @param e MouseEvent sent by one of the components
    */
    public void mouseExited(MouseEvent e) {
        for(Component component = (Component)e.getSource(); component != null && component != container; component = component.getParent()) {
            e.translatePoint(component.getLocation().x, component.getLocation().y);
        }
    }

    /**
    * Translate the event's point into the coordinates of the attached container
    *
    * @param e MouseEvent sent by one of the components
    */
    public void mouseDragged(MouseEvent e) {
        for(Component component = (Component)e.getSource(); component != null && component != container; component = component.getParent()) {
            e.translatePoint(component.getLocation().x, component.getLocation().y);
        }
    }

    /**
    * Translate the event's point into the coordinates of the attached container
    *
    * @param e MouseEvent sent by one of the components
    */
    public void mouseMoved(MouseEvent e) {
        for(Component component = (Component)e.getSource(); component != null && component != container; component = component.getParent()) {
            e.translatePoint(component.getLocation().x, component.getLocation().y);
        }
    }

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e TextEvent sent by one of the components
    */
    public void textValueChanged(TextEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e WindowEvent sent by one of the components
    */
    public void windowOpened(WindowEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e WindowEvent sent by one of the components
    */
    public void windowClosing(WindowEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e WindowEvent sent by one of the components
    */
    public void windowClosed(WindowEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e WindowEvent sent by one of the components
    */
    public void windowIconified(WindowEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e WindowEvent sent by one of the components
    */
    public void windowDeiconified(WindowEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e WindowEvent sent by one of the components
    */
    public void windowActivated(WindowEvent e) {}

    /**
    * Does nothing; subclasses may override it.
    *
    * @param e WindowEvent sent by one of the components
    */
    public void windowDeactivated(WindowEvent e) {}

    /**
     * Filled lazily by addListeners and removeListeners; null until the first lookup of that type.
     */
    static Class actionListenerClass;
    static Class containerListenerClass;
    static Class windowListenerClass;
    static Class adjustmentListenerClass;
    static Class itemListenerClass;
    static Class textListenerClass;
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. Being an Error, it is not caught by
     * the catch(Exception) blocks in addListeners and removeListeners and reaches the caller.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
