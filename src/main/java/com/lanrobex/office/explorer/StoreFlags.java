/*
 * Holds one static flag, fixed at class load, true for Amazon-channel builds.
 */
package com.lanrobex.office.explorer;

import com.lanrobex.build.BuildChannel;

public abstract class StoreFlags {
	public static final boolean isAmazonStore = BuildChannel.current == BuildChannel.ChannelType.Amazon;
}
