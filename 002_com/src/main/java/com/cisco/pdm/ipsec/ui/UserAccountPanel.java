/*
 * Binds the user account configuration of the device from AsdmMainWindow.getFirePowerDevice to a
 * PostureValidationPanel. The form has four numeric fields, three authentication modes stored as 0
 * for none, 1 for audit and 2 for clientless, and a username and password that apply only to
 * clientless mode. load fills every field, then sets the radio and enables the credential fields
 * to match the stored mode. checkInput validates the numeric ranges and, in clientless mode only,
 * the credentials, and save writes the values back.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.vpn.UserAccountConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

public class UserAccountPanel extends ConfigPanel
      implements ItemListener, KeyListener{

   /**
    * Created at field initialisation, so it exists before the constructor's addListeners call uses
    * it.
    */
   private PostureValidationPanel form = new PostureValidationPanel();

   /**
    * Lists the same characters validateUsername rejects.
    */
   private static final String usernameCharsError =
         "The Username cannot contain spaces or #, ?, *, \", >, < characters.";

   /**
    * MessageFormat pattern; validatePassword fills {0} and {1} with 4 and 32.
    */
   private static final String passwordLengthError =
         "The Password should contain between {0} and {1} characters.";

   private static final String passwordMismatchError =
         "The Password does not match its confirmation value.";

   public UserAccountPanel(PageHost host, ManagerApplet context) {
      super(host, context);

      addListeners();
   }

   private void addListeners()
   {
      form.rechallengeField.addListener(getApplyButton());
      form.waitPvField.addListener(getApplyButton());
      form.retryField.addListener(getApplyButton());
      form.portField.addListener(getApplyButton());

      form.clientlessRadio.addItemListener(this);
      form.auditRadio.addItemListener(this);
      form.noneRadio.addItemListener(this);

      form.usernameField.addKeyListener(this);
      form.passwordField.addKeyListener(this);
      form.confirmPasswordField.addKeyListener(this);
   }

   @Override
   public void save()
   {
      UserAccountConfig uac =
            AsdmMainWindow.getFirePowerDevice().getDeviceContext().getUserAccountConfig();


      uac.setRechallenge(form.rechallengeField.getValue());
      uac.setWaitPv(form.waitPvField.getValue());
      uac.setRetry(form.retryField.getValue());
      uac.setPort(form.portField.getValue());

      // The first selected radio in the order none, audit, clientless decides the mode. Username,
      // password and password type are written only for clientless, so switching away keeps the
      // previously stored credentials. If no radio is selected the stored mode stays unchanged.
      if (form.noneRadio.isSelected())
      {
          uac.setAuthMode(0);
      }
      else if (form.auditRadio.isSelected())
      {
         uac.setAuthMode(1);
      }
      else if (form.clientlessRadio.isSelected())
      {
         uac.setAuthMode(2);
         uac.setUsername(form.usernameField.getValue());

         uac.setPassword(new String(form.passwordField.getPassword()));
         uac.setPasswordType(form.passwordField.getPasswordType());
      }
   }

   @Override
   public void load()
   {
        UserAccountConfig uac =
              AsdmMainWindow.getFirePowerDevice().getDeviceContext().getUserAccountConfig();


        form.rechallengeField.setText(String.valueOf(uac.getRechallenge()));
        form.waitPvField.setText(String.valueOf(uac.getWaitPv()));
        form.retryField.setText(String.valueOf(uac.getRetry()));
        form.portField.setText(String.valueOf(uac.getPort()));

        // The clientless radio is set here and again below from the auth mode; a mode other than
        // 0, 1 or 2 leaves this first value and the current field enablement in place.
        form.clientlessRadio.setSelected(uac.isClientlessAuth());
        form.usernameField.setText(uac.getUsername());

        int passwordType = uac.getPasswordType();

        form.passwordField.setText(uac.getPassword());
        form.passwordField.setPasswordType(passwordType);
        // Loading the stored password into the confirmation field too lets an unchanged password
        // pass the match check.
        form.confirmPasswordField.setText(uac.getPassword());
        form.confirmPasswordField.setPasswordType(passwordType);

        //
        // enable/disable radio buttons and related panels,
        //  based on settings
        //
        if (0 == uac.getAuthMode())
        {
           setFieldsEnabled( false );
           form.noneRadio.setSelected(true);
        }
        else if (1 == uac.getAuthMode())
        {
           setFieldsEnabled( false );
           form.auditRadio.setSelected(true);
        }
        else if (2 == uac.getAuthMode())
        {
           setFieldsEnabled( true );
           form.clientlessRadio.setSelected(true);
        }

        form.rechallengeField.requestFocus();
   }

   @Override
   public boolean checkInput()
   {
     // Ranges checked in order are rechallenge 1 to 60, wait 60 to 86400 (1440 * 60), retry 1 to 3
     // and port 1024 to 65535; the first field out of range stops the check.
     if (! InputValidator.validateIntRangeEditor(form
                                                 , form.rechallengeField
                                                 , 1
                                                 , 60
                                                 , 3))
     {
       return false;
     }
     if (! InputValidator.validateIntRangeEditor(form
                                                 , form.waitPvField
                                                 , 60
                                                 , 1440 * 60
                                                 , 3 * 60)
         )
     {
       return false;
     }
     if (! InputValidator.validateIntRangeEditor(form
                                                 , form.retryField
                                                 , 1
                                                 , 3
                                                 , 3))
     {
       return false;
     }
     if (! InputValidator.validateIntRangeEditor(form
                                                 , form.portField
                                                 , 1024
                                                 , 65535
                                                 , 21862))
     {
       return false;
     }
     // Credentials are validated only in clientless mode, the only mode in which save stores them.
     if (  form.clientlessRadio.isSelected() )
     {
         if (! validateUsername())
         {
           return false;
         }
         if (! validatePassword())
         {
           return false;
         }
     }
        return true;
   }

   /**
    * The username is trimmed before UserAccountConfig tests its length, so "  bob " counts as 3
    * characters. A name such as "john doe" then fails the character test because of its space.
    * Each failure shows an error and focuses the username field.
    */
   private boolean validateUsername()
   {
    String username = form.usernameField.getText().trim();

     int length = username.length();
     if (! UserAccountConfig.isValidUsernameLength(length) )
     {
       MessageDialogs.showMessage(form
                                  , MessageFormat
                                  .format("The Username must contain between {0} and {1} characters."
                                        , new String[]
                                          { Integer.toString(1) ,
                                              Integer.toString(64) }), 2);
       form.usernameField.requestFocus();
       return false;
     }

     // a username shouldn't have any of these characters in it.
     if (username.indexOf(" ") != -1 ||
         username.indexOf("#") != -1 ||
         username.indexOf("*") != -1 ||
         username.indexOf(">") != -1 ||
         username.indexOf("<") != -1 ||
         username.indexOf("\"") != -1 ||
         username.indexOf("?") != -1)
     {
       MessageDialogs.showMessage(form, usernameCharsError,
                                  2);
       form.usernameField.requestFocus();
       return false ;
     }

     return true ;
   }

   /**
    * The length rule from UserAccountConfig.isValidPasswordLength, reported as 4 to 32, applies
    * only when the password type is 0; every type must still equal the confirmation text.
    */
   private boolean validatePassword()
   {
       String password = new String(form.passwordField.getPassword());
       int passwordType = form.passwordField.getPasswordType();
       String confirmPassword =
        new String(form.confirmPasswordField.getPassword());

     int length ;
     if (passwordType == 0)
     {
       length = password.length();
       if (! UserAccountConfig.isValidPasswordLength(length))
       {
        MessageDialogs.showMessage(form, MessageFormat
                                   .format(passwordLengthError,
                                           new String[]
                                           { Integer.toString(4) ,
                                             Integer.toString(32) }),
                                   2);
         form.passwordField.requestFocus();
         return false;
       }
     }

     if (! password.equals(confirmPassword))
     {
       MessageDialogs.showMessage(form, passwordMismatchError,
                                  2);
       form.passwordField.requestFocus();

       return false;
     }

     return true ;
   }

   @Override
   public Container getPanel()
   {
      return(form);
   }

   /**
    * Only keyTyped enables Apply; pressed and released events are ignored.
    */
   @Override
   public void keyPressed( KeyEvent e)
   {}
   @Override
   public void keyReleased( KeyEvent e)
   {}
   @Override
   public void keyTyped( KeyEvent e)
   {
         getApplyButton().setEnabled(true);
   }

   /**
    * Reacts only to the three mode radios. Both the deselect and the select event of a switch land
    * here, so the fields end up matching whichever radio is selected at the end.
    */
   @Override
   public void itemStateChanged(ItemEvent e)
   {
     Object source = e.getSource();
     if(source == form.clientlessRadio ||
        source == form.auditRadio   ||
        source == form.noneRadio)
     {
        if( form.clientlessRadio.isSelected()) {
               setFieldsEnabled(true);
        } else {
               setFieldsEnabled(false);
        }

        getApplyButton().setEnabled(true);
     }
   }

   /**
    * Toggles enabled and editable together for each credential field, and enabled for each of
    * their labels.
    */
   private void setFieldsEnabled(boolean b){
        form.usernameLabel.setEnabled(b);
        form.usernameField.setEnabled(b);
        form.usernameField.setEditable(b);
        form.passwordLabel.setEnabled(b);
        form.passwordField.setEnabled(b);
        form.passwordField.setEditable(b);
        form.confirmPasswordLabel.setEnabled(b);
        form.confirmPasswordField.setEnabled(b);
        form.confirmPasswordField.setEditable(b);
   }
}
