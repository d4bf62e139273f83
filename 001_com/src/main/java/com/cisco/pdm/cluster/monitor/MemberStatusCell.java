package com.cisco.pdm.cluster.monitor;

/**
 * Column type key for the member hardware status cells.
 */
class MemberStatusCell
{
}
