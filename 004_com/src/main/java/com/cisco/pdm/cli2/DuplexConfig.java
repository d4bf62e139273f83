/*
 * Registers the "duplex" keyword under an interface command and, when the command runs, stores its
 * single value on that interface's configuration object.
 */
package com.cisco.pdm.cli2;

public class DuplexConfig extends CommandTree {
	
	private InterfaceCommand configHost;
	
	/**
	 * The host has to be stored before registerDuplex, which adds this tree to it as the "duplex"
	 * child.
	 */
	public DuplexConfig(InterfaceCommand host){
		configHost=host;	
		
		registerDuplexDefinitions();
		registerDuplex();	 
	}
	
	private void registerDuplex() {
		configHost.addChild("duplex",this);
	}
	public String getValueHint(){
		return null;	
	}

	static int nextCode=0;
	public final static int duplexKeywordNode=nextCode++;
	public final static int duplexValueNode=nextCode++;
	public final static int duplexGroup=nextCode++;
	
	/**
	 * The duplex value is read from string slot 0, the slot the value node is registered with. The
	 * command returns null.
	 */
	public Object execute(TokenReader command){
		String duplexValue=command.getString(0);
		(configHost.getIpsecConfig()).setDuplex(duplexValue);
		return null;		 
	}
	private void registerDuplexDefinitions(){
		initRootNode(duplexGroup);
		
		addElseNode(duplexValueNode,duplexGroup,-1,0,"duplex value");       
		addHelpNode(duplexKeywordNode,duplexValueNode,-1,"duplex",""+" key-word duplex");
	
	}
}
