/*
 * Holds the element names, attribute names, type names, symbols, regular expressions and numeric
 * bounds that the schema classes share. BaseType, EnumType, ListType and ValueEntry read element
 * attributes by several of these names, so changing a value changes which XML those classes
 * recognise. Being static final primitives and String literals, they are compile-time constants
 * that Java inlines into the classes that use them, so those classes must be recompiled after a
 * change.
 */
package com.cisco.idscommon.config;

/**
 * The SchemaConstants class provides all the constants that 
 * are necessary for manipulating elements in the 
 * configuration and validation schema.
 *
 */
public class SchemaConstants {
  /**
   * Schema type names; XML_ENUM carries the same leading t as the TYPE_ constants despite its XML_
   * prefix.
   */
  public static final String XML_ENUM                              = "tEnum";
  public static final String TYPE_STRING                           = "tString";
  public static final String TYPE_INTEGER                          = "tInteger";
  public static final String TYPE_INTEGER_RANGE                    = "tIntegerRange";
  public static final String TYPE_DATE                             = "tDate";
  public static final String TYPE_TIME                             = "tTime";
  public static final String TYPE_URI                              = "tUri";
  public static final String TYPE_IPV4_ADDR                        = "tIpV4Addr";
  public static final String TYPE_IPV4_ADDR_RANGE                  = "tIpV4AddrRange";
  public static final String TYPE_IPV4_NET_ADDR                    = "tIpV4NetAddr";
  public static final String TYPE_IPV4_INTERFACE_CONFIG            = "tIpV4IntrfcConfig";
  public static final String TYPE_STRUCT                           = "tStruct";
  public static final String TYPE_UNION                            = "tUnion";
  public static final String TYPE_SET                              = "tSet";
  public static final String TYPE_LIST                             = "tList";
  public static final String TYPE_MAP                              = "tMap";
  /**
   * XML_NAME and XML_NAME_ATTRIBUTE both equal name, and XML_KEY and XML_KEY_ATTRIBUTE both equal
   * key, so either constant of a pair matches the same text.
   */
  public static final String XML_VALUE                             = "value";
  public static final String XML_REQUEST                           = "request";
  public static final String XML_EDIT_CONFIG_DELTA                 = "editConfigDelta";
  public static final String XML_COMPONENT                         = "component";
  public static final String XML_INSTANCE                          = "instance";
  public static final String XML_TYPEDEFS                          = "typedefs";
  public static final String XML_MEMBER                            = "member";
  public static final String XML_ENTRY                             = "entry";
  public static final String XML_VAR                               = "var";
  public static final String XML_STRUCT                            = "struct";
  public static final String XML_UNION                             = "union";
  public static final String XML_ITEM                              = "item";
  public static final String XML_DATA                              = "data";
  public static final String XML_MAP                               = "map";
  public static final String XML_MAP_ENTRY                         = "mapEntry";
  public static final String XML_SET                               = "set";
  public static final String XML_LIST                              = "list";
  public static final String XML_LIST_ENTRY                        = "listEntry";
  public static final String XML_ORDERING                          = "ordering";
  public static final String XML_NAME                              = "name";
  public static final String XML_KEY                               = "key";
  public static final String XML_CONFIG                            = "config";
  public static final String XML_ROOT                              = "_root_";
  public static final String XML_SIGNATURES                        = "signatures";
  public static final String XML_ENGINE                            = "engine";
  public static final String XML_RESPONSE                          = "response";
  public static final String RESP_GET_PLATFORM_CAPS                = "respGetPlatformCaps";
  public static final String XML_CAPABILITY                        = "capability";
  public static final String XML_ENCRYPTED_DATA                    = "EncryptedData";
  public static final String RESP_GET_USER_ACCOUNT_STATUS          = "respGetUserAccountStatus";
  public static final String XML_ACCOUNT                           = "account";
  public static final String XML_STATUS                            = "status";
  public static final String XML_ROLE                              = "role";
  public static final String XML_DEFAULT_VERSIONS                  = "defaultVersions";
  public static final String XML_DONT_DELETE                       = "dontDelete";
  public static final String XML_VERSION                           = "version";
  /**
   * Read by EnumType for each child's name and by ValueEntry for the entry's name.
   */
  public static final String XML_NAME_ATTRIBUTE                    = "name";
  public static final String XML_CONFIG_TOKEN                      = "configToken";
  public static final String XML_CURRENT                           = "current" ;
  /**
   * Same text as UNKNOWN_TEXT.
   */
  public static final String UNKNOWN_LABEL                         = "Unknown";
  public static final String XML_TARGET                            = "target";
  /**
   * EnumType reads its default attribute through an equal literal, not this constant, so changing
   * this value alone leaves EnumType reading default.
   */
  public static final String XML_DEFAULT                           = "default";
  public static final String XML_TYPE                              = "type";
  /**
   * BaseType reads each type's name from this attribute.
   */
  public static final String XML_TYPE_NAME                         = "typeName";
  /**
   * ListType reads min and max through these constants, while EnumType uses equal literals, so
   * changing them affects only ListType.
   */
  public static final String XML_MIN                               = "min";
  public static final String XML_MAX                               = "max";
  public static final String XML_DESCR                             = "descr";
  public static final String XML_IGNORE_CASE                       = "ignoreCase";
  public static final String XML_HIDDEN                            = "hidden";
  public static final String XML_ALLOW_ANYTHING                    = "allowAnything";
  public static final String XML_ALLOW_MULTIPLE                    = "allowMultiple";
  public static final String XML_PATTERN                           = "pattern";
  /**
   * BaseType sets protectedFlag and deprecatedFlag only when these attributes equal VALUE_TRUE
   * exactly.
   */
  public static final String XML_PROTECTED                         = "protected";
  public static final String XML_DEPRECATED                        = "deprecated";
  public static final String XML_KEY_ATTRIBUTE                     = "key";
  public static final String XML_SCHEME                            = "scheme";
  /**
   * Read by BaseType, by each EnumType child and by ValueEntry.
   */
  public static final String XML_REQ_PLATFORM_CAPS                 = "reqPlatformCaps";
  public static final String XML_GUI_NAME                          = "guiName";
  /**
   * ListType reads these four attributes, but only valType and valName reach the ValueEntry it
   * registers.
   */
  public static final String XML_VAL_TYPE                          = "valType";
  public static final String XML_VAL_NAME                          = "valName";
  public static final String XML_VAL_DESCR                         = "valDescr";
  public static final String XML_VAL_GUI_NAME                      = "valGuiName";
  public static final String XML_NONE                              = "none";
  public static final String XML_UNITS                             = "units";
  public static final String XML_ADDITIONAL_VALIDATION             = "additionalValidation";
  public static final String XML_ANY                               = "any";
  /**
   * Includes the colon, so a prefix test against it does not match a word that merely begins with
   * http.
   */
  public static final String SCHEME_HTTP_PREFIX                    = "http:";
  public static final String XML_TYPEDEFS_VERSION                  = "typedefsVersion";
  /**
   * XML_MERGE and XML_MERGE_OP carry the same text, so code cannot tell them apart by value.
   */
  public static final String XML_MERGE                             = "merge";
  public static final String XML_MERGE_OP                          = "merge";
  public static final String XML_DELETE_OP                         = "delete";
  public static final String XML_EDIT_OP                           = "editOp";
  public static final String XML_ALLOW_LINKED_VARIABLE             = "allowLinkedVariable";
  
  /**
   * Plain strings, not Class references, so nothing checks them against real class names at
   * compile time.
   */
  public static final String CLASS_UNION_DATA                      = "UnionData";
  public static final String CLASS_STRUCT_DATA                     = "StructData";
  public static final String CLASS_SET_DATA                        = "SetData";
  public static final String CLASS_SET_KEY                         = "SetKey";
  public static final String CLASS_LIST_DATA                       = "ListData";
  public static final String CLASS_LIST_ENTRY                      = "ListEntry";
  public static final String CLASS_LIST_ORDERING                   = "ListOrdering";
  public static final String CLASS_MAP_DATA                        = "MapData";
  public static final String CLASS_MAP_ENTRY                       = "MapEntry";
  public static final String CLASS_MAP_KEY                         = "MapKey";
  public static final String CLASS_VARIABLE_DATA                   = "VariableData";
  
  public static final String XML_VARIABLES_ROOT                    = "_variables_";
  
  /**
   * SYMBOL_PIPE and SYMBOL_COMMA are the two delimiters EnumType.validate hands to StringTokenizer
   * as the literal |,.
   */
  public static final String SYMBOL_DOLLAR                         = "$";
  public static final String SYMBOL_HASH                           = "#";
  public static final String SYMBOL_CARET                          = "^";
  public static final String SYMBOL_SLASH                          = "/";
  public static final String SYMBOL_AMPERSAND                      = "&";
  public static final String SYMBOL_PIPE                           = "|";
  public static final String SYMBOL_COMMA                          = ",";
  
  /**
   * ListType sets notOrderSensitive only when this attribute equals VALUE_TRUE.
   */
  public static final String XML_NOT_ORDER_SENSITIVE               = "notOrderSensitive";
  public static final String XML_FORCE_OVERWRITE                   = "forceOverwrite";
  
  /**
   * Prefix that EnumType's constructor puts before its duplicate-value messages; EnumType.validate
   * writes the same prefix as a literal.
   */
  public static final String MSG_VALIDATION_ERROR                  = "Validation Error: ";
  public static final String XML_RESTORE_DEFAULT                   = "restoreDefault";
  
  public static final String IDCONF_PREFIX                         = "Idconf";
  public static final String TYPEDEF_BASE                          = "TypedefBase";
  
  /**
   * Matches characters from hex 21 to 7E, printable ASCII without the space; because of the star,
   * a string of zero characters also matches.
   */
  public static final String REGEX_PRINTABLE_ASCII                 = "^[\\x21-\\x7E]*$";
  /**
   * Matches text such as signatures(12^3); the stars let either number be absent, and the
   * backslashes escape the parentheses and caret, which are otherwise regex syntax.
   */
  public static final String REGEX_SIGNATURES_VALUE                = "signatures\\([0-9]*\\^[0-9]*\\)";
  /**
   * The leading part of a REGEX_SIGNATURES_VALUE match, up to and including the open parenthesis.
   */
  public static final String SIGNATURES_PREFIX                     = "signatures(";
  public static final String SIGNATURES_WORD                       = "signatures";
  public static final String XML_ENCRYPTED_FLAG                    = "encryptedFlag";
  public static final String UNKNOWN_TEXT                          = "Unknown";
  public static final String XML_UNSIGNED                          = "unsigned";
  public static final String XML_SIGNED                            = "signed";
  public static final String VALUE_TRUE                            = "true";
  public static final String VALUE_FALSE                           = "false";
  public static final String VALUE_YES                             = "yes";
  public static final String VALUE_NO                              = "no";
  public static final String VALUE_ENABLED                         = "enabled";
  public static final String VALUE_DISABLED                        = "disabled";
  /**
   * INT_DEFAULT_ZERO below is defined as INT_ZERO, so the two always hold the same value.
   */
  public static final int    INT_ZERO                              = 0;
  /**
   * Largest nine-digit number; ListType's default maxCount uses the same figure as a literal.
   */
  public static final int    INT_MAX_DIGITS                        = 999999999;
  public static final int    INT_ONE                               = 1;
  /**
   * 2047 is 2 to the 11th minus 1, the low 11 bits all set; ANDing a value with it gives a result
   * from 0 to 2047.
   */
  public static final int    INT_MASK_11_BITS                      = 2047; 
  public static final String DATE_MIN                              = "1970-01-01";
  public static final String DATE_MAX                              = "2100-12-31";
  public static final int    INT_DEFAULT_ZERO                      = INT_ZERO;
  /**
   * Equals 2147483647, the largest signed int.
   */
  public static final int    INT_MAX_VALUE                         = Integer.MAX_VALUE;
  public static final long   LONG_ZERO                             = 0L;
  /**
   * Equals 2 to the 32nd minus 1, which exceeds INT_MAX_VALUE and so needs a long.
   */
  public static final long   LONG_MAX_UNSIGNED                     = 4294967295L; // Unsigned int
 
  public static final String XML_ID                                = "id";
  /**
   * XML namespace identifiers are compared as whole strings, so any change in the text stops
   * documents that use the old text from matching.
   */
  public static final String NAMESPACE_IDIOM                       = "http://ns.example/ids/idiom";
  public static final String NAMESPACE_IDCONF                      = "http://ns.example/ids/idconf";
}
