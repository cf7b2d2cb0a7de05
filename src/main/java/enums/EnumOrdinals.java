package enums;

/**
 * Enum values kept as plain ints: value v stands for the constant with ordinal v - 1 (0 is null).
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
