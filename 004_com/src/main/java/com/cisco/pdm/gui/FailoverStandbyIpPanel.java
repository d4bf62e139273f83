/*
 * Lists the device's active interfaces in a table and edits each one's failover standby IP address
 * and monitoring flag. loadInterfaces and saveInterfaces fill rows through loadInterfaceRow, which
 * takes the standby address from an interface's DHCP server address and the flag from its
 * DHCP-enabled state. editInterface writes edits back to those two properties and to the FoData
 * root object. The static column indices are rebuilt by setupColumns from the context mode, so
 * initialize must run before rows are filled or read. In transparent mode only the name and
 * monitoring columns appear, and a management group edits one standby management address, which
 * check validates.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Button;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

/**
Panel to define interface standby IP addresses and monitoring status for failover.
*/

public class FailoverStandbyIpPanel 
    extends InputValidationPanel
{
    /**
     * The button is stored before initialize, which links the standby field to it. A layout
     * failure is printed, and construction still goes on to initialize.
     */
    public FailoverStandbyIpPanel(Button button)
    {
        setButton(button);
       try
       {
           layoutComponents();
       }
       catch (Exception e) {
           e.printStackTrace();
       }
       initialize();
    }

    //------------------------------------------------------------------------
    // These are the component definitions and initializations
    //------------------------------------------------------------------------    
    symantec.itools.widgets.AlignedLabel descriptionLabel = new symantec.itools.widgets.AlignedLabel();
    SimpleWidget interfaceTable = new SimpleWidget();
    Button editButton = new Button("Edit");
    private symantec.itools.widgets.BorderedPanel standbyGroup = new symantec.itools.widgets.BorderedPanel("Management IP Address");
    private Label activeLabel = new Label("Active:");
    /**
     * Shows the literal text null until loadInterfaces fills it in transparent mode.
     */
    private Label activeValue = new Label("null");
    private Label netmaskLabel = new Label("Management Netmask: ");
    private Label netmaskValue = new Label("null");
    private Label standbyLabel = new Label("Standby:");
    PairWidget standbyIpField = new PairWidget();
    /**
     * Static, so one edit dialog is shared by every instance of this panel; editInterface calls
     * initUi on it before each use.
     */
    private static final StandbyInterfacePanel editDialog = new StandbyInterfacePanel();
    
    
    //--------------------------------------------------------------------------
    // Layout the GUI components in the correct place.
    //--------------------------------------------------------------------------
    void layoutComponents() throws Exception
    {
        // With a null layout every component needs explicit pixel bounds, which the setBounds
        // calls below supply.
        this.setLayout(null);
        
        this.setSize (567, 363);
        descriptionLabel.setText("Define interface standby IP addresses and monitoring status.");
        add(descriptionLabel);
        descriptionLabel.setBounds (10, 0, 542, 28);
        add(interfaceTable);
        interfaceTable.setBounds(30, 35, 450, 205);
        
        add(editButton);
        editButton.setBounds (490, 35, 60, 28);
        
        add(standbyGroup); 
        // The management group starts at y 257, below the default table, which ends at y 240 (35 +
        // 205). layoutCompactStandby moves the group up when the table is shortened.
        standbyGroup.setBounds(60, 257, 400, 70);
        standbyGroup.setOption(0);
        standbyGroup.setMargins(0, 0, 0, 0);
        standbyGroup.add(activeLabel); 
        activeLabel.setBounds(10, 5, 35, 28); 
        standbyGroup.add(activeValue); 
        activeValue.setBounds(55, 5, 100, 28);
        standbyGroup.add(standbyLabel); 
        standbyLabel.setBounds(215, 5, 55, 28);
        standbyGroup.add(standbyIpField);
        standbyIpField.setBounds(280, 5, 100, 28);   
        
        add(netmaskLabel); 
        netmaskLabel.setBounds(75, 330, 140, 28); 
        add(netmaskValue); 
        netmaskValue.setBounds(215,330, 160, 28);
    }//end method layoutComponents()
        
    //------------------------------------------------------------------------
    // Post-GUI initialization method
    //------------------------------------------------------------------------
    public void initialize()
    {
        //--Set the string arrays for column names
        setupColumns();
            
        //--attach the listeners.
        addListeners();
            
        //--Link the standby field to the panel's button
        standbyIpField.setName("Standby management IP address");
        standbyIpField.setLinkedButton (getButton());

    }//end method initialize
    
    //------------------------------------------------------------------------
    // Public method to populate the dialog fields with data
    //------------------------------------------------------------------------
    public void loadInterfaces()
    {
        //--Initialize a local row counter.
        int rowIndex = 0;

        //--Clear the table before adding data to it.
        interfaceTable.clear();

        //--Get an array of all Interfaces:
        Interface[] interfaceList = AppContext.getDevice().getActiveInterfaces();
        // Interfaces with a null or blank name are skipped, and rowIndex advances only for the
        // ones kept, so rows stay contiguous. For interfaces named inside, blank and outside, rows
        // 0 and 1 get inside and outside.
        for (int i = 0; i < interfaceList.length; i++)
        {
            //--get the interface name.
            Interface anInterface = interfaceList[i];
            String iName = anInterface.getNameIf();
            IpAddress activeIp = anInterface.getEffectiveAddress();
            SubnetMask netmask = anInterface.getIpMask();
            // These two DHCP accessors supply the standby address and monitoring flag shown in
            // this table; editInterface stores edits back into the same properties.
            IpAddress standbyIp = anInterface.getDhcpServerAddress();
            boolean monitored = anInterface.isDhcpEnabled();
            if (iName != null && iName.trim().length() > 0)
            {
              loadInterfaceRow(rowIndex++, iName, activeIp, netmask, 
                                standbyIp, monitored);
            }
        }
        
        //--Select the first row if it exists.
        if (interfaceTable.getRowCount() > 0)
        {
            // Selecting the first row gives the edit button a target; with no rows, the button is
            // disabled instead.
            interfaceTable.selectRow(0);
        }
        else
        {
            editButton.setEnabled(false);
        }

        // In transparent mode the management group shows the firewall's current IP address and
        // netmask, each empty when unset.
        if( AppContext.getDevice().getContextMode() == FirewallConfig.TRANSPARENT_MODE ) {
            //-- determine ip address
            IpAddress ia = FirewallConfig.getCurrentFirewall().getCurrentIpAddress();
            activeValue.setText(ia != null? ia.toString() : "");
            //-- determine netmask
            SubnetMask sm = FirewallConfig.getCurrentFirewall().getIpMask();
            netmaskValue.setText(sm != null? sm.toString() : "");
            //-- determine standby ip
            IpAddress standbyIp =  AppContext.getDevice().getStandbyIpAddress();
            String standbyStr = standbyIp == null? "" : standbyIp.toString();
			standbyIpField.setText(standbyStr);
            // The standby management address can be edited only when a management IP exists, which
            // matches validateStandbyIp rejecting a standby address without one.
            standbyIpField.setEditable(ia != null);
       }

    }//end method loadInterfaces
    
    /**
     * Covers four combinations. With the management group shown, the table is 400 wide and either
     * 145 high in run mode one, leaving room for the compacted group, or 205 high otherwise.
     * Without the group, the table is 450 wide and either 225 or 300 high.
     */
    public void resizeTable(boolean standbyDisplayed, boolean runMode1) {
        if (standbyDisplayed) {
          if (runMode1) {
            interfaceTable.setBounds (60, 35, 400, 145);
          } else {
            interfaceTable.setBounds (60, 35, 400, 205);
          }
        }
        else {
            if (runMode1) {
                interfaceTable.setBounds(30, 35, 450, 225);
            }
            else {
                interfaceTable.setBounds(30, 35, 450, 300);
            }
        }
    }
    
    //------------------------------------------------------------------------
    // Set the arrays for the heading names, the column alignments
    //  and the column sizing.
    //------------------------------------------------------------------------
    public void setupColumns()
    {
        String[] headings = null;
        String[] alignments = null;
        String[] sizes = null;

        boolean runMode1 = AppContext.getDevice().isRunModeOne();
        if(AppContext.getDevice().getContextMode() == com.cisco.pdm.pdmdata.FirewallConfig.TRANSPARENT_MODE) {

            // Only the name and monitoring columns are shown
            columnIndex = 0;
            // Transparent mode uses two columns, so nameColumn becomes 0, monitoredColumn becomes
            // 1 and columnCount becomes 2. activeColumn and standbyColumn keep whatever values
            // they already held.
            nameColumn		    = columnIndex++;
            monitoredColumn     = columnIndex++;
            columnCount = columnIndex;
            
            headings = new String[columnCount];
            alignments = new String[columnCount];
            
            headings[nameColumn] = "Interface Name";
            headings[monitoredColumn] = "Is Monitored";
            
            alignments[nameColumn] = "LEFT";
            alignments[monitoredColumn] = "CENTER";
            
            if(runMode1) {
                // The widths 240 and 158 add up to 398, so the columns fit the 400-pixel table
                // that resizeTable(true, ...) sets. In run mode one, the management group is also
                // moved up under the shorter table.
                String cols[] = {"240", "158"};
                sizes = cols;
                layoutCompactStandby();
            }
            else {
                String cols[] = {"240", "158"};
                sizes = cols;
            }
            
            resizeTable(true, runMode1);
        }
        else {
        
            // The routed layout resets all four indices to 0 through 3 and columnCount to 4, which
            // undoes the two-column numbering that a transparent setup leaves in the shared static
            // fields.
            columnIndex = 0;
            nameColumn		    = columnIndex++;
            activeColumn        = columnIndex++;
            standbyColumn       = columnIndex++;
            monitoredColumn     = columnIndex++;
            columnCount = columnIndex;

            // Define table headings
            headings = new String[columnCount];
            headings[nameColumn] = "Interface Name";
            headings[activeColumn] = "Active IP";
            headings[standbyColumn] = "Standby IP";
            headings[monitoredColumn] = "Is Monitored";
            
            alignments = new String[columnCount];
            alignments[nameColumn] = "LEFT";
            alignments[activeColumn] = "LEFT";
            alignments[standbyColumn] = "LEFT";
            alignments[monitoredColumn] = "CENTER";
    
            // The widths 120, 110, 110 and 108 total 448, which fits inside the 450-pixel width
            // that resizeTable(false, ...) gives.
            String cols[] = {"120", "110", "110", "108"};
            sizes = cols;

            // The management group and netmask row belong to the transparent layout, so they are
            // hidden here.
            hideStandbyControls();
            resizeTable(false, runMode1);
        }

        //--Set the column sizes
        try
        {
            // A veto from any of these setters is swallowed, and the setters after it in this
            // block are skipped.
            interfaceTable.setColumnAlignments(alignments);
            interfaceTable.setColumnSizes (sizes);
            interfaceTable.setHeadings(headings);
        }
        catch (PropertyVetoException pv) { }
   
    }//end method setupColumns()

    /**
     * The netmask label and value sit outside standbyGroup, so they need their own hiding.
     */
    public void hideStandbyControls() {
        standbyGroup.setVisible(false);

        activeLabel.setVisible(false);
        netmaskLabel.setVisible(false);
        netmaskValue.setVisible(false);
        standbyLabel.setVisible(false);
        standbyIpField.setVisible(false);
    
    }
    
    /**
     * Moves the group to y 200 and the netmask row to y 270 so they follow the run-mode-one table,
     * which ends at y 180 (35 + 145).
     */
    public void layoutCompactStandby() {
        standbyGroup.setBounds(60, 200, 400, 65);
        netmaskLabel.setBounds(75, 270, 140, 28); 
        netmaskValue.setBounds(215,270, 160, 28);
    }
    
    //------------------------------------------------------------------------
    // Edits the standby IP address and monitoring status of the
    //  given table row and stores the changes.
    //------------------------------------------------------------------------
    public void editInterface(int referenceRow)
    {
        FoData  fData = AppContext.getDevice().getRootObject ( );
        String unFormattedIp = "";
        String standbyIp= "";
        String helpBase= null;
        // The help key depends on both transparent mode and run mode one.
        boolean transparent = AppContext.getDevice().isTransparentMode();
        boolean runMode1 = AppContext.getDevice().isRunModeOne();
    
        // Non-transparent mode
        if (!transparent) {
            //--Get Help string
            if (runMode1) {
                helpBase="edit_failover_interface_configuration";
            }
            else {
                helpBase="multi_routed_edit_failover_interface_configuration";
            }
            //--get the active IP, if there is not active IP, then the interface is disabled.
            unFormattedIp = interfaceTable.getCellText(referenceRow, activeColumn);
            // In routed contexts the transparent flag is reused: it becomes true when the row's
            // active IP text is empty. An interface without an active address therefore gets the
            // same collapsed dialog, and its standby address is neither shown nor saved.
            transparent = unFormattedIp.length() == 0;
        }
        else {
            if (runMode1) {
                helpBase="trans_edit_failover_interface_configuration";
            }
            else {
                helpBase="multi_transparent_edit_failover_interface_configuration";
            }
        }
    
        //--format a "standby" application interface.
        editDialog.initUi();
    
        //--Get the data from the selected row.
        String name = interfaceTable.getCellText(referenceRow, nameColumn);
        editDialog.interfaceNameValue.setText(interfaceTable.getCellText(referenceRow, nameColumn));
      
        // If transparent mode or no active IP, hide active and netmask fields
        if(transparent) {
          editDialog.collapse();
        }
        else {
          editDialog.showAllFields();
          editDialog.activeIpValue.setText(interfaceTable.getCellText(referenceRow, activeColumn));
    
          // The active column's cell carries the netmask as its value alongside the address text,
          // as loadInterfaceRow stores it, so this cast reads the mask back.
          SubnetMask theMask = (SubnetMask) interfaceTable.cellValue(referenceRow, activeColumn);
          editDialog.subnetMaskValue.setText(theMask == null? "" : theMask.toString());
          standbyIp = interfaceTable.getCellText(referenceRow, standbyColumn);
          if( standbyIp == null ) {
            standbyIp = "";
          }
        }
        editDialog.standbyIpField.setText(standbyIp);
    
        // Monitoring is read back from the Yes/No text that loadInterfaceRow writes; any other
        // text counts as not monitored.
        boolean isMonitored = interfaceTable.getCellText( referenceRow, monitoredColumn )
                                            .equals("Yes") ? true : false;
        //-- set monitored check box
        editDialog.monitorCheckbox.setState( isMonitored );
    
        StandbyAddressValidator standbyValidator = new StandbyAddressValidator(editDialog, helpBase);

        int optionSelected = FrameDialog.showDialogNoHelp(CliContext.getFrame(),
                             "Edit Failover Interface Configuration",
                             true, editDialog, "OK", "Cancel", "Help", standbyValidator);
        //--only if they click OK.
        if (optionSelected == FrameDialog.RESULT_OK)
        {
            // Nothing is stored unless the dialog returns RESULT_OK.
            String editedStandbyIp = editDialog.standbyIpField.getText();
            String monitorStr = editDialog.monitorCheckbox.getState() ? "Yes" : "No";

            // A standby change counts only when the standby field was in use. For a row without an
            // active IP, only a monitoring change can make enableButton receive true; with neither
            // change, it receives false.
            boolean monitoredChanged = isMonitored != editDialog.monitorCheckbox.getState();
            boolean standbyChanged = !transparent && !editedStandbyIp.equals(standbyIp);
            enableButton(monitoredChanged || standbyChanged);

            // The Interface is looked up by the row's name for the DHCP-property updates below.
            Interface  ifData=AppContext.getDevice().findInterfaceByNameliteral(name);
            if ( !transparent ) {
              //-- update the standby ip
              interfaceTable.setCell(referenceRow, standbyColumn, (Object) editedStandbyIp);
              fData.setInterfaceStandby( name, editedStandbyIp );
              IpAddress standbyIpObj = null; 
              if( editedStandbyIp.length() > 0) {
                    standbyIpObj = new IpAddress(editedStandbyIp);
              }
              ifData.setDhcpServerAddress(standbyIpObj);
            }
            //-- update the monitoring checkbox
            interfaceTable.setCell(referenceRow, monitoredColumn, (Object) monitorStr);
            // Monitoring is saved in every mode, in the same three places: table cell, FoData and
            // the Interface.
            fData.setMonitoredInterface( name, editDialog.monitorCheckbox.getState());
            ifData.setDhcpEnabled(editDialog.monitorCheckbox.getState());
 
        }
   }

    //------------------------------------------------------------------------
    // Configure the Double-Click and List Selection listeners.
    //------------------------------------------------------------------------
    private void addListeners()
    {
        //--attach listener to Table List selection to enable the correct button.
        interfaceTable.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent evt)
                {
                    // The edit button is enabled only while a row is selected, that is, while
                    // getSelectedRow() is at least 0.
                    editButton.setEnabled(interfaceTable.getSelectedRow() >= 0);
                }
            }
        );
        // A table action both updates the edit button and opens the editor for the selected row.
        interfaceTable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editButton.setEnabled(interfaceTable.getSelectedRow() >= 0);
                int referenceRow = interfaceTable.getSelectedRow();
                editInterface(referenceRow);
            }
        });
        //--call the edit method.
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)  {
                int referenceRow = interfaceTable.getSelectedRow();
                editInterface(referenceRow);
            }
        });
    }// end method addListeners
    
    //------------------------------------------------------------------------
    // Public method to save the dialog fields
    //------------------------------------------------------------------------    
    public void saveInterfaces()
    {
        //--Initialize a local row counter.
        int rowIndex = 0;
            
        //--Get an array of all Interfaces:
        Interface[] interfaceList = AppContext.getDevice().getActiveInterfaces();
        // Rebuilds rows from the current interface data with the same skip rule as loadInterfaces.
        // Unlike loadInterfaces, the table is not cleared first, so rows are overwritten in place
        // by index.
        for (int i = 0; i < interfaceList.length; i++)
        {
            //--get the interface name.
            Interface anInterface = interfaceList[i];
            String iName = anInterface.getNameIf();
            IpAddress activeIp = anInterface.getEffectiveAddress();
            SubnetMask netmask = anInterface.getIpMask();
            IpAddress standbyIp = anInterface.getDhcpServerAddress();
            boolean monitored = anInterface.isDhcpEnabled();
            if (iName != null && iName.trim().length() > 0)
            {
                loadInterfaceRow(rowIndex++, iName, activeIp, netmask, 
                    standbyIp, monitored);
            }
        }
    
        //--Select the first row if it exists.
        if (interfaceTable.getRowCount() > 0)
        {
            interfaceTable.selectRow(0);
        }
        else
        {
            editButton.setEnabled(false);
        }
      
        // In transparent mode the trimmed standby management text is stored on the device, and a
        // blank field is stored as null.
        if( AppContext.getDevice().getContextMode() == FirewallConfig.TRANSPARENT_MODE ) {
          String standbyText = standbyIpField.getText().trim();
          AppContext.getDevice().setStandbyIpAddress(standbyText.length() > 0 ? new IpAddress(standbyText) : null);
        }

    }//end method saveInterfaces
    
    
    //------------------------------------------------------------------------
    // Public method to help format hte loading of an interface into a row.
    //------------------------------------------------------------------------
    public void loadInterfaceRow(int row, String iName,
        IpAddress activeIp, SubnetMask netmask, IpAddress standbyIp, 
        boolean monitored )
    {
        // A null name becomes an empty cell rather than a null one.
        String name = iName == null? "" : iName;
        interfaceTable.setCell(row, nameColumn, (Object) name);
        String addr = null;

        // Address columns are written only in routed mode. The netmask travels as the active
        // cell's value, which editInterface later casts back to a SubnetMask.
        if (AppContext.getDevice().getContextMode() == FirewallConfig.ROUTED_MODE)
        {
            // Add new row to table  for standby interface
            addr = activeIp == null? "" : activeIp.toString();
            interfaceTable.setCell(row, activeColumn, addr, netmask);

            addr = standbyIp == null ? "" : standbyIp.toString();
            interfaceTable.setCell(row, standbyColumn, (Object) addr);

        }
        
        // Stored as Yes or No; editInterface compares this text with Yes.
        interfaceTable.setCell(row, monitoredColumn, (Object) (monitored?
                                  "Yes" : "No"));

    }// end method loadInterfaceRow

    //------------------------------------------------------------------------
    // Validator methods
    //------------------------------------------------------------------------
    void validateStandbyIp(ValidationErrorSet errorSet,
     TextField field, IpAddress standbyIp) {

        // The text always comes from standbyIpField, whichever field is passed in; the field
        // argument only decides where a note attaches.
        String standbyStr = standbyIpField.getText().trim();
    
        // An empty standby address is allowed and needs no further checks.
        if(standbyStr.length() == 0) {
          return;
        }
        IpAddress theMgmtIp = FirewallConfig.getCurrentFirewall().getCurrentIpAddress();
        SubnetMask theMgmtMask = FirewallConfig.getCurrentFirewall().getIpMask();
        // A standby management address without a management IP is rejected with a note on the
        // field.
        if(theMgmtIp == null && standbyStr.length() > 0) {
          errorSet.addFieldNote(field, "Standby management IP address," +
          standbyStr + ", may not be supplied " +
          "if there is no management IP address.\n");
          return;
        }
        if(theMgmtIp != null && standbyIp != null) {
          // When both addresses exist, checkAddressInRange checks the standby address against the
          // management IP and netmask.
          checkAddressInRange(errorSet, field, theMgmtIp,
                    standbyIp, theMgmtMask);
          return;
        }
    
        return;
    }

    public boolean check(ValidationErrorSet errorSet) {
        IpAddress theActiveAddr = null;
        IpAddress standbyAddr = null;
        SubnetMask mask = null;

        standbyIpField.getText();

        theActiveAddr = FirewallConfig.getCurrentFirewall().getCurrentIpAddress();
        mask = FirewallConfig.getCurrentFirewall().getIpMask();

        // validateIpField receives the same error set and returns the parsed address or null; only
        // a non-null result goes on to the management checks.
        standbyAddr = validateIpField(errorSet, standbyIpField);

        if(standbyAddr != null) {
            validateStandbyIp(errorSet, standbyIpField, standbyAddr);
        }
        
        // Returns true in every case; any problem is recorded in errorSet instead.
        return true;
    }

    /**
     * Shared static column indices. The initializers give name 0, active 1, standby 2, monitored 3
     * and count 4, and setupColumns overwrites them, so every instance sees the numbering of the
     * most recent setup.
     */
    private static int columnIndex=0;
    private static int nameColumn		= columnIndex++;
    private static int activeColumn		= columnIndex++;
    private static int standbyColumn	= columnIndex++;
    private static int monitoredColumn	= columnIndex++;
    private static int columnCount = columnIndex;
}//end class FailoverStandbyIpPanel
