/*
 * Runs the shared-license detail command and splits the output into three sections, a backup
 * server part, a shared summary part and a client part, each handed to its own parse method. Each
 * parser cuts its section at a Message heading or by fixed line counts and reads colon-separated
 * label-value pairs into a HashMap. It then copies the known labels into SharedLicenseInfo fields,
 * and message counters of the form transmitted/received/error are split on slashes. execute wraps
 * the three results in one SharedLicenseInfo, the only element of the list getResults returns.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.SharedLicenseInfo;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SharedLicenseCommand implements Command {

    /**
     * Holds the single SharedLicenseInfo built by the latest execute that got output.
     */
    private Vector results = new Vector();
    private final String command = "show shared license detail";

    @Override
    public String getCommand() {

        return command;
    }

    /**
     * Parses the backup section. Text from the first Back up to the first Message is the server
     * block, and the rest is the message block. Both labels must be present with Back first, or
     * substring throws.
     */
    public SharedLicenseInfo.BackupLicenseServer parseHaPeer(String haPeer) {
        Map mapInfo = new HashMap();
        Map mapMessages = new HashMap();
        String backup = null;
        String message = null;
        String[] backupLines = null;
        String[] messageLines = null;
        int limit = 0;

        if (!haPeer.isEmpty()) {
            int bInt = haPeer.indexOf("Back");
            int mInt = haPeer.indexOf("Message");
            backup = haPeer.substring(bInt, mInt);
            message = haPeer.substring(mInt);
        }

        if (backup != null) {
            backupLines = backup.split("\n");
        }

        if (message != null) {
            messageLines = message.split("\n");
        }

        if (backupLines != null) {
            // limit is one less than the line count, so the loop below skips the heading at index
            // 0 and the final line of the block.
            limit = backupLines.length - 1;
        }

        for (int i = 1; i < limit; i++) {
            // Only the text between the first and second colon is kept as the value; a line
            // without a colon throws ArrayIndexOutOfBoundsException.
            String[] temp = backupLines[i].split(":");
            if (i + 1 == limit) {
                mapInfo.put("HA peer registered", temp[1].trim()); // the last entry is always stored as the HA peer registration state
            } else {
                mapInfo.put(temp[0].trim(), temp[1].trim());
            }
        }

        // Message lines after the heading read Name: tx/rx/err and are keyed by the name.
        for (int i = 1; i < messageLines.length; i++) {
            String[] temp = messageLines[i].split(":");
            mapMessages.put(temp[0].trim(), temp[1].trim());
        }

        // LicenseMessages holds transmitted, received and error groups, each with per-message
        // fields filled below.
        SharedLicenseInfo.BackupLicenseServer backupServer = new SharedLicenseInfo.BackupLicenseServer();
        SharedLicenseInfo.LicenseMessages threeMessages = new SharedLicenseInfo.LicenseMessages();

        int mapSize = mapInfo.size();
        // Each pass moves one recognised key into a field and removes it, so mapSize passes are
        // enough to consume them all; other keys are left in the map and ignored.
        for (int i = 0; i < mapSize; i++) {
            // The labels kept for the backup server are Device ID, Address, Registered, HA peer ID
            // and the registration entry stored by the loop above.
            if (mapInfo.containsKey("Device ID")) {
                backupServer.deviceId = (String) mapInfo.get("Device ID");
                mapInfo.remove("Device ID");
            } else if (mapInfo.containsKey("Address")) {
                backupServer.address = (String) mapInfo.get("Address");
                mapInfo.remove("Address");
            } else if (mapInfo.containsKey("Registered")) {
                backupServer.registered = (String) mapInfo.get("Registered");
                mapInfo.remove("Registered");
            } else if (mapInfo.containsKey("HA peer ID")) {
                backupServer.haPeerId = (String) mapInfo.get("HA peer ID");
                mapInfo.remove("HA peer ID");
            } else if (mapInfo.containsKey("HA peer registered")) {
                backupServer.haPeerRegistered = (String) mapInfo.get("HA peer registered");
                mapInfo.remove("HA peer registered");
            }
        }

        int messageSize = mapMessages.size();
        for (int i = 0; i < messageSize; i++) {
            if (mapMessages.containsKey("Hello")) {
                // Example: a Hello value of 12/11/0 gives transmitted 12, received 11 and error 0;
                // fewer than three slash parts throws.
                String[] temp = ((String) mapMessages.get("Hello")).split("/");
                threeMessages.transmitted.hello = temp[0].trim();
                threeMessages.received.hello = temp[1].trim();
                threeMessages.error.hello = temp[2].trim();
                mapMessages.remove("Hello");
            } else if (mapMessages.containsKey("Sync")) {
                String[] temp = ((String) mapMessages.get("Sync")).split("/");
                threeMessages.transmitted.sync = temp[0].trim();
                threeMessages.received.sync = temp[1].trim();
                threeMessages.error.sync = temp[2].trim();
                mapMessages.remove("Sync");
            } else if (mapMessages.containsKey("Update")) {
                String[] temp = ((String) mapMessages.get("Update")).split("/");
                threeMessages.transmitted.update = temp[0].trim();
                threeMessages.received.update = temp[1].trim();
                threeMessages.error.update = temp[2].trim();
                mapMessages.remove("Update");
            }
        }

        // Counters absent from the output keep their initial values in LicenseMessages.
        backupServer.messages = threeMessages;

        return backupServer;
    }

    /**
     * Parses the summary section. From the first Shared to the first Message is the utilization
     * block, and the rest is the message block; the same presence and ordering rules as in
     * parseHaPeer apply.
     */
    public SharedLicenseInfo.SharedLicenseUtilization parseSummary(String summary) {
        Map mapInfo = new HashMap();
        Map mapMessages = new HashMap();
        String shared = null;
        String message = null;
        String[] sharedLines = null;
        String[] messageLines = null;
        int limit = 0;

        if (!summary.isEmpty()) {
            int sInt = summary.indexOf("Shared");
            int mInt = summary.indexOf("Message");
            // The utilization block includes the Shared heading line itself, which is why its data
            // lines are read from index 1.
            shared = summary.substring(sInt, mInt);
            message = summary.substring(mInt);
        }

        if (!shared.isEmpty()) {
            sharedLines = shared.split("\n");
        }

        if (!message.isEmpty()) {
            messageLines = message.split("\n");
        }

        if (sharedLines != null) {
            limit = sharedLines.length - 1;
        }

        SharedLicenseInfo.SharedLicenseUtilization shareSummery = new SharedLicenseInfo.SharedLicenseUtilization();

        String temp = sharedLines[1].substring(0, sharedLines[1].indexOf(":"));
        shareSummery.vpnType = temp.trim();

        // Lines from index 2 up to the one before the last are read; trimmed lines starting with
        // This are left out of the map.
        for (int i = 2; i < limit; i++) {
            if (!sharedLines[i].trim().startsWith("This")) {
                String[] arrString = sharedLines[i].trim().split(":");
                mapInfo.put(arrString[0].trim(), arrString[1].trim());
            }
        }

        // Message lines after the Message heading read Name: tx/rx/err; a line without a colon
        // throws.
        for (int i = 1; i < messageLines.length; i++) {
            String[] arrString = messageLines[i].split(":");
            mapMessages.put(arrString[0].trim(), arrString[1].trim());
        }


        SharedLicenseInfo.LicenseMessages fourMessages = new SharedLicenseInfo.LicenseMessages();

        // The recognised labels are Total for network, Available, Utilized, Platform limit,
        // Current usage and High usage; any other label is ignored.
        int mapSize = mapInfo.size();
        for (int i = 0; i < mapSize; i++) {
            if (mapInfo.containsKey("Total for network")) {
                shareSummery.totalForNetwork = (String) mapInfo.get("Total for network");
                mapInfo.remove("Total for network");
            } else if (mapInfo.containsKey("Available")) {
                shareSummery.available = (String) mapInfo.get("Available");
                mapInfo.remove("Available");
            } else if (mapInfo.containsKey("Utilized")) {
                shareSummery.utilized = (String) mapInfo.get("Utilized");
                mapInfo.remove("Utilized");
            } else if (mapInfo.containsKey("Platform limit")) {
                shareSummery.thisDevicePlatformLimit = (String) mapInfo.get("Platform limit");
                mapInfo.remove("Platform limit");
            } else if (mapInfo.containsKey("Current usage")) {
                shareSummery.currentUsage = (String) mapInfo.get("Current usage");
                mapInfo.remove("Current usage");
            } else if (mapInfo.containsKey("High usage")) {
                shareSummery.highUsage = (String) mapInfo.get("High usage");
                mapInfo.remove("High usage");
            }
        }

        // The summary recognises four counters, Registration, Get, Release and Transfer, each
        // split into transmitted, received and error values.
        int messageSize = mapMessages.size();
        for (int i = 0; i < messageSize; i++) {
            if (mapMessages.containsKey("Registration")) {
                String[] arrStr = ((String) mapMessages.get("Registration")).split("/");
                fourMessages.transmitted.registration = arrStr[0].trim();
                fourMessages.received.registration = arrStr[1].trim();
                fourMessages.error.registration = arrStr[2].trim();
                mapMessages.remove("Registration");
            } else if (mapMessages.containsKey("Get")) {
                String[] arrStr = ((String) mapMessages.get("Get")).split("/");
                fourMessages.transmitted.get = arrStr[0].trim();
                fourMessages.received.get = arrStr[1].trim();
                fourMessages.error.get = arrStr[2].trim();
                mapMessages.remove("Get");
            } else if (mapMessages.containsKey("Release")) {
                String[] arrStr = ((String) mapMessages.get("Release")).split("/");
                fourMessages.transmitted.release = arrStr[0].trim();
                fourMessages.received.release = arrStr[1].trim();
                fourMessages.error.release = arrStr[2].trim();
                mapMessages.remove("Release");
            } else if (mapMessages.containsKey("Transfer")) {
                String[] arrStr = ((String) mapMessages.get("Transfer")).split("/");
                fourMessages.transmitted.transfer = arrStr[0].trim();
                fourMessages.received.transfer = arrStr[1].trim();
                fourMessages.error.transfer = arrStr[2].trim();
                mapMessages.remove("Transfer");
            }
        }

        shareSummery.messages = fourMessages;

        return shareSummery;
    }

    /**
     * Parses the client section as a heading line followed by fixed blocks of ten lines per
     * client; each block becomes a LicenseClient.
     */
    public List parseClients(String clients) {
        Map mapInfo = new HashMap();
        Map mapMessages = new HashMap();
        List tempList = new ArrayList();
        String[] clientsLinse = null;

        if (!clients.isEmpty()) {
            clientsLinse = clients.split("\n");
        }

        // each client takes ten lines after the heading line
        int limit = (clientsLinse.length - 1) / 10;

        for (int i = 0; i < limit; i++) {
            List temp = new ArrayList();
            for (int j = 1; j <= 10; j++) {
                temp.add(clientsLinse[i * 10 + j]);
            }
            tempList.add(temp);
        }

        List results = new ArrayList();

        for (int i = 0; i < tempList.size(); i++) {
            List tempinfo = (List) tempList.get(i);

            SharedLicenseInfo.LicenseClient licenseClient = new SharedLicenseInfo.LicenseClient();
            for (int j = 0; j < 5; j++) {
                if (j == 2) {
                    licenseClient.vpnType = tempinfo.get(j).toString().trim().split(":")[0];
                } else {
                    String[] temp = tempinfo.get(j).toString().trim().split(":");
                    mapInfo.put(temp[0].trim(), temp[1].trim());
                }
            }
            for (int j = 6; j < 10; j++) {
                String temp[] = tempinfo.get(j).toString().trim().split(":");
                mapMessages.put(temp[0].trim(), temp[1].trim());
            }

            // mapInfo and mapMessages are shared by all clients. Recognised keys are removed after
            // use, so each client reads only its own values, while unrecognised keys stay in the
            // maps and only add passes.
            int mapSize = mapInfo.size();
            for (int j = 0; j < mapSize; j++) {
                // The recognised client labels are Hostname, Device ID, Current usage and the
                // exact label High.
                if (mapInfo.containsKey("Hostname")) {
                    licenseClient.hostname = (String) mapInfo.get("Hostname");
                    mapInfo.remove("Hostname");
                } else if (mapInfo.containsKey("Device ID")) {
                    licenseClient.deviceId = (String) mapInfo.get("Device ID");
                    mapInfo.remove("Device ID");
                } else if (mapInfo.containsKey("Current usage")) {
                    licenseClient.currentUsage = (String) mapInfo.get("Current usage");
                    mapInfo.remove("Current usage");
                } else if (mapInfo.containsKey("High")) {
                    licenseClient.highUsage = (String) mapInfo.get("High");
                    mapInfo.remove("High");
                }
            }
            SharedLicenseInfo.LicenseMessages fourMessages = new SharedLicenseInfo.LicenseMessages();
            int messageSize = mapMessages.size();
            // These are the same four counters as in the summary, split on slashes into
            // transmitted, received and error values.
            for (int j = 0; j < messageSize; j++) {
                if (mapMessages.containsKey("Registration")) {
                    String[] arrStr = ((String) mapMessages.get("Registration")).split("/");
                    fourMessages.transmitted.registration = arrStr[0].trim();
                    fourMessages.received.registration = arrStr[1].trim();
                    fourMessages.error.registration = arrStr[2].trim();
                    mapMessages.remove("Registration");
                } else if (mapMessages.containsKey("Get")) {
                    String[] arrStr = ((String) mapMessages.get("Get")).split("/");
                    fourMessages.transmitted.get = arrStr[0].trim();
                    fourMessages.received.get = arrStr[1].trim();
                    fourMessages.error.get = arrStr[2].trim();
                    mapMessages.remove("Get");
                } else if (mapMessages.containsKey("Release")) {
                    String[] arrStr = ((String) mapMessages.get("Release")).split("/");
                    fourMessages.transmitted.release = arrStr[0].trim();
                    fourMessages.received.release = arrStr[1].trim();
                    fourMessages.error.release = arrStr[2].trim();
                    mapMessages.remove("Release");
                } else if (mapMessages.containsKey("Transfer")) {
                    String[] arrStr = ((String) mapMessages.get("Transfer")).split("/");
                    fourMessages.transmitted.transfer = arrStr[0].trim();
                    fourMessages.received.transfer = arrStr[1].trim();
                    fourMessages.error.transfer = arrStr[2].trim();
                    mapMessages.remove("Transfer");
                }
            }

            licenseClient.messages = fourMessages;
            // Clients are added in the order their blocks appear in the output.
            results.add(licenseClient);
        }
        return results;
    }

    @Override
    public void execute(Object data) throws Exception {

        String response = MainFrameController.getConfigHelper().handle(command);
        // Null or empty output returns before the list is cleared, so the previous
        // SharedLicenseInfo remains.
        if (response == null || response.isEmpty()) {
            return;
        }

        String backupServer = null;

        // Sections are cut at the first index of each label: Backup up to Shared, Shared up to
        // Client, and Client to the end. A section whose labels are missing stays null, and so
        // does its field in the result. The labels must appear in this order or substring throws.
        if (response.indexOf("Backup") != -1 && response.indexOf("Shared") != -1) {
            int bInt = response.indexOf("Backup");
            int sInt = response.indexOf("Shared");
            backupServer = response.substring(bInt, sInt);
        }

        String summaryInfo = null;
        if (response.indexOf("Shared") != -1 && response.indexOf("Client") != -1) {
            int sInt = response.indexOf("Shared");
            int cInt = response.indexOf("Client");
            summaryInfo = response.substring(sInt, cInt);
        }

        String clients = null;

        if (response.indexOf("Client") != -1) {
            int cInt = response.indexOf("Client");
            clients = response.substring(cInt);
        }

        // The list is cleared only after slicing, so it ends with exactly one SharedLicenseInfo if
        // the parsers succeed; an exception from a parser leaves execute with the list empty.
        results.removeAllElements();

        SharedLicenseInfo shareLicenseInfo = new SharedLicenseInfo();
        SharedLicenseInfo.BackupLicenseServer backupLicenseServer = null;
        SharedLicenseInfo.SharedLicenseUtilization sharedLicenseUtilization = null;
        List licenseClient = null;

        if (backupServer != null) {
            backupLicenseServer = parseHaPeer(backupServer);
        }

        if (summaryInfo != null) {
            sharedLicenseUtilization = parseSummary(summaryInfo);
        }

        if (clients != null) {
            licenseClient = parseClients(clients);
        }

        shareLicenseInfo.backupLicenseServer = backupLicenseServer;
        shareLicenseInfo.sharedLicenseUtilization = sharedLicenseUtilization;
        shareLicenseInfo.clientInfo = licenseClient;

        results.add(shareLicenseInfo);
    }

    @Override
    public List<ConfigObject> getResults() {

        return results;
    }
}
