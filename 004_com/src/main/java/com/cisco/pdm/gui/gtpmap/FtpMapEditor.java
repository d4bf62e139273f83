/*
 * Connects one FtpMap to the fields of an FtpRequestPanel. loadMap puts a map into the panel, or
 * blank defaults when the map is null, and stores a clone to compare against later. pdmValidate
 * checks the name only when the map is new. It creates the FtpMap only after that check passes,
 * then copies every checkbox into the map. isModified compares the edited map with the clone, so
 * it gives a useful answer only after loadMap and, for a new map, after a successful pdmValidate.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.gtpmap.FtpMap;

import java.text.MessageFormat;

public class FtpMapEditor implements Labelled {

    public static final String ADD_TITLE = "Add FTP Map";
    public static final String EDIT_TITLE = "Edit FTP Map";
    /**
     * One panel is built per editor and is reused by every loadMap call, so each call must reset
     * every field.
     */
    private FtpRequestPanel panel = new FtpRequestPanel();
    /**
     * Live object being edited. It stays null in add mode until pdmValidate has checked the name
     * and created it.
     */
    private FtpMap map;
    /**
     * Snapshot taken at load time. Because it is a clone, later setter calls on map do not change
     * it.
     */
    private FtpMap originalMap;

    public FtpRequestPanel getPanel() {
        return panel;
    }

    public FtpMap getMap() {
        return map;
    }

    /**
     * Cloning keeps the baseline apart from the live map, which pdmValidate changes in place.
     * Without the clone, isModified would compare the map with itself.
     */
    public void setOriginalMap(FtpMap original) {
        if (original == null) {
            originalMap = null;
        } else {
            this.originalMap = (FtpMap) original.clone();
        }
    }

    /**
     * Dereferences map, so map must be non-null here, meaning an existing map was loaded or
     * pdmValidate has created a new one.
     */
    public boolean isModified() {
        return !map.equals(originalMap);
    }

    /**
     * A null map means add mode: the name field is empty and editable, Mask reply is checked, and
     * every command box is cleared. For an existing map the name is shown but locked, since it
     * identifies the map, and every box mirrors the map's flags.
     */
    public void loadMap(FtpMap map) {
        this.map = map;
        setOriginalMap(map);
        if (map == null) {
            panel.mapNameField.setText("");
            panel.mapNameField.setEnabled(true);
            panel.mapNameField.setEditable(true);
            panel.maskReplyBox.setState(true);
            panel.appeBox.setState(false);
            panel.cdupBox.setState(false);
            panel.deleBox.setState(false);
            panel.getBox.setState(false);
            panel.helpBox.setState(false);
            panel.mkdBox.setState(false);
            panel.putBox.setState(false);
            panel.rmdBox.setState(false);
            panel.rnfrBox.setState(false);
            panel.rntoBox.setState(false);
            panel.siteBox.setState(false);
            panel.stouBox.setState(false);
        } else {
            panel.mapNameField.setText(map.getName());
            panel.mapNameField.setEnabled(false);
            panel.mapNameField.setEditable(false);
            panel.maskReplyBox.setState(map.isMaskSystReply());
            panel.appeBox.setState(map.isAllowAppend());
            panel.cdupBox.setState(map.isAllowCdup());
            panel.deleBox.setState(map.isAllowDelete());
            panel.getBox.setState(map.isAllowGet());
            panel.helpBox.setState(map.isAllowHelp());
            panel.mkdBox.setState(map.isAllowMkd());
            panel.putBox.setState(map.isAllowPut());
            panel.rmdBox.setState(map.isAllowRmd());
            panel.rnfrBox.setState(map.isAllowRnfr());
            panel.rntoBox.setState(map.isAllowRnto());
            panel.siteBox.setState(map.isAllowSite());
            panel.stouBox.setState(map.isAllowStou());
        }
    }

    /**
     * Returns false after showing the first failed check and focusing the name field. An existing
     * map skips the name checks entirely and only receives the checkbox values.
     */
    public boolean pdmValidate() {
        String error = null;
        String name = panel.mapNameField.getText().trim();
        // Handle the "new" map case.
        // We don't create the new map object until we've validated.
        if (map == null) {
            // The checks run in order and only the first failure is reported. For example, "my
            // map" fails the space check, a 63-character name passes the length check, and a
            // 64-character name fails it.
            if (name.length() <= 0) {
                error = "FTP Map Name cannot be empty.";
            } else if (name.trim().indexOf(" ") >= 0) {
                error = "FTP Map Name cannot contain " + "spaces.";
            } else if (name.trim().length() >= 64) {
                error = "FTP Map Name cannot contain "
                        + "more than 63 characters.";
            } else if (AppContext.getDevice().getServiceConfig().getFtpMaps().get(name) != null) {
                error = MessageFormat.format(
                    "FTP Map {0} already " + "exists.",
                    new String[] { name });
            }
            if (error != null) {
                FeatureFlags.showErrorAndFocus(panel, panel.mapNameField,
                        error);
                return false;
            }
            // The map is created only after validation passes, so a rejected attempt leaves map
            // null and the dialog stays in add mode.
            map = new FtpMap(name);
        }
        // Runs for both new and existing maps, copying each of the thirteen checkbox states onto
        // the map.
        map.setMaskSystReply(panel.maskReplyBox.getState());
        map.setAllowAppend(panel.appeBox.getState());
        map.setAllowCdup(panel.cdupBox.getState());
        map.setAllowDelete(panel.deleBox.getState());
        map.setAllowGet(panel.getBox.getState());
        map.setAllowHelp(panel.helpBox.getState());
        map.setAllowMkd(panel.mkdBox.getState());
        map.setAllowPut(panel.putBox.getState());
        map.setAllowRmd(panel.rmdBox.getState());
        map.setAllowRnfr(panel.rnfrBox.getState());
        map.setAllowRnto(panel.rntoBox.getState());
        map.setAllowSite(panel.siteBox.getState());
        map.setAllowStou(panel.stouBox.getState());
        return true;
    }

    public boolean pdmCancel() {
        return true;
    }

    /**
     * Fixed help topic key for this dialog.
     */
    public String pdmGetHelpURL() {
        return "ae_ftp_map";
    }
}
