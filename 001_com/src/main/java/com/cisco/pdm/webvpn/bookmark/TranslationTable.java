/*
 * Shows a three-column table of translation domains, each paired with a functional area and a
 * description taken from a shared lookup keyed by lowercase domain name. The constructor fills
 * that lookup and sets column widths; populateTable then replaces all rows with a sorted set of
 * domains, while addItem appends one row at the end.
 */
package com.cisco.pdm.webvpn.bookmark;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

import com.cisco.pdm.ui.db.ColumnWidthComboBox;

public class TranslationTable extends ColumnWidthComboBox {
    public static final String[] COLUMN_NAMES = {"Domain", "Functional Area", "Translated Components"};
    /**
     * Static but filled by the constructor, so it stays empty until a TranslationTable is built;
     * each later construction puts the same entries again.
     */
    public static final HashMap<String, String[]> DOMAIN_TRANSLATIONS;

    static {
        DOMAIN_TRANSLATIONS = new HashMap<>();
    }

    public TranslationTable() {
        super(new DefaultTableModel());
        DOMAIN_TRANSLATIONS.put("anyconnect", new String[]{"AnyConnect Client", "Client user interface and messages displayed to user."});
        DOMAIN_TRANSLATIONS.put("csd", new String[]{"Cisco Secure Desktop", "User interface and messages displayed to user."});
        DOMAIN_TRANSLATIONS.put("customization", new String[]{"Clientless Connection", "Logon, logout, and portal pages."});
        DOMAIN_TRANSLATIONS.put("banners", new String[]{"Clientless Connection", "Message displayed to user that VPN access is denied."});
        DOMAIN_TRANSLATIONS.put("portforwarder", new String[]{"PortForwarding", "Messages displayed to the user in the Port Forwarding Java Applet."});
        DOMAIN_TRANSLATIONS.put("url-list", new String[]{"Clientless Connection", "URL bookmarks displayed on portal page."});
        DOMAIN_TRANSLATIONS.put("webvpn", new String[]{"Clientless Connection", "Messages about file browsing and authentication."});
        DOMAIN_TRANSLATIONS.put("plugin-ica", new String[]{"ICA plug-in", "Citrix plug-in messages."});
        DOMAIN_TRANSLATIONS.put("plugin-rdp", new String[]{"RDP plug-in", "Remote Desktop Protocol plug-in messages."});
        // The key contains a comma and matches only that exact string.
        DOMAIN_TRANSLATIONS.put("plugin-telnet,ssh", new String[]{"Telnet and SSH plug-ins", "Telnet and SSH plug-in messages."});
        DOMAIN_TRANSLATIONS.put("plugin-vnc", new String[]{"VNC plug-in", "VNC plug-in messages."});
        // One width per COLUMN_NAMES entry, in the same order.
        setColumnWidths(new int[]{110, 130, 400});
    }

    /** Appends one domain's row, described like populateTable's rows. */
    public void addItem(String domain) {
        String[] descriptions = DOMAIN_TRANSLATIONS.get(domain.toLowerCase());
        DefaultTableModel model = (DefaultTableModel) getTableModel();
        // A model with no columns yet gets COLUMN_NAMES first, so a row can be added before
        // populateTable runs.
        if (model.getColumnCount() == 0) {
            model.setColumnIdentifiers(COLUMN_NAMES);
        }
        // Appended without re-sorting; a domain already shown gets a second row.
        model.addRow(new String[] { domain,
                descriptions != null ? descriptions[0] : domain, descriptions != null ? descriptions[1] : domain });
    }

    /**
     * Elements must be Strings, because toArray into a String array throws ArrayStoreException
     * otherwise. Domains are sorted case-insensitively and replace all existing rows. An unknown
     * domain repeats its own name in the last two columns; for example {webvpn, AnyConnect} shows
     * AnyConnect first, as AnyConnect Client, then webvpn.
     */
    public void populateTable(Collection collection) {
        String[][] translations = new String[collection.size()][3];
        Comparator comparator = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        };
        String[] domains = new String[collection.size()];
        collection.toArray(domains);
        Arrays.sort(domains, comparator);
        for (int i = 0; i < domains.length; i++) {
            String domain = domains[i];
            String[] descriptions = DOMAIN_TRANSLATIONS.get(domain.toLowerCase());
            translations[i][0] = domain;
            translations[i][1] = descriptions != null ? descriptions[0] : domain;
            translations[i][2] = descriptions != null ? descriptions[1] : domain;
        }
        ((DefaultTableModel) getTableModel()).setDataVector(translations, COLUMN_NAMES);
    }
}
