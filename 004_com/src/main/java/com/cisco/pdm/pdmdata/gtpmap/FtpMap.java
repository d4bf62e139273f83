/*
 * Models one ftp-map: the mask-syst-reply switch plus twelve per-command flags, with each setter
 * flagging the model as modified only on a real change. diffAgainst turns the flags into one
 * space-separated list of FTP verbs for "request-command deny", compares that list and the mask
 * switch with the earlier map, and queues the resulting lines under an "ftp-map name" heading.
 * collectChanges queues a single removal of the whole map.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class FtpMap extends ValidatorBase {

	/**
	 * The mask switch starts at this value and every command flag at its negation, so a new map
	 * masks the SYST reply and lists no verbs.
	 */
	public static final boolean DEFAULT_ENABLED = true;
	
	private String name;
	private boolean maskSystReply = DEFAULT_ENABLED;

	private boolean allowAppend = !DEFAULT_ENABLED;
	private boolean allowCdup = !DEFAULT_ENABLED;
	private boolean allowDelete = !DEFAULT_ENABLED;
	private boolean allowGet = !DEFAULT_ENABLED;
	private boolean allowHelp = !DEFAULT_ENABLED;
	private boolean allowMkd = !DEFAULT_ENABLED;
	private boolean allowPut = !DEFAULT_ENABLED;
	private boolean allowRmd = !DEFAULT_ENABLED;
	private boolean allowRnfr = !DEFAULT_ENABLED;
	private boolean allowRnto = !DEFAULT_ENABLED;
	private boolean allowSite = !DEFAULT_ENABLED;
	private boolean allowStou = !DEFAULT_ENABLED;
	
	public FtpMap(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * As with every setter here, an unchanged value skips propagateModified, so re-applying the
	 * current setting does not mark the map modified.
	 */
	public void setMaskSystReply(boolean maskSystReply) {
		if (this.maskSystReply != maskSystReply) {
			this.maskSystReply = maskSystReply;
			propagateModified();
		}
	}

	public boolean isMaskSystReply() {
		return maskSystReply;
	}

	public void setAllowAppend(boolean allowAppend) {
		if (this.allowAppend != allowAppend) {
			this.allowAppend = allowAppend;
			propagateModified();
		}
	}

	public boolean isAllowAppend() {
		return allowAppend;
	}

	public void setAllowCdup(boolean allowCdup) {
		if (this.allowCdup != allowCdup) {
			this.allowCdup = allowCdup;
			propagateModified();
		}
	}

	public boolean isAllowCdup() {
		return allowCdup;
	}

	public void setAllowDelete(boolean allowDelete) {
		if (this.allowDelete != allowDelete) {
			this.allowDelete = allowDelete;
			propagateModified();
		}
	}

	public boolean isAllowDelete() {
		return allowDelete;
	}

	public void setAllowGet(boolean allowGet) {
		if (this.allowGet != allowGet) {
			this.allowGet = allowGet;
			propagateModified();
		}
	}

	public boolean isAllowGet() {
		return allowGet;
	}

	public void setAllowHelp(boolean allowHelp) {
		if (this.allowHelp != allowHelp) {
			this.allowHelp = allowHelp;
			propagateModified();
		}
	}

	public boolean isAllowHelp() {
		return allowHelp;
	}

	public void setAllowMkd(boolean allowMkd) {
		if (this.allowMkd != allowMkd) {
			this.allowMkd = allowMkd;
			propagateModified();
		}
	}

	public boolean isAllowMkd() {
		return allowMkd;
	}

	public void setAllowPut(boolean allowPut) {
		if (this.allowPut != allowPut) {
			this.allowPut = allowPut;
			propagateModified();
		}
	}

	public boolean isAllowPut() {
		return allowPut;
	}

	public void setAllowRmd(boolean allowRmd) {
		if (this.allowRmd != allowRmd) {
			this.allowRmd = allowRmd;
			propagateModified();
		}
	}

	public boolean isAllowRmd() {
		return allowRmd;
	}

	public void setAllowRnfr(boolean allowRnfr) {
		if (this.allowRnfr != allowRnfr) {
			this.allowRnfr = allowRnfr;
			propagateModified();
		}
	}

	public boolean isAllowRnfr() {
		return allowRnfr;
	}

	public void setAllowRnto(boolean allowRnto) {
		if (this.allowRnto != allowRnto) {
			this.allowRnto = allowRnto;
			propagateModified();
		}
	}

	public boolean isAllowRnto() {
		return allowRnto;
	}

	public void setAllowStou(boolean allowStou) {
		if (this.allowStou != allowStou) {
			this.allowStou = allowStou;
			propagateModified();
		}
	}

	public boolean isAllowStou() {
		return allowStou;
	}

	public void setAllowSite(boolean allowSite) {
		if (this.allowSite != allowSite) {
			this.allowSite = allowSite;
			propagateModified();
		}
	}

	public boolean isAllowSite() {
		return allowSite;
	}

	public String getObjectKey() {
		return name;
	}

	/**
	 * Clears the object name first, so the "no ftp-map name" line is queued without a map heading.
	 */
	public void collectChanges(Vector msgList) {
		setObjectName(null);
		StringBuffer msg = new StringBuffer();
		msg.append("no ftp-map ").append(name);
		addNewMessage(msgList, msg.toString());
	}
	
	/**
	 * A null other stands for a map that did not exist before; its mask value is then taken as the
	 * default and its verb list as empty.
	 */
	public void diffAgainst(ValidatorBase otherObject, Vector msgList) {
		if (otherObject != null && !(otherObject instanceof FtpMap)) {
			throw new IllegalArgumentException();
		}
		
		FtpMap otherFtpMap = (FtpMap) otherObject;
		
		boolean otherMaskSystReply = DEFAULT_ENABLED;
		
		if (otherFtpMap != null) {
			otherMaskSystReply = otherFtpMap.maskSystReply;
		}
		
		String currentDenyCommands = buildAllowedCommands(this);
		String otherDenyCommands = buildAllowedCommands(otherFtpMap);
			
		// Only a new map still at all defaults skips this branch: no other map, the mask switch
		// on, and no flags set. That case queues just "ftp-map name". Otherwise the heading is
		// set, both settings are compared, and the heading is cleared again so later lines are not
		// grouped under it.
		if (otherFtpMap != null 
				|| maskSystReply != otherMaskSystReply
				|| currentDenyCommands.length() > 0 
				|| otherDenyCommands.length() > 0) {
			setObjectName("ftp-map " + name);
			
			compareBooleans(msgList, otherMaskSystReply, maskSystReply, "mask-syst-reply");
			
			// The old and new verb lists are compared as whole strings, e.g. new flags get and put
			// give "get put" against an old "", with the template "request-command deny {0}" and
			// the removal text "no request-command deny".
			compareStringsStrict(msgList, otherDenyCommands, currentDenyCommands, 
					"request-command deny {0}", "no request-command deny");
			
			setObjectName(null);
		} else {
			addNewMessage(msgList, "ftp-map " + name);
		}
	}
	
	/**
	 * Appends verbs in a fixed order whichever flags are set, so equal flag sets always give equal
	 * strings; e.g. allowCdup and allowStou give "cdup stou". The trailing space is trimmed, and a
	 * null map or a map with no flags yields "".
	 */
	private static String buildAllowedCommands(FtpMap ftpMap) {
		if (ftpMap == null) {
			return "";
		}
		
		StringBuffer command = new StringBuffer();
		
		if (ftpMap.allowAppend) {
			command.append("appe ");
		}

		if (ftpMap.allowCdup) {
			command.append("cdup ");
		}

		if (ftpMap.allowDelete) {
			command.append("dele ");
		}

		if (ftpMap.allowGet) {
			command.append("get ");
		}

		if (ftpMap.allowHelp) {
			command.append("help ");
		}

		if (ftpMap.allowMkd) {
			command.append("mkd ");
		}

		if (ftpMap.allowPut) {
			command.append("put ");
		}

		if (ftpMap.allowRmd) {
			command.append("rmd ");
		}

		if (ftpMap.allowRnfr) {
			command.append("rnfr ");
		}

		if (ftpMap.allowRnto) {
			command.append("rnto ");
		}

		if (ftpMap.allowSite) {
			command.append("site ");
		}

		if (ftpMap.allowStou) {
			command.append("stou ");
		}
		
		return command.toString().trim();
	}

	/**
	 * Compares the mask switch and all twelve flags; the name takes no part, so two maps with
	 * different names but the same settings are equal.
	 */
	public boolean equals(Object otherObject) {
		FtpMap otherFtpMap = (FtpMap) otherObject;
		
		if (maskSystReply != otherFtpMap.maskSystReply
				|| allowAppend != otherFtpMap.allowAppend
				|| allowCdup != otherFtpMap.allowCdup
				|| allowDelete != otherFtpMap.allowDelete
				|| allowGet != otherFtpMap.allowGet
				|| allowHelp != otherFtpMap.allowHelp
				|| allowMkd != otherFtpMap.allowMkd
				|| allowPut != otherFtpMap.allowPut
				|| allowRmd != otherFtpMap.allowRmd
				|| allowRnfr != otherFtpMap.allowRnfr
				|| allowRnto != otherFtpMap.allowRnto
				|| allowSite != otherFtpMap.allowSite
				|| allowStou != otherFtpMap.allowStou) {
			return false;
		} else {
			return true;
		}
	}
}
