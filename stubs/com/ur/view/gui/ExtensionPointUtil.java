// Stand-in for the host platform's helpers that pick the contributions meant for an extension point.
package com.ur.view.gui;

import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ExtensionPointUtil {

    /** The contributions not named for any extension point: the main view's. */
    public static <T> Set<T> reduce(Set<T> contributions) {
        return select(null, contributions);
    }

    /** The contributions whose @Extension names the given point. */
    public static <T> Set<T> reduce(String extensionPoint, Set<T> contributions) {
        return select(extensionPoint, contributions);
    }

    /** The extensions of one category, by ascending priority. */
    public static List<MenuExtension> fetchCategorySorted(String category, Set<MenuExtension> extensions) {
        List<MenuExtension> result = new ArrayList<>();
        for (MenuExtension each : extensions) {
            Extension extension = each.getClass().getAnnotation(Extension.class);
            if (extension != null && extension.category().equals(category)) {
                result.add(each);
            }
        }
        result.sort(Comparator.comparingInt(each -> each.getClass().getAnnotation(Extension.class).priority()));
        return result;
    }

    private static <T> Set<T> select(String extensionPoint, Set<T> contributions) {
        Set<T> result = new LinkedHashSet<>();
        for (T each : contributions) {
            Extension extension = each.getClass().getAnnotation(Extension.class);
            if (Objects.equals(extension == null ? null : extension.value(), extensionPoint)) {
                result.add(each);
            }
        }
        return result;
    }
}
