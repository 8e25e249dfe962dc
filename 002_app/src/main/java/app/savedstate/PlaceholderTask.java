/*
 * Runnable whose run always throws a NullPointerException and does nothing else.
 */
package app.savedstate;

public final class PlaceholderTask implements Runnable
{
    @Override
    public final void run()
    {
        throw new NullPointerException();
    }
}
