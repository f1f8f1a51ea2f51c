/*
 * Resolves attribute names through a shared AttributeRegistry, passing itself in. Unregistered
 * names throw unless a subclass overrides defaultResolve, which returns null here.
 */
package app.metrics;

public class MetricsResolver
{
    protected MetricsResolver(AttributeRegistry attributes)
    {
        _attributes = attributes;
    }

    protected String defaultResolve(String attribute)
    {
        return null;
    }
    public void initMetrics(Object obj)
    {
    }
    public String resolve(String attribute)
    {
        return _attributes.resolve(this, attribute);
    }

    private AttributeRegistry _attributes;
}
