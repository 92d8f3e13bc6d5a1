package com.sdk;

import com.sdk.inner.platform.IListener;

/**
 * The game's listener of the channel SDK: what ControlCenter reports.
 */
public interface ChannelListener extends IListener {
}
