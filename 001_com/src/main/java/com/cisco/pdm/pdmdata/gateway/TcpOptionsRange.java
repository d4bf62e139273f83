package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**********************************************
 *  TcpOptionsRange is a container for the tcp options & ranges
 *  referenced by the TCPMap object.
 **********************************************/
public class TcpOptionsRange extends ConfigObject
{
    private int endPort = 0;
    private int startPort = 0;
    private String options = "";

    /**
     * Leaves both ports at 0 and the options empty.
     */
    public TcpOptionsRange()
    {
	
    }

    public TcpOptionsRange(int startPort, int endPort, String options)
    {
	this.startPort = startPort;
	this.endPort = endPort;
	this.options = options;
    }

    public int getStartPort()
    {
	return startPort;
    }

    public int getEndPort()
    {
	return endPort;
    }

    public String getOptions()
    {
	return options;
    }

    /**
     * @return  Key is the start and end of the range
     */
    @Override
    public String getObjectKey()
    {
	// Options are not part of the key. Ports 10 and 20 give "10 20" whatever the options are.
	return (String.valueOf(startPort) + " " + String.valueOf(endPort));
    }

    /**
     * equals method
     *
     * @return true if this configuration is equal to the configuration
     * being compared
     */
    @Override
    public boolean equals(Object obj)
    {
	if ((obj != null) && (obj instanceof TcpOptionsRange))
	{
	    TcpOptionsRange ra = (TcpOptionsRange)obj;
	    if ((startPort == ra.startPort) &&
		(endPort == ra.endPort) &&
		options.equals(ra.options)) {
		return true;
	    }
	}

	return false;
    }

    /**
     * method generateDelete
     *
     * delete command generator
     */
    @Override
    public void generateDelete(Vector cmds)
    {
	// The delete line repeats the options along with the port range.
	appendLine(cmds, "no tcp-options range " + String.valueOf(startPort) + " " + String.valueOf(endPort) + " " + options);
    }

    /**
     * method generateDelta
     *
     * cmds generator to handle the difference between 2 configurations
     */
    @Override
    public void generateDelta(ConfigObject previous, Vector cmds)
    {
	// A null previous is replaced by a range of 0 0 with empty options and used as the baseline.
	// Any other type throws IllegalArgumentException.
	if (previous == null || previous instanceof TcpOptionsRange) {
	    TcpOptionsRange proto = (TcpOptionsRange)previous;
	    if (proto == null) {
		proto = new TcpOptionsRange(0, 0, "");
	    }
	    String fmtOld[] = new String[3];
	    fmtOld[0] = String.valueOf(proto.startPort);
	    fmtOld[1] = String.valueOf(proto.endPort);
	    fmtOld[2] = proto.options;
	    // Old values are passed first and new ones second, each in the order start, end, options,
	    // matching {0} {1} {2} in both templates.
	    addArrayDelta(cmds, fmtOld, new String[] {String.valueOf(startPort), String.valueOf(endPort), options}, "tcp-options range {0} {1} {2}", "no tcp-options range {0} {1} {2}", false);
	} else {
	    throw new IllegalArgumentException();
	}
    }
}
