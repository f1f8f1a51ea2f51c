/*
 * Resolves an attribute by calling one reflected method on the object; the member-based attributes
 * share invoke.
 */
package app.metrics;

import java.lang.reflect.Method;

/**
 * An attribute returned by a no-argument method of the resolved object.
 */
class MethodAttribute extends Attribute
{
    MethodAttribute(AttributeRegistry parent, String name, Method method)
    {
        super(parent, name);
        _method = method;
    }

    Object compute(Object obj)
    {
        return invoke(_method, obj);
    }

    /**
     * Failures are wrapped unchecked, but not as IllegalArgumentException, which Attribute.evaluate
     * passes on as an unknown attribute.
     */
    static Object invoke(Method method, Object obj)
    {
        try
        {
            // No arguments are passed, so the method must take none. An exception thrown by the
            // method arrives wrapped in InvocationTargetException and is wrapped again below.
            return method.invoke(obj);
        }
        catch(IllegalAccessException | java.lang.reflect.InvocationTargetException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    private final Method _method;
}
