/*
 * Stand-in for JIDE Docking Framework's com.jidesoft.docking.DockableFrame (commercial, not
 * served by any registry): a titled pane of a docking layout.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

public class DockableFrame extends JPanel implements RootPaneContainer {
	private final String key;
	private String title;
	private String tabTitle;
	private final JRootPane rootPane = new JRootPane();
	private boolean hidden;
	private boolean available = true;
	private Component lastFocusedComponent;
	private final List<DockableFrameListener> listeners = new ArrayList<DockableFrameListener>();

	public DockableFrame(String key) {
		super(new BorderLayout());
		this.key = key;
		this.title = key;
		add(rootPane, BorderLayout.CENTER);
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		firePropertyChange("title", null, title);
	}

	public String getTabTitle() {
		return tabTitle != null ? tabTitle : title;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
		firePropertyChange("tabTitle", null, tabTitle);
	}

	public boolean isHidden() {
		return hidden;
	}

	void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isAvailable() {
		return available;
	}

	void setAvailable(boolean available) {
		this.available = available;
	}

	/** The component shown in the frame's title bar besides its title: none here (the stand-in frame has no title bar of its own). */
	public JComponent getTitleBarComponent() {
		return null;
	}

	public Component getLastFocusedComponent() {
		return lastFocusedComponent;
	}

	public void setLastFocusedComponent(Component component) {
		lastFocusedComponent = component;
	}

	public void addDockableFrameListener(DockableFrameListener listener) {
		listeners.add(listener);
	}

	void fire(int id) {
		DockableFrameEvent e = new DockableFrameEvent(this, id);
		for (DockableFrameListener l : new ArrayList<DockableFrameListener>(listeners)) {
			switch (id) {
			case DockableFrameEvent.DOCKABLE_FRAME_SHOWN:
				l.dockableFrameShown(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_HIDDEN:
				l.dockableFrameHidden(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED:
				l.dockableFrameActivated(e);
				break;
			// Only the shown, hidden and activated ids get their own listener method here; any
			// other id reaches listeners as dockableFrameDeactivated. JIDE's event has further
			// kinds, such as added and docked, with methods of their own.
			default:
				l.dockableFrameDeactivated(e);
			}
		}
	}

	public JRootPane getRootPane() {
		return rootPane;
	}

	public Container getContentPane() {
		return rootPane.getContentPane();
	}

	public void setContentPane(Container contentPane) {
		rootPane.setContentPane(contentPane);
	}

	public JLayeredPane getLayeredPane() {
		return rootPane.getLayeredPane();
	}

	public void setLayeredPane(JLayeredPane layeredPane) {
		rootPane.setLayeredPane(layeredPane);
	}

	public Component getGlassPane() {
		return rootPane.getGlassPane();
	}

	public void setGlassPane(Component glassPane) {
		rootPane.setGlassPane(glassPane);
	}
}
