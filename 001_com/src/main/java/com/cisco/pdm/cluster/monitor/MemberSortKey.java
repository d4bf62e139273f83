package com.cisco.pdm.cluster.monitor;

/**
 * Column type key registered with a comparator for sorting the member table.
 */
class MemberSortKey
{
}
