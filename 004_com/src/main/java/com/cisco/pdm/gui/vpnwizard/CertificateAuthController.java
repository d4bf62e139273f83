package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.tunnelgroup.IpsecAttributes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * A controller for an authentication panel. Used by TunnelGroupController2.
 */
public class CertificateAuthController
    implements ItemListener
{
    private AuthenticationPanel panel;
    /**
     * Holds the algorithm whose trustpoints are listed. It starts empty so the first real
     * selection always loads the list.
     */
    private String lastAlgorithm = "";

    private static final String RSA_ALGORITHM = "rsa-sig";
    private static final String DSA_ALGORITHM = "dsa-sig";

    /**
     * Creates a controller for an authentication panel
     */
    public CertificateAuthController( AuthenticationPanel panel )
    {
	this.panel = panel;

	// Fill the algorithm combo
	panel.algorithmChoice.addItem( RSA_ALGORITHM );
	panel.algorithmChoice.addItem( DSA_ALGORITHM );

	// Install listeners
	panel.preSharedKeyRadio.addItemListener( this );
	panel.certificateRadio.addItemListener( this );
	panel.algorithmChoice.addItemListener( this );
    }

    /**
     * Selects RSA option
     */
    public void selectDefaultAlgorithm()
    {
	selectAlgorithm( RSA_ALGORITHM );
	// A null event takes the else branch and syncs the field states with the radio buttons.
	itemStateChanged( null );
    }

    /**
     * Reloads the trustpoints when another algorithm is selected, otherwise
     * enables or disables key/certificate fields when corresponding options
     * are selected.
     */
    public void itemStateChanged( ItemEvent event )
    {
	// An algorithm event reloads trustpoints only when the value actually changed. Radio button
	// events fall through to the else branch.
	if( event != null && event.getSource() == panel.algorithmChoice )
	{
	    if( ! lastAlgorithm.equals( getSelectedAlgorithm() ))
		selectAlgorithm( getSelectedAlgorithm() );
	}
	else
	{
	    // The two options are exclusive: either the key field is enabled, or the trustpoint and
	    // algorithm combos are.
	    boolean enable = panel.preSharedKeyRadio.getState();

	    panel.preSharedKeyField.setEditable( enable );
	    panel.preSharedKeyField.setEnabled( enable );
	    panel.trustpointChoice.setEnabled( ! enable );
	    panel.algorithmChoice.setEnabled( ! enable );
	}
    }

    /**
     * Validates user input on the panel.
     *
     * @return true if everything is OK, false if there is an issue
     */
    public boolean validateInput()
    {
	if( isPresharedKey() )
	{
	    // Checks if the preshared key is legal
	    String key = getPresharedKey();

	    if (key == null || key.trim().length() <= 0)
	    {
		PromptDialog.displayMessage
		    (panel, "Please enter a preshared key.",
		     2);
		return false;
	    }
	    String message = null;

	    // Only codes 1 and 16 produce a message. Any other result is accepted.
	    switch (IpsecAttributes.checkPreSharedKey(key))
	    {
	      case 1: // invalid character
		message = "Pre-shared Key cannot contain spaces or question marks.";
		break;

	      case 16: // key too long
		// For example, a 130 character key reports that it exceeds the limit by 2.
		message = "Pre-shared Key cannot contain more than 128 characters." +
		    " Your input exceeds the limit by " +
		    String.valueOf(key.length() - 128) + " characters.";
		break;

	      default:
		break;
	    }

	    if (message != null)
	    {
		PromptDialog.displayMessage(panel, message,
					 2);
		return false;
	    }
	}
	else
	{
	    String trp = getSelectedTrustpoint();
	    // The combo is empty when no enrolled trustpoint matches the selected algorithm.
	    if (trp == null || trp.length() <= 0)
	    {
		PromptDialog.displayMessage
		    (panel,
		     "There are no trustpoints configured for the selected certificate signing algorithm or the existent trustpoints are not enrolled with a CA. Please use Configuration > Properties > Certificate in the main  " +
		     FirewallUtils.getProductName() +
		     " window to configure trustpoints and certificates.",
		     2);
		return false;
	    }
	}

	return true;
    }

    /**
     * Returns true if the user entered a preshared key
     */
    public boolean isPresharedKey()
    {
	return panel.preSharedKeyRadio.getState();
    }

    /**
     * Returns the preshared key the user has entered
     */
    public String getPresharedKey()
    {
	return panel.preSharedKeyField.getText().trim();
    }

    /**
     * Returns the trustpoint the user has selected
     */
    public String getSelectedTrustpoint()
    {
	String selected = panel.trustpointChoice.getSelectedItem();
	// A null selection is passed through unchanged.
	if (selected != null)
	    return selected.trim();
	else
	    return selected;
    }

    /**
     * Returns the algorithm the user has selected
     */
    public String getSelectedAlgorithm()
    {
	// The constructor always fills this combo, so getSelectedItem is not null here.
	return panel.algorithmChoice.getSelectedItem().trim();
    }

    private void selectAlgorithm( String algorithm )
    {
	// Recorded first so itemStateChanged treats this algorithm as already loaded.
	lastAlgorithm = algorithm;
	panel.algorithmChoice.select( algorithm );

	Enumeration enumer = AppContext.getDevice().getTrustpoints()
	    .valueEnumerator();
	CaTrustpoint trp = null;
	int keyType;

	// Fill the trustpoint combo
	panel.trustpointChoice.removeAll();

	// rsa-sig maps to key type 0. Any other algorithm maps to 1.
	keyType = ( algorithm.equals( RSA_ALGORITHM )) ? 0 : 1;

	for( int i = 0; enumer.hasMoreElements(); i ++ )
	{
	    trp = (CaTrustpoint) enumer.nextElement();
	    // Trustpoints without a key pair, with a different key type, or not enrolled are left out.
	    if( trp.getKeyPair() != null ) {
		if(trp.getKeyPair().getKeyType()== keyType &&
		   trp.hasIdentityCertificate()) {
		    // Certificate to add ...
		    panel.trustpointChoice.add(trp.getName());
		}
	    }
	}
    }
}
