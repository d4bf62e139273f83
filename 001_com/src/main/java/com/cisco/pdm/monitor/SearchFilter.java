/*
 * A search filter with up to four optional criteria: a network-object target, a domain, an active
 * state and a query prefix. It has value equality and a compact, versioned binary encoding.
 * serialize writes version byte 1, the target's type flags, an address for flags 2 or 16 plus a
 * name for 16, then the domain, status label and query as UTF strings, with "" standing for null.
 * fromString reads the same layout back, rebuilds the target through the firewall's primary blocks
 * and returns null for an empty filter.
 */
package com.cisco.pdm.monitor;

import java.util.Objects;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class SearchFilter
{
  public SearchFilter()
  {
  }

  public SearchFilter( AbstractNetworkObject target)
  {
    this.target = target;
  }

  public SearchFilter( String domain)
  {
    this.domain = domain;
  }

  public SearchFilter( String domain, String query)
  {
    this.domain = domain;
    this.query = query;
  }

  public SearchFilter( ActiveState status)
  {
    this.status = status;
  }

  @Override
  public boolean equals( Object obj)
  {
    if( obj == this)
      return true;
    if( !( obj instanceof SearchFilter))
      return false;
    SearchFilter that = (SearchFilter)obj;
    // The status is compared by identity because it is an enum.
    return Objects.equals( this.target, that.target) &&
           Objects.equals( this.domain, that.domain) &&
           this.status == that.status &&
           Objects.equals( this.query, that.query);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash( target, domain, status, query);
  }

  /**
   * Returns null when the version byte is not 1, when reading fails, or when no criterion ends up
   * set. text.getBytes() and serialize's out.toString() both use the platform default charset.
   */
  public static SearchFilter fromString( String text, Firewall fc)
  {
    SearchFilter sf = null;
    DataInputStream in = new DataInputStream( new ByteArrayInputStream( text.getBytes()));
    try
    {
      sf = new SearchFilter();
      int version = in.readByte(); // version
      if( version != 1)
        return null;
      int tf = in.readInt(); // type flags
      // A host string is present only when the flags are exactly 2 or 16, matching serialize.
      if( tf == 2 || tf == 16)
      {
        String host = in.readUTF(); // host
        NatPolicy np = fc.getPrimaryBlocks();
        // With flags 2, only a valid address gives a target. With flags 16, the named NAT rule is
        // preferred, and the host address is the fallback when no rule has that name.
        if( tf == 2 &&
            IpAddress.isValidAddress( host))
        {
          IpAddress ip = new IpAddress( host);
          AbstractNetworkObject nob = np.getOrCreateNetworkObject( ip);
          sf.setTarget( nob);
        }
        else if( tf == 16)
        {
          String name = in.readUTF(); // name
          NetworkObject2 nob = np.getNatRuleByName( name);
          if( nob != null)
          {
            sf.setTarget( nob);
          }
          else if( IpAddress.isValidAddress( host))
          {
            IpAddress ip = new IpAddress( host);
            AbstractNetworkObject nob2 = np.getOrCreateNetworkObject( ip);
            sf.setTarget( nob2);
          }
        }
      }
      // An empty string means unset, mirroring how serialize writes null.
      String domain = in.readUTF();
      if( !domain.isEmpty())
        sf.setDomain( domain);
      String status = in.readUTF();
      if( !status.isEmpty())
      {
        // A label that matches no ActiveState is ignored, leaving the status unset.
        ActiveState active = ActiveState.fromLabel( status);
        if( active != null)
          sf.setStatus( active);
      }
      String query = in.readUTF();
      if( !query.isEmpty())
        sf.setQuery( query);
    }
    catch( IOException ex)
    {
      ex.printStackTrace();
      sf = null;
    }
    finally
    {
      try { in.close(); } catch (IOException e){}
    }
    return sf == null || sf.isEmpty() ? null : sf;
  }

  public String serialize()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      DataOutputStream self = new DataOutputStream( out);
      self.writeByte( 1); // version
      // A target with any flags other than 2 or 16 writes only its flags, so fromString restores
      // no target for it.
      int tf = target == null ? 0 : target.getTypeFlags();
      self.writeInt( tf);
      if( tf == 2 ||
          tf == 16)
      {
        IpAddress ip = target.buildIpAddress();
        self.writeUTF( ip == null ? "" : ip.toString());
        if( tf == 16)
        {
          String name = target.getName2();
          self.writeUTF( name == null ? "" : name);
        }
      }
      self.writeUTF( domain == null ? "" : domain);
      self.writeUTF( status == null ? "" : status.toString());
      self.writeUTF( query == null ? "" : query);
      self.close();
    }
    catch( IOException ex)
    {
      ex.printStackTrace();
      return null;
    }
    return out.toString();
  }

  public boolean isEmpty()
  {
    return !hasTarget() && !hasDomain() && !hasStatus() && !hasQuery();
  }

  /**
   * A domain counts only when no query is set. For example, domain plus query counts 1 and gives
   * false, while domain plus status counts 2 and gives true.
   */
  public boolean hasMultipleFilters()
  {
    int b = 0;
    if( hasTarget())
      b += 1;
    if( hasDomain() && !hasQuery())
      b += 1;
    if( hasStatus())
      b += 1;
    if( hasQuery())
      b += 1;
    return b > 1;
  }

  public AbstractNetworkObject getTarget()
  {
    return target;
  }

  public boolean hasTarget()
  {
    return target != null;
  }

  /**
   * Returns false without a target. It returns true when both addresses are null, otherwise when
   * compareTo gives 0.
   */
  public boolean matchesAddress( IpAddress addr)
  {
    if( target == null)
      return false;
    IpAddress ip = target.buildIpAddress();
    return ip == addr || ip != null && addr != null && ip.compareTo( addr) == 0;
  }

  public void setTarget( AbstractNetworkObject target)
  {
    this.target = target;
  }

  public String getDomain()
  {
    return domain;
  }

  public boolean hasDomain()
  {
    return domain != null;
  }

  /**
   * The comparison ignores case; a null domain equals only null.
   */
  public boolean domainEquals( String domain)
  {
    return (this.domain == null) ? (domain == null) : this.domain.equalsIgnoreCase( domain);
  }

  public void setDomain( String domain)
  {
    this.domain = domain;
  }

  public ActiveState getStatus()
  {
    return status;
  }

  public boolean hasStatus()
  {
    return status != null;
  }

  public boolean statusEquals( ActiveState status)
  {
    return this.status == status;
  }

  public void setStatus( ActiveState status)
  {
    this.status = status;
  }

  public String getQuery()
  {
    return query;
  }

  public boolean hasQuery()
  {
    return query != null;
  }

  /**
   * Case-insensitive prefix test: query "ab" matches "ABC", a query longer than the text fails,
   * and two nulls match.
   */
  public boolean queryMatches( String text)
  {
    return query == text ||
           query != null && text != null && query.regionMatches( true, 0, text, 0, query.length());
  }

  public void setQuery( String query)
  {
    this.query = query;
  }

  /**
   * Display labels for filter kinds; QUERY is the only one given an icon.
   */
  public enum FilterType
  {
    ADDRESS( "Address"),
    DOMAIN( "Domain"),
    QUERY( "Query", ImageResources.tableQueryIcon),
    STATUS( "Status"),
    USER( "User");

    private final String    label;
    private final Icon      icon;

    private FilterType( String label)
    {
      this( label, null);
    }

    private FilterType( String label, Icon icon)
    {
      this.icon = icon;
      this.label = label;
    }

    public Icon getIcon()
    {
      return icon;
    }

    @Override
    public String toString()
    {
      return label;
    }
  }

  /**
   * toString yields the label that serialize writes, and fromLabel turns it back into a constant.
   */
  public enum ActiveState
  {
    ACTIVE( "Active"),
    INACTIVE( "Inactive");

    private final String    label;

    private ActiveState( String label)
    {
      this.label = label;
    }

    @Override
    public String toString()
    {
      return label;
    }

    /**
     * The lookup is exact and case-sensitive, returning null for an unknown label.
     */
    public static ActiveState fromLabel( String label)
    {
      return map.get( label);
    }

    /**
     * Filled in the static block; the enum constants are created first, so values() is ready by
     * then.
     */
    private static final Map<String, ActiveState> map = new HashMap<>();
    static {
      for( ActiveState as : values())
        map.put( as.label, as);
    }
  }

  private AbstractNetworkObject     target;
  private String                    domain;
  private ActiveState               status;
  private String                    query;
}
