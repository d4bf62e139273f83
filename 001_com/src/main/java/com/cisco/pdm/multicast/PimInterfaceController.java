/*
 * Shows the device's named interfaces in a table and wires the enable and disable buttons to the
 * selected row. onOpen replaces all rows with the current named interfaces. Selection changes and
 * actions both end in updateButtonStates, which enables one button or the other based on whether
 * column 1 of the selected row reads "Yes". Any action with a row selected goes to
 * toggleInterfaceEnabled, which passes a Boolean for that row to the model's updateRow, scrolls to
 * it and enables Apply.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PimInterfaceController extends PanelController implements ActionListener, ListSelectionListener
{
    /**
     * Created in the constructor; its table uses a MulticastForwardingTableModel that onOpen fills
     * with FirewallInterface objects.
     */
    private MulticastForwardingPanel pimInterfacePanel = null;

    public PimInterfaceController(TabPage tabPage, ManagerApplet applet)
    {
        super(tabPage, applet);
        pimInterfacePanel = new MulticastForwardingPanel();
        pimInterfacePanel.interfaceTable.setModel(new MulticastForwardingTableModel());
        registerListeners();
    }

	@Override
	public Container createContent()
    {
        return pimInterfacePanel;
    }

	@Override
	public void onOpen()
    {
        // Fill the table
        FirewallInterface interfaces[] = MainFrameController.currentDevice().getNamedInterfaces();
        
        Vector v = new Vector();
        
        // Every named interface is shown, and the rows are replaced as a whole on
        // each open.
        for (int i = 0; i < interfaces.length; i++)
        {
            v.addElement(interfaces[i]);
        }
        // replaceRows swaps in the whole list at once, so rows from a previous open never remain.
        pimInterfacePanel.interfaceTable.getSortableModel().replaceRows(v);

        // This check uses the device's total interface count, not the number of named rows just
        // loaded.
        if (MainFrameController.currentDevice().getInterfaceCount() > 0)
            pimInterfacePanel.interfaceTable.scrollToRow(0);
        
        updateButtonStates();
    }

	@Override
	public void onUpdate()
    {
        // nothing to do
    }

	@Override
	public boolean isValid()
    {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The event source is not inspected, so the Enable button, the Disable button and table
        // actions all take the same path; with no selection nothing happens.
        int lastRow = pimInterfacePanel.interfaceTable.getSelectedRow();

        if (lastRow == -1)
            return;
        
        toggleInterfaceEnabled(lastRow);
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        updateButtonStates();
    }
    
    private void toggleInterfaceEnabled(int lastRow)
    {
        // Get the current value
        String cur = (String)pimInterfacePanel.interfaceTable.getSortableModel().getValueAt(lastRow, 1);
        
        // newEnabledVal is "Yes" exactly when cur is "Yes", and that choice becomes Boolean true
        // or false for updateRow.
        String newEnabledVal = (cur.equals("Yes"))? "Yes":"No";
        
        pimInterfacePanel.interfaceTable.getSortableModel().updateRow(lastRow, newEnabledVal.equals("Yes")?new Boolean(true):new Boolean(false));
        
        // The view scrolls back to the row after the model update and refreshes the buttons for
        // its new value.
        pimInterfacePanel.interfaceTable.scrollToRow(lastRow);
        updateButtonStates();
        
        getApplyButton().setEnabled(true);
    }
    
    private void registerListeners()
    {
        pimInterfacePanel.enableButton.addActionListener(this);
        pimInterfacePanel.disableButton.addActionListener(this);
        pimInterfacePanel.interfaceTable.addActionListener(this);
        pimInterfacePanel.interfaceTable.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * With a row selected, exactly one button is enabled: Enable when the row reads anything but
     * "Yes", Disable when it reads "Yes".
     */
    private void updateButtonStates()
    {
        int lastRow = pimInterfacePanel.interfaceTable.getSelectedRow();

        // If nothing selected, disable all buttons
        if (lastRow == -1)
        {
            pimInterfacePanel.enableButton.setEnabled(false);
            pimInterfacePanel.disableButton.setEnabled(false);
            return;
        }
        boolean selectedRowEnabled = ((String)pimInterfacePanel.interfaceTable.getSortableModel().getValueAt(lastRow, 1)).equals("Yes");
            
        pimInterfacePanel.enableButton.setEnabled(!selectedRowEnabled);
        pimInterfacePanel.disableButton.setEnabled(selectedRowEnabled);
    }
}
