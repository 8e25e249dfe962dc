/*
 * Holds a public static instance slot that this class never assigns; instances carry no fields.
 */
package app.savedstate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharedRegistry
{
    public static SharedRegistry instance;

    public SharedRegistry()
    {
        new ConcurrentHashMap<>();
        new AtomicInteger();
    }
}
