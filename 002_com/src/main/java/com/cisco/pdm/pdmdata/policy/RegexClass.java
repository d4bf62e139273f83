/*
 * Models a named regex class-map holding RegexClassMatch entries, each of which wraps a
 * RegexPattern with an inverted flag, and turns differences against an earlier copy into
 * configuration command lines. Setters mark the object modified only when a value really changes,
 * and rename keeps the first name in previousName. generateDelta writes the class-map header or a
 * description delta and then lets the container handle entry changes, where each RegexClassMatch
 * emits its own match line under the class-map mode command. checkNameType, checkDescriptionLength
 * and validate enforce the name and description limits, and JSON input is read through
 * RegexClassDeserializer.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.rest.annotations.KindAttribute;
import com.cisco.pdm.rest.policy.RegexClassDeserializer;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

@JsonDeserialize( using= RegexClassDeserializer.class )
public class RegexClass extends ModelContainer implements MessageCodes, CollectionEntry {
    /**
     * Enforced by checkNameType and checkDescriptionLength: a name over 40 characters or a
     * description over 200 is rejected.
     */
    public static final int MAX_NAME_LENGTH = 40;
    public static final int MAX_DESCRIPTION_LENGTH = 200;

    /**
     * Result codes from checkNameType and checkDescriptionLength, where 0 means valid.
     */
    public static final int ERROR_NAME_TOO_LONG = 101;
    public static final int ERROR_NAME_RESERVED = 102;
    public static final int ERROR_DESCRIPTION_TOO_LONG = 103;

    public static boolean DEFAULT_MATCH_ANY = true;
    public static boolean DEFAULT_FALSE = false;

    @JsonProperty( value="regexClassName", required=true )
    private String name;
    /**
     * Set by rename to the name held before the first rename, and not overwritten by later
     * renames.
     */
    private String previousName;

    /**
     * Starts empty, so a new class with no description and no entries emits only its header line.
     */
    @JsonProperty(value="regexClassDescription")
    private String description = "";

    private boolean matchAny = DEFAULT_MATCH_ANY;


    public RegexClass( String n ) {
        this( n, DEFAULT_MATCH_ANY );
    }

    @JsonCreator
    public RegexClass( @JsonProperty( value="regexClassName" ) String n, boolean matchAny ) {
        super();
        this.name = n;
        this.matchAny = matchAny;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName( String n )
    {
        // n must be non-null. An unnamed class takes the name directly, while a named one goes
        // through rename, which also sets previousName and ignores an empty n.
        if ( !n.equals( this.name ))
        {
            if ( this.name != null )
            {
                rename ( n );
            }
            else
            {
                this.name = n;
                this.setModified();
            }
        }
    }

    /**
     *  rename changes the name of the class. Null or empty names are ignored.
     */
    public void rename( String n )
    {
        if (( n == null ) || ( n.length() == 0 ))
            return;

        // Only the first rename records the old name, so renaming a to b and then to c leaves
        // previousName "a".
        if ( previousName == null )
            previousName = name;

        this.name = n;
        this.setModified();
    }

    public String getRegexClassName() {
        return this.name;
    }

    public void setDescription( String desc )
    {
        // desc must be non-null; an equal value leaves the modified state alone.
        if ( !desc.equals( this.description ))
        {
            this.description = desc;
            setModified();
        }
    }

    public String getDescription()
    {
        return description;
    }

    public void setMatchAny( boolean matchAny )
    {
        if ( matchAny != this.matchAny )
        {
            this.matchAny = matchAny;
            setModified();
        }
    }

    public boolean isMatchAny()
    {
        return matchAny;
    }


    @Override
    public String getObjectKey()
    {
        return name;
    }

    public RegexClassMatch addEntry( RegexClassMatch entry )
    {
        return (RegexClassMatch)add3( entry );
    }

    public RegexClassMatch addRegex( RegexPattern regex, boolean inverted )
    {
        return addEntry(new RegexClassMatch( regex, inverted ));
    }

    @JsonProperty( value = "regularExpressions" )
    @KindAttribute(kind=ObjectKind.REGULAR_EXPRESSION)
    public ArrayList<RegexPattern> getRegularExpressions() {
        // Builds a new list from the container's entries in their iteration order; every entry
        // must be a RegexClassMatch or the cast fails.
        ArrayList<RegexPattern> patternsList = new ArrayList();
        for (Iterator it = values().iterator(); it.hasNext();) {
            RegexClassMatch regexClassMatch = (RegexClassMatch)it.next();
            patternsList.add(regexClassMatch.getRegex());
        }
        return patternsList;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////
    //  RegexClassMatch
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public static class RegexClassMatch extends AbstractDMObject
    {
        RegexPattern regex;
        boolean inverted;

        public RegexClassMatch( RegexPattern rp, boolean inverted )
        {
            this.regex = rp;
            this.inverted = inverted;
        }

        public RegexPattern getRegex()
        {
            return regex;
        }

        public boolean isInverted()
        {
            return inverted;
        }

        /**
         *  getObjectKey override
         */
        public String getObjectKey()
        {
            // Each entry is keyed by its pattern name within the owning class.
            return regex.getName();
        }

        private String getMatchCommand()
        {
            return "match regex " + regex.getName();
        }

        public void generateDelete(Vector commands)
        {
            // The owner's class-map line becomes the mode command, so the "no match regex" line is
            // issued inside that class-map; the owner must be a RegexClass.
            setModeCommand( ((RegexClass)getOwner()).getClassMapCommand() );
            this.addLine( commands, "no " + getMatchCommand() );
        }

        public void generateDelta(AbstractDMObject original, Vector commands)
        {
            if ( (original != null) && !(original instanceof RegexClassMatch)) {
                throw new IllegalArgumentException();
            }

            RegexClassMatch obj = (RegexClassMatch)original;

            // A match line is written for a new entry or when the inverted flag changed, and an
            // entry unchanged in both produces nothing.
            if ( obj == null || inverted != obj.inverted ) {
                setModeCommand( ((RegexClass)getOwner()).getClassMapCommand() );
                this.addLine( commands, getMatchCommand() );
            }
        }

        public boolean equals( Object o )
        {
            if ( o instanceof RegexClassMatch )
            {
                RegexClassMatch other = (RegexClassMatch)o;
                // Equality needs both the same inverted flag and an equal pattern.
                return inverted == other.inverted && regex.equals( other.regex );
            }

            return false;
        }

    }


    private String getClassMapCommand()
    {
        // Serves as both the header line and the mode command, built from the current name.
        return "class-map type regex match-any " + name;
    }

    public void generateDelta( AbstractDMObject original, Vector commands )
    {

        if ( (original != null) && !(original instanceof RegexClass)) {
            throw new IllegalArgumentException();
        }

        String problemEntryNames = null;

        RegexClass regex = (RegexClass)original;
        // A brand-new class with no description and no entries emits just the header line.
        // Otherwise the header becomes the mode command and the description is diffed with the
        // "description {0}" pattern, using null as the old value for a new class.
        if ( regex == null && (description == null || description.length() == 0) && this.size() == 0 )
        {
             this.addLine( commands, getClassMapCommand() );
        }
        else
        {
            setModeCommand( getClassMapCommand() );
            this.addValueDeltaSimple(commands, regex != null ? regex.getDescription(): null, getDescription(), "description {0}");
        }
        // Entry additions, removals and changes are left to the container, after the header or
        // mode command is in place.
        super.generateDelta(original, commands);

    }

    public void generateDelete( Vector commands )
    {
        // Clearing the mode command issues the "no class-map" line at top level rather than inside
        // another mode.
        setModeCommand( null );
        addLine( commands, "no " + getClassMapCommand() );
        return;
    }

    public static int checkNameType( String name )
    {
        // Checks run in order and the first hit wins: empty gives 2, a reserved prefix 102, over
        // 40 characters 101, a space after the first character 1, otherwise 0. So a 50-character
        // "_default..." name returns 102, not 101.
        if (( name == null ) || ( name.length() == 0 )) return 2;
        if ( name.startsWith( "_default" ) || name.startsWith( "_internal" ))
            return ERROR_NAME_RESERVED;
        if ( name.length() > MAX_NAME_LENGTH ) return ERROR_NAME_TOO_LONG;
        if ( name.indexOf( ' ' ) > 0 )  return 1;
        return 0;
    }

    public static int checkDescriptionLength( String desc ) {
        if ( desc != null && desc.length() > MAX_DESCRIPTION_LENGTH )
            return ERROR_DESCRIPTION_TOO_LONG;
        return 0;
    }


    public void addIssues( int type, String name, Vector issues )
    {
        // Only type 24 is handled: when this class holds an entry under the given key, one
        // Assignment labelled with this class's name is added. Other types add nothing.
        switch ( type )
        {
            case 24:
            {
                if ( this.containsKey( name ) )
                {
                    Assignment issue = new Assignment();
                    issue.update(this, "Regular Expression Class " + this.name);
                    issues.add( issue );
                }
                break;
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if( !(obj instanceof RegexClass) )
            return false;

        RegexClass regex = (RegexClass)obj;
        // Name, description and matchAny are compared here before the container compares its
        // contents; previousName plays no part.
        if ( !regex.name.equals( name ) || !regex.description.equals( description ) || regex.matchAny != matchAny )
            return false;
        // the container compares the rest
        return super.equals(obj);

    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.REGULAR_EXPRESSION_CLASS;
    }

    @Override
    public String getKindForCollectionEntry()
    {
        return ObjectKind.REGULAR_EXPRESSION_CLASS.getValue();
    }

    public boolean validate( ErrorResponse errors, RegexClass regexClassMap )
    {
        // Stops at the first failing check, so a bad name hides any description error; both errors
        // are reported against field "name".
        int checkNameType = checkNameType( name );

        if ( checkNameType != 0 ) {
            errors.addErrorEntry("Error", "INVALID-REGULAR-EXPRESSION-CLASS-NAME", "name",
                    "Regular expression class name '" + name + "' is invalid." );
            return false;
        }

        int checkLengthStatus = checkDescriptionLength( description );

        if ( checkLengthStatus != 0 ) {
            errors.addErrorEntry("Error", "INVALID-REGULAR-EXPRESSION-CLASS-DESCRIPTION", "name",
                    "Regular expression class description '" + description + "' is invalid." );
            return false;
        }
        return true;
    }
}
