/*
 * Stand-in for the Aftermath library, which no registry serves: it hands an activity result to
 * the hand-kept delegate named as the target's class plus "$$Aftermath".
 */
package org.michaelevans.aftermath;

import android.content.Intent;

public final class Aftermath {

    @SuppressWarnings("unchecked")
    public static void onActivityResult(Object target, int requestCode, int resultCode, Intent data) {
        IAftermathDelegate<Object> delegate;
        try {
            delegate = (IAftermathDelegate<Object>) Class.forName(target.getClass().getName() + "$$Aftermath")
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            return; // the target has no delegate
        }
        delegate.onActivityResult(target, requestCode, resultCode, data);
    }
}
