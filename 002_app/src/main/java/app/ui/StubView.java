/*
 * A plain View subclass that adds no behaviour beyond construction.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public final class StubView extends View {
    public StubView(Context context) {
        super(context);
    }
}
