/*
 * Lets the user pick the certificate used for Java code signing in the device's WebVPN
 * configuration. onOpen refills the combo with identity entries and preselects the one matching
 * the current Java trustpoint. It sets the filling flag during that work so the listener does not
 * enable the primary button for these programmatic changes. onUpdate turns the selection back into
 * a trustpoint name and writes it to the WebVPN configuration, where the "-- None --" entry writes
 * an empty name. Input is always accepted as valid.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class CodeSignerPanel extends ControlledPanel
{
    /**
     * Displays infoText, whose anchor links to the code signer certificate page.
     */
    HyperlinkLabel infoPane = new HyperlinkLabel();
    JLabel signerLabel = new JLabel();
    JComboBox signerCombo = new JComboBox();
    /**
     * True only while onOpen rebuilds the combo.
     */
    private boolean filling = false;
    private String infoText = "Code signer certificate allows the java objects signing facility to use a PKCS12 certificate and keying material from a specified code signer certificate location. " +
    "To import a code signer certificate, click <a href='Context!Configuration!Remote Access VPN!Certificate Management!Code Signer!'>here</a>.";
    
    public CodeSignerPanel(TabPage tabPage, ManagerApplet applet)
    {
        super(tabPage, applet);
        // A layout failure is printed and construction continues, so the selection listener is
        // still attached.
        try
        {
            layoutComponents();
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
        addSelectionListener();
    }
    
    void layoutComponents() throws Exception
    {
        // With a null layout, each component's place comes only from the bounds set here.
        this.setLayout(null);
        this.setSize(580, 380);
        signerLabel.setText( "Code Signer Certificate:" );
        signerLabel.setBounds( new Rectangle( 41, 112, 150, 20 ) );
        signerCombo.setBounds( 167, 109, 149, 26 );
        signerCombo.setBounds( new Rectangle( 166, 109, 149, 26 ) );
        
        add( infoPane );
        add( signerLabel, null );
        add( signerCombo, null );
        infoPane.setBounds( 12, 11, 492, 50 );
        infoPane.setText( infoText );
        infoPane.setFocusable( false );
    }
    
    public void addSelectionListener()
    {
        signerCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Any selection change enables the primary button, except the changes Swing
                // reports while onOpen empties and refills the combo.
                if (!filling)
                    getPrimaryButton().setEnabled(true);
            }
        });
    }
    
    @Override
    public void onUpdate()
    {
        String signerName = "";
        // The sentinel entry maps to an empty trustpoint name. Any other item is a
        // CertificateEnrollment, and the name comes from its best trustpoint.
        if (!signerCombo.getSelectedItem().equals("-- None --"))
        	signerName = CertTrustPoints.findBestTrustpoint(((CertificateEnrollment)signerCombo.getSelectedItem()), 1).getTrustpointName();
        MainFrameController.currentDevice().getWebvpnConfig().setJavaTrustpoint( signerName );
    }
    
    @Override
    public void onOpen()
    {
        filling = true;
        try
        {
            signerCombo.removeAllItems();
            CertTrustPoints.fillIdentityCombo(1, signerCombo);
            CertTrustPoints.selectBestEntry( MainFrameController.currentDevice().getWebvpnConfig().getJavaTrustpoint(), signerCombo );
        }
        finally
        {
            // The flag is reset in finally so that later user selections still enable the primary
            // button even if filling the combo throws.
            filling = false;
        }
    }
    
    @Override
    public boolean isInputValid()
    {
        // No field here can be invalid, so updates are never blocked by this check.
        return true;
    }
}
