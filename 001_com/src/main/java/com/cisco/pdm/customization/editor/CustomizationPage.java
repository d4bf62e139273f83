package com.cisco.pdm.customization.editor;

import java.awt.Component;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.panel.TreePanel;

/**
 * Base class for editor pages whose settings panel is enabled only while
 * the page is not read-only.
 *
 * @see CustomLogonSettingsPanel
 */
public abstract class CustomizationPage extends EditorPage {

    /**
     * Initialized after super(...), so it is the panel passed to the constructor. That panel must
     * be a CustomLogonSettingsPanel, or this cast fails.
     */
    CustomLogonSettingsPanel infoPanel = (CustomLogonSettingsPanel) getComponent();

    public CustomizationPage(TreePanel treePanel, Component panel) {
        super(treePanel, panel);
    }

    void applyEnabled(boolean enabled) {
        infoPanel.setSettingsEnabled(enabled);
    }

    @Override
    public void activate2() {
        super.activate2();
        applyEnabled(!isReadOnly());
    }

    /**
     * The page is read-only whenever the logon page uses full customization. An edited
     * Customization with a logon page must be present.
     */
    public boolean isReadOnly() {
        Customization customization = (Customization) host.getEditedValue();
        return customization.getSupport().getEnabled();
    }
}
