/*
 * Tracks open GraphFrames by title and places new ones in a cascade across the screen. frames and
 * frameNames are parallel lists: a title enters frameNames together with its frame, and the close
 * handler removes both. showGraph gives new data to the frame already holding a title, or creates,
 * places and shows a new one. getInstance returns a shared instance that the constructor also
 * records, and closeAll clears it after closing every frame.
 */
package com.cisco.graph.ui;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.core.data.ConnectionMonitor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

public class GraphWindowManager {

	public static final String MANAGER_NAME = "GraphManager";

	private static GraphWindowManager instance = null;
	private Vector frames = new Vector();
	private Vector frameNames = new Vector();
	private GraphSelectionPanel closeListener = null;
	private int cascadeX = 0;
	private int cascadeY;
	private int cascadeOrigin;
	private int bottomReserve;
	private static final int CASCADE_STEP = 20;

	private ConnectionMonitor dataSource;

	public GraphWindowManager() {
		GraphWindowManager.instance = this;
		// On Linux the cascade starts 20 pixels down and 52 pixels stay free at the bottom;
		// elsewhere it starts at 0 and keeps 32.
		this.cascadeOrigin = ClientEnvironment.isLinux() ? 20 : 0;
		this.cascadeY = this.cascadeOrigin;
		// space kept free at the bottom of the screen
		this.bottomReserve = 32 + this.cascadeOrigin;
	}

	/**
	 * Returns the singleton instance of this object.
	 */
	public static GraphWindowManager getInstance() {
		if (GraphWindowManager.instance == null) {
			GraphWindowManager.instance = new GraphWindowManager();
	    	}
	    	return GraphWindowManager.instance;
	}

	public void setDataSource(ConnectionMonitor source) {
		this.dataSource = source;
	}

	public void setCloseListener(GraphSelectionPanel c) {
		this.closeListener = c;
	}

	public boolean showGraph(String title, Vector data) {
		if (!isNameFree(title)) {
			this.showFrame(title, data, true);
		} else {
			this.createFrame(title, data);
		}
		return true;
	}

	public Vector getFrames() {
		return this.frames;
	}

	public Vector getFrameNames() {
		return this.frameNames;
	}

	public void renameFrame(String oldTitle, String newTitle) {
		// Only the first title equal to oldTitle is renamed, together with the first frame whose
		// title matches, so both lists keep the same titles.
		int sz = this.frameNames.size();
		for (int i = 0; i < sz; i++) {
			String frameTitle = (String) this.frameNames.elementAt(i);
			if (oldTitle.equals(frameTitle)) {
				this.frameNames.setElementAt(new String(newTitle), i);
				Enumeration e = this.frames.elements();
				while (e.hasMoreElements()) {
					GraphFrame frame = (GraphFrame) e.nextElement();
					if (frame.getFrameTitle().equals(oldTitle)) {
						frame.applyTitle(newTitle);
						break;
					}
				}
				break;
			}
		}
	}

	public boolean isNameFree(String title) {
		Enumeration e = this.frameNames.elements();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			// Exact, case-sensitive match; a null title throws.
			if (title.equals(name)) {
				return false;
			}
		}
		return true;
	}

	private static Dimension preferredSize(Frame frame, int count) {
		int width, height;

		// Sizes follow the pane layout: one graph 590x670, two stacked graphs 590x910, and any
		// other count, including 0, 1152x910.
		if (count == 1) {
			width = 590;
			height = 670;
		} else if (count == 2) {
			width = 590;
			height = 910;
		} else {
			width = 1152;
			height = 910;
		}
		return new Dimension(width, height);
	}

	private void placeFrame(Frame frame, int panelCount, Dimension size) {
		int width = size.getSize().width;
		int height = size.getSize().height;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Frames are clamped to the screen less the bottom reserve, and each axis of the cascade
		// restarts on its own. With a 1280x1024 screen and a reserve of 32, a 1152x910 frame goes
		// to (0,0), (20,20) up to (80,80); the sixth would reach 100+910 > 992, so it goes to
		// (100,0).
		screenSize.height = screenSize.height - this.bottomReserve;

		if (width > screenSize.width) {
			width = screenSize.width;
		}
		if (height > screenSize.height) {
			height = screenSize.height;
		}
		// start the cascade again once the next frame would leave the screen
		if (this.cascadeX + width > screenSize.width) {
			this.cascadeX = 0;
		}
		if (this.cascadeY + height > screenSize.height) {
			this.cascadeY = this.cascadeOrigin;
		}
		frame.setBounds(this.cascadeX, this.cascadeY, width, height);

		this.cascadeX += CASCADE_STEP;
		this.cascadeY += CASCADE_STEP;
	}

	/**
	 * creates a new instance of the graphframe class
	 */
	private boolean createFrame(String title, Vector data) {
		return this.showFrame(title, data, false);
	}

	private boolean showFrame(String title, Vector data, boolean needNewData) {

		GraphFrame frame = null;
		// needNewData means reuse: the open frame with this title gets the new data, or false is
		// returned when none exists.
		if (needNewData) {
			Enumeration e = this.frames.elements();
			while (e.hasMoreElements()) {
				GraphFrame nxt = (GraphFrame) e.nextElement();
				if (nxt.getFrameTitle().equals(title)) {
					frame = nxt;
					break;
				}
			}
			if (frame == null) {
				return false;
			}
		} else {
			frame = new GraphFrame(title);
		}

		int prevSize = frame.getDataCount();
		frame.setData(data);

		// A reused frame keeps its position and is resized only when its graph count changed.
		if (needNewData) {
			frame.refreshAll();
			if (prevSize != data.size()) {
				Dimension size = preferredSize(frame, data.size());
				frame.setSize(size);
			}
			frame.setVisible(true);
		} else {
			Dimension size = preferredSize(frame, data.size());
			this.placeFrame(frame, data.size(), size);
			frame.setVisible(true);
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				// closeListener must be set before any frame closes, since this handler calls it
				// without a check.
				public void windowClosing(WindowEvent e) {
					GraphFrame d = (GraphFrame) e.getWindow();
					d.disposePanels();

					GraphWindowManager.this.frames.removeElement(d);
					GraphWindowManager.this.frameNames.removeElement(d
							.getFrameTitle());
					GraphWindowManager.this.closeListener.removeWindowTitle(d
							.getFrameTitle());
					// When the last frame closes, the cascade starts again at its origin.
					if (GraphWindowManager.this.frames.isEmpty()) {
						GraphWindowManager.this.cascadeX = 0;
						GraphWindowManager.this.cascadeY = GraphWindowManager.this.cascadeOrigin;
					}
					d.dispose();
					d = null;
					System.gc();
				}
			});
		}

		// Only new frames are recorded, so a title appears once in each list.
		if (!needNewData) {
			this.frameNames.addElement(title);
			this.frames.addElement(frame);
		}
		return true;
	}

	public void closeAll() {
		// Each dispatched WINDOW_CLOSING runs the close handler, which removes the frame from
		// frames, so the loop ends once the list is empty.
		while (this.frames.size() > 0) {
			GraphFrame nxt = (GraphFrame) this.frames.elementAt(0);
			nxt.dispatchEvent(new WindowEvent(nxt, WindowEvent.WINDOW_CLOSING));
		}
		GraphWindowManager.instance = null;
	}
}
