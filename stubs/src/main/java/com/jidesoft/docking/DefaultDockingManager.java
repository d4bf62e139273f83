/*
 * Stand-in for JIDE Docking Framework's com.jidesoft.docking.DefaultDockingManager
 * (commercial, not served by any registry): lays out the DockableFrames of a window.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultDockingManager implements DockingManager {
	private final RootPaneContainer rootPaneContainer;
	private final Container mainContainer;
	private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
	private DockableFrame activeFrame;
	private TabbedPaneCustomizer tabbedPaneCustomizer;
	private int initSplitPriority;
	private int doubleClickAction;
	private boolean usePref = true;
	private String layoutDirectory;
	private short version;
	private int dividerLocation = -1;
	/** Set while layoutFrames moves the frames: tab changes of the old side pane then activate nothing. */
	private boolean laying;
	/** The side pane of the last layout: its front frame stays in front in the next one. */
	private JideTabbedPane sidePane;

	/** Lays the frames out in the container: the first frame in the middle, the others in tabs beside it. */
	public DefaultDockingManager(RootPaneContainer rootPaneContainer, Container mainContainer) {
		this.rootPaneContainer = rootPaneContainer;
		this.mainContainer = mainContainer;
		mainContainer.setLayout(new BorderLayout());
	}

	public RootPaneContainer getRootPaneContainer() {
		return rootPaneContainer;
	}

	public Container getMainContainer() {
		return mainContainer;
	}

	public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
		tabbedPaneCustomizer = customizer;
		layoutFrames();
	}

	/** The split (0 horizontal first, 1 vertical first) used when frames are first laid out. */
	public void setInitSplitPriority(int priority) {
		initSplitPriority = priority;
		layoutFrames();
	}

	/** What double-clicking a frame's tab does: 1 shows or hides it, 0 nothing. */
	public void setDoubleClickAction(int action) {
		doubleClickAction = action;
	}

	public void setUsePref(boolean usePref) {
		this.usePref = usePref;
	}

	public void setLayoutDirectory(String layoutDirectory) {
		this.layoutDirectory = layoutDirectory;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void addFrame(DockableFrame frame) {
		frames.put(frame.getKey(), frame);
		layoutFrames();
	}

	public DockableFrame getFrame(String key) {
		return frames.get(key);
	}

	public List<String> getAllFrameNames() {
		return new ArrayList<String>(frames.keySet());
	}

	public void showFrame(String key) {
		DockableFrame f = frames.get(key);
		if (f != null && f.isHidden()) {
			f.setHidden(false);
			layoutFrames();
			f.fire(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
		}
	}

	public void hideFrame(String key) {
		DockableFrame f = frames.get(key);
		if (f != null && !f.isHidden()) {
			f.setHidden(true);
			if (activeFrame == f) {
				activeFrame = null;
			}
			layoutFrames();
			f.fire(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
		}
	}

	public void setFrameAvailable(String key) {
		DockableFrame f = frames.get(key);
		if (f != null) {
			f.setAvailable(true);
			layoutFrames();
		}
	}

	public void setFrameUnavailable(String key) {
		DockableFrame f = frames.get(key);
		if (f != null) {
			f.setAvailable(false);
			layoutFrames();
		}
	}

	/** Shows the frame, brings its tab to the front and tells the frames of the change. */
	public void activateFrame(String key) {
		DockableFrame f = frames.get(key);
		if (f == null || !f.isAvailable()) {
			return;
		}
		showFrame(key);
		Container parent = f.getParent();
		if (parent instanceof JTabbedPane) {
			((JTabbedPane) parent).setSelectedComponent(f);
		}
		DockableFrame old = activeFrame;
		activeFrame = f;
		if (old != null && old != f) {
			old.fire(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
		}
		if (old != f) {
			f.fire(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
		}
		if (f.getLastFocusedComponent() != null) {
			f.getLastFocusedComponent().requestFocusInWindow();
		}
	}

	public DockableFrame getActiveFrame() {
		return activeFrame;
	}

	public String getActiveFrameKey() {
		return activeFrame == null ? null : activeFrame.getKey();
	}

	public void dispose() {
		frames.clear();
		activeFrame = null;
		mainContainer.removeAll();
		mainContainer.revalidate();
	}

	/**
	 * Puts the shown frames in the container again. A call from another thread (the window's
	 * start, the configuration load's layout reset) lays them out on the event thread: moving the
	 * frames takes their tabs out of the old side pane, whose tab UI the event thread may be laying
	 * out at the same time (even before the window shows).
	 */
	public void layoutFrames() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					layoutFrames();
				}
			});
			return;
		}
		laying = true;
		Component front = sidePane == null ? null : sidePane.getSelectedComponent();
		sidePane = null;
		mainContainer.removeAll();
		List<DockableFrame> shown = new ArrayList<DockableFrame>();
		for (DockableFrame f : frames.values()) {
			if (!f.isHidden() && f.isAvailable()) {
				shown.add(f);
			}
		}
		if (shown.size() == 1) {
			mainContainer.add(shown.get(0), BorderLayout.CENTER);
		} else if (shown.size() > 1) {
			final JideTabbedPane side = new JideTabbedPane();
			for (DockableFrame f : shown.subList(1, shown.size())) {
				side.addTab(f.getTabTitle(), f);
			}
			if (front != null && side.indexOfComponent(front) >= 0) {
				side.setSelectedComponent(front);
			}
			sidePane = side;
			if (tabbedPaneCustomizer != null) {
				tabbedPaneCustomizer.customize(side);
			}
			side.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (!laying && side.getSelectedComponent() instanceof DockableFrame) {
						activateFrame(((DockableFrame) side.getSelectedComponent()).getKey());
					}
				}
			});
			side.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int tab = side.indexAtLocation(e.getX(), e.getY());
					if (doubleClickAction == 1 && e.getClickCount() == 2 && tab >= 0) {
						hideFrame(((DockableFrame) side.getComponentAt(tab)).getKey());
					}
				}
			});
			JSplitPane split = new JSplitPane(initSplitPriority == 1 ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT, side, shown.get(0));
			split.setResizeWeight(0.2);
			split.setOneTouchExpandable(true);
			// A new layout keeps the divider where the last one had it.
			if (dividerLocation >= 0) {
				split.setDividerLocation(dividerLocation);
			}
			split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					dividerLocation = ((Integer) e.getNewValue()).intValue();
				}
			});
			mainContainer.add(split, BorderLayout.CENTER);
		}
		laying = false;
		mainContainer.revalidate();
		mainContainer.repaint();
	}
}
