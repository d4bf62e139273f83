/*
 * Shows the interface certificate table inside a DialogHost. The table model is created lazily by
 * getTableModel, and loadSettings reloads it and disables the host component. On save, when the
 * HTTP server port equals the hardware's default SSH port, the value of every model in the
 * device's command registry is re-applied.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.util.Enumeration;

public class CertificatePolicyPanel extends ConfigPanel {

    DialogHost table = new DialogHost();
    InterfaceCertTableModel model;

    /**
     * Built once when the class loads, with the product name inserted at two places.
     */
    public static String warningMessage = "If "+AsdmDeviceUtils.getProductName()+" and WebVPN are accessed on the same port then you cannot enable certificate requirement for WebVPN and disable certificate requirement for ASDM on same interface; or vice versa. To achieve this, you need to configure different ports for WebVPN and "+AsdmDeviceUtils.getProductName()+". Do you still want to continue?";

    public CertificatePolicyPanel(PageHost parentHost,ManagerApplet parentContext) {
        super(parentHost,parentContext);
        // getTableModel creates model on its first call, so it must run before the next line,
        // which would otherwise dereference a null model.
        table.getTable().setModel(getTableModel());
        model.parentDialog = table;

    }

    @Override
    public Container getPanel() {
        return table;
    }

    protected EntryTableModel getTableModel() {
        if(model == null) {
            model = new InterfaceCertTableModel(getHostComponent());
            model.loadInterfaces();
        }
        return model;
    }

    @Override
    public void loadSettings() {
        if(model != null)
            model.loadInterfaces();
        getHostComponent().setEnabled(false);

    }

    @Override
    public boolean validateInput() {
        return true;
    }

    @Override
    public void saveSettings() {
        // Save does anything only when these two port numbers are equal. Every registry entry is
        // then cast to HttpRedirection, and setting each value to itself is the only change made.
        if( AsdmMainWindow.getFirePowerDevice().getHttpServerPort() == AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getDefaultSshPort()) {
            Enumeration models;
            models = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getModels().valueEnumeration();
            while(models.hasMoreElements()){
                HttpRedirection  obj = (HttpRedirection)models.nextElement();
                obj.setValue(obj.getValue());
            }    
        }

    }
}
