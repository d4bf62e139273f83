package unnamed;

import java.util.Properties;
import java.util.Vector;

/**
 * Launch arguments as one string and back. The string holds the
 * arguments separated by blanks; an argument with blanks, quotes or
 * control characters is written in double quotes with ECMAScript
 * escapes (\" \\ \n \r \t \\uXXXX), so splitArgs(encode(a)) gives a back.
 */
public class ArgCodec
{
    /**
     * Splits an argument string into its arguments. Null gives none.
     */
    public static String[] splitArgs(String s)
    {
        Vector args = new Vector();
        if ( s != null )
        {
            int i = 0, n = s.length();
            while ( true )
            {
                while ( i < n && Character.isWhitespace(s.charAt(i)) ) i++;
                if ( i >= n ) break;
                StringBuffer arg = new StringBuffer();
                while ( i < n && ! Character.isWhitespace(s.charAt(i)) )
                {
                    char c = s.charAt(i++);
                    if ( c != '"' && c != '\'' )
                    {
                        arg.append(c);
                        continue;
                    }
                    // quoted part, up to the matching quote
                    char q = c;
                    while ( i < n && s.charAt(i) != q )
                    {
                        c = s.charAt(i++);
                        if ( c == '\\' && i < n )
                        {
                            c = s.charAt(i++);
                            switch ( c )
                            {
                                case 'n': c = '\n'; break;
                                case 'r': c = '\r'; break;
                                case 't': c = '\t'; break;
                                case 'b': c = '\b'; break;
                                case 'f': c = '\f'; break;
                                case 'u':
                                    if ( i + 4 <= n )
                                    {
                                        c = (char)Integer.parseInt(s.substring(i,i+4),16);
                                        i += 4;
                                    }
                                    break;
                                default: break;
                            }
                        }
                        arg.append(c);
                    }
                    i++; // closing quote
                }
                args.addElement(arg.toString());
            }
        }
        String[] result = new String[args.size()];
        args.copyInto(result);
        return result;
    }

    /**
     * Value of the argument "-name=value" (the name in any case), or
     * null when args holds none. A bare "-name" gives "".
     */
    public static String getArg(String[] args, String name)
    {
        if ( args == null ) return null;
        String key = "-" + name;
        for ( int i = 0; i < args.length; i++ )
        {
            String arg = args[i];
            if ( arg == null ) continue;
            if ( arg.equalsIgnoreCase(key) ) return "";
            if ( arg.length() > key.length() && arg.charAt(key.length()) == '='
                && arg.regionMatches(true,0,key,0,key.length()) )
                return arg.substring(key.length()+1);
        }
        return null;
    }

    /**
     * Replaces each ${name} in s by the property of that name; a
     * reference to a missing property is left as it is.
     */
    public static String resolveProperties(String s, Properties props)
    {
        if ( s == null ) return null;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while ( true )
        {
            int start = s.indexOf("${",i);
            int end = ( start < 0 ) ? -1 : s.indexOf('}',start+2);
            if ( end < 0 )
            {
                sb.append(s.substring(i));
                break;
            }
            sb.append(s.substring(i,start));
            String value = props.getProperty(s.substring(start+2,end));
            sb.append( ( value != null ) ? value : s.substring(start,end+1) );
            i = end + 1;
        }
        return sb.toString();
    }

    /**
     * s in double quotes, with quotes, backslashes and control
     * characters escaped; null gives "null".
     */
    public static String quote(String s)
    {
        if ( s == null ) return "null";
        StringBuffer sb = new StringBuffer("\"");
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt(i);
            switch ( c )
            {
                case '"':  sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if ( c < ' ' || c > '~' )
                    {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u0000".substring(0,6-hex.length())).append(hex);
                    }
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * The arguments of first, then those of rest, as one string
     * (either may be null).
     */
    public static String encode(String[] first, String[] rest)
    {
        StringBuffer sb = new StringBuffer();
        String[][] parts = { first, rest };
        for ( int p = 0; p < parts.length; p++ )
        {
            if ( parts[p] == null ) continue;
            for ( int i = 0; i < parts[p].length; i++ )
            {
                if ( sb.length() > 0 ) sb.append(' ');
                String arg = parts[p][i];
                sb.append( needsQuotes(arg) ? quote(arg) : arg );
            }
        }
        return sb.toString();
    }

    private static boolean needsQuotes(String arg)
    {
        if ( arg == null || arg.length() == 0 ) return true;
        for ( int i = 0; i < arg.length(); i++ )
        {
            char c = arg.charAt(i);
            if ( c <= ' ' || c > '~' || c == '"' || c == '\'' || c == '\\' ) return true;
        }
        return false;
    }
}
