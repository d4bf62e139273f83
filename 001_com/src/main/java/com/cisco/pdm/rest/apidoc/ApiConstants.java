/*
 * String constants shared by the API annotations: HTTP method names plus a GETALL operation kind,
 * the parameter locations that Param.location lists (query, path, body, form), and data type names
 * for parameters and results. The private constructor keeps the class from being instantiated.
 */
package com.cisco.pdm.rest.apidoc;

public final class ApiConstants {

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String PUT = "PUT";
	public static final String PATCH = "PATCH";
	public static final String DELETE = "DELETE";
	public static final String GETALL = "GETALL";
	
	public static final String QUERY = "query";
	public static final String PATH = "path";
	public static final String BODY = "body";
	public static final String FORM = "form";
	
	public static final String STRING = "string";
	public static final String OBJECT = "object";
	public static final String BOOLEAN = "boolean";
	public static final String INTEGER = "integer";
	public static final String NUMBER = "number";
	public static final String ARRAY = "array";
	public static final String ENUM = "enum";
	public static final String VOID = "void";
	
	private ApiConstants() {}	
	
}
