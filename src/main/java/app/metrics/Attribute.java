/*
 * Abstract attribute whose evaluate turns a subclass's compute result into text. A null result
 * becomes an empty string and IllegalArgumentException passes through; any other exception is
 * printed and yields null, or an AssertionError when assertions are enabled.
 */
package app.metrics;

abstract class Attribute
{
   Attribute(AttributeRegistry parent, String name)
   {
       owner = parent;
       this.name = name;
   }

   abstract Object compute(Object obj);

   String evaluate(Object obj)
   {
       String value = "";
       try
       {
           Object v = compute(obj);
           if(v != null)
           {
               value = v.toString();
           }
       }
       catch(java.lang.IllegalArgumentException ex)
       {
           throw ex;
       }
       catch(java.lang.Exception ex)
       {
           ex.printStackTrace();
           assert(false);
           value = null;
       }
       return value;
   }

   final AttributeRegistry owner;
   final String name;
}
