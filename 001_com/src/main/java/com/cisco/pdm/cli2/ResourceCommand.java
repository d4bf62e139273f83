/*
 * Parses "resource" lines. "resource rule nat … console <n>" sets per-category rule limits,
 * "resource acl-partition <n>" sets a partition count, and "resource partition <n>" enters a
 * partition sub-mode. The host snapshot taken in the constructor lives in a static field shared by
 * every instance, and addResource registers sub-handlers on it. The partition branch stores the
 * chosen partition there and hands it back to the host through restore, so getResourceRoot returns
 * the partition selected last.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.NatResourceRule;
import com.cisco.pdm.pdmdata.config.ResourcePartition;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

public class ResourceCommand extends StateMachine{
	private CommandStack host;
	/**
	 * Because this field is static, constructing a second ResourceCommand replaces the snapshot
	 * that addResource and getResourceRoot use for every instance.
	 */
	private static CommandNode resourceRegistry;
	public static final int RESOURCE_KEYWORD_NODE = 0;
	public static final int PARTITION_KEYWORD_NODE = 1;
	public static final int PARTITION_NUMBER_NODE = 2;
	public static final int RULE_KEYWORD_NODE = 3;
	public static final int NAT_KEYWORD_NODE = 4;
	public static final int NAT_RULE_MAX_NODE = 5;
	public static final int ACL_KEYWORD_NODE = 6;
	public static final int ACL_RULE_MAX_NODE = 7;
	public static final int FILTER_KEYWORD_NODE = 8;
	public static final int FILTER_RULE_MAX_NODE = 9;
	public static final int FIXUP_KEYWORD_NODE = 10;
	public static final int FIXUP_RULE_MAX_NODE = 11;
	public static final int EST_KEYWORD_NODE = 12;
	public static final int EST_RULE_MAX_NODE = 13;
	public static final int AAA_KEYWORD_NODE = 14;
	public static final int AAA_RULE_MAX_NODE = 15;
	public static final int CONSOLE_KEYWORD_NODE = 16;
	public static final int CONSOLE_RULE_MAX_NODE = 17;
	public static final int ACL_PARTITION_KEYWORD_NODE = 18;
	public static final int PARTITION_COUNT_NODE = 19;
	/**
	 * Node ids are set by hand from 0 to 20, and RESOURCE_KEYWORD_NODE (0) also serves as the slot
	 * for the partition number.
	 */
	public static final int RESOURCE_ROOT_NODE = 20;
	public ResourceCommand(CommandStack host){
		this.host = host;
		ResourceCommand.resourceRegistry = host.snapshot();
		defineSyntax();
		register();
	}
	
	private void register(){
		host.register("resource", this);
	}
	
	public void addResource(String resource, CommandCallback callback){
		resourceRegistry.registerHandler(resource, callback);
	}
	
	public ResourcePartition getResourceRoot(){
		return (ResourcePartition)resourceRegistry.getValue();
	}
	
	@Override
	public Object execute(CommandArgs args) {
		// The branch is picked by substring search in the raw line, so any line containing "rule"
		// takes the limits branch. "resource acl-partition 4" falls to the second branch and
		// "resource partition 3" to the third.
		if(args.line.indexOf("rule") != -1){		
			final SystemConfig session = args.getSession();
			NatResourceRule rootResource = null;
			// With no session, the limits go into the config's extra settings; otherwise they go
			// into the object the session returns from getLoggingConfig.
			if (null == session) {
				rootResource = args.getConfig().getExtraSettings().getNatResourceRule();
			} else {
				rootResource = session.getLoggingConfig();
			}
			// Slots 1 to 7 match the addRange calls in defineSyntax (nat, acl, filter, fixup, est,
			// aaa, console), each bounded there; acl, for example, runs from 0 to 74188.
			rootResource.setNat(args.getInt(1));
			rootResource.setAcl(args.getInt(2));
			rootResource.setFilter(args.getInt(3));
			rootResource.setFixup(args.getInt(4));
			rootResource.setEst(args.getInt(5));
			rootResource.setAaa(args.getInt(6));
			rootResource.setConsole(args.getInt(7));
			rootResource.setFlag(true);
		}else if(args.line.indexOf("acl-partition") != -1){
			// Slot 1 here holds the acl-partition count, which the syntax limits to 0 through 12.
			args.getSession().setAclPartitionId(args.getInt(1));
		}else{
			// The partition number, 0 to 9, sits in slot 0 and is turned into a string key, so
			// "resource partition 3" looks up "3". The partition is then stored in the shared
			// node, and that node is restored on the host.
			ResourcePartition partition = args.getSession().getResourcePartition(Integer.toString(args.getInt(RESOURCE_KEYWORD_NODE)));
			ResourceCommand.resourceRegistry.setValue(partition);	
			host.restore(ResourceCommand.resourceRegistry);
		}
		return null;
	}
	
	private void defineSyntax(){
		// Each path is built from its end backward. The rule chain nat, acl, filter, fixup, est,
		// aaa, console must be typed in that order. "partition" and "acl-partition" are the
		// alternatives tried when "rule" does not match.
		resetToEmpty(RESOURCE_ROOT_NODE);
		addRange(PARTITION_COUNT_NODE, RESOURCE_ROOT_NODE, -1, 1, 0, 12, "number of partitions");
		addLiteral(ACL_PARTITION_KEYWORD_NODE, PARTITION_COUNT_NODE, -1, "acl-partition", "specify number of acl partitions");
		addRange(CONSOLE_RULE_MAX_NODE, RESOURCE_ROOT_NODE,-1,7,0,50000,"Console rule max. count");
		addLiteral(CONSOLE_KEYWORD_NODE, CONSOLE_RULE_MAX_NODE,-1,"console","console keyword");
		addRange(AAA_RULE_MAX_NODE, CONSOLE_KEYWORD_NODE,-1,6,0,10000,"AAA rule max. count");
		addLiteral(AAA_KEYWORD_NODE, AAA_RULE_MAX_NODE,-1,"aaa","AAA keyword");
		addRange(EST_RULE_MAX_NODE, AAA_KEYWORD_NODE,-1,5,0,2000,"Established rule max. count");
		addLiteral(EST_KEYWORD_NODE, EST_RULE_MAX_NODE,-1,"est","Established keyword");
		addRange(FIXUP_RULE_MAX_NODE, EST_KEYWORD_NODE,-1,4,0,10000,"Fixup rule max. count");
		addLiteral(FIXUP_KEYWORD_NODE, FIXUP_RULE_MAX_NODE,-1,"fixup","fixup keyword");
		addRange(FILTER_RULE_MAX_NODE, FIXUP_KEYWORD_NODE,-1,3,0,6000,"Filter rule max. count");
		addLiteral(FILTER_KEYWORD_NODE, FILTER_RULE_MAX_NODE,-1,"filter","acl keyword");
		addRange(ACL_RULE_MAX_NODE, FILTER_KEYWORD_NODE,-1,2,0,74188,"ACL rule max. count");
		addLiteral(ACL_KEYWORD_NODE, ACL_RULE_MAX_NODE,-1,"acl","acl keyword");
		addRange(NAT_RULE_MAX_NODE, ACL_KEYWORD_NODE,-1,1,0,10000,"Policy NAT rule max. count");
		addLiteral(NAT_KEYWORD_NODE, NAT_RULE_MAX_NODE,-1,"nat","nat keyword");
		addLiteral(RULE_KEYWORD_NODE, NAT_KEYWORD_NODE, PARTITION_KEYWORD_NODE, "rule", "rule keyword");
		addRange(PARTITION_NUMBER_NODE, RESOURCE_ROOT_NODE,-1, RESOURCE_KEYWORD_NODE,0,9,"Partition Number");
		addLiteral(PARTITION_KEYWORD_NODE, PARTITION_NUMBER_NODE, ACL_PARTITION_KEYWORD_NODE, "partition", "Partition keyword");
		addLiteral(RESOURCE_KEYWORD_NODE, RULE_KEYWORD_NODE, -1, "resource", "Resource keyword");	
	}
	
}
