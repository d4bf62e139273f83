/*
 * A JFrame that holds one document group made by the DocumentPane, so documents can float in a
 * window of their own. Closing the window asks the pane to close or dock its documents, and
 * removing the last document disposes the frame and unregisters it from the pane. The title is
 * rebuilt whenever the group's selection or its "indexForTitle" property changes. Key strokes the
 * group leaves unhandled are tried as focused-window bindings of the event source's root pane,
 * then redispatched to the routing component, which is the pane, so the pane's shortcuts still
 * work while this frame has focus.
 */
package com.jidesoft.document;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FrameFloatingDocumentContainer extends JFrame implements FloatingDocumentContainer {

    private DocumentPane _documentPane;
    private IDocumentGroup _documentGroup;
    private boolean _routingKeyStrokes;

    public FrameFloatingDocumentContainer(DocumentPane documentPane) throws HeadlessException {
        super();
        // The close button does nothing by itself; windowClosing below decides what happens by
        // asking the pane.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setRoutingKeyStrokes(true);
        _documentPane = documentPane;
        addWindowListener(new WindowAdapter() {
            // Set on the first windowClosed so that this listener calls dispose only once.
            private boolean _hasDisposed = false;

            @Override
            public void windowClosing(WindowEvent e) {
                // Action 0 closes this frame's documents and action 1 docks them back into the
                // pane; any other value leaves the window as it is.
                if (_documentPane.getFloatingContainerCloseAction() == 0) {
                    _documentPane.closeDocuments(FrameFloatingDocumentContainer.this);
                }
                else if (_documentPane.getFloatingContainerCloseAction() == 1) {
                    _documentPane.dockDocuments(FrameFloatingDocumentContainer.this);
                }
            }

            @Override
            public void windowClosed(WindowEvent e) {
                if (!_hasDisposed) {
                    _hasDisposed = true;
                    dispose();
                }
            }
        });
        _documentGroup = _documentPane.createDocumentGroup();
        ((TdiGroup) _documentGroup).addContainerListener(new ContainerAdapter() {
            @Override
            public void componentRemoved(ContainerEvent e) {
                // Runs on each removal, but only acts once the group is empty, so a frame never
                // stays open with no documents.
                if (_documentGroup.getDocumentCount() == 0) {
                    dispose();
                    _documentPane.removeFloatingContainer(FrameFloatingDocumentContainer.this);
                }
            }
        });

        ((TdiGroup) _documentGroup).addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateTitle();
            }
        });
        ((TdiGroup) _documentGroup).addPropertyChangeListener("indexForTitle", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateTitle();
            }
        });

        JPanel wrapper = new JPanel(new BorderLayout()) {
            @Override
            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                boolean processed = super.processKeyBinding(ks, e, condition, pressed);
                // Routing happens only when the wrapper's own bindings did not handle or consume
                // the key and routing is switched on.
                if (!processed && !e.isConsumed() && isRoutingKeyStrokes()) {
                    if (e.getSource() instanceof JComponent) {
                        JRootPane rootPane = ((JComponent) e.getSource()).getRootPane();

                        // processKeyBinding is protected in JComponent, so it is invoked on the root pane by reflection
                        Class<?> c;
                        // Walks up from the root pane's class and stops at JComponent.class,
                        // because getDeclaredMethod finds only methods declared on that exact
                        // class; c is null only if JComponent is never reached.
                        for (c = rootPane.getClass(); c != JComponent.class; c = c.getSuperclass()) {
                            if (c == null) {
                                break;
                            }
                        }

                        try {
                            if (c != null) {
                                Method method = c.getDeclaredMethod("processKeyBinding", new Class[] {KeyStroke.class, KeyEvent.class, Integer.TYPE, Boolean.TYPE});
                                method.setAccessible(true);
                                // Uses WHEN_IN_FOCUSED_WINDOW instead of the incoming condition,
                                // so the root pane's window-level bindings get a chance even
                                // though focus sits inside the group.
                                processed = (Boolean) method.invoke(rootPane, new Object[] {ks, e, WHEN_IN_FOCUSED_WINDOW, pressed});
                            }
                        }
                        catch (NoSuchMethodException e1) {
                            // A reflection failure is printed and leaves processed unchanged, so
                            // the event still falls through to redispatch below.
                            e1.printStackTrace();
                        }
                        catch (InvocationTargetException e1) {
                            e1.printStackTrace();
                        }
                        catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (!processed && !e.isConsumed()) {
                        Component component = getRoutingComponent();
                        if (component != null) {
                            // The routing component handles the event as if it came to it
                            // directly; whether it consumed the event becomes the result.
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(component, e);
                            return e.isConsumed();
                        }
                        return false;
                    }
                    else {
                        return processed;
                    }
                }
                else {
                    return processed;
                }
            }
        };
        wrapper.add((Component) _documentGroup);
        add(wrapper);
    }

    public void updateTitle() {
        String title = _documentPane.getFloatingContainerTitle((TdiGroup) _documentGroup);
        setTitle(title != null ? title : ""); // use an empty string when there is no title
    }

    public DocumentPane getDocumentPane() {
        return _documentPane;
    }

    public IDocumentGroup getDocumentGroup() {
        return _documentGroup;
    }

    /**
     * Unhandled key strokes go to the owning pane, so shortcuts registered there keep working from
     * the floating frame.
     */
    public Component getRoutingComponent() {
        return _documentPane;
    }

    public void setRoutingKeyStrokes(boolean routingKeyStrokes) {
        _routingKeyStrokes = routingKeyStrokes;
    }

    public boolean isRoutingKeyStrokes() {
        return _routingKeyStrokes;
    }
}
