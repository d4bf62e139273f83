/*
 * Drives the connection-settings tab of a service policy rule editor. The constructor fills the
 * timeout combo boxes with preset labels. disable() reads the rule into the widgets, or reads the
 * original rule behind protocolFilter when there is one. apply() checks the widget values and
 * stops at the first failing check, and populate() writes changes back into policyRule and sets
 * locked when something changed. getValue() counts how many settings are in use. TCP maps are
 * added and edited in tcpMapsSnapshot, a clone of the device's map container, which populate()
 * gives back to the device only when it differs; connection limits are handled by a
 * ConnectionLimitsPage helper embedded in the panel.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.MapContainer;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.pdmdata.policy.ConnRateLimit;
import com.cisco.pdm.pdmdata.policy.ConnectionIdleTimeout;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeouts;
import com.cisco.pdm.pdmdata.policy.DecrementTtl;
import com.cisco.pdm.pdmdata.policy.FlowOffloadRule;
import com.cisco.pdm.pdmdata.policy.SctpStateBypass;
import com.cisco.pdm.pdmdata.policy.ServiceAcceleration;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.TcpStateBypass;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * Connection settings tab of a service policy rule: timeouts, connection limits,
 * TCP map, state bypass, flow offload, rate limit and TTL options.
 */
public class ConnectionSettingsPanel extends AbstractRulePanel implements ActionListener,  ItemListener, ValueSource
{
    /**
     * Holds every check box, combo box, field and button read or written here, and embeds the
     * helper's component.
     */
    private ConnectionSettingsPanel2 panel;
    /**
     * Created on the first add or edit and reused afterwards; feature 327 decides which editor
     * class is built.
     */
    private EditableItem tcpMapDialog = null;
    /**
     * Working copy of the device's TCP maps. Add and edit change only this copy. It is null until
     * loadTcpMaps() runs, so opening the map editor needs the maps loaded first.
     */
    private MapContainer tcpMapsSnapshot = null;
    /**
     * Owns the connection-limit fields and the random sequence value; disable, apply, getValue and
     * populate each hand part of their work to it.
     */
    private ConnectionLimitsPage helper = null;

    public ConnectionSettingsPanel(ManagerApplet context)
    {
        super(context);
        // The helper must exist before the panel, because its component is passed into the panel
        // constructor.
        helper = new ConnectionLimitsPage();
        panel = new ConnectionSettingsPanel2(helper.getComponent());
        name = "Connection Settings";
        description = "spr_wiz_rule_actions_connections_settings_tab";

        // Both buttons lead to actionPerformed, which opens the TCP map editor in add or edit
        // mode.
        panel.newButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.tcpMapCheckBox.addItemListener(this);

        // Preset labels for the connection timeout; apply, getValue and populate compare the
        // selection against these exact labels and treat any other text as a typed HH:MM:SS value.
        panel.idleConnTimeoutBox.addItem(ConnectionTimeouts.defaultConnTimeoutLabel);
        panel.idleConnTimeoutBox.addItem(ConnectionTimeouts.defaultTcpLabel);
        panel.idleConnTimeoutBox.addItem(ConnectionTimeouts.defaultEspLabel);
        panel.idleConnTimeoutBox.addItem(ConnectionTimeouts.defaultIcmpLabel);
        panel.idleConnTimeoutBox.addItem(ConnectionTimeouts.defaultUdpLabel);
        panel.idleConnTimeoutBox.addItem(ConnectionTimeouts.unlimitedLabel);

        // The embryonic and half-closed boxes start with only a default label and an unlimited
        // label; disable() adds further entries when a rule holds a custom value.
        panel.embryonicConnTimeoutBox.addItem(ConnectionTimeouts.defaultEmbryonicLabel);
        panel.embryonicConnTimeoutBox.addItem(ConnectionTimeouts.unlimitedLabel);
        panel.halfClosedTimeoutBox.addItem(ConnectionTimeouts.defaultHalfClosedLabel);
        panel.halfClosedTimeoutBox.addItem(ConnectionTimeouts.unlimitedLabel);
        // The dead connection controls get their default label and listener only when feature 74
        // is supported, and later uses of deadConnCheckBox repeat the same feature check.
        if (MainFrameController.currentDevice().isFeatureSupported(74))
        {
            panel.timeoutBox.addItem(ConnectionTimeouts.defaultDcdLabel);
            panel.deadConnCheckBox.addItemListener(this);
        }

        // Presets for the per-connection idle timeout, kept apart from the connection timeout box
        // above and turned into stored values in populate().
        panel.idleTimeoutBox.addItem(ConnectionIdleTimeout.DEFAULT_IDLE_TEXT);
        panel.idleTimeoutBox.addItem(ConnectionIdleTimeout.DEFAULT_TCP_TEXT);
        panel.idleTimeoutBox.addItem(ConnectionIdleTimeout.DEFAULT_ESP_TEXT);
        panel.idleTimeoutBox.addItem(ConnectionIdleTimeout.DEFAULT_ICMP_TEXT);
        panel.idleTimeoutBox.addItem(ConnectionIdleTimeout.DEFAULT_UDP_TEXT);
        panel.idleTimeoutBox.addItem(ConnectionIdleTimeout.UNLIMITED_TEXT);
    }

    @Override
    public JComponent getComponent()
    {
        return panel;
    }

    /**
     * Loads the rule's current settings into the widgets after refreshing the TCP map list. Values
     * come from the source of protocolFilter's original rule when one exists, and from policyRule
     * otherwise. Each sub-object that is null puts its widgets into a default state.
     */
    @Override
    public void disable()
    {
        super.disable();
        ConnectionLimits limits;
        ConnectionTimeouts timeouts;
        com.cisco.pdm.pdmdata.policy.TcpNormalizationMapOption map;
        TcpStateBypass bypass;
        SctpStateBypass sctpBypassRule;
        ServiceAcceleration acceleration;
        ConnectionIdleTimeout idleTimeout;
        DecrementTtl ttl;
        FlowOffloadRule flowOffloadRule;
        ConnRateLimit connLimit;
        // Stays empty when the rule has no TCP map, which turns the map controls off below.
        String tmpName = "";

        // Must run before the map selection below so that tcpMapBox already lists the device's map
        // names when the stored name is selected.
        loadTcpMaps();
        ServicePolicyRule rule;
        if(protocolFilter != null && protocolFilter.getOriginalRule() != null)
            rule = protocolFilter.getOriginalRule().getSource();
        else
            rule = policyRule;
        limits = rule.getConnectionLimits();
        timeouts = rule.getConnectionTimeouts();
        map = rule.getTcpMap();
        bypass = rule.getTcpStateBypass();
        sctpBypassRule = rule.getSctpStateBypass();
        acceleration = rule.getServiceAcceleration();
        idleTimeout = rule.getConnectionIdleTimeout();
        ttl = rule.getDecrementTtl();
        flowOffloadRule = rule.getFlowOffloadRule();
        connLimit = rule.getConnRateLimit();

        if(map != null)
            tmpName = map.getTcpMapName();
        
        if(bypass != null)
            panel.tcpBypassCheckBox.setSelected(bypass.isEnabled());

        if(sctpBypassRule != null)
            panel.sctpBypassCheckBox.setSelected(sctpBypassRule.getSctpStateBypass());
        if(acceleration != null)
            panel.serviceAccelCheckBox.setSelected(acceleration.getEnabled());
        
        if(flowOffloadRule != null)
            panel.flowOffloadCheckBox.setSelected(flowOffloadRule.isEnabled());

        // With no map name the map option is cleared and New, Edit, the list and its label are
        // disabled; otherwise all are enabled and the stored name is selected.
        if(tmpName.equals(""))
        {
            panel.tcpMapCheckBox.setSelected(false);
            panel.newButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            panel.tcpMapBox.setEnabled(false);
            panel.tcpMapLabel.setEnabled(false);
        }else
        {
            panel.tcpMapCheckBox.setSelected(true);
            panel.newButton.setEnabled(true);
            panel.editButton.setEnabled(true);
            panel.tcpMapBox.setEnabled(true);
            panel.tcpMapLabel.setEnabled(true);
            panel.tcpMapBox.setSelectedItem(tmpName);
        }

        // The helper fills its own fields and is given null when the rule has no limits object.
        helper.setValues(limits);

        // With no limits object the randomize box defaults to checked; with one it is checked for
        // both the enable mode and the default mode, so only other modes clear it.
        if(limits == null)
        {
            panel.randomizeSeqField.setSelected(true);
        }
        else
        {
            int randomSeqValue = limits.getRandomSeqMode();

            panel.randomizeSeqField.setSelected(randomSeqValue == (ConnectionLimits.RANDOMIZE_ENABLE) || randomSeqValue == (ConnectionLimits.RANDOMIZE_DEFAULT));
        }

        // Checked only for DecrementTtl.ENABLED; a missing TTL object or any other mode leaves the
        // box clear.
        if(ttl == null)
        {
            panel.ttlCheckBox.setSelected(false);
        }
        else
        {
            int decTtlValue = ttl.getDecrementMode();

            panel.ttlCheckBox.setSelected(decTtlValue == (DecrementTtl.ENABLED));
        }

        if(idleTimeout == null)
        {
            panel.idleTimeoutBox.setSelectedItem(ConnectionIdleTimeout.DEFAULT_IDLE_TEXT);
        }
        else
        {
            String idleTimeoutValue = idleTimeout.getIdleTimeout();

            if(idleTimeoutValue.equals(ConnectionIdleTimeout.DEFAULT_IDLE_TEXT))
                panel.idleTimeoutBox.setSelectedItem(ConnectionIdleTimeout.DEFAULT_IDLE_TEXT);
            else if(idleTimeoutValue.equals(ConnectionIdleTimeout.UNLIMITED_TIMEOUT))
                panel.idleTimeoutBox.setSelectedItem(ConnectionIdleTimeout.UNLIMITED_TEXT);
            else if(idleTimeoutValue.equals(ConnectionIdleTimeout.DEFAULT_TCP_TEXT))
                panel.idleTimeoutBox.setSelectedItem(ConnectionIdleTimeout.DEFAULT_TCP_TIMEOUT);
            else if(idleTimeoutValue.equals(ConnectionIdleTimeout.DEFAULT_ICMP_TEXT))
                panel.idleTimeoutBox.setSelectedItem(ConnectionIdleTimeout.DEFAULT_ICMP_TIMEOUT);
            else if(idleTimeoutValue.equals(ConnectionIdleTimeout.DEFAULT_ESP_TEXT))
                panel.idleTimeoutBox.setSelectedItem(ConnectionIdleTimeout.DEFAULT_ESP_TEXT);
            else if(idleTimeoutValue.equals(ConnectionIdleTimeout.DEFAULT_UDP_TEXT))
                panel.idleTimeoutBox.setSelectedItem(ConnectionIdleTimeout.DEFAULT_UDP_TIMEOUT);
            else
            {
                // A value matching no preset is appended at most once, guarded by containsItem so
                // reloading the same rule adds no duplicate, and is then selected so the custom
                // value is kept.
                if(!MessageDialogs.containsItem(idleTimeoutValue, panel.idleTimeoutBox))
                    panel.idleTimeoutBox.addItem(idleTimeoutValue);
                panel.idleTimeoutBox.setSelectedItem(idleTimeoutValue);
            }
        }

        // With no rate-limit object the field shows ConnRateLimit.defaultRate, which populate()
        // later treats as no change.
        if(connLimit == null)
            panel.rateLimitField.setText(""+ConnRateLimit.defaultRate);
        else
            panel.rateLimitField.setText(Integer.toString(connLimit.getRate()));
        
        // With no timeouts object, every timeout box shows its default label and dead connection
        // detection is switched off with retries shown as 5.
        if(timeouts == null)
        {
            panel.idleConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultConnTimeoutLabel);
            panel.sendResetCheckBox.setSelected(ConnectionTimeouts.defaultSendResetTcpEndpoints);
            panel.embryonicConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultEmbryonicLabel);
            panel.halfClosedTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultHalfClosedLabel);
            if (MainFrameController.currentDevice().isFeatureSupported(74))
            {
                panel.deadConnCheckBox.setSelected(false);
                setDeadConnectionEnabled(false);
                panel.retriesField.setText(Integer.toString(5));
                panel.timeoutBox.setSelectedItem(ConnectionTimeouts.defaultDcdLabel);
            }
        }
        else
        {
            // Maps the stored connection timeout back to a label: maxTimeout to the default label,
            // zeroTimeout to unlimited, each protocol default to its label, and any other value to
            // raw text. populate() does the reverse mapping, so the two lists must stay in step.
            String timeoutText = timeouts.getConnTimeout();

            if(timeoutText.equals(ConnectionTimeouts.maxTimeout))
                panel.idleConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultConnTimeoutLabel);
            else if(timeoutText.equals(ConnectionTimeouts.zeroTimeout))
                panel.idleConnTimeoutBox.setSelectedItem(ConnectionTimeouts.unlimitedLabel);
            else if(timeoutText.equals(ConnectionTimeouts.defaultEspTimeout))
                panel.idleConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultEspLabel);
            else if(timeoutText.equals(ConnectionTimeouts.defaultUdpTimeout))
                panel.idleConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultUdpLabel);
            else if(timeoutText.equals(ConnectionTimeouts.defaultTcpTimeout))
                panel.idleConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultTcpLabel);
            else if(timeoutText.equals(ConnectionTimeouts.defaultIcmpTimeout))
                panel.idleConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultIcmpLabel);
            else
            {
                if(!MessageDialogs.containsItem(timeoutText, panel.idleConnTimeoutBox))
                    panel.idleConnTimeoutBox.addItem(timeoutText);
                panel.idleConnTimeoutBox.setSelectedItem(timeoutText);
            }
            if (MainFrameController.currentDevice().isFeatureSupported(74))
            {
                // Dead connection detection counts as on whenever its timeout is anything but
                // zeroTimeout, which is what populate() stores when the box is cleared.
                panel.deadConnCheckBox.setSelected(! timeouts.getDeadConnectionTimeout().equals(ConnectionTimeouts.zeroTimeout));
                if (! timeouts.getDeadConnectionTimeout().equals(ConnectionTimeouts.zeroTimeout))
                {
                    setDeadConnectionEnabled(true);
                    panel.retriesField.setText(Integer.toString(timeouts.getDcdRetries()));
                    // The default dead connection timeout shows its label; any other value is
                    // added as text if it is missing and then selected.
                    if (timeouts.getDeadConnectionTimeout().equals(ConnectionTimeouts.defaultDcdTimeout))
                        panel.timeoutBox.setSelectedItem(ConnectionTimeouts.defaultDcdLabel);
                    else
                    {
                        if (! MessageDialogs.containsItem(timeouts.getDeadConnectionTimeout(), panel.timeoutBox))
                            panel.timeoutBox.addItem(timeouts.getDeadConnectionTimeout());
                        panel.timeoutBox.setSelectedItem(timeouts.getDeadConnectionTimeout());
                    }
                }
                else
                {
                    // The off state matches the defaults used when no timeouts object exists:
                    // controls disabled, retries 5 and the default label.
                    setDeadConnectionEnabled(false);
                    panel.retriesField.setText(Integer.toString(5));
                    panel.timeoutBox.setSelectedItem(ConnectionTimeouts.defaultDcdLabel);
                }
            }

            panel.sendResetCheckBox.setSelected(timeouts.isSendResetTcpEndpoints());

            // Embryonic and half-closed timeouts follow the same pattern: the default value maps
            // to the default label, zeroTimeout to unlimited, and other text to an added entry.
            timeoutText = timeouts.getEmbryonicTimeout();

            if(timeoutText.equals(ConnectionTimeouts.defaultEmbryonicTimeout))
                panel.embryonicConnTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultEmbryonicLabel);
            else if(timeoutText.equals(ConnectionTimeouts.zeroTimeout))
                panel.embryonicConnTimeoutBox.setSelectedItem(ConnectionTimeouts.unlimitedLabel);
            else
            {
                if(!MessageDialogs.containsItem(timeoutText, panel.embryonicConnTimeoutBox))
                    panel.embryonicConnTimeoutBox.addItem(timeoutText);
                panel.embryonicConnTimeoutBox.setSelectedItem(timeoutText);
            }

            timeoutText = timeouts.getHalfClosedTimeout();

            if(timeoutText.equals(ConnectionTimeouts.defaultHalfClosedTimeout))
                panel.halfClosedTimeoutBox.setSelectedItem(ConnectionTimeouts.defaultHalfClosedLabel);
            else if(timeoutText.equals(ConnectionTimeouts.zeroTimeout))
                panel.halfClosedTimeoutBox.setSelectedItem(ConnectionTimeouts.unlimitedLabel);
            else
            {
                if(!MessageDialogs.containsItem(timeoutText, panel.halfClosedTimeoutBox))
                    panel.halfClosedTimeoutBox.addItem(timeoutText);
                panel.halfClosedTimeoutBox.setSelectedItem(timeoutText);
            }
        }
    }

    /**
     * Refills tcpMapBox from the device's TCP map container and takes a fresh clone into
     * tcpMapsSnapshot, which discards earlier unsaved adds and edits. Names appear in the order of
     * the container's key enumeration.
     */
    public void loadTcpMaps()
    {
        MapContainer maps = MainFrameController.currentDevice().getTcpMaps();
        String currTmpMap = "";
        Enumeration tcpMapNames = maps.getKeyEnumeration();

        // The clone lets add and edit change maps without touching the device until populate()
        // compares the snapshot with the device's container.
        tcpMapsSnapshot = (MapContainer)maps.clone();

        // Emptied first so that repeated loads do not list a name twice.
        panel.tcpMapBox.removeAllItems();

        while(tcpMapNames.hasMoreElements())
        {
            currTmpMap = (String)tcpMapNames.nextElement();

            panel.tcpMapBox.addItem(currTmpMap);
        }
    }

    /**
     * Checks the tab and returns false at the first problem. Every check except the helper's shows
     * a warning dialog before returning. Returns true only when all checks pass, and changes no
     * rule data.
     */
    @Override
    public boolean apply()
    {
        // The helper's check runs first; when it fails, this method returns false without showing
        // a dialog of its own.
        if(!helper.isActive())
            return false;

        String currSelect = (String)panel.idleConnTimeoutBox.getSelectedItem();
        String currEmSelect = (String)panel.embryonicConnTimeoutBox.getSelectedItem();
        String currHcSelect = (String)panel.halfClosedTimeoutBox.getSelectedItem();
        // Shared tail of the timeout messages; each check adds a name in front and its own min -
        // max bounds after.
        String timeoutOverMsg = " connection timeout value must be of the format HH:MM:SS. Valid range is ";

        // Preset labels pass without a range check, and only typed text is checked. A null from
        // normalizeTimeout rejects text that is not in HH:MM:SS form or lies outside the given
        // bounds.
        if(!currSelect.equals(ConnectionTimeouts.defaultConnTimeoutLabel) && !currSelect.equals(ConnectionTimeouts.unlimitedLabel) && 
                                    !currSelect.equals(ConnectionTimeouts.defaultEspLabel) && !currSelect.equals(ConnectionTimeouts.defaultTcpLabel) && !currSelect.equals(ConnectionTimeouts.defaultUdpLabel) && !currSelect.equals(ConnectionTimeouts.defaultIcmpLabel))
        {
            if(ConnectionTimeouts.normalizeTimeout(currSelect, ConnectionTimeouts.defaultTcpIdleTimeout, ConnectionTimeouts.defaultConnTimeoutAlt) == null)
            {
                String timeoutMsg = "TCP" + timeoutOverMsg + ConnectionTimeouts.defaultTcpIdleTimeout + " - " + ConnectionTimeouts.defaultConnTimeoutAlt;

                StandardDialog2.showMessage(panel, timeoutMsg, 2);

                return false;
            }
        }

        // Typed embryonic text must lie between defaultEmbryonicMinTimeout and
        // defaultDcdTimeoutAlt.
        if(!currEmSelect.equals(ConnectionTimeouts.defaultEmbryonicLabel) && !currEmSelect.equals(ConnectionTimeouts.unlimitedLabel))
        {
            if(ConnectionTimeouts.normalizeTimeout(currEmSelect, ConnectionTimeouts.defaultEmbryonicMinTimeout, ConnectionTimeouts.defaultDcdTimeoutAlt) == null)
            {
                String timeoutMsg = "Embryonic" + timeoutOverMsg + ConnectionTimeouts.defaultEmbryonicMinTimeout + " - " + ConnectionTimeouts.defaultDcdTimeoutAlt;

                StandardDialog2.showMessage(panel, timeoutMsg, 2);

                return false;
            }
        }

        // The half-closed lower bound depends on the device. isFwsmFamily selects
        // defaultHalfClosedMinTimeout; otherwise feature 243 selects defaultDcdRetryTimeout over
        // defaultIdleTimeout. The upper bound is defaultDcdTimeoutAlt2 in every case, and
        // populate() picks the same minimum when it normalizes.
        if(!currHcSelect.equals(ConnectionTimeouts.defaultHalfClosedLabel) && !currHcSelect.equals(ConnectionTimeouts.unlimitedLabel))
        {
            if(MainFrameController.currentDevice().isFwsmFamily())
            {
                if(ConnectionTimeouts.normalizeTimeout(currHcSelect, ConnectionTimeouts.defaultHalfClosedMinTimeout, ConnectionTimeouts.defaultDcdTimeoutAlt2) == null)
                {
                    String timeoutMsg = "Half-closed" + timeoutOverMsg + ConnectionTimeouts.defaultHalfClosedMinTimeout + " - " + ConnectionTimeouts.defaultDcdTimeoutAlt2;

                    StandardDialog2.showMessage(panel, timeoutMsg, 2);

                    return false;
                }
            }else
            {
                boolean isDsu = MainFrameController.currentDevice().isFeatureSupported(243);

                if(ConnectionTimeouts.normalizeTimeout(currHcSelect, isDsu ? ConnectionTimeouts.defaultDcdRetryTimeout : ConnectionTimeouts.defaultIdleTimeout, ConnectionTimeouts.defaultDcdTimeoutAlt2) == null)
                {
                    String timeoutMsg = "Half-closed" + timeoutOverMsg + (isDsu ? ConnectionTimeouts.defaultDcdRetryTimeout : ConnectionTimeouts.defaultIdleTimeout) + " - " + ConnectionTimeouts.defaultDcdTimeoutAlt2;

                    StandardDialog2.showMessage(panel, timeoutMsg, 2);

                    return false;
                }
            }
        }

        // Checked only when feature 74 is supported and the box is checked: retries must be 1 to
        // 255, and a typed timeout must lie between minimumTimeout and maxDay.
        if (MainFrameController.currentDevice().isFeatureSupported(74) && panel.deadConnCheckBox.isSelected())
        {
            if (! MessageDialogs.validateRange(panel, panel.retriesField, 1, 255))
                return false;

            // currSelect is reused here for the dead connection timeout box, after the connection
            // timeout check has finished with it.
            currSelect = (String)panel.timeoutBox.getSelectedItem();
            if (! currSelect.equals(ConnectionTimeouts.defaultDcdLabel) &&
                    ConnectionTimeouts.normalizeTimeout(currSelect, ConnectionTimeouts.minimumTimeout, ConnectionTimeouts.maxDay) == null)
            {
                String timeoutMsg = "Dead Connection Detection" + timeoutOverMsg +
                        ConnectionTimeouts.minimumTimeout + " - " + ConnectionTimeouts.maxDay;

                StandardDialog2.showMessage(panel, timeoutMsg, 2);

                return false;
            }
        }

        // Verify Tcp Map
        if(panel.tcpMapCheckBox.isSelected() && panel.tcpMapBox.getSelectedItem() == null)
        {
            // A checked map option with an empty map list has nothing selected, so focus moves to
            // New so that one can be created.
            StandardDialog2.showMessage(panel, "New TCP map must be created if it is to be used.", 2);
			panel.newButton.requestFocus();

            return false;
        }

        // Verify Bypasses

        StringBuffer bypassString = new StringBuffer();
        // Counts the options that cannot be combined and builds their names for the message; a
        // count of 2 or more fails. Example: map, TCP bypass (feature 91) and SCTP bypass all
        // checked gives "TCP Map", then ", TCP State Bypass" because SCTP is also checked, then "
        // and SCTP State Bypass", for a count of 3.
        int bypassCtr = 0;

        if(panel.tcpMapCheckBox.isSelected())
        {
            bypassString.append("TCP Map");
            bypassCtr++;
        }

        // The TCP bypass counts only when feature 91 is supported, so a checked box on other
        // devices does not conflict here.
        if(MainFrameController.currentDevice().isFeatureSupported(91) && panel.tcpBypassCheckBox.isSelected())
        {
            if(bypassCtr != 0)
            {
                if(panel.sctpBypassCheckBox.isSelected())
                    bypassString.append(", ");
                else
                    bypassString.append(" and ");
            }

            bypassString.append("TCP State Bypass");
            bypassCtr++;
        }
        if(panel.sctpBypassCheckBox.isSelected())
        {
            if(bypassCtr != 0)
                bypassString.append(" and ");

            bypassString.append("SCTP State Bypass");
            bypassCtr++;
        }

        if(bypassCtr > 1)
        {
            StandardDialog2.showMessage(panel, "Service Policy Rule does not allow " + bypassString +
                                        " to be configured together for a traffic class. Please select " +
                                        "either one.", 2);
            return false;
        }

        // Same rule as the timeout boxes: preset labels pass, and typed text must normalize within
        // FIVE_MINUTE_TIMEOUT to DEFAULT_IDLE_TIMEOUT.
        String idleTimeoutText = (String)panel.idleTimeoutBox.getSelectedItem();

        if(!idleTimeoutText.equals(ConnectionIdleTimeout.DEFAULT_IDLE_TEXT) && !idleTimeoutText.equals(ConnectionIdleTimeout.UNLIMITED_TEXT) &&
                !idleTimeoutText.equals(ConnectionIdleTimeout.DEFAULT_TCP_TEXT) && !idleTimeoutText.equals(ConnectionIdleTimeout.DEFAULT_ESP_TEXT) &&
                !idleTimeoutText.equals(ConnectionIdleTimeout.DEFAULT_ICMP_TEXT) && !idleTimeoutText.equals(ConnectionIdleTimeout.DEFAULT_UDP_TEXT) &&
                ConnectionIdleTimeout.normalizeTimeout(idleTimeoutText, ConnectionIdleTimeout.FIVE_MINUTE_TIMEOUT, ConnectionIdleTimeout.DEFAULT_IDLE_TIMEOUT) == null)
        {
            String timeoutMsg = "Idle timeout " + timeoutOverMsg + ConnectionIdleTimeout.FIVE_MINUTE_TIMEOUT + " - " + ConnectionIdleTimeout.DEFAULT_IDLE_TIMEOUT;

            StandardDialog2.showMessage(panel, timeoutMsg, 2);

            return false;
        }
        
        int rate;
        // Checked only with feature 120, and the text must be a whole number from 0 to 65535.
        // Empty text, 70000 and abc all show the same message: the first two through explicit
        // checks, abc through NumberFormatException.
        if(MainFrameController.currentDevice().isFeatureSupported(120))
        {
            String rateLimitText = panel.rateLimitField.getText();
            
            if(rateLimitText.equals(""))
            {
                StandardDialog2.showMessage(panel, "Connection rate limit should be between 0 to 65535.", 2);

                return false;
            }
            
            try
            {
                rate = Integer.parseInt(rateLimitText);
                if((rate < 0) || (rate > 65535))
                {
                    StandardDialog2.showMessage(panel, "Connection rate limit should be between 0 to 65535.", 2);

                    return false;
                }
            }catch(NumberFormatException nfe)
            {
                StandardDialog2.showMessage(panel, "Connection rate limit should be between 0 to 65535.", 2);

                return false;
            }
            
            
        }
        
        // With feature 328, TCP state bypass and flow offload cannot both be on; this check runs
        // last, after the bypass count.
        if(MainFrameController.currentDevice().isFeatureSupported(328) && panel.tcpBypassCheckBox.isSelected() && panel.flowOffloadCheckBox.isSelected())
        {
            StandardDialog2.showMessage(panel, "TCP state bypass and flowoffload cannot be enabled simultaneously.", 2);
            return false;
        }

        return true;
    }

    /**
     * Counts how many connection settings the rule uses. It takes the helper's count and adds one
     * for each item that is stored on policyRule or set away from its default in the widgets:
     * timeouts, idle timeout, TCP map, TCP bypass, SCTP bypass, service acceleration, flow offload
     * and TTL. Example: a rule with no stored objects, default timeouts and only the TCP bypass
     * box checked gives the helper count plus 1.
     */
    @Override
    public int getValue()
    {
        int val = 0;

        // The randomize box is turned into ENABLE or DISABLE before the helper compares it with
        // policyRule.
        val += helper.countChanges(policyRule, panel.randomizeSeqField.isSelected() ? (ConnectionLimits.RANDOMIZE_ENABLE) : (ConnectionLimits.RANDOMIZE_DISABLE));

        // A stored timeouts object always counts. Without one, any non-default timeout label, a
        // checked dead connection box under feature 74, or a send-reset value that differs from
        // its default counts once.
        if(policyRule.getConnectionTimeouts() != null)
            val++;
        else
        {
            String currSelect = (String)panel.idleConnTimeoutBox.getSelectedItem();
            String currEmSelect = (String)panel.embryonicConnTimeoutBox.getSelectedItem();
            String currHcSelect = (String)panel.halfClosedTimeoutBox.getSelectedItem();

            if( !currSelect.equals(ConnectionTimeouts.defaultConnTimeoutLabel) ||
                        !currEmSelect.equals(ConnectionTimeouts.defaultEmbryonicLabel) ||
                        !currHcSelect.equals(ConnectionTimeouts.defaultHalfClosedLabel) ||
                        (MainFrameController.currentDevice().isFeatureSupported(74) && panel.deadConnCheckBox.isSelected()) ||
                        panel.sendResetCheckBox.isSelected() != ConnectionTimeouts.defaultSendResetTcpEndpoints)
                val++;
        }

        // A stored idle timeout counts; otherwise any selection other than the default idle label
        // counts.
        if(policyRule.getConnectionIdleTimeout() != null)
            val++;
        else
        {
            String currSelect = (String)panel.idleTimeoutBox.getSelectedItem();

            if(!currSelect.equals(ConnectionIdleTimeout.DEFAULT_IDLE_TEXT))
                val++;
        }

        // Count tcp map
        if(panel.tcpMapCheckBox.isSelected() && panel.tcpMapBox.getSelectedItem().toString().length() > 0)
            val++;

        // Count tcp bypass
        if(panel.tcpBypassCheckBox.isSelected())
            val++;

        // Count sctp bypass
        if(panel.sctpBypassCheckBox.isSelected())
            val++;

        // Count serv accel
        if(panel.serviceAccelCheckBox.isSelected())
            val++;
            
        //Count flow offload
        if(panel.flowOffloadCheckBox.isSelected())
            val++;
        
        // A stored TTL object counts whatever its mode; without one, only a checked box counts.
        if(policyRule.getDecrementTtl() != null)
            val++;
        else if(panel.ttlCheckBox.isSelected())
            val++;

        return val;
    }

    /**
     * Keeps dependent controls in step with their check boxes. The map option turns New, the list
     * and its label on or off, and turns Edit on only when a map is selected. The dead connection
     * box turns its retries and timeout controls on or off.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if(e.getSource() == panel.tcpMapCheckBox)
        {
            if(!panel.tcpMapCheckBox.isSelected())
            {
                panel.newButton.setEnabled(false);
                panel.editButton.setEnabled(false);
                panel.tcpMapBox.setEnabled(false);
                panel.tcpMapLabel.setEnabled(false);
            }else
            {
                panel.newButton.setEnabled(true);
                panel.editButton.setEnabled(panel.tcpMapBox.getSelectedItem() == null ? false : true);
                panel.tcpMapBox.setEnabled(true);
                panel.tcpMapLabel.setEnabled(true);
            }
        }
        else if (e.getSource() == panel.deadConnCheckBox)
            setDeadConnectionEnabled(panel.deadConnCheckBox.isSelected());
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        // New opens the map editor in add mode and Edit opens it in edit mode; other sources are
        // ignored.
        if(e.getSource() == panel.newButton)
            this.editTcpMap(false);
        else if(e.getSource() == panel.editButton)
            this.editTcpMap(true);
    }

    /**
     * Whether to edit or add a new TCP Map.
     * @param doEdit if true, edit; otherwise, new.
     */
    private void editTcpMap(boolean doEdit)
    {

        // The editor is created once and reused for every add and edit. Feature 327 selects
        // TcpMapWizardPage and otherwise trafficmatch.TcpMapEditor.
        if(tcpMapDialog == null) {
            if (MainFrameController.currentDevice().isFeatureSupported(327))
                tcpMapDialog = new TcpMapWizardPage(context);
            else
                tcpMapDialog = new com.cisco.pdm.trafficmatch.TcpMapEditor();
        }

        String title = "TCP Maps";
        String ID = "tcp_maps";
        TcpMap map = null;

        if(doEdit)
        {
            title = "Edit TCP Map";

            // Edit mode looks the selected name up in the snapshot rather than on the device, so
            // the editor shows any earlier unsaved edits from this session.
            map = (TcpMap)tcpMapsSnapshot.getMap((String)panel.tcpMapBox.getSelectedItem());
        } else
        {
            title = "Add TCP Map";
        }

        // Passes mode 2 for edit and 0 for add; map is null when adding.
        tcpMapDialog.initialize(doEdit ? 2 : 0, map, panel);
        // Only an OK result changes anything; any other result leaves the snapshot and the list as
        // they were.
        if(FrameDialog.showResultMessage(panel,title, true, tcpMapDialog.getComponent2(), "OK", "Cancel", "Help", tcpMapDialog, ID) == FrameDialog.RESULT_OK)
        {
            tcpMapDialog.reset();
            TcpMap newMap = (TcpMap)tcpMapDialog.getEditedValue();

            if(doEdit)
            {
                // An edit equal to the original map returns at once without touching the snapshot.
                if(map.equals(newMap))
                    return;

                // In edit mode only the snapshot changes; tcpMapBox keeps its entries.
                tcpMapsSnapshot.addMap(newMap);
            }else
            {
                // A new map is appended to the list and selected, the map option is checked and
                // its controls enabled, and the map is stored in the snapshot; the device receives
                // it only when populate() runs.
                panel.tcpMapBox.addItem(newMap.getName());
                panel.tcpMapBox.setSelectedItem(newMap.getName());
                panel.tcpMapCheckBox.setSelected(true);
                panel.editButton.setEnabled(true);
                panel.tcpMapBox.setEnabled(true);
                panel.tcpMapLabel.setEnabled(true);
                tcpMapsSnapshot.addMap(newMap);
            }
        }

    }

    /**
     * Writes widget values into policyRule, replacing or removing each sub-object whose widget
     * differs, and gives the TCP map snapshot to the device when it changed. locked is cleared at
     * the start and set at the end from the helper's result and the change flags listed there, so
     * it reflects this call.
     */
    @Override
    public void populate()
    {
        locked = false;
        boolean dataChanged = false;
        boolean timeoutsChanged = false;
        boolean tcpBypassChanged = false;
        boolean sctpBypassChanged = false;
        boolean tcpMapChanged = false;
        boolean afterLock;
        boolean tcpMapSnapshotChanged = false;
        boolean connLimitsChanged = false;
        boolean rateLimitChanged = false;
        boolean idleTimeoutChanged = false;
        boolean decTtlChanged = false;
        boolean flowOffloadChanged = false;

        //Check tcp map
        com.cisco.pdm.pdmdata.policy.TcpNormalizationMapOption mapRule = policyRule.getTcpMap();

        //Check tcp bypass
        TcpStateBypass bypassRule = policyRule.getTcpStateBypass();

        //Check sctp bypass
        SctpStateBypass sctpBypassRule = policyRule.getSctpStateBypass();

        //Check service accel
        ServiceAcceleration acceleration = policyRule.getServiceAcceleration();

        //Chek dec ttl
        DecrementTtl ttlRule = policyRule.getDecrementTtl();
        
        //Check flow offload
        FlowOffloadRule flowOffloadRule = policyRule.getFlowOffloadRule();

        //True if the rule didn't have a bypass and it does
        //or if it had one & it changed.
        if(bypassRule == null)
        {
            if(panel.tcpBypassCheckBox.isSelected())
            {
                policyRule.addTcpStateBypass(true);
                tcpBypassChanged = true;
            }
        }else if(panel.tcpBypassCheckBox.isSelected())
        {
            // Remove then add swaps in an object with the new flag; an object whose flag already
            // matches the box is kept.
            if(panel.tcpBypassCheckBox.isSelected() != bypassRule.isEnabled())
            {
                policyRule.removeObject(bypassRule);
                policyRule.addTcpStateBypass(panel.tcpBypassCheckBox.isSelected());
                tcpBypassChanged= true;
            }
        }else
        {
            // A cleared box removes the object instead of storing a disabled one.
            policyRule.removeObject(bypassRule);
            tcpBypassChanged = true;
        }
        
        //True if the rule didn't have a flowoffload rule & it does
        //or if it had one & it changed.
        if(flowOffloadRule == null)
        {
            if(panel.flowOffloadCheckBox.isSelected())
            {
                policyRule.addFlowOffload(true);
                flowOffloadChanged = true;
            }
        }else if(panel.flowOffloadCheckBox.isSelected())
        {
            if(panel.flowOffloadCheckBox.isSelected() != flowOffloadRule.isEnabled())
            {
                policyRule.removeObject(flowOffloadRule);
                policyRule.addFlowOffload(panel.flowOffloadCheckBox.isSelected());
                flowOffloadChanged= true;
            }
        }else
        {
            policyRule.removeObject(flowOffloadRule);
            flowOffloadChanged = true;
        }

        //True if the rule didn't have a sctp bypass & it does
        //or if it had one & it changed.
        if(sctpBypassRule == null)
        {
            if(panel.sctpBypassCheckBox.isSelected())
            {
                policyRule.addSctpStateBypass(true);
                tcpBypassChanged = true;
            }
        }else if(panel.sctpBypassCheckBox.isSelected())
        {
            if(panel.sctpBypassCheckBox.isSelected() != sctpBypassRule.getSctpStateBypass())
            {
                policyRule.removeObject(sctpBypassRule);
                policyRule.addSctpStateBypass(panel.sctpBypassCheckBox.isSelected());
                sctpBypassChanged= true;
            }
        }else
        {
            policyRule.removeObject(sctpBypassRule);
            sctpBypassChanged = true;
        }

        //True if the rule didn't have a tcp map & it does
        //or if it had one & it changed.
        if(mapRule == null)
        {
            // A checked map option with an empty name stores no map reference.
            if(panel.tcpMapCheckBox.isSelected() && !panel.tcpMapBox.getSelectedItem().equals(""))
            {
                policyRule.addTcpMap((String)panel.tcpMapBox.getSelectedItem());
                tcpMapChanged = true;
            }
        }else if(panel.tcpMapCheckBox.isSelected())
        {
            // A different selected name replaces the map reference; the same name leaves it alone.
            if(!panel.tcpMapBox.getSelectedItem().equals(mapRule.getTcpMapName()))
            {
                policyRule.removeObject(mapRule);
                policyRule.addTcpMap((String)panel.tcpMapBox.getSelectedItem());
                tcpMapChanged= true;
            }
        }else
        {
            policyRule.removeObject(mapRule);
            tcpMapChanged = true;
        }

        //True if the rule didn't have a service accel & it does
        //or if it had one & it changed.
        if(acceleration == null)
        {
            if(panel.serviceAccelCheckBox.isSelected())
            {
                policyRule.addServiceAcceleration(true);
                tcpMapChanged = true;
            }
        }else if(MainFrameController.currentDevice().isFeatureSupported(157))
        {
            if(panel.serviceAccelCheckBox.isSelected())
            {
                if(!acceleration.getEnabled())
                {
                    policyRule.removeObject(acceleration);
                    policyRule.addServiceAcceleration(panel.serviceAccelCheckBox.isSelected());
                    tcpMapChanged = true;
                }
            }else
            {
                policyRule.removeObject(acceleration);
                tcpMapChanged = true;
            }
        }

        // Uses the same ENABLE/DISABLE conversion as getValue; the helper saves the limits with
        // this value, and its boolean result feeds locked.
        int randomVal = panel.randomizeSeqField.isSelected() ? (ConnectionLimits.RANDOMIZE_ENABLE) : (ConnectionLimits.RANDOMIZE_DISABLE);

        afterLock = helper.saveValues(policyRule, randomVal);

        //Set Idle Timeout
        ConnectionIdleTimeout timeoutObj = policyRule.getConnectionIdleTimeout();
        String selValue = (String)panel.idleTimeoutBox.getSelectedItem();
        // The default label maps to MAX_IDLE_TIMEOUT, the value assumed when no idle object
        // exists, so choosing the default on such a rule is not a change.
        String timeoutValue = ConnectionIdleTimeout.MAX_IDLE_TIMEOUT;

        if(selValue.equals(ConnectionIdleTimeout.DEFAULT_IDLE_TEXT))
            timeoutValue = ConnectionIdleTimeout.MAX_IDLE_TIMEOUT;
        else if(selValue.equals(ConnectionIdleTimeout.UNLIMITED_TEXT))
            timeoutValue = ConnectionIdleTimeout.UNLIMITED_TIMEOUT;
        else if(selValue.equals(ConnectionIdleTimeout.DEFAULT_TCP_TEXT))
            timeoutValue = ConnectionIdleTimeout.DEFAULT_TCP_TIMEOUT;
        else if(selValue.equals(ConnectionIdleTimeout.DEFAULT_ESP_TEXT))
            timeoutValue = ConnectionIdleTimeout.DEFAULT_ESP_TIMEOUT;
        else if(selValue.equals(ConnectionIdleTimeout.DEFAULT_UDP_TEXT))
            timeoutValue = ConnectionIdleTimeout.DEFAULT_UDP_TIMEOUT;
        else if(selValue.equals(ConnectionIdleTimeout.DEFAULT_ICMP_TEXT))
            timeoutValue = ConnectionIdleTimeout.DEFAULT_ICMP_TIMEOUT;
        else
        {
            // Typed text is normalized with the same bounds that apply() checks.
            timeoutValue = ConnectionIdleTimeout.normalizeTimeout(selValue, ConnectionIdleTimeout.FIVE_MINUTE_TIMEOUT, ConnectionIdleTimeout.DEFAULT_IDLE_TIMEOUT);
        }

        // Only the change flag is set here; the idle timeout itself is written near the end, after
        // the connection timeouts.
        if(timeoutObj == null)
        {
            if(!timeoutValue.equals(ConnectionIdleTimeout.MAX_IDLE_TIMEOUT))
                dataChanged = idleTimeoutChanged = true;
        }else if(!timeoutValue.equals(timeoutObj.getIdleTimeout()))
            dataChanged = idleTimeoutChanged = true;
        
        int rate;
        if(MainFrameController.currentDevice().isFeatureSupported(120))
        {
            //Set the rate limit rule
            ConnRateLimit limitRule = policyRule.getConnRateLimit();

            String rateStr = panel.rateLimitField.getText();

            // Empty or null text falls back to defaultRate. Non-numeric text would throw
            // NumberFormatException from parseInt; apply() rejects such text.
            if(rateStr == null || rateStr.equals(""))
                rate = ConnRateLimit.defaultRate;
            else
                rate = Integer.parseInt(rateStr);

            // With no stored object only a rate other than the default is a change; with one, any
            // difference from the stored rate is.
            if(limitRule == null)
            {
                if(rate != ConnRateLimit.defaultRate)
                    dataChanged = rateLimitChanged = true;
            }else if(rate != limitRule.getRate())
                dataChanged = rateLimitChanged = true;

            if(rateLimitChanged)
                policyRule.setConnRateLimit(rate);
        }

        //Set the decrement ttl
        rate = panel.ttlCheckBox.isSelected() ? DecrementTtl.ENABLED : DecrementTtl.DISABLED;
        // rate now holds the TTL mode; with no stored TTL object the mode is compared with
        // DEFAULT_MODE, otherwise with the stored mode.
        if(ttlRule == null)
        {
            if(rate != DecrementTtl.DEFAULT_MODE)
                dataChanged = decTtlChanged = true;;
        }else if(rate != ttlRule.getDecrementMode())
            dataChanged = decTtlChanged = true;
        if(decTtlChanged)
            policyRule.setDecrementTtl(rate);


        //Set Timeouts
        ConnectionTimeouts timeoutRule = policyRule.getConnectionTimeouts();
        int rs;
        String connSelect;
        boolean dcd;
        String embryonic;
        String halfClosed;
        String t;
        String connMaxValue;
        String deadConnValue;
        boolean sr;

        // All timeout inputs are read up front. timeoutBox and retriesField are read even when
        // dead connection detection is off, but their values are replaced below in that case.
        connSelect = (String)panel.idleConnTimeoutBox.getSelectedItem();
        embryonic = (String)panel.embryonicConnTimeoutBox.getSelectedItem();
        halfClosed = (String)panel.halfClosedTimeoutBox.getSelectedItem();
        t = (String)panel.timeoutBox.getSelectedItem();
        rs = panel.retriesField.getIntValue();
        dcd = MainFrameController.currentDevice().isFeatureSupported(74) && panel.deadConnCheckBox.isSelected();
        sr = panel.sendResetCheckBox.isSelected();

        // Reverses the mapping in disable(): the default label becomes maxTimeout, unlimited
        // becomes zeroTimeout, protocol labels become their defaults, and other text is
        // normalized.
        if(connSelect.equals(ConnectionTimeouts.defaultConnTimeoutLabel))
            connMaxValue = ConnectionTimeouts.maxTimeout;
        else if(connSelect.equals(ConnectionTimeouts.unlimitedLabel))
            connMaxValue = ConnectionTimeouts.zeroTimeout;
        else if(connSelect.equals(ConnectionTimeouts.defaultEspLabel))
            connMaxValue = ConnectionTimeouts.defaultEspTimeout;
        else if(connSelect.equals(ConnectionTimeouts.defaultUdpLabel))
            connMaxValue = ConnectionTimeouts.defaultUdpTimeout;
        else if(connSelect.equals(ConnectionTimeouts.defaultTcpLabel))
            connMaxValue = ConnectionTimeouts.defaultTcpTimeout;
        else if(connSelect.equals(ConnectionTimeouts.defaultIcmpLabel))
            connMaxValue = ConnectionTimeouts.defaultIcmpTimeout;
        else
        {
            connMaxValue = ConnectionTimeouts.normalizeTimeout(connSelect, ConnectionTimeouts.defaultTcpIdleTimeout, ConnectionTimeouts.defaultConnTimeoutAlt);
        }

        if(embryonic.equals(ConnectionTimeouts.defaultEmbryonicLabel))
            embryonic = ConnectionTimeouts.defaultEmbryonicTimeout;
        else if(embryonic.equals(ConnectionTimeouts.unlimitedLabel))
            embryonic = ConnectionTimeouts.zeroTimeout;
        else
            embryonic = ConnectionTimeouts.normalizeTimeout(embryonic, ConnectionTimeouts.defaultEmbryonicMinTimeout, ConnectionTimeouts.defaultDcdTimeoutAlt);

        if(halfClosed.equals(ConnectionTimeouts.defaultHalfClosedLabel))
            halfClosed = ConnectionTimeouts.defaultHalfClosedTimeout;
        else if(halfClosed.equals(ConnectionTimeouts.unlimitedLabel))
            halfClosed = ConnectionTimeouts.zeroTimeout;
        else
        {
            // Chooses the same half-closed minimum as apply(), asking Firewall.getInstance()
            // instead of the current device.
            boolean isFwsm = Firewall.getInstance().isFwsmFamily();
            boolean isDsu = Firewall.getInstance().isFeatureSupported(243);
            String min = isFwsm ? ConnectionTimeouts.defaultHalfClosedMinTimeout : isDsu ?
                    ConnectionTimeouts.defaultDcdRetryTimeout : ConnectionTimeouts.defaultIdleTimeout;

            halfClosed = ConnectionTimeouts.normalizeTimeout(halfClosed, min, ConnectionTimeouts.defaultDcdTimeoutAlt2);
        }

        if (dcd)
        {
            if (t.equals(ConnectionTimeouts.defaultDcdLabel))
                deadConnValue = ConnectionTimeouts.defaultDcdTimeout;
            else
                deadConnValue = ConnectionTimeouts.normalizeTimeout(t,
                        ConnectionTimeouts.minimumTimeout, ConnectionTimeouts.maxDay);
        }
        else
        {
            // With dead connection detection off, retries are forced to 5 and the timeout to
            // zeroTimeout, the same values disable() shows, so an untouched rule compares equal.
            rs = 5;
            deadConnValue = ConnectionTimeouts.zeroTimeout;     // No Dead Connection Detection
        }

        // With no stored timeouts object, a change is any value off its default, the dead
        // connection box checked, or send-reset off its default. With a stored object, any
        // differing field counts, retries and dead connection timeout included. Example: stored
        // retries 5 and detection off, left off: rs is 5 and deadConnValue is zeroTimeout, so no
        // change.
        if(timeoutRule == null)
        {
            if(!connMaxValue.equals(ConnectionTimeouts.maxTimeout) ||
                    !embryonic.equals(ConnectionTimeouts.defaultEmbryonicTimeout) ||
                    !halfClosed.equals(ConnectionTimeouts.defaultHalfClosedTimeout) ||
                    dcd || sr != ConnectionTimeouts.defaultSendResetTcpEndpoints)
                dataChanged = timeoutsChanged = true;
        }
        else if(! connMaxValue.equals(timeoutRule.getConnTimeout()) ||
                    !embryonic.equals(timeoutRule.getEmbryonicTimeout()) || !halfClosed.equals(timeoutRule.getHalfClosedTimeout()) ||
                    sr != timeoutRule.isSendResetTcpEndpoints() || rs != timeoutRule.getDcdRetries() ||
                    !deadConnValue.equals(timeoutRule.getDeadConnectionTimeout()))
        {
            dataChanged = timeoutsChanged = true;
        }
        // All six timeout values are written together in one call.
        if(timeoutsChanged)
            policyRule.setConnectionTimeouts(embryonic, halfClosed, connMaxValue, sr, deadConnValue, rs);

        if(idleTimeoutChanged)
           policyRule.setConnectionIdleTimeout(timeoutValue);

        // The snapshot is set on the device only when equals shows that an add or edit changed it.
        MapContainer maps = MainFrameController.currentDevice().getTcpMaps();

        //Due to possible changes in the editor.
        if(!maps.equals(tcpMapsSnapshot))
        {
            MainFrameController.currentDevice().setTcpMaps(tcpMapsSnapshot);
            tcpMapSnapshotChanged = true;
        }

        // locked stays false for this call unless the helper's result or one of the listed flags
        // is true.
        locked = locked || afterLock || dataChanged || tcpBypassChanged || sctpBypassChanged || tcpMapChanged || tcpMapSnapshotChanged || connLimitsChanged || rateLimitChanged || idleTimeoutChanged || decTtlChanged;
    }

    /**
     * Enables both dead connection inputs and their labels and makes the inputs editable, or
     * disables them all; called from disable() and from itemStateChanged.
     */
    private void setDeadConnectionEnabled(boolean b)
    {
        panel.retriesLabel.setEnabled(b);
        panel.retriesField.setEnabled(b);
        panel.retriesField.setEditable(b);

        panel.timeoutLabel.setEnabled(b);
        panel.timeoutBox.setEnabled(b);
        panel.timeoutBox.setEditable(b);
    }
}
