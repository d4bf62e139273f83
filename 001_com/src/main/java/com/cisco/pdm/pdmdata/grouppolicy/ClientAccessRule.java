/*
 * Models one numbered client access rule that permits or denies clients matching a type and a
 * version string, and writes it out as CLI lines. The constructors and setters validate their
 * input and throw IllegalArgumentException on any non-zero validation code. The setters call
 * setModified only when the value really changes. generateDelta compares the whole rule with the
 * previous one and writes the full command if anything differs, while generateDelete removes the
 * rule by its number alone.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Client access rule permitting or denying clients by type and version.
 */
public class ClientAccessRule extends ConfigObject {
	/**
	 * Valid rule numbers run from MIN_NUMBER to MAX_NUMBER inclusive; validateNumber returns 1
	 * outside that range.
	 */
	public static final int MIN_NUMBER = 1;
	public static final int MAX_NUMBER = 65535;
	public static final int MAX_TYPE_LENGTH = 63;

	private int number;
	private boolean permit;
	private String type;
	private String version;

	/**
	 * Leaves number at 0, below MIN_NUMBER, and skips all validation.
	 */
	ClientAccessRule() {
	}

	public ClientAccessRule(int number) {
		super();
		if(validateNumber(number) != 0) {
			throw new IllegalArgumentException();
		}
		this.number = number;
	}

	public ClientAccessRule(int number, boolean permit, String type, String version) {
		this(number);
		setPermit(permit);
		setType(type);
		setVersion(version);
	}

	@Override
	public boolean equals(Object object) {
		if(this == object) {
			return true;
		}
		if(!(object instanceof ClientAccessRule)) {
			return false;
		}
		ClientAccessRule other = (ClientAccessRule)object;
		return number == other.number && permit == other.permit && bothEqual(type, other.type) &&
			bothEqual(version, other.version);
	}

	/**
	 * Hashes on number only, which stays consistent with equals because equal rules always share a
	 * number.
	 */
	@Override
	public int hashCode() {
		return number;
	}

	@Override
	public String getObjectKey() {
		return "" + number;
	}

	public int getNumber() {
		return number;
	}

	public boolean isPermit() {
		return permit;
	}

	public void setPermit(boolean permit) {
		if(!permit == this.permit) {
			this.permit = permit;
			setModified();
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		if(validateType(type) != 0) {
			throw new IllegalArgumentException();
		}
		if(!bothEqual(type, this.type)) {
			this.type = type;
			setModified();
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		// Versions are checked by the same rules as types: not blank, at most MAX_TYPE_LENGTH
		// characters, no double quote.
		if(validateType(version) != 0) {
			throw new IllegalArgumentException();
		}
		if(!bothEqual(version, this.version)) {
			this.version = version;
			setModified();
		}
	}

	@Override
	public void generateDelete(Vector config) {
		appendLine(config, "no client-access-rule " + number);
	}

	@Override
	public void generateDelta(ConfigObject prevConfig, Vector config) {
		if(!equals(prevConfig)) {
			appendLine(config, formatCommand());
		}
	}

	public static final int validateNumber(int number) {
		return number < MIN_NUMBER || number > MAX_NUMBER ? 1 : 0;
	}

	/**
	 * Returns 2 for null or whitespace-only text, 16 when longer than MAX_TYPE_LENGTH (counted
	 * before trimming), 1 when it contains a double quote, and 0 otherwise; the checks run in that
	 * order, so a 70-character string with a quote yields 16.
	 */
	public static final int validateType(String type) {
		if(type == null || type.trim().length() == 0) {
			return 2;
		}
		if(type.length() > MAX_TYPE_LENGTH) {
			return 16;
		}
		if(type.indexOf('"') >= 0) {
			return 1;                      
		}
		return 0;
	}

	/**
	 * For rule 5, permitting, with type Cisco VPN Client and version 4.0, this gives:
	 * client-access-rule 5 permit type "Cisco VPN Client" version 4.0.
	 */
	private String formatCommand() {
		return MessageFormat.format("client-access-rule {0} {1} type {2} version {3}", new String[] {
			number + "", permit ? "permit" : "deny", quoteIfSpaced(type), quoteIfSpaced(version)});
	}

	/**
	 * Quotes the value when it contains spaces.
	 */
	protected static String quoteIfSpaced(String value) {
		String result = value;
		if(value.indexOf(' ') != -1) {
			result = '"' + value + '"';
		}
		return result;
	}
}
