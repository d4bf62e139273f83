/*
 * Lists the passphrase formats, each with one or more configuration keys and a display name, and
 * maps text back to a constant. Both lookups go through find, which scans the constants in
 * declaration order and returns the first match ignoring case, or null if none matches.
 */
package com.cisco.pdm.pdmdata.vpn2;

public enum PassphraseType
{
    PASSPHRASE(new String[] {
        "", "0", "8"
    }, "Passphrase"),
    HEX_STRING(new String[] {
        "hex"
    }, "Hex String");

	private PassphraseType(String[] as, String s)
    {
        keys = as;
        displayName = s;
    }

    public String getPrimaryKey()
    {
        return keys[0];
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public boolean matchesKey(String s)
    {
        // Checks every alias of this constant; a null argument matches nothing because
        // equalsIgnoreCase returns false for null.
        String as[] = keys;
        int i = as.length;
        for(int j = 0; j < i; j++)
        {
            String s1 = as[j];
            if(s1.equalsIgnoreCase(s))
                return true;
        }

        return false;
    }

    public static final PassphraseType fromKey(String s)
    {
        return find(s, 659918);
    }

    public static final PassphraseType fromDisplayName(String s)
    {
        return find(s, 2827);
    }

    private static final PassphraseType find(String s, int i)
    {
        PassphraseType typeArray[] = values();
        int j = typeArray.length;
        for(int k = 0; k < j; k++)
        {
            PassphraseType passphrasetype = typeArray[k];
            // The int selects the match mode using the two private constants; any other value
            // matches nothing and leads to null.
            switch(i)
            {
            case 659918: 
                if(passphrasetype.matchesKey(s))
                    return passphrasetype;
                break;

            case 2827: 
                if(passphrasetype.getDisplayName().equalsIgnoreCase(s))
                    return passphrasetype;
                break;
            }
        }

        return null;
    }

    private String keys[];
    private String displayName;
    private static final int MATCH_BY_KEY = 659918;
    private static final int MATCH_BY_DISPLAY_NAME = 2827;
}
