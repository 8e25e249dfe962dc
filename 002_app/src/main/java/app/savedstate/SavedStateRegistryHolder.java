/*
 * Lazily creates one shared StateRegistry, a Logger, with double-checked locking. The volatile
 * field makes the first write visible to other threads, and the lock stops two threads from both
 * creating the registry.
 */
package app.savedstate;

import app.util.Logger;

import registry.StateRegistry;

public final class SavedStateRegistryHolder
{
    public static final SavedStateRegistryHolder INSTANCE = new SavedStateRegistryHolder();

    public volatile StateRegistry savedStateRegistry;

    public StateRegistry getSavedStateRegistry()
    {
        if(savedStateRegistry == null)
            synchronized (SavedStateRegistryHolder.class)
            {
                if(savedStateRegistry == null)
                    savedStateRegistry = new Logger();
            }

        return savedStateRegistry;
    }
}
