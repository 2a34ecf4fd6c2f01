// Stand-in for the host platform's HTML text helpers for Swing labels.
package com.ur.util.swing;

public class HTML {

    public static String html(String text) {
        return "<html>" + text + "</html>";
    }

    public static String h1(String text) {
        return "<h1>" + text + "</h1>";
    }

    /** Removes the html wrapper tags, leaving the text inside. */
    public static String unHtml(String text) {
        return text.replaceAll("(?i)</?html>", "");
    }
}
