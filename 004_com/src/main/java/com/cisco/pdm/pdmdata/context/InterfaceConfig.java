package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * An interface of the system configuration.
 */
public class InterfaceConfig extends EthernetPort {

	/**
	 * A vlan id of 0 makes diffAgainst emit "no vlan", the same as any negative id.
	 */
	public static final int DEFAULT_VLAN = 0;
	private String name;
	private String prefix;
	private String suffix;
	private String speed = "auto";
	private String duplex = "auto";
	private String mediaType;
	private boolean noVlan;
	private boolean deleted;
	private int vlanId = DEFAULT_VLAN;
	private boolean forced;
	private boolean shutdown;

	/**
	 * Constructor
	 */
	public InterfaceConfig(ValidatorBase parent, String name, int vlanId) {
		super(parent);
		this.name = name;
		this.vlanId = vlanId;
		// A negative vlan id marks the interface as having no vlan. isPresent() reports this flag.
		noVlan = vlanId < 0;
		int dotIndex = this.name.indexOf(".");
		// A dotted name such as "abc.12" splits into prefix "abc" and suffix "12", and always
		// clears the no-vlan flag, whatever vlanId was passed.
		if (dotIndex >= 0) {
			prefix = this.name.substring(0, dotIndex);
			suffix = this.name.substring(dotIndex + 1, this.name.length());
			noVlan = false;
		}
		// The parent must be a SystemConf or the cast throws. The interface registers itself only
		// after its fields are set.
		SystemConf sysConf = (SystemConf) parent;
		sysConf.addInterface(this);
	}

	/**
	 * Return the interface's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the prefix of the interface's name.
	 */
	public String getDuplex() {
		// Returns the part of the name before the first dot, or the whole name when there is no
		// dot.
		return prefix == null ? name : prefix;
	}

	/**
	 * Return the suffix of the interface's name, if any.
	 */
	public String getDescription() {
		// Returns the text after the first dot, or "" when the name has no dot.
		return suffix == null ? "" : suffix;
	}
	
	/**
	 * Return the vlan id.
	 */
	public int getSpeedValue() {
		return vlanId;
	}

	/**
	 * Set the vlan id.
	 */
	public void setSpeedValue(int value) {
		// Any call clears the no-vlan flag, even when the id is unchanged. Only a real change
		// marks the object modified.
		noVlan = false;
		if (vlanId != value) {
			vlanId = value;
			propagateModified();
		}
	}

	/**
	 * Return a flag indicating whether or not the interface has no vlan.
	 */
	public boolean isPresent() {
		return noVlan;
	}

	/**
	 * Set the duplex.
	 */
	public void setDuplex2(String v) {
		if (!equalsNullSafe(duplex, v)) {
			duplex = v;
			propagateModified();
		}
	}

	/**
	 * Return the duplex.
	 */
	public String getDuplex2() {
		return duplex;
	}

	/**
	 * Setup the delta.
	 */
	public void diffAgainst(ValidatorBase savedValidator, Vector v) {
		InterfaceConfig old = (InterfaceConfig) savedValidator;
		setObjectName("Interface "+name);
		// With no old copy, every setting below is emitted as new. Commands are added to v in the
		// order of these checks.
		if (old == null || old.vlanId != vlanId) {
			if (vlanId <= 0) {
				addNewMessage(v, "no vlan");
			} else {
				addNewMessage(v, "vlan "+vlanId);
			}
		}
		// A forced interface always emits its shutdown state, even when it matches the old copy.
		if (forced) {
			addNewMessage(v, shutdown ? "shutdown" : "no shutdown");
		} else if (old == null || shutdown != old.shutdown) {
			addNewMessage(v, shutdown ? "shutdown" : "no shutdown");
		}
		compareStringsDefaultMsg(v, old == null ? null : old.getSpeedSetting(),
			getSpeedSetting(), "description {0}");
		// Against an old copy, media-type is emitted only when the current media is non-null and
		// differs.
		if (isOnboardGigabit() && (old == null ||
			(getMedia() != null && !getMedia().equals(old.getMedia())))) {
			addNewMessage(v, "media-type "+getMedia());
		}
		if (!isRj45()) {
			// getSpeed() must be non-null here. Only "1000 negotiate", in any letter case, yields
			// "no speed nonegotiate".
			if (old == null || !old.getSpeed().equals(getSpeed())) {
				if (getSpeed().toLowerCase().equals("1000 negotiate")) {
					addNewMessage(v, "no speed nonegotiate");
				} else {
					addNewMessage(v, "speed nonegotiate");
				}
			}
		} else if (isPresent()) {
			if (old == null || !equalsNullSafe(old.speed, speed)) {
				addNewMessage(v, "speed "+speed);
			}
			if (old == null || !equalsNullSafe(old.duplex, duplex)) {
				addNewMessage(v, "duplex "+duplex);
			}
		}
	}

	/**
	 * Add the command that removes this interface.
	 */
	public void collectChanges(Vector v) {
		addNewMessage(v, "no interface "+name);
	}

	/**
	 * Set the media type.
	 */
	public void setDescription(String v) {
		mediaType = v;
	}

	/**
	 * EthernetPort's name for setting the media type; the same as setDescription here.
	 */
	public void setMediaType(String v) {
		setDescription(v);
	}

	/**
	 * Return the media type.
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * Set the delete flag.
	 */
	public void setDeleted(boolean v) {
		deleted = v;
	}

	/**
	 * Return the delete flag.
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Set the speed.
	 */
	public void setDuplex(String v) {
		if (!equalsNullSafe(speed, v)) {
			speed = v;
			propagateModified();
		}
	}
	
	/**
	 * Return the speed.
	 */
	public String getSpeed() {
		return speed;
	}

	/**
	 * Return the forced flag.
	 */
	public boolean isForced() {
		return forced;
	}

	/**
	 * Set the forced flag.
	 */
	public void setForced(boolean v) {
		forced = v;
	}

	/**
	 * Set the shutdown flag.
	 */
	public void setAutoNegotiate(boolean v) {
		if (shutdown != v) {
			shutdown = v;
			propagateModified();
		}
	}

	/**
	 * Return the shutdown flag.
	 */
	public boolean isShutdown() {
		return shutdown;
	}

	/**
	 * Return the object's key.
	 */
	public String getObjectKey() {
		return name;
	}

	/**
	 * Clone the object.
	 */
	public Object clone() {
		InterfaceConfig newobj;
		// This is the parent's clone. SystemConf.clone rebinds the copy's parent with setParent2.
		newobj = (InterfaceConfig) super.clone();

		return newobj;
	}
}
