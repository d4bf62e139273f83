package com.jidesoft.docking;

import com.jidesoft.swing.HeavyweightWrapper;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Component that handles animation for sliding effect. It will manage the creation, animation, and removal of the
 * slide effect.
 */
class SlidingAnimator {
    /**
     * Interface passed into this class during construction that will be notified when specific events occur when
     * animating a component.
     */
    public static interface Handler {
        /**
         * Notification that the component being animated is about to begin opened
         *
         * @param frame the docking frame that will cause the component to appear
         */
        void handleBeginShowing(DockableFrame frame);

        /**
         * Notification that a frame slide was canceled. This occurs after handleBeginShowing has been called, but before the component has reached an open state.
         *
         * @param frame the docking frame associated with the cancelation
         */
        void handleShowingCancelled(DockableFrame frame);

        /**
         * Notification that the component is now fully opened. This will occur when the component slides into view.
         *
         * @param frame the docking frame that has fully opened
         */
        void handleOpened(DockableFrame frame);

        /**
         * Notification that the component is now fully hidden. This will occur when the component has slides out of view. Note that this actually means that the sliding animation has removed the component from view - it does not mean that the component is closed.
         *
         * @param frame the docking frame that has fulled hidden
         */
        void handleHidden(DockableFrame frame);
    }

    private DockingManager _dockingManager;

    private Handler _handler;

    private DockedFrameContainer _dockedFrameContainer;
    private SlidingOverFrameContainer _animationLayer;

    private Component _component;
    private SlidingOverFrameContainer.SlidingFrameConstraint _componentContstraints;
    private int _delay;
    private Timer _timer;
    private boolean _forceCompleteHide;
    private boolean _playingTransition;
    private boolean _closingTransition;
    private boolean _isOpened;
    private JComponent _sizeSurrogate;


    /**
     * Creates a new sliding animator for the specific frame.
     *
     * @param manager             the docking manager managing the docking frames
     * @param handler             the handler that will be notified of lifecycle events for the sliding animator
     * @param dockedFrameContainer the container that contains all docking frames
     * @param animationLayer      the layer that will animate the frame
     * @param frame               the frame that will be animated
     * @param side                the side that the frame will slide onto
     * @param delay               the amount of time between each step
     * @param steps               the number of steps to animate the slide
     */
    public SlidingAnimator(DockingManager manager, Handler handler, DockedFrameContainer dockedFrameContainer, SlidingOverFrameContainer animationLayer, DockableFrame frame, int side, int delay, int steps) {
        if (manager != null && handler != null && dockedFrameContainer != null && animationLayer != null) {
            _dockingManager = manager;
            _handler = handler;
            _dockedFrameContainer = dockedFrameContainer;
            _animationLayer = animationLayer;
            // The same constraint object is passed to the layer when the component is added, so
            // changing currentStep here alters the size the layer gives it on the next layout.
            _componentContstraints = animationLayer.new SlidingFrameConstraint();
            _componentContstraints.frame = frame;
            _componentContstraints.side = side;
            _componentContstraints.steps = steps;
            _componentContstraints.currentStep = 0;
            _componentContstraints.isLeftToRight = _dockedFrameContainer.getComponentOrientation().isLeftToRight();
            _componentContstraints.dockingComponent = _dockedFrameContainer;
            // The surrogate only takes up space in the animation layer, so its width and height
            // follow the slide. contains() always returns false, so mouse events pass through to
            // whatever lies underneath.
            _sizeSurrogate = new JPanel() {
                @Override
                public boolean contains(int x, int y) {
                    return false;
                }
            };
            _sizeSurrogate.setOpaque(false);
            _delay = delay;
            _forceCompleteHide = false;
            _isOpened = false;
            _playingTransition = false;
            _closingTransition = false;

            _timer = new Timer(_delay, new TimerActionListener());
        }
        else {
            throw new IllegalArgumentException("dockingManager, handler, dockedFrameContainer, and animationLayer must be non null.");
        }
    }

    /**
     * Starts opening the component.
     * <p/>
     * This call is ignored if the component is currently opened or being made visible.
     *
     * @param initialDelay the amount of time (in milliseconds) before animation should actually begin
     */
    public void startOpen(int initialDelay) {
        // While a forced hide is pending, open requests are ignored until removeShowingComponent
        // clears the flag.
        if (_forceCompleteHide)
            return;
        if (_componentContstraints.currentStep >= _componentContstraints.steps && _componentContstraints.opening) {
            return;
        }

        _componentContstraints.opening = true;

        // If a transition is already running, the timer keeps ticking, and changing opening is
        // enough to reverse the direction on the next step.
        if (!isSliding()) {
            // With no initial delay, the first step runs now instead of one tick later.
            if (initialDelay == 0) {
                animateSlide();
            }

            _timer.setInitialDelay(initialDelay);
            _timer.setDelay(_delay);
            _timer.restart();
        }
    }

    /**
     * Starts hiding the component.
     * <p/>
     * This call is ignored if the component is not currently open.
     *
     * @param initialDelay the amount of time (in milliseconds) before animation should actually begin
     */
    public void startHide(int initialDelay, boolean forceCompleteHide) {
        // This only acts when the frame is partly shown or still opening. A fully hidden frame
        // that is not opening is left alone.
        if (_componentContstraints.currentStep > 0 || _componentContstraints.opening) {
            _closingTransition = true;
            _forceCompleteHide = forceCompleteHide;
            _componentContstraints.opening = false;

            if (!isSliding()) {
                if (initialDelay == 0) {
                    animateSlide();
                    if (!_closingTransition) {
                        return;
                    }
                }

                _timer.setInitialDelay(initialDelay);
                // Hiding ticks at half the delay, so it takes about half as long. For example,
                // with a delay of 20 ms and 10 steps, opening takes about 200 ms and hiding about
                // 100 ms.
                _timer.setDelay(_delay / 2);
                _timer.restart();
            }
        }
    }

    /**
     * Shows the component immediately.
     */
    public void showImmediately() {
        finishShowingComponent();
        // handleOpened fires only on the change to opened. Repeated calls while already open do
        // not notify again.
        if (_handler != null && !_isOpened) {
            _handler.handleOpened(_componentContstraints.frame);
        }
        _isOpened = true;
    }

    /**
     * Hides the component immediately.
     */
    public void hideImmediately() {
        removeShowingComponent();
        if (_handler != null) {
            // A frame that reached the opened state reports hidden. One that had not yet opened
            // reports the show as cancelled.
            if (_isOpened) {
                _handler.handleHidden(_componentContstraints.frame);
            }
            else {
                _handler.handleShowingCancelled(_componentContstraints.frame);
            }
        }
        _isOpened = false;
        _closingTransition = false;
    }

    /**
     * Removes the component immediately.
     * <p/>
     * This is similar to hideImmediately, except it will not call the handler to notify of the component being closed.
     */
    public void removeImmediately() {
        removeShowingComponent();
        _isOpened = false;
        _closingTransition = false;
    }

    /**
     * Returns null for any other component type. A wrapper is assumed to hold a DockableFrame, and
     * any other content makes the cast throw.
     */
    protected DockableFrame getDockableFrame(Component comp) {
        DockableFrame frame = null;
        if (comp instanceof DockableFrame) {
            frame = (DockableFrame) comp;
        }
        else if (comp instanceof HeavyweightWrapper) {
            frame = (DockableFrame) ((HeavyweightWrapper) comp).getComponent();
        }
        return frame;
    }

    /**
     * Gets whether this component is currently sliding.
     *
     * @return true if the component is sliding; otherwise, false
     */
    public boolean isSliding() {
        return _playingTransition;
    }

    /**
     * Gets whether this component is in the process of closing.
     * <p/>
     *
     * @return true if the component is closing; otherwise, false
     */
    public boolean isClosing() {
        return _closingTransition;
    }

    /**
     * Gets whether this component is currently opening.
     *
     * @return true if the sliding component is opening; otherwise, false
     */
    public boolean isOpening() {
        return isSliding() && _componentContstraints.opening;
    }

    /**
     * Gets the component that is playing the slide animation.
     *
     * @return the component playing the sliding transition
     */
    public Component getSlidingComponent() {
        return _component;
    }

    /**
     * Gets the frame that is animating.
     *
     * @return the frame that is animating
     */
    public DockableFrame getSlidingFrame() {
        return _componentContstraints.frame;
    }

    /**
     * Runs one animation step. At step 0 it either completes a hide or inserts the component to
     * begin showing. Otherwise it moves currentStep one step, clamped to 0..steps. Reaching steps
     * finishes the open.
     */
    protected void animateSlide() {
        if (_componentContstraints.frame != null) {
            // Frames that are neither autohide nor autohide-showing are not animated.
            if (!_componentContstraints.frame.isAutohide() && !_componentContstraints.frame.isAutohideShowing()) {
                return;
            }

            if (_componentContstraints.currentStep <= 0) {
                if (!_componentContstraints.opening) {
                    _componentContstraints.frame.fireDockableFrameEvent(4010);

                    hideImmediately();
                    return;
                }
                else {
                    _componentContstraints.frame.fireDockableFrameEvent(4009);

                    beginShowing();

                    if (_handler != null) {
                        _handler.handleBeginShowing(_componentContstraints.frame);
                    }
                }
            }

            if (_componentContstraints.opening) {
                _componentContstraints.currentStep++;
                if (_componentContstraints.currentStep > _componentContstraints.steps) {
                    _componentContstraints.currentStep = _componentContstraints.steps;
                }
            }
            else {
                // From the first closing step onward, the frame no longer counts as opened.
                _isOpened = false;
                _componentContstraints.currentStep--;
                if (_componentContstraints.currentStep < 0) {
                    _componentContstraints.currentStep = 0;
                }
            }

            // The content stays hidden during the slide. It is shown again in
            // finishShowingComponent or removeShowingComponent.
            if (_dockingManager.isAutohideShowingContentHidden()) {
                _componentContstraints.frame.getContentPane().setVisible(false);
            }

            _playingTransition = true;

            // A veto is ignored, and the step goes ahead regardless.
            try {
                _componentContstraints.frame.setAutohideShowing(true);
            }
            catch (PropertyVetoException e) {
            }

            resizeShowingComponent();

            // showImmediately stops the timer, which ends the animation.
            if (_componentContstraints.currentStep >= _componentContstraints.steps) {
                showImmediately();
            }
        }
    }

    /**
     * Shows the component that is being animated.
     */
    protected void beginShowing() {
        _animationLayer.setVisible(true);

        // A heavyweight wrapper is used only when heavyweight components are enabled, the frame
        // slides over, and the JDK is older than 6u14. In every other case the frame itself is
        // animated.
        if (SystemInfo.isJdk6u14Above() || !_dockingManager.isHeavyweightComponentEnabled() || !_componentContstraints.frame.isSlidingAutohide()) {
            _component = _componentContstraints.frame;
        }
        else {
            // An existing wrapper stored on the frame is reused rather than creating a new one.
            Object wrapper = _componentContstraints.frame.getClientProperty("HeavyweightWrapper");
            if (wrapper instanceof HeavyweightWrapper) {
                _component = (HeavyweightWrapper) wrapper;
            }
            else {
                _component = new HeavyweightWrapper(_componentContstraints.frame, true);
            }
        }
        if (!_componentContstraints.frame.isVisible()) {
            _componentContstraints.frame.setVisible(true);
        }
        // The dock side is set before insertion. updateAutohideWidthHeight later reads it to
        // decide between width and height.
        _componentContstraints.frame.getContext().setCurrentDockSide(_componentContstraints.side);

        if (_componentContstraints.frame.isSlidingAutohide()) {
            insertFrameOver();
        }
        else {
            insertFrameInto();
        }
    }

    /**
     * Inserts the frame over whatever is currently on the screen.
     */
    protected void insertFrameOver() {
        if (_component instanceof HeavyweightWrapper) {
            ((HeavyweightWrapper) _component).delegateAdd(_animationLayer, _componentContstraints);
        }
        else {
            _animationLayer.add(_component, _componentContstraints);
        }
    }

    /**
     * Inserts the frame into the DockedFrameContainer directly.
     */
    protected void insertFrameInto() {
        // The surrogate takes the animated size in the layer, while the real component becomes a
        // pane of the parent. resizeShowingComponent moves the divider to match the surrogate.
        _animationLayer.add(_sizeSurrogate, _componentContstraints);
        ContainerContainer parent = ((ContainerContainer) _dockedFrameContainer.getParent());

        // The pane starts at the frame's full autohide size, and the divider position limits how
        // much of it is visible.
        _component.setSize(_componentContstraints.frame.getAutohideWidth(), _componentContstraints.frame.getAutohideHeight());

        // orientation 1 splits side by side, 0 stacks top to bottom
        switch (_componentContstraints.side) {
            case DockContext.DOCK_SIDE_EAST:
                parent.setOrientation(1);
                // East and south panes go last, west and north panes go first.
                parent.insertPane(_component, "flexible", parent.getPaneCount());
                break;
            case DockContext.DOCK_SIDE_WEST:
                parent.setOrientation(1);
                parent.insertPane(_component, "flexible", 0);
                break;
            case DockContext.DOCK_SIDE_NORTH:
                parent.setOrientation(0);
                parent.insertPane(_component, "flexible", 0);
                break;
            case DockContext.DOCK_SIDE_SOUTH:
                parent.setOrientation(0);
                parent.insertPane(_component, "flexible", parent.getPaneCount());
                break;
        }

        parent.doLayout();
    }

    protected void resizeShowingComponent() {
        // The layer and window are validated first so the surrogate and frame have their sizes for
        // the current step before they are read below.
        _animationLayer.validate();
        _animationLayer.doLayout();
        Window w = SwingUtilities.getWindowAncestor(_animationLayer);
        if (w != null) {
            w.validate();
        }

        if (_component != null) {

            if (_componentContstraints.frame.isSlidingAutohide()) {
                // The SlidingOverContainer already laid out the frame because it isn't actually a part of the docking frame container, so only a repaint is needed
                Rectangle rect = _component.getBounds();
                _animationLayer.repaint(rect.x, rect.y, rect.width, rect.height);
            }
            else {
                ContainerContainer parent = ((ContainerContainer) _dockedFrameContainer.getParent());

                switch (_componentContstraints.side) {
                    case DockContext.DOCK_SIDE_EAST:
                        // The divider is placed so the trailing pane is exactly as wide as the
                        // surrogate. For example, parent width 800, divider 5 and surrogate 200
                        // give a divider location of 595.
                        parent.setDividerLocation(0, parent.getWidth() - parent.getDividerSize() - _sizeSurrogate.getSize().width);
                        break;
                    case DockContext.DOCK_SIDE_WEST:
                        parent.setDividerLocation(0, _sizeSurrogate.getSize().width);
                        break;
                    case DockContext.DOCK_SIDE_NORTH:
                        parent.setDividerLocation(0, _sizeSurrogate.getSize().height);
                        break;
                    case DockContext.DOCK_SIDE_SOUTH:
                        // Same as east, using heights.
                        parent.setDividerLocation(0, parent.getHeight() - parent.getDividerSize() - _sizeSurrogate.getSize().height);
                        break;
                }

                _dockedFrameContainer.getParent().invalidate();
                _dockedFrameContainer.getParent().doLayout();
                _dockedFrameContainer.getParent().repaint();
            }
        }
    }

    protected void finishShowingComponent() {
        _playingTransition = false;
        _timer.stop();

        // Jumps to the last step, so calling this mid-slide shows the frame fully at once.
        _componentContstraints.currentStep = _componentContstraints.steps;
        resizeShowingComponent();

        if (_componentContstraints.opening) {
            DockableFrame frame = getDockableFrame(_component);

            if (_dockingManager.isAutohideShowingContentHidden()) {
                frame.getContentPane().setVisible(true);
            }
        }

        // Requires _component to be a frame or wrapper, which means beginShowing must already have
        // run.
        _dockingManager.finishShowingAutohideFrame(getDockableFrame(_component).getKey());
    }

    protected void removeShowingComponent() {
        _timer.stop();
        _playingTransition = false;
        
        // The layer is hidden before the component is detached.
        _animationLayer.setVisible(false);

        if (_component != null) {
            Container parent = _component.getParent();
            if (parent != null) {
                if (_component instanceof HeavyweightWrapper) {
                    ((HeavyweightWrapper) _component).delegateRemove(parent);
                }
                else {
                    JideSwingUtilities.removeFromParentWithFocusTransfer(_component);
                }
            }

            // The surrogate is removed whichever insertion path was used.
            _animationLayer.remove(_sizeSurrogate);
            _component = null;
            // Resetting to step 0 with opening false makes the next startOpen go through
            // beginShowing again.
            _componentContstraints.currentStep = 0;
            _componentContstraints.opening = false;
        }
        _forceCompleteHide = false;

        if (_componentContstraints.frame != null) {

            // A frame still marked autohide-showing is returned to the plain autohide state and
            // the layer is repainted. A veto is ignored.
            if (_componentContstraints.frame.isAutohideShowing()) {
                if (_dockingManager.isAutohideShowingContentHidden()) {
                    _componentContstraints.frame.getContentPane().setVisible(true);
                }

                try {
                    _componentContstraints.frame.setAutohide(true);
                }
                catch (PropertyVetoException e) {
                }

                _animationLayer.repaint();
            }
        }
    }

    protected void updateAutohideWidthHeight(DockableFrame frame) {
        try {
            // The setting-size flag is on only during this update, and finally clears it even if a
            // setter throws. East and west record the width, north and south the height, and any
            // other side records nothing.
            frame.setSettingSize(true);
            switch (frame.getContext().getCurrentDockSide()) {
                case DockContext.DOCK_SIDE_EAST:
                case DockContext.DOCK_SIDE_WEST:
                    frame.setAutohideWidth(frame.getWidth());
                    break;
                case DockContext.DOCK_SIDE_SOUTH:
                case DockContext.DOCK_SIDE_NORTH:
                    frame.setAutohideHeight(frame.getHeight());
                    break;
            }
        }
        finally {
            frame.setSettingSize(false);
        }
    }

    // **************************************************************
    // ********************* Internal Listener Classes **************
    // **************************************************************

    /**
     * ActionListener responsible for main animation step.
     */
    protected class TimerActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            animateSlide();
        }
    }
}
