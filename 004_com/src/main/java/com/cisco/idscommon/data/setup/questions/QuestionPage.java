package com.cisco.idscommon.data.setup.questions;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Holds a question page record read from a question page XML element.
 */
public class QuestionPage
{
    // XML element name constants
    final String XML_HELP_ELM       = "Help";
    final String XML_DESCRIPTION_ELM= "Description";
    final String XML_CHOICE_LIST_ELM= "ChoiceList";
    final String XML_CHOICE_TOKEN_ELM="ChoiceToken";
    final String XML_SIG_PARAM_LIST_ELM = "SigParamList";
    final String XML_SIG_PARAM_ELM  = "SigParameter";
    
    // XML attribute name constants
    final String XML_NAME_ATTR      = "name";
    final String XML_KEY_ATTR       = "key";
    
    // local bookkeeping
    String  name        = "";
    /**
     * Empty rather than null when the key attribute is absent, which QuestionPageSet relies on
     * when storing pages.
     */
    String  key         = "";
    String  help        = "";
    String  description = "";
    /**
     * Vectors keep document order and duplicates, unlike the keyed Hashtables in QuestionPageSet.
     */
    Vector  choices     = new Vector();
    Vector  sigParams   = new Vector();
    
    /**
     * Constructor
     */
    public QuestionPage(Element questionPageElm)
    {
        Attribute       attr;
        Element         elm;
        Element         subElm;
        Iterator        subElmsIt;
        List            subElms;
        ChoiceToken     choice;
        SigParameter    sigParam;
        
        // read in the name attribute
        attr = questionPageElm.getAttribute( XML_NAME_ATTR);
        if ( attr != null)
        {
            name = attr.getValue();
        }
        
        // read in the key attribute
        attr = questionPageElm.getAttribute( XML_KEY_ATTR);
        if ( attr != null)
        {
            key = attr.getValue();
        }
        
        // read the help text
        elm = questionPageElm.getChild( XML_HELP_ELM, questionPageElm.getNamespace());
        // Only the first Help child in this element's namespace is read.
        if ( elm != null)
        {
            // Help and description are kept untrimmed, so whitespace around the text in the XML
            // remains.
            help = elm.getText();
        }
       
        // read the description text
        elm = questionPageElm.getChild( XML_DESCRIPTION_ELM, questionPageElm.getNamespace());
        if ( elm != null)
        {
            description = elm.getText();
        }
       
        // read the choice token list
        elm = questionPageElm.getChild( XML_CHOICE_LIST_ELM, questionPageElm.getNamespace());
        if ( elm != null)
        {
            // Only ChoiceToken children of the first ChoiceList are read; an absent list leaves no
            // choices.
            subElms = elm.getChildren( XML_CHOICE_TOKEN_ELM, elm.getNamespace());
            subElmsIt = subElms.iterator();
            while ( subElmsIt.hasNext())
            {
                // The casts are needed because subElms is a raw List.
                subElm = (Element) subElmsIt.next();
                choice = new ChoiceToken( subElm);
                choices.addElement( choice);
            }
        }
        
        // read the signature parameter list
        elm = questionPageElm.getChild( XML_SIG_PARAM_LIST_ELM, questionPageElm.getNamespace());
        if ( elm != null)
        {
            // The same applies to SigParameter children of the first SigParamList.
            subElms = elm.getChildren( XML_SIG_PARAM_ELM, elm.getNamespace());
            subElmsIt = subElms.iterator();
            while ( subElmsIt.hasNext())
            {
                subElm = (Element) subElmsIt.next();
                sigParam = new SigParameter( subElm);
                sigParams.addElement( sigParam);
            }
        }
    }
    
    /**
     * @return This question pages key name
     */
    public String getKey()
    {
        return key;
    }
    
    /**
     * @return This question pages name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * @return This question pages description
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * @return This question pages help text
     */
    public String getHelp()
    {
        return help;
    }
    
    /**
     * @return An iterator pointing to this pages choice tokens
     */
    public Iterator getChoices()
    {
        // Iterates the internal Vector directly, so removing through this iterator changes the
        // page.
        return choices.iterator();
    }
    
    /**
     * @return An iterator pointing to this pages signature parameters
     */
    public Iterator getSigParams()
    {
        // Returns the stored SigParameter instances, so setText on one changes this page.
        return sigParams.iterator();
    }
}
