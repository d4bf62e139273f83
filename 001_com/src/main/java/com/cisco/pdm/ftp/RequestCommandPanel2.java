/*
 * A criterion control for FTP request commands that converts between the RequestCommandBoxes check
 * boxes and the space-separated command list of an FtpRequestCommandMatch. setCriterion reads a
 * list into the boxes and checkMatch requires at least one ticked box. setMatch writes the ticked
 * boxes into a new criterion, and getCriterion returns it, or null before setMatch has run.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ftp.FtpRequestCommandMatch;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;

import javax.swing.JComponent;

class RequestCommandPanel2 extends MatchCriterionEditor.CriterionControl {
  /**
   * Built once with the control and shown by getComponent; its boxes are read and written
   * directly.
   */
  RequestCommandBoxes commands = new RequestCommandBoxes();  

  InspectMatch policy;

  RequestCommandPanel2(String s)
  {
    super(s);
  }
  
  @Override
  public void setCriterion(InspectMatch policy2)
  {
  	// A null criterion clears every box, so the control starts empty.
  	if (policy2 == null)
  	{
  		commands.appeBox.setSelected(false);
  		commands.cdupBox.setSelected(false);
  		commands.deleBox.setSelected(false);
  		commands.getBox.setSelected(false);
  		commands.helpBox.setSelected(false);
  		commands.mkdBox.setSelected(false);
  		commands.rmdBox.setSelected(false);
  		commands.putBox.setSelected(false);
  		commands.rnfrBox.setSelected(false);
  		commands.rntoBox.setSelected(false);
  		commands.siteBox.setSelected(false);
  		commands.stouBox.setSelected(false);
  		return;
  	}
  	// Tokens are split on spaces and compared ignoring case, so "appe get" ticks APPE and GET;
  	// unknown tokens are skipped, and boxes not named keep whatever state they already had.
  	String match = policy2.getMatchValueText();
	String token;
	StringTokenizer st = new StringTokenizer(match, " ");
	while(st.hasMoreTokens())
    {
		token = st.nextToken();
		if(token.equalsIgnoreCase("APPE"))
		{
   	  	  commands.appeBox.setSelected(true);
		  continue;
		}
	    if(token.equalsIgnoreCase("CDUP"))
		{
	      commands.cdupBox.setSelected(true);
		  continue;
		}
	    if(token.equalsIgnoreCase("DELE"))
		{
	      commands.deleBox.setSelected(true);
		  continue;
		}
		
		if(token.equalsIgnoreCase("GET")) 
	 	{
	  	  commands.getBox.setSelected(true);
	  	  continue;
		}
		if(token.equalsIgnoreCase("HELP")) 
		{
	  	  commands.helpBox.setSelected(true);
	  	  continue;
		}
		if(token.equalsIgnoreCase("MKD")) 
		{
	 	  commands.mkdBox.setSelected(true);
		  continue;
		}
		if(token.equalsIgnoreCase("PUT")) 
		{
		  commands.putBox.setSelected(true);
		  continue;
		}
		if(token.equalsIgnoreCase("RMD")) 
		{
	 	  commands.rmdBox.setSelected(true);
		  continue;
		}
		if(token.equalsIgnoreCase("RNFR")) 
		{
		  commands.rnfrBox.setSelected(true);
		  continue;
		}
		if(token.equalsIgnoreCase("RNTO"))
		{
	       commands.rntoBox.setSelected(true);
		   continue;
		}
        if(token.equalsIgnoreCase("SITE")) 
		{
		  commands.siteBox.setSelected(true);
		  continue;
		}
		if(token.equalsIgnoreCase("STOU")) 
		{
		  commands.stouBox.setSelected(true);
		  continue;
		}
    }
  }
	
  @Override
  public void setMatch(boolean match)
  {
    // Concatenates the ticked commands in a fixed order, each followed by a space: with APPE and
    // GET ticked the text is "APPE GET ", and the tokenizer in setCriterion skips that trailing
    // space. setMatch does no checking itself, so with nothing ticked the text is empty.
    String match2 = "";
    match2 += commands.appeBox.isSelected() ? "APPE " : "";
    match2 += commands.cdupBox.isSelected() ? "CDUP " : "";
    match2 += commands.deleBox.isSelected() ? "DELE " : "";
    match2 += commands.getBox.isSelected() ? "GET " : "";
    match2 += commands.helpBox.isSelected() ? "HELP " : "";
    match2 += commands.mkdBox.isSelected() ? "MKD " : "";
    match2 += commands.putBox.isSelected() ? "PUT " : "";
    match2 += commands.rmdBox.isSelected() ? "RMD " : "";
    match2 += commands.rnfrBox.isSelected() ? "RNFR " : "";
    match2 += commands.rntoBox.isSelected() ? "RNTO " : "";
    match2 += commands.siteBox.isSelected() ? "SITE " : "";
    match2 += commands.stouBox.isSelected() ? "STOU " : "";

    // The match flag is passed through unchanged.
    policy = new FtpRequestCommandMatch(match2, match);
  }

  @Override
  public boolean checkMatch(boolean negated)
  {
    // The negated argument plays no part; the check fails only when all twelve boxes are clear.
    if (!commands.appeBox.isSelected() && 
        !commands.cdupBox.isSelected() &&
        !commands.deleBox.isSelected() &&
        !commands.getBox.isSelected() &&
        !commands.helpBox.isSelected() &&
        !commands.mkdBox.isSelected() &&
        !commands.putBox.isSelected() &&
        !commands.rmdBox.isSelected() &&
        !commands.rnfrBox.isSelected() &&
        !commands.siteBox.isSelected() &&
        !commands.stouBox.isSelected() &&
        !commands.rntoBox.isSelected() 
        ) {
      MessageDialogs.showErrorAndFocus(commands, commands,
                                         "Select at least one Request Command");
      return false;
    }

    return true;
  }

  @Override
  public JComponent getComponent()
  {
    return commands;
  }

  @Override
  public InspectMatch getCriterion()
  {
    return policy;
  }
  
  /**
   * Enables or disables all twelve boxes together without changing their selection.
   */
  public void setCommandsEnabled(boolean enabled)
  {
  	commands.appeBox.setEnabled(enabled);
    commands.cdupBox.setEnabled(enabled);
    commands.deleBox.setEnabled(enabled);
    commands.getBox.setEnabled(enabled);
    commands.helpBox.setEnabled(enabled);
    commands.mkdBox.setEnabled(enabled);
    commands.putBox.setEnabled(enabled);
    commands.rmdBox.setEnabled(enabled);
    commands.rnfrBox.setEnabled(enabled);
    commands.rntoBox.setEnabled(enabled);
    commands.siteBox.setEnabled(enabled);
    commands.stouBox.setEnabled(enabled);
  }
}
