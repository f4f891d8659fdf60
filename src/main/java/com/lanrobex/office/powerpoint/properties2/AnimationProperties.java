/*
 * Holds the shared default animation property map and the table of value types allowed for each
 * identifier. A static block creates INSTANCE and registers AnimationGroup with PropertyRegistry
 * under 2400. It then fills the table for identifiers 3401 to 3406 and puts a default for each
 * one.
 */
package com.lanrobex.office.powerpoint.properties2;

import android.util.SparseArray;

public final class AnimationProperties extends PropertyMap {
    public static final AnimationProperties INSTANCE;
    
    private static final SparseArray<Class<? extends PropertyValue>> registry;
    
    static {
        INSTANCE = new AnimationProperties();
        PropertyRegistry.getInstance().register(AnimationGroup.class, 2400);
        
        registry = new SparseArray<Class<? extends PropertyValue>>();
        // Keys go in ascending order, which SparseArray.append handles by adding at the end.
        registry.append(3401, PropertyValues.class);
        registry.append(3402, PropertyValues.class);
        registry.append(3403, PropertyValues.class);
        registry.append(3404, PropertyValues.class);
        registry.append(3405, BooleanValue.class);
        registry.append(3406, PropertyValues.class);
        
        INSTANCE.put(3401, PropertyValues.of(0));
        INSTANCE.put(3402, PropertyValues.of(100));
        INSTANCE.put(3403, PropertyValues.of(0));
        INSTANCE.put(3404, PropertyValues.of(100));
        INSTANCE.put(3405, BooleanValue.of(true));
        INSTANCE.put(3406, PropertyValues.of(30));
        
    }
    
    @Override
    public final boolean accepts(int identifier, PropertyValue value) {
        // An unknown identifier or a null value gives false, since Class.isInstance(null) is
        // false.
        Class type = registry.get(identifier);
        return (type != null && type.isInstance(value));
    }
}
