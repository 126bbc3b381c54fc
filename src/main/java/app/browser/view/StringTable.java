/*
 * Builds one constant string, TEXT, once during class initialization by joining literal pieces and
 * values returned by StringLookup.lookup in a fixed order. Each appendPartN helper only appends
 * its argument and returns the same builder. Each resolvePartN helper only forwards its id to
 * StringLookup.lookup. So every helper call equals an inline append or lookup, and the order of
 * the statements alone fixes the order of the pieces in TEXT.
 */
package app.browser.view;

import app.strings.StringLookup;

/**
 * Holds a single text value assembled from decoded parts when the class loads.
 */
public abstract class StringTable {
    /**
     * Assigned once, at the end of the static block; an exception thrown by any lookup there
     * leaves the class failing to initialize instead of leaving TEXT unset.
     */
    public static final String TEXT;

    static {
        // A single builder collects every piece, so pieces appear in TEXT exactly in statement
        // order.
        StringBuilder text = new StringBuilder();
        text.append(StringLookup.lookup(""));
        text.append("");
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(resolvePart1(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        appendPart1(text, resolvePart2(""));
        text.append(StringLookup.lookup(""));
        // Decoded once and appended several times below.
        String repeatedPart = StringLookup.lookup("");
        // Six appends in this block reuse repeatedPart, here and further down, without repeating
        // the lookup.
        appendPart2(text, repeatedPart);
        text.append("");
        text.append(StringLookup.lookup(""));
        appendPart3(text, StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(repeatedPart);
        text.append("");
        text.append(resolvePart3(""));
        appendPart4(text, StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        appendPart5(text, repeatedPart);
        text.append("");
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(repeatedPart);
        text.append("");
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(repeatedPart);
        appendPart6(text, "");
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(repeatedPart);
        text.append(resolvePart4(""));
        appendPart7(text, StringLookup.lookup(""));
        appendPart8(text, "");
        text.append(resolvePart5(""));
        appendPart9(text, resolvePart6(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(StringLookup.lookup(""));
        text.append(resolvePart7(""));
        appendPart10(text, StringLookup.lookup(""));
        // The builder is local, so once toString copies its content nothing else can change TEXT.
        TEXT = text.append("").append(resolvePart8("")).toString();
    }

    /**
     * Appends value and returns the same builder; a null value is written as the text null, as
     * StringBuilder does.
     */
    public static StringBuilder appendPart1(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart2(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart3(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart4(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart5(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart6(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart7(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart8(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart9(StringBuilder text, String value) {
        return text.append(value);
    }

    public static StringBuilder appendPart10(StringBuilder text, String value) {
        return text.append(value);
    }

    /**
     * Returns what StringLookup.lookup returns for id, and lets any exception from it propagate;
     * results are not cached between calls.
     */
    public static String resolvePart1(String id) {
        return StringLookup.lookup(id);
    }

    public static String resolvePart2(String id) {
        return StringLookup.lookup(id);
    }

    public static String resolvePart3(String id) {
        return StringLookup.lookup(id);
    }

    public static String resolvePart4(String id) {
        return StringLookup.lookup(id);
    }

    public static String resolvePart5(String id) {
        return StringLookup.lookup(id);
    }

    public static String resolvePart6(String id) {
        return StringLookup.lookup(id);
    }

    public static String resolvePart7(String id) {
        return StringLookup.lookup(id);
    }

    public static String resolvePart8(String id) {
        return StringLookup.lookup(id);
    }
}
