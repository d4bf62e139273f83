package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.ui.CliExecutor;

import java.util.Vector;

public class CliUtils {

    /**
     * The method does case insensitive check if array values contain is given string.
     * 
     * @param val string value for which to check
     * @param container container of string to search
     * @return <code>true</code> if container contain value otherwise <code>false</code>
     */
    public static boolean containsIgnoreCase(String val, String[] container) {
        boolean ret = false;
        // Null input or a null array gives false. The loop keeps scanning after a match, but the
        // result is the same.
        if (val != null && container != null) {
            for (int i = 0; i < container.length; i++) {
                if (val.equalsIgnoreCase(container[i])) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * The method does case insensitive check if array values contain is given string.
     * First value is converted to the string representation.
     * 
     * @param val string value for which to check
     * @param container container of string to search
     * @return <code>true</code> if container contain value otherwise <code>false</code>
     */
    public static boolean containsIntIgnoreCase(int val, String[] container) {
        boolean ret = false;
        // -1 is treated as no value and never matches.
        if (val != -1 && container != null) {
            ret = containsIgnoreCase(new Integer(val).toString(),container);
        }
        return ret;
    }

    /**
     * Returns null for empty output, output starting with "No", or output containing "%Error". It
     * returns an empty string when execution throws, so callers must tell the two apart.
     */
    public static String runCliLine(String line) {
        try {
            CliExecutor cmd = new CliExecutor(line);
            cmd.execute();
            String output = cmd.getOutput();

            if (output.equalsIgnoreCase("") || output.startsWith("No") || -1 != output.indexOf("%Error")) {
                return null;
            }

            return output;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns the raw output, or null on any exception. Callers that pass the result to a Pattern
     * matcher must handle null.
     */
    public static String runCliCommands(Vector<String> cmds) {
        try {
            CliExecutor cmd = new CliExecutor(cmds);
            cmd.execute();
            return cmd.getOutput();
        } catch (Exception ex) {
            return null;
        }
    }
}
