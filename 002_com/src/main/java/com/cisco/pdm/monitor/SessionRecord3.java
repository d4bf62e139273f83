package com.cisco.pdm.monitor;

/**
 * Record holding three string fields
 */
class SessionRecord3 {
	//--- Data fields
   public String name = "";
   /**
    * Fields start as empty strings, so a new record never holds null.
    */
   public String address = "";
   public String status = "";

   /**
    * Constructor for SessionRecord3
    */
   public SessionRecord3() {
   }

}
