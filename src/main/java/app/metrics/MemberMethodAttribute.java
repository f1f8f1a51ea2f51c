/*
 * Resolves an attribute in two reflective calls, both through MethodAttribute.invoke: getMethod on
 * the object, then memberMethod on what that call returns.
 */
package app.metrics;

import java.lang.reflect.Method;

/**
 * An attribute returned by a method of a member of the resolved object; the member is what
 * getMethod returns, and memberMethod is called on it.
 */
class MemberMethodAttribute extends Attribute
{
    MemberMethodAttribute(AttributeRegistry parent, String name, Method getMethod, Method memberMethod, String attribute)
    {
        super(parent, name);
        _getMethod = getMethod;
        _method = memberMethod;
        _attribute = attribute;
    }

    Object compute(Object obj)
    {
        Object member = MethodAttribute.invoke(_getMethod, obj);
        if(member == null)
        {
            // A null member is reported as IllegalArgumentException with the attribute name, so
            // evaluate treats it as an unknown attribute rather than a failed call.
            throw new IllegalArgumentException(_attribute);
        }
        return MethodAttribute.invoke(_method, member);
    }

    private final Method _getMethod;
    private final Method _method;
    private final String _attribute;
}
