/*
 * Drives the IMSI prefix tab, a table of country code and network code pairs kept as formatted
 * strings. The constructor wires the listeners and installs the table model, and setObject then
 * loads the pairs from a GtpMap's parallel MCC and MNC lists and clears the input fields. The user
 * adds a pair from the two fields, each checked against 0–999 and rejected if the pair is already
 * listed, or deletes the selected row, while key and selection listeners switch the Add and Delete
 * buttons on and off. applyTo writes the table back into a map as two new parallel vectors.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.dnd.VectorTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**=======================================================
 = Controller for the IMSI Prefix panel.
=======================================================**/
class CountryNetworkCodeController implements ActionListener, KeyListener, ListSelectionListener
{
    /**
     * The panel is created along with the controller and handed out by getComponent, and every
     * method works on its fields directly.
     */
    private ImsiPrefixPanel panel = new ImsiPrefixPanel();
    /**
     * These are the inclusive bounds for both codes, passed to the integer field check in
     * addCodePair.
     */
    private static final int MIN_CODE = 0;
    private static final int MAX_CODE = 999;

    public CountryNetworkCodeController()
    {
        initListeners();
    }

    public void initListeners()
    {
        // The code fields also get action listeners, but actionPerformed reacts only to the two
        // buttons, so pressing Enter in a field does nothing.
        panel.countryCodeField.addActionListener(this);
        panel.networkCodeField.addActionListener(this);
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.countryCodeField.addKeyListener(this);
        panel.networkCodeField.addKeyListener(this);
        panel.imsiList.getSelectionModel().addListSelectionListener(this);
        // The model is installed here, before any setObject call casts the table's model to
        // CountryNetworkCodeTableModel.
        initTableModel();
    }

    private void initTableModel()
    {
        CountryNetworkCodeTableModel model = new CountryNetworkCodeTableModel();
        model.setColumnNames(new String[] {"Country Code", "Network Code"});
        panel.imsiList.setModel(model);
        // Sorting is switched off, so rows stay in the order they were loaded or added.
        panel.imsiList.setSortingEnabled(false);
    }

    public void setObject(GtpMap gtpmap)
    {
        ((CountryNetworkCodeTableModel)panel.imsiList.getModel()).setCodes(gtpmap);
        // Delete starts enabled only when the map has at least one MCC, and Add stays disabled
        // until keyReleased sees text in both fields.
        if (gtpmap != null && gtpmap.getMccList().size() > 0)
        {
            panel.imsiList.scrollToRow(0);
            panel.deleteButton.setEnabled(true);
        }
        else
        {
            panel.deleteButton.setEnabled(false);
        }
        panel.countryCodeField.setText("");
        panel.networkCodeField.setText("");
        panel.addButton.setEnabled(false);
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == panel.addButton)
        {
            addCodePair(e);
        }
        else if (source == panel.deleteButton)
        {
            removeCodePair(e);
        }
    }

    private void addCodePair(ActionEvent e)
    {
        // If either field fails the 0–999 check, the method ends before any parsing.
        if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.countryCodeField, MIN_CODE,MAX_CODE))
            return;
        if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.networkCodeField, MIN_CODE,MAX_CODE))
            return;

        int countryCode = Integer.parseInt(panel.countryCodeField.getText().trim());
        int networkCode = Integer.parseInt(panel.networkCodeField.getText().trim());

        int row = panel.imsiList.getRowCount();
        CountryNetworkCodeTableModel model = (CountryNetworkCodeTableModel)panel.imsiList.getModel();
        // Duplicates are found by parsing the stored strings back to numbers, so a stored "007"
        // matches a typed 7.
        for (int i = 0; i < row; i++)
        {
            if (Integer.parseInt((String)model.getValueAt(i,0)) == countryCode &&
                Integer.parseInt((String)model.getValueAt(i,1)) == networkCode)
            {
                MessageDialogs.showErrorAndFocus(this, panel.countryCodeField,
                                                 "An entry with Country Code " +
                                                 countryCode + " and Network Code " +
                                                 networkCode +" already exists.");
                return;
            }
        }

        ((CountryNetworkCodeTableModel)panel.imsiList.getModel()).
        insertCodePair(
            row, MessageFormat.format("{0,number,000}",new Integer(countryCode)),
            MessageFormat.format("{0,number,00}",new Integer(networkCode))
        );
        // The pair has just been appended at the old row count as zero-padded text, so country 7
        // and network 5 are stored as "007" and "05"; the new last row is then scrolled into view.
        panel.imsiList.scrollToRow(row);
        panel.deleteButton.setEnabled(true);
        panel.countryCodeField.setText("");
        panel.networkCodeField.setText("");
        panel.addButton.setEnabled(false);
        panel.countryCodeField.requestFocus();
    }

    private void removeCodePair(ActionEvent e)
    {
        int row = panel.imsiList.getSelectedRow();
        panel.imsiList.getSortableModel().removeRowAt(row);

        // adjust selection
        int rowCount = panel.imsiList.getRowCount();
        // After a removal a nearby row stays in view: with three rows, removing the last one
        // (index 2) leaves two, so row equals rowCount and index 1 is scrolled to.
        if (rowCount > 0)
        {
            if (row > 0 && row == rowCount)
                row--;
            panel.imsiList.scrollToRow(row);
        }
        else
        {
            panel.deleteButton.setEnabled(false);
        }
    }

    /**
     * This always returns true, because each pair is range-checked and de-duplicated as it is
     * added.
     */
    public boolean isValid()
    {
        return true;
    }

    /**
     * Rebuilds the map's MCC and MNC lists from the table as two parallel vectors, so index i of
     * each forms one pair. An empty table clears both lists, and a null map is ignored.
     */
    public void applyTo(GtpMap map)
    {
        if (map != null)
        {
            int rowCount = panel.imsiList.getRowCount();
            Vector countries = new Vector();
            Vector networks = new Vector();
            if (rowCount > 0)
            {
                for (int i = 0; i < rowCount; i++)
                {
                    countries.add(panel.imsiList.getSortableModel().getValueAt(i, CountryNetworkCodeTableModel.COLUMN_COUNTRY_CODE));
                    networks.add(panel.imsiList.getSortableModel().getValueAt(i, CountryNetworkCodeTableModel.COLUMN_NETWORK_CODE));
                }
            }
            map.setMccList(countries);
            map.setMncList(networks);
        }
    }

    public Component getComponent()
    {
        return panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        panel.deleteButton.setEnabled(panel.imsiList.getSelectedRow() >= 0);
    }


    @Override
    public void keyReleased(KeyEvent e)
    {
        // Add is enabled only while both fields hold non-blank text; the range and duplicate
        // checks wait for the click.
        panel.addButton.setEnabled(panel.countryCodeField.getText().trim().length() > 0 &&
                                   panel.networkCodeField.getText().trim().length() > 0);
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    /**===========================================================================
     = Inner class used to handle the data in the panel table.
     =============================================================================**/
    class CountryNetworkCodeTableModel extends VectorTableModel
    {
        /**
         * These column indexes are used by getValueAt and by applyTo when reading cells.
         */
        public static final int COLUMN_COUNTRY_CODE = 0;
        public static final int COLUMN_NETWORK_CODE = 1;

        @Override
        public Object getValueAt(int row, int column)
        {
            // Each row object is a CodePair, and any column other than the two known ones reads as
            // an empty string.
            CodePair pair = (CodePair)getRowAt(row);
            switch (column)
            {
            case COLUMN_COUNTRY_CODE:
                return pair.getCountryCode();
            case COLUMN_NETWORK_CODE:
                return pair.getNetworkCode();
            default:
                return "";
            }
        }

        /**
         * Replaces all rows with pairs built index by index from the MCC and MNC lists, so the MNC
         * list needs an entry for every MCC index. A null map yields an empty table.
         */
        public void setCodes(GtpMap map)
        {
            Vector vv = null;
            if (map != null)
            {
                vv = new Vector(map.getMccList().size());
                for (int i = 0; i < map.getMccList().size(); i++)
                {
                    vv.add(new CodePair(
                        (String)map.getMccList().elementAt(i),
                        (String)map.getMncList().elementAt(i)));
                }
            }
            else
            {
                vv = new Vector();
            }
            setRows(vv);
        }

        public void insertCodePair(int row, String country, String network)
        {
            insertRow( row, new CodePair(country, network));
        }

        class CodePair
        {
            private String countryCode;
            private String networkCode;

            CodePair(String countryCode, String networkCode)
            {
                this.countryCode = countryCode;
                this.networkCode = networkCode;
            }

            public String getCountryCode()
            {
                return countryCode;
            }

            public String getNetworkCode()
            {
                return networkCode;
            }
        }
    }
}
