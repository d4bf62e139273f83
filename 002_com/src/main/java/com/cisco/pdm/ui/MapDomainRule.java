/*
 * Models one map-domain entry as a configuration object and turns its changes into command lines.
 * Setters fill the fields. generateDelta compares the object with a previous state, builds that
 * state's combined prefix strings from its address and length fields, and emits per-setting lines
 * under the map-domain mode and its nested basic-mapping-rule mode. generateDelete emits the
 * removal line, and -1 marks an unset share ratio or start port.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class  MapDomainRule extends ConfigObject
{

	private String domainName;

	private String ipv4PrefixAddress="";

	private String ipv6PrefixAddress="";

	private String defaultRuleAddress="";

	/**
	 * The setter never stores 0, so this stays -1 until a nonzero value arrives; generateDelta
	 * passes -1 on as an empty string.
	 */
	private int shareRatio=-1;

	private int startPort=-1;

	private String ipv4PrefixLength="";

	private int ipv6PrefixLength;

	private int defaultRuleLength;
	
	/**
	 * For the current object these three strings come only from their setters, while generateDelta
	 * derives the previous state's versions from its address and length fields.
	 */
	private String ipv4Prefix="";
	
	private String ipv6Prefix="";
	
	private String defaultMappingRule="";

	public static final int FLAG_NAME = 1;

	public static final int FLAG_RULE_BITS = 0x10000;

	public static final int FLAG_PREFIX = 1;

	public static final int FLAG_SUFFIX = 0x8000;

	KeyedCollection<MapDomainRule> ruleSet=new KeyedCollection<MapDomainRule>();
	
	/**
	 * Used by clone(): runs the no-arg constructor, then copies the name, addresses, lengths,
	 * share ratio and start port.
	 */
	private MapDomainRule(MapDomainRule val)
	{
		this();
		domainName=val.domainName;
		ipv4PrefixAddress=val.ipv4PrefixAddress;
		ipv6PrefixAddress=val.ipv6PrefixAddress;
		defaultRuleAddress=val.defaultRuleAddress;
		shareRatio=val.shareRatio;
		startPort=val.startPort;
		ipv4PrefixLength=val.ipv4PrefixLength;
		ipv6PrefixLength=val.ipv6PrefixLength;
		defaultRuleLength=val.defaultRuleLength;
	}
	
	@Override
	public MapDomainRule clone()
	{
		return new MapDomainRule(this);
	}
	
	public MapDomainRule(String domainName)
	{
		this();
		this.domainName=domainName;
	}
	public MapDomainRule()
	{
		// A space instead of null lets equals call domainName.equals on a default object.
		domainName=" ";
	}
	public String getDefaultMappingRule() {
		return defaultMappingRule;
	}
	public void setDefaultMappingRule(String defaultMappingRule) {
		this.defaultMappingRule = defaultMappingRule;
	}
	public String getIpv4Prefix() {
		return ipv4Prefix;
	}
	public void setIpv4Prefix(String ipv4Prefix) {
		this.ipv4Prefix = ipv4Prefix;
	}
	public String getIpv6Prefix() {
		return ipv6Prefix;
	}
	public void setIpv6Prefix(String ipv6Prefix) {
		this.ipv6Prefix = ipv6Prefix;
	}
	public String getDomainName()
	{
		return domainName;
	}

	public void setDomainName(String domainName)
	{
		// Only a real change updates the name and marks the object modified; the other setters
		// never call setModified.
		if (!bothEqual(this.domainName, domainName))
		{
			this.domainName = domainName;
			setModified();
		}
	}

	public String getIpv4PrefixAddress() {
		return ipv4PrefixAddress;
	}

	public void setIpv4PrefixAddress(String ipv4PrefixAddress) {
		this.ipv4PrefixAddress = ipv4PrefixAddress;
	}
	
	public int getDefaultRuleLength() {
		return defaultRuleLength;
	}

	public void setDefaultRuleLength(int defaultRuleLength) {
		this.defaultRuleLength = defaultRuleLength;
	}

	public String getIpv6PrefixAddress() {
		return ipv6PrefixAddress;
	}

	public void setIpv6PrefixAddress(String ipv6PrefixAddress) {
		this.ipv6PrefixAddress = ipv6PrefixAddress;
	}

	public String getDefaultRuleAddress() {
		return defaultRuleAddress;
	}

	public void setDefaultRuleAddress(String defaultRuleAddress) {
		this.defaultRuleAddress = defaultRuleAddress;
	}

	public int getShareRatio() {
		return shareRatio;
	}

	public void setShareRatio(int shareRatio) {
		// Zero is dropped, so setShareRatio(0) on a fresh object leaves -1; setStartPort applies
		// the same rule.
		if(shareRatio!=0)
			this.shareRatio = shareRatio;
	}

	public int getStartPort() {
		return startPort;
	}

	public void setStartPort(int startPort) {
		if(startPort!=0)
			this.startPort = startPort;
	}

	public String getIpv4PrefixLength() {
		return ipv4PrefixLength;
	}

	public void setIpv4PrefixLength(String ipv4PrefixLength) {
		this.ipv4PrefixLength = ipv4PrefixLength;
	}

	public int getIpv6PrefixLength() {
		return ipv6PrefixLength;
	}

	public void setIpv6PrefixLength(int ipv6PrefixLength) {
		this.ipv6PrefixLength = ipv6PrefixLength;
	}

	
	@Override
	public String getObjectKey()
	{
		return domainName;
	}

	/**
	 * Casts the inherited owner; an owner of any other type raises ClassCastException.
	 */
	@Override
	public MapDomainOwner getOwner()
	{
		return (MapDomainOwner)super.getOwner();
	}
	
	
	
	/**
	 * True only when all twelve settings match, the combined prefix strings included;
	 * generateDelta uses this to skip unchanged entries.
	 */
	@Override
	public boolean equals(Object other) {
		if(other==null){
			return false;
		}if(!(other instanceof MapDomainRule)){
			return false;
		}
		if(other==this){
			return true;
		}
		MapDomainRule tmp=(MapDomainRule)other;
		return domainName.equals(tmp.domainName)
				&&ipv4PrefixAddress.equals(tmp.ipv4PrefixAddress)
				&&ipv6PrefixAddress.equals(tmp.ipv6PrefixAddress)
				&&defaultRuleAddress.equals(tmp.defaultRuleAddress)
				&&shareRatio==tmp.shareRatio
				&&startPort==tmp.startPort
				&&ipv4PrefixLength.equals(tmp.ipv4PrefixLength)
				&&ipv6PrefixLength==tmp.ipv6PrefixLength
				&&defaultRuleLength==tmp.defaultRuleLength
				&&ipv4Prefix.equals(tmp.ipv4Prefix)
				&&ipv6Prefix.equals(tmp.ipv6Prefix)
				&&defaultMappingRule.equals(tmp.defaultMappingRule)
				;
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> commands)
	{
		addLine(commands,"no map-domain "+domainName);
		return;
	}


	@Override
	public void generateDelta(ConfigObject p,Vector<ConfigSetting> commands)
	{
		// A null p means there is no previous state, so a default object stands in as the old
		// values.
		if (p != null && !(p instanceof MapDomainRule))
			throw new IllegalArgumentException();
		
			MapDomainRule cp;
			if(p==null)
				cp=new MapDomainRule();
			else
				cp=(MapDomainRule)p;			
			
			if(equals(cp))
				return;// The map-domain has not been modified. So, Finished.
		if(cp!=null){
				if(!cp.ipv4PrefixAddress.equals(""))
					cp.setIpv4Prefix(cp.ipv4PrefixAddress+" "+cp.ipv4PrefixLength);
				if(!cp.ipv6PrefixAddress.equals(""))
					cp.setIpv6Prefix(cp.ipv6PrefixAddress+"/"+cp.ipv6PrefixLength);
				if(!cp.defaultRuleAddress.equals(""))
					cp.setDefaultMappingRule(cp.defaultRuleAddress+"/"+cp.defaultRuleLength);
			}
		// default-mapping-rule is compared under the map-domain mode; the prefixes, ratio and port
		// go under the nested basic-mapping-rule mode.
		setModeCommand("map-domain "+domainName);
			addStringDeltaSimple(commands,cp.defaultMappingRule,defaultMappingRule,"default-mapping-rule {0}");	
			setModeCommand("map-domain "+domainName+'\u012c'+"basic-mapping-rule");
			addStringDeltaSimple(commands, cp.ipv4Prefix, ipv4Prefix, "ipv4-prefix {0}");
			addStringDeltaSimple(commands, cp.ipv6Prefix, ipv6Prefix, "ipv6-prefix {0}");
			// The order follows the ratio change: old -1 and new 8 emits start-port first, while
			// old 8 and new 4 emits share-ratio first.
			if(cp.shareRatio<shareRatio){
				addStringDeltaSimple(commands,cp.startPort!=-1?cp.startPort+"":""
						,startPort!=-1?startPort+"":"","start-port  {0}");
				addStringDeltaSimple(commands,cp.shareRatio!=-1?cp.shareRatio+"":""
						,shareRatio!=-1?shareRatio+"":"","share-ratio {0}");
			}else{
			addStringDeltaSimple(commands,cp.shareRatio!=-1?cp.shareRatio+"":""
					,shareRatio!=-1?shareRatio+"":"","share-ratio {0}");
			addStringDeltaSimple(commands,cp.startPort!=-1?cp.startPort+"":""
					,startPort!=-1?startPort+"":"","start-port  {0}");
			}
			// The trimmed checks count prefix strings made only of spaces as empty.
			if(ipv4Prefix.trim().equals("") && ipv6Prefix.trim().equals("")
				&& shareRatio==-1 && startPort==-1 && defaultMappingRule.trim().equals("")){
				setModeCommand("");// No sub-settings: emit only the top-level map-domain command
				addStringDeltaSimple(commands,cp.domainName,domainName,"map-domain {0}");
			}
			return;
	}
}
