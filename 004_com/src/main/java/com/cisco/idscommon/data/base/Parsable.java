/*
 * Contract for objects that parse themselves and may fail with any exception.
 */
package com.cisco.idscommon.data.base;

public interface Parsable {
    void parse() throws Exception;
}
