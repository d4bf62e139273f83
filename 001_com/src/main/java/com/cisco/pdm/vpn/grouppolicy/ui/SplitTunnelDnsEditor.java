/*
 * Binds an inherit box and two radio buttons to a policy's SplitTunnelAllDns setting, and disables
 * both buttons while the setting is inherited. The static helpers decide whether a device offers
 * the setting. A version window answers directly; otherwise probeSplitDnsSupport sends a
 * group-policy attributes command followed by the bare split-tunnel-all-dns command through a
 * PreviewCliCommands panel, and treats an "Incomplete command" reply as support. The probe result
 * is cached in a static field and returned on every later probe.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.PreviewCliCommands;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Editor for the 'split-tunnel-all-dns' policy property, modelled as two
 * radio buttons plus an inherit check box.
 */
public class SplitTunnelDnsEditor extends TwoRadioBinding {

    /**
     * Stays null until the first probe completes; after that it is returned for every call,
     * whatever device is passed.
     */
    static Boolean cachedDnsSupport;

    /**
     * Use radio editor.
     */
    public SplitTunnelDnsEditor(
            JCheckBox inherit,
            JRadioButton split,
            JRadioButton noSplit,
            ManagerApplet context) {

        super(inherit, split, noSplit, context);
    }

    /**
     * @see TwoRadioBinding#selectState(Object)
     */
    @Override
    protected Setting selectState(Object policy) {

        return ((GroupPolicy)policy).getRequiredAttributes().
            getClientAttributes().getSplitTunnelAllDns();
    }

    /**
     * @see TwoRadioBinding#loadState(Setting)
     */
    @Override
    protected void loadState(Setting setting) {

        super.loadState(setting);
        if (setting.isInherited()) {
            firstRadio.setEnabled(false);
            secondRadio.setEnabled(false);
        } else {
            firstRadio.setEnabled(true);
            secondRadio.setEnabled(true);
        }
    }

    /**
     * Supported for versions from 8.2(5) up to 8.3; any other version is
     * probed on the device.
     */
    public static boolean isSplitDnsSupported(Firewall device) {
        // When the two comparisons place the device at or after 8.2, 5, 0 and before 8.3, 0, 0,
        // true is returned without probing; otherwise the probe decides.
        return device.compareVersion(8.2f, 5, 0) >= 0 &&
            device.compareVersion(8.3f, 0, 0) < 0
            ? true
            : probeSplitDnsSupport(device);
    }

    public static boolean probeSplitDnsSupport(Firewall device) {
        if (cachedDnsSupport != null) {
            return cachedDnsSupport.booleanValue();
        }
        ManagerApplet context =
            MainFrameController.getInstance2().getConfigModel();
        Vector commands = new Vector();
        // The attributes command is queued first so that the probe command follows it; its reply
        // goes to ResponseParser.MODE_PARSER.
        addCommand(commands, "group-policy DfltGrpPolicy " +
            " attributes", ResponseParser.MODE_PARSER);

        // Verify the second-level command is supported.
        CommandOutputCapture captureOutput = new CommandOutputCapture();
        // The command is sent without a value, so the reply can contain the incomplete-command
        // text that CommandOutputCapture looks for.
        addCommand(commands, "split-tunnel-all-dns", captureOutput);

        /**
         * Use command preview panel to issue commands.
         */
        PreviewCliCommands panel = new PreviewCliCommands(
            context, device, commands, null);
        // The send type is 1 by default, or 3 or 2 on a phase-two device, depending on whether the
        // system frame is current.
        int type = 1;
        if (MainFrameController.currentDevice().isPhaseTwo()) {
            type = MainFrameController.getInstance2().isSystemFrame() ?
                3 : 2;
        }

        // The ignore-errors flag is saved before sending and restored afterwards, so any change
        // sendCommands makes to it does not outlast the probe.
        boolean oldIgnoreValue = MainFrameController.getInstance2().getCurrentDevice().isIgnoreErrors();
        panel.sendCommands(type);
        /**
         * restore original value of ignore error after issuing our command
         */
        MainFrameController.getInstance2().getCurrentDevice().setIgnoreErrors(oldIgnoreValue);

        // The result is cached before it is reported, so later calls return at once without
        // sending commands.
        cachedDnsSupport = (captureOutput.supported
            ? Boolean.TRUE : Boolean.FALSE);

        System.out.println("split-tunnel-all-dns" +
            (captureOutput.supported
                ? " is supported on device"
                : " not supported on device"));
        return captureOutput.supported;
    }

    /**
     * Add a simple 'send and verify' command to the command list.
     */
    static void addCommand(Vector<ConfigSetting> commands, String command,
        ResponseParser parser) {

        // A null parser falls back to ResponseParser.DEFAULT_PARSER, and each command is wrapped
        // in a ConfigSetting with a null third argument.
        if (parser != null) {
            commands.addElement(new ConfigSetting(
                command, parser, null));
        } else {
            commands.addElement(new ConfigSetting(
                command, ResponseParser.DEFAULT_PARSER, null));
        }
    }


    /**
     * Parser that marks the command as supported when the device answers
     * with an incomplete-command error.
     */
    static class CommandOutputCapture implements ResponseParser {

        /**
         * Set to true once any reply contains "Incomplete command" and never reset, so each
         * instance serves a single probe.
         */
        boolean supported = false;


        public CommandOutputCapture() {
        }

        @Override
        public String filter(String data) throws CliException {
            String cmdError = "Incomplete command";
            // filter returns null for every input and is used only for its effect on supported;
            // null or empty replies are skipped.
            if (data == null || data.length() == 0) return null;
            if (data.indexOf(cmdError) >= 0) {
                supported = true;
            }
            return null;
        }
    }
}
