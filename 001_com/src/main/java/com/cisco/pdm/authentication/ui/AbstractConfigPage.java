/*
 * Base class for a settings page that keeps an array of row editors in sync with the tunnel group
 * its controller is editing. Panel lifecycle calls are fanned out to every editor: activate2 loads
 * each one from the tunnel group, canDeactivate lets the user leave only if each editor validates,
 * and deactivate writes them all back. The pages array is filled in by subclasses. While it is
 * still null, every hook does nothing, allows the switch or reports no search items. getSubItems
 * offers for search only the editors that report keywords.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractConfigPage implements Panel {
    protected Component component;
    protected TreePanel controller;
    /**
     * Left null by the constructor; a null array is read as "not initialized yet" by every method
     * below.
     */
    protected AbstractComponentRowEditor[] pages;

    public AbstractConfigPage(TreePanel controller, Component component) {
        this.controller = controller;
        this.component = component;
    }

    // --- Panel ---
    @Override
    public Component getComponent() {
        return component;
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        if (pages == null)
            return true; // Not initialized yet, just let them change panels.
        // The controller's edited value must be a TunnelGroup, or this cast throws
        // ClassCastException.
        TunnelGroup tunnelGroup = (TunnelGroup) controller.getEditedValue();
        for (int i = 0; i < pages.length; i++) {
            // Stops at the first editor that fails, so later editors are not validated or asked to
            // show errors. With three editors and the second failing, the third is never checked.
            if (!pages[i].validatePolicy(tunnelGroup)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void activate2() {
        if (pages == null)
            return; // Not initialized yet, quit quietly.
        TunnelGroup tunnelGroup = (TunnelGroup) controller.getEditedValue();
        for (int i = 0; i < pages.length; i++) {
            pages[i].readFromPolicy(tunnelGroup);
        }
    }

    @Override
    public void deactivate() {
        if (pages == null)
            return; // Not initialized yet, don't copy yet.
        // Writing happens on every deactivate, after canDeactivate has let the switch go ahead.
        TunnelGroup tunnelGroup = (TunnelGroup) controller.getEditedValue();
        for (int i = 0; i < pages.length; i++) {
            pages[i].writeToPolicy(tunnelGroup);
        }
    }

    // --- Searchable2 ---

    @Override
    public Searchable2[] getSubItems() {
        if (pages == null)
            return null; // Not initialized yet, nothing to search.
        Vector v = new Vector();
        for (int i = 0; i < pages.length; i++) {
            Searchable2 page = pages[i];
            if (page.getKeywords() != null) {
                v.add(page);
            }
        }
        // An empty result is reported as null, the same as the uninitialized case, never as an
        // empty array.
        if (v.size() == 0) {
            return null;
        }

        Searchable2[] items = new Searchable2[v.size()];
        v.toArray(items);
        return items;
    }

    @Override
    public ManagerApplet getContext() {
        return controller.getContext2();
    }
}
