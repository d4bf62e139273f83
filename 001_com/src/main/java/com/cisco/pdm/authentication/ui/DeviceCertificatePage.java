/*
 * Page that picks the device certificate a remote-access connection presents: one certificate
 * shared by SSL and IPsec IKEv2, or separate ones, with a per-interface SSL table when interfaces
 * differ. load reads the IKEv2 global trustpoints and the per-interface SSL trustpoints of the
 * current device into the panel and chooses which rows and card to show. isActive checks ECDSA
 * choices against SSL use and licensing before the page may be left, and save writes the selection
 * back. The static helpers act on the interfaces with WebVPN enabled, recomputed on each call.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceCertificatePage implements ReorderableItems
{
    public static final String ECDSA_SSL_NOT_SUPPORTED = "Certificate using ECDSA key is not supported for SSL connection. Please select a certificate using RSA key.";
    public static final String ECDSA_IPSEC_ONLY_MESSAGE = "Certificate using ECDSA key can only be applied to IPsec/IKEv2 connection, it is not supported on SSL connection. Please select a certificate using RSA key for SSL connection.";
    public static final String ECDSA_LICENSE_MESSAGE = "Could not configure a certificate using ECDSA key for IKEv2 remote access due to license restrictions. An AnyConnect Premium license must be installed to use this certificate with IKEv2 remote access.\nPlease select a certificate using RSA key.";

    private DeviceCertPanel panel;
    private ManagerApplet context;
    /**
     * Read once at class initialisation from whichever device is current then. It decides whether
     * the shared-certificate option and the IPsec certificate row appear.
     */
    private static final boolean ikev2Supported;

    static
    {
        ikev2Supported = TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
    }

    private boolean sslMode;

    /**
     * The panel is built here and reads ikev2Supported and isEcdsaAllowed at that moment, so its
     * layout stays fixed for the life of the page.
     */
    public DeviceCertificatePage(boolean sslMode, ManagerApplet context)
    {
        panel = new DeviceCertPanel(sslMode);
        this.context = context;
        this.sslMode = sslMode;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "remote_access_device_cert";
    }

    /**
     * Returning false keeps the user on the page after an error is shown and the offending box is
     * focused. In shared mode with an ECDSA certificate, an SSL-only page gets the SSL message, an
     * unlicensed device gets the license message, and otherwise the user gets the IPsec-only
     * message.
     */
    @Override
    public boolean isActive()
    {
        if (panel.sameCertCheck.isSelected())
    {
        if (!panel.deviceCertBox.isEcdsaSelected())
        {
            return true;
        }

            if(sslMode)
            {
                MessageDialogs.showErrorAndFocus(panel, panel.deviceCertBox, ECDSA_SSL_NOT_SUPPORTED);
                return false;
            }

            if(!isEcdsaAllowed())
            {
                MessageDialogs.showErrorAndFocus(panel, panel.deviceCertBox, ECDSA_LICENSE_MESSAGE);
                return false;
            }

            // ECDSA is usable for IPsec here but still not for SSL, so shared mode is switched off
            // and the table row hidden. False is still returned so the user reviews the separate
            // choices.
            MessageDialogs.showErrorAndFocus(panel, panel.deviceCertBox, ECDSA_IPSEC_ONLY_MESSAGE);
            panel.sameCertCheck.setSelected(false);
            ExtendedFormBuilder.setRowVisible(panel.certScroll, false);
        return false;
    }

        // In separate mode the SSL combo never accepts ECDSA. The IPsec box (sslCertBox) accepts
        // it only when isEcdsaAllowed holds.
        if(panel.sslCertCombo.isEcdsaSelected())
        {
            String errorMessage;

            errorMessage = sslMode ? ECDSA_SSL_NOT_SUPPORTED : ECDSA_IPSEC_ONLY_MESSAGE;

            MessageDialogs.showErrorAndFocus(panel, panel.sslCertCombo, errorMessage);
            return false;
        }

        if(!panel.sslCertBox.isEcdsaSelected())
        {
            return true;
        }

        if(isEcdsaAllowed())
        {
            return true;
        }

        MessageDialogs.showErrorAndFocus(panel, panel.sslCertBox, ECDSA_LICENSE_MESSAGE);
        return false;
    }

    /**
     * ECDSA needs all three conditions: advanced-crypto support, a license level above 2, and a
     * configuration root that is not restricted. All three are read from the current device at
     * call time.
     */
    public static boolean isEcdsaAllowed() {
        Firewall currentDevice = MainFrameController.currentDevice();
        return TunnelGroup.supportsFeature(currentDevice, TunnelGroup.Feature.ADVANCED_CRYPTO) &&
                currentDevice.getLicenseLevel() > 2 &&
                !currentDevice.getConfigRoot().isRestricted();
    }

    public String getTitle()
    {
        return "Specify Device Certificate";
    }

    public Component getComponent()
    {
        return panel;
    }

    public void setDescription(String text)
    {
        panel.descriptionField.setText(text);
    }

    /**
     * sameCertCheck is set first because a state change fires its listener and switches cards;
     * only then are the boxes of the visible layout filled. The ECDSA IPsec box is loaded from the
     * second IKEv2 remote-access trustpoint.
     */
    public void load()
    {
        panel.sameCertCheck.setSelected(isSharedCertificate());
        // The shared option is visible only on pages that are not SSL-only and on devices that
        // support IKEv2.
        panel.sameCertCheck.setVisible(!sslMode && ikev2Supported);
        if(isEcdsaAllowed())
        {
            ValidatedString def = MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams().getRemoteAccessTrustpoint2();
            panel.ipsecCertBox.selectByName(def.getValue());
        }

        if (panel.sameCertCheck.isSelected())
        {
            String defaultCertName = getDefaultCertName();

            panel.deviceCertBox.selectByName(defaultCertName);
            ExtendedFormBuilder.setRowVisible(panel.certScroll, false);
        }
        else
        {
            if (ikev2Supported)
            {
                panel.sslCertBox.selectByName(getGlobalCertName());
            }

            // If every WebVPN interface uses the same SSL trustpoint, or none has one, a single
            // combo is shown. Otherwise a table shows one editable certificate cell per interface.
            boolean allCertsMatch = allCertsMatch();

            if (allCertsMatch)
            {
                panel.sslCertCombo.selectByName(getFirstCertName());
            }
            else
            {
                panel.certTable.setModel(new CertTableModel(getInterfaces()));
                // Column 1 is edited with a certificate combo box. Its chosen value reaches
                // CertTableModel.setValueAt.
                panel.certTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new KeyTypeComboBox()));
            }

            ExtendedFormBuilder.setRowVisible(panel.sslCertCombo, allCertsMatch);
            ExtendedFormBuilder.setRowVisible(panel.certScroll, !allCertsMatch);
        }
    }

    /**
     * The first IKEv2 remote-access trustpoint holds the RSA certificate (shared or IPsec). The
     * second holds the ECDSA IPsec one and is written only when ECDSA is allowed. In shared mode
     * the chosen name goes to the first trustpoint and to every WebVPN interface.
     */
    public void save()
    {
        ValidatedString globalCert = MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams().getRemoteAccessTrustpoint1();

        if(isEcdsaAllowed())
        {
            MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams().getRemoteAccessTrustpoint2().setValue(panel.ipsecCertBox.getSelectedName());
        }

        if (panel.sameCertCheck.isSelected())
        {
            String global = panel.deviceCertBox.getSelectedName();

            if (ikev2Supported)
            {
                globalCert.setValue(global);
            }

            setCertForAll(global);
        }
        else
        {
            if (ikev2Supported)
            {
                globalCert.setValue(panel.sslCertBox.getSelectedName());
            }

            // The combo's visibility, set by load, tells which separate layout is showing: the
            // combo means one name for all interfaces, the table means a name per interface.
            if (panel.sslCertCombo.isVisible())
            {
                setCertForAll(panel.sslCertCombo.getSelectedName());
            }
            else
            {
                CertTableModel model = (CertTableModel) panel.certTable.getModel();
                Map certMap = model.getCertMap();

                // An interface missing from the table's map gets a null name, which removes its
                // SSL trustpoint.
                for (Iterator iter = getInterfaces().iterator(); iter.hasNext();)
                {
                    FirewallInterface intf = (FirewallInterface) iter.next();
                    String certName = (String) certMap.get(intf);

                    setCertForInterface(intf, certName);
                }
            }
        }
    }

    /**
     * An interface without a trustpoint counts as a match only until a named one has been seen.
     * For example, [none, A, A] gives true, while [A, none] and [A, B] give false, and an empty
     * interface list gives true.
     */
    public static boolean allCertsMatch()
    {
        String firstCertName = null;
        SslSettings ssl = MainFrameController.currentDevice().getExtraSettings().getSslSettings();

        for (Iterator iter = getInterfaces().iterator(); iter.hasNext();)
        {
            FirewallInterface intf = (FirewallInterface) iter.next();
            SslTrustPoint sslTp = ssl.getTrustPointNamed(intf.getNameIf());

            if (sslTp == null)
            {
                if (firstCertName != null)
                {
                    return false;
                }
            }
            else
            {
                if (firstCertName != null && !sslTp.getTrustPoint().equals(firstCertName))
                {
                    return false;
                }

                firstCertName = sslTp.getTrustPoint();
            }
        }

        return true;
    }

    /**
     * On IKEv2-capable pages that are not SSL-only, shared means every WebVPN interface's SSL
     * trustpoint equals the global IKEv2 trustpoint. An interface without one is accepted only
     * when the global name is null. Other pages fall back to allCertsMatch.
     */
    public boolean isSharedCertificate()
    {
    if (ikev2Supported && !sslMode)
        {
            String global = getGlobalCertName();
            String firstCertName = global;
            SslSettings ssl = MainFrameController.currentDevice().getExtraSettings().getSslSettings();

            // every SSL interface must use the global certificate
            for (Iterator iter = getInterfaces().iterator(); iter.hasNext();)
            {
                FirewallInterface intf = (FirewallInterface) iter.next();
                SslTrustPoint sslTp = ssl.getTrustPointNamed(intf.getNameIf());

                if (sslTp == null)
                {
                    if (global != null)
                    {
                        return false;
                    }
                }
                else
                {
                    if (!sslTp.getTrustPoint().equals(global))
                    {
                        return false;
                    }
                }
            }

            return global == firstCertName;
        }
        else
        {
            return allCertsMatch();
        }
    }

    /**
     * The first interface's SSL trustpoint wins. The global IKEv2 name is used only when no
     * interface has one.
     */
    public static String getDefaultCertName()
    {
        String globalCert = getGlobalCertName();
        String firstCertName = getFirstCertName();

        return firstCertName == null ? globalCert : firstCertName;
    }

    public static String getGlobalCertName()
    {
        return MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams().getRemoteAccessTrustpoint1().getValue();
    }

    /**
     * Returns the SSL trustpoint of the first WebVPN interface, in active-unit order, that has
     * one, or null when none does.
     */
    public static String getFirstCertName()
    {
        SslSettings ssl = MainFrameController.currentDevice().getExtraSettings().getSslSettings();

        for (Iterator iter = getInterfaces().iterator(); iter.hasNext();)
        {
            FirewallInterface intf = (FirewallInterface) iter.next();
            SslTrustPoint sslTp = ssl.getTrustPointNamed(intf.getNameIf());

            if (sslTp != null)
            {
                return sslTp.getTrustPoint();
            }
        }

        return null;
    }

    /**
     * Builds a fresh vector on each call, keeping only active units with WebVPN enabled, in the
     * device's order.
     */
    static Vector<FirewallInterface> getInterfaces()
    {
        Vector<FirewallInterface> ifs = new Vector<FirewallInterface>();

        for (FirewallInterface intf: MainFrameController.currentDevice().getActiveUnits())
        {
            if (intf.isWebvpnEnabled())
            {
                ifs.add(intf);
            }
        }

        return ifs;
    }

    /**
     * A null certificate removes the interface's SSL trustpoint. Otherwise the entry keyed by the
     * interface name is created if missing and then set, so two calls with the same name still
     * leave one entry.
     */
    public static void setCertForInterface(FirewallInterface intf, String cert)
    {
        SslSettings ssl = MainFrameController.currentDevice().getExtraSettings().getSslSettings();
        SslTrustPoint sslTp = ssl.getTrustPointNamed(intf.getNameIf());

        if (cert == null)
        {
            if (sslTp != null)
            {
                ssl.removeTrustPoint(sslTp);
            }
        }
        else
        {
            if (sslTp == null)
            {
                ssl.addTrustPoint(sslTp = new SslTrustPoint(intf.getNameIf()));
            }

            sslTp.setTrustPoint(cert);
        }
    }

    public static void setCertForAll(String cert)
    {
        for (Iterator iter = getInterfaces().iterator(); iter.hasNext();)
        {
            setCertForInterface((FirewallInterface) iter.next(), cert);
        }
    }

    /**
     * Table model with one row per WebVPN interface: column 0 shows the interface, and column 1,
     * the only editable column, shows its certificate's display name. Edits change only certMap,
     * and save later copies them to the device.
     */
    private static class CertTableModel extends VectorTableModel<FirewallInterface>
    {
        /**
         * Maps each interface to its trustpoint name, filled from the device at construction. An
         * interface absent from the map has no certificate.
         */
        private transient Map<FirewallInterface, String> certMap;

        CertTableModel(Vector<FirewallInterface> ifs)
        {
            super(ifs);

            certMap = new HashMap<FirewallInterface, String>();

            setColumnNames("Interface", "Device Certificate");

            for (FirewallInterface intf: ifs)
            {
                SslTrustPoint tp = MainFrameController.currentDevice().getExtraSettings().getSslSettings().getTrustPointNamed(intf.getNameIf());

                if (tp != null)
                {
                    certMap.put(intf, tp.getTrustPoint());
                }
            }
        }

        Map<FirewallInterface, String> getCertMap()
        {
            return certMap;
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            FirewallInterface intf = getRowAt(row);

            switch (col)
            {
                case 0:
                    return intf;
                case 1:
                    return getCertDisplayName(intf);
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col)
        {
            if (col == 1)
            {
                setCertFromValue(getRowAt(row), value);
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return (column == 1);
        }

        private String getCertDisplayName(FirewallInterface intf)
        {
            String certName = certMap.get(intf);

            if (certName == null)
            {
                return null;
            }

            // The stored name is resolved through the device's trustpoint registry to produce a
            // display name.
            Object obj = MainFrameController.currentDevice().getTrustpointRegistry().findByName(certName);

            return CertTrustPoints.getIdentityDisplayName((Trustpoint) obj);
        }

        private void setCertFromValue(FirewallInterface intf, Object value)
        {
            CertificateEnrollment enrollment = null;

            // Any value that is not a CertificateEnrollment, null included, removes the
            // interface's entry. Otherwise the enrollment's name is stored.
            if (value instanceof CertificateEnrollment)
            {
                enrollment = (CertificateEnrollment) value;
            }

            if (enrollment == null)
            {
                certMap.remove(intf);
            }
            else
            {
                certMap.put(intf, KeyTypeComboBox.nameOf(enrollment));
            }
        }
    }

    private static class DeviceCertPanel extends JPanel
    {
        private static final String DESCRIPTION = "Device certificate is a digital certificate that identifies this ASA to the clients.";

        WrappingLabel descriptionField = new WrappingLabel(DESCRIPTION);

        /**
         * deviceCertBox serves shared mode, sslCertCombo one SSL certificate for all interfaces,
         * sslCertBox the separate IPsec certificate, and ipsecCertBox the ECDSA IPsec certificate.
         */
        KeyTypeComboBox deviceCertBox = new KeyTypeComboBox();
        KeyTypeComboBox sslCertBox = new KeyTypeComboBox();
        KeyTypeComboBox ipsecCertBox = new KeyTypeComboBox(2);
        KeyTypeComboBox sslCertCombo = new KeyTypeComboBox();
        EnhancedTable certTable = new EnhancedTable();
        JScrollPane certScroll = new JScrollPane(certTable);
        JCheckBox sameCertCheck = new JCheckBox("Use the same device certificate for SSL and IPsec IKEv2");

        private boolean sslOnly;

        DeviceCertPanel(final boolean sslOnly)
        {
            this.sslOnly = sslOnly;

            final CardPanel cardPanel = new CardPanel();

            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, filler", this);

            builder.appendLineWithSpan(descriptionField, 2);

            // SSL-only pages and devices without IKEv2 get neither the shared check box nor the
            // ECDSA section.
            if (sslOnly || !ikev2Supported)
            {
                builder.appendLine(cardPanel);
            }
            else
            {
                if(isEcdsaAllowed())
                {
                    builder.appendSeparator("Certificate with RSA key");
                }

                builder.appendLineWithSpan(sameCertCheck, 2);
                builder.appendLine(cardPanel);

                if(isEcdsaAllowed())
                {
                    builder.appendSeparator("Certificate with ECDSA key (for IPsec connection only)");
                    builder.appendLine(new IpsecPanel());
                }

                // Switching cards carries the current choice across. Going to separate copies the
                // shared certificate into both separate boxes. Going to shared takes the IPsec
                // box, falling back to the SSL combo or, when the table is showing, the first
                // non-null cell of column 1.
                sameCertCheck.addItemListener(new ItemListener()
                {
                    @Override
                    public void itemStateChanged(ItemEvent e)
                    {
                        CardLayout layout = (CardLayout) cardPanel.getLayout();
                        String card = e.getStateChange() == ItemEvent.SELECTED ? CardPanel.GLOBAL_CARD : CardPanel.SEPARATE_CARD;

                        layout.show(cardPanel, card);

                        // Comparing with == works because card is always one of the two constants
                        // themselves.
                        if (card == CardPanel.SEPARATE_CARD)
                        {
                            Object cert = deviceCertBox.getSelectedItem();

                            sslCertBox.setSelectedItem(cert);
                            sslCertCombo.setSelectedItem(cert);
                        }
                        else
                        {
                            Object sslAndIpsecCert = sslCertBox.getSelectedItem();

                            if (sslAndIpsecCert == null)
                            {
                                if (!sslCertCombo.isVisible())
                                {
                                    for (int i = 0, n = certTable.getRowCount(); i < n; i++)
                                    {
                                        sslAndIpsecCert = certTable.getModel().getValueAt(i, 1);

                                        if (sslAndIpsecCert != null)
                                        {
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    sslAndIpsecCert = sslCertCombo.getSelectedItem();
                                }
                            }

                            deviceCertBox.setSelectedItem(sslAndIpsecCert);
                        }
                    }
                });

                // Selecting here fires the listener once, so the global card is showing before
                // load first runs.
                sameCertCheck.setSelected(true);
            }
        }

        private class GlobalPanel extends JPanel
        {
            GlobalPanel()
            {
                ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this);

                builder.appendLabelledLinePair("Device Certificate:", deviceCertBox, new MultiActionButton("Manage ...", deviceCertBox, sslCertBox, sslCertCombo));
            }
        }

        private class CardPanel extends JPanel
        {
            static final String GLOBAL_CARD = "Global";
            static final String SEPARATE_CARD = "Separate";

            CardPanel()
            {
                super(new CardLayout());

                add(new GlobalPanel(), GLOBAL_CARD);
                add(new SeparatePanel(), SEPARATE_CARD);
            }
        }

        private class SeparatePanel extends JPanel
        {
            SeparatePanel()
            {
                ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);

                builder.appendLabelledLine("Device Certificate for SSL Connection:", sslCertCombo);
                // Both the single combo and the table are added, and load hides one of the two
                // rows.
                builder.appendLabelledLine("Device Certificates for SSL Connection:", certScroll);

                if (!sslOnly && ikev2Supported)
                {
                     builder.appendLabelledLine("Device Certificate for IPsec Connection:", sslCertBox);
                }

                builder.appendLabelledLine("", new MultiActionButton("Manage Certificates ...", sslCertCombo, sslCertBox, deviceCertBox));

                certTable.setVisibleRows(3);
                certTable.setHeaderReorderable(false);
                certTable.setSortable(false);
            }
        }

        private class IpsecPanel extends JPanel
        {
            IpsecPanel()
            {
                ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this);

                builder.appendLabelledLinePair("Device Certificate:", ipsecCertBox, new MultiActionButton("Manage ...", ipsecCertBox));
            }
        }
    }
}
