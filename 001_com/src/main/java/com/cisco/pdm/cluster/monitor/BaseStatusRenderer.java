/*
 * Empty package-private subclass of MemberSortKey that adds no members.
 */
package com.cisco.pdm.cluster.monitor;

class BaseStatusRenderer extends MemberSortKey {
}
