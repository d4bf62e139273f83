/*
 * Edits the phone proxy settings of the current device, together with its TFTP server table, which
 * BaseTablePane binds to the proxy's entries. onOpen copies a clone of the device's PhoneProxy
 * into the controls, and onUpdate writes the controls back into the live PhoneProxy before calling
 * the base update. isValid checks the media address, ports, MTA, CTL, TFTP and HTTP proxy input
 * and can prompt or change controls while it runs. When the device reports feature 151, the media
 * settings come from the shared MediaTermination object instead of the global address and port
 * fields. checkNotInUse asks the device which features reference the proxy and blocks changes that
 * would break them.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ctl.CtlFile;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.pdmdata.ctl.TftpServer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Phone Proxy.
 */
public class PhoneProxyPanel extends BaseTablePane implements ActionListener,
                                                              ItemListener {

    public static final String NONE_LABEL = "-- None --";

    public static final String PHONE_PROXY_NAME = "asdm_phone-proxy";


    // reasons passed to checkNotInUse
    public static final int DISABLE_PROXY = 0;

    public static final int REQUIRE_TLS = 1;

    public static final int REQUIRE_MTA = 2;

    public static final int REQUIRE_CTL = 3;

    /**
     * Passed by isValid when the TFTP table has no rows.
     */
    public static final int REQUIRE_FTP = 4;

    // reference to the panel
    private PhoneProxyPanel2 ui = null;

    // the applet
    private ManagerApplet applet;

    /**
     * tab page
     */
    private TabPage tabPage = null;

    // Element table model
    TftpServerTableModel tftpModel;

    /**
     * In this class it only changes the text of ctlLinkLabel in the constructor.
     */
    private boolean ctlMode = false;

    public PhoneProxyPanel(TabPage tabPage, ManagerApplet applet) {
        // Defaults to a panel that is not in CTL mode.
        this(tabPage, applet, false);
    }

    /**
     * PhoneProxyPanel - Constructor
     */
    public PhoneProxyPanel(TabPage tabPage, ManagerApplet applet, boolean ctlMode) {
        super(tabPage, applet, new PhoneProxyPanel2());
        this.ctlMode = ctlMode;
        this.applet = applet;
        this.tabPage = tabPage;
        // The cast relies on container being the PhoneProxyPanel2 passed to the base constructor
        // one line above.
        ui = (PhoneProxyPanel2) container;
        // add the listeners
        ui.globalAddressField.setApplyButton(getApplyButton());
        ui.securePhoneTimeoutField.bindDefaultButton(getApplyButton());
        ui.ipAddressField.setApplyButton(getApplyButton());
        ui.portField.setApplyButton(getApplyButton());
        ui.minPortField.setApplyButton(getApplyButton());
        ui.maxPortField.setApplyButton(getApplyButton());
        // The combo is filled before addListeners registers the item listener, so filling it
        // cannot reach itemStateChanged and enable Apply.
        populateInterfaces();
        addListeners();
        // The timeout field accepts only values between the PhoneProxy one-second and 1193-hour (MAX)
        // limits.
        ui.securePhoneTimeoutField.setRange(PhoneProxy.ONE_SECOND_TIMEOUT,
                                                    PhoneProxy.MAX_TIMEOUT);
        tftpModel = new TftpServerTableModel();
        // tftpModel is given its data in onOpen. isValid clears its rows when the proxy is
        // disabled.
        ui.tftpTable.setModel(tftpModel);
        if (ctlMode) {
            ui.ctlLinkLabel.setText("To generate a CTL file, go to:\nConfiguration > Firewall > Unified Communications > CTL File");
        }
    }


    /**
     * Creates a panel in CTL mode and shows it in the Configure Phone Proxy dialog.
     */
    public static PhoneProxyPanel showConfigureDialog(ManagerApplet applet) {
        String info = "phone-proxy";
        // The panel is built with no tab page and in CTL mode. prepare runs only when the dialog
        // returns OK, but the panel is returned in either case.
        PhoneProxyPanel panel = new PhoneProxyPanel(null, applet, true);
        SelectionHelper sel = new SelectionHelper(panel, panel.ui.tftpTable, info);
        sel.selectKey("");
        boolean okPressed = FrameDialog.showDialog("Configure Phone Proxy", sel.getContainer(), sel) == FrameDialog.RESULT_OK;
        if (okPressed) {
            sel.prepare();
        }
        return panel;
    }


    private void addListeners() {
        ui.nonSecureRadio.addActionListener(this);
        ui.mixedRadio.addActionListener(this);
        ui.preserveConfigNote.addActionListener(this);
        ui.enablePhoneProxyBox.addActionListener(this);
        ui.ctlNote.addActionListener(this);
        ui.httpProxyNote.addActionListener(this);
        ui.interfaceCombo.addItemListener(this);
        ui.cipcAuthNote.addActionListener(this);
        ui.applyMtaBox.addActionListener(this);
        ui.configureMtaButton.addActionListener(this);
    }

    private void populateInterfaces() {
        // Adds one combo entry per active unit, using its toString text. onOpen later selects the
        // proxy's stored interface name among these entries.
        FirewallInterface[] ifaccs = MainFrameController.currentDevice().getActiveUnits();

        for (int i = 0; i < ifaccs.length; i++) {
            ui.interfaceCombo.addItem((ifaccs[i]).toString());
        }
    }


    /**
     * creates the TFTP server table model
     */
    @Override
    protected BoundTableModel createBoundModel() {
        return new TftpServerTableModel();
    }

    /**
     * get the entries
     */
    @Override
    protected KeyedCollection getModelData() {
        // The TFTP server rows are the entries of the device's live PhoneProxy.
        return MainFrameController.currentDevice().getExtraSettings().getPhoneProxy().getEntries();
    }


    /**
     * get the editor
     */
    @Override
    protected EditableItem createEntryController() {
        return new TftpServerEditor();
    }

    /**
     * loads the phone proxy settings and the TFTP server table
     */
    @Override
    public void onOpen() {
        // The table model is bound to the device entries before super.onOpen runs. The control
        // values are read from a clone taken at this point.
        tftpModel.setData(getModelData()); // wire up table
        PhoneProxy orig = (PhoneProxy) MainFrameController
                .currentDevice().getExtraSettings().getPhoneProxy().clone();
        super.onOpen();
        ui.enablePhoneProxyBox.setSelected(orig.isEnabled());
        setPhoneProxyControlsEnabled(orig.isEnabled());
        // mtaPresent is assigned only under feature 151. Without that feature, applyMtaBox keeps
        // whatever state it already had.
        boolean mtaPresent;
        if (MainFrameController.currentDevice().isFeatureEnabled(151)) {
            mtaPresent = orig.getMediaTermination() != null;
            ui.applyMtaBox.setSelected(mtaPresent);
        }
        boolean ctlPresent = orig.getCtlFile() != null;
        // if the mta option is selected then do not set the
        // media address and range
        if (!ui.applyMtaBox.isSelected()) {
            ui.globalAddressField.setText(orig.getMediaAddress());
            ui.minPortField.setText(orig.getRtpMinPort() + "");
            ui.maxPortField.setText(orig.getRtpMaxPort() + "");
        }
        ui.ctlNote.setSelected(ctlPresent);
        ui.nonSecureRadio.setSelected(orig.isNonSecure());
        ui.mixedRadio.setSelected(!orig.isNonSecure());
        // A zero timeout disables the field and shows the proxy's default value instead. This
        // overrides the enabled state that setPhoneProxyControlsEnabled set above.
        ui.securePhoneTimeoutField.setEnabled(!orig.getSecurePhonesTimeout()
                                                      .sameAs(TimeoutDuration.ZERO));
        ui.securePhoneTimeoutField.setTimeValue(orig.getSecurePhonesTimeout()
                                                     .sameAs(TimeoutDuration.ZERO) ? orig.getDefaultTimeout()
                                                                                   : orig.getSecurePhonesTimeout());
        // The box is inverted: it is checked when isServiceSettings is false, and onUpdate writes
        // the inverse back.
        ui.preserveConfigNote.setSelected(!orig.isServiceSettings());
        ui.ipAddressField.setText(orig.getProxyAddress());
        // The listener is detached while the stored interface is selected, so loading does not
        // mark the panel dirty.
        ui.interfaceCombo.removeItemListener(this);
        ui.interfaceCombo.setSelectedItem(orig.getProxyInterface());
        ui.interfaceCombo.addItemListener(this);
        ui.portField.setText(orig.getProxyPort());
        // The HTTP proxy option is checked exactly when a proxy address is stored.
        if (orig.getProxyAddress() != null) {
            ui.httpProxyNote.setSelected(true);
        } else {
            ui.httpProxyNote.setSelected(false);
        }
        // This runs after the note is set, so the HTTP fields follow the loaded state rather than
        // the earlier call in setPhoneProxyControlsEnabled.
        setHttpProxyEnabled(ui.httpProxyNote.isSelected());
        ui.cipcAuthNote.setSelected(orig.isCipcAuthenticated());
    } // onOpen ()


    /**
     * update settings
     */
    @Override
    public void onUpdate() {
        PhoneProxy pp = MainFrameController.currentDevice()
                .getExtraSettings().getPhoneProxy();
        // The enabled flag is always written. The other fields and super.onUpdate run only while
        // the box is checked, so disabling the proxy leaves the other stored settings as they
        // were.
        pp.setEnabled(ui.enablePhoneProxyBox.isSelected());
        // if phone proxy enabled
        if (ui.enablePhoneProxyBox.isSelected()) {
            // if mta feature not available
            if (!MainFrameController.currentDevice().isFeatureEnabled(151)) {
                pp.setMediaAddress(ui.globalAddressField.getText());
                // An empty field falls back to the full range. For example, a minimum of "" and a
                // maximum of "30000" store 1024 to 30000.
                if (ui.minPortField.getText().length() == 0) {
                    pp.setRtpMinPort(1024);
                } else {
                    pp.setRtpMinPort(Integer.parseInt(ui.minPortField.getText()));
                }

                if (ui.maxPortField.getText().length() == 0) {
                    pp.setRtpMaxPort(65535);
                } else {
                    pp.setRtpMaxPort(Integer.parseInt(ui.maxPortField.getText()));
                }
            } else {
                // if apply mta checkbox was selected then enable media termination
                if (ui.applyMtaBox.isSelected()) {
                    // The proxy gets the shared MediaTermination object from the extra settings,
                    // or null when the box is unchecked.
                    pp.setMediaTermination(MainFrameController.currentDevice()
                                                   .getExtraSettings().getMediaTermination());
                } else {
                    pp.setMediaTermination(null);
                }
            }
            if (ui.ctlNote.isSelected()) {
                // The proxy references the device's own CtlFile object, which is the one
                // CtlFilePanel2 edits.
                pp.setCtlFile(MainFrameController.currentDevice()
                                      .getExtraSettings().getCtlFile());
            } else {
                pp.setCtlFile(null);
            }
            pp.setNonSecure(ui.nonSecureRadio.isSelected());
            pp.setSecurePhonesTimeout(ui.securePhoneTimeoutField.getTime());
            pp.setServiceSettings(!ui.preserveConfigNote.isSelected());
            // The address, interface and port are copied only when the HTTP proxy option is
            // checked. Otherwise clearProxyServer removes them.
            if (ui.httpProxyNote.isSelected()) {
                pp.setProxyAddress(ui.ipAddressField.getText());
                pp.setProxyInterface(ui.interfaceCombo.getSelectedItem().toString());
                pp.setProxyPort(ui.portField.getText());
            } else {
                pp.clearProxyServer();
            }
            pp.setCipcAuthenticated(ui.cipcAuthNote.isSelected());
            super.onUpdate();
        }
    }


    /**
     * Validates the input; clears the TFTP table when the phone proxy is disabled.
     * 
     * @return true if the input is valid
     */
    @Override
    public boolean isValid() {
        if (ui.enablePhoneProxyBox.isSelected()) {
            if (!MainFrameController.currentDevice().isFeatureEnabled(151)) {
                String address = ui.globalAddressField.getText().trim();
                if (!(address.equals(""))
                        && !(IpAddress.isValidIpv4(address))
                        && null == (MainFrameController.currentDevice()
                                            .getPrimaryBlocks().getAddressByName(address))) {
                    MessageDialogs.showErrorAndFocus(container,
                                                     ui.globalAddressField,
                                                     "Global address " + address
                                                             + " is not a valid IP address or hostname.");
                    return false;
                }
                // Each port bound is checked on its own against 1024..65535. When both are given,
                // the minimum is then compared with the maximum.
                if (ui.minPortField.getText().length() != 0) {
                    try {
                        // Non-numeric text such as "abc" makes parseInt throw, and the catch shows
                        // the same range message.
                        int minPort = Integer.parseInt(ui.minPortField.getText());
                        if (minPort < 1024 || minPort > 65535) {
                            StandardDialog2
                                    .showMessage(this,
                                                       "Please enter a valid minimum port value from 1024 to 65535.",
                                                       2);

                            return false;
                        }
                    } catch (Exception e) {
                        StandardDialog2
                                .showMessage(this,
                                                   "Please enter a valid minimum port value from 1024 to 65535.",
                                                   2);
                        return false;
                    }
                }
                if (ui.maxPortField.getText().length() != 0) {
                    try {
                        int maxPort = Integer.parseInt(ui.maxPortField.getText());
                        if (maxPort < 1024 || maxPort > 65535) {
                            StandardDialog2
                                    .showMessage(this,
                                                       "Please enter a valid maximum port value from 1024 to 65535.",
                                                       2);
                            return false;
                        }
                    } catch (Exception e) {
                        StandardDialog2
                                .showMessage(this,
                                                   "Please enter a valid maximum port value from 1024 to 65535.",
                                                   2);
                        return false;
                    }
                }
                // Both values have already parsed successfully at this point. For example, a
                // minimum of 20000 with a maximum of 10000 is rejected.
                if (ui.minPortField.getText().length() != 0 && ui.maxPortField.getText().length() != 0
                        && Integer.parseInt(ui.minPortField.getText()) > Integer.parseInt(ui.maxPortField.getText())) {
                    StandardDialog2
                            .showMessage(this,
                                               "The minimum port value must not be greater than the maximum port value.",
                                               2);
                    return false;
                }
            } else if (!checkMtaConfig()) {
                return false;
            }
            CtlFile ctlFile = MainFrameController.currentDevice().getExtraSettings().getCtlFile();
            // A checked CTL option needs a stored CtlFile that has a file name and whose shutdown
            // flag is set, which is what the enable box in CtlFilePanel2 sets.
            if (ui.ctlNote.isSelected()
                    && (ctlFile == null
                            || ctlFile.getFileName() == null || !ctlFile
                            .isShutdown())) {
                StandardDialog2
                        .showMessage(this,
                                           "Certificate Trust List file is not generated. "
                                                   + "CTL File needs to be generated before using it in phone proxy.",
                                           2);
                return false;
            }
            // An empty TFTP table fails only when checkNotInUse finds features that use the proxy.
            // Otherwise it is allowed.
            if ((ui.tftpTable.getRowCount() < 1) && (!checkNotInUse(REQUIRE_FTP))) {
                return false;
            }
            // validate the idle timeout field
            if (!ui.securePhoneTimeoutField.validateInput()) {
                return false;
            }
            // The HTTP proxy address, port and interface are validated only when that option is
            // checked.
            if (ui.httpProxyNote.isSelected()) {
                if (!MessageDialogs
                        .validateInputField(this, ui.ipAddressField, 0, 32)) {
                    return false;
                }
                if (!MessageDialogs
                        .validateNonNegativeInteger(container, ui.portField)) {
                    return false;
                }
                if (!MessageDialogs
                        .validateInputField(this, ui.interfaceCombo, 0, 2)) {
                    return false;
                }
            }
            PhoneProxy ppProxy = Firewall
                    .getInstance().getExtraSettings().getPhoneProxy();
            // an enabled, unmodified phone proxy needs no deprecation warning
            if (ppProxy.isEnabled() && !ppProxy.isModified()) {
                return super.isValid();
            }
            // Any answer other than OK rejects the input.
            int option = FrameDialog
                    .showConfirm(container,
                                       "Warning",
                                       "Phone Proxy is being deprecated and will be removed in the next major release.\nDo you want to continue?",
                                       1);
            if (option != FrameDialog.RESULT_OK) {
                return false;
            }
        } else {
            // Disabling the proxy empties the TFTP table model here, as a side effect of
            // validation.
            tftpModel.clearRows();
            ui.tftpTable.setModel(tftpModel);
        }
        return true;
    }


    /**
     * Verifies the MTA setup before it is applied. It returns false when the user cancels, or when
     * MTA is chosen but not configured enough.
     */
    private boolean checkMtaConfig() {
        MediaTermination mt = MainFrameController.currentDevice()
                .getExtraSettings().getMediaTermination();
        if (ui.applyMtaBox.isSelected()) {
            // check whether global MTA or atleast per-interface MTAs
            // were configured if not give an error to cofigure global MTA
            // or atleast two per-interface MTAs
            if (!checkMtaAvailable()) {
                return false;
            }
        }
        // The dialogs below appear only when the proxy still stores a non-empty global media
        // address and an MTA exists, either as a global address or as at least one per-interface
        // address. If the stored address is empty, the method returns true.
        if (!(MainFrameController.currentDevice()
                .getExtraSettings().getPhoneProxy().getMediaAddress().equals(""))
                && (!(mt.getAddress().equals(""))
                        || (mt.getAddresses().count()) > 0)) {
            if (!ui.applyMtaBox.isSelected()) {
                int selectionResult = FrameDialog
                        .showOptionDialog(container,
                                           "MTA Configuration Warning",
                                           "Media Termination Address (MTA) has been configured but not applied to the phone proxy. "
                                                   + "You must either convert from global media address to MTA by applying it to the phone proxy, "
                                                   + "or discard the MTA configuration.",
                                           1,
                                           "Apply MTA",
                                           "Discard MTA",
                                           "Cancel",
                                           null,
                                           null);
                // if apply mta button pressed
                if (selectionResult == 1) {
                    if (!checkMtaAvailable()) {
                        return false;
                    } else {
                        ui.applyMtaBox.setSelected(true);
                    }
                    // if discard MTA button
                } else if (selectionResult == 0) {
                    // Discarding resets the live MTA to an empty address with no per-interface
                    // entries and ports 16384 to 32767.
                    mt.setAddress("");
                    mt.clearAddresses();
                    mt.setRtpMinPort(16384);
                    mt.setRtpMaxPort(32767);
                } else {
                    return false;
                }
            }
            if (ui.applyMtaBox.isSelected()) {
                int choice = FrameDialog
                        .showOptionDialog(container,
                                           "MTA Configuration Confirmation",
                                           "Global Address and Port settings will be removed from phone proxy."
                                                   + " Media Termination Address (MTA) settings "
                                                   + "will be configured instead.\nDo you want to continue?",
                                           1,
                                           "Yes",
                                           "No",
                                           null,
                                           null,
                                           null);
                // if yes clicked
                if (choice == 1) {
                    // clear the global media address and port range
                    ui.globalAddressField.setText("");
                    ui.minPortField.setText("");
                    ui.maxPortField.setText("");
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * check whether the MTA is available and configured before applying it
     * 
     * @return boolean true is MTA is available false otherwise
     */
    private boolean checkMtaAvailable() {
        MediaTermination mt = MainFrameController.currentDevice().getExtraSettings()
                .getMediaTermination();
        // MTA counts as available when it has a global address or at least two per-interface
        // addresses. For example, an empty global address with one per-interface address fails.
        if (mt.getAddress().equals("") && mt.getAddresses().count() < 2) {
            StandardDialog2
                    .showMessage(
                                       this,
                                       "Global MTA or at least two per-interface MTA must be "
                                               + " configured before applying it to phone proxy. To configure MTA click Configure MTA button.",
                                       2);
            // On failure the box is unchecked, focus moves on, and the live proxy's media
            // termination is cleared at once rather than in onUpdate.
            ui.applyMtaBox.setSelected(false);
            ui.applyMtaBox.transferFocus();
            MainFrameController.currentDevice().getExtraSettings()
                    .getPhoneProxy().setMediaTermination(null);
            return false;
        }
        return true;
    }


    // listener methods
    /**
     * override the changed method to be sure that the table changes are marked
     * dirty
     */
    @Override
    public void updateSaveButton() {
        // Every edit or table change enables Apply whenever the button exists.
        if (null != getApplyButton()) {
            getApplyButton().setEnabled(true);
        }
    }


    /**
     * action performed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // These controls only mark the panel dirty.
        if ((e.getSource() == ui.globalAddressField)
                || (e.getSource() == ui.mixedRadio)
                || (e.getSource() == ui.nonSecureRadio)
                || (e.getSource() == ui.preserveConfigNote)
                || (e.getSource() == ui.cipcAuthNote)
                ) {
            updateSaveButton();
        } else {
            if (e.getSource() == ui.enablePhoneProxyBox) {
                // Unchecking is refused while other features use the proxy. The box is re-checked
                // and the controls stay as they were.
                if ((!ui.enablePhoneProxyBox.isSelected())
                        && (!checkNotInUse(DISABLE_PROXY))) {
                    ui.enablePhoneProxyBox.setSelected(true);
                    return;
                }
                setPhoneProxyControlsEnabled(ui.enablePhoneProxyBox.isSelected());
                updateSaveButton();
            } else if (e.getSource() == ui.applyMtaBox) {
                // Unchecking is refused while other features use the proxy. Otherwise the live
                // PhoneProxy gets or loses the MTA immediately, before any onUpdate.
                if ((!ui.applyMtaBox.isSelected())
                        && (!checkNotInUse(REQUIRE_MTA))) {
                    ui.applyMtaBox.setSelected(true);
                    return;
                }
                PhoneProxy phoneProxy = MainFrameController.currentDevice()
                        .getExtraSettings().getPhoneProxy();
                MediaTermination mt = MainFrameController.currentDevice()
                        .getExtraSettings().getMediaTermination();
                phoneProxy.setMediaTermination(ui.applyMtaBox
                        .isSelected() ? mt : null);
                updateSaveButton();
            } else if (e.getSource() == ui.configureMtaButton) {
                // A separate MTA panel with no tab page is loaded and shown in a modal dialog. Its
                // onUpdate writes the MTA data only after OK.
                MediaTerminationPanel panel =
                    new MediaTerminationPanel(null, applet);
                panel.onOpen();
                // show the panel in a modal dialog
                int result = FrameDialog
                        .showPanelDialog("Media Termination Address", true, panel
                                .createContent(), "OK", "Cancel", "Help", panel, null);
                if (result != FrameDialog.RESULT_OK) {
                    // if press cancel then return do nothing
                    return;
                }
                panel.onUpdate();
                updateSaveButton();
            } else if (e.getSource() == ui.httpProxyNote) {
                setHttpProxyEnabled(ui.httpProxyNote.isSelected());
                updateSaveButton();
            } else if (e.getSource() == ui.ctlNote) {
                // Unchecking is refused while other features use the proxy. The box is re-checked,
                // and the panel is still marked dirty.
                if (!ui.ctlNote.isSelected()) {
                    if (!checkNotInUse(REQUIRE_CTL)) {
                        ui.ctlNote.setSelected(true);
                        updateSaveButton();
                        return;
                    }
                }
                updateSaveButton();
            }
        }
    }

    /**
     * Checks whether the phone proxy is used by other features and, if so,
     * shows an error naming them.
     * 
     * @return True if the phone proxy is not in use, false otherwise.
     */
    private boolean checkNotInUse(int mode) {
        PhoneProxy phoneProxy = MainFrameController.currentDevice()
                .getExtraSettings().getPhoneProxy();
        Vector affectedFeatures = new Vector<>();
        // The device fills affectedFeatures with Assignment objects through dispatch code 29,
        // keyed by the proxy name.
        MainFrameController.currentDevice()
                .dispatch(29, phoneProxy
                        .getProxyName(), affectedFeatures);
        int featuresAffectedCount = affectedFeatures.size();
        if (featuresAffectedCount > 0) {
            if (featuresAffectedCount > 1) {
                // Only neighbouring entries with the same label are merged. For example, labels A,
                // A, B, A become A, B, A.
                Vector eliminateDup = new Vector<>(affectedFeatures
                        .size());
                eliminateDup.add(affectedFeatures.get(0));
                for (int i = 1; i < featuresAffectedCount; i++) {
                    if (!((Assignment) affectedFeatures.get(i - 1))
                            .getLabel().equals(((Assignment) affectedFeatures
                                    .get(i)).getLabel())) {
                        eliminateDup.add(affectedFeatures.get(i));
                    }
                }
                affectedFeatures = eliminateDup;
                featuresAffectedCount = affectedFeatures.size();
            }
            StringBuffer argument0 = new StringBuffer();
            StringBuffer argument1 = null;
            switch (mode) {
            case DISABLE_PROXY:
                argument0.append("The phone proxy cannot be disabled, because it");
                break;
            case PhoneProxyPanel.REQUIRE_TLS:
                argument0.append("A TLS proxy must be specified, "
                        + "because the phone proxy");
                break;
            case PhoneProxyPanel.REQUIRE_MTA:
                argument0.append("MTA must be applied, "
                        + "because the phone proxy");
                break;
            case PhoneProxyPanel.REQUIRE_CTL:
                argument0.append("The Certificate Trust List must be used, "
                        + "because the phone proxy");
                break;
            case PhoneProxyPanel.REQUIRE_FTP:
                argument0.append("At least one FTP server must defined "
                        + ", because the phone proxy");
                break;
            default:
                break;
            }

            argument0.append(" is being used by");
            // A single feature is named inline, ending with a period. Several features give a
            // message ending with a colon plus a details text with one "    - label" line per
            // feature.
            if (featuresAffectedCount == 1) {
                argument0.append(' ');
                argument0.append(((Assignment) affectedFeatures.get(0))
                        .getLabel());
                argument0.append('.');
            } else {
                argument0.append(':');
                argument1 = new StringBuffer();
                for (int i = 0; i < featuresAffectedCount; i++) {
                    if (i > 0) {
                        argument1.append('\n');
                    }
                    argument1.append("    - ");
                    argument1.append(((Assignment) affectedFeatures.get(i))
                            .getLabel());
                }
            }
            if (argument1 != null) {
                FrameDialog.showDetailsDialog(null,
                                                   "Error",
                                                   argument0.toString(),
                                                   argument1.toString(),
                                                                       null,
                                                                       2,
                                                                   "OK",
                                                                   null);
            } else {
                StandardDialog2.showMessageDialog(null, argument0.toString(),
                                                   2);
            }
            // Any feature in use gives false after the error is shown.
            return false;
        }
        return true;
    }

    private void setHttpProxyEnabled(boolean value) {
        // The three HTTP proxy fields are enabled or disabled together.
        ui.ipAddressField.setEnabled(value);
        ui.portField.setEnabled(value);
        ui.interfaceCombo.setEnabled(value);
    }

    /**
     * Item state changed.
     * 
     * @param e
     *            ItemEvent
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == ui.interfaceCombo && getApplyButton() != null) {
            updateSaveButton();
        }
    }

    /**
     * Enables or disables the phone proxy controls.
     * 
     * @param c
     *            true to enable the controls
     */
    private void setPhoneProxyControlsEnabled(boolean c) {
        // make the global address fields read-only when MTA is supported
        // and a media address is configured
        if (MainFrameController.currentDevice().isFeatureEnabled(151)
                && !(MainFrameController.currentDevice().getExtraSettings().getPhoneProxy().getMediaAddress()
                             .equals(""))) {
            ui.globalAddressField.setEditable(false);
            ui.minPortField.setEditable(false);
            ui.maxPortField.setEditable(false);
        } else {
            ui.globalAddressField.setEnabled(c);
            ui.minPortField.setEnabled(c);
            ui.maxPortField.setEnabled(c);
        }
        ui.applyMtaBox.setEnabled(c);
        ui.configureMtaButton.setEnabled(c);
        ui.ctlNote.setEnabled(c);
        ui.ctlLinkLabel.setEnabled(c);
        ui.ctlNote.setEnabled(c);
        ui.securePhoneTimeoutField.setEnabled(c);
        MessageDialogs.setEnabledRecursively(ui.callManagerPanel, c);
        MessageDialogs.setEnabledRecursively(ui.tftpPanel, c);
        MessageDialogs.setEnabledRecursively(ui.httpProxyPanel, c);
        // Edit and Delete also need at least one row.
        ui.editButton.setEnabled(c && ui.getTable().getRowCount() > 0);
        ui.deleteButton.setEnabled(c && ui.getTable().getRowCount() > 0);
        // The HTTP fields are enabled only when the proxy is enabled and the HTTP option is
        // checked.
        setHttpProxyEnabled(c && ui.httpProxyNote.isSelected());
    }

    /**
     * applies the changes; when MTA is in use the global media address is cleared
     */
    @Override
    public boolean applyChanges() {
        // After the base apply succeeds under feature 151, a proxy that has both a media
        // termination and a non-empty media address has the address cleared. The base result is
        // returned either way.
        if (super.applyChanges()) {
            // if the feature is enabled
            if (MainFrameController.currentDevice().isFeatureEnabled(151)) {
                PhoneProxy proxy = MainFrameController.currentDevice().getExtraSettings().getPhoneProxy();
                if (proxy.getMediaTermination() != null && !proxy.getMediaAddress().equals("")) {
                    // clear the mediaaddress so only media termination is stored
                    proxy.setMediaAddress(null);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // Inner classes

    /**
     * Inner class TftpServerTableModel
     */
    class TftpServerTableModel extends BoundTableModel {
        // column indexes
        static final int COL_SERVER = 0;

        static final int COL_PORT = 1;

        static final int COL_INTERFACE = 2;

        TftpServerTableModel() {
            super();
            setColumnNames("TFTP Server IP Address",
                                "Port",
                                "Interface"
            );
            setColumnClasses(ipAddressColumnClass,
                                  portColumnClass,
                                  interfaceColumnClass
            );
        }


        /**
         * Returns the value of a field.
         * 
         * @param row
         *            int
         * @param col
         *            int
         * @return Object
         */
        @Override
        public Object getValueAt(int row, int col) {

            TftpServer p = (TftpServer) getRowAt(row);
            switch (col) {
            case COL_SERVER:
                return p.getAddress();
            case COL_PORT:
                return p.getPort();
            case COL_INTERFACE:
                return p.getInterfaceName();
            default:
                // Any column index beyond the three defined ones shows an empty string.
                return "";
            }
        }

        /**
         * Remove a row
         */
        @Override
        public void removeRow(int row) {
            // The entry is removed from the bound collection by its object key before the row
            // goes. readOnly is set only for the duration of super.removeRow.
            Object obj = rows.get(row);
            TftpServer tftp = (TftpServer) obj;
            String key = tftp.getObjectKey();
            entries.removeEntry(key);
            readOnly = true;
            super.removeRow(row);
            readOnly = false;
        }
    }
} // class PhoneProxyPanel
