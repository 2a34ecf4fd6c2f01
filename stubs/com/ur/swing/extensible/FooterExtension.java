// Stand-in for the host platform's contribution type for screen footers.
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface FooterExtension {
    JComponent createFooter();
}
