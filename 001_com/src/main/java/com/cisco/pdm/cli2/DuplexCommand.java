/*
 * Defines the "duplex <value>" command of interface mode. It registers itself as a child of the
 * given InterfaceCommand. When run, it passes the token from string slot 0 to setDuplex on the
 * interface object that command is editing.
 */
package com.cisco.pdm.cli2;

public class DuplexCommand extends StateMachine
	{
	    private InterfaceCommand parent;

	    static int nextConstant = 0;
	    /**
	     * Ids follow declaration order from the counter: keyword 0, value 1, root 2.
	     */
	    public static final int KEYWORD_ID = nextConstant++;
	    public static final int VALUE_ID = nextConstant++;
	    public static final int ROOT_ID = nextConstant++;

	    public DuplexCommand(InterfaceCommand parent)
	    {
	        this.parent = parent;
	        defineSyntax();
	        registerSelf();
	    }
	    private void registerSelf()
	    {
	        parent.addChildCommand("duplex", this);
	    }
	    public String getHelp()
	    {
	        return null;
	    }
	    
	    @Override
	    public Object execute(CommandArgs args)
	    {
	    	parent.getSystemConfig().setDuplex(args.getString(0));
	        return null;
	    }

	    private void defineSyntax()
	    {
	        resetToEmpty(ROOT_ID);
	        addNot(VALUE_ID, ROOT_ID, -1, 0, "duplex value");
	        addLiteral(KEYWORD_ID, VALUE_ID, -1, "duplex", " key-word duplex");
	    }
	}
