/*
 * Models one bridge-virtual interface: its name, IPv4 address, mask, standby address and
 * description. Setters store values and mark the object modified. generateDelta compares against
 * an older copy: it emits the address command only when address, standby or mask changed, then a
 * description delta. generateDelete removes the interface by name. The static parseBviNumber and
 * validateAddress turn names into numbers and check address text before it is stored.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class BviInterface extends InterfaceBase {
	private String interfaceName = null;
	private IpAddress ipAddress = null;
	private SubnetMask subnetMask = null;
	private IpAddress standbyIpAddress = null;

	public static final int MIN_BVI_NUMBER = 1;

	public static final int MAX_BVI_NUMBER = 100;

	public static final String BVI_PREFIX = "bvi";

	public static final String NONE_LABEL = "--None--";

	private boolean persistent;

	private boolean enabled;

	/**
	 * Results for validation.
	 */
	public static final int ERROR_BAD_ADDRESS = 1;

	public static final int ERROR_BAD_MASK = 2;

	public static final int ERROR_SUBNET_MISMATCH = 3;

	public static final int ERROR_UNSET_ADDRESS = 4;

	/**
	 * A null name is rejected with IllegalArgumentException; equals and getObjectKey read the
	 * stored name directly.
	 */
	public BviInterface(AbstractDMObject owner, String name) {
		super(owner);
		if (name == null) {
			throw new IllegalArgumentException();
		}
		interfaceName = name;
	}

	/**
	 * Address and mask are stored as a pair, and the object is marked modified on every call, even
	 * when the values are unchanged.
	 */
	public void setIpAddress(IpAddress ipAddr, SubnetMask mask) {
              ipAddress = ipAddr;
              subnetMask = mask;
              setModified();
	}

	public void setStandbyIpAddress(IpAddress standbyIpAddr) {
              standbyIpAddress = standbyIpAddr;
              setModified();
	}

	/**
	 * If name matches our naming convention and ended with a number return it.
	 *
	 * @param name
	 *            Our interface name
	 * @return BVI interface number or -1
	 */
	public static int parseBviNumber(String name) {
		// The prefix is matched case-insensitively and the number is read from the text after the
		// prefix length. "BVI12" gives 12. "bvi" gives -1 because the empty remainder fails to
		// parse, and a name without "bvi" gives -1 at once. A null name throws
		// NullPointerException.
		int bv_number = -1;

		int idx = name.toLowerCase().indexOf(BVI_PREFIX);
		if (idx != -1) {
			int len = BVI_PREFIX.length();
			String num = name.substring(len, name.length());
			try {
				bv_number = Integer.parseInt(num);
			} catch (NumberFormatException nfe) {
				bv_number = -1;
			}
		}
		return bv_number;
	}

	public int getBviNumber() {
		return parseBviNumber(interfaceName);
	}

	@Override
	public void setNameIf(String name) {
              // The object is marked modified only when equalsNullable reports a different name,
              // so setting the same name twice leaves the modified state alone.
              if (!equalsNullable(this.interfaceName, name)) {
                       this.interfaceName = name;
                       setModified();
              }
	}

	@Override
	public String getNameIf() {
		return interfaceName;
	}

	/**
	 * @return the ipAddress
	 */
	public IpAddress getIpAddress() {
		return ipAddress;
	}

        public IpAddress getStandbyIpAddress() {
                return standbyIpAddress;
        }

	/**
	 * @return the ipAddress as text
	 */
	public String getIpAddressText() {
		// The text getters return "" for unset values, so callers can concatenate or compare
		// without null checks.
		return (ipAddress != null) ? ipAddress.toString() : "";
	}

        public String getStandbyIpAddressText() {
                return (standbyIpAddress != null) ? standbyIpAddress.toString() : "";
        }

	/**
	 * @return the subnetMask
	 */
	public SubnetMask getSubnetMask() {
		return subnetMask;
	}

	/**
	 * @return the subnetMask as text
	 */
	public String getSubnetMaskText() {
		return (subnetMask != null) ? subnetMask.toString() : "";
	}


	/**
	 * @return String description
	 */
	@Override
	public String descriptionText() {
		// A null description becomes "", so equals and the description delta can call methods on
		// the result.
		String desc = super.descriptionText();
		if (desc == null) {
			return "";
		}
		return desc;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isPersistent() {
		return persistent;
	}

	@Override
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	@Override
	public String getObjectKey() {
		return getNameIf();
	}

	public static int validateAddress(String addr, String mask) {
		if (!IpAddress.isValidAddress(addr)) {
			return ERROR_BAD_ADDRESS;
		}
		if (!SubnetMask.isValidMaskString(mask)) {
			return ERROR_BAD_MASK;
		}
		if (!IpAddress.isSameNetwork(addr, mask)) {
			return ERROR_SUBNET_MISMATCH;
		}
		if ((addr.equals("0.0.0.0") || addr.equals("0")) && !"0.0.0.0".equals(mask)) {
			return ERROR_UNSET_ADDRESS;
		}
		return 0;
	}

	/**
	 * Compare with another routed bridged interface.
	 */
	@Override
	public boolean equals(Object obj) {
		BviInterface other = null;
		if (obj == null || !(obj instanceof BviInterface)) {
			return false;
		}
		other = (BviInterface)obj;
		// Equality covers name, address, mask and description text; the standby address and the
		// enabled and persistent flags take no part.
		return (interfaceName.equals(other.interfaceName)) &&
			(ipAddress == null ? other.ipAddress == null : ipAddress.equalsAddress(other.ipAddress)) &&
			(subnetMask == null ? other.subnetMask == null : subnetMask.sameAs((other.subnetMask))) &&
			(descriptionText().equals(other.descriptionText()));
	}

        @Override
        public Object clone() {
                BviInterface bvi = (BviInterface) super.clone();
                if (this.ipAddress != null) bvi.ipAddress = (IpAddress)this.ipAddress.clone();
                if (this.subnetMask != null) bvi.subnetMask = (SubnetMask)this.subnetMask.clone();
                return bvi;
        }

	@Override
	public void generateDelete(Vector commands) {
		addLine(commands, "no interface " + interfaceName);
	}

        private boolean ipConfigDiffers(BviInterface old) {
                // A null old object counts as a change, so a newly created interface always gets
                // its address command.
                return (old == null
                        || !equalsNullable(old.ipAddress, this.ipAddress)
                        || !equalsNullable(old.standbyIpAddress, this.standbyIpAddress)
                        || !equalsNullable(old.subnetMask, this.subnetMask)) ? true : false;
        }

        /**
         * Generate interface IP address commands
         *
         * @param commands collection to add the commands to
         */
        public void emitIpAddressCommands(Vector commands) {
                final String ADDR_PREFIX = "ip address  ";
                String command = (ipAddress != null) ? ipAddress.toString() + " " + subnetMask : "";
                command = (standbyIpAddress != null)?command+" standby "+standbyIpAddress:command;
                command = (ipAddress != null) ? ADDR_PREFIX+command
                        : "no ip address";
                // The pass-through parser and this mode apply to the one added line only; both are
                // reset right after it.
                setResponseParser(LineFilter.PASS_THROUGH);
                setModeCommand("Interface "+interfaceName);
                addLine(commands, command);
                setModeCommand(null);
                setDefaultResponseParser();
        }

        @Override
        public void generateDelta(AbstractDMObject old_, Vector commands) {
                // An old object of another type is rejected. Null means the interface is new, so
                // the address command is emitted and the description is diffed against null.
                if (old_ != null && !(old_ instanceof BviInterface)) {
                        throw new IllegalArgumentException();
                }
                BviInterface old = (BviInterface) old_;
                setModeCommand("interface " + interfaceName);
                if (this.ipConfigDiffers(old)) emitIpAddressCommands(commands);
                addValueDeltaSimple(commands, (old != null) ? old.descriptionText() : null, this.descriptionText(),
                                "description {0}");

                setDefaultResponseParser();
        }

}
