/*
 * An abstract holder for response messages, kept in two separate stores. The errors list is filled
 * by addError and addErrorEntry, drops entries already present, and is what hasErrors reads. The
 * messagesByType map holds one list per severity string ("Error", "Warning", "Info") and is filled
 * by addMessage and its shortcuts. An entry in one store is never seen by the has* checks of the
 * other, so hasErrors and hasErrorMessages can disagree.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All Jackson auto-detection is turned off, so only members marked explicitly in subclasses are
 * serialized.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class Messages
{
	public static final String ADD_ACTION = "ADD";
	public static final String EDIT_ACTION = "EDIT";
	private boolean modified;

	private List<Message> errors = new ArrayList<Message>();
	private HashMap<String, List<Message>> messagesByType = new HashMap<String, List<Message>>();

	/**
	 * Copies only the other object's errors list. Its severity buckets and its modified flag are
	 * not merged.
	 */
	public void merge(Messages infoAndWarnings)
	{
		if (infoAndWarnings == null)
		{
			return;
		}
		if (errors == null)
		{
			errors = new ArrayList<Message>();
		}
		List<Message> errs = infoAndWarnings.getErrors();
		if (errs != null && errs.size() > 0)
		{
			errors.addAll(errs);
		}
	}

	/**
	 * Returns all messages currently added
	 */
	protected List<Message> getAllMessages()
	{
		// Errors come first, followed by each severity bucket in HashMap order, which is not a
		// fixed order between severities.
		List<Message> list = new ArrayList<Message>();

		list.addAll(getErrors());
		for (String key : getMessagesByType().keySet())
		{
			List<Message> tmp = getMessagesByType().get(key);

			if (tmp != null)
			{
				list.addAll(tmp);
			}
		}
		return list;
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public List<Message> getErrors()
	{
		return errors;
	}

	public void setErrors(List<Message> errors)
	{
		this.errors = errors;
	}

	public HashMap<String, List<Message>> getMessagesByType()
	{
		return messagesByType;
	}

	public void setMessagesByType(HashMap<String, List<Message>> messagesByType)
	{
		this.messagesByType = messagesByType;
	}

	public boolean hasErrors()
	{
		if (errors != null && errors.size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Adds an error entry with the given code to the error list.
	 */
	public void addError(String error)
	{
		addErrorEntry("Error", error, null, null);
	}

	/**
	 * The same entry as addErrorEntry, under the name most callers use. It goes to the errors list,
	 * which hasErrors reads, so a recorded error fails the request.
	 */
	public void addError(String severity, String code, String context, String details)
	{
		addErrorEntry(severity, code, context, details);
	}

	public void addErrorEntry(String severity, String code, String context, String details)
	{
		final Message m = new Message(severity, code, context, details);

		// Duplicates are found through Message.equals. An entry equal to one already present is
		// dropped, and the modified flag is then left unchanged.
		if (!errors.contains(m))
		{
			errors.add(m);
			setModified(false);
		}
	}

	/**
	 * The addresses are joined with commas to form the context. For example, ["a","b"] becomes
	 * "a,b". A null list gives an empty context, and portProtocol becomes the details.
	 */
	public void addErrorList(String severity, String attribute, List<String> netAddresses, String portProtocol,
			boolean readOnly)
	{
		StringBuilder b = new StringBuilder();

		if (netAddresses != null)
		{
			for (int i = 0; i < netAddresses.size(); i++)
			{
				b.append(netAddresses.get(i));
				if (i != netAddresses.size() - 1)
				{
					b.append(",");
				}
			}
		}
		addErrorEntry(severity, attribute, b.toString(), portProtocol);
	}

	public List<Message> getErrorMessages()
	{
		return messagesOf("Error");
	}

	public void addErrorMessage(String error)
	{
		addMessage("Error", null, null, error);
	}

	public void addMessage(String severity, String code, String context, String details)
	{
		// Only the code is cleaned. A null code becomes "", and the context and details are stored
		// as given.
		final Message m = new Message(severity, cleanText(code), context, details);

		messagesOf(severity).add(m);
	}

	public List<Message> getWarnings()
	{
		return messagesOf("Warning");
	}

	/**
	 * Creates a missing bucket on first use. Because of this, getters and has* calls add empty
	 * lists to the map, and the getters return the live list, not a copy.
	 */
	private List<Message> messagesOf(String severity)
	{
		List<Message> msgs = null;

		if (messagesByType.containsKey(severity))
		{
			msgs = messagesByType.get(severity);
		}
		else
		{
			msgs = new ArrayList<Message>();
			messagesByType.put(severity, msgs);
		}
		return msgs;
	}

	public void addWarning(String warning)
	{
		addMessage("Warning", null, null, warning);
	}

	public List<Message> getInfos()
	{
		return messagesOf("Info");
	}

	public void addInfo(String info)
	{
		addMessage("Info", null, null, info);
	}

	protected String cleanText(String text)
	{
		if (text == null)
		{
			return "";
		}
		else
		{
			return text.replace("\n", "").replace("\r", "");
		}
	}

	/**
	 * Returns true if there are any errors, warnings or info messages.
	 */
	public boolean hasMessages()
	{
		// Looks only at the severity buckets, so errors added through addError or addErrorEntry
		// are not counted here.
		if (messagesOf("Warning").size() > 0 || messagesOf("Info").size() > 0
				|| messagesOf("Error").size() > 0)
		{
			return true;
		}
		return false;
	}

	public boolean hasErrorMessages()
	{
		if (messagesOf("Error").size() > 0)
		{
			return true;
		}
		return false;
	}

	public boolean hasWarnings()
	{
		if (messagesOf("Warning").size() > 0)
		{
			return true;
		}
		return false;
	}

	public boolean hasInfos()
	{
		if (messagesOf("Info").size() > 0)
		{
			return true;
		}
		return false;
	}
}
