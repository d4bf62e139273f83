/*
 * Panel controller that keeps the OnScreen Keyboard mode of the current device's WebVPN config in
 * step with three radio buttons. It delegates customization-object management to a
 * CustomizationPanel built on the panel's object list. onOpen loads the mode into the radios,
 * onUpdate writes the selection back, and any radio change enables Apply.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.webvpn.bookmark.CustomizationPanel;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class OnScreenKeyboardPage extends PanelController implements ItemListener {

    private OnScreenKeyboardPanel optionsPanel = new OnScreenKeyboardPanel();
	private CustomizationPanel objectEditor;
    @Override
    public Container createContent() {
        return optionsPanel;
    }

    public OnScreenKeyboardPage(TabPage parent, ManagerApplet context) {
    	super(parent, context);
    	// optionsPanel is set by its field initializer, which runs before this line, so its
    	// objectPanel already exists.
    	objectEditor = new CustomizationPanel(parent,  context, optionsPanel.objectPanel);
        addListeners();

        // The onInitialized hook runs only when a parent tab page is given.
        if (parent != null) {
            onInitialized();
        }
    }

    /**
     * Callback after initialization.
     * 
     * Intended for subclasses - to be overriden. Finalize any other
     * initialization steps.
     */
    protected void onInitialized() {
    }

    private void addListeners() {
    	optionsPanel.doNotShowRadio.addItemListener(this);
    	optionsPanel.loginOnlyRadio.addItemListener(this);
    	optionsPanel.allPagesRadio.addItemListener(this);
    }
     
    /**
     * Stores the selected OnScreen Keyboard mode in the WebVPN configuration.
     */
    @Override
    public void onUpdate() {
    	// The object editor saves first, then the keyboard mode is stored.
    	objectEditor.onUpdate();
        WebvpnConfig vpn = MainFrameController.currentDevice().getWebvpnConfig();
    	// Mapping: 1 means do not show, 2 means login page only, 3 means all authenticated pages.
    	// If no radio is selected, the stored mode is left unchanged.
    	if (optionsPanel.doNotShowRadio.isSelected()) {
            vpn.setOnscreenKeyboardMode(1);
        } else if (optionsPanel.loginOnlyRadio.isSelected()) {
            vpn.setOnscreenKeyboardMode(2);
        } else if (optionsPanel.allPagesRadio.isSelected()) {
            vpn.setOnscreenKeyboardMode(3);
        }
    }
    @Override
    public void onOpen() {
    	objectEditor.onOpen();
        WebvpnConfig vpn = MainFrameController.currentDevice().getWebvpnConfig();
        int osk = vpn.getOnscreenKeyboardMode();
        // Any value other than 1, 2 or 3 leaves the radios as they were.
        if (osk == 1)
                selectDisabled();
        else if (osk == 2)
                selectLoginOnly();
        else if (osk == 3)
                selectAllPages();
    }

    /**
     * Interface for checking the setting(s) on this panel.
     * <p>
     * This version simply returns <code>true</code>.
     * 
     */
    @Override
    public boolean isValid() {
        return true;
    }
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Fires on both select and deselect, including the programmatic setSelected calls in
        // onOpen. Apply is enabled only once the panel and its button exist.
        if ((getPanel() != null) && (getApplyButton() != null)) {
        	getApplyButton().setEnabled(true);
        }
    }
    private void selectDisabled() {
        optionsPanel.doNotShowRadio.setSelected(true);
    }

    private void selectLoginOnly() {
        optionsPanel.loginOnlyRadio.setSelected(true);
    }

    private void selectAllPages() {
        optionsPanel.allPagesRadio.setSelected(true);
    }

}
