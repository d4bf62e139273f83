package com.cisco.pdm.pdmdata.api;

public class K9FormDetailsResponse {

    private String formId;
    private FieldDetailsList formDetails;


    /**
     * @return the formDetails
     */
    public FieldDetailsList getFormDetails() {
        return formDetails;
    }

    /**
     * @param formDetails the formDetails to set
     */
    public void setFormDetails(FieldDetailsList formDetails) {
        this.formDetails = formDetails;
    }

    /**
     * @return the formId
     */
    public String getFormId() {
        return formId;
    }

    /**
     * @param formId the formId to set
     */
    public void setFormId(String formId) {
        this.formId = formId;
    }
    
    
}
