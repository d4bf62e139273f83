/*
 * Groups the two form descriptions that a download response can carry through AcceptanceWrapper: a
 * EULA web form and a K9 form details response, either of which may be null. toString prints both
 * through their own toString methods.
 */
package com.cisco.pdm.pdmdata.api;

public class EulaForms {
   private AcceptanceWebForm eulaFormDetails;
   private K9FormDetailsResponse k9FormDetailsResponse;

 public AcceptanceWebForm getEulaFormDetails() {
	return eulaFormDetails;
 }

 public void setEulaFormDetails(AcceptanceWebForm eulaFormDetails) {
	this.eulaFormDetails = eulaFormDetails;
 }

 public K9FormDetailsResponse getK9FormDetailsResponse() {
	 return k9FormDetailsResponse;
 }

 public void setK9FormDetailsResponse(K9FormDetailsResponse k9FormDetailsResponse) {
	 this.k9FormDetailsResponse = k9FormDetailsResponse;
 }

 @Override
 public String toString()
 {
     return "[eula_form_details = "+eulaFormDetails+", k9_form_details_response = "+k9FormDetailsResponse+"]";
 }
}
