/*
 * Models one extended access-list entry: a permit or deny rule over source and destination
 * addresses and services, with optional user and security endpoints, a time range, logging
 * settings and remark lines. Setters act only on a real change: they snapshot the entry through
 * saveBackup, assign the value, then call setModified, which also clears the cached hash. The
 * generate methods turn the entry into access-list CLI lines. generateDelta and
 * generateCommandDelta compare it with the previously deployed entry and emit nothing, only remark
 * edits, or a delete followed by a full "line N" command. getMd5Hash2 folds an MD5 digest of a
 * canonical rule text into 32 bits, and that number is the object key used in REST self links.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.core.DeviceInfo;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Md5Hasher;
import com.cisco.pdm.pdmdata.ResponseParsers;
import com.cisco.pdm.pdmdata.TimeRange;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclRule;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.NamedGroup;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.parser.AceParser;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

@JsonPropertyOrder({"kind", "selfLink", "permit"})
final public class ExtendedAce extends LeafItem implements AclRule, MessageCodes
{
	public static final int LIMIT=100;
	// Snapshot of the entry taken by saveBackup before its first edit, returned by getBackup and
	// cleared by resetModified.
	private ExtendedAce backup=null;
	// fresh stays true from construction until resetModified, and while it is true saveBackup
	// takes no snapshot. remarksChanged is set by setRemarks and makes addRemarks emit remark
	// lines. remarksOnly marks an entry whose remarks alone were queued for deletion, so a later
	// delta against it re-adds every remark.
	private boolean fresh=false,remarksChanged=false,remarksOnly=false;
	// Added to the computed 1-based line number in generateCommand and generateRemarkCommands.
	private int lineOffset;
	// Zero-based position in the ACL; JSON shows it as position = index + 1, and the JSON
	// constructor leaves it at -1.
	private int index;
	// Cached 32-bit hash held in a long; 0 means not yet computed, and getMd5Hash2 never stores 0
	// as a result.
	private long md5Hash;
	// When set and the source protocol is 6, 17 or -6, the command and the hash text carry
	// "object-group <name>" in the protocol slot.
	private String objectGroup;
	// Prefixes the command with "no " and drops its line number; it takes no part in equals.
	private boolean negated;
	
	@JsonProperty(value="permit", required=true) private boolean permit;
	@JsonProperty(value="active", required=true) private boolean active;
	private boolean logged;
	// Time range name, "" when none; a non-empty name appends " time-range <name>" to the command.
	private String timeRange;
	
	// Final, so setRemarks replaces the contents in place and the JSON getter always hands out
	// this same vector.
	@JsonProperty("remarks") final private Vector<String> remarks;
	@JsonProperty("ruleLogging") private LoggingSettings ruleLogging;
	// Shared by reference with copies made by deepCopy and copyFrom.
	private HitCounter hitCounter;
	// Optional endpoints, null when absent; when present they are written before the source and
	// destination addresses.
	private AddressRef user;
	private AddressRef srcSecurity;
	private AddressRef dstSecurity;
	
	public ExtendedAce(boolean permit, AddressRef source, AddressRef destination, 
			ServiceObject sourceService, ServiceObject destinationService)
	{
		this(permit,source,destination,sourceService,destinationService,null,null,null);
	}
	
	public ExtendedAce(boolean permit, AddressRef source, AddressRef destination, 
			ServiceObject sourceService, ServiceObject destinationService,
			AddressRef user, AddressRef srcSecurity, AddressRef dstSecurity)
	{
		// The type code 4 passed here is the one covers checks through getEntryType before it
		// casts another binding to ExtendedAce.
		super(4, source, destination, sourceService, destinationService);
		this.permit = permit;
		this.user = user; 
		this.srcSecurity = srcSecurity; 
		this.dstSecurity = dstSecurity; 
		active = true;
		timeRange = "";
		ruleLogging = new LoggingSettings();
		remarks = new Vector<String>();
		hitCounter = new HitCounter();
		// Set last, after the fields are filled, so that saveBackup skips snapshots on a new entry
		// until resetModified runs.
		fresh=true;
		setResponseParser(AceParser.Default.getInstance());
	}
	
	// Rebinds each optional endpoint to the current firewall through withContext, after the base
	// class has updated its own references.
	@Override public void updateReferences()
	{
		super.updateReferences();
		ruleLogging.updateReferences();
		if(user != null) user = user.withContext(getFirewall());
		if(srcSecurity != null) srcSecurity = srcSecurity.withContext(getFirewall());
		if(dstSecurity != null) dstSecurity = dstSecurity.withContext(getFirewall());
	}
	
	@Override public void resetModified()
	{
		// Clearing backup and fresh lets the next edit take a new snapshot.
		super.resetModified();
		ruleLogging.resetModified();
		backup = null; 
		fresh=false;
	}
	
	@Override public void detachAll()
	{
		// The extra endpoints are released first, then the base class detaches its own references.
		unUse(user); unUse(srcSecurity); unUse(dstSecurity);
		super.detachAll();
	}
	
	public int getIndex(){return index;}
	public AccessList getAcl(){return (AccessList)getOwner();}
	public void setObjectGroup(String group){objectGroup=group;}  
	public String getObjectGroup(){return objectGroup;}

	public void setLineOffset(int v){lineOffset=v;}
	// Position is 1-based: position 1 is stored as index 0.
	@JsonProperty("position") public void setPosition(int pos){setIndex(pos-1);}
	@JsonProperty("position") public int getPosition(){return index+1;}

	protected void setIndex(int i){index=i;}
	public boolean isPermit(){return permit;}
	// Each tracked setter follows the same order: compare, snapshot with saveBackup, assign, then
	// setModified so the hash key is recomputed.
	public void setPermit(boolean permit){if(this.permit != permit) {saveBackup(); this.permit = permit; setModified();}}
	public void addPacketCount(long n){hitCounter.setHitCount(n);}
	public void addByteCount(long n){hitCounter.setHitTime(n);}
	public void setHitCounter(HitCounter v){hitCounter=v;}
	public HitCounter getHitCounter(){return hitCounter;}

	public String getTimeRange(){return timeRange;}
	public void setTimeRange(String time){if(!equalsNullable(this.timeRange,time)) {saveBackup(); this.timeRange = time; setModified();}}
	public LoggingSettings getRuleLogging() {return ruleLogging;}
    // A null logging object is rejected; an accepted one becomes owned by this entry through
    // setOwner.
    public void setRuleLogging(LoggingSettings logging) {if(logging == null) throw new IllegalArgumentException("Logging object cannot be null"); 
    if(!ruleLogging.equals(logging)) { saveBackup(); ruleLogging = logging;  ruleLogging.setOwner(this); setModified();}} 
    
    @JsonProperty("remarks") public Vector<String> getRemarks(){return remarks;}
	// Copies the new list into the existing vector; remarksChanged later makes addRemarks delete
	// the old remark lines and write the new ones.
	@JsonProperty("remarks") public void setRemarks(List<String> newRemarks)
	{
		if(!remarks.equals(newRemarks))
		{
			saveBackup(); 
			remarks.clear(); 
			remarks.addAll(newRemarks);
			remarksChanged=true;
			setModified();
		}
	}
	public boolean hasRemarks(){return !remarks.isEmpty();}
	
    public boolean isActive(){return active;}
	public void setActive(boolean active){if(this.active != active){saveBackup(); this.active = active; setModified();}}
	public boolean isLogged(){return logged;}
	// Unlike the tracked setters, this takes no snapshot and does not mark the entry modified.
	public void setLogged(boolean logged){this.logged = logged;}
	
	public AddressRef getUser() {return user;}
	public void setUser(AddressRef address) 
	{if(!updateInlineGroup(user,address)&& !equalsNullable(user, address)){saveBackup(); unUse(user); this.user=useObj(address); setModified();}}
	public AddressRef getSrcSecurity() {return srcSecurity;}
	public void setSrcSecurity(AddressRef address) 
	{if(!updateInlineGroup(srcSecurity,address) && !equalsNullable(srcSecurity, address)){saveBackup(); unUse(srcSecurity); this.srcSecurity=useObj(address); setModified();}}
    public boolean isNegated(){return negated;}
	// Like setLogged, this bypasses snapshot and modification tracking.
	public void setNegated(boolean negated){this.negated = negated;}
	public AddressRef getDstSecurity() {return dstSecurity;}
	public void setDstSecurity(AddressRef address) 
	{if(!updateInlineGroup(dstSecurity,address)&& !equalsNullable(dstSecurity, address)){saveBackup(); unUse(dstSecurity); this.dstSecurity=useObj(address); setModified();}}

	public boolean hasSrcSecurity(){return srcSecurity != null;}
	public boolean hasDstSecurity(){return dstSecurity != null;}
	public boolean hasUser(){return user != null;}
	// True when either the source or the destination address field is unresolved.
	public boolean hasUnresolvedEndpoint(){return getSourceAddressField().isUnresolved() || getDestinationAddressField().isUnresolved();}
    
	// Beyond the base match, a TimeRange matches by name. An AddressRef matches when it is one of
	// the three endpoints by identity, or is contained in an endpoint that is an expandable
	// NamedGroup. Any other object gives false.
	@Override public boolean matches(Object o)
	{
		if(super.matches(o)) return true;
		if(o instanceof TimeRange){ return ((TimeRange) o).getRangeName().equals(this.timeRange);}
		if(o instanceof AddressRef)
		{
			return ((user == o || user instanceof NamedGroup && user.isExpandable() && ((NamedGroup) user).containsObject((AddressRef) o)) ||
					(srcSecurity == o || srcSecurity instanceof NamedGroup && srcSecurity.isExpandable() && ((NamedGroup) srcSecurity).containsObject((AddressRef) o)) 
					|| (dstSecurity == o || dstSecurity instanceof NamedGroup && dstSecurity.isExpandable() && ((NamedGroup) dstSecurity).containsObject((AddressRef) o)) ) ;
		}
		return false;
	}

	// After the base comparison this checks action, the three endpoints, active flag, time range,
	// remarks and logging; index, negated, logged, objectGroup and the hit counter are not
	// compared.
	@Override public boolean equals(Object o)
	{
		if(!super.equals(o)) return false;
		ExtendedAce other = (ExtendedAce)o;
		return	permit == other.permit &&
				objectsEqual(user, other.user) && objectsEqual(srcSecurity, other.srcSecurity) && objectsEqual(dstSecurity, other.dstSecurity) &&
				active == other.active  &&
				timeRange.equals(other.timeRange)  &&
				remarks.equals(other.remarks) &&
				ruleLogging.equals(other.ruleLogging);
	}
	
	// The delta methods use this to detect that only remark lines need to be sent.
	public boolean equalsIgnoringRemarks(Object o)
	{
		if(!super.equals(o)) return false;
		ExtendedAce other = (ExtendedAce)o;
		return	permit == other.permit &&
				objectsEqual(user, other.user) && objectsEqual(srcSecurity, other.srcSecurity) && objectsEqual(dstSecurity, other.dstSecurity) &&
				active == other.active  &&
				timeRange.equals(other.timeRange)  &&
				ruleLogging.equals(other.ruleLogging);		// no remark check
	}

	public boolean equalsIgnoringRemarksAndLogging(Object o)
	{
		if(!super.equals(o)) return false;
		ExtendedAce other = (ExtendedAce)o;
		return	permit == other.permit &&
				objectsEqual(user, other.user) && objectsEqual(srcSecurity, other.srcSecurity) && objectsEqual(dstSecurity, other.dstSecurity) &&
				active == other.active  &&
				timeRange.equals(other.timeRange);		// no remark check, no logging check
	}

	// True only when every compared field except remarks matches and the logging settings differ;
	// generateCommand uses it to decide whether the ACL binding must be marked dirty.
	public boolean differsOnlyInLogging(Object o)
	{
		if(!super.equals(o)) return false;
		ExtendedAce other = (ExtendedAce)o;
		if(equalsIgnoringRemarksAndLogging(other) && !ruleLogging.equals(other.ruleLogging))
			return true;
		return false;
	}
	 
	// Rule identity: same base key and action. Typed endpoints (UserObject or UserGroup users,
	// NamedEntry or DMInlineItem security refs) must match by key, then all three endpoints must
	// also be equal objects.
	@Override public boolean keyEquals(Object o)
	{
		if(o instanceof ExtendedAce && super.equals(o)) 
		{
			ExtendedAce other = (ExtendedAce)o;
			if(permit != other.permit) 	return false;
			if(user instanceof UserObject || user instanceof UserGroup)
				if(!keysEqual(user,other.user)) return false;
			if(srcSecurity instanceof NamedEntry || srcSecurity instanceof DMInlineItem)
				if(!keysEqual(srcSecurity,other.srcSecurity)) return false;
			if(dstSecurity instanceof NamedEntry || dstSecurity instanceof DMInlineItem)
				if(!keysEqual(dstSecurity,other.dstSecurity)) return false;
			return objectsEqual(user, other.user) && objectsEqual(srcSecurity, other.srcSecurity) && objectsEqual(dstSecurity, other.dstSecurity);
		}
		return false;
	}
	
	@Override public String getObjectKey()
	{
		// Decimal text of the 32-bit hash; a hash of 0xFFFFFFFF gives "4294967295".
		return Long.toString(getMd5Hash2()); // dmObjectKey
	}
	
	
    public int getRemarkCount(){return remarks.size();}
	
	public boolean hasPrevious(boolean finalIxCheck)
	{
		// With finalIxCheck true, any entry after the first qualifies. Otherwise there must be an
		// ACL, and the index must be below capacity - 1; with capacity 10, indices 0 to 8 pass.
		if(finalIxCheck) return index > 0;
		AccessList acl = getAcl();
		if(acl == null) return false;
		return index < acl.getCapacity()-1;
	}
	
	// For another extended entry, this first requires the same action and a user that covers the
	// other's user, then defers to the base address and service check.
	@Override public boolean covers(Binding b, boolean srchAll)
	{
		if(b.getEntryType() == 4)
		{
			ExtendedAce other = (ExtendedAce) b;
			// A missing user on this side places no user restriction.
			if(permit == other.permit && (user == null || other.user != null && user.contains(other.user)))
				return super.covers(b,srchAll);
			return false;
		}
		return super.covers(b,srchAll);
	}	
	
	/** generate the remark lines for addition or deletion */
	public int addRemarkLine(String text, Vector<CliCommand> removes, boolean deletion, int lineNr)
	{
		text = (deletion?"no ":"") + "access-list " + getAcl().getName() + " line " + Integer.toString(lineNr) + " remark " + text;
		// a deletion that is already queued is not added again
		if(deletion)
		{
			if(removes != null && removes.size() > 0)
				for(CliCommand cmd : removes)
					if(cmd != null && cmd.getVisibleCommand() != null && cmd.getVisibleCommand().equals(text))
							return lineNr;
		}
		// The returned number is always the lineNr passed in; callers advance their own counters.
		addLine(removes,text);
		return lineNr;
	}
	
	// Emits every current remark as an add on consecutive lines starting at lineNr.
	private void addRemarkLines(Vector<CliCommand> remarks, int lineNr)
	{
		for(String remark : this.remarks)
			addRemarkLine(remark,remarks,false, lineNr++);
	}
		
	// A deletion removes the current remarks at lines nextLine onward. Otherwise nothing is
	// emitted unless remarksChanged: the previous remarks are deleted, then the new ones are added
	// from the same starting line.
	public void addRemarks(List<String> srcRemarks, Vector<CliCommand> removes, boolean deletion, int nextLine, int srcLine)
	{
		if(deletion)
		{
			for(String remark : remarks) addRemarkLine(remark, removes, true, nextLine++);
			return;
		} 
		
		if(remarksChanged)// meaning the remarks were updated
		{
			if(srcRemarks != null)
			{
				nextLine += srcRemarks.size();
				for(int i=srcRemarks.size()-1; i>=0; i--)
					addRemarkLine(srcRemarks.get(i),removes, true, --nextLine);
			}
			// New remarks are written at consecutive lines from the starting line, 5, 6 and so on
			// in that example.
			for(String remark : remarks)
	        	addRemarkLine(remark,removes, false, nextLine++);
		}
	}

	
	public void generateCommand(ExtendedAce other, Vector<CliCommand> removes, boolean deletion)
	{
		AccessList acl = getAcl(); 
		int aceLine = acl.computeEntryIndex(index)+1+lineOffset; // 'line 1' command num
		int nextLine = aceLine, srcLine = other == null ? 0 : other.getAcl().computeEntryIndex(other.index)+1;
		// Remark lines are queued before the rule line so they sit above it in the ACL.
		addRemarks(other == null ? null : other.getRemarks(), removes, deletion, nextLine,srcLine); 
		nextLine += remarks.size(); 
		StringBuilder sb= new StringBuilder();
		if(acl.getDescription() != null)
			setModeCommand("configure session  " + acl.getDescription()); 
		// Negated and deletion commands both start with "no " and leave out the " line N" part.
		if(negated || deletion) sb.append("no ");
		
		// "access-list" is used when device flag 498 is set or the ACL is not empty; otherwise the
		// prefix is "ipv6 access-list".
		if(DeviceInfo.getInstance().hasFlag(498) || !acl.isEmpty()) 	sb.append("access-list ");
		else 													sb.append("ipv6 access-list ");
		
		sb.append(acl.getName());
			if(!negated && !deletion){sb.append(" line ").append(nextLine);}

		if(!acl.isEmpty()) 				  					 sb.append(" extended");
		
		if(permit) 											 	sb.append(" permit ");
		else 													sb.append(" deny ");
		
		ServiceObject sso=getSourceServiceField(), dso=getDestinationServiceField();
		boolean object=false;
		int sp=sso.getProtocol(),dp=dso.getProtocol();
		
		// In this mode the native group name is stored in objectGroup itself, so later commands
		// and the hash text also use it.
		if(objectGroup == null && Log.isNG_FTD() && destinationService.getProtocol() == -6)
			objectGroup = getFirewall().getServiceManager().getNativeGroup().getName();
		
		// The protocol slot holds an object-group, a named service object (which sets object so
		// the destination service is not repeated), or else the source protocol name.
		if(objectGroup != null && (sp == 6 || sp == 17 || sp == -6))
		{
			sb.append("object-group ").append(objectGroup).append(' ');
		}
		else if(dso instanceof AnyObject || dso instanceof IcmpServiceObject
				|| dso instanceof Icmp6ServiceObject || dso instanceof PortServiceObject)
		{
			sb.append("object ");
			sb.append(((ServiceObject2)dso).getObjectName()).append(' ');	// e.g.: object HTTPS1
			object=true;
		}
		else
		{
			sb.append(sso.getProtocolName()).append(' ');
		}
		
		if(hasUser())sb.append(user.toConfigString()).append(' '); 
		
		if(hasSrcSecurity())
		{
			if(srcSecurity instanceof DMInlineItem)
				sb.append(((DMInlineItem)srcSecurity).getInlineText());
			else
				sb.append(srcSecurity.toConfigString());
			sb.append(' ');
		}
		
		AddressRef asrc = getSourceAddressField();
		// An "any" address is written with toString, any other address with toConfigString.
		sb.append(asrc.isAny() ? asrc.toString() : asrc.toConfigString()).append(' ');
		
		if(sso.getType() == 2 || sso.getType() == 16 || sso.getType() == 32 ||
				sso.getType() == 64)
			sb.append(sso.toConfigString()).append(' ');
		
		if(hasDstSecurity())
		{
			if(dstSecurity instanceof DMInlineItem)
				sb.append(((DMInlineItem)dstSecurity).getInlineText());
			else
				sb.append(dstSecurity.toConfigString());
			sb.append(' ');
		}
		
		AddressRef adst = getDestinationAddressField();
		sb.append(adst.isAny() ? adst.toString() : adst.toConfigString()).append(' ');
		
		// skipped when the service was already written as an object
		if(!object)
		{
			// Destination service text is appended for the service types checked here.
			ServiceObject dsvc = getDestinationServiceField();
			if(dsvc != null && dsvc.getType() == 2 || dsvc.getType() == 16 || dsvc.getType() == 32 ||
												dsvc.getType() == 64)
				sb.append(dsvc.toConfigString()).append(' ');
			if(dsvc.getType() == 4 || dsvc.getType() == 512 || dsvc.getType() == 128)
				sb.append(dsvc.toConfigString()).append(' ');
			
		}
		
		// Any change other than logging alone marks the ACL's binding dirty.
		if(!differsOnlyInLogging(other))
		{
		    AclBinding binding=getAcl().getBinding();
		    if(binding != null) binding.setDirty(true);
		}
		
		String whereV=null;
		
		// A non-zero log level appends the logging suffix to the rule.
		if(ruleLogging.getLogLevel() != 0)
		{           
	          sb.append(ruleLogging.toCommandSuffix());
		}else
		{	// logging was dropped: the previous line is deleted first
			if(!negated && !deletion && other!=null && other.ruleLogging.getLogLevel()!=0)
			{
				// Builds this entry's own deletion into a scratch vector; only its last command,
				// the rule's "no" line, is kept, and any remark deletions made there are
				// discarded.
				Vector cmdV = new Vector<CliCommand>();
				generateCommand(other, cmdV, true);
				if(cmdV.size()>0)
					whereV = ((CliCommand) cmdV.lastElement()).getVisibleCommand();
			}
		}
		
		// The time range and inactive keywords come after logging; deletions never carry
		// "inactive".
		if(timeRange.length() > 0)sb.append(" time-range ").append(timeRange);
		if(!deletion && !active) sb.append(" inactive");
		// The old line's deletion is queued ahead of the new rule line.
		if(whereV != null)
		{
			addLine(removes, whereV);
		}
		addLine(removes,sb.toString());
	}
	
    // In add mode this queues a full deletion of the entry; in deletion mode it queues only remark
    // deletions and sets remarksOnly.
    public void generateRemarkCommands(Vector<CliCommand> removes, boolean deletion)
    {
    	if (!deletion)  generateDelete(removes);
    	else
		{
    		addRemarks(null,removes,deletion,getAcl().computeEntryIndex(index)+1+lineOffset,0);
    		remarksOnly=true;
    	}
    }

	@Override public void generateDelete(Vector<CliCommand> removes)
	{
		// The ACE_UPDATE parser handles replies to these delete commands; the default parser is
		// restored afterwards.
		setResponseParser(ResponseParsers.ACE_UPDATE);
		if(getAcl().getDescription() != null)
			setModeCommand("configure session  " + getAcl().getDescription()); 
		generateCommand(null,removes,true);
		setDefaultResponseParser();
	}
	
	// When the previous entry has the same index and key, this emits nothing if the two are equal
	// and only remark lines if they differ in remarks alone. Otherwise the previous entry is
	// deleted, a full command is written, and every access group bound to the ACL re-emits its
	// config line.
	public void generateCommandDelta(AbstractDMObject last, Stack<CliCommand> removes, Vector<CliCommand> adds)
	{
		setResponseParser(ResponseParsers.ACE_UPDATE);

		if(last != null) {

			if(getIndex()==((ExtendedAce)last).getIndex() && this.keyEquals(last)) {

				if(this.equals(last)) {
					// Identical entries produce no commands and just clear the modified state.
					resetModified();
					return;
				}

				if(equalsIgnoringRemarks(last)) {
					ExtendedAce elast=(ExtendedAce)last;
					// After a remarks-only deletion every remark is re-added; otherwise only
					// changed remarks are replaced.
					if(elast.remarksOnly) {
						addRemarkLines(adds,getAcl().computeEntryIndex(index)+1);
					} else {
						addRemarks(elast.getRemarks(), adds, false, getAcl().computeEntryIndex(index)+1,elast.getAcl().computeEntryIndex(elast.index)+1);
					}
					return;
				}
			}
			else {
				last.generateDelete(removes);
			}
		}
		
		generateCommand(last == null ? null : (ExtendedAce)last, adds, false);
		AccessList acl=(AccessList) getOwner();
		
		// Access group lines are re-added after the rule; empty lines are skipped.
		Object[] ag=acl.getFailuresOfType(AccessGroup.class).toArray();
		for(Object obj : ag) {
			String nc=((AccessGroup)obj).toConfigLine(false);
			if(nc.length() > 0) addLineDelta(adds, nc);
		}
		setDefaultResponseParser();
	}

	// Same decisions as generateCommandDelta but without the index check, the parser switch and
	// the access group lines.
	@Override public void generateDelta(AbstractDMObject last, Stack<CliCommand> removes, Vector<CliCommand> adds)
	{
		if(last != null) {
			if(!keyEquals(last)) {
				last.generateDelete(removes);
			} else if(this.equals(last)) {
				resetModified();  
				return;
			} else if(equalsIgnoringRemarks(last)) {
				ExtendedAce elast=(ExtendedAce)last;
				if(elast.remarksOnly) {
					addRemarkLines(adds, getAcl().computeEntryIndex(index)+1);
				} else {
					addRemarks(elast.getRemarks(), adds, false, getAcl().computeEntryIndex(index)+1,elast.getAcl().computeEntryIndex(elast.index)+1);
				}
				return;
			}
		}
		
		generateCommand(last == null ? null : (ExtendedAce)last, adds, false);
	}
	
	// ==================================================================

	/** builds the text from which the ACE hash is computed; null without a firewall */
	private String buildAceHashInput()
	{
		if(getFirewall() == null) return null;

		// Follows generateCommand's layout but without line number, "no" prefix, logging, time
		// range or inactive, and uses toHashString for services, so only the rule's matching terms
		// affect the hash.
		StringBuilder sb = new StringBuilder(getAcl().getName());

		sb.append(" extended ");
		if(permit) sb.append("permit ");
		else sb.append("deny ");

		ServiceObject sso=getSourceServiceField(), dso=getDestinationServiceField();
		boolean object=false;
		int sp=sso.getProtocol();

		if(objectGroup != null && (sp == 6 || sp == 17 || sp == -6))
		{
			sb.append("object-group ").append(objectGroup);
		}
		else if(dso instanceof AnyObject || dso instanceof IcmpServiceObject
				|| dso instanceof Icmp6ServiceObject || dso instanceof PortServiceObject)
		{
			sb.append("object ");
			sb.append(((ServiceObject2)dso).getObjectName());
			object=true;
		}
		else
		{
			// Types other than 256 and 8 contribute the protocol text; those two contribute the
			// protocol name.
			if(sso.getType() != 256 && sso.getType() != 8)
				sb.append(sso.getProtocolText());
			else
				sb.append(sso.getProtocolName());
		}

		sb.append(' ');
		if(hasUser())
		{
			// User object and group names are lowercased so the hash does not depend on letter
			// case.
			if(user instanceof UserObject ||
					user instanceof UserGroup) sb.append(user.toConfigString().toLowerCase());
			else sb.append(user.toConfigString());
			sb.append(' ');
		}
		if(hasSrcSecurity())
		{
			if(srcSecurity instanceof NamedEntry)
			{
				sb.append(srcSecurity.toConfigString()).append(' ');
			}
			if(srcSecurity instanceof DMInlineItem)
				sb.append(((DMInlineItem)srcSecurity).getInlineText()).append(' ');

		}
		AddressRef asrc = getSourceAddressField();
		sb.append(asrc.isAny() ? asrc.toString() : asrc.toConfigString()).append(' ');

		if(sso.getType() == 2 || sso.getType() == 16 || sso.getType() == 32 ||
				sso.getType() == 64)
			sb.append(sso.toHashString()).append(' ');

		if(hasDstSecurity())
		{
			if(dstSecurity instanceof NamedEntry)
			{
				sb.append(dstSecurity.toConfigString()).append(' ');
			}
			if(dstSecurity instanceof DMInlineItem)
				sb.append(((DMInlineItem)dstSecurity).getInlineText()).append(' ');
		}
		AddressRef adst = getDestinationAddressField();
		sb.append(adst.isAny() ? adst.toString() : adst.toConfigString());

		// skipped when the service was already written as an object
		if(!object)
		{
			ServiceObject dsvc = getDestinationServiceField();
			if(dsvc != null && dsvc.getType() == 2 || dsvc.getType() == 16 || dsvc.getType() == 32 ||
					dsvc.getType() == 64 || dsvc.getType() == 4 || dsvc.getType() == 512 || dsvc.getType() == 128)
				sb.append(' ').append(dsvc.toHashString());
		}

		return sb.toString();
	}

	public long getMd5Hash2()
	{
		// Computed lazily, only when no hash is cached and the owning ACL has a non-empty name.
		if(md5Hash == 0 && getAcl() != null && !isNullOrEmpty(getAcl().getName()))
		{
			String input = buildAceHashInput();
			if(input == null) return 0;
			byte[] digest=new Md5Hasher(input).digest();
			// fold the 16-byte digest into 32 bits; 0 stays reserved for "not computed"
			int h[]=parseHashWords(digest,16);
			// The four int words are combined with XOR; the int result sign-extends into the long.
			// A result of -1 becomes 4294967295 after the mask, and a result of 0 is replaced by
			// 0xFFFFFFFF.
			md5Hash = h[0] ^ h[1] ^ h[2] ^ h[3];
			if(md5Hash==0) md5Hash = 0xFFFFFFFFL;
			else md5Hash &= 0xFFFFFFFFL;
			if(Log.isDebugEnabled()) { String hex = "0x" + Long.toHexString(md5Hash); }
		}
		return md5Hash;
	}

	public void clearMd5Hash(){md5Hash=0;}
	
	// Reads 4-byte little-endian words: bytes 01 02 03 04 give 0x04030201. length must be a
	// multiple of 4 and at most 16, since the array holds four words.
	private int[] parseHashWords(byte[] digest, int length)
	{
		int[] h=new int[4];
		for(int i=0,j=0;i < length;i += 4,j++)
		{
			h[j] = (digest[i] & 0xff) + ((digest[i + 1] & 0xff) << 8) + ((digest[i + 2] & 0xff) << 16) + ((digest[i + 3] & 0xff) << 24);
		}
		return h;
	}
	
	@Override public int getSequence(){return AceTypes.EXTENDED_ACE;}
    // Addresses are duplicated, services copied and logging cloned; the hit counter is shared. The
    // copy is fresh, so its setters skip saveBackup's snapshot, and it gets no owner.
    @Override
    public ExtendedAce deepCopy()
    {
		AddressRef sa = null, da = null;
		ServiceObject ss=null, ds=null;
		AddressRef user=null, srcSecurity=null, dstSecurity=null;
		if(getSourceAddressField() != null) sa=getSourceAddressField().duplicate();
		if(getDestinationAddressField() != null) da=getDestinationAddressField().duplicate();
		if(getSourceServiceField() != null) ss=getSourceServiceField().copy();
		if(getDestinationServiceField() != null) ds = getDestinationServiceField().copy();
		
		if(hasUser()) user = this.user.duplicate();
		if(hasSrcSecurity()) srcSecurity = this.srcSecurity.duplicate();
		if(hasDstSecurity()) dstSecurity = this.dstSecurity.duplicate();
		
		ExtendedAce ace = new ExtendedAce(permit, sa, da, ss, ds,user,srcSecurity,dstSecurity);
		ace.setTimeRange(timeRange);
		ace.setActive(active);
		ace.setLogged(logged);
		ace.setRuleLogging((LoggingSettings)ruleLogging.clone());	
		ace.setRemarks(remarks);
		ace.setHitCounter(hitCounter);
		ace.remarksOnly=remarksOnly;
		ace.lineOffset=lineOffset;
		ace.index=index;
		// Assigned after the setters, because their setModified calls clear the hash.
		ace.md5Hash=md5Hash;
		ace.objectGroup=objectGroup;
		ace.negated=negated;
		return ace;
	}
	
	// Copying onto itself or from null does nothing. The setters snapshot and mark this entry
	// modified only for fields that differ, and the hash is copied last because they clear it.
	public void copyFrom(ExtendedAce src)
	{
		if(src == this || src == null) return;
		super.copyFrom(src);
		setObjectGroup(src.getObjectGroup());
		setPermit(src.permit);
		setUser(src.user);
		setSrcSecurity(src.srcSecurity);
		setDstSecurity(src.dstSecurity);
		setTimeRange(src.timeRange);
		setActive(src.active);
		setLogged(src.logged);
		setRuleLogging((LoggingSettings)src.ruleLogging.clone());	
		setRemarks(src.remarks);
		setHitCounter(src.getHitCounter());
		md5Hash=src.md5Hash;
	}
	
	// Cloning is a full deepCopy.
	@Override public ExtendedAce clone()
	{
		return deepCopy();
	}
	
  	public boolean isNew(){return fresh;}
  
    // Only the first change after a reset is snapshotted, and never for fresh entries or ACLs with
    // sorted entries; the ACL must be reachable here for entries that are not fresh.
    public void saveBackup()
    {
    	if(backup == null && !fresh && !getAcl().hasSortedEntries())
        {
            backup = clone();
            backup.setOwner(getOwner());
        }
    }
    
    @Override public String toString()
    {
        // Building this text also computes and caches the hash when it is missing.
        return "ExACE [getACL()=" + getAcl() + ", getAceHashInput()=" + buildAceHashInput() + ", getMd5Hash()=" + getMd5Hash2() + ", hashCode()=" + hashCode() + "]";
    }

    @Override public ExtendedAce getBackup()
    {
        return backup;
    }

    // Codes 13, 21 and 27 compare crk with composite address names, the time range name and
    // service group names. A match adds an Assignment labelled with the 1-based position, such as
    // "ACL inside, ACE #3" for index 2.
    @Override public void dispatch(int cst, String crk, Vector<Assignment> v)
    {
    	boolean m=false;
    	switch(cst) {
    	
    	case 13:
    		if(getSourceAddressField().isComposite() && ((CompositeAddress)getSourceAddressField()).getName().equals(crk) ||
    				getDestinationAddressField().isComposite() && ((CompositeAddress)getDestinationAddressField()).getName().equals(crk)) {
    			m=true;
    		}
    		break;
    		
    	case 21:
    		if(crk.equals(timeRange)) m=true;
    		break;

    	case 27:
    		if(getSourceServiceField().isGroup() && ((ServiceGroup)getSourceServiceField()).getName().equals(crk) ||
    				getDestinationServiceField().isGroup() && ((ServiceGroup)getDestinationServiceField()).getName().equals(crk)) {
    			m=true;
    		}
    		break;

    	default:
    		break;
    	}

    	if(m) {
    		Assignment e=new Assignment();
    		e.update(this,"ACL "+getAcl().getName()+", ACE #"+String.valueOf(index+1));
    		v.add(e);
    	}
    }

    @Override public void setModified()
    {
    	// The hash depends on the rule's fields, so any modification invalidates it.
    	clearMd5Hash();
    	super.setModified();
    }

    @Override protected void onActivate()
	{
		super.onActivate();
		// Registers this rule with each present endpoint; onDeactivate removes it in the same way.
		if(user != null) user.addRule(this);	
		if(srcSecurity != null) srcSecurity.addRule(this);	
		if(dstSecurity != null) dstSecurity.addRule(this);	
	}
	
	@Override protected void onDeactivate()
	{
		super.onDeactivate();
		if(user != null) user.removeRule(this);	
		if(srcSecurity != null) srcSecurity.removeRule(this);
		if(dstSecurity != null) dstSecurity.removeRule(this);
	}
	
	// Counts one reference when ref is any of the three endpoints; otherwise the base class
	// decides.
	@Override public int getReferenceCount(RuleHolder ref)
	{
		if(user == ref) return 1;
		if(srcSecurity == ref) return 1;
		if(dstSecurity == ref) return 1;
		return super.getReferenceCount(ref);
	}



	// Set ACE... --------------------------------------------------------------------------------------------
	  
    @JsonCreator public ExtendedAce(
    		@JsonProperty("permit") boolean permit,
    		@JsonProperty("sourceAddress") AbstractDMObject sa,
    		@JsonProperty("destinationAddress") AbstractDMObject da,
    		@JsonProperty("sourceService") AbstractDMObject ss,
    		@JsonProperty("destinationService") AbstractDMObject ds,
    		@JsonProperty("timeRange") AbstractDMObject time
    		)   
    {
    	// When only a destination service is given, a source service is derived: a non-standalone
    	// service whose type is not 8 yields a new ServiceObject2 with code 1 and the same
    	// protocol, otherwise the destination object itself is used.
    	this(permit, (AddressRef)sa, (AddressRef)da, (ServiceObject)ss, (ServiceObject)ds);
    	if(ss==null && ds!=null) {
    		ServiceObject po=(ServiceObject)ds;
    		if(!po.isStandalone() && po.getType()!=8) sourceService=new ServiceObject2(1,po.getProtocol());
    		else sourceService=po;
    	}
    	TimeRange tr=(TimeRange)time;
    	if(tr != null) setTimeRange(tr.getRangeName());
    	index=-1;  // -1 = unset
    }
    
    // These getters expose the base-class fields as the JSON address and service properties.
    @JsonProperty(value="sourceAddress", required=true) @ConfigAttribute(kind=ObjectKind.ADDRESS_IP) 
        public AddressRef getSourceAddress() { return sourceAddress; }

    @JsonProperty(value="destinationAddress", required=true) @ConfigAttribute(kind=ObjectKind.ADDRESS_IP) 
        public AddressRef getDestinationAddress() { return destinationAddress; }
    
    @JsonProperty("sourceService") @ConfigAttribute(kind=ObjectKind.SERVICE_ALL) 
        public ServiceObject getSourceService() { return sourceService; }
    
    @JsonProperty(value="destinationService", required=true) @ConfigAttribute(kind=ObjectKind.SERVICE_ALL) 
        public ServiceObject getDestinationService() { return destinationService; }
    
    @JsonProperty("user") @ConfigAttribute(kind=ObjectKind.ADDRESS_USER) 
        public AddressRef getUserAddress() { return user; }
    @JsonProperty("user") @ConfigAttribute(kind=ObjectKind.ADDRESS_USER) 
        public void setUserAddress(AbstractDMObject u) { this.setUser((AddressRef)u); }
    
    @JsonProperty("srcSecurity") @ConfigAttribute(kind=ObjectKind.ADDRESS_SECURITY) 
        public AddressRef getSrcSecurityAddress() { return srcSecurity; }
    @JsonProperty("srcSecurity") @ConfigAttribute(kind=ObjectKind.ADDRESS_SECURITY) 
        public void setSrcSecurityAddress(AbstractDMObject u) { this.setSrcSecurity((AddressRef)u); }
    
    @JsonProperty("dstSecurity") @ConfigAttribute(kind=ObjectKind.ADDRESS_SECURITY) 
        public AddressRef getDstSecurityAddress() { return dstSecurity; }
    @JsonProperty("dstSecurity") @ConfigAttribute(kind=ObjectKind.ADDRESS_SECURITY) 
        public void setDstSecurityAddress(AbstractDMObject u) { this.setDstSecurity((AddressRef)u); }
    
    @JsonInclude(JsonInclude.Include.NON_NULL) 
    @JsonProperty("timeRange") @ConfigAttribute(kind=ObjectKind.TIME_RANGE) 
        public TimeRange getTimeRangeObject() 
        {
            // The stored name is resolved through the firewall's time range table.
            if(timeRange != null)
                return getFirewall().getTimeRanges().get(timeRange);
            else
                return null;
        }

    // Without an access group the link uses the ACL name. Otherwise the first group decides: an
    // empty interface name gives the global rule path, direction 1 the inbound path, anything else
    // the outbound path.
    @Override @JsonProperty("selfLink") public String getSelfLink() {
    	
    	Object[] ar = ((AccessList)getOwner()).getFailuresOfType(AccessGroup.class).toArray();
    	
    	if(ar.length == 0) {
    		
    		// no access group: link under the ACL's own name
    		  
			String templ=ObjectKind.EXTENDED_ACE.getLinkPath();

			String body = RestUtils.encodeForUrl(((AccessList)getOwner()).getName(),logger);
			String domainStr = templ.replaceFirst("\\{\\w+\\}", body);
			  
    		return(buildRestUrl(domainStr+getURLEncodedDMObjectKeyForRestApi()));
    	}
    	
    	AccessGroup ag=((AccessGroup)ar[0]);
    	
    	  
    	String css = null;
    	if("".equals(ag.getInterfaceName())) css = ObjectKind.ACCESS_GLOBAL_RULE.getLinkPath();
			    	else {
			    		if(ag.getDirection()==1) css = ObjectKind.ACCESS_IN_RULE.getLinkPath();
			    		else 								css = ObjectKind.ACCESS_OUT_RULE.getLinkPath();
			    	}
    	
    	String body = RestUtils.encodeForUrl(ag.getInterfaceName(),logger);
		// The first {word} placeholder in the path is replaced by the URL-encoded name, then the
		// encoded object key is appended.
		String domainStr = css.replaceFirst("\\{\\w+\\}", body);
		  
		return(buildRestUrl(domainStr+getURLEncodedDMObjectKeyForRestApi()));
        
    }
    
    @Override public ObjectKind getKind()
    {
        return(ObjectKind.EXTENDED_ACE); 
    }
    
    // True when the owning ACL has at least one access group.
    @JsonProperty("isAccessRule") public Boolean isAccessRule() {
    	
    	Object[] ar = ((AccessList)getOwner()).getFailuresOfType(AccessGroup.class).toArray();
    	
	    	if(ar.length == 0) {
	    		return false;
	    	} else return true;
    }
    
    // The value is accepted and discarded, so isAccessRule always reflects the owning ACL.
    @JsonProperty("isAccessRule") public void setAccessRule(boolean isAccessRule) {
    }
}
