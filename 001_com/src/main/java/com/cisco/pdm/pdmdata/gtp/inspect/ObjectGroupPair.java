package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Network object group source and destination pair.
 */
public class ObjectGroupPair extends ConfigObject {
	
		/** Name of the to object group. **/
		private String toGroupName = new String();

		/** Name of the from object group. **/
		private String fromGroupName = new String();

		/** Not used. **/
    	private NetworkObjectGroup2 cachedToGroup;

    	/** Not used. **/
		private NetworkObjectGroup2 cachedFromGroup;

		/**
		 * The field initialiser runs on every construction before the constructor body, so a
		 * current device must be available whenever a pair is built.
		 */
		NatPolicy groupLookup = MainFrameController.currentDevice().getPrimaryBlocks();

    	/**
    	 * Join two network object groups by their names.
    	 */
    	public ObjectGroupPair(NetworkObjectGroup2 toGroup, NetworkObjectGroup2 fromGroup) {
    		// Only the names are kept. Both groups are looked up again on each getter call.
    		this(toGroup.getName2(), fromGroup.getName2());        
    	}

    	/**
    	 * Bind the two groups by their names
    	 */
    	public ObjectGroupPair(String toGroupName, String fromGroupName) {
    		this.toGroupName = toGroupName;
    		this.fromGroupName = fromGroupName;
    	}

    	/**
 		 * The to group
 		 */

    	@JsonProperty("toObjectGroup")
	    @Codec(kind = ObjectType.NETWORKOBJ_GROUP)
    	public NetworkObjectGroup2 getToObjectGroup() {
    		// Resolved by name on every call through the device's primary blocks.
    		return (NetworkObjectGroup2) groupLookup.findObjectByKey(toGroupName);
   		}

   		/**
 		 * The from group
 		 */
    	@JsonProperty("fromObjectGroup")
	    @Codec(kind = ObjectType.NETWORKOBJ_GROUP)
    	public NetworkObjectGroup2 getFromObjectGroup() {
    		return (NetworkObjectGroup2) groupLookup.findObjectByKey(fromGroupName);
    	}


    	/**
    	 * Build the command text; the permit keyword depends on a firewall feature.
    	 */
    	private String buildCommandText() {
    		String text;
    		String permitPart = new String();

			// The keyword spelling depends on whether firewall feature 93 is enabled: "permit
			// response" if it is, "permit-response" if not.
			if (getFirewall().isFeatureEnabled(93)) {
				permitPart = "permit response";
			} else {
				permitPart = "permit-response";
			}

			// Gives e.g. "permit-response to-object-group in1 from-object-group out1".
			text = permitPart + " to-object-group " + toGroupName + " from-object-group " + fromGroupName;
    		return text;
    	}

    	/** 
    	 * Access the to network object group name.
    	 */
    	public String getToGroupName() {
    		return toGroupName;
    	}


    	/**
    	 * Access the from network object group name.
    	 */
    	public String getFromGroupName() {
    		return fromGroupName;
    	}


		/**
		 * Key built from both group names
		 */
		@Override
		public String getObjectKey() {
			// Key is the to-name followed by the from-name, separated by a space.
			return this.toGroupName + " " + this.fromGroupName;
		}


    	/**
    	 * Overloaded comparator checks for name equality.
    	 */
        @Override
        public boolean equals(Object obj) {
        	if ((obj == null) || !(obj instanceof ObjectGroupPair)) {
        		return false;
        	}

			ObjectGroupPair tester = (ObjectGroupPair) obj;
			return ((toGroupName.equals(tester.getToGroupName())) &&
        					(fromGroupName.equals(tester.getFromGroupName())));
		}


		/**
		 * Generate a delete command.
		 */
		@Override
		public void generateDelete(Vector results) {
			// The delete uses the same text, so its keyword spelling follows the current feature
			// setting.
			appendLine(results, "no " + buildCommandText());
		}


		/**
		 * Delta computation.
		 */
		@Override
		public void generateDelta(ConfigObject obj, Vector results) {
			if ((obj != null) && !(obj instanceof ObjectGroupPair)) {
				throw new IllegalArgumentException();
			}
			ObjectGroupPair other = (ObjectGroupPair) obj;
			// A new pair, or one with either name changed, emits the full line. An unchanged pair
			// emits nothing.
			if ((obj == null) || 
				(!toGroupName.equals(other.toGroupName)) ||
				(!fromGroupName.equals(other.fromGroupName))) 
			{
				appendLine(results, buildCommandText());
			}
		}
	}
