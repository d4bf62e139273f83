/*
 * Runs the license-summary show command through a Session and parses its table into LicenseEntry
 * objects keyed by license name. The three getters look up fixed names in that map and return null
 * when the output had no such row or loading was never run.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.auth.Session;

import java.util.HashMap;
import java.util.Map;

public class LicenseSummary {

    private final static String PREMIUM_LICENSE = "AnyConnect Premium";
    private final static String ESSENTIALS_LICENSE = "AnyConnect Essentials";
    private final static String OTHER_VPN_LICENSE = "Other VPN (Available by Default)";

    private Map<String, LicenseEntry> licenses = new HashMap<String, LicenseEntry>();

    public void loadLicenseSummary(Session session) {
        try {
            String response = session.executeSync(new String[]{"show vpn-sessiondb license-summary"});
            String lines[] = response.split("\n");
            
            int i = 0;
            
            //scan for data lines
            for (;i<lines.length;i++) {
                // Skips leading lines until the first line that starts with a space, which is
                // taken as the column header.
                if (lines[i].startsWith(" ")) {
                    break;
                }
            }
            
            if (i >= lines.length) {
                return;
            }
            
            //determine column spacing
            
            boolean inBurst = (lines[i].indexOf("Burst") > 0);
            
            //bypass column lines
            
            for (;i<lines.length;i++) {
                // Skips the remaining space-led header lines; data rows start at the first line
                // after them.
                if (!lines[i].startsWith(" ")) {
                    break;
                }
            }
            
            if (i >= lines.length) {
                return;
            }
            
            for (;i<lines.length;i++) {
                // A line starting with '-' ends the table.
                if (lines[i].startsWith("-")) {
                    break;
                }
                String fields[] = lines[i].split(":");
                if (fields == null) {
                    return;
                }
                if (fields.length < 5) {
                    // A row with fewer than five colon-separated fields stops all further parsing;
                    // rows already read stay in the map.
                    return;
                }
                
                LicenseEntry entry = new LicenseEntry();
                entry.name = fields[0].trim();
                // The entry is stored before its numbers are parsed, so a row whose numbers fail
                // to parse stays with the values read so far. A repeated name replaces the earlier
                // entry.
                licenses.put(entry.name, entry);
                
                entry.enabled = "ENABLED".equals(fields[1].trim());
                
                try {
                    // With a Burst header, columns 2 and 3 are the limit and the burst count;
                    // otherwise they are the base and the limit. Example without Burst: "X :
                    // ENABLED : 10 : 250 : 3" gives base 10, limit 250 and usage 3.
                    if (inBurst) {
                        entry.sessionLimit = Integer.parseInt(fields[2].trim());
                        entry.burstSessions = Integer.parseInt(fields[3].trim());
                    } else {
                        entry.baseSessions = Integer.parseInt(fields[2].trim());
                        entry.sessionLimit = Integer.parseInt(fields[3].trim().trim());
                    }
                    entry.currentUsage = Integer.parseInt(fields[4].trim());
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LicenseEntry getOtherVpnLicense() {
        return licenses.get(OTHER_VPN_LICENSE);
    }

    public LicenseEntry getEssentialsLicense() {
        return licenses.get(ESSENTIALS_LICENSE);
    }

    public LicenseEntry getPremiumLicense() {
        return licenses.get(PREMIUM_LICENSE);
    }

    public static class LicenseEntry {

        public final static int NOT_SET = -1;

        private String name;
        private boolean enabled;
        private int baseSessions;
        private int sessionLimit;
        private int burstSessions;
        /**
         * Stays NOT_SET when the usage column was not parsed; the other counts default to 0.
         */
        private int currentUsage = NOT_SET;
        
        public int getSessionLimit() {
            return sessionLimit;
        }

        public int getBaseSessions() {
            return baseSessions;
        }
    }
}
