/*
 * Pairs an ErrorInfo with a Node and a status string that starts as NO_VALUE. The setters are
 * package-private, so only code in this package changes the three fields.
 */
package com.cisco.idscommon.config2;

public class ProcessState
{
	public static String 
		NO_VALUE = "no",
		REQUIRED = "required",
		IN_PROGRESS = "inProgress";
	
	ErrorInfo entity;
	Node node;
	String status = NO_VALUE;
	
	ProcessState( ErrorInfo entity, Node node )
	{
		this.entity = entity;
		this.node = node;
	}
	
	public ErrorInfo getEntity() { return entity; }
	void setEntity( ErrorInfo entity ) { this.entity = entity; }
	
	public Node getNode() { return node; }
	void setNode( Node node ) { this.node = node; }

	public String getStatus() { return status; }
	void setStatus( String status ) { this.status = status; }
}
