package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NamedEntry;

/**
 * Handles the interface level description command <br>
 *
 */
public class DescriptionCommand2 extends StateMachine
{
	private InterfaceCommand session;

	// Handle the Ids here
	static int idCounter = 0; // Used to assigned unique id's to nodes
	/**
	 * Keyword is 0 and value is 1. The root takes the last id, 2.
	 */
	public static final int descriptionKeywordId = idCounter++;
	public static final int descriptionValueId = idCounter++;
	public static final int descriptionRootId = idCounter++;

	/**
	 * Constructor
	 * @param session Parent session
	 */
	public DescriptionCommand2(InterfaceCommand session)
	{
		this.session = session;
		defineCommands();
		registerDescription();
	}

	/**
	 * Supplies the entry whose description is set and registers the handler.
	 */
	public static interface DescriptionOwner {
		public NamedEntry getDescriptionTarget();

		public void addDescriptionHandler(String keyword, CommandHandler handler);
	}

	/**
	 * The older generation's parser: sets the description on whichever entry the owner supplies, so
	 * one grammar can serve several parent commands.
	 */
	public DescriptionCommand2(final DescriptionOwner owner) {
		owner.addDescriptionHandler("description", new CommandTree() {
			{
				initRootNode(2);
				// The free text after the keyword is stored in string slot 0.
				addIfHelpNode(1, 2, -1, 0, "", 200, "object-group description text");

				addHelpNode(0, 1, -1, "description", "description keyword");
			}

			/**
			 * Overwrites any earlier description with the text from string slot 0.
			 */
			public Object execute(TokenReader parser) {
				NamedEntry descriptionTarget = owner.getDescriptionTarget();
				descriptionTarget.setValue(parser.getString(0));
				return null;
			}
		});
	}

	/**
	 * Register this handler
	 */
	private void registerDescription()
	{
		// Register the handler
		session.addChildCommand("description", this);
	}

	/**
	 * Get the command.
	 * @return The command
	 */
	public String getDescription()
	{
		// Always returns null.
		return null;
	}

	/**
	 * Executes the description command. The argument is the string contained in the description command.
	 * @param args The arguments contained in the interface description command
	 * @return NULL object
	 */
	@Override
	public Object execute(CommandArgs args)
	{
		// Argument 0 holds the whole text captured by the lookahead node after the keyword.
		session.getSystemConfig().setDescription(args.getString(0));
		return null;
	}

	/**
	 * Defines the tree array containing the commands for the interface description lines.
	 */
	private void defineCommands()
	{
		resetToEmpty(descriptionRootId);
		// This state machine can process only one command 'description <keyword>' so a short array
		//
		// NIL
		//		+-- description --- ANY*

		addLookahead(descriptionValueId, descriptionRootId, -1, 0, "", 240, "description  value");
		addLiteral(descriptionKeywordId, descriptionValueId, -1, "description", " key-word description ");

	}
}
