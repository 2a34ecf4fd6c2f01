// Stand-in for the host platform's marker of a method meant to run on the Swing thread, waiting.
package com.ur.swing.aspects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UIInvokeAndWait {
}
