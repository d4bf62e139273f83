/*
 * Edits the current device's threat detection settings through a ThreatDetectionPanel form. The
 * constructor fixes two flags before wiring listeners: rulesPresent, true when any interface
 * belongs to a zone, which locks several controls, and editable, taken from single-context mode,
 * which when false limits loading, saving and toggling to the TCP intercept section. onOpen copies
 * the device's ThreatDetectionConfig into the widgets, onUpdate writes them back, and isValid
 * checks typed text and shows error dialogs. Each item or text change enables the Apply button,
 * and updateEnabledStates recomputes which controls are active from the current selections.
 */
package com.cisco.pdm.ui;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ThreatShunPanel extends PanelController implements ItemListener, DocumentListener,
        ActionListener {
    /**
     * Built once in the constructor and returned by createContent; every widget this class reads
     * or toggles lives on it.
     */
    private ThreatDetectionPanel form = null;
    /**
     * True in single-context mode. When false, onOpen, onUpdate and itemStateChanged touch only
     * the TCP intercept checkbox and its three fields.
     */
    private boolean editable = false;
    /**
     * True when at least one interface has a non-empty zone name; it disables the basic and
     * scanning threat boxes and the enable-all radio, and keeps the port, protocol and host
     * statistics and TCP intercept checkboxes disabled.
     */
    private boolean rulesPresent = false;

    public ThreatShunPanel(TabPage parentTab, ManagerApplet applet) {
        super(parentTab, applet);

        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        rulesPresent = false;
        // Stops at the first interface with a zone name; each interface must return a non-null
        // zone name or isEmpty throws.
        for (FirewallInterface iface : interfaces) {
            if (!iface.getZoneName().isEmpty()) {
                rulesPresent = true;
                break;
            }
        }

        // The form takes rulesPresent at construction, so it can only be built after the loop.
        form = new ThreatDetectionPanel(rulesPresent, applet);

        editable = MainFrameController.isSingleContextMode();

        // Listeners are attached last, after form and editable are set, because the handlers read
        // both.
        setupListeners();
    }

    protected void setupListeners() {
        // Basic Threat Setup
        form.basicThreatCheckBox.addItemListener(this);
        form.scanningThreatCheckBox.addItemListener(this);
        form.shunHostsCheckBox.addItemListener(this);
        form.shunDurationCheckBox.addItemListener(this);
        form.disableStatsRadio.addItemListener(this);
        form.enableAllStatsRadio.addItemListener(this);
        form.enableSelectedStatsRadio.addItemListener(this);
        form.portStatsCheckBox.addItemListener(this);
        form.protocolStatsCheckBox.addItemListener(this);
        form.hostStatsCheckBox.addItemListener(this);
        form.accessRulesCheckBox.addItemListener(this);

        form.hostCombo.addItemListener(this);
        form.portCombo.addItemListener(this);
        form.protocolCombo.addItemListener(this);

        form.topHostsCheckBox.addItemListener(this);

        form.tcpInterceptCheckBox.addItemListener(this);

        //add options to combo boxes
        form.hostCombo.addItem("1 hour");
        form.hostCombo.addItem("1 and 8 hours");
        form.hostCombo.addItem("1, 8 and 24 hours");
        form.hostCombo.setSelectedIndex(0);

        form.portCombo.addItem("1 hour");
        form.portCombo.addItem("1 and 8 hours");
        form.portCombo.addItem("1, 8 and 24 hours");
        form.hostCombo.setSelectedIndex(0);

        form.protocolCombo.addItem("1 hour");
        form.protocolCombo.addItem("1 and 8 hours");
        form.protocolCombo.addItem("1, 8 and 24 hours");
        form.hostCombo.setSelectedIndex(0);

        form.excludedNetworksField.addItemListener(this);
        // Typed text in the excluded networks editor reaches the DocumentListener methods, so
        // editing alone enables Apply.
        form.excludedNetworksField.getTextEditor().getDocument().addDocumentListener(this);

        form.shunDurationField.setApplyButton(getApplyButton());
        form.windowSizeField.setApplyButton(getApplyButton());
        form.burstRateField.setApplyButton(getApplyButton());
        form.averageRateField.setApplyButton(getApplyButton());

        // The four Default buttons share actionPerformed, which tells them apart by event source.
        form.shunDurationDefaultButton.addActionListener(this);
        form.monitorWindowDefaultButton.addActionListener(this);
        form.burstRateDefaultButton.addActionListener(this);
        form.averageRateDefaultButton.addActionListener(this);

        // Without that device feature, both the TCP intercept checkbox and its section panel are
        // hidden.
        if (!MainFrameController.currentDevice().hasFeature(137)) {
            form.tcpInterceptCheckBox.setVisible(false);
            form.tcpInterceptSection.getPanel().setVisible(false);
        }

        if (rulesPresent) {
            // interfaces are already assigned to zones, so these
            // controls stay disabled
            form.basicThreatCheckBox.setEnabled(false);
            // No method in this class re-enables these three controls, so they stay off for as
            // long as the panel exists.
            form.scanningThreatCheckBox.setEnabled(false);
            form.enableAllStatsRadio.setEnabled(false);
        }
    }

    //::::::::::::::::PUBLIC METHODS:::::::::::::::::::::::::::::::::::::::::::::
    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public void onOpen() {
        ThreatDetectionConfig model = MainFrameController.currentDevice().getThreatDetection();

        if (editable) {
            //Basic Threat Setup
            form.basicThreatCheckBox.setSelected(model.isBasicThreat());
            form.scanningThreatCheckBox.setSelected(model.isScanningThreat());
            form.shunHostsCheckBox.setSelected(model.isShun());
            form.shunDurationCheckBox.setSelected(model.isShunDurationEnabled());

            // The excluded networks and the duration are shown only when scanning threat and the
            // matching shun option are on; otherwise the fields keep whatever text they had.
            AbstractNetworkObject addr = model.getExceptList();
            if (addr != null && model.isScanningThreat() && model.isShun()) {
                form.excludedNetworksField.setAddress(addr);
            }

            // A duration of 0 counts as unset, matching onUpdate, which stores 0 when the duration
            // option is off.
            long duration = model.getDuration();
            if (duration != 0 && model.isScanningThreat() && model.isShunDurationEnabled()) {
                form.shunDurationField.setText(duration + "");
            }

            // Disabled statistics is checked before enable-all; only when neither holds are the
            // per-statistic choices loaded.
            if (model.isAllStatsDisabled()) {
                form.disableStatsRadio.setSelected(true);
            } else if (model.isAllStatsEnabled()) {
                form.enableAllStatsRadio.setSelected(true);

                //for these numbers, 1 = 1 hour, 2 = 1 and 8 hours, 3 = 1, 8 and 24 hours
                int hostRate = model.getHostRate();
                // Codes map 1 to index 0 and 2 to index 1, and any other value falls to index 2;
                // for example a rate of 3, or of 0, selects "1, 8 and 24 hours".
                form.hostCombo.setSelectedIndex((hostRate == 1) ? 0 : (hostRate == 2) ? 1 : 2);

                int portRate = model.getPortRate();
                form.portCombo.setSelectedIndex((portRate == 1) ? 0 : (portRate == 2) ? 1 : 2);

                int protocolRate = model.getProtocolRate();
                form.protocolCombo.setSelectedIndex((protocolRate == 1) ? 0 : (protocolRate == 2) ? 1 : 2);

                //also show tcp interception values
                showTcpValues(model);
            } else {
                form.enableSelectedStatsRadio.setSelected(true);

                form.portStatsCheckBox.setSelected(model.isPortStats());
                form.protocolStatsCheckBox.setSelected(model.isProtocolStats());
                form.hostStatsCheckBox.setSelected(model.isHostStats());
                form.accessRulesCheckBox.setSelected(model.isAccessListStats());
                form.topHostsCheckBox.setSelected(model.isTopN());

                // A combo is set only for a statistic that is on; the other combos keep their
                // current selection.
                if (model.isHostStats()) {
                    int hostRate = model.getHostRate();
                    form.hostCombo.setSelectedIndex((hostRate == 1) ? 0 : (hostRate == 2) ? 1 : 2);
                }

                if (model.isPortStats()) {
                    int portRate = model.getPortRate();
                    form.portCombo.setSelectedIndex((portRate == 1) ? 0 : (portRate == 2) ? 1 : 2);
                }

                if (model.isProtocolStats()) {
                    int protocolRate = model.getProtocolRate();
                    form.protocolCombo.setSelectedIndex((protocolRate == 1) ? 0 : (protocolRate == 2) ? 1 : 2);
                }

                //also show tcp interception values and set enabled properly
                if (model.isTcpInterceptStats()) {
                    form.tcpInterceptCheckBox.setSelected(true);
                    showTcpValues(model);
                } else {
                    // With TCP intercept off, the TCP fields are disabled but their text is left
                    // as it was.
                    setTcpFieldsEnabled(false);
                }
            }

            // Each setSelected that changes a box fires itemStateChanged, so states are also
            // recomputed mid-load; this final call settles them on the complete set of loaded
            // values.
            updateEnabledStates();
        } else {
            //only the tcp interception section applies here
            if (model.isTcpInterceptStats()) {
                form.tcpInterceptCheckBox.setSelected(true);
                showTcpValues(model);
            } else {
                setTcpFieldsEnabled(false);
            }

        }
    }

    @Override
    public void onUpdate() {
        ThreatDetectionConfig model = MainFrameController.currentDevice().getThreatDetection();

        // Turns the combo texts back into rate codes 1 to 3; a selected text with no matching key
        // here would give null.
        Map map = new HashMap();
        map.put( "1 hour", Integer.valueOf( 1 ) );
        map.put( "1 and 8 hours", Integer.valueOf( 2 ) );
        map.put( "1, 8 and 24 hours", Integer.valueOf( 3 ) );

        if (editable) {
            //Basic Threat Setup
            model.setBasicThreat(form.basicThreatCheckBox.isSelected());

            model.setScanningThreat(form.scanningThreatCheckBox.isSelected());
            // Shun settings are written only under scanning threat; both else branches clear the
            // exception list and shun flags and reset the duration to 0.
            if (form.scanningThreatCheckBox.isSelected()) {
                model.setShun(form.shunHostsCheckBox.isSelected());

                if (form.shunHostsCheckBox.isSelected()) {
                    //net obj
                    if (form.excludedNetworksField.getTextEditor().getText().length() != 0) {
                        AbstractNetworkObject networkObject = form.excludedNetworksField
                            .parseAddress(0);

                        if ( networkObject != null ) {
                            model.setExceptList( networkObject );
                        }
                    } else {
                        model.setExceptList(null);
                    }

                    if (form.shunDurationCheckBox.isSelected()) {
                        model.setShunDurationEnabled(true);
                        // An empty duration field leaves the model's previous duration;
                        // non-numeric text makes Long.parseLong throw NumberFormatException, which
                        // is not caught here.
                        if (form.shunDurationField.getText().length() != 0)
                            model.setDuration(Long.parseLong(form.shunDurationField.getText()));
                    } else {
                        model.setShunDurationEnabled(false);
                        // 0 is the value onOpen reads as no duration.
                        model.setDuration(0l);
                    }
                } else {
                    //scanning threat shun not checked
                    model.setExceptList( null  );
                    model.setShun(false);
                    model.setShunDurationEnabled(false);
                    model.setDuration(0l);
                }
            } else {
                //scanning threat detection not checked
                model.setExceptList( null );
                model.setShun(false);
                model.setShunDurationEnabled(false);
                model.setDuration(0l);
            }

            if (form.disableStatsRadio.isSelected()) {
                // The TCP intercept flag is not written in this branch, so saveTcpValues acts on
                // whatever flag the model already holds.
                model.setAllStats(false);
                //must also save tcp interception fields
                saveTcpValues(model);
            } else if (form.enableAllStatsRadio.isSelected()) {
                model.setAllStats(true);

                // With every statistic on, all three rates come from the combos, whatever the
                // per-statistic checkboxes show.
                model.setHostRate((Integer)
                        map.get(form.hostCombo.getSelectedItem().toString()));

                model.setPortRate((Integer)
                        map.get(form.portCombo.getSelectedItem().toString()));

                model.setProtocolRate((Integer)
                        map.get(form.protocolCombo.getSelectedItem().toString()));

                saveTcpValues(model);
            } else {
                //custom statistics selected
                model.setPortStats(form.portStatsCheckBox.isSelected());
                model.setProtocolStats(form.protocolStatsCheckBox.isSelected());
                model.setTopN(form.topHostsCheckBox.isSelected());
                model.setHostStats(form.hostStatsCheckBox.isSelected());
                model.setAccessListStats(form.accessRulesCheckBox.isSelected());

                // Rates are written only for checked statistics; unchecked ones keep their
                // previous rate in the model.
                if (form.hostStatsCheckBox.isSelected())
                    model.setHostRate((Integer)
                            map.get(form.hostCombo.getSelectedItem().toString()));

                if (form.portStatsCheckBox.isSelected())
                    model.setPortRate((Integer)
                            map.get(form.portCombo.getSelectedItem().toString()));

                if (form.protocolStatsCheckBox.isSelected())
                    model.setProtocolRate((Integer)
                            map.get(form.protocolCombo.getSelectedItem().toString()));

                // The flag is stored before saveTcpValues because that method reads the model's
                // flags, not the checkbox, to decide whether to parse the fields.
                model.setTcpInterceptStats(form.tcpInterceptCheckBox.isSelected());
                saveTcpValues(model);
            }
        } else {
            // Same order as the custom branch: flag first, then the values that depend on it.
            model.setTcpInterceptStats(form.tcpInterceptCheckBox.isSelected());
            saveTcpValues(model);
        }
    }

    @Override
    public boolean isValid() {
        // Non-empty excluded-network text must parse; an IllegalArgumentException shows its
        // message at the field and ends validation before any other check.
        if (form.excludedNetworksField.getTextEditor().getText().length() > 0) {
            try {
                form.excludedNetworksField.parseAddress(1);
            } catch ( IllegalArgumentException ex ) {
                MessageDialogs.showFieldError( this, form.excludedNetworksField,
                        ex.getMessage() );
                return false;
            }
        }

        // Duration is checked only when its checkbox is both enabled and selected; any non-zero
        // result from checkIntRange counts as a failure for the limits 10 and 2592000.
        if (form.shunDurationCheckBox.isEnabled()
                && form.shunDurationCheckBox.isSelected()) {
            String duration = form.shunDurationField.getText().trim();
            StringBuffer buffer = new StringBuffer();
            //duration
            if (duration != null && duration.length() == 0)
                buffer.append("Scanning Threat Shun Duration cannot be empty. \n");
            else if (duration.length() > 0
                    && Validator2.checkIntRange(duration, 10, 2592000) != 0) {
                buffer.append(
                        "Scanning Threat Shun Duration value must be between 10 and 2592000. \n");
            }
            if (buffer.toString().length() > 0) {
                MessageBox.showMessage( this, "Error ",
                        buffer.toString(), 3 );
                return false;
            }
        }

        // TCP fields are checked when TCP intercept is active or every statistic is on, the same
        // cases in which updateEnabledStates enables them; messages for all three fields collect
        // in one dialog.
        if ((form.tcpInterceptCheckBox.isEnabled()
                && form.tcpInterceptCheckBox.isSelected()) || form.enableAllStatsRadio.isSelected()) {

            StringBuffer buffer = new StringBuffer();
            String avg = null;
            String burst = null;
            String window = null;
            // x records that focus was already given, so only the first empty field, in the order
            // window, burst, average, gets focus; out-of-range fields get a message but no focus.
            // Example: window filled and in range, burst and average empty gives two messages and
            // focus on the burst field.
            int x = 0;
            window = form.windowSizeField.getText().trim();
            burst = form.burstRateField.getText().trim();
            avg = form.averageRateField.getText().trim();

            if (window.length() > 0
                    && (Validator2.checkIntRange(window, 1, 1440) != 0)) {
                buffer.append(
                        "TCP Intercept Monitoring Window Size must be between 1 and 1440. \n");
            } else if (window.length() == 0) {
                buffer.append("TCP Intercept Monitoring Window Size cannot be empty. \n");
                form.windowSizeField.requestFocus();
                x = 1;
                scrollToBottom();
            }

            if (burst.length() > 0
                    && (Validator2.checkIntRange(burst, 25, Integer.MAX_VALUE) != 0)) {
                buffer.append(
                        "TCP Intercept Burst Threshold rate must be between 25 and 2147483647. \n");
            } else if (burst.length() == 0) {
                buffer.append("TCP Intercept Burst Threshold rate cannot be empty. \n");
                if (x == 0) {
                    form.burstRateField.requestFocus();
                    x = 1;
                }
                scrollToBottom();
            }

            if (avg.length() > 0
                    && Validator2.checkIntRange(avg, 25, Integer.MAX_VALUE) != 0) {
                buffer.append(
                        "TCP Intercept Average Threshold rate must be between 25 and 2147483647. \n");
            } else if (avg.length() == 0) {
                buffer.append("TCP Intercept Average Threshold rate cannot be empty. \n");
                if (x == 0) {
                    form.averageRateField.requestFocus();
                    x = 1;
                }
                scrollToBottom();
            }
            if (buffer.toString().length() > 0) {
                MessageBox.showMessage( this, "Error ",
                        buffer.toString(), 3 );
                return false;
            }
        }

        return true;
    }

    //:::::::::::::::::ITEM LISTENER METHODS::::::::::::::::::::::::::::::::::::
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any item change, including those fired by setSelected during onOpen, enables Apply.
        getApplyButton().setEnabled(true);

        if (editable) {
            // In editable mode every dependent control is recomputed from the current selections.
            updateEnabledStates();
        } else {
            //only the TCP interception section is toggled here:
            //if checked, enable this section, otherwise disable it
            setTcpFieldsEnabled( form.tcpInterceptCheckBox.isSelected() );

            //see if defaults are set -- if not set them
            if (form.windowSizeField.getText().equals("") && form.burstRateField.getText().equals("")
                    && form.averageRateField.getText().equals("")) {
                // Defaults are filled only when all three fields are empty, and in non-editable
                // mode this runs on any item event, including one that clears the box.
                form.windowSizeField.setText("30");
                form.burstRateField.setText("400");
                form.averageRateField.setText("200");
            }
        }
    }

    //:::::::::::::::::DOCUMENT LISTENER METHODS::::::::::::::::::::::::::::::::

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Any insert, removal or attribute change in the excluded networks text enables Apply.
        getApplyButton().setEnabled(true);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        getApplyButton().setEnabled(true);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        getApplyButton().setEnabled(true);
    }

    //ENABLE THE NECESSARY FIELDS HERE (and do some other stuff)
    private void updateEnabledStates() {
     // Basic Threat Setup

        boolean scanEnabled = form.scanningThreatCheckBox.isSelected();
        // The shun controls form a chain: shun hosts needs scanning threat; the excluded networks
        // field, label and popup also need shun hosts; the duration label, field, unit label and
        // Default button also need the duration checkbox.
        form.shunHostsCheckBox.setEnabled( scanEnabled );
        form.excludedNetworksField.setEnabled(form.shunHostsCheckBox.isSelected() && scanEnabled);
        form.excludedNetworksLabel.setEnabled(form.shunHostsCheckBox.isSelected() && scanEnabled);
        form.excludedNetworksField.getPopupButton().setEnabled(form.shunHostsCheckBox.isSelected() && scanEnabled);
        form.shunDurationCheckBox.setEnabled(form.shunHostsCheckBox.isSelected() && scanEnabled);
        form.shunDurationLabel.setEnabled(form.shunHostsCheckBox.isSelected() && form.shunDurationCheckBox.isSelected() && scanEnabled);
        form.shunDurationField.setEnabled(form.shunHostsCheckBox.isSelected() && form.shunDurationCheckBox.isSelected() && scanEnabled);
        form.shunSecondsLabel.setEnabled(form.shunHostsCheckBox.isSelected() && form.shunDurationCheckBox.isSelected() && scanEnabled);
        form.shunDurationDefaultButton.setEnabled(form.shunHostsCheckBox.isSelected() && form.shunDurationCheckBox.isSelected() && scanEnabled);
        // 3600 is filled when the duration box is checked and its field is empty, even if the shun
        // controls above were just disabled.
        if (form.shunDurationCheckBox.isSelected() && form.shunDurationField.getText().equals("")) {
            form.shunDurationField.setText("3600");
        }

        // True only when the selected-statistics radio is chosen.
        boolean basicThreatDetectionEnabled = form.enableSelectedStatsRadio.isSelected();
        // don't allow enabling the advanced features if there are rules
        boolean advancedFeaturesEnabled = !rulesPresent;
        // Port, protocol and host statistics and TCP intercept are also blocked by rulesPresent,
        // while access rules and top hosts depend on the radio alone.
        form.portStatsCheckBox.setEnabled(advancedFeaturesEnabled && basicThreatDetectionEnabled);
        form.protocolStatsCheckBox.setEnabled(advancedFeaturesEnabled && basicThreatDetectionEnabled);
        form.hostStatsCheckBox.setEnabled(advancedFeaturesEnabled && basicThreatDetectionEnabled);
        form.accessRulesCheckBox.setEnabled(basicThreatDetectionEnabled);
        form.topHostsCheckBox.setEnabled(basicThreatDetectionEnabled);

        form.tcpInterceptCheckBox.setEnabled(advancedFeaturesEnabled && basicThreatDetectionEnabled);

        // A rate combo and its label are active when every statistic is on, or when selected
        // statistics is chosen and that statistic's box is checked. Example: selected radio with
        // only host checked enables the host combo and disables port and protocol.
        if (form.enableAllStatsRadio.isSelected()
                || (basicThreatDetectionEnabled
                && form.hostStatsCheckBox.isSelected())) {
            form.hostCombo.setEnabled(true);
            form.hostLabel.setEnabled(true);
        } else {
            form.hostCombo.setEnabled(false);
            form.hostLabel.setEnabled(false);
        }

        if (form.enableAllStatsRadio.isSelected()
                || (basicThreatDetectionEnabled
                && form.portStatsCheckBox.isSelected())) {
            form.portCombo.setEnabled(true);
            form.portLabel.setEnabled(true);
        } else {
            form.portCombo.setEnabled(false);
            form.portLabel.setEnabled(false);
        }

        if (form.enableAllStatsRadio.isSelected()
                || (basicThreatDetectionEnabled
                && form.protocolStatsCheckBox.isSelected())) {
            form.protocolCombo.setEnabled(true);
            form.protocolLabel.setEnabled(true);
        } else {
            form.protocolCombo.setEnabled(false);
            form.protocolLabel.setEnabled(false);
        }

        // The TCP fields follow the same rule; 30, 400 and 200 are written only if all three
        // fields are empty, so a partly filled set stays as it is.
        if (form.enableAllStatsRadio.isSelected()
                || (basicThreatDetectionEnabled
                && form.tcpInterceptCheckBox.isSelected())) {
            setTcpFieldsEnabled(true);

            //see if defaults are set -- if not set them
            if (form.windowSizeField.getText().equals("") && form.burstRateField.getText().equals("")
                    && form.averageRateField.getText().equals("")) {
                form.windowSizeField.setText("30");
                form.burstRateField.setText("400");
                form.averageRateField.setText("200");
            }
        } else {
            setTcpFieldsEnabled(false);
        }

    }

    //ACtion Listener Methods:::::::::::::::::::::::::::::::::::::::::::::
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Only one branch matches per event. A field already at its default, compared after
        // trimming, gets an information message instead of a rewrite; for example " 30 " in the
        // window field counts as default and keeps its spaces.
        boolean defaultFlag = false;
        if (e.getSource() == form.shunDurationDefaultButton) {
            if (!"3600".equals(form.shunDurationField.getText().trim())) {
                form.shunDurationField.setText("3600");
            } else {
                defaultFlag = true;
            }
        } else if (e.getSource() == form.monitorWindowDefaultButton) {
            if (!"30".equals(form.windowSizeField.getText().trim())) {
                form.windowSizeField.setText("30");
            } else {
                defaultFlag = true;
            }
        } else if (e.getSource() == form.burstRateDefaultButton) {
            if (!"400".equals(form.burstRateField.getText().trim())) {
                form.burstRateField.setText("400");
            } else {
                defaultFlag = true;
            }
        } else if (e.getSource() == form.averageRateDefaultButton) {
            if (!"200".equals(form.averageRateField.getText().trim())) {
                form.averageRateField.setText("200");
            } else {
                defaultFlag = true;
            }
        }
        //show msg if "Default" is selected when already have default value
        if (defaultFlag) {
            MessageBox.showMessage(this, "Information ",
                    "Already have default value", 0);
        }
    }

    /**
     * Copies the stored window, burst and average values into the three fields and shows 0 as an
     * empty field, which isValid then reports as empty when the TCP section is checked.
     */
    private void showTcpValues(ThreatDetectionConfig model) {
        long window = 0;
        long burst = 0;
        long average = 0;

        if (((window = model.getRateInterval()) != 0l))
            form.windowSizeField.setText(window + "");
        else
            form.windowSizeField.setText("");

        if (((burst = model.getBurstRate()) != 0l))
            form.burstRateField.setText(burst + "");
        else
            form.burstRateField.setText("");

        if (((average = model.getAverageRate()) != 0l))
            form.averageRateField.setText(average + "");
        else
            form.averageRateField.setText("");
    }

    /**
     * Parses the three fields into the model only when the model's own TCP intercept or
     * all-statistics flag is set. The parses run in order and one NumberFormatException ends them,
     * so the failing field and those after it are saved as 0; for example "30", "abc", "200" saves
     * 30, 0 and 0.
     */
    private void saveTcpValues(ThreatDetectionConfig model) {
        long window = 0l;
        long burst = 0l;
        long average = 0l;

        if (model.isTcpInterceptStats() || model.isAllStatsEnabled()) {
            try {
                window = Long.parseLong(form.windowSizeField.getText());
                burst = Long.parseLong(form.burstRateField.getText());
                average = Long.parseLong(form.averageRateField.getText());
            } catch (NumberFormatException e) {
                /* nothing to do -- user input is invalid */
            }
            model.setRateInterval(window);
            model.setBurstRate(burst);
            model.setAverageRate(average);
        } else {
            // When neither flag is set the model is left untouched, and the closing showTcpValues
            // call leaves the fields showing the model's stored values, with zero as empty.
            form.windowSizeField.setText("30");
            form.burstRateField.setText("400");
            form.averageRateField.setText("200");
            showTcpValues(model);
        }

    }

    /**
     * Enables or disables the label, field, unit label and Default button of each TCP row
     * together; enabling also scrolls the form to the bottom.
     */
    private void setTcpFieldsEnabled(boolean isEnabled) {
        form.monitorWindowLabel.setEnabled(isEnabled);
        form.windowSizeField.setEnabled(isEnabled);
        form.minutesLabel.setEnabled(isEnabled);
        form.monitorWindowDefaultButton.setEnabled(isEnabled);

        form.burstThresholdLabel.setEnabled(isEnabled);
        form.burstRateField.setEnabled(isEnabled);
        form.burstRateUnitLabel.setEnabled(isEnabled);
        form.burstRateDefaultButton.setEnabled(isEnabled);

        form.averageThresholdLabel.setEnabled(isEnabled);
        form.averageRateField.setEnabled(isEnabled);
        form.averageRateUnitLabel.setEnabled(isEnabled);
        form.averageRateDefaultButton.setEnabled(isEnabled);

        if (isEnabled)
            scrollToBottom();
    }

    /**
     * Moves the vertical scroll bar to its maximum when it is not already there; the scroll bar's
     * model clamps the value to the maximum minus the visible extent, which shows the bottom of
     * the form. The form is repainted in either case.
     */
    private void scrollToBottom() {
        int coords = form.scrollPane.getVerticalScrollBar().getValue();
        int coords2 = form.scrollPane.getVerticalScrollBar().getMaximum();
        if (coords != coords2) {
            form.scrollPane.getVerticalScrollBar().setValue(coords2);
        }
        form.repaint();
    }
}
