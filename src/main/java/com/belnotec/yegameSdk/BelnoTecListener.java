package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.IListener;

/**
 * The game's listener of BelnoTecSDK.
 */
public interface BelnoTecListener extends IListener {
}
