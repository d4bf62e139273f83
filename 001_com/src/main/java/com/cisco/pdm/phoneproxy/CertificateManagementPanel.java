/*
 * Drives one wizard page for TLS proxy certificates. The user can generate a CSR for the ASA's
 * local proxy identity, install that identity certificate, install a root CA certificate (mode 1)
 * and install a remote server's CA certificate (other modes). Labels, icons, visible buttons and
 * help keys depend on the controller mode (1, 2 or anything else). Button clicks go through
 * actionPerformed to one of four private flows. Each flow builds a Trustpoint named from
 * model.getName() and shows a dialog; on success it adds the trustpoint to the current device's
 * registry, stores it on the model and marks the device config modified. CSR enrollment sends its
 * commands with this panel as the result listener, so onResult fills responseText or sets
 * enrollmentDenied, and enrollLocalProxyCsr checks both once the apply returns.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CaCertInstallDialog;
import com.cisco.pdm.cert.ui.CertImportController;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.cert.ui.CsrSavePage;
import com.cisco.pdm.cert.ui.KeyPairUtil;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.crypto2.CertificateIdentity;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.NotifyingValue;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.forms.ButtonBarUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

public class CertificateManagementPanel extends WizardPage implements ActionListener, ResultListener {
    
    /**
     * The page's content panel, cast once from getContentPanel(); it is the same TlsProxyCertPanel
     * instance handed to the superclass constructor.
     */
    protected TlsProxyCertPanel certificatePanel;
    
    /**
     * Output of the last enrollment command as stored by onResult. It is cleared at the start of
     * each CSR flow, and a non-empty value afterwards is treated as the CSR text to save.
     */
    private String responseText = "";
    /**
     * Trustpoint name built by the last CSR run, such as asdm_foo_local_proxy for a model named
     * foo; installIdentityCertificate builds the same name in a local variable instead of using
     * this field.
     */
    String proxyCertName = "";
    /**
     * Set by onResult when the enrollment output contains the signature-key error, and reset to
     * false just before each apply in enrollLocalProxyCsr.
     */
    private boolean enrollmentDenied;

    /**
     * Created on the first CSR prompt and then reused, so earlier entries carry over; the host
     * name label passed on that first creation is the one that stays.
     */
    KeySettingsPage csrParams;
    /**
     * Cached key pair for CSRs and identity installs, named asdm_<name>_csr_keypair;
     * getOrCreateKeyPair loads it from the trustpoint map, replaces it or creates it.
     */
    CryptoKey csrKeyPair;
    
    /**
     * The title and every label choice below depend on model.getMode(): mode 1 gets the
     * client-side texts, and every other mode gets the remote-side ones.
     */
    public CertificateManagementPanel(TlsProxyController model) {
        super(model, new TlsProxyCertPanel(),model.getMode() == 1 ? "Client-Side Certificate Management" : "Remote-Side Certificate Management");
        certificatePanel = (TlsProxyCertPanel) this.getContentPanel();
        String prodName;
        if (model.getMode() == 1) {
            prodName = "Unified Mobile Communicator";
            formatLabelWith(certificatePanel.manageLabel,
                "Manage the certificates that are exchanged between a {0} and the ASA.",
                prodName);
            formatLabelWithArgs(certificatePanel.proxyLabel,
                "Configure a certificate to be used as a proxy for the {0} certificate.  This " +
                "proxy is presented by the ASA to a {1} during a TLS handshake.  The certificate " +
                "must {2} be issued by a Certificate Authority (CA) trusted by the remote servers.\n\n" +
                "If you already have such certificate, install it now in the ASA''s trust store.  Otherwise, " +
                "use the wizard to generate a Certificate Signing Request (CSR), enroll it with {3}, then " +
                "run the wizard again to install it.",
                new String[] { 
                  "Unified MA server's", // Local certificate
                  prodName, // Remote client/product
                  "contain the Unified MA server's identity and ", // Identity requirement
                  "a trusted Third Party CA Server", // local CA name                  
                });
            // Mode 1 hides the remote-certificate button and shows the root CA button with its
            // group, because this page has no remote certificate in that mode.
            setComponentText(certificatePanel.remoteSeparator,"Unified Mobile Communicator's Certificate");
            certificatePanel.rootCaLabel.setText("Unified Mobile Communicator certificate is not required as of this release.");
            certificatePanel.installRemoteButton.setVisible(false);
            ButtonBarUtils.setVisibleWithGroup(certificatePanel.installRootButton, true);
        } else {
            // Mode 2 uses the presence texts; any other mode falls to the last branch.
            if(model.getMode() == 2 ) {
                prodName = "remote server";
                formatLabelWith(certificatePanel.manageLabel,
                    "Manage the certificates that are exchanged between a {0} and the ASA.",
                    prodName);
                formatLabelWithArgs(certificatePanel.proxyLabel,
                    "Configure a certificate to be used as a proxy for the {0} certificate.  This " +
                    "proxy is presented by the ASA to a {1} during a TLS handshake.  The certificate " +
                    "must {2} be issued by a Certificate Authority (CA) trusted by the remote servers.\n\n" +
                    "If you already have such certificate, install it now in the ASA''s trust store.  Otherwise, " +
                    "use the wizard to generate a Certificate Signing Request (CSR), enroll it with {3}, then " +
                    "run the wizard again to install it.",
                    new String[] { 
                      "local Unified Presence server's", // Local certificate
                      prodName, // Remote client/product
                      "contain the Unified Presence server's identity and ", // Identity requirement
                      "a CA", // local CA name
                    });
            } else {
                // The identity requirement argument here is empty, so the {2} slot adds nothing to
                // the sentence.
                prodName = "remote server";
                formatLabelWith(certificatePanel.manageLabel,
                    "Manage the certificates that are exchanged between a {0} and the ASA.",
                    prodName);
                formatLabelWithArgs(certificatePanel.proxyLabel,
                    "Configure a certificate to be used as a proxy for the {0} certificate.  This " +
                    "proxy is presented by the ASA to a {1} during a TLS handshake.  The certificate " +
                    "must {2} be issued by a Certificate Authority (CA) trusted by the remote servers.\n\n" +
                    "If you already have such certificate, install it now in the ASA''s trust store.  Otherwise, " +
                    "use the wizard to generate a Certificate Signing Request (CSR), enroll it with {3}, then " +
                    "run the wizard again to install it.",
                    new String[] { 
                      "local Unified CMs", // Local certificate
                      prodName, // Remote client/product
                      "", // Identity requirement
                      "GoDaddy", // local CA name
                    });
            }
            // The root CA button and its group are hidden in every mode except 1; validate also
            // only checks the root CA in mode 1.
            ButtonBarUtils.setVisibleWithGroup(certificatePanel.installRootButton, false);
        }

        // All four buttons share this panel as their listener, and actionPerformed tells them
        // apart by event source.
        certificatePanel.generateCsrButton.addActionListener(this);
        certificatePanel.installIdentityButton.addActionListener(this);
        certificatePanel.installRootButton.addActionListener(this);
        certificatePanel.installRemoteButton.addActionListener(this);
        updateIcons();
    }

    /**
     * Sets the status icons for the current mode. Mode 1 sets only the identity icon, since its
     * remote section is unused, and a mode outside 1 to 3 leaves both icons unset.
     */
    private void updateIcons()
    {
        switch( model.mode )
        {
            case 1:
                certificatePanel.identityStatusLabel.setIcon(ImageResources.ucwizCertCumaClientAsaIcon);
                break;

            case 2:
                certificatePanel.identityStatusLabel.setIcon(ImageResources.ucwizCertCupClientAsaIcon);
                certificatePanel.remoteStatusLabel.setIcon(ImageResources.ucwizCertCupClientRemoteIcon);
                break;
                          
            case 3:
                certificatePanel.identityStatusLabel.setIcon(ImageResources.ucwizCertImeClientAsaIcon);
                certificatePanel.remoteStatusLabel.setIcon(ImageResources.ucwizCertImeClientRemoteIcon);
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onShow() {
        // Once a remote certificate exists, the button is relabelled as an update. Mode 3 keeps
        // its label, because installRemoteCertificate adds a new uniquely named trustpoint in that
        // mode instead of replacing one.
        if (model.mode!=3) {
            if (null != model.getRemoteCert()) {
                certificatePanel.installRemoteButton.setText("Update Remote Server's CA Certificate");
            }
        }
    }

    /**
     * Has no work to do: each flow on this page updates the model and device config as its own
     * dialog completes.
     */
    @Override
    public void apply() {
    }

    @Override
    public String getHelpText() {
        // Any mode other than 1 or 2 falls to the default help key.
        switch (model.getMode()) {
            case 1:
                return "mobility_proxy_clientcert";
            case 2:
                return "presence_proxy_remotecert";
            default:
                return "ucime_proxy_remotecert";
        } 
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch is by object identity of the source button; events from any other source are
        // ignored.
        Object source = e.getSource();
        if (source == certificatePanel.generateCsrButton) {
            enrollLocalProxyCsr();
        } else if (source == certificatePanel.installIdentityButton) {
            // Allow the user to import a certificate for the local proxy.
            installIdentityCertificate();
        } else if (source == certificatePanel.installRootButton) {
            // Allow the user to import a certificate of the certificate authority
            installRootCertificate();
        } else if (source == certificatePanel.installRemoteButton) {
            // Allow the user to import a certificate authority for validating the remote
            // hosts.
            installRemoteCertificate();
        }
    }

    /**
     * Generates a CSR in this order: confirm any replacement, prompt for parameters, choose a key
     * pair, queue commands, apply them, then register the trustpoint only if CSR text came back.
     */
    private void enrollLocalProxyCsr() {
        boolean replaceExisting = false;
                
        // Collects the commands for one applyAndRefresh call, in order: key delete/create,
        // trustpoint delete, trustpoint definition, then the enroll command.
        Vector cmds = new Vector();
        // Cleared so a response left from an earlier run cannot be shown as this run's CSR.
        responseText = "";   
                        
        // Get or create the trustpoint
        proxyCertName = MessageFormat.format("asdm_{0}_local_proxy",model.getName());
        // For a model named foo, this looks up asdm_foo_local_proxy in the device registry.
        Trustpoint localProxy = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(proxyCertName);
        CertificateIdentity oldEnrollment = null;
        // An existing trustpoint means regenerating. Only option result 1 continues, and its
        // enrollment settings are saved so the new trustpoint starts with the same subject data.
        if (localProxy!=null) {
            // We're going to regenerate the certificate
            if (1 !=
                ConfirmDialog.showOptionResult(certificatePanel,"Warning","Do you want to delete the current CSR certificate and create a new one?",0)) {
                return;
            }
            replaceExisting = true;
            oldEnrollment = localProxy.getCrlSettings();
        }
        // A new Trustpoint object is always built, even when replacing; the old definition is
        // removed later by generateDelete on the new object, which has the same name.
        localProxy = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(),proxyCertName);
        if (oldEnrollment!=null) {
            localProxy.setCrlSettings(oldEnrollment);
        }
        String subjectName;
        localProxy.setEnrollmentMode(0);

        // Modes other than 3 install the trustpoint into the model before the prompt and label the
        // host field "<product> Server's FQDN:"; mode 3 asks for a domain name instead.
        if(model.mode != 3) {
            // Install this certificate into the model
            model.installCertificate(localProxy);
            subjectName = model.getProxyModeHandler().getProductName()+" Server's FQDN:";
        } else {
            subjectName = "Domain Name:";
        }

        // Get the desired key-size and name to form our DN
        if (!promptCsrParameters(localProxy,subjectName)) {
                return;
        }
        
        // Get or create the key-pair to use.
        CryptoKey key =  getOrCreateKeyPair(cmds,parseKeySize(csrParams.getKeySize()));
                                
        // Set it on the trustpoint.
        localProxy.setKeyPair(key);

        // The delete is queued before the new definition and the enroll command, so on the device
        // the old trustpoint is removed before it is redefined under the same name.
        if (replaceExisting) {
            // If we're retrying, then just go ahead and delete the old trustpoint first.
            localProxy.generateDelete(cmds);
        }

        // Now stick in the trustpoint definition into the ASDM model.
        localProxy.generateDelta(null,cmds);

        // Add the command to execute the enrollment
        String enrollCmd = "crypto ca enroll "+localProxy.getTrustpointName()
        +" noconfirm";

        // Get notification when the enrollment completes.
        cmds.addElement(new NotifyingValue(enrollCmd,ResponseParser.DEFAULT,this));
        // Reset right before the apply, so only a response from this apply can mark the enrollment
        // as denied.
        enrollmentDenied = false;
        // If the apply returns false while a config apply is pending, the flow stops. If it
        // returns false for any other reason, the flow still goes on to the status check below.
        if (MainFrameController.getInstance().applyAndRefresh(cmds, false)) {
            // The commands were issued, but the enrollment may have been denied: either the
            // trustpoint does not report success or the result listener was notified.
            if (!localProxy.isResponseOk() || enrollmentDenied) {
                MessageDialog.showMessageOwned(this, "Enrollment Failed", "The certificate enrollment request was denied by CA.",0);
                return;
            }
        } else if (MainFrameController.getInstance().isConfigApplyPending()) {
            return;
        }

        // After the wait dialog and a key-pair reload, a non-empty responseText counts as success:
        // the trustpoint is stored on the model and registry, the config is marked modified and
        // the CSR is offered for saving. An empty response registers nothing.
        CertTrustPoints.showWaitDialog(null,"Please wait while the enrollment status is being checked...");
        KeyPairUtil.loadKeyPairs();
        if (null!=responseText && !responseText.equals("")) {
            // Notify the model that we have the trustpoint installed
            model.setLocalProxy(localProxy);
            // Add the trustpoint to our list of trustpoints
            MainFrameController.currentDevice().getTrustpointRegistry().addObject(localProxy);
            // Tell the model that we've made odd changes.
            model.getDeviceConfig().setModified();
            CsrSavePage csrPage = new CsrSavePage(responseText);
            FrameDialog.showResultNoParent("Identity Certificate Request",true,csrPage.getPanel(),"OK","Cancel","Help",csrPage,"");
        }
    }

    /**
     * Turns the dialog's key size text into an int, falling back to 1024 when it does not parse;
     * for example "2048" gives 2048, and "" or null gives 1024.
     */
    private int parseKeySize(String size) {
        int result;
        try {
            result = Integer.parseInt(size);
        } catch (Exception xx) {
            xx.printStackTrace();
            result = 1024;
        }
        return result;
    }

    /**
     * Returns the cached CSR key pair, first loading it by name from the trustpoint map. A size of
     * 0 keeps any existing key whatever its size. A positive size that differs, such as an
     * existing 1024 key when 2048 is asked for, queues a delete and builds a new key of the
     * requested size. A newly built key gets 1024 when size is 0.
     */
    private CryptoKey getOrCreateKeyPair(Vector cmds, int size) {
        boolean replaceKey = false;
        String keyName = MessageFormat.format("asdm_{0}_csr_keypair",model.getName());
        TrustpointMap tpm = MainFrameController.currentDevice().getTrustpointMap();
        if (null==csrKeyPair) {
            // Try to load it
            csrKeyPair = (CryptoKey) tpm.getTrustpointByName(keyName);
        }

        // If the key-size does not match the currently selected key-size, 
        // then we have to throw it away and build a new key
        if (csrKeyPair!=null && (size>0)) {
            // The delete goes into cmds, so this branch needs a non-null cmds; the only caller
            // that passes null also passes size 0, so it never reaches here.
            if (csrKeyPair.getKeySize()!=size) {
                csrKeyPair.generateDelete(cmds);
                replaceKey = true;
            }
        }

        if (null==csrKeyPair || replaceKey) {
            csrKeyPair = new CryptoKey(keyName);
            csrKeyPair.setKeySize(size==0?1024:size);
            tpm.getTrustpoint(csrKeyPair);
            // With null cmds, as in the identity install path, the key object exists only in
            // memory and no commands are produced for it. Otherwise its definition is queued and
            // its modified state cleared.
            if (cmds!=null) {
                csrKeyPair.generateDelta(null,cmds);
                csrKeyPair.resetModified();
            }
        }

        return csrKeyPair;
    }

    /**
     * Shows the CSR parameter dialog, pre-filled with the cached key's size (null if there is
     * none) and the trustpoint's enrollment settings. On OK it writes the subject name, and for
     * modes other than 3 also the FQDN, then returns true. Any other result returns false and
     * leaves the trustpoint unchanged.
     */
    private boolean promptCsrParameters(Trustpoint trustpoint, String hostNameLabel) {
        
        if (csrParams==null) {
            csrParams = new KeySettingsPage(hostNameLabel);
        }

        // Try to get the key-size from the currently loaded key.
        String keySize = null;
        String keyName = MessageFormat.format("asdm_{0}_csr_keypair",model.getName());
        CryptoKey key = (CryptoKey) MainFrameController.currentDevice().getTrustpointMap().getTrustpointByName(keyName);
        if (null!=key) {
            keySize = key.getKeySize()+"";
        }

        csrParams.loadSettings(keySize, trustpoint.getCrlSettings());
        String helpKey = "";
        
        if (model.getMode() == 3) {
        	helpKey = "cfg_csr_ucime";
        } else {
        	helpKey = "cfg_csr_cup_cuma";
        }

        int res = FrameDialog.showHelpResult("CSR Parameters",csrParams.getPanel(),csrParams,helpKey);
        if (res == FrameDialog.RESULT_OK) {
            String extra = csrParams.getDn();
            String cn = csrParams.getName();

            // The subject is CN plus the optional extra DN; for example, name cup1 with extra
            // OU=Voice gives "CN=cup1,OU=Voice", and an empty extra gives just "CN=cup1".
            StringBuffer sb = new StringBuffer("CN="+cn);
            if (!extra.equals("")) {
                sb.append(","+extra);
            }

            trustpoint.getCrlSettings().setSubjectNameText(sb.toString());
            if( model.getMode() != 3 )
            {
            	trustpoint.getCrlSettings().setFqdn(cn);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Imports an identity certificate into the local proxy trustpoint. If that trustpoint already
     * has an enrolled identity, the user must confirm, and it is then detached from the model and
     * registry before a fresh one is built. The checkStored flag marks a newly built trustpoint,
     * which is added to the registry only after a successful import.
     */
    private void installIdentityCertificate()
    {
        boolean replaceExisting = false;
        boolean checkStored = false;
        Trustpoint localProxy = model.getLocalProxy();
        if (null!=localProxy && localProxy.hasEnrolledIdentity()) {
            // The user is trying to overwrite the existing certificate, so warn them.
            if (1 !=
                ConfirmDialog.showOptionResult(certificatePanel,"Warning","The selected certificate is already enrolled. \nIf it is successfully enrolled again, the current certificates will be replaced with new ones.\nDo you want to continue?",1)) {
                this.certificatePanel.installIdentityButton.requestFocus();
                return;
            }
            replaceExisting = true;
            // Clear the current local proxy and remove it from the trustpoints.
            model.setLocalProxy(null);
            MainFrameController.currentDevice().getTrustpointRegistry().removeObject(localProxy);
        }

        // Reached when there was no local proxy or it was just detached. The new trustpoint gets
        // the cached key, or a fresh 1024-bit one created without commands. An existing but
        // unenrolled proxy is reused as is.
        if (null==model.getLocalProxy()) {
            // Make sure there is a local proxy.
            String proxyCertName = MessageFormat.format("asdm_{0}_local_proxy",model.getName());
            localProxy = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(),proxyCertName);
            localProxy.setEnrollmentMode(0);

            // Set a regular key.  The user does not have the option to set the key size. Since
            // none was supplied, it uses the default key-size.
            localProxy.setKeyPair(getOrCreateKeyPair(null,0));

            // if it's not IME
            if (model.mode != 3) {
                model.installCertificate(localProxy);
            }

            checkStored = true;
        }

        String helpContext = "";
        // Provide the import dialog with the trustpoint.
        CertImportController impCont;
        String intermediateCertTitle = "Intermediate Certificate (If Applicable)";
        String rootCertTitle = "Root CA's Certificate";
        // Mode 1 asks for an intermediate certificate and every other mode asks for the root CA's;
        // the boolean passed to CertImportController differs between the two.
        if (model.getMode() == 1) {
            // Prompt for an intermediate certificate
            impCont = new CertImportController(intermediateCertTitle,false);
            helpContext = "cfg_id_certs_auth_install_mobility";
        } else {
            // Prompt for the Root CA's certificate
            impCont = new CertImportController(rootCertTitle,true);
            helpContext = "cfg_id_certs_auth_install_presence_ucime";
        }
        impCont.setTrustpoint(localProxy);
        impCont.setReplaceExisting(replaceExisting);
        impCont.setCheckStored(checkStored);
        // Ask the user to import a certificate
        if (1 ==
            FrameDialog.showResultMessage(certificatePanel,"Install ASA's Identity certificate",true,impCont.getView(),"Install Certificate","Cancel","Help",impCont,helpContext)){

            // Only dialog result 1 commits. The model gets the trustpoint in either case, but the
            // registry add, wait dialog and modified flag happen only for a newly built
            // trustpoint.
            model.setLocalProxy(localProxy);
            if (checkStored) {
                MainFrameController.currentDevice().getTrustpointRegistry().addObject(localProxy);
                
                // Tell the model that we've made odd changes.
                CertTrustPoints.showWaitDialog(null,"Please wait while the certificates are refreshed...");
                model.getDeviceConfig().setModified();
            }
        }
    }
    /**
     * Installs the root CA into a new trustpoint named asdm_<name>_root_ca, asking first when the
     * model already has one. The dialog's caption doubles as its help context. On result 1 the
     * trustpoint is registered, set as the model's root CA and the config is marked modified.
     */
    private void installRootCertificate() {

        boolean replaceExisting = false;
        if (null!=model.getRootCa()) {
            // Confirm replacing the existing root certificate.
            if (1 !=
                ConfirmDialog.showOptionResult(certificatePanel,"Warning","Do you want to delete the current Root certificate and create a new one?",0)) {
                return;
            }
            replaceExisting = true;
        }

        
        // we need to create a new Trustpoint for the new CA
        String name = MessageFormat.format("asdm_{0}_root_ca",model.getName());
        Trustpoint localProxy = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(),name);
      
        CaCertInstallDialog installCont = new CaCertInstallDialog(MainFrameController.getInstance().getConfigModel(),true);
        installCont.setReplaceExisting(replaceExisting);
        installCont.loadTrustpoint(localProxy);
        if (1 ==
            FrameDialog.showResultMessage(null,"Install Certificate",true,installCont.getView(),"Install Certificate","Cancel","Help",installCont,installCont.getCaption())) {
            MainFrameController.currentDevice().getTrustpointRegistry().addObject(localProxy);

            model.setRootCa(localProxy);
            
            model.getDeviceConfig().setModified();
        }
    }
    
    
    
    /**
     * Installs a remote server's CA certificate. Modes other than 3 reuse asdm_<name>_remote and
     * confirm before replacing an existing one. Mode 3 asks the model for a unique name built from
     * that base, so several remote certificates can be added.
     */
    private void installRemoteCertificate() {
        boolean replaceExisting = false;
        String name = MessageFormat.format("asdm_{0}_remote",model.getName());
        if (model.mode != 3) {
            if (null!=model.getRemoteCert()) {
                if (1 !=
                    ConfirmDialog.showOptionResult(certificatePanel,"Update Server's Certificate","Do you want to delete the current Server's certificate and create a new one?",0)) {
                    return;
                }
                replaceExisting = true;
            }
        } else {
            // make sure we have a unique name
            name = model.nextUniqueName(name) ;
        }
        
        Trustpoint remote = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(),name);
        CaCertInstallDialog installCont = new CaCertInstallDialog(MainFrameController.getInstance().getConfigModel(),true);
        installCont.loadTrustpoint(remote);
        installCont.setReplaceExisting(replaceExisting);
        if (1 ==
            FrameDialog.showResultMessage(null,"Install Certificate",true,installCont.getView(),"Install Certificate","Cancel","Help",installCont,installCont.getCaption())) {
            MainFrameController.currentDevice().getTrustpointRegistry().addObject(remote);

            // Notify the model that the user has modified the remote server's certificate.
            model.setRemoteCert(remote);
            
            // Tell the model that we've made odd changes.
            model.getDeviceConfig().setModified();
        }
        // Read whether or not we can supply the remote certificate again.
        onShow();
    }
    
    /**
     * A missing local proxy always blocks leaving the page. A missing identity, root CA (mode 1
     * only) or remote certificate (other modes) blocks it only if the user declines to continue.
     * Each failed check returns false and focuses the button that would fix it.
     */
    @Override
    public boolean validate() {
        // Make sure that the local proxy exists and warn about certificates that are not installed.

        if (null==model.getLocalProxy()) {
            MessageDialog.showMessageOwned(certificatePanel,"CSR Not Generated and ASA Not Installed","You must generate a CSR for the ASA's Identity certificate or, if you already have one, install it at this time.",2);
            this.certificatePanel.generateCsrButton.requestFocus();
            return false;
        }

        if (!model.getLocalProxy().hasEnrolledIdentity()) {
        	if (1 != ConfirmDialog.showOptionResult(certificatePanel,"ASA Identity Certificate not Installed","You did not install the ASA Identity certificate.  The configuration will not be fully functional without it.\nDo you want to continue?",1)) {
                this.certificatePanel.installIdentityButton.requestFocus();
                return false;
            }
        }
                
        if (model.getMode() == 1 && null == model.getRootCa()) {
            if (1 != ConfirmDialog.showOptionResult(certificatePanel,"Root Certificate not Installed","You did not install the Root certificate.  The configuration will not be fully functional without it.\nDo you want to continue?",1)) {
                this.certificatePanel.installRootButton.requestFocus();
                return false;
            }
        }
        
        if (model.getMode()!=1 && null == model.getRemoteCert()) {
        	if (1 != ConfirmDialog.showOptionResult(certificatePanel,"Remote Server Certificate not Installed","You did not install the Remote Server's certificate.  The configuration will not be fully functional without it.\nDo you want to continue?",1)) {
                this.certificatePanel.installRemoteButton.requestFocus();
                return false;
            }
        	
        }
                        
        return true;
    }

    
    /**
     * Gets the enrollment command's output. Text with the signature-key error sets
     * enrollmentDenied and shows a message without touching responseText; any other text replaces
     * responseText, which enrollLocalProxyCsr later treats as the CSR.
     */
    @Override
    public void onResult(ConfigSetting response, String newResponse) {    
        if (newResponse.indexOf("ERROR: Signature public key not found - Abort.")!=-1) 
        {
            enrollmentDenied = true;
            MessageDialog.showMessageOwned(this, this.responseText, "The certificate enrollment request was denied by CA.",0);
            return;
        } else {            
            responseText = newResponse;
        }
    }
}
