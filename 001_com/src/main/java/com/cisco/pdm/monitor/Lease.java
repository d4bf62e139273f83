/*
 * Plain data holder for one lease's address, client, time and expiration.
 */
package com.cisco.pdm.monitor;

class Lease {
        public String ipAddress;
        public String clientId;
        public int leaseTime;
        public String expiration;
}
