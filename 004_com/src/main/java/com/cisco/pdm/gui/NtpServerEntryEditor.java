/*
 * Drives an NTP server add/edit form held in an AddressKeyPanel, reading and writing the NtpConfig
 * of either the system device or the current device. setEntry refills the interface and key-number
 * combos, then loads the fields from the given server and key, choosing MODE_NEW when the server
 * is null and MODE_EDIT otherwise. Picking a key number fires itemStateChanged, which copies that
 * key's trusted flag and value into the form. pdmValidate runs validateInput, which reports the
 * first failing group of checks and, on success, builds pendingEntry and pendingKey.
 * takePendingEntry and takePendingKey then promote these to the current values.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.NtpAuthKey;
import com.cisco.pdm.pdmdata.config.NtpConfig;
import com.cisco.pdm.pdmdata.config.NtpServer;

import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.Labelled;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class NtpServerEntryEditor implements Labelled, ItemListener
{
    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Set only by setEntry; validateInput reads it to decide whether the duplicate-address check
     * applies.
     */
    private int mode;
    private AddressKeyPanel panel;
    /**
     * Entry being edited, or null for a new one; takePendingEntry replaces it with the validated
     * result.
     */
    private NtpServer currentEntry;
    private NtpAuthKey currentKey = null;
    /**
     * Built by validateInput only when every check passes; takePendingEntry hands it over and
     * resets it to null.
     */
    private NtpServer pendingEntry;
    /**
     * Stays null when no key number was entered, so a server can be saved without a key.
     */
    private NtpAuthKey pendingKey = null;

    private ModalDialog helper;
    private String keyValue, keyNumber;
    private String ntpServer;
    private String keyName;
    private boolean dirty, keyNumberSet;
    private ActionListener actionListener;
    private boolean initialized;

    public NtpServerEntryEditor (AddressKeyPanel panel)
    {
        this.panel = panel;

        // Init form vals.
        initForm ();

    }

    public void initForm ()
    {
        initialized = false;
        // Clear
        panel.keyValueField.setText ("");
        // Masks the key value and its retyped copy so the secret is not shown on screen.
        panel.keyValueField.setEchoChar ('*');
        panel.reenterField.setText ("");
        panel.reenterField.setEchoChar ('*');

        // set key number combo to edit mode
        try
        {
            // Makes the key number combo editable so a number not yet in the list can be typed;
            // any exception from the widget is swallowed and the combo keeps its previous mode.
            panel.keyNumberChoice.setEditable (true);
        }
        catch (Exception e)
        {
        }

        // Registers this editor so that every key selection runs itemStateChanged.
        panel.keyNumberChoice.addItemListener (this);

    }


    private boolean validateInput ()
    {

        NtpConfig config = null;

        // Same config selection as getConfig: host settings in system context, otherwise the
        // device's feature NTP config.
        if (AppContext.isSystemContext ())
            config = AppContext.getSystemDevice ().getHostSettings ();
        else
            config = AppContext.getDevice ().getFeatureConfig ().getNtpConfig ();

        StringBuffer buffer = new StringBuffer ();
        String addrInput = panel.ipField.getText ().trim ();
        String ref = panel.interfaceChoice.getSelectedItem ();
        // Key values are trimmed here, so leading or trailing blanks never reach the space and
        // length checks below.
        String pwd = panel.keyValueField.getText ().trim ();
        String pwdVerify = panel.reenterField.getText ().trim ();
        // Stays null and is passed as-is to hasServer.
        String nicname = null;

        // Validate address
        if (addrInput == null || addrInput.length () == 0)
        {
            buffer.append ("IP Address can't be empty.\n");            
        }
        else if (!IpAddress.isValidAddress (addrInput))
        {
            buffer.append ("Invalid IP Address.\n");            
        }
        else
        {
            // Check for duplicate

            if ((mode == MODE_NEW || !(currentEntry.getIpAddress ().equals (addrInput)))
                    && config.hasServer (addrInput, nicname, ref, panel.trustedCheckbox.getState ()))
            {
                buffer.append ("NTP Server " + addrInput.toString ()
                        + " already exists.\n");
            }

        }
        
        // Checks run in three groups (address, key number, key value); each failing group shows
        // its messages, focuses its own field and returns, so later groups are not checked.
        if( buffer.toString().length() > 0 ) {
            FeatureFlags.showErrorAndFocus( panel, panel.ipField, buffer.toString());
            return false;            
        }

        // Validate the interface rule.        
        if( ref.equals("-- None --"))
            ref = null;

        // Validate the key.
        String kId = panel.keyNumberChoice.getSelectedText ().trim ();

        // The placeholder item and a blank entry both mean no key.
        if( kId.equals("-- None --") || kId.length() == 0)
            kId = null;
        
        if ( kId != null )
        {
            // Rejects any number outside NtpAuthKey.MIN_KEY_NUMBER to MAX_KEY_NUMBER.
            if ( !NtpAuthKey.isValidNumber (kId) )
                buffer.append ("Key Number must be between " 
                    + NtpAuthKey.MIN_KEY_NUMBER
                    + " and "
                    + NtpAuthKey.MAX_KEY_NUMBER
                    + ".");
        }
        else
        {
            // key id is null, so a trusted key or a key value needs one.
            if ( panel.trustedCheckbox.getState() || (pwd != null && pwd.trim().length() > 0))
            {
                if ( kId == null)
                    buffer.append( "Please provide a Key Number.\n");
            }
        }
        
       
        if( buffer.toString().length() > 0 ) {
            FeatureFlags.showErrorAndFocus( panel, panel.keyNumberChoice, buffer.toString());
            return false;            
        }
                    
        
        //Compare the passwords.
        if( kId != null && kId.trim().length() > 0 && (pwd == null || pwd.trim().length() <= 0))
            buffer.append("Please provide a Key Value.\n");
        else if ( !keyValuesMatch (pwd, pwdVerify ))            
            buffer.append("Retyped key value is different from  Key Value.\n");
        else if ( pwd.indexOf(' ') >= 0) 
            buffer.append("Key value can't have space characters.\n ");
        else if ( pwd.length() > 32 ) 
            buffer.append("Key value can't have more than 32 characters.\n ");                            

        
        if( buffer.toString().length() > 0 )    
        {
            FeatureFlags.showErrorAndFocus( panel, panel.keyValueField, buffer.toString());
            return false;
        }
         
        
        // The trusted flag is stored on the key, not on the server; the preferred flag goes on the
        // server.
        pendingEntry = new NtpServer (addrInput, kId,  ref,panel.preferredCheckbox.getState());
        pendingKey = null;
        if( kId != null && kId.length() > 0 )
            pendingKey = new NtpAuthKey( kId, pwd, panel.trustedCheckbox.getState());
        return true;
    }
    
    
    private boolean keyValuesMatch( String keyValue1, String keyValue2 )
    {
        // Two nulls count as matching, while one null against a non-null value does not.
        if (keyValue1 == null && keyValue2 == null ) return true;
        if (keyValue1 != null && keyValue2 == null ) return false;
        if (keyValue1 == null && keyValue2 != null ) return false;                
        if ( keyValue1.equals(keyValue2))
            return true;            
        else
            return false;        
    }    

    public void setEntry (NtpServer entry, NtpAuthKey keyEntry)
    {

        // Combos are refilled before anything is selected, so selections apply to the fresh item
        // lists.
        populateInterfaceCombo ();
        populateKeyCombo ();
        currentEntry = entry;
        currentKey = keyEntry;
        if (currentEntry == null)
        {
            // New mode resets every field and selects index 0, which populateInterfaceCombo fills
            // with the placeholder.
            mode = MODE_NEW;
            panel.ipField.setText ("");
            if (panel.interfaceChoice.getItemCount () > 0)
            {
                panel.interfaceChoice.select (0);
            }
            panel.preferredCheckbox.setState (false);          
            panel.trustedCheckbox.setState (false);           
            panel.keyValueField.setText( "");
            panel.reenterField.setText( "");
            
            try
            {
                // If the placeholder cannot be selected, the stack trace is printed and the form
                // is left as filled so far.
                panel.keyNumberChoice.selectEntry( "-- None --");
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }

        }
        else
        {
            mode = MODE_EDIT;
            panel.ipField.setText (currentEntry.getIpAddress ());
            panel.interfaceChoice.select (currentEntry.getInterfaceName ().toLowerCase ());
            panel.preferredCheckbox.setState (currentEntry.isPreferred ());
            // Key-related fields fall back to unchecked or empty when the entry has no key.
            panel.trustedCheckbox.setState (currentKey == null ? 
                    false: currentKey.isTrusted ());
            panel.keyValueField.setText (currentKey == null?
                    "" : currentKey.getValue ());
            panel.reenterField.setText (currentKey == null?
                    "" : currentKey.getValue ());
            try
            {
                panel.keyNumberChoice.selectEntry (currentKey == null ?
                        "-- None --": currentKey.getObjectKey ());
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
        }

    }

    /**
     * Returns whether a new entry is being added or an existing one edited.
     * 
     * @return MODE_NEW or MODE_EDIT
     */
    public int getMode ()
    {
        return mode;
    }

    public NtpConfig getConfig ()
    {
        if (AppContext.isSystemContext ())
            return AppContext.getSystemDevice ().getHostSettings ();
        else
            return AppContext.getDevice ().getFeatureConfig ().getNtpConfig ();
    }

    /**
     * Lists interface names from the context manager when in system context and a list is
     * available; otherwise FirewallUtils fills the choice from the device.
     */
    private void populateInterfaceCombo ()
    {
        panel.interfaceChoice.removeAll ();

        AppContext.getContextManager ();
        if (AppContext.isSystemContext () && AppContext.getContextManager ().hasInterfaceList ())
        {
            for (Enumeration e = AppContext.getContextManager ().getInterfaceNames (); e
                    .hasMoreElements ();)
            {
                String s = (String) e.nextElement ();
                panel.interfaceChoice.add (s);
            }
        }
        else
        {

            FirewallUtils.populateChoiceAll (AppContext.getDevice (), panel.interfaceChoice);
        }
        // Inserted last at index 0, so the placeholder is always first whichever source filled the
        // list.
        panel.interfaceChoice.insert ("-- None --", 0);
    }

    private void populateKeyCombo ()
    {

        panel.keyNumberChoice.removeAll ();       
        NtpConfig config =null;
        
        if (AppContext.isSystemContext ())
            config = AppContext.getSystemDevice ().getHostSettings ();
        else
           config =  AppContext.getDevice ().getFeatureConfig ().getNtpConfig ();     
        
        // hasKeyItem keeps each object key to one combo entry, even when several table values
        // share it.
        for ( Enumeration e = config.getServerTable().valueEnumerator();
            e.hasMoreElements();){
            NtpAuthKey key =( NtpAuthKey ) e.nextElement();
            if( !this.hasKeyItem( key.getObjectKey() ))
            {
                panel.keyNumberChoice.addEntry( key.getObjectKey() );
            }
        }
    }
    
    private boolean hasKeyItem( String key)
    {
        // Linear scan comparing each item's text exactly; the caller repeats it for every table
        // value.
        int cnt = panel.keyNumberChoice.getItemCount();  
        for( int i = 0; i < cnt; i++)
        {
            if( panel.keyNumberChoice.getItemText(i).equals( key))
                 return true;
        }
        return false;
    }

    private void showKey(NtpAuthKey key)
    { 

        try
        {
            if (key == null)
                return;

            panel.trustedCheckbox.setState(key.isTrusted());
                    
            // A null value leaves the previously shown key value in place rather than clearing it.
            if( key.getValue () != null)
            {                    
                panel.keyValueField.setText( key.getValue ());
                panel.reenterField.setText( key.getValue ());
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

    }

    /****************************************************************************
     * ItemListener interface.
     * <p>
     * 
     * @param e
     *            event
     ***************************************************************************/

    public void itemStateChanged (ItemEvent e)
    {

        String key =null;
        NtpConfig config =null;
        
        if (AppContext.isSystemContext ())
            config = AppContext.getSystemDevice ().getHostSettings ();
        else
           config =  AppContext.getDevice ().getFeatureConfig ().getNtpConfig ();       
        
        key = panel.keyNumberChoice.getSelectedText ();
        if( key != null ) 
        {
            // showKey ignores a null result, so typing an unknown key number leaves the key fields
            // unchanged.
            NtpAuthKey authKey = ( NtpAuthKey)config.findServer(key );  
            showKey( authKey );
        }
    }

    /**
     * Validate the data in the <b> details panel </b> fields.
     * 
     * @return true if the input is valid.
     */
    public boolean pdmValidate ()
    {
        boolean validInput = validateInput ();        
        return validInput;
    }



    /**
     * Take the pending entry and make it the current entry.
     * 
     * @return the Ntp Server just created
     */
    public NtpServer takePendingEntry ()
    {
        // A second call without a new validation returns null, because the pending entry is
        // cleared here.
        currentEntry = pendingEntry;
        pendingEntry = null;
        return currentEntry;
    }
    
    /**
     * Take the pending key and make it the current key.
     * 
     * @return the Ntp Auth key just created
     */
    public NtpAuthKey takePendingKey ()
    {
        currentKey = pendingKey;
        pendingKey = null;
        return currentKey;
    }   
    
    /**
     * Test whether anything on the current screen has
     * changed. Not necessarily whether it is valid or not.
     */
    public boolean hasChanges ()
    {
        // True when there is no current entry or key, or when either differs from its pending
        // counterpart; so a new entry, or a server without a key, always reports changes.
        return (currentEntry == null || ! currentEntry.equals(pendingEntry)) || 
               (currentKey == null || !currentKey.equals(pendingKey));        
    }



    /**
     * Cancel some other action allowing user to exit.
     * 
     * @return whether we can get out now as far as we are concerned.
     */
    public boolean pdmCancel ()
    {
        // Clears only the current entry; the current key and any pending values are kept.
        currentEntry = null;
        return true;
    }

    /*
     * Returns a context sensitive help URL. @return URL of help.
     */
    public String pdmGetHelpURL ()
    {
        return "ae_ntp_server_entry";
    }
}
