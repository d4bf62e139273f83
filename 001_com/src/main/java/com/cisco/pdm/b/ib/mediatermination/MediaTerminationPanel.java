package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.ctl.MediaAddress;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.Captioned;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Media Termination Address page, on a GlobalMtaPanel: whether the MTA is enabled, a global
 * address or per-interface addresses (the table, edited with MtaPage), and the RTP port range.
 * It edits the device's MediaTermination; onUpdate writes the form back to it. The phone proxy
 * and UC-IME pages open it in a dialog as well.
 */
public class MediaTerminationPanel extends BaseTablePane implements Captioned, ItemListener
{
    private final GlobalMtaPanel ui;

    public MediaTerminationPanel(TabPage tabPage, ManagerApplet context)
    {
        super(tabPage, context, new GlobalMtaPanel(context));
        ui = (GlobalMtaPanel) container;
        ui.enableCheck.addItemListener(this);
        ui.globalRadio.addItemListener(this);
        ui.perInterfaceRadio.addItemListener(this);
    }

    private static MediaTermination getMediaTermination()
    {
        return MainFrameController.currentDevice().getExtraSettings().getMediaTermination();
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        return new MediaAddressTableModel();
    }

    @Override
    protected KeyedCollection getModelData()
    {
        return getMediaTermination().getAddresses();
    }

    @Override
    protected EditableItem createEntryController()
    {
        return new MtaPage(getContext());
    }

    /**
     * Fills the form from the device's MTA. The warning row shows while the phone proxy uses its
     * own global media address, and the MTA cannot be configured then.
     */
    @Override
    public void onOpen()
    {
        super.onOpen();
        MediaTermination mt = getMediaTermination();
        boolean proxyAddress = !"".equals(MainFrameController.currentDevice().getExtraSettings()
                .getPhoneProxy().getMediaAddress());
        ui.warningLabel.setVisible(proxyAddress);
        ui.warningNote.setVisible(proxyAddress);
        ui.enableCheck.setEnabled(!proxyAddress);
        ui.enableCheck.setSelected(mt.isActive());
        if (mt.getAddress().equals("") && mt.getAddresses().count() > 0)
            ui.perInterfaceRadio.setSelected(true);
        else
            ui.globalRadio.setSelected(true);
        ui.globalAddressField.setEditorText(mt.getAddress());
        ui.minPortField.setText(Integer.toString(mt.getRtpMinPort()));
        ui.maxPortField.setText(Integer.toString(mt.getRtpMaxPort()));
        updateEnabledState();
    }

    /**
     * Writes the form to the device's MTA: a global address replaces the per-interface ones,
     * per-interface mode clears the global address.
     */
    @Override
    public void onUpdate()
    {
        MediaTermination mt = getMediaTermination();
        mt.setActive(ui.enableCheck.isSelected());
        if (ui.globalRadio.isSelected())
        {
            mt.setAddress(ui.globalAddressField.getEditorText().trim());
            mt.clearAddresses();
        }
        else
        {
            mt.setAddress("");
        }
        mt.setRtpMinPort(Integer.parseInt(ui.minPortField.getText().trim()));
        mt.setRtpMaxPort(Integer.parseInt(ui.maxPortField.getText().trim()));
    }

    /**
     * The ports must be numbers within the RTP range, the minimum not above the maximum.
     */
    @Override
    public boolean isValid()
    {
        int min;
        int max;
        try
        {
            min = Integer.parseInt(ui.minPortField.getText().trim());
            max = Integer.parseInt(ui.maxPortField.getText().trim());
        }
        catch (NumberFormatException e)
        {
            com.cisco.pdm.ui.MessageDialogs.showMessage(ui, "The ports must be numbers.", 2);
            return false;
        }
        if (min < MediaTermination.MIN_RTP_PORT || max > MediaTermination.MAX_RTP_PORT || min > max)
        {
            com.cisco.pdm.ui.MessageDialogs.showMessage(ui, "The ports must be between "
                    + MediaTermination.MIN_RTP_PORT + " and " + MediaTermination.MAX_RTP_PORT
                    + ", the minimum port not above the maximum port.", 2);
            return false;
        }
        return true;
    }

    public boolean isActive()
    {
        return isValid();
    }

    public boolean isCancelAllowed()
    {
        return getContext().isReadOnly();
    }

    public String getCaption()
    {
        return "media_termination_address";
    }

    public void itemStateChanged(ItemEvent e)
    {
        updateEnabledState();
    }

    private void updateEnabledState()
    {
        boolean enabled = ui.enableCheck.isEnabled() && ui.enableCheck.isSelected();
        ui.globalRadio.setEnabled(enabled);
        ui.perInterfaceRadio.setEnabled(enabled);
        ui.globalAddressField.setEnabled(enabled && ui.globalRadio.isSelected());
        boolean perInterface = enabled && ui.perInterfaceRadio.isSelected();
        ui.table.setEnabled(perInterface);
        ui.addButton.setEnabled(perInterface);
        ui.editButton.setEnabled(perInterface);
        ui.deleteButton.setEnabled(perInterface);
        ui.minPortField.setEnabled(enabled);
        ui.maxPortField.setEnabled(enabled);
    }

    /**
     * One row per interface MTA: interface and address.
     */
    class MediaAddressTableModel extends BoundTableModel
    {
        MediaAddressTableModel()
        {
            super("Interface", "IP Address");
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            MediaAddress address = (MediaAddress) getRowAt(row);
            return col == 0 ? address.getInterfaceName() : address.getAddress();
        }
    }
}
