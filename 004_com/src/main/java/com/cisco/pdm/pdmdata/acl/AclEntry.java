/*
 * Minimal contract for ACL entries: each reports an ACL type code and an entry type code.
 */
package com.cisco.pdm.pdmdata.acl;

public interface AclEntry
{
    int getACLType();
    int getType();
}
