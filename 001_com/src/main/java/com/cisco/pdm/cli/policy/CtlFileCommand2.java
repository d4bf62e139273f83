package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ctl.CtlFile;

/**
 * Configure file command parser.
 *
 */
public class CtlFileCommand2 extends StateMachine {
	private CommandStack context;
    private CommandNode handler;
    public static final int zeroValue = 0;
    public static final int oneValue = 1;
    public static final int twoValue = 2;

	/**
	 * Create a new parser for the file command.
	 * 
	 * @param context	command context for the parser.
	 */
	public CtlFileCommand2(CommandStack context) {
		this.context = context;
		// The tree is captured at construction so that execute can re-enter this mode. configure
		// adds submode keywords to it.
		handler = context.snapshot();
		defineKeywords();
		register();
    }

	/**
	 * Register this parser in the command context.
	 */
    public void register() {
		context.register("ctl-file", this);
    }

	/**
	 * Create an action handler for a command keyword.
	 * 
	 * @param command	command parse keyword.
	 * @param handler	action handler to execute.
	 */
    public void configure(String command, CommandCallback handler) {
		this.handler.registerHandler(command, handler);
    }

	/**
	 * Return the ctl file instance being parsed.
	 * 
	 * @return		ctl file instance being parsed.
	 */
	public CtlFile getEntry() {
        // The value is null until execute has run once.
        return (CtlFile)handler.getValue();

    }


	/**
     * Set the parsed name on the ctl file entry and enter its mode.
     * 
     * @param args command argument object
     * @return  null
     */
     @Override
     public Object execute(CommandArgs args)
            throws ConfigException  {

		Firewall config = args.getConfig();
		// The single CtlFile in the extra settings is reused. Each ctl-file command renames it
		// rather than creating a new one.
		CtlFile CtlFile = config.getExtraSettings().getCtlFile();
		String name = args.getString(0);
		CtlFile.setFileName(name);
		handler.setValue(CtlFile);
		context.restore(handler);
		return null;
    }

     /**
      * Define the keywords file name.
      */
    public void defineKeywords() {
		// Token 2 is the root. "ctl-file NAME" matches literal token 0, then token 1, which puts
		// NAME in string slot 0.
		resetToEmpty(twoValue);
		addNot(oneValue, twoValue, -1, zeroValue, "name");
                addLiteral(0, 1, -1, "ctl-file", "ctl File main  mode");
    }
}
