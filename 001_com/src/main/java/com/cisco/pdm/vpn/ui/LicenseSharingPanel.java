/*
 * Builds a multi-site SSL VPN license sharing form whose content depends on the LicenseMode given
 * to the constructor. Server mode shows the port, refresh interval, an interface table and backup
 * server fields. Client and backup modes show the server address, port, a role choice, a backup
 * address and the interface table. No-license mode only explains why sharing is unavailable. The
 * layout is built once. After that, only setBackupFieldsVisible changes what is shown, trading the
 * backup address row against the interface table. The fields are package-visible so other code can
 * fill and read them.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.webvpn.SharedLicenseConfig;
import com.cisco.pdm.pdmdata.webvpn.SharedLicenseConfig.LicenseMode;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * GUI for multi-site SSL vpn license sharing. 
 *
 */
public class LicenseSharingPanel extends JPanel
{
	/**
	 * Description texts for server and client modes; BACKUP mode also uses the client text.
	 */
	public static final String SERVER_DESCRIPTION =
		"Configure multi-site SSL VPN license sharing server.";
	public static final String CLIENT_DESCRIPTION =
		"Configure multi-site SSL VPN license sharing client.";

	public static final String BACKUP_ROLE_TEXT = "Select backup role of client";

    private ManagerApplet applet;

	WrappingLabel descriptionArea = new WrappingLabel("");
    
    MaskedPasswordField sharedSecretField = new MaskedPasswordField();

    TextField tcpPortField = new TextField();

    /**
     * Created in layoutForMode rather than at the declaration, because field initializers run
     * before the constructor stores applet, which a ServiceEditor is given.
     */
    ServiceEditor serverAddressField;

    JRadioButton clientOnlyButton = new JRadioButton("Client only");
    JRadioButton backupServerButton = new JRadioButton("Backup server");
    ButtonGroup roleGroup = new ButtonGroup();

    TextField refreshIntervalField = new TextField();

    TextField primaryBackupSerialField = new TextField();
    TextField secondaryBackupSerialField = new TextField();

    JLabel backupAddressLabel = new JLabel("Backup license server IP address: ");
    JLabel optionalLabel = new JLabel("(Optional)");
    WrappingLabel backupHelpText = new WrappingLabel("The license server specifies the backup server");
    /**
     * The same field object is used by both server and client layouts. Each mode places it in its
     * own backup section and gives it its own name.
     */
    ServiceEditor backupServerAddressField;

    EnhancedTable table = new EnhancedTable();

    /**
     * Shown exactly when the interface table is shown, because setBackupFieldsVisible toggles both
     * together.
     */
    JLabel interfaceHintLabel = new JLabel("At least one interface must be selected to participate.");
    
    /**
     * Added to the form at most once per panel, by the single addInterfaceTable call in the server
     * case or in the client/backup case.
     */
    JScrollPane tableScrollPane = new JScrollPane(table);
   
   /**
    * Lays out the panel for the given license mode.
    *
    */
   public LicenseSharingPanel(LicenseMode licenseMode, ManagerApplet applet)
   {
       // Assigned before layoutForMode, which passes applet to each ServiceEditor it creates.
       this.applet = applet;
      
      // A layout error is printed, and the panel keeps whatever had been added before the error.
      try
      {
    	  layoutForMode(licenseMode);
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   void layoutForMode(LicenseMode licenseMode)
   {
       serverAddressField = new ServiceEditor( applet );
       serverAddressField.setName("Server IP address");

       backupServerAddressField = new ServiceEditor( applet );
       // In server, client and backup modes this name is overwritten when the mode adds the field
       // to the form.
       backupServerAddressField.setName("Backup server IP address");
       roleGroup.add(clientOnlyButton);
       roleGroup.add(backupServerButton);

       // The two column widths add up to 500, the preferred width given to the scroll pane below.
       table.setColumnWidths(350, 150);

       // A preferred height of 0 leaves the height to the growing row that addInterfaceTable gives
       // the table.
       tableScrollPane.setPreferredSize(new Dimension(500, 0));

       ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow", this, true);
       fb.appendLine(descriptionArea);
       fb.appendParagraphGap();

       JPanel detailsPanel = new JPanel();
       fb.appendLine(detailsPanel);
       // Three component columns separated by gaps: a label, a field at least 200 dlu wide (or its
       // preferred width if larger), and a growing column for hint text.
       ExtendedFormBuilder detailsFB = new ExtendedFormBuilder( "pref, lgap, max(200dlu;pref), lgap, pref:grow", detailsPanel, true );

       // Every mode except NO_LICENSE starts with the shared-secret row.
       if ( licenseMode != LicenseMode.NO_LICENSE )
       {
    	   detailsFB.append("Shared secret: ");
    	   detailsFB.append(sharedSecretField);
    	   sharedSecretField.setName("Shared secret");
    	   // The hint shows the allowed length range taken from SharedLicenseConfig's minimum and
    	   // maximum, so it follows any change to those constants.
    	   detailsFB.appendLabelLine("Must be supplied to participate.  (" + SharedLicenseConfig.MIN_SECRET_LENGTH + "-" + SharedLicenseConfig.MAX_SECRET_LENGTH + " characters)");
       }
       
       switch (licenseMode)
       {
          case SERVER:
             descriptionArea.setText(SERVER_DESCRIPTION);

             detailsFB.append("TCP IP port: ", tcpPortField);
             tcpPortField.setName("TCP IP port");
             detailsFB.appendLabelLine("Defaults to 50554.");
             
             detailsFB.append("Refresh interval: ", refreshIntervalField);
             refreshIntervalField.setName("Refresh interval");
             detailsFB.appendLabelLine("Seconds.  (10-300)  Defaults to 30 seconds.");

             fb.appendParagraphGap();
             fb.appendSeparator( "Interfaces that serve shared licenses" );
             addInterfaceTable(fb);

             fb.appendParagraphGap();
             fb.appendSeparator( "Optional backup shared SSL VPN license server" );

             WrappingLabel backupServerDescription = new WrappingLabel(
                "To configure a backup shared SSL VPN license server, supply both the server IP address " +
   	           "and serial number below.  A least one interface must be configured to serve licenses on the backup " +
   	           "server.  All other shared SSL VPN license clients should specify the IP address of the backup server.");
             JPanel backupPanel = new JPanel();
             fb.appendLine(backupPanel);
             ExtendedFormBuilder backupFB = new ExtendedFormBuilder( "pref, lgap, pref, lgap, pref:grow", backupPanel, true );
             // Spans all five columns, the three component columns and the two gaps, so the
             // description runs across the whole backup section.
             backupFB.appendLineWithSpan( backupServerDescription, 5 );
             
             backupFB.appendLabelledLine("Backup server IP address: ", backupServerAddressField);
             backupServerAddressField.setName("Backup server IP address");
             
             backupFB.appendLabelledLine("Primary backup server serial number", primaryBackupSerialField);
             primaryBackupSerialField.setName("Primary backup server serial number");
             
             backupFB.append( "Secondary backup server serial number: ", secondaryBackupSerialField );
             secondaryBackupSerialField.setName("Secondary backup server serial number");
             backupFB.appendLabelLine("For optional failover pair of backup servers");

             break;

          case CLIENT:
	      // Client and backup modes share one layout. They differ only in which role button is
	      // preselected and in which is visible, the backup address row or the interface table.
	      case BACKUP:
             descriptionArea.setText(CLIENT_DESCRIPTION);
             
             detailsFB.append( "license server IP address: " );
             detailsFB.append(serverAddressField);
             serverAddressField.setName("license server IP address");
             detailsFB.appendLabelLine("Must be supplied to participate.");
             
   			 detailsFB.append("TCP IP port: ");
   			 detailsFB.append(tcpPortField);
   			 tcpPortField.setName("TCP IP port");
   			 detailsFB.appendLabelLine("Must match server port.  Defaults to 50554."); 
  
             fb.appendSeparator( BACKUP_ROLE_TEXT );

             JPanel panel = new JPanel();
             fb.appendLine( panel );
             // The two role buttons sit on one row, and roleGroup makes selecting one clear the
             // other.
             ExtendedFormBuilder internalFB = new ExtendedFormBuilder( "pref, lgap, pref:grow", panel, true );
             internalFB.append(clientOnlyButton);
             internalFB.appendLine(backupServerButton);

             JPanel backupPanel2 = new JPanel();
             fb.appendLine( backupPanel2 );
             ExtendedFormBuilder backupFB2 = new ExtendedFormBuilder( "pref, lgap, max(200dlu;pref), lgap, pref:grow", backupPanel2, true );
             backupFB2.append( backupAddressLabel );
             backupFB2.append( backupServerAddressField );
             backupServerAddressField.setName("backup license server IP address");
             backupFB2.appendLine( optionalLabel );

             fb.appendLine( interfaceHintLabel );
             addInterfaceTable(fb);


             // select the current mode
             (licenseMode == LicenseMode.CLIENT ? clientOnlyButton : backupServerButton).setSelected(true);
             // In CLIENT mode the backup address row is shown and the interface hint and table are
             // hidden; in BACKUP mode it is the other way round.
             setBackupFieldsVisible( licenseMode == LicenseMode.CLIENT );
             break;

	      case NO_LICENSE:
		     String reason = "";

	         // The device's LicenseInfo picks the reason. With a shared license entry, the text
	         // reads "No activation key support for multi-site SSL VPN license sharing."; without
	         // one it names missing operating system support.
	         LicenseInfo licenseInfo = MainFrameController.currentDevice().getConfigRoot();
		     if ( licenseInfo.hasSharedLicenseEntry() )
		    	 reason = "No activation key";
		     else reason = "No device operating system";

		     descriptionArea.setText( reason + " support for multi-site SSL VPN license sharing." );
        	 break;
      }
   }

    /**
     * Puts the table in its own holder panel so it can stretch. The holder is appended to the
     * caller's form and that row is made growing before moving to the next line. Inside the
     * holder, the scroll pane's row is made growing as well.
     */
    private void addInterfaceTable(ExtendedFormBuilder formBuilder)
    {
        JPanel panel = new JPanel();
        formBuilder.append( panel );
        formBuilder.setCurrentRowSpec( FormSpecs.growPrefRow );
        formBuilder.nextLine();
        ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, lgap, pref:grow", panel, true ); 
        fb.append(tableScrollPane);
        fb.setCurrentRowSpec( FormSpecs.growPrefRow );
        fb.nextLine();
    }

    /**
     * Passing true shows the backup address label, field and "(Optional)" label and hides the
     * interface hint and table; passing false does the opposite. The two groups are therefore
     * never visible together.
     */
    void setBackupFieldsVisible( boolean set )
    {
        backupAddressLabel.setVisible( set );
        optionalLabel.setVisible( set );
        backupServerAddressField.setVisible( set );
        
        interfaceHintLabel.setVisible( !set );
        tableScrollPane.setVisible( !set );
    }

}
