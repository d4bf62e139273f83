/*
 * Drives the IPsec tab of a tunnel group editor: it fills an IpsecPanel from the tunnel group's
 * IpsecAttributes, checks the user's input and writes it back. The work is split among five field
 * handlers held in one array. refresh, validate and applyChanges each fetch the attributes from
 * the owning page and then run that array in order. Validation stops at the first handler message
 * and shows it. If no handler complains, it asks once for confirmation when neither a pre-shared
 * key nor a trustpoint is set. All handlers share the presenter's form; two fill combo boxes and
 * one registers radio listeners when constructed.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.Trustpoint;
import com.cisco.pdm.pdmdata.tunnelgroup.IpsecAttributes;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;

/**
 * Tab page whose whole state is the form, the owning page, the tunnel type and the handler array;
 * it keeps no copy of the attributes between calls.
 */
class IpsecTabPresenter implements TabbedPageController.TabPage {

    private IpsecPanel form = new IpsecPanel();
    private TabbedPageController page;
    /**
     * Set to true once the user confirms the missing key and trustpoint warning. This code never
     * resets it, so later validate calls on this presenter skip the dialog.
     */
    boolean warningAcknowledged = false;

    //
    //  Initialize the Presenter.
    //
    IpsecTabPresenter(TabbedPageController page) {
        this.page = page;
        // The cast requires the controller to be a TunnelGroupPage; the tunnel type is read once
        // here and only used to pick the help topic.
        this.mode = ((TunnelGroupPage)page).getTunnelType();
    }

    //
    //  Return the help topic for this tab.
    //
    public String getHelpURL() {
        // Only tunnel types 1 and 3 have a help topic; any other type yields null.
        switch (mode) {
            case 1:
                return "ae_tunnel_group_ipsec-ra_ipsec_tab";
            case 3:
                return "ae_tunnel_group_ipsec-lan-to-lan_ipsec_tab";
            default:
                return null;
        }
    }

    //
    //  Load data from the tunnel group's IPsec attributes into the form.
    //
    public void refresh() {

        // Every call looks the attributes up again through the page, which must hold a
        // TunnelGroup, so handlers always see the page's current object.
        IpsecAttributes attributes = ((TunnelGroup)
                                      page.getAttributes()).getIpsecAttributes();

        // Handlers load in array order, so the trustpoint and revocation combos have been filled
        // by their constructors before any item is selected.
        for (int i=0; i < handlers.length; i++)
            handlers[i].load(attributes);
    }

    //
    //  Save the component values to the object.
    //
    public void applyChanges() {

        IpsecAttributes attributes = ((TunnelGroup)
                                      page.getAttributes()).getIpsecAttributes();

        // Each handler writes only its own fields. The client update handler returns without
        // writing when its table was disabled by load.
        for (int i=0; i < handlers.length; i++)
            handlers[i].save(attributes);
    }

    //
    //  Validate the data on this page.
    //
    public boolean validate() {
        String message = null;
        IpsecAttributes attributes = ((TunnelGroup)
                                      page.getAttributes()).getIpsecAttributes();

        // The loop condition stops at the first non-null message, so later handlers are not
        // validated or focused once one has failed.
        for (int i=0; i < handlers.length
                && message == null ; i++) {
            message = handlers[i].validate(attributes);
        }

        if (message != null)  {
            //  Display an error message and return false.
            PromptDialog.displayMessage(form,
                                     message,
                                     2);
            return false;
        }

        if (!warningAcknowledged) {
            // The confirmation applies only after every handler has passed, and only when the
            // trimmed key is empty and the trustpoint combo shows the none entry.
            if (form.preSharedKeyField.getText().trim().length() == 0
                    && TrustpointHandler.NONE_LABEL.equals(
                        form.trustpointCombo.getSelectedItem())) {

                int result = FrameDialog.showLevelMessageWithButtons(
                        form,
                        "Tunnel Group Confirmation",
                        "Without Pre-shared Key or Trustpoint configured, no tunnel can be established.\nDo you still want to continue?",
                        1,
                        "OK", "Cancel", null,
                        null, null);
                // Any result other than 1 leaves the user on the tab with focus on the key field,
                // and the warning is asked again on the next validate.
                if (result != 1) {
                    form.preSharedKeyField.requestFocus();
                    return false;
                }

                warningAcknowledged = true;
            }
        }

        return true;
    }

    //
    //  Do we need to apply / save?
    //
    public boolean isDirty() {
        // Always reports changes, so the controller applies this tab on every save.
        return true;
    }

    public Component getComponent() {
        return form;
    }

    /**
     * Tunnel type copied from the page in the constructor.
     */
    private byte mode;


    /**
     * Java runs field initializers in textual order, so form above already exists when these
     * constructors add combo items and listeners to it. The order here also fixes the order of
     * load, save and validate.
     */
    private TunnelGroupFieldHandler[] handlers = new TunnelGroupFieldHandler[] {
                new PreSharedKeyHandler(),
                new TrustpointHandler(),
                new RevocationCheckHandler(),
                new ConfidenceIntervalHandler(),
                new ClientUpdateHandler() };


    //
    //  Handle the client software update table.
    //
    class ClientUpdateHandler implements TunnelGroupFieldHandler {

        /**
         * Row indices of the platforms in the table; they match the positions in PLATFORMS.
         */
        private static final int WINDOWS_PLATFORM = 0;
        private static final int WIN9X_PLATFORM = 1;
        private static final int WINNT_PLATFORM = 2;

        /**
         * Row x of the update table belongs to PLATFORMS[x]; the same strings are the keys passed
         * to the attribute getters and setters.
         */
        private final String[] PLATFORMS = {
            "Windows",
            "Win9X",
            "WinNT",
            "vpn3002" };

        public void load(IpsecAttributes attributes) {

            // For any tunnel group type other than 1, the table and its label are disabled and
            // hidden and no rows are loaded. save later tests the label's enabled state to skip
            // writing.
            if (
                (
                    (
                        (TunnelGroup)attributes.getParent2()
                    ).getType() != 1
                )
            ) {
                form.clientUpdateLabel.setEnabled(false);
                form.clientUpdateScroll.setEnabled(false);
                form.clientUpdateTable.setEnabled(false);
                form.clientUpdateTable.setVisible(false);
                form.clientUpdateTable.getTableHeader().setVisible(false);
                return;
            }

            for (int x=0; x < PLATFORMS.length; x++) {
                String platform = PLATFORMS[x];
                // The secondary value goes into the revision column 1 and the primary value into
                // the URL column 2 of row x.
                setPlatformRow(
                    x, 
                    attributes.getSecondaryValue(platform), 
                    attributes.getPrimaryValue(platform) );
            }
        }

        public void save(IpsecAttributes attributes) {

            // A disabled label means load hid the table for this tunnel type, so the attributes
            // are left untouched.
            if (!form.clientUpdateLabel.isEnabled()) {
                return;
            }

            int revIdx, urlIdx;
            String revStr, urlStr;

            form.clientUpdateTable.
                    convertColumnIndexToView(0);
            // Model columns 1 and 2 are mapped to their current view positions, so values are read
            // correctly even if the user dragged columns around.
            revIdx =
                form.clientUpdateTable.
                    convertColumnIndexToView(1);
            urlIdx =
                form.clientUpdateTable.
                    convertColumnIndexToView(2);

            for (int x=0; x < PLATFORMS.length; x++) {

                revStr =
                    (
                        (
                            String
                         )form.clientUpdateTable.
                             getValueAt(
                                 x,
                                 revIdx
                        )
                    );

                urlStr =
                    (
                        (
                            String
                        )form.clientUpdateTable.
                            getValueAt(
                                x,
                                urlIdx
                            )
                    );

                // Both cells are trimmed before being stored, and setOsValues takes the URL before
                // the revisions.
                attributes.setOsValues(
                    PLATFORMS[x],
                    urlStr.trim(),
                    revStr.trim());
            }
        }

        public String validate(IpsecAttributes attributes) {

            TableCellEditor editor =
                form.clientUpdateTable.getCellEditor();
            if (editor != null) {
                // Commits any cell still being edited so that getValueAt below sees the text the
                // user typed.
                editor.stopCellEditing();
            }

            int errorCode = -1;
            String msg = null;
            int revIdx, urlIdx;
            String platformStr, revStr, urlStr;
            // Set from the first row, Windows, and carried unchanged through the later rows of the
            // loop.
            boolean allWindowsOn = false;

            form.clientUpdateTable.
                    convertColumnIndexToView(0);
            revIdx =
                form.clientUpdateTable.
                    convertColumnIndexToView(1);
            urlIdx =
                form.clientUpdateTable.
                    convertColumnIndexToView(2);

            for (int x=0; x < PLATFORMS.length; x++) {

                platformStr = PLATFORMS[x];

                revStr =
                    (
                        (
                            String
                        )form.clientUpdateTable.
                            getValueAt(
                                x,
                                revIdx
                            )
                    );

                urlStr =
                    (
                        (
                            String
                        )form.clientUpdateTable.
                            getValueAt(
                                x,
                                urlIdx
                            )
                    );

                revStr = revStr.trim();
                urlStr = urlStr.trim();

                // True when the all Windows row has a URL; for example a Windows URL followed by a
                // nonempty Win9X URL triggers the conflict message below.
                if (PLATFORMS[x] == "Windows") {
                    allWindowsOn = urlStr.length() > 0
                            ? true : false;
                }

                errorCode =
                        IpsecAttributes.validateOsValues(platformStr,
                                                         urlStr,
                                                         revStr);

                // Codes 1, 2 and 18 get a message; any other code from validateOsValues is
                // accepted for this row.
                switch (errorCode) {

                    case 1:
                        msg = "Neither VPN Client Revisions nor "
                                + "Image URL can contain spaces or question marks.";
                        break;
                    case 2:
                        // Code 2 is reported as missing revisions when the revision cell is blank,
                        // and as a bad URL otherwise.
                        if (revStr==null || revStr.trim().length()==0) {
                            msg = "Please enter comma delimited revsion numbers.";
                        } else {
                            msg = "Please enter a valid URL.";
                        }
                        break;
                    case 18:
                        // Code 18 means a wrong URL scheme: tftp is expected for vpn3002 and http
                        // or https for the Windows rows.
                        if (platformStr.equals("vpn3002")) {
                          msg = "Image URL for VPN3002 Hardware Client must start with "
                              + "\"tftp://\".";
                        } else {
                          msg = "Image URL for all Windows platforms must start with "
                              + "\"http://\" or \"https://\".";
                        }
                        
                        break;
                }

                // The conflict check only runs when the row passed validateOsValues and has a URL.
                // The vpn3002 row is never part of it.
                if (msg == null && urlStr.length() > 0) {
                    if (allWindowsOn
                            && (PLATFORMS[x] == "Win9X"
                                || PLATFORMS[x] == "WinNT")) {
                        msg =
                                "If you want to configure Client VPN "
                                + "Software Update for specific Windows "
                                + "platforms, please remove the Client "
                                + "VPN Software Update configuration for "
                                + "\"All Windows Platforms\".";
                    }
                }

                // On the first failing row the table takes focus and that row is selected, so the
                // user sees which platform is wrong.
                if (msg != null) {
                    form.clientUpdateTable.requestFocus();
                    form.clientUpdateTable.
                            setRowSelectionInterval(x, x);
                    return msg;
                }
            }
            return null;
        }

        /**
         * Writes by the fixed column indices 1 and 2 rather than through the view mapping that
         * save and validate use.
         */
        private void setPlatformRow(int platform,
                    String revs, String url) {
            form.clientUpdateTable.
                setValueAt(
                	revs, 
                	platform, 
                	1); //column id 1 is 'Revision Number' 
            form.clientUpdateTable.
                setValueAt(
                	url, 
                	platform, 
                	2); //column id 2 is 'Image URL'
        }

    }

    //
    //  Confidence Interval
    //
    class ConfidenceIntervalHandler
            implements TunnelGroupFieldHandler,
            java.awt.event.ActionListener {

        /**
         * Remembered interval texts that are put into the fields when monitoring is switched on.
         * The confidence default is decided on the first load.
         */
        private String defaultConfidence;
        private String defaultRetry;

        /**
         * The retry default starts at 2. The listeners make every click on the three keepalive
         * radios enable or disable the interval fields.
         */
        ConfidenceIntervalHandler() {
            defaultRetry = "2";
            defaultConfidence = null;

            form.disableKeepalivesRadio.addActionListener(this);
            form.monitorKeepalivesRadio.addActionListener(this);
            form.headEndRadio.addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {

            Object source = e.getSource();
            // Head end monitoring and disabled keepalives both turn the interval fields off; only
            // the monitor radio turns them on.
            if ((source == form.headEndRadio) ||
                (source == form.disableKeepalivesRadio)) {
                setIntervalsEnabled(false);
            } else {
                setIntervalsEnabled(true);
            }
        }

        public void load(IpsecAttributes attributes) {

            TunnelGroup tgroup = ((TunnelGroup) attributes.getParent2());

            // Fixed only on the first load: 10 for tunnel type 3, otherwise 300.
            if (defaultConfidence == null) {
                if (tgroup.getType() == 3) {
                    defaultConfidence = "" + 10;
                } else {
                    defaultConfidence = "" + 300;
                }
            }

            // Grey out the keepalive pane for this tunnel type.
            if (tgroup.getType() == 2) {
                ClientAddressTab.setPanelEnabled(form.keepalivePanel, false);
                return;
            } else if (!form.keepalivePanel.isEnabled()) {
                ClientAddressTab.setPanelEnabled(form.keepalivePanel, true);
            }

            // Enable keepalive subfields if necessary.
            setIntervalsEnabled(form.monitorKeepalivesRadio.isSelected());

            if (attributes.isKeepAliveEnabled()) {
                // An enabled keepalive with threshold -1 means head end monitoring. Otherwise the
                // stored threshold and retry overwrite the defaults that setIntervalsEnabled(true)
                // just filled in.
                if (attributes.getKeepAliveThreshold() == -1) {
                    form.headEndRadio.setSelected(true);
                    setIntervalsEnabled(false);
                } else {
                    form.monitorKeepalivesRadio.setSelected(true);
                    setIntervalsEnabled(true);
                    form.confidenceField.setText("" + attributes.getKeepAliveThreshold());
                    form.retryIntervalField.setText("" + attributes.getKeepAliveRetry());
                }
            } else {
                form.disableKeepalivesRadio.setSelected(true);
                setIntervalsEnabled(false);
            }
        }

        public void save(IpsecAttributes attributes) {

            int threshold = 0;
            int retry = 0;

            // Either keepalive mode stores a threshold and retry pair, while the disable radio
            // clears keepalives instead.
            if ((form.headEndRadio.isSelected()) ||
                (form.monitorKeepalivesRadio.isSelected())) {

                if (form.monitorKeepalivesRadio.isSelected()) {
                    // parseInt throws NumberFormatException on non-numeric text, so save depends
                    // on validate having passed for the monitor case.
                    threshold = Integer.parseInt(form.confidenceField.getText().trim());
                    retry = Integer.parseInt(form.retryIntervalField.getText().trim());
                } else if (form.headEndRadio.isSelected()) {
                    // Head End monitoring is indicated using -1 as the
                    // value for the confidence interval.
                    threshold = -1;
                    // Head end mode is saved as threshold -1 with a retry of 2, the pair that load
                    // recognises as head end.
                    retry = 2;
                }

                attributes.setKeepAlive(threshold, retry);

            } else {
                attributes.disableKeepAlive();
            }

        }

        public String validate(IpsecAttributes attributes) {

            // Left at -2 when parsing fails. Retry is parsed first, so a bad retry text leaves the
            // threshold at -2 as well.
            int threshold   = -2;
            int retry       = -2;
            String msg      = null;

            try {
                retry = Integer.parseInt(form.retryIntervalField.getText().trim());
                threshold = Integer.parseInt(form.confidenceField.getText().trim());
            } catch (Exception e) {
                // Silently skip this..
            }

            // Ranges are checked only for the monitor radio, since the other modes use no interval
            // fields.
            if (form.monitorKeepalivesRadio.isSelected()) {

                String msgFormat = "{0} must be within the range of {1} and {2}.";

                if (IpsecAttributes.validateThreshold(threshold) != 0) {
                    // Produces for example "Confidence Interval must be within the range of 10 and
                    // 3600." and moves focus to the offending field.
                    msg = MessageFormat.format(msgFormat,
                                               new String[]{
                                                        "Confidence Interval",
                                                        "" + 10,
                                                        "" + 3600
                                    });
                    form.confidenceField.requestFocus();
                } else if (IpsecAttributes.validateRetry(retry) != 0) {
                    msg = MessageFormat.format(msgFormat,
                                               new String[]{
                                                  "Retry Interval",
                                                  "" + 2,
                                                  "" + 10
                                           });
                    form.retryIntervalField.requestFocus();
                }
            }

            return msg;
        }

        /**
         * Toggles every IntegerField and JLabel that is a direct child of the keepalive panel. It
         * also swaps the two field texts with the remembered defaults.
         */
        private void setIntervalsEnabled(boolean bool) {
            Component[] comps = form.keepalivePanel.getComponents();
            Component tmp = null;

            for (int ii = 0; ii < comps.length; ii++) {
                tmp = comps[ii];

                if (tmp instanceof IntegerField) {
                    ((IntegerField) tmp).setEditable(bool);
                    ((IntegerField) tmp).setEnabled(bool);
                }
                if (tmp instanceof JLabel) {
                    ((JLabel) tmp).setEnabled(bool);
                }
            }

            // Turning on puts the remembered texts back into the fields.
            if (bool == true) {
                form.confidenceField.setText(defaultConfidence);
                form.retryIntervalField.setText(defaultRetry);
            } else {
                // Turning off stores any non-blank text as the new default and blanks the field.
                // For example, typing 60 and picking head end keeps "60", which reappears when
                // monitoring is chosen again.
                String snap = form.confidenceField.getText().trim();
                if (snap.length() != 0) {
                    defaultConfidence = snap;
                    form.confidenceField.setText("");
                }

                snap = form.retryIntervalField.getText().trim();
                if (snap.length() != 0) {
                    defaultRetry = snap;
                    form.retryIntervalField.setText("");
                }
            }
        }
    }

    //
    //  Handle the peer id validation combo box.
    //
    class RevocationCheckHandler implements TunnelGroupFieldHandler {

        /**
         * Parallel arrays: the label at index i shows the stored value at the same index, so both
         * must keep the same length and order.
         */
        private final String[] displayLabels = {"Do not check",
                                                "Required",
                                                "Check if supported by certificate"
                        };
        private final String[] storedValues = {"nocheck",
                                               "req",
                                               "cert"
                        };

        RevocationCheckHandler() {
            // Fills the combo once per handler, so its items are in the order of displayLabels.
            addItems();
        }

        public void load(IpsecAttributes attributes) {
            // Translate input value "attributes.getPeerIdValidate()"
            // into a display label
            String   displayLabel = toDisplayLabel(attributes.getPeerIdValidate());
            // translate throws if the stored value is not one of the three codes; for example
            // "req" shows as "Required".
            form.peerIdValidationCombo.setSelectedItem(displayLabel);
        }

        public void save(IpsecAttributes attributes) {
            // Maps the selected label back to its code, such as "Check if supported by
            // certificate" to "cert".
            attributes.setPeerIdValidate(
                    toStoredValue((String)
                                  form.peerIdValidationCombo.getSelectedItem()));
        }

        public String validate(IpsecAttributes attributes) {
            return null;
        }

        private void addItems() {
            // Add model elements
            for(int ii = 0; ii < displayLabels.length; ii++) {
                form.peerIdValidationCombo.addItem(displayLabels[ii]);
            }
        }

        private String toStoredValue(String inputLabel) {
            return translate(inputLabel, displayLabels, storedValues);
        }

        private String toDisplayLabel(String inputValue) {
            return translate(inputValue, storedValues, displayLabels);
        }
    }


    //
    //  Handle the trustpoint combo box.
    //
    class TrustpointHandler implements TunnelGroupFieldHandler {

        /**
         * Combo entry meaning no trustpoint; it is stored as null and is also tested by the
         * presenter's confirmation check.
         */
        final static String NONE_LABEL = "-- None --";

        TrustpointHandler() {
            // The none entry comes first, followed by the name of each CaTrustpoint the device
            // reports, in enumeration order.
            Trustpoint tp = AppContext.getDevice().getTrustpoints();
            form.trustpointCombo.addItem(NONE_LABEL);
            Enumeration p = tp.valueEnumerator();
            while (p.hasMoreElements()) {
                CaTrustpoint ct = (CaTrustpoint) p.nextElement();
                form.trustpointCombo.addItem(ct.getName());
            }
        }
        public void load(IpsecAttributes attributes) {
            String name = attributes.getTrustPoint();
            // A missing trustpoint selects the none entry.
            if (name == null) {
                name = NONE_LABEL;
            }
            form.trustpointCombo.setSelectedItem(name);
        }

        public void save(IpsecAttributes attributes) {
            String tpOU = (String) form.trustpointCombo.getSelectedItem();
            // Choosing the none entry saves null rather than the label text.
            if (tpOU.equals(NONE_LABEL)) {
                tpOU = null;
            }
            attributes.setTrustPoint(tpOU);
        }

        public String validate(IpsecAttributes attributes) {
            return null;
        }
    }

    //
    //  Handle the pre-shared key field and the cert chain checkbox.
    //
    class PreSharedKeyHandler implements TunnelGroupFieldHandler {

        public void load(IpsecAttributes attributes) {
            // Fills the certificate chain checkbox and the key text from the attributes.
            form.certChainCheckBox.setSelected(attributes.getChain());
            form.preSharedKeyField.setText(attributes.getPreSharedKey());
            TunnelGroup tg = ((TunnelGroup)
                              attributes.getParent2());
        }

        public void save(IpsecAttributes attributes) {
            attributes.setChain(form.certChainCheckBox.isSelected());
            // The key is trimmed before it is stored, matching the trimmed text that validate
            // checks.
            attributes.setPreSharedKey(form.preSharedKeyField.getText().trim());
        }

        public String validate(IpsecAttributes attributes) {
            String preSharedKey, errorMsg;

            preSharedKey = form.preSharedKeyField.getText().trim();

            // Code 1 means forbidden characters and code 16 means too long. For example, a
            // 130-character key is reported as exceeding the 128 limit by 2, and any other code
            // passes.
            switch (IpsecAttributes.checkPreSharedKey(preSharedKey)) {
                case 1:
                    errorMsg = "Pre-shared Key cannot contain spaces or question marks.";
                    break;

                case 16:
                    errorMsg =
                            "Pre-shared Key cannot contain more than "
                            + 128
                            + " characters. Your input"
                            + " exceeds the limit by "
                            + (preSharedKey.length() - 128)
                            + " characters.";
                    break;

                default:
                    errorMsg = null;
            }

            if (errorMsg != null) {
                form.preSharedKeyField.requestFocus();
                return errorMsg;
            }

            return null;
        }
    }

    //
    //  Map a value from one array onto the entry at the same index in the other.
    //
    private static String translate(String value,
                                    String[] keyArray,
                                    String[] valueArray) {
        // Pre-check
        if (keyArray.length != valueArray.length) {
            // Arrays of different lengths could not be paired by index, so this throws an Error
            // instead of mapping.
            throw new IllegalAccessError("map mismatch");
        }

        // Returns the counterpart at the index of the first equal key. A null value throws
        // NullPointerException from equals.
        for(int ii = 0; ii < keyArray.length; ii++) {
            if (value.equals(keyArray[ii])) {
                return valueArray[ii];
            }
        }

        // A value found in no key position throws instead of returning a default.
        throw new IllegalArgumentException();
    }


    /**
     * Contract shared by every field of the tab: load fills widgets from the attributes and save
     * writes them back. validate returns null when the input is acceptable, or else a message to
     * show.
     */
    interface TunnelGroupFieldHandler {
        /**
         * Load the field with data.
         */
        public void load(IpsecAttributes attributes);

        /**
         * Save the field's contents.
         *
         */
        public void save(IpsecAttributes attributes);

        /**
         * Returns null when valid, otherwise the error text; implementations may also move focus
         * to the bad widget.
         */
        public String validate(IpsecAttributes attributes);
    }

}
