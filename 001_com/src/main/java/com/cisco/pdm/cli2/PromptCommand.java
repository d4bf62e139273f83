/*
 * Parses prompt followed by one to six words and stores them as the failover prompt list in the
 * device config's extra settings.
 */
package com.cisco.pdm.cli2;

import java.util.Vector;

import com.cisco.pdm.pdmdata.DeviceConfig;

public class PromptCommand extends StateMachine {
	private CommandStack stack;
	
	static int counter = 0;

	public static final int PROMPT_KEYWORD = counter++;
	public static final int FIRST_KEYWORD = counter++;
	public static final int SECOND_KEYWORD = counter++;
	public static final int THIRD_KEYWORD = counter++;
	public static final int FOURTH_KEYWORD = counter++;
	public static final int FIFTH_KEYWORD = counter++;
	public static final int SIXTH_KEYWORD = counter++;
		
	public static final int ROOT = counter++;

	public PromptCommand(CommandStack stack) {
		this.stack = stack;
		defineGrammar();
		registerCommand();
	}

	@Override
	public Object execute(CommandArgs args) {
		
		int i=0;
		DeviceConfig config = args.getContext();
		Vector v = new Vector();
		// Walks slots 0 to 5 in word order, adds each slot that passes the checks to the vector,
		// then hands the vector to setPrompts.
		for (i=0;i<6;i++)
		{
			if ((args.getString(i) != "") && (args.getString(i) != null))
				v.addElement(args.getString(i));
		}
		config.getExtraSettings().getFailoverPromptConfig().setPrompts(v);
		return null;
	}	
	

	private void registerCommand() {
		stack.register("prompt", this);
	}

	/**
	* Define the prompt command syntax
	*/
	public void defineGrammar() {
		resetToEmpty(ROOT);
		
		// Words go to slots 0 to 5; from the second word on each node also falls back to ROOT, so
		// the command may stop after any word, while the first word is required.
		addNot(SIXTH_KEYWORD, ROOT, ROOT, (5), "6th keyword");
		addNot(FIFTH_KEYWORD, SIXTH_KEYWORD, ROOT,(4), "5th keyword");
		addNot(FOURTH_KEYWORD, FIFTH_KEYWORD, ROOT,(3), "4th keyword");
		addNot(THIRD_KEYWORD, FOURTH_KEYWORD, ROOT,(2), "3rd keyword");
		addNot(SECOND_KEYWORD, THIRD_KEYWORD, ROOT, (1), "2nd keyword");
		addNot(FIRST_KEYWORD, SECOND_KEYWORD, -1, (0), "1st keyword");
		
		addLiteral(PROMPT_KEYWORD,FIRST_KEYWORD, -1, "prompt", "prompt keyword");
		
	}	

}
