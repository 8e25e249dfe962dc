/*
 * Dialog button handler that picks its action from kind. Kind 0 treats the owner as an
 * InfoFragment and re-runs its connectivity check. Any other kind treats the owner as a
 * SettingsFragment and starts the system uninstall screen for a fixed package. The owner's class
 * must match the kind, or the cast throws a ClassCastException.
 */
package app.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;

    public final Fragment owner;

    public DialogClickListener(int kind, Fragment owner)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(this.kind)
        {
            case 0:
            {
                ((InfoFragment)this.owner).checkConnectivity();
                break;
            }

            default:
            {
                final SettingsFragment fragment = (SettingsFragment)this.owner;

                try
                {
                    // ACTION_DELETE with a "package:" URI asks the system to uninstall that
                    // package. Any exception from starting the activity is printed and then
                    // ignored.
                    final Intent intent = new Intent(Intent.ACTION_DELETE,
                    Uri.parse("package:mobile.leakapk.game"));

                    fragment.requireContext().startActivity(intent);
                }
                catch(final Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
