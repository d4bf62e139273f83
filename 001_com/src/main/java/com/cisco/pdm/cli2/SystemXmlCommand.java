package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import java.io.ByteArrayInputStream;

/**
 * Handles the start of an inserted xml document, detected by the
 * '<System>' keyword. The input line is passed on to the xml loader
 * of the configuration.
 *
 */
public class SystemXmlCommand
    extends StateMachine
{
    private CommandStack registry;
    public static final int SYSTEM_STATE = 0;
    public static final int END_STATE = 1;

    /**
     * Builds the tree and registers with the command stack.
     * @param registry the command stack to register with.
     */
    
    public SystemXmlCommand(CommandStack registry)
    {
        this.registry = registry;
        buildSystemTree();
        registerSystem();
    }

    /**
     * Register with the command stack.
     */
    
    private void registerSystem()
    {
        registry.register("<System>", this);
    }

    /**
     * Nothing to do in phase two.
     *
     * @param args the command line arguments.
     * @return always null.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        return null;
    }

    /**
     * The 'matcher' just constructs an input stream and passes that
     * on to the xml processor.
     *
     * @param args the command line arguments, which contain an xml document.
     * @return always null.
     * @exception ConfigException a trouble while loading the document.
     */
    @Override
    public Object matches(CommandArgs args)
        throws ConfigException
    {
        Firewall cfg = args.getConfig();
        // getBytes uses the platform default charset, so the loader receives the line in that
        // encoding.
        byte[] bytes = args.getLine().toString().getBytes();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        cfg.getConfigDocument().load(in);
        return null;
    }

    private void buildSystemTree()
    {
        resetToEmpty(END_STATE);
        // The tag itself is the whole tree. Its successor and alternative are both the end state.
        addLiteral( SYSTEM_STATE, END_STATE, END_STATE, "<System>", "xml start" );
    }
}
