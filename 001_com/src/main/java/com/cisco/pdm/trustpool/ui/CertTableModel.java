/*
 * Supplies a read-only five-column table of CA certificates taken from a trustpoint registry.
 * setData stores the registry and loads its enabled CA certificates as rows. getValueAt then maps
 * each column to a field of that row's CertificateEnrollment, and the two name columns come from
 * distinguished-name attributes through pickDisplayName. removeRow deletes through the registry
 * and reloads the rows with setData, so the rows shown are always rebuilt from the registry.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Table model for the certificates.
 */
class CertTableModel extends BoundTableModel {

    static final int COL_ISSUED_TO = 0;
    static final int COL_ISSUED_BY = 1;
    static final int COL_FINGERPRINT = 2;
    static final int COL_EXPIRY_DATE = 3;
    static final int COL_USAGE = 4;

    CertTableModel() {
        super();

        setColumnNames("Issued To", "Issued By", "Fingerprint", "Expiry Date",
                "Usage");
        setColumnClasses(stringType, stringType, stringType, stringType,
                stringType);
        
        // Marks the model read-only; rows change here only through setData and removeRow.
        readOnly = true;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Returns null without touching rows when the registry has no entries or no rows are
        // loaded.
        if (!entries.hasNoEntries() && !rows.isEmpty()) {
            CertificateEnrollment cert = (CertificateEnrollment) getRowAt(rowIndex);
            switch (columnIndex) {
            case COL_ISSUED_TO:
                return formatSubject(cert);

            case COL_ISSUED_BY:
                return pickDisplayName(cert.getDnComponents());

            case COL_FINGERPRINT:
                return cert.getEnrollmentMode();

            case COL_EXPIRY_DATE:
                return cert.getHostname();

            case COL_USAGE:
                return cert.getEnrollmentUrl();

            default:
                return "";
            }
        }
        return null;
    }

    @Override
    public void setData(KeyedCollection data) {
        entries = data;
        // The collection passed in is cast to TrustpointRegistry, so callers must supply one. Rows
        // follow the iteration order of the enabled-CA map's values.
        TrustpointRegistry registry = (TrustpointRegistry) entries;
        Map certMap = registry.getEnabledCaCertificates();
        setRows(new Vector<>(certMap.values()));
    }

    @Override
    public void insertRow(int row, Object o) {            
        super.insertRow(row, o);
    }
    
    @Override
    public void removeRow(int row) {
        CertificateEnrollment cert = (CertificateEnrollment)
                        getRowAt(row);
        // The value shown in the fingerprint column is used as the trustpoint name for removal.
        // Afterwards setData rebuilds all rows from the registry instead of dropping a single row
        // locally.
        String key = cert.getEnrollmentMode();
        ((TrustpointRegistry)entries).removeTrustpointByName(key);
        setData(entries);
        fireTableDataChanged();
    }
    
    /**
     * Picks one attribute for display in priority order CN, then OU, then O, then the first other
     * attribute, and returns it as label:value. For example, [C=US, O=Example, CN=Root CA] gives
     * CN:Root CA, [C=US] gives C:US, and an empty vector gives an empty string. When the same
     * label appears twice, the later one wins.
     */
    static String pickDisplayName(Vector subjectAttributes) {
        Vector version = new Vector();
        String commonName = null;
        String organization = null;
        String organizationUnit = null;

        String encodedString = "";
        String decodedString = "";

        for (int i = 0; i < subjectAttributes.size(); i++) {

            encodedString = (String) subjectAttributes.get(i);

            StringTokenizer primaryST = new StringTokenizer(encodedString,
                    "=");

            // Attributes written as label:value give only one '=' token, so they are split again
            // on ':'. Entries with neither separator are skipped. Only the first two tokens are
            // used, so CN=a=b yields the value a.
            if (primaryST.countTokens() < 2) {
                primaryST = new StringTokenizer(encodedString, ":");
            }

            if (primaryST.countTokens() >= 2) {
                String label = primaryST.nextToken();
                String value = primaryST.nextToken();

                if (label.equalsIgnoreCase("cn")) {
                    commonName = label + ':' + value;
                }

                else if (label.equalsIgnoreCase("ou")) {
                    organizationUnit = label + ':' + value;
                }

                else if (label.equalsIgnoreCase("o")) {
                    organization = label + ':' + value;
                }

                else {
                    version.add(label + ':' + value);
                }
            }
        }

        if (commonName != null) {
            decodedString = commonName;
        } else if (organizationUnit != null) {
            decodedString = organizationUnit;
        } else if (organization != null) {
            decodedString = organization;
        } else {
            if (version.size() > 0) {
                decodedString = (String) version.get(0);
            } else {
                decodedString = "";
            }
        }
        return decodedString;
    }
    
    /**
     * The Issued To text comes from the extra attributes for a chain and from the key label
     * otherwise; the label prefix is then stripped.
     */
    private static String formatSubject(CertificateEnrollment cert) {
        String subject;
        if (cert.isCertificateChain()) {
            Vector attributes = cert.getExtraAttributes();
            subject = pickDisplayName(attributes);
        } else {
            subject = cert.getKeyLabel();
        }
        
        // Keeps the text after the first '=' if there is one, otherwise after the first ':'. With
        // neither, indexOf gives -1 and the whole string is kept; for example, CN:Root CA becomes
        // Root CA.
        return (subject.indexOf('=') != -1) 
            ? subject.substring(subject.indexOf('=')+1)
            : subject.substring(subject.indexOf(':')+1);
    }
    
    @Override
    public String getCellText(int rowIndex, int columnIndex) {
        // An empty cell string is reported as null, the same as an empty model.
        if (!entries.hasNoEntries() && !rows.isEmpty()) {
            Object obj = getValueAt(rowIndex, columnIndex);
            String s = obj.toString();
            if (s != null && s.length() != 0) {
                return s;
            }
            return null;
        }
        return null;
    }

}
