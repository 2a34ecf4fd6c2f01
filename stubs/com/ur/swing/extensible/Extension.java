// Stand-in for the host platform's marker naming the extension point a contribution goes to.
package com.ur.swing.extensible;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Extension {
    String value();

    String category() default "";

    int priority() default 0;
}
