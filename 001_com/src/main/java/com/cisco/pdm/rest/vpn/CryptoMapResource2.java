/*
 * Manages crypto map entries nested under an interface, addressed by two path levels: the
 * interface name, then an entry key. Listing flattens the interface's static map, replacing each
 * static entry that names a dynamic map with that map's entries. Creation builds a fresh static or
 * dynamic entry, copies the request body onto it, and links it into the device's crypto map list.
 * A dynamic entry also gets a static entry on the interface that refers to its dynamic map. Every
 * operation works on the current device's configuration.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "cryptomap.json", params = @Param(name = "interfaceId", location = "path"))
public class CryptoMapResource2 extends BaseResource<DynamicCryptoMapEntry> {

    @Override
    public Class getEntityClass() {
        return DynamicCryptoMapEntry.class;
    }

    @Override
    public int getLevelCount() {
        // Index 0 of the nesting list is the interface name, and index 1 is the entry key.
        return 2;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<DynamicCryptoMapEntry> getAllAtLevel(List<String> nestingLevelList, ErrorResponse messages) {
        List<DynamicCryptoMapEntry> regularList = new ArrayList<DynamicCryptoMapEntry>();

        CryptoMap cryptoMapList = fetchMapList(nestingLevelList, messages);
        // An unknown interface yields null rather than an empty list.
        if (cryptoMapList == null) {
            return null;
        }

        for (int i = 0; i < cryptoMapList.getCount(); i++) {
            DynamicCryptoMapEntry entry = (DynamicCryptoMapEntry) cryptoMapList.getEntry(i);
            // Entries that are not static entries are skipped.
            if (entry instanceof CryptoMapStaticEntry) {
                CryptoMapStaticEntry parentEntry = (CryptoMapStaticEntry) entry;
                // A static entry with no dynamic map name is listed as it is. One that names a
                // dynamic map is replaced by every entry of that map, so the result mixes both
                // entry types.
                if (parentEntry.getDynamicMapName() == null) {
                    regularList.add(entry);
                } else {
                    DynamicCryptoMap dynamicList = parentEntry.findDynamicMap(parentEntry.getDynamicMapName());
                    for (int j = 0; j < dynamicList.getCount(); j++)
                        regularList.add((DynamicCryptoMapEntry) dynamicList.getEntry(j));
                }
            }

        }
        return regularList;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    public DynamicCryptoMapEntry getAtLevel(List<String> nestingLevelList, ErrorResponse messages) {
        return findEntry(nestingLevelList, messages);
    }

    @Override
    @Operation(path = "POST", operationId = "",
        params = @Param(type = ExtendedAccessRule.class, location = "body"))
    public DynamicCryptoMapEntry createItemAtLevel(List<String> nestingLevelList, DynamicCryptoMapEntry newEntry, ErrorResponse messages)
        throws MethodNotAllowedException, ResourceException2 {

        // isStatic decides which map the duplicate check searches, how the map name is resolved,
        // which entry class is built, and how the entry is registered.
        boolean isStatic=newEntry.isStatic();

        // First check for duplicate sequence numbers.
        if (isDuplicate(newEntry.getSequence2(), isStatic, nestingLevelList))
            throw new DuplicateException("DUPLICATE", ""+newEntry.getSequence2());

        CryptoMapList2 cryptoMapList = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();
        String interfaceName =  nestingLevelList.get(0);
        String mapName;
        DynamicCryptoMapEntry mapEntry;
        int sequence=newEntry.getSequence2();

        // Static entries take the interface's map name and dynamic ones its map value, both looked
        // up with the flag set to true. The fresh entry carries that name and the requested
        // sequence, and copyFrom then copies the body's values onto it.
        if (isStatic) {
            mapName = cryptoMapList.getInterfaceMapName(interfaceName, true);
            mapEntry = new CryptoMapStaticEntry(mapName, sequence);
        } else {
            mapName = cryptoMapList.getInterfaceMapValue(interfaceName, true);
            mapEntry =  new DynamicCryptoMapEntry(mapName, sequence);
        }
        mapEntry.copyFrom(newEntry);

        if (isStatic) {
            registerEntry(interfaceName, cryptoMapList, (CryptoMapStaticEntry) mapEntry);
        } else {
            // A dynamic entry goes into its dynamic map first, and the interface then needs a
            // static entry that points to that map.
            final DynamicCryptoMap parentMap = attachEntry(cryptoMapList, mapEntry);
            CryptoMapStaticEntry staticEntry = getOrCreateMap(interfaceName, cryptoMapList, parentMap);

            // The linking entry is registered only while it has no owner, so an entry already held
            // by a map is not added a second time.
            if (staticEntry.getOwner() == null)
                registerEntry(interfaceName, cryptoMapList, staticEntry);
        }
        return mapEntry;
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}",
        params = { @Param(name = "objectId", location = "path"),
            @Param(type = ExtendedAccessRule.class, location = "body") })
    public DynamicCryptoMapEntry updateItemAtLevel(List<String> nestingLevelList, DynamicCryptoMapEntry newEntry, ErrorResponse messages)
        throws MethodNotAllowedException {

        // The entry found is edited in place. A missing entry adds an error message and the method
        // returns null.
        DynamicCryptoMapEntry entry = findEntry(nestingLevelList, messages);

        if (entry != null) {
            entry.copyFrom(newEntry);
        } else {
            messages.addMessage("Error", "INPUT-DOES-NOT-EXIST", null, "A crypto map entry does not exist with that sequence number.");
        }

        return entry;
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    public void deleteAtLevel(List<String> nestingLevelList, ErrorResponse messages) throws MethodNotAllowedException {

        // The second colon-separated field of the key is compared to static without regard to
        // case, and the result tells parseMapEntry which kind of entry to parse. A key with no
        // colon makes keys[1] throw an index exception.
        String mapEntryKey = nestingLevelList.get(1);
        String[] keys = mapEntryKey.split(":");
        CryptoMapList2 cryptoMapList = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();

        DynamicCryptoMapEntry cryptoEntry = cryptoMapList.parseMapEntry(mapEntryKey, "static".equalsIgnoreCase(keys[1]));

        // process() runs on each rule of the entry's owned access list before it runs on the entry
        // itself. A null owned object skips the rules.
        ExtendedAccessList acl = (ExtendedAccessList) cryptoEntry.getOwnedObject();
        if (acl != null) {
            ExtendedAccessRule[] entries = acl.getEntries();
            for (ExtendedAccessRule entry : entries)
                entry.process();
        }
        cryptoEntry.process();

    }

    /**
     * Returns null when the crypto map list finds no interface map under that name.
     */
    private CryptoMap fetchMapList(List<String> nestingLevelList, ErrorResponse messages) {
        String interfaceName=nestingLevelList.get(0);
        CryptoMapList2 tunnel = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();

        CryptoMap cryptoMapList=null;
        cryptoMapList = tunnel.findInterfaceByName(interfaceName);
        return cryptoMapList;
    }
    private DynamicCryptoMapEntry findEntry(List<String> nestingLevelList, ErrorResponse messages) {
        DynamicCryptoMap cryptoMapList;
        String interfaceName=nestingLevelList.get(0);
        // The split key supplies the map name at index 0, a static marker at index 1, and the
        // child key at index 2.
        ArrayList<String> name = DynamicCryptoMapEntry.splitObjectKey(nestingLevelList.get(1));
        CryptoMapList2 tunnel = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();

        // An exact, case-sensitive static marker searches the interface's map, and anything else
        // searches the dynamic map named in the key. If no map is found, the result is null.
        cryptoMapList = name.get(1).equals("static") ? tunnel.findInterfaceByName(interfaceName) : tunnel.findMapByName(name.get(0));
        return cryptoMapList==null ? null: cryptoMapList.findChildByKey(name.get(2));
    }

    private boolean isDuplicate(int sequence, boolean isStatic, List<String> nestingLevelList) {
        DynamicCryptoMap map;
        String interfaceName=nestingLevelList.get(0);
        CryptoMapList2 tunnel = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();

        // Static entries are checked against the interface's map, and dynamic ones against the
        // dynamic map the interface's map value names, looked up with the flag false. If there is
        // no such map, nothing counts as a duplicate.
        map = isStatic ? tunnel.findInterfaceByName(interfaceName) : tunnel.findMapByName(tunnel.getInterfaceMapValue(interfaceName, false));
        return map==null ? false: map.findBySequence(sequence)!=null;
    }

    @Override
    public boolean validateAtLevel(List<String> nestingLevelList, DynamicCryptoMapEntry ent, ErrorResponse messages, String subkind) {
        Firewall firewallConfig = MainFrameController.currentDevice();

        String interfaceName = nestingLevelList.get(0);
        // Paths naming an interface the device does not have are rejected before the entry's own
        // checks run.
        if (firewallConfig.findInterface(interfaceName)==null) {
            messages.addMessage("Error", "INVALID-INPUT", null, "Invalid interface " + interfaceName);
            return false;
        }

        return ent.validateEntry(messages, subkind);
    }

    /**
     * Gets or creates the map named by the entry, records this interface on it, and adds the entry
     * to it.
     */
    private CryptoMap registerEntry(String interfaceName, CryptoMapList2 cryptoMapList, CryptoMapStaticEntry newEntry) {
        CryptoMap interfaceMap = cryptoMapList.getOrCreateInterface(newEntry.getName(), true);
        interfaceMap.getInterfaceNames().add(interfaceName);
        interfaceMap.addEntry(newEntry);
        return interfaceMap;
    }

    /**
     * Looks in the interface's static map for an entry named after the dynamic map, and builds a
     * new static entry with sequence 65535 if there is none. Either way the entry is pointed at
     * the dynamic map, and registering it is left to the caller.
     */
    private static CryptoMapStaticEntry getOrCreateMap(String interfaceName,
                                                       CryptoMapList2 cryptoMapList, DynamicCryptoMap dynamicMap) {
        String staticMapName = cryptoMapList.getInterfaceMapName(interfaceName, true);
        CryptoMap currentInterfaceMap = cryptoMapList.getOrCreateInterface(staticMapName, false);
        CryptoMapStaticEntry entry = null;

        if (currentInterfaceMap != null)
            entry = currentInterfaceMap.findEntry(dynamicMap.getName());

        if (entry == null)
            entry = new CryptoMapStaticEntry(staticMapName, 65535);
        entry.setDynamicMap(dynamicMap);

        return entry;
    };

    /**
     * Throws IllegalArgumentException if the entry already has an owner, so an entry is never
     * attached twice. Otherwise it adds the entry to the dynamic map that getOrCreateMap returns
     * for the entry's name.
     */
    private static DynamicCryptoMap attachEntry(CryptoMapList2 cryptoMapList, DynamicCryptoMapEntry newEntry) {

        if (newEntry.getOwner() != null)
            throw new IllegalArgumentException("CryptoDynamicMapEntry already entered.");

        DynamicCryptoMap dynamicMap = cryptoMapList.getOrCreateMap(newEntry.getName(), true);
        dynamicMap.addEntry(newEntry);
        return dynamicMap;
    };
}
