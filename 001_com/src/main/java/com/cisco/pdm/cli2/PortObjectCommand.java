/*
 * Parses port-object lines inside a service object group and adds a single port or a port range as
 * a member of that group. The constructor taking ServiceCommand builds the tree and registers this
 * object. Its execute derives a protocol number from the group's flags and builds a PortMatch from
 * the slot values. The constructor taking ServiceGroupCommand instead creates an anonymous
 * CommandTree that registers itself as a description handler and adds ports through the group's
 * own addPort methods.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

public class PortObjectCommand extends StateMachine
{
    private ServiceCommand session;

    static int idCounter = 0;
    /**
     * Ids run from 0 to 6. There is no separate root id; serviceGroupId serves as the root.
     */
    private static final int portObjectId = idCounter++;
    private static final int eqId = idCounter++;
    private static final int rangeKeywordId = idCounter++;
    private static final int rangeParentId = idCounter++;
    private static final int rangeGroupId = idCounter++;
    private static final int portValueId = idCounter++;
    private static final int serviceGroupId = idCounter++;
    
    /**
     * These are the slot 1 values written by the keywords: 0 for eq and 1 for range.
     */
    private static final int ZERO_A = 0;
    private static final int ONE_A = 1;

    public PortObjectCommand(ServiceCommand session)
    {
        this.session = session;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand()
    {
        session.addRule("port-object", this);
    }
    
    @Override
    public Object execute(CommandArgs args)
    {
        ServiceGroup serviceGroup = session.getService2();  
        
        // map the group's protocol flag to the IP protocol number (17 = UDP, 6 = TCP)
        int portBits;
        if (serviceGroup.getFlags() == 32) {
            portBits = 17;
        } else if (serviceGroup.getFlags() == 16) {
            portBits = 6;
        } else {
            // Any other flag value gives -6, which is passed as is to parsePort and PortMatch.
            portBits = -6;
        }
        
        PortMatch portMatch;
        // For eq, the single port is the slot 1 string, so "port-object eq 80" gives a one-port
        // match. For range, the start and end come from the slot 1 and slot 2 strings. The int in
        // slot 1 is a separate value from the string in slot 1.
        if (args.getInt(ONE_A) == ZERO_A) {
            portMatch = new PortMatch(portBits,
                    PortMatch.parsePort(portBits, args.getString(ONE_A)));
        } else {
            portMatch = new PortMatch(portBits, 
                    5,
                    PortMatch.parsePort(portBits, args.getString(ONE_A)),
                    PortMatch.parsePort(portBits, args.getString(2)));          
        }
        serviceGroup.addMember(portMatch);
        return null;
    }

    public void buildSyntaxTree()
    {
        reset(serviceGroupId);

        // eq continues into a free-form value in string slot 1. range continues into two free-form
        // values in slots 1 and 2.
        addNot(portValueId, serviceGroupId, -1, ONE_A, "service group port value");
        
        addNot(rangeGroupId, serviceGroupId, -1, 2, "service group port range");
        addNot(rangeParentId, rangeGroupId, -1, ONE_A, "service group port range");

        addLiteralRange(rangeKeywordId, rangeParentId, -1, ONE_A, ONE_A, "range", "range keyword");

        addLiteralRange(eqId, portValueId, rangeKeywordId, ONE_A, ZERO_A, "eq", "eq keyword");
        
        addLiteral(portObjectId, eqId, -1, "port-object", "port-object keyword");

    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public PortObjectCommand(final ServiceGroupCommand o) {
		// The tree is reachable only through the owner's registration. This PortObjectCommand
		// instance gets no session and no tree.
		new CommandTree() {
		
		    private ServiceGroupCommand owner;
		
		    /** 
		     * Register the command with the config statement's command list.
		     */ 
		    private void registerCommand()
		    {
		        owner.addDescriptionHandler("port-object",this);
		    }
		
		    public Object execute(TokenReader reader) {
		        com.cisco.pdm.pdmdata.ServiceGroup   currentObjectGroup = owner.getServiceGroup();
		
		        int param = reader.getInt(1);
		        // Mode values other than 0 and 1 add nothing.
		        switch(param) {
		            case EQ_MODE:
		                currentObjectGroup.addPort(reader.getString(1));
		                break;
		            case RANGE_MODE:
		                currentObjectGroup.addPortRange(reader.getString(1),reader.getString(2));
		                break;
		        }
		        
		        return null;
		    }
		
		    /**
		     * Token definitions.
		     */
		    static int tokenCounter = 0;
		    // tokenCounter numbers the tokens 0 to 7 in declaration order, with ROOT last.
		    private static final int PORT_OBJECT = tokenCounter++;
		    private static final int EQ = tokenCounter++;
		    private static final int PORT_ARG = tokenCounter++;
		    private static final int RANGE = tokenCounter++;
		    private static final int RANGE_PORT = tokenCounter++;
		    private static final int PORT_RANGE = tokenCounter++;
		    private static final int PORT_VALUE = tokenCounter++;
		    private static final int ROOT = tokenCounter++;
		
		    private static final int EQ_MODE = 0;
		    private static final int RANGE_MODE = 1;
		    
		    public void defineTokens() 
		    {
		        initRootNode(ROOT);
		
		        addElseNode(PORT_VALUE,
		                ROOT,
		                -1,
		                1,
		                "service group port value");
		
		        addElseNode(PORT_RANGE,
		                ROOT,
		                -1,
		                2,
		                "service group port range");
		
		        addElseNode(RANGE_PORT,
		                PORT_RANGE,
		                -1,
		                1,
		                "service group port range");
		
		        addRangeHelpNode(RANGE,
		                RANGE_PORT,
		                -1,
		                1,
		                RANGE_MODE,
		                "range",
		                "range keyword");
		
		        addRangeHelpNode(EQ,
		                PORT_VALUE,
		                RANGE,
		                1,
		                EQ_MODE,
		                "eq",
		                "eq keyword");
		
		        addHelpNode(PORT_OBJECT,
		                EQ,
		                -1,
		                "port-object",
		                "port-object keyword");
		    }

			{
		        // owner must be assigned before registerCommand, which calls
		        // owner.addDescriptionHandler. Tokens are defined first so the registered tree is
		        // complete.
		        owner = o;
		        defineTokens();
		        registerCommand();
			}
		};
	}
}
