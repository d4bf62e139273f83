/*
 * Drives a wizard page that edits media termination settings: one private and one public address,
 * keyed by the local and remote trustpoint names, plus an RTP port range. onShow fills the labels
 * and fields from a media termination that it looks up once and caches in mtaConfig. validate
 * checks the fields, and apply writes them back into that same cached object and attaches it to
 * the proxy config of the current mode. apply depends on onShow having run first, because
 * mtaConfig stays null until then. Moving focus to a field swaps the illustration icon shown in
 * the panel.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.ctl.MediaAddress;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.FormValidator;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

public class MtaWizardPage
    extends WizardPage
    implements FocusListener
{
    /**
     * Content panel from the superclass, kept so that its fields can be reached directly.
     */
    MtaAddressPanel panel;
    /**
     * Cached media termination: set on the first onShow and reused on later shows, so the fields
     * are refilled from whatever apply last wrote into it.
     */
    MediaTermination mtaConfig=null;
    /**
     * The {0} placeholder in each pattern receives the trustpoint name that onShow passes to
     * formatLabelWith.
     */
    String privateLabelFormat="Private ({0}) MTA:";
    String publicLabelFormat="Public ({0}) MTA:";

    /**
     * Icons used by focusGained; onShow replaces all three with the alternate set when the model's
     * mode is 3.
     */
    ImageIcon privateAddressIcon=ImageResources.ucwizPpMtaPrivateIcon;
    ImageIcon publicAddressIcon=ImageResources.ucwizPpMtaPublicIcon;
    ImageIcon portIcon=ImageResources.ucwizPpMtaCommonIcon;

    public MtaWizardPage(TlsProxyController model)
    {
        super(model, new MtaAddressPanel(), "MTA");

        // Cast back to the panel type handed to super above, so that its named fields can be used.
        panel=(MtaAddressPanel) getContentPanel();
        // All four fields share this page as their focus listener, which drives the icon switching
        // in focusGained.
        panel.publicMtaField.addFocusListener(this);
        panel.privateMtaField.addFocusListener(this);
        panel.minPortField.addFocusListener(this);
        panel.maxPortField.addFocusListener(this);

        // Re-runs the panel layout each time the panel is resized.
        panel.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e)
            {
                panel.doLayout();

            }
        });
    }

    @Override
    public void onShow()
    {
        // Labels and subnet hints are refreshed on every show, so they reflect the trustpoints
        // currently held by the model.
        formatLabelWith(panel.privateLabel, privateLabelFormat, model.getLocalTrustpoint().getName());
        panel.privateSubnetLabel.setText(FormValidator.getSubnetText(model.getLocalTrustpoint()));

        formatLabelWith(panel.publicLabel, publicLabelFormat, model.getRemoteTrustpoint().getName());
        panel.publicSubnetLabel.setText(FormValidator.getSubnetText(model.getRemoteTrustpoint()));

        // Lookup order is the proxy config of the current mode (mode 0 uses the CA mode handler,
        // any other mode uses the inspect mode handler), then the device's extra settings if that
        // gave null; once non-null, the value is kept and this is skipped.
        if (mtaConfig ==null) {
            if (model.getMode() == 0) {
                mtaConfig =model.getCaModeHandler().getProxyConfig().getMediaTermination();
            } else {
                mtaConfig =model.getInspectModeHandler().getProxyConfig().getMediaTermination();
            }
        }

        if (mtaConfig ==null) {
            mtaConfig =model.getDeviceConfig().getExtraSettings().getMediaTermination();
        }

        // Addresses are looked up by trustpoint name; when no address exists for that name, the
        // field keeps its current text.
        MediaAddress address = (MediaAddress) mtaConfig.getAddresses().get3(model.getLocalTrustpoint().getName());
        if (address != null)
            panel.privateMtaField.setText(address.getAddress());

        address = (MediaAddress) mtaConfig.getAddresses().get3(model.getRemoteTrustpoint().getName());
        if (address != null)
            panel.publicMtaField.setText(address.getAddress());

        // Ports are turned into text by concatenating them with an empty string.
        panel.minPortField.setText(mtaConfig.getRtpMinPort() + "");
        panel.maxPortField.setText(mtaConfig.getRtpMaxPort() + "");

        //switch to the alternate icon set
        if (model.mode==3) {
            privateAddressIcon=ImageResources.ucwizImeMtaPrivateIcon;
            publicAddressIcon=ImageResources.ucwizImeMtaPublicIcon;
            portIcon=ImageResources.ucwizImeMtaCommonIcon;
        }

    }

    @Override
    public void apply()
    {
        //from caModeHandler
        if (model.getMode() == 0) {
            PhoneProxy caModeHandler = model.getCaModeHandler().getProxyConfig();
           
            caModeHandler.setMediaTermination(mtaConfig);
            if (caModeHandler.getMediaAddress() != null )
                caModeHandler.setMediaAddress(null);
        } else 
            model.getInspectModeHandler().getProxyConfig().setMediaTermination(mtaConfig);

        // Marks the termination active and empties its single address string, so that only the
        // per-trustpoint addresses added below describe it.
        mtaConfig.setActive(true);
        if (mtaConfig.getAddress().length()>0)
            mtaConfig.setAddress("");

        //set addresses
        mtaConfig.addAddress(new MediaAddress(
                panel.privateMtaField.getText().trim(), model.getLocalTrustpoint().getName()));
        // Field text is trimmed before it is stored; the private address is keyed by the local
        // trustpoint name and this public one by the remote name. Below, an empty port field falls
        // back to 16384 for the minimum and 32767 for the maximum; otherwise the text is parsed as
        // an integer.
        mtaConfig.addAddress(new MediaAddress(
                panel.publicMtaField.getText().trim(), model.getRemoteTrustpoint().getName()));

        //set min port
        if ( panel.minPortField.getText().equals("") )
            mtaConfig.setRtpMinPort(16384);
        else
            mtaConfig.setRtpMinPort(Integer.parseInt(panel.minPortField.getText()));

        //set max port
        if ( panel.maxPortField.getText().equals("") )
            mtaConfig.setRtpMaxPort(32767);
        else
            mtaConfig.setRtpMaxPort(Integer.parseInt(panel.maxPortField.getText()));

    }

    
    /**
     * Checks the private address, then the public address, then the two ports, and returns false
     * at the first failure; an address failure puts focus back on the failing field. Each address
     * must pass a length check and a check against its own trustpoint.
     */
    @Override
    public boolean validate()
    {
        if ( !FormValidator.validateInputFieldMaxLength(panel, panel.privateMtaField, 0) ||
             !FormValidator.validateAddressOnInterface(panel, panel.privateMtaField, model.getLocalTrustpoint()) ) {

            panel.privateMtaField.requestFocus();
            return false;
        }

        if ( !FormValidator.validateInputFieldMaxLength(panel, panel.publicMtaField, 0) ||
             !FormValidator.validateAddressOnInterface(panel, panel.publicMtaField, model.getRemoteTrustpoint()) ) {

            panel.publicMtaField.requestFocus();
            return false;
        }

        // Both ports must be integers from 1024 to 65535, as passed to FormValidator.
        if ( !FormValidator.validateIntegerFieldWithDefault(panel, panel.minPortField,
                         1024,
                         65535) )
            return false;

            if ( !FormValidator.validateIntegerFieldWithDefault(panel, panel.maxPortField,
                            1024,
                            65535) )
            return false;

        // The range must strictly increase: a minimum of 20000 with a maximum of 20000 fails here,
        // as does any minimum above the maximum.
        if ( Integer.parseInt(panel.minPortField.getText()) >=
             Integer.parseInt(panel.maxPortField.getText()) ) {
            FormValidator
            .showErrorAndFocus(
                    panel,
                    panel.minPortField,
                    "Minimum Port value must be smaller than Maximum Port value.");
           return false;
        }

        return true;

    }

    @Override
    public String getHelpText()
    {
        // Help topic key for this page.
        return "uc_wizard_mta";
    }


    /**
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     * This listener changes the Image according
     * to what the user is focusing
     */
    @Override
    public void focusGained(FocusEvent e)
    {
        // Picks the icon by the field that gained focus; both port fields share one icon, and
        // focus from any other source leaves the icon unchanged.
        if (e.getSource() == panel.privateMtaField) {
            panel.panel.setIcon(privateAddressIcon);
        } else if (e.getSource() == panel.publicMtaField) {
            panel.panel.setIcon(publicAddressIcon);
        } else if (e.getSource() == panel.minPortField ||
                e.getSource() == panel.maxPortField) {
            panel.panel.setIcon(portIcon);
        } 
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        //do nothing.
    }


}
