/*
 * Serves the device's hardware-bypass settings as one REST object that can be read and replaced
 * but not created or deleted. Reads first refresh the settings' manual-bypass flags by parsing the
 * output of the "show hardware-bypass" command. They then return the settings object that the
 * current device holds. A PUT copies the request's fields onto that same held object. The
 * configuration is saved only afterwards, when afterPut or afterPatch receives a 204 No Content
 * status, and every operation first rejects devices that report no hardware-bypass support.
 */
package com.cisco.pdm.rest.hardwarebypass;

import com.cisco.pdm.pdmdata.HardwareBypassConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.StringTokenizer;

import org.restlet.data.Status;

@Api(tags = "hardwarebypass.json")
public class HardwareBypassResource extends BaseResource<HardwareBypassConfig> {

    @Override
    public Class<HardwareBypassConfig> getEntityClass() {
        return HardwareBypassConfig.class;
    }
    
    @Override
    @Operation(path = "GET", operationId = "")
    public HardwareBypassConfig getAll(ErrorResponse error) throws ResourceException2 {
        if (!MainFrameController.currentDevice().isHardwareBypassSupported()) {
            throw new ResourceException2("hardwarebypass is not supported in this ASA model");
        }
        loadBypassState();
        return MainFrameController.currentDevice().getCertStore();
    }
    
    @Override
    public HardwareBypassConfig getById(String id, ErrorResponse error) throws ResourceException2 {
        if (!MainFrameController.currentDevice().isHardwareBypassSupported()) {
            throw new ResourceException2("hardwarebypass is not supported in this ASA model");
        }
        loadBypassState();
        return MainFrameController.currentDevice().getCertStore();
    }

    @Override
    @Operation(path="PUT", operationId="", params=@Param(type=HardwareBypassConfig.class, location="body"))
    public void update(String id, HardwareBypassConfig bypass, ErrorResponse error) throws ResourceException2 {
        if (!MainFrameController.currentDevice().isHardwareBypassSupported()) {
            throw new ResourceException2("hardwarebypass is not supported in this ASA model");
        }
        
        // The device's own settings object is edited in place rather than replaced by the request
        // object, so later reads return the new values.
        HardwareBypassConfig h = MainFrameController.currentDevice().getCertStore();
        // The 1/3-1/4 fields are copied only when the device has that second port pair; otherwise
        // they keep their earlier values, while the 1/1-1/2 fields and the boot delay are always
        // overwritten.
        if (MainFrameController.currentDevice().hasBypassPair34()) {
            h.setPowerDown34(bypass.powerDown34);
            h.setPowerUp34(bypass.getPowerUp34());
            // The manual flags are set here with true as the second argument, whereas
            // loadBypassState passes false when it only mirrors the device output.
            h.setManual34Flagged(bypass.isManual34(), true);
        }
        h.setPowerDown12(bypass.powerDown12);
        h.setPowerUp12(bypass.getPowerUp12());
        h.setManual12(bypass.getManual12(), true);
        h.setBootDelay(bypass.getBootDelay());
    }
	
    @Override
    public boolean validate(HardwareBypassConfig bypass, ErrorResponse error, String op) {
        return bypass.validate(bypass, error, op);
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }
    
    @Override
    public boolean isDeleteAllowed() {
        return false;
    }
    
    /**
     * Saving is tied to 204 alone, so any other status leaves the edited settings unsaved.
     */
    public void handleStatus(Status status) {
        if (status == Status.SUCCESS_NO_CONTENT) {
            saveConfig();
        }
    }
    
    @Override
    public void afterPut(Status status) {
        handleStatus(status);
    }
    
    @Override
    public void afterPatch(Status status) {
        handleStatus(status);
    }

    // Reads the manual bypass state of both port pairs from the device output
    public void loadBypassState() {
        HardwareBypassConfig h12 = MainFrameController.currentDevice().getCertStore();
        // The backup's settings get the same flags as the current device's settings, so both
        // objects report the same manual state.
        HardwareBypassConfig h34 = MainFrameController.currentDevice().getBackup().getCertStore();
        String str = MainFrameController.getConfigHelper().handle("show hardware-bypass");
        // Each output line that contains "GigabitEthernet" is matched against exact phrases with
        // two spaces before Enable or Disable. For example, "GigabitEthernet 1/1-1/2  Enable" sets
        // manual12 to true on both objects, while a line with one space or other wording matches
        // neither phrase and leaves the flags as they were.
        StringTokenizer st = new StringTokenizer(str, "\n");
        String state = "";
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.contains("GigabitEthernet")) {
                if (token.contains("GigabitEthernet 1/1-1/2  Enable")) {
                    h12.setManual12(true, false);
                    h34.setManual12(true, false);
                } else if (token.contains("GigabitEthernet 1/1-1/2  Disable")) {
                    h12.setManual12(false, false);
                    h34.setManual12(false, false);
                } 
                // This test is independent of the 1/1-1/2 test, so one line naming both pairs
                // would update both flags.
                if (token.contains("GigabitEthernet 1/3-1/4  Enable")) {
                    h12.setManual34Flagged(true, false);
                    h34.setManual34Flagged(true, false);
                } else if (token.contains("GigabitEthernet 1/3-1/4  Disable")) {
                    h12.setManual34Flagged(false, false);
                    h34.setManual34Flagged(false, false);
                } 
            }
        }
    }

}
