/*
 * Drives an add/edit dialog for a CA trustpoint. It loads a CaTrustpoint, or defaults when there
 * is none, into a four-page tab folder, keeps the pages in step with the self-signed checkbox and
 * the other controls, then validates the input and writes it back. setTrustpoint triggers a
 * refresh that snapshots the trustpoint and fills every page. pdmValidate checks enrollment, then
 * CRL and cache settings unless self-signed, asks about key pair changes, and finally saves. Two
 * inner controllers own the enrollment page (0) and the CRL policy and method pages (1 and 2),
 * while the outer class handles the advanced page (3). All of them share the outer trustpoint
 * field, where null means add mode.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.EnrollmentSettings;
import com.cisco.pdm.pdmdata.pki.KeyPairStore;
import com.cisco.pdm.pdmdata.pki.LdapSettings;
import com.cisco.pdm.pdmdata.pki.RevocationSettings;
import com.cisco.pdm.pdmdata.pki.RsaKeyPair;
import com.cisco.pdm.pdmdata.pki.SubjectSettings;
import com.cisco.pdm.pdmdata.pki.Trustpoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Enumeration;

public  class TrustpointConfigDialog implements Labelled, ActionListener, ItemListener
{
    public static String ADD_TITLE = "Add Trustpoint Configuration";
    public static String EDIT_TITLE = "Edit Trustpoint Configuration";        
    /**
     * Placeholder shown as the first key pair entry when the store has no default RSA key;
     * saveEnrollment turns it into a null key pair name.
     */
    public static String NONE_KEY_PAIR = "-- None --";

    /**
     * The enrollment URL field shows only the text after this prefix: loadEnrollment strips its
     * length from the stored URL, and validation and saving put it back in front.
     */
    public static String HTTP_PREFIX = "http://";

    private String dialogTitle;
    private String lastError;
    /**
     * Holds all four pages; it is built before the controllers, whose constructors fetch their
     * pages from it.
     */
    private EnrollmentSettingsPanel tabs;
    private CrlRetrievalController crlController;
    private EnrollmentController enrollmentController;
    private ProgressDialog pendingDialog = null;
    /**
     * Trimmed name captured by pdmValidate and read by saveToTrustpoint only when a new trustpoint
     * is created.
     */
    String trustpointName;
    /**
     * Null while adding; after a successful save it refers to the newly registered trustpoint,
     * which is then edited in place.
     */
    CaTrustpoint trustpoint;
    /**
     * Assigned by loadAdvancedPage, so validateCacheSettings and saveToTrustpoint depend on a
     * refresh having run first.
     */
    CrlCheckPanel advancedPage;
    /**
     * Detached clone taken at refresh time, used only by isModified to detect changes.
     */
    CaTrustpoint originalTrustpoint;

    public TrustpointConfigDialog()
    {
        // Must come first because both controller constructors call tabs.tabFolder.getPage.
        tabs = new EnrollmentSettingsPanel();
        crlController = new CrlRetrievalController();
        enrollmentController = new EnrollmentController();
        // Registers only the outer listeners; each controller has already registered its own in
        // its constructor.
        addListeners();
    }



    /**
     * Toggling the self-signed checkbox goes to itemStateChanged and tab switches go to
     * actionPerformed, which together keep the dialog confined to the enrollment page while
     * self-signed is on.
     */
    public void addListeners()
    {
        tabs.selfSignedCheckbox.addItemListener(this);
        tabs.tabFolder.addActionListener(this);
    }



    public EnrollmentSettingsPanel getTabs()
    {
        return tabs;
    }



    public CaTrustpoint getTrustpoint()
    {
        return trustpoint;
    }



    /**
     * Pass null to prepare the dialog for adding a trustpoint. Every page is reloaded from the
     * argument.
     */
    public void setTrustpoint(CaTrustpoint tp)
    {
        // The KeyPairPanel wait dialog is shown only when the key pair store's flag is false,
        // before the refresh reads key pairs from that store.
        if (!AppContext.getDevice().getDnsConfig().isStoreFlag())
            KeyPairPanel.showWaitDialog();
        trustpoint = tp;
        refreshFields();
    }



    /**
     * Leaves the name field alone in edit mode, so an existing trustpoint's name stays locked as
     * refreshFields set it.
     */
    public void setFieldsEnabled(boolean enabled)
    {
        if (trustpoint == null)
        {
            tabs.trustpointNameField.setEnabled(enabled);
            tabs.trustpointNameField.setEnabled(enabled);
        }
        tabs.selfSignedCheckbox.setEnabled(enabled);
        tabs.selfSignedHintLabel.setEnabled(enabled);
        tabs.tabFolder.setEnabled(enabled);
    }



    /**
     * Order matters. The snapshot is taken before anything can change, and the self-signed
     * checkbox is set before updateTabStates and loadEnrollment, because both read it when
     * deciding what to enable.
     */
    private void refreshFields()
    {
        backupTrustpoint();
        if (trustpoint == null)
        {
            tabs.trustpointNameField.setText("");
            tabs.trustpointNameField.setEnabled(true);
            tabs.trustpointNameField.setEnabled(true);
            // In add mode self-signed starts unchecked, so all four pages start active.
            tabs.selfSignedCheckbox.setState(false);
        }
        else
        {
            tabs.trustpointNameField.setText(trustpoint.getName());
            tabs.trustpointNameField.setEnabled(false);
            tabs.trustpointNameField.setEnabled(false);
            // Enrollment mode 2 means self-signed throughout this file; saveToTrustpoint writes 2
            // when the box is checked.
            tabs.selfSignedCheckbox.setState(trustpoint.getEnrollmentMode() == 2);
        }
        updateTabStates();
        enrollmentController.loadEnrollment();
        crlController.loadState();
        loadAdvancedPage();
        // Shows the enrollment page and focuses the name field, which is disabled in edit mode.
        tabs.tabFolder.toFront(0);
        tabs.trustpointNameField.requestFocus();
    }



    /**
     * The clone is detached from its parent and has its modified marks cleared, so isModified
     * compares plain values against a standalone copy.
     */
    private void backupTrustpoint()
    {
        if (trustpoint != null)
        {
            originalTrustpoint = (CaTrustpoint) trustpoint.clone();
            originalTrustpoint.setParent2 (null);
            originalTrustpoint.resetModified();
        }
        else
            originalTrustpoint = null;
    }



    /**
     * Fills page 3 from the trustpoint. CRL mode 1 selects no check, 3 selects required, and any
     * other value, such as 2, selects optional, which is the reverse of the mapping in
     * saveToTrustpoint.
     */
    public void loadAdvancedPage()
    {
        advancedPage = (CrlCheckPanel) tabs.tabFolder.getPage(3);
        if (trustpoint == null)
        {
            // Defaults for a new trustpoint: no CRL check, the default cache time, and all four
            // advanced options checked.
            advancedPage.noCheck.setState(true);
            advancedPage.refreshTimeField.setText(RevocationSettings.DEFAULT_CACHE_TIME + "");
            advancedPage.enforceNextUpdate.setState(true);
            advancedPage.acceptIssuedCheck.setState(true);
            advancedPage.acceptSubCheck.setState(true);
            advancedPage.useConfigCheck.setState(true);
            return;
        }
        if (trustpoint.getCrlMode() == 1)
        {
            advancedPage.noCheck.setState(true);
        }
        else if (trustpoint.getCrlMode() == 3)
        {
            advancedPage.requiredCheck.setState(true);
        }
        else
        {
            advancedPage.optionalCheck.setState(true);
        }
        // The cache time number is turned into field text by string concatenation.
        advancedPage.refreshTimeField.setText(trustpoint.getRevocationSettings().getCacheTime() + "");
        advancedPage.enforceNextUpdate.setState(trustpoint.getRevocationSettings().isEnforceNextUpdate());
        advancedPage.acceptIssuedCheck.setState(trustpoint.isIdCertIssuer());
        advancedPage.acceptSubCheck.setState(trustpoint.isAcceptSubordinates());
        advancedPage.useConfigCheck.setState(trustpoint.isSupportUserCertValidation());
    }



    /**
     * Returns true only after the trustpoint has actually been saved. Each check stops at the
     * first problem, shows it next to the offending control, and returns false without writing
     * anything.
     */
    public boolean pdmValidate()
    {
        int error = 0;
        String message = null;

        // Trimming happens before the checks, so leading and trailing spaces are dropped silently
        // while inner spaces are rejected. For example, " a b " becomes "a b" and fails the space
        // check.
        trustpointName = tabs.trustpointNameField.getText().trim();
        if (trustpoint == null)
        {
            if (trustpointName.indexOf(' ') >= 0)
            {
                message = "Trustpoint Name cannot contain spaces.";
            }
            else if (trustpointName.length() >= 128)
            {
                message = "Trustpoint Name cannot contain more than 127 characters.";
            }
            else
            {
                // The name is checked against the device's trustpoints. Only code 2 (empty) and
                // code 20 (already exists) are turned into messages here.
                error = Trustpoint.validateUniqueName(trustpointName, AppContext.getDevice().getTrustpoints());
                if (error == 2)
                    message = "Trustpoint Name cannot be empty.";
                else if (error == 20)
                    message = MessageFormat.format("The trustpoint {0} already exists.", new String[] {trustpointName});
            }
            if (message != null)
            {
                showError(message, tabs.trustpointNameField);
                return (false);
            }
        }
        else
        {
            // Once a trustpoint holds certificates, its self-signed setting cannot be flipped. For
            // example, mode 2 with one certificate and the box cleared gives the first message;
            // mode 0 with a certificate and the box checked gives the second.
            if (!trustpoint.getCertificates().isEmpty() && (trustpoint.getEnrollmentMode() == 2) != tabs.selfSignedCheckbox.getState())
            {
                if (trustpoint.getEnrollmentMode() == 2)
                    message = "Generation of self-signed certificate configuration cannot be changed for this trustpoint.\nIt already has a self-signed certificate associated with it.";
                else
                    message = "This trustpoint cannot be configured for a self-signed certificate generation.\nIt is already authenticated with a Certificate Authority.";
                if (message != null)
                {
                    showError(message, tabs.selfSignedCheckbox);
                    return (false);
                }
            }
        }
        // Enrollment is always validated. The CRL and cache checks run only when not self-signed,
        // since those pages are grayed out and ignored by the save in that case.
        if (!enrollmentController.validateEnrollment())
            return (false);
        if (!tabs.selfSignedCheckbox.getState())
        {
            if (!crlController.validateCrlSettings())
                return (false);
            if (!validateCacheSettings())
                return (false);
        }
        // The user may still back out here if a key pair change would discard certificates; the
        // save happens only after that confirmation.
        if (enrollmentController.confirmKeyPairChange())
        {
            saveToTrustpoint();
            return (true);
        }
        else
            return (false);
    }



    /**
     * Writes the dialog into the trustpoint, creating and registering a new one under
     * trustpointName in add mode. It expects pdmValidate to have set trustpointName and checked
     * every field.
     */
    public void saveToTrustpoint()
    {
        if (trustpoint == null)
        {
            trustpoint = new CaTrustpoint(AppContext.getDevice().getTrustpoints(), trustpointName);
            AppContext.getDevice().getTrustpoints().addCaTrustpoint(trustpoint);
        }
        // Mode 2 is set before saveEnrollment, which writes mode 0 or 1 only when the box is
        // clear, so a self-signed trustpoint keeps mode 2.
        if (tabs.selfSignedCheckbox.getState())
            trustpoint.setEnrollmentMode(2);
        enrollmentController.saveEnrollment();
        // When self-signed, the CRL and advanced values already on the trustpoint are left
        // unchanged.
        if (!tabs.selfSignedCheckbox.getState())
        {
            crlController.saveCrlSettings();
            // Required maps to 3, optional to 2 and anything else to 1, which loadAdvancedPage
            // reads back as no check.
            if (advancedPage.requiredCheck.getState())
                trustpoint.setCrlMode(3);
            else if (advancedPage.optionalCheck.getState())
                trustpoint.setCrlMode(2);
            else
                trustpoint.setCrlMode(1);
            // Stored as trimmed text that validateCacheSettings has already range-checked.
            trustpoint.getRevocationSettings().setCacheTime(advancedPage.refreshTimeField.getTrimmedText());
            trustpoint.getRevocationSettings().setEnforceNextUpdate(advancedPage.enforceNextUpdate.getState());
            trustpoint.setIdCertIssuer(advancedPage.acceptIssuedCheck.getState());
            trustpoint.setAcceptSubordinates(advancedPage.acceptSubCheck.getState());
            trustpoint.setSupportUserCertValidation(advancedPage.useConfigCheck.getState());
        }
    }



    /**
     * Checks the cache refresh time first, then makes sure that enabling user certificate
     * validation does not clash with another trustpoint.
     */
    public boolean validateCacheSettings()
    {
        int error = 0;
        String message = null;

        // Code 2 means empty and code 16 means outside 1 to 1440 minutes; other codes produce no
        // message.
        error = RevocationSettings.validateCacheTime(advancedPage.refreshTimeField.getTrimmedText());
        if (error == 2)
            message = "Cache Time cannot be empty.";
        else if (error == 16)
            message = "Cache Refresh Time must be in the range of 1 to 1440 minutes.";
        if (message != null)
        {
            // The Advanced page is brought to the front before the message, so the user sees the
            // field being reported.
            tabs.tabFolder.toFront("Advanced");
            // Offers the default, but returns false whether or not it is accepted, so the user has
            // to submit again with the filled-in value.
            showErrorWithDefault(message, advancedPage.refreshTimeField, RevocationSettings.DEFAULT_CACHE_TIME+"");
            return false;
        }

        // Receives the current trustpoint, which is null when adding, and the checkbox state. Any
        // nonzero count blocks the save.
        error = CaTrustpoint.countSupportingTrustpoints(trustpoint, advancedPage.useConfigCheck.getState());
        if (error != 0)
        {
            message = "Configuration of this trustpoint cannot be used to validate user certificates issued by the CA corresponding to it, because another trustpoint is already configured to do so.";
            tabs.tabFolder.toFront("Advanced");
            showError(message, advancedPage.useConfigCheck);
            return false;
        }
        return (true);
    }



    /**
     * Without a default value it acts like showError. Otherwise it turns the error into a Yes/No
     * question. Yes puts the default into the field and returns true; No selects the field text
     * for retyping and returns false. For example, an empty retry count produces "Retry Count
     * cannot be empty. The default value is N. Do you want to use the default?", where N is
     * defaultRetryCount.
     */
    public boolean showErrorWithDefault(String message, TextField field, String defaultValue)
    {
        if (defaultValue == null)
        {
            showError(message, field);
            return false;
        }
        else
        {
            message += " The default value is " + defaultValue + ". Do you want to use the default?";
            int response = FrameDialog.showLevelMessageWithButtons(tabs, "Error", message, 2, "Yes", "No", null, null, null);
            if (response == FrameDialog.RESULT_OK)
            {
                field.setText(defaultValue);
                return (true);
            }
            else
            {
                field.selectAll();
                field.requestFocus();
                return (false);
            }
        }
    }



    /**
     * The dialog is passed as the owner so the helper can show the message and move focus to the
     * offending component.
     */
    public void showError(String message, Component component)
    {
        FeatureFlags.showErrorAndFocus(this, component, message);
    }



    public void showMessage(String message)
    {
        PromptDialog.displayMessage(this, message, 2);
    }



    /**
     * In add mode a trustpoint exists only after a save, so its presence means modified. In edit
     * mode the trustpoint is compared by equals with the refresh-time snapshot.
     */
    public boolean isModified()
    {
        if (originalTrustpoint == null)
            return trustpoint != null;
        else
            return !originalTrustpoint.equals(trustpoint);
    }



    /**
     * Always allows cancel. Fields are written to the trustpoint only by saveToTrustpoint, so
     * there is nothing to undo.
     */
    public boolean pdmCancel()
    {
        return (true);
    }



    /**
     * Maps the visible tab title to a help id; an unrecognised title falls back to the enrollment
     * settings id.
     */
    public String pdmGetHelpURL()
    {
        String title = tabs.tabFolder.getCurrentTab();
        String help  = "ae_trustpoint_config_enrollment_settings";
        if (title.equals("Enrollment Settings"))
        {
            help  = "ae_trustpoint_config_enrollment_settings";
        }
        else if (title.equals("CRL Retrieval Policy"))
        {
            help  = "ae_trustpoint_config_crl_retrieval_policy";
        }
        else if (title.equals("CRL Retrieval Method"))
        {
            help  = "ae_trustpoint_config_crl_retrieval_method";
        }
        else if (title.equals("Advanced"))
        {
            help  = "ae_trustpoint_config_advanced";
        }
        return (help);
    }



    /**
     * Registered only on the self-signed checkbox, so every event is a toggle. The tab colours and
     * the enrollment mode panel are both recomputed from its new state.
     */
    public void itemStateChanged (ItemEvent event)
    {
        updateTabStates();
        enrollmentController.updateEnabledState();
    }



    /**
     * Self-signed brings page 0 to the front, grays the labels of pages 1 to 3 and locks both
     * challenge password fields. Clearing the box restores black labels and editable passwords.
     * The gray is only a visual cue; actionPerformed is what keeps the user off those pages.
     */
    private void updateTabStates()
    {
        if (tabs.selfSignedCheckbox.getState())
        {
            tabs.tabFolder.toFront(0);
            tabs.tabFolder.setTabForeground(1, Color.GRAY);
            tabs.tabFolder.setTabForeground(2, Color.GRAY);
            tabs.tabFolder.setTabForeground(3, Color.GRAY);
            enrollmentController.enrollmentPage.challengePasswordField.setEnabled(false);
            enrollmentController.enrollmentPage.challengePasswordField.setEditable(false);
            enrollmentController.enrollmentPage.confirmPasswordField.setEnabled(false);
            enrollmentController.enrollmentPage.confirmPasswordField.setEditable(false);
        }
        else
        {
            tabs.tabFolder.setTabForeground(1, Color.BLACK);
            tabs.tabFolder.setTabForeground(2, Color.BLACK);
            tabs.tabFolder.setTabForeground(3, Color.BLACK);
            enrollmentController.enrollmentPage.challengePasswordField.setEnabled(true);
            enrollmentController.enrollmentPage.challengePasswordField.setEditable(true);
            enrollmentController.enrollmentPage.confirmPasswordField.setEnabled(true);
            enrollmentController.enrollmentPage.confirmPasswordField.setEditable(true);
        }
    }



    /**
     * While self-signed is checked, any switch to another tab is undone by bringing Enrollment
     * Settings back to the front.
     */
    public void actionPerformed (ActionEvent event)
    {
        if (tabs.selfSignedCheckbox.getState() && !tabs.tabFolder.getCurrentTab().equals("Enrollment Settings"))
            tabs.tabFolder.toFront("Enrollment Settings");
    }



    ///////////////////////////////////////////////////////////////////////////
    // CrlRetrievalController ///////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    class CrlRetrievalController implements ActionListener, ItemListener, KeyListener
    {
        /**
         * Results of the default-server test in keyReleased that decide whether the port field is
         * usable.
         */
        private static final int STATE_OFF = 0;
        private static final int STATE_ON = 1;

        /**
         * Page 1 with the CDP and static URL policy controls and the static URL list.
         */
        StaticUrlPanel policyPage;
        /**
         * Page 2 with the LDAP, HTTP and SCEP method checkboxes and the LDAP fields.
         */
        RevocationSettingsPanel methodPage;
        /**
         * Set by saveCrlSettings to the trustpoint's revocation settings, which it then updates.
         */
        RevocationSettings crlSettings;

        /**
         * Reads pages 1 and 2 from the outer tabs, which the outer constructor creates before this
         * controller.
         */
        CrlRetrievalController()
        {
            policyPage = (StaticUrlPanel)tabs.tabFolder.getPage(1);
            methodPage = (RevocationSettingsPanel)tabs.tabFolder.getPage(2);
            addListeners();
        }



        /**
         * Action events from the URL list, not just the Edit button, open the edit dialog. Key
         * releases in the LDAP name and default server fields are watched, but keyReleased acts
         * only on the default server field.
         */
        public void addListeners()
        {
            policyPage.addButton.addActionListener(this);
            policyPage.editButton.addActionListener(this);
            policyPage.deleteButton.addActionListener(this);
            policyPage.moveUpButton.addActionListener(this);
            policyPage.moveDownButton.addActionListener(this);
            policyPage.urlList.addActionListener(this);
            policyPage.useStaticUrlsCheckbox.addItemListener(this);
            policyPage.urlList.addItemListener(this);
            methodPage.ldapCheckbox.addItemListener(this);
            methodPage.ldapServerField.addKeyListener(this);
            methodPage.defaultServerField.addKeyListener(this);
        }



        /**
         * Fills pages 1 and 2 from the trustpoint's revocation settings, or with defaults in add
         * mode: CDP on, static URLs off, an empty list, the default protocols and the default LDAP
         * port.
         */
        public void loadState()
        {
            if (trustpoint == null)
            {
                policyPage.useCrlCheckbox.setState(true);
                policyPage.useStaticUrlsCheckbox.setState(false);
                policyPage.urlList.clear();
                setUrlListEnabled(false);
                methodPage.ldapCheckbox.setState(RevocationSettings.DEFAULT_PROTOCOL_LDAP);
                methodPage.httpCheckbox.setState(RevocationSettings.DEFAULT_PROTOCOL_HTTP);
                methodPage.scepCheckbox.setState(RevocationSettings.DEFAULT_PROTOCOL_SCEP);
                methodPage.ldapServerField.setText("");
                methodPage.ldapPasswordField.setText("");
                methodPage.ldapConfirmField.setText("");
                methodPage.defaultServerField.setText("");
                methodPage.defaultPortField.setText(LdapSettings.DEFAULT_LDAP_PORT + "");
                setMethodFieldsEnabled(RevocationSettings.DEFAULT_PROTOCOL_LDAP);
            }
            else
            {
                policyPage.useCrlCheckbox.setState(trustpoint.getRevocationSettings().isCdpPolicy());
                policyPage.useStaticUrlsCheckbox.setState(trustpoint.getRevocationSettings().isStaticPolicy());
                String[] urls = trustpoint.getRevocationSettings().getUrls();
                policyPage.urlList.clear();
                // Null entries in the stored URL array are skipped. For example, a stored array
                // {A, null, C} lists A and C at positions 0 and 1.
                for (int i=0; i<urls.length; i++)
                    if (urls[i] != null)
                        policyPage.urlList.addItem(urls[i]);
                setUrlListEnabled(trustpoint.getRevocationSettings().isStaticPolicy());

                methodPage.ldapCheckbox.setState(trustpoint.getRevocationSettings().isProtocolLdap());
                methodPage.ldapServerField.setText(trustpoint.getRevocationSettings().getLdapSettings().getDn());
                methodPage.ldapPasswordField.setText(trustpoint.getRevocationSettings().getLdapSettings().getPassword());
                // The stored password goes into both fields so that an unchanged edit passes the
                // match check.
                methodPage.ldapConfirmField.setText(trustpoint.getRevocationSettings().getLdapSettings().getPassword());
                methodPage.defaultServerField.setText(trustpoint.getRevocationSettings().getLdapSettings().getServer()+"");
                methodPage.defaultPortField.setText(trustpoint.getRevocationSettings().getLdapSettings().getPort()+"");
                setMethodFieldsEnabled(trustpoint.getRevocationSettings().isProtocolLdap());
                methodPage.httpCheckbox.setState(trustpoint.getRevocationSettings().isProtocolHttp());
                methodPage.scepCheckbox.setState(trustpoint.getRevocationSettings().isProtocolScep());
            }
        }



        /**
         * Refuses to open the dialog once the list holds URL_COUNT entries; the message states
         * that limit as five.
         */
        public void addUrl()
        {
            if (policyPage.urlList.getItemCount() >= RevocationSettings.URL_COUNT)
            {
                showMessage("No more than five static URLs can be configured.");
            }
            else
            {
                UrlPanel dialog = new UrlPanel();
                dialog.schemeChoice.select(0);
                int action = FrameDialog.showDefaultDialog(policyPage, "Add Static URL",  dialog, createUrlValidator(dialog));
                if (action == FrameDialog.RESULT_OK)
                {
                    String address = dialog.valueField.getTrimmedText();
                    // An address with no slash gets one appended, so "host1" is stored as "host1/"
                    // while "host1/crl" stays as it is.
                    if (address.indexOf('/') == -1)
                        address += '/';
                    // Stored entries take the form scheme, "://", address; editUrl depends on that
                    // separator to split them apart again.
                    policyPage.urlList.add(dialog.schemeChoice.getSelectedItem() + "://" + address);
                    policyPage.urlList.select(policyPage.urlList.getItemCount()-1);
                    // The first added URL enables the list controls through setUrlListEnabled,
                    // which also enables Edit and Delete. Later additions only need the move
                    // buttons refreshed for the new last selection.
                    if (policyPage.urlList.getItemCount() == 1)
                        setUrlListEnabled(true);
                    else
                        updateUrlButtons();
                }
            }
        }



        /**
         * Needs a selected entry that contains "://". The text before the first separator picks
         * the scheme and the rest goes into the value field. Saving writes back at the same index
         * and applies the same trailing-slash rule as addUrl.
         */
        public void editUrl()
        {
            UrlPanel dialog = new UrlPanel();
            int index = policyPage.urlList.getSelectedIndex();
            String url = policyPage.urlList.getSelectedItem();
            String scheme = url.substring(0, url.indexOf("://"));
            dialog.schemeChoice.select(scheme);
            dialog.valueField.setText(url.substring(url.indexOf("://")+"://".length()));
            int action = FrameDialog.showDefaultDialogNoParentNoHelp("Edit Static URL",  dialog, createUrlValidator(dialog));
            if (action == FrameDialog.RESULT_OK)
            {
                String address = dialog.valueField.getTrimmedText();
                if (address.indexOf('/') == -1)
                    address += '/';
                policyPage.urlList.replaceItem(dialog.schemeChoice.getSelectedItem() + "://" + address, index);
                policyPage.urlList.select(index);
            }
        }



        /**
         * Deletes the selected entry. An empty list disables the list controls; otherwise the
         * first entry is selected so that Edit and Delete still have a target.
         */
        public void removeUrl()
        {
            policyPage.urlList.remove(policyPage.urlList.getSelectedIndex());
            if (policyPage.urlList.getItemCount() == 0)
                setUrlListEnabled(false);
            else
                policyPage.urlList.select(0);
            updateUrlButtons();
        }



        /**
         * Swaps the selected entry with the one above by rewriting both slots, then moves the
         * selection with it. For example, selecting index 2 in [A, B, C] gives [A, C, B] with
         * index 1 selected.
         */
        public void moveUrlUp()
        {
            int selectedIndex = policyPage.urlList.getSelectedIndex();
            if (selectedIndex > 0)
            {
                int targetIndex = policyPage.urlList.getSelectedIndex()-1;
                String url1 = policyPage.urlList.getItem(selectedIndex);
                String url2 = policyPage.urlList.getItem(targetIndex);
                policyPage.urlList.replaceItem(url1, targetIndex);
                policyPage.urlList.replaceItem(url2, selectedIndex);
                policyPage.urlList.select(targetIndex);
            }
            updateUrlButtons();
        }



        /**
         * Mirrors moveUrlUp downwards. For example, selecting index 0 in [A, B] gives [B, A] with
         * index 1 selected; the last entry does not move.
         */
        public void moveUrlDown()
        {
            int selectedIndex = policyPage.urlList.getSelectedIndex();
            if (selectedIndex < policyPage.urlList.getItemCount() - 1)
            {
                int targetIndex = policyPage.urlList.getSelectedIndex()+1;
                String url1 = policyPage.urlList.getItem(selectedIndex);
                String url2 = policyPage.urlList.getItem(targetIndex);
                policyPage.urlList.replaceItem(url1, targetIndex);
                policyPage.urlList.replaceItem(url2, selectedIndex);
                policyPage.urlList.select(targetIndex);
            }
            updateUrlButtons();
        }



        /**
         * Builds the validator for the static URL dialog. It rejects only an empty value field,
         * measured on the untrimmed text, and points help at the static URL topic.
         */
        public Labelled createUrlValidator(UrlPanel dialog)
        {
            return new Labelled()
            {
                public boolean pdmValidate()
                {
                    String validationError = null;
                    if (dialog.valueField.getText().length() <= 0)
                        validationError = "URL must contain a hostname or IP address.";
                    if (validationError == null)
                        return true;
                    showMessage(validationError);
                    return false;
                }



                public boolean pdmCancel()
                {
                    return (true);
                }



                public String pdmGetHelpURL()
                {
                    return ("ae_trustpoint_config_crl_retrieval_policy_add_edit_static_url");
                }
            }
            ;
        }



        /**
         * Routes item events: the static checkbox switches the URL controls, list selection
         * refreshes the move buttons, and the LDAP checkbox switches the LDAP fields.
         */
        public void itemStateChanged(ItemEvent event)
        {
            if (event.getSource() == policyPage.useStaticUrlsCheckbox)
            {
                if (policyPage.useStaticUrlsCheckbox.getState())
                    setUrlListEnabled(true);
                else
                    setUrlListEnabled(false);
            }
            else if (event.getSource() == policyPage.urlList)
            {
                updateUrlButtons();
            }
            else if (event.getSource() == methodPage.ldapCheckbox)
            {
                if (methodPage.ldapCheckbox.getState())
                    setMethodFieldsEnabled(true);
                else
                    setMethodFieldsEnabled(false);
            }
        }



        /**
         * Does nothing on an empty list. Move Up is disabled on the first entry and Move Down on
         * the last, so with one entry both are off. A button is only re-enabled when it is
         * currently disabled.
         */
        public void updateUrlButtons()
        {
            if (policyPage.urlList.getItemCount() < 1)
                return;
            if (policyPage.urlList.getSelectedIndex() == 0)
                policyPage.moveUpButton.setEnabled(false);
            else if (!policyPage.moveUpButton.isEnabled())
                policyPage.moveUpButton.setEnabled(true);
            if (policyPage.urlList.getSelectedIndex() == policyPage.urlList.getItemCount()-1)
                policyPage.moveDownButton.setEnabled(false);
            else if (!policyPage.moveDownButton.isEnabled())
                policyPage.moveDownButton.setEnabled(true);
        }



        /**
         * Enabling the whole LDAP panel also turns its port field back on, so the port is disabled
         * again when the default server is empty. This keeps the same rule that keyReleased
         * applies while the user types.
         */
        public void setMethodFieldsEnabled(boolean enabled)
        {
            if (enabled)
            {
                FeatureFlags.setContainerEnabled(methodPage.ldapPanel, true);
                if (methodPage.defaultServerField.getText().length() <= 0)
                {
                    methodPage.defaultPortField.setEditable(false);
                    methodPage.defaultPortField.setEnabled(false);
                }
                else
                {
                    methodPage.defaultPortField.setEditable(true);
                    methodPage.defaultPortField.setEnabled(true);
                }
            }
            else
            {
                FeatureFlags.setContainerEnabled(methodPage.ldapPanel, false);
            }
        }



        /**
         * Checks page 1 and, when LDAP is checked, page 2. The first failing check brings its tab
         * to the front, reports the problem and returns false.
         */
        public boolean validateCrlSettings()
        {
            String message = null;
            int error = 0;
            if (!policyPage.useCrlCheckbox.getState() && !policyPage.useStaticUrlsCheckbox.getState())
            {
                message = "Please select at least one CRL retrieval policy.";
                tabs.tabFolder.toFront("CRL Retrieval Policy");
                showError(message, policyPage.useCrlCheckbox);
                return false;
            }
            if (methodPage.ldapCheckbox.getState())
            {
                // Code 2 (empty name) counts as an error only when either password field has text;
                // code 1 means quotes and code 16 means too long.
                error = LdapSettings.validateQuotedValue(methodPage.ldapServerField.getText());
                if (error == 2 && (methodPage.ldapPasswordField.getText().length() > 0 || methodPage.ldapConfirmField.getText().length() > 0))
                    message = "Name cannot be empty when Password is specified.";
                else if (error == 1)
                    message = "Name cannot contain quotes.";
                else if (error == 16)
                    message = MessageStrings.nameLengthLimitMessage;
                if (message != null)
                {
                    tabs.tabFolder.toFront("CRL Retrieval Method");
                    showError(message, methodPage.ldapServerField);
                    return false;
                }

                // Any text in the name, including spaces only, makes the password required: it
                // must be non-empty, contain no spaces, fit the length limit and match the
                // confirmation.
                if (methodPage.ldapServerField.getText().length() > 0)
                {
                    error = LdapSettings.validateNoSpaces(methodPage.ldapPasswordField.getText());
                    if (error == 2)
                        message = "Password cannot be empty when Name is specified.";
                    else if (error == 1)
                        message = "Password cannot contain spaces.";
                    else if (error == 16)
                        message = MessageStrings.passwordLengthLimitMessage;
                    else if (!methodPage.ldapPasswordField.getText().equals(methodPage.ldapConfirmField.getText()))
                        message = "Password entries do not match.";
                    if (message != null)
                    {
                        tabs.tabFolder.toFront("CRL Retrieval Method");
                        showError(message, methodPage.ldapPasswordField);
                        return false;
                    }
                }

                // An editable port field means a default server was typed, since keyReleased and
                // setMethodFieldsEnabled tie the port to a non-empty server.
                if (methodPage.defaultPortField.isEditable())
                {
                    // Only inner spaces are caught because the server text is trimmed first, so "a
                    // b" fails while " ab " passes.
                    if (methodPage.defaultServerField.getText().trim().indexOf(' ') != -1)
                    {
                        message = "Default Server cannot contain spaces.";
                        tabs.tabFolder.toFront("CRL Retrieval Method");
                        showError(message, methodPage.defaultServerField);
                        return false;
                    }
                    // Code 2 means empty and code 16 means outside 0 to 65535; the user is offered
                    // the default LDAP port.
                    error = LdapSettings.validatePort(methodPage.defaultPortField.getText().trim());
                    if (error == 2)
                        message = "Default Port cannot be empty.";
                    else if (error == 16)
                        message = "Default Port must be in the range of 0 to 65535.";
                    if (message != null)
                    {
                        tabs.tabFolder.toFront("CRL Retrieval Method");
                        showErrorWithDefault(message, methodPage.defaultPortField, LdapSettings.DEFAULT_LDAP_PORT+"");
                        return false;
                    }
                }
            }
            return true;
        }



        /**
         * Copies pages 1 and 2 into the trustpoint's revocation settings. The policies and all
         * three protocol flags are always written; the URL list and the LDAP values are written
         * only when their checkbox is on.
         */
        public void saveCrlSettings()
        {
            crlSettings = trustpoint.getRevocationSettings();
            crlSettings.setCdpPolicy(policyPage.useCrlCheckbox.getState());
            crlSettings.setStaticPolicy(policyPage.useStaticUrlsCheckbox.getState());
            if (policyPage.useStaticUrlsCheckbox.getState())
            {
                int count = policyPage.urlList.getItemCount();
                // Slots are cleared and refilled counting from 1, so list item i goes into slot
                // i+1 and no removed URL remains. For example, two list entries fill slots 1 and
                // 2.
                crlSettings.clearUrls();
                for (int i=0; i<count; i++)
                    crlSettings.setUrl(i+1, policyPage.urlList.getItem(i));
            }
            crlSettings.setProtocolLdap(methodPage.ldapCheckbox.getState());
            if (methodPage.ldapCheckbox.getState())
            {
                // The name and password are stored only when the password field is editable;
                // otherwise both are stored as empty.
                if (methodPage.ldapPasswordField.isEditable())
                    crlSettings.getLdapSettings().setDnAndPassword(methodPage.ldapServerField.getTrimmedText(), methodPage.ldapPasswordField.getTrimmedText());
                else
                    crlSettings.getLdapSettings().setDnAndPassword("", "");
                // Without a typed default server, the server is stored empty with the default LDAP
                // port.
                if (methodPage.defaultPortField.isEditable())
                    crlSettings.getLdapSettings().setServerAndPort(methodPage.defaultServerField.getTrimmedText(), methodPage.defaultPortField.getTrimmedText());
                else
                    crlSettings.getLdapSettings().setServerAndPort("", LdapSettings.DEFAULT_LDAP_PORT);
            }
            crlSettings.setProtocolHttp(methodPage.httpCheckbox.getState());
            crlSettings.setProtocolScep(methodPage.scepCheckbox.getState());
        }



        /**
         * Enabling turns on the whole config panel and then adjusts the buttons: an empty list
         * leaves only Add usable, while a filled list gets a selection (the first entry if none)
         * and Edit and Delete. Disabling turns off the panel only when static URLs are unchecked.
         * If they are still checked and the list has become empty, only the item buttons are
         * turned off, so Add stays usable.
         */
        public void setUrlListEnabled(boolean enabled)
        {
            if (enabled)
            {
                FeatureFlags.setContainerEnabled(policyPage.configPanel, true);
                if (policyPage.urlList.getItemCount() == 0)
                {
                    policyPage.editButton.setEnabled (false);
                    policyPage.deleteButton.setEnabled (false);
                    policyPage.moveUpButton.setEnabled (false);
                    policyPage.moveDownButton.setEnabled (false);
                }
                else
                {
                    if (policyPage.urlList.getSelectedIndex() == -1)
                        policyPage.urlList.select(0);
                    policyPage.editButton.setEnabled (true);
                    policyPage.deleteButton.setEnabled (true);
                    updateUrlButtons();
                }
            }
            else
            {
                if (!policyPage.useStaticUrlsCheckbox.getState ())
                    FeatureFlags.setContainerEnabled(policyPage.configPanel, false);
                else if (policyPage.urlList.getItemCount() == 0)
                {
                    policyPage.editButton.setEnabled (false);
                    policyPage.deleteButton.setEnabled (false);
                    policyPage.moveUpButton.setEnabled (false);
                    policyPage.moveDownButton.setEnabled (false);
                }
            }
        }



        /**
         * Required by KeyListener; typing is handled on key release instead.
         */
        public void keyTyped(KeyEvent event)
        {
        }



        public void keyPressed (KeyEvent event)
        {
        }



        /**
         * Re-evaluated after every key in the default server field. For example, deleting the last
         * character disables the port field and typing one enables it again.
         */
        public void keyReleased (KeyEvent event)
        {
            int state = 0;
            if (event.getSource() == methodPage.defaultServerField)
            {
                state = (methodPage.defaultServerField.getTrimmedText().length() > 0) ? STATE_ON : STATE_OFF;
                methodPage.defaultPortField.setEditable (state == STATE_ON);
                methodPage.defaultPortField.setEnabled (state == STATE_ON);
            }
        }



        /**
         * Action events from the URL list itself open the edit dialog, the same as the Edit
         * button.
         */
        public void actionPerformed (ActionEvent event)
        {
            if (event.getSource() == policyPage.addButton)
                addUrl ();
            else if (event.getSource() == policyPage.editButton || event.getSource() == policyPage.urlList)
            {
                editUrl ();
            }
            else if (event.getSource() == policyPage.deleteButton)
                removeUrl ();
            else if (event.getSource() == policyPage.moveUpButton)
                moveUrlUp ();
            else if (event.getSource() == policyPage.moveDownButton)
                moveUrlDown ();
        }
    }



    /**
     * Runs the enrollment page (page 0): the key pair choice, the challenge password, manual or
     * automatic enrollment with its URL and retry fields, and a working copy of the certificate
     * subject parameters.
     */
    class EnrollmentController implements ActionListener, ItemListener
    {
        private EnrollmentPanel2 enrollmentPage;
        /**
         * Created on first use and reused for each later opening of the Certificate Parameters
         * dialog.
         */
        private CertificateParametersPage certParamsDialog;
        /**
         * Working copy of the subject settings; saveEnrollment copies it back only when it has
         * been modified.
         */
        private SubjectSettings certParams;
        private AddKeyPairController keyPairDialog;

        EnrollmentController()
        {
            // Fetches page 0 from the outer tabs, which exist before this controller is
            // constructed.
            enrollmentPage = (EnrollmentPanel2)tabs.tabFolder.getPage(0);
            addListeners();
        }



        public void addListeners()
        {
            enrollmentPage.certificateParametersButton.addActionListener(this);
            enrollmentPage.keyPairField.addItemListener(this);
            enrollmentPage.newKeyPairButton.addActionListener(this);
            enrollmentPage.showDetailsButton.addActionListener(this);
            enrollmentPage.autoCheckbox.addItemListener(this);
            enrollmentPage.manualCheckbox.addItemListener(this);
            enrollmentPage.keyPairField.addItemListener(this);
        }



        /**
         * Clones and detaches the trustpoint's subject settings, or starts a new set when adding.
         * Clearing the modified marks means only edits made in the parameters dialog trigger the
         * copy-back in saveEnrollment.
         */
        public void loadCertParams()
        {
            if (trustpoint != null)
            {
                certParams = (SubjectSettings)trustpoint.getSubjectSettings().clone();
                certParams.setParent2 (null);
            }
            else
                certParams = new SubjectSettings (null);
            certParams.resetModified();
        }



        /**
         * Reloads page 0. The key pair choice starts with the default RSA key label if the store
         * holds it, otherwise the NONE_KEY_PAIR placeholder, and then lists every other label
         * except the default key and its ".server" label.
         */
        public void loadEnrollment()
        {
            loadCertParams();
            Enumeration keyPairs = AppContext.getDevice().getDnsConfig().valueEnumerator();
            enrollmentPage.keyPairField.removeAll();
            enrollmentPage.keyPairField.add(AppContext.getDevice().getDnsConfig().containsKey("<Default-RSA-Key>") ? "<Default-RSA-Key>" : NONE_KEY_PAIR);
            while (keyPairs.hasMoreElements())
            {
                String keyPairLabel = ((RsaKeyPair)keyPairs.nextElement()).getLabel();
                if (!(keyPairLabel.equals("<Default-RSA-Key>") || keyPairLabel.equals("<Default-RSA-Key>.server")))
                    enrollmentPage.keyPairField.add(keyPairLabel);
            }

            // In add mode, resetRetryDefaults runs last, so the retry fields end up as "1" and "0"
            // rather than the EnrollmentSettings defaults written just before it.
            if (trustpoint == null)
            {
                enrollmentPage.challengePasswordField.setText("");
                enrollmentPage.confirmPasswordField.setText("");
                enrollmentPage.manualCheckbox.setState(true);
                enrollmentPage.enrollmentUrlField.setText("");
                enrollmentPage.retryPeriodField.setText(EnrollmentSettings.defaultRetryPeriod + "");
                enrollmentPage.retryCountField.setText(EnrollmentSettings.defaultRetryCount + "");
                setUrlFieldsEnabled(false);
                resetRetryDefaults();
            }
            else
            {
                if (trustpoint.getKeyPair() != null)
                    enrollmentPage.keyPairField.select(trustpoint.getKeyPair().getLabel());
                enrollmentPage.challengePasswordField.setText(trustpoint.getPassword());
                enrollmentPage.confirmPasswordField.setText(trustpoint.getPassword());
                // Manual enrollment is shown when the mode is 0, when no URL is stored, or when
                // the trustpoint is self-signed (mode 2); only mode 1 with a URL shows automatic.
                if (trustpoint.getEnrollmentMode() == 0 || trustpoint.getEnrollmentSettings().getUrl().length() <= 0 || trustpoint.getEnrollmentMode() == 2)
                    enrollmentPage.manualCheckbox.setState(true);
                else
                    enrollmentPage.autoCheckbox.setState(true);
                // Assumes a non-empty stored URL starts with HTTP_PREFIX and drops that many
                // characters. For example, the prefix followed by "host1" shows as "host1".
                if (trustpoint.getEnrollmentSettings().getUrl().length() > 0)
                    enrollmentPage.enrollmentUrlField.setText(trustpoint.getEnrollmentSettings().getUrl().substring(TrustpointConfigDialog.HTTP_PREFIX.length()));
                else
                    enrollmentPage.enrollmentUrlField.setText("");
                enrollmentPage.retryPeriodField.setText(trustpoint.getEnrollmentSettings().getRetryPeriod() + "");
                enrollmentPage.retryCountField.setText(trustpoint.getEnrollmentSettings().getRetryCount() + "");
            }
            // Details are available for any selection except the placeholder, and mode enablement
            // is then recomputed for that key pair.
            enrollmentPage.showDetailsButton.setEnabled(enrollmentPage.keyPairField.getSelectedItem() != NONE_KEY_PAIR);
            updateEnabledState();
        }



        /**
         * Each opening of the parameters dialog reloads it from the same working copy, so edits
         * made across several openings accumulate until saveEnrollment.
         */
        public void actionPerformed(ActionEvent event)
        {
            if (event.getSource() == enrollmentPage.certificateParametersButton)
            {
                if (certParamsDialog == null)
                    certParamsDialog = new CertificateParametersPage();
                certParamsDialog.loadEnrollment(certParams);
                FrameDialog.showDefaultDialog(tabs, "Certificate Parameters", certParamsDialog.getPanel(), certParamsDialog);
            }
            else if (event.getSource() == enrollmentPage.newKeyPairButton)
                addKeyPair();
            else if (event.getSource() == enrollmentPage.showDetailsButton)
                KeyPairPanel.showKeyPairDetails(enrollmentPage, enrollmentPage.keyPairField.getSelectedItem());
        }



        /**
         * A key pair change refreshes the Details button and, when the enrollment page is enabled,
         * the mode controls. The manual and automatic checkboxes switch the URL and retry fields
         * off and on.
         */
        public void itemStateChanged(ItemEvent event)
        {
            String keyPairLabel = enrollmentPage.keyPairField.getSelectedItem();
            if (event.getSource() == enrollmentPage.keyPairField)
            {
                enrollmentPage.showDetailsButton.setEnabled(keyPairLabel != NONE_KEY_PAIR);
                if (tabs.enrollmentPage.isEnabled())
                    updateEnabledState();
            }
            else if (event.getSource() == enrollmentPage.manualCheckbox)
                setUrlFieldsEnabled(false);
            else if (event.getSource() == enrollmentPage.autoCheckbox)
                setUrlFieldsEnabled(true);
        }



        /**
         * Decides, in order of precedence, how the mode panel is enabled. Self-signed disables it
         * and the warning label. Existing certificates disable it with the warning shown.
         * Otherwise the panel is enabled, and the URL fields follow the manual/auto choice.
         */
        private void updateEnabledState()
        {
            RsaKeyPair keyPair = null;
            KeyPairStore keyPairStore = AppContext.getDevice().getDnsConfig();
            String keyPairLabel = enrollmentPage.keyPairField.getSelectedItem();

            if (tabs.selfSignedCheckbox.getState())
            {
                enrollmentController.enrollmentPage.modeWarningLabel.setEnabled (false);
                FeatureFlags.setContainerEnabled(enrollmentController.enrollmentPage.modePanel, false);
                return;
            }

            if (trustpoint != null && trustpoint.getCertificates().size () > 0)
            {
                enrollmentController.enrollmentPage.modeWarningLabel.setEnabled (true);
                FeatureFlags.setContainerEnabled(enrollmentController.enrollmentPage.modePanel, false);
                return;
            }

            if (!enrollmentController.enrollmentPage.modePanel.isEnabled ())
            {
                enrollmentController.enrollmentPage.modeWarningLabel.setEnabled (true);
                FeatureFlags.setContainerEnabled(enrollmentController.enrollmentPage.modePanel, true);
            }
            else
            {
                enrollmentPage.autoCheckbox.setEnabled(true);
            }

            // A selected key pair whose key type is 1 forces manual enrollment and disables
            // automatic. For example, picking such a pair while automatic is checked switches to
            // manual and locks the URL and retry fields.
            if (keyPairLabel != NONE_KEY_PAIR && ((RsaKeyPair)keyPairStore.get(keyPairLabel)).getKeyType() == 1)
            {
                enrollmentPage.manualCheckbox.setState(true);
                enrollmentPage.autoCheckbox.setEnabled(false);
                setUrlFieldsEnabled(false);
            }
            else if (enrollmentPage.manualCheckbox.getState())
                setUrlFieldsEnabled(false);
            else
                setUrlFieldsEnabled(true);
        }



        /**
         * Reuses one add-key-pair controller, resetting it before each opening. Only when the user
         * chooses Generate Now is the new label added to the choice, selected, and given an
         * enabled Details button.
         */
        public void addKeyPair()
        {
            if (keyPairDialog == null)
                keyPairDialog = new AddKeyPairController ();
            keyPairDialog.reset();
            int action = FrameDialog.showDialogNoParent("Add Key Pair",
                                                      true,
                                                      keyPairDialog.getPanel(),
                                                      "Generate Now",
                                                      "Cancel",
                                                      "Help",
                                                      keyPairDialog,
                                                      "add_key_pair");
            if (action == FrameDialog.RESULT_OK)
            {
                enrollmentPage.keyPairField.add (keyPairDialog.getKeyPair().getLabel());
                enrollmentPage.keyPairField.select(keyPairDialog.getKeyPair().getLabel());
                enrollmentPage.showDetailsButton.setEnabled(true);
                if (tabs.enrollmentPage.isEnabled())
                    updateEnabledState();
            }
        }



        /**
         * The URL and the two retry fields are always enabled or disabled together, matching the
         * choice between automatic and manual enrollment.
         */
        private void setUrlFieldsEnabled(boolean enabled)
        {
            enrollmentPage.enrollmentUrlField.setEditable(enabled);
            enrollmentPage.enrollmentUrlField.setEnabled(enabled);
            enrollmentPage.retryPeriodField.setEditable(enabled);
            enrollmentPage.retryPeriodField.setEnabled(enabled);
            enrollmentPage.retryCountField.setEditable(enabled);
            enrollmentPage.retryCountField.setEnabled(enabled);
        }



        /**
         * Clears the URL and sets the retry fields to fixed texts rather than the
         * EnrollmentSettings defaults.
         */
        private void resetRetryDefaults()
        {
            enrollmentPage.enrollmentUrlField.setText("");
            enrollmentPage.retryPeriodField.setText("1");
            enrollmentPage.retryCountField.setText("0");
        }



        /**
         * Skipped entirely when self-signed. Otherwise the passwords must have no spaces and must
         * match exactly, untrimmed. In automatic mode the URL, validated with HTTP_PREFIX in
         * front, the retry period (1 to 60) and the retry count (0 to 100) are also checked.
         */
        public boolean validateEnrollment()
        {
            String message = null;
            int error = 0;

            if (!tabs.selfSignedCheckbox.getState())
            {
                if (enrollmentPage.challengePasswordField.getText().indexOf(' ') != -1)
                    message = "Password cannot contain spaces.";
                else if (!enrollmentPage.challengePasswordField.getText().equals(enrollmentPage.confirmPasswordField.getText()))
                    message = "Password entries do not match.";
                if (message != null)
                {
                    tabs.tabFolder.toFront("Enrollment Settings");
                    showError(message, enrollmentPage.challengePasswordField);
                    return false;
                }
                if (enrollmentPage.autoCheckbox.getState())
                {
                    // Only code 19, no hostname, is reported for the URL; other codes let
                    // validation continue.
                    int urlCode = EnrollmentSettings.validateUrl (HTTP_PREFIX + enrollmentPage.enrollmentUrlField.getTrimmedText());
                    if (urlCode == 19)
                        message = "Enrollment URL must contain a hostname.";
                    if (message != null)
                    {
                        tabs.tabFolder.toFront("Enrollment Settings"); 
                        showError(message, enrollmentPage.enrollmentUrlField);
                        return false;
                    }
                    error = EnrollmentSettings.validateRetryPeriod(enrollmentPage.retryPeriodField.getTrimmedText());
                    if (error == 2)
                        message = "Retry Period cannot be empty.";
                    else if (error == 16)
                        message = "Retry Period must be in the range of 1 to 60 minutes.";
                    if (message != null)
                    {
                        tabs.tabFolder.toFront("Enrollment Settings");
                        showErrorWithDefault(message, enrollmentPage.retryPeriodField, EnrollmentSettings.defaultRetryPeriod+"");
                        return false;
                    }
                    error = EnrollmentSettings.validateRetryCount(enrollmentPage.retryCountField.getTrimmedText());
                    if (error == 2)
                        message = "Retry Count cannot be empty.";
                    else if (error == 16)
                        message = "Retry Count must be in the range of 0 to 100.";
                    if (message != null)
                    {
                        tabs.tabFolder.toFront("Enrollment Settings");
                        showErrorWithDefault(message, enrollmentPage.retryCountField, EnrollmentSettings.defaultRetryCount+"");
                        return false;
                    }
                }
            }       
            return true;
        }



        /**
         * Matters only for a trustpoint that already has certificates. Keeping the current key
         * pair, or the placeholder when there is none, passes straight through. Any other choice
         * asks whether to lose the certificates; Yes clears the flag on the device's trustpoint
         * collection and returns true, and No returns false.
         */
        public boolean confirmKeyPairChange()
        {
            if (trustpoint != null && !trustpoint.getCertificates().isEmpty())
            {
                if (tabs.enrollmentPage.keyPairField.getSelectedItem().equals(trustpoint.getKeyPair() != null ? trustpoint.getKeyPair().getLabel() : NONE_KEY_PAIR))
                {
                    return (true);
                }
                int response;
                String message = (trustpoint.getEnrollmentMode() == 2) ? "The self signed certificates of this trustpoint will be lost on changing the key pair configuration.\nDo you want to continue?" : "The identity certificates of this trustpoint will be lost on changing the key pair configuration.\nDo you want to continue?";
                response = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Key-Pair Configuration Changed", message, 1, "Yes", "No", null, null, null);
                if (response != FrameDialog.RESULT_OK)
                    return (false);
                else
                    AppContext.getDevice().getTrustpoints().setFlagged(false);
            }
            return (true);
        }



        /**
         * Writes page 0 into the trustpoint: the key pair (null for the placeholder), and, unless
         * self-signed, the password, the mode (0 manual, 1 automatic) and the URL settings. In
         * manual mode the URL is cleared and the stored retry values are left as they were.
         */
        public void saveEnrollment()
        {
            String keyPairLabel = enrollmentPage.keyPairField.getSelectedItem();
            trustpoint.setKeyPairName(keyPairLabel != NONE_KEY_PAIR ? keyPairLabel : null);
            if (!tabs.selfSignedCheckbox.getState())
            {
                trustpoint.setPassword(enrollmentPage.challengePasswordField.getTrimmedText());
                if (!tabs.selfSignedCheckbox.getState())
                    trustpoint.setEnrollmentMode(enrollmentPage.manualCheckbox.getState() ? 0 : 1);
                if (enrollmentPage.autoCheckbox.getState())
                {
                    // The prefix is added back to the field text, the reverse of the strip in
                    // loadEnrollment.
                    trustpoint.getEnrollmentSettings().setUrl(TrustpointConfigDialog.HTTP_PREFIX + enrollmentPage.enrollmentUrlField.getTrimmedText());
                    trustpoint.getEnrollmentSettings().setRetryPeriod(enrollmentPage.retryPeriodField.getTrimmedText());
                    trustpoint.getEnrollmentSettings().setRetryCount(enrollmentPage.retryCountField.getTrimmedText());
                }
                else
                {
                    trustpoint.getEnrollmentSettings().setUrl("");
                }
            }
            // Subject settings are copied back only when the working copy was changed in the
            // Certificate Parameters dialog.
            if (certParams.isModified())
                trustpoint.getSubjectSettings().copyFrom(certParams);
        }
    }
}
