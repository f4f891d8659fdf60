package com.lanrobex.office.powerpoint;

/**
 * Asked whether a zoom is allowed, and told the zoom chosen (1 is 100 %).
 */
public interface ZoomAndNavigationListener {
    boolean isValidScale(float scale);

    void setScale(float scale);
}
