package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;

import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import java.util.StringTokenizer;

/**
 * Parses a protocol/port-range clause of the form proto/port[-port].
 * The protocol, start port and end port are installed as integer
 * values into the command arguments.
 */
public class PortRangeParser implements CommandFilter, ArgMatcher
{

    /**
     * Hold the values from the last successful parse. They are written into the args only when the
     * whole clause is accepted.
     */
    int protocol;
    int startPort;
    int endPort;
    int basePosition;

    /**
     * For use with multiple instances, the base
     * position is remembered, and integer values get installed
     * accordingly.
     * @param basePosition first argument position for the parsed values.
     */

    public PortRangeParser ( int basePosition )
    {
        this.basePosition = basePosition;
    }

    /**
     * Overridden method, just looks for proto/match-string. If found, the
     * integer values end up in the args, and the basePosition is used
     * @param args the command line arguments
     * @return true if the string is recognized as a port match string.
     */
    @Override
    public boolean matches ( CommandArgs args )
    {
        String s = args.getNextToken();
        if ( s == null )
            return false;
        // Cleared on every call so values from an earlier token never carry into this one.
        endPort = 0;
        startPort = 0;
        protocol = 0;
        StringTokenizer slasher = new StringTokenizer( s, "/" );
        if ( !slasher.hasMoreTokens() )
            return false;
        String token = slasher.nextToken();
        // A protocol name is tried first, then a plain number, so "tcp/80" and "6/80" give the
        // same result. A negative number is rejected.
        protocol = ProtocolObject.parseProtocol( token );
        if ( protocol == -1 )
        {
            try
            {
                protocol = Integer.parseInt( token, 10 );
            }
            catch ( NumberFormatException x )
            {
                return false;
            }
            if ( protocol < 0 )
                return false;
        }

        if ( !slasher.hasMoreTokens() )
            return false;

        String range = slasher.nextToken();
        StringTokenizer dasher = new StringTokenizer( range, "-" );
        if ( !dasher.hasMoreTokens() )
            return false;
        String rn = dasher.nextToken();
        // Only tcp (6) and udp (17) look up named ports; any other protocol needs numeric ports.
        if ( protocol == 6 ) // tcp
        {
            startPort = PortMatch.parsePort( 6, rn );
        }
        else if ( protocol == 17 ) //udp
        {
            startPort = PortMatch.parsePort( 17, rn );
        }
        else
        {
            startPort = -1;
        }

        if ( startPort == -1 )
        {
            try
            {
                startPort = Integer.parseInt( rn, 10 );
            }
            catch ( NumberFormatException x )
            {
                return false;
            }
        }

        // The start port must lie within 0..65535.
        if ( startPort < 0 || startPort > 65535 )
        {
            return false;
        }

        // A single port is stored as a range of one, so "tcp/80" yields 6, 80, 80.
        if ( !dasher.hasMoreTokens() )
        {
            endPort = startPort;
        }
        else
        {
            rn = dasher.nextToken();
            if ( protocol == 6 )
            {
                endPort = PortMatch.parsePort( 6, rn );
            }
            else if ( protocol == 17 )
            {
                endPort = PortMatch.parsePort( 17, rn );
            }
            else
            {
                endPort = -1;
            }

            if ( endPort == -1 )
            {
                try
                {
                    endPort = Integer.parseInt( rn, 10 );
                }
                catch ( NumberFormatException x )
                {
                    return false;
                }
            }

            // The end port may equal the start port but not fall below it. "udp/53-60" yields 17,
            // 53, 60, while "udp/60-53" is rejected.
            if ( endPort < startPort || endPort > 65535 )
            {
                return false;
            }
        }

        // Extra segments are rejected, as in "tcp/80/x" or "tcp/1-2-3".
        if ( slasher.hasMoreTokens() || dasher.hasMoreTokens() )
            return false;

        // The args are touched only after every check has passed.
        emitArgs( args );
        return true;
    }

    /**
     * Load in the values and mark the index
     * @param args command args.
     */
    void emitArgs ( CommandArgs args )
    {
        // Writes three consecutive positions. With base 4 they are 4, 5 and 6, so several
        // instances need bases at least three apart.
        args.setInt( basePosition, protocol );
        args.setInt( basePosition + 1, startPort );
        args.setInt( basePosition + 2, endPort );
        // Consumes the token only on a successful match.
        args.advanceNext();
    }

    /*
     * The older generation's parser (its CommandTree's addNewNode): matches a token of the form
     * {@code <address|name>[-<address|name>]}. The start value is stored at
     * {@code firstParamIndex} and the end value, if any, at {@code firstParamIndex + 1}. A name
     * may itself contain dashes.
     */
    String keyword;
    int firstParamIndex;

    public PortRangeParser(int firstParamIndex, String keyword) {
        this.firstParamIndex = firstParamIndex;
        this.keyword = keyword;
    }

    IpAddress startValue;
    IpAddress endValue;

    public boolean matches(TokenReader tokenReader) {
        String tok = tokenReader.peekToken();
        if (tok == null) return false;
        // Cleared before each attempt so that a failed match never leaves values from an earlier
        // token.
        endValue = null;
        startValue = null;
        int endIndex = 0;
        int i = endIndex = tok.indexOf("-", 0);
        if (Character.isLetter(tok.charAt(0))) {
            // try longer and longer prefixes up to a dash until one is a known name
            while (true) {
                String tok0 = i == -1 ? tok : tok.substring(0, i);
                startValue = tokenReader.config.routeTableSupport.getObject(tok0);
                if (startValue != null) {
                    // The reader gets a clone, not the name table's own instance.
                    startValue = (IpAddress) startValue.clone();
                    break;
                }
                else if (i != -1) {
                    i = tok.indexOf("-", i + 1);
                    continue;
                }
                break;
            }
            if (startValue == null) return false;
        }
        else {
            String tok0 = endIndex == -1 ? tok : tok.substring(0, endIndex);
            try {
                startValue = new IpAddress(tok0);
            }
            catch (NumberFormatException nfe) {
                return false;
            }
        }

        // i is the dash that ends the start value; -1 means there is no end value.
        if (i != -1) {
            String tok0 = tok.substring(i + 1);
            if (tok0.length() == 0) return false;
            if (Character.isLetter(tok0.charAt(0))) {
                endValue = tokenReader.config.routeTableSupport.getObject(tok0);
                if (endValue == null) return false;
                endValue = (IpAddress) endValue.clone();
            }
            else {
                try {
                    endValue = new IpAddress(tok0);
                }
                catch (NumberFormatException nfe) {
                    return false;
                }
            }
        }

        // Reached only when every part parsed, so the reader is changed and advanced only on a full
        // match.
        writeTo(tokenReader);

        return true;
    }

    void writeTo(TokenReader reader) {
        reader.setValue(firstParamIndex, startValue);
        if (endValue != null)
            reader.setValue(firstParamIndex + 1, endValue);
        reader.advanceToken();
    }
}
