package com.lanrobex.office.explorer;

import com.lanrobex.config.BuildChannel;

public abstract class StoreFlags {
	public static final boolean isAmazonStore = BuildChannel.channel == BuildChannel.ChannelType.Amazon;
}
