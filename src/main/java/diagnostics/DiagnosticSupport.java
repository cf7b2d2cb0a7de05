/*
 * Static helpers that build diagnostic text and turn small 1-based integer codes into names,
 * message keys, flag bits and value-range checks. Most lookups switch on a code and throw
 * NullPointerException for any code outside their range. changeKindName, typeTagName and
 * positionKindName instead return the four-letter string "null". hasFlag combines toFlagMask of
 * one kind with toFlagBits of another, and keyPattern joins argMismatchKey and inferKey for one
 * section into a regular expression. The class keeps no state, so its methods may be called in any
 * order.
 */
package diagnostics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import results.Result;

import expr.Tokens;
import expr.ExprList;

public final class DiagnosticSupport {

    /**
     * Java string concatenation renders a null prefix as "null", so this never fails on null
     * input.
     */
    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * A null argument becomes the text "null" in the result rather than throwing.
     */
    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Two independent lookups happen here. The entry for key is stored in map under name first,
     * then the entry for index is returned. key and index may differ, so the stored and returned
     * values need not match.
     */
    public static String putAndLookup(messages.MessageTable source, int key, HashMap map, String name, int index) {
        map.put(name, source.get(key));
        return source.get(index);
    }

    /**
     * StringBuilder.append of a null String appends "null". The returned builder is new and may be
     * extended by the caller.
     */
    public static StringBuilder concatToBuilder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Fails fast with NullPointerException when reversePrefix is null, before the ExprList is
     * built from expressions and lastResult.
     */
    public static ExprList newPair(ExprList reversePrefix, ExprList expressions,
            Result lastResult) {
        Objects.requireNonNull(reversePrefix);
        return new ExprList(expressions, lastResult);
    }

    /**
     * The caller's builder is modified in place, so it still holds the appended token text after
     * this returns. The sink receives the whole accumulated contents under marker, not just the
     * new token.
     */
    public static void appendAndSend(int token, StringBuilder source, reporting.Reporter sink, int marker) {
        source.append(Tokens.text(token));
        sink.report(marker, source.toString());
    }

    public static void addPair(String key, String value, ArrayList list) {
        // Key and value are wrapped in one StringPairs.Pair and added as a single element.
        list.add(new StringPairs.Pair(key, value));
    }

    public static void addAllStrings(HashSet set, String first, String second, String third, String fourth) {
        // HashSet ignores duplicates, so the set grows by fewer than four when arguments repeat or
        // are already present.
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    /**
     * Only the three exact, case-sensitive names map to 1, 2 and 3. For example "always" or "
     * ALWAYS" throws IllegalArgumentException, and a null name throws NullPointerException with
     * the given message.
     */
    public static int parsePkgInfo(String name) {
        Objects.requireNonNull(name, "Name is null");

        if (name.equals("ALWAYS")) {
            return 1;
        }
        if (name.equals("LEGACY")) {
            return 2;
        }
        if (name.equals("NONEMPTY")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant " +
                "com.sun.tools.javac.main.Option.PkgInfo." + name);
    }

    // Tags follow typeTagName; 0 stands for a missing tag.
    public static final boolean fitsInKind(int tag, int i) {
        // INT accepts every int. For tag 1 (BYTE) and i = 200 the result is false, since the byte
        // range is -128..127. For tag 2 (CHAR) and i = -1 the result is false, since char starts
        // at 0. BOOLEAN accepts only 0 and 1. Any other tag, such as 4 (LONG), throws
        // AssertionError.
        switch (tag) {
            case 0:
                throw new NullPointerException();
            case 6: // INT
                return true;
            case 3: // SHORT
                return Short.MIN_VALUE <= i && i <= Short.MAX_VALUE;
            case 2: // CHAR
                return Character.MIN_VALUE <= i && i <= Character.MAX_VALUE;
            case 1: // BYTE
                return Byte.MIN_VALUE <= i && i <= Byte.MAX_VALUE;
            case 8: // BOOLEAN
                return 0 <= i && i <= 1;
            default:
                throw new AssertionError();
        }
    }

    // True when the section's mask shares a bit with the flag's bits.
    public static final boolean hasFlag(int section, int flag) {
        // toFlagMask runs first, so an out-of-range section throws before flag is checked.
        // Example: hasFlag(2, 1) is 122 & 1 = 0, false. hasFlag(2, 4) is 122 & 16 = 16, true.
        // Kinds 8 to 25 give 0 on either side, so hasFlag is false for them.
        return (toFlagMask(section) & toFlagBits(flag)) != 0;
    }

    public static final String keyPattern(int section) {
        // The pattern accepts any run of lowercase dotted prefixes before either key. Section 1
        // yields "([a-z]*\.)*(arg.length.mismatch|infer.arg.length.mismatch)". For section 4 both
        // alternatives are the same key.
        return String.format("([a-z]*\\.)*(%s|%s)", argMismatchKey(section), inferKey(section));
    }

    /**
     * Sections 1 to 4 match inferKey's sections, so keyPattern can pair the two for the same
     * number.
     */
    public static String argMismatchKey(int section) {
        switch (section) {
            case 1:
                return "arg.length.mismatch";
            case 2:
                return "no.conforming.assignment.exists";
            case 3:
                return "varargs.argument.mismatch";
            case 4:
                return "inaccessible.varargs.type";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Only kinds 1 and 2 are valid, and any other kind throws NullPointerException.
     */
    public static String varAssignKey(int kind) {
        switch (kind) {
            case 1:
                return "var.might.already.be.assigned";
            case 2:
                return "var.might.be.assigned.in.loop";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Sections 1 to 3 add an "infer." prefix to argMismatchKey's keys, while section 4 returns the
     * same key.
     */
    public static String inferKey(int section) {
        switch (section) {
            case 1:
                return "infer.arg.length.mismatch";
            case 2:
                return "infer.no.conforming.assignment.exists";
            case 3:
                return "infer.varargs.argument.mismatch";
            case 4:
                return "inaccessible.varargs.type";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Maps kind 1 to false and kind 2 to true. Every other value throws, so this cannot default
     * silently.
     */
    public static boolean flagValue(int kind) {
        switch (kind) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                throw new NullPointerException();
        }
    }

    /**
     * The valid range 1..25 matches toFlagBits and toFlagMask. Kinds 1 to 8 are enabled and 9 to
     * 25 are not.
     */
    public static boolean isEnabledOption(int kind) {
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return false;
            default:
                throw new NullPointerException();
        }
    }

    // Single bit for each of the first seven kinds, none for the rest.
    public static int toFlagBits(int kind) {
        // The bits do not follow kind order. Kinds 1 to 7 map to 1, 2, 4, 16, 32, 8, 64, so kind 4
        // gets 16 and kind 6 gets 8.
        switch (kind) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 16;
            case 5:
                return 32;
            case 6:
                return 8;
            case 7:
                return 64;
            case 8:
                return 0;
            case 9:
                return 0;
            case 10:
                return 0;
            case 11:
                return 0;
            case 12:
                return 0;
            case 13:
                return 0;
            case 14:
                return 0;
            case 15:
                return 0;
            case 16:
                return 0;
            case 17:
                return 0;
            case 18:
                return 0;
            case 19:
                return 0;
            case 20:
                return 0;
            case 21:
                return 0;
            case 22:
                return 0;
            case 23:
                return 0;
            case 24:
                return 0;
            case 25:
                return 0;
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Each mask for kinds 1 to 7 contains that kind's own bit from toFlagBits, so hasFlag(k, k) is
     * true for those kinds. Example: kind 1 gives 125 = 64+32+16+8+4+1, which holds bit 1 but not
     * bit 2, so hasFlag(1, 2) is false. Kind 7's mask 64 holds only its own bit.
     */
    public static int toFlagMask(int kind) {
        switch (kind) {
            case 1:
                return 125;
            case 2:
                return 122;
            case 3:
                return 124;
            case 4:
                return 112;
            case 5:
                return 96;
            case 6:
                return 120;
            case 7:
                return 64;
            case 8:
                return 0;
            case 9:
                return 0;
            case 10:
                return 0;
            case 11:
                return 0;
            case 12:
                return 0;
            case 13:
                return 0;
            case 14:
                return 0;
            case 15:
                return 0;
            case 16:
                return 0;
            case 17:
                return 0;
            case 18:
                return 0;
            case 19:
                return 0;
            case 20:
                return 0;
            case 21:
                return 0;
            case 22:
                return 0;
            case 23:
                return 0;
            case 24:
                return 0;
            case 25:
                return 0;
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Kinds 1 to 4 give suffixes that all begin with a dot, ready to append to a base key.
     */
    public static String fileSuffix(int kind) {
        switch (kind) {
            case 1:
                return ".filename";
            case 2:
                return ".filename.additional";
            case 3:
                return ".plural";
            case 4:
                return ".plural.additional";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Categories 1 to 5 map to upper-case names, and any other value throws.
     */
    public static String categoryName(int category) {
        switch (category) {
            case 1:
                return "ACCESSIBILITY";
            case 2:
                return "HTML";
            case 3:
                return "MISSING";
            case 4:
                return "SYNTAX";
            case 5:
                return "REFERENCE";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Kinds 1 to 3 are the only accepted codes.
     */
    public static String retentionName(int kind) {
        switch (kind) {
            case 1:
                return "SOURCE";
            case 2:
                return "CLASS";
            case 3:
                return "RUNTIME";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Kinds 1 to 4 map to names, and other codes throw NullPointerException.
     */
    public static String typePathKindName(int kind) {
        switch (kind) {
            case 1:
                return "ARRAY";
            case 2:
                return "INNER_TYPE";
            case 3:
                return "WILDCARD";
            case 4:
                return "TYPE_ARGUMENT";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Unlike the throwing lookups, an unknown code falls out of the switch and yields the string
     * "null", not a null reference.
     */
    public static String changeKindName(int changeKind) {
        switch (changeKind) {
            case 1:
                return "NONE";
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
        }
        return "null";
    }

    /**
     * These are the tag codes fitsInKind switches on. Codes outside 1..25 return the string
     * "null".
     */
    public static String typeTagName(int tag) {
        switch (tag) {
            case 1:
                return "BYTE";
            case 2:
                return "CHAR";
            case 3:
                return "SHORT";
            case 4:
                return "LONG";
            case 5:
                return "FLOAT";
            case 6:
                return "INT";
            case 7:
                return "DOUBLE";
            case 8:
                return "BOOLEAN";
            case 9:
                return "VOID";
            case 10:
                return "CLASS";
            case 11:
                return "ARRAY";
            case 12:
                return "METHOD";
            case 13:
                return "PACKAGE";
            case 14:
                return "MODULE";
            case 15:
                return "TYPEVAR";
            case 16:
                return "WILDCARD";
            case 17:
                return "FORALL";
            case 18:
                return "DEFERRED";
            case 19:
                return "BOT";
            case 20:
                return "NONE";
            case 21:
                return "ERROR";
            case 22:
                return "UNKNOWN";
            case 23:
                return "UNDETVAR";
            case 24:
                return "UNINITIALIZED_THIS";
            case 25:
                return "UNINITIALIZED_OBJECT";
        }
        return "null";
    }
    /**
     * Kinds 1 to 6 have names. Any other code returns the string "null" rather than throwing.
     */
    public static String positionKindName(int pkind) {
        switch (pkind) {
            case 1:
                return "START";
            case 2:
                return "END_SIMPLY";
            case 3:
                return "END_REPLACED";
            case 4:
                return "END_MOVED";
            case 5:
                return "END_CLOBBERED_BY_PREV";
            case 6:
                return "END_CLOBBERED_BY_NEXT";
        }
        return "null";
    }

}
