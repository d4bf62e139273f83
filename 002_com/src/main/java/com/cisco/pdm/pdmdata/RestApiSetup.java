/*
 * Holds the REST API image name and agent flag and writes the lines that move a base copy to this
 * state. generateDelta collects most of its lines in a local vector and appends that vector at the
 * end, so a line written straight into the output, such as disabling the agent, comes ahead of the
 * image changes.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * The Rest setup configuration.
 */
public class RestApiSetup extends ConfigObject {

    private String  restImage  = "";
    boolean         legacyFlag = false;
    private boolean restAgent  = false;

    public RestApiSetup( ) {
        this( null );
    }

    public RestApiSetup( ConfigObject owner ) {
        super( owner );
    }

    public String getRestImage( ) {
        return restImage;
    }

    public void setRestImage( String image ) {
        // allow for null initialized easily
        if ( !bothEqual( this.restImage, image ) ) {
            restImage = image;
            setModified();
        }
    }

    public boolean isRestAgent( ) {
        return restAgent;
    }

    public void setRestAgent( boolean agent ) {
        if ( restAgent != agent ) {
            restAgent = agent;
            setModified();
        }
    }

    @Override
    public void generateDelta( ConfigObject baseObj, Vector<ConfigSetting> lines ) {
        RestApiSetup rest = ( RestApiSetup ) baseObj;
        // Lines are generated with no response filtering, and setDefaultResponseParser restores
        // the default at the end.
        setResponseParser( ResponseParser.noFilter );
        Vector commands = new Vector();
        if ( !bothEqual( rest.restImage, restImage ) ) {
            // An old image that is null or empty writes no removal, and a new image that is null
            // or empty writes no install.
            if ( rest.restImage != null && !rest.restImage.isEmpty() ) {
                addLine( commands, "no rest-api image " + rest.restImage );
            }
            if ( restImage != null && !restImage.isEmpty() ) {
                addLine( commands, "rest-api image " + restImage );
            }
            // restart the agent after the image has changed
            if ( rest.restAgent && restAgent ) {
                // The stop goes straight into the output ahead of the image commands, and the
                // restart follows them. For example, base image a and this image b, with the agent
                // on in both, gives "no rest-api agent", "no rest-api image a", "rest-api image
                // b", "rest-api agent".
                addLine( lines, "no rest-api agent" );
                addLine( commands, "rest-api agent" );
            }
        }
        // if need to disable, add to start-of-block
        if ( (rest.restAgent && !restAgent) ) {
            addFlagDelta( lines, rest.restAgent, restAgent, "rest-api agent" );
        }
        else {
            addFlagDelta( commands, rest.restAgent, restAgent, "rest-api agent" );
        }
        // Appending here puts every queued command after anything written directly into the
        // output.
        lines.addAll( commands );
        setDefaultResponseParser();
    }

    @Override
    public void generateDelete( Vector<ConfigSetting> vector ) {

    }

    protected boolean hasNonComparableChanges( ConfigObject baseObj ) {
        if ( ( baseObj != null ) && ( !( baseObj instanceof RestApiSetup ) ) ) {
            throw new IllegalStateException( "expected RestSetupData for setModifiedDeepOnNonComparableChanges" );
        }
        // A missing base or a change to the agent flag counts as a change, but an image change
        // alone does not.
        if ( baseObj == null || ( ( RestApiSetup ) baseObj ).restAgent != restAgent ) {
            return true;
        }
        return false;
    }
}
