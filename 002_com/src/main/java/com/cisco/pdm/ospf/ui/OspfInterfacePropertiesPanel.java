/*
 * Panel with a table of per-interface OSPF properties and a single Edit button, positioned with
 * absolute bounds. It implements ButtonTablePanel without Add or Delete buttons, and it supplies a
 * fixed key string for its tab.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

public final class OspfInterfacePropertiesPanel extends JPanel  implements ButtonTablePanel {

    ListTable table = new ListTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton editButton = new JButton();
    WrappedLabel descriptionLabel = new WrappedLabel();

    public OspfInterfacePropertiesPanel() {
        try  {
            // Layout errors are printed and swallowed, so construction never fails.
            initLayout();
        } catch (Exception e)  {
            e.printStackTrace();
        }
    }


    void initLayout() throws Exception  {
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        this.add(tableScroll);
        tableScroll.setBounds(12, 36, 456, 252);
        editButton.setText("Edit");
        this.add(editButton);
        // Edit starts disabled; nothing in this class enables it.
        editButton.setEnabled(false);
        editButton.setBounds(474, 36, 70, 24);
        descriptionLabel.setText("Specify the OSPF routing properties for each interface");
        this.add(descriptionLabel);
        descriptionLabel.setBounds(12, 8, 372, 16);
    }

        /*
         * Begin Interface ButtonTablePanel
         */
    @Override
    public AbstractButton getAddButton() {
            // Returns null because the panel has no Add button; code using this ButtonTablePanel
            // must accept null here and from getDeleteButton.
            return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
            return null;
    }

    @Override
    public AbstractButton getEditButton() {
            return editButton;
    }

    @Override
    public ListTable getTable() {
            return table;
    }

    /**
     * @return the key of this tab
     */
    public String getTabKey () {
        return "ospf_interface_properties_tab";
    }
}
