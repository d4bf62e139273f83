package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

/**
 * Controller for TunnelGroupPanel.
 */
public class TunnelGroupController2
{
    private TunnelGroupPanel page;
    private CertificateAuthController certificateAuth;

    public TunnelGroupController2( TunnelGroupPanel panelToControl )
    {
	page = panelToControl;
	// The authentication sub-panel gets its own controller. The key, trustpoint and algorithm
	// getters below forward to it.
	certificateAuth =
	    new CertificateAuthController( page.authenticationPanel );
    }

    /**
     * reset the data in this panel to it's defaults
     */
    public void reset()
    {
	// Restores RSA and resyncs the authentication fields. The tunnel group name field is left as
	// it is.
	certificateAuth.selectDefaultAlgorithm();
    }

    /**
     * This method validates the input on this page and returns
     * true if the data is good.
     * @return true if data is good; false, if bad
     */
    public boolean validate()
    {
	AppContext.getMainInstance();
	TypedCollection collection =
	    AppContext.getDevice().getTunnelGroupConfig().getHostConfig();

	String tgName = page.tunnelGroupNameField.getText().trim ();

	// check that the tunnelgroup name isnt empty
	if ((tgName == null) || (tgName.trim().length() <= 0))
	{
	    // Checks run in order and stop at the first failure, so only one message is shown per
	    // attempt.
	    PromptDialog.displayMessage( page, "Please enter a tunnel group name.",
				      2 );
	    return false;
	}

	// The limit of 65 characters applies to the trimmed name.
	if (tgName.length() > 65)
	{
	    PromptDialog.displayMessage
		(page,
		 "The Tunnel Group Name field cannot contain more than 65 characters",
		 2);
	    return false;
	}

	// The lookup uses the trimmed name. A tunnel group already configured under that name is
	// rejected.
	if ( ((TunnelGroup)collection.get(tgName)) != null )
	{
	    PromptDialog.displayMessage( page, "A tunnel group with the name " + tgName +
				      " is already configured", 2 );
	    return false;
	}

	// check the authentication settings
	if (! certificateAuth.validateInput())
	    return false;
	return true;
    }

    /**
     * This method returns the name of this tunnel group.
     */
    public String getTunnelGroupName()
    {
	// Trimmed the same way as in validate, so the returned name matches the one that was checked.
	return page.tunnelGroupNameField.getText().trim();
    }

    /**
     * This method returs true if the preshared key radio button has been
     * selected.
     * @return true if user selected the preshared key radio button; false if not
     */
    public boolean usesPresharedKey()
    {
	return certificateAuth.isPresharedKey();
    }


    /**
     * This method returns the preshared key that the user entered for this
     * tunnelgroup. Use the usesPresharedKey method to check if the user has
     * selected a pre-shared key.
     * @return the presared key
     * @see #usesPresharedKey()
     */
    public String getPresharedKey()
    {
	return certificateAuth.getPresharedKey();
    }


    /**
     * This method returns the trustpoint that the user selected for this
     * tunnel group. Note: It returns null if the user did not select a trustpoint
     * @return the trustpoint
     */
    public String getSelectedTrustpoint()
    {
	return certificateAuth.getSelectedTrustpoint();
    }


    /**
     * This method returns the algorithm that the user selected for this
     * tunnel group.
     * @return the algorithm
     */
    public String getSelectedAlgorithm()
    {
	return certificateAuth.getSelectedAlgorithm();
    }
}
