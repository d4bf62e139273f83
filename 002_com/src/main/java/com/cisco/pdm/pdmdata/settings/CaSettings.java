/*
 * Holds certificate authority enrollment settings as a configuration node and turns the difference
 * between an old snapshot and the current state into command lines. Setters store a value and call
 * setModified only when it changes; setKeySize and requestReset mark it modified unconditionally.
 * generateDelta is the main path. A pending reset emits a delete and restores defaults. Otherwise
 * it emits, in order, identity, configure, save-mode and key-generation lines. It wraps them in a
 * ConfigValueParser response parser and restores the default parser at the end.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.config.ConfigValueParser;

import java.util.Vector;

public class CaSettings extends ConfigObject
{
    /**
     * Bounds handed to validateMinMaxValue by the static parse helpers below.
     */
    public static final int MIN_KEY_SIZE = 512;
    public static final int MAX_KEY_SIZE = 2048;
    public static final int MIN_RETRY_COUNT = 1;
    public static final int MAX_RETRY_INTERVAL = 60;
    public static final int MIN_RETRY_INTERVAL = 0;
    public static final int MAX_RETRY_COUNT = 100;

    /**
     * Incremented during static initialization in declaration order, so AUTHORITY_CA = 0,
     * AUTHORITY_RA = 1, SAVE_ALL_ON = 2 and SAVE_ALL_OFF = 3; reordering these declarations
     * changes the values.
     */
    private static int typeCounter = 0;

    public static final int AUTHORITY_CA = typeCounter++;
    public static final int AUTHORITY_RA = typeCounter++;
    
    public static final int SAVE_ALL_ON = typeCounter++;
    public static final int SAVE_ALL_OFF = typeCounter++;
    
    public static final String DEFAULT_PATH = ":/cgi-bin";

    private String identityName;
    private String host;
    private String path;
    private String fingerprint;
    private int    keySize;
    private int    retryCount;
    private int    retryInterval;
    private int    authorityType;
    private boolean crlOptional = false;
    private boolean resetRequested = false;

    /**
     * Not touched by initDefaults, so it starts at 0, which matches neither SAVE_ALL_ON nor
     * SAVE_ALL_OFF; until it is set, generateDelta emits no save line.
     */
    private int saveMode;

    public CaSettings(final ConfigObject parent)
    {
        super(parent);
        // Must run before any setter, since the setters call equals on the current strings and
        // would fail on null fields.
        initDefaults();
    }
    
    /**
     * Also called by generateDelta after a reset; saveMode keeps its value across that reset.
     */
    private void initDefaults()
    {
    	identityName = "";
        host = "";
        path = DEFAULT_PATH;
    	fingerprint = "";
        retryCount = MIN_RETRY_COUNT;
        retryInterval = MIN_RETRY_INTERVAL;
        authorityType = AUTHORITY_CA;
        crlOptional = false;
        resetRequested = false;
        keySize = 0;
    }
    
    public void setIdentityName( final String identityName )
    {
        if ( !this.identityName.equals( identityName )  ) {
            this.identityName = identityName;
            setModified();
        }
    }

    public void setHost( final String host )
    {
        if ( !this.host.equals( host )  ) {
            this.host = host;
            setModified();
        }
    }

    public void setPath( final String path )
    {
        if ( !this.path.equals( path )  ) {
            this.path = path;
            // Adds the colon separator when it is missing, e.g. "cgi-bin" becomes ":cgi-bin"; an
            // empty path stays empty.
            if ( ( this.path.length() > 0 ) && !this.path.startsWith( ":" ) ) {
                this.path = ":" + this.path;
            }
            
            setModified();
        }
    }

    public void setFingerprint( final String fingerprint )
    {
        if ( !this.fingerprint.equals( fingerprint )  ) {
            this.fingerprint = fingerprint;
            setModified();
        }
    }

    public void setKeySize( final int keySize )
    {
        this.keySize = keySize;
        setModified();
    }

    public void setRetryCount( final int retryCount )
    {
        if ( this.retryCount != retryCount ) {
            this.retryCount = retryCount;
            setModified();
        }
    }

    public void setRetryInterval( final int retryInterval )
    {
        if ( this.retryInterval != retryInterval ) {
            this.retryInterval = retryInterval;
            setModified();
        }
    }

    public void setAuthorityType( final int authorityType )
    {
        if ( this.authorityType != authorityType ) {
            this.authorityType = authorityType;
            setModified();
        }
    }

    public void setCrlOptional( final boolean crlOptional )
    {
        if ( crlOptional != this.crlOptional ) {
            this.crlOptional = crlOptional;
            setModified();
        }
    }
    
    
    public void setSaveMode( final int defaultSaveMode )
    {
        if ( this.saveMode != defaultSaveMode ) {
            this.saveMode = defaultSaveMode;
            setModified();
        }
    }
    
    /**
     * The flag is consumed by generateDelta, which then emits only the delete line and returns to
     * defaults; initDefaults clears the flag again.
     */
    public void requestReset()
    {
    	this.resetRequested = true;
        setModified();
    }

    public String getIdentityName()
    {
        return identityName;
    }
    public String getHost()
    {
        return host;
    }
    public String getPath()
    {
        return path;
    }
    public String getFingerprint()
    {
        return fingerprint;
    }
    public int getRetryCount()
    {
        return retryCount;
    }
    public int getRetryInterval()
    {
        return retryInterval;
    }
    public int getAuthorityType()
    {
        return authorityType;
    }
    public boolean isCrlOptional()
    {
        return crlOptional;
    }

    @Override
    public boolean equals( final Object other )
    {
        // saveMode and resetRequested are not part of the comparison.
        if ( ( null == other ) || !( other instanceof CaSettings ) )
            return false;

        final CaSettings it = ( CaSettings ) other;
        return ( identityName.equals( it.identityName ) && host.equals( it.host )
                && path.equals( it.path )
                && fingerprint.equals( it.fingerprint ) && keySize == it.keySize
                && retryCount == it.retryCount && retryInterval == it.retryInterval
                && authorityType == it.authorityType && crlOptional == it.crlOptional );
    }

    public final static int parseKeySize( final String val )
    {
        // Each helper only supplies its bounds; the result comes from the inherited
        // validateMinMaxValue.
        return validateMinMaxValue( val, MIN_KEY_SIZE, MAX_KEY_SIZE );
    } 

    public final static int parseRetryInterval( final String val )
    {
        return validateMinMaxValue( val, MIN_RETRY_INTERVAL, MAX_RETRY_INTERVAL );
    } 

    public final static int parseRetryCount( final String val )
    {
        return validateMinMaxValue( val, MIN_RETRY_INTERVAL, MAX_RETRY_COUNT );
    } 
    
    private String identityCommand()
    {
        return "ca identity " + identityName + " " + host + path + " " + fingerprint;
    }
    
    private String configureCommand()
    {
        // E.g. RA, 3 retries, interval 5 and CRL optional give "ca configure myca ra 3 5
        // crloptional"; without crlOptional the line ends in a space.
        return "ca configure " + identityName + " " 
        + ( ( authorityType == AUTHORITY_CA ) ? "ca" : "ra" ) + " " 
        + retryCount + " " + retryInterval + " "
        + ( crlOptional ? "crloptional" : "" );
    }

    private String generateKeyCommand()
    {
    	// Side effect: a positive key size registers "ca zeroize rsa" as the mode command.
    	// generateDelta builds this string eagerly, so the mode is set even when the size has not
    	// changed.
    	if ( keySize > 0 ) {
    		setModeCommand("ca zeroize rsa");
    	}
        return "ca generate rsa key " + keySize;
    }

    @Override
    public void generateDelete( final Vector setCmd )
    {
    	setResponseParser( new ConfigValueParser() );  	
        addLine( setCmd, "no ca identity " + identityName );
        setDefaultResponseParser();
    }
    
    @Override
    public void generateDelta( final ConfigObject oldState,
            final Vector commands )
    {
        if ( !( oldState instanceof CaSettings ) )
            throw new IllegalArgumentException();

        final CaSettings old = ( CaSettings ) oldState;
        // Clears any mode command left by an earlier generateKeyCommand call, so identity and
        // configure lines are not emitted under it.
        setModeCommand(null);
        setResponseParser( new ConfigValueParser() );
       	if (resetRequested) {
       		// Deletes the identity currently held by this object, not the old one. generateDelete
       		// already restores the default parser, so the early return leaves the parser in its
       		// default state.
       		generateDelete(commands);
       		initDefaults();
       		return;
       	}
       	// A change to any of the four fields that form the identity line replaces the whole
       	// identity. The old one is removed first unless it never had a name.
       	if ( !old.identityName.equals( identityName ) || !old.host.equals( host )
                || !old.path.equals( path ) || !old.fingerprint.equals( fingerprint ) ) {
        	if (!old.identityName.equals("")) {
        		old.generateDelete(commands);
        	}
        	addLine( commands, this.identityCommand());
        }
        
        if ( old.retryCount != retryCount || old.retryInterval != retryInterval
                || old.crlOptional != crlOptional
                || old.authorityType != authorityType )
        	addLine( commands, this.configureCommand());
         			
        // Emitted on every delta while a save mode is set, not only when it changes.
        if (this.saveMode == SAVE_ALL_ON ) {
        	addLine( commands, "ca save all");
        }
        
        else if (this.saveMode == SAVE_ALL_OFF ) {
        	addLine( commands, "no ca save all");
        }
        
        // The key line is emitted only when the decimal strings of the old and new sizes differ,
        // e.g. "0" versus "1024".
        addStringDeltaSimple( commands, String.valueOf( old.keySize ),
                String.valueOf( keySize ), this.generateKeyCommand());
        setDefaultResponseParser();
    }
}
