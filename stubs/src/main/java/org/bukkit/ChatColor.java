// Stand-in for Bukkit's ChatColor: only the colour code translation.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    private ChatColor() {
    }

    /**
     * Turns altColorChar before a colour or format code (0-9, a-f, k-o, r) into the section sign.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Unlike Bukkit, x is left untranslated.
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate)
                .replaceAll(match -> "\u00a7" + match.group(1).toLowerCase());
    }
}
