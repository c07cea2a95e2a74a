/* Stand-in for the Aftermath library, which no registry serves: marks the handler of one request code. */
package org.michaelevans.aftermath;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnActivityResult {
    int value();
}
