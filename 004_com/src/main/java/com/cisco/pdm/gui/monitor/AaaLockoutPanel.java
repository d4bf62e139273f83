/*
 * Builds a table panel listing locked-out users by lock time, failed attempts and user name, with
 * two buttons placed under the table. Both buttons start disabled and have no handlers here.
 * Callers fetch them through the getters to attach actions and enable them.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.pdm.gui.widgets.MessageBox;

import java.awt.Button;

/**
 * Monitors current lockout status, provides relevent edit actions.
 *
 */
public class AaaLockoutPanel extends TablePanel
{
    private MessageBox clearLockoutButton = new MessageBox( "Clear lockout" );
    private MessageBox clearAllLockoutsButton = new MessageBox( "Clear all lockouts" );
    
    /**
     * Constructor
     */
    public AaaLockoutPanel()
    {
        super( "AAA local lockouts", "Currently locked out users." );
        setTableRows( new String[]{"Lock Time", "Failed Attempts", "User"}, 
                      new String[]{"Left", "Right", "Left"} );
        clearLockoutButton.setSize( clearLockoutButton.getPreferredSize() );
        // Right-aligns the button on x 557: a preferred width of 100 puts its left edge at 457.
        // The size is set first because getBounds reads it.
        clearLockoutButton.setLocation( 557 - clearLockoutButton.getBounds().width, 388 );
        add( clearLockoutButton );
        clearLockoutButton.setEnabled( false );

        clearAllLockoutsButton.setSize( clearAllLockoutsButton.getPreferredSize() );
        // Uses the same right edge as the first button, 32 pixels lower.
        clearAllLockoutsButton.setLocation( 557 - clearAllLockoutsButton.getBounds().width, 420 );
        add( clearAllLockoutsButton );
        clearAllLockoutsButton.setEnabled( false );
    }
    
    /**
     * Returns clear lockout button for acton attachment
     * @return Button
     */
    public Button getClearLockoutButton()
    {
        return clearLockoutButton;
    }
    
    /**
     * Returns clear all lockout button for acton attachment
     * @return Button
     */
    public Button getClearAllLockoutsButton()
    {
        return clearAllLockoutsButton;
    }
}
