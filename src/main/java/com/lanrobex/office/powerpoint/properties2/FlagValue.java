package com.lanrobex.office.powerpoint.properties2;

/**
 * A value in thousandths of a percent (100000 is the whole) that doubles as a switch: any
 * non-zero value is enabled.
 */
public final class FlagValue implements PropertyValue {
    public static final FlagValue ENABLED = new FlagValue(100000);
    public static final FlagValue DISABLED = new FlagValue(0);

    public final int value;
    public final boolean enabled;

    public static FlagValue of(int value) {
        return value == 100000 ? ENABLED : value == 0 ? DISABLED : new FlagValue(value);
    }

    public static FlagValue of(boolean enabled) {
        return enabled ? ENABLED : DISABLED;
    }

    private FlagValue(int value) {
        this.value = value;
        this.enabled = value != 0;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        return other instanceof FlagValue && ((FlagValue) other).value == value;
    }

    @Override
    public String toString() {
        return "F(" + value + ")";
    }
}
