/*
 * Resolves a function name by asking the given resolvers in the order they were passed and
 * returning the first evaluator found, so earlier resolvers win when several know the same name.
 */
package com.lanrobex.office.eio.ss.formula.function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class ChainedFunctionResolver implements FunctionResolver
{
    public final Collection<FunctionResolver> resolvers;

    public ChainedFunctionResolver(FunctionResolver... resolvers)
    {
        this.resolvers = new ArrayList<FunctionResolver>(1);
        this.resolvers.addAll(Arrays.asList(resolvers));
    }

    public final FunctionEvaluator resolve(String name)
    {
        for (FunctionResolver fr : resolvers)
        {
            FunctionEvaluator fe = fr.resolve(name);

            // A null result means this resolver does not know the name, so the search moves on;
            // null is returned only after every resolver has declined.
            if (fe != null)
            {
                return fe;
            }
        }

        return null;
    }
}
