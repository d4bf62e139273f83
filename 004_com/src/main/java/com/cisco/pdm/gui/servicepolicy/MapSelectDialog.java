/*
 * Shows a reusable modal dialog for picking one inspection map for a protocol (GTP, MGCP, HTTP,
 * FTP or SNMP) from the device's MGCP configuration. Its "New" button opens the matching editor
 * and appends the map it creates. showMapDialog stores the protocol, preselected name and FTP
 * option in the single shared instance, calls refreshMapList to rebuild the list and label, then
 * shows the view through FrameDialog with this object as its Labelled handler. pdmValidate copies
 * the list selection and checkbox state back into fields, which the static getters read after the
 * dialog closes.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.gtpmap.FtpMapEditor;
import com.cisco.pdm.gui.gtpmap.GtpMapEditor;
import com.cisco.pdm.gui.gtpmap.GtpMapPanel;
import com.cisco.pdm.gui.gtpmap.MgcpMapEditor;
import com.cisco.pdm.gui.gtpmap.SnmpMapEditor;
import com.cisco.pdm.gui.httpmap.HttpMapEditDialog;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.gtpmap.FtpMap;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;
import com.cisco.pdm.pdmdata.gtpmap.MgcpConfig;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMap;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMapCollection;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMapSet;
import com.cisco.pdm.pdmdata.gtpmap.SnmpMap;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Acts as its own listener for the New button and the FTP checkbox; both are registered in the
 * constructor.
 */
public class MapSelectDialog implements Labelled, ActionListener, ItemListener {

    /**
     * Created lazily by showMapDialog; until it exists the static getters return "" or false.
     */
    static MapSelectDialog instance = null;

    InspectionControlPanel view = new InspectionControlPanel();
    String protocol = null;
    /**
     * Name to preselect on entry, and the chosen name after OK; null means "-- None --" was
     * chosen.
     */
    String selectedMap = null;
    /**
     * Copied into the FTP checkbox on refresh for FTP, and read back from the checkbox in
     * pdmValidate.
     */
    boolean ftpOption = false;
    boolean isFtp = false;
    /**
     * Set when New creates a map during the current showing; refreshMapList clears it, so
     * isMapAdded reports only the latest dialog.
     */
    boolean mapAdded = false;

    /**
     * Each editor is built on first use and reused, and is reset with a null map before it is
     * shown; the HTTP editor is the exception and is rebuilt on every add.
     */
    private GtpMapPanel gtpMapModel = null;
    private GtpMapEditor gtpMapDialog = null;
    private MgcpMapEditor mgcpMapDialog = null;
    private HttpMapEditDialog httpMapDialog = null;
    private FtpMapEditor ftpMapDialog = null;
    private SnmpMapEditor snmpMapDialog = null;

    /**
     * Rebuilds the label, the list and the FTP controls from protocol and selectedMap; protocol
     * must be non-null because it is lower-cased first.
     */
    public void refreshMapList() {
        mapAdded = false;
        // update label
        String protocolName = protocol.toLowerCase() + "-map";
        // Example: protocol "GTP" gives "gtp-map", which is substituted into view.messageTemplate.
        String label = MessageFormat.format( view.messageTemplate, new String[] { protocolName });
        view.label.setText(label);

        // get collection
        HashCollection mapCollection = null;
        // The built http-map list keeps its maps by name in its own kind of collection.
        Enumeration httpMapNames = null;
        // Each protocol reads a different member of the MGCP config; HTTP supplies its names
        // directly as an enumeration, and the others supply a HashCollection that is enumerated by
        // key.
        MgcpConfig mgcpConfig = AppContext.getDevice().getMgcpConfig();
        // Protocol names are compared case-insensitively; an unrecognized name leaves both sources
        // null, so the list holds only "-- None --".
        if (protocol.equalsIgnoreCase("GTP")) {
            mapCollection = mgcpConfig.getMgcpMapSet();
        } else if (protocol.equalsIgnoreCase("MGCP")) {
            mapCollection = mgcpConfig.getMgcpMapCollection();
        } else if (protocol.equalsIgnoreCase("HTTP")) {
            httpMapNames = java.util.Collections.enumeration(mgcpConfig.getRangeIndex().getKeys());
        } else if (protocol.equalsIgnoreCase("FTP")) {
            mapCollection = mgcpConfig.getNetworkSettings();
        } else if (protocol.equalsIgnoreCase("SNMP")) {
            mapCollection = mgcpConfig.getMediaSettings();
        }

        // populate list
        view.list.removeAll();
        // Index 0 is always "-- None --", so map names start at index 1 and pdmValidate treats
        // index 0 as no map.
        view.list.add("-- None --");
        int selIdx = 0;
        if (mapCollection != null || httpMapNames != null) {
            Enumeration mapNames = (httpMapNames != null) ? httpMapNames : mapCollection.keyEnumerator();
            int i=1;
            while (mapNames.hasMoreElements()) {
                String mapName = (String) mapNames.nextElement();
                // Example: with maps "a" and "b" and selectedMap "b", selIdx becomes 2; if the
                // name is absent or null, selIdx stays 0 and "-- None --" is selected.
                if (mapName.equals(selectedMap)) {
                    selIdx = i;
                }
                view.list.add(mapName);
                i++;
            }
        }
        view.list.select(selIdx);

        // The checkbox panel is shown only for FTP, and only then is the checkbox loaded from
        // ftpOption.
        isFtp = protocol.equalsIgnoreCase("ftp");
        view.topPanel.setVisible(isFtp);
        if (isFtp) {
            view.ftpCheckbox.setState(ftpOption);
        }
        // Applies the enable rules for the current checkbox state; the event argument is unused,
        // so null is acceptable.
        itemStateChanged(null);
    }

    /**
     * Always accepts. Index -1 (nothing selected, as after itemStateChanged clears a disabled
     * list) or index 0 stores null; any other index stores the item text.
     */
    public boolean pdmValidate() {
        int sel = view.list.getSelectedIndex();
        if (sel == -1 || sel == 0) {
            selectedMap = null;
        } else {
            selectedMap = view.list.getItem(sel);
        }
        ftpOption = view.ftpCheckbox.getState();
        return true;
    }

    /**
     * Leaves the fields untouched, so after Cancel selectedMap and ftpOption keep the values
     * passed to showMapDialog, and mapAdded stays true if New was used.
     */
    public boolean pdmCancel() {
        return true;
    }

    /**
     * Returns null for an unrecognized protocol.
     */
    public String pdmGetHelpURL() {
        String helpPage = null;
        if (protocol.equalsIgnoreCase("GTP")) {
            helpPage = "select_gtp_map";
        } else if (protocol.equalsIgnoreCase("MGCP")) {
            helpPage = "select_mgcp_map";
        } else if (protocol.equalsIgnoreCase("HTTP")) {
            helpPage = "select_http_map";
        } else if (protocol.equalsIgnoreCase("FTP")) {
            helpPage = "select_ftp_map";
        } else if (protocol.equalsIgnoreCase("SNMP")) {
            helpPage = "select_snmp_map";
        }
        return helpPage;
    }

    /**
     * State lives in the one shared instance, so the getters reflect only the most recent call;
     * the method returns true only for RESULT_OK.
     */
    public static boolean showMapDialog(Container parent,
                String protocol, String selectedMap, boolean useFtpOption) {
        if (instance == null) {
            instance = new MapSelectDialog();
        }
        instance.protocol = protocol;
        instance.selectedMap = selectedMap;
        instance.ftpOption = useFtpOption;
        instance.refreshMapList();
        String title = "Select " + protocol + " Map";
        return FrameDialog.showDefaultDialog(parent, title, instance.view, instance) == FrameDialog.RESULT_OK;
    }

    public static String getSelectedMapName() {
        return instance != null ? instance.selectedMap : "";
    }

    public static boolean isFtpOptionSet() {
        return instance != null ? instance.ftpOption : false;
    }

    public static boolean isMapAdded() {
        return instance != null ? instance.mapAdded : false;
    }

    /**
     * Listeners are attached once, because the instance and its view are reused across showings.
     */
    public MapSelectDialog() {
        view.newButton.addActionListener(this);
        view.ftpCheckbox.addItemListener(this);
    }

    /**
     * Each add method returns the new map's name, or null when its editor is cancelled; an
     * unrecognized protocol does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        String mapName = null;
        if (protocol.equalsIgnoreCase("GTP")) {
            mapName = addGtpMap();
        } else if (protocol.equalsIgnoreCase("MGCP")) {
            mapName = addMgcpMap();
        } else if (protocol.equalsIgnoreCase("FTP")) {
            mapName = addFtpMap();
        } else if (protocol.equalsIgnoreCase("HTTP")) {
            mapName = addHttpMap();
        } else if (protocol.equalsIgnoreCase("SNMP")) {
            mapName = addSnmpMap();
        }
        // The new name is appended and selected at the end of the list instead of in enumeration
        // order; selectedMap changes only when the user confirms.
        if (mapName != null) {
            view.list.add(mapName);
            view.list.select(view.list.getItemCount() - 1);
            mapAdded = true;
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // Non-FTP protocols are always enabled; for FTP the label, New button and list are enabled
        // only while the checkbox is ticked.
        boolean enabled = !isFtp || view.ftpCheckbox.getState();
        view.label.setEnabled(enabled);
        view.newButton.setEnabled(enabled);
        view.list.setVisible(false);
        view.list.setEnabled(enabled);
        // Clearing the selection when disabled makes pdmValidate see -1 and store null, so an
        // unticked FTP option never returns a map name.
        if (!enabled) {
            int sel = view.list.getSelectedIndex();
            view.list.deselect(sel);
        }
        view.list.setVisible(true);
    }

    private String addGtpMap() {
		// The model panel and the editor are built together on first use; loadMap(null) before
		// each showing starts from an empty map.
		if (gtpMapDialog == null) {
            gtpMapModel = new GtpMapPanel();
            gtpMapDialog = new GtpMapEditor(gtpMapModel);
        }
        gtpMapDialog.loadMap(null);
		if (FrameDialog.showDefaultDialog(view, "Add GTP Map", 
                        gtpMapModel, gtpMapDialog) == FrameDialog.RESULT_OK) {
            // The map goes into the device config as soon as this editor is confirmed, before the
            // outer selection dialog is closed.
            MgcpMapSet gtpMapSet = AppContext.getDevice().getMgcpConfig().getMgcpMapSet();
            GtpMap newMap = gtpMapDialog.getCurrentMap();
			gtpMapSet.addEntry(newMap);
            return newMap.getName();
        }
        return null;
    }

    private String addMgcpMap() {
        if (mgcpMapDialog == null) {
            mgcpMapDialog = new MgcpMapEditor();
        }
        mgcpMapDialog.setMgcpMap(null);
        if (FrameDialog.showDefaultDialog(view, "Add MGCP Map",
                        mgcpMapDialog.getView(), mgcpMapDialog) == FrameDialog.RESULT_OK) {
            MgcpMapCollection mgcpMapSet = AppContext.getDevice().getMgcpConfig().getMgcpMapCollection();
            MgcpMap newMap = mgcpMapDialog.getMgcpMap();
            mgcpMapSet.addMap(newMap);
            return newMap.getName();
        }
        return null;
    }

    private String addFtpMap() {
        if (ftpMapDialog == null) {
            ftpMapDialog = new FtpMapEditor();
        }
        ftpMapDialog.loadMap(null);
        if (FrameDialog.showDefaultDialog(view, "Add FTP Map",
                        ftpMapDialog.getPanel(), ftpMapDialog) == FrameDialog.RESULT_CANCEL) {
            return null;
        }
        FtpMap newMap = ftpMapDialog.getMap();
        AppContext.getDevice().getMgcpConfig()
                    .getNetworkSettings().add(newMap);
        return newMap.getName();
    }

    private String addHttpMap() {
        // A fresh editor is built on every add.
        httpMapDialog = new HttpMapEditDialog(null);
        if (FrameDialog.showDefaultDialog(view, "Add HTTP Map",
                        httpMapDialog.getComponent2(), httpMapDialog) == FrameDialog.RESULT_CANCEL) {
            return null;
        }
        // The editor's attributes are cast to HttpMap and stored through the range index.
        HttpMap newMap = (HttpMap) httpMapDialog.getAttributes();
        AppContext.getDevice().getMgcpConfig().getRangeIndex().addHttpMap(newMap);
        return newMap.getName();
    }

    private String addSnmpMap() {
        if (snmpMapDialog == null) {
            snmpMapDialog = new SnmpMapEditor();
        }
        snmpMapDialog.setSnmpMap(null);
        if (FrameDialog.showDefaultDialog(view, "Add SNMP Map",
                        snmpMapDialog.getView(), snmpMapDialog) == FrameDialog.RESULT_CANCEL) {
            return null;
        }
        SnmpMap newMap = snmpMapDialog.getSnmpMap();
        AppContext.getDevice().getMgcpConfig()
                    .getMediaSettings().add(newMap);
        // SNMP maps report their name through getMapName, not getName.
        return newMap.getMapName();
    }
}
