/*
 * Shows the certificates of every trustpoint in a table and turns the text of a device's
 * certificate listing into CertificateTrustpoint objects stored under each CaTrustpoint.
 * loadFromShowOutput and parseCertificateText cut the text into blocks that each end with the
 * "Associated Trustpoint" line; parseCertificateFields fills one certificate per block using
 * extractField, and certificates tied to several trustpoints are cloned into each one.
 * refreshTable then reads those objects back out into rows, and the button handlers add
 * placeholder rows, show details or delete entries. Two pieces of shared state track unapplied
 * work: the flagged state of the device's trustpoint collection and whether the primary button is
 * enabled. prepare and onApplyChanges read both to decide between a full reload through a wait
 * dialog and a plain table rebuild.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.CertificateTrustpoint;
import com.cisco.pdm.pdmdata.pki.Trustpoint;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One instance handles both the button actions and the table selection events for the certificate
 * view.
 */
public class CertificatePanel extends ChangeApplier implements ActionListener, ItemListener {

    /**
     * Created once in the constructor; holds the table and the add, details, delete and refresh
     * buttons, and is the panel returned by getView.
     */
    private CertificateListPanel tablePanel;
    /**
     * Created on the first add and then reused, so the dialog keeps its state, such as whether a
     * certificate was imported, between openings.
     */
    private CertificateImportPage addDialog;

    /**
     * Names the command whose output format loadFromShowOutput expects.
     */
    public static final String SHOW_CERT_COMMAND = "show crypto ca certificate";
    /**
     * Single Type-column label for the three identity names; mapTypeName rebuilds the full name
     * from the usage column.
     */
    public static final String IDENTITY_TYPE = "Identity";
    /**
     * Column indexes shared by every setCell and cellText call in this class, so a change here
     * moves data for all of them.
     */
    public static final int COL_SUBJECT = 0;
    public static final int COL_TYPE = 1;
    public static final int COL_TRUSTPOINT = 2;
    public static final int COL_STATUS = 3;
    /**
     * The usage column is filled from getSerialNumber, which parseCertificateFields loads from the
     * "Usage:" line.
     */
    public static final int COL_USAGE = 4;

    String pendingConfig = "";

    /**
     * The table panel must exist before addListeners runs, because the listeners attach to its
     * buttons and table.
     */
    public CertificatePanel(BasePanel2 basePanel) {
        super(basePanel);
        tablePanel = new CertificateListPanel();
        addListeners();
    }

    /**
     * All four buttons share this listener; actionPerformed tells them apart by event source.
     */
    public void addListeners() {
        tablePanel.addButton.addActionListener(this);
        tablePanel.showDetailsButton.addActionListener(this);
        tablePanel.deleteButton.addActionListener(this);
        tablePanel.refreshButton.addActionListener(this);
        tablePanel.certificateTable.addItemListener(this);
        tablePanel.certificateTable.forwardButtonEvents(tablePanel.showDetailsButton);
    }

    /*
     * Fills the certificate table with the certificates of all trustpoints
     */
    public void refreshTable() {
        // Running start row for each trustpoint. For example, trustpoint A with 2 certificates
        // fills rows 0 and 1, so trustpoint B starts at row 2.
        int targetRow = 0;
        Enumeration e = AppContext.getDevice().getTrustpoints().valueEnumerator();

        // Cleared first so rows from an earlier, longer list do not survive the rebuild.
        tablePanel.certificateTable.clear();

        // Loop through trustpoints to obtain their certificates
        while (e.hasMoreElements()) {
            CaTrustpoint trustpoint = (CaTrustpoint) e.nextElement();
            addCertificateRows(trustpoint, targetRow);
            targetRow += trustpoint.getCertificates().size();
        }

        // Select first row
        tablePanel.certificateTable.removeRowFromSelection(0);
        // Details and delete need a selected row, so they are disabled when the table ends up
        // empty.
        if (tablePanel.certificateTable.rowCount() > 0) {
            tablePanel.certificateTable.selectRow(0);
            setButtonsEnabled(true);
        } else {
            setButtonsEnabled(false);
        }
    }

    /**
     * Writes one row per certificate from targetRow onward, in the collection's enumeration order;
     * the caller must advance its row counter by the collection size.
     */
    public void addCertificateRows(CaTrustpoint trustpoint, int targetRow) {
        Enumeration e = trustpoint.getCertificates().valueEnumerator();
        int row = targetRow;

        while (e.hasMoreElements()) {
            addCertificateRow(row, (CertificateTrustpoint) e.nextElement());
            row++;
        }
    }

    /**
     * The subject column comes from the first subject name line of an available certificate, or
     * from the stored "Name:" value of a pending one.
     */
    private void addCertificateRow(int row, CertificateTrustpoint certificate) {

        // The owning trustpoint sits two parent levels up: certificate, then the certificates
        // collection, then the CaTrustpoint.
        String trustpointName = ((CaTrustpoint) certificate.getParent2().getParent2()).getName();
        String subjectName;

        int index = 0;
        String field = "";

        // The chain flag is what parseCertificateFields sets when the status text contains
        // "Available"; false means pending.
        if (certificate.isCertificateChainEnabled()) { // entry not pending

            // A certificate with no subject name lines gets an empty subject cell.
            if (certificate.getExtensions().size() > 0) {
                field = (String) certificate.getExtensions().get(0);
            } else {
                field = "";
            }
        } else { // entry pending
            // getOrganization holds the text after "Subject Name:" followed by a "Name:" line, as
            // set by parseCertificateFields.
            field = certificate.getOrganization();
        }

        // Keeps what follows the first '=' or, failing that, the first ':'. For example "cn=host1"
        // gives "host1"; with neither character indexOf returns -1, so +1 keeps the whole string.
        if (field.indexOf('=') != -1) {
            subjectName = field.substring(field.indexOf('=') + 1);
        } else {
            subjectName = field.substring(field.indexOf(':') + 1);
        }

        tablePanel.certificateTable.setCell(row, COL_SUBJECT, (Object) subjectName.trim());

        // The three identity names all display as "Identity"; the usage column keeps them apart
        // for later lookups.
        if (certificate.getName().equals("Identity General") || certificate.getName().equals("Identity Encryption") || certificate.getName().equals("Identity Signature")) {
            tablePanel.certificateTable.setCell(row, COL_TYPE, (Object) IDENTITY_TYPE);
        } else {
            tablePanel.certificateTable.setCell(row, COL_TYPE, (Object) certificate.getName());
        }

        tablePanel.certificateTable.setCell(row, COL_TRUSTPOINT, (Object) trustpointName);

        // Status text mirrors the chain flag, and hasUnavailableEntries treats only an empty
        // status as unapplied.
        if (certificate.isCertificateChainEnabled()) {
            tablePanel.certificateTable.setCell(row, COL_STATUS, (Object) "Available");
        } else {
            tablePanel.certificateTable.setCell(row, COL_STATUS, (Object) "Pending");
        }

        // getSerialNumber carries the usage text here, not a serial number.
        tablePanel.certificateTable.setCell(row, COL_USAGE, (Object) certificate.getSerialNumber());

    }

    /**
     * Parses the output of a "show crypto ca certificate" command and extracts
     * the certificate data from it.
     *
     * @param text A string with the output of the "show crypto ca certificate"
     *             command.
     */
    public static void loadFromShowOutput(String text) {
        // Every trustpoint's certificate list is emptied before parsing, so certificates missing
        // from the new output disappear.
        Enumeration e = AppContext.getDevice().getTrustpoints().valueEnumerator();

        while (e.hasMoreElements()) {
            CaTrustpoint trustpoint = (CaTrustpoint) e.nextElement();

            // Clears the certificate list of every trustpoint.
            trustpoint.getCertificates().setParent2(null);
            // The list is cleared while its parent link is null, and the link is restored
            // afterwards so later getParent2 chains still reach the trustpoint.
            trustpoint.getCertificates().clear();
            trustpoint.getCertificates().setParent2(trustpoint);
        }
        // Parse one or more certificates from the text.

        while (text.length() > 1) {

            // Obtains first certificate entry from the beginning of the
            // text.
            String certBlock = firstCertificateBlock(text);

            // Obtains the names of the trustpoints for the certificate entry
            // (may contain more than one, space separated)
            String trustpointNames = parseTrustpointName(certBlock);

            // Blocks without trustpoint names are dropped. Each strip trims the rest and adds one
            // newline, so the loop ends when only that newline is left.
            if (trustpointNames.length() <= 0) { // no trustpoint string
                // Strips the text of what has been parsed so far.
                text = text.substring(certBlock.length()).trim() + "\n";
                continue; // go to next certificate block
            }

            // Search and assign the trustpoint object that matches one of
            // the names in the trustpoint names string.

            StringTokenizer st = new StringTokenizer(trustpointNames);

            // Gets the first trustpoint name and matches it with a trustpoint
            CaTrustpoint trustpoint = (CaTrustpoint) AppContext.getDevice().
                    getTrustpoints().get(st.nextToken());

            // The first listed name that matches a known trustpoint wins. For "TP1 TP2" where only
            // TP2 exists, the certificate goes to TP2.
            while (trustpoint == null &&
                    st.hasMoreTokens()) { // no match: iterates over remaining terms
                {
                    trustpoint = (CaTrustpoint) AppContext.getDevice().
                            getTrustpoints().get(st.nextToken());
                }
            }

            // A block whose names all miss is skipped without creating a certificate.
            if (trustpoint == null) { // no trustpoint match

                // Strips the text of what has been parsed so far.
                text = text.substring(certBlock.length()).trim() + "\n";
                continue; // try next certificate block
            }

            CertificateTrustpoint certificate = new CertificateTrustpoint(trustpoint);
            // Parsing happens before the add, so the certificate is stored with its name already
            // set.
            parseCertificateFields(certBlock, certificate); // parses certificate

            trustpoint.getCertificates().add(certificate);

            // getKeys reflects the names set by setKeysByName during parsing; more than one means
            // the certificate also belongs to other trustpoints.
            if (certificate.getKeys().length > 1) {    // sets relationship among multiple trustpoints
                copyToLinkedCertificates(certificate);
            }

            // Strips the text of what has been parsed so far.
            text = text.substring(certBlock.length()).trim() + "\n";
        }

        // Marks the collection as matching the device; onAddCertificate clears this flag, and
        // prepare and onApplyChanges read it.
        AppContext.getDevice().getTrustpoints().setFlagged(true);
        AppContext.getDevice().copyFilterRules();
    }

    /**
     * Adds a clone to every trustpoint in getKeys except the owner, compared by reference, so the
     * owner does not hold it twice.
     */
    private static void copyToLinkedCertificates(CertificateTrustpoint certificate) {
        if (certificate == null)
            return;

        CaTrustpoint[] trustpoints = certificate.getKeys();

        for (int i = 0; i < trustpoints.length; i++) {
            if (trustpoints[i] != certificate.getParent2().getParent2())
                trustpoints[i].getCertificates().add((CertificateTrustpoint) certificate.clone());
        }
    }

    /**
     * Replaces one trustpoint's certificates; null or empty text leaves its list empty.
     */
    public static void setCertificateText(CaTrustpoint trustpoint, String certificateText) {
        trustpoint.getCertificates().setParent2(null);
        trustpoint.getCertificates().clear();
        trustpoint.getCertificates().setParent2(trustpoint);

        if (certificateText != null && certificateText.length() > 0)
            parseCertificateText(certificateText, trustpoint);

        AppContext.getDevice().copyFilterRules();
    }

    /**
     * Unlike loadFromShowOutput, every block goes to the given trustpoint whatever its "Associated
     * Trustpoint" line says, though linked copies are still made.
     */
    public static void parseCertificateText(String text, CaTrustpoint trustpoint) {
        while (text.length() > 1) {
            String certBlock = firstCertificateBlock(text);

            CertificateTrustpoint certificate = new CertificateTrustpoint(trustpoint);
            parseCertificateFields(certBlock, certificate); // parses certificate

            trustpoint.getCertificates().add(certificate);

            if (certificate.getKeys().length > 1) // sets relationship among multiple trustpoints
                copyToLinkedCertificates(certificate);

            // Same stripping rule as loadFromShowOutput: trim the rest and append one newline so
            // the length check can end the loop.
            text = text.substring(certBlock.length()).trim() + "\n";
        }
    }

    /**
     * A block runs up to and including the newline after the first "Associated Trustpoint" text,
     * so that line closes each entry. If the marker is absent, the newline search starts at 0 and
     * the block is just the first line.
     */
    public static String firstCertificateBlock(String text) {
        return text.substring(0, text.indexOf('\n', text.indexOf("Associated Trustpoint")) + 1);
    }

    /**
     * The suppressed flag set here is what showCertificateDetails and onDeleteCertificate treat as
     * "read from the device".
     */
    public static void parseCertificateFields(String text, CertificateTrustpoint certificate) {

        certificate.setModifiedSuppressed(true);
        String field;

        // A missing status line leaves the chain setting untouched; any status containing
        // "Available" means available, anything else means pending.
        if ((field = parseStatus(text)) != null) {
            certificate.setCertificateChainEnabled(field.indexOf("Available") != -1 ? CertificateTrustpoint.defaultCertificateChain : CertificateTrustpoint.noCertificateChain);
        }
        // Parsed values go into setters whose names differ from their content: serial number into
        // subject name, usage into serial number, key type into FQDN, CRL points into IP address,
        // start date into challenge password, renew date into email, end date into organization
        // unit.
        certificate.setSubjectName(parseSerialNumber(text));
        certificate.setSerialNumber(parseUsage(text));
        certificate.setFqdn(parsePublicKeyType(text));
        certificate.setIpAddress(parseCrlDistributionPoints(text));

        certificate.setChallengePassword(parseStartDate(text));
        certificate.setEmailAddress(parseRenewDate(text));
        certificate.setOrganizationUnit(parseEndDate(text));

        // Subject name lines go into extensions and issuer name lines into subject alternate
        // names; later readers depend on this mapping.
        certificate.setKeysByName(parseTrustpointName(text));
        certificate.setExtensions(parseSubjectNames(text));
        certificate.setSubjectAlternateNames(parseIssuerNames(text));

        /*
        * Set name
        */
        String headerLine = headerLine(text);

        // Checked in this order, so a header containing "CA" is always named "CA" even if it also
        // contains an RA phrase.
        if (headerLine.indexOf("CA") != -1) {                    // CA certificate
            certificate.setName("CA");

        } else if (headerLine.indexOf("RA KeyEncipher") != -1) {  // RA encryption certificate
            certificate.setName("RA Encryption");

        } else if (headerLine.indexOf("RA Signature") != -1) {   // RA signature certificate
            certificate.setName("RA Signature");

        } else if (headerLine.indexOf("RA General") != -1) {     // RA general certificate
            certificate.setName("RA General");

        } else { // Identity certificate
            // Both values come from setters above: the IP address field holds the CRL points and
            // the serial number field holds the usage.
            String crlDistPoints = certificate.getIpAddress();
            String usage = certificate.getSerialNumber();

                /*
                *   Heuristic trick to detect identity certificates:
                *   If CRL Distribution Points field is empty and status
                *   is "Available", assume certificate was self-enrolled.
                */
            if ((crlDistPoints == null || crlDistPoints.trim().length() <= 0)
                    && certificate.isCertificateChainEnabled()) // no crl points and not pending
            {
                certificate.setName("Self Enrolled");
            } else {
                // Usage text picks the identity kind. For example "Encryption" gives "Identity
                // Encryption", and "General Purpose" falls through to "Identity General".
                if (certificate.getSerialNumber().indexOf("Encryption") != -1) {
                    certificate.setName("Identity Encryption");
                } else if (certificate.getSerialNumber().indexOf("Signature") != -1) {
                    certificate.setName("Identity Signature");
                } else {
                    certificate.setName("Identity General");
                }
            }
        }

        // Matches only a "Name:" line indented by exactly four spaces directly after "Subject
        // Name:"; otherwise the organization is null.
        certificate.setOrganization(extractField(text, "Subject Name:\n    Name:", "\n"));

        // The fingerprint is stored through setCountry and shown from getCountry in the pending
        // details view.
        certificate.setCountry(extractField(text, "Fingerprint:", "\n"));
    }

    /**
     * Needs at least one newline in text; blocks from firstCertificateBlock always end with one.
     */
    public static String headerLine(String text) {
        return text.substring(0, text.indexOf('\n'));
    }

    /**
     * Like the other single-line parsers, returns the raw text after the label up to the newline,
     * untrimmed, or null. "Status: Available\n" gives " Available".
     */
    public static String parseStatus(String text) {
        return extractField(text, "Status:", "\n");
    }

    public static String parseSerialNumber(String text) {
        return extractField(text, "Serial Number:", "\n");
    }

    public static String parseUsage(String text) {
        return extractField(text, "Usage:", "\n");
    }

    public static String parsePublicKeyType(String text) {
        return extractField(text, "Public Key Type:", "\n");
    }

    /**
     * The CRL value can span several lines, up to the "Validity Date:" label, and is trimmed only
     * when found.
     */
    public static String parseCrlDistributionPoints(String text) {
        String value = extractField(text, "CRL Distribution Points:", "Validity Date:");
        if (value != null)
            value = value.trim();
        return value;
    }

    public static String parseStartDate(String text) {
        return extractField(text, "start date:", "\n");
    }

    public static String parseRenewDate(String text) {
        return extractField(text, "renew date:", "\n");
    }

    public static String parseEndDate(String text) {
        // The label needs exactly three spaces between "end" and "date:".
        return extractField(text, "end   date:", "\n");
    }

    /**
     * Both labels are tried because the singular label is not a substring of the plural one. The
     * result is trimmed, and "" when neither label is found.
     */
    public static String parseTrustpointName(String text) {
        String name;

        if (text.indexOf("Associated Trustpoints:") != -1) {
            name = extractField(text, "Associated Trustpoints:", "\n");
        } else {
            name = extractField(text, "Associated Trustpoint:", "\n");
        }

        return name == null ? "" : name.trim();
    }

    /**
     * Tries six label pairs in order and uses the first that matches; returns null if none does,
     * so getExtensions can be null.
     */
    public static Vector parseSubjectNames(String text) {
        Vector subjectNames = new Vector();

        String names = extractField(text, "Subject Name:", "CRL Distribution Points:");
        if (names == null) {
            names = extractField(text, "Subject:", "CRL Distribution Points:");
        }
        if (names == null) {
            names = extractField(text, "Subject Name", "CRL Distribution Points");
        }
        if (names == null) {
            names = extractField(text, "Subject Name:", "Validity Date:");
        }
        if (names == null) {
            names = extractField(text, "Subject:", "Validity Date:");
        }
        if (names == null) {
            names = extractField(text, "Subject Name", "Validity Date:");
        }

        if (names != null) {
            names = names.trim() + '\n';
        } else {
            return null;
        }

        // Splits into trimmed non-blank lines. For example " \n  Name: r1\n  cn=r1\n" gives "Name:
        // r1" and then "cn=r1"; the final lone "\n" has length 1 and stops the loop.
        while (names.length() > 1) {
            String currentName = names.substring(0, names.indexOf('\n'));
            subjectNames.add(currentName);
            names = names.substring(currentName.length()).trim() + '\n';
        }

        return subjectNames;
    }

    /**
     * Same splitting as parseSubjectNames, with three label pairs and a null result when none
     * matches.
     */
    public static Vector parseIssuerNames(String text) {
        Vector issuerNames = new Vector();

        String names = extractField(text, "Issuer Name:", "Subject Name:");
        if (names == null) {
            names = extractField(text, "Issuer:", "Subject:");
        }
        if (names == null) {
            names = extractField(text, "Issuer:", "Subject Name");
        }
        if (names != null) {
            names = names.trim() + '\n';
        } else {
            return null;
        }

        while (names.length() > 1) {
            String currentName = names.substring(0, names.indexOf('\n'));
            issuerNames.add(currentName);
            names = names.substring(currentName.length()).trim() + '\n';
        }

        return issuerNames;
    }

    /**
     * Returns the text between the label and the first later fieldEnd, or null if either is
     * missing. For "Usage: General Purpose\n" with "Usage:" and "\n" it returns " General
     * Purpose".
     */
    private static String extractField(String text, String fieldStart, String fieldEnd) {
        int end = text.indexOf(fieldEnd, text.indexOf(fieldStart));
        int start = text.indexOf(fieldStart);

        if (start == -1 || end == -1) {
            return null;
        }

        String value = text.substring(start + fieldStart.length());

        // The end is searched again inside the value, so it is the first fieldEnd after the label
        // rather than one inside the label.
        value = value.substring(0, value.indexOf(fieldEnd));

        return value;
    }

    /**
     * Details and delete follow whether any row is selected.
     */
    public void itemStateChanged(ItemEvent event) {
        setButtonsEnabled(tablePanel.certificateTable.getSelectedRow() >= 0);
    }

    /**
     * The refresh button goes through onApplyChanges so unapplied edits are confirmed before a
     * reload.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == tablePanel.addButton) {
            onAddCertificate();
        } else if (event.getSource() == tablePanel.showDetailsButton) {
            showCertificateDetails();
        } else if (event.getSource() == tablePanel.deleteButton) {
            onDeleteCertificate();
        } else if (event.getSource() == tablePanel.refreshButton) {
            onApplyChanges();
        }
    }

    /**
     * A cancelled dialog still marks changes pending if a certificate was imported. On OK a
     * placeholder row is appended with empty subject and status, and that empty status is what
     * hasUnavailableEntries looks for.
     */
    public void onAddCertificate() {
        String title = "Add Certificate";

        if (addDialog == null) {
            addDialog = new CertificateImportPage();
        }
        addDialog.populateForm();

        int result = FrameDialog.showDefaultDialogNoParentNoHelp(title, addDialog.getPanel(), addDialog);

        // Makes the new entry appear in the table if not cancelled
        if (result != FrameDialog.RESULT_OK) {
            if (addDialog.isCertificateImported())
                getPrimaryButton().setEnabled(true);
            return;
        }

        String certificateType = addDialog.getPanel().certTypeField.getSelectedItem();
        String trustpointName = addDialog.getPanel().nameField.getSelectedItem();
        int rows = tablePanel.certificateTable.rowCount();

        tablePanel.certificateTable.setCell(rows, COL_SUBJECT, (Object) "");
        tablePanel.certificateTable.setCell(rows, COL_TYPE, (Object) certificateType);
        tablePanel.certificateTable.setCell(rows, COL_TRUSTPOINT, (Object) trustpointName);
        tablePanel.certificateTable.setCell(rows, COL_STATUS, (Object) "");
        // The usage cell follows the type. A type containing "CA", "General" or "Identity" gives
        // "General Purpose"; otherwise "Encrypt" gives "Encryption" and anything else "Signature",
        // so "RA Signature" gives "Signature".
        tablePanel.certificateTable.setCell(rows, COL_USAGE,
                (Object) (((certificateType.indexOf("CA") != -1) || (certificateType.indexOf("General") != -1) || (certificateType.indexOf("Identity") != -1)) ? "General Purpose" : ((certificateType.indexOf("Encrypt") != -1) ? "Encryption" : "Signature")));

        tablePanel.certificateTable.selectRow(rows);
        // The buttons were disabled while the table was empty, so they are enabled when this is
        // the first row.
        if (tablePanel.certificateTable.rowCount() == 1)
            setButtonsEnabled(true);
        // Clearing the flag makes prepare reload from the device next time.
        AppContext.getDevice().getTrustpoints().setFlagged(false);
        // An enabled primary button is the marker for unapplied changes that onApplyChanges reads.
        getPrimaryButton().setEnabled(true);
    }

    /**
     * Add and refresh stay enabled; only the buttons that need a selection change.
     */
    private void setButtonsEnabled(boolean state) {
        // View
        tablePanel.showDetailsButton.setEnabled(state);
        // Delete
        tablePanel.deleteButton.setEnabled(state);
    }

    /**
     * Looks up the selected certificate by trustpoint name and reconstructed type name.
     * Certificates not parsed from the device are not shown; the user is offered an apply instead,
     * and the method returns either way.
     */
    public void showCertificateDetails() {
        // Gets certificate details panel
        final CertificateDetailsPanel detailsPanel = new CertificateDetailsPanel();

        final String TAB1_TITLE = "Certificate Details";
        final String DLG_TITLE = "Apply Changes";
        final String DLG_MESSAGE = "The details of the certificate can " +
                "only be obtained after the changes are applied." +
                "\nDo you want to apply changes now?";
        final String DLG_OK = "OK";
        final String DLG_CANCEL = "Cancel";

        // Listener for inactive pages, defaults to first page
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                detailsPanel.tabFolder.toFront(0);
            }
        };

        // Gets certificate metadata
        String trustpointName = tablePanel.certificateTable.cellText(
                tablePanel.certificateTable.getSelectedRow(),
                CertificatePanel.COL_TRUSTPOINT);
        // mapTypeName turns a row showing "Identity" with usage "Signature" back into "Identity
        // Signature", the name the certificate was stored under.
        String certificateType = mapTypeName(tablePanel.certificateTable.cellText(
                tablePanel.certificateTable.getSelectedRow(),
                CertificatePanel.COL_USAGE), tablePanel.certificateTable.cellText(tablePanel.certificateTable.getSelectedRow(), CertificatePanel.COL_TYPE));

        // Obtains certificate object
        CaTrustpoint trustpoint = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);
        CertificateTrustpoint certificate = (CertificateTrustpoint) trustpoint.
                getCertificates().get(certificateType);

        if (!certificate.isModifiedSuppressed()) { // certificate not applied yet

            // Asks user for apply changes confirmation
            int option = FrameDialog.showLevelMessageWithButtons(CliContext.
                    getFrame(),
                    DLG_TITLE,
                    DLG_MESSAGE,
                    0,
                    DLG_OK,
                    DLG_CANCEL,
                    null,
                    null,
                    null);

            // Applies only when the user confirms and isValid also passes; the details dialog is
            // not shown in either case.
            if (option == FrameDialog.RESULT_OK &&
                    isValid()) { // apply confirmed
                applyAndRefresh();
            }

            return;
        }

        // Populates certificate
        // First page is populated always from certificate table.
        // Other pages populated only if certificate has chain enabled.
        CertificateDetailsPanel2 tab1 = (CertificateDetailsPanel2) detailsPanel.tabFolder.getPage(0);

        // The first page is filled for both pending and available certificates.
        populateDetailsPage((CertificateDetailsPanel2) detailsPanel.tabFolder.
                getPage(0), certificate);
        detailsPanel.tabFolder.toFront(0);

        if (!certificate.isCertificateChainEnabled()) {   // certificate is pending

            detailsPanel.noteLabel.setVisible(true);
            detailsPanel.tabFolder.setTabForeground(1, Color.GRAY);
            detailsPanel.tabFolder.setTabForeground(2, Color.GRAY);
            detailsPanel.tabFolder.addActionListener(l);

        } else { // certificate is available - populates all fields in all pages

            detailsPanel.tabFolder.setTabForeground(1, Color.BLACK);
            detailsPanel.tabFolder.setTabForeground(2, Color.BLACK);

            detailsPanel.noteLabel.setVisible(false);

            // Page 1 lists subject name lines and page 2 issuer name lines, as
            // parseCertificateFields stored them.
            populateAttributePage((CertificateDetailsPanel2) detailsPanel.tabFolder.getPage(1), certificate.getExtensions());
            populateAttributePage((CertificateDetailsPanel2) detailsPanel.tabFolder.getPage(2), certificate.getSubjectAlternateNames());
        }

        FrameDialog.showDialogNoParent(TAB1_TITLE,
                true,
                detailsPanel,
                "OK",
                null,
                null,
                null,
                "");
    }

    /**
     * Reverses the display collapse from addCertificateRow; non-identity types pass through
     * unchanged.
     */
    private String mapTypeName(String usage, String type) {
        if (type.equals(IDENTITY_TYPE)) {
            if (usage.indexOf("Signature") != -1)
                return "Identity Signature";
            else if (usage.indexOf("Encryption") != -1)
                return "Identity Encryption";
            else
                return "Identity General";
        } else
            return type;
    }

    /**
     * Certificates parsed from the device need confirmation first, while locally added ones are
     * removed at once. Pending entries get a cancel-enrollment prompt, RA certificates are refused
     * while the trustpoint's identity chain is disabled, and a CA with others present warns that
     * all will go.
     */
    public void onDeleteCertificate() {
        final String DLG_TITLE = "Delete Certificate";
        final String PEN_TITLE = "Cancel Pending Enrollment Request";
        final String IDTY_MESSAGE = "The enrollment request for this certificate is still pending." +
                "\nDo you want to cancel the enrollment request?";

        String RA_MESSAGE = "The selected RA certificate cannot be deleted " +
                "because the corresponding enrollment is still in progress.";
        String CA_MESSAGE = "You are about to delete the CA certificate for trustpoint ";
        String ANOTHER_CA = ". All other certificates of this trustpoint will also be deleted.";
        String ALL_CA = ".";
        String TRUST_MESSAGE = "You are about to delete a certificate for trustpoint ";

        // Same message level that showError passes to displayMessage.
        final int RA_ERROR = 2;

        final String YES = "Yes";
        final String NO = "No";

        // Row to select after deletion.
        int currentRow = -1; // -1 = no current row
        CertificateTrustpoint certificate = null;
        CaTrustpoint trustpoint = null;
        int option;

        // Gets certificate metadata
        String trustpointName = tablePanel.certificateTable.cellText(
                tablePanel.certificateTable.getSelectedRow(), COL_TRUSTPOINT);
        String certificateType = mapTypeName(tablePanel.certificateTable.cellText(
                tablePanel.certificateTable.getSelectedRow(), COL_USAGE), tablePanel.certificateTable.cellText(tablePanel.certificateTable.getSelectedRow(), COL_TYPE));

        // Obtains certificate object
        trustpoint = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);
        certificate = (CertificateTrustpoint) trustpoint.getCertificates().get(certificateType);

        if (certificate.isModifiedSuppressed()) { // certificate was read from the device

            String message;

            if (!certificate.isCertificateChainEnabled()) { // pending

                message = IDTY_MESSAGE;

            } else { // certificate is enabled

                String certificateName = certificate.getName();

                // RA certificates cannot be deleted while the enrollment is in progress
                if ((certificateName.equals("RA General") || certificateName.equals("RA Encryption") || certificateName.equals("RA Signature")) && trustpoint.isIdentityChainDisabled()) {

                    // Shows the error and leaves the certificate and table untouched.
                    PromptDialog.displayMessage(this, RA_MESSAGE, RA_ERROR);
                    return;
                }

                // Builds confirmation message depending on certificate type
                if (certificateType.equals("CA") && trustpoint.getCertificates().size() > 1) {
                    // A size above 1 means at least one certificate other than this CA is still
                    // present.
                    message = CA_MESSAGE + trustpointName + ANOTHER_CA;
                } else {
                    message = TRUST_MESSAGE + trustpointName + ALL_CA;
                }

                message += "\n\nDo you want to continue?";
            }

            // Asks user for action confirmation
            option = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                    DLG_TITLE,
                    message,
                    1,
                    YES,
                    NO,
                    null,
                    null,
                    null);

            if (option != FrameDialog.RESULT_OK) {
                return;
            } // no confirm

            // A second check that can still cancel after the Yes answer.
            if (!FeatureFlags.confirmObjectDeletion(14, trustpoint.getName(), "a certificate of trustpoint", 2))
                return;
        }

        // Removes certificate from trustpoint first
        trustpoint.getCertificates().remove2(certificate.getObjectKey());

        // Deleting a CA empties the whole trustpoint and removes every table row showing that
        // trustpoint.
        if (certificate.getName().equals("CA")) { // deletes complete trustpoint

            // Deletes complete trustpoint
            trustpoint.getCertificates().clear();

            // Refresh all names in corresponding linked certificates
            updateLinkedNames(trustpoint, certificate);

            int index = 0;
            // The index advances only when no row is removed, since the next row shifts into
            // place. For rows [A,B,B,C] deleting B, index 1 is removed twice, leaving [A,C] and
            // currentRow 1.
            while (index < tablePanel.certificateTable.rowCount()) {
                if (tablePanel.certificateTable.cellText(index, COL_TRUSTPOINT).
                        equals(trustpointName)) {
                    tablePanel.certificateTable.removeRow(index);

                    currentRow = index;
                } else {
                    index++;
                }
            }
        } else {
            currentRow = tablePanel.certificateTable.getSelectedRow();
            tablePanel.certificateTable.removeRow(tablePanel.certificateTable.
                    getSelectedRow());
        }

        // Selects current row
        if (currentRow <= tablePanel.certificateTable.rowCount() - 1) {
            // Keeps the same index when it still exists, otherwise the new last row. Deleting row
            // 2 of 3 leaves 2 rows, so row 1 is selected.
            tablePanel.certificateTable.selectRow(currentRow);
        } else if (tablePanel.certificateTable.rowCount() > 0) {
            tablePanel.certificateTable.selectRow(tablePanel.certificateTable.
                    rowCount() - 1);
        } else {
            setButtonsEnabled(false);
        }

        // The collection counts as matching the device only when no locally added, status-less
        // rows remain.
        AppContext.getDevice().getTrustpoints().
                setFlagged(!this.hasUnavailableEntries());
        getPrimaryButton().setEnabled(true);
    }

    /**
     * True when any row has an empty status, which only onAddCertificate writes.
     */
    private boolean hasUnavailableEntries() {
        int rows = tablePanel.certificateTable.rowCount();

        for (int i = 0; i < rows; i++) {
            if (tablePanel.certificateTable.cellText(i, COL_STATUS).length() <= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * With pending changes the user must confirm, isValid must pass and the collection must be
     * flagged before a reload. Without pending changes it reloads directly.
     */
    public void onApplyChanges() {
        final String TITLE = "Apply Changes";
        final String MSG = "The changes have not been applied yet. Do you want to apply changes now?";
        final String OK = "OK";
        final String CANCEL = "Cancel";
        int action;

        // Confirmation needed if pending changes
        if (getPrimaryButton().isEnabled()) {
            action = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                    TITLE,
                    MSG,
                    0,
                    OK,
                    CANCEL,
                    null,
                    null,
                    null);

            if (action != FrameDialog.RESULT_OK ||
                    !isValid()) { // void apply
                return;
            }

            if (!AppContext.getDevice().getTrustpoints().isFlagged()) {
                return;
            }

            applyAndRefresh();

        } else { // no confirmation needed
            applyAndRefresh();
        }
    }

    /**
     * The table is emptied before the wait dialog and rebuilt after showPleaseWait returns, from
     * whatever the trustpoints then hold.
     */
    private void applyAndRefresh() {
        tablePanel.certificateTable.clear();

        showPleaseWait();

        refreshTable();
    }

    /**
     * Only a CA certificate with more than one key is handled. Every other linked trustpoint's CA
     * entry gets the names of all linked trustpoints except this one; keys [A,B,C] deleted from A
     * give "B C " to both B and C.
     */
    public static void updateLinkedNames(CaTrustpoint trustpoint, CertificateTrustpoint certificate) {
        if (trustpoint == null || certificate == null ||
                certificate.getName() != "CA")
            return;

        CaTrustpoint[] trustpoints = certificate.getKeys();
        String names = "";
        CertificateTrustpoint tmpCert;

        if (trustpoints == null || trustpoints.length <= 1)
            return; // no linked certificates

        // Create new list of associated trustpoint names
        for (int i = 0; i < trustpoints.length; i++)
            if (trustpoints[i] != trustpoint) {
                names = names + trustpoints[i].getName() + ' ';
            }

        // Loop through all linked trustpoints and update associated trustpoint names
        for (int i = 0; i < trustpoints.length; i++)
            if (trustpoints[i] != trustpoint) {
                // Each linked trustpoint is expected to hold an entry under "CA".
                tmpCert = (CertificateTrustpoint) trustpoints[i].getCertificates().get("CA");
                tmpCert.setKeysByName(names);
            }
    }

    /**
     * Pending certificates get five basic rows and available ones up to ten; the row counter only
     * advances after a value, and the last row needs no advance.
     */
    private void populateDetailsPage(CertificateDetailsPanel2 panel, CertificateTrustpoint cert) {
        int row = 0;

        if (cert != null && !cert.isCertificateChainEnabled()) { // pending only gets basic details

            panel.detailsTable.setCell(row, 0, (Object) "Name");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getOrganization());


            panel.detailsTable.setCell(row, 0, (Object) "Status");
            panel.detailsTable.setCell(row++, 1, (Object) "Pending");

            panel.detailsTable.setCell(row, 0, (Object) "Key Usage");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getSerialNumber());

            panel.detailsTable.setCell(row, 0, (Object) "Fingerprint");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getCountry());

            panel.detailsTable.setCell(row, 0, (Object) "Associated Trustpoint");
            panel.detailsTable.setCell(row, 1, (Object) cert.getKeyNames());

        } else { // available certificates get all details

            panel.detailsTable.setCell(row, 0, (Object) "Type");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getName());

            panel.detailsTable.setCell(row, 0, (Object) "Serial Number");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getSubjectName());

            panel.detailsTable.setCell(row, 0, (Object) "Status");
            panel.detailsTable.setCell(row++, 1, (Object) "Available");

            panel.detailsTable.setCell(row, 0, (Object) "Usage");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getSerialNumber());

            panel.detailsTable.setCell(row, 0, (Object) "Public Key Type");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getFqdn());

            // The CRL row is written only for non-empty values and the renew row only for non-null
            // ones, so later rows move up.
            if (cert.getIpAddress() != null && cert.getIpAddress().length() > 0) {
                panel.detailsTable.setCell(row, 0, (Object) "CRL DP");
                panel.detailsTable.setCell(row++, 1, (Object) cert.getIpAddress());
            }

            panel.detailsTable.setCell(row, 0, (Object) "Valid From");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getChallengePassword());

            panel.detailsTable.setCell(row, 0, (Object) "Valid To");
            panel.detailsTable.setCell(row++, 1, (Object) cert.getOrganizationUnit());

            if (cert.getEmailAddress() != null) {
                panel.detailsTable.setCell(row, 0, (Object) "Renew Date");
                panel.detailsTable.setCell(row++, 1, (Object) cert.getEmailAddress());
            }
            panel.detailsTable.setCell(row, 0, (Object) "Associated Trustpoints");
            panel.detailsTable.setCell(row, 1, (Object) cert.getKeyNames());
        }
    }

    /**
     * Splits each line on '=' and falls back to ':'; only the first two tokens are shown, so
     * "cn=a=b" shows "cn" and "a". Lines that split into fewer than two tokens still use up a row
     * and leave it blank.
     */
    private void populateAttributePage(CertificateDetailsPanel2 panel, Vector attributes) {
        int row = 0;
        String line;
        StringTokenizer tokens;

        for (int i = 0; i < attributes.size(); i++) {
            line = (String) attributes.get(i);

            tokens = new StringTokenizer(line, "=");
            if (tokens.countTokens() < 2) {
                tokens = new StringTokenizer(line, ":");
            }

            if (tokens.countTokens() >= 2) {
                panel.detailsTable.setCell(row, 0, (Object) tokens.nextToken());
                panel.detailsTable.setCell(row, 1, (Object) tokens.nextToken());
            }

            row++;
        }
    }

    public void showError(String message) {
        PromptDialog.displayMessage(this, message, 2);
    }

    public void reset() {
    }

    /**
     * Reloads from the device when the collection is not flagged or an enrollment is pending,
     * otherwise rebuilds from cached objects; either way nothing is pending afterwards, so the
     * primary button is disabled.
     */
    public void prepare() {
        if (!AppContext.getDevice().getTrustpoints().isFlagged() || hasPendingEnrollment()) {
            applyAndRefresh();
        } else {
            refreshTable();
        }
        getPrimaryButton().setEnabled(false);
    }

    /**
     * True as soon as any trustpoint reports its identity chain disabled.
     */
    private boolean hasPendingEnrollment() {
        Trustpoint trustpoints = AppContext.getDevice().getTrustpoints();
        Enumeration keys = trustpoints.keyEnumerator();
        String trustpointName;

        while (keys.hasMoreElements()) {
            trustpointName = (String) keys.nextElement();
            if (((CaTrustpoint) trustpoints.get(trustpointName)).isIdentityChainDisabled())
                return true;
        }

        return false;
    }

    public Panel getView() {
        return tablePanel;
    }

    /**
     * Reports busy unconditionally.
     */
    public boolean isBusy() {
        return true;
    }

    /**
     * Passes no trustpoint, so the task is not limited to one.
     */
    public static void showPleaseWait() {
        final String WAIT_MESSAGE = "Please wait while the certificate information is being retrieved...";

        showWaitDialog(null, WAIT_MESSAGE);
    }

    /**
     * The task is submitted before setVisible so it runs while the dialog is up, and the wait
     * cursor is reset only after setVisible returns.
     */
    public static void showWaitDialog(CaTrustpoint caTrustpoint, final String WAIT_MESSAGE) {
        final String WAIT_TITLE = "Please wait...";
        final ProgressDialog statusDialog = ProgressDialog.forContainer(CliContext.getFrame());

        // Sets and configures wait dialog
        statusDialog.setTitle(WAIT_TITLE);
        statusDialog.setStatusText(WAIT_MESSAGE);

        statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        statusDialog.getProgressBar().setIndeterminate(true);

        // Creates and runs wait task
        WorkerThread.submit(new CertificateShowTask(statusDialog, caTrustpoint), null);

        statusDialog.setVisible(true);
        statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

}
