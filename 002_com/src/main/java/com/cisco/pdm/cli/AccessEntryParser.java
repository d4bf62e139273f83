/*
 * Matches one command token of the form protocol/port or protocol/start-end. The protocol is
 * either a name known to ProtocolObject or a non-negative decimal. Each port is either a TCP or
 * UDP port name (for protocols 6 and 17) or a decimal from 0 to 65535. Parsing fills the three int
 * fields, and only a full match copies them into three consecutive argument slots from argBase and
 * consumes the token.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import java.util.StringTokenizer;

/** Parses "protocol/port" or "protocol/startport-endport". */
public class AccessEntryParser implements CommandFilter
{
    /**
     * Index of the first of three int slots written on success: protocol, then start port, then
     * end port.
     */
    int argBase;

    int protocol;

    int startPort;

    int endPort;

    /** start with this arg */
    public AccessEntryParser(int baseArg)
    {
        argBase = baseArg;
    }

    @Override
    public boolean matches(CommandArgs args)
    {
        String ae = args.getCurrentToken();
        if (ae == null)
        {
            return false;
        }

        // Reset so that a new token never inherits values from an earlier call.
        endPort = 0;
        startPort = 0;
        protocol = 0;

        StringTokenizer st1 = new StringTokenizer(ae, "/");
        if (!st1.hasMoreTokens())
        {
            return false;
        }
        String protString = st1.nextToken();

        // A -1 from the name lookup falls back to a decimal parse; text such as "-1" parses but is
        // then rejected as negative.
        protocol = ProtocolObject.lookupNumber(protString);
        if (protocol == -1)
        {
            try
            {
                protocol = Integer.parseInt(protString, 10);
            } catch (NumberFormatException nfe)
            {
                return false;
            }

            if (protocol < 0)
            {
                return false;
            }
        }

        // A protocol with no port part, such as "6", does not match.
        if (!st1.hasMoreTokens())
        {
            return false;
        }

        String portString = st1.nextToken();
        StringTokenizer st2 = new StringTokenizer(portString, "-");
        if (!st2.hasMoreTokens())
        {
            return false;
        }
        String startToken = st2.nextToken();

        // 6 is TCP, 17 is UDP
        if (protocol == 6)
        {
            startPort = PortMatch.parseTcpPort(startToken);
        } else
        {
            if (protocol == 17)
            {
                startPort = PortMatch.parseUdpPort(startToken);
            } else
            {
                startPort = -1;
            }
        }

        // A -1 here, whether from a port name parser or forced for other protocols, means the
        // start token must be a decimal.
        if (startPort == -1)
        {
            try
            {
                startPort = Integer.parseInt(startToken, 10);
            } catch (NumberFormatException nfe)
            {
                return false;
            }
        }

        if (startPort < 0 || startPort > 65535)
        {
            return false;
        }

        // A single port becomes a one-port range, so "6/80" gives start and end 80.
        if (!st2.hasMoreTokens())
        {
            endPort = startPort;
        } else
        {
            String endToken = st2.nextToken();

            if (protocol == 6)
            {
                endPort = PortMatch.parseTcpPort(endToken);
            } else
            {
                if (protocol == 17)
                {
                    endPort = PortMatch.parseUdpPort(endToken);
                } else
                {
                    endPort = -1;
                }
            }

            if (endPort == -1)
            {
                try
                {
                    endPort = Integer.parseInt(endToken, 10);
                } catch (NumberFormatException nfe)
                {
                    return false;
                }
            }

            // The end may not be below the start: "6/90-80" fails, while "6/80-90" gives 80 and
            // 90.
            if (endPort < startPort || endPort > 65535)
            {
                return false;
            }
        }

        // Leftover pieces fail the match, so both "6/80-90-100" and "6/80/x" are rejected.
        if (st1.hasMoreTokens() || st2.hasMoreTokens())
        {
            return false;
        }

        storeResult(args);
        return true;
    }

    /**
     * Reached only after every check passes; advance moves past the token just matched.
     */
    void storeResult(CommandArgs args)
    {
        args.setInt(argBase, protocol);
        args.setInt(argBase + 1, startPort);
        args.setInt(argBase + 2, endPort);
        args.advance();
    }

}
