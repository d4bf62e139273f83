/*
 * Holds the configuration state of one component as four trees: a typedef registry, a default
 * config, a current config, and a working config. The working config is built by cloning the
 * default and attaching the current config onto it. Callers load typedefs, then the default, then
 * the current config, which must name the same component as the other two. Edits are applied
 * through SchemaItem objects that carry this manager as their context, and are then turned into an
 * edit-request document holding only the differences. Typedef and variable values are read from a
 * container found by xpath and feed resolve for "$" and "#" references. The enabled flag is
 * cleared while trees are built or attached, and static helpers write items as XML strings,
 * streams or files.
 */
package com.cisco.idscommon.config;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ConfigManager
  {
    /**
     * When set, loadCurrentConfig, loadConfigQuietly and rebuildConfig print the whole current
     * tree to standard output.
     */
    boolean           debug= false;
    /**
     * Set to true only while serializeNode runs, on the context of the node's root item.
     */
    boolean           serializing= false;

    /**
     * Path of the container that collectVariables reads typedef and variable entries from; while
     * it is null nothing is collected.
     */
    String    xpath= null;
    /**
     * Cleared while documents are constructed or attached, then set again; swapEnabled returns the
     * previous value so callers can restore it.
     */
    boolean   enabled= true;
    boolean   allowEmpty= false;
    boolean   strict= false;
    /**
     * True only while loadCurrentConfig or loadConfigQuietly constructs the current
     * ConfigDocument, so items can query it through isParsingCurrent.
     */
    boolean   parsingCurrent= false;
    /**
     * True while loadDefaultConfig parses the default document and collects its variables;
     * isLoadingDefault exposes it.
     */
    boolean   loadingDefault= false;
    boolean   verbose= false;

    /**
     * Built on the first call to hasWildcardOnly and holding three attribute names, each stored as
     * both key and value.
     */
    Hashtable excludedAttributes= null;

    /**
     * Keys are entry names without their "$" or "#" prefix. Both tables are replaced, not cleared,
     * by loadDefaultConfig and reloadVariables.
     */
    private Hashtable      typedefValues= new Hashtable();
    private Hashtable      variableValues= new Hashtable();
    /**
     * Pending items keyed by xpath. If a path is added twice, the table keeps the later item while
     * itemNames lists the path twice.
     */
    private Hashtable      items          =new Hashtable();
    /**
     * Keeps the order in which items were added; reconcileParents and rebuildConfig walk this list
     * rather than the table.
     */
    private Vector itemNames= new Vector();
    /**
     * Each selected token is stored as both key and value, so matchesSelection only tests whether
     * a key is present.
     */
    private Hashtable      selection      =new Hashtable();
    private TypedefRegistry     typedefDocument= null;
    /**
     * Built by buildCompleteConfig or resetToDefaultsChecked as a clone of the default config.
     * Edits and edit requests are made from this tree.
     */
    private ConfigDocument workingConfig= null;
    private ConfigDocument defaultConfig= null;
    private ConfigDocument currentConfig= null;

    /**
     * Can be read and set through accessors, but getConfigNamespace builds its Namespace from its
     * own literal rather than from this field.
     */
    private String   configNamespaceUri= new String( "http://www.cisco.com/cids/idconf" );
    private String   idAttributeName= "id";
    private String   idiomNamespaceUri = new String( "http://www.cisco.com/cids/idiom" );

    private String   typedefsVersion = null;
    private String   instanceName = null;
    private String   componentName = null;
    private String   configToken = null;
    private boolean  forceOverwrite = false;
   
    private Hashtable      options = null;

    public ConfigManager(){}


    /**
     * Method isVerbose.
     * @return boolean
     */
    public boolean isVerbose()
      {
        return verbose;
      }

    /**
     * Method setVerbose.
     * @param pVerbose
     */
    public void setVerbose( boolean pVerbose )
      {
        verbose= pVerbose;
      }

    /**
     * Method setDebug.
     * @param pDebug
     */
    public void setDebug( boolean pDebug )
      {
        debug= pDebug;
      }

    public Hashtable getOptions()
      {
        return options;
      }

    /**
     * Method getValidationMessage.
     * @param item
     * @return String
     */
    public String getValidationMessage( SchemaItem item )
      {
        // Returns null when the item validates; otherwise it returns the errors the item
        // collected, formatted by ConfigUtil into one message.
        String message= null;

        Vector errors= new Vector();
        boolean valid= item.validate( errors ); 

        if( !valid )
          {
            message= ConfigUtil.formatErrors( errors );
          }
        return message;
      }

    /**
     * Method hasTypedef.
     * @param variable
     * @return boolean
     */
    public boolean hasTypedef(String variable)
    {
    	// Before lookup, the first character is dropped as the prefix, so "#port" and "$port" both
    	// look up "port". An empty table returns false without reading the argument.
    	boolean result= true;

    	if( typedefValues.isEmpty() )
          {
    		result= false;
          }
        else
          {
    		  // A non-empty table with an empty argument makes substring(1) throw, so callers pass
    		  // prefixed names.
    		  String key = variable.substring( 1 );
    		  String value= (String)typedefValues.get( key );
    		  if( value == null )
    			  result= false;
          }
        return result;         	
    }

    /**
     * Method hasVariable.
     * @param variable
     * @return boolean
     */
    public boolean hasVariable( String variable )
      {
        // Works like hasTypedef, but against the variable table only. A key counts as present only
        // when it maps to a non-null value.
        boolean result= true;

        if( variableValues.isEmpty() )
          {
            result= false;
          }
        else
          {
            String key       = variable.substring( 1 );

            String value= (String)variableValues.get( key );
            if( value == null )
              result= false;
          }
        return result;
      }
   
    /**
     * Method getXpath.
     * @return String
     */
    public String getXpath()
      {
        return xpath;
      }

    /**
     * Method setXpath.
     * @param pXpath
     */
    public void setXpath( String pXpath )
      {
        xpath= pXpath;
      }

    /**
     * Method resolve.
     * @param name
     * @return String
     */
    public String resolve( String name )
      {
        // "#name" is looked up only among typedefs, while "$name" tries typedefs first and then
        // variables. A hit is resolved again, so "$a" → "$b" → "80" yields "80". A miss returns
        // the name unchanged. Names with neither prefix are returned as they are.
        String result= null;

        if( name.startsWith( "$" ) || name.startsWith( "#" ) )
          {
            String prefix    = name.substring( 0,1 );
            String key       = name.substring( 1 );

            if( "#".equals( prefix ) )
              {
                result= (String)typedefValues.get( key );
                if( result == null )
                  result= name;
              }
            else if( "$".equals( prefix ) )
              {
                result= (String)typedefValues.get( key );
                if( result == null )
                  {
                    result= (String)variableValues.get( key );
                    if( result == null )
                      result= name;
                  }
              }

            // Recursion happens only when the lookup changed the string, so an unknown reference,
            // or a value equal to its own reference, ends the chain.
            if( !result.equals( name ) )
              result= resolve( result );
          }
        else
          {
            result= name;
          }

        return result;
      }

    /**
     * Method addItem.
     * @param item
     */
    public void addItem( SchemaItem item )
      {
        // Items are keyed by xpath, and the path is also appended to itemNames. commitChecked and
        // rebuildConfig treat a non-empty table as pending work.
        items.put( item.getXPath(), item );
	itemNames.add( item.getXPath());
      }

    public boolean isEnabled()
      {
        return enabled;
      }

    public boolean swapEnabled( boolean status)
      {
	// Returns the state before the change, so a caller can save and later restore it, as
	// applyEdits and the static serializers do.
	boolean prevState= enabled;
	enabled= status;
        return prevState;
      }

    public Hashtable getItems()
      {
        return items;
      }

    public Vector getItemNames()
      {
        return itemNames;
      }

    /**
     * Method getInstanceName.
     * @return String
     */
    public String getInstanceName()
      {
        return instanceName;
      }

    /**
     * Method setInstanceName.
     * @param pInstanceName
     */
    public void setInstanceName( String pInstanceName )
      {
        instanceName= pInstanceName;
      }

    /**
     * Method getComponentName.
     * @return String
     */
    public String getComponentName()
      {
        return componentName;
      }

    /**
     * Method setComponentName.
     * @param pComponentName
     */
    public void setComponentName( String pComponentName )
      {
        componentName= pComponentName;
      }

    /**
     * Method getConfigToken.
     * @return String
     */
    public String getConfigToken()
      {
        return configToken;
      }

    public void setForceOverwrite( boolean pForceOverwrite )
      {
        forceOverwrite= pForceOverwrite;
      }

    public boolean isForceOverwrite()
      {
        return forceOverwrite;
      }

    /**
     * Method setConfigToken.
     * @param pConfigToken
     */
    public void setConfigToken( String pConfigToken )
      {
        configToken= pConfigToken;
      }

    /**
     * Method getTypedefsVersion.
     * @return String
     */
    public String getTypedefsVersion()
      {
        return typedefsVersion;
      }

    /**
     * Method setTypedefsVersion.
     * @param pTypedefsVersion
     */
    public void setTypedefsVersion( String pTypedefsVersion )
      {
        typedefsVersion= pTypedefsVersion;
      }

    public Hashtable getSelection()
      {
        return selection;
      }

    public void setSelectionFromCsv( String data )
      {
        // Each call replaces the selection with a new table. Null data leaves it empty, so
        // matchesSelection then returns false for any non-null name. StringTokenizer skips empty
        // tokens, so "a,,b" stores only "a" and "b".
        selection= new Hashtable();
        if( data != null )
          {
            StringTokenizer tokens= new StringTokenizer( data, "," );
            while( tokens.hasMoreTokens() )
              {
                String current= tokens.nextToken();
                selection.put( current, current );
              }
          }
      }

    public void setSelectionFromQuery( String data )
      {
        // Splits only on "&". A piece such as "k=v" is stored whole as one token and is not
        // divided into a key and a value.
        selection= new Hashtable();
        if( data != null )
          {
            StringTokenizer tokens= new StringTokenizer( data, "&" );
            while( tokens.hasMoreTokens() )
              {
                String current= tokens.nextToken();
                selection.put( current, current );
              }
          }
      }

    public void setSelectionFromStream( InputStream str )
                     throws Exception
      {
	// Replaces the selection with the capability names that ConfigUtil reads from the stream. A
	// parse failure propagates after the old selection has already been dropped.
	selection= new Hashtable();
	Vector capabilities= ConfigUtil.parseCapabilitiesStream( str );

	for( Iterator iter= capabilities.iterator();
		      iter.hasNext(); )
	  {
	    String current= (String)iter.next();
	    selection.put( current, current );
	  }
      }

    public void setSelectionFromDocument( Document doc )
                     throws Exception
      {
	// Works like setSelectionFromStream, but reads the capability names from an already parsed
	// document.
	selection= new Hashtable();
	Vector capabilities= ConfigUtil.parseCapabilities( doc );

	for( Iterator iter= capabilities.iterator();
		      iter.hasNext(); )
	  {
	    String current= (String)iter.next();
	    selection.put( current, current );
	  }
      }

    public boolean matchesSelection( String attribName )
      {
        // A null selection or a null name matches everything. Otherwise the name is split on "|"
        // and matches if any part is selected. For example, "sigA|sigB" against the selection
        // {sigB} gives true. A name made only of "|" has no tokens and gives false.
        boolean result= true;

	if( selection == null )
	  return result;

	if( attribName == null )
	  return result;

	boolean done= false;

        StringTokenizer tokens= new StringTokenizer( attribName, "|" );
        while( (tokens.hasMoreTokens()) &&
	       (!done) )
          {
            String current= tokens.nextToken();
	    String sel= (String)selection.get( current );
	    if( sel != null )
	      {
		result= true;
		done= true;
	      }
          }

	if( !done )
	  result= false;

        return result;
      }

    /**
     * Method isStrict.
     * @return boolean
     */
    public boolean isStrict()
      {
        return strict;
      }

    /**
     * Method setStrict.
     * @param pStrict
     */
    public void setStrict( boolean pStrict )
      {
        strict= pStrict;
      }

    /**
     * Method isAllowEmpty.
     * @return boolean
     */
    public boolean isAllowEmpty()
      {
        return allowEmpty;
      }

    public void setAllowEmpty( boolean flag )
      {
        allowEmpty= flag;
      }

   /**
     * Method getConfigNamespaceUri.
     * @return String
     */
    public String getConfigNamespaceUri()
      {
        return configNamespaceUri;
      }

    /**
     * Method setConfigNamespaceUri.
     * @param pConfigNamespaceUri
     */
    public void setConfigNamespaceUri( String pConfigNamespaceUri )
      {
        configNamespaceUri= pConfigNamespaceUri;
      }

    public TypedefRegistry getTypedefDocument()
      {
        return typedefDocument;
      }

    public SchemaItem getDefaultRoot()
      {
        // Each of the three root getters returns null until its document has been loaded or built.
        SchemaItem result= null;
        if( defaultConfig != null )
          {
            result= defaultConfig.getRoot();
          }
        return result;
      }

    public SchemaItem getCurrentRoot()
      {
        SchemaItem result= null;
        if( currentConfig != null )
          {
            result= currentConfig.getRoot();
          }
        return result;
      }

    public SchemaItem getWorkingRoot()
      {
        SchemaItem result= null;
        if( workingConfig != null )
          {
            result= workingConfig.getRoot();
          }
        return result;
      }

    public void loadTypedefs( InputStream istream )
                   throws Exception
      {
        // Parses with a non-validating builder that resolves external entities to empty input. The
        // registry is given this manager, and its version is copied for use in edit documents.
        Document doc= null;
        SAXBuilder builder = null;
        builder = newBuilder();
        doc= builder.build( istream );
        typedefDocument = new TypedefRegistry( doc, this );
        typedefsVersion= typedefDocument.getVersion();
      }

    // Hook for typedef registration; no action is taken here.
    void typedefAdded( BaseType type, String name )
                   throws Exception
      {
      }


    public void loadDefaultConfig( InputStream istream )
                   throws Exception
      {
        // Set before parsing so items built from the default document can tell, through
        // isLoadingDefault, which tree they belong to.
        loadingDefault= true;

        Document doc= null;
        SAXBuilder builder = null;
        builder = newBuilder();
        doc= builder.build( istream );

        defaultConfig= new ConfigDocument( doc, this );
        // Links the parsed children before variables are collected, since collectVariables
        // navigates the tree by xpath.
        defaultConfig.getRoot().linkChildren();

        // Fresh tables mean every value collected from the default root lands in typedefValues,
        // because collectVariables sends default-tree values there.
        typedefValues= new Hashtable();
        variableValues= new Hashtable();
        collectVariables( getDefaultRoot() );
        loadingDefault= false;
      }


    public void loadCurrentConfig( InputStream istream )
                   throws Exception
      {
        // Must run after loadTypedefs and loadDefaultConfig, because the component name is
        // compared against both documents below.
        Document doc= null;
        SAXBuilder builder = null;
        builder = newBuilder();
        doc= builder.build( istream );
	// Set only after parsing succeeds, so a malformed stream leaves both flags unchanged.
	parsingCurrent= true;

        // Disable processing
        enabled= false;
        currentConfig= new ConfigDocument( doc, this );

        // Restore prior state
        enabled= true;
	parsingCurrent= false;
	if( debug )
	  printCurrentConfig( "setCurrentConfig()" );

        // Children are linked after enabled is restored, so the linking is not done with
        // processing suppressed.
        currentConfig.getRoot().linkChildren();
        componentName= currentConfig.componentName;

        // The component name read from the current document must be non-null and equal to the
        // default's and the typedefs' names; otherwise loading stops with an exception.
        if( componentName == null )
          {
            throw new Exception( "Current component not found" );
          }
        if( !componentName.equals( defaultConfig.componentName ) )
          {
            throw new Exception( "current component [" + componentName + "] different from default component [" + defaultConfig.componentName + "]" );
          }
        if( !componentName.equals( typedefDocument.componentName ) )
          {
            throw new Exception( "current component [" + componentName + "] different from typedefs component [" + typedefDocument.componentName + "]" );
          }

        // Token and instance name are copied from the current document so edit documents can echo
        // them back.
        configToken= currentConfig.configToken;
        instanceName= currentConfig.instanceName;
      }

    public void loadConfigQuietly( InputStream istream )
                   throws Exception
      {
        // Like loadCurrentConfig, but it performs no component-name checks and does not copy the
        // token or instance name. buildCompleteConfig uses it to install an empty current config.
        Document doc= null;
        SAXBuilder builder = null;
        builder = newBuilder();
        doc= builder.build( istream );

        parsingCurrent= true;

        // Disable processing
        enabled= false;

        currentConfig= new ConfigDocument( doc, this );

        // Restore prior state
        enabled= true;
        parsingCurrent= false;
        if( debug )
          printCurrentConfig( "setCurrentConfig()" );

        currentConfig.getRoot().linkChildren();
      }

    public void reloadVariables()
      {
        // The default root is collected first, so its entries become typedefs. Working-tree
        // entries then overwrite those typedefs or fill variableValues. Any exception is
        // swallowed, so the tables can be left partly filled.
        typedefValues= new Hashtable();
        variableValues= new Hashtable();
        try
          {
            collectVariables( getDefaultRoot() );
            collectVariables( getWorkingRoot() );
          }
        catch( Exception ignore )
          {
          }
      }

    void collectVariables( SchemaItem node )
                   throws Exception
      {
        // The node at xpath is cast to TypeContainer; a different node type there ends in a
        // ClassCastException that the caller sees.
        TypeContainer container= null;

        if( xpath != null )
          {
            container= (TypeContainer)ConfigUtil.findNode( node, xpath );
          }

        if( container != null )
          {
            // Collect typedef
            Iterator citer= container.iterator2();
            // The key is each Defaultable's own value. For each entry, MapKey children are skipped
            // and the first other child is treated as a UnionData. Its first member is read as the
            // VariableItem that holds the value. A union with no members moves on to the next
            // child.
            while( citer.hasNext() )
              {
                Defaultable defaultable= (Defaultable)citer.next();
                String key= defaultable.getValue();

                Iterator viter= defaultable.iterator2();
                while( viter.hasNext() )
                  {
                    SchemaItem vitem= (SchemaItem)viter.next();
                    if( vitem instanceof MapData.MapKey )
                        continue;

                    Iterator uiter= ((UnionData)vitem).iterator2();
                    if( uiter.hasNext() )
                      {
                        Object unionObj= uiter.next();
                        VariableItem variable= (VariableItem)unionObj;
			String value= variable.getValue();
			// Values from the default tree become typedefs. A working-tree value whose key is
			// already a typedef replaces it, and any other value becomes a variable. For example,
			// default port=80 and working port=8080, host=h give typedefs {port=8080} and
			// variables {host=h}.
			if( getDefaultRoot() == variable.getRoot() )
			  {
                            typedefValues.put(key, value);
                            // Each break stores one value per entry, from the first union that has
                            // a member.
                            break;
			  }

			String isTypedef= (String)typedefValues.get( key );
			if( isTypedef != null )
			  {
			    typedefValues.put(key, value);
			    break;
			  }

			variableValues.put(key, value);
			break;
		      }
		  }
	      }
	  }
      }

    public void buildCompleteConfig()
                   throws Exception
      {
        // The working tree always starts as a fresh clone of the default, so earlier working edits
        // are discarded here.
        if( (defaultConfig != null) && (defaultConfig.getRoot() != null) )
          {
            workingConfig= (ConfigDocument)defaultConfig.clone();

            // Start from an empty current config when none was loaded
            if( (currentConfig == null) || (currentConfig.getRoot() == null) )
              {
                byte[] data= new StringBuffer( "<config  xmlns=\"http://www.cisco.com/cids/idconf\"/>" ).toString().getBytes();
                loadConfigQuietly( new ByteArrayInputStream( data ) );
              }

            // Merges the current tree onto the default clone; linking afterwards wires the merged
            // children together before variables are read from them.
            workingConfig.getRoot().onAttach( currentConfig.getRoot() );
            workingConfig.getRoot().linkChildren();
            // Adds working-tree values into the existing tables without clearing them first;
            // commitChecked then calls reloadVariables to rebuild them fully.
            collectVariables( getWorkingRoot() );
            return;
          }
        throw new Exception( "Unable to find default config for complete config" );
      }

    public void collectNames( Vector errors, SchemaItem node )
      {
        // Depth-first: each node checks its own xpath into errors before its children are visited,
        // so errors appear in tree order.
        node.checkXPath( errors, node.getXPath() );
        if( node instanceof TypeContainer )
          {
            for( Iterator iter= ((TypeContainer)node).iterator2(); iter.hasNext(); )
              collectNames( errors, (SchemaItem)iter.next() );
          }
      }

    public void resetToDefaults()
                   throws Exception
      {
        resetToDefaultsChecked( false );
      }

    public void resetToDefaultsChecked( boolean validate )
                   throws Exception
      {
        // Requires the default config to be loaded; a loaded document with no root ends in this
        // exception.
        if( defaultConfig.getRoot() == null )
          {
            throw new Exception( "Unable to find default config to restore defaults" );
          }

        workingConfig= (ConfigDocument)defaultConfig.clone();
        // The root of the fresh clone is marked with action "delete" before linking.
        // reloadVariables then collects from the default root and the new working root.
        workingConfig.getRoot().setAction( "delete" );
        workingConfig.getRoot().linkChildren();
        reloadVariables();

        // Name checks run first, and full validation runs only when no name errors were found. The
        // first error is thrown, so the errors list must hold only ValidationException objects.
        if( validate )
          {
            Vector errors= new Vector();
            collectNames( errors, workingConfig.getRoot() );
            if( errors.isEmpty() )
              {
                workingConfig.getRoot().validate( errors );
              }
            if( !errors.isEmpty() )
              {
                throw (ValidationException)errors.firstElement();
              }
          }
      }

    public void commit()
		   throws Exception
      {
	commitChecked( false );
      }

    public void commitChecked( boolean validate )
                   throws Exception
      {
	// Work is done only when items are pending or the working tree reports changes. Otherwise the
	// call changes nothing and checks nothing.
	if( (!items.isEmpty()) ||
	    (getWorkingRoot().hasChanges()) )
        {
	  // Pending items are dropped before rebuilding, because buildCompleteConfig recreates the
	  // working tree from the default and current configs.
	  items= new Hashtable();
	  itemNames= new Vector();

          buildCompleteConfig();
          reloadVariables();

	  if( validate )
            {
	      Vector errors= new Vector();
	      collectNames( errors, workingConfig.getRoot() );
              if( errors.isEmpty() )
                {
                  workingConfig.getRoot().validate( errors );
                }
              if( !errors.isEmpty() )
                {
                  Object verrObj= errors.firstElement();
                  ValidationException verr= (ValidationException)verrObj;
                  throw verr;
                }
            }
        }
      }

    public Vector getDefaultItemNames()
      {
        return defaultConfig.getAllNodes();
      }

    public Vector getCurrentItemNames()
      {
        return currentConfig.getAllNodes();
      }

    public Vector getSignatureErrors()
      {
        // The returned vector begins with whatever getAllNodes returns for the working config, and
        // engine problems are appended to it as ValidationException objects.
        Vector errors= workingConfig.getAllNodes();

        BaseType mergedEngine= getWorkingRoot().getTypeDefFor( "signatures/signature-definition/engine" );
        if( ((mergedEngine != null) && (mergedEngine instanceof DefaultChoiceSetting)) )
          {
            DefaultChoiceSetting mergedEngineChoice= (DefaultChoiceSetting)mergedEngine;
            // Each engine choice must name a typedef that is a ChoiceSetting containing an
            // "event-action" item. A choice whose type is missing or of another kind gets the
            // second error.
            for( Iterator editer= mergedEngineChoice.getItemIterator(); editer.hasNext(); )
              {
                ValueEntry eitem= (ValueEntry)editer.next();
                String engineTypeName= eitem.getType();
                BaseType engineType= getTypedefDocument().getTypedef( engineTypeName );
                if( (engineType != null) && (engineType instanceof ChoiceSetting) )
                  {
                    ChoiceSetting engine= (ChoiceSetting)engineType;
                    if( engine.getItem( "event-action" ) == null )
                      {
                        errors.add( new ValidationException( "UnionData engine [" + eitem.getName() + "] does not contain an event-action", engineType.getTypeName() ) );
                      }
                  }
                else
                  {
                    errors.add( new ValidationException( "UnionData engine member [" + eitem.getName() + "] is not a tStruct", mergedEngineChoice.getTypeName() ) );
                  }
              }
          }
        return errors;
      }

    public Document buildConfigDocument( )
      {
        // Renders the working config under an unnamespaced "config" element. writeConfigDocument
        // does the same and also writes the result to a file.
        Element root= new Element( "config" );
        Document doc= new Document( root );
        workingConfig.renderInto( root, true );
        return doc;
      }

    public Document writeConfigDocument( String fileName )
                   throws Exception
      {
        Element root= new Element( "config" );
        Document doc= new Document( root );
        workingConfig.renderInto( root, true );
        saveDocument( doc, fileName );
        return doc;
      }

    public void rebuildConfig()
                   throws Exception
      {
	// A rebuild happens only when a working tree exists and it either has changes or items are
	// pending.
	boolean rebuildRequired= false;

	if( getWorkingRoot() != null )
	  {
	    if( getWorkingRoot().hasChanges() )
		rebuildRequired= true;
	    else if( !items.isEmpty() )
		rebuildRequired= true;
          }

	if( rebuildRequired )
	  {
	    // Each pending path is removed from the current tree by taking it out of its parent's
	    // collection, chosen by the parent's kind. Parents of any other kind are left as they are,
	    // and paths absent from the current tree are skipped.
	    for( Iterator iter= itemNames.iterator(); iter.hasNext(); )
	      {
		String path= (String)iter.next();
		SchemaItem current = getCurrentRoot().findItem( path );
		if( current == null )
		    continue;

		SchemaItem parent= current.getParent();
		if( parent == null )
		    continue;

		if( parent instanceof MapData )
		  {
		    ((MapData)parent).items.remove( current );
		  }
		else if( parent instanceof KeyedSet )
		  {
		    ((KeyedSet)parent).items.remove( current );
		  }
		else if( parent instanceof ListElement )
		  {
		    ((ListElement)parent).entries.remove( current );
		  }
		else if( parent instanceof StructData )
		  {
		    ((StructData)parent).members.remove( current );
		  }
		else if( parent instanceof UnionData )
		  {
		    ((UnionData)parent).items.remove( current );
		  }
	      }

	    // Pending items are cleared before the edit tree is cloned; the defaulted paths gathered
	    // below come from the clone.
	    items.clear();
	    itemNames.clear();

	    // The clone is taken before restoreDefaults runs on the working root. The clone therefore
	    // keeps the edits, while the working tree itself returns to defaults.
	    SchemaItem newEditConfig= (SchemaItem)getWorkingRoot().clone();
            getWorkingRoot().restoreDefaults();
            newEditConfig.linkChildren();
            newEditConfig.propagateMerge();

	    Vector defaultedItems= new Vector();
	    // Every path that collectRestoreDefaults reports is removed from both the current tree and
	    // the clone, so values that went back to defaults drop out of both.
	    newEditConfig.collectRestoreDefaults( defaultedItems );

	    for( Iterator iter= defaultedItems.iterator(); iter.hasNext(); )
	      {
		String path= (String)iter.next();
		SchemaItem curItem= currentConfig.getRoot().findItem( path );
		if( curItem != null )
		  {
		    SchemaItem parent= curItem.getParent();
		    if( parent != null )
		      {
		        if( parent instanceof MapData )
                          {
                            ((MapData)parent).items.remove( curItem );
                          }
                        else if( parent instanceof KeyedSet )
                          {
                            ((KeyedSet)parent).items.remove( curItem );
                          }
                        else if( parent instanceof ListElement )
                          {
                            ((ListElement)parent).entries.remove( curItem );
                          }
                        else if( parent instanceof StructData )
                          {
                            ((StructData)parent).members.remove( curItem );
                          }
                        else if( parent instanceof UnionData )
                          {
                            ((UnionData)parent).items.remove( curItem );
                          }
                      }
                  }

	        SchemaItem segment= newEditConfig.findItem( path );
		if( segment == null )
		    continue;

		SchemaItem parent= segment.getParent();
		if( parent == null )
		    continue;

		if( parent instanceof MapData )
		  {
		    ((MapData)parent).items.remove( segment );
		  }
		else if( parent instanceof KeyedSet )
		  {
		    ((KeyedSet)parent).items.remove( segment );
		  }
		else if( parent instanceof ListElement )
		  {
		    ((ListElement)parent).entries.remove( segment );
		  }
		else if( parent instanceof StructData )
		  {
		    ((StructData)parent).members.remove( segment );
		  }
		else if( parent instanceof UnionData )
		  {
		    ((UnionData)parent).items.remove( segment );
		  }
	      }

	    // The clone is rendered under a new config element stamped with typedefsVersion. It is
	    // parsed back into a ConfigDocument with enabled cleared and merged onto the current root.
	    Element docRoot= new Element( "config" );
	    docRoot.setAttribute( "typedefsVersion", typedefsVersion );
    
	    Document radar= new Document( docRoot );
	    Element configElement= newEditConfig.toXml( false );
	    if( configElement != null )
	      docRoot.addContent( configElement );

	    enabled= false;

	    ConfigDocument config= new ConfigDocument( radar, this );
	    currentConfig.getRoot().onAttach( config.getRoot() );
	    enabled= true;
	    // Linking runs after enabled is set again. reloadVariables then refreshes the tables from
	    // the default and working roots.
	    currentConfig.getRoot().linkChildren();

	    if( debug )
		printCurrentConfig( "resetEditConfig" );

	    reloadVariables();         
	  }
      }


    public Document buildEditRequest( )
                   throws Exception
      {
	// Returns null when the working tree has no changes and no items are pending. getWorkingRoot
	// must be non-null here.
	Document editDoc= null;

	boolean rebuildRequired= false;

	if( getWorkingRoot().hasChanges() )
	  rebuildRequired= true;
	else if( !items.isEmpty() )
	  rebuildRequired= true;

	if( rebuildRequired )
	{
            SchemaItem newEditConfig= (SchemaItem)getWorkingRoot().clone();
            newEditConfig.linkChildren();
            // Newly added items are first placed at positions that match the current config, and
            // only then is the merge propagated. The order matters, because the diff is taken from
            // that merged clone.
            reconcileParents( newEditConfig );
            newEditConfig.propagateMerge();


            Namespace configNS= getConfigNamespace();
            Namespace idiomNS= getIdiomNamespace();

            Element request= new Element( "request", idiomNS );
            request.addNamespaceDeclaration( configNS );

            // The result is request > editConfigDelta(target=current) > component > optional
            // instance > config(typedefsVersion) > diff. Without an instance, the token goes on
            // the component; with one, it goes on the instance only when it is non-null.
            Element ecDelElement= new Element( "editConfigDelta", configNS );
            ecDelElement.setAttribute( "target", "current" );

            Element radarElement= new Element( "component", configNS );
            radarElement.setAttribute( "name", componentName );
	    if( forceOverwrite )
	      radarElement.setAttribute( "forceOverwrite", "true" );

            Element instElement= null;
	    if( instanceName == null )
	      radarElement.setAttribute( "configToken", configToken );
	    else
	      {
                instElement= new Element( "instance", configNS );
                instElement.setAttribute( "name", instanceName );
	        if( configToken != null )
	          instElement.setAttribute( "configToken", configToken );
	      }

            Element configElement= new Element( "config", configNS );
            configElement.setAttribute( "typedefsVersion", typedefsVersion );

	    if( instanceName == null )
                radarElement.addContent( configElement );
            else
	      {
                instElement.addContent( configElement );
	        radarElement.addContent( instElement );
              }

            ecDelElement.addContent( radarElement );
            request.addContent( ecDelElement );
            editDoc= new Document( request );

            // Build the diff content
            Element configRoot= newEditConfig.toXml( false );
            if( configRoot != null )
              configElement.addContent( configRoot );
          }

	return editDoc;
      }


    public Document buildEditDocument( Document intodoc )
                   throws Exception
      {
        Namespace configNS= getConfigNamespace();
        Namespace idiomNS= getIdiomNamespace();

	// With a null intodoc, this builds the same request as buildEditRequest. Otherwise the
	// component is appended into the first child of intodoc's root, so several components can
	// share one request, and intodoc is returned.
	Document editDoc= intodoc;

	boolean rebuildRequired= false;

	if( getWorkingRoot().hasChanges() )
	  rebuildRequired= true;
	else if( !items.isEmpty() )
	  rebuildRequired= true;

	if( rebuildRequired )
	{
	  SchemaItem newEditConfig= (SchemaItem)getWorkingRoot().clone();
	  newEditConfig.linkChildren();
          reconcileParents( newEditConfig );
          newEditConfig.propagateMerge();

          Element request= null;

          Element instElement= null;

          Element radarElement= new Element( "component", configNS );
          radarElement.setAttribute( "name", componentName );

	  if( forceOverwrite )
	    radarElement.setAttribute( "forceOverwrite", "true" );

	  if( instanceName == null )
	      radarElement.setAttribute( "configToken", configToken );
          else
	    {
              instElement= new Element( "instance", configNS );
              instElement.setAttribute( "name", instanceName );
	      if( configToken != null )
	          instElement.setAttribute( "configToken", configToken );
            }

          Element configElement= new Element( "config", configNS );
          configElement.setAttribute( "typedefsVersion", typedefsVersion );

          if( instanceName == null )
              radarElement.addContent( configElement );
          else
            {
              instElement.addContent( configElement );
              radarElement.addContent( instElement );
            }

          if( intodoc == null )
	    {
              request= new Element( "request", idiomNS );
              request.addNamespaceDeclaration( configNS );

              Element ecDelElement= new Element( "editConfigDelta", configNS );
              ecDelElement.setAttribute( "target", "current" );
              ecDelElement.addContent( radarElement );
              request.addContent( ecDelElement );
              editDoc= new Document( request );
            }
          else
	    {
	      List requests= intodoc.getRootElement().getChildren();
	      // The root of intodoc must have at least one child, because get(0) reads it regardless
	      // of the size check.
	      if( requests.size() == 0 )
		{ ; }
	      request= (Element)requests.get( 0 );
	      request.addContent( radarElement );
	    }

          // Build the diff content
          Element configRoot= newEditConfig.toXml( false );
          if( configRoot != null )
            configElement.addContent( configRoot );
	}

	return editDoc;
      }


    void reconcileParents( SchemaItem newEditConfig )
	   throws Exception
      {
	// Only pending items missing from the new edit tree are handled; for each one, a position
	// among its new parent's members is chosen to match its place in the current config.
	for( Iterator iter= itemNames.iterator(); iter.hasNext(); )
	  {
	    // This local variable hides the xpath field for the rest of the loop.
	    String xpath= (String)iter.next();
	    SchemaItem newEditItem= newEditConfig.findItem( xpath );
	    if( newEditItem != null )
		continue; // No need to reconcile

	    int currentIndex= 0;

	    SchemaItem currentItem= currentConfig.getRoot().findItem( xpath );
	    SchemaItem newParentItem= null;
	    ItemCheck newParent= null;

	    // Items absent from the current tree are skipped; a current parent that is not an
	    // ItemCheck ends the call with an exception.
	    if( currentItem != null )
	      {
		SchemaItem currentParentItem= currentItem.getParent();
	       
		// Get index of this item within the current config parent
		if( currentParentItem instanceof ItemCheck )
		  {
		    ItemCheck currentParent= (ItemCheck)currentParentItem;

		    // If the item is not found among the current parent's children, the index ends up
		    // equal to the number of children.
		    for( Iterator citer= currentParent.iterator2(); citer.hasNext(); )
		      {
			SchemaItem cmember= (SchemaItem)citer.next();
			if( currentItem == cmember )
			  {
			    break;
			  }
			currentIndex++;
		      }

		    String currentParentXpath= currentParentItem.getXPath();

    		    SchemaItem candidateParentItem= newEditConfig.findItem( currentParentXpath );
		    // If the parent is not present in the new edit tree, the item is skipped and no
		    // position is applied.
		    if( candidateParentItem == null )
			  continue;

		    newParentItem= candidateParentItem;
		    newParent= (ItemCheck)newParentItem;

		    boolean indexSet= false;
		    int newIndex= 0;

		    // Figure out index of new item within unchanged cfg elements of parent
		    for( Iterator miter= newParent.iterator2(); ((miter.hasNext()) && (!indexSet)); )
		      {
			SchemaItem member= (SchemaItem)miter.next();
			String sourcePath= member.getXPath();
			Object sourceObj= defaultConfig.getRoot().findItem( sourcePath );
			if( sourceObj != null )
			  {
			    ++newIndex;
			    continue;
			  }

			String memberXpath= member.getXPath();
			sourceObj= currentConfig.getRoot().findItem( memberXpath );
			if( sourceObj == null )
                          {
			    indexSet= true;
    			    newParent.applyIndex( (SchemaItem)items.get(xpath), newIndex );
			    newParentItem.linkChildren();
                            continue;
		          }

			// Need to determine where this configured item would have been within current list
			int currentParentIndex= 0;

		     // The member's own parent path is looked up again in the current tree and must
		     // resolve to an ItemCheck there.
		     for( Iterator pciter= ((ItemCheck)(currentConfig.getRoot().findItem( member.getParent().getXPath()))).iterator2();
                                   ((pciter.hasNext()) && (!indexSet)); )
                          {
			    SchemaItem parentChild= (SchemaItem)pciter.next();
			    String childXpath= parentChild.getXPath();
	        	    if( memberXpath.equals( childXpath ) )
	           	      {
				if( currentParentIndex > currentIndex )
		          	  {
				    indexSet= true;
    			            newParent.applyIndex( (SchemaItem)items.get(xpath), newIndex );
			            newParentItem.linkChildren();
		          	  }
				break;
	        	      }
			    ++currentParentIndex;
		          }
	    
                        if( !indexSet )
                          {
    			    ++newIndex;
                          }
	              }
                    // When no member gives a position, the item is applied with the flag false
                    // instead of an index.
                    if( !indexSet )
                      {
			// No position found; add the item without an index
			newParent.applyFlag( (SchemaItem)items.get(xpath), false );
			newParentItem.linkChildren();
                      }
                  }
		else
		  {
		    throw new Exception( "Unable to determine parent type in current config" );
		  }
              }
          }
      }



    public ChoiceSetting getSignatureDefinitions()
      {
	// Walks the typedefs in this order: "_root_" choice, then its "signatures" item type as a
	// RangedData, then that map's value type as a ChoiceSetting. Any missing step or wrong kind
	// returns null.
	ChoiceSetting signatureDefinitionTypedef= null;

	TypedefRegistry typedefDoc = getTypedefDocument();
	BaseType sigTypeBase= typedefDoc.getTypedef( "_root_" );
        if( (sigTypeBase != null) && (sigTypeBase instanceof ChoiceSetting) )
	  {
 	    ChoiceSetting sigType= (ChoiceSetting)sigTypeBase;
	    ValueEntry sigItem= sigType.getItem( "signatures" );
	    if( sigItem != null )
	      {
		String sigTypeName= sigItem.getType();
		BaseType sDefMapBase= typedefDoc.getTypedef( sigTypeName );

	        if( (sDefMapBase != null) && (sDefMapBase instanceof RangedData) )
		  {
		    RangedData sigDefMaps= (RangedData)sDefMapBase;
		    String mapType= sigDefMaps.getValueType();
		    BaseType sigDefBase= typedefDoc.getTypedef( mapType );

	            if( (sigDefBase != null) && (sigDefBase instanceof ChoiceSetting) )
		      {
			signatureDefinitionTypedef= (ChoiceSetting)sigDefBase;
		     }
		 }
	     }
	}

	return signatureDefinitionTypedef;
      }

    public DefaultChoiceSetting getEngine()
      {
	// Returns the "engine" item of the signature definition as a DefaultChoiceSetting, or null if
	// any step is missing.
	DefaultChoiceSetting engine= null;

	TypedefRegistry typedefDoc = getTypedefDocument();

        ChoiceSetting sigChoice= getSignatureDefinitions();

        if( sigChoice != null )
          {
	    ValueEntry engineItem= sigChoice.getItem( "engine" );
	    if( engineItem != null )
	      {
		String engineBaseType= engineItem.getType();
	        BaseType engineBase= typedefDoc.getTypedef( engineBaseType );

                if( (engineBase != null) && (engineBase instanceof DefaultChoiceSetting) )
		  {
		    engine= (DefaultChoiceSetting)engineBase;
		  }
	      }
	  }

	return engine;
      }

    public boolean isLoadingDefault()
      {
	return loadingDefault;
      }

    public boolean isParsingCurrent()
      {
	return parsingCurrent;
      }

    private void printNode( SchemaItem node )
      {

        // Prints name and xpath, plus the raw value for variables. Map entries print their key
        // data and lists print their ordering before any children are walked.
        if( node instanceof VariableItem )
          {
            VariableItem vi= (VariableItem)node;
            System.out.println( "[" + node.getName() + "] [" + node.getXPath() + "] value [" + vi.getRawValue() + "]" );
          }
        else
          {
            System.out.println( "[" + node.getName() + "] [" + node.getXPath() + "]" );
          }

        if( node instanceof MapData.MapEntry )
          {
            printNode( ((MapData.MapEntry)node).getKeyData() );
          }
        else if( node instanceof ListElement )
          {
            ListElement.ListOrdering ordering= ((ListElement)node).getOrdering();
            if( ordering != null )
              printNode( ordering );
          }

        if( node instanceof TypeContainer )
          {
            for( Iterator iter= ((TypeContainer)node).iterator2(); iter.hasNext(); )
              printNode( (SchemaItem)iter.next() );
          }
      }

    private void printCurrentConfig( String callerName )
      {
        System.out.println( "\nCURRENT CONFIG CONTENTS from " + callerName + "\n" );
        printNode( currentConfig.getRoot() );
      }

    public Element buildEditElement()
      {
        // Builds only the request envelope, with an empty config element. Here forceOverwrite
        // replaces the token rather than sitting beside it. The token or force flag is set on both
        // the component and any instance element.
        Namespace configNS= getConfigNamespace();
        Namespace idiomNS= getIdiomNamespace();

        Element request= new Element( "request", idiomNS );
        request.addNamespaceDeclaration( configNS );

        Element ecDelElement= new Element( "editConfigDelta", configNS );
        ecDelElement.setAttribute( "target", "current" );

        Element radarElement= new Element( "component", configNS );
        radarElement.setAttribute( "name", componentName );
	if( forceOverwrite )
	  {
	    radarElement.setAttribute( "forceOverwrite", "true" );
          }
	else
          {
            radarElement.setAttribute( "configToken", getConfigToken() );
          }

        Element instElement= null;
	if( instanceName != null )
	  {
            instElement= new Element( "instance", configNS );
            instElement.setAttribute( "name", instanceName );
	    if( forceOverwrite )
	      {
	        instElement.setAttribute( "forceOverwrite", "true" );
	      }
	    else
	      {
	        instElement.setAttribute( "configToken", getConfigToken() );
              }
	  }

        Element configElement= new Element( "config", configNS );
        configElement.setAttribute( "typedefsVersion", typedefsVersion );

        request.addContent( ecDelElement );
        ecDelElement.addContent( radarElement );
	if( instElement != null )
	  {
            radarElement.addContent( instElement );
	    instElement.addContent( configElement );
	  }
	else
          radarElement.addContent( configElement );


        return request;
    }


    public void applyEdits( Vector elements )
                   throws Exception
      {
	// Saves the enabled state so it is restored on both normal exit and failure. The first element
	// replaces the current root outright, and each later one is attached onto it. An empty vector
	// leaves the current config unchanged.
	boolean rollback= enabled;
	boolean first= true;


	swapEnabled( false );

	for( Iterator iter= elements.iterator(); iter.hasNext(); )
	  {
	    SchemaItem element= (SchemaItem)iter.next();
	    // The context is set before attaching, so each element already refers to this manager
	    // during onAttach.
	    element.setContext( this );

	    if( first )
	      {
		first= false;
		currentConfig.root = element;
	      }
	    else
	      {
		try
		  {
		    currentConfig.root.onAttach( element );
		  }
		catch( Exception err )
		  {
		    swapEnabled( rollback );
		    throw err;
		  }
	      }
	  }

	swapEnabled( rollback );
      }


    public boolean hasWildcardOnly( MapData.MapEntry mapItem )
      {

	// Returns true only when the map entry has a "*" child that has at least one child and reports
	// a new element.
	boolean wcOnly= false;

	if( excludedAttributes == null )
          {
	    excludedAttributes= new Hashtable();
	    String label= "status";
	    excludedAttributes.put( label, label );
	    label= "sig-fidelity-rating";
	    excludedAttributes.put( label, label );
	    label= "event-action";
	    excludedAttributes.put( label, label );
	  }

	// The "*" child is cast to TypeContainer, so any other kind there throws a ClassCastException.
	SchemaItem wildcardItem= mapItem.findItem( "*" );
	if( wildcardItem != null )
	  {
    	    Iterator wciter= ((TypeContainer)wildcardItem).iterator2();
    	    if( wciter.hasNext() )
              {

    	        if( wildcardItem.hasNewElement() )
	          {
		    wcOnly= true;
	          }
              }
          }

	return wcOnly;
      }

    public static Element getLeafElement( Element root )
      {
	// Follows the first child at each level until reaching an element with none; a root without
	// children is returned itself.
	Element scratch= root;
	boolean done= false;
	while( !done )
	  {
	    List children= scratch.getChildren();
	    Iterator citer= children.iterator();

	    if( citer.hasNext() )
	      {
		Object colObj= citer.next();
		scratch= (Element)colObj;
	      }
	    else
	      {
		done= true;
	      }
	  }
	return scratch;
      }


    public static InputStream toInputStream( SchemaItem node )
                   throws Exception
      {
        InputStream result= null;
	// The clone is resolved with its context's processing disabled, and then the context's
	// previous state is restored before streaming.
	SchemaItem scratch= (SchemaItem)node.clone();
	boolean origVal= scratch.getContext().swapEnabled( false );
        scratch= scratch.resolveTarget();
	scratch.getContext().swapEnabled( origVal );
	result= ConfigManager.toStream( scratch );
	return result;
      }

    public static String serializeNode( SchemaItem node )
                  throws Exception
      {
	String result= null;
        // The serializing flag is set on the original node's root context and is cleared only
        // after the string has been produced.
        node.getRoot().getContext().serializing= true;
	SchemaItem scratch= (SchemaItem)node.clone();
	boolean origVal= scratch.getContext().swapEnabled( false );
        scratch= scratch.resolveTarget();
	scratch.getContext().swapEnabled( origVal );
	result= ConfigManager.toXmlString( scratch );
        node.getRoot().getContext().serializing= false;
	return result;
      }


    public static String serializeValue( SchemaItem node )
                  throws Exception
      {
	String result= null;
	SchemaItem scratch= (SchemaItem)node.clone();
	boolean origVal= scratch.getContext().swapEnabled( false );
        scratch= scratch.resolveTarget();
	scratch.getContext().swapEnabled( origVal );
	result= ConfigManager.toXmlString( scratch );
	return result;
      }


    public static InputStream toStream( SchemaItem node )
                   throws Exception
      {
        InputStream dataStream= null;

	// Verbose is switched on only for rendering and then set to false, not back to its previous
	// value. The text and bytes use the platform's default charset.
	node.getContext().setVerbose( true );
        Element docRoot= node.toXml( true );
	node.getContext().setVerbose( false );

        Document doc= new Document( docRoot );
        XMLOutputter outputter= new XMLOutputter();
        // The buffer starts at 32 KiB and grows as needed; the output is not limited to that size.
        ByteArrayOutputStream stream= new ByteArrayOutputStream( 32*1024 );
        outputter.output( doc, stream );
        String xmlStr= stream.toString();
        stream.reset();
        stream.close();

        dataStream= new ByteArrayInputStream( xmlStr.getBytes() );

        return dataStream;
      }


    public static String toXmlString( SchemaItem node )
                   throws Exception
      {
        String result= null;

	node.getContext().setVerbose( true );
        Element docRoot= node.toXml( true );
	node.getContext().setVerbose( false );

        Document doc= new Document( docRoot );
        XMLOutputter outputter= new XMLOutputter();
        ByteArrayOutputStream stream= new ByteArrayOutputStream( 32*1024 );
        outputter.output( doc, stream );
        result= stream.toString();
        stream.reset();
        stream.close();

        return result;
      }

    public static void saveDocument( Document doc, String fileName )
                           throws Exception  {
        try {
            // An existing file is deleted first and the document is then written in raw format
            // with a three-space indent. Any failure is replaced by a generic exception whose
            // message does not include the original one.
            File f = new File(fileName);
            if (f.exists()) {
                f.delete();
            }
            XMLOutputter outputter = new XMLOutputter(org.jdom.output.Format.getRawFormat().setIndent("   "));
            FileOutputStream fileStream = new FileOutputStream(f);
            try {
                BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream, 8*1024);

                outputter.output(doc, bufferedStream);
                fileStream.flush();
            } finally {
                fileStream.close();
            }
        } catch (Exception e) {
            throw new Exception("An error occurred while saving the XML data to disk.");
        }
    }


    public static Namespace getIdiomNamespace()
      {
        // Uses the prefix "id"; the config namespace below has no prefix, so it acts as the
        // default namespace of the elements that use it.
        Namespace namespace= Namespace.getNamespace( "id", "http://www.cisco.com/cids/idiom" );
        return namespace;
      }

    public static Namespace getConfigNamespace()
      {
        Namespace namespace= Namespace.getNamespace(
                                          "http://www.cisco.com/cids/idconf" );
        return namespace;
      }

    static Document loadDocument( String fullName )
                    throws Exception
      {
        // Returns null on any read or parse failure, after printing the message to standard
        // output.
        Document document = null;
        try
          {
            File myFile= new File( fullName );
            FileInputStream fis= new FileInputStream( myFile );
            try
              {
                document = parseDocument( fis );
              }
            finally
              {
                fis.close();
              }
          }
        catch( Exception ioe )
          {
            System.out.println( "caught exception [" + ioe.getMessage() + "]" );
          }
        return document;
      }

    private static SAXBuilder newBuilder()
      {
        // Non-validating builder whose resolver returns empty input for every external entity, so
        // DTD or entity references load nothing.
        SAXBuilder builder= new SAXBuilder( false );
        builder.setEntityResolver( new EntityResolver()
          {
            public InputSource resolveEntity( String publicId, String systemId )
              {
                return new InputSource( new StringReader( "" ) );
              }
          } );
        return builder;
      }

    private static Document parseDocument( InputStream fis )
      {
        Document document = null;

        SAXBuilder builder;

        // Any Throwable during parsing, errors included, is caught and reported only as a null
        // result.
        try
          {
            builder = newBuilder();
            document = builder.build( fis );
          }
        catch( Throwable t )
          {
            document= null;
          }
        return document;
      }
  }
