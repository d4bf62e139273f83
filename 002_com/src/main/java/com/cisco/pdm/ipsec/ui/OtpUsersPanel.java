/*
 * Shows the Local Certificate Authority server's user table with its action buttons, and disables
 * the component at index 1 of the form panel when the server cannot be used. The constructor reads
 * the failover state first. When failover is on, the constructor explains why and disables that
 * component. Otherwise the constructor schedules this panel with CommandRunner. activate stores
 * the trimmed CLI output for the CA certificate in caCertInfo, and activationFinished reads that
 * field, so activate must run before activationFinished.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OtpUsersPanel extends JPanel implements Activatable {

    ListTable userTable = new ListTable();
    JScrollPane tableScroll = new JScrollPane( userTable );
    JButton addButton = new JButton( "Add" );
    JButton editButton = new JButton( "Edit" );
    JButton deleteButton = new JButton( "Delete" );
    JButton enrollButton = new JButton( "Allow Enrollment" );
    JButton otpButton = new JButton( "View/Re-generate OTP" );
    JButton enrollAllButton = new JButton( "Allow All Unenrolled" );
    JButton emailOtpButton = new JButton( "Email OTP" );
    JButton emailAllOtpButton = new JButton( "Email OTP for All Unenrolled" );
    /**
     * Read once in the constructor; buildLayout branches on it.
     */
    boolean failoverEnabled = false;
    boolean caEnabled = false;
    /**
     * Stays empty when offline or when the command throws, including when it returns null and trim
     * fails; activationFinished then returns without changes.
     */
    String caCertInfo = "";
    /**
     * Initialised before the constructor body runs, so buildLayout can use it. The bar holds six
     * of the eight buttons created above.
     */
    ButtonBar2 formBuilder = new ButtonBar2(
    		tableScroll,
    		new JButton[] {
    	          addButton, editButton, deleteButton, enrollButton, emailOtpButton, otpButton
    	        },
    	        this, true
    	      );
    /**
     * Creates a new instance of OtpUsersPanel
     */
    public OtpUsersPanel() {
        super();
        failoverEnabled = AsdmMainWindow.getFirePowerDevice().getFailover().isEnabled();
        emailOtpButton.setToolTipText( "Email One Time Password" );
        enrollButton.setToolTipText( "Allow user to enroll" );
        otpButton.setToolTipText( "View & Re-generate One Time Password" );
        try {
            buildLayout();
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public void activate( Object context ) throws Exception {
        // Offline, caCertInfo keeps its empty value and activationFinished returns early, so the
        // panel stays enabled.
        if ( CommandRunner.isOffline() ) {
            return;
        }
        try {
            String result = AsdmMainWindow.getCliRunner().runCommand( "sh crypto ca server certificate" );
            caCertInfo = result.trim();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public void activationFinished( boolean success, boolean lastActivationAttempt ) {
        BufferedReader in = null;
        if ( ( caCertInfo == null ) || ( caCertInfo.length() == 0 ) )
            return;
        try {
            String line;
            in = new BufferedReader( new StringReader( caCertInfo ) );
            line = in.readLine();
            // only the first non-empty line of the output is examined
            while ( true ) {
                if ( ( line != null ) && ( !line.equals( "" ) ) ) {
                    // caEnabled becomes true only when the first non-empty line starts with the
                    // certificate header; any other first line leaves it false.
                    if ( ( line.startsWith( "Current Local CA Certificate" ) == true ) ) {
                        caEnabled = true;
                    }
                    // When the first non-empty line is not the header, the description is replaced
                    // and the component at index 1 is disabled. The break then stops the scan.
                    if ( !caEnabled ) {
                        formBuilder.setDescription( "Local Certificate Authority Server should be enabled at least once before adding a user." );
                        com.cisco.gui.swing.forms.FormBuilder.setComponentEnabled( formBuilder.getPanel().getComponent(
                            1 ), false );
                    }
                    break;
                }
                line = in.readLine();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    void buildLayout() throws Exception {
        // The default description is set before build; the failover branch overwrites it
        // afterwards.
        formBuilder.setDescription( "Manage the users in the user database for Local Certificate Authority Server." );
        formBuilder.build();
        if ( failoverEnabled ) {
            formBuilder.setDescription( "Local Certificate Authority cannot be configured when Failover is enabled." );
            com.cisco.gui.swing.forms.FormBuilder.setComponentEnabled( formBuilder.getPanel().getComponent( 1
                ), false );
        } else {
            // The CA check runs only when failover is off, so a failover-disabled panel never
            // queries the CLI.
            CommandRunner.schedule( this );
        }
    }

    public ListTable getUserTable() {
        return userTable;
    }

    public AbstractButton getAddButton() {
        return addButton;
    }

    public AbstractButton getDeleteButton() {
        return deleteButton;
    }
}
