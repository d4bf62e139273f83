/*
 * Parses multi-line cluster output into a cluster summary plus one detail record per member. The
 * text is split into lines, and each trimmed line is matched by its leading word. A member header
 * line is followed by seven detail lines, which ClusterMember.parseFields consumes from the same
 * line tokenizer, so the outer loop resumes after them. thisMember is created up front and keeps
 * null fields if no "This" line appears; otherMembers stays empty when no "Unit" line does.
 */
package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Populate with a cluster status based on the multi-line cluster information output.
 * Lines starting with "This" describe the local member, lines starting with "Unit" the other members;
 * each is followed by the member's detail fields.
 */
public class ClusterStatus implements CollectionEntry {

	@JsonProperty("clusterName")
	private String clusterName;
	
	@JsonProperty("clusterStatus")
	public String clusterStatus;
	
	@JsonProperty("interfaceMode")
	public String interfaceMode;

	@JsonProperty("thisMember")
	public ClusterMember thisMember;
	
	@JsonProperty("otherMembers")
	public Vector<ClusterMember> otherMembers;
		
	public ClusterStatus(String clusterStatus) {
		thisMember = new ClusterMember();
		otherMembers = new Vector<ClusterMember>();

		StringTokenizer clusterTokens = new StringTokenizer(clusterStatus,"\n");
		while(clusterTokens.hasMoreTokens()) {
			String line = clusterTokens.nextToken().trim();
			if (line.startsWith("Cluster")) {
				StringTokenizer subTokens = new StringTokenizer(line);
				subTokens.nextToken(); // "Cluster"
				// The second token with its colons removed is the name, and the third token is the
				// status.
				this.clusterName = subTokens.nextToken().replace(":", "");
				this.clusterStatus = subTokens.nextToken();
			}
			if (line.startsWith("Interface")) {
				StringTokenizer subTokens = new StringTokenizer(line);
				subTokens.nextToken(); // "Interface"
				subTokens.nextToken();
				this.interfaceMode = subTokens.nextToken();
			}
			if (line.startsWith("This")) {
				StringTokenizer subTokens = new StringTokenizer(line);
				subTokens.nextToken(); // This
				subTokens.nextToken();
				// The third token, with its quotes removed, is the unit; the sixth token is the
				// state.
				this.thisMember.unit = subTokens.nextToken().replace("\"", ""); 
				subTokens.nextToken();
				subTokens.nextToken();
				this.thisMember.state = subTokens.nextToken();
				// Hands over the shared tokenizer, so the next seven lines are read as this
				// member's details instead of being matched as header lines.
				clusterTokens = this.thisMember.parseFields(clusterTokens);
			}
			if (line.startsWith("Unit")) {
				ClusterMember otherMember = new ClusterMember();
				StringTokenizer subTokens = new StringTokenizer(line);
				subTokens.nextToken(); // "Unit"
				// For other members the unit is the second token and the state is the fifth.
				otherMember.unit = subTokens.nextToken().replace("\"","");
				subTokens.nextToken();
				subTokens.nextToken();
				otherMember.state = subTokens.nextToken();
				clusterTokens = otherMember.parseFields(clusterTokens);
				otherMembers.addElement(otherMember);
			}
		}
		
	}

	@Override
	public String getKindForCollectionEntry() {
		return "ClusterInfo";
	}
	
	static class ClusterMember {

		@JsonProperty("unit")
		public String unit;

		@JsonProperty("state")
		public String state;

		@JsonProperty("id")
		public String id;

		@JsonProperty("version")
		public String version;

		@JsonProperty("serialNumber")
		public String serialNumber;

		@JsonProperty("ipAddress")
		public String ipAddress;

		@JsonProperty("macAddress")
		public String macAddress;

		@JsonProperty("lastJoin")
		public String lastJoin;

		@JsonProperty("lastLeave")
		public String lastLeave;
		
		// Reads the next seven lines, taking the text after the first ':' of each
		StringTokenizer parseFields(StringTokenizer token) {
			// Each field needs a following line; if fewer than seven lines remain, nextToken
			// throws NoSuchElementException.
			String IDField = token.nextToken();
			// Only the first ':' splits the line, so a value containing colons survives: "Last
			// join : 10:15:02" gives "10:15:02". A line without ':' has idx -1 and keeps the whole
			// trimmed line.
			int idx =  IDField.indexOf(":");
			this.id = IDField.substring(idx+1).trim();
			
			String versionField = token.nextToken();
			idx =  versionField.indexOf(":");
			this.version = versionField.substring(idx+1).trim();
			
			String serialField = token.nextToken();
			idx =  serialField.indexOf(":");
			this.serialNumber = serialField.substring(idx+1).trim();
			
			String ipField = token.nextToken();
			idx =  ipField.indexOf(":");
			this.ipAddress = ipField.substring(idx+1).trim();
			
			String macField = token.nextToken();
			idx =  macField.indexOf(":");
			this.macAddress = macField.substring(idx+1).trim();
			
			String lastJoinField = token.nextToken();
			idx =  lastJoinField.indexOf(":");
			this.lastJoin = lastJoinField.substring(idx+1).trim();
			
			String lastLeaveField = token.nextToken();
			idx =  lastLeaveField.indexOf(":");
			this.lastLeave = lastLeaveField.substring(idx+1).trim();
			
			// Returns the same tokenizer, now positioned after the seventh detail line.
			return token;
		}
	}
	
	

}
