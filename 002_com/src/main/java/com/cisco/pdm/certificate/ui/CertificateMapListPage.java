/*
 * Table page listing certificate map rules, with CertificateMapTableModel supplying rows and an
 * OcspRulePage over the page's data model as the config page. Editing an entry is gated on the
 * device configuration. When the running config's certificate map table is empty, a warning tells
 * the user where to create a certificate map. Only when at least one map exists does the base
 * editEntry run.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;

import javax.swing.JOptionPane;
import com.cisco.pdm.cert.ui.OcspRulePage;

class CertificateMapListPage
    extends AbstractProfileTablePanel
{
    public CertificateMapListPage( ActionButtonSet inspectrequest, ManagerApplet configcontext )
    {
        super( inspectrequest, configcontext );
        setPageHandler( new PageHandler(this));

        // Widths are set on the button set's column layout, one value per table column in order.
        inspectrequest.getColumnLayout().setColumnWidths( 150, 80, 30, 50 );
    }

    @Override
    protected ConfigPage createConfigPage()
    {
        // The cast assumes the page's data model is a KeyedCollection; any other model throws
        // ClassCastException here.
        return new OcspRulePage((KeyedCollection) getDataModel() );
    }

    @Override
    protected AbstractTableModel createProfileTableModel()
    {
        return new CertificateMapTableModel();
    }

    @Override
    public void executeEntryAction(Object obj, int i)
    {
        // In the shown code, this panel serves only as the parent component of the warning
        // dialogs.
        CertificateMapPanel panel = new CertificateMapPanel();
        // An empty certificate map table means there is nothing to edit against, so configuration
        // directions are shown instead. Which menu path is given depends on whether the device has
        // a Device Management menu.
        if( !MainFrameController.currentDevice().getRunningConfig().getCryptoConfig().getCertificateMapTable().elements().hasMoreElements() )
        {
            if( MainFrameController.currentDevice().hasDeviceManagementMenu() )
            {
                MessageDialogs.showMessage(panel, "Certificate Map is not configured on the device. " +
                                   "Go to Device Management > Certificate Management > " +
                                   "Rules> Add to configure a certificate map.", JOptionPane.WARNING_MESSAGE);
            }
            else
            {
               MessageDialogs.showMessage(panel,"Certificate Map is not configured on the device. Go to Remote Access VPN > Network (Client) Access > Advanced > IPSec > Certificate " +
                                    "to Connection Map > Rules > Add to configure a Certificate Map.", JOptionPane.WARNING_MESSAGE);
            }

        }
        else
        {
            // Reached only when at least one certificate map exists; obj and i are passed through
            // unchanged.
            super.editEntry(obj,i);
        }

    }

}
