// Stand-in for androidx.databinding:viewbinding (not served here): PermissionX's binding classes implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
