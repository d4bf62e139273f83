/*
 * Gathers the outcome of a batch request: one EntryMessage per sub-request, kept by position, next
 * to the common messages inherited from Messages. Callers fill entries by index with
 * addOrMergeEntry, then may attach a single message or a self link to an index that already
 * exists; such writes past the end are ignored. With auto-detection turned off, only @JsonProperty
 * members such as entryMessages and commonMessages reach the JSON.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class BatchResponse extends Messages
{
	private List<EntryMessage> entries = new ArrayList<EntryMessage>();

	public BatchResponse()
	{
	}
	
	/**
	 * Fails the batch on an inherited error or on any entry whose messages list is non-empty; an
	 * entry holding only a singleMessage does not count.
	 */
	@Override
	public boolean hasErrors()
	{
		if (super.hasErrors())
			return true;
		
		for(EntryMessage entry: entries)
		{
			if(entry.hasMessages())
				return true;
		}
		return false;
	}
	/**
	 * True when an entry carries messages; the common messages are not looked at.
	 */
	public boolean hasEntryErrors()
	{
		for(EntryMessage entry: entries)
		{
			if(entry.hasMessages())
				return true;
		}
		return false;
	}

	public void setEntries(List<EntryMessage> entries)
	{
		this.entries = entries;
	}

	public void addEntry(ErrorResponse response, String uri, String method)
	{
		EntryMessage msg = new EntryMessage(response, uri, method);
		entries.add(msg);
	}

	public void addCommonEntry(ErrorResponse response)
	{
		addEntry(response, null, null);
	}

	/**
	 * An index at or past the end appends, so the entry lands at the current size, not at index:
	 * with two entries, index 5 becomes position 2. A lower index merges the response's errors
	 * into that entry.
	 */
	public void addOrMergeEntry(ErrorResponse response, int index, String uri, String method)
	{
		if (entries.size() <= index)
		{
			addEntry(response, uri, method);
		}
		else
		{
			entries.get(index).mergeMessages(response);
		}
	}
	
	/**
	 * An index at or past the end is ignored; the message only shows when the entry's messages
	 * list is empty (see getMessages).
	 */
	public void addEntryError(Message msg, int index)
	{
		if(entries.size() > index)
			entries.get(index).setSingleMessage(msg);
	}
	
	public void setEntrySelfLink(String selfLink, int index)
	{
		if(entries.size() > index)
			entries.get(index).setSelfLink(selfLink);
	}
	
	public void mergeCommon(ErrorResponse response)
	{
		setErrors(response.getErrors());
	}

	@JsonProperty("entryMessages")
	public List<EntryMessage> getEntryMessages()
	{
		return entries;
	}

	/**
	 * Null fields are left out, so an entry from addCommonEntry shows no resourceUri or method.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonPropertyOrder({ "resourceUri", "method", "selfLink"})
	class EntryMessage
	{
		private boolean ok;

		@JsonProperty("resourceUri")
		private String resourceUri;

		@JsonProperty("method")
		private String method;
		
		@JsonProperty("selfLink")
		private String selfLink;

		private List<Message> messages;
		private Message singleMessage;

		public String getSelfLink() 
		{
			return selfLink;
		}

		public void setSelfLink(String selfLink) 
		{
			this.selfLink = selfLink;
		}

		public Message getSingleMessage() 
		{
			return singleMessage;
		}

		public void setSingleMessage(Message singleMessage) 
		{
			this.singleMessage = singleMessage;
		}

		// The response must be non-null; ok records whether it had errors at this moment, and
		// messages takes the list its getErrors returns.
		public EntryMessage(ErrorResponse response, String uri, String method)
		{
			if(!response.hasErrors())
			{
				ok = true;
			}
			else 
			{
				ok = false;
			}
			
			messages = response.getErrors();
			this.resourceUri = uri;
			this.method = method;
		}

		public boolean hasMessages()
		{
			if (messages == null || messages.size() <= 0)
				return false;
			else
				return true;
		}

		// A null response changes nothing; otherwise its errors are appended and ok turns false
		// once any message is held.
		public void mergeMessages(ErrorResponse response)
		{
			if(response==null)
				return;
			if(messages == null)
				messages = new ArrayList<Message>();
			
			List<Message> copyMsgs = response.getErrors();
			
			if(copyMsgs!= null && copyMsgs.size() > 0)
				messages.addAll(copyMsgs);
			
			if (this.hasMessages())
				ok = false;
		}
		
		// Falls back to a one-element list of singleMessage when messages is null or empty; with
		// neither, returns null so the key is omitted.
		@JsonProperty("messages")
		public List<Message> getMessages()
		{
			if (messages == null || messages.size() == 0)
			{
				if (singleMessage != null)
				{
					List<Message> list = new ArrayList<Message>();
					list.add(singleMessage);
					return list;
				}
				else
					return null;
			}

			return messages;
		}
	}
	
	@JsonProperty("commonMessages")
	public List<Message> getCommonMessages()
	{
		return getAllMessages();
	}
}
