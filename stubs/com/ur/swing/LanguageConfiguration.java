// Stand-in for the host platform's language configuration.
package com.ur.swing;

public class LanguageConfiguration {

    public enum SupportedLanguage {
        en, de, jp
    }
}
