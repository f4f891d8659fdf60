/*
 * Describes a line's dash pattern as an int stop list: eleven shared built-in patterns, NONE with
 * a null list, and CustomLineDash for any other list. Equality goes by the stop lists alone, so a
 * custom list {4, 3} matches DASH_4_3. clone delegates to canonical, which hands back the shared
 * constant for a built-in pattern and a fresh copy for a custom dash.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;

import java.util.Arrays;

public abstract class LineDash extends DocAttribute {

    /**
     * For a built-in constant no new object is made, so the result must be treated as shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return canonical();
    }

    /**
     * Arrays.equals treats two null lists as equal, so NONE matches a CustomLineDash built from
     * null; any argument that is not a LineDash, null included, gives false.
     */
    @Override
    public final boolean isSameAs(DocAttribute that) {
        if (that instanceof LineDash) {
            LineDash tmp = (LineDash) that;
            return Arrays.equals(getDashStopList(), tmp.getDashStopList());
        }
        return false;
    }

    /**
     * Each constant is its own anonymous class, so getClass().isInstance(this) holds only for that
     * very constant and the chain returns the constant itself. NONE, and any other subclass that
     * does not override this method, reaches the last branch and gets NONE.
     */
    public LineDash canonical() throws CloneNotSupportedException {
        if (DASH_4_3.getClass().isInstance(this)) {
            return DASH_4_3;
        } else if (DASH_4_3_1_3.getClass().isInstance(this)) {
            return DASH_4_3_1_3;
        } else if (DASH_1_3.getClass().isInstance(this)) {
            return DASH_1_3;
        } else if (DASH_8_3.getClass().isInstance(this)) {
            return DASH_8_3;
        } else if (DASH_8_3_1_3.getClass().isInstance(this)) {
            return DASH_8_3_1_3;
        } else if (DASH_8_3_1_3_1_3.getClass().isInstance(this)) {
            return DASH_8_3_1_3_1_3;
        } else if (DASH_1.getClass().isInstance(this)) {
            return DASH_1;
        } else if (DASH_3_1.getClass().isInstance(this)) {
            return DASH_3_1;
        } else if (DASH_3_1_1_1.getClass().isInstance(this)) {
            return DASH_3_1_1_1;
        } else if (DASH_3_1_1_1_1_1.getClass().isInstance(this)) {
            return DASH_3_1_1_1_1_1;
        } else if (DASH_1_1.getClass().isInstance(this)) {
            return DASH_1_1;
        } else {
            return NONE;
        }
    }

    @Override
    public String toString() {
        // DASH_4_3 prints as LineDashProperty [getDashStopList()=[4, 3]], and NONE's null list
        // prints as null.
        return "LineDashProperty [getDashStopList()=" + Arrays.toString(getDashStopList()) + "]";
    }

    /**
     * Keeps the array it was given rather than a copy, and getDashStopList returns that same
     * array, so changes made through any holder of it show in this dash.
     */
    public static class CustomLineDash extends LineDash {
        private int[] stopList;

        @Override
        public final LineDash canonical() throws CloneNotSupportedException {
            int[] copy = null;
            if (stopList == null)
                copy = null;
            else if (stopList != null && stopList.length == 0)
                copy = new int[0];
            else {
                copy = new int[stopList.length];
                for (int x = 0; x < stopList.length; x++)
                    copy[x] = stopList[x];
            }
            return new CustomLineDash(copy);
        }

        public CustomLineDash(int[] list) {
            super();
            stopList = list;
        }


        @Override
        public final int[] getDashStopList() {
            return stopList;
        }
    }

    /**
     * Each built-in constant builds a new array on every call, so changing a returned array never
     * alters the constant.
     */
    public abstract int[] getDashStopList();

    /**
     * The null list marks the absence of a dash pattern; canonical also falls back to this
     * constant.
     */
    public static final LineDash NONE = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return null;
        }
    };

    public static final LineDash DASH_4_3 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{4, 3};
        }
    };

    public static final LineDash DASH_4_3_1_3 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{4, 3, 1, 3};
        }
    };

    public static final LineDash DASH_1_3 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{1, 3};
        }
    };

    public static final LineDash DASH_8_3 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{8, 3};
        }
    };

    public static final LineDash DASH_8_3_1_3 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{8, 3, 1, 3};
        }
    };

    public static final LineDash DASH_8_3_1_3_1_3 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{8, 3, 1, 3, 1, 3};
        }
    };

    public static final LineDash DASH_1 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{1};
        }
    };

    public static final LineDash DASH_3_1 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{3, 1};
        }
    };

    public static final LineDash DASH_3_1_1_1 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{3, 1, 1, 1};
        }
    };

    public static final LineDash DASH_3_1_1_1_1_1 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{3, 1, 1, 1, 1, 1};
        }
    };

    public static final LineDash DASH_1_1 = new LineDash() {
        @Override
        public final int[] getDashStopList() {
            return new int[]{1, 1};
        }
    };
}
