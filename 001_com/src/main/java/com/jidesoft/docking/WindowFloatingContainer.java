/*
 * Wraps floating dockable frames in a resizable, focusable top-level window and ties its window
 * events, Alt+F4 key and close action to the docking manager. Each constructor stores the docking
 * manager and container manager before initWindowFloatingContainer runs, because the listeners,
 * key binding and dock ID all read them. Closing the window or pressing Alt+F4 funnels into
 * doHideFloatingFrame, which collects the hidable frames inside this window, records one undo step
 * and fires each frame's close action. Border and visibility updates delegate to DockingUtils,
 * choosing tabbed-pane borders or empty ones depending on whether the container should look
 * decorated.
 */
package com.jidesoft.docking;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.Resizable;
import com.jidesoft.swing.ResizableWindow;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * WindowFloatingContainer is used as a container to contain all dockable frames that are floating. This class extends
 * from com.jidesoft.swing.ResizableWindow so that it is resizable.
 */
public class WindowFloatingContainer extends ResizableWindow implements FloatingContainer {

    /**
     * Consulted for frame lookup, undo, resource strings and the main container; when null, hiding
     * does nothing and the dock ID stays -1.
     */
    private final DockingManager _dockingManager;

    /**
     * Receives activation and deactivation events; every call on it is guarded for null.
     */
    private final FloatingContainerManager _floatingContainerManager;

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Frame owner) throws HeadlessException {
        this(dockingManager, floatingContainerManager, owner, "", false);
    }

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Frame owner, String title) throws HeadlessException {
        this(dockingManager, floatingContainerManager, owner, title, false);
    }

    /**
     * The title and undecorated arguments are not read here; the Frame, Dialog and Window variants
     * differ only in the owner type passed to the superclass.
     */
    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Frame owner, String title, boolean undecorated) throws HeadlessException {
        super(owner);
        _dockingManager = dockingManager;
        _floatingContainerManager = floatingContainerManager;
        initWindowFloatingContainer();
    }

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Dialog owner) throws HeadlessException {
        this(dockingManager, floatingContainerManager, owner, "", false);
    }

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Dialog owner, String title) throws HeadlessException {
        this(dockingManager, floatingContainerManager, owner, title, false);
    }

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Dialog owner, String title, boolean undecorated) throws HeadlessException {
        super(owner);
        _dockingManager = dockingManager;
        _floatingContainerManager = floatingContainerManager;
        initWindowFloatingContainer();
    }

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Window owner) throws HeadlessException {
        this(dockingManager, floatingContainerManager, owner, "", false);
    }

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Window owner, String title) throws HeadlessException {
        this(dockingManager, floatingContainerManager, owner, title, false);
    }

    public WindowFloatingContainer(DockingManager dockingManager, FloatingContainerManager floatingContainerManager, Window owner, String title, boolean undecorated) throws HeadlessException {
        super(owner);
        _dockingManager = dockingManager;
        _floatingContainerManager = floatingContainerManager;
        initWindowFloatingContainer();
    }

    @Override
    protected void initComponents() {
        // Window properties are set before delegating so that the superclass setup runs with focus
        // and key routing already enabled.
        setName("Window");
        setFocusableWindowState(true);
        setFocusCycleRoot(true);
        setRoutingKeyStrokes(true);
        super.initComponents();
    }

    /**
     * Order matters only in that resetDockID comes last; all three steps need the manager fields,
     * which is why every constructor assigns them first.
     */
    protected void initWindowFloatingContainer() {
        initListeners();
        initKeyBindings();
        resetDockID();
    }

    protected void initListeners() {
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                super.windowActivated(e);
                // Activation is forwarded only when focus comes from a window that is not another
                // floating container, so switching between two floating windows does not notify
                // the manager.
                if (!(e.getOppositeWindow() instanceof FloatingContainer)) {
                    if (_floatingContainerManager != null) {
                        _floatingContainerManager.floatingFrameActivated(e);
                    }
                }
            }

            public void windowDeactivated(WindowEvent e) {
                super.windowDeactivated(e);
                // Deactivation, unlike activation, is always forwarded.
                if (_floatingContainerManager != null) {
                    _floatingContainerManager.floatingFrameDeactivated(e);
                }
            }

            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                // Both closing and closed hide the frames; on the second call any frame already
                // hidden is filtered out by the isHidden check.
                doHideFloatingFrame();
            }

            public void windowClosed(WindowEvent e) {
                super.windowClosed(e);
                doHideFloatingFrame();
            }
        });
    }

    protected void initKeyBindings() {
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (isFocusOwner()) {
                    // Alt+F4 hides the contained frames instead of leaving the window to the
                    // platform; consuming the event stops further handling.
                    if (e.getKeyCode() == KeyEvent.VK_F4 && e.isAltDown()) {
                        doHideFloatingFrame();
                        e.consume();
                    }
                }
            }
        });
    }

    protected void doHideFloatingFrame() {
        // Nothing is hidden when there is no docking manager or when hiding is disabled for the
        // whole manager.
        if (getDockingManager() == null || !getDockingManager().isHidable()) {
            return;
        }
        List l = new ArrayList();
        // The active frame is checked first so that, if it lives in this window, its key heads the
        // list and it is closed before the others.
        DockableFrame activeFrame = getDockingManager().getFrame(getDockingManager().getActiveFrameKey());
        if (activeFrame != null) {
            if (SwingUtilities.isDescendingFrom(activeFrame, WindowFloatingContainer.this)) {
                // A frame qualifies only if it is inside this window, not already hidden, hidable
                // and not vetoing; the contains check keeps the active frame from being listed
                // twice by the loop below.
                if (!activeFrame.isHidden() && activeFrame.isHidable() && !activeFrame.shouldVetoHiding() && !l.contains(activeFrame.getKey()))
                    l.add(activeFrame.getKey());
            }
        }

        for (Iterator iterator = getDockingManager().getAllFrameNames().iterator(); iterator.hasNext(); ) {
            String frameName = (String) iterator.next();
            DockableFrame frame = getDockingManager().getFrame(frameName);
            if (frame != null) {
                if (SwingUtilities.isDescendingFrom(frame, WindowFloatingContainer.this)) {
                    if (!frame.isHidden() && frame.isHidable() && !frame.shouldVetoHiding() && !l.contains(frameName))
                        l.add(frameName);
                }
            }
        }
        // One undo entry covers the whole batch, and it is only added when at least one frame
        // qualified.
        if (l.size() > 0) {
            getDockingManager().addUndo(getDockingManager().getResourceString("Undo.hide"));
            for (Iterator iterator = l.iterator(); iterator.hasNext(); ) {
                String frameName = (String) iterator.next();
                DockableFrame frame = getDockingManager().getFrame(frameName);
                if (frame != null) {
                    // A qualifying frame whose close action is missing or disabled is skipped
                    // silently; the command string tells the action the hide came from the parent
                    // container.
                    if (frame.getCloseAction() != null && frame.getCloseAction().isEnabled()) {
                        ActionEvent actionEvent = new ActionEvent(WindowFloatingContainer.this, ActionEvent.ACTION_PERFORMED, "hiddenByParentContainer");
                        frame.getCloseAction().actionPerformed(actionEvent);
                    }
                }
            }
        }
    }

    /**
     * Gets the component to route the key stroke events to, which is the main container of the docking manager.
     *
     * @return the component to receive the key events first.
     */
    @Override
    public Component getRoutingComponent() {
        return _dockingManager.getMainContainer();
    }

    public boolean hasTitleBar() {
        // A title bar needs both look-and-feel support for window decorations and a root pane
        // decoration style other than NONE.
        return UIManager.getLookAndFeel().getSupportsWindowDecorations() && getRootPane().getWindowDecorationStyle() != JRootPane.NONE;
    }

    public Rectangle getInitialBounds(Rectangle suggestion) {
        // The suggested bounds are used unchanged.
        return suggestion;
    }

    public void updateUndecorated() {
        boolean lastVisibility = isVisible();
        // The window is hidden while its border is swapped.
        setVisible(false);

        if (DockingUtils.shouldUseDecoratedFloatingContainer(getDockingManager(), getContentPane())) {
            Border floatingContainerBorder = UIDefaultsLookup.getBorder("JideTabbedPane.border");
            DockingUtils.setFrameContainerBorder(getContentPane(), floatingContainerBorder);
        }
        else {
            // Wrapping the empty border as a UIResource marks it as installed by the look and feel
            // rather than by the application.
            BorderUIResource emptyBorder = new BorderUIResource(BorderFactory.createEmptyBorder());
            DockingUtils.setFrameContainerBorder(getContentPane(), emptyBorder);
        }
        // It is shown again only if the main container is showing and it was visible before.
        if (getDockingManager().getMainContainer().isShowing()) {
            if (lastVisibility) {
                setVisible(true);
            }
        }
    }

    public void updateBorders() {
        // Decorated: tabbed-pane border around the frame container plus the normal dockable frame
        // border; otherwise an empty container border with the floating variant of the frame
        // border.
        if (DockingUtils.shouldUseDecoratedFloatingContainer(getDockingManager(), getContentPane())) {
            Border floatingContainerBorder = UIDefaultsLookup.getBorder("JideTabbedPane.border");
            DockingUtils.setFrameContainerBorder(getContentPane(), floatingContainerBorder);
            Border dockableFrameBorder = UIDefaultsLookup.getBorder("DockableFrame.border");
            DockingUtils.setDockableFrameBorder(getContentPane(), dockableFrameBorder);
        }
        else {
            BorderUIResource emptyBorder = new BorderUIResource(BorderFactory.createEmptyBorder());
            DockingUtils.setFrameContainerBorder(getContentPane(), emptyBorder);
            Border dockableFrameBorder = UIDefaultsLookup.getBorder("DockableFrame.floatingBorder");
            DockingUtils.setDockableFrameBorder(getContentPane(), dockableFrameBorder);
        }
    }

    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    /**
     * Starts at 0 and is replaced during construction by resetDockID.
     */
    private int _dockID = 0;

    public Component asComponent() {
        return this;
    }

    public void hideItselfIfEmpty() {
        List list = DockingUtils.getAllDockableFrameOf(getContentPane());
        // Hides the window when no dockable frame is found in the content pane, including when the
        // lookup returns null.
        if (list == null || list.size() == 0) {
            setVisible(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getDockID() {
        return _dockID;
    }

    /**
     * {@inheritDoc}
     */
    public void setDockID(int dockID) {
        _dockID = dockID;
    }

    /**
     * Resets the dock ID by obtaining a new one from the DockID of the docking manager, if there is a docking manager.
     */
    public void resetDockID() {
        // With no docking manager the ID remains -1.
        _dockID = -1;
        if (_dockingManager != null) {
            // The current value, -1, is passed to the shared DockID instance for this manager, and
            // its result becomes the new ID.
            _dockID = DockID.getInstance(_dockingManager).getID(getDockID());
        }
    }

    public boolean isUndecorated() {
        // Always reports a decorated window.
        return false;
    }

    public void updateTitle() {
    }

    public void setResizable(boolean resizable) {
        // Resizability is expressed through the resize corners: true enables all of them, false
        // none.
        getResizable().setResizableCorners(resizable ? Resizable.ALL : Resizable.NONE);
    }

    @Override
    protected void beginResizing() {
        DockingManager dockingManager = getDockingManager();
        // The undo entry is recorded before the superclass starts the resize, so undo restores the
        // size from before the drag.
        dockingManager.addUndo(dockingManager.getResourceString("Undo.resizing"));
        super.beginResizing();
    }

    /**
     * This action hides the dockable frames in this floating container.
     */
    protected class CloseFloatingDockableFrameAction extends AbstractAction {

        public CloseFloatingDockableFrameAction() {
            // The label comes from the docking manager's resource strings, falling back to the
            // default-locale resource bundle when there is no manager.
            super((getDockingManager() != null ? getDockingManager().getResourceString("DockableFrameTitlePane.closeText") : Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeText")));
        }

        public void actionPerformed(ActionEvent e) {
            // Runs the same hide path as closing the window or pressing Alt+F4.
            doHideFloatingFrame();
        }
    }
}
