/*
 * Holds the AAA rule options and turns the difference from a base copy into configuration lines.
 * The options are four per-protocol challenge flags, a secure HTTP client flag, a proxy limit with
 * its own enable switch, and a keyed collection of authentication servers. Each flag and limit
 * setter marks the object modified only when the value changes, but setAuthServers marks it
 * modified every time. generateDelta writes the option lines first and then asks the server
 * collection for its own lines.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * The AAA Rules Options, a part of the AAA Rules setting
 */
public class AaaRulesOptions extends ConfigObject {
    // The allowed range
    public static final int PROXY_LIMIT_MIN = 1;
    /**
     * isValidProxyLimit checks against these bounds, inclusive at both ends, but setProxyLimit
     * does not.
     */
    public static final int PROXY_LIMIT_MAX = 128;
    public static final int PROXY_LIMIT_DEFAULT = 16;
    public static final int PROXY_LIMIT_DISABLED = -1;
    private boolean secureHttpClient = false;
    private boolean proxyLimitEnabled = true;
    /**
     * Starts at 16 with the limit enabled, and the number is kept while the limit is disabled;
     * generateDelta uses it only when the limit is enabled.
     */
    private int proxyLimit = PROXY_LIMIT_DEFAULT;

    private boolean ftpChallenge = true;
    private boolean httpChallenge = true;
    private boolean httpsChallenge = true;
    private boolean telnetChallenge = true;

    private KeyedCollection authServers = null;

    public AaaRulesOptions( ConfigObject owner ) {
        super( owner );
        // Starts with a new server collection owned by the constructor's owner argument.
        authServers = new KeyedCollection( owner );
    }

    public KeyedCollection getAuthServers( ) {
        return authServers;
    }

    public void setAuthServers( KeyedCollection authservers ) {
        authServers = authservers;
        // Marks the object modified even when the same collection is passed back in.
        setModified();
    }

    @Override
    public boolean equals( Object m ) {
        // Two option sets are equal only when all seven scalar settings match and their server
        // collections are equal.
        if ( m instanceof AaaRulesOptions ) {
            AaaRulesOptions o = ( AaaRulesOptions ) m;
            return secureHttpClient == o.secureHttpClient && proxyLimitEnabled == o.proxyLimitEnabled
                && proxyLimit == o.proxyLimit && ftpChallenge == o.ftpChallenge
                && httpChallenge == o.httpChallenge && httpsChallenge == o.httpsChallenge
                && telnetChallenge == o.telnetChallenge && authServers.equals( o.authServers );
        }
        // Null and any object that is neither an option set nor a KeyedCollection are unequal, and
        // a KeyedCollection is compared with the server collection alone.
        if ( ( m == null ) || ( !( m instanceof KeyedCollection ) ) ) {
            return false;
        }
        else {
            return authServers.equals( ( KeyedCollection ) m );
        }
    }

    public boolean isFtpChallenge( ) {
        return ftpChallenge;
    }

    public void setFtpChallenge( boolean ftpChallenge ) {
        // Because of this guard, writing the same value again does not mark the object modified.
        if ( this.ftpChallenge != ftpChallenge ) {
            this.ftpChallenge = ftpChallenge;
            setModified();
        }
    }

    public boolean isHttpChallenge( ) {
        return httpChallenge;
    }

    public void setHttpChallenge( boolean httpChallenge ) {
        if ( this.httpChallenge != httpChallenge ) {
            this.httpChallenge = httpChallenge;
            setModified();
        }
    }

    public boolean isHttpsChallenge( ) {
        return httpsChallenge;
    }

    public void setHttpsChallenge( boolean httpsChallenge ) {
        if ( this.httpsChallenge != httpsChallenge ) {
            this.httpsChallenge = httpsChallenge;
            setModified();
        }
    }

    public boolean isTelnetChallenge( ) {
        return telnetChallenge;
    }

    public void setTelnetChallenge( boolean telnetChallenge ) {
        if ( this.telnetChallenge != telnetChallenge ) {
            this.telnetChallenge = telnetChallenge;
            setModified();
        }
    }

    public boolean isSecureHttpClient( ) {
        return secureHttpClient;
    }

    public void setSecureHttpClient( boolean secure ) {
        if ( secureHttpClient != secure ) {
            secureHttpClient = secure;
            setModified();
        }
    }

    public boolean isProxyLimitEnabled( ) {
        return proxyLimitEnabled;
    }


    public void setProxyLimitEnabled( boolean enabled ) {
        if ( proxyLimitEnabled != enabled ) {
            proxyLimitEnabled = enabled;
            setModified();
        }
    }

    public int getProxyLimit( ) {
        return proxyLimit;
    }

    public void setProxyLimit( int limit ) {
        if ( proxyLimit != limit ) {
            proxyLimit = limit;
            setModified();
        }
    }

    public static boolean isValidProxyLimit( String limit ) {
        boolean inRange = false;
        try {
            // Blanks are trimmed first, so " 20 " passes while "0", "129" and "abc" fail; a null
            // argument makes trim throw, since only NumberFormatException is caught.
            int num = Integer.parseInt( limit.trim() );
            inRange = ( num >= PROXY_LIMIT_MIN ) && ( num <= PROXY_LIMIT_MAX );
        } catch ( NumberFormatException e ) {
            // nothing to do
        }
        return inRange;
    }

    @Override
    public Object clone( ) {
        AaaRulesOptions dup = ( AaaRulesOptions ) super.clone();
        // The server collection is cloned on its own and its owner is set to the copy, so the copy
        // does not share the original's collection object.
        dup.authServers = ( KeyedCollection ) authServers.clone();
        dup.authServers.setOwner( dup );
        return dup;
    }

    /**
     * Should not be called. Just throw an exception if does get called.
     */
    @Override
    public void generateDelete( Vector lines ) {
        throw new IllegalArgumentException( "AAARulesOptions.generateDelete() should not be called" );
    }

    @Override
    public void generateDelta( ConfigObject bot, Vector lines ) {
        // A null base or one of another type throws before any line is written.
        if ( bot == null || !( bot instanceof AaaRulesOptions ) ) {
            throw new IllegalArgumentException( "AAARulesOptions.generateDelta() called with wrong paramas" );
        }
        AaaRulesOptions top = ( AaaRulesOptions ) bot;
        // The challenge commands are the disable form and pass the flags as (this, base), while
        // secure-http-client passes them as (base, this).
        addFlagDelta( lines, ftpChallenge, top.ftpChallenge, "aaa authentication ftp challenge disable" );
        addFlagDelta( lines, httpChallenge, top.httpChallenge, "aaa authentication http challenge disable" );
        addFlagDelta( lines, httpsChallenge, top.httpsChallenge, "aaa authentication https challenge disable" );
        addFlagDelta( lines, telnetChallenge, top.telnetChallenge, "aaa authentication telnet challenge disable" );
        addFlagDelta( lines, top.secureHttpClient, secureHttpClient, "aaa authentication secure-http-client" );
        // handle enable like a boolean
        String base = top.proxyLimitEnabled ? String.valueOf( top.proxyLimit ) : "";
        String needed = proxyLimitEnabled ? String.valueOf( proxyLimit ) : "";
        addStringDeltaPlain( lines, base, needed, "aaa proxy-limit {0}", "aaa proxy-limit disable" );
        // The server lines come last and are worked out against the base's server collection.
        authServers.generateDelta( top.authServers, lines );
    }

    @Override
    public void resetModified( ) {
        // Delegates entirely to the server collection's resetModified.
        authServers.resetModified();
    }
}
