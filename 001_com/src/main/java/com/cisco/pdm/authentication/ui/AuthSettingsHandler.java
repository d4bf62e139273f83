/*
 * Keeps the IKEv2 authentication controls of a tunnel-group panel in step with a tunnel group's
 * IPsec attributes. The constructor resets the controls and registers this object as listener;
 * afterwards readFromPolicy copies stored keys, trust point and flags into the controls, the
 * listeners enable or disable dependent controls as boxes and radios change, validatePolicy checks
 * the entries, and writeToPolicy stores them back. Local authentication uses a preshared key or a
 * certificate, chosen by two grouped radios; remote authentication can combine a preshared key, a
 * certificate requirement and EAP.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.b.ab.f.ipsecgroup.TunnelGroupBasicPanel;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class AuthSettingsHandler extends AbstractComponentRowEditor implements ActionListener, ItemListener{

    /**
     * Action commands given to the panel's controls in initControls; the listeners route events by
     * comparing against these strings.
     */
    private static final String MANAGE_BUTTON_CMD = "MANAGE BUTTON";
    private static final String EAP_CHECKBOX_CMD = "EAP CheckBox";
    private static final String RA_CERT_CMD = "Use Certificate in RA";
    private static final String ENABLE_LA_CMD = "Enable LA";
    private static final String LA_PSK_CMD = "Use PSK in LA";
    private static final String LA_CERT_CMD = "Use CERT in LA";
    private static final String RA_PSK_CHECKBOX_CMD = "RA PSK CheckBox";
    private static final String RA_SHOW_PASSWORD_CMD = "RA Show Password";
    private static final String LA_SHOW_PASSWORD_CMD = "LA Show Password";
    
    private static final char NULL_CHAR = (char)0;
    
    private static final char MASK_CHAR = '*'; 
    
    private TunnelGroupBasicPanel panel;
    private ManagerApplet context2;
    /**
     * initControls runs here, so listeners are attached once per handler and the panel starts with
     * every dependent control disabled.
     */
    public AuthSettingsHandler(TunnelGroupBasicPanel panel,ManagerApplet context2) {
        super(context2);
        this.context2 = context2;
        this.panel = panel;
        initControls();
    }

    @Override
    public String[] getKeywords() {
        return null;
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        
        IpsecTunnelGroup tunnelGrpIpsec = policy.getIpsecAttributes();
        String localPsk = tunnelGrpIpsec.getIkev2LocalPreSharedKeyRaw();
        String localCert = tunnelGrpIpsec.getIkev2LocalTrustPoint();
        String remotePsk = tunnelGrpIpsec.getIkev2RemotePreSharedKeyRaw();
        boolean raCert = tunnelGrpIpsec.isIkev2RemoteCertRequired();
        boolean raEap = tunnelGrpIpsec.isIkev2RemoteEap();
        
        boolean queryId = tunnelGrpIpsec.isEapQueryIdentity();
        // Local authentication counts as on when either a local key or a local trust point is
        // stored.
        boolean laEnabled = (localPsk!=null || localCert !=null);
        tunnelGrpIpsec.getLocalKeyType();
        tunnelGrpIpsec.getRemoteKeyType();
        
        panel.localAuthCheck.setSelected(laEnabled);
        panel.certificateRadio.setEnabled(laEnabled);
        // With EAP on, the local key radio stays disabled, matching the rule that EAP plus local
        // authentication requires a certificate.
        panel.presharedKeyRadio.setEnabled(laEnabled && !raEap);
        panel.presharedKeyRadio.setSelected(localPsk!=null);
        panel.certificateRadio.setSelected(localCert!=null);
        // The key field is editable only when local authentication is on and a local key exists;
        // the picker and its button likewise follow the certificate radio.
        panel.localPasswordField.setEnabled(laEnabled && localPsk!=null);
        panel.localPasswordField.setText(localPsk);
        panel.certificatePicker.selectByName(localCert);
        setComponentsEnabled(new JComponent[] {panel.certificatePicker, panel.manageCertificateButton},
                laEnabled && panel.certificateRadio.isSelected());
        
        
        JComponent[] keyTypeEnabledComps = new JComponent[] {
                panel.presharedKeyPassword
        };
        
        // The remote key checkbox reflects whether a remote key is stored, and its password field
        // is enabled to match.
        panel.presharedKeyCheck.setSelected(remotePsk!=null);
        setComponentsEnabled(keyTypeEnabledComps, panel.presharedKeyCheck.isSelected());
        panel.presharedKeyPassword.setText(remotePsk);
        panel.certAuthCheck.setSelected(raCert);
        panel.eapPeerAuthCheck.setSelected(raEap);
        panel.eapIdentityRequestCheck.setEnabled(raEap);
        // The identity request box is ticked only when EAP is also on, even if the stored flag is
        // set.
        panel.eapIdentityRequestCheck.setSelected(raEap && queryId);


    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        IpsecTunnelGroup tunnelGrpIpsec = policy.getIpsecAttributes();
         
        panel.localPasswordField.getText().trim();
        panel.presharedKeyPassword.getText().trim();
        panel.certificatePicker.getSelectedName();
        
        panel.certAuthCheck.isSelected();
        panel.eapPeerAuthCheck.isSelected();
        panel.eapIdentityRequestCheck.isSelected();
        
        boolean laEnabled = panel.localAuthCheck.isSelected();
        
        // Each local value is stored only when local authentication is on and its radio is
        // selected, otherwise null; so switching from key to certificate stores null for the key.
        boolean laPsk = panel.presharedKeyRadio.isSelected();
        boolean laCert = panel.certificateRadio.isSelected();
        
        
        tunnelGrpIpsec.setIkev2LocalPreSharedKeyEmptyAsNull(
                laEnabled && laPsk? panel.localPasswordField.getText():null);
        tunnelGrpIpsec.setIkev2LocalTrustPointEmptyAsNull(
                laEnabled && laCert?panel.certificatePicker.getSelectedName():null);
        
        
        // The remote key is taken untrimmed from the field when its checkbox is ticked, else null.
        tunnelGrpIpsec.setIkev2RemotePreSharedKey(panel.presharedKeyCheck.isSelected()?panel.presharedKeyPassword.getText():null);
        tunnelGrpIpsec.setIkev2RemoteCertRequired(panel.certAuthCheck.isSelected());
        tunnelGrpIpsec.setIkev2RemoteEap(panel.eapPeerAuthCheck.isSelected());
        tunnelGrpIpsec.setEapQueryIdentity(panel.eapIdentityRequestCheck.isSelected());

    }

    /**
     * Checks run in order and stop at the first failure, which shows a message and returns false:
     * remote key first, then local key, then the certificate rules.
     */
    @Override
    public boolean validatePolicy(TunnelGroup pol){
        pol.getIpsecAttributes();
        // Emptiness is judged on trimmed text, so a key of only spaces is rejected.
        if(panel.presharedKeyCheck.isSelected() && 
                (panel.presharedKeyPassword.getText()==null || panel.presharedKeyPassword.getText().trim().length()==0)){
            FormValidator.showErrorAndFocus(panel, panel.presharedKeyPassword, "Preshared key cannot be empty");
            return false;
        }
        
        // Length is measured on the untrimmed text: 128 characters pass, 129 fail.
        if(panel.presharedKeyCheck.isSelected() && !isValidKeyLength(panel.presharedKeyPassword.getText())){
            FormValidator.showErrorAndFocus(panel, panel.presharedKeyPassword, "Preshared key cannot be more than 128 characters");
            return false;
        }
        
        // Local key rules apply only while the key radio is both enabled and selected; a disabled
        // radio skips them.
        if(panel.presharedKeyRadio.isEnabled() && panel.presharedKeyRadio.isSelected() && 
                (panel.localPasswordField.getText()==null || panel.localPasswordField.getText().trim().length()==0)){
            FormValidator.showErrorAndFocus(panel, panel.localPasswordField, "Local preshared key cannot be empty");
            return false;
        }

        if(panel.presharedKeyRadio.isEnabled() && 
                panel.presharedKeyRadio.isSelected() && 
                    !isValidKeyLength(panel.localPasswordField.getText())){
            FormValidator.showErrorAndFocus(panel, panel.localPasswordField, "Preshared key cannot be more than 128 characters");
            return false;
        }
        
        /*
         * A certificate is required when local authentication and EAP are both enabled.
         */        
        if(panel.eapPeerAuthCheck.isSelected() && panel.localAuthCheck.isSelected() 
                && panel.certificatePicker.getSelectedItem().equals("-- None --")){
            MessageDialog.showLevelOwned(panel,"Certificate must be provided if Local authentication and EAP is selected",
                    2);
            return false;
        }
        
        // Applies even without EAP whenever the certificate radio is chosen for local
        // authentication.
        if(panel.localAuthCheck.isSelected() && panel.certificateRadio.isSelected() 
                && panel.certificatePicker.getSelectedItem().equals("-- None --")){
            MessageDialog.showLevelOwned(panel, "Certificate cannot be NONE", 
                    2);
            return false;
        }
        return true;
    }
    
    /**
     * Handles checkbox and button commands; radio changes arrive through itemStateChanged instead.
     */
    @Override
    public void actionPerformed(ActionEvent aev) {
        String actCmd = aev.getActionCommand();
        if(actCmd.equals(EAP_CHECKBOX_CMD)){
            panel.eapIdentityRequestCheck.setEnabled(panel.eapPeerAuthCheck.isSelected());
            // Turning EAP off clears the identity request and makes the local key radio available
            // again, but only if local authentication is on.
            if(panel.eapPeerAuthCheck.isSelected()==false){
                panel.eapIdentityRequestCheck.setSelected(false);                
                panel.presharedKeyRadio.setEnabled(panel.localAuthCheck.isSelected());
            }
            
            // EAP with local authentication forces the certificate radio and locks out the key
            // radio; selecting the radio also fires its item event, which enables the picker.
            if(panel.localAuthCheck.isSelected() && panel.eapPeerAuthCheck.isSelected()){
                panel.certificateRadio.setSelected(true);
                panel.presharedKeyRadio.setEnabled(false);
            }
        }
        else if(actCmd.equals(ENABLE_LA_CMD)){
            // When enabling, only the controls of the default choice are enabled: key radio, key
            // field and certificate radio without EAP, or certificate radio, picker and button
            // with EAP. When disabling, all five local controls are turned off.
            JComponent[] disEnCompList = null;
            if(panel.localAuthCheck.isSelected()){
                if(!panel.eapPeerAuthCheck.isSelected()){
                    panel.presharedKeyRadio.setSelected(true);
                    disEnCompList =  new JComponent[] {
                            panel.presharedKeyRadio,panel.localPasswordField,panel.certificateRadio
                    };
                }
                else {
                    
                    panel.certificateRadio.setSelected(true);
                    disEnCompList =  new JComponent[] {
                            panel.certificateRadio,panel.certificatePicker,panel.manageCertificateButton
                    };
                }
                
            }
            else {
                disEnCompList =  new JComponent[] {
                        panel.presharedKeyRadio,panel.localPasswordField,panel.certificateRadio,
                        panel.certificatePicker,panel.manageCertificateButton
                };  
            }
            setComponentsEnabled(disEnCompList, panel.localAuthCheck.isSelected());
        }
        else if(actCmd.equals(MANAGE_BUTTON_CMD)){
            CertTrustPoints.refreshIdentityCombo(2,
                    panel.certificatePicker,context2);
            return;
        }
        else if(actCmd.equals(RA_PSK_CHECKBOX_CMD)){
            JComponent[] disEnCompList =  new JComponent[] {
                    panel.presharedKeyPassword
            };
            setComponentsEnabled(disEnCompList,panel.presharedKeyCheck.isSelected());
        }
        
        
    }

    /**
     * A radio switch fires for both buttons, the one losing selection and the one gaining it; each
     * branch re-reads its own radio, so the deselected side disables its controls and the selected
     * side enables them.
     */
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        if(itemEvent.getSource() instanceof JRadioButton){
            JRadioButton jb = (JRadioButton)itemEvent.getSource();
            String actCmd = jb.getActionCommand();
            if(actCmd.equals(LA_PSK_CMD)){
                JComponent[] disEnCompList =  new JComponent[] {
                        panel.localPasswordField
                    };  
                
                setComponentsEnabled(disEnCompList, panel.presharedKeyRadio.isSelected());
            }
            else if(actCmd.equals(LA_CERT_CMD)){
                JComponent[] disEnCompList =  new JComponent[] {
                        panel.certificatePicker,panel.manageCertificateButton
                };
                setComponentsEnabled(disEnCompList, panel.certificateRadio.isSelected());                
            }
        }
    }
    

    /**
     * Sets the starting state: everything unticked, the key radio preselected, and all dependent
     * controls disabled until readFromPolicy or a listener enables them.
     */
    private void initControls(){
        panel.certAuthCheck.setSelected(false);
        
        panel.eapPeerAuthCheck.setSelected(false);
        panel.eapIdentityRequestCheck.setEnabled(false);
        panel.eapIdentityRequestCheck.setSelected(false);
        
        panel.localAuthCheck.setSelected(false);
        panel.presharedKeyRadio.setSelected(true);

        JComponent[] disEnCompList =  new JComponent[] {
                panel.presharedKeyPassword
                ,panel.presharedKeyRadio
                ,panel.localPasswordField
                ,panel.certificateRadio
                ,panel.certificatePicker
                ,panel.manageCertificateButton
        };
        setComponentsEnabled(disEnCompList, false);
        
        // Grouping makes the two local radios mutually exclusive, which the item listener relies
        // on to toggle their controls in pairs.
        ButtonGroup authLocalGroup = new ButtonGroup();
        authLocalGroup.add(panel.presharedKeyRadio);
        authLocalGroup.add(panel.certificateRadio);
        
        panel.presharedKeyCheck.setActionCommand(RA_PSK_CHECKBOX_CMD);
        
        panel.certAuthCheck.setActionCommand(RA_CERT_CMD);        
        panel.eapPeerAuthCheck.setActionCommand(EAP_CHECKBOX_CMD);        
        panel.localAuthCheck.setActionCommand(ENABLE_LA_CMD);        
        panel.presharedKeyRadio.setActionCommand(LA_PSK_CMD);        
        panel.certificateRadio.setActionCommand(LA_CERT_CMD);        
        
        panel.manageCertificateButton.setActionCommand(MANAGE_BUTTON_CMD);

        panel.presharedKeyCheck.setActionCommand(RA_PSK_CHECKBOX_CMD);
        
        panel.presharedKeyCheck.addActionListener(this);
        panel.certAuthCheck.addActionListener(this);
        panel.eapPeerAuthCheck.addActionListener(this);
        panel.eapIdentityRequestCheck.addActionListener(this);
        panel.localAuthCheck.addActionListener(this);
        
        // Radios use item listeners so programmatic setSelected calls, as in actionPerformed, also
        // update their controls.
        panel.presharedKeyRadio.addItemListener(this);
        panel.certificateRadio.addItemListener(this);
        
        panel.manageCertificateButton.addActionListener(this);
    }

    /**
     * Expects non-null text; each caller tests the field for null first.
     */
    private boolean isValidKeyLength(String text){
        return text.length()<=128;
    }

    /**
     * setEnabled is called only on components whose state differs, leaving matching ones
     * untouched.
     */
    private void setComponentsEnabled(JComponent[] compList, boolean enabled){
        for(int i=0;i<compList.length;i++){
            if(compList[i].isEnabled()!=enabled){
                compList[i].setEnabled(enabled);
            }
        }
    }

}
