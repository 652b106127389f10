/*
 * Stand-in for androidx.viewbinding (not on Maven Central): the type every generated binding
 * implements.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
