/*
 * Stand-in for JIDE Docking Framework's com.jidesoft.docking.DockingManager (commercial, not
 * served by any registry): lays out the DockableFrames of a window.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Container;
import java.util.List;

public interface DockingManager {
	/** Adjusts each tabbed pane the manager makes. */
	interface TabbedPaneCustomizer {
		void customize(JideTabbedPane tabbedPane);
	}

	void addFrame(DockableFrame frame);

	DockableFrame getFrame(String key);

	List<String> getAllFrameNames();

	void showFrame(String key);

	void hideFrame(String key);

	void activateFrame(String key);

	DockableFrame getActiveFrame();

	String getActiveFrameKey();

	Container getMainContainer();

	/** Takes the frames out of the main container and forgets them. */
	void dispose();
}
