// Stand-in for the host platform's language pack: English texts only.
package gui.tools;

import com.ur.i18n.TextResource;

public class LanguagePack {
    private static final TextResource TEXT_RESOURCE = new TextResource();

    public static TextResource getTextResource() {
        return TEXT_RESOURCE;
    }

    /** Turns a key into words: "Please_select" -> "Please select", "ExpertPanel_editFile" -> "Edit File". */
    public static String getText(String key) {
        String[] parts = key.split("_");
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // A leading CamelCase part with more parts after it names the screen, not the text.
            if (i == 0 && parts.length > 1 && parts[0].matches(".*[a-z][A-Z].*")) {
                continue;
            }
            words.append(words.length() > 0 ? " " : "").append(parts[i].replaceAll("([a-z])([A-Z])", "$1 $2"));
        }
        String text = words.toString();
        return text.isEmpty() ? key : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
