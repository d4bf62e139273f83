package com.cisco.pdm.rest.test;

import org.junit.extensions.cpsuite.ClasspathSuite;
import org.junit.runner.RunWith;

/**
 * Runs the entire suite of unit tests (*Test.java).
 */
@RunWith(ClasspathSuite.class)
@ClasspathSuite.IncludeJars( true )
@ClasspathSuite.ClasspathProperty( "com.cisco.pdm.rest" )
@ClasspathSuite.ClassnameFilters( {".*Test" } )
public class UnitTestSuite {

}
