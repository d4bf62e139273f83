/*
 * Binds a LocationLoggingPanel to a GtpInspectMap's location-logging and cell-ID flags. The
 * cell-ID box depends on location logging: the listener enables it when logging is ticked, and
 * clears and disables it when logging is unticked. load sets up the same dependency for the loaded
 * values. save writes both box states back, so load or setResponse must run first.
 */
package com.cisco.pdm.gtp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class SubOptionPanel implements com.cisco.pdm.ui.trafficmatch.inspectmaps.common.EditablePanel {
    private LocationLoggingPanel loggingPanel;
    private com.cisco.pdm.pdmdata.policy.maps.gtp.GtpInspectMap inspectMap;

    public SubOptionPanel() {
        // build GUI
        loggingPanel = new LocationLoggingPanel();

        ActionListener lsnr = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only clicks on the location-logging box are handled. Unticking it clears cell ID
                // before disabling the box, so after such a click the disabled box is never left
                // ticked.
                if (e.getSource() == loggingPanel.locationLoggingBox) {
                    if (loggingPanel.locationLoggingBox.isSelected()) {                                               
                        loggingPanel.cellIdBox.setEnabled(true);
                    }
                    else {                       
                        if(loggingPanel.cellIdBox.isSelected()){
                            loggingPanel.cellIdBox.setSelected(false);
                        }
                        loggingPanel.cellIdBox.setEnabled(false);
                    }
                }

            }
        }; 
        
        loggingPanel.locationLoggingBox.addActionListener(lsnr);
        loggingPanel.setEnabled(false);
    }

    @Override
    public JComponent getComponent() {
        return loggingPanel;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public String getTitle() {
        return "";
    }

    public void setResponse(com.cisco.pdm.pdmdata.policy.maps.gtp.GtpInspectMap inspectMap) {
        this.inspectMap = inspectMap;
    }

    @Override
    public void load(com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap aMap) {
        inspectMap = (com.cisco.pdm.pdmdata.policy.maps.gtp.GtpInspectMap) aMap;
        // When logging is off, the cell-ID box still takes the stored value but is disabled.
        // setSelected from code does not fire the listener, so both states are set here directly.
        boolean locationLogging = inspectMap.getLocationLogging();
        //set component states
        if (locationLogging) {
            loggingPanel.locationLoggingBox.setSelected(true);
            loggingPanel.cellIdBox.setEnabled(true);
            loggingPanel.cellIdBox.setSelected(inspectMap.getLocationLoggingCellId());
            
        } else {
            loggingPanel.locationLoggingBox.setSelected(false);
            loggingPanel.cellIdBox.setEnabled(false);
            loggingPanel.cellIdBox.setSelected(inspectMap.getLocationLoggingCellId());
        }      
    }

    @Override
    public void save() { 
        inspectMap.setLocationLogging(loggingPanel.locationLoggingBox.isSelected());
        inspectMap.setLocationLoggingCellId(loggingPanel.cellIdBox.isSelected());
    }
}
