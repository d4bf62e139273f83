/*
 * Fetches the device's activation-key output through the config helper and, on some firmware
 * version types, parses it into the current device's config root. showActivationKey runs
 * synchronously. isActivationKeyInstalled calls it first, so its key comparison uses freshly
 * parsed data, then reads the running key and section names from that root. runActivationKeyAsync
 * runs the same fetch on an ActivationKeyThread instead, and the output stays in the thread
 * object. On either path a failure clears the modified flag on the passed ErrorResponse and adds
 * one error code.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * Runs the show activation-key command, either directly or on a
 * background thread.
 */
public class ActivationKeyHelper {
    
    public static void showActivationKey(ErrorResponse errors) {
        String cmd = "show activation-key";
        String output = null;
        // Firmware that passes this check gets the detail variant, so the command becomes "show
        // activation-key detail".
        if (LicenseInfo.isFirmwareAtLeast83Alt(MainFrameController.currentDevice())) {
            cmd += " detail";
        }
        Vector<ConfigSetting> test = new Vector<ConfigSetting>();
        String retval = "";
        try {
            ConfigSetting setting = new ConfigSetting(null,cmd, ResponseParser.DEFAULT,null);
            test.addElement(setting);
            // Blocks until the config helper returns or times out; a null result leaves retval
            // empty.
            output = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
            if (output!=null) {
                retval = output;
                // Escaped angle brackets are turned back into literal < and > so the parser sees
                // the plain text.
                retval = retval.replaceAll("&lt;", "<");
                retval = retval.replaceAll("&gt;", ">");
            }
        } catch (InterruptedException ie) {
            // Both catch branches do the same thing: mark the response unmodified and add the
            // device error code. retval stays empty, so the parse below is skipped.
            errors.setModified(false);
            errors.addError("ACTIVATION-LICENSE-DEVICE-ERROR");
        } catch (Exception e) {
            errors.setModified(false);
            errors.addError("ACTIVATION-LICENSE-DEVICE-ERROR");
        }
        // retval starts as "" and is replaced only by non-null output, so the length test is what
        // skips parsing after a failure or an empty reply. Other version types never parse here.
        if (retval!=null&&retval.length()>0&&(Firewall.isVersionTypeThree()||Firewall.isVersionTypeFour())) {
            MainFrameController.currentDevice().getConfigRoot().parse(retval);
        }
    }

    /**
     * Refreshes the activation keys and checks whether the given key matches
     * the current key or one of the other known keys.
     */
    public static boolean isActivationKeyInstalled(String key, ErrorResponse errors) {
        // Must run first, because the running key and section names read below come from the
        // config root this call refreshes. Any fetch failure goes into errors, but the comparison
        // still runs against whatever the root holds.
        showActivationKey(errors);
        // key must be non-null. In the input, runs of spaces collapse to one and the ends are
        // trimmed, while the stored keys instead lose every "0x". For example, a running key "0xa1
        // 0xb2" becomes "a1 b2" and matches the input "a1   b2", ignoring case.
        String normalized = key.replaceAll(" +", " ").trim();
        if (normalized.equalsIgnoreCase(MainFrameController.currentDevice().getConfigRoot().getRunningKey().replaceAll("0x", "").trim())) {
            return true;
        }
        // Falls back to each section name of the config root, with "0x" removed but not trimmed.
        String[] keys = MainFrameController.currentDevice().getConfigRoot().getSectionNames();
        for (String candidate : keys) {
            if (normalized.equalsIgnoreCase(candidate.replaceAll("0x", ""))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Run activation key on its own thread
     * @param cmd  the "show activation-key" command string
     */
    public static void runActivationKeyAsync(String cmd, ErrorResponse errors) {

        ConfigSetting cbSetting = new ConfigSetting(cmd,null,null);
        Vector<ConfigSetting> vcbCmd = new Vector<ConfigSetting>();
        vcbCmd.addElement(cbSetting);
        // The thread is started and not joined, so this returns before the command finishes, and
        // errors may be filled in later from that thread.
        ActivationKeyThread thread = new ActivationKeyThread(cmd,errors);
        thread.start();            
        
    }
    
    /**
     * Runs the activation key CLI in its own thread.
     */
    public static class ActivationKeyThread extends Thread {
        String command;
        boolean finished = false;
        /**
         * Reset to "" at the start of run and then holds the unescaped output; unlike
         * showActivationKey, nothing here parses it into the config root.
         */
        String output = null;
        /**
         * Shared with the caller, and failures are added to it from this thread.
         */
        ErrorResponse callback = null;
        
        public ActivationKeyThread(String cmd, ErrorResponse cb) {
            this.command = cmd;
            this.callback = cb;
        }
        
        @Override
        public void run() {
            output = "";
            try {
                ConfigSetting setting = new ConfigSetting(null,command, ResponseParser.DEFAULT, null);
                Vector<ConfigSetting> test = new Vector<ConfigSetting>();
                test.addElement(setting);
                    
                String source = MainFrameController.getConfigHelper().handleWithTimeout(command);
                if (source != null) {
                    output = source;
                    output = output.replaceAll("&lt;", "<");
                    output = output.replaceAll("&gt;", ">");
                }
            } catch (InterruptedException ie) {
                // Same handling as the synchronous path: unmodified flag plus the device error
                // code.
                callback.setModified(false);
                callback.addError("ACTIVATION-LICENSE-DEVICE-ERROR");
            } catch (Exception e) {
                callback.setModified(false);
                callback.addError("ACTIVATION-LICENSE-DEVICE-ERROR");
            }
        }
        
    }

}
