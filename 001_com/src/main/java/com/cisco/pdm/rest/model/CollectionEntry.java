package com.cisco.pdm.rest.model;

/**
 * Implemented by entries of a collection; supplies the kind information used for the collection.
 */
public interface CollectionEntry
{
  /**
   * Kind string of the entry. CollectionResponse prefixes it with "collection#".
   */
  String getKindForCollectionEntry();
}
