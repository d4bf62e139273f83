/*
 * Models the content-type-verification rule: an enabled flag, a match-req-rsp option, and the
 * inherited action and log. Each setter marks the rule modified only on change. generateDelta
 * turns the old and new state into three fragments each. It then emits a removal or a
 * content-type-verification line under the owning http-map's mode.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class represents a content type verification rule.
 */
public class ContentTypeVerificationRule extends ActionRule
{
	private boolean enabled = false;
	private boolean matchReqRsp = false;

	ContentTypeVerificationRule(ConfigObject parent)
	{
		super( parent );
	}

	public void setEnabled(boolean value)
	{
		if (value == enabled)
			return;
		enabled = value;
		setModified();
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setMatchReqRsp(boolean value)
	{
		if (value == matchReqRsp)
			return;
		matchReqRsp = value;
		setModified();
	}

	public boolean isMatchReqRsp()
	{
		return matchReqRsp;
	}

	private String matchLine(ContentTypeVerificationRule aRule)
	{
		// The option contributes the bare keyword only when it is set; otherwise it gives null.
		return (null == aRule || !aRule.matchReqRsp)
				? null : "match-req-rsp";
	}

	@Override
	public void generateDelete(Vector vCMD_in)
	{
		appendLine( vCMD_in,"no content-type-verification" );
	}
	@Override
	public void generateDelta(ConfigObject other_in, Vector vCMD_in)
	{
		// A null previous object means no earlier rule; any other type throws
		// IllegalArgumentException.
		ContentTypeVerificationRule tOther = null;
		if (null != other_in)
		{
			if (other_in instanceof ContentTypeVerificationRule)
				tOther = (ContentTypeVerificationRule) other_in;
			else
				throw new IllegalArgumentException();
		}
		boolean otherEnabled = null == tOther ? false : tOther.enabled;
		setModeCommand("http-map " + ((HttpMap) getOwner()).getName());
		// Only an enabled-to-disabled change emits "no content-type-verification". Unchanged
		// disabled state emits nothing.
		if( !enabled && otherEnabled != enabled) generateDelete(vCMD_in);
		else if( enabled ) addArrayDeltaNoDefault( vCMD_in, toLines(tOther), toLines( this ), 		
								"content-type-verification {0} {1} {2}", "no content-type-verification");
	}
	
	private String[] toLines(ContentTypeVerificationRule aRule)
	{
		// The fragment order match, action, log fills pattern slots {0}, {1} and {2}.
		String[]s = new String[3];
		int         i=0;
		s[i++] = matchLine(aRule);
		s[i++] = actionLine(aRule);
		s[i++] = logLine(aRule);
		return s;
	}

}
