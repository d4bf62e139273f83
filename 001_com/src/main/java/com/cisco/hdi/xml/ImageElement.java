package com.cisco.hdi.xml;

/**
 * Class to hold the reference to the image descriptions in the HDI Tasks XML file.
 */
public class ImageElement extends i {

    /**
     * This method will return the name of the image file, which is the text of the element.
     * @return String image name.
     */
    public String getSource() {
        return getText();
    }
}
