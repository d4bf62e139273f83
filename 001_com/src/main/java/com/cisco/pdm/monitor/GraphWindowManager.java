/*
 * Keeps one graph frame per title. A repeated title reuses its frame, and each new frame is
 * cascaded down and to the right across the screen. Titles and frames live in two parallel
 * vectors. Both are appended together when a frame opens, and both are pruned by that frame's
 * close listener, which also notifies the registered GraphSelectionPanel. The static instance is
 * created by the first getInstance call, replaced by any later constructor call, and cleared by
 * closeAll.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;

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
    private Vector windows = new Vector();
    private Vector windowKeys = new Vector();
    private GraphSelectionPanel callback = null;
    /**
     * Top-left corner for the next new frame. Both coordinates grow by CASCADE_STEP after each
     * placement, and they reset when a frame would leave the screen or when the last frame closes.
     */
    private int cascadeX = 0;
    private int cascadeY;
    private int defaultTop;
    private int chromeHeight;
    private static final int CASCADE_STEP = 20;

    public GraphWindowManager() {
        instance = this;
        // With a top inset, the cascade starts 20 pixels down and 52 pixels of screen height are
        // held back. Without one, the values are 0 and 32.
        defaultTop = DeviceContext.hasScreenTopInset() ? 20 : 0;
        cascadeY = defaultTop;
        chromeHeight = 32 + defaultTop;
    }

    public static GraphWindowManager getInstance() {
        return instance != null ? instance : (instance = new GraphWindowManager());
    }

    public void setCallback(GraphSelectionPanel cb) {
        callback = cb;
    }

    public boolean showWindow(String title, Vector leases) {
        // A taken title refreshes that frame with the new leases; a free title opens a new frame.
        // The result is true in both cases.
        if (!isNameFree(title))
            openWindow(title, leases, true);
        else
            createWindow(title, leases);
        return true;
    }

    public Vector getWindows() {
        return windows;
    }

    public Vector getWindowKeys() {
        return windowKeys;
    }

    /**
     * Only the first matching key and the first frame with the old title are changed. An unknown
     * old name changes nothing.
     */
    public void renameWindow(String oldName, String newName) {
        for (int i = 0, size = windowKeys.size(); i < size; i++) {
            String key = (String) windowKeys.elementAt(i);
            if (oldName.equals(key)) {
                windowKeys.setElementAt(new String(newName), i);
                Enumeration e = windows.elements();
                GraphFrame frame;
                while (e.hasMoreElements()) {
                    frame = (GraphFrame) e.nextElement();
                    String t = frame.getGraphTitle();
                    if (t.equals(oldName)) {
                        frame.setGraphTitle(newName);
                        break;
                    }
                }
                break;
            }
        }
    }

    public boolean isNameFree(String key) {
        Enumeration e = windowKeys.elements();
        while (e.hasMoreElements()) {
            String i = (String) e.nextElement();
            if (key.equals(i))
                return false;
        }
        return true;
    }

    /**
     * Returns the frame size for the given number of graphs.
     */
    private static Dimension sizeForMode(Frame parent, int mode) {
        // One lease gives 590 by 670, two give 590 by 910, and any other count, including zero,
        // gives 1152 by 910.
        int wi = 0, hi = 0;
        if (mode == 1) {
            wi = 590;
            hi = 670;
        }
        else if (mode == 2) {
            wi = 590;
            hi = 910;
        }
        else {
            wi = 1152;
            hi = 910;
        }
        return new Dimension(wi, hi);
    }

    private void placeWindow(Frame f, int mode, Dimension size) {
        int wd = size.getSize().width;
        int ht = size.getSize().height;
        // Example: on a 1280 by 1024 screen without a top inset, 992 rows are usable. A 590 by 910
        // frame fits, but a cascadeY of 100 would reach 1010, so cascadeY restarts at defaultTop.
        Dimension dims = Toolkit.getDefaultToolkit().getScreenSize();
        dims.height -= chromeHeight;
        if (wd > dims.width)
            wd = dims.width;
        if (ht > dims.height)
            ht = dims.height;
        // wrap back to the start if the window would fall off the screen
        if (cascadeX + wd > dims.width)
            cascadeX = 0;
        if (cascadeY + ht > dims.height)
            cascadeY = defaultTop;
        // place and step cascade coordinates
        f.setBounds(cascadeX, cascadeY, wd, ht);
        cascadeX += CASCADE_STEP;
        cascadeY += CASCADE_STEP;
    }

    // opens a new graph window under the given title
    private boolean createWindow(String key, Vector v) {
        return openWindow(key, v, false);
    }

    // reuses the window with the given title when existing is set, otherwise opens a new one
    private boolean openWindow(String title, Vector leases, boolean existing) {
        GraphFrame gr = null;
        if (existing) {
            Enumeration e = windows.elements();
            while (e.hasMoreElements()) {
                GraphFrame i = (GraphFrame) e.nextElement();
                if (i.getGraphTitle().equals(title)) {
                    gr = i;
                    break;
                }
            }
            if (gr == null)
                return false;
        }
        else {
            gr = new GraphFrame(title);
        }

        // The old count is read before setLeases, so a reused frame is resized only when its
        // number of leases changed. Its position is left unchanged.
        int oldSize = gr.getLeaseCount();
        gr.setLeases(leases);
        if (existing) {
            gr.refreshAll();
            if (oldSize != leases.size()) {
                gr.setSize(sizeForMode(gr, leases.size()));
            }
            gr.setVisible(true);
        }
        else {
            Dimension d = sizeForMode(gr, leases.size());
            placeWindow(gr, leases.size(), d);
            gr.setVisible(true);
            // The listener calls the callback passed to setCallback, so one must be registered
            // before any frame closes. When the last frame closes, the cascade restarts at the
            // top-left.
            gr.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    GraphFrame source = (GraphFrame) e.getWindow();
                    source.disposePanels();
                    windows.removeElement(source);
                    windowKeys.removeElement(source.getGraphTitle());
                    callback.removeWindow(source.getGraphTitle());
                    if (windows.isEmpty()) {
                        cascadeX = 0;
                        cascadeY = defaultTop;
                    }
                    source.dispose();
                    source = null;
                    System.gc();
                }
            }
            );
        }
        if (!existing) {
            // Only new frames are recorded, which keeps each title at the same index as its frame.
            windowKeys.addElement(title);
            windows.addElement(gr);
        }
        return true;
    }

    public void closeAll() {
        // Each dispatched closing event runs the listener, which removes that frame, so the vector
        // shrinks on every pass until it is empty.
        while (windows.size() > 0) {
            GraphFrame win = (GraphFrame) windows.elementAt(0);
            win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
        }
        instance = null;
    }
}
