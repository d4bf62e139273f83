/*
 * Supplies the DNS-specific pieces of a match-criteria editor for "dns" class maps: the per-entry
 * editor, a factory-built new map, and fixed kind and caption strings.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.dns.DnsClassMapFactory;

/**
 * Class-map editor for "dns" maps; each entry is edited by a DnsMatchCriteria.
 */
class DnsMatchCriteriaEditor extends MatchCriteriaEditor {

  DnsMatchCriteriaEditor(ManagerApplet context) {
    super("dns", context);
  }

  @Override
  public MatchCriterionEditor createMatchEditor() {
    return new DnsMatchCriteria(getContext());
  }

  @Override
  public ClassMap createNewMatch() {
    // A new DnsClassMapFactory is created on every call.
    return new DnsClassMapFactory().createClassMap("", true);
  }

  @Override
  public String getMatchKind() {
    return "DNS";
  }

  @Override
  public String getCaption() {
    return "ae_dns_traffic_class_map";
  }

}
