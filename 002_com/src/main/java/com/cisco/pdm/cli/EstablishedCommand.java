/*
 * Defines the grammar for "established": tcp or udp with a source port, then optional permitto and
 * permitfrom clauses, each taking a protocol, a port or application name, and an optional port
 * range. The command registers under "established", but execute throws a CodedException for every
 * input, so parsed values are never applied to any configuration. The constructor stores the
 * registry, builds the grammar and then registers, in that order.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

/**
 * This class handles the "established" keyword
 */
public class EstablishedCommand extends CliCommand
{
    private CommandRegistry registry;
    /**
     * These are the IP protocol numbers for TCP (6) and UDP (17); the tcp and udp keywords store
     * them as action values in int slots 1, 4 and 7.
     */
    public static int TCP_PROTOCOL_CODE = 6;
    public static int UDP_PROTOCOL_CODE = 17;

    /**
     * The nodes are numbered in declaration order, from ESTABLISHED_KEYWORD 0 to PORT_RANGE_ARG
     * 18, which makes KEYWORD_COUNT 19; adding a constant in the middle renumbers every later
     * node.
     */
    static int keywordCounter = 0;
    final static int ESTABLISHED_KEYWORD = keywordCounter++;
    final static int TCP_KEYWORD = keywordCounter++;
    final static int SRC_TCP_PORT_KEYWORD = keywordCounter++;
    final static int SRC_TCP_PORT_ARG = keywordCounter++;
    final static int UDP_KEYWORD = keywordCounter++;
    final static int SRC_UDP_PORT_KEYWORD = keywordCounter++;
    final static int SRC_UDP_PORT_ARG = keywordCounter++;
    /**
     * The permitto nodes (7–12) and the permitfrom nodes (13–17) mirror the source nodes, and each
     * clause has its own tcp and udp keyword nodes.
     */
    final static int PERMIT_TO_KEYWORD = keywordCounter++;
    final static int PERMIT_TO_TCP_KEYWORD = keywordCounter++;
    final static int PERMIT_TO_TCP_PORT_KEYWORD = keywordCounter++;
    final static int PERMIT_TO_UDP_KEYWORD = keywordCounter++;
    final static int PERMIT_TO_UDP_PORT_KEYWORD = keywordCounter++;
    final static int PERMIT_TO_PORT_ARG = keywordCounter++;
    final static int PERMIT_FROM_KEYWORD = keywordCounter++;
    final static int PERMIT_FROM_TCP_KEYWORD = keywordCounter++;
    final static int PERMIT_FROM_TCP_PORT_KEYWORD = keywordCounter++;
    final static int PERMIT_FROM_UDP_KEYWORD = keywordCounter++;
    final static int PERMIT_FROM_UDP_PORT_KEYWORD = keywordCounter++;
    final static int PORT_RANGE_ARG = keywordCounter++;
    static final int KEYWORD_COUNT = keywordCounter;

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

    /**
     * Handles the "established" command.
     * 
     * @param session the command registry
     */
    public EstablishedCommand(CommandRegistry session)
    {
        this.registry = session;
        defineGrammar();
        registerCommand();
    }
    
	/**
	 * Registration happens after defineGrammar, so the registry only ever receives a command whose
	 * node graph is already built.
	 */
	private void registerCommand() {
		registry.register("established", this);
	}

    /**
     * The "established" command is not supported; always throws.
     */
    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
    	// The product name is fetched each time the exception is thrown, so the message follows
    	// whatever getProductName returns at that moment; the numeric codes and the null last
    	// argument go to CodedException as they stand.
    	throw new CodedException(1,
    			3, 
    			AsdmDeviceUtils.getProductName()
				+ " does not support the \"established\" command in your configuration.",
				null);
    }
    
    
    /**
     * The grammar is still built even though execute always throws, so the parser can match the
     * whole line and then reach this command. Under KeywordMatcher2 semantics, a tcp or udp
     * keyword writes its protocol code into slot 1 for the source part, slot 4 after permitto and
     * slot 7 after permitfrom. Each tcp keyword lists the matching udp keyword as its alternative,
     * so exactly one of the two protocols is accepted at each point.
     */
    public void defineGrammar()
    {
        // The node table is sized to 19; KEYWORD_COUNT is also used below as the index of the node
        // that lies past the last real node.
        setNodeCount(KEYWORD_COUNT);
        
        // port range
        addPortRangeArg(PORT_RANGE_ARG, KEYWORD_COUNT, -1, 8, "port range");

        // permitfrom UDP port or application name
        addUdpPortArg(PERMIT_FROM_UDP_PORT_KEYWORD, KEYWORD_COUNT, PORT_RANGE_ARG, 4, 
           8, "udp port or application name");
        
        // permitfrom UDP keyword
        addActionKeyword(PERMIT_FROM_UDP_KEYWORD, PERMIT_FROM_UDP_PORT_KEYWORD, -1, 7, 
                UDP_PROTOCOL_CODE, "udp", "udp protocol");
        
        
        // permitfrom TCP port or application name
        addTcpPortArg(PERMIT_FROM_TCP_PORT_KEYWORD, KEYWORD_COUNT, PORT_RANGE_ARG, 4, 
                8, "tcp port or application name");


        // permitfrom TCP keyword
        addActionKeyword(PERMIT_FROM_TCP_KEYWORD, PERMIT_FROM_TCP_PORT_KEYWORD, PERMIT_FROM_UDP_KEYWORD, 7, 
                TCP_PROTOCOL_CODE, "tcp", "tcp protocol");
     
        // permit from
        addKeyword(PERMIT_FROM_KEYWORD, PERMIT_FROM_TCP_KEYWORD, KEYWORD_COUNT,
                "permitfrom", "permit inbound connection from");

        // permitto port range
        addPortRangeArg(PERMIT_TO_PORT_ARG, PERMIT_FROM_KEYWORD, -1, 5, "");

        // permitto UDP port or application name
        addUdpPortArg(PERMIT_TO_UDP_PORT_KEYWORD, PERMIT_FROM_KEYWORD, PERMIT_TO_PORT_ARG, 3, 
           5, "udp port or application name");
        
        // permitto UDP keyword
        addActionKeyword(PERMIT_TO_UDP_KEYWORD, PERMIT_TO_UDP_PORT_KEYWORD, -1, 4, 
                UDP_PROTOCOL_CODE, "udp", "udp protocol");
        

        // permitto TCP port or application name
        addTcpPortArg(PERMIT_TO_TCP_PORT_KEYWORD, PERMIT_FROM_KEYWORD, PERMIT_TO_PORT_ARG, 3, 
                5, "tcp port or application name");

        
        // permitto TCP keyword
        addActionKeyword(PERMIT_TO_TCP_KEYWORD, PERMIT_TO_TCP_PORT_KEYWORD, PERMIT_TO_UDP_KEYWORD, 4, 
                TCP_PROTOCOL_CODE, "tcp", "tcp protocol");
        
        // permit to
        addKeyword(PERMIT_TO_KEYWORD, PERMIT_TO_TCP_KEYWORD, PERMIT_FROM_KEYWORD, 
                "permitto", "permit inbound connection to");
        
        
        // src UDP port range
        addUdpPortArg(SRC_UDP_PORT_ARG, PERMIT_TO_KEYWORD, PERMIT_TO_KEYWORD, 2, 
                3, "");
        
        // src UDP port or application name
        addUdpPortArg(SRC_UDP_PORT_KEYWORD, SRC_UDP_PORT_ARG, -1, 1, 
           2, "udp port or application name");
        
        // src UDP keyword
        addActionKeyword(UDP_KEYWORD, SRC_UDP_PORT_KEYWORD, -1, 1, 
                UDP_PROTOCOL_CODE, "udp", "udp protocol");
        
        // src TCP port range
        addTcpPortArg(SRC_TCP_PORT_ARG, PERMIT_TO_KEYWORD, PERMIT_TO_KEYWORD, 2, 
                3, "");
        
        // src TCP port or application name
        addTcpPortArg(SRC_TCP_PORT_KEYWORD, SRC_TCP_PORT_ARG, -1, 1, 
                2, "src tcp port or application name");
        
        // src TCP keyword
        addActionKeyword(TCP_KEYWORD, SRC_TCP_PORT_KEYWORD, UDP_KEYWORD, 1, 
                TCP_PROTOCOL_CODE, "tcp", "tcp protocol");
        
        // established keyword
        addKeyword(ESTABLISHED_KEYWORD, TCP_KEYWORD, -1,
                "established", "allow or disallow return traffic based on established conn");
        
    }
}
