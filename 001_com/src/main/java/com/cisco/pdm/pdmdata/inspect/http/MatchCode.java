/*
 * Defines the integer sequence codes that the HTTP match classes return from getSequenceNumber.
 * The codes are numbered from zero in declaration order by one shared counter. Alias lines copy an
 * earlier code, so several kinds of match share one number.
 */
package com.cisco.pdm.pdmdata.inspect.http;

/**
 * Constants that are used as match codes for HTTP deep inspection commands.
 */
public class MatchCode
{
	/**
	 * The counter must stay above every constant. Java runs static initializers in textual order,
	 * and referring to counter before its declaration will not compile.
	 */
	private static int counter = 0;
	public static final int ANY = counter++;
	public static final int REQ_FIELD_ANY = counter++;
	public static final int REQ_HEADER_NONE = counter++;
	public static final int REQ_HEADER_REGEX = counter++;
	public static final int REQ_CONTENT_TYPE_MATCH = counter++;
	public static final int REQ_CONTENT_TYPE_VIOLATION = counter++;
	public static final int REQ_HEADER_VALUE = counter++;
	public static final int REQ_FIELD_COUNT = counter++;
	/**
	 * Aliases do not advance the counter. REQ_FIELD_COUNT, REQ_TE_COUNT and REQ_CONTENT_TYPE_COUNT
	 * are all 7, so REQ_FIELD_LENGTH gets 8.
	 */
	public static final int REQ_TE_COUNT = REQ_FIELD_COUNT;
	public static final int REQ_CONTENT_TYPE_COUNT = REQ_FIELD_COUNT;
	public static final int REQ_FIELD_LENGTH = counter++;
	public static final int REQ_TE_LENGTH = REQ_FIELD_LENGTH;
	public static final int REQ_CONTENT_TYPE_LENGTH = REQ_FIELD_LENGTH;
	public static final int REQ_FIELD = counter++;
	public static final int REQ_CONTENT_TYPE = REQ_FIELD;
	public static final int REQ_HEADER_LENGTH = counter++;
	public static final int REQ_HEADER_ANY = counter++;
	public static final int REQ_ARGS = counter++;
	public static final int REQ_ARGS_COUNT = counter++;
	public static final int REQ_ARGS_LENGTH = counter++;
	public static final int TE_MISMATCH = counter++;
	public static final int RESP_HEADER_REGEX = counter++;
	public static final int RESP_HEADER_NONE = counter++;
	public static final int RESP_CONTENT_TYPE_MATCH = counter++;
	/**
	 * CONTENT_TYPE_MISMATCH is 19. A constant inserted above it shifts this code and every later
	 * one.
	 */
	public static final int CONTENT_TYPE_MISMATCH = counter++;
	public static final int RESP_CONTENT_TYPE_VIOLATION = counter++;
	public static final int RESP_HEADER_VALUE = counter++;
	public static final int RESP_FIELD_COUNT = counter++;
	public static final int RESP_TE_COUNT = RESP_FIELD_COUNT;
	public static final int RESP_CONTENT_TYPE_COUNT = RESP_FIELD_COUNT;
	public static final int RESP_FIELD_LENGTH = counter++;
	public static final int RESP_TE_LENGTH = RESP_FIELD_LENGTH;
	public static final int RESP_CONTENT_TYPE_LENGTH = RESP_FIELD_LENGTH;
	public static final int RESP_FIELD = counter++;
	public static final int RESP_CONTENT_TYPE = REQ_FIELD;
	public static final int RESP_HEADER_LENGTH = counter++;
	public static final int RESP_HEADER_ANY = counter++;
	/**
	 * The last counted code is 27.
	 */
	public static final int RESP_HEADER_OTHER = counter++;
}
