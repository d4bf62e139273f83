/*
 * Holds one named http-map and its fixed set of nine rule objects, which the constructor creates
 * once and keeps in the underlying ModelList. Each add3 call returns an id that is stored in a
 * field. Each getter casts get(id) back to its rule type, so the type at every id must match its
 * getter. The rules cast their owner to HttpMap to read the name for their mode command. The name
 * also serves as the object key and appears in the delete command.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A Class represents all the rule-sets in a 'http-map'.
 */
public class HttpMap extends ModelList
{
	/**
	 * Serves as the key from getObjectKey. setName marks the map modified only when bothEqual
	 * reports a difference.
	 */
	private String name;

	private int strictHttpId;
	private int contentLengthId;
	private int contentTypeVerificationId;
	private int maxHeaderLengthId;
	private int maxUriLengthId;
	private int rfcMethodsId;
	private int extMethodsId;
	private int portMisuseId;
	private int transferEncodingId;
					 
	public HttpMap(ConfigObject parent, String name_in)
	{
		super(parent);
		name = name_in;
		// Each rule is built with a null parent. The id that add3 returns is the only way the
		// matching getter finds the rule again.
		strictHttpId = add3(new StrictHttpRule(null));
		contentLengthId = add3(new ContentLengthRule(null));
		contentTypeVerificationId = add3(new ContentTypeVerificationRule(null));
		maxHeaderLengthId = add3(new MaxHeaderLengthRule(null));
		maxUriLengthId = add3(new MaxUriLengthRule(null));
		// All four MethodRuleLists are the same class and differ only by the type string. That
		// string picks their allowed keys and their command prefix.
		rfcMethodsId = add3(new MethodRuleList(null,MethodRuleList.REQUEST_METHOD_RFC));
		extMethodsId = add3(new MethodRuleList(null,MethodRuleList.REQUEST_METHOD_EXT));
		portMisuseId = add3(new MethodRuleList(null,MethodRuleList.PORT_MISUSE));
		transferEncodingId = add3(new MethodRuleList(null,MethodRuleList.TRANSFER_ENCODING_TYPE));
	}

	public HttpMap(String name_in)
	{
		this(null, name_in);
	}

	public void setName(String value)
	{
		if (!bothEqual(value, name))
		{
			name = value;
			setModified();
		}
	}

	public String getName()
	{
		return name;
	}

	public StrictHttpRule getStrictHttp()
	{
		return (StrictHttpRule)get(strictHttpId);
	}

	public ContentLengthRule getContentLength()
	{
		return (ContentLengthRule)get(contentLengthId);
	}

	public ContentTypeVerificationRule getContentTypeVerification()
	{
		return (ContentTypeVerificationRule)get(contentTypeVerificationId);
	}

	public MaxHeaderLengthRule getMaxHeaderLength()
	{
		return (MaxHeaderLengthRule)get(maxHeaderLengthId);
	}

	public MaxUriLengthRule getMaxUriLength()
	{
		return (MaxUriLengthRule)get(maxUriLengthId);
	}

	public MethodRuleList getRfcMethods()
	{
		return (MethodRuleList)get(rfcMethodsId);
	}

	public MethodRuleList getExtMethods()
	{
		return (MethodRuleList)get(extMethodsId);
	}

	public MethodRuleList getPortMisuse()
	{
		return (MethodRuleList)get(portMisuseId);
	}

	public MethodRuleList getTransferEncoding()
	{
		return (MethodRuleList)get(transferEncodingId);
	}

	@Override
	public String getObjectKey()
	{
		return name;
	}
	@Override
	public void generateDelete(Vector vCMD_in)
	{
		// For example, the name "m1" gives "no http-map m1".
		appendLine (vCMD_in,"no http-map " + name);
	}
}
