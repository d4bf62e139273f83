/*
 * Hosts the Hello Padding panel as one tab of a TabbedPanel and follows the Panel lifecycle.
 * activate2 fetches the page's edited InterfaceIsis into settings, and deactivate runs
 * saveSettings. canActivate and canDeactivate always allow the switch, and the help topic,
 * sub-items and context are all null.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.isis.InterfaceIsis;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;

public class HelloPaddingTab implements Panel {

    private final HelloPaddingPanel panel = new HelloPaddingPanel();
    private final TabbedPanel page;
    private InterfaceIsis settings;

    public HelloPaddingTab(TabbedPanel page) {
        panel.setName("Hello Padding");
        panel.setBorder(Borders.DIALOG_BORDER);
        this.page = page;
    }

    @Override
    public void activate2() {
        loadSettings();
    }

    @Override
    public void deactivate() {
        saveSettings();
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        return isAllowed();
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
        return null;
    }

    /**
     * The cast requires the page's edited value to be an InterfaceIsis; any other type raises
     * ClassCastException when the tab activates.
     */
    private InterfaceIsis readEntry() {
        return (InterfaceIsis) page.getEditedValue();
    }

    private boolean isAllowed() {
        return true;
    }

    private void loadSettings() {
        settings = readEntry();
        if (settings != null) {

        }
    }

    private void saveSettings() {
        if (settings != null) {

        }
    }
}
