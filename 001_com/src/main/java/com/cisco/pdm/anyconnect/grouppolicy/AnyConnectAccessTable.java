/*
 * Builds the AnyConnect client access page: an interface table whose columns depend on IKEv2
 * support, a connection-profile table, and an enable check box tied to the SvcEnableCollection
 * from the VPN config. Checking the box runs confirmAnyConnectImage, which in context mode may
 * read "show run webvpn" from the admin context and otherwise offers to add an image through
 * AnyConnectImageEditor; the box is cleared again when that check returns false. The nested table
 * models read and write interface and crypto settings on MainFrameController's current device.
 * Columns whose getEditorContextAt returns CheckBoxCellRenderer.CONTEXT get check boxes that look
 * disabled when their cell is not editable.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.timezone.BrowseHistory;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable;
import com.cisco.pdm.pdmdata.crypto.IkeV1GlobalParams;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.SvcEnableCollection;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.authentication.ui.DeviceCertificatePage;
import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.pdm.authentication.ui.PrecedenceSettings;
import com.cisco.pdm.authentication.ui.ProfileAccessHelper;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.authentication.ui.VpnAccessPanel;
import com.cisco.pdm.vpn.ui.AnyConnectImageEditor;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ConnectException;
import java.util.StringTokenizer;

import javax.swing.CellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class AnyConnectAccessTable extends VpnAccessPanel {

    static {
        // Runs once when the class loads: the renderer and editor are registered for both Boolean
        // and primitive boolean, but only under CheckBoxCellRenderer.CONTEXT. Only cells whose
        // model returns that context (the DTLS and client-certificate columns below) use them.
        CheckBoxCellRenderer renderer = new CheckBoxCellRenderer();
        CellRendererManager.registerRenderer(Boolean.class, renderer, CheckBoxCellRenderer.CONTEXT);
        CellRendererManager.registerRenderer(Boolean.TYPE, renderer, CheckBoxCellRenderer.CONTEXT);

        // A factory is registered rather than one editor, so each create call returns a new
        // BooleanCheckBoxCellEditor.
        CellEditorFactory editorFactory = new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new BooleanCheckBoxCellEditor();
            }
        };
        CellEditorManager.registerEditor(Boolean.class, editorFactory, CheckBoxCellRenderer.CONTEXT);
        CellEditorManager.registerEditor(Boolean.TYPE, editorFactory, CheckBoxCellRenderer.CONTEXT);
    }

    private JCheckBox enableCheckBox;

    public AnyConnectAccessTable(TabPage tabPage, ManagerApplet managerApplet) {
        super(tabPage, managerApplet, new AnyConnectPanel(), false);
        // container is the AnyConnectPanel passed to super above, so the cast holds; its enable
        // box is kept so its state can be synced with the SvcEnableCollection flag.
        this.enableCheckBox = ((AnyConnectPanel) container).enableAnyConnectCheckBox;


        // Each click goes through onEnableChanged, which may undo a selection the user just made.
        enableCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                JCheckBox checkbox = (JCheckBox) event.getSource();
                onEnableChanged(checkbox);
            }
        });
    }

    /**
     * Three cases: IKEv2 on a multi-context device gets IpsecTableModel with its extra IPsec
     * column; IKEv2 on a single device gets the default model with SSL-specific column names;
     * without IKEv2 the default model keeps its own names.
     */
    @Override
    protected BoundTableModel createBoundModel() {
        if (isIkev2Enabled()) {
            if (MainFrameController.currentDevice().isMultiContext()) {
                return new IpsecTableModel(getTable());
            } else {
                ConnectionProfileTableModel tableModel = new ConnectionProfileTableModel(getTable(), "svc");
                tableModel.setColumnNames("Name", "SSL Enabled", "Aliases", "Authentication Method", "Group Policy");
                return tableModel;
            }
        } else {
            return new ConnectionProfileTableModel(getTable(), "svc");
        }
    }

    @Override
    protected EditableItem createEntryController() {
        return new ConnectionProfilePage(getContext());
    }

    /**
     * After the base class opens, the enable box is synced from the policy settings.
     */
    @Override
    public void onOpen() {
        super.onOpen();

        SvcEnableCollection policySettings = getGroupPolicySettings();
        if (MainFrameController.currentDevice().isMultiContext()) {
            // In multi-context mode the box shows checked only when the flag is set and at least
            // one image entry exists; for example, the flag true with zero entries shows
            // unchecked.
            enableCheckBox.setSelected(policySettings.isEnabled() && policySettings.getEntryCount() != 0);
        } else {
            enableCheckBox.setSelected(policySettings.isEnabled());
        }

        // Column groups are added only when IKEv2 is on, the case where the interface model is
        // ClientServicesTableModel with its extra columns.
        if (isIkev2Enabled()) {
            createSslColumnGroups();
        }

    }

    /**
     * Groups header columns by index on the table from the panel's getProfileTable, which in
     * AnyConnectPanel is the interface table; columns 1 and 2 go under the SSL heading and 3 and 4
     * under the IKEv2 heading, so the indexes must stay in step with the interface model's column
     * order.
     */
    private void createSslColumnGroups() {

        AnyConnectPanel panel = (AnyConnectPanel) createContent();
        EnhancedTable table = panel.getProfileTable();
        table.setNestedTableHeader(true);
        TableColumnModel cm = table.getColumnModel();
        TableColumnGroup g1 = new TableColumnGroup("SSL Access");
        TableColumnGroup g2 = new TableColumnGroup("IPsec (IKEv2) Access");

        g1.add(cm.getColumn(1));
        g1.add(cm.getColumn(2));
        g2.add(cm.getColumn(3));
        g2.add(cm.getColumn(4));

        table.setNestedTableHeader(true);
        ((NestedTableHeader) table.getTableHeader()).addColumnGroup(g1);
        ((NestedTableHeader) table.getTableHeader()).addColumnGroup(g2);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * IKEv2 support picks the six-column ClientServicesTableModel, otherwise the four-column
     * DtlsTableModel; both read the same panel as their PrecedenceSettings.
     */
    @Override
    protected InterfaceAccessModel createInterfaceTableModel() {
        AnyConnectPanel conn = (AnyConnectPanel) container;
        return isIkev2Enabled() ? new ClientServicesTableModel(conn) : new DtlsTableModel(conn);
    }

    /**
     * The username prefill is reloaded before the base cancel; any failure is logged at level 2
     * and printed, and cancel still goes ahead.
     */
    @Override
    public void onCancel() {
        try {
            UsernamePrefillLoader.getInstance().load();
        } catch (Exception e) {
            DeviceContext.logAtLevel("Unable to parse username from certificate XML file during ResetException "
                    + e, 2);
            e.printStackTrace();
        }
        super.onCancel();
    }

    private static SvcEnableCollection getGroupPolicySettings() {
        return getVpnConfig().getHostScanPolicy(); // the AnyConnect image list + enable flag (SvcEnableCollection)
    }

    /**
     * Returns true at once when an image entry exists. Otherwise the admin context is queried only
     * when context mode is on and isCurrentContextDevice is false; in every other case the flag
     * stays false.
     */
    private boolean confirmAnyConnectImage() {
        if (getGroupPolicySettings().getEntryCount() > 0) {
            return true;
        }
        boolean anyConnectImageConfigured = false;
        if (!MainFrameController.isContextMode()
                || MainFrameController.getInstance().isCurrentContextDevice()) {
        } else {
            // Two commands are sent through the device database: switch to the admin context, then
            // show its webvpn running config; the returned reader is consumed line by line.
            ExecReader execReader = null;
            try {
                execReader = (MainFrameController.currentDevice()
                        .getDatabase()
                        .sendCommand("changeto context admin", "show run webvpn"));
                try {
                    String line = null;
                    while ((line = execReader.readLine()) != null) {
                        // A match needs a trimmed line starting with "anyconnect" whose second
                        // token is exactly "image", for example "anyconnect image" followed by a
                        // file name; the first match ends the scan.
                        if (line.trim().startsWith("anyconnect")) {
                            StringTokenizer st = new StringTokenizer(line.trim());
                            st.nextToken();
                            if (st.hasMoreTokens() && st.nextToken().equals("image")) {
                                anyConnectImageConfigured = true;
                                break;
                            }
                        }

                    }
                } catch (ConnectException ce) {
                    // ConnectException is a subclass of IOException, so the rethrow lands in the
                    // outer catch and is only printed; other read failures are swallowed, and in
                    // both cases the flag stays as it was.
                    throw ce;
                } catch (IOException ioe) {
                    // read failures are ignored
                } catch (Exception cue) {
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The reader is closed on every path once it was obtained, and any failure while
                // closing is ignored.
                if (execReader != null) {
                    try {
                        execReader.close();
                    } catch (Exception closeException) {
                    }
                }
            }
        }


        // In context mode the decision ends here: a found admin image on a device where
        // isCurrentContextDevice is false returns true, otherwise the user chooses whether to
        // continue without one, and the image-designation dialog below is never shown.
        if (MainFrameController.isContextMode()) {
            if (MainFrameController.getInstance().isCurrentContextDevice() == false && anyConnectImageConfigured) {
                return true;
            } else {
                if (FrameDialog.showOptionDialog(container, "Enable AnyConnect Client Access",
                        "There is no anyconnect image has configured in admin context. " +
                                "At least one AnyConnect image must be configured in the admin context to enable in current context. \n " +
                                "Do you want to continue to enable in current context without AnyConnect image in Admin context?",
                        1, "Continue", "No", null, null, null)
                        == FrameDialog.RESULT_OK) {
                    return true;
                } else {
                    return false;
                }

            }

        }
        // Outside context mode the user is offered to designate an image; only OK in the image
        // editor dialog adds the edited SvcImage to the settings.
        if (FrameDialog.showOptionDialog(container, "Enable AnyConnect Client Access",
                "AnyConnect Client access cannot be enabled without a designated " + "AnyConnect image.\n"
                + "Would you like to designate an AnyConnect image?",
                1, "Yes", "No", null, null, null)
                == FrameDialog.RESULT_OK) {
            Object page = null;
            AnyConnectImageEditor imageEditor = new AnyConnectImageEditor(getContext());
            imageEditor.initialize(0, null, getGroupPolicySettings());
            int result = FrameDialog.showDialog(createContent(), imageEditor.getTitle(), imageEditor.getComponent2(), imageEditor);
            if (result == FrameDialog.RESULT_OK) {
                imageEditor.reset();
                SvcImage image = (SvcImage) imageEditor.getEditedValue();
                getGroupPolicySettings().addEntry(image);
            }
        }
        // The result follows the entry count after the dialogs, so declining either dialog leaves
        // zero entries and returns false.
        return getGroupPolicySettings().getEntryCount() != 0;
    }

    /**
     * Unchecking always stores false. Checking stores true only when confirmAnyConnectImage
     * succeeds; otherwise the box is reset and the stored flag is left alone. setSelected does not
     * fire an ActionEvent, so the reset does not call this method again.
     */
    private void onEnableChanged(JCheckBox checkbox) {
        if (checkbox.isSelected() && confirmAnyConnectImage() == false) {
            checkbox.setSelected(false);
        } else {
            getGroupPolicySettings().setEnabled(checkbox.isSelected());
        }
    }

    /**
     * Checked against the current device on each call, so results follow whichever device
     * MainFrameController holds at that moment.
     */
    private static boolean isIkev2Enabled() {
        return TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
                TunnelGroup.Feature.IKEV2);
    }

    /**
     * Adds two IKEv2 columns after the four that DtlsTableModel handles; all other columns fall
     * through to the superclass.
     */
    public static class ClientServicesTableModel extends DtlsTableModel {

        /**
         * Indexes match the six names set in the constructor: 4 is the IKEv2 "Allow Access" and 5
         * is "Enable Client Services".
         */
        protected static final int CLIENT_SERVICES_COLUMN = 4;
        protected static final int CLIENT_CERT_COLUMN = 5;

        ClientServicesTableModel(PrecedenceSettings p) {
            super(p);
            setColumnNames("Interface",
                    "Allow Access",
                    "Require Client Certificate",
                    "Enable DTLS",
                    "Allow Access",
                    "Enable Client Services");
        }

        @Override
        public Object getValueAt(int row, int col) {
            FirewallInterface iface = getRowAt(row);
            switch (col) {
                case CLIENT_SERVICES_COLUMN:
                    return isClientServicesEnabled(iface);
                case CLIENT_CERT_COLUMN:
                    // Column 5 shows checked whenever the interface's IKEv2 port is nonzero; a
                    // lookup failure reads as 0 and so as unchecked.
                    return getClientServiceFlag(iface) != 0 ? true : false;
                default:
                    return super.getValueAt(row, col);

            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            FirewallInterface iface = getRowAt(row);
            switch (col) {
                case CLIENT_SERVICES_COLUMN:
                    // Column 4 writes through setDtlsEnabled, which applies profile access and
                    // group state and, when enabling, the IKE settings; column 5 is repainted
                    // because its editability reads column 4.
                    setDtlsEnabled(iface, (Boolean) value);
                    fireTableCellUpdated(row, CLIENT_CERT_COLUMN);
                    break;
                case CLIENT_CERT_COLUMN:
                    // Column 5 may open a confirmation dialog and leave the config unchanged when
                    // the user declines.
                    setClientServices(iface, (Boolean) value);
                    break;
                default:
                    super.setValueAt(value, row, col);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public EditorContext getEditorContextAt(int row, int col) {
            // The client-services column uses the registered check box context, so it is drawn
            // disabled whenever column 4 reads false.
            if (col == CLIENT_CERT_COLUMN) {
                return CheckBoxCellRenderer.CONTEXT;
            }
            return super.getEditorContextAt(row, col);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            if (col == CLIENT_CERT_COLUMN) {
                // Column 5 is editable only while column 4 reads true; column 4 itself is always
                // editable.
                return ((Boolean) getValueAt(row, CLIENT_SERVICES_COLUMN)).booleanValue();
            }

            return (super.isCellEditable(row, col) || (col == CLIENT_SERVICES_COLUMN));
        }

        /**
         * True only when all four hold: a remote-access trustpoint is set,
         * ProfileAccessHelper.isDisabledFor and hasAssociatedGroups both return true for the
         * interface, and IKEv1 NAT traversal is on.
         */
        public static boolean isClientServicesEnabled(final FirewallInterface iface) {
            IkeV1GlobalParams ikev1Params = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
            return (getDeviceCertificate() != null &&
                    ProfileAccessHelper.isDisabledFor(iface) &&
                    ProfileAccessHelper.hasAssociatedGroups(iface) &&
                    ikev1Params.isNatTraversal());
        }

        @Override
        protected void setAllowed(FirewallInterface iface, boolean allow) {
            super.setAllowed(iface, allow);
            // Granting access also writes the SSL trustpoint mapping for the interface; revoking
            // leaves any existing mapping in place.
            if (allow) {
                saveCertificateMapping(iface);
            }
        }

        /**
         * Reads the first IKEv2 remote-access trustpoint; null means none is set, which makes
         * isClientServicesEnabled false.
         */
        private static String getDeviceCertificate() {
            return MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams()
                    .getRemoteAccessTrustpoint1().getValue();
        }

        public static void setDtlsEnabled(FirewallInterface iface, boolean allow) {
            ProfileAccessHelper.applyAccess(iface, allow);
            ProfileAccessHelper.applyGroupStateWithOptions(iface, allow, true);
            // Only enabling changes global IKE settings: a device certificate is ensured, NAT
            // traversal is turned on and the keepalive interval set to 20. Disabling leaves them
            // as they are.
            if (allow) {
                IkeV1GlobalParams ikev1Params = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
                ensureDeviceCertificate();
                ikev1Params.setNatTraversal(true);
                ikev1Params.setNatKeepAliveInterval(20);
            }
        }

        /**
         * Falls back in three steps: keep a trustpoint already set; else use the first certificate
         * name from DeviceCertificatePage; else ask the user. Cancelling that prompt leaves the
         * trustpoint unset.
         */
        public static void ensureDeviceCertificate() {

            String deviceCertName = MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams()
                    .getRemoteAccessTrustpoint1().getValue();
            if (deviceCertName != null) {
                return;
            }

            deviceCertName = DeviceCertificatePage.getFirstCertName();
            if (deviceCertName != null) {
                MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams().getRemoteAccessTrustpoint1().setValue(deviceCertName);
                return;
            }

            promptDeviceCertificate();
        }

        private static void promptDeviceCertificate() {
            DeviceCertificatePage page = new DeviceCertificatePage(false, MainFrameController.getInstance2().getConfigModel());
            page.setDescription("You must specify device certificate.\n" +
                    "Device certificate is a digital certificate that identifies this ASA to the clients.");
            page.load();
            // The page is saved only when the dialog closes with OK.
            if (FrameDialog.showDialog(page.getTitle(), page.getComponent(), page)
                    == FrameDialog.RESULT_OK) {
                page.save();
            }
        }

        /**
         * Picks the first certificate, else the global one. With neither, any trustpoint entry
         * named after the interface is removed; otherwise that entry is created if missing and
         * pointed at the certificate. For example, interface "outside" with certificate "A" yields
         * an entry "outside" whose trustpoint is "A".
         */
        public static void saveCertificateMapping(FirewallInterface iface) {
            String deviceCert = DeviceCertificatePage.getFirstCertName();
            if (deviceCert == null) {
                deviceCert = DeviceCertificatePage.getGlobalCertName();
            }
            SslSettings sslSettings = MainFrameController.currentDevice().getExtraSettings().getSslSettings();
            SslTrustPoint trustPoint = sslSettings.getTrustPointNamed(iface.getNameIf());
            if (deviceCert == null) {
                if (trustPoint != null) {
                    sslSettings.removeTrustPoint(trustPoint);
                }
            } else {
                if (trustPoint == null) {
                    sslSettings.addTrustPoint(trustPoint = new SslTrustPoint(iface.getNameIf()));
                }
                trustPoint.setTrustPoint(deviceCert);
            }
        }

        public static int getClientServiceFlag(FirewallInterface iface) {
            CryptoIkeEnable enable = MainFrameController.currentDevice().getFeatureConfig().getCryptoIkeEnable();
            // Any exception from the port lookup maps to 0, which the table reads as client
            // services off.
            try {
                return enable.getIkev2Port(iface.getNameIf());
            } catch (Exception e) {
                return 0;
            }
        }

        public void setClientServices(FirewallInterface iface, boolean value) {
            CryptoIkeEnable cryptoIkeEnable = MainFrameController.currentDevice().getFeatureConfig().getCryptoIkeEnable();
            // Prompt warning if disabling client services
            if (!value) {
                if (FrameDialog.showOptionDialog((JComponent) this.view, "Warning",
                        "Automatic client image update, client profile download, Cisco Secure Desktop (CSD), " +
                                "and SCEP enrollment are some of the client services provided for IPsec connection.\n" +
                                "Are you sure you want to disable them?",
                        1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                    return;
                }
            }
            // Enabling writes the helper's default port and disabling writes port 0, always with
            // the enable flag true; for example disabling then makes getClientServiceFlag return 0
            // and column 5 read unchecked.
            int port = value ? ProfileAccessHelper.getDefaultPort() : 0;
            cryptoIkeEnable.setIkev2InterfaceConfig(iface.getNameIf(), true, port);

        }
    }

    /**
     * Check box renderer that is enabled only when its cell is editable.
     */
    private static class CheckBoxCellRenderer extends BooleanCheckBoxCellRenderer {

        /**
         * Shared key that ties the static registrations to the getEditorContextAt overrides in
         * both interface models.
         */
        static final EditorContext CONTEXT = new EditorContext("CheckBox2");

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
            // The enabled look follows isCellEditable for each cell, so a DTLS cell appears greyed
            // while its row's Allow Access column is false.
            setEnabled(table.isCellEditable(row, column));
            return super.getTableCellRendererComponent(table, value, selected,
                    focused, row, column);
        }
    }

    /**
     * Adds the DTLS column at index 3 to the base interface access columns; other columns go to
     * the superclass.
     */
    private static class DtlsTableModel extends InterfaceAccessTableModel {
        protected static final int DTLS_COLUMN = 3;

        DtlsTableModel(PrecedenceSettings p) {
            super(p);
            setColumnNames("Interface", "Allow Access", "Require Client Certificate", "Enable DTLS");
        }

        @Override
        public Object getValueAt(int row, int col) {
            if (col == DTLS_COLUMN) {
                FirewallInterface iface = getRowAt(row);
                // DTLS reads as on only when webvpn is enabled on the interface and it is not
                // TLS-only; with webvpn off it always reads false.
                if (iface.isWebvpnEnabled()) {
                    return (new Boolean(!iface.isWebvpnTlsOnly()));
                } else {
                    return new Boolean(false);
                }
            } else {
                return super.getValueAt(row, col);

            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            if (col == DTLS_COLUMN) {
                EnhancedTable table = view.getProfileTable();
                FirewallInterface iface = getRowAt(row);
                boolean val = ((Boolean) value).booleanValue();

                // Turning DTLS off needs confirmation; declining returns with nothing stored. The
                // setting is stored inverted, as TLS-only.
                if (val == false) {
                    if (FrameDialog.showOptionDialog(table, "Warning",
                            "DTLS offers much better performance than TLS.\n " + "Are you sure you want to disable it?",
                            1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                        return;
                    }
                }
                iface.setWebvpnTlsOnly(val == false);
            } else {
                super.setValueAt(value, row, col);
                // A change in column 1 repaints the DTLS cell, because its editability reads
                // column 1.
                if (col == 1) {
                    fireTableCellUpdated(row, DTLS_COLUMN);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public EditorContext getEditorContextAt(int row, int col) {
            if (col == DTLS_COLUMN) {
                return CheckBoxCellRenderer.CONTEXT;
            }

            return super.getEditorContextAt(row, col);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            if (col == DTLS_COLUMN) {
                // Column 1 must return a Boolean for this cast; the DTLS cell is editable only
                // while it is true.
                return ((Boolean) getValueAt(row, 1)).booleanValue();
            }
            return super.isCellEditable(row, col);
        }
    }


    /**
     * Inserts an "IPsec Enabled" column at index 2 between SSL and aliases; its value comes from
     * the row's group policy.
     */
    private static class IpsecTableModel extends ConnectionProfileTableModel {

        protected static final int IKEV2_COLUMN = 2;
        protected static final int SSL_COLUMN = 1;

        public IpsecTableModel(EnhancedTable table) {
            super(table, "svc");
            setColumnNames("Name", "SSL Enabled", "IPsec Enabled", "Aliases", "Authentication Method", "Group Policy");
            // the inserted IPsec column shifts the following columns
            aliasesColumn++;
            authColumn++;
            groupPolicyColumn++;
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Rows without a group policy show null here; otherwise the "ikev2" attribute is
            // looked up by policy name.
            if (col == IKEV2_COLUMN) {
                GroupPolicy policy = getGroupPolicy(row);
                if (policy == null) {
                    return null;
                }
                return lookupPolicyAttribute(policy.getName(), "ikev2");
            } else {
                return super.getValueAt(row, col);
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Every value passed here must be a Boolean, because it is unboxed before the column
            // is checked.
            boolean bool = ((Boolean) value).booleanValue();

            if (col == IKEV2_COLUMN) {
                // Enabling also shows a reminder about the client profile; disabling shows
                // nothing.
                applyEnabledChange(profileTable, row, bool, "ikev2");
                if (bool) {
                    warnIpsecProfileMissing(row);
                }
            }
            else {
                super.setValueAt(value, row, col);
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            GroupPolicy policy = getGroupPolicy(row);
            // The IPsec cell is editable only for rows whose group policy exists and is internal,
            // on top of whatever the superclass allows.
            return super.isCellEditable(row, col) || (col == IKEV2_COLUMN && policy != null && policy.isInternal());
        }

        /**
         * Resolves the row's group policy by name and calls getName on it, so the tunnel group's
         * policy name must resolve. Answering Yes navigates to the AnyConnect Client Profile page
         * through BrowseHistory.
         */
        private void warnIpsecProfileMissing(int row) {
            TunnelGroup group = (TunnelGroup) getRowAt(row);
            String groupPolicyName = group.getGeneralAttributes().getGroupPolicyName();
            GroupPolicy groupPolicy = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getGroupPolicy(groupPolicyName);
            String msg = "IPsec connection requires a client profile to be associated with group-policy '"
                    + groupPolicy.getName() + "'; "
                    + "this client profile must have a host entry in the Server List "
                    + "with IPsec as the primary protocol.\n"
                    + "Do you want to go to AnyConnect Client Profile panel to setup this client profile?";
            if (FrameDialog.showOptionDialog(profileTable, "Reminder",
                    msg, 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
                BrowseHistory.visit("Context!Configuration!Remote Access VPN!Network (Client) " +
                        "Access!AnyConnect Client Profile");
            }
        }

    }
}
