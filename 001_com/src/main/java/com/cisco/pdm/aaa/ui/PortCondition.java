/*
 * Edits an optional endpoint condition that compares a TCP or UDP port number with "=" or "!=". It
 * is built from an enabling checkbox, an operator combo and a PortPanel that holds a protocol
 * selector and a port text field. readFrom finds the first of four protocol entries that has a
 * non-empty value, then loads that entry's key as the port, along with its operation and its
 * protocol. writeTo clears all four values and, when the condition is checked, writes the port,
 * the value "true" and the operator for the selected protocol only. validate accepts an unchecked
 * condition and otherwise requires the port field to pass the integer check.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.MappedListCellRenderer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Endpoint port condition.
 * 
 */
class PortCondition
    extends OptionalAttributeField
{
    /**
     * Operators for the check.
     */
    static final String[] OPERATORS = { "=", "!=" };
    
    /**
     * Construct condition.
     */    		
    PortCondition()
    {
        // The later casts of valueComponent to PortPanel depend on this PortPanel being the value
        // component passed in here.
        super( "dummy", new JCheckBox( "TCP/UDP Port Number:" ), new JComboBox( OPERATORS ),
                new PortPanel() );
        
        ( (PortPanel) valueComponent ).portField.setName( "TCP/UDP Port Number" );
    }

    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.aaa.ui.OptionalAttributeField#readFrom(com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute)
     */
    @Override
    void readFrom( EndpointAttribute attribute )
    {
        String key = null;
        String op = null;
        
        // The first protocol in PROTOCOLS order wins: if both udp4port and tcp6port have values,
        // udp4port is loaded.
        for ( String protocol : PortPanel.PROTOCOLS )
        {
            String value = attribute.getValue( protocol );

            if ( value == null || value.length() == 0 )
            {
                continue;               
            }
            key = protocol; 
            break;
        }
        
        // If no protocol has a value, the checkbox and fields are left exactly as they were.
        if ( key != null ) // Value is autoset to "true"
        {
            setChecked( true );
            // The port number is kept as the attribute's key for the protocol, not as its value.
            String port = attribute.getKey( key );
            setOperator( attribute.getOperation( key ) );
            ((PortPanel) valueComponent).portField.setText( port );
            ((PortPanel) valueComponent).protocolBox.setSelectedItem( key );
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.aaa.ui.OptionalAttributeField#writeTo(com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute)
     */
    @Override
    void writeTo( EndpointAttribute attribute )
    {
        // Clearing all four values first means that, after writing, at most the selected protocol
        // has a value, and none has one when the condition is unchecked.
        for ( String protocol : PortPanel.PROTOCOLS )
        { 
            attribute.setValue( protocol, "" );
        }
        if ( isChecked() )
        {
            // The selected item always comes from PROTOCOLS, so the same protocol code is used for
            // the key, the value and the operation.
            String selectedProtocol = 
            		 ( (PortPanel) valueComponent ).protocolBox.getSelectedItem().toString();
            attribute.setKey( 
            		selectedProtocol, 
                    ((PortPanel) valueComponent ).portField.getText().trim() );
            // The non-empty "true" value is what readFrom looks for when it decides which protocol
            // is in use.
            attribute.setValue( selectedProtocol, "true" );
            attribute.setOperation( selectedProtocol, getOperator());
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.aaa.ui.OptionalAttributeField#validate()
     */
    @Override
    boolean validate()
    {  
        // An unchecked condition passes whatever the port field contains.
        if ( !enableCheck.isSelected() )
        {
            return true;
        }
        
        JTextField portField = ((PortPanel) valueComponent ).portField;
        
        if ( !FormValidator.validateIntegerField( valueComponent, 
                                                  portField, 
                                                  0 ) )
        { 
            return false;
        }
        
        return true;
   }  
    
    /**
     * The panel for port number.
     */
    private static class PortPanel
        extends JPanel
    {
        /**
         * Protocols of interest.
         */
        static final String[] PROTOCOLS = { "tcp4port", "udp4port", "tcp6port", "udp6port" };
        
        /**
         * Protocol selector.
         */ 
        JComboBox protocolBox = new JComboBox( PROTOCOLS );
        
        /**
         * Data for the protocol.
         */
        JTextField portField = new JTextField( 4 );
        
        /**
         * Mapping for protocol names.
         */
        final Map<String,String> protocolLabels = new HashMap<String,String>();
        
        /**
         * Construct the panel.
         */
        PortPanel()
        {
            // Maps each protocol code to the label the renderer below shows in the selector.
            protocolLabels.put( "tcp4port", "TCP (IPv4)" );
            protocolLabels.put( "tcp6port", "TCP (IPv6)" );
            protocolLabels.put( "udp4port", "UDP (IPv4)" );
            protocolLabels.put( "udp6port", "UDP (IPv6)" );
            
            protocolBox.setRenderer( new MappedListCellRenderer( protocolBox.getRenderer(), protocolLabels )  );
            
            ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, rgap, pref:grow", this );
            fb.appendLinePair( protocolBox, portField );
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.JComponent#setEnabled(boolean)
         */
        @Override
        public void setEnabled( boolean enabled )
        {
            // Passes the enabled state to both child controls, so disabling the condition disables
            // the selector and the port field too.
            super.setEnabled( enabled );
            protocolBox.setEnabled( enabled );
            portField.setEnabled( enabled );
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.JComponent#requestFocus()
         */
        @Override
        public void requestFocus()
        {
            // Focus goes straight to the port field, the part the user types into.
            portField.requestFocus();
        }
    }
}
