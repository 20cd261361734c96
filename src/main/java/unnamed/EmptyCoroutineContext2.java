package unnamed;

/**
 * A singleton coroutine context element that serves as its own key. fold applies the operation
 * once to the initial value and this element, get answers only for this same key and returns null
 * for any other, and minusKey and plus delegate to Md5Util helpers.
 */
public final class EmptyCoroutineContext2 implements ContextElement, ContextKey
{
    public static final EmptyCoroutineContext2 INSTANCE = new EmptyCoroutineContext2();

    @Override
    public final Object fold(Object initial, Callback2 operation)
    {
        KotlinChecks.checkNotNullParameter(operation, "operation");
        return operation.invoke(initial, this);
    }

    @Override
    public final ContextElement get(ContextKey key)
    {
        KotlinChecks.checkNotNullParameter(key, "key");
        return KotlinChecks.areEqual(this, key) ? this : null;
    }

    @Override
    public final ContextKey getKey()
    {
        return this;
    }

    @Override
    public final CoroutineContext2 minusKey(ContextKey key)
    {
        return Md5Util.minusKeyOf(this, key);
    }

    @Override
    public final CoroutineContext2 plus(CoroutineContext2 element)
    {
        return Md5Util.plusContext(element, this);
    }
}
