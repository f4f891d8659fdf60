/*
 * Turns the collected function metadata into a catalog whose index array puts each function at the
 * slot given by its own index.
 */
package com.lanrobex.office.eio.ss.formula.function;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class FunctionTableBuilder
{
    public FunctionTableBuilder(int numFuncs)
    {
    }

    int maxIndex = -1;

    final Map functionsByName = new HashMap(600);

    final Map functionsByAlias = new HashMap(600);

    final Set seenNames = new HashSet();

    public final FunctionMetadataCatalog build()
    {
        // fully populate array with sensible size
        FunctionMetadata[] fda = new FunctionMetadata[functionsByName.size()];
        functionsByName.values().toArray(fda);

        // now populate array just large enough to contain the max required
        int indexFirstUnused = maxIndex + 1;
        // Sized maxIndex + 1 so the highest index fits; for example, maxIndex 3 gives four slots,
        // and any index without a function stays null.
        FunctionMetadata[] result = new FunctionMetadata[indexFirstUnused];

        for (int i = 0; i < fda.length; i++)
        {
            FunctionMetadata fm = fda[i];
            int thisFuncIx = fm.index;
            result[thisFuncIx] = fm;
        }

        // The name map is passed to the catalog as is, so the builder and the catalog refer to the
        // same map.
        return new FunctionMetadataCatalog(result, functionsByName);
    }
}
