/*
 * Wraps a page of collection entries for JSON output as kind, selfLink, rangeInfo and items, in
 * that order. The constructor stores the link and list as given and packs the paging numbers into
 * a RangeInfo. The kind is computed on every read from the first item.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({"kind", "selfLink", "rangeInfo", "items"})
public class ItemCollection implements CollectionEntry {

    // A non-static inner class, created only by the outer constructor through its private
    // constructor. Values are kept exactly as passed; nothing here relates offset, limit and total
    // to the item list's size.
    @JsonPropertyOrder({ "offset", "limit", "total"})
    private class RangeInfo {
        private int offset;
        private int limit;
        private int total;

        @JsonProperty("offset")
        public int getOffset() { return offset; }
        public void setOffset(int offset) { this.offset = offset; }

        @JsonProperty("limit")
        public int getLimit() { return limit; }
        public void setLimit(int limit) { this.limit = limit; }

        @JsonProperty("total")
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        
        private RangeInfo(int offset, int limit, int total) {
            this.offset = offset;
            this.limit = limit;
            this.total = total;
        }
    }
    
    private String selfLink;
    
    @JsonProperty("items")
    private List<CollectionEntry> items;
    
    @JsonProperty("rangeInfo")
    private RangeInfo rangeInfo;
    
    public ItemCollection(String selfLink, List<CollectionEntry> items, int offset, int limit, int total) {
        this.selfLink = selfLink;
        // The list is held by reference, so later changes to it show up in the output, including
        // in the computed kind.
        this.items = items;
        rangeInfo = new RangeInfo(offset, limit, total);
    }
    

    @JsonProperty("kind")
    @Override
    public String getKindForCollectionEntry() {
        // Only the first item decides the kind: if it reports "x", the result is "collection#x". A
        // null or empty list gives null. The other items are not checked for a matching kind.
        if (items != null) {
            if (items.size() > 0) {
                CollectionEntry entry = items.get(0);
                return "collection#" + entry.getKindForCollectionEntry();
            }
        }
        
        return null;
    }
    
    
    @JsonProperty("selfLink")
    public String getSelfLink() { return selfLink; }
    
    public RangeInfo getRangeInfo() { return rangeInfo; }
    
    public List<CollectionEntry> getItems() {
        return items;
    }
}
