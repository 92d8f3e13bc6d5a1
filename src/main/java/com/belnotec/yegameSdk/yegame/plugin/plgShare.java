package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

/**
 * Share goes to the channel that the user plugin drives.
 */
public class plgShare {
    private static plgShare instance;

    public static plgShare getInstance() {
        if (instance == null) {
            instance = new plgShare();
        }
        return instance;
    }

    public void share(ShareParams params) {
        Channel_gameSDK.getInstance().share(params);
    }
}
