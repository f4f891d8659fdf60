/*
 * Copies a shape's lock settings into a drawing property list as bit masks. execute reads the
 * LockProperty returned by getPositionH and turns each lock into 0 or 1. For every flag listed by
 * ShapeConverter2.getLockFlags it ORs two bits into one of three masks, bound for property ids
 * 127, 511 and 831. Each nonzero mask is merged with that property's existing value and written
 * back with addProperty; a null LockProperty leaves the list unchanged.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.wio.convert.DiagramTypeMap.LockType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.geometry.IoStep;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.word.render.LayoutItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShapeLockWriter implements IoStep {
  
  /**
   * Source of the lock settings; only its getPositionH result is read.
   */
  LayoutItem shape;
  /**
   * Target list; execute reads properties from it and adds properties to it.
   */
  PropertyList properties;
  
  public ShapeLockWriter(LayoutItem shape, PropertyList properties) {
    this.shape = shape;
    this.properties = properties;
  }
  
  
  
  @Override
  public final void execute() {
    LockProperty positionH = shape.getPositionH();
    if(positionH != null) {
      final PropertyList properties = this.properties;
      // Maps each lock type to 1 when set and 0 otherwise, so multiplying by a bit below yields
      // either that bit or zero.
      Map<LockType, Integer> proplock = new HashMap<LockType, Integer>();
      proplock.put(LockType.noAdjustHandles, toLockBit(positionH.lockAdjustHandles));
      proplock.put(LockType.noChangeArrowheads, toLockBit(positionH.lockArrowHeads));
      proplock.put(LockType.noChangeAspect, toLockBit(positionH.lockAspectRatio));
      proplock.put(LockType.noCrop, toLockBit(positionH.lockCropping));
      proplock.put(LockType.noGroup, toLockBit(positionH.lockGrouping));
      proplock.put(LockType.noMove, toLockBit(positionH.lockPosition));
      proplock.put(LockType.noRotation, toLockBit(positionH.lockRotation));
      proplock.put(LockType.noSelection, toLockBit(positionH.lockSelection));
      proplock.put(LockType.noChangeShapeType, toLockBit(positionH.lockShapeType));
      proplock.put(LockType.noTextEdit, toLockBit(positionH.lockText));
      proplock.put(LockType.noUnGroup, toLockBit(positionH.lockUnGrouping));
      proplock.put(LockType.noEditPoints, toLockBit(positionH.lockVertices));
      // Only the flags in this list are applied; a lock type missing from it contributes nothing
      // even when its lock is set.
      List<LockType> lockList=ShapeConverter2.getLockFlags();
      int proplock127 = 0,proplock511 = 0,proplock831 = 0;
      for(int i=0;i!=lockList.size();i++) {
        LockType key=lockList.get(i);
        // Each case sets one low bit and the same bit shifted left by 16. For example, noMove with
        // lockPosition set ORs 0x00000040 and 0x00400000, giving 0x00400040 in the mask for 127.
        switch(key) { 
          case noAdjustHandles :
            proplock127 |= proplock.get(key) * 0x00020000;
            proplock127 |= proplock.get(key) * 0x00000002;
            break;
          // Arrowheads go to the 511 mask and shape type to the 831 mask; every other lock shares
          // the 127 mask.
          case noChangeArrowheads :
            proplock511 |= proplock.get(key) * 0x00100000;
            proplock511 |= proplock.get(key) * 0x00000010;
            break;
          case noChangeAspect :
            proplock127 |= proplock.get(key) * 0x00800000;
            proplock127 |= proplock.get(key) * 0x00000080;
            break;
          case noCrop :
            proplock127 |= proplock.get(key) * 0x00100000;
            proplock127 |= proplock.get(key) * 0x00000010;
            break;
          case noGroup :
            proplock127 |= proplock.get(key) * 0x00010000;
            proplock127 |= proplock.get(key) * 0x00000001;
            break;
          case noMove :
            proplock127 |= proplock.get(key) * 0x00400000;
            proplock127 |= proplock.get(key) * 0x00000040;
            break;
          case noRotation :
            proplock127 |=proplock.get(key) * 0x01000000;
            proplock127 |=proplock.get(key) * 0x00000100;
            break;
          case noSelection :
             proplock127 |= proplock.get(key) * 0x00200000;
             proplock127 |= proplock.get(key) * 0x00000020;
             break;
          // noChangeShapeType and noEditPoints use the same bits, 0x00080008, but in different
          // masks, 831 and 127.
          case noChangeShapeType :
            proplock831 |= proplock.get(key) * 0x00080000;
            proplock831 |= proplock.get(key) * 0x00000008;
            break;
          case noTextEdit :
             proplock127 |= proplock.get(key) * 0x00040000;
             proplock127 |= proplock.get(key) * 0x00000004;
             break;
          case noUnGroup :
            proplock127 |= proplock.get(key) * 0x02000000;
            proplock127 |= proplock.get(key) * 0x00000200;
            break;
          case noEditPoints :
            proplock127 |= proplock.get(key) * 0x00080000;
            proplock127 |= proplock.get(key) * 0x00000008;
            break;
          default:
            break;
        }
      }
      // A zero mask is skipped, so when all these locks are clear, property 127 is neither added
      // nor changed.
      if(proplock127 !=0) {
        // The cast expects any existing property 127 to be an IntProperty. Its bits are kept and
        // the new locks ORed over them, so this method only adds locks and never clears them.
        IntProperty old = (IntProperty) properties.findProperty(127);
        if(old != null) {
          proplock127 |= old.getValue();
        }
        properties.addProperty(new IntProperty((short)127, false, proplock127));
      }
      if(proplock831 !=0) {
        IntProperty old = (IntProperty) properties.findProperty(831);
        if(old != null) {
          proplock831 |= old.getValue();
        }
        properties.addProperty(new IntProperty((short)831, false, proplock831));
      }
      if(proplock511 != 0) {
        IntProperty old = (IntProperty) properties.findProperty(511);
        if(old != null) {
          proplock511 |= old.getValue();
        }
        properties.addProperty(new IntProperty((short)511, false, proplock511));
      }
    }
     
  }



  /**
   * Gives 0 for null or a false value, and 1 for a true value.
   */
  private static int toLockBit(BooleanProperty lock) {
    boolean locked = (lock == null ? false : lock.value) ? true : false;
    if(locked)
      return 1;
    else
      return 0;
  }
  
}
