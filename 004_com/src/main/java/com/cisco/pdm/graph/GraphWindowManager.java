/*
 * Keeps every open graph window and its title, and creates, refreshes, places and closes them.
 * openWindow refreshes the frame already holding a title or builds a new one, sized by how many
 * graphs it shows and cascaded down and right from the previous window. The windows and titles
 * vectors are filled and emptied together, and a window listener removes a frame on close and
 * reports it to the GraphChooser callback. getInstance hands out one shared manager, which
 * closeAllWindows clears.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.monitor.GraphChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

public class GraphWindowManager {
  public static final String name = "GraphManager";
  /**
   * Overwritten by every constructor call and cleared by closeAllWindows, so getInstance then
   * builds a fresh manager.
   */
  private static GraphWindowManager instance = null;

  /**
   * Parallel to titles: showWindow adds a new frame and its title together, and the close listener
   * removes both.
   */
  Vector windows = new Vector();
  Vector titles = new Vector();
  /**
   * Called unconditionally when a window closes, so it has to be set before the first window can
   * be closed.
   */
  GraphChooser callback = null;

  /**
   * Top-left corner for the next new window; each placement moves it by CASCADE_STEP.
   */
  int nextX = 0;
  int nextY;

  private int baseOffset;
  private int bottomReserve;
  private static final int CASCADE_STEP = 20;

  public GraphWindowManager() {
    instance = this;
    // With an applet present the cascade starts 20 pixels down and the bottom reserve is 52,
    // otherwise 0 and 32.
    baseOffset = (!CliContext.isAppletMissing()) ? CASCADE_STEP : 0;
    nextY = baseOffset;
    bottomReserve = 32 + baseOffset;
  }

  public static GraphWindowManager getInstance() {
    if (instance == null) {
      instance = new GraphWindowManager();
    }

    return instance;
  }

  public void setCallback(GraphChooser callback) {
    this.callback = callback;
  }

  /**
   * A title already in use means a matching frame exists, so it is refreshed in place; a free
   * title gets a new frame. The result is true even when no matching frame was found.
   */
  public boolean openWindow(String title, Vector visibleGraphs)
      throws MonitorException {
    if (!isTitleAvailable(title)) {
      showWindow(title, visibleGraphs, true);
    } else {
      reopenWindow(title, visibleGraphs);
    }

    return true;
  }

  public Vector getWindows() {
    return windows;
  }

  public Vector getTitles() {
    return titles;
  }

  /**
   * Renames only the first matching title entry and the first frame whose graph title matches; an
   * unknown old title changes nothing.
   */
  public void renameWindow(String oldTitle, String newTitle) {
    int limit = titles.size();

    for (int i = 0; i < limit; i++) {
      String title = (String)titles.elementAt(i);

      if (oldTitle.equals(title)) {
        String replacement = new String(newTitle);
        titles.setElementAt(replacement, i);

        Enumeration elements = windows.elements();

        while (elements.hasMoreElements()) {
          GraphFrame frame = (GraphFrame)elements.nextElement();

          if (frame.getGraphTitle().equals(oldTitle)) {
            frame.setTitle3(newTitle);

            break;
          }
        }

        break;
      }
    }
  }

  public boolean isTitleAvailable(String newTitle) {
    Enumeration titlesEnum = titles.elements();

    while (titlesEnum.hasMoreElements()) {
      String title = (String)titlesEnum.nextElement();

      if (newTitle.equals(title)) {
        return false;
      }
    }

    return true;
  }

  /**
   * One panel gives 590 by 670, two give 590 by 910, and any other count, zero included, gives
   * 1152 by 910.
   */
  private Dimension chooseSize(Frame frame, int numberOfPanels) {
    int width;
    int height;

    if (numberOfPanels == 1) {
      width = 590;
      height = 670;
    } else if (numberOfPanels == 2) {
      width = 590;
      height = 910;
    } else {
      width = 1152;
      height = 910;
    }

    return new Dimension(width, height);
  }

  /**
   * Clamps the size to the screen less bottomReserve, then restarts any coordinate that would push
   * the window off screen. On a 1280 by 1024 screen with a reserve of 52, a 1152 by 910 window at
   * nextX 140 and nextY 60 gets x 0 since 1292 exceeds 1280, keeps y 60 since 970 fits in 972, and
   * leaves the cascade at 20 and 80.
   */
  private void placeWindow(Frame frame, int numberOfPanels, Dimension size) {
    int width = size.getSize().width;
    int height = size.getSize().height;

    Dimension available = Toolkit.getDefaultToolkit().getScreenSize();

    // leave room at the bottom of the screen
    available.height -= bottomReserve;

    if (width > available.width) {
      width = available.width;
    }

    if (height > available.height) {
      height = available.height;
    }

    if ((nextX + width) > available.width) {
      nextX = 0;
    }

    if ((nextY + height) > available.height) {
      nextY = baseOffset;
    }

    frame.setBounds(nextX, nextY, width, height);
    nextX += CASCADE_STEP;
    nextY += CASCADE_STEP;
  }

  private boolean reopenWindow(String title, Vector visibleGraphs) {
    return showWindow(title, visibleGraphs, false);
  }

  /**
   * With adjustSize the frame is looked up by title and false comes back if none exists; otherwise
   * a new frame is built from the time zone of the first series' source, so visibleGraphs must not
   * be empty.
   */
  private boolean showWindow(String title, Vector visibleGraphs, boolean adjustSize) {
    GraphFrame frame = null;

    if (adjustSize) {
      Enumeration elements = windows.elements();

      while (elements.hasMoreElements()) {
        GraphFrame currentFrame = (GraphFrame)elements.nextElement();

        if (currentFrame.getGraphTitle().equals(title)) {
          frame = currentFrame;
          break;
        }
      }

      if (frame == null) {
        return false;
      }
    } else {
      GraphSeries series = (GraphSeries)visibleGraphs.get(0);
      Graph source = series.getSource();
      frame = new GraphFrame(title, source.getTimeZoneInfo());
    }

    // Read before setMetrics so a refreshed frame is resized only when its number of graphs
    // changed.
    int oldCount = frame.getGraphCount();
    frame.setMetrics(visibleGraphs);

    if (adjustSize) {
      frame.refreshMetrics();

      if (oldCount != visibleGraphs.size()) {
          frame.setSize(chooseSize(frame, visibleGraphs.size()));
      }

      frame.show();
    } else {
      Dimension size = chooseSize(frame, visibleGraphs.size());
      placeWindow(frame, visibleGraphs.size(), size);
      frame.show();
      frame.setVisible(true);
      // Closing removes the frame from both vectors and calls callback, which must be set by then.
      // The cascade restarts at x 0 and the base offset once no windows remain.
      frame.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent event) {
            GraphFrame frame = (GraphFrame)event.getWindow();
            frame.disposeGraphs();
            windows.removeElement(frame);
            titles.removeElement(frame.getGraphTitle());
            // Receives the title after the frame has left both vectors.
            callback.renameWindow(frame.getGraphTitle());

            if (windows.isEmpty()) {
              nextX = 0;
              nextY = baseOffset;
            }

            frame.dispose();
            frame = null;
            System.gc();
          }
        });
    }

    // Refreshed frames are already recorded, so only new ones are added.
    if (!adjustSize) {
      titles.addElement(title);
      windows.addElement(frame);
    }

    return true;
  }

  public void closeAllWindows() {
    // Ends only because each closing event runs the listener that removes the frame from windows.
    while (windows.size() > 0) {
      GraphFrame frame = (GraphFrame)windows.elementAt(0);
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    }

    instance = null;
  }

  public void finalize() {
    closeAllWindows();
  }
}
