/*
 * Decodes HTML character entities in a string with one regex pass: each match is replaced in turn
 * by its decoded text, and the text between and after matches is copied through unchanged.
 */
package analytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlUtils {
    /**
     * Matches only these six names plus decimal and hex numeric forms, so an entity such as
     * "&copy;" stays as it is.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);");

    /**
     * Decodes HTML entities, named and numeric, and leaves everything else, line breaks included,
     * as it is. "&amp;lt;" becomes "&lt;": each entity is decoded once.
     */
    public static String unescape(final String text) {
        if (text == null) {
            return null;
        }

        final Matcher matcher = ENTITY.matcher(text);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String name = matcher.group(1);
            final String decoded;
            if (name.startsWith("#x") || name.startsWith("#X")) {
                // Hex form: "&#x41;" parses 0x41 and becomes "A". A number too large for an int
                // makes parseInt throw NumberFormatException, and a value past the Unicode range
                // makes toChars throw IllegalArgumentException.
                decoded = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            } else if (name.startsWith("#")) {
                decoded = new String(Character.toChars(Integer.parseInt(name.substring(1))));
            } else {
                // The pattern leaves only nbsp for the final branch, so it maps to the no-break
                // space.
                decoded = name.equals("amp") ? "&" : name.equals("lt") ? "<" : name.equals("gt") ? ">"
                        : name.equals("quot") ? "\"" : name.equals("apos") ? "'" : "\u00a0";
            }
            // quoteReplacement is needed because a decoded "$" or "\" would otherwise be read as a
            // group reference or an escape.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(decoded));
        }
        // Copies the text after the last entity, or the whole input when nothing matched.
        matcher.appendTail(sb);
        return sb.toString();
    }
}
