/*
 * Exposes certificate-to-connection matching rules over REST by pairing each certificate map from
 * the current device's certificate module with its entry in the certificate map table. Reads walk
 * the map collection and resolve each map's table entry by name and index through findMapForRule.
 * Writes change both stores, first the table entry and then the registry map, so the two stay
 * paired. The class holds no fields, and every method fetches the stores from
 * MainFrameController.currentDevice() on each call, so results follow whichever device is current
 * at that moment.
 */
package com.cisco.pdm.rest.resources;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn.CertificateMap;
import com.cisco.pdm.pdmdata.vpn.CertificateMapEntry;
import com.cisco.pdm.pdmdata.ca.CertificateMapRegistry;
import com.cisco.pdm.pdmdata.crypto.CertificateMatchingRule;
import com.cisco.pdm.pdmdata.vpn.CertificateMapTable;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.NotFoundException;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@ApiResource(schema = "Cert2ConnRules.json")
public class CertToConnRuleResource extends BaseResource<CertificateMatchingRule> {
  @Override
  public Class<CertificateMatchingRule> getEntityClass() {
    return CertificateMatchingRule.class;
  }

  /**
   * Resolves the table entry paired with a map by the map's name and index. A null map or table
   * yields null, which callers treat as "rule not found".
   */
  private CertificateMapEntry findMapForRule(CertificateMap map, CertificateMapTable table) {
    if (map == null || table == null) {
      return null;
    }
    return (CertificateMapEntry)table.findMap(map.getMapName(), map.getMapIndex());
  }

  /**
   * Builds one rule per map, in the collection's iteration order. A map with no table entry still
   * produces a rule, built with a null entry, whereas getById returns null for such a map.
   */
  @Override
  @ApiOperation(method = "GETALL", path = "")
  public List<CertificateMatchingRule> getAll(ErrorResponse errors) {
    List<CertificateMatchingRule> list = new ArrayList();
    KeyedCollection<CertificateMap> mapStore = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMaps();
    CertificateMapTable mapTable = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMapTable();
    for (CertificateMap map : mapStore) {
      CertificateMapEntry mapEntry = findMapForRule(map, mapTable);
      list.add(new CertificateMatchingRule(mapEntry, map));
    }
    return list;
  }

  /**
   * A null id throws NotFoundException. An id that gives no key, names no map, or names a map
   * without a table entry instead returns null.
   */
  @Override
  @ApiOperation(method = "GET", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public CertificateMatchingRule getById(String oid, ErrorResponse errors) throws NotFoundException {
    if (oid == null)
      throw new NotFoundException("RESOURCE-NOT-FOUND");
    KeyedCollection<CertificateMap> mapStore = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMaps();
    CertificateMapTable mapTable = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMapTable();
    // toKey is called twice, once as a guard and again for the lookup. A null key skips straight
    // to the null return.
    if (CertificateMap.toKey(oid) != null) {
      CertificateMap map = (CertificateMap)mapStore.get(CertificateMap.toKey(oid));
      if (map != null) {
        CertificateMapEntry mapEntry = findMapForRule(map, mapTable);
        if (mapEntry != null)
          return new CertificateMatchingRule(mapEntry, map);
      }
    }
    return null;
  }

  /**
   * Adds the rule's table entry first and then registers its map by the name, type and index from
   * the rule's map key. Nothing here checks whether that name and index already exist.
   */
  @Override
  @ApiOperation(method = "POST", path = "", params = {@ApiParam(type = CertificateMatchingRule.class, location = "body")})
  public void create(CertificateMatchingRule obj, ErrorResponse errors) {
    CertificateMapRegistry mapStore = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMaps();
    MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMapTable().addMapEntry(obj.getMapEntry());
    mapStore.addMap(obj.getRuleMapKey().getMapName(), obj.getRuleMapKey().getMapType(), obj.getRuleMapKey().getMapIndex());
  }

  /**
   * Delegates validation to the rule itself, passing the operation name through.
   */
  @Override
  public boolean validate(CertificateMatchingRule obj, ErrorResponse errors, String op) throws ResourceException2 {
    return obj.validate(errors, op);
  }

  @Override
  @ApiOperation(method = "PUT", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path"), @ApiParam(type = CertificateMatchingRule.class, location = "body")})
  public void update(String oid, CertificateMatchingRule obj, ErrorResponse errors) {
    KeyedCollection<CertificateMap> mapStore = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMaps();
    // mapStore and mapRegistry come from the same getCertificateMaps chain, typed once as a keyed
    // collection for lookup and once as a registry for add and remove.
    CertificateMapRegistry mapRegistry = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMaps();
    CertificateMapTable mapTable = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMapTable();
    // PUT reports not found unless oid resolves to a map with a table entry.
    CertificateMap map = (CertificateMap)mapStore.get(CertificateMap.toKey(oid));
    CertificateMapEntry mapEntry = findMapForRule(map, mapTable);
    if (mapEntry == null) {
      errors.addErrorEntry("Error", "RESOURCE-NOT-FOUND", null, "The rule was not found.");
      return;
    }
    int curMapIndex = mapEntry.getMapIndex();
    String curMapName = mapEntry.getMapName();
    // The map name is compared case-insensitively, and the priority must equal the current map
    // index. For example, a rule at index 10 named OUT may be resubmitted as out with priority 10,
    // but priority 20 adds an error and leaves both stores unchanged.
    if (!obj.getMapNameRule().equalsIgnoreCase(curMapName) || obj.getPriority() != curMapIndex) {
      errors.addErrorEntry("Error", "CAN'T EDIT PRIORITY AND MAP NAME", null, "The priority and map name can't be edited.");
    } else {
      // The edit is carried out as remove-then-add on both stores, adding in the same
      // table-then-registry order that create uses.
      mapTable.removeMapEntry(curMapIndex, curMapName);
      mapRegistry.removeMap(map);
      mapTable.addMapEntry(obj.getMapEntry());
      mapRegistry.addMap(obj.getRuleMapKey().getMapName(), obj.getRuleMapKey().getMapType(), obj.getRuleMapKey().getMapIndex());
    }
  }

  @Override
  @ApiOperation(method = "DELETE", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public void delete(String oid, ErrorResponse errors) {
    KeyedCollection<CertificateMap> mapStore = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMaps();
    CertificateMapTable mapTable = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMapTable();
    CertificateMapRegistry mapRegistry = MainFrameController.currentDevice().getCommandRegistry().getCertificateModule().getCertificateMaps();
    CertificateMap map = (CertificateMap)mapStore.get(CertificateMap.toKey(oid));
    // Like PUT, DELETE reports not found unless oid resolves to a map with a matching table entry.
    CertificateMapEntry mapEntry = findMapForRule(map, mapTable);
    if (mapEntry == null) {
      errors.addErrorEntry("Error", "RESOURCE-NOT-FOUND", null, "The rule was not found.");
      return;
    }
    // Removes the table entry by the index and name read from the resolved entry, then removes the
    // map object itself from the registry.
    mapTable.removeMapEntry(mapEntry.getMapIndex(), mapEntry.getMapName());
    mapRegistry.removeMap(map);
  }
}
