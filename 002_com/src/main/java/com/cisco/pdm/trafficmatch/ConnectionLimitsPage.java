/*
 * Lets the user edit the connection limits of a service policy rule: maximum connections,
 * embryonic, per-client and per-client embryonic limits, and a TCP SYN cookie MSS. The constructor
 * prepares the form and seeds each combo with its "default" text entry. loadValues pushes a
 * ConnectionLimits object, or the defaults when there is none, into the widgets. validate checks
 * the typed values, and saveValues turns the text back into numbers, compares them with the rule's
 * existing limits and writes them through one of four rule methods. Which fields take part at all
 * depends on the device's isSupported(73) and isSupported(499) answers, and the numeric ceiling
 * depends on isSupported(238), so validate must pass before saveValues parses the same text.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import javax.swing.JComponent;

/**
 * Wizard page for setting connection limits.
 */
public class ConnectionLimitsPage implements OrderableListListener {
    /**
     * Form holding every widget this page reads and writes; created once in the constructor and
     * returned as-is by getComponent.
     */
    private ConnectionLimitsForm panel;
    /**
     * Only read by saveValues, where it picks the reduced addTimeoutsFlagAction call over the full
     * ones.
     */
    private boolean simpleMode = false;

    /**
     * Used by validate as the default upper bound for every connection count, not only for ports.
     */
    public final int maxPort = 65535;
    /**
     * Upper bound for connection counts that replaces maxPort when the device reports
     * isSupported(238).
     */
    public final int maxConnectionsLarge = 2000000;
    /**
     * Together with maxMss, the inclusive range validate accepts for the SYN cookie MSS, unless
     * the value equals the class default.
     */
    public final int minMss = 48;
    public final int maxMss = 65535;

    /**
     * Constructs a new instance of a ConnectionLimitsPage.
     */
    public ConnectionLimitsPage() {
        // Delegates with false, so every optional field stays visible.
        this(false);
    }

    /**
     * Constructs a new instance of a ConnectionLimitsPage.
     *
     * @param isPageSimplified true to hide advanced connection limits
     */
    public ConnectionLimitsPage(boolean isPageSimplified) {
        panel = new ConnectionLimitsForm();

        simpleMode = isPageSimplified;
        // In simple mode the per-client combos and labels are only hidden, not cleared; saveValues
        // still reads them, but passes only the connection and embryonic limits to the rule.
        panel.maxPerClientCombo.setVisible(!isPageSimplified);
        panel.maxPerClientEmbryonicCombo.setVisible(!isPageSimplified);
        panel.perClientLabel.setVisible(!isPageSimplified);
        panel.perClientEmbryonicLabel.setVisible(!isPageSimplified);

        // Show TCP SYN Cookie MSS field, if required
        if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
            // These three widgets are only touched when 499 is supported; otherwise their
            // visibility stays as the form created it.
            panel.randomSeqLabel.setVisible(!isPageSimplified);
            panel.synCookieMssField.setVisible(!isPageSimplified);
            panel.synCookieLabel.setVisible(!isPageSimplified);
        }

        // Initialize text fields
        panel.maxConnectionsCombo.addItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);

        // The three extra combos get their default entry only when 73 is supported; without it
        // nothing is added to them here.
        if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
            panel.maxEmbryonicCombo.addItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT);
            panel.maxPerClientCombo.addItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
            panel.maxPerClientEmbryonicCombo.addItem(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT);

            if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                // The MSS default is seeded only when both 73 and 499 are supported, matching the
                // nesting used in loadValues, validate and saveValues.
                panel.synCookieMssField.setValue(ConnectionLimits.DEFAULT_SYN_COOKIE_MSS);
            }
        }
    }

    /**
     * Returns the same form instance on every call.
     */
    public JComponent getComponent() {
        return panel;
    }

    /**
     * Load connection limits values into panel
     *
     * @param action connection limits object
     */
    public void loadValues(ConnectionLimits action) {
        // A null object means the rule has no limits yet, so every supported widget is reset to
        // its default text or value.
        if (action == null) {
            panel.maxConnectionsCombo.setSelectedItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);

            if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
                panel.maxEmbryonicCombo.setSelectedItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT);
                panel.maxPerClientCombo.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
                panel.maxPerClientEmbryonicCombo.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT);

                if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                    panel.synCookieMssField.setValue(ConnectionLimits.DEFAULT_SYN_COOKIE_MSS);
                }
            }
        } else {
            // Connection max
            int maxConnections = action.getMaxTcpConn();

            // A stored value equal to the class default is shown as the default text rather than
            // as a number, so saving it again maps back to the same default.
            if (maxConnections == ConnectionLimits.DEFAULT_MAX_TCP_CONN) {
                panel.maxConnectionsCombo.setSelectedItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);
            } else {
                String text = Integer.toString(maxConnections);

                // When selectComboItem returns false, the number is appended as a new entry and
                // then selected; for example, a stored 5000 with no "5000" entry gains one.
                if (!InputValidator.selectComboItem(text, panel.maxConnectionsCombo)) {
                    panel.maxConnectionsCombo.addItem(text);
                }

                panel.maxConnectionsCombo.setSelectedItem(text);
            }

            // Embryonic and per-client limits
            if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
                //embryonic
                int value = action.getMaxEmbryonicConn();

                // Same default-or-number mapping as for maximum connections, repeated for each of
                // the three extra limits.
                if (value == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN) {
                    panel.maxEmbryonicCombo.setSelectedItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT);
                } else {
                    String text = Integer.toString(value);

                    if (!InputValidator.selectComboItem(text, panel.maxEmbryonicCombo)) {
                        panel.maxEmbryonicCombo.addItem(text);
                    }

                    panel.maxEmbryonicCombo.setSelectedItem(text);
                }

                //per client
                value = action.getMaxPerClientConn();

                if (value == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN) {
                    panel.maxPerClientCombo.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
                } else {
                    String text = Integer.toString(value);

                    if (!InputValidator.selectComboItem(text, panel.maxPerClientCombo)) {
                        panel.maxPerClientCombo.addItem(text);
                    }

                    panel.maxPerClientCombo.setSelectedItem(text);
                }

                //per client embryonic
                value = action.getMaxPerClientEmbryonicConn();

                if (value == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN) {
                    panel.maxPerClientEmbryonicCombo.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT);
                } else {
                    String text = Integer.toString(value);

                    if (!InputValidator.selectComboItem(text, panel.maxPerClientEmbryonicCombo)) {
                        panel.maxPerClientEmbryonicCombo.addItem(text);
                    }

                    panel.maxPerClientEmbryonicCombo.setSelectedItem(text);
                }

                // TCP SYN COOKIE MSS
                if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                    // Both branches end up with the field showing the stored MSS, whether or not
                    // it equals the default.
                    value = action.getSynCookieMss();

                    if (value == ConnectionLimits.DEFAULT_SYN_COOKIE_MSS) {
                        panel.synCookieMssField.setValue(ConnectionLimits.DEFAULT_SYN_COOKIE_MSS);
                    } else {
                        panel.synCookieMssField.setValue(value);
                    }
                }
            }
        }
    }

    @Override
    public boolean validate() {
        // The maximum-connections text is always read; the other three stay empty strings when 73
        // is unsupported, and their checks below sit behind the same guard.
        String conn = (String) panel.maxConnectionsCombo.getSelectedItem();
        String emb = "";
        String pConn = "";
        String pEmb = "";
        int mss = 0;

        // The ceiling starts at 65535 and becomes 2000000 with 238; for example, "70000" is
        // rejected without 238 and accepted with it.
        int maxConnectionAllowed = maxPort;

        // Validate
        if (AsdmMainWindow.getFirePowerDevice().isSupported(238)) {
            maxConnectionAllowed = maxConnectionsLarge;
        }

        if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
            emb = (String) panel.maxEmbryonicCombo.getSelectedItem();
            pConn = (String) panel.maxPerClientCombo.getSelectedItem();
            pEmb = (String) panel.maxPerClientEmbryonicCombo.getSelectedItem();

            if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                mss = panel.synCookieMssField.getValue();
            }
        }

        // The default text is accepted without parsing; any other text must parse as an int within
        // 0 and the ceiling, so "-1", "abc" or "70000" without 238 all show the same message and
        // stop validation.
        if (!conn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT)) {
            try {
                int maxVal = Integer.parseInt(conn);

                if (maxVal < 0 || maxVal > maxConnectionAllowed) {
                    MessageDialogs.showMessage(panel, "Maximum Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                    return false;
                }
            } catch (NumberFormatException e) {
                MessageDialogs.showMessage(panel, "Maximum Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                return false;
            }
        }

        if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
            // The embryonic, per-client and per-client embryonic limits follow the same rule as
            // maximum connections, each with its own message; validation stops at the first
            // failure.
            if (!emb.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT)) {
                try {
                    int maxVal = Integer.parseInt(emb);

                    if (maxVal < 0 || maxVal > maxConnectionAllowed) {
                        MessageDialogs.showMessage(panel, "Maximum Embryonic Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                        return false;
                    }
                } catch (NumberFormatException e) {
                    MessageDialogs.showMessage(panel, "Maximum Embryonic Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                    return false;
                }
            }

            if (!pConn.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT)) {
                try {
                    int maxVal = Integer.parseInt(pConn);

                    if (maxVal < 0 || maxVal > maxConnectionAllowed) {
                        MessageDialogs.showMessage(panel, "Maximum Per Client Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                        return false;
                    }
                } catch (NumberFormatException e) {
                    MessageDialogs.showMessage(panel, "Maximum Per Client Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                    return false;
                }
            }

            if (!pEmb.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT)) {
                try {
                    int maxVal = Integer.parseInt(pEmb);

                    if (maxVal < 0 || maxVal > maxConnectionAllowed) {
                        MessageDialogs.showMessage(panel, "Maximum Per Client Embryonic Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                        return false;
                    }
                } catch (NumberFormatException e) {
                    MessageDialogs.showMessage(panel, "Maximum Per Client Embryonic Connections must be from 0 to " + maxConnectionAllowed + ".", 2);

                    return false;
                }
            }

            if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                mss = panel.synCookieMssField.getValue();

                // Values outside 48 to 65535 are rejected unless they equal
                // DEFAULT_SYN_COOKIE_MSS, which is let through even when it lies outside that
                // range.
                if (mss < minMss || mss > maxMss) {
                    if (mss != ConnectionLimits.DEFAULT_SYN_COOKIE_MSS) {
                        MessageDialogs.showMessage(panel, "TCP SYN Cookie MSS value must be from " + minMss + " to " + maxMss + ".", 2);

                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Save values to the rule's connection limits
     *
     * @param rule rule to save values to
     * @param randomSeqMode random sequence mode to save
     *
     * @return true if any changes were made
     */
    public boolean saveValues(ServicePolicyRule rule, int randomSeqMode) {
        // Returns true only when something differs from the existing limits, or from the defaults
        // when the rule has none; only then is the rule updated.
        boolean haschanged = false;

        ConnectionLimits action = rule.getConnectionLimits();

        // Connection max
        String txt = (String) panel.maxConnectionsCombo.getSelectedItem();
        // Fields the device does not support stay 0 and are left out of the comparisons below.
        int maxConnections = 0;
        int emb = 0;
        int pClient = 0;
        int pEmb = 0;
        int mss = 0;

        // Parses the combo text without its own checks, so validate must have passed first;
        // non-numeric text throws NumberFormatException here.
        if (txt.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT)) {
            maxConnections = ConnectionLimits.DEFAULT_MAX_TCP_CONN;
        } else {
            maxConnections = Integer.parseInt(txt);
        }

        // Embryonic and per-client limits
        if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
            //embryonic
            txt = (String) panel.maxEmbryonicCombo.getSelectedItem();

            if (txt.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT)) {
                emb = ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN;
            } else {
                emb = Integer.parseInt(txt);
            }

            //per client
            txt = (String) panel.maxPerClientCombo.getSelectedItem();

            if (txt.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT)) {
                pClient = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN;
            } else {
                pClient = Integer.parseInt(txt);
            }

            //per client embryonic
            txt = (String) panel.maxPerClientEmbryonicCombo.getSelectedItem();

            if (txt.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT)) {
                pEmb = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN;
            } else {
                pEmb = Integer.parseInt(txt);
            }

            if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                // Both branches give the field's current value; mss stays 0 unless 73 and 499 are
                // both supported.
                if (panel.synCookieMssField.getValue() != ConnectionLimits.DEFAULT_SYN_COOKIE_MSS) {
                    mss = panel.synCookieMssField.getValue();
                } else {
                    mss = ConnectionLimits.DEFAULT_SYN_COOKIE_MSS;
                }
            }
        }

        // Has anything changed?
        if (action == null) {
            // With no existing limits, each supported field is compared with its class default;
            // for example, all defaults but a randomSeqMode other than DEFAULT_RANDOMIZE_SEQ still
            // counts as a change.
            if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
                if (!AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                    if (emb != ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN || pClient != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN || pEmb != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN) {
                        haschanged = true;
                    }
                } else {
                    if (emb != ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN || mss != ConnectionLimits.DEFAULT_SYN_COOKIE_MSS || pClient != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN || pEmb != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN) {
                        haschanged = true;
                    }
                }
            }

            // Maximum connections and the random sequence mode are compared on every device,
            // outside the capability checks.
            if (maxConnections != ConnectionLimits.DEFAULT_MAX_TCP_CONN || randomSeqMode != ConnectionLimits.DEFAULT_RANDOMIZE_SEQ) {
                haschanged = true;
            }
        } else {
            if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
                if (!AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                    // With 73 but without 499, the MSS is left out of the comparison, so changing
                    // only the MSS field does not count.
                    if (emb != action.getMaxEmbryonicConn() || pClient != action.getMaxPerClientConn() || pEmb != action.getMaxPerClientEmbryonicConn()) {
                        haschanged = true;
                    }
                } else {
                    if (emb != action.getMaxEmbryonicConn() || mss != action.getSynCookieMss() || pClient != action.getMaxPerClientConn() || pEmb != action.getMaxPerClientEmbryonicConn()) {
                        haschanged = true;
                    }
                }
            }

            // With existing limits, the comparison is against the stored values instead of the
            // defaults.
            if (maxConnections != action.getMaxTcpConn() || randomSeqMode != action.getRandomSeqMode()) {
                haschanged = true;
            }
        }

        // The write method depends on capability and mode: 73 plus simple mode uses the flag
        // variant, 73 without 499 omits the MSS, 73 with 499 includes it, and without 73 only
        // maximum connections and sequence mode are passed.
        if (haschanged) {
            if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
                if (simpleMode) {
                    // Simple mode passes only the connection and embryonic limits
                    rule.addTimeoutsFlagAction(maxConnections, emb, true);
                } else {
                    if (!AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                        rule.addTimeoutsAction(maxConnections, emb, pClient, pEmb, randomSeqMode);
                    } else {
                        rule.addTimeoutsSkipAction(maxConnections, emb, mss, pClient, pEmb, randomSeqMode);
                    }
                }
            } else {
                rule.addTimeoutPairAction( maxConnections, randomSeqMode);
            }
        }

        return haschanged;
    }

    /**
     * The page can always be skipped.
     */
    @Override
    public boolean isSkippable() {
        return true;
    }

    /**
     * No help topic; an empty id is returned.
     */
    @Override
    public String getHelpId() {
        return "";
    }
    
    /**
     * Returns 0 or 1; it is 1 whenever the rule already has limits, whatever the form shows, and
     * otherwise 1 only if a supported field differs from its default.
     */
    public int countChanges(ServicePolicyRule rule, int randomSeqMode)
    {
        int changes = 0;
        ConnectionLimits action = rule.getConnectionLimits();
        
        // Has anything changed?
        if( action != null ) {
                changes++;
        }        
        else {            
            // Unlike saveValues, this path compares combo text rather than parsed numbers, so
            // typing the default's number instead of the default text counts as a change.
            String conn = (String) panel.maxConnectionsCombo.getSelectedItem();
            String emb = "";
            String pClient = "";
            String pEmb = "";
            int mss = 0;

            // Embryonic and per-client limits
            if (AsdmMainWindow.getFirePowerDevice().isSupported(73)) {
                emb = (String) panel.maxEmbryonicCombo.getSelectedItem();
                pClient = (String)panel.maxPerClientCombo.getSelectedItem();
                pEmb = (String) panel.maxPerClientEmbryonicCombo.getSelectedItem();
                
                if (AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                    mss = panel.synCookieMssField.getValue();
                } 
                
                if (!AsdmMainWindow.getFirePowerDevice().isSupported(499)) {
                    if ( (!conn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT)) || 
                         (!emb.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT)) ||
                         (!pClient.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT)) || 
                         (!pEmb.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT)) ||
                         (randomSeqMode != ConnectionLimits.DEFAULT_RANDOMIZE_SEQ)) 
                    {
                        changes++;
                    }
                } 
                else {
                    if ( (!conn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT)) || 
                         (!emb.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT)) ||
                         (mss != ConnectionLimits.DEFAULT_SYN_COOKIE_MSS) ||
                         (!pClient.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT)) || 
                         (!pEmb.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT)) || 
                         (randomSeqMode != ConnectionLimits.DEFAULT_RANDOMIZE_SEQ)) 
                    {
                        changes++;
                    }
                }
            } 
            else {
                // Without 73, only the maximum-connections text and the random sequence mode are
                // considered.
                if ((!conn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT)) || 
                    (randomSeqMode != ConnectionLimits.DEFAULT_RANDOMIZE_SEQ)) {
                    changes++;
                }
            }
        }
        
        return changes;
    }
}
