/*
 * Models one cluster replication delay rule: a delay value plus a TCP match of source and
 * destination network objects, with optional source and destination ports. Setters change a field
 * and call setModified only when the value really differs. buildDescription renders the rule as a
 * single CLI line. generateDelta appends that line, and generateDelete appends it with a "no "
 * prefix. The object key is a hex hash of that same line, computed in the constructor and cached
 * from then on.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Configuration object describing a cluster replication delay rule
 * for matching TCP connections.
 */
public class ClusterReplicationDelay extends ConfigObject {
	/**
	 * Bounds for the delay; neither the constructor nor setDelay checks values against them.
	 */
	public static final int MIN_DELAY = 1;
	public static final int MAX_DELAY = 15;
	
	private int delay;
	private AbstractNetworkObject source;
	private AbstractNetworkObject destination;
	private NetworkService sourcePort;
	private NetworkService destinationPort;
	
	/**
	 * Cached key; once set it is not rebuilt, even when a setter later changes the fields it was
	 * derived from.
	 */
	private String objectKey;
	
	public ClusterReplicationDelay(int delay,
								   AbstractNetworkObject source,
								   AbstractNetworkObject destination,
								   NetworkService sourcePort,
								   NetworkService destinationPort) {
		this.delay           = delay;
		this.source          = source;
		this.destination     = destination;
		this.sourcePort      = sourcePort;
		this.destinationPort = destinationPort;
		
		// objectKey is still null at this point, so getObjectKey builds the key from the fields
		// just assigned and stores it.
		setObjectKey(getObjectKey());
	}
	
	public int getDelay() {
		return(delay);
	}
	public void setDelay(int delay) {
		if(this.delay != delay) {
			this.delay = delay;
			setModified();
		}
	}
	public AbstractNetworkObject getSource() {
		return(source);
	}
	public void setSource(AbstractNetworkObject source) {
		if(!bothEqual(this.source, source)) {
			this.source = source;
			setModified();
		}
	}
	public AbstractNetworkObject getDestination() {
		return(destination);
	}
	
	public void setDestination(AbstractNetworkObject destination) {
		if(!bothEqual(this.destination, destination)) {
			this.destination = destination;
			setModified();
		}
	}
	
	public NetworkService getSourcePort() {
		return(sourcePort);
	}
	public void setSourcePort(NetworkService sourcePort) {
		if(!bothEqual(this.sourcePort, sourcePort)) {
			this.sourcePort = sourcePort;
			setModified();
		}
	}
	public NetworkService getDestinationPort() {
		return(destinationPort);
	}
	public void setDestinationPort(NetworkService destinationPort) {
		if(!bothEqual(this.destinationPort, destinationPort)) {
			this.destinationPort = destinationPort;
			setModified();
		}
	}
	
	public void setObjectKey(String key) {
		objectKey = key;
	}
	
	public String getObjectKey() {
		if(objectKey == null) {
			StringBuilder desc = buildDescription();
			// The key is the hex form of the description's String hash: a hash of 255 gives "ff",
			// and a negative hash gives eight hex digits.
			String hash = Integer.toHexString(desc.toString().hashCode());			
			setObjectKey(String.valueOf(hash));
		}
		return(objectKey);
	}
	
	/**
	 * Compares two ClusterReplicationDelay objects for equality.
	 * 
	 * @param obj ClusterReplicationDelay object to compare.
	 * 
	 * @return  true if objects are equal, false otherwise.
	 */
	public boolean equals(Object obj) {
		if(obj == null) return(false);

		if(!(obj instanceof ClusterReplicationDelay)) return(false);
		
		ClusterReplicationDelay s = (ClusterReplicationDelay) obj;
		
		// Only source, destination and the two ports are compared, by key, and the delay takes no
		// part. So two rules with the same match but different delays are equal. source is called
		// directly and must be non-null.
		if(!source.keyEquals(s.source)) 
			return(false);
		
		if(!keyEqualsNullable(destination, s.destination)) 
			return(false);
		
		if(!keyEqualsNullable(sourcePort, s.sourcePort)) 
			return(false);
		
		if(!keyEqualsNullable(destinationPort, s.destinationPort)) 
			return(false);
		
		return(true);
	}
	/**
	 * Generates the CLI command that removes this delay.
	 * 
	 * @param commands Command list to append to.
	 */
	public void generateDelete(Vector<ConfigSetting> commands) {
		appendLine(commands, "no " + buildDescription().toString());
	}
	/**
	 * Generates the CLI commands to implement the changes in this
	 * object.
	 * 
	 * @param args     Before state of ConfigObject.
	 * @param commands Command list to append to.
	 */
	public void generateDelta(ConfigObject args, Vector<ConfigSetting> commands) {
		// The before state in args is not consulted; the full current line is always appended.
		appendLine(commands, buildDescription().toString());
	}
	
	/**
	 * Builds "cluster replication delay <delay> match tcp <source> [<source port>] <destination>
	 * [<destination port>]" with a space after each part. Source and destination must be non-null,
	 * while a null port is simply left out.
	 */
	private StringBuilder buildDescription() {
		StringBuilder description = new StringBuilder();
		
		description.append("cluster replication delay ");
		description.append(" ");
		
		description.append(getDelay());
		description.append(" ");
		description.append("match tcp ");
		
		AbstractNetworkObject source              = getSource();
		// An "any" object is written with its toString, any other object with its label.
		description.append(
			(source.isAny()) ? source.toString() : source.getLabel());
		description.append(" ");
		
		NetworkService        nsobjSrc       = getSourcePort();
		NetworkService        nsobjDest      = getDestinationPort();
		

		if(nsobjSrc != null) {
			description.append(nsobjSrc.getLabel());
			description.append(" ");
		}
		
		AbstractNetworkObject destination         = getDestination();
		
		description.append(
			(destination.isAny()) ? destination.toString() : destination.getLabel());
		
		description.append(" ");
		
		if(nsobjDest != null) {
			description.append(nsobjDest.getLabel());
			description.append(" ");
		}

		return(description);
	}
}
