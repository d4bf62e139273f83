/*
 * Supplies the three hooks of a BaseTablePane for the EIGRP summary address table: getModelData
 * hands over the current device's collection, createBoundModel turns each entry into a five-column
 * row, and createEntryController gives the dialog that adds or edits one entry. The class keeps no
 * state of its own.
 */
package com.cisco.pdm.ui.eigrp;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.eigrp.EigrpSummaryAddressDialog;
import com.cisco.pdm.eigrp.SummaryPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.eigrp.SummaryAddress;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * EIGRP Summary Address page (ConfigTreePanel2's eigrpSummaryAddressNode): the device's EIGRP
 * summary addresses, shown in a SummaryPanel and edited with EigrpSummaryAddressDialog.
 */
public class EigrpSummaryAddressPanel extends BaseTablePane
{
    public EigrpSummaryAddressPanel(TabPage tabPage, ManagerApplet context)
    {
        super(tabPage, context, new SummaryPanel());
    }

    @Override
    protected KeyedCollection<?> getModelData()
    {
        // The collection is looked up on each call, so it follows whichever device is current at
        // that moment.
        return MainFrameController.currentDevice().getExtraSettings().getNetworkCollection();
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        return new SummaryAddressTableModel();
    }

    @Override
    protected EditableItem createEntryController()
    {
        return new EigrpSummaryAddressDialog();
    }

    private static final class SummaryAddressTableModel extends BoundTableModel
    {
        SummaryAddressTableModel()
        {
            super("EIGRP AS", "Interface", "IP Address", "Netmask", "Administrative Distance");
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            // The cast expects every row to be a SummaryAddress; any other row type throws
            // ClassCastException.
            SummaryAddress entry = (SummaryAddress) getRowAt(row);
            switch (column)
            {
            case 0:
                // Concatenating with "" turns the number into text, so an AS number of 100 shows
                // as "100"; column 4 does the same.
                return "" + entry.getAsNumber();
            case 1:
                return entry.getInterfaceName();
            case 2:
                return entry.getAddress().toString();
            case 3:
                return entry.getMask().toString();
            case 4:
                return "" + entry.getAdministrativeDistance();
            default:
                // A column index outside 0 to 4 shows an empty string rather than null.
                return "";
            }
        }
    }
}
