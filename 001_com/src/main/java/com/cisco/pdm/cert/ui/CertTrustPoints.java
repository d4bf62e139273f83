/*
 * Turns the device's certificate listing text into certificate entries on the current device's
 * trustpoints, and supplies the helpers that the certificate screens use to fill, refresh and
 * select combo boxes, import PKCS12 files and confirm deletes. The listing is cut into blocks that
 * each end at an "Associated Trustpoint" line, and every block becomes one CertificateEnrollment
 * filled by the field extractors built on extractBetween. Each entry is added to its owning
 * trustpoint, and clones go to every other trustpoint named on the same line. The static
 * keepExisting flag and trustPointCache persist between parses, so trustpoints can be rebuilt by
 * name when the registry comes back empty. After a parse, bulk mode is set on the registry, and
 * the combo fillers check that flag to decide whether to fetch certificates first through the wait
 * dialog.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.crypto3.Base64Codec;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CertTrustPoints {
    public static final String SHOW_CERT_COMMAND = "show crypto ca certificate";

    private static final String TRUSTPOINT_PREFIX = "ASDM_TrustPoint";
    private static final String LAUNCHER_TRUSTPOINT_PREFIX = "ASDM_Launcher_Access_TrustPoint_";

    /**
     * Tries the suffixes 0 to 999 after the prefix and returns the first name the current registry
     * does not know. For example, if suffixes 0 and 1 are taken it returns the name ending in 2,
     * and it returns null when all 1000 are in use.
     */
    public static String nextTrustPointName() {
        TrustpointRegistry trustpoints = MainFrameController.currentDevice().getTrustpointRegistry();
        for (int i = 0; i < 1000; ++i) {
            String name = TRUSTPOINT_PREFIX + i;
            if (trustpoints.lookup(name) == null) {
                return name;
            }
        }
        return null;
    }

    /**
     * Same search as nextTrustPointName with the launcher prefix, for example giving the name
     * ending in 0 on a registry that holds none of them yet, and null when 0 to 999 are all taken.
     */
    public static String nextLauncherTrustPointName() {
        TrustpointRegistry trustpoints = MainFrameController.currentDevice().getTrustpointRegistry();
        for (int i = 0; i < 1000; ++i) {
            String name = LAUNCHER_TRUSTPOINT_PREFIX + i;
            if (trustpoints.lookup(name) == null) {
                return name;
            }
        }
        return null;
    }

    /**
     * Empties the certificate list of every trustpoint in the enumeration so a fresh parse can
     * refill it without keeping stale entries.
     */
    public static void refreshOwners(Enumeration e) {
        Trustpoint tp;
        while (e.hasMoreElements()) {
            tp = (Trustpoint) e.nextElement();
            tp.getCertificates().setOwner(null); // Temporarily disable parent-child check
            tp.getCertificates().clearEntries();
            // The owner is restored after clearing so that later addEntry calls on this list are
            // tied to this trustpoint again.
            tp.getCertificates().setOwner(tp);
        }
    }

    /**
     * Read by parseCertificateData: when set and the registry is empty, trustpoints are recreated
     * from trustPointCache and from the names in each block instead of entries being dropped.
     */
    public static boolean keepExisting = false;

    /**
     * Maps trustpoint names to the Trustpoint objects that received entries during the last parse;
     * it lasts across calls because it is static, and it is cleared unless keepExisting restores
     * from it.
     */
    static HashMap trustPointCache = new HashMap();

    /**
     * Parses the full certificate listing text. It shows a message and stops on a "database busy"
     * reply, otherwise empties all trustpoints and then consumes the text one block at a time. At
     * the end it turns on bulk mode and saves the device.
     */
    public static void parseCertificateData(String s) {
        if (s.indexOf("database busy") != -1) {
            DeviceContext.logError("Failed to get certificate data. " + s);
            StandardDialog.showMessage("Certificate database busy, please try again later", 2);
            return;
        }
        // Every trustpoint is cleared first, so certificates missing from this reply do not
        // survive from an earlier parse.
        refreshOwners(MainFrameController.currentDevice().getTrustpointRegistry().elements());

        // Capture the trust points from the device that are keyed by Name
        TrustpointRegistry trustpoints = MainFrameController.currentDevice().getTrustpointRegistry();

        // Only new Trustpoint objects carrying the cached names are added; they start with no
        // certificates, and this parse fills them in.
        if (keepExisting && trustpoints.count() == 0 && trustPointCache.values() != null) {
            Collection c = trustPointCache.values();
            Iterator i = c.iterator();
            while (i.hasNext()) {
                Trustpoint t = (Trustpoint) i.next();
                trustpoints.addTrustpoint(new Trustpoint(trustpoints, t.getTrustpointName()));

            }

        } else {
            // Without keepExisting, or when the registry still holds trustpoints, the cache is
            // rebuilt from scratch by this parse.
            trustPointCache.clear();
        }
        // Each pass removes one block from the front and appends a newline, so the loop ends once
        // only that newline is left, which gives a length of 1.
        while (s.length() > 1) {
            String sap = extractAssociatedBlock(s);
            String at = getAssociatedTrustpoints(sap);
            // A block with no associated trustpoint names cannot be attached to anything, so it is
            // skipped.
            if (at.length() <= 0) {
                s = s.substring(sap.length()).trim() + "\n";
                continue;
            }
            StringTokenizer tokens = new StringTokenizer(at);
            Trustpoint trustpoint = null;
            CertificateEnrollment ce = null;

            // When restoring, every name on the block's line that is not yet registered gets a new
            // trustpoint, so the lookup below can find an owner.
            if (keepExisting && trustpoints.count() == 0) {
                StringTokenizer regTokens = new StringTokenizer(at);
                while (regTokens.hasMoreTokens()) {
                    String tpName = regTokens.nextToken();
                    if (!trustpoints.containsKey(tpName)) {
                        trustpoints.addTrustpoint(trustpoint = new Trustpoint(trustpoints, tpName));
                    }
                }
            }
            // look for the first associated trustpoint that we recognize
            trustpoint = (Trustpoint) trustpoints.lookup(tokens.nextToken());
            // The first name on the line that the registry knows becomes the owner. For example,
            // with "X TP1 TP2" and only TP1 and TP2 registered, TP1 owns the entry.
            while ((trustpoint == null) && tokens.hasMoreTokens()) {
                trustpoint = (Trustpoint) trustpoints.lookup(tokens.nextToken());
            } // while
            if (trustpoint == null) {
                s = s.substring(sap.length()).trim() + "\n";
                continue;
            }
            // Recording the owner here means a later keepExisting parse can recreate it by name.
            trustPointCache.put(trustpoint.getTrustpointName(), trustpoint);
            ce = new CertificateEnrollment(trustpoint);
            populateEntry(sap, ce);
            trustpoint.getCertificates().addEntry(ce);
            // An entry linked to more than one trustpoint also gets a clone in each of the other
            // trustpoints' lists.
            if (ce.getTrustpoints().length > 1) {
                shareEntryCopies(ce);
            }

            s = s.substring(sap.length()).trim() + "\n";
        } // while
        // Bulk mode tells fillComboForTypes and fillComboForType that certificate data is loaded,
        // so they skip the retrieving dialog.
        MainFrameController.currentDevice().getTrustpointRegistry().setBulkMode(true);
        try {
            MainFrameController.currentDevice().save();
        } catch (Exception e) {
            // A failed save is only logged; the parsed entries stay in the registry.
            DeviceContext.logError("Failed to save certificate data. " + s);
        }

    }

    /**
     * Adds a clone of the entry to the certificate list of every linked trustpoint except its
     * owner. For example, an entry owned by A and linked to A, B and C gives B and C one clone
     * each, and a null entry is ignored.
     */
    public static void shareEntryCopies(CertificateEnrollment ce) {
        if (ce == null) {
            return;
        }

        Trustpoint[] tp = ce.getTrustpoints();
        for (int i = 0; i < tp.length; i++) {
            if (tp[i] != ce.getOwner()) {
                tp[i].getCertificates().addEntry((ConfigObject) ce.clone());
            }
        }

    }

    // Replaces the trustpoint's certificate entries with those parsed from the given text
    public static void applyCertificateData(Trustpoint anchor, String s) {
        // The owner is cleared around clearEntries and then restored, in the same way as in
        // refreshOwners.
        anchor.getCertificates().setOwner(null); // Temporarily disable parent-child check
        anchor.getCertificates().clearEntries();
        anchor.getCertificates().setOwner(anchor);
        // With null or empty text the trustpoint is just left empty before the save.
        if (s != null && s.length() > 0) {
            addCertificateEntries(s, anchor);
        }

        MainFrameController.currentDevice().save();
    }

    /**
     * Unlike parseCertificateData, every block goes to the given owner without looking up its
     * associated names, and clones are still shared with the other named trustpoints.
     */
    private static void addCertificateEntries(String s, Trustpoint owner) {
        while (s.length() > 1) {
            String section = extractAssociatedBlock(s);

            CertificateEnrollment ce = new CertificateEnrollment(owner);
            populateEntry(section, ce);
            owner.getCertificates().addEntry(ce);

            if (ce.getTrustpoints().length > 1) {
                shareEntryCopies(ce);
            }
            // The processed block is cut off before the type check, which only uses the entry that
            // has already been built.
            s = s.substring(section.length()).trim() + "\n";
            // The type was set by populateEntry from the block's first line.
            if (ce.getType().equals("CA")) {
                // if another trustpoint sharing this CA has client usage,
                // drop usages 16 and 8 from the owner
                Trustpoint tp[] = ce.getTrustpoints();
                for (int i = 0; (tp != null) && (tp.length > i); i++) {
                    if ((tp[i] != owner) && tp[i].hasClientUsage()) {
                        owner.removeUsage(16);
                        owner.removeUsage(8);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Returns the text from the start up to and including the newline that ends the "Associated
     * Trustpoint" line, which is one certificate block. If the label is missing, the search for
     * the newline starts at the beginning, so only the first line is returned.
     */
    public static String extractAssociatedBlock(String s) {
        // strip of the junk in between the certificates
        return s.substring(0, s.indexOf('\n', s.indexOf("Associated Trustpoint")) + 1);
    }

    /**
     * Returns the section cut just after the newline that ends the "Associated Trustpoint" line.
     * It returns the whole section when no newline follows, and null when the label is missing.
     */
    public static String getAssociatedSection(String section) {
        // strip of the junk in between the certificates
        int firstPos = section.indexOf("Associated Trustpoint");
        if (firstPos == -1) {
            return null;
        }
        int endPos = section.indexOf('\n', firstPos);
        if (endPos > 0) {
            section = section.substring(0, endPos + 1);
        }
        return section;
    }

    /**
     * Fills the enrollment from one certificate block. Each field comes from the text after its
     * label and up to a line end or the next label, and any field without a label is set to null.
     */
    public static void populateEntry(String section, CertificateEnrollment ce) {

        String field = "";

        ce.setFromDevice(true);
        // The status is set only when a Status line exists; any text containing "Available" counts
        // as available, and all other text counts as unavailable.
        if ((field = getStatus(section)) != null) {
            ce.setStatus(field.indexOf("Available") != -1 ? CertificateEnrollment.STATUS_AVAILABLE : CertificateEnrollment.STATUS_UNAVAILABLE);
        }
        ce.setSerialNumber(getSerialNumber(section));
        ce.setUsage(getUsage(section));
        ce.setPublicKeyType(getPublicKeyType(section));
        ce.setCrlDistributionPoints(getCrlDistributionPoints(section));
        ce.setStartDate(getStartDate(section));
        ce.setRenewDate(getRenewDate(section));
        ce.setEndDate(getEndDate(section));
        ce.setAssociatedTrustpoints(getAssociatedTrustpoints(section));
        ce.setSubjectNames(getSubjectNames(section));
        ce.setIssuerNames(getIssuerNames(section));
        ce.setSignatureAlgorithm(getSignatureAlgorithm(section));
        field = getFirstLine(section);
        // The tests run in order on the block's first line, so a first line containing "CA"
        // anywhere is typed as CA before the RA checks run.
        if (field.indexOf("CA") != -1) {
            ce.setType("CA");
        } else if (field.indexOf("RA KeyEncipher") != -1) {
            ce.setType("RA Encryption");
        } else if (field.indexOf("RA Signature") != -1) {
            ce.setType("RA Signature");
        } else if (field.indexOf("RA General") != -1) {
            ce.setType("RA General");
        } else {
            // Non-CA, non-RA blocks are identity certificates when enrollment info is present or
            // the entry is incomplete, and they are split by usage text. For example, usage text
            // containing "Signature" but not "Encryption" gives "Identity Signature". Complete
            // entries without enrollment info are typed Self Enrolled.
            String strees = ce.getEnrollmentInfo();
            if ((strees != null && strees.trim().length() > 0) ||
                !ce.isComplete()) {
                if ((ce.getUsageText()).indexOf("Encryption") != -1) {
                    ce.setType("Identity Encryption");
                }
                else if ((ce.getUsageText()).indexOf("Signature") != -1) {
                    ce.setType("Identity Signature");
                }
                else {
                    ce.setType("Identity General");
                }
            }
            else {
                ce.setType("Self Enrolled");
            }
        }
        // The common name is the text on the "Name:" line that directly follows "Subject Name:",
        // with the exact indentation shown.
        ce.setSubjectCommonName(extractBetween(section, "Subject Name:\n    Name:", "\n"));
        // The enrollment mode field is filled from the Fingerprint line's value.
        ce.setEnrollmentMode(extractBetween(section, "Fingerprint:", "\n"));

    }

    private static String getSignatureAlgorithm(String section) {
        return extractBetween(section, "Signature Algorithm:", "\n");
    }

    /**
     * Returns everything before the first newline. The block always has one, because
     * extractAssociatedBlock cuts it to end on a newline.
     */
    private static String getFirstLine(String section) {
        return section.substring(0, section.indexOf('\n'));
    }

    private static String getStatus(String section) {
        return extractBetween(section, "Status:", "\n");
    }

    private static String getSerialNumber(String section) {
        return extractBetween(section, "Serial Number:", "\n");
    }

    private static String getUsage(String section) {
        return extractBetween(section, "Usage:", "\n");
    }

    private static String getPublicKeyType(String section) {
        return extractBetween(section, "Public Key Type:", "\n");
    }

    /**
     * The distribution points are read across lines, up to the "Validity Date:" label, and
     * trimmed.
     */
    private static String getCrlDistributionPoints(String section) {
        String cdp = extractBetween(section, "CRL Distribution Points:", "Validity Date:");
        if (cdp != null) {
            cdp = cdp.trim();
        }
        return cdp;
    }

    private static String getStartDate(String section) {
        return extractBetween(section, "start date:", "\n");
    }

    private static String getRenewDate(String section) {
        return extractBetween(section, "renew date:", "\n");
    }

    private static String getEndDate(String section) {
        // The label is matched with its three spaces exactly as written here.
        return extractBetween(section, "end   date:", "\n");
    }

    /**
     * The singular label is not a substring of "Associated Trustpoints:" because of the "s" before
     * the colon, so both forms are tried, plural first. For example, "Associated Trustpoints: TP1
     * TP2 \n" gives "TP1 TP2". If neither label is found the result is "", never null.
     */
    public static String getAssociatedTrustpoints(String section) {
        Object oj = null;
        String name = null;
        if (section.indexOf("Associated Trustpoints:") != -1) {
            name = extractBetween(section, "Associated Trustpoints:", "\n");
        } else {
            name = extractBetween(section, "Associated Trustpoint:", "\n");
        }
        return name == null ? "" : name.trim();
    }

    /**
     * Tries six label pairs in order until one matches, then splits the text between them into one
     * string per line. For example, "Subject Name:\n  cn=a\n  o=b\nCRL Distribution Points:" gives
     * ["cn=a", "o=b"]. It returns null when no pair matches.
     */
    private static Vector getSubjectNames(String section) {
        Vector subjectNames = new Vector();
        String s = extractBetween(section, "Subject Name:", "CRL Distribution Points:");
        if (s == null) {
            s = extractBetween(section, "Subject:", "CRL Distribution Points:");
        }
        if (s == null) {
            s = extractBetween(section, "Subject Name", "CRL Distribution Points");
        }
        if (s == null) {
            s = extractBetween(section, "Subject Name:", "Validity Date:");
        }
        if (s == null) {
            s = extractBetween(section, "Subject:", "Validity Date:");
        }
        if (s == null) {
            s = extractBetween(section, "Subject Name", "Validity Date:");
        }

        if (s != null) {
            s = s.trim();
        }
        else {
            return null;
        }
        // The appended newline means the last line also ends in one, and the loop stops when only
        // that newline is left.
        s += '\n';
        while (s.length() > 1) {
            String sn = s.substring(0, s.indexOf('\n'));
            subjectNames.add(sn);
            s = s.substring(sn.length()).trim() + "\n";
        }
        return subjectNames;
    }

    /**
     * Works like getSubjectNames with three label pairs, reading from the issuer label up to the
     * subject label, and returns null when none match.
     */
    private static Vector getIssuerNames(String section) {
        Vector issuerNames = new Vector();
        String s = extractBetween(section, "Issuer Name:", "Subject Name:");
        if (s == null) {
            s = extractBetween(section, "Issuer:", "Subject:");
        }
        if (s == null) {
            s = extractBetween(section, "Issuer:", "Subject Name");
        }
        if (s != null) {
            s = s.trim();
        }
        else {
            return null;
        }
        s += '\n';
        while (s.length() > 1) {
            String sn = s.substring(0, s.indexOf('\n'));
            issuerNames.add(sn);
            s = s.substring(sn.length()).trim() + "\n";
        }
        return issuerNames;
    }

    /**
     * Returns the trimmed text between the first occurrence of start and the next occurrence of
     * end after it. For example, "Status: Available\n" with start "Status:" and end "\n" gives
     * "Available". It returns null unless both are found in that order.
     */
    public static String extractBetween(String section, String start, String end) {
        if ((section.indexOf(start) != -1) && (section.indexOf(end, section.indexOf(start)) != -1)) {
            String s = section.substring(section.indexOf(start) + start.length());
            return s.substring(0, s.indexOf(end)).trim();
        } else {
            return null;
        }
    }

    /**
     * Returns the text from the newline after the first "BEGIN " up to the last newline when "END
     * " is present. For example, "-----BEGIN X-----\nAAA\n-----END X-----" gives "\nAAA". Without
     * markers the start is 0 or the end is the full length, and null input gives null.
     */
    public static String extractPemBlock(String s) {
        final String begin = "BEGIN ";
        final String end = "END ";
        int index = 0;
        int lastInd = 0;

        if (null == s) {
            return null;
        }
        if (s.indexOf(begin) >= 0) {
            index = s.indexOf('\n', s.indexOf(begin));
        }
        if (s.indexOf(end) >= 0) {
            lastInd = s.lastIndexOf('\n');
        } else {
            lastInd = s.length();
        }
        return s.substring(index, lastInd);

    }

    /**
     * For a CA entry shared by several trustpoints, each trustpoint other than a gets the other
     * trustpoints' names on its own CA entry. For example, with trustpoints [A, B, C] and a = A,
     * the CA entries of B and C both get "B C " with a trailing space.
     */
    public static void updateCaSubordinates(Trustpoint a, CertificateEnrollment ca) {
        if ((a == null) || (ca == null) || (ca.getType() != "CA")) {
            return;
        }

        Trustpoint[] tps = ca.getTrustpoints();
        String subordinates = "";
        if ((tps != null) && (tps.length > 1)) {
            for (int i = 0; i < tps.length; i++) {
                if (tps[i] != a) {
                    subordinates += (tps[i].getTrustpointName() + " ");
                }
            }
            for (int i = 0; i < tps.length; i++) {
                if (tps[i] != a) {
                    ((CertificateEnrollment) tps[i].getCertificates().getEntry("CA")).setAssociatedTrustpoints(subordinates);
                }
            } // for
        }
    } // updateCaSubordinates method

    /**
     * Opens the wait dialog with no trustpoint, so the background task is not tied to a single
     * anchor.
     */
    public static void showRetrievingDialog() {
        showWaitDialog(null, "Please wait while the certificate information is being retrieved...");
    }

    /**
     * Sets up the shared status dialog with a busy bar, starts ShowCertificateTask for the anchor
     * in the background, and then shows the dialog.
     */
    public static void showWaitDialog(Trustpoint anchor, String message) {
        StatusDialog dialog = StatusDialog.getInstance(DeviceContext.sessionLabel());
        dialog.setTitle("Please wait...");
        dialog.setPhaseText(message);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.getProgressBar().setBusy(true);

        // The task is started before setVisible so that it is already running when the dialog is
        // shown.
        WorkerTask.start(new ShowCertificateTask(dialog, anchor), null);

        dialog.setVisible(true);
        // The default cursor comes back only after setVisible returns.
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Returns the first identity entry found on the anchor, checking Self Enrolled, Identity
     * General, Identity Encryption and then Identity Signature, or null if it has none.
     */
    public static CertificateEnrollment getIdentityEntry(Trustpoint anchor) {
        CertificateEnrollment e = anchor.getCertificate("Self Enrolled");
        if (e == null) {
            e = anchor.getCertificate("Identity General");
        }
        if (e == null) {
            e = anchor.getCertificate("Identity Encryption");
        }
        if (e == null) {
            e = anchor.getCertificate("Identity Signature");
        }
        return e;
    }

    /**
     * Uses the same lookup order as getIdentityEntry, but returns describeEntry's text; a null
     * anchor gives null, and an anchor with no identity entry gives "-- None --".
     */
    public static String getIdentityDisplayName(Trustpoint anchor) {
        if (anchor == null) {
            return null;
        }
        CertificateEnrollment e = anchor.getCertificate("Self Enrolled");
        if (e == null) {
            e = anchor.getCertificate("Identity General");
        }
        if (e == null) {
            e = anchor.getCertificate("Identity Encryption");
        }
        if (e == null) {
            e = anchor.getCertificate("Identity Signature");
        }
        return describeEntry(e);
    }

    /**
     * Builds "names:extras:dn" from the entry, leaving out any empty part. For example, names
     * "TP1", no extras and DN "cn=x" give "TP1:cn=x", and a null entry gives "-- None --".
     */
    public static String describeEntry(CertificateEnrollment ce) {
        String s = "";
        if (ce != null) {
            s = ce.getTrustpointNames();
            String extraNames = joinList(ce.getExtraAttributes());
            if (extraNames.length() > 0) {
                s += ":" + extraNames;
            }
            String dns = ce.getDistinguishedName();
            if (dns.length() > 0) {
                s += ":" + dns;
            }
        }
        else {
            s = "-- None --";
        }
        return s;
    }

    /**
     * Joins the elements' toString values with ", ". For example, [a, b, c] gives "a, b, c", and
     * null or empty input gives "".
     */
    public static String joinList(Vector v) {
        String s = "";
        if (v != null) {
            int sz = v.size();
            if (sz > 0) {
                s = v.elementAt(0).toString();
                for (int i = 1; i < sz; ++i) {
                    s += (", " + v.elementAt(i).toString());
                }
            }
        }
        return s;
    }

    /**
     * Joins the elements' toString values with ", ", for example [x, y] gives "x, y", and null or
     * empty gives "".
     */
    public static String joinStrings(Vector v) {
        String s = "";
        if (v != null) {
            int sz = v.size();
            if (sz > 0) {
                s = v.elementAt(0).toString();
                for (int i = 1; i < sz; ++i) {
                    s += (", " + v.elementAt(i).toString());
                }
            }
        }
        return s;
    }

    /**
     * Gives the first DN component of a complete entry, and "" when the entry is incomplete or has
     * no components.
     */
    public static String getPrimaryValue(CertificateEnrollment ee) {
        String retval = "";
        if (ee.isComplete()) {
            retval = (String) (ee.getDnComponents().size() > 0 ? ee.getDnComponents().get(0) : "");
        }
        return retval;
    }

    /**
     * Fills the combo with the four identity types in the order shown, all filtered by the usage
     * mask.
     */
    public static void fillIdentityCombo(int usage, JComboBox combo) {
        String[] types = { "Identity Encryption", "Identity General",
            "Self Enrolled",
            "Identity Signature" };
        fillComboForTypes(types, usage, combo);
    }

    /**
     * Replaces the combo items with "-- None --" first, then the matching entries for each type in
     * array order. When bulk mode is off it first runs the retrieving dialog so the certificate
     * data can be fetched.
     */
    public static void fillComboForTypes(String[] types, int usage, JComboBox combo) {
        // The list renderer is installed only once, and a CertificateListRenderer that is already
        // set is kept.
        if (!(combo.getRenderer() instanceof CertificateListRenderer)) {
            combo.setRenderer(new CertificateListRenderer());
        }
        if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
            showRetrievingDialog();
        }
        combo.removeAllItems();
        combo.addItem("-- None --");
        for (int i = 0; i < types.length; ++i) {
            addMatchingEntries(types[i], usage, combo);
        }
    }

    /**
     * Works like fillComboForTypes, but for one type.
     */
    public static void fillComboForType(String type, int usage, JComboBox combo) {
        if (!(combo.getRenderer() instanceof CertificateListRenderer)) {
            combo.setRenderer(new CertificateListRenderer());
        }
        if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
            showRetrievingDialog();
        }

        combo.removeAllItems();
        combo.addItem("-- None --");
        addMatchingEntries(type, usage, combo);
    }

    /**
     * Passes mask 255 to fillComboForTypes.
     */
    public static void fillComboAllUsages(String[] types, JComboBox combo) {
        fillComboForTypes(types, 255, combo);

    }

    /**
     * Passes mask 255 to fillComboForType.
     */
    public static void fillComboDefault(String type, JComboBox combo) {
        fillComboForType(type, 255, combo);

    }

    /**
     * Unlike the fill methods, this appends to the current items without clearing the combo or
     * adding "-- None --".
     */
    public static void fillComboAnyUsage(String type, JComboBox combo) {

        addMatchingEntries(type, 255, combo);
    }

    /**
     * Adds each registry entry of the given type that matches the usage mask to the combo, in the
     * order of the returned map's values.
     */
    public static void addMatchingEntries(String type, int usage, JComboBox combo) {
        TrustpointRegistry trustpoints = MainFrameController.currentDevice().getTrustpointRegistry();
        Map matchingEntries = trustpoints.getCertificatesByTypeAndMask(type, usage);

        CertificateEnrollment n = null;
        Collection c = matchingEntries.values();

        Iterator i = c.iterator();
        while (i.hasNext()) {
            n = (CertificateEnrollment) i.next();
            // For CA entries the shared entry may be replaced by the CA entry of its first
            // client-usage trustpoint. The later loop stops at that first trustpoint even when its
            // usage does not overlap the mask, and in that case the original entry is kept.
            if (type.equals("CA")) {
                Trustpoint tp[] = n.getTrustpoints();

                // use the CA entry of the first trustpoint with client usage
                // when that trustpoint's usage matches the requested mask
                for (int x = 0; x < tp.length; x++) {
                    if (tp[x].hasClientUsage()) {
                        if ((tp[x].getUsage() & usage) != 0) {
                            n = tp[x].getCertificate("CA");
                        }
                        break;
                    }
                }
            }
            // The swap can return null when that trustpoint has no CA entry, and such results are
            // not added.
            if (n != null)
                combo.addItem(n);

        }
    }

    /**
     * Checks the passphrase and file fields and shows an error on the field that fails, then sends
     * the file's contents as PKCS12 import commands for the anchor. It also resets the anchor's
     * usage bits and applies the changes. It returns the result of applyAndRefresh, or false when
     * a check fails.
     */
    public static boolean importPkcs12(JTextField txtPassphrase, JTextField txtFileName, Trustpoint anchor, int usage) {
        String command;
        String cmdparams = "";
        String passphrase = txtPassphrase.getText();
        passphrase = passphrase.trim();

        if (passphrase.length() <= 0) {
            showError("Passphrase cannot be empty.", txtPassphrase);
            return false;
        }
        if (passphrase.indexOf(' ') >= 0) {
            showError("Passphrase cannot contain spaces.", txtPassphrase);
            return false;
        }

        if (passphrase.indexOf('\"') >= 0) {
            showError("Passphrase cannot contain quotes.", txtPassphrase);
            return false;
        }
        // The passphrase is wrapped in quotes after the checks, which rule out spaces and quotes
        // inside it.
        passphrase = "\"" + passphrase + "\"";
        String fileName = txtFileName.getText().trim();
        File fp = new File(fileName);
        // The checks run in order: an empty name, then a missing file, then an unreadable file,
        // and each one stops at the first failure.
        if (fileName.length() <= 0) {
            showError("Please select a file from the local computer.", txtFileName);
            return false;
        } else if (!fp.exists()) {
            showError("Specified source file does not exist on local computer.", txtFileName);
            return false;
        } else if (!fp.canRead()) {
            showError("Specified source file does not have read permission.", txtFileName);
            return false;
        }

        // the file looks valid we can try to read and parse it.
        String fdata = null;
        try {
            fdata = readFileText(txtFileName);
        } catch (Exception ee) {
            return false;
        }
        Vector commands = new Vector();
        command = "crypto ca import " + anchor.getTrustpointName() + " pkcs12 " + passphrase +
            " nointeractive";

        // send the file data in chunks of at most 512 characters, then "quit"
        StringTokenizer st = new StringTokenizer(fdata, "\n");
        while (st.hasMoreTokens()) {
            cmdparams = st.nextToken();
            while (cmdparams.length() >= 512) {
                commands.addElement(new ConfigSetting(command, cmdparams.substring(0,512), ResponseParser.PLAIN, null));
                cmdparams = cmdparams.substring(512);
            }
            if (cmdparams.length() > 0) {
                commands.addElement(new ConfigSetting(command, cmdparams, ResponseParser.PLAIN, null));
            }
        }
        // The "quit" command comes last, after all data chunks.
        commands.addElement(new ConfigSetting(command, "quit", ResponseParser.PLAIN, null));
        // Usage is cleared with mask 255 before the requested usage and bits 24 are added, so any
        // earlier usage on the anchor does not remain.
        anchor.removeUsage(255);
        anchor.addUsage(usage);
        anchor.addUsage(24);

        // The anchor's own delta is added to the same command list, after the import commands.
        anchor.generateDelta(null, commands);

        boolean retval = false;
        retval = MainFrameController.getInstance().applyAndRefresh(commands, true);
        return retval ? true : false;

    }

    /**
     * Reads the file named by the field's trimmed text through readPemFile.
     */
    public static String readFileText(JTextField config) {
        return readPemFile(config.getText().trim());
    }

    /**
     * Returns the file's text trimmed. When validatePemFile rejects the file, the raw bytes are
     * Base64 encoded and written out 64 characters per line instead. The buffer is sized by
     * available(), and read and open errors are printed, leaving whatever was read so far.
     */
    public static String readPemFile(String fileName) {
        StringBuffer buff = new StringBuffer();
        File fp = new File(fileName);
        InputStream fd = null;
        try {
            fd = new FileInputStream(fp);
            byte[] inBuf = new byte[fd.available()];
            if (fd.read(inBuf) != -1) {
                if (!validatePemFile(fp)) {
                    String hexString = new String(Base64Codec.encodeToChars(inBuf));
                    int startIdx = 0, endIdx = 64;
                    // Full 64-character slices are each followed by a newline, and whatever is
                    // left after the last full slice is added without one.
                    while (startIdx + endIdx <= hexString.length()) {
                        buff.append(hexString.substring(startIdx, startIdx + endIdx));
                        buff.append('\n');
                        startIdx += endIdx;
                        if (startIdx + endIdx > hexString.length()) {
                            buff.append(hexString.substring(startIdx));
                        }
                    }
                } else {
                    buff.append(new String(inBuf));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buff.toString().trim();
    }

    /**
     * Reads what available() reports in one call, closes the stream whatever happens, and returns
     * the text trimmed; exceptions are printed, not thrown.
     */
    public static String readStream(InputStream fd) {
        StringBuffer buff = new StringBuffer();

        try {
            byte[] inBuf = new byte[fd.available()];
            if (fd.read(inBuf) != -1) {
                buff.append(new String(inBuf));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buff.toString().trim();
    }

    /**
     * Returns true when the lines between the markers decode as Base64. Lines with neither "BEGIN
     * " nor "END " are collected, a BEGIN line throws away what was collected before it, and END
     * lines are skipped. Any decode or read failure gives false.
     */
    public static boolean validatePemFile(File fp) {
        RandomAccessFile fd = null;
        try {

            fd = new RandomAccessFile(fp, "r");
            String line;

            StringBuffer sb = new StringBuffer();
            while ((line = fd.readLine()) != null) {
                if (line.indexOf("BEGIN ") == -1 &&
                    line.indexOf("END ") == -1) {
                    sb.append(line);
                } else if (line.indexOf("BEGIN ") >= 0) {
                    sb.delete(0, sb.length());
                }
            }
            try {
                Base64Codec.decodeChars(sb.toString().toCharArray());
            } catch (Exception e) {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                fd.close();
            } catch (IOException e1) {
                e1.printStackTrace();

            }
        }
        return true;
    }

    /**
     * Shows the message for the component, then gives that component focus if one was passed.
     */
    public static void showError(String err, Component focusCompon) {
        StandardDialog.showMessageFor(focusCompon, err, 2);
        if (focusCompon != null)
            focusCompon.requestFocus();
    }

    /**
     * Returns null when the selection is not an entry, such as the "-- None --" string.
     */
    public static CertificateEnrollment getSelectedEntry(JComboBox combo) {
        CertificateEnrollment ce = null;
        Object o = combo.getSelectedItem();
        if (o != null && (o instanceof CertificateEnrollment)) {
            ce = (CertificateEnrollment) o;
        }
        return ce;
    }

    /**
     * Selects the named trustpoint's certificate of the given type key, and falls back to "-- None
     * --" when the name is null, unknown, or has no such certificate.
     */
    public static void selectEntryByField(String anchorName, String field, JComboBox combo) {
        if (anchorName == null) {
            combo.setSelectedItem("-- None --");
        } else {
            Trustpoint selectedTrustpoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().lookup(anchorName);
            if ((selectedTrustpoint != null) && (selectedTrustpoint.getCertificate(field) != null)) {
                combo.setSelectedItem(selectedTrustpoint.getCertificate(field));
            }
            else {
                combo.setSelectedItem("-- None --");
            }
        }
    }

    /**
     * Picks the named trustpoint's first certificate found in this order: Identity General,
     * Identity Encryption, Self Enrolled, Identity Signature, then CA. It selects "-- None --" for
     * a null or unknown name, or when none exists.
     */
    public static void selectBestEntry(String anchorName, JComboBox combo) {
        if (anchorName == null) {
            combo.setSelectedItem("-- None --");
        }
        else {
            Trustpoint selectedTrustpoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().lookup(anchorName);
            if (selectedTrustpoint == null) {
                combo.setSelectedItem("-- None --");
            } else if (selectedTrustpoint.getCertificate("Identity General") != null) {
                combo.setSelectedItem(selectedTrustpoint.getCertificate("Identity General"));
            } else if (selectedTrustpoint.getCertificate("Identity Encryption") != null) {
                combo.setSelectedItem(selectedTrustpoint.getCertificate("Identity Encryption"));
            } else if (selectedTrustpoint.getCertificate("Self Enrolled") != null) {
                combo.setSelectedItem(selectedTrustpoint.getCertificate("Self Enrolled"));
            } else if (selectedTrustpoint.getCertificate("Identity Signature") != null) {
                combo.setSelectedItem(selectedTrustpoint.getCertificate("Identity Signature"));
            } else if (selectedTrustpoint.getCertificate("CA") != null) { // No identity certificates: preselect the CA
                combo.setSelectedItem(selectedTrustpoint.getCertificate("CA"));
            } else {
                combo.setSelectedItem("-- None --");
            }
        }
    }

    /**
     * Opens the identity certificate dialog, refills the combo with the identity types, and then
     * selects the entry chosen there. If the dialog gave nothing, it restores the earlier
     * selection, which is read before the dialog opens.
     */
    public static void refreshIdentityCombo(int usage, JComboBox combo, ManagerApplet context) {
        Object selected = combo.getSelectedItem();
        CertificateEnrollment ce = (CertificateEnrollment) chooseIdentityCertificate(usage, context);
        String[] types = { "Identity Encryption", "Identity General",
            "Self Enrolled",
            "Identity Signature" };
        fillComboForTypes(types, usage, combo);
        if (ce != null) {
            combo.setSelectedItem(ce);
        } else {
            combo.setSelectedItem(selected);
        }

    }

    /**
     * Works like refreshIdentityCombo, but refills the combo with Self Enrolled entries only.
     */
    public static void refreshSelfEnrolledCombo(int usage, JComboBox combo, ManagerApplet context) {
        Object selected = combo.getSelectedItem();
        CertificateEnrollment ce = (CertificateEnrollment) chooseIdentityCertificate(usage, context);
        String[] types = { "Self Enrolled" };
        fillComboForTypes(types, usage, combo);
        if (ce != null) {
            combo.setSelectedItem(ce);
        } else {
            combo.setSelectedItem(selected);
        }

    }

    /**
     * Here the earlier selection is read after the CA dialog closes, not before it opens as in the
     * identity refreshers.
     */
    public static void refreshCaCombo(int usage, JComboBox combo, ManagerApplet context) {
        CertificateEnrollment ce = (CertificateEnrollment) chooseCaCertificate(usage, context);
        Object selected = combo.getSelectedItem();
        fillComboForType("CA", usage, combo);
        if (ce != null) {
            combo.setSelectedItem(ce);
        } else {
            combo.setSelectedItem(selected);
        }

    }

    /**
     * Shows the CA certificate dialog with usage checks for the given mask. The selected row is
     * read, after prepare, only when the dialog returns RESULT_OK; any other result gives null.
     */
    public static Object chooseCaCertificate(int usage, ManagerApplet context) {
        SelectionHelper sc = new CertificateUsageValidatingPage(new CaCertController(null, context),
                                                                "ca_certificate_auth", usage);
        sc.finish();
        int result = FrameDialog.showDialog("Manage CA Certificates", sc.getContainer(), sc);
        CertificateEnrollment ce = null;
        if (result == FrameDialog.RESULT_OK) {
            sc.prepare();
            ce = (CertificateEnrollment) sc.getSelectedRow();
        }
        return ce;
    }

    /**
     * Shows the identity certificate dialog in the same finish, show, prepare sequence as
     * chooseCaCertificate, and returns null unless it returns RESULT_OK.
     */
    public static Object chooseIdentityCertificate(int usage, ManagerApplet context) {
        SelectionHelper sc = new KeyUsageValidator(new CertificatePanel2(null, context, usage, false), "cfg_id_certs", usage);
        sc.finish();
        int result = FrameDialog.showDialog("Manage Identity Certificates", sc.getContainer(), sc);
        CertificateEnrollment ce = null;
        if (result == FrameDialog.RESULT_OK) {
            sc.prepare();
            ce = (CertificateEnrollment) sc.getSelectedRow();
        }
        return ce;
    }

    /**
     * Merges the matching entries of the four identity types into one table. When a key appears in
     * more than one type's map, the value from the type merged later is kept.
     */
    public static Map collectAllEntries(TrustpointRegistry tr, int usage) {
        Hashtable ht = new Hashtable();
        ht.putAll(tr.getCertificatesByTypeAndMask("Identity General", usage));
        ht.putAll(tr.getCertificatesByTypeAndMask("Identity Encryption", usage));
        ht.putAll(tr.getCertificatesByTypeAndMask("Self Enrolled", usage));
        ht.putAll(tr.getCertificatesByTypeAndMask("Identity Signature", usage));
        return ht;
    }

    /**
     * Returns the owner trustpoint of the certificate if it has one, otherwise the first
     * linked trustpoint with client usage, otherwise the first linked trustpoint whose
     * usage contains all bits of the given mask.
     */
    public static Trustpoint findOwnerTrustpoint(CertificateEnrollment ce, int usage) {
        // An entry that already has a Trustpoint owner is returned before any usage checks.
        ModelObject anchor = ce.getOwner();
        if (anchor != null && anchor instanceof Trustpoint) {
            return (Trustpoint) anchor;
        }

        Trustpoint[] tps = ce.getTrustpoints();
        if (tps == null || tps.length == 0) {
            // unlinked certificate
            return null;
        }
        for (int i = 0; i < tps.length; ++i) {
            if (tps[i].hasClientUsage()) {
                return tps[i];
            }
        }

        for (int i = 0; i < tps.length; ++i) {

            // Every bit of the mask must be set on the trustpoint. For example, usage 7 matches
            // mask 6, but usage 4 does not.
            if ((tps[i].getUsage() & usage) == usage) {
                return tps[i];
            }
        }

        return null;
    }

    /**
     * Prefers the owner, then a linked trustpoint whose usage equals the mask exactly, then one
     * whose usage contains every bit of it, and otherwise the first linked trustpoint. For
     * example, with mask 6 and usages [7, 6], the second is returned.
     */
    public static Trustpoint findBestTrustpoint(CertificateEnrollment ce, int usage) {
        if (ce == null) {
            return null;
        }
        ModelObject anchor = ce.getOwner();
        if (anchor != null && anchor instanceof Trustpoint) {
            return (Trustpoint) anchor;
        }

        Trustpoint[] tps = ce.getTrustpoints();
        if (tps == null || tps.length == 0) {
            // unlinked certificate
            return null;
        }

        for (int i = 0; i < tps.length; ++i) {
            if (tps[i].getUsage() == usage) {
                return tps[i];
            }
        }

        for (int i = 0; i < tps.length; ++i) {
            if ((tps[i].getUsage() & usage) == usage) {
                return tps[i];
            }
        }
        return tps[0]; // fall back to the first linked trustpoint
    }

    /**
     * Collects every assignment that uses any of the certificate's trustpoints. When there are
     * some, it asks for confirmation, naming a single user inline or listing several users one per
     * line. It returns true when nothing uses the certificate or the user answers Yes.
     */
    public static boolean confirmDelete(CertificateEnrollment ce) {
        Vector v = new Vector();
        Trustpoint[] tps = ce.getTrustpoints();
        for (int i = 0; i < tps.length; ++i) {
            // All trustpoints add their results to the same vector, so its size counts assignments
            // across every linked trustpoint.
            MainFrameController.currentDevice().dispatch(22, tps[i].getTrustpointName(), v);
        }

        String certName = describeEntry(ce);
        int sz = v.size();
        if (sz > 0) {
            StringBuffer sb = new StringBuffer();
            String msg = null;
            sb.append("You are about to delete certificate").append(' ').append(certName).append(",\n").append(
                "which is being used by");
            if (sz == 1) {
                sb.append(' ').append(((Assignment) v.get(0)).getLabel()).append('.');
            } else {
                sb.append(":");
                StringBuffer usages = new StringBuffer();

                for (int i = 0; i < sz; ++i) {
                    usages.append('\n');
                    usages.append("    - ").append(((Assignment) v.get(i)).getLabel());
                }
                sb.append(usages.toString());
            }
            sb.append("\n\nDo you want to continue?");
            msg = sb.toString();
            if (JOptionPane.showConfirmDialog(null, msg, "Warning",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }
}
