package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.ProtocolObject;

/**
 * An object of this class specifies a user's 
 * option for protocol
 */
public class KeywordOrNumberMatcher implements CommandFilter 
{
    int stringIndex;
    int valueIndex;
    String keyword;

    /**
     * Constructs a KeywordOrNumberMatcher
     * @param stringIndex The index to be used in state machine
     * @param numberIndex The index to be used in state machine
     * @param keyword String name of the protocol
     */
    public KeywordOrNumberMatcher(int stringIndex, int numberIndex, String keyword)
    {
        this.stringIndex = stringIndex;
        this.valueIndex = numberIndex;
        this.keyword = keyword;
    }

    /**
     * Does a match on this protocol
     * @param args the current command arguments
     */
    @Override
    public boolean matches(CommandArgs args) 
    {
        String arg = args.getNextToken();
        int protocol = 
            ProtocolObject.parseProtocol(arg);
        // A protocol keyword stores both its number and the typed text. A plain number stores only
        // the number and leaves stringIndex untouched.
        if(protocol != -1)
        {
            args.setInt(valueIndex, protocol);
            args.setString(stringIndex, arg);
            complete(args);
            return true;
        }
        int num = 0;
        // Non-numeric input, including a null token, fails the match without consuming the token.
        try 
        {
            num = Integer.parseInt(arg);
        }
        catch (Throwable e)
        {
            return false;
        }
        
        // Only 0 to 255 is accepted as a raw protocol number. For example, "300" fails.
        if(num >=0 && num <= 255)
        {
            args.setInt(valueIndex, num);
            complete(args);
            return true;
        }
        
        return false;
    }
    
    /**
     * Completes the matching work
     * @param args the current command arguments
     */
    void complete(CommandArgs args)
    {
        // The token is consumed only after a successful match.
        args.advanceNext();
    }
}
