package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.gui.widgets.ModalDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
*   Displays a message that confirms whether the user really wants to exit.
*/

public class ConfirmExitDialog extends ModalDialog {
    
    /**
     * Asks for confirmation before exit. The "confirm_exit" preference decides whether the dialog
     * is shown at all.
     */
    private ExitConfirmPanel contentPanel;
    private final Dimension DIALOG_SIZE = new Dimension( 525, 275 );
    private ActionListener okListener;
    
    /**
    *   @param frame the frame.
     */
    public ConfirmExitDialog( Frame frame ) {
        super( frame, "Are you sure?", true );
        contentPanel = new ExitConfirmPanel();
        add( contentPanel );
 
        // set the checkbox to the stored preference
        contentPanel.alwaysShowCheck.setState( 
            UserPreferences.getBoolean( "confirm_exit" ) );
            
        attachListeners();
        setSize( DIALOG_SIZE );
    }
    
    private void attachListeners() {
        contentPanel.alwaysShowCheck.addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent ie ) {
                UserPreferences.setBoolean( 
                    "confirm_exit",
                    contentPanel.alwaysShowCheck.getState() );
            }
        } );
 
        contentPanel.yesButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                // The Yes button leaves closing to okListener, which must be set before the dialog
                // is used.
                okListener.actionPerformed( ae );
            }
        } );
     
        contentPanel.noButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                setVisible( false );
            }
        } );
    }
    
    /**
    *   Sets the listener that listens to the event when the user clicks on
    *   the OK (Yes) button.
    */
    public void setOkListener( ActionListener listener ) {
        okListener = listener;
    }
    
    
    /**
    *   Depending on whether the option is set, shows the dialog or 
    *   performs the corresponding action.
     */
    public void showDialog() {
        // When confirmation is turned off, okListener runs at once with command "no display" and
        // the dialog never shows. setOkListener must be called first.
        if( !UserPreferences.getBoolean( "confirm_exit" ) ) {
            okListener.actionPerformed( new ActionEvent( this,
                1, "no display" ) );        
            return;
        }
        setVisible( true );
    }
}
