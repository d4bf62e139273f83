/*
 * Holds one named reference identity as four lists of CN, DNS, SRV and URI ids and writes CLI
 * lines for it. The setters mark the object modified only when the new value differs from the old
 * one. generateDelta compares each list with an older copy and emits add lines, then "no" lines,
 * for each list in the order cn, dns, srv, uri. While it runs, the mode command is set to "crypto
 * ca reference-identity <name>" and then restored. If no list changed, only that mode line is
 * written, so the identity still appears in the output.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class CryptoCaReferenceIdentity extends ConfigObject
{
   private String     identityName;
   /**
    * Each list starts empty and keeps ids in insertion order; the Vector is stored and returned by
    * reference, so edits made through a getter bypass setModified.
    */
   private Vector<String> cnIds;
   private Vector<String> dnsIds;
   private Vector<String> srvIds;
   private Vector<String> uriIds;

   /**
    * The other two constructors pass a null parent, and the no-argument form also passes an empty
    * name.
    */
   public CryptoCaReferenceIdentity(ConfigObject parent, String identityName)
    {
      super(parent);
      this.identityName = identityName;
      cnIds   = new Vector();
      dnsIds  = new Vector();
      srvIds  = new Vector();
      uriIds  = new Vector();
    }

   public CryptoCaReferenceIdentity(String identityName)
   {
      this(null, identityName);
   }

   public CryptoCaReferenceIdentity()
   {
      this(null, "");
   }

   public String getIdentityName()
   {
      return identityName;
   }

   /**
    * Marks the object modified only when bothEqual reports a change, so setting the same name
    * twice leaves the modified flag untouched.
    */
   public void setIdentityName(String identityName) 
   {
      if ( !bothEqual(this.identityName, identityName) ) 
      {
         this.identityName = identityName;
         setModified();
      }
   }

   public Vector<String> getCnIds()
   {
      return cnIds;
   }

   /**
    * Stores the given Vector itself, so later changes to that Vector alter this object without
    * calling setModified; the other list setters behave the same way.
    */
   public void setCnIds(Vector<String> cnIds) 
   {
      if ( !bothEqual(this.cnIds, cnIds) ) 
      {
         this.cnIds = cnIds;
         setModified();
      }
   }

   @Override
   public String getObjectKey() 
   {
      // Keyed by the name alone, not by the id lists.
      return identityName;
   }	

   public Vector<String> getDnsIds()
   {
      return dnsIds;
   }

   public void setDnsIds(Vector<String> dnsIds) 
   {
      if ( !bothEqual(this.dnsIds, dnsIds) ) 
      {
         this.dnsIds = dnsIds;
         setModified();
      }
   }

   public Vector<String> getSrvIds()
   {
      return srvIds;
   }

   public void setSrvIds(Vector<String> srvIds) 
   {
      if ( !bothEqual(this.srvIds, srvIds) ) 
      {
         this.srvIds = srvIds;
         setModified();
      }
   }

   public Vector<String> getUriIds()
   {
      return uriIds;
   }

   public void setUriIds(Vector<String> uriIds) 
   {
      if ( !bothEqual(this.uriIds, uriIds) ) 
      {
         this.uriIds = uriIds;
         setModified();
      }
   }

   @Override
   public void setModified()
    {
      super.setModified();
    }
    
   @Override
   public void generateDelete(java.util.Vector<ConfigSetting> lines) 
   {
      // Removal is a single line, e.g. name ID1 gives "no crypto ca reference-identity ID1".
      String line = "no " + "crypto ca reference-identity " + getIdentityName();
      addLine( lines, line );
   }

   /**
    * Builds the sub-mode line, e.g. "crypto ca reference-identity ID1". It serves both as the
    * temporary mode command and as the lone output line when nothing changed.
    */
   private String buildModeCommand() 
   {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append( "crypto ca reference-identity " );
      stringBuilder.append( getIdentityName() );
      return stringBuilder.toString();
   }

   @Override
   public void generateDelta(ConfigObject deltaObj, java.util.Vector<ConfigSetting> lines) 
   {
      // A delta of any other type is rejected with IllegalArgumentException; a null delta is
      // allowed.
      if ( deltaObj != null && !(deltaObj instanceof CryptoCaReferenceIdentity)) 
      {
	      throw new IllegalArgumentException();
      }
      CryptoCaReferenceIdentity oldIds;
      if (deltaObj != null) 
      {
         oldIds = (CryptoCaReferenceIdentity) deltaObj;
      } 
      else 
      {
         // With no old object every current id counts as new, so only add lines result, e.g. cnIds
         // [a] gives "cn-id a".
         oldIds = new CryptoCaReferenceIdentity();
      }

      Vector<ConfigSetting> tmpLines;
    
      // first generate the mode command
      //
      String oldModeCommand = getModeCommand();
      // The previous mode command is saved first so it can be put back once the id lines have been
      // built with this identity's mode command in place.
      setModeCommand( buildModeCommand() );
    
      // collect the changed lines in a temp set, so that the mode command alone
      // can be emitted when nothing changed
      //
      tmpLines = new Vector();
      tmpLines.clear();	

      Vector<ConfigSetting> cnLines = new Vector();
      Vector<ConfigSetting> dnsLines = new Vector();
      Vector<ConfigSetting> srvLines = new Vector();
      Vector<ConfigSetting> uriLines = new Vector();

      // Example: current cnIds [a, b] and old [b, c] yield "cn-id a" then "no cn-id c"; b is in
      // both and produces nothing. Each later list follows the same add-then-remove pattern.
      for ( String id : cnIds )
      {
         if ( !oldIds.cnIds.contains(id) )
         {
            addLine( cnLines, "cn-id " + id );
         }
      }
      for ( String id : new Vector<String>(oldIds.cnIds) )
      {
         if ( !cnIds.contains(id) )
         {
            addLine( cnLines, "no cn-id " + id );
         }
      }
      tmpLines.addAll( cnLines );

      for ( String id : new Vector<String>(dnsIds) )
      {
         if ( !oldIds.dnsIds.contains(id) )
         {
            addLine( dnsLines, "dns-id " + id );
         }
      }
      for ( String id : new Vector<String>(oldIds.dnsIds) )
      {
         if ( !dnsIds.contains(id) )
         {
            addLine( dnsLines, "no dns-id " + id );
         }
      }
      tmpLines.addAll( dnsLines );

      for ( String id : new Vector<String>(srvIds) )
      {
         if ( !oldIds.srvIds.contains(id) )
         {
            addLine( srvLines, "srv-id " + id );
         }
      }
      for ( String id : new Vector<String>(oldIds.srvIds) )
      {
         if ( !srvIds.contains(id) )
         {
            addLine( srvLines, "no srv-id " + id );
         }
      }
      tmpLines.addAll( srvLines );

      for ( String id : new Vector<String>(uriIds) )
      {
         if ( !oldIds.uriIds.contains(id) )
         {
            addLine( uriLines, "uri-id " + id );
         }
      }
      for ( String id : new Vector<String>(oldIds.uriIds) )
      {
         if ( !uriIds.contains(id) )
         {
            addLine( uriLines, "no uri-id " + id );
         }
      }
      tmpLines.addAll( uriLines );

      // put the old mode back
      //
      setModeCommand(oldModeCommand);
    
      // now check if the temp is empty, if so add the mode command
      // if not empty then add the temp set of lines to 
      // the regular set
      //
      if (tmpLines.isEmpty())
      {
         // Nothing differed, so the mode command is cleared and the bare "crypto ca
         // reference-identity <name>" line is added instead, keeping the identity present in the
         // output.
         setModeCommand(null);
         addLine(lines,buildModeCommand());
      }
      else
      {
         // Otherwise the collected lines go out grouped in cn, dns, srv, uri order.
         lines.addAll( tmpLines );
      }
    }

   @Override
   public boolean equals(Object o) 
    {
      boolean retVal = false;
    
      // Requires the same name and all four lists equal position by position, because
      // Vector.equals compares elements in order.
      if ( o != null && o instanceof CryptoCaReferenceIdentity ) 
      {
       CryptoCaReferenceIdentity otherAiu = (CryptoCaReferenceIdentity) o;
       if ( (identityName.equals(otherAiu.identityName)) &&
            (cnIds.equals(otherAiu.cnIds)) &&
            (dnsIds.equals(otherAiu.dnsIds)) &&
            (srvIds.equals(otherAiu.srvIds)) &&
            (uriIds.equals(otherAiu.uriIds)) )
        {
          // object's are equal
          //
          retVal = true;
        } 
      }

      return retVal;
    }
    
    @Override
    public int hashCode() 
    {
	int retVal = 0;
    
	// Sums the four list hashes and leaves the name out; equal objects still hash alike because
	// equals compares these lists too.
	retVal = cnIds.hashCode() +
		    dnsIds.hashCode() +
		    srvIds.hashCode() +
		    uriIds.hashCode()
		  ;
	return retVal;
    }
}
