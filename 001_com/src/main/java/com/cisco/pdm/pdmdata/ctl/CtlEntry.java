/*
 * Models one record-entry line inside a ctl-file block, holding its four string values that come
 * from the setters or the four-argument constructor. Within the owning collection it is keyed by
 * trustpoint. Both generateDelete and generateDelta walk two owner links, from the entry to its
 * KeyedCollection and from that to a CtlFile, to build the "ctl-file <name>" mode command. An
 * entry must therefore sit in a collection owned by a CtlFile before either is called, or the
 * casts throw. On a change, generateDelta removes the old line before it emits the new one.
 */
package com.cisco.pdm.pdmdata.ctl;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/******************************************************************************
    CtlEntry class. Represents a record-entry of a ctl-file.
******************************************************************************/
public class CtlEntry extends ConfigObject
{

    /**************************************************************************
         sets the recordEntry name.
    **************************************************************************/
    public void setRecordEntry( String recordEntry )
    {
        this.recordEntry = recordEntry;
    }

    /**************************************************************************
        sets the trustpoint.
    **************************************************************************/
    public void setTrustpoint( String trustpoint )
    {
        this.trustpoint = trustpoint;
    }

    /**************************************************************************
        sets the address
    **************************************************************************/
    public void setAddress( String address )
    {
        this.address = address;
    }
    
    /**************************************************************************
        sets the domain name
    **************************************************************************/
    public void setDomainName(String p_DomainName)
    {
        this.domainName =  p_DomainName;
    }

    /**************************************************************************
        This method returns the recordEntry name.
    **************************************************************************/
    public String getRecordEntry()
    {
        return recordEntry;
    }

    /**************************************************************************
        return trustpoint
    **************************************************************************/
    public String getTrustpoint()
    {
        return trustpoint;
    }

    /**************************************************************************
        return domain name
    **************************************************************************/
    public String getDomainName()
    {
        return domainName;
    }

    /**************************************************************************
        return address
    **************************************************************************/
    public String getAddress()
    {
        return address;
    }

    /**
     * Leaves recordEntry, trustpoint and address null and domainName as "", so equals and the
     * command builders need the setters called first.
     */
    public CtlEntry()
    {
    }
    /**************************************************************************
        constructor
    **************************************************************************/
    public CtlEntry( String p_RecordEntry, String p_Trustpoint, String p_Address, String p_DomainName)
    {
        this.recordEntry = p_RecordEntry;
        this.trustpoint = p_Trustpoint;
        this.address = p_Address;
        this.domainName = p_DomainName;
    }


    /**************************************************************************
        This method overrides ConfigObject.getObjectKey; the trustpoint is
        used as the key for this object in the entry list.
    **************************************************************************/
    public String getObjectKey()
    {
        // Entries that share a trustpoint produce the same key even when their other fields
        // differ.
        return trustpoint;
    }

    /**************************************************************************
        This method overrides ConfigObject.equals method; it returns true if
        two ctl entries are equal else false
        @return true or false
    **************************************************************************/
    public boolean equals( Object obj )
    {
        // A null argument fails the instanceof test, so it returns false rather than throwing.
        if ( ! ( obj instanceof CtlEntry  ) ) return false;

        CtlEntry other = ( CtlEntry ) obj;


        // The first three fields of this entry must be non-null, or the comparison throws
        // NullPointerException. recordEntry, trustpoint and address start as null until set. Only
        // domainName starts as "".
        if ( !recordEntry.equals( other.getRecordEntry() ) )
        {
             return false;
        }

        if ( !trustpoint.equals( other.getTrustpoint() ) )
        {
             return false;
        }

        if ( !address.equals( other.getAddress() ) )
        {
            return false;
        }

        // domainName goes through the inherited bothEqual, unlike the three fields above, which
        // call equals on this entry's own value.
        if ( !bothEqual( domainName, other.getDomainName() ) )
        {
            return false;
        }

        return true;
    }

    /**************************************************************************
        This method overrides ConfigObject.clone method; it returns a new
        object that is a deep copy of this object.
    **************************************************************************/
    public Object clone()
    {
        // Strings are immutable, so copying the references gives the clone values that later
        // setter calls on either object cannot change.
        CtlEntry copy = (CtlEntry) super.clone();

        copy.recordEntry = getRecordEntry();
        copy.trustpoint = getTrustpoint();
        copy.address = getAddress();
        copy.domainName = getDomainName();
        return copy;
    }

    /**************************************************************************
        Adds the command to remove this record-entry from the configuration.
    **************************************************************************/
    public void generateDelete( Vector fromModel )
    {
         // The entry's owner is cast to KeyedCollection and that collection's owner to CtlFile, so
         // the file name comes from the containing ctl-file.
         String fileName = ( (CtlFile) ( (KeyedCollection) getOwner() ).getOwner() ).
                            getFileName();
         setModeCommand( "ctl-file " + fileName );
         // With recordEntry "cucm", trustpoint "tp1", address "host1" and domainName "", this adds
         // "no record-entry cucm trustpoint tp1 address host1". With domainName "corp" it appends
         // " domain-name corp".
         addLine( fromModel, "no record-entry " + recordEntry + " trustpoint " +
                  trustpoint + " address " + address +
                  ( ( domainName == null || domainName.equals( "") )?
                   "" : " domain-name " + domainName ));
    }

    /**************************************************************************
        Overrides ConfigObject.generateDelta.
    **************************************************************************/
    public void generateDelta( ConfigObject old, Vector out )
    {
        // A null old object is accepted and means the entry is new, so no delete is generated and
        // only the new line is produced.
        if ( old != null && !( old instanceof CtlEntry ) )
        {
            throw new IllegalArgumentException();
        }

        String fileName = ( ( CtlFile ) ( ( KeyedCollection ) getOwner() ).
                            getOwner() ).getFileName();

        // The mode command is set here on this entry, while oldEntry.generateDelete below sets its
        // own mode command on the old object.
        setModeCommand("ctl-file " + fileName,ResponseParser.DEFAULT);

        CtlEntry oldEntry = (CtlEntry) old;

        // If any of the four fields differ, the old line is deleted first, because a record-entry
        // line is replaced as a whole rather than edited in place.
        if ( null != oldEntry && !equals( oldEntry ) )
        {
            oldEntry.generateDelete( out );
        }

        // Fixes the response parser for the line added next, after the old entry's delete has been
        // queued.
        setResponseParser( ResponseParser.DEFAULT );

        // Passes the old entry's formatted line, or "" when there is none, then this entry's line
        // twice, once as the new value and once as the command text.
        addStringDeltaSimple( out,
                              ( oldEntry == null? "" :
                              formatCommand( oldEntry.getRecordEntry(),
                                             oldEntry.getTrustpoint(),
                                             oldEntry.getAddress(),
                                             oldEntry.getDomainName() )),
                              ( formatCommand( recordEntry, trustpoint, address,
                                domainName ) ), formatCommand( recordEntry,
                                trustpoint, address, domainName));

    }

    private String formatCommand (String p_recordEntry, String p_trustpoint,
                              String p_address, String p_domainName)
    {
        // For "cucm", "tp1", "host1" this yields "record-entry  cucm trustpoint tp1 address
        // host1", with two spaces after record-entry because of the separate " " literal.
        String s = "record-entry " + " " + p_recordEntry + " trustpoint " +
              p_trustpoint + " address " + p_address;
        // The domain-name clause is left out for null or "", the same rule generateDelete applies.
        if (p_domainName!= null && !p_domainName.equals(""))
        {
            s = s + " domain-name " + p_domainName;
        }

        return s;
    }

    private String recordEntry;
    private String trustpoint;
    private String address;
    /**
     * Starting as "" means an entry whose domain is never set prints no domain-name clause and can
     * still be compared by equals.
     */
    private String domainName = "";
}
