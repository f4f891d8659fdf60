package com.lanrobex.office.eio.ss.formula.function;

public interface FunctionResolver
{
    /**
     * The default chain holds only BuiltinResolvers.instance, so it resolves exactly the names
     * that resolver knows.
     */
    FunctionResolver DEFAULT_RESOLVER = new ChainedFunctionResolver(BuiltinResolvers.instance);

    /**
     * @param name function name.
     * @return {@code null} if this resolver does not know {@code name}.
     */
    FunctionEvaluator resolve(String name);
}
