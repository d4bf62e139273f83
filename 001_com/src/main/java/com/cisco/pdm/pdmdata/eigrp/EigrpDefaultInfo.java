/*
 * Holds an EIGRP default-information setting for one AS number: a direction and an access-list
 * name, keyed by the AS number and the direction. Changes are written in two steps. generateDelta
 * only removes the previous setting when its access list was non-empty and different, and
 * generateAdd then writes the current command when the previous object is null or unequal. Both
 * commands go under a "router eigrp" mode for the AS number, and dispatch records this object as
 * affected when its access list changes.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class EigrpDefaultInfo extends ConfigObject implements MessageCodes
{

  // valid direction values
  public static String DIRECTION_IN = "in";
  public static String DIRECTION_OUT = "out";
  public static final String defaultInfoAclPrefix = "eigrpACL_DI";

  private int asNumber = 0;
  /**
   * Set once in the constructor from joinKey of the AS number and the starting direction, e.g. AS
   * 100 and "in" give "100 in". setDirection does not change it.
   */
  private String objectKey = "";

  private String direction = "";
  private String accessList = "";

  public static String DIR_IN = "in";
  public static String DIR_OUT = "out";

  /**
   * constructor
   */
  public EigrpDefaultInfo( int asNum, String dir, String acl )
  {
    if ( acl == null ) {
      acl = "";
    }

    this.asNumber = asNum;
    this.objectKey = joinKey( asNumber + "", dir );
    this.direction = dir;
    this.accessList = acl;
  }

  /**
   * accessList keeps its empty default here, so the generated command ends with just the
   * direction.
   */
  public EigrpDefaultInfo( int asNum, String dir )
  {
    this.asNumber = asNum;
    this.objectKey = joinKey( asNumber + "", dir );
    this.direction = dir;
  }

  public int getAsNumber()
  {
    return this.asNumber;
  }

  public String getAccessList()
  {
    return this.accessList;
  }

  /**
   * The object is marked modified only when the value actually changes, and setDirection works the
   * same way.
   */
  public void setAccessList( String a )
  {
    if ( !this.accessList.equals( a ) ) {
      this.accessList = a;
      setModified();
    }
  }

  public String getDirection()
  {
    return this.direction;
  }

  public void setDirection( String dir )
  {
    if ( !this.direction.equals( dir ) ) {
      this.direction = dir;
      setModified();
    }
  }

  public String getObjectKey()
  {
    return this.objectKey;
  }

  public String getDirectionText()
  {
    return direction;
  }

  public static String joinKey( String asNum, String dir )
  {
    return asNum + " " + dir;
  }

  public void generateDelete( Vector v )
  {
    setModeCommand( "router eigrp " + asNumber );
    appendLine( v, "no " + defaultInformationCommand() );
  }

  public boolean equals( Object o )
  {
    if ( o == null || ( !( o instanceof EigrpDefaultInfo ) ) ) {
      return false;
    }

    EigrpDefaultInfo eigrp = (EigrpDefaultInfo)o;

    if ( eigrp.getObjectKey().compareTo( getObjectKey() ) != 0 ) {
      return false;
    }

    if ( eigrp.getAccessList().compareTo( getAccessList() ) != 0 ) {
      return false;
    }

    if ( eigrp.getDirection().compareTo( getDirection() ) != 0 ) {
      return false;
    }

    return true;
  }

  public void generateDelta( ConfigObject o, Vector v )
  {
    if ( ( o != null ) &&
       ( ! ( o instanceof EigrpDefaultInfo ) ) ) {
      throw new IllegalArgumentException();
    }

    EigrpDefaultInfo eigrp = (EigrpDefaultInfo)o;

    // The removal is built from the previous object's own AS number, direction and access list, so
    // the "no" line names what was configured before.
    if ( o != null ) {
      if ( !eigrp.getAccessList().equals( "" ) &&
         !eigrp.getAccessList().equals( this.accessList ) ) {
        eigrp.generateDelete( v );
      }
    }
  }

  public void generateAdd( ConfigObject o, Vector v )
  {
    if ( ( o == null ) || ( ! equals( o ) ) ) {
      setModeCommand( "router eigrp " + asNumber );
      addLine( v, defaultInformationCommand() );
    }
  }

  private String defaultInformationCommand()
  {
    return "default-information  " + direction + " " + accessList;
  }

  /**
   * Only action 2 is handled, and only when objectKey equals this object's access-list name. In
   * that case an Assignment updated with this object is added to changes.
   */
  public void dispatch( int action, String objectKey, Vector changes )
  {
    switch ( action ) {
    case 2:
      if ( objectKey.equals( getAccessList() ) ) {
        Assignment ia = new Assignment();

        ia.update( this, "define the EIGRP  " + this.objectKey );
        changes.add( ia );
      }

      break;
    }
  }

}
