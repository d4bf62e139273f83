/*
 * Turns a mount point's settings (server, path, username, password with its encryption type, and
 * active mode) into CLI lines issued under a "mount <name> type <type>" mode. generateDelta
 * compares each value with the previous MountConfig, or with empty defaults when there is none,
 * and emits lines only for values that changed. When the old mount was read-only and differs, a
 * status disable line comes first; when the new one is read-only and differs, a status enable line
 * comes last. equals checks every field here and then the inherited ones.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

public class MountConfig extends MountPoint {
	private String username;
	private String password;
	private int encryptionType = 0;
	private String path2;
	private boolean active;

	// Working field used by generateDelta().
    int effectiveEncryptionType = 0;

	@Override
	public void generateDelete(Vector<CliCommand> result) {
		// The mode command is reset to null before the describeMount line is added, undoing any
		// mode left on this object by an earlier generateDelta call.
		setModeCommand(null);
		addLineDelta(result, describeMount());
	}

	@Override
	public void generateDelta(AbstractDMObject old, Vector<CliCommand> result) {
		// old must be null or a MountConfig; any other type fails this cast with
		// ClassCastException.
		MountConfig oldConfig = (MountConfig) old;

		// In a multi-context device whose logged context is "system", a changeto line goes first
		// so the following lines apply in the system context.
		if (AsdmMainWindow.getFirePowerDevice().isMultiContext() && Log.contextName.equalsIgnoreCase("system")) {
			addLineDelta(result, "changeto context system");
		}

		// Set before any line is added, because the value lines below are issued under this mode.
		setModeCommand("mount " + name + " type " + getTypeName());

		if ((oldConfig != null) && (oldConfig.readOnly) && !this.equals(oldConfig)) {
			// mount config - disable mount point
			result.addElement(new CliCommand(cliMode, "status disable ", LineFilter.STATUS_FILTER, null, null, false, false));
		}

		// With no old config the old value counts as "", so any non-empty new value produces its
		// line.
		addValueDeltaSimple(result, (old==null ? "" : oldConfig.server), server, "server " + server);
		addValueDeltaSimple(result, (old==null ? "" : oldConfig.path2), path2, "path " + path2);
		addValueDeltaSimple(result, (old==null ? "" : oldConfig.username), username, "username " + username);

        // Example: an edit with new password "abc" and type 8 uses 8; an edit with an empty new
        // password keeps the old type, say 8, and reaches the removal branch below.
        if (old == null) {
            effectiveEncryptionType = encryptionType;
        }
        else {
            effectiveEncryptionType = ((this.password != null) && (this.password.length() != 0))
                                        ? encryptionType : oldConfig.encryptionType;
        }

        if (effectiveEncryptionType == 0) {
            // Type 0 sends the password through AsdmDeviceUtils.formatPassword.
            addValueDeltaSimple(result, (old==null ? "" : oldConfig.password), this.password, "password " + AsdmDeviceUtils.formatPassword("{0}"));
        }
        else if (((this.password != null) && (this.password.length() != 0)) || (old == null)) {
            // Non-zero types are written as "password <type> {0}", only when a new password is
            // given or the object is new.
            addValueDeltaSimple(result, (old == null ? "" : oldConfig.password), this.password, "password " + effectiveEncryptionType + " {0}");
        } else {
            // New password is empty: remove the old one
            if (oldConfig.password != null && oldConfig.password.length() > 0) {
                // Emitted only when the old password was non-empty; if both are empty, nothing is
                // added.
                addLine(result, "no password");
            }
        }

		addFlagDeltaSimple(result, (old==null ? false : oldConfig.active), active, "mode active ");

		// equals(null) is false, so a new read-only mount always ends with a status enable line.
		if (!this.equals(oldConfig) && readOnly) {
			// mount config - enable mount point
			result.addElement(new CliCommand(cliMode, "status enable ", LineFilter.STATUS_FILTER, null, null, false, false));
		}
	}

	public boolean equals(Object obj) {
		if ((obj==null) || !(obj instanceof MountConfig)) {
			return false;
		}

		MountConfig other = (MountConfig) obj;

		if (!bothEqual(server, other.server)) {
			return false;
		}
		if (!path2.equals(other.getPath2())) {
			return false;
		}
		if (!username.equals(other.getUsername())) {
			return false;
		}
		if (!password.equals(other.getPassword())) {
			return false;
		}
		if (encryptionType != other.getEncryptionType()) {
			return false;
		}
		if (active != other.isActive()) {
			return false;
		}
		return super.equals(obj);
	}

	/**
	 * Only the inherited hash is used, so the fields compared in equals play no part in the hash.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEncryptionType(int encryptionType) {
		this.encryptionType = encryptionType;
	}

	public void setPath2(String path2) {
		this.path2 = path2;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getEncryptionType() {
		return encryptionType;
	}

	public String getPath2() {
		return path2;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Starting the strings as "" lets generateDelta and equals compare them with the "" used for a
	 * missing old config.
	 */
	public MountConfig() {
		this.username = "";
		this.password = "";
		this.path2 = "";
		this.active = false;
	}
}
