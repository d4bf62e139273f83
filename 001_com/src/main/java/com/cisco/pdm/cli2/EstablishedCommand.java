/*
 * Describes the grammar of the "established" command: a tcp or udp protocol with ports, then
 * optional permitto and permitfrom clauses. The grammar is registered under "established". Lines
 * that reach execute are not applied to the configuration, because execute throws a
 * ConfigException that names the product.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

public class EstablishedCommand extends StateMachine
{
	private CommandStack parser;
	/**
	 * These are the standard IP protocol numbers for TCP and UDP; the tcp and udp keywords pass
	 * them as their keyword values.
	 */
	public static int tcpProtocolNumber = 6;
	public static int udpProtocolNumber = 17;
	static int counter = 0;
	/**
	 * Ids run from 0 here to 18 for portRangeKeyword, so root is 19.
	 */
	static final int establishedKeyword = counter ++;
	static final int tcpProtocolKeyword = counter ++;
	static final int srcTcpPort = counter ++;
	static final int srcTcpPortRange = counter ++;
	static final int udpProtocolKeyword = counter ++;
	static final int srcUdpPortRange = counter ++;
	static final int srcUdpPortKeyword = counter ++;
	static final int permitToKeyword = counter ++;
	static final int tcpProtocolDestKeyword = counter ++;
	static final int tcpPortDest = counter ++;
	static final int udpProtocolDestKeyword = counter ++;
	static final int udpPortDest = counter ++;
	static final int toPortKeyword = counter ++;
	static final int permitFromKeyword = counter ++;
	static final int tcpProtocolSrcKeyword = counter ++;
	static final int tcpPortSrc = counter ++;
	static final int udpProtocolSrcKeyword = counter ++;
	static final int udpPortSrc = counter ++;
	static final int portRangeKeyword = counter ++;
	static final int root = counter;

	/**
	 * Grammar for the 'established' command. The command is parsed,
	 * but executing it is rejected as unsupported.
	 */
	public EstablishedCommand(CommandStack cmdStack)
	{
		parser = cmdStack;
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		parser.register("established", this);
	}

	@Override
	public Object execute(CommandArgs in) throws com.cisco.pdm.pdmdata.ConfigException
	{
        String errorMessage = AsdmDeviceUtils.getProductName() + " does not support the \"established\" command in your configuration.";

        throw new com.cisco.pdm.pdmdata.ConfigException(1, 3, errorMessage, null);
	}

	/**
	 * Built from the final state backwards: first the port-range tail, then the permitfrom block,
	 * then the permitto block, and last the leading protocol and port pair after "established". In
	 * each block the tcp keyword names the matching udp keyword as its third argument.
	 */
	public void defineSyntax()
	{
		setFinalState(root);
		
		addSimple(portRangeKeyword,root,-1,8, "port range");
		
		/*
		** this block deals with source-port mappings
		*/

		addUdpPort(udpPortSrc,root,portRangeKeyword,4,8,"udp port or application name");
		// The source-port block passes int slot 7 for its protocol keyword, the destination block
		// slot 4 and the leading pair slot 1, so each block uses its own slot.
		addKeywordValue(udpProtocolSrcKeyword,udpPortSrc,-1,7,udpProtocolNumber,"udp","udp protocol");

		addTcpPort(tcpPortSrc,root,portRangeKeyword,4,8,"tcp port or application name");
		addKeywordValue(tcpProtocolSrcKeyword,tcpPortSrc,udpProtocolSrcKeyword,7,tcpProtocolNumber,"tcp","tcp protocol");

		addKeyword(permitFromKeyword,tcpProtocolSrcKeyword,root,"permitfrom","permit inbound connection from");

		/*
		** this block deals with destination-port mappings
		*/

		addSimple(toPortKeyword,permitFromKeyword,-1,5, "");		
		addUdpPort(udpPortDest,permitFromKeyword,toPortKeyword,3,5,"udp port or application name");
		addKeywordValue(udpProtocolDestKeyword,udpPortDest,-1,4,udpProtocolNumber,"udp","udp protocol");

		addTcpPort(tcpPortDest,permitFromKeyword,toPortKeyword,3,5,"tcp port or application name");
		addKeywordValue(tcpProtocolDestKeyword,tcpPortDest,udpProtocolDestKeyword,4,tcpProtocolNumber,"tcp","tcp protocol");

		addKeyword(permitToKeyword,tcpProtocolDestKeyword,permitFromKeyword,"permitto","permit inbound connection to");
 
		/*
		** this block deals with block mappings from source-port to destination-port
		*/

		addUdpPort(srcUdpPortKeyword,permitToKeyword,permitToKeyword,2,3,"");	
		addUdpPort(srcUdpPortRange,srcUdpPortKeyword,-1,1,2,"udp port or application name");
		addKeywordValue(udpProtocolKeyword,srcUdpPortRange,-1,1,udpProtocolNumber,"udp","udp protocol");

		addTcpPort(srcTcpPortRange,permitToKeyword,permitToKeyword,2,3,"");
		addTcpPort(srcTcpPort,srcTcpPortRange,-1,1,2,"src tcp port or application name");
		addKeywordValue(tcpProtocolKeyword,srcTcpPort,udpProtocolKeyword,1,tcpProtocolNumber,"tcp","tcp protocol");

		addKeyword(establishedKeyword,tcpProtocolKeyword,-1, "established", "allow or disallow return traffic based on established conn");
	}
}
