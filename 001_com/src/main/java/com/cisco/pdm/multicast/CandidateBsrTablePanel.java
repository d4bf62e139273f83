/*
 * Shows a table of interfaces with a BSR border flag below the candidate BSR form, and lets the
 * user flip a row's flag by double-clicking it. The base table pane supplies the table and its
 * toolbar. This class supplies the data collection, a BorderBsrTableModel and an empty set of
 * toolbar actions, and calls enableOnCompletion once setup is done.
 */
package com.cisco.pdm.multicast;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.PimBsrBorderInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class CandidateBsrTablePanel extends BaseTablePane {

    public CandidateBsrTablePanel(TabPage page, ManagerApplet applet, ToolbarButtons config)
    {
        super(page, applet, config);
        table.setColumnWidths(120, 150);
        table.setAutoResizeMode(3);
        // A double click toggles the selected row's flag in the underlying VectorTableModel, found
        // beneath any JIDE wrapper models, and then fires a full data change so the view repaints.
        table.addMouseListener(new MouseAdapter(){
            private static final int DOUBLE_CLICK = 2;
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getClickCount() == DOUBLE_CLICK) {
                    int row = table.getSelectedRow();
                    VectorTableModel model = (VectorTableModel)TableModelWrapperUtils.
                                            getActualTableModel(table.getModel(), VectorTableModel.class);
                    // getSelectedRow returns -1 when nothing is selected, so this check also
                    // ignores double clicks that select no row.
                    if (row >= 0 && row < model.getRowCount()) {
                        PimBsrBorderInterface pimbsr = (PimBsrBorderInterface) model.getRowAt(row);
                        boolean borderVal = pimbsr.isBsrBorder();
                        // column 2 holds the border flag
                        model.setValueAt(!borderVal, row, 2);
                        model.fireTableDataChanged();
                    }
                }
            }
        });
        enableOnCompletion();
    }

    @Override
    protected KeyedCollection getModelData()
    {
        return MainFrameController.currentDevice().getMulticastRouting().getInterfaces().getMsdp();
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        return new BorderBsrTableModel();
    }

    /**
     * Left empty, so the table has no toolbar actions; its only edit is the double-click toggle.
     */
    @Override
    protected void registerActions(ToolbarButtons config)
    {
    }
}

