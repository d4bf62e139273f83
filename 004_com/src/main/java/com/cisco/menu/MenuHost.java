/*
 * Declares what a menu host supplies to the PanelHost pages it holds: its window, menu bar,
 * current selection, host and login details, help URL, titles and keyed attributes. Pages call
 * back into it to refresh or extend the menu from a settings Vector, change a named setting, and
 * show or navigate to a page by title. The constants fix shared action names, tab titles and the
 * menu separator string.
 */
package com.cisco.menu;

public
interface MenuHost {

//Constants
    public static final java.lang.String HELP_ACTION = "DISPLAY_HELP";
    public static final java.lang.String URL_ACTION = "DISPLAY_URL";

    public static final java.lang.String CONFIGURATION_TAB = "Configuration";
    public static final java.lang.String MONITORING_TAB = "Monitoring";

    public static final java.lang.String MENU_SEPARATOR = "!";

    public static final java.lang.String HOME_TAB = "Home";

//MenuHost Interface

    public abstract java.awt.Window getWindow();

    public abstract java.lang.String getHelpUrl();

    public abstract java.lang.String getTitle();

    public abstract java.lang.String getHostName();

    public abstract java.lang.String getUserName();

    public abstract java.lang.String getPassword();

    public abstract java.lang.String getMenuTitle();

    public abstract java.lang.Object getAttribute(java.lang.String key);

    public abstract void refreshMenu(PanelHost panel, java.util.Vector settings);

    public abstract void addChildren(PanelHost panel, java.util.Vector settings);

    public abstract void setSetting(java.lang.String target, java.lang.String value);

    public abstract void showPage(PanelHost panel, java.lang.String title);

    public abstract void navigate(PanelHost panel, java.lang.String title);

    public abstract javax.swing.JMenuBar getMenuBar();

    public abstract java.lang.Object getSelection();

}
