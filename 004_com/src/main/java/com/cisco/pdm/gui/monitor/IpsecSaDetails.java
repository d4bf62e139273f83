/*
 * Help-style command that runs a per-peer SA detail command on the device and keeps only the SA
 * blocks whose local and remote identities match the given ones. buildRequest fills the peer
 * address into the command template. onResult runs that command, checks authorization, then scans
 * the reply line by line and appends the accepted text to helpLines.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.HelpableCommand;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;

public class IpsecSaDetails extends HelpableCommand{
  protected final String commandTemplate = "show crypto ipsec sa peer {0} detail";
  public final String[] localIdentFilter;
  public final String[] remoteIdentFilter;
  public static final String CRYPTO_MAP_TAG = "Crypto map tag:";
  public static final String ACCESS_LIST_KEYWORD = "access-list";
  protected String peerAddress;
  /**
   * Constructor
   * @param peerAddress address of the IPSec peer
   * @param localIdentity local identity to match
   * @param remoteIdentity remote identity to match
   * @param helpModule help module of this panel
   */
  public IpsecSaDetails(String peerAddress, String localIdentity, String remoteIdentity, String helpModule) {
    super("IPSec SA Details", "Details for all internal IPSec SAs matching local " + localIdentity + " and remote " + remoteIdentity + " identities:", helpModule);
    // Token sequences handed to ScreenUtil.indexOfSequence. The last token is the identity
    // followed by ")".
    localIdentFilter = new String[] { "local ident", "addr", ":", localIdentity + ")" };
    remoteIdentFilter = new String[] { "remote ident", "addr", ":", remoteIdentity + ")" };
    this.peerAddress = peerAddress;
  }
  /**
   * Parse the IPSec SA retrieved with the show crypto ipsec sa command to
   * only include those IPSec SAs with matching local and remote key identities.
   */
  public void onResult(Object commandObj) throws Exception {
    if (isCancelled()) return;
    FirewallConfig deviceData = AppContext.getDevice();
    String commandString = (String)commandObj;
    String response = deviceData.executeCommand(commandString);
    if (!checkAuthorization(commandString, response)) return;

    /* Filter by identity */
    BufferedReader reader = new BufferedReader(new StringReader(response));
    // currentEntry holds the header of the block under test, and readingCurrent is true once a
    // block has been accepted and its following lines are being copied.
    boolean readingCurrent = false;
    String currentEntry = null;
    String line;
    while (!isCancelled() && (line = reader.readLine()) != null) {
      int len = line.length();
      // Blank lines are dropped while searching but kept inside an accepted block.
      if (len > 0 || readingCurrent) {
        // Each map tag line starts a new candidate block and stops any copying in progress.
        if (line.trim().startsWith(CRYPTO_MAP_TAG)) {
          readingCurrent = false;
          currentEntry = "\n" + line + "\n\n";
        } else if (! readingCurrent && currentEntry != null) {
          // A local identity match consumes the next line as the remote identity. The block is
          // accepted only if both match; otherwise the candidate is discarded.
          if (ScreenUtil.indexOfSequence(line, localIdentFilter) >= 0) {
            line = line + "\n";
            currentEntry += line;
            line = reader.readLine();
            if (ScreenUtil.indexOfSequence(line, remoteIdentFilter) >= 0) {
              line = line + "\n"; currentEntry += line;
              helpLines.add(currentEntry);
              readingCurrent = true;
            }
            currentEntry = null;
          } else if (line.indexOf("access-list") >=0 ) {
            line = line + "\n";
            currentEntry += line;
            helpLines.add(currentEntry);
            readingCurrent = true;
            currentEntry = null;
          } else
            currentEntry = null;
        } else if (readingCurrent) {
          line += "\n";
          helpLines.add(line);
        }
      }
    }
  } /* onResult */

  public Object buildRequest() {
    return MessageFormat.format(commandTemplate, new Object[] { peerAddress });
  }
}
