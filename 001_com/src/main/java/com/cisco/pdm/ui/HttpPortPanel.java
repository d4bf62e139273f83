package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.LacpConfig;

import java.awt.Container;

/**
    panel with the HTTP port setting
*/

public class HttpPortPanel extends PanelController {
    
    /**
     * Created once in the constructor and reused on every open.
     */
    private LacpPriorityPanel portPanel = null;
    
    /**
     * Constructor for HttpPortPanel.
     */
    public HttpPortPanel(TabPage tab, ManagerApplet context) {
        super(tab, context);
        portPanel = new LacpPriorityPanel();
        attachHelpContext();
    }
    
    /** Returns main panel with all the contributions */
    public Container createContent() {
        return portPanel;
    }
    
    /**
     * Loads the port value into the panel.
     */
    public void onOpen() {
        FailoverData failoverData = activeConfigState();
        // get the port value from the data model
        int port = activeDeviceConfig().getSystemPriority();
        portPanel.portField.setText(String.valueOf(port));
        // disable the port field when a virtual interface is present
        portPanel.portField.setEnabled(!failoverData.hasVirtualInterface());

    }
    
    public void onUpdate( ) {
        activeDeviceConfig().setSystemPriority(portPanel.portField.getIntValue());
    }
    
    /**
     * This method is to validate that HTTP port is valid port number
     * @return boolean
     * @see com.cisco.pdm.panel.PanelController#isValid()
     */
    public boolean isValid() {
        // Accepts only whole numbers from 1 to 65535.
        if(!MessageDialogs.validateInputField(this, portPanel.portField, 1, 65535))
            return false;
        return true;
    }
    
    /** Binds the port field to the apply button */
    private void attachHelpContext() {
        // Ties edits in the port field to the Apply button.
        portPanel.portField.bindButton(this.getApplyButton());
    }
    
    /**
     * Standalone mode reads from the service context; otherwise the current device supplies the
     * config.
     */
    private LacpConfig activeDeviceConfig() {
     
        LacpConfig retVal;
        if (this.isStandalone()) 
            
            retVal = this.getContext().getSystemDevice().getDataConfigSettings();
        else retVal = MainFrameController.currentDevice().getLacpConfig();
        
        return retVal;
    }
    
    private FailoverData activeConfigState() {
     
        FailoverData retVal;
        if (this.isStandalone()) 
            
            retVal = this.getContext().getSystemDevice().getFailoverData();
        else retVal = MainFrameController.currentDevice().getFailoverData();
        
        return retVal;
    }
}
