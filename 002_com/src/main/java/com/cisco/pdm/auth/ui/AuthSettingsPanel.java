/*
 * Binds the widgets of an AuthenticationForm to the IPsec attributes of a TunnelGroup. The
 * constructor calls initComponents, which sets default selections, disables the dependent fields,
 * puts the two local-authentication radios in one ButtonGroup, gives each widget its action
 * command and registers this object as listener. loadFromConnection copies the attributes into the
 * form and sets which widgets are enabled, canProceed checks the input, and saveToConnection
 * writes it back. actionPerformed and itemStateChanged keep the enable states consistent as the
 * user clicks. Turning on EAP while local authentication is on forces the certificate radio.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.tunnelgroup.IpsecAttributes;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.ui.vpn.connection.ipsec.AuthenticationForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Editor for the IPsec authentication settings of a connection profile.
 */
public class AuthSettingsPanel extends BaseEditor implements ActionListener, ItemListener {

  /**
   * actionPerformed and itemStateChanged choose their branch by comparing the event's command
   * string with these constants, so each constant must match the one set in initComponents.
   */
  private static final String MANAGE_BUTTON_COMMAND  = "MANAGE BUTTON";
  private static final String EAP_CHECKBOX_COMMAND   = "EAP CheckBox";

  private static final String USE_CERT_RA_COMMAND    = "Use Certificate in RA";
  private static final String MOBIKE_RRC_COMMAND     = "Enable MOBIKE RRC";
  private static final String RSA_SIGNATURE_COMMAND  = "Enable RSA Signature";
  private static final String ENABLE_LA_COMMAND      = "Enable LA";
  private static final String USE_PSK_LA_COMMAND     = "Use PSK in LA";
  private static final String USE_CERT_LA_COMMAND    = "Use CERT in LA";

  private static final String RA_PSK_COMMAND         = "RA PSK CheckBox";
  private static final String RA_SHOW_PASSWORD_COMMAND = "RA Show Password";
  private static final String LA_SHOW_PASSWORD_COMMAND = "LA Show Password";

  private static final char   NUL_CHAR               = '\0';
  private static final char   MASK_CHAR              = '*';

  /**
   * All methods read and write the widgets of this form, so it is the only state shared between
   * loading, validation, saving and the event handlers.
   */
  private AuthenticationForm   form;
  /**
   * Kept for CertificateUtil.showManager when the Manage button is pressed.
   */
  private ManagerApplet        context2;

/**
 * Constructor
 */
public AuthSettingsPanel( AuthenticationForm f, ManagerApplet ctx ) {
    super( ctx );
    context2 = ctx;
    form     = f;
    
    // This must run after form is assigned, since initComponents reads and configures the form's
    // widgets.
    initComponents();
  }

  @Override
  public String[] getKeywords() { return null; }


/**
 * Read the IPsec attributes of the connection into the form.
 */
@Override
public void loadFromConnection( TunnelGroup connection ) {

    IpsecAttributes ipsec = connection.getIpsecAttributes();

    String localPsk          = ipsec.getLocalPresharedKey();
    String localCertName     = ipsec.getLocalCertificateName();
    String presharedKey      = ipsec.getPresharedKey();
    boolean useCertificateInRa    = ipsec.isUseCertificateInRa();
    boolean mobikeEnabled    = ipsec.isMobikeEnabled();
    boolean rsaSignatureEnabled = ipsec.isRsaSignatureEnabled();
    boolean eapEnabled       = ipsec.isEapEnabled();
    boolean eapOption        = ipsec.isEapOption();
    // Local authentication is treated as on when either a local PSK or a local certificate name is
    // stored. For example, a null PSK and a certificate named idcert gives true, and the
    // certificate radio is selected below.
    boolean localAuthEnabled = localPsk != null || localCertName != null;

    ipsec.getLocalAuthEnabled();
    ipsec.getRaAuthEnabled();

    form.localAuthCheck.setSelected(  localAuthEnabled);
    form.certLaRadio   .setEnabled(   localAuthEnabled );
    // The PSK radio is usable only when EAP is off, because EAP with local authentication needs a
    // certificate (see canProceed and actionPerformed).
    form.pskLaRadio    .setEnabled(   localAuthEnabled && !eapEnabled);

    form.pskLaRadio.setSelected(localPsk != null);            //local pre-shared key radio
    form.certLaRadio.setSelected(localCertName != null);

    // The local PSK field is enabled only when local authentication is on and a local PSK is
    // actually stored.
    form.localPskField.setEnabled( (localAuthEnabled && localPsk!=null) );
    form.localPskField.setText   ( localPsk                                                        );

    form.certCombo    .setSelectedCertificate( localCertName                                       );
    // This reads the certificate radio after it has been set above, so the combo and Manage button
    // follow the loaded certificate choice.
    setComponentsEnabled( new JComponent[]{form.certCombo, form.manageButton},
                          localAuthEnabled && form.certLaRadio.isSelected() );

    JComponent[] raList = {form.raPskField};

    //Need to update the enable state of the components

    form.raPskCheck  .setSelected( presharedKey != null                                         );
    // The RA PSK field is enabled only while its check box is selected. Without a stored key, both
    // stay off.
    setComponentsEnabled( raList, form.raPskCheck.isSelected()                                  );  //enable subordinate components
    form.raPskField  .setText   ( presharedKey                                                  );
    form.raCertCheck   .setSelected( useCertificateInRa                                         );
    form.mobikeCheck .setSelected( mobikeEnabled                                                );
    form.eapCheck    .setSelected( eapEnabled                                                   );
    // The EAP option can only be selected and changed while EAP itself is on. A stored option with
    // EAP off loads as unselected.
    form.eapOptionCheck.setEnabled( eapEnabled                                               );
    form.eapOptionCheck.setSelected( eapEnabled && eapOption                                    );
    form.rsaSignatureCheck.setSelected( rsaSignatureEnabled                                     );
}

/**
 * Read member values and write them to the connection
 *
 * @param connection
 */
   @Override
   public void saveToConnection( TunnelGroup connection ) {

    // Each setter below receives null when its feature is off. loadFromConnection reads a null PSK
    // or certificate name back as that method not being chosen.
    IpsecAttributes ipsec = connection.getIpsecAttributes();

    String localPsk      = form.localPskField.getText().trim();
    String presharedKey  = form.raPskField.getText().trim();
    String localCertName = form.certCombo.getSelectedCertificate();
    boolean useCertInRa       = form.raCertCheck.isSelected();
    boolean mobikeEnabled     = form.mobikeCheck.isSelected();
    boolean eapEnabled        = form.eapCheck.isSelected();
    boolean eapOption         = form.eapOptionCheck.isSelected();
    boolean localAuthEnabled  = form.localAuthCheck.isSelected();         //local client auth check button
    boolean usePskInLa        = form.pskLaRadio.isSelected();             //local pre-shared key radio button
    boolean useCertInLa       = form.certLaRadio.isSelected();            //local certificate radio button

    // The local PSK is kept only when local authentication is on and the PSK radio is chosen. For
    // example, with local authentication on and the certificate radio chosen, the PSK is stored as
    // null and the certificate name is stored.
    ipsec.setLocalPresharedKey    (localAuthEnabled && usePskInLa ?  form.localPskField.getText() : null);
    ipsec.setLocalCertificateName (localAuthEnabled && useCertInLa ? form.certCombo.getSelectedCertificate() : null);
    // An unchecked RA PSK box clears the key with null, whatever text is left in the field.
    ipsec.setPresharedKey         (form.raPskCheck.isSelected() ? form.raPskField.getText() : null);
    ipsec.setUseCertificateInRa   (form.raCertCheck.isSelected() );
    ipsec.setMobikeEnabled        (form.mobikeCheck.isSelected() );
    ipsec.setEapEnabled           (form.eapCheck.isSelected() );
    ipsec.setEapOption            (form.eapOptionCheck.isSelected() );
    ipsec.setRsaSignatureEnabled  (form.rsaSignatureCheck.isSelected() );

   }

   /**
    * Checks run in a fixed order. The first failure shows a message, focuses the field where one
    * applies, and returns false, so the user sees one error at a time.
    */
   @Override
   public boolean canProceed(TunnelGroup ctx) {

    IpsecAttributes ipsec = ctx.getIpsecAttributes();
    // A key made only of whitespace counts as empty, because the text is trimmed before its length
    // is tested.
    if (form.raPskCheck.isSelected() && (form.raPskField.getText()==null || form.raPskField.getText().trim().length()==0)) {
      InputValidator.showErrorAndFocus(form, form.raPskField,
                                     "Preshared key cannot be empty");
      return false;
    }

    // The length is measured on the untrimmed text. A 128-character key passes and one of 129
    // fails.
    if (form.raPskCheck.isSelected() && !isPskLengthValid(form.raPskField.getText())) {
        InputValidator.showErrorAndFocus(form, form.raPskField,
            "Preshared key cannot be more than 128 characters");
        return false;
    }
    // The local PSK is checked only when its radio is both enabled and selected. While EAP has the
    // radio disabled, these checks are skipped.
    if (form.pskLaRadio.isEnabled() && form.pskLaRadio.isSelected() && (form.localPskField.getText()==null || form.localPskField.getText().trim().length()==0)) {
      InputValidator.showErrorAndFocus(form, form.localPskField,
                                     "Local preshared key cannot be empty");
      return false;
    }

    if (form.pskLaRadio.isEnabled() && form.pskLaRadio.isSelected() && !isPskLengthValid(form.localPskField.getText())) {
        InputValidator.showErrorAndFocus(form, form.localPskField,
             "Preshared key cannot be more than 128 characters");
        return false;
    }

    //EAP with local authentication requires a certificate.
    if (form.eapCheck.isSelected() && form.localAuthCheck.isSelected() && form.certCombo.getSelectedItem().equals("-- None --")){
        Log.showMessage(form, "Certificate must be provided if Local authentication and EAP is selected", 2);
        return false;
    }

    //We've got the Certificate Radio button selected. A cert should be present.
    if (form.localAuthCheck.isSelected() && form.certLaRadio.isSelected() && form.certCombo.getSelectedItem().equals("-- None --"))  {
        Log.showMessage(form, "Certificate cannot be NONE", 2);
        return false;
    }
    return true;
  }



/**
 * Dispatches on the action command that initComponents assigned to the widget that fired.
 */
@Override
public void actionPerformed( ActionEvent e ) {
    String cmd = e.getActionCommand();

    if(cmd.equals(EAP_CHECKBOX_COMMAND ) ) {  //EAP CheckBox

        // The EAP option follows the EAP check box. Unchecking EAP also clears the option and
        // makes the PSK radio usable again if local authentication is on.
        form.eapOptionCheck.setEnabled(form.eapCheck.isSelected());
        if( ! form.eapCheck.isSelected() ) {
          form.eapOptionCheck.setSelected( false );
          form.pskLaRadio.setEnabled(form.localAuthCheck.isSelected());
        }
        // With both EAP and local authentication on, the certificate radio is forced and the PSK
        // radio is locked. Selecting the certificate radio fires item events, and itemStateChanged
        // then enables the certificate combo.
        if(     form.localAuthCheck.isSelected()
             && form.eapCheck.isSelected()
        ) {
          form.certLaRadio.setSelected(true);
          form.pskLaRadio.setEnabled(false);
        }
      }

      else if ( cmd.equals(ENABLE_LA_COMMAND) ) {
         JComponent[] laList = null;

         // Turning local authentication on picks a default radio. Without EAP it selects PSK and
         // enables the PSK radio, the PSK field and the certificate radio. With EAP it selects the
         // certificate radio and enables that radio, the combo and Manage.
         if( form.localAuthCheck.isSelected() ) {
            if( ! form.eapCheck.isSelected() ){
              form.pskLaRadio.setSelected(true);
              laList = new JComponent[] { form.pskLaRadio,  form.localPskField,
                                          form.certLaRadio };
            } else {
                form.certLaRadio.setSelected(true);
                laList = new JComponent[] { form.certLaRadio, form.certCombo, form.manageButton };
            }
         }
         else {
            // Turning local authentication off disables all five local widgets, whichever radio
            // was chosen.
            laList=new JComponent[] { form.pskLaRadio, form.localPskField, form.certLaRadio, form.certCombo, form.manageButton };
         }
         setComponentsEnabled(laList, form.localAuthCheck.isSelected());
      }
      else if (cmd.equals(MANAGE_BUTTON_COMMAND)) {
        // Opens the certificate manager on the combo, so the combo's contents can change while the
        // manager is open.
        CertificateUtil.showManager( 2, form.certCombo, context2 );  //Identity
      }

      else if( cmd.equals(RA_PSK_COMMAND) ) {
        // The RA PSK field is enabled exactly while its check box is selected.
        JComponent[] raList = new JComponent[] { form.raPskField };

        setComponentsEnabled(raList, form.raPskCheck.isSelected());
      }
 }




 /**
  * Radios in a ButtonGroup fire item events both when they are selected and when they are
  * deselected. Each branch therefore sets its own widgets from the radio's current state, which
  * enables one side and disables the other.
  */
 @Override
 public void itemStateChanged(ItemEvent e) {
    Object sourceObj = e.getSource();
    if( sourceObj instanceof JRadioButton ) {
      JRadioButton     s = (JRadioButton) sourceObj;
      String s_cmd = s.getActionCommand();
           if( s_cmd.equals(USE_PSK_LA_COMMAND) ) {
        setComponentsEnabled(new JComponent[]{form.localPskField},
                                         form.pskLaRadio.isSelected());
      }
      else if( s_cmd.equals(USE_CERT_LA_COMMAND) ) {
         setComponentsEnabled(new JComponent[]{form.certCombo, form.manageButton},
                                          form.certLaRadio.isSelected());
      }
    }
  }


 /**
  * Sets defaults before anything is loaded. The PSK radio starts selected, and every dependent
  * field starts disabled until loadFromConnection sets the real states.
  */
 private void initComponents() {

     form.raCertCheck.setSelected( false    );
     form.mobikeCheck.setSelected( false    );
     form.eapCheck.setSelected( false       );
     form.eapOptionCheck.setEnabled(  false );
     form.eapOptionCheck.setSelected( false );
     form.localAuthCheck.setSelected( false );
     form.pskLaRadio.setSelected( true     );
     form.rsaSignatureCheck.setSelected( false );

    //Disable check boxes and radio buttons. Enable states are updated on load.
    JComponent[] list1 = { form.raPskField, form.pskLaRadio,
                           form.localPskField, form.certLaRadio,
                           form.certCombo, form.manageButton };


    setComponentsEnabled(list1, false);  //Disable all

    // The ButtonGroup makes the PSK and certificate radios mutually exclusive, which the item
    // handler relies on.
    ButtonGroup group = new ButtonGroup();
    group.add(form.pskLaRadio);
    group.add(form.certLaRadio);

   // The handlers match on these command strings, so a widget whose command is not one of their
   // constants is ignored by them.
   form.raPskCheck.setActionCommand( RA_PSK_COMMAND );
   form.raCertCheck.setActionCommand( USE_CERT_RA_COMMAND );
   form.mobikeCheck.setActionCommand( MOBIKE_RRC_COMMAND );
   form.eapCheck.setActionCommand( EAP_CHECKBOX_COMMAND );
   form.localAuthCheck.setActionCommand( ENABLE_LA_COMMAND );
   form.pskLaRadio.setActionCommand( USE_PSK_LA_COMMAND );
   form.certLaRadio.setActionCommand( USE_CERT_LA_COMMAND );
   form.manageButton.setActionCommand( MANAGE_BUTTON_COMMAND );
    form.raPskCheck.setActionCommand( RA_PSK_COMMAND );
    form.rsaSignatureCheck.setActionCommand( RSA_SIGNATURE_COMMAND );

    form.raPskCheck.addActionListener( this );
    form.raCertCheck.addActionListener( this );
    form.mobikeCheck.addActionListener( this );
    form.eapCheck.addActionListener( this );
    form.eapOptionCheck.addActionListener( this );
    form.localAuthCheck.addActionListener( this );
    // The radios use item listeners rather than action listeners, so deselection also updates the
    // enable states.
    form.pskLaRadio.addItemListener( this );
    form.certLaRadio.addItemListener( this );
    form.manageButton.addActionListener( this );
    form.rsaSignatureCheck.addActionListener(this);
 }

    /**
     * The limit is inclusive: exactly 128 characters is valid.
     */
    private boolean isPskLengthValid(String pskFieldText) {
        return (pskFieldText.length() <= 128);
    }


  /**
   * setEnabled is called only when the state would actually change.
   */
  private void setComponentsEnabled( JComponent[] list, boolean on ) {
    for( int len = list.length, i = 0; i < len; i++ ) {
      JComponent c = list[i];

      if( c.isEnabled() != on ) {
        c.setEnabled( on );
      }
    }
  }
}  //end AuthSettingsPanel
