package com.cisco.pdm.pdmdata.acl;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Md5Digest;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberGroup;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.routemap.MatchClause.MessageFilter;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.support.DeviceContext;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * Represents an extended access list rule.
 */

@JsonPropertyOrder(value = {"kind", "selfLink", "permit"})
public final class ExtendedAccessRule extends TrafficRule implements AceEntry, MessageCodes {

	public final static int DEFAULT_PRIORITY = 100;

	private ExtendedAccessRule backup = null;

	/**
	 * Set for new rules; cleared by resetModified()
	 */
	private boolean fresh = false;

	private int index;

	private int lineOffset;

	@JsonProperty(value = "permit", required = true)
	private boolean permit;

	@JsonProperty(value = "active", required = true)
	private boolean active;

	private boolean hidden;

	private String timeRange;

	@JsonProperty("remarks")
	private final Vector<String> remarks;

	@JsonProperty("ruleLogging")
	private LogSettings ruleLogging;

	private HitStatistics hitCounter;

	/**
	 * the transient object key used to track this object.
	 */
	private long keyHash;

	/**
	 * Instance of user address object
	 */
	private AbstractNetworkObject userAddress;

	/**
	 * Instance of SecurityName object
	 */
	private AbstractNetworkObject srcSecurity;

	private AbstractNetworkObject dstSecurity;

	private boolean remarksApplied = false;

	private String objectGroup;

	private boolean deleted;

	public ExtendedAccessRule(boolean paramBoolean, AbstractNetworkObject paramSource, AbstractNetworkObject paramDes,
			NetworkService paramSrcSer, NetworkService paramDesSer) {
		this(paramBoolean, paramSource, paramDes, paramSrcSer, paramDesSer, null, null, null);
	}

	/**
	 * constructor
	 *
	 * @param paramBoolean
	 *                        indicates whether this is permit or deny rule
	 * @param paramSource
	 *                        source network object
	 * @param paramDes
	 *                        destination network object
	 * @param paramSrcSer
	 *                        source service
	 * @param paramDesSer
	 *                        destination service
	 */
	public ExtendedAccessRule(boolean paramBoolean, AbstractNetworkObject paramSource, AbstractNetworkObject paramDes,
			NetworkService paramSrcSer, NetworkService paramDesSer, AbstractNetworkObject paramUserObj,
			AbstractNetworkObject paramSrcSecurity, AbstractNetworkObject paramDstSecurity) {

		super(4, paramSource, paramDes, paramSrcSer, paramDesSer);
		permit = paramBoolean;
		userAddress = paramUserObj;
		srcSecurity = paramSrcSecurity;
		dstSecurity = paramDstSecurity;
		active = true;
		// Starts empty rather than null, because equals and generateCommands call methods on it.
		timeRange = "";
		ruleLogging = new LogSettings();
		remarks = new Vector<String>();
		hitCounter = new HitStatistics();
		// New rules are fresh: saveBackup does nothing for them and process emits no device
		// delete.
		fresh = true;
		setResponseParser(MessageFilter.getInstance());
	}

	@Override
	public void updateReferences() {
		super.updateReferences();
		// Referenced objects are replaced by their counterparts bound to this rule's firewall.
		ruleLogging.updateReferences();
		if (userAddress != null)
			userAddress = userAddress.bind(getFirewall());
		if (srcSecurity != null)
			srcSecurity = srcSecurity.bind(getFirewall());
		if (dstSecurity != null)
			dstSecurity = dstSecurity.bind(getFirewall());
	}

	@Override
	public void resetModified() {
		super.resetModified();
		ruleLogging.resetModified();
		// Clearing the backup and the fresh flag lets the next change save a new backup; clearing
		// the deleted flag (set when a delta deleted this rule) lets a later delta delete it again.
		backup = null;
		fresh = false;
		deleted = false;
	}

	@Override
	public void process() {
		// In DC mode a rule that already exists on the device is deleted there, but only when its
		// list allows more than one rule. The referenced user and security objects are released in
		// every case.
		if (DeviceContext.isDc() && !isFresh()) {
			Firewall fwInstance = getFirewall();
			if (getAccessList() != null && getAccessList().getMaxSize() > 1) {
				generateDelete(fwInstance.changedObjects);
			}

		}
		unUse(userAddress);
		unUse(srcSecurity);
		unUse(dstSecurity);
		super.process();
	}

	public int getIndex4() {
		return index;
	}

	/**
	 * Get the parent (container) of <code>this</code> rule
	 *
	 * @return extended access list
	 */
	public ExtendedAccessList getAccessList() {
		return (ExtendedAccessList) getOwner();
	}

	public void setObjectGroup(String paramString) {
		objectGroup = paramString;
	}

	public String getObjectGroup() {
		return objectGroup;
	}

	/**
	 * Set the line offset of <code>this</code> rule; used when generating commands.
	 *
	 * @param paramInt
	 */
	public void setLineOffset(int paramInt) {
		lineOffset = paramInt;
	}

	@JsonProperty("position")
	public void setPosition(int i) {
		// Position is 1-based and the stored index 0-based: position 1 is index 0.
		setIndex(i - 1);
	}

	@JsonProperty("position")
	public int getPosition() {
		return index + 1;

	}

	protected void setIndex(int i) {
		index = i;
	}

	/**
	 * This method is used to check whether the traffic rule is permit or deny
	 *
	 * @return the traffic rule is permit or deny
	 */
	public boolean isPermit() {
		return permit;
	}

	// No-op when unchanged. Otherwise the backup is saved before the field changes and the rule is
	// then marked modified. The other tracked setters follow the same order.
	public void setPermit(boolean p) {
		if (permit != p) {
			saveBackup();
			permit = p;
			setModified();
		}
	}

	/**
	 * Add hits <code>paramLong</code>.
	 *
	 * @param paramLong
	 */
	public void addHits(long paramLong) {
		hitCounter.setHitCount(paramLong);

	}

	/**
	 * Subtract hits <code>paramLong</code>.
	 *
	 * @param paramLong
	 */
	public void subtractHits(long paramLong) {
		hitCounter.setHitTime(paramLong);
	}

	/**
	 * Set hit counter <code>paramHitStatistics</code>.
	 *
	 * @param paramHitStatistics
	 */
	public void setHitCounter(HitStatistics paramHitStatistics) {
		hitCounter = paramHitStatistics;
	}

	/**
	 * Get the hit counter.
	 *
	 * @return hit counter
	 */
	public HitStatistics getHitCounter() {
		return hitCounter;
	}

	/**
	 * This method returns the Time Range which was set to use this for the rule
	 *
	 * @return time range object
	 */
	public String getTimeRange() {
		return timeRange;
	}

	/**
	 * Sets the object time range which you want to use for the rule
	 *
	 * @param paramTimeRange
	 */
	public void setTimeRange(String paramTimeRange) {
		if (!bothEqual(timeRange, paramTimeRange)) {
			saveBackup();
			timeRange = paramTimeRange;
			setModified();
		}
	}

	/**
	 * Returns the log setting object for this rule
	 *
	 * @return logging object
	 */
	public LogSettings getRuleLogging() {
		return ruleLogging;
	}

	/**
	 * set the log setting object for this rule
	 *
	 * @param paramLog
	 */
	public void setRuleLogging(LogSettings paramLog) {
		// Null is rejected, and the accepted settings object becomes owned by this rule.
		if (paramLog == null) {
			throw new IllegalArgumentException("Logging object cannot be null");
		}
		if (!ruleLogging.equals(paramLog)) {
			saveBackup();
			ruleLogging = paramLog;
			ruleLogging.setOwner(this);
			setModified();
		}
	}

	/**
	 * Returns all remarks that were set for this rule. Returns empty list if there are no remarks.
	 *
	 * @return list of the remarks
	 */
	public Vector<String> getRemarks() {
		// Returns the live list, so edits made through it bypass backup and modified tracking.
		return remarks;
	}

	/**
	 * Add vector of remarks. It replaces the current list of remarks
	 *
	 * @param paramList
	 */
	public void setRemarks(List<String>  paramList) {
		// The contents are copied into the existing list, so the caller's list is not retained.
		// paramList must not be null.
		if (!remarks.equals(paramList)) {
			saveBackup();
			remarks.clear();
			remarks.addAll(paramList);
			setModified();
		}

	}

	/**
	 * This method checks whether there are remarks for this element in the remarks list
	 *
	 * @return remarks is not empty
	 */
	public boolean hasRemarks() {
		return !remarks.isEmpty();
	}

	/**
	 * return the active value
	 *
	 * @return
	 */
	public boolean isActive3() {
		return active;
	}

	/**
	 * set the active value for rule
	 *
	 * @param activeValue
	 */
	public void setActive(boolean activeValue) {
		if (active != activeValue) {
			saveBackup();
			active = activeValue;
			setModified();
		}

	}

	/**
	 * return the hidden value
	 *
	 * @return
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * set the hidden value for rule
	 *
	 * @param activeValue
	 */
	public void setHidden(boolean activeValue) {
		// Hidden is not tracked: changing it saves no backup and does not mark the rule modified.
		hidden = activeValue;
	}

	/**
	 * Return the user address object
	 *
	 * @return NetworkObject
	 */

	public AbstractNetworkObject getUserAddress() {
		return userAddress;
	}

	/**
	 * Set the user address object
	 *
	 * @param obj
	 */
	public void setUserAddress(AbstractNetworkObject obj) {
		// An inline group updated in place counts as the change. Otherwise a different object
		// replaces the old one, and the old one is released before the new one is taken into use.
		if (!updateInlineGroup(userAddress, obj) && !bothEqual(userAddress, obj)) {
			saveBackup();
			unUse(userAddress);
			userAddress = useObj(obj);
			setModified();
		}
	}

	/**
	 * Return the source security object
	 *
	 * @return NetworkObject
	 */

	public AbstractNetworkObject getSrcSecurity() {
		return srcSecurity;
	}

	/**
	 * Set the source security object
	 *
	 * @param obj
	 */
	public void setSrcSecurity(AbstractNetworkObject obj) {
		if (!updateInlineGroup(srcSecurity, obj) && !bothEqual(srcSecurity, obj)) {
			saveBackup();
			unUse(srcSecurity);
			srcSecurity = useObj(obj);
			setModified();
		}
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Return the destination security object
	 *
	 * @return NetworkObject
	 */

	public AbstractNetworkObject getDstSecurity() {
		return dstSecurity;
	}

	/**
	 * Set the destination security object
	 *
	 * @param obj
	 */
	public void setDstSecurity(AbstractNetworkObject obj) {
		if (!updateInlineGroup(dstSecurity, obj) && !bothEqual(dstSecurity, obj)) {
			saveBackup();
			unUse(dstSecurity);
			dstSecurity = useObj(obj);
			setModified();
		}
	}

	/**
	 * method to verify if srcSecurity Group is in the extended ACE
	 *
	 * @return
	 */
	public boolean hasSrcSecurity() {
		return srcSecurity != null;
	}

	/**
	 * method to verify if dstSecurity Group is part of ACE
	 *
	 * @return
	 */
	public boolean hasDstSecurity() {
		return dstSecurity != null;
	}

	/**
	 * method to verify if user group is part of ACE
	 *
	 * @return
	 */
	public boolean hasUserAddress() {
		return userAddress != null;
	}

	/**
	 * verifies if the source or destination address is an FQDN
	 *
	 * @return
	 */
	public boolean hasAnyAddress() {
		if (getSource().isFqdn() || getDestination().isFqdn())
			return true;
		return false;
	}

	@Override
	public boolean references(Object obj) {
		if (super.references(obj))
			return true;
		if (obj instanceof TimeRange3) {
			// A time range is referenced by name.
			return ((TimeRange3) obj).getName().equals(timeRange);
		} else if (obj instanceof AbstractNetworkObject) {
			if (userAddress == obj)
				return true;
			// A user or security member group that is a security name also references each of its
			// members.
			if (userAddress instanceof MemberGroup && (userAddress.isSecurityName())
					&& ((MemberGroup) userAddress).hasMember((AbstractNetworkObject) obj))
				return true;
			if (srcSecurity == obj)
				return true;
			if (srcSecurity instanceof MemberGroup && (srcSecurity.isSecurityName())
					&& ((MemberGroup) srcSecurity).hasMember((AbstractNetworkObject) obj))
				return true;
			if (dstSecurity == obj)
				return true;
			if (dstSecurity instanceof MemberGroup && (dstSecurity.isSecurityName())
					&& ((MemberGroup) dstSecurity).hasMember((AbstractNetworkObject) obj))
				return true;
			return false;
		} else {
			return false;
		}
	}

	// Misc. operations

	@Override
	public boolean equals(Object o) {
		// super.equals must reject objects that are not ExtendedAccessRule, because the cast below
		// relies on it.
		if (!super.equals(o))
			return false;
		ExtendedAccessRule rule = (ExtendedAccessRule) o;

		return permit == rule.permit && equalOrBothNull(userAddress, rule.userAddress)
				&& equalOrBothNull(srcSecurity, rule.srcSecurity) && equalOrBothNull(dstSecurity, rule.dstSecurity)
				&& active == rule.active && timeRange.equals(rule.timeRange) && remarks.equals(rule.remarks)
				&& ruleLogging.equals(rule.ruleLogging);
	}

	// Same as equals with remarks ignored. The delta generators use it to detect changes that
	// touch only remarks.
	public boolean equalsIgnoringRemarks(Object o) {
		if (!super.equals(o))
			return false;
		ExtendedAccessRule rule = (ExtendedAccessRule) o;

		return permit == rule.permit && equalOrBothNull(userAddress, rule.userAddress)
				&& equalOrBothNull(srcSecurity, rule.srcSecurity) && equalOrBothNull(dstSecurity, rule.dstSecurity)
				&& active == rule.active && timeRange.equals(rule.timeRange) && ruleLogging.equals(rule.ruleLogging);
	}

	public boolean equalsIgnoringLoggingAndRemarks(Object o) {
		if (!super.equals(o))
			return false;
		ExtendedAccessRule rule = (ExtendedAccessRule) o;

		return permit == rule.permit && equalOrBothNull(userAddress, rule.userAddress)
				&& equalOrBothNull(srcSecurity, rule.srcSecurity) && equalOrBothNull(dstSecurity, rule.dstSecurity)
				&& active == rule.active && timeRange.equals(rule.timeRange);
	}

	// True only when the rules match in everything but logging (remarks ignored) and the logging
	// differs.
	public boolean differsOnlyInLogging(Object o) {
		if (!super.equals(o))
			return false;
		ExtendedAccessRule rule = (ExtendedAccessRule) o;

		if (equalsIgnoringLoggingAndRemarks(rule) && !ruleLogging.equals(rule.ruleLogging)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean keyEquals(Object o) {
		// Unlike equals, this method checks the type itself before comparing.
		if (!(o instanceof ExtendedAccessRule))
			return false;
		if (!super.equals(o))
			return false;
		ExtendedAccessRule e = (ExtendedAccessRule) o;
		if (permit != e.permit)
			return false;
		// user and security names are compared case-insensitively
		if ((userAddress instanceof DomainUser) || (userAddress instanceof UserGroup2)) {
			if (!keyEqualsIgnoreCaseNullable(userAddress, e.userAddress))
				return false;
		}
		if ((srcSecurity instanceof SecurityGroup) || (srcSecurity instanceof SecurityObjectGroup)) {
			if (!keyEqualsIgnoreCaseNullable(srcSecurity, e.srcSecurity))
				return false;
		}
		if ((dstSecurity instanceof SecurityGroup) || (dstSecurity instanceof SecurityObjectGroup)) {
			if (!keyEqualsIgnoreCaseNullable(dstSecurity, e.dstSecurity))
				return false;
		}
		return equalOrBothNull(userAddress, e.userAddress) && equalOrBothNull(srcSecurity, e.srcSecurity)
				&& equalOrBothNull(dstSecurity, e.dstSecurity);
	}

	@Override
	public String getObjectKey() {
		return Long.toString(getKeyHash());
	}

	/**
	 * Get the number of remarks.
	 *
	 * @return int
	 */
	public int getRemarksCount() {
		return remarks.size();
	}

	/**
	 * Check whether <code>this</code> ACL rule can be moved up (<code>paramBoolean = true</code>) or down
	 * (<code>paramBoolean = false</code>).
	 *
	 * @param paramBoolean
	 * @return <code>boolean</code>
	 */
	public boolean canMove(boolean paramBoolean) {
		// true asks about moving up, false about moving down. Example: with getMaxSize 5, index 0
		// cannot move up and index 4 cannot move down. A rule without an owning list cannot move
		// down.
		if (paramBoolean) {
			return index > 0;
		} else {

			ExtendedAccessList acl = getAccessList();
			if (acl == null)
				return false;
			return index < acl.getMaxSize() - 1;
		}
	}

	@Override
	public boolean compareTo2(TypedValue paramT, boolean networkoption) {
		// 4 is the type this class passes to its superclass, so only another extended rule gets
		// these extra checks. A different permit action, or two user objects that do not overlap,
		// mean no match. A missing user on either side is not checked.
		if (paramT.getType() == 4) {
			ExtendedAccessRule aa = (ExtendedAccessRule) paramT;
			if (permit != aa.permit) {
				return false;
			}

			if (userAddress != null && aa.userAddress != null && !userAddress.overlaps(aa.userAddress))
				return false;

		}
		return super.compareTo2(paramT, networkoption);
	}

	public int writeRemark(String remark, Vector<ConfigSetting> output, boolean negate, int line) {
		appendLine(output, (negate ? "no " : "") + "access-list " + getAccessList().getName() + " line "
				+ Integer.toString(line) + " remark " + remark);
		return line;
	}

	private void writeAllRemarks(Vector<ConfigSetting> output, int line) {
		// write every remark on consecutive lines
		for (String remark : remarks) {
			writeRemark(remark, output, false, line++);
		}
	}

	/**
	 * Generate commands to write the descriptive remarks of this rule. Remarks will be in sync with their list positions
	 * at which they appear before <code>this</code> rule.
	 *
	 * @param oldRemarks
	 * @param output
	 * @param disable
	 * @param line
	 */
	public void writeRemarkChanges(List<String> oldRemarks, Vector<ConfigSetting> output, boolean disable, int line,
			int oldLine) {
		// Disabling negates each current remark on consecutive lines from line and ignores
		// oldRemarks.
		if (disable) {
			// remove all remarks
			for (String remark : remarks) {
				writeRemark(remark, output, true, line++);
			}
			return;
		}

		List<Integer> oldIndex = new ArrayList<Integer>();

		// Pairs each old remark with a position in the new list. Duplicates go to distinct
		// positions: new ["a","b","a"] against old ["a","a"] gives oldIndex [0, 2]. Old remarks
		// that are no longer present are skipped.
		if (oldRemarks != null)
			for (int i = 0; i < oldRemarks.size(); i++) {
				int j = remarks.indexOf(oldRemarks.get(i));
				while (j >= 0 && oldIndex.contains(j))
					j = remarks.indexOf(oldRemarks.get(i), j + 1);
				if (j >= 0)
					oldIndex.add(j);
			}

		// build inverse index
		List<Integer> newIndex = computeIndexDiff(oldIndex, true);
		// A remark is written when it is new or when computeIndexDiff lists its position. Remark i
		// goes on line + i, which keeps the remarks in list order ahead of the rule.
		for (int i = 0; i < remarks.size(); i++) {
			if (!oldIndex.contains(i) || newIndex.contains(i)) {
				writeRemark(remarks.get(i), output, false, line + i);
			}
		}
	}

	/**
	 * Generate commands to write this rule.
	 * IPv6 rules use the "ipv6 access-list" command; the rest of the command is common.
	 *
	 * @param old
	 * @param output
	 * @param disable
	 */
	public void generateCommands(ExtendedAccessRule old, Vector<ConfigSetting> output, boolean disable) {

		ExtendedAccessList ace = getAccessList();
		// Device line of this rule's first remark: one past the list's line for this index,
		// shifted by lineOffset. Example: getLineNumber returns 4, offset 0, two remarks. The
		// remarks go on lines 5 and 6 and the rule itself on line 7.
		int line = ace.getLineNumber(index) + 1 + lineOffset;
		int oldLine = old == null ? 0 : old.getAccessList().getLineNumber(old.index) + 1;

		// Rules need remarks commands
		// configured before themselves
		writeRemarkChanges(old == null ? null : old.getRemarks(), output, disable, line, oldLine);
		// The rule command follows its remarks, so the line moves past them.
		line += remarks.size();

		StringBuilder sb = new StringBuilder();

		if (ace.getDescription() != null)
			setModeCommand("configure session  " + ace.getDescription());

		// A deleted rule and a disabled one are both written as the negated command.
		if (deleted || disable)
			sb.append("no ");
		if (ace.isEmpty())
			sb.append("ipv6 access-list ");
		else
			sb.append("access-list ");
		sb.append(ace.getName());
		// In DC mode a negated command carries no line number; in every other case the line is
		// included.
		if (!DeviceContext.isDc() || !(deleted || disable)) {
			sb.append(" line ");
			sb.append(line);
		}

		if (!ace.isEmpty())
			sb.append(" extended");
		sb.append(permit ? " permit " : " deny ");

		NetworkService sp = getSourcePort();
		NetworkService dp = getDestinationPort();

		// Set when the destination service is written as a named protocol object. The destination
		// port tokens are then left out further down, because the object replaces them.
		boolean objFlag = false;
		int proto = sp.getPortNumber();
		if ((objectGroup != null)
				&& ((proto == 6) || (proto == 17) || (proto == -6))) {
			sb.append("object-group ").append(objectGroup).append(" ");
		} else {
			if ((dp instanceof NetworkProtocolObject) || (dp instanceof IcmpServiceObject)
					|| dp instanceof ICMP6ServiceObject || dp instanceof TcpUdpServiceObject) {
				sb.append("object ").append(((ProtocolObject) dp).getProtocolName() + " ");
				objFlag = true;
			} else {
				sb.append(sp.getUniqueName()).append(" ");
			}
		}
		if (hasUserAddress()) {
			sb.append(userAddress.getLabel()).append(' ');
		}
		if (hasSrcSecurity()) {
			if (srcSecurity instanceof SecurityObjectGroup)
				sb.append(((SecurityObjectGroup) srcSecurity).getConfigLine()).append(' ');
			else
				sb.append(srcSecurity.getLabel()).append(' ');
		}

		AbstractNetworkObject no = getSource();
		sb.append(no.isAny() ? no.toString() : no.getLabel()).append(" ");

		if (sp.getFlags() == 2 || sp.getFlags() == 16 || sp.getFlags() == 32 || sp.getFlags() == 64) {
			sb.append(sp.getLabel()).append(" ");
		}
		if (hasDstSecurity()) {
			if (dstSecurity instanceof SecurityObjectGroup)
				sb.append(((SecurityObjectGroup) dstSecurity).getConfigLine()).append(' ');
			else
				sb.append(dstSecurity.getLabel()).append(' ');
		}

		AbstractNetworkObject ni = getDestination();
		sb.append(ni.isAny() ? ni.toString() : ni.getLabel()).append(" ");
		if (!objFlag) {
			dp = getDestinationPort();
			if (dp != null && (dp.getFlags() == 2 || dp.getFlags() == 16 || dp.getFlags() == 32
					|| dp.getFlags() == 64)) {
				sb.append(dp.getLabel()).append(" ");
			}
			if (dp != null && (dp.getFlags() == 4 || dp.getFlags() == 512 || dp.getFlags() == 128)) {
				sb.append(dp.getLabel()).append(" ");
			}
		}
		// mark the ACL group pending unless only the logging changed
		if (!differsOnlyInLogging(old)) {
			NamedObjectRegistry a = getAccessList().getAclGroup();
			if (a != null) {
				a.setPending(true);
			}
		}

		// Logging text is also written when only the old rule had logging, so turning logging off
		// still produces a command with the new log description.
		if (ruleLogging.getLogMode() != 0
				|| (old != null && old.ruleLogging.getLogMode() != 0)) {
			sb.append(ruleLogging.describeLog());
		}

		if (timeRange.length() > 0)
			sb.append(" time-range ").append(timeRange);

		// A negated command never carries the inactive keyword.
		if (!disable && !active) {
			sb.append(" inactive");
		}

		appendLine(output, sb.toString());
	}

	/**
	 * Generates the commands for rule Remarks.
	 *
	 * @param output
	 * @param disable
	 *                      generate the negative of changes instead
	 */
	public void generateRemarks(Vector<ConfigSetting> output, boolean disable) {
		// When not disabling, this emits the rule's delete. When disabling, it negates only the
		// remarks and records that fact, so a later delta rewrites all remarks.
		if (!disable)
			generateDelete(output);
		else {
			int startLine = getAccessList().getLineNumber(index) + 1 + lineOffset;
			writeRemarkChanges(null, output, disable, startLine, 0);
			remarksApplied = true;
		}

	}

	@Override
	public void generateDelete(Vector<ConfigSetting> output) {
		setResponseParser(ResponseParser.mtuParser);

		if (!deleted) {
			if (getAccessList().getDescription() != null) {
				setModeCommand("configure session  " + getAccessList().getDescription());
			}
			generateCommands(null, output, true);
			deleted = true; // prevent duplicate delete commands
		}
		setDefaultResponseParser();
	}

	// Like generateDelta, except that a change of position also counts as a different rule and
	// access-group commands are always re-emitted, not only in DC mode.
	public void generateFullDelta(ConfigObject peer, Stack<ConfigSetting> ocl, Vector<ConfigSetting> output) {
		setResponseParser(ResponseParser.mtuParser);
		if (peer != null) {
			// peer is cast without a type check, so it must be an ExtendedAccessRule.
			if (index != ((ExtendedAccessRule) peer).getIndex4() || !keyEquals(peer)) {
				// completely different objects...
				peer.generateDelete(ocl);
			} else if (equals(peer)) {
				// Already in sync: nothing is written and tracking is reset.
				resetModified();
				setDefaultResponseParser();
				return;
			} else if (equalsIgnoringRemarks(peer)) {
				// only the remarks need to change -- let the remarks logic deal
				ExtendedAccessRule aNew = (ExtendedAccessRule) peer;
				// If generateRemarks has already negated the peer's remarks, all remarks are
				// rewritten; otherwise only the changed ones are.
				if (aNew.remarksApplied) {
					writeAllRemarks(output, getAccessList().getLineNumber(index) + 1);
				} else {
					writeRemarkChanges(aNew.getRemarks(), output, false, getAccessList().getLineNumber(index) + 1,
							aNew.getAccessList().getLineNumber(aNew.index) + 1);
				}
				setDefaultResponseParser();
				return;
			}
		}

		generateCommands(peer == null ? null : (ExtendedAccessRule) peer, output, false);
		AccessGroup agIn;
		// Every access group bound to the owning list re-applies the list. Empty commands are
		// skipped.
		Object[] ags = (((ExtendedAccessList) this.getOwner()).collectInstances(AccessGroup.class).toArray());
		for (Object consider : ags) {
			agIn = (AccessGroup) consider;
			String cmd = agIn.buildCommand(false);
			if (cmd.length() > 0) {
				addLine(output, cmd);
			}
		}
		setDefaultResponseParser();
	}

	@Override
	public void generateDelta(ConfigObject peer, Stack<ConfigSetting> ocl, Vector<ConfigSetting> output) {
		if (peer != null) {
			if (!keyEquals(peer)) {
				// completely different objects...
				peer.generateDelete(ocl);
			} else if (equals(peer)) {
				resetModified();
				return;
			} else if (equalsIgnoringRemarks(peer)) {
				// only the remarks need to change -- let the remarks logic deal
				ExtendedAccessRule aNew = (ExtendedAccessRule) peer;
				if (aNew.remarksApplied) {
					writeAllRemarks(output, getAccessList().getLineNumber(index) + 1);
				} else {
					writeRemarkChanges(aNew.getRemarks(), output, false, getAccessList().getLineNumber(index) + 1,
							aNew.getAccessList().getLineNumber(aNew.index) + 1);
				}
				return;
			}
		}

		generateCommands(peer == null ? null : (ExtendedAccessRule) peer, output, false);
		AccessGroup agIn;
		if (DeviceContext.isDc()) {
			Object[] ags = (((ExtendedAccessList) this.getOwner()).collectInstances(AccessGroup.class).toArray());
			for (Object consider : ags) {
				agIn = (AccessGroup) consider;
				String cmd = agIn.buildCommand(false);
				if (cmd.length() > 0) {
					addLine(output, cmd);
				}
			}
		}
	}
	
	// Canonical text of the rule's matching fields; its digest is the object key. Domain user and
	// user group labels are lowercased so names that differ only in case give the same key, in
	// line with keyEquals. Remarks, logging, time range and active state are not part of the key.
	private String buildKeyString() {
		if (getFirewall() == null) {
			return null;
		}
		StringBuilder ss = new StringBuilder(getAccessList().getName());
		ss.append(" extended ");

		ss.append(permit ? "permit " : "deny ");


		NetworkService sp = getSourcePort();
		NetworkService dp = getDestinationPort();

		boolean objFlag = false;
		int proto = sp.getPortNumber();
		if ((objectGroup != null)
				&& ((proto == 6) || (proto == 17) || (proto == -6))) {
			ss.append("object-group ").append(objectGroup);
		} else {
			if ((dp instanceof NetworkProtocolObject) || (dp instanceof IcmpServiceObject)
					|| dp instanceof ICMP6ServiceObject || (dp instanceof TcpUdpServiceObject)) {
				ss.append("object ").append(((ProtocolObject) dp).getProtocolName());
				objFlag = true;
			} else if (sp.getFlags() == 256 || sp.getFlags() == 8) {
				ss.append(sp.getUniqueName());
			} else {
				ss.append(sp.getProtocol());
			}

		}

		ss.append(' ');

		if (hasUserAddress()) {
			ss.append(userAddress instanceof DomainUser || userAddress instanceof UserGroup2
							? userAddress.getLabel().toLowerCase() : userAddress.getLabel())
					.append(' ');
		}
		if (hasSrcSecurity()) {
			if (srcSecurity instanceof SecurityGroup) {
				ss.append(srcSecurity.getLabel()).append(' ');
			}
			if (srcSecurity instanceof SecurityObjectGroup) {
				ss.append(((SecurityObjectGroup) srcSecurity).getConfigLine()).append(' ');
			}
		}
		AbstractNetworkObject src = getSource();
		ss.append(src.isAny() ? src.toString() : src.getLabel()).append(' ');
		if (sp.getFlags() == 2 || sp.getFlags() == 16 || sp.getFlags() == 32 || sp.getFlags() == 64) {
			ss.append(sp.getPortSpec()).append(' ');
		}
		if (hasDstSecurity()) {
			if (dstSecurity instanceof SecurityGroup) {
				ss.append(dstSecurity.getLabel()).append(' ');
			}
			if (dstSecurity instanceof SecurityObjectGroup) {
				ss.append(((SecurityObjectGroup) dstSecurity).getConfigLine()).append(' ');
			}
		}

		AbstractNetworkObject dst = getDestination();
		ss.append(dst.isAny() ? dst.toString() : dst.getLabel());
		if (!objFlag) {
			dp = getDestinationPort();
			if (dp != null && (dp.getFlags() == 2 || dp.getFlags() == 16
					|| dp.getFlags() == 32 || dp.getFlags() == 64 || dp.getFlags() == 4
					|| dp.getFlags() == 512 || dp.getFlags() == 128)) {
				ss.append(' ');
				ss.append(dp.getPortSpec());
			}
		}
		return ss.toString();

	}

	// Computed lazily from buildKeyString and cached. 0 means not yet computed, so the value is
	// rebuilt after clearKeyHash or setModified. Returns 0 while the rule has no owning list, the
	// list has no name, or there is no firewall.
	public long getKeyHash() {
		if (keyHash == 0 && getAccessList() != null && !isEmptyString(getAccessList().getName())) {
			String string = buildKeyString();
			if (string == null)
				return 0;

			Md5Digest md5 = new Md5Digest(string);
			byte[] hash = md5.digest();
			int[] words = hashWords(hash, 16);
			// XOR of the four digest words. The int result widens to long with sign extension, so
			// a word XOR with the top bit set is negative until masked below.
			keyHash = (words[0] ^ words[1] ^ words[2] ^ words[3]);
			// A real result of 0 becomes 0xffffffff so a computed key never matches the uncomputed
			// sentinel. Any other value is masked to 0..0xffffffff; for example, int -1 becomes
			// 4294967295.
			if (keyHash == 0)
				keyHash = 0xffffffffL;
			else
				// keep the value as an unsigned 32-bit number
				keyHash = keyHash & 0xffffffffL;
			if (DeviceContext.isDebugEnabled()) {
				String keyHashStr = "0x" + Long.toHexString(keyHash);
			}
		}
		return keyHash;
	}

	/**
	 * Clear the key hash so it will be recalculated when requested.
	 */
	public void clearKeyHash() {
		keyHash = 0;
	}

	// packs each group of four bytes into a little-endian int
	private int[] hashWords(byte[] hash, int len) {
		int off, i;
		int[] words = new int[4];
		i = 0;
		// len must be a multiple of four and at most 16, since only four words are stored. A
		// 16-byte digest fills words[0..3].
		for (off = 0; off < len; off += 4) {
			words[i] = ((int) hash[off] & 0xff) + ((((int) hash[off + 1]) & 0xff) << 8) + ((((int) hash[off + 2])
					& 0xff) << 16) + ((((int) hash[off + 3]) & 0xff) << 24);
			i++;
		}
		return words;
	}

	/**
	 * Get the index position of this rule in its access list.
	 *
	 * @return int
	 */
	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public ExtendedAccessRule copy() {
		AbstractNetworkObject a = null;
		AbstractNetworkObject b = null;
		NetworkService c = null;
		NetworkService d = null;
		AbstractNetworkObject ug = null;
		AbstractNetworkObject se = null;
		AbstractNetworkObject s = null;
		if (getSource() != null)
			a = getSource().duplicate();
		if (getDestination() != null)
			b = getDestination().duplicate();
		if (getSourcePort() != null)
			c = getSourcePort().copy();
		if (getDestinationPort() != null)
			d = getDestinationPort().copy();
		if (hasUserAddress()) {
			ug = userAddress.duplicate();
		}
		if (hasSrcSecurity()) {
			se = srcSecurity.duplicate();
		}
		if (hasDstSecurity()) {
			s = dstSecurity.duplicate();
		}

		// The new rule is fresh, so the setters below save no backup. The hit counter object is
		// shared with this rule, while the remarks are copied into a new list.
		ExtendedAccessRule out = new ExtendedAccessRule(permit, a, b, c, d, ug, se, s);
		out.setTimeRange(timeRange);
		out.setActive(active);
		out.setHidden(hidden);
		out.setRuleLogging((LogSettings) ruleLogging.clone());
		out.setRemarks(remarks);
		out.setHitCounter(hitCounter);
		out.remarksApplied = remarksApplied;
		out.lineOffset = lineOffset;
		// Position, line offset and key hash are copied directly, so the copy numbers and keys the
		// same way as the original.
		out.index = index;
		out.keyHash = keyHash;
		out.objectGroup = objectGroup;
		out.deleted = deleted;
		return out;
	}

	// Works through the setters, so a non-fresh target records a backup and is marked modified for
	// each changed field.
	public void copyRuleFrom(ExtendedAccessRule eob) {
		if (eob == this || eob == null)
			return;

		// Duplicate everything a user should care about being copied

		super.copyFrom(eob);
		setObjectGroup(eob.getObjectGroup());
		setPermit(eob.permit);
		setUserAddress(eob.userAddress);
		setSrcSecurity(eob.srcSecurity);
		setDstSecurity(eob.dstSecurity);
		setTimeRange(eob.timeRange);
		setActive(eob.active);
		setHidden(eob.hidden);
		setRuleLogging((LogSettings) eob.ruleLogging.clone());
		setRemarks(eob.remarks);
		setHitCounter(eob.getHitCounter());
		// Assigned last because the setters above clear the key hash through setModified.
		keyHash = eob.keyHash;
	}


	@Override
	public ExtendedAccessRule clone() {
		return copy();
	}

	/**
	 * return true if this object is freshly loaded and has not been modified
	 *
	 * @return
	 */
	public boolean isFresh() {
		return fresh;
	}

	// Captures the state before the first change since the last resetModified; later changes keep
	// that first copy. Nothing is saved for fresh rules or while the owning list holds a backup
	// snapshot. Each tracked setter calls this before mutating, so the backup holds the pre-change
	// values. An owning list is required.
	public void saveBackup() {
		if (backup == null && !fresh && !getAccessList().hasBackupSnapshot()) {
			backup = clone();
			backup.setOwner(getOwner());
		}
	}

	@Override
	public ExtendedAccessRule getBackup() {
		return backup;
	}

	@Override
	public void dispatch(int param, String nm, Vector<Assignment> accesscel) {
		boolean asigngedtoanother = false;
		switch (param) {
			case 13: // security tag
				if (getSource().isSecurityTag() && ((NetworkObjectGroup2) getSource()).getName2().equals(nm))
					asigngedtoanother = true;
				else if (getDestination().isSecurityTag() && ((NetworkObjectGroup2) getDestination()).getName2().equals(nm))
					asigngedtoanother = true;
				break;
			case 21: // time range
				if (nm.equals(timeRange))
					asigngedtoanother = true;
				break;
			case 27: // service group
				if ((getSourcePort().hasTransportFlags() && (((ServiceGroup) getSourcePort()).getName2().equals(nm)))
						|| (getDestinationPort().hasTransportFlags()
								&& (((ServiceGroup) getDestinationPort()).getName2().equals(nm))))
					asigngedtoanother = true;
				break;
		}
		if (asigngedtoanother) {
			Assignment ada = new Assignment();
			// The ACE number in the assignment text is 1-based.
			ada.update(this, "ACL " + getAccessList().getName() + ", ACE #" + String.valueOf(index + 1));
			accesscel.add(ada);
		}
	}

	@Override
	public void setModified() {
		// Cleared first so the keyEquals check against the backup below uses the new key.
		clearKeyHash();
		super.setModified();
		// if the key changed, delete the previous rule from the device
		if (DeviceContext.isDc() && backup != null && !keyEquals(backup)) {
			Firewall fwInstance = getFirewall();
			backup.generateDelete(fwInstance.changedObjects);
			// Marking the rule fresh stops saveBackup from taking another backup and stops process
			// from emitting a second delete.
			fresh = true;
		}
	}

	@Override
	protected void onCheckAdded() {
		super.onCheckAdded();
		if (userAddress != null)
			userAddress.addCheck(this);
		if (srcSecurity != null)
			srcSecurity.addCheck(this);
		if (dstSecurity != null)
			dstSecurity.addCheck(this);
	}

	@Override
	protected void onCheckRemoved() {
		super.onCheckRemoved();

		if (userAddress != null)
			userAddress.removeCheck(this);
		if (srcSecurity != null)
			srcSecurity.removeCheck(this);
		if (dstSecurity != null)
			dstSecurity.removeCheck(this);
	}

	@Override
	public int childIndex(ValidatedModel child) {
		if (userAddress == child)
			return 1;
		if (srcSecurity == child || dstSecurity == child)
			return 1;
		return super.childIndex(child);
	}

	/**
	 * This constructor is used to validate the syntax, the passed parameters values are no necessary set as parameters
	 *
	 * @param permit
	 *                          true if the rule is a "permit", false if it's deny
	 * @param sourceAddress
	 *                          source address
	 * @param destinationAddress
	 *                          destination address
	 * @param sourceService
	 *                          source service
	 * @param destinationService
	 *                          destination service
	 */
	@JsonCreator
	public ExtendedAccessRule(@JsonProperty("permit") boolean permit,
			@JsonProperty("sourceAddress") ConfigObject sourceAddress,
			@JsonProperty("destinationAddress") ConfigObject destinationAddress,
			@JsonProperty("sourceService") ConfigObject sourceService,
			@JsonProperty("destinationService") ConfigObject destinationService,
			@JsonProperty("timeRange") ConfigObject timeRange) {

		this(permit, (AbstractNetworkObject) sourceAddress, (AbstractNetworkObject) destinationAddress,
				(NetworkService) sourceService, (NetworkService) destinationService);

		// With no source service, the source port is derived from the destination service. A port
		// range, or flags 8, reuses the destination object itself; any other destination gets a
		// new ProtocolObject built from its port number.
		if (sourceService == null && destinationService != null) {
			NetworkService aa = (NetworkService) destinationService;
			if (aa.isPortRange() || aa.getFlags() == 8)
				sourcePort = aa;
			else
				sourcePort = new ProtocolObject(1, aa.getPortNumber());
		}
		TimeRange3 time = (TimeRange3) timeRange;
		if (time != null) {
			setTimeRange(time.getName());
		}
		// -1 means not yet placed in a list, so getPosition reports 0 until the rule is placed.
		index = -1;
	}

	@JsonProperty(value = "sourceAddress", required = true)
	@Codec(kind = ObjectType.ADDRESS_IP)
	public AbstractNetworkObject getSourceAddress() {
		return source;
	}

	@JsonProperty(value = "destinationAddress", required = true)
	@Codec(kind = ObjectType.ADDRESS_IP)
	public AbstractNetworkObject getDestinationAddress() {
		return destination;
	}

	@JsonProperty("sourceService")
	@Codec(kind = ObjectType.SERVICE_ALL)
	public NetworkService getSourceService() {
		return sourcePort;
	}

	@JsonProperty(value = "destinationService", required = true)
	@Codec(kind = ObjectType.SERVICE_ALL)
	public NetworkService getDestinationService() {
		return destinationPort;
	}

	@JsonProperty("user")
	@Codec(kind = ObjectType.ADDRESS_USER)
	public AbstractNetworkObject getUser() {
		return userAddress;
	}

	@JsonProperty("user")
	@Codec(kind = ObjectType.ADDRESS_USER)
	public void setUser(ConfigObject userAddress) {
		setUserAddress((AbstractNetworkObject) userAddress);
	}

	@JsonProperty("srcSecurity")
	@Codec(kind = ObjectType.ADDRESS_SECURITY)
	public AbstractNetworkObject getSrcSecurityRest() {
		return srcSecurity;
	}

	@JsonProperty("srcSecurity")
	@Codec(kind = ObjectType.ADDRESS_SECURITY)
	public void setSrcSecurityRest(ConfigObject srcSecurity) {
		setSrcSecurity((AbstractNetworkObject) srcSecurity);
	}

	@JsonProperty("dstSecurity")
	@Codec(kind = ObjectType.ADDRESS_SECURITY)
	public AbstractNetworkObject getDstSecurityRest() {
		return dstSecurity;
	}

	@JsonProperty("dstSecurity")
	@Codec(kind = ObjectType.ADDRESS_SECURITY)
	public void setDstSecurityRest(ConfigObject dstSecurity) {
		setDstSecurity((AbstractNetworkObject) dstSecurity);
	}

	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	@JsonProperty("timeRange")
	@Codec(kind = ObjectType.TIME_RANGE)
	public TimeRange3 getTimeRangeObject() {
		if (timeRange != null)
			return getFirewall().getTimeRangeSpec().get3(timeRange);
		else
			return null;
	}

	@JsonProperty(value = "selfLink")
	@Override
	public String getSelfLink() {

		Object[] accessList = ((ExtendedAccessList) this.getOwner()).collectInstances(AccessGroup.class)
				.toArray();
		if (accessList.length == 0) {
			String url = ObjectType.EXTENDED_ACE.getXmlName();
			String accessListname = RestUtils.encodeForUrl(this.getAccessList().getName(), logger);
			// The first {name} placeholder in the template is replaced with the URL-encoded list
			// name.
			url = url.replaceFirst("\\{\\w+\\}", accessListname);
			url = url + this.getURLEncodedDMObjectKeyForRestApi();
			url = buildSelfLinkUrl(url);
			return url;
		} else {
			// Only the first access group bound to the list decides the link.
			AccessGroup ag = (AccessGroup) accessList[0];
			String url;
			String interfaceName = null;
			// An empty interface name selects the global rule form, sequence 1 the inbound form,
			// and anything else the outbound form. The first {name} placeholder in the template is
			// then replaced with the URL-encoded interface name.
			if ("".equals(ag.getInterfaceName()))
				url = ObjectType.ACCESS_GLOBAL_RULE.getXmlName();
			else if (ag.getSequence() == 1) {
				url = ObjectType.ACCESS_IN_RULE.getXmlName();
			} else {
				url = ObjectType.ACCESS_OUT_RULE.getXmlName();
			}
			interfaceName = RestUtils.encodeForUrl(ag.getInterfaceName(), logger);
			url = url.replaceFirst("\\{\\w+\\}", interfaceName);
			url = url + this.getURLEncodedDMObjectKeyForRestApi();
			url = buildSelfLinkUrl(url);
			return url;
		}
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.EXTENDED_ACE;
	}
	@JsonProperty("isAccessRule")
	public Boolean isAccessRule() {
		if(((ExtendedAccessList) this.getOwner()).collectInstances(AccessGroup.class)
				.toArray().length==0)
		return false;
		return true;
	}
	@JsonProperty("isAccessRule")
	public void setAccessRule(boolean  a) {
		
	}
}
