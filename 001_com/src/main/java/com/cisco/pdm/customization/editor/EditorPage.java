/*
 * Base for customization editor pages. It shares one Customization object, taken from the host
 * tree panel's edited value, across an array of config panels that subclasses supply. activate2
 * loads each panel from that object, canDeactivate checks each panel before the page may be left,
 * and deactivate writes the panels back into it.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;

import java.awt.Component;
import java.util.Vector;

/**
 * Parent class for editor page
 *
 */
public abstract class EditorPage implements Panel {

    protected Component component;

    protected TreePanel host;

    /**
     * Set by subclasses. While it is null, activation, validation and saving do nothing, and
     * getSubItems returns null.
     */
    protected AbstractConfigPanel[] editors;

    /**
     * Stays 2 unless the three-argument constructor is used.
     */
    protected int columnCount = 2;

    public EditorPage(TreePanel host, Component component, int columnCount) {
        this.host = host;
        this.component = component;
        this.columnCount = columnCount;
    }

    public EditorPage(TreePanel host, Component component) {
        this.host = host;
        this.component = component;
    }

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
        if (editors == null)
            return true;

        // The edited value is cast to Customization, so the host must be editing one, or this
        // throws ClassCastException.
        Customization cfg = (Customization) host.getEditedValue();
        for (int i = 0; i < editors.length; i++) {
            // Stops at the first panel that fails, so later panels are not validated in that pass.
            if (!editors[i].validate(cfg)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void activate2() {
        if (editors == null)
            return;

        Customization cfg = (Customization) host.getEditedValue();
        for (int i = 0; i < editors.length; i++) {
            editors[i].loadFromConfig(cfg);
        }
    }

    @Override
    public void deactivate() {
        if (editors == null)
            return;

        Customization cfg = (Customization) host.getEditedValue();
        for (int i = 0; i < editors.length; i++) {
            editors[i].saveToConfig(cfg);
        }
    }

    @Override
    public Searchable2[] getSubItems() {
        // Only panels with non-null keywords are collected. With none, the method returns null
        // rather than an empty array.
        Vector v = new Vector();
        for (int i = 0; editors != null && i < editors.length; i++) {
            Searchable2 s = editors[i];
            if (s.getKeywords() != null)
                v.add(s);
        }

        if (v.size() == 0)
            return null;

        Searchable2[] subItems = new Searchable2[v.size()];
        v.toArray(subItems);
        return subItems;
    }

    @Override
    public ManagerApplet getContext() {
        return host.getContext2();
    }

}
