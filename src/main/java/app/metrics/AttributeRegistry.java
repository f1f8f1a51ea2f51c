/*
 * Maps attribute names to Attribute objects built from reflected fields and methods, and resolves
 * a name for a MetricsResolver. A registered name is evaluated through its Attribute. An
 * unregistered none resolves to an empty string, and any other unregistered name is handed to the
 * resolver's defaultResolve.
 */
package app.metrics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AttributeRegistry
{
    protected AttributeRegistry()
    {
        _attributes = new HashMap();
    }
    /**
     * Each add overload stores the Attribute under the given name, so a second add with the same
     * name replaces the first.
     */
    public void add(String attribute, Field field)
    {
        _attributes.put(attribute, new FieldAttribute(this, attribute, field));
    }
    public void add(String attribute, Method method)
    {
        _attributes.put(attribute, new MethodAttribute(this, attribute, method));
    }
    public void add(String attribute, Method getMethod, Field field)
    {
        _attributes.put(attribute, new MemberFieldAttribute(this, attribute, getMethod, field, attribute));
    }
    public void add(String attribute, Method getMethod, Method memberMethod)
    {
        _attributes.put(attribute, new MemberMethodAttribute(this, attribute, getMethod, memberMethod, attribute));
    }
    public String resolve(MetricsResolver obj, String attribute)
    {
        String value;
        Attribute attr = (Attribute)_attributes.get(attribute);
        if(attr == null)
        {
            if(attribute.equals("none"))
            {
                value = "";
            }
            else
            {
                value = obj.defaultResolve(attribute); // Give a chance to the object to resolve the attribute.
                if(value == null)
                {
                    // Neither the registry nor the resolver knows the name, so the name itself
                    // becomes the exception message.
                    throw new IllegalArgumentException(attribute);
                }
            }
        }
        else
        {
            // A registered attribute returns whatever evaluate gives, which can be null after a
            // failed compute.
            value = attr.evaluate(obj);
        }
        return value;
    }

    private Map _attributes;
}
