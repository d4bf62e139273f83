/*
 * Shows and edits the alert message posted on the device. The constructor reads the current alert
 * with "show user-alert" and puts its quoted text in the editor. validate posts edited text as a
 * user-alert command, and saveToFile sends "user-alert cancel". lastMessage holds the text last
 * read or sent, and is used to detect unchanged edits and to set the labels. sendCommand can show
 * a CLI preview, then runs the command in a background task behind a progress dialog.
 */
package com.cisco.pdm.ui;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.toolkit.swing.components.InspectFormPanel;
import com.cisco.toolkit.swing.components.event.DocumentChangeListener;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Cursor;
import java.util.Vector;

import javax.swing.event.DocumentEvent;

public class UserAlertPanel implements OrderableListListener, InspectFormPanel {

   AlertMessagePanel messagePanel = new AlertMessagePanel();
   AlertDialog buttons = AlertDialog.createAlertDialog(this);

   /**
    * Empty until an alert is read from the device or sent. An empty value means no alert is
    * posted.
    */
   String lastMessage = new String();

   private static final String EMPTY_ALERT_MESSAGE = "Alert message cannot be empty.";

   ManagerApplet owner ;

   public UserAlertPanel(ManagerApplet ctx) {
       super();
       this.owner = ctx ;
       // Apply is enabled only while the editor holds non-blank text.
       messagePanel.messageArea.getDocument().addDocumentListener(
         new DocumentChangeListener() {
            @Override
            public void documentChanged(DocumentEvent e) {
               buttons.getApplyButton().setEnabled( !messagePanel.messageArea.getText().trim().equals("") );
            }
         }
      );

      loadAlert();

      // Loading text into the editor fires the document listener, so Apply is switched off again
      // here until the user edits.
      buttons.getApplyButton().setEnabled(false);
   }

   public void previewAlert() {

   	buttons.display();
   }

   public void loadAlert() {

      String cmd = "show user-alert";

      try {
         Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
         String resp = firePowerDevice.runCommands( new String[]{cmd} );
         if( resp != null && !resp.startsWith("ERROR") ) {
             resp = resp.trim();
             // For a reply such as user-alert "Hi", the first quote is at index 11, so
             // substring(12, 14) gives Hi. A reply ending in cancel leaves the previous text in
             // place.
             if ( resp .startsWith("user-alert") && !resp.endsWith("cancel") )
             {
                // the posted message is the quoted text after the command
                lastMessage = resp.substring(resp.indexOf('"') + 1,
                        resp.length() - 1);
                messagePanel.messageArea.setText(lastMessage);
                messagePanel.messageArea.setCaretPosition(0);
             }
             // With no posted alert there is nothing to cancel, so that button is disabled.
             if( lastMessage.equals("") ) {
                buttons.getCancelAlertButton().setEnabled(false);
                messagePanel.messageLabel.setText("Enter alert message:");
             } else {
                messagePanel.messageLabel.setText("Edit posted alert message:");
             }
         }
      } catch(Exception e) { e.printStackTrace(); }
   }

   @Override
   public boolean validate() {

      // Blank text is refused and unchanged text only reports no changes. Otherwise the trimmed
      // text is sent in quotes. False is returned on every path.
      if( messagePanel.messageArea.getText().trim().length() == 0 ) {
         MessageDialogs.showMessage(messagePanel, EMPTY_ALERT_MESSAGE, 2);
         messagePanel.messageArea.requestFocusInWindow();
      } else if (lastMessage.equals(messagePanel.messageArea.getText().trim()) ) {
         MessageDialogs.showMessage(messagePanel, "No changes were made.", 0);
         buttons.getApplyButton().setEnabled(false);
      } else {
         sendCommand("user-alert \"" + messagePanel.messageArea.getText().trim() + '\"');
      }

      return false;
   }

    @Override
    public boolean isResizable(){ return true;}

   @Override
   public void saveToFile() {
       // The editor is cleared first, so sendCommand sees empty text and resets the labels and the
       // cancel button.
       messagePanel.messageArea.setText("");
       sendCommand("user-alert cancel");
       messagePanel.messageArea.requestFocusInWindow();
   }

   @Override
   public String getHelpKey() {
      return "Admin_alerts_to_WebVPN_users";
   }

   public void sendCommand( String cmd ) {
      Vector commands = new Vector();
      Object printer = null;
      CliCommand comm = null;

      comm = new CliCommand(cmd, null, null);
      commands.addElement(comm);

      CliPreview preview = new CliPreview(owner, AsdmMainWindow.getFirePowerDevice(), commands, null, AsdmMainWindow.getMainWindow().getFrame());

      // With the preview_cli preference off, the command goes straight out. Otherwise it is sent
      // only if the preview's show returns true.
      if( !UserPreferences.isEnabled("preview_cli") || preview.show() ) {
         lastMessage = messagePanel.messageArea.getText().trim();
         buttons.getApplyButton().setEnabled(false);

         // The label and the cancel button follow the text just sent; empty text means the alert
         // is being cancelled.
         if( messagePanel.messageArea.getText().trim().length() == 0 ) {
            buttons.getCancelAlertButton().setEnabled(false);
            messagePanel.messageLabel.setText("Enter alert message:");
         } else {
            buttons.getCancelAlertButton().setEnabled(true);
            messagePanel.messageLabel.setText("Edit posted alert message:");
         }

         ProgressDialog pd = ProgressDialog.create( Log.getMainFrame() );
         pd.setTitle( "Please wait..." );
         pd.setMessage(
            "Please wait while " + AsdmDeviceUtils.getProductName() +
            "sends the command to the device");
         pd.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
         pd.getIndicator().setBusy( true );

         // The command runs through CommandRunner while the progress dialog shows a busy indicator
         // and wait cursor.
         CommandRunner.run(
            new SendCommandTask( pd, cmd ), null );
         pd.setVisible(true);
         pd.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
     }
   }

   /**
    * Background task that sends one command through the main window's CLI runner. finished hides
    * the progress dialog whether the run was interrupted, failed or completed.
    */
   static class SendCommandTask implements Activatable {
       private ProgressDialog dialog;
       String command;
       String result;

       public SendCommandTask( ProgressDialog dialog, String command ) {
           this.dialog = dialog;
           this.command = command;
       }

       @Override
       public void execute( Object source ) throws Exception {
           result = AsdmMainWindow.getCliRunner().execute(command);
       }

       @Override
       public void finished( boolean interrupted, boolean failed ) {
           dialog.setVisible( false );
       }
   }
}
