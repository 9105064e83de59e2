// Stand-in for androidx.viewbinding.ViewBinding: the served viewbinding AAR (8.2.2) holds only ViewBindings,
// not this interface, which the hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
