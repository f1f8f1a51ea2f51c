/*
 * Resolves an attribute in two reflective steps: getMethod is called on the object, then the field
 * is read from the member that call returns.
 */
package app.metrics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * An attribute read from a field of a member of the resolved object; the member is what
 * getMethod returns.
 */
class MemberFieldAttribute extends Attribute
{
    MemberFieldAttribute(AttributeRegistry parent, String name, Method getMethod, Field field, String attribute)
    {
        super(parent, name);
        _getMethod = getMethod;
        _field = field;
        _attribute = attribute;
    }

    Object compute(Object obj)
    {
        Object member = MethodAttribute.invoke(_getMethod, obj);
        // A null member throws IllegalArgumentException carrying the attribute name, which
        // Attribute.evaluate passes on as an unknown attribute. Without this check, Field.get
        // would throw a NullPointerException.
        if(member == null)
        {
            throw new IllegalArgumentException(_attribute);
        }
        try
        {
            return _field.get(member);
        }
        catch(IllegalAccessException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    private final Method _getMethod;
    private final Field _field;
    private final String _attribute;
}
