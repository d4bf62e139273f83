/*
 * Boolean group-policy setting that starts as false and writes its label followed by the enable or
 * disable keyword.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

/**
 * This class is the container for the group-policy
 * 'split-tunnel-all-dns' setting.
 **/

public class SplitTunnelAllDnsPolicy extends Setting.BooleanSetting{
	
	public static final String SPLIT_TUNNEL_ALL_DNS = "split-tunnel-all-dns";
	
	public SplitTunnelAllDnsPolicy(String label) {
		super(label,false);
	}
	
	@Override
	public String toCliString() {
		 String returnString = null;
		 // The stored value must be a Boolean: true selects enableKeyword and false selects
		 // disableKeyword.
		 String flagString = ((Boolean) getValue()).booleanValue()?enableKeyword:disableKeyword;
		 returnString = labelPrefix + ' ' + flagString;
		 return returnString;
	}
}
/* EOF */
