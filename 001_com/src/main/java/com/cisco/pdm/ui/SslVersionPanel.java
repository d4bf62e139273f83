package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.swing.widgets.table.ConfigTable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The SSL page's encryption section on devices with per-version cipher settings (feature 249): one
 * row per SSL version with its cipher security level, and an Edit button (SslSettingsPanel fills
 * the table and opens CipherSuitePanel for the selected row).
 * <p>
 * displayNames turns the configuration keys of versions and levels (SslSettings) into the text the
 * table shows, and displayToCli turns that text back; the two maps are inverses.
 */
public class SslVersionPanel extends JPanel {

    public static final Map<String, String> displayNames = new HashMap<String, String>();
    public static final Map<String, String> displayToCli = new HashMap<String, String>();

    static {
        String[] versionLabels = { "Default", "SSLV3", "TLSV1", "TLSV1.1", "TLSV1.2", "DTLSV1" };
        for (int i = 0; i < SslSettings.PROTOCOL_VERSIONS.length; i++) {
            displayNames.put(SslSettings.PROTOCOL_VERSIONS[i], versionLabels[i]);
        }
        String[] levelLabels = { "All", "Low", "Medium", "Fips", "High", "Custom" };
        for (int i = 0; i < SslSettings.CIPHER_LEVELS.length; i++) {
            displayNames.put(SslSettings.CIPHER_LEVELS[i], levelLabels[i]);
        }
        for (Map.Entry<String, String> entry : displayNames.entrySet()) {
            displayToCli.put(entry.getValue(), entry.getKey());
        }
    }

    ConfigTable cipherTable = new ConfigTable();
    JScrollPane cipherScroll = new JScrollPane(cipherTable);
    JButton editCipherButton = new JButton("Edit");

    public SslVersionPanel() {
        cipherTable.setName("SSL cipher versions");
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(cipherScroll,
                new JButton[] { editCipherButton }, this);
        builder.setGrowRow();
    }
}
