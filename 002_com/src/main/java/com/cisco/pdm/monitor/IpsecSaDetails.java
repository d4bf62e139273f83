/*
 * Runs a peer-specific IPsec SA detail command and keeps only the SA blocks whose local and remote
 * identities match those given at construction, or whose first line names an access list. The
 * constructor stores the peer address that getCommand formats into the command and builds two
 * token sequences for TextMatcher. doWork reads the output line by line: each crypto map tag line
 * is held as a pending header, and the line after it decides whether the block is kept. Once a
 * block is kept, every later line goes to detailLines until the next tag line.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.util.TextMatcher;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;

public class IpsecSaDetails extends com.cisco.gui.core.panels.DetailsTextController
{
    protected final String commandTemplate = "show crypto ipsec sa peer {0} detail";
    public final String localIdentMatch[];
    public final String remoteIdentMatch[];
    public static final String CRYPTO_MAP_TAG = "Crypto map tag:";
    public static final String ACCESS_LIST = "access-list";
    protected String peerAddress;

    /**
     * The local and remote values are stored with a closing parenthesis appended, so the last
     * token each match sequence must find is the identity followed by ")".
     */
    public IpsecSaDetails(String peer, String local, String remote, String footnote)
    {
        super("IPsec SA Details", "Details for all internal IPsec SAs matching local " + local + " and remote " + remote + " identities:", footnote);
        localIdentMatch = (new String[] {
            "local ident", "addr", ":", local + ")"
        });
        remoteIdentMatch = (new String[] {
            "remote ident", "addr", ":", remote + ")"
        });
        peerAddress = peer;
    }

    @Override
    public void doWork(Object obj)
        throws Exception
    {
        // Cancellation is checked here and again before every line read, so a cancelled task stops
        // adding lines.
        if(isCancelled())
            return;
        String s = AsdmMainWindow.getCliRunner().fetchOutput((String)obj);
        if(!handleResponse((String)obj, s))
            return;
        // s1 holds the pending map tag header, framed by blank lines, until the next line is
        // tested; flag is true while lines belong to a kept block.
        String s1 = null;
        boolean flag = false;
        BufferedReader bufferedreader = null;
        try
        {
            bufferedreader = new BufferedReader(new StringReader(s));
            String s2;
            while(!isCancelled() && (s2 = bufferedreader.readLine()) != null)
            {
                // Empty lines are dropped between blocks but kept inside a kept block, so its
                // spacing is preserved.
                if(s2.length() <= 0 && !flag)
                    continue;
                // A tag line always ends the current block, even a kept one, and becomes the new
                // pending header.
                if(s2.trim().startsWith("Crypto map tag:"))
                {
                    flag = false;
                    s1 = "\n" + s2 + "\n\n";
                    continue;
                }
                // a pending map tag header is kept only if the next line matches the identities or an access list
                if(!flag && s1 != null)
                {
                    // On a local identity match, the following line is read at once and must match
                    // the remote identity. The header is consumed either way, so a block whose
                    // remote identity differs is skipped whole.
                    if(TextMatcher.indexOfTokens(s2, localIdentMatch) >= 0)
                    {
                        String s3 = s1 + s2 + "\n";
                        String s4 = bufferedreader.readLine();
                        if(TextMatcher.indexOfTokens(s4, remoteIdentMatch) >= 0)
                        {
                            detailLines.add(s3 + s4 + "\n");
                            flag = true;
                        }
                        s1 = null;
                        continue;
                    }
                    if(s2.indexOf("access-list") >= 0)
                    {
                        detailLines.add(s1 + s2 + "\n");
                        flag = true;
                        s1 = null;
                        continue;
                    }
                    // Any other line discards the header, and because flag stays false, the lines
                    // up to the next tag are skipped too.
                    s1 = null;
                    continue;
                }
                if(flag)
                    detailLines.add(s2 + "\n");
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        finally
        {
            bufferedreader.close();
        }
    }

    @Override
    public Object getCommand()
    {
        // Fills {0} with the peer address given to the constructor.
        return MessageFormat.format("show crypto ipsec sa peer {0} detail", new Object[] {
            peerAddress
        });
    }
}
