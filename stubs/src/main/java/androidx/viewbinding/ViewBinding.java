// Stand-in for androidx.viewbinding's one interface, which the registry does not serve: the
// generated layout bindings in databinding/ implement it.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
