/*
 * Shows an AdvertisePacketPanel as the LSP Settings tab of a TabbedPanel and implements the Panel
 * lifecycle around it. activate2 reads the page's edited InterfaceIsis into settings, and
 * deactivate calls saveSettings. canActivate and canDeactivate both return true, and the help
 * topic, sub-items and context are null.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.isis.InterfaceIsis;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;

public class LspSettingsTab implements Panel {

    private final AdvertisePacketPanel lspPanel = new AdvertisePacketPanel();
    private final TabbedPanel page;
    private InterfaceIsis settings;

    public LspSettingsTab(TabbedPanel page) {
        lspPanel.setName("LSP Settings");
        lspPanel.setBorder(Borders.DIALOG_BORDER);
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
        return lspPanel;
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
     * Casts the page's edited value, so the page must be editing an InterfaceIsis or activation
     * throws ClassCastException.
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
