/*
 * Runs the IKE SA detail command and keeps only the lines about one peer address, adding them to
 * the inherited lines list. The output is read as a series of blocks, each opened by an "IKE
 * Peer:" line. Recording switches on and off as those lines match or miss the peer given to the
 * constructor. getTarget reports the command that is run.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.HelpCommand;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.StringReader;

public class IkeSaDetails extends HelpCommand {
	protected final String SA_DETAIL_COMMAND = "show crypto isakmp sa detail";
	protected String peerAddress;
	private static final String ACTIVE_SA_LABEL = "Active SA:"; 
	private static final String REKEY_SA_LABEL = "Rekey SA:"; 
	private static final String TOTAL_SA_LABEL = "Total IKE SA:"; 
	private static final String IKE_PEER_LABEL = "IKE Peer:"; 
	private static final String COLON = ":"; 
	
	/**
	 * constructor, passing peer address
	 * 
	 * @param peer Peer Address
	 */ 
	public IkeSaDetails(String peer, String hTopic) {
		super("IKE SA Details", 
					"Details for all internal IKE SAs matching the " + peer + " peer address:", 
					hTopic);
		peerAddress = peer;
	}

	/**
	 * collects the detail lines of the SAs belonging to the peer
	 */ 
	@Override
	public void doWork(Object arg) throws Exception {
		if (isThreadInterrupted())
			return;

		String output = MainFrameController.getConfigHelper().handleWithTimeout(SA_DETAIL_COMMAND);
		if (!checkAuth(SA_DETAIL_COMMAND, output))
			return;

		String line = null;
		boolean inPeer = false;
		boolean startRecording = false;
		boolean toSkip = false;
		BufferedReader in = null;

		try {
			in = new BufferedReader(new StringReader(output));
			// Blank lines are dropped until recording starts. Inside a matching block they are
			// kept as bare newlines.
			while (!isThreadInterrupted() && (line = in.readLine()) != null) {
				// skip empty lines
				if (line.length() > 0 || startRecording) {
					// Summary count lines are dropped wherever they appear, even inside a matching
					// block.
					toSkip = line.indexOf(ACTIVE_SA_LABEL) >= 0;
					toSkip = toSkip || line.indexOf(REKEY_SA_LABEL) >= 0;
					toSkip = toSkip || line.indexOf(TOTAL_SA_LABEL) >= 0;
					if (toSkip) {
						continue;
					}
					int idx = line.indexOf(IKE_PEER_LABEL);
					if (idx >= 0) {
						// Cutting at the label turns "  3 IKE Peer: p1" into "IKE Peer: p1". The
						// text after its first colon, trimmed, gives "p1" for the comparison.
						line = line.substring(idx);
						String peer = line
												.substring(line.indexOf(COLON) + 1)
												.trim();
						if (peer.equals(peerAddress))
							inPeer = true;
						else
							inPeer = false;
					}
					// Recording starts at a matching peer line and stops at the next non-matching
					// peer line, which is not kept. A later matching block starts recording again.
					if (!startRecording) {
						if (inPeer) {
							lines.add(line + "\n");
							startRecording = true;
						}
					}
					else if (startRecording) {
						if (inPeer)
							lines.add(line + "\n");
						else
							startRecording = false;
					}
				}
			} // while
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			in.close();
		}
	}

	/**
	 * get the command 
	 * 
	 * @return command string
	 */ 
	@Override
	public Object getTarget() {
		return SA_DETAIL_COMMAND;
	}

}
