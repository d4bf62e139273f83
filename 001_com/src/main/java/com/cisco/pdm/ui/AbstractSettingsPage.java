package com.cisco.pdm.ui;

import java.awt.Component;

/**
 * Base for settings pages. It holds the owning context, the content panel, and a full or home-only
 * navigation panel. Subclasses decide validity through validateInput.
 */
public abstract class AbstractSettingsPage {

    /**
     * Package-private and starts false; isChanged only reads it, so a page must set it itself.
     */
    boolean changed = false;

    protected ManagerApplet context;

    protected ReflectiveConfigPanel mainPanel = new ReflectiveConfigPanel();

    protected NavigationPanel topPanel = new NavigationPanel();
    
    /**
     * Untyped public slot that stays null unless a caller sets it.
     */
    public Object tag = null;

    /** An alternative top panel with just the [Home] button */
    protected NavigationPanel homePanel = new NavigationPanel("Home");

    /**
     * @param context
     *            the owning context
     */
    public AbstractSettingsPage(ManagerApplet context) {
        this.context = context;
    }

    /**
     * @return
     *         The top panel
     */
    public Component getTopPanel() {
        return topPanel;
    }

    /**
     * @return
     *         The main panel with the page content
     */
    public Component getMainPanel() {
        return mainPanel;
    }

    /**
     * @return An alternative top panel with just the [Home] button
     */
    public Component getHomePanel() {
        return homePanel;
    }

    /**
     * @return the changed flag
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * @return true, if page content was validated successfully.
     */
    public abstract boolean validateInput();

}
