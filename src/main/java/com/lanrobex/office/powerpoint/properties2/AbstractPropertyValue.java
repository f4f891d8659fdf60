/*
 * Groups three small PropertyValue kinds as nested classes of an abstract base that adds no
 * members itself: a single character, an enum value paired with an index, and a one-instance
 * marker. Each is built through static factories over a private constructor. Each defines matches
 * by comparing its own fields, except the marker, which compares by identity.
 */
package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.properties2.types.EnumValue;

/**
 * This file holds a number of trivial {@link PropertyValue} implementation classes.
 */
public abstract class AbstractPropertyValue implements PropertyValue {
    public static final class CharValue extends AbstractPropertyValue {
        public char character;

        public static CharValue of(char character) {
            return new CharValue(character);
        }

        public static CharValue ofString(String value) {
            // Takes the first character, so an empty string makes charAt throw
            // StringIndexOutOfBoundsException.
            return of(value.charAt(0));
        }

        private CharValue(char character) {
            this.character = character;
        }

        @Override
        public final boolean matches(PropertyValue other) {
            return (CharValue.class.isInstance(other) && ((CharValue) other).character == character);
        }
    }

    public static class IndexedEnum extends AbstractPropertyValue {
        public EnumValue enumValue;
        public int index;

        public static IndexedEnum of(EnumValue v) {
            // When no index is given, it defaults to 1.
            return new IndexedEnum(v, 1);
        }

        public static IndexedEnum of(EnumValue v, int index) {
            return new IndexedEnum(v, index);
        }

        private IndexedEnum(EnumValue v, int index) {
            enumValue = v;
            this.index = index;
        }

        @Override
        public final boolean matches(PropertyValue other) {
            // The enum value is compared by reference and the index by value.
            return (other instanceof IndexedEnum && ((IndexedEnum) other).enumValue == enumValue
                    && ((IndexedEnum) other).index == index);
        }
    }

    public static class Sentinel extends AbstractPropertyValue {

        /**
         * This is the single instance, since the constructor is private, so matches holds only
         * when it is passed this same object.
         */
        private static final Sentinel INSTANCE = new Sentinel();

        public static Sentinel getInstance() {
            return INSTANCE;
        }

        private Sentinel() {
        }

        @Override
        public final boolean matches(PropertyValue other) {
            return (this == other);
        }
    }
}
