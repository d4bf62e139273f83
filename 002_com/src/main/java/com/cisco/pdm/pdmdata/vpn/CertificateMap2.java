/*
 * Keeps a keyed set of certificate-map entries under one map index and name, and produces the CLI
 * lines that create or delete the map. Renaming or renumbering the map pushes the new identity
 * into every held entry, and createEntry and addEntry stamp it on new ones, so entries always
 * carry their map's identity. generateDelta writes the map header only when the map is new or its
 * identity changed, then lets the superclass produce the entry deltas.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.Enumeration;
import java.util.Vector;

public class CertificateMap2 extends TypedKeyMap {

    private int mapIndex;
    private String mapName;

    public static final String DEFAULT_MAP_NAME = "DefaultCertificateMap";


    public CertificateMap2(int mapIndex, String mapName) {
        this.mapIndex = mapIndex;
        this.mapName = mapName;
    }


    public int getMapIndex() {return this.mapIndex;}


    public String getMapName() {return this.mapName;}

    /**
     * Acts only on a real change; mapName must not be null here, since equals is called on it.
     * Each entry is re-stamped with the current index and the new name.
     */
    public void setMapName(String value) {
        if (!this.mapName.equals(value)) {
            this.mapName = value;
            setModified();

            for (Enumeration e = valueEnumeration(); e.hasMoreElements(); ) {
                CertificateMapEntry entry = (CertificateMapEntry)e.nextElement();
                entry.setIndexAndName(mapIndex, mapName);
            }
        }
    }


    /**
     * The name argument goes only to the entries; the map's own mapName is left as it is.
     */
    public void setMapIndex(int value, String name) {
        if (mapIndex != value) {
            mapIndex = value;
            setModified();

            for (Enumeration e = valueEnumeration(); e.hasMoreElements(); ) {
                CertificateMapEntry entry = (CertificateMapEntry)e.nextElement();
                entry.setIndexAndName(mapIndex, name);
            }
        }
    }


    public AbstractDMObject createEntry(String name, String tag, String operator,
                                        String value) {
        // The new entry takes this map's index and name, so its key matches this map.
        return add3(new CertificateMapEntry(mapIndex, mapName, name, tag, operator, value));
    }

    public AbstractDMObject addEntry(CertificateMapEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException();
        }

        // The entry's index and name are overwritten before insertion, so an entry from another
        // map is moved under this one.
        entry.setIndexAndName(mapIndex, mapName);
        return add3(entry);
    }

    public void removeEntry(String name, String tag, String op,
                            String val) {
        // The temporary entry only serves to build the same object key as a stored entry; removal
        // works by key.
        removeEntry(new CertificateMapEntry(mapIndex, mapName, name, tag, op, val));
    }


    public void removeEntry(CertificateMapEntry entry) {
        if (entry != null) {
            removeKey(entry.getObjectKey());
        }
    }

    public boolean containsEntry(CertificateMapEntry entry) {
        // entry must not be null, since its key is read.
        return containsKey(entry.getObjectKey());
    }

    public String getCommand() {
        // For example, name "VPN" and index 10 give "crypto ca certificate map VPN 10".
        return "crypto ca certificate map " + mapName + " " + mapIndex;
    }

    public int compare(String key1, String key2) {
        return TypedKeyMap.compareKeys(key1, key2, 1); // Integer and String
    }

    public String getObjectKey() {
        // Encoded index first, then encoded name, so keys order by index before name.
        return encodeInt(mapIndex) + encodeString(mapName);
    }


    public boolean equals(Object obj) {
        if (null != obj && obj instanceof CertificateMap2) {
            CertificateMap2 other = (CertificateMap2)obj;
            // Equality also requires the superclass to judge the held entries equal.
            return (this.mapIndex == other.getMapIndex()) &&
                   equalsNullable(this.mapName, other.mapName) &&
                   super.equals(obj);
        }
        return false;
    }

    public void generateDelete(Vector cmds) {
        addLine(cmds, "no crypto ca certificate map " + mapName + " " + mapIndex);
    }

    public void generateDelta(AbstractDMObject obj, Vector cmds) {
        // A null old object means the map is new; any other type is rejected.
        if (obj != null && !(obj instanceof CertificateMap2)) {
            throw new IllegalArgumentException();
        }
        CertificateMap2 old = (CertificateMap2)obj;
        // The header is needed before entry lines when the map is new or its index or name
        // changed.
        if (obj == null ||
            (mapIndex != old.mapIndex) || !equalsNullable(mapName, old.mapName)) {
            addLine(cmds, getCommand());
        }
        super.generateDelta(obj, cmds);
    }

}
