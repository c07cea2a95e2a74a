/* Stand-in for the Aftermath library, which no registry serves: the delegate a target's "$$Aftermath" class implements. */
package org.michaelevans.aftermath;

import android.content.Intent;

public interface IAftermathDelegate<T> {
    void onActivityResult(T target, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(T target, int requestCode, String[] permissions, int[] grantResults);
}
