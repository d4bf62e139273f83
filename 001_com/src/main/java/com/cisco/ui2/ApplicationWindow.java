/*
 * Contract for the main application window: title, status, menus, page navigation and a tree
 * rooted at a Group, plus checks such as busy, connected and dirty.
 */
package com.cisco.ui2;

import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuBar;

public interface ApplicationWindow {
    /**
     * Fixed menu name strings shared by implementations and callers.
     */
    public final static String MONITOR_MENU = "Monitoring";
    public final static String CONFIG_MENU = "Configuration";
    public final static String HOME_MENU = "Home";
    public final static String ACTION_DISPLAY_URL = "DISPLAY_URL";
    public final static String ACTION_DISPLAY_HELP = "DISPLAY_HELP";
    public final static String SEPARATOR = "!";

    public void setTitle(String value);

    public Window getWindow();

    public String getCurrentView();

    public String getStatusText();

    public String getHelpUrl();

    public String getProductName();

    public String getVersion();

    public String getHostName();

    /**
     * findComponent and lookupObject return Object, so callers must cast the result.
     */
    public Object findComponent(String id);

    /**
     * Both child-list methods take a raw Vector, so element types are not checked at compile time.
     */
    public void populateChildren(Object model, Vector children);

    public void setChildren(Object parent, Vector children);

    public void setStatus(String label, String message);

    public void setLabel(Object target, String label);

    public void setProperty(Object target, String label);

    public JMenuBar getMenuBar();

    public void showPage(String id);

    public void openPage(String id);

    public boolean isBusy();

    public Object lookupObject(String id);

    public boolean isReady();

    public void refresh();

    public boolean isConnected();

    public boolean isDirty();

    public boolean isRunning();

    public boolean isVisible();

    public String getCaption();

    /**
     * getNodes returns a raw List; getRootNode returns a Group, whose item list is null until its
     * first addItem.
     */
    public List getNodes();

    public Group getRootNode();

    public int getSelectedIndex();

    public String getSelectedName();

    public boolean hasChanges();

    public void navigateTo(String id);
}
