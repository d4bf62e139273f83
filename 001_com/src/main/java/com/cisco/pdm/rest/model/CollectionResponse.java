/*
 * Wraps a list of entries together with paging numbers so that a list of resources can be written
 * out as one JSON object, in the order kind, selfLink, rangeInfo, items. The paging numbers are
 * fixed when the object is built. The kind is not stored; it is derived each time from the first
 * item, so it depends on what the list holds.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * This class represents a collection of rest resources
 */
@JsonPropertyOrder({ "kind", "selfLink", "rangeInfo", "items" })
public class CollectionResponse implements CollectionEntry
{
    @JsonProperty(value = "items")
    private List<CollectionEntry> items;

    @JsonProperty(value = "rangeInfo")
    private RangeInfo rangeInfo;

    private String selfLink;

    public CollectionResponse(String selfLink, List<CollectionEntry> items, int offset, int limit, int total)
    {
        this.selfLink = selfLink;
        this.items = items;
        // The offset, limit and total are copied as given; nothing checks that they agree with the
        // size of items.
        this.rangeInfo = new RangeInfo(offset, limit, total);
    }

    @Override
    @JsonProperty(value = "kind")
    public String getKindForCollectionEntry()
    {
        // Only the first item decides the kind. For example, a first item whose kind is "x" gives
        // "collection#x". A null or empty list gives a null kind.
        if (items != null && items.size() > 0)
        {
            CollectionEntry ce = items.get(0);

            return "collection#" + ce.getKindForCollectionEntry();
        }
        return null;
    }

    @JsonProperty(value = "selfLink")
    public String getSelfLink()
    {
        return selfLink;
    }

    public RangeInfo getRangeInfo()
    {
        return rangeInfo;
    }

    public List<CollectionEntry> getItems()
    {
        return items;
    }

    @JsonPropertyOrder({ "offset", "limit", "total" })
    private class RangeInfo
    {
        private int offset;
        private int limit;
        private int total;

        @JsonProperty(value = "offset")
        public int getOffset()
        {
            return offset;
        }

        public void setOffset(int offset)
        {
            this.offset = offset;
        }

        @JsonProperty(value = "limit")
        public int getLimit()
        {
            return limit;
        }

        public void setLimit(int limit)
        {
            this.limit = limit;
        }

        @JsonProperty(value = "total")
        public int getTotal()
        {
            return total;
        }

        public void setTotal(int total)
        {
            this.total = total;
        }

        private RangeInfo(int offset, int limit, int total)
        {
            super();
            this.offset = offset;
            this.limit = limit;
            this.total = total;
        }
    }
}
