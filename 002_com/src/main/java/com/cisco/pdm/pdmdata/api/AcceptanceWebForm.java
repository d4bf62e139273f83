/*
 * Holds an acceptance web form: the URL where the form is shown and the list of field details that
 * describe its contents. It offers plain get/set access and a toString in bracketed key = value
 * form.
 */
package com.cisco.pdm.pdmdata.api;

public class AcceptanceWebForm {
    private String acceptanceWebFormUrl;
    private FieldDetailsList formDetailsType;
    
    public String getAcceptanceWebFormUrl ()
    {
        return acceptanceWebFormUrl;
    }

    public void setAcceptanceWebFormUrl (String form_acceptance_url)
    {
        this.acceptanceWebFormUrl = form_acceptance_url;
    }
    
    public FieldDetailsList getFormDetailsType ()
    {
        return formDetailsType;
    }

    public void setFormDetailsType (FieldDetailsList formDetailsType)
    {
        this.formDetailsType = formDetailsType;
    }
    
    @Override
    public String toString()
    {
        // formDetailsType prints through its own toString, and an unset field shows as null.
        return "[acceptance_web_form_url = "+acceptanceWebFormUrl+", form_details_type = "+formDetailsType+"]";
    }
}
