/*
 * Models one anyconnect-custom-data setting made of a header, a value and a set of entry strings.
 * Each entry is rendered as its own CLI line "anyconnect-custom-data <header> <value> <entry>".
 * Setters call setModified only when the new value differs from the stored one. generateDelta
 * compares against a previous instance. If every previous entry is still present, it appends only
 * the newly added entries. If any previous entry is missing, it deletes the whole header/value
 * pair and writes every entry again.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Set;
import java.util.Vector;

public class AnyConnectCustomData extends AbstractDMObject
{
    public final static int TYPE_CODE = 421;
    private String header;
    private String value;
    /**
     * Left null by the no-argument constructor, so a set must be supplied before calling getEntry,
     * indexOfEntry, addEntry, removeEntry or any generate method. The setter and constructor store
     * the given set reference itself.
     */
    private Set<String> entries;
    
    public AnyConnectCustomData()
    {
    }
    
    public AnyConnectCustomData( String header, String value, Set<String>entries )
    {
        this.header = header;
        this.value = value;
        this.entries = entries;
    }
    
    public void setHeader( String header )
    {
        if ( !equalsNullable( this.header, header ) )
        {
            this.header = header;
            setModified();
        }
    }
    
    public String getHeader()
    {
        return header;
    }
    
    public void setValue( String value )
    {
        if ( !equalsNullable( this.value, value ) )
        {
            this.value = value;
            setModified();
        }
    }
    
    public String getValue()
    {
        return value;
    }
    
    public void setEntries( Set<String> entries )
    {
        if ( !equalsNullable( this.entries, entries ) )
        {
            this.entries = entries;
            setModified();
        }
    }
    
    public Set<String> getEntries()
    {
        return entries;
    }
    
    /**
     * Positions follow the set's iteration order. A negative index, or one past the last entry,
     * falls through the loop and yields null.
     */
    public String getEntry( int index )
    {
        int i = 0;
        for ( String string : entries )
        {
            if ( index == i )
            {
                return string;
            }
            i++;
        }
        return null;
    }

    /**
     * Counts positions in iteration order and returns -1 when item is absent. A null item throws
     * NullPointerException, because equals is called on it.
     */
    public int indexOfEntry( String item )
    {
        int index = -1;
        for ( String string : entries )
        {
            index++;
            if ( item.equals( string ) )
            {
                return index;
            }
        }
        return -1;
    }
    
    public void addEntry( String entry )
    {
        if ( !entries.contains( entry ) )
        {
            entries.add(entry);
            setModified();
        }
    }
    
    public void removeEntry( String entry )
    {
        if ( entries.contains(entry))
        {
            entries.remove(entry);
            setModified();
        }
    }
    
    private void generateEntries( Vector<CliCommand> vector )
    {
        for ( String string : entries )
        {
            addLine( vector, "anyconnect-custom-data " + header + " " + value + " " + string );
        }
    }
    
    public String getObjectKey()
    {
        // Header and value are joined with no separator, so header "h" with value "v" gives "hv",
        // and header "ab" with value "c" gives "abc", the same as "a" with "bc". Entries do not
        // take part in the key.
        return header + value; 
    }
    
    public String toString()
    {
        return getObjectKey();
    }
    
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }
    
    public boolean equals( Object o )
    {
        if ( !super.equals( o ) )
        {
            return false;
        }
        AnyConnectCustomData obj = ( AnyConnectCustomData ) o;
        
        // Only after super.equals agrees are header, value and the whole entry set compared with
        // equalsNullable.
        return equalsNullable(header, obj.header) &&
        equalsNullable(value, obj.value ) &&
        equalsNullable(entries,obj.entries);
    }

    public void generateDelete( Vector<CliCommand> vector )
    {
        addLine( vector, "no anyconnect-custom-data " + header + " " + value );
    }

    public void generateDelta( AbstractDMObject previous, Vector<CliCommand> vector )
    {
        if ( previous != null )
        {
            if ( !( previous instanceof AnyConnectCustomData ) )
            {
                throw new IllegalArgumentException();
            }
            
            if ( this.equals( previous ) )
            {
                return;
            }
            
            AnyConnectCustomData obj = ( AnyConnectCustomData ) previous;
            
            // Example: previous {a,b} and current {a,b,c} emits only the line for c. Previous
            // {a,b} and current {a} finds b missing, so it emits the no line and then the line for
            // a.
            if ( hasNewEntries( obj ) || hasChangedEntries( obj ) )
            {
                generateDelete( vector );
                generateEntries( vector );
            }
            else
            {
                generateAddedEntries( obj, vector );
            }
        }
        else
        {
            // With no previous state the object is new, so one line is written per entry.
            generateEntries( vector );
        }
    }
    
    private boolean hasNewEntries( AnyConnectCustomData obj )
    {
        for ( String entry: obj.entries )
            if ( indexOfEntry( entry ) == -1 )
                return true;
        return false;
    }
    
    private boolean hasChangedEntries( AnyConnectCustomData obj )
    {
        // treated the same as new entries
        return hasNewEntries( obj );
    }
    
    private void generateAddedEntries( AnyConnectCustomData obj, Vector<CliCommand> vector )
    {
        for ( String entry: entries)
            if ( obj.indexOfEntry( entry ) == -1 )
                addLine( vector, "anyconnect-custom-data " + header + " " + value + " " + entry );
    }
}
