// Stand-in for androidx.viewbinding's one interface (the viewbinding AAR isn't served here): what the
// hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
