/*
 * Edits one switch port's settings on a SwitchPortPanel and writes the result back to the device's
 * switch-port list. loadPort must run first: it copies a SwitchportConfig into the widgets, keeps
 * it as the baseline and registers this object as the item listener for the mode radios and the
 * native-VLAN check. itemStateChanged then switches which fields are enabled as the user moves
 * between access and trunk mode. isActive checks the VLAN fields for the selected mode, builds a
 * new SwitchportConfig from the widgets and, only if it differs from the baseline, stores it and
 * refreshes the interface table.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.ModuleList;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EzVpnRemoteAdvView implements ReorderableItems, ItemListener {
    
    private SwitchPortPanel       panel           = new SwitchPortPanel();
    private SwitchportConfig      config          = null;
    private InterfaceTablePanel   tablePanel      = null;
    private SwitchPortController  controller      = null;
    /**
     * Default of 8, replaced in the constructor by the device's value; itemStateChanged only tests
     * whether it is zero, to refuse trunk mode.
     */
    private int                   maxTrunkPorts   = 8;

    public EzVpnRemoteAdvView( SwitchPortController swPort, InterfaceTablePanel table ) {
        tablePanel = table;
        controller = swPort;
        // Read once at construction, so later changes to the device configuration are not seen by
        // this view.
        maxTrunkPorts = MainFrameController.currentDevice().getConfigRoot().getVlanTrunkPorts();
    }
    
    public JPanel getPanel() {
        return panel;
    }
    public void loadPort( Object ob ) {
        // The argument must be a SwitchportConfig; it stays as the baseline that isActive compares
        // against and the owner source for buildPortConfig.
        config = (SwitchportConfig)ob;

        panel.switchPortCheck.setSelected( !config.isShutdown() );
        panel.isolatedCheck.setSelected( config.isProtected() );
        panel.interfaceNameLabel.setText( config.getDisplayName() );
        
        // mode 1 is access, anything else is trunk
        if( config.getMode() == 1 ) {
            panel.accessRadio.setSelected( true );
            panel.vlanIdField.setEnabled( true );
            panel.vlanIdsField.setEnabled( false );
            panel.nativeVlanField.setEnabled( false );
            panel.nativeVlanCheck.setEnabled( false );
        }
        else {
            panel.trunkRadio.setSelected( true );
            panel.vlanIdField.setEnabled( false );
            panel.vlanIdsField.setEnabled( true );
            panel.nativeVlanField.setEnabled( true );
            panel.nativeVlanCheck.setEnabled( true );
        }

        String duplex = config.getDuplex();
        // For a non-editable JComboBox, a value that is not in its item list leaves the current
        // selection unchanged.
        panel.duplexCombo.setSelectedItem( duplex );
        String speed = config.getSpeed();
        panel.speedCombo.setSelectedItem( speed );

        panel.vlanIdField.setText( new Integer(config.getAccessVlan()).toString());
        panel.vlanIdsField.setText( config.getVlanListCsv() );

        int nativeVlan = config.getNativeVlan();
        // A native VLAN of 0 means none: the field is disabled and the checkbox keeps its current
        // state, matching buildPortConfig, which writes 0 when the box is unchecked.
        if( nativeVlan != 0 ) {
            panel.nativeVlanField.setText( new Integer(nativeVlan).toString());
            panel.nativeVlanCheck.setSelected( true );
        }
        else
            panel.nativeVlanField.setEnabled( false );
        
        // Listeners are attached only after the widgets are filled, so the setSelected calls above
        // do not reach itemStateChanged.
        panel.accessRadio.addItemListener( this );
        panel.trunkRadio.addItemListener( this );
        panel.nativeVlanCheck.addItemListener( this );            
    }



    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "config_interfaces_edit_switch_port";
    }

    @Override
    public boolean isActive() {
        
        // Fetched up front; it is only used when the built config differs from the loaded one.
        ModuleList list = MainFrameController.currentDevice().getSwitchPorts();
        
        // check the vlan settings
        if( panel.trunkRadio.isSelected() ) {
            String vlans = panel.vlanIdsField.getText();
            
            // check vlans
            if( false == checkVlanListNotEmpty( vlans ) )
                return false;
            
            // StringTokenizer drops empty tokens, so "10,,20" counts as 2, but spaces are kept, so
            // "10, 20" yields " 20", which checkVlanId rejects.
            StringTokenizer st = new StringTokenizer( vlans, "," );
            int numTokens = st.countTokens();
            
            if( false == checkVlanCount( numTokens ) )
                return false;

            // parse out the tokens
            int[] vlanIds = null;
            if( numTokens > 0 )
                vlanIds = new int[numTokens];

            int token = 0;
            while( st.hasMoreTokens() ) {
                
                String vlanStr = st.nextToken();
                if( false == checkVlanId( vlanStr, panel.vlanIdsField ) )
                    return false;
                // Cannot throw here, because checkVlanId has already parsed the same string.
                vlanIds[token++] = Integer.parseInt(vlanStr);
            }
            
            // check for copies
            if( false == checkDuplicateVlans( vlanIds ) )
                return false;
            
            // check native vlan
            if( panel.nativeVlanCheck.isSelected() ) {
                // The native VLAN text is trimmed before checking, unlike the access VLAN text
                // below.
                String nativeVlan = panel.nativeVlanField.getText().trim();
                if( false == checkVlanListNotEmpty( nativeVlan, panel.nativeVlanField ) )
                    return false;
                
                if( false == checkVlanId( nativeVlan, panel.nativeVlanField ) )
                    return false;
            }
        }
        else { // access vlan checking
            String vlanStr = panel.vlanIdField.getText();

            if( false == checkVlanListNotEmpty( vlanStr, panel.vlanIdField ) )
                return false;            
            
            if( false == checkVlanId( vlanStr, panel.vlanIdField ) )
                return false;
        }
        
        // The selected row is saved before the table data is replaced, so the same row can be
        // selected again afterwards.
        int row = tablePanel.table.getSelectedRow();
   
        // now build the config object
        SwitchportConfig newConfig = buildPortConfig();
        
        // for now we'll just overwrite whatever is there
        if( !newConfig.equals( config ) ) {
            list.add2( newConfig );
            KeyedCollection.CollectionEnumerator en = list.getValueEnumeration();
            tablePanel.table.getDataModel().setData( en );
            tablePanel.table.selectRow( row );
            controller.setPanelEnabled( true );
        }
        
        return true;
    }

    private boolean checkVlanCount( int count ) {
        
        // A trunk list of 21 comma-separated IDs is rejected; exactly 20 passes.
        if( count > 20 ) {
            MessageDialogs.showErrorAndFocus( panel, panel.vlanIdsField,
                                              "Maximum number of VLANs" +
                                              " supported in trunk mode is 20." );
            return false;
        }
        
        return true;
    }
    
    private boolean checkDuplicateVlans( int[] vlanIds ) {
        
        // A null or empty array has nothing to compare, so it counts as free of duplicates.
        if( null == vlanIds || vlanIds.length < 1 )
            return true;
        
        for( int i = 0; i < vlanIds.length; i++ ) {
            for( int j = i+1; j < vlanIds.length; j++ ) {
                // Compares each pair once; for {10, 20, 10}, the pair at indexes 0 and 2 matches
                // and the first error stops the check.
                if( vlanIds[i] == vlanIds[j] ) {
                    MessageDialogs.showErrorAndFocus( panel, panel.vlanIdsField,
                                                      "Duplicate VLAN IDs" );
                    return false;
                }
            }
        }
        
        return true;
    }
    
    private boolean checkVlanListNotEmpty( String vlans, JTextField field ) {
        
        // Only null or zero-length text counts as empty; a string of spaces passes here and is
        // rejected by checkVlanId.
        if( null == vlans || vlans.length() < 1 ) {
            MessageDialogs.showErrorAndFocus( panel, field, "VLAN IDs Cannot be empty" );
            return false;
        }
        
        return true;
    }
    
    private boolean checkVlanId( String vlanId, JTextField field ) {
        
        // defaulf to invlaid
        boolean valid = false;
        String errorMessage = "Invalid VLAN ID";
        
        if( null == vlanId || vlanId.length() < 1 ) {
            MessageDialogs.showErrorAndFocus( panel, field, errorMessage );
            return false;
        }
        
        int theId = 0;

        try {
            theId = Integer.parseInt( vlanId );
        }
        catch( NumberFormatException numberformatexception ) {
            MessageDialogs.showErrorAndFocus( panel, field, errorMessage );
            return false;
        }        

        // Accepts 1 to 4090 inclusive: "0" and "4091" show the range message, and "abc" shows the
        // generic one.
        if( theId < 1 || 4090 < theId ) {
            MessageDialogs.showErrorAndFocus( panel, field, "VLAN ID must be between 1 and 4090" );
            return false;
        }
        
        return true;
    }
    
    /**
     * Overload for the trunk list, reporting errors on the VLAN list field.
     */
    private boolean checkVlanListNotEmpty( String vlans ) {
        
        return checkVlanListNotEmpty( vlans, panel.vlanIdsField );
    }
    
    private SwitchportConfig buildPortConfig() {
        
        // The new config is attached to the same owner as the loaded one.
        ConfigObject configRoot = (ConfigObject) config.getOwner();
        // now build the config object
        SwitchportConfig newConfig = new SwitchportConfig( configRoot );
        newConfig.setInterfaceName( config.getDisplayName() );
        
        if( panel.accessRadio.isSelected() ) {
            String accessVlan = panel.vlanIdField.getText();
            // Mode 1 is access and 2 is trunk, matching the test in loadPort.
            newConfig.setMode( 1 );
            // Parsing relies on isActive having validated the field first; calling this method on
            // unchecked input can throw NumberFormatException.
            newConfig.setAccessVlan( Integer.parseInt( accessVlan ));
        }
        else { // trunk
            newConfig.parseVlans( panel.vlanIdsField.getText() );
            newConfig.setMode( 2 );
            String nativeVlan = panel.nativeVlanField.getText().trim();
            if( !panel.nativeVlanCheck.isSelected() ) {
                newConfig.setNativeVlan( 0 );
            }
            else {
                newConfig.setNativeVlan( Integer.parseInt( nativeVlan ));
                
            }
        }
        
        newConfig.setProtected( panel.isolatedCheck.isSelected() );
        newConfig.setShutdown( !panel.switchPortCheck.isSelected() );
        
        String duplex = (String)panel.duplexCombo.getSelectedItem();
        newConfig.setDuplex( duplex );
        String speed = (String)panel.speedCombo.getSelectedItem();
        newConfig.setSpeed( speed );
        
        return newConfig;
    }

    @Override
    public void itemStateChanged( ItemEvent event ) {
        
        // checkbox click
        if( event.getSource() == panel.nativeVlanCheck ) {
            
            if( panel.nativeVlanCheck.isSelected() )
                panel.nativeVlanField.setEnabled( true );
            else
                panel.nativeVlanField.setEnabled( false );
        }
        else if( panel.trunkRadio.isSelected() ) {
            // With a licence count of zero, choosing trunk is undone by selecting the access
            // radio, which raises its own item event that this method handles in the access
            // branch.
            if(0 == maxTrunkPorts){
                StandardDialog2.showMessage( "With current license, " +
                         "no ports can be set in the trunk mode.",
                         JOptionPane.WARNING_MESSAGE );
                panel.accessRadio.setSelected( true );
                return;
            }
            panel.vlanIdField.setEnabled( false );
            panel.vlanIdsField.setEnabled( true );
            panel.nativeVlanCheck.setEnabled( true );
            
            // The native-VLAN field follows its checkbox even after a mode change, so a checked
            // box left from earlier re-enables the field in trunk mode.
            if( panel.nativeVlanCheck.isSelected() )
                panel.nativeVlanField.setEnabled( true );
            else
                panel.nativeVlanField.setEnabled( false );
        }
        else {
            panel.vlanIdField.setEnabled( true );
            panel.vlanIdsField.setEnabled( false );
            panel.nativeVlanCheck.setEnabled( false );            
            panel.nativeVlanField.setEnabled( false );
        }
    }
}

