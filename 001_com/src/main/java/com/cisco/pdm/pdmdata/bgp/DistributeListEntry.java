/*
 * Holds one distribute-list setting: an access list name, a direction and, for outbound lists, an
 * optional protocol and instance, all fixed at construction. Entries are identified by a key built
 * from direction, protocol and instance, so two entries that differ only in access list share a
 * key. Ordering and keyEquals use that key, while equals compares all four fields. Each entry
 * writes its own "distribute-list" line, or the "no" form on delete, under the mode command of the
 * address family that owns its collection.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A distribute-list entry of a BGP address family.
 */

public final class DistributeListEntry
    extends ConfigObject
    implements Comparable<DistributeListEntry>
{

    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;

    /**
     * fromString maps the lowercase text back to its constant and returns null for anything else,
     * e.g. "in" gives IN but "IN" gives null.
     */
    public enum Direction
    {
        IN("in"), OUT("out");

        private final static Map<String, Direction> directionsByName;

        static {
            // Enum constants are created before this static block runs, so values() already holds
            // every constant and each one is registered under its text.
            directionsByName = new HashMap<String, Direction>();
            for (Direction direction : values()) {
                directionsByName.put(direction.text, direction);
            }
        }

        private final String text;

        Direction(String text)
        {
            this.text = text;
        }

        @Override
        public String toString()
        {
            return text;
        }

        public static Direction fromString(String s)
        {
            return directionsByName.get(s);
        }
    }

    public enum Protocol2
    {
        BGP("bgp"),
        CONNECTED("connected"),
        EIGRP("eigrp"),
        OSPF("ospf"),
        RIP("rip"),
        STATIC("static");

        private final static Map<String, Protocol2> protocolsByName;

        static {
            protocolsByName = new HashMap<String, Protocol2>();
            for (Protocol2 protocol : values()) {
                protocolsByName.put(protocol.text, protocol);
            }
        }

        private final String text;

        Protocol2(String text)
        {
            this.text = text;
        }

        @Override
        public String toString()
        {
            return text;
        }

        /**
         * Like Direction.fromString, a case-sensitive map lookup that returns null for unknown
         * text.
         */
        public static Protocol2 fromString(String s)
        {
            return protocolsByName.get(s);
        }
    }

    public DistributeListEntry(Direction direction,
      String accessList, Protocol2 protocol, String instance)
    {
        this.accessList = accessList;
        this.direction = direction;
        this.instance = instance;
        this.protocol = protocol;
    }

    private DistributeListEntry(DistributeListEntry copyFrom)
    {
        this.accessList = copyFrom.accessList;
        this.direction = copyFrom.direction;
        this.instance = copyFrom.instance;
        this.protocol = copyFrom.protocol;
    }

    /**
     * Return a copy of <code>this</code>.
     */

    @Override
    public DistributeListEntry clone()
    {
        return new DistributeListEntry(this);
    }

    /**
     * Orders entries by comparing their object keys with SortedCollection.compareTokens, so the
     * access list takes no part in ordering.
     */
    @Override
    public int compareTo(DistributeListEntry other)
    {
        return SortedCollection.compareTokens(getObjectKey(), other.getObjectKey(), -1);
    }

    /**
     * Return <code>true</code> if <code>obj</code> "equals" <code>this</code>.
     */

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DistributeListEntry)) {
            return false;
        } else {
            DistributeListEntry that = (DistributeListEntry)obj;
            // Unlike keyEquals, this also compares the access list, so two entries with the same
            // key but different lists are not equal.
            return bothEqual(accessList, that.accessList)
              && (direction == that.direction)
              && bothEqual(instance, that.instance)
              && bothEqual(protocol, that.protocol);
        }
    }

    @Override
    public boolean keyEquals(Object obj)
    {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DistributeListEntry)) {
            return false;
        } else {
            // True whenever direction, protocol and instance match, even if the access lists
            // differ.
            return bothEqual(getObjectKey(), ((DistributeListEntry)obj).getObjectKey());
        }
    }

    @Override
    public String getObjectKey()
    {
        return buildObjectKey(direction, instance, protocol);
    }

    /**
     * Concatenates the encoded direction ordinal, protocol ordinal and instance. A missing
     * protocol becomes -1 and a missing instance the string "-1", so all inbound entries without
     * protocol or instance share one key. direction must be non-null, since calling ordinal() on
     * null throws NullPointerException.
     */
    public static String buildObjectKey(Direction direction, String instance, Protocol2 protocol)
    {
        return encodeInt(direction.ordinal())
          +encodeInt((protocol == null) ? -1 : protocol.ordinal())
          +encodeString((instance == null) ? "-1" : instance);
    }

    @Override
    public DistributeListCollection getOwner()
    {
        return (DistributeListCollection)super.getOwner();
    }

    public AddressFamily getAddressFamily()
    {
        return getOwner().getRouter();
    }


    public String getAccessList()
    {
        return accessList;
    }


    public Direction getDirection()
    {
        return direction;
    }


    public String getInstance()
    {
        return instance;
    }


    public boolean hasInstance()
    {
        return instance != null;
    }


    public Protocol2 getProtocol()
    {
        return protocol;
    }


    public boolean hasProtocol()
    {
        return protocol != null;
    }


    /**
     * Example: OUT with access list "list1", protocol OSPF and instance "2" gives "distribute-list
     * list1 out ospf 2". RIP, CONNECTED and STATIC append only the protocol name. An IN entry
     * stops after the direction even when a protocol is set.
     */
    private String distributeListCommand()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("distribute-list");
        buf.append(' ');
        buf.append(accessList);
        buf.append(' ');
        buf.append(direction);
        if ((direction == Direction.OUT) && (protocol != null)) {
            buf.append(' ');
            buf.append(protocol);
            switch (protocol) {
            case BGP:
            case EIGRP:
            case OSPF:
                buf.append(' ');
                buf.append(instance);
                break;
            default:
                break;
            }
        }

        return buf.toString();
    }



    @Override
    public void generateDelete(Vector<ConfigSetting> out)
    {
        // Writes the "no" form of the full command under the mode command of the owning family.
        setModeCommand(getAddressFamily().getAddressFamilyCommand());
        appendLine(out, "no "+distributeListCommand());

    }

    @Override
    public void generateDelta(ConfigObject baseObject, Vector<ConfigSetting> out)
    {
        // Nothing is written when bothEqual finds this entry equal to the base. Otherwise the full
        // command for the current values is written, with no "no" line for the base's values.
        if (bothEqual(this, baseObject)) return;
        setModeCommand(getAddressFamily().getAddressFamilyCommand());
        appendLine(out, distributeListCommand());
    }



    private final String accessList;

    private final Direction direction;


    private final String instance;

    private final Protocol2 protocol;


}
