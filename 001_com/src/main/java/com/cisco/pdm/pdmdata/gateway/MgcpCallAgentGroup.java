/*
 * Holds a numeric group id with two lists of IP address texts, call agents and gateways, and turns
 * them into configuration lines of the form "call-agent <ip> <id>" and "gateway <ip> <id>". equals
 * treats both lists as unordered, and generateDelta relies on it to choose between writing every
 * line for a new group, writing only additions and removals against the old group, or writing
 * nothing. Before any line is appended, the mode command is taken from the owner's owner.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 ** MGCP group binding a set of call agents and gateways
 ** to a group id
 */
public class MgcpCallAgentGroup extends ConfigObject
{
    public static final int MAX_ID = Integer.MAX_VALUE; // Same as 2147483647;

    private int groupId;
    /**
     * Raw Vectors holding String IP texts; the casts to String in the loops below rely on that.
     */
    private Vector callAgents;
    private Vector gateways;

    public MgcpCallAgentGroup(int groupId)
    {
	this.groupId = groupId;
	callAgents = new Vector();
	gateways = new Vector();
    }

    public void setGroupId(int id)
    {
	groupId = id;
    }

    public int getGroupId()
    {
	return groupId;
    }

    public void addCallAgent(String ipText)
    {
	// No duplicate check: adding the same address twice stores it twice, and remove takes out only
	// the first copy.
	callAgents.addElement(ipText);
    }

    public void addGateway(String ipText)
    {
	gateways.addElement(ipText);
    }

    public void removeGateway(String ipText)
    {
	gateways.remove(ipText);
    }

    public void removeCallAgent(String ipText)
    {
	callAgents.remove(ipText);
    }

    /**
     * Returns the live Vector, so changes made by the caller alter this group directly.
     */
    public Vector getGateways()
    {
	return gateways;
    }

    public Vector getCallAgents()
    {
	return callAgents;
    }

    public void setCallAgents(Vector callAgents)
    {
	// Stores the given Vector itself rather than a copy.
	this.callAgents = callAgents;
    }

    public void setGateways(Vector gateways)
    {
	this.gateways = gateways;
    }	

    @Override
    public String getObjectKey()
    {
	return encodeInt(groupId);
    }

    /**
     * Order-insensitive comparison: sizes must match and each element of either list must occur in
     * the other; duplicate counts are not compared, so [a, a, b] matches [a, b, b].
     */
    protected boolean sameElements(Vector v1, Vector v2) {
        if(v1.size() != v2.size())
            return false;
        
        Enumeration e1 = v1.elements();
        Enumeration e2 = v2.elements();
        String ip;
        
        while(e1.hasMoreElements()) {
            ip = (String)e1.nextElement();
            if(!v2.contains(ip)) {
                return false;
            }
        }
        
        while(e2.hasMoreElements()) {
            ip = (String)e2.nextElement();
            if(!v1.contains(ip)) {
                return false;
            }
        }
        
        return true;
    }

    @Override
    public Object clone() {

	MgcpCallAgentGroup imp = (MgcpCallAgentGroup)super.clone();

	// Copies the lists so that adding or removing addresses on the clone leaves this group's lists
	// untouched.
	imp.callAgents = (Vector)callAgents.clone();
	imp.gateways = (Vector)gateways.clone();
	return imp;
    }

    @Override
    public boolean equals(Object obj)
    {

	if((obj == null) || (!(obj instanceof MgcpCallAgentGroup)))
	    return false;
	
	MgcpCallAgentGroup go = (MgcpCallAgentGroup)obj;

	if( (this.groupId == go.getGroupId()) &&
	    (sameElements(callAgents, go.callAgents)) &&
	    (sameElements(gateways, go.gateways)) ) 
	    
        return true;

	return false;
    }

    @Override
    public void generateDelete(Vector cmds)
    {
	appendCommands(cmds, true);
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector cmds)
    {
	// No previous group writes every line and an equal one writes nothing; otherwise only the
	// differences are written, and previous must then be an MgcpCallAgentGroup or the cast throws.
	if (previous == null){
		generateCreate(cmds);
	}
	else if (!equals(previous)){
		generateDiff(cmds, (MgcpCallAgentGroup) previous);
	}
    }
    
    private void generateCreate(Vector cmds)
    {
	appendCommands(cmds, false);
    }

    /**
     * Four passes in a fixed order: new call agents, dropped call agents, new gateways, dropped
     * gateways. With group 3, old agents [x] and new agents [x, y], the only call-agent line is
     * "call-agent y 3".
     */
    public void generateDiff(Vector cmds, MgcpCallAgentGroup old)
    {
	StringBuffer buf = new StringBuffer();
	String ip = null;
	Enumeration e = callAgents.elements();

        setModeCommand(getOwnerModeCommand());

	while (e.hasMoreElements()) {
	    ip = (String)e.nextElement();

	    if (!old.getCallAgents().contains(ip)) {
		buf.append("call-agent ").append(ip).append(" ").append(groupId) ;
		appendLine(cmds, buf.toString());

		// Empties the shared buffer so the next line does not carry this one's text.
		if(buf.length() > 0)
		    buf.delete(0, buf.length());
	    }
	}

	e = old.getCallAgents().elements();
	while (e.hasMoreElements()) {
	    ip = (String)e.nextElement();
	    if (!callAgents.contains(ip)) {
		buf.append("no call-agent ").append(ip).append(" ").append(groupId) ;
		appendLine(cmds, buf.toString());
		if(buf.length() > 0)
		    buf.delete(0, buf.length());
	    }
	}

	
	e = gateways.elements();
	while (e.hasMoreElements()) {
	    ip = (String)e.nextElement();
	    if (!old.getGateways().contains(ip)) {
		buf.append("gateway ").append(ip).append(" ").append(groupId) ; 
		appendLine(cmds, buf.toString());
		if(buf.length() > 0)
		    buf.delete(0, buf.length());
	    }
	}

	e = old.getGateways().elements();
	while (e.hasMoreElements()) {
	    ip = (String)e.nextElement();
	    if (!gateways.contains(ip)) {
		buf.append("no gateway ").append(ip).append(" ").append(groupId) ;
		appendLine(cmds, buf.toString());
		if(buf.length() > 0)
		    buf.delete(0, buf.length());
	    }
	}
    }
    
    /**
     * negate picks the "no " forms, so a delete writes the same lines as a create with each
     * prefixed by "no "; call agents come before gateways.
     */
    protected void appendCommands( Vector cmds, boolean negate)
    {
	StringBuffer buf = new StringBuffer();
	String ip, command1, command2;

	if (!negate){
	    command1 = "call-agent ";
	    command2 = "gateway ";
	}
	else {
	    command1 = "no call-agent ";
	    command2 = "no gateway ";
	}

	Enumeration e = callAgents.elements();

        setModeCommand(getOwnerModeCommand());
	while (e.hasMoreElements()) {
	    ip = (String)e.nextElement();
	    buf.append(command1).append(ip).append(" ").append(groupId) ;
	    appendLine(cmds, buf.toString());

	    if(buf.length() > 0)
		buf.delete(0, buf.length());
	}

	e = gateways.elements();
	while (e.hasMoreElements()) {
	    ip = (String)e.nextElement();
	    buf.append(command2).append(ip).append(" ").append(groupId) ;
	    appendLine(cmds, buf.toString());
	    if(buf.length() > 0)
		buf.delete(0, buf.length());
	}
    }
    
    private String getOwnerModeCommand()
    {
        // getOwner() must not be null here. The owner's owner must be null or a ConfigObject (the MgcpMap),
        // otherwise the cast throws.
        ConfigObject owner = (ConfigObject)getOwner().getOwner();
        String      command = null;
        
        // Without a grandparent owner the mode command is set to null.
        if(owner != null) {
            command = owner.getModeCommand();
        }

        return command;
    }
}
