package com.lanrobex.office.powerpoint.property;

import java.io.Serializable;

/** 
 * 这个接口表示一个OOXML属性。
 */
public interface Property<T extends Serializable> extends Serializable {

}
