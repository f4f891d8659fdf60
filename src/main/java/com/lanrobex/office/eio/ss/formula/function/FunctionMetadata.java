/*
 * Holds the description of one formula function: its numeric index, its name, the allowed range of
 * argument counts, and class codes for its return value and for each argument.
 */
package com.lanrobex.office.eio.ss.formula.function;

public final class FunctionMetadata
{
    public final int index;
    public final String name;
    public final int minArgs;
    public final int maxArgs;
    public final byte returnClass;
    private final byte[] argClassCodes;

    FunctionMetadata(int index, String name, int minArgs, int maxArgs, byte returnClass, byte[] argClassCodes)
    {
        this.index = index;
        this.name = name;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.returnClass = returnClass;
        this.argClassCodes = argClassCodes;
    }

    /**
     * True when minArgs equals maxArgs; for example, min 1 and max 1 means exactly one argument.
     */
    public final boolean hasFixedArgCount()
    {
        return minArgs == maxArgs;
    }

    /**
     * @return a copy of the argument class codes.
     */
    public final byte[] getArgClassCodes()
    {
        // Cloned so that callers cannot change the stored array.
        return (byte[])argClassCodes.clone();
    }

    public final String toString()
    {
        StringBuffer sb = new StringBuffer(64);
        sb.append(getClass().getName()).append(" [");
        sb.append(index).append(" ").append(name);
        sb.append("]");
        return sb.toString();
    }
}
