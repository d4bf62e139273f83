package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.VirtualLinkMd5KeyList;
import com.cisco.pdm.pdmdata.ospf.Md5Key;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;
import com.cisco.pdm.pdmdata.ospf.VirtualLinkMd5Key;
import com.cisco.pdm.pdmdata.ospf.VirtualLinkTimers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Virtual Link properties UI controller.
 */
final class VirtualLinkController implements Labelled,
    ActionListener, KeyListener, ItemListener
{
    // reference to UI component
    private OspfAuthPanel ui;

    // reference to model data
    private VirtualLink virtualLink;

    /**
     * Authentication type not set.
     */
    public final static int AUTH_UNSET = 0;
    
    /**
     * Authentication status password constant.
     */
    public final static int AUTH_PASSWORD = 1;


    /**
     * Constructor.
     */
    VirtualLinkController(OspfAuthPanel ui)
    {
        // store reference to ui
        this.ui = ui;
        
        // Listeners are attached once, here in the constructor. Calling addListeners again would
        // register this controller twice, and each event would then be handled twice.
        addListeners();
    }

    /**
     * Sets the MD5 table headers and sends button, key-field, checkbox and table-selection events
     * back to this controller.
     */
    protected void addListeners()
    {
        final String[] headers = new String[]
        {
            "MD5 Key ID", "MD5 Key"
        };
        ui.md5Table.setHeaders(headers);
        ui.addButton.addActionListener(this);
        ui.deleteButton.addActionListener(this);
        ui.md5KeyIdField.addKeyListener(this);
        ui.md5KeyField.addKeyListener(this);
        ui.noAuthCheck.addItemListener(this);
        ui.passwordAuthCheck.addItemListener(this);
        ui.md5AuthCheck.addItemListener(this);
        ui.md5Table.addItemListener(this);
    }
    /**
     * Update UI based on data loaded from device.
     */
    public void loadVirtualLink(VirtualLink vl)
    {
        // store reference to model data
        virtualLink = vl;

        // load authentication password
        ui.passwordField.setText(vl.getAuthKey());
        ui.reenterPasswordField.setText(vl.getAuthKey());
    
        // load md5 table with values
        VirtualLinkMd5KeyList state = vl.getMd5Keys();
        // Rows are written from index 0 in the order the key enumeration yields them. A row's
        // index is its position, not its key ID.
        Enumeration keys = state.getKeyEnumeration();
        
        int i = 0;
        while (keys.hasMoreElements())
        {
            final String key = (String)keys.nextElement();
            
            final Md5Key value = (Md5Key)state.getItem(key);
            addTableRow(i, value);
            i++;
        }
        
        // Applied after the table is filled so that the delete-button state set in setAuthType
        // follows the loaded rows.
        setAuthType(vl.getAuthType());
        
        // load advanced panel timer values.
         VirtualLinkTimers vlTimers = vl.getTimers();
        // Timers are shown as decimal text because pdmValidate parses these same fields back into
        // integers.
        ui.helloIntervalField.setText(new StringBuffer().append("").append(vlTimers.getHelloInterval()).toString());
        ui.retransmitIntervalField.setText(new StringBuffer().append("").append(vlTimers.getRetransmitInterval()).toString());
        ui.transmitDelayField.setText(new StringBuffer().append("").append(vlTimers.getTransmitDelay()).toString());
        ui.deadIntervalField.setText(new StringBuffer().append("").append(vlTimers.getDeadInterval()).toString());
        
    }

    /**
     * Maps an auth type code to its checkbox: 3 is no authentication, 2 is MD5 and AUTH_PASSWORD
     * is password. Any other code, including AUTH_UNSET, falls back to no authentication. Every
     * call also enables or disables Delete to match the table selection.
     */
    void setAuthType(int authType)
    {
        // update UI components based on authentication type
        switch (authType)
        {
            // no authentication
            case 3:
                ui.noAuthCheck.setState(true);
                break;

            // MD5 authentication
            case 2:
                ui.md5AuthCheck.setState(true);
                break;

            case AUTH_PASSWORD:
                ui.passwordAuthCheck.setState(true);
                
                // virtualLink stays null until loadVirtualLink runs. A checkbox event before
                // loading therefore only changes the checkbox.
                if (virtualLink != null)
                {
                    ui.passwordField.setText(virtualLink.getAuthKey());
                    ui.reenterPasswordField.setText(virtualLink.getAuthKey());
                }
                break;

            default:
                ui.noAuthCheck.setState(true);
                break;
        }

        // enable delete button depending on selection
        if (ui.md5Table.getSelectedRow() >= 0)
        {
            ui.deleteButton.setEnabled(true);
        }
        else
        {
            ui.deleteButton.setEnabled(false);
        }
    }

    /** Add OSPF MD5 key to table. */
    private void addTableRow(int row, Md5Key key)
    {
        // Column 0 holds the key ID as decimal text and column 1 the key. pdmValidate and
        // addMd5Key read column 0 back with Integer.parseInt.
        setTableRow(row, Integer.toString(key.getSequenceNumber()), key.getKeyValue());
    }

    /** Update row of table with specified data. **/
    private void setTableRow(int row, String id, String key)
    {
        ui.md5Table.setCell(row, 0, (Object) id);
        ui.md5Table.setCell(row, 1, (Object) key);
    }

    /**
     * Checks every field and shows one dialog listing all errors, then returns false without
     * touching the model. Only when all checks pass are the auth type, password, MD5 keys and
     * timers written. virtualLink must have been set by loadVirtualLink.
     */
    public boolean pdmValidate()
    {
        // build up a list of error strings if one or more values invalid.
        String message = "";
        
        String helloInterval = ui.helloIntervalField.getText().trim();
		String retransmitInterval = ui.retransmitIntervalField.getText().trim();
		String transmitDelay = ui.transmitDelayField.getText().trim();
		String deadInterval = ui.deadIntervalField.getText().trim();

        // get authentication type from UI.
        int authType = AUTH_UNSET;

        // If no checkbox is checked, authType stays AUTH_UNSET and is stored that way.
        if (ui.noAuthCheck.getState())
           authType = 3;
        else if (ui.passwordAuthCheck.getState())
           authType = AUTH_PASSWORD;
        else if (ui.md5AuthCheck.getState())
           authType = 2;
        
        final String reenterPass = ui.reenterPasswordField.getText().trim();
        final String pass = ui.passwordField.getText().trim();
        
        // The passwords are checked whenever either field has text, even if password
        // authentication isn't selected. The mismatch and length messages replace each other
        // rather than accumulate.
        if ((0 < pass.length()) || (0 < reenterPass.length()))
        {
            if (!pass.equals(reenterPass))
            {
                message = "The Authentication passwords do not match. " + 
                    "Please reenter the passwords\n";    
            } else if  (0 != RoutingInterface.parseAuthKey(pass)){
                message =
			"The Authentication password should have no more than 8 " +
			"characters.  Please reenter the passwords\n";  
		}
        }
        
        // Appended with +=, so it can follow a mismatch message. For example, an empty password
        // with "abc" re-entered reports both errors.
        if ((AUTH_PASSWORD == authType) && pass.length() == 0)
            message +=                 
                "You selected Password Authentication, but did not provide " +
                "any passwords. Please enter passwords\n";

        //errors related to MD5 table
        int row = ui.md5Table.rowCount();
        // MD5 needs at least one table row. Text left in the key entry fields doesn't count.
        if ((2 == authType) && row < 1)
             message +=                 
                 "You selected MD5 Authentication, but did not provide " + 
                 "any MD5 Keys. Please specify at least one MD5 Key ID and "+
                 "Key\n";

        // advanced panel errors
		if (0 != RoutingInterface.parseRetransmit(helloInterval)) {
			message += "The OSPF Hello  interval time must be between " +
				"1 and 65535.\n";
		}
		if (0 != RoutingInterface.parseHelloInterval(retransmitInterval)){
			message += "The " +
				"OSPF Retransmit Interval time must be between 1 " +
				"and 65535.\n";
		}

		if (0 != RoutingInterface.parseDeadInterval(transmitDelay)) {
			message += "The " +
				"OSPF Tranmit Delay time must be between 1 and " +
				"65535.\n";
		}

		if (0 != RoutingInterface.parseInterval(deadInterval)) {
			message += "The " +
				"OSPF Dead Interval time must be between 1 and " +
				"65535.\n";
		}


        // Validation stops here, before any model write, so a failed check leaves the model as it
        // was loaded.
        if (message.length() > 0)
        {
            // display validation error message.
            
            PromptDialog.displayMessage(ui, message, 2);
            return false;
        }
        
        // load md5Table and password from ui, store in model.
        row = ui.md5Table.rowCount();
        // All rows are collected before the model's key list is cleared. If Integer.parseInt
        // throws on a row ID, the stored keys stay intact.
        Vector md5Table = new Vector();
        
        for (int i=0;i<row;i++)
        {
            // Each row becomes a key under the fixed name "VL", with its parsed ID and its key
            // text.
            md5Table.addElement(new VirtualLinkMd5Key("VL",
                Integer.parseInt(ui.md5Table.cellText(i, 0)),
                ui.md5Table.cellText(i, 1)));
        }

        // store authorization type and password
        virtualLink.setAuthType(authType);
        // The trimmed password is stored whatever auth type is selected.
        virtualLink.setAuthKey(pass);

        // store MD5 table
        VirtualLinkMd5KeyList td = virtualLink.getMd5Keys();
        // The stored key list is replaced wholesale, so rows deleted from the table also disappear
        // from the model.
        td.clearEntries();
        for (int i=0;i < md5Table.size();i++)
        {
            td.addObject((VirtualLinkMd5Key)md5Table.elementAt(i));
        }

        // store advanced timers
        VirtualLinkTimers vlTimers = virtualLink.getTimers();
        // Each timer is parsed again from the UI text, trimmed the same way as for the range
        // checks above.
        vlTimers.setHelloInterval(
        Integer.parseInt(ui.helloIntervalField.getText().trim()));
        vlTimers.setRetransmitInterval
        (Integer.parseInt(ui.retransmitIntervalField.getText().trim()));
        vlTimers.setTransmitDelay
        (Integer.parseInt(ui.transmitDelayField.getText().trim()));
        vlTimers.setDeadInterval
        (Integer.parseInt(ui.deadIntervalField.getText().trim()));
                
        return true;
    }

	public boolean pdmCancel()
	{
    	return true;	
	}

    //
    // labelled interface
    //
    
    public String pdmGetHelpURL()
    {
        return "advanced_virtual_link_properties";
    }
    
	//
	// event listener interface
	//
	
    public void keyPressed(KeyEvent evt)
    {
    }

    /**
     * Runs on key release, so the field text already includes the typed character. Add is enabled
     * only while both the ID and key fields hold non-blank text.
     */
    public void keyReleased(KeyEvent evt)
    {
        // enable add button when both the key id field and the key
		// field contain data
        boolean keyIdValue = (ui.md5KeyIdField.getText().trim().length() > 0);
        boolean keyValue = (ui.md5KeyField.getText().trim().length() > 0);

		ui.addButton.setEnabled(keyIdValue & keyValue);
    }

    public void keyTyped(KeyEvent evt)
    {
    }


    /**
     * Only the add and delete buttons are registered as action sources.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // handle event
        Object source = evt.getSource();
        if (source == ui.addButton)
        {
            addMd5Key();
        }
        else if (source == ui.deleteButton)
        {
            deleteMd5Key();
        }
    }

    /*
     * Add OSPF MD5 key to table.
     */
    private void addMd5Key()
    {
        // get MD5 key ID and Key from UI
        String seq = ui.md5KeyIdField.getText().trim();
		String key =  ui.md5KeyField.getText().trim();
        int md5Seq = Integer.parseInt(seq);
        String message = "";

		// Each failing check overwrites message, so only the last failure is shown. For example, a
		// duplicate-ID message replaces a key-length message.
		if (0 != VirtualLinkMd5Key.validateSequenceNumber(seq)) {
			message = "The OSPF MD5 Key ID must be between 1 " +
				"and 255.\n";
		}

		if (0 != VirtualLinkMd5Key.validateKeyLength(key)) {
			message = "The " +
				"OSPF MD5 Key must be less than  16 characters";
		}


        // iterate over existing rows and check for MD5 key id duplicates
        int row = ui.md5Table.rowCount();
        // IDs are compared as numbers, so "07" and "7" count as duplicates.
        for (int i=0;i<row;i++)
        {
            int rowSeq = Integer.parseInt(ui.md5Table.cellText(i, 0));
            if (md5Seq == rowSeq) 
                message =  "MD5 Key ID " + md5Seq + " already exists in " +
                               "the table. Please delete the existing entry "+
                               "before adding an entry with the same MD5 " +
                               "Key ID";
        }
                
        
        if (message.length() > 0)
        {
            // refuse to add entry to table, display error message

			PromptDialog.displayMessage(this, message, 2);
            return;
        }

        // add MD5 key id and Key to table
        row = ui.md5Table.rowCount();
		// Appended at index rowCount, after the last row. The cell stores the trimmed field text,
		// so "07" stays "07" in the table.
		setTableRow(row, seq, key);

        // select newly added row
        ui.md5Table.selectRow(row);

        // clear text fields, change button state
        ui.md5KeyIdField.setText("");
        ui.md5KeyField.setText("");
		// Add stays disabled until both cleared fields are filled again. Delete is enabled because
		// the new row is selected.
		ui.addButton.setEnabled(false);
		ui.deleteButton.setEnabled(true);
    }

    /*
     * Delete OSPF MD5 key from table.
     */
    private void deleteMd5Key()
    {
        // find selected row.
        int selectedRow = ui.md5Table.getSelectedRow();

        // if a row is selected, remove row and select remaining row.
        if (selectedRow >= 0)
        {
            // remove selected row from table, get row count.
            ui.md5Table.removeRow(selectedRow);
            // With 3 rows, deleting index 2 leaves rc 2, so index 1 is selected. Deleting index 0
            // selects the row that moved into index 0.
            int rc = ui.md5Table.rowCount();
            
            // if a row remains (row count > 0) then select a row
            if (rc > 0)
            {
                // find row to select after deletion
                if (selectedRow == rc)
                    selectedRow = rc-1;
                
                // select the row now at the deleted position, or the last row
                ui.md5Table.selectRow(selectedRow);
            }
            
        }

        // disable delete button if no rows remain
        if (ui.md5Table.rowCount() <= 0)
        {
            ui.deleteButton.setEnabled(false);
        }
    }


    /**
     * A table selection change updates Delete. Checkbox events act only on SELECTED; deselection
     * events are ignored.
     */
    public void itemStateChanged(ItemEvent event)
    {
        // handle event
        Object source = event.getSource();
        if (source == ui.md5Table)
        {
            // this event indicates the OSPF MD5 table has a new selection, update
            // delete button status.
            ui.deleteButton.setEnabled(ui.md5Table.getSelectedRow() != -1);
            
        }
        
        
        // based on which checkbox selected, update UI components, update
        // available user settings.
        if ((source == ui.noAuthCheck)
            && (event.getStateChange() == ItemEvent.SELECTED))
        {
            setAuthType(3);
        }

        else if ((source == ui.passwordAuthCheck)
            && (event.getStateChange() == ItemEvent.SELECTED))
        {
            setAuthType(AUTH_PASSWORD);
        }
        
        else if ((source == ui.md5AuthCheck)
            && (event.getStateChange() == ItemEvent.SELECTED))
        {
            setAuthType(2);
        }
        
    }
}
