package com.velvedex.precision.common.tools.server;

import com.velvedex.precision.common.tools.elements.SecurityAssignedElement;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * This factory class is used by the digester to turn XML into security user 
 * assignment objects.
 */
public class SecurityAssignmentUserCreationFactory implements ObjectCreationFactory {

   private static final String NAME = "name";
         
   private Digester digester = null;
   
   /**
    * Creates a new instance.
    */
   public SecurityAssignmentUserCreationFactory() {
      super();
   }
   

   // --- ObjectCreationFactory implementation ----------------------------------

   /**
    * Gets the Digester in use by this Factory.
    * @return Digester
    */
   public Digester getDigester() {
      return digester;
   }
      
   /**
    * Sets the Digester in use by this Factory.
    * @param digester the Digester to use.
    */
   public void setDigester( Digester digester ) {
      this.digester = digester;
   }
      
   /**
    * Creates a Security assignment object.
    * @param attributes The XML attributes for this item.
    * @return The new Security assignment object.
    * @exception Exception if the creation fails for any reason.
    */
   public Object createObject( Attributes attributes )	
      throws Exception {
      
      SecurityAssignedElement retVal = null;
      
      String name = attributes.getValue( NAME );
      if( name != null ) {
         retVal = (SecurityAssignedElement)digester.peek();
         if( retVal != null ) {
            retVal.assignUser( name );
         }
         else {
            System.err.println( "WARNING: Security assignment not defined within valid element, ignoring." );
         }
      }
      else {
         System.err.println( "WARNING: Security assignment without name found, ignoring." );
      }

      return retVal;
   }
}
