package com.lanrobex.office.eio.ss.formula.function;

import java.util.Map;

/**
 * A catalog of functions supported by the formula interpreter
 * 
 */
public final class FunctionMetadataCatalog
{
    private final FunctionMetadata[] functionsByIndex;
    private final Map<String, FunctionMetadata> functionsByName;

    private static FunctionMetadataCatalog instance;
    /**
     * Lazy initialization
     */
    public static FunctionMetadataCatalog getInstance()
    {
        // The catalog is built on the first call and reused by every later call.
        if (instance == null)
        {
            instance = FunctionMetadataReader.createCatalog();
        }
        return instance;
    }

    FunctionMetadataCatalog(FunctionMetadata[] functionsByIndex, Map<String, FunctionMetadata> functionsByName)
    {
        this.functionsByIndex = functionsByIndex;
        this.functionsByName = functionsByName;
    }

    /**
     * Searches for a function by its index
     * 
     * @param index
     *            the index of the function to search for
     */
    public static FunctionMetadata getByIndex(int index)
    {
        // The index must lie between 0 and the highest built index, or this throws
        // ArrayIndexOutOfBoundsException. Gaps in the table return null.
        return getInstance().functionsByIndex[index];
    }

    /**
     * Searches for a function by its name and returns the function index
     * 
     * @param name
     *            the name of the function to search for
     * @return the function index or <b>-1</b> if not found
     */
    public static short getFunctionIndex(String name)
    {
        FunctionMetadata fm = getInstance().getByName(name);
        // The index is narrowed to short, so it must fit in 16 bits. Unknown names give -1.
        return fm == null ? -1 : (short)fm.index;
    }

    public FunctionMetadata getByName(String fname)
    {
        // Exact key lookup in the map given at construction. Returns null when the name is absent.
        return (FunctionMetadata)functionsByName.get(fname);
    }
}
