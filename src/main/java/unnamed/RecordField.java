/*
 * Binds an attribute name to a type code so that a TreeNode attribute can move through
 * FieldSerializer. writeTo writes the node's value, or the type's default when the attribute is
 * absent. readFrom stores whatever the reader yields under the name.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordField {
   private int     type;
   private String  name = "";
   private Object  defaultValue;

   private RecordField(final String name, final int type, final Object defaultValue) {
      this.name = name;
      this.type = type;
      this.defaultValue = defaultValue;
   }

   public RecordField(final String name, final int type) {
      this(name, type, defaultFor(type));
   }

   /**
    * Type 1 defaults to the empty string, 2 to Integer 0 and 3 to Long 0; any other code defaults
    * to null.
    */
   private static Object defaultFor(final int type) {
      switch (type) {
         case 1: return "";
         case 2: return new Integer(0);
         case 3: return new Long(0);
      }
      return null;
   }

   public final long writeTo(final FieldSerializer serializer, final TreeNode node, final DataOutputStream output) throws IOException {
      if(node.getAttribute(this.name) == null) {
         return FieldSerializer.writeTypedValue(this.type, this.defaultValue, output);
      }
      return FieldSerializer.writeTypedValue(this.type, node.getAttribute(this.name), output);
   }

   public final void readFrom(final TreeNode node, final StreamReader reader) throws IOException {
      node.setAttribute(this.name, FieldSerializer.readValue(this.type, reader));
   }
}
