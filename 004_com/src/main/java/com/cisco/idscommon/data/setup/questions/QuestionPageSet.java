/*
 * Builds four keyed tables of question pages from one XML element. The constructor passes the
 * element to loadPages, which finds the QuestionPages, EnginePages, SigOtherPages and
 * AlertBehavePages children, turns each of their PageInfo children into a QuestionPage and stores
 * it under that page's key. The tables are filled only during construction, and each getter
 * returns an iterator over one table's values.
 */
package com.cisco.idscommon.data.setup.questions;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class QuestionPageSet
{
    // XML Element name constants
    final String XML_QUESTION_PAGES_ELM     = "QuestionPages";
    final String XML_ENGINE_PAGES_ELM       = "EnginePages";
    final String XML_SIG_OTHER_PAGES_ELM    = "SigOtherPages";
    final String XML_ALERT_BEHAVE_PAGES_ELM = "AlertBehavePages";
    /**
     * PageInfo is the page element name read inside all four list elements.
     */
    final String XML_PAGE_INFO_ELM          = "PageInfo";
    
    // local bookkeeping
    Hashtable   questionPages   = new Hashtable();
    Hashtable   enginePages     = new Hashtable();
    Hashtable   sigOtherPages   = new Hashtable();
    Hashtable   alertBehavePages= new Hashtable();
    
    /**
     * Constructor
     */
    public QuestionPageSet(Element questionPageSetElm)
    {
        // Loading happens once here; no method adds or removes pages afterwards.
        loadPages( questionPageSetElm);
    }
    
    private void loadPages( Element questionPageSetElm)
    {
       Element         pageListElm;
       List            pageElms;
       Iterator        pageElmsIt;
       QuestionPage    questionPage;
       
       // get the question pages
       pageListElm = questionPageSetElm.getChild( XML_QUESTION_PAGES_ELM, questionPageSetElm.getNamespace());
       // A missing list element is skipped, leaving that table empty; the same holds for the three
       // later lists.
       if ( pageListElm != null)
       {
           // Only direct PageInfo children in the list element's own namespace are read, so page
           // elements in another namespace are ignored.
           pageElms = pageListElm.getChildren( XML_PAGE_INFO_ELM, pageListElm.getNamespace());
           pageElmsIt = pageElms.iterator();
           while ( pageElmsIt.hasNext())
           {
               questionPage = new QuestionPage( (Element) pageElmsIt.next());
               // A later page with the same key replaces an earlier one: two PageInfo elements
               // with no key attribute both get the empty key, so only the second survives.
               questionPages.put( questionPage.getKey(), questionPage);
           }
       }
       
       // get the engine pages
       pageListElm = questionPageSetElm.getChild( XML_ENGINE_PAGES_ELM, questionPageSetElm.getNamespace());
       if ( pageListElm != null)
       {
           pageElms = pageListElm.getChildren( XML_PAGE_INFO_ELM, pageListElm.getNamespace());
           pageElmsIt = pageElms.iterator();
           while ( pageElmsIt.hasNext())
           {
               questionPage = new QuestionPage( (Element) pageElmsIt.next());
               enginePages.put( questionPage.getKey(), questionPage);
          }
       }
       
       // get the signature other pages
       pageListElm = questionPageSetElm.getChild( XML_SIG_OTHER_PAGES_ELM, questionPageSetElm.getNamespace());
       if ( pageListElm != null)
       {
           pageElms = pageListElm.getChildren( XML_PAGE_INFO_ELM, pageListElm.getNamespace());
           pageElmsIt = pageElms.iterator();
           while ( pageElmsIt.hasNext())
           {
               questionPage = new QuestionPage( (Element) pageElmsIt.next());
               sigOtherPages.put( questionPage.getKey(), questionPage);
          }
       }
      
       // get the alert behavior pages
       pageListElm = questionPageSetElm.getChild( XML_ALERT_BEHAVE_PAGES_ELM, questionPageSetElm.getNamespace());
       if ( pageListElm != null)
       {
           pageElms = pageListElm.getChildren( XML_PAGE_INFO_ELM, pageListElm.getNamespace());
           pageElmsIt = pageElms.iterator();
           while ( pageElmsIt.hasNext())
           {
               questionPage = new QuestionPage( (Element) pageElmsIt.next());
               alertBehavePages.put( questionPage.getKey(), questionPage);
          }
       }       
    }
    
    /**
     * @return The question pages 
     */
    public Iterator getQuestionPages()
    {
        // Hashtable values come back in hash order, not document order, so callers cannot rely on
        // the XML sequence of pages; the same holds for the other three getters.
        return questionPages.values().iterator();
    }
    
    /**
     * @return The engine question pages 
     */
    public Iterator getEnginePages()
    {
        return enginePages.values().iterator();
    }
    
    /**
     * @return The signature and other question pages 
     */
    public Iterator getSigOtherPages()
    {
        return sigOtherPages.values().iterator();
    }
    
    /**
     * @return The alert behavior question pages 
     */
    public Iterator getAlertBehavePages()
    {
        return alertBehavePages.values().iterator();
    }
}
