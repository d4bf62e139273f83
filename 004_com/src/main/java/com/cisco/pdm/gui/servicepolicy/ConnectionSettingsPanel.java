/*
 * Presents one wizard page that edits a service policy's connection limits, connection timeouts
 * and TCP map choice, and keeps a working copy of the device's TCP map registry. load() fills the
 * form from the policy and refreshes that working copy, canAdvance() rejects bad entries, and
 * commit() writes back only the groups whose values differ from what the policy already holds. The
 * New and Edit buttons open a TCP map dialog whose results go into the working copy, which
 * commit() compares with the device registry. getValue() scores the page from zero to three, one
 * point per settings group. load() must run before editTcpMap or commit, because the working copy
 * is only created there, and commit assumes canAdvance has already accepted the fields, since it
 * parses them without catching errors.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.gtpmap.MapRegistry;
import com.cisco.pdm.pdmdata.gtpmap.TcpMap;
import com.cisco.pdm.pdmdata.policy.AdvancedConnectionOptions;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeoutPolicy;

import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Acts as the action listener for the New and Edit buttons, as the item listener for the use-map
 * checkbox, and as a ValueSupplier through getValue.
 */
public class ConnectionSettingsPanel extends WizardPage implements ActionListener, ItemListener, ValueSupplier
{
    /**
     * Holds every widget this page reads and writes; it is also the parent component for the
     * message boxes and the TCP map dialog.
     */
    private TcpSettingsPanel form;
    /**
     * Created on the first New or Edit press and reused afterwards; loadMap is called before each
     * showing so the dialog reflects the map being added or edited.
     */
    private TcpMapPanel tcpMapDialog = null;
    /**
     * Clone of the device's TCP map registry, taken in loadTcpMapNames; dialog results are stored
     * here, and commit compares it with the device registry. It stays null until load has run, so
     * editTcpMap and commit depend on that call order.
     */
    private MapRegistry tcpMapSet = null;

    /**
     * Builds the form, registers this object as listener, and seeds each combo box with its
     * default label. The listeners compare the event source by identity, so the same widget
     * instances must stay in place.
     */
    public ConnectionSettingsPanel()
    {
        // create the page form
        form = new TcpSettingsPanel();

        // set the page title and help key
        title = "Connection Settings";
        // title and helpKey are inherited WizardPage fields, not locals.
        helpKey = "spr_wiz_rule_actions_connections_settings_tab";

        // add listeners
        form.newButton.addActionListener(this);
        form.editButton.addActionListener(this);
        form.useTcpMapCheckbox.addItemListener(this);

        // set up possible values for the combo boxes
        form.tcpUdpConnField.addItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);
        // The four limit combos start with only their default label; load appends numeric entries
        // when a policy holds a non-default limit.
        form.embryonicField.addItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT);
        form.perClientField.addItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
        form.perClientEmbryonicField.addItem(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT);
        // Each timeout combo gets both its default label and the unlimited label; load, canAdvance
        // and commit treat these two texts as special, and any other text as a typed HH:MM:SS
        // value.
        form.connTimeoutField.addItem(ConnectionTimeoutPolicy.defaultConnectionLabel);
        form.connTimeoutField.addItem(ConnectionTimeoutPolicy.unlimitedLabel);
        form.embryonicTimeoutField.addItem(
            ConnectionTimeoutPolicy.defaultEmbryonicLabel
        );
        form.embryonicTimeoutField.addItem(ConnectionTimeoutPolicy.unlimitedLabel);
        form.halfClosedField.addItem(
            ConnectionTimeoutPolicy.defaultHalfClosedLabel
        );
        form.halfClosedField.addItem(ConnectionTimeoutPolicy.unlimitedLabel);
    }

    /**
     * Returns the form built in the constructor, so every call returns the same panel instance.
     */
    public Panel getPanel()
    {
        return form;
    }

    /**
     * Refreshes the TCP map names first so the policy's map name can be selected in the map combo.
     * It then reads the three setting groups from the policy: getMatchTcp gives the limits,
     * getMatchSignature the timeouts and getMatchString the advanced options. A null group means
     * the policy lacks it, and the form shows that group's defaults.
     */
    public void load()
    {
        // The inherited load runs first; the policy field used below is inherited from WizardPage.
        super.load();

        // get TCP maps from sytem configuration
        loadTcpMapNames();

        // get the connection limits and timeout policies for the service policy
        ConnectionLimits connectionLimits = policy.getMatchTcp();
        ConnectionTimeoutPolicy timeoutPolicy = policy.getMatchSignature();
        AdvancedConnectionOptions advancedOptions = policy.getMatchString();

        // load the TCP map settings
        String tcpMapName = "";
        // tcpMapName starts empty, so a missing options object and an empty stored name both take
        // the unchecked branch below.
        if (advancedOptions != null)
        {
            tcpMapName = advancedOptions.getTcpMapName();
        }

        // With no map name the checkbox is cleared and the map combo and Edit are disabled; New
        // stays enabled so the user can still create a map.
        if (tcpMapName.equals(""))
        {
            form.useTcpMapCheckbox.setState(false);
            form.newButton.setEnabled(true);
            form.editButton.setEnabled(false);
            form.tcpMapField.setEnabled(false);
        }
        else
        {
            // With a stored name the checkbox is set and the map combo and Edit are enabled.
            // Unlike itemStateChanged, Edit is enabled here without checking the combo's
            // selection.
            form.useTcpMapCheckbox.setState(true);
            form.newButton.setEnabled(true);
            form.editButton.setEnabled(true);
            form.tcpMapField.setEnabled(true);
            form.tcpMapField.setSelectedItem(tcpMapName);
        }

        // load the connection limits settings
        if (connectionLimits == null)
        {
            // No limits object: every limit combo shows its default label and the randomize box is
            // checked.
            form.tcpUdpConnField.setSelectedItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);
            form.embryonicField.setSelectedItem(
                ConnectionLimits.DEFAULT_EMBRYONIC_TEXT
            );
            form.perClientField.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
            form.perClientEmbryonicField.setSelectedItem(
                ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT
            );
            form.randomizeCheckbox.setState(true);
        }
        else
        {
            // Each of the four limits is handled the same way: the default constant shows the
            // default label, and any other number is shown as its decimal text. For example, a max
            // of 500 gives "500"; if selectComboItem cannot find it, the text is appended and then
            // selected, and a later load finds it without adding it again.
            int maxConnections = connectionLimits.getMaxTcpConn();

            if (maxConnections == ConnectionLimits.DEFAULT_MAX_TCP_CONN)
            {
                form.tcpUdpConnField.setSelectedItem(
                    ConnectionLimits.DEFAULT_TCP_CONN_TEXT
                );
            }
            else
            {
                String text = Integer.toString(maxConnections);

                // A false result from selectComboItem means the text is not yet listed, so it is
                // added before the setSelectedItem below, which runs in both cases.
                if (!FeatureFlags.selectComboItem(text, form.tcpUdpConnField))
                {
                    form.tcpUdpConnField.addItem(text);
                }

                form.tcpUdpConnField.setSelectedItem(text);
            }

            // Same default-or-number mapping as above, for the embryonic limit.
            int maxEmbryonic = connectionLimits.getMaxEmbryonicConn();

            if (maxEmbryonic == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN)
            {
                form.embryonicField.setSelectedItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT);
            }
            else
            {
                String text = Integer.toString(maxEmbryonic);

                if (!FeatureFlags.selectComboItem(text, form.embryonicField))
                {
                    form.embryonicField.addItem(text);
                }

                form.embryonicField.setSelectedItem(text);
            }

            // Same mapping for the per-client limit.
            int perClientMax = connectionLimits.getMaxPerClientConn();

            if (perClientMax == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN)
            {
                form.perClientField.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
            }
            else
            {
                String text = Integer.toString(perClientMax);

                if (!FeatureFlags.selectComboItem(text, form.perClientField))
                {
                    form.perClientField.addItem(text);
                }

                form.perClientField.setSelectedItem(text);
            }

            // Same mapping for the per-client embryonic limit.
            int perClientEmbryonic = connectionLimits.getMaxPerClientEmbryonicConn();

            if (perClientEmbryonic == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN)
            {
                form.perClientEmbryonicField.setSelectedItem(
                    ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT
                );
            }
            else
            {
                String text = Integer.toString(perClientEmbryonic);

                if (!FeatureFlags.selectComboItem(text, form.perClientEmbryonicField))
                {
                    form.perClientEmbryonicField.addItem(text);
                }

                form.perClientEmbryonicField.setSelectedItem(text);
            }

            boolean randomSequence = connectionLimits.isRandomizeSeqNumber();

            // Unlike the no-limits branch, which always checks the box, the checkbox here copies
            // the stored flag.
            form.randomizeCheckbox.setState(randomSequence);
        }

        // No timeout object: each timeout combo shows its default label and the reset checkbox
        // takes the default reset-on-idle flag.
        if (timeoutPolicy == null)
        {
            form.connTimeoutField.setSelectedItem(ConnectionTimeoutPolicy.defaultConnectionLabel);
            form.sendResetCheckbox.setState(ConnectionTimeoutPolicy.defaultResetOnIdle);
            form.embryonicTimeoutField.setSelectedItem(
                ConnectionTimeoutPolicy.defaultEmbryonicLabel
            );
            form.halfClosedField.setSelectedItem(
                ConnectionTimeoutPolicy.defaultHalfClosedLabel
            );
        }
        else
        {
            // load the connection limit timeouts
            String connTimeout = timeoutPolicy.getConnectionTimeout();

            // Each stored timeout string is compared with two special values: the default timeout
            // shows the default label, and unlimitedTimeout shows unlimitedLabel. Any other string
            // is shown as-is, appended to the combo if it is missing. commit reverses this
            // mapping, so a stored unlimited value survives a load-and-commit round trip
            // unchanged.
            if (connTimeout.equals(ConnectionTimeoutPolicy.defaultConnectionTimeout))
            {
                form.connTimeoutField.setSelectedItem(
                    ConnectionTimeoutPolicy.defaultConnectionLabel
                );
            }
            else if (connTimeout.equals(ConnectionTimeoutPolicy.unlimitedTimeout))
            {
                form.connTimeoutField.setSelectedItem(
                    ConnectionTimeoutPolicy.unlimitedLabel
                );
            }
            else
            {
                if (!FeatureFlags.selectComboItem(connTimeout, form.connTimeoutField))
                {
                    form.connTimeoutField.addItem(connTimeout);
                }

                form.connTimeoutField.setSelectedItem(connTimeout);
            }

            // The reset checkbox copies the stored reset-on-idle flag.
            form.sendResetCheckbox.setState(timeoutPolicy.isResetOnIdle());

            // load the embryonic timeout
            String embryonicTimeout = timeoutPolicy.getEmbryonicTimeout();

            // Same three-way mapping, for the embryonic timeout and its own default.
            if (embryonicTimeout.equals(ConnectionTimeoutPolicy.defaultEmbryonicTimeout))
            {
                form.embryonicTimeoutField.setSelectedItem(
                    ConnectionTimeoutPolicy.defaultEmbryonicLabel
                );
            }
            else if (embryonicTimeout.equals(ConnectionTimeoutPolicy.unlimitedTimeout))
            {
                form.embryonicTimeoutField.setSelectedItem(
                    ConnectionTimeoutPolicy.unlimitedLabel
                );
            }
            else
            {
                if (!FeatureFlags.selectComboItem(
                    embryonicTimeout,
                    form.embryonicTimeoutField
                ))
                {
                    form.embryonicTimeoutField.addItem(embryonicTimeout);
                }

                form.embryonicTimeoutField.setSelectedItem(embryonicTimeout);
            }

            // load the half-closed timeout
            String halfClosedTimeout = timeoutPolicy.getHalfClosedTimeout();

            // Same three-way mapping, for the half-closed timeout.
            if (halfClosedTimeout.equals(ConnectionTimeoutPolicy.defaultHalfClosedTimeout))
            {
                form.halfClosedField.setSelectedItem(
                    ConnectionTimeoutPolicy.defaultHalfClosedLabel
                );
            }
            else if (halfClosedTimeout.equals(ConnectionTimeoutPolicy.unlimitedTimeout))
            {
                form.halfClosedField.setSelectedItem(
                    ConnectionTimeoutPolicy.unlimitedLabel
                );
            }
            else
            {
                if (!FeatureFlags.selectComboItem(
                    halfClosedTimeout,
                    form.halfClosedField
                ))
                {
                    form.halfClosedField.addItem(halfClosedTimeout);
                }

                form.halfClosedField.setSelectedItem(halfClosedTimeout);
            }
        }

        // Runs on every load; the visibility check inside makes the layout shift happen only once.
        adjustLayout();
    }

    // hide the send reset option if the device does not support it and close the gap
    private void adjustLayout()
    {
        // When the device does not report feature 59, the reset checkbox is hidden. The isVisible
        // test keeps the shift from repeating: a label at y 100 moves to 95 on the first load, and
        // later loads skip this block because the checkbox is already hidden.
        if (!AppContext.getDevice().supportsFeature(59) && form.sendResetCheckbox.isVisible())
        {
            form.sendResetCheckbox.setVisible(false);
            // Only the embryonic timeout label and field move up, by 5 pixels each, closing the
            // gap left by the hidden checkbox.
            Rectangle bounds = form.embryonicTimeoutLabel.getBounds();
            form.embryonicTimeoutLabel.move(bounds.x, bounds.y - 5);
            bounds = form.embryonicTimeoutField.getBounds();
            form.embryonicTimeoutField.move(bounds.x, bounds.y - 5);
        }
    }

    // Add the TCP map names to the tcp map combo box
     public void loadTcpMapNames() {
   		    
	// Reads the device's TCP map registry, replaces tcpMapSet with a fresh clone, and lists the
	// registry's keys in the map combo. Because each call replaces the clone, maps added through
	// the dialog but not yet committed are dropped when load runs again.
	MapRegistry tcpMapNames = AppContext.getDevice().getServiceConfig().getTcpMaps();
    String mapName = "";
	// The names come from the device registry's keys.
	Enumeration mapEnum = tcpMapNames.keyEnumerator();
	tcpMapSet = (MapRegistry)tcpMapNames.clone();

    // The combo is cleared before refilling so repeated loads do not list names twice.
    form.tcpMapField.removeAllItems();
	while (mapEnum.hasMoreElements()) {
	    	String item = (String)mapEnum.nextElement();
	    	form.tcpMapField.addItem(item);
            }
    }

    /**
     * Checks the fields in a fixed order and stops at the first bad one, showing a message and
     * returning false. Each limit is skipped when it shows its default label; otherwise it must
     * parse as an int from 0 to 65535. For example, "abc" fails parsing and "70000" fails the
     * range check, and both show the same message. commit relies on this check, because it parses
     * the same texts without catching errors.
     */
    public boolean canAdvance()
    {
        // get the configured values
        String maxConnText = (String) form.tcpUdpConnField.getSelectedItem();
        String maxEmbryonicText = (String) form.embryonicField.getSelectedItem();
        String perClientText = (String) form.perClientField.getSelectedItem();
        String perClientEmbryonicText = (String) form.perClientEmbryonicField.getSelectedItem();

        // check the max conns field value
        if (!maxConnText.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT))
        {
            int value;

            try
            {
                // Any non-numeric text, including an empty string or a value beyond int range,
                // throws NumberFormatException here.
                value = Integer.parseInt(maxConnText);
            }
            catch (NumberFormatException nex)
            {
                // the user has entered a non-integer value
                PromptDialog.displayMessage(
                    form,
                    "Maximum Connections must be from 0 to 65535",
                    2
                );

                return false;
            }

            // Both bounds are inclusive, so 0 and 65535 are accepted.
            if ((value < 0) || (value > 65535))
            {
                // the user has entered an integer value outside the range
                PromptDialog.displayMessage(
                    form,
                    "Maximum Connections must be from 0 to 65535",
                    2
                );

                return false;
            }
        }

        // check the embryonic field value
        if (!maxEmbryonicText.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT))
        {
            // Same parse-and-range check, for the embryonic limit.
            int value;

            try
            {
                value = Integer.parseInt(maxEmbryonicText);
            }
            catch (NumberFormatException nex)
            {
                // the user has entered a non-integer value
                PromptDialog.displayMessage(
                    form,
                    "Maximum Embryonic Connections must be from 0 to 65535",
                    2
                );

                return false;
            }

            if ((value < 0) || (value > 65535))
            {
                // the user has entered an integer value outside the range
                PromptDialog.displayMessage(
                    form,
                    "Maximum Embryonic Connections must be from 0 to 65535",
                    2
                );

                return false;
            }
        }

        // check the per client max field value
        if (!perClientText.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT))
        {
            // Same check, for the per-client limit.
            int value;

            try
            {
                value = Integer.parseInt(perClientText);
            }
            catch (NumberFormatException nex)
            {
                // the user has entered a non-integer value
                PromptDialog.displayMessage(
                    form,
                    "Maximum Per Client Connections must be from 0 to 65535",
                    2
                );

                return false;
            }

            if ((value < 0) || (value > 65535))
            {
                // the user has entered an integer value outside the range
                PromptDialog.displayMessage(
                    form,
                    "Maximum Per Client Connections must be from 0 to 65535",
                    2
                );

                return false;
            }
        }

        // check the per client embryonic field value
        if (!perClientEmbryonicText.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT))
        {
            // Same check, for the per-client embryonic limit.
            int value;

            try
            {
                value = Integer.parseInt(perClientEmbryonicText);
            }
            catch (NumberFormatException nex)
            {
                // the user has entered a non-integer value
                PromptDialog.displayMessage(
                    form,
                    "Maximum Per Client Embryonic Connections must be from 0 to 65535",
                    2
                );

                return false;
            }

            if ((value < 0) || (value > 65535))
            {
                // the user has entered an integer value outside the range
                PromptDialog.displayMessage(
                    form,
                    "Maximum Per Client Embryonic Connections must be from 0 to 65535",
                    2
                );

                return false;
            }
        }

        // get the configured timeout values
        String timeoutText = (String) form.connTimeoutField.getSelectedItem();
        // The timeout fields are validated only after all four limits have passed.
        String embryonicTimeoutText = (String) form.embryonicTimeoutField.getSelectedItem();
        String halfClosedText = (String) form.halfClosedField.getSelectedItem();

        // check the configured timeout values
        String rangeMessage =
            " connection timeout value must be of the format HH:MM:SS.  Valid range is ";
        // Messages are assembled as a prefix, the format text, the minimum and this suffix. For
        // example, the connection timeout reads "TCP connection timeout value must be of the
        // format HH:MM:SS.  Valid range is " followed by the minimum and " - 1192:59:59.".
        String rangeSuffix = " - 1192:59:59.";

        if (
            !timeoutText.equals(ConnectionTimeoutPolicy.defaultConnectionLabel) &&
            !timeoutText.equals(ConnectionTimeoutPolicy.unlimitedLabel)
        )
        {
            // normalizeTimeout returns null for text it rejects. Its second argument is also the
            // lower bound quoted in the message. Each timeout uses its own constant:
            // fiveMinuteTimeout here, fiveSecondTimeout for embryonic and fiveMinuteTimeoutAlt for
            // half-closed. commit passes the same pairs, so text accepted here normalizes the same
            // way there.
            if (
                ConnectionTimeoutPolicy.normalizeTimeout(
                    timeoutText,
                    ConnectionTimeoutPolicy.fiveMinuteTimeout
                ) == null
            )
            {
                String message =
                    "TCP" + rangeMessage + ConnectionTimeoutPolicy.fiveMinuteTimeout +
                    rangeSuffix;
                PromptDialog.displayMessage(form, message, 2);

                return false;
            }
        }

        // Skipped for the default and unlimited labels; any other embryonic text must normalize
        // against fiveSecondTimeout.
        if (
            !embryonicTimeoutText.equals(ConnectionTimeoutPolicy.defaultEmbryonicLabel) &&
            !embryonicTimeoutText.equals(ConnectionTimeoutPolicy.unlimitedLabel)
        )
        {
            if (
                ConnectionTimeoutPolicy.normalizeTimeout(
                    embryonicTimeoutText,
                    ConnectionTimeoutPolicy.fiveSecondTimeout
                ) == null
            )
            {
                String message =
                    "Embryonic" + rangeMessage +
                    ConnectionTimeoutPolicy.fiveSecondTimeout + rangeSuffix;
                PromptDialog.displayMessage(form, message, 2);

                return false;
            }
        }

        // Skipped for the default and unlimited labels; any other half-closed text must normalize
        // against fiveMinuteTimeoutAlt.
        if (
            !halfClosedText.equals(ConnectionTimeoutPolicy.defaultHalfClosedLabel) &&
            !halfClosedText.equals(ConnectionTimeoutPolicy.unlimitedLabel)
        )
        {
            if (
                ConnectionTimeoutPolicy.normalizeTimeout(
                    halfClosedText,
                    ConnectionTimeoutPolicy.fiveMinuteTimeoutAlt
                ) == null
            )
            {
                String message =
                    "Half-closed" + rangeMessage +
                    ConnectionTimeoutPolicy.fiveMinuteTimeoutAlt + rangeSuffix;
                PromptDialog.displayMessage(form, message, 2);

                return false;
            }
        }

        // Make sure a TCP map exists if one is to be used
        if ((form.useTcpMapCheckbox.getState() == true) && 
            (form.tcpMapField.getSelectedItem() == null))
        {
            // Reached when the box is checked but no map is selected, for example when the
            // registry has no maps. Focus moves to New so the user can create one.
            PromptDialog.displayMessage(
                form,
                "New TCP map must be created if it is to be used.",
                2
            );
            form.newButton.requestFocus();

            return false;
        }
        // Reached only when every limit, every timeout and the map choice have passed.
        return true;
    }

    /**
     * Adds one point for each group that is set: limits, timeouts and TCP map, giving 0 to 3. A
     * limits or timeouts group counts if the policy already holds it, or otherwise if the form
     * differs from that group's defaults. For example, with no stored groups, a max connection of
     * "100", default timeouts and the checked map "m1", the result is 2.
     */
    public int getValue()
    {
        int value = 0;

        if (policy.getMatchTcp() != null)
        {
            // current policy has connection limits set
            value++;
        }
        else
        {
            // determine the user selected options
            String maxConnText = (String) form.tcpUdpConnField.getSelectedItem();
            String maxEmbryonicText = (String) form.embryonicField.getSelectedItem();
            String perClientText = (String) form.perClientField.getSelectedItem();
            String perClientEmbryonicText = (String) form.perClientEmbryonicField.getSelectedItem();

            // if the connection limit settings do not match the defaults, add 1 to the score
            if (
                !maxConnText.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT) ||
                !maxEmbryonicText.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT) ||
                !perClientText.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT) ||
                !perClientEmbryonicText.equals(
                    ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT
                ) ||
                (form.randomizeCheckbox.getState() != (ConnectionLimits.DEFAULT_RANDOMIZE_SEQ != ConnectionLimits.RANDOMIZE_DISABLE))
            )
            {
                // One point however many limit fields differ. The randomize term makes
                // DEFAULT_RANDOMIZE_SEQ a boolean by comparing it with RANDOMIZE_DISABLE, so the
                // checkbox counts as changed when it differs from that boolean.
                value++;
            }
        }

        // A stored timeout group scores without looking at the form; otherwise any non-default
        // timeout label or reset state adds the point.
        if (policy.getMatchSignature() != null)
        {
            // current policy has connection timeouts set
            value++;
        }
        else
        {
            // determine the user selected options
            String timeoutText = (String) form.connTimeoutField.getSelectedItem();
            String embryonicTimeoutText = (String) form.embryonicTimeoutField.getSelectedItem();
            String halfClosedText = (String) form.halfClosedField.getSelectedItem();

            // if the connection timeout settings do not match the defaults, add 1 to the score
            if (
                !timeoutText.equals(ConnectionTimeoutPolicy.defaultConnectionLabel) ||
                !embryonicTimeoutText.equals(ConnectionTimeoutPolicy.defaultEmbryonicLabel) ||
                !halfClosedText.equals(ConnectionTimeoutPolicy.defaultHalfClosedLabel) ||
                (form.sendResetCheckbox.getState() != ConnectionTimeoutPolicy.defaultResetOnIdle)
            )
            {
                value++;
            }
        }

        // The map point needs both a checked box and a non-empty selected name.
        if (form.useTcpMapCheckbox.getState() &&
           (((String) form.tcpMapField.getSelectedItem()).length() > 0))
        {
            value++;
        }

        return value;
    }

    /**
     * Reacts only to the use-map checkbox, and New stays enabled in both states. Unchecking
     * disables the map combo and Edit. Checking enables the combo, and enables Edit only when a
     * map is selected, so Edit cannot open with no map chosen.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        // determine which check box was toggled
        if (evt.getSource() == form.useTcpMapCheckbox)
        {
            if (form.useTcpMapCheckbox.getState() == false)
            {
                form.newButton.setEnabled(true);
                form.editButton.setEnabled(false);
                form.tcpMapField.setEnabled(false);
            }
            else {
              form.newButton.setEnabled(true);
              form.editButton.setEnabled(form.tcpMapField.getSelectedItem() != null);
              form.tcpMapField.setEnabled(true);
              }
        }
    }

    /**
     * Routes the two buttons by source identity: New opens the dialog in add mode and Edit in edit
     * mode.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == form.newButton)
        {
            editTcpMap(false);
        }
        else if (evt.getSource() == form.editButton)
	{
            editTcpMap(true);
        }
    }

    /*
     * Method to edit TCP map
     */
    private void editTcpMap(boolean edit)
    {
        // Opens the TCP map dialog in add or edit mode and, on OK, records the result in tcpMapSet
        // and the form. The dialog is created once and reused on later calls.
        if (tcpMapDialog == null)
        {
            tcpMapDialog = new TcpMapPanel();
        }

        // determine the title of the dialog to display
        String title = "TCP Maps";
        // Passed to showDialog as the help key for the dialog's Help button.
        String helpKey = "tcp_maps";
        String dialogTitle;
        TcpMap editMap;
        
        if (edit)
        {
            dialogTitle = "Edit TCP Map";
	    String mapName = (String)form.tcpMapField.getSelectedItem(); // get selected item name
            // The map is taken from the working copy, not the device registry, so earlier edits
            // not yet committed are shown.
            editMap = (TcpMap)tcpMapSet.getMap(mapName); // get map config from reg

        }
        else
        {
            dialogTitle = "Add TCP Map";
            // A null map tells loadMap that a new map is being added.
            editMap = null;
        }

        // Must come before showDialog so the dialog shows the chosen map, or no map, rather than
        // what it held last time.
        tcpMapDialog.loadMap(editMap);

        // display the dialog to the user
        int result = FrameDialog.showDialog(
            form,
            dialogTitle,
            true,
            tcpMapDialog.getForm(),
            "OK",
            "Cancel",
            "Help",
            tcpMapDialog,
            helpKey
        );

        // Only OK applies changes; any other result leaves the form and tcpMapSet as they were.
        if (result == FrameDialog.RESULT_OK)
        {
            // the user has clicked OK, so have the dialog commit its values
	    TcpMap newMap = tcpMapDialog.getMapConfig(); // commit changes

	    // A new map's name is appended and selected, and the checkbox and controls are set
	    // directly to the same state itemStateChanged gives a checked box, before the map joins
	    // the working copy.
	    if (!edit) { // if dialog was called from NEW, then add item to tcpMapField and tcpMapSet
		form.tcpMapField.addItem(newMap.getName());
                form.tcpMapField.setSelectedItem(newMap.getName());
		form.useTcpMapCheckbox.setState(true);
		form.editButton.setEnabled(true);
		form.tcpMapField.setEnabled(true);
		tcpMapSet.addMap(newMap);
	    }
	    else {
	    	// An unchanged map is not stored again, so the working copy can remain equal to the
	    	// device registry and commit sees no registry change.
	    	if (!editMap.equals(newMap)){ // only store the map if it was modified
	 	    tcpMapSet.addMap(newMap); // replace tcp map config
	    	}
	    }
	}
        // else, the user has clicked Cancel
    }

    /**
     * Updates four independent parts in order: the TCP map name, the limits, the timeouts and the
     * map registry. Each part is compared with what the policy or device holds and written only
     * when it differs. It relies on canAdvance having passed, since the parseInt and
     * normalizeTimeout calls below are unguarded.
     */
    public void commit()
    {
        // Cleared first, so the OR at the end reflects only what this commit changed.
        changed = false;

        boolean maxConnChanged = false;
        boolean timeoutsChanged = false;
        boolean tcpMapChanged = false;
	boolean tcpMapSetChanged = false;

        // get the currently configured options
        ConnectionLimits connectionLimits = policy.getMatchTcp();
        AdvancedConnectionOptions advancedOptions = policy.getMatchString();
 
        // check the tcp map settings
        if (advancedOptions == null)
        {
            // policy currently has no advanced options
            if (form.useTcpMapCheckbox.getState() == true)
            {
                // determine if the user selected is non-null
                if ( ((String)form.tcpMapField.getSelectedItem()) != "")
                {
                    // The selected map name is added as the policy's advanced option.
                    policy.addMatchString((String)form.tcpMapField.getSelectedItem());
                    tcpMapChanged = true;
                }
            }
	}
	else
        {
            // policy currently has connection options
            if (form.useTcpMapCheckbox.getState() == true)
            {
                // determine if the user selected a different value
                if (!((String)form.tcpMapField.getSelectedItem()).equals(
                    advancedOptions.getTcpMapName()
                ))
                {
                    // The old options object is removed before the new name is added, so the name
                    // is replaced rather than added alongside.
                    policy.removeObject(advancedOptions);
                    policy.addMatchString((String)form.tcpMapField.getSelectedItem());
                    tcpMapChanged = true;
                }
            }
            else
            {
                // remove tcp map name
                policy.removeObject(advancedOptions);
                // Unchecking the box removes any stored map name, and that counts as a change.
                tcpMapChanged = true;
            }
        }

        // check the connection limit settings
        String maxConnText = (String) form.tcpUdpConnField.getSelectedItem();
        String maxEmbryonicText = (String) form.embryonicField.getSelectedItem();
        String perClientText = (String) form.perClientField.getSelectedItem();
        String perClientEmbryonicText = (String) form.perClientEmbryonicField.getSelectedItem();
        boolean randomSequence = form.randomizeCheckbox.getState();
        int maxConn;

        // Converts each label back to a number: the default label gives the default constant, and
        // any other text is parsed, so "100" gives 100.
        if (maxConnText.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT))
        {
            maxConn = ConnectionLimits.DEFAULT_MAX_TCP_CONN;
        }
        else
        {
            maxConn = Integer.parseInt(maxConnText);
        }

        int maxEmbryonic;

        if (maxEmbryonicText.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT))
        {
            maxEmbryonic = ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN;
        }
        else
        {
            maxEmbryonic = Integer.parseInt(maxEmbryonicText);
        }

        int perClientMax;

        if (perClientText.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT))
        {
            perClientMax = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN;
        }
        else
        {
            perClientMax = Integer.parseInt(perClientText);
        }

        int perClientEmbryonic;

        if (perClientEmbryonicText.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT))
        {
            perClientEmbryonic = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN;
        }
        else
        {
            perClientEmbryonic = Integer.parseInt(perClientEmbryonicText);
        }

        // With no stored limits, a limits object is added only if some value differs from its
        // default. A form left at defaults with randomize matching the default leaves the policy
        // without one.
        if (connectionLimits == null)
        {
            // current policy has no connection limit settings
            // so check to see if any of the defaults have been changed
            if (
                (maxConn != ConnectionLimits.DEFAULT_MAX_TCP_CONN) ||
                (maxEmbryonic != ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN) ||
                (perClientMax != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN) ||
                (perClientEmbryonic != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN) ||
                (randomSequence != (ConnectionLimits.DEFAULT_RANDOMIZE_SEQ != ConnectionLimits.RANDOMIZE_DISABLE))
            )
            {
                // at least one of the default values has been changed
                maxConnChanged = true;
            }
        }
        else
        {
            // policy currently has connection limit settings
            if (
                (maxConn != connectionLimits.getMaxTcpConn()) ||
                (maxEmbryonic != connectionLimits.getMaxEmbryonicConn()) ||
                (perClientMax != connectionLimits.getMaxPerClientConn()) ||
                (perClientEmbryonic != connectionLimits.getMaxPerClientEmbryonicConn()) ||
                (randomSequence != connectionLimits.isRandomizeSeqNumber())
            )
            {
                // at least one of the values has been changed
                maxConnChanged = true;
            }
        }

        // All five values are passed together, including the ones that did not change.
        if (maxConnChanged)
        {
            // update the policy
            policy.addMatchTcp(
                maxConn,
                maxEmbryonic,
                perClientMax,
                perClientEmbryonic,
                randomSequence
            );
        }

        // check the timeout settings
        ConnectionTimeoutPolicy timeoutPolicy = policy.getMatchSignature();
        String timeoutText = (String) form.connTimeoutField.getSelectedItem();
        String embryonicTimeoutText = (String) form.embryonicTimeoutField.getSelectedItem();
        String halfClosedText = (String) form.halfClosedField.getSelectedItem();
        boolean resetOnIdle = form.sendResetCheckbox.getState();
        String connTimeout;

        // The reverse of load's mapping: the default label gives the default timeout,
        // unlimitedLabel gives unlimitedTimeout, and other text is normalized.
        if (timeoutText.equals(ConnectionTimeoutPolicy.defaultConnectionLabel))
        {
            connTimeout = ConnectionTimeoutPolicy.defaultConnectionTimeout;
        }
        else if (timeoutText.equals(ConnectionTimeoutPolicy.unlimitedLabel))
        {
            connTimeout = ConnectionTimeoutPolicy.unlimitedTimeout;
        }
        else
        {
            // Uses the same minimum as canAdvance, so this does not return null for text that
            // passed validation.
            connTimeout = ConnectionTimeoutPolicy.normalizeTimeout(
                timeoutText,
                ConnectionTimeoutPolicy.fiveMinuteTimeout
            );
        }

        String embryonicTimeout;

        if (embryonicTimeoutText.equals(ConnectionTimeoutPolicy.defaultEmbryonicLabel))
        {
            embryonicTimeout = ConnectionTimeoutPolicy.defaultEmbryonicTimeout;
        }
        else if (embryonicTimeoutText.equals(ConnectionTimeoutPolicy.unlimitedLabel))
        {
            embryonicTimeout = ConnectionTimeoutPolicy.unlimitedTimeout;
        }
        else
        {
            embryonicTimeout = ConnectionTimeoutPolicy.normalizeTimeout(
                embryonicTimeoutText,
                ConnectionTimeoutPolicy.fiveSecondTimeout
            );
        }

        String halfClosedTimeout;

        if (halfClosedText.equals(ConnectionTimeoutPolicy.defaultHalfClosedLabel))
        {
            halfClosedTimeout = ConnectionTimeoutPolicy.defaultHalfClosedTimeout;
        }
        else if (halfClosedText.equals(ConnectionTimeoutPolicy.unlimitedLabel))
        {
            halfClosedTimeout = ConnectionTimeoutPolicy.unlimitedTimeout;
        }
        else
        {
            halfClosedTimeout = ConnectionTimeoutPolicy.normalizeTimeout(
                halfClosedText,
                ConnectionTimeoutPolicy.fiveMinuteTimeoutAlt
            );
        }

        // Same decision as for limits: compare with the defaults when the policy has no timeouts,
        // and with the stored values otherwise.
        if (timeoutPolicy == null)
        {
            // current policy has no timeout settings
            if (
                !connTimeout.equals(ConnectionTimeoutPolicy.defaultConnectionTimeout) ||
                !embryonicTimeout.equals(ConnectionTimeoutPolicy.defaultEmbryonicTimeout) ||
                !halfClosedTimeout.equals(ConnectionTimeoutPolicy.defaultHalfClosedTimeout) ||
                (resetOnIdle != ConnectionTimeoutPolicy.defaultResetOnIdle)
            )
            {
                // at least one timeout has been changed
                timeoutsChanged = true;
            }
        }
        else
        {
            // current policy has timeout settings
            if (
               !connTimeout.equals(timeoutPolicy.getConnectionTimeout()) ||
               !embryonicTimeout.equals(timeoutPolicy.getEmbryonicTimeout()) ||
               !halfClosedTimeout.equals(timeoutPolicy.getHalfClosedTimeout()) ||
               (resetOnIdle != timeoutPolicy.isResetOnIdle())
            )
            {
                // at least one timeout has been changed
                timeoutsChanged = true;
            }
        }

        // The arguments go in the order embryonic, half-closed, connection, then reset, which
        // differs from the order they are read above.
        if (timeoutsChanged)
        {
            // update the policy
            policy.addMatchSignature(
                embryonicTimeout,
                halfClosedTimeout,
                connTimeout,
                resetOnIdle
            );
        }

        // Check for changes in TCP Map registry and if so, update
        if (!AppContext.getDevice().getServiceConfig().getTcpMaps().equals(tcpMapSet))
        {
            // The working copy is stored on the service config through setFtpMapTable only when it
            // no longer equals the device's TCP map registry.
            AppContext.getDevice().getServiceConfig().setFtpMapTable(tcpMapSet);
            tcpMapSetChanged = true;
        }

        // changed is true if any of the four parts was written during this commit.
        changed = changed || maxConnChanged || timeoutsChanged || tcpMapChanged ||
            tcpMapSetChanged;

    }
}
