/*
 * Runs the detailed IPsec SA command for one peer and keeps only the SA blocks whose local and
 * remote identities match the given addresses, or whose first line names an access list. The
 * constructor stores the peer and builds the two identity token sequences. getTarget formats the
 * command from the peer, and doWork scans the reply line by line. It uses a pending map heading
 * and a gotOne flag, and appends the matching blocks to the inherited lines collection.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.HelpCommand;
import com.cisco.pdm.support.SupportUtils;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;

/**
 * Find and collect details for IPSec SAs matching specified local/remote identities talking to a
 * remote IP address.
 */
public class IpsecSaDetails extends HelpCommand
{

	/*
	 * ************************************************************ Global Constants
	 * ************************************************************
	 */
	protected final String peerCommandTemplate = "show crypto ipsec sa peer {0} detail";

	/**
	 * These are token sequences passed to SupportUtils.indexOfSequence. The last element holds the
	 * address with ")" attached, so the address token must carry that closing parenthesis.
	 */
	public final String[] localIdent;
	public final String[] remoteIdent;

	public static final String CRYPTO_MAP_TAG = "Crypto map tag:";
	public static final String ACCESS_LIST = "access-list";

	/*
	 * ************************************************************ Instance Attributes
	 * ************************************************************
	 */
	protected String peer;

	/*
	 * ************************************************************ Lifecycle
	 * ************************************************************
	 */
	public IpsecSaDetails(String peer, String localIP, String remoteIP, String systemName)
	{
		super("IPsec SA Details",
			"Details for all internal IPsec SAs matching local " + localIP + " and remote "
				+ remoteIP + " identities:", systemName);

		(localIdent = new String[4])[0] = "local ident";
		(localIdent)[1] = "addr";
		(localIdent)[2] = ":";
		(localIdent)[3] = localIP + ")";

		(remoteIdent = new String[4])[0] = "remote ident";
		(remoteIdent)[1] = "addr";
		(remoteIdent)[2] = ":";
		(remoteIdent)[3] = remoteIP + ")";

		// The peer is used only by getTarget, to build the command.
		this.peer = peer;
	}

	/*
	 * ************************************************************ Worker Callback
	 * ************************************************************
	 */
	public void doWork(Object target) throws Exception
	{
		if ( isThreadInterrupted() )
			return;

		String rawResponse = MainFrameController.getConfigHelper().handle((String) target);
		// When the auth check fails, nothing is parsed and lines stays unchanged.
		if ( !checkAuth((String) target, rawResponse) )
		{
			return;
		}

		// localMapTag holds the most recent crypto map heading until the line after it decides
		// whether the block matches. It is null when no decision is pending.
		String localMapTag = null;

		// gotOne is true while inside a matched block. Every line in that block, including blank
		// ones, is recorded until the next map heading.
		boolean gotOne = false;

		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new StringReader(rawResponse));
			String line;

			// loop
			while (!isThreadInterrupted() && (line = reader.readLine()) != null)
			{
				// skip blanks until first map is found
				if ( line.length() <= 0 && !gotOne )
					continue;

				// map heading
				if ( line.trim().startsWith(CRYPTO_MAP_TAG) )
				{
					// reset conditions
					gotOne = false;
					// Every map heading starts a new decision and ends any matched block. The
					// heading is wrapped in blank lines so that each recorded block starts
					// separated from the one before it.
					localMapTag = "\n" + line + "\n\n";
					continue;
				}

				// Only the first nonblank line after a heading is tested. Whatever the result,
				// localMapTag is then cleared, so later lines of a block that did not match are
				// ignored.
				if ( !gotOne && localMapTag != null )
				{
					// local IP
					if ( SupportUtils.indexOfSequence(line, localIdent) >= 0 )
					{
						// A line matching the local identity is added to the pending heading. The
						// very next line is then read directly and must match the remote identity,
						// or the block is dropped.
						localMapTag += (line + "\n");
						// get remote
						String remote = reader.readLine();
						if ( SupportUtils.indexOfSequence(remote, remoteIdent) >= 0 )
						{
							// Heading, local line and remote line are stored as one entry. The
							// lines that follow are then recorded one per entry.
							lines.add(localMapTag + remote + "\n");
							gotOne = true;
						}
						localMapTag = null;
						continue;
					}
					// look for ACL
					if ( line.indexOf(ACCESS_LIST) >= 0 )
					{
						// A block whose first line contains "access-list" is kept without any
						// identity check.
						lines.add(localMapTag + line + "\n");
						gotOne = true;
						localMapTag = null;
						continue;
					}
					localMapTag = null;
					continue;
				}

				// record the lines following a matching map
				if ( gotOne )
					lines.add(line + "\n");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Unlike a plain print, the exception is rethrown, so the caller sees the failure
			// after the reader is closed.
			throw e;
		}
		finally
		{
			reader.close();
		}
	}

	/*
	 * ************************************************************ Utility Methods
	 * ************************************************************
	 */
	public Object getTarget()
	{
		return MessageFormat.format(peerCommandTemplate, new Object[]
		{
			peer
		});
	}
}
