package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

public class FeaturePanel extends PanelController
{
    private AutoSignonPanel mainPanel = null;
    private PortForwardingPage controller = null;
    
    public FeaturePanel(TabPage tabPage, ManagerApplet applet)
    {
        // mainPanel must exist before the controller takes it and before hideSubPanel reads its
        // checkbox.
        super(tabPage, applet);
        mainPanel = new AutoSignonPanel();
        controller = new PortForwardingPage( mainPanel, applet, getApplyButton() );
        hideSubPanel();
    }
    
    private void hideSubPanel()
    {
    	mainPanel.inheritCheckBox.setVisible(false);
    }
    
    /**
     * @return the panel to be displayed
     */
    @Override
    public Container createContent()
    {
        return mainPanel;
    }
    
    /**
     * setup values from the current config entry
     */
    @Override
    public void onOpen()
    {
        // Reloads from the current device's config every time the page opens.
        controller.showEntry( MainFrameController.currentDevice().getWebvpnConfig().getMacros() );
        controller.updateActionStates();
        // Disabled last, so the page opens with nothing to apply.
        getApplyButton().setEnabled( false );
    }
    
    /**
     * nothing is written back into the config entry here
     */
    @Override
    public void onUpdate()
    {
    }
    
    /**
     * @return true if the UI has valid values
     */
    @Override
    public boolean isValid()
    {
        return true;
    }
}
