/*
 * Resolves an attribute by reading one reflected field of the object it is given.
 */
package app.metrics;

import java.lang.reflect.Field;

/**
 * An attribute read from a field of the resolved object.
 */
class FieldAttribute extends Attribute
{
    FieldAttribute(AttributeRegistry parent, String name, Field field)
    {
        super(parent, name);
        _field = field;
    }

    Object compute(Object obj)
    {
        try
        {
            return _field.get(obj);
        }
        catch(IllegalAccessException ex)
        {
            // An inaccessible field becomes IllegalStateException, not IllegalArgumentException,
            // so it is not reported as an unknown attribute.
            throw new IllegalStateException(ex);
        }
    }

    private final Field _field;
}
