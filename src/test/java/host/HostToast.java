package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toasts: each one's words are noted as it shows, so the host prints them even when the app takes the
 * toast's own view away again before the screen is shown (its pages cancel their toast when they close).
 */
@Implements(Toast.class)
public class HostToast extends ShadowToast {
    static final List<String> SHOWN = new ArrayList<>();

    @Override
    @Implementation
    protected void show() {
        super.show();
        View custom = getView();
        SHOWN.add(custom != null ? String.valueOf(firstText(custom)) : getTextOfLatestToast());
    }

    /** The first text in a custom toast's views (the app's toasts carry their own layout). */
    private static CharSequence firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CharSequence t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
