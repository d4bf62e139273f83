/*
 * Maps the pagination record of a service response from JSON: a title, a self link, the page
 * index, the last index, the page record count and the total record count. All six values are kept
 * as the strings that were read, so callers must parse the index and count fields themselves
 * before doing arithmetic on them. Jackson binds only the annotated fields and skips unknown keys.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class PaginationRecord {
	@JsonProperty("title")
   private String title;
	/**
	 * Held as text, so a missing key leaves it null rather than zero.
	 */
	@JsonProperty("page_index")
   private String pageIndex;
	@JsonProperty("self_link")
   private String selfLink;
	@JsonProperty("last_index")
   private String lastIndex;
	@JsonProperty("page_records")
   private String pageRecords;
	@JsonProperty("total_records")
   private String totalRecords;

 public String getTitle ()
 {
     return title;
 }

 public void setTitle (String title)
 {
     this.title = title;
 }

 public String getPageIndex ()
 {
     return pageIndex;
 }

 public void setPageIndex (String page_index)
 {
     this.pageIndex = page_index;
 }

 public String getSelfLink ()
 {
     return selfLink;
 }

 public void setSelfLink (String selfLink)
 {
     this.selfLink = selfLink;
 }

 public String getLastIndex ()
 {
     return lastIndex;
 }

 public void setLastIndex (String last_index)
 {
     this.lastIndex = last_index;
 }

 public String getPageRecords ()
 {
     return pageRecords;
 }

 public void setPageRecords (String page_records)
 {
     this.pageRecords = page_records;
 }

 public String getTotalRecords ()
 {
     return totalRecords;
 }

 public void setTotalRecords (String total_records)
 {
     this.totalRecords = total_records;
 }

 @Override
 public String toString()
 {
     // Prints every field, with null shown for any key that was absent from the input.
     return "[title = "+title+", page_index = "+pageIndex+", self_link = "+selfLink+", last_index = "+lastIndex+", page_records = "+pageRecords+", total_records = "+totalRecords+"]";
 }
}
