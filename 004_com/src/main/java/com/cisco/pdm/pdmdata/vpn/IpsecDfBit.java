/*
 * Holds one interface's IPsec df-bit mode and fragmentation order, which default to "copy-df" and
 * fragmenting before encryption. Setters ignore null and unchanged values and call
 * propagateModified otherwise. equals compares the owners by interface name, not by Interface
 * equality. diffAgainst builds the df-bit and fragmentation commands, each of which names the
 * owner interface.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class IpsecDfBit extends ValidatorBase {
	public IpsecDfBit(Interface owner) {
		super(owner);
		this.owner = owner;
		dfBit = "copy-df";
		fragmentBeforeEncryption = true;
	}

	/**
	 * A null owner is ignored, so owner keeps the value the constructor gave it.
	 */
	public void setOwner(Interface owner) {
		if (owner != null) {
			if (this.owner.equals(owner))
				return;
			this.owner = owner;
			propagateModified();
		}
	}

	public Interface getOwner() {
		return owner;
	}

	public void setDfBit(String dfBit) {
		if (dfBit != null) {
			if (this.dfBit.equals(dfBit))
				return;
			this.dfBit = dfBit;
			propagateModified();
		}
	}

	public String getDfBit() {
		return dfBit;
	}

	public void setFragmentBeforeEncryption(boolean fragmentBeforeEncryption) {
		if (this.fragmentBeforeEncryption != fragmentBeforeEncryption) {
			this.fragmentBeforeEncryption = fragmentBeforeEncryption;
			propagateModified();
		}
	}

	public boolean isFragmentBeforeEncryption() {
		return fragmentBeforeEncryption;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IpsecDfBit))
			return false;
		IpsecDfBit other = (IpsecDfBit) obj;

		if (!owner.getNameIf().equals(other.getOwner().getNameIf()) ||
			fragmentBeforeEncryption != other.isFragmentBeforeEncryption() ||
			!dfBit.equals(other.getDfBit())) {
			return false;
		}
		return true;
	}

	public void collectChanges(Vector result) {
	}

	/**
	 * With a null right, both comparisons receive null as the other value. Fragmentation is
	 * compared as "true" or "false" text. The command keyword comes from this object's flag: false
	 * gives "crypto ipsec fragmentation after-encryption outside" on an interface named outside.
	 */
	public void diffAgainst(ValidatorBase obj, Vector result) {
		if (obj != null && !(obj instanceof IpsecDfBit))
			throw new IllegalArgumentException();
		IpsecDfBit right = (IpsecDfBit) obj;
		compareStringsDefaultMsg(
			result,
			right == null ? null : right.getDfBit(),
			dfBit,
			"crypto ipsec df-bit " + dfBit + " " + owner.getNameIf());

		compareStrings(
			result,
			right == null ? null : String.valueOf(right.isFragmentBeforeEncryption()),
			String.valueOf(fragmentBeforeEncryption),
			"crypto ipsec fragmentation " +
				(fragmentBeforeEncryption ? "before-encryption " : "after-encryption ") +
				owner.getNameIf(),
			null,
			false);
	}
	private Interface owner;
	private boolean fragmentBeforeEncryption;
	private java.lang.String dfBit;
}
