// Stand-in for the host platform's marker of a method meant to run later on the Swing thread.
package com.ur.swing.aspects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UIInvokeLater {
}
