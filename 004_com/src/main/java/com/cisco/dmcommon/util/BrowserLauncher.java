/*
 * Opens a URL in an external browser by building a command string and running it with
 * Runtime.exec. isWindows reads the os.name property to pick the route. On Windows the URL goes to
 * rundll32's file protocol handler without waiting. Elsewhere a remote-open command runs first,
 * and a plain launch follows if it exits nonzero. Failures are printed to standard error rather
 * than thrown.
 */
package com.cisco.dmcommon.util;

import java.io.IOException;

/**
 * Bring up a browser.
 */

public class BrowserLauncher {

    private static final String WINDOWS_OS_NAME = "Windows";
    private static final String RUNDLL32_COMMAND = "rundll32";
    private static final String FILE_PROTOCOL_HANDLER = "url.dll,FileProtocolHandler";
    private static final String NETSCAPE_COMMAND = "netscape";
    private static final String NETSCAPE_REMOTE_ARG = "-remote openURL";

    public static void openUrl(String url) {
        String cmd = null;
        boolean onWindows = isWindows();
        try {
            if (onWindows) {
                // exec splits this string on whitespace, so a URL containing spaces reaches the
                // handler as several arguments.
                cmd = RUNDLL32_COMMAND + " " + FILE_PROTOCOL_HANDLER + " " + url;
                System.out.println("cmd=" + cmd);
                Runtime.getRuntime().exec(cmd);
            } else {
                cmd = NETSCAPE_COMMAND + " " + NETSCAPE_REMOTE_ARG + "(" + url + ")";
                Process process = Runtime.getRuntime().exec(cmd);
                try {
                    // Blocks until the remote request ends; a nonzero code starts a new browser
                    // process with the URL as its only argument.
                    int exitCode = process.waitFor();
                    if (exitCode != 0) {
                        cmd = NETSCAPE_COMMAND + " " + url;
                        Runtime.getRuntime().exec(cmd);
                    }
                } catch(InterruptedException e) {
                    System.err.println("Error bringing up browser, cmd='" +
                                       cmd + "'");
                    System.err.println("Caught: " + e);
                }
            }
        } catch(IOException e) {
            // cmd holds the last command built, so after a failed fallback it names the fallback.
            System.err.println("Could not invoke browser, command=" + cmd);
            System.err.println("Caught: " + e);
        }
    }

    /**
     * Try to determine whether this application is running under Windows
     * or some other platform by examining the "os.name" property.
     * @return true if this application is running under a Windows OS
     */
    public static boolean isWindows() {
        String os = System.getProperty("os.name");
        // A prefix match, so any os.name beginning "Windows" counts; a missing property gives
        // false.
        if (os != null && os.startsWith(WINDOWS_OS_NAME))
            return true;
        else
            return false;
    }

    /**
     * argv is not used.
     */
    public static void openHomePage(String[] argv) {
        openUrl("http://www.vendor.example");
    }
}
