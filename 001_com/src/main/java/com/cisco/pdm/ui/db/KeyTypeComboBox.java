package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.cert.ui.CertTrustPoints;

import javax.swing.JComboBox;

public class KeyTypeComboBox extends JComboBox {

    public static final int RSA_TYPE = 1;
    public static final int ECDSA_TYPE = 2;
    public static final int ANY_TYPE = 3;

    private int keyType;
    private int filterType = 2;

    public KeyTypeComboBox(int type) {
        keyType = type;
        reloadItems();
    }

    public KeyTypeComboBox() {
        this(RSA_TYPE);
    }

    /**
     * Takes effect only at the next reloadItems or refreshItems.
     */
    public void setFilterType(int type) {
        filterType = type;
    }
    public void reloadItems() {
        CertTrustPoints.fillIdentityCombo(filterType, this);
        // Walking down from the end keeps removals from shifting unvisited indices; stopping above
        // 0 means the first item is never removed.
        for (int i = getItemCount() - 1; i > 0; --i) {
            Object item = getItemAt(i);
            if (item instanceof CertificateEnrollment) {
                if (!matchesType((CertificateEnrollment)item, keyType))
                    removeItem(item);
            }
        }
    }

    /**
     * Restores the previous selection after rebuilding the list.
     */
    public void refreshItems() {
        Object item = getSelectedItem();
        reloadItems();
        setSelectedItem(item);
    }

    public String getSelectedName() {
        return nameOf(CertTrustPoints.getSelectedEntry(this), filterType);
    }

    public Trustpoint getSelectedKey() {
        return getKeyFor(CertTrustPoints.getSelectedEntry(this));
    }

    public void selectByName(String name) {
        CertTrustPoints.selectBestEntry(name, this);
    }

    public Trustpoint getKeyFor(CertificateEnrollment entry) {
        if (entry == null)
            return null;
        return CertTrustPoints.findBestTrustpoint(entry, filterType);
    }

    public static String nameOf(CertificateEnrollment key)
    {
        return nameOf(key, 2);
    }

    public static String nameOf(CertificateEnrollment key, int keyType) {
        String name = null;
        // A null entry gives a null name.
        if (key != null) {
            name = CertTrustPoints.findBestTrustpoint(key, keyType).getTrustpointName();
        }
        return name;
    }

    public boolean isEcdsaSelected() {
        return matchesType(CertTrustPoints.getSelectedEntry(this), ECDSA_TYPE);
    }

    public static boolean matchesType(CertificateEnrollment entry, int type) {
        if (entry == null)
            return false;

        switch (type) {
        case RSA_TYPE:
            return entry.getFingerprint().indexOf("RSA") != -1;

        case ECDSA_TYPE:
            return entry.getFingerprint().indexOf("ECDSA") != -1;

        default:
            return true;
        }
    }
}
