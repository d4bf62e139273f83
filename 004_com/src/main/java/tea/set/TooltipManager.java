package tea.set;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

/**
 * Provides support for "tool tip" hints that
 * give small explanations of buttons and other controls.
 */
public class TooltipManager implements MouseListener, ContainerListener, Runnable {
    /**
     * Created on the first getInstance call; every registration shares this one tip thread and
     * window.
     */
    private static TooltipManager instance = null;
    Hashtable componentTips = new Hashtable();
    TooltipWindow tipWindow;
    Component pendingComponent = null;
    Thread thread;
    long lastHiddenTime;
    Dimension screenSize;
    int delay = 500;
    boolean paused = false;

    /**
     * The daemon thread does not keep the JVM alive once all other threads end.
     */
    private TooltipManager() {
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    }

    public static TooltipManager getInstance() {
        if(instance == null) instance = new TooltipManager();
        return instance;
    }

    public void finalize() {
        thread.stop();
    }

    /**
    * Set the delay after pointing to a component before showing
    * its tip
    * @param delay the delay in milliseconds
    */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    /**
    * Cause tip windows for components to be displayed after a delay
    */
    public synchronized void run() {
        // Runs holding this monitor; wait() and wait(delay) release it so scheduleTip, hideTip and
        // setActive can get in. If a tip was hidden less than delay ms ago, the next tip shows at
        // once. Example: with delay 500, a tip hidden 200 ms ago lets the next tip show without
        // waiting.
        for(;;) {
            try {
                while(pendingComponent == null || paused) {
                    wait();
                }
                // either we should think about a tip for this component
                // or quit thinking about the last one
                // assume the mouse pointer is still here to make the decision
                if(System.currentTimeMillis() - lastHiddenTime > delay) {
                    // it's a new tip
                    // give a delay before showing it
                    wait(delay);
                }
            }
            catch(Exception e) {}
            // show a tip displaying this component
            // we may have been woken up before the delay is up
            // in which case pendingComponent will have become null
            // don't show a tip
            if(pendingComponent != null) {
                showTip(pendingComponent);
                pendingComponent = null;
            }
        }
    }

    /**
    * Register that a tip is to be displayed when the mouse pointer
    * moves over the component
    */
    public void register(Component component, String tip) {
        // Children get the same tip, and the container listener makes later additions inherit it.
        componentTips.put(component, tip);
        component.addMouseListener(this);
        if(component instanceof Container) {
            Container container = (Container) component;
            container.addContainerListener(this);
            for(int i = 0; i < container.getComponentCount(); i++) {
                register(container.getComponent(i), tip);
            }
        }
    }

    /**
    * Stop displaying tip for this component when mouse pointer
    * moves over it.
    */
    public void unregister(Component component) {
        component.removeMouseListener(this);
        componentTips.remove(component);
        if(component instanceof Container) {
            Container container = (Container) component;
            container.removeContainerListener(this);
            for(int i = 0; i < container.getComponentCount(); i++) {
                unregister(container.getComponent(i));
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
        hideTip();
    }
    public void mousePressed(MouseEvent e) {
        hideTip();
    }
    public void mouseReleased(MouseEvent e) {
        // Pressing hid the tip, so releasing schedules it again.
        scheduleTip((Component) e.getSource());
    }
    public void mouseEntered(MouseEvent e) {
        scheduleTip((Component)e.getSource());
    }
    public void mouseExited(MouseEvent e) {
        hideTip();
    }

    public void componentAdded(ContainerEvent e) {
        Component kid = e.getChild();

        // If the child has no tip of its own, give it the tip of a registered ancestor.
        if(!componentTips.containsKey(kid)) {
            Container container;
            // The loop stops at the first match, so the nearest registered ancestor's
            // tip is the one kept.
            for(container = kid.getParent(); container != null; container = container.getParent()) {
                if(componentTips.containsKey(container)) {
                    componentTips.put(kid, componentTips.get(container));
                    break;
                }
            }
        }

        // Listeners are added even when no tip was found; showTip then returns without showing
        // anything.
        kid.addMouseListener(this);
        if(kid instanceof Container) {
            Container kidContainer = (Container) kid;
            kidContainer.addContainerListener(this);
        }
    }

    public void componentRemoved(ContainerEvent e) {
        Component kid = e.getChild();
        kid.removeMouseListener(this);
        if(kid instanceof Container) {
            Container kidContainer = (Container) kid;
            kidContainer.removeContainerListener(this);
        }
    }

    public boolean isActive() {
        return !paused;
    }

    /**
    * Turn the tips on or off.
    * @param active if true, tips are on (the default)
    */
    public synchronized void setActive(boolean active) {
        // notifyAll wakes run so it checks paused again.
        this.paused = !active;
        notifyAll();
    }


    // Show the tip for this component after a delay.
    synchronized void scheduleTip(Component component) {
            if(tipWindow != null && tipWindow.component == component) return;
            // don't display the tip if it's already being displayed

            if(tipWindow != null && tipWindow.component.getParent() == component) return;
            // don't display the tip if a child component is showing it

            dismissTip();
            // remove the current tip

            pendingComponent = component;
            // Wakes run from wait(), or ends a wait(delay) early with the new component pending.
            notifyAll();
    }

    /**
    * Immediately hide any currently displayed tool tip and cancel any pending one.
    */
    synchronized void hideTip() {
        dismissTip();
        // hideTip does not notify, so run finishes its wait, finds null and shows nothing.
        pendingComponent = null;
    }

    // Show the tip for this component immediately and remove the previous tip.
    synchronized void showTip(Component component) {
            dismissTip();
            // remove the current tip

            if(!componentTips.containsKey(component)) return;

            tipWindow = new TooltipWindow(this, component);
            // getLocationOnScreen needs the component to be showing on screen.
            Point p;
            try {
                p = component.getLocationOnScreen();
            } catch(IllegalComponentStateException ex) {
                tipWindow.dispose();
                tipWindow = null;
                return;
            }
            tipWindow.setSize(tipWindow.getPreferredSize());
            tipWindow.pack();
            Dimension origSize = component.getSize();
            Dimension tipSize = tipWindow.getSize();
            // The tip goes 2 px below the component and flips above when it would pass the bottom
            // of the screen. Example: component at y=740 with height 20, tip height 30, screen
            // height 768: 762+30 > 768, so tipY = 740-30-2 = 708.
            int tipY = p.y + origSize.height + 2;
            if(tipY + tipSize.height > screenSize.height) {
                tipY = p.y - tipSize.height - 2;
            }
            // Starts at the component's horizontal middle, clamped to the right screen edge.
            // Example: x=1000, width 40, tip 100 wide, screen 1024 wide: min(1020, 924) = 924.
            int tipX = Math.min(p.x + origSize.width / 2, screenSize.width - tipSize.width);
            tipWindow.setLocation(tipX, tipY);
            tipWindow.setVisible(true);
    }
    // Remove any existing tip window.
    synchronized void dismissTip() {
            if(tipWindow != null) {
                // Read by run to decide whether the next tip shows without the delay.
                lastHiddenTime = System.currentTimeMillis();
                tipWindow.dispose();
                tipWindow = null;
            }
    }

    // The actual window used to display the tip to the user
    private static class TooltipWindow extends Window {
        private Component component;

        private final TooltipManager tooltipManager;

        public TooltipWindow(TooltipManager tooltipManager, Component component) {
            super(AwtUtils.getParentFrame(component));
            this.tooltipManager = tooltipManager;
            setBackground(new Color(245, 245, 218));
            setForeground(Color.black);
            this.component = component;
            MultiLineLabel p = new MultiLineLabel((String) tooltipManager.componentTips.get(component));
            p.setIgnoreColumns(true);
            add(new TitledPanel(p, null, 0, 1), BorderLayout.CENTER);
        }
    }
}
