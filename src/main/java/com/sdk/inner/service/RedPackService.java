/*
 * Builds role and session parameter maps from ExtraData and the shared BaseInfo held by
 * ControlCenter, and passes each map to BHttpUtil.httpGet for a reward or level-report endpoint.
 * userUpload, userLevelUp and levelSend discard the reply. checkUserSid,
 * redpackSubmitUserPromotionTask and hasReceive parse a JSON reply whose state.code is 1 on
 * success, while getActivityIndex and getGiftUrl return the raw reply string.
 * redpackSubmitUserPromotionTask may call hasReceive, which raises ControlCenter's
 * mRedPackRedPoint flag, and may store the server id in mServerId and in preferences.
 */
package com.sdk.inner.service;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPackService {

    /**
     * Server id remembered by this instance. redpackSubmitUserPromotionTask writes it only while
     * it is empty, so once a non-"0" id is stored, later calls there leave it unchanged.
     */
    public String mServerId = "";

    /**
     * 创建角色或者默认区服接口
     *
     * @param extraData
     */
    public void userUpload(ExtraData extraData) {

        String uid = extraData.getUid();
        String username = extraData.getUserName();
        String userRoleName = extraData.getRoleName();
        String roleId = extraData.getRoleID();
        String roleLevel = extraData.getRoleLV();
        String serverId = extraData.getServerID();
        String serverName = extraData.getServerName();

        String roleZsLevel = extraData.getRoleZsLevel();
        String createTime = extraData.getRoleCreateTime();


        // Parameters nested under extension[...] are plain flat keys of the map. Every value is a
        // String taken from ExtraData or BaseInfo, and vip is always sent as "0".
        Map<String, String> map = new HashMap<>();
        BaseInfo loginInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("appid", loginInfo.gAppId);
        map.put("udid", loginInfo.UUID);
        map.put("channel", loginInfo.gChannel);
        map.put("userId", uid);
        map.put("userName", username);
        map.put("extension[roleName]", userRoleName);
        map.put("extension[roleID]", roleId);
        map.put("extension[roleLevel]", roleLevel);
        // Fixed at "create", unlike userLevelUp, which chooses between login and levelup.
        map.put("extension[type]", "create");
        map.put("extension[vip]", "0");
        map.put("extension[serverID]", serverId);
        map.put("extension[serverName]", serverName);
        map.put("extension[roleTransLevel]", roleZsLevel);
        map.put("extension[createTime]", createTime);
        // The reply string from httpGet is discarded, so the caller never sees whether this report
        // failed.
        BHttpUtil.getInstance().httpGet("https://api.sdk.example/reward/user/userUpload", map);
    }

    /**
     * 角色登陆或升级，默认区服接口
     *
     * @param extraData
     */
    public void userLevelUp(ExtraData extraData) {

        String uid = extraData.getUid();
        String username = extraData.getUserName();
        String roleName = extraData.getRoleName();
        String roleId = extraData.getRoleID();
        String roleLevel = extraData.getRoleLV();
        String serverId = extraData.getServerID();
        String serverName = extraData.getServerName();

        String roleZsLevel = extraData.getRoleZsLevel();
        String createTime = extraData.getRoleCreateTime();


        Map<String, String> map = new HashMap<>();
        BaseInfo loginInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("appid", loginInfo.gAppId);
        map.put("udid", loginInfo.UUID);
        map.put("channel", loginInfo.gChannel);
        map.put("userId", uid);
        map.put("userName", username);
        map.put("extension[roleName]", roleName);
        map.put("extension[roleID]", roleId);
        map.put("extension[roleLevel]", roleLevel);
        // This value is always replaced below, because HashMap.put on an existing key overwrites
        // it.
        map.put("extension[type]", "login");
        map.put("extension[vip]", "0");
        map.put("extension[serverID]", serverId);
        map.put("extension[serverName]", serverName);
        map.put("extension[roleTransLevel]", roleZsLevel);
        map.put("extension[createTime]", createTime);
        // getType() must be non-null, since equals is called on it. Type "3" sends login, and any
        // other value, for example "4", sends levelup.
        if (extraData.getType().equals("3")) {
            map.put("extension[type]", "login");
        } else {
            map.put("extension[type]", "levelup");
        }

        BHttpUtil.getInstance().httpGet("https://api.sdk.example/reward/user/userLevelUp", map);
    }

    /**
     * 登录之前，提前验证是否已经存在默认区服接口
     *
     * @param extraData
     * @return 服务端返回的区服id，失败时为传入的区服id
     */
    public String checkUserSid(ExtraData extraData) {

        // Read first because it is also the value returned when the reply cannot be used.
        String serverId = extraData.getServerID();

        String uid = extraData.getUid();
        String username = extraData.getUserName();
        String roleName = extraData.getRoleName();
        String roleId = extraData.getRoleID();
        String roleLevel = extraData.getRoleLV();
        String serverName = extraData.getServerName();

        String roleZsLevel = extraData.getRoleZsLevel();
        String createTime = extraData.getRoleCreateTime();


        // Same parameters as userLevelUp, but with no extension[type] entry.
        Map<String, String> map = new HashMap<>();
        BaseInfo loginInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("appid", loginInfo.gAppId);
        map.put("udid", loginInfo.UUID);
        map.put("channel", loginInfo.gChannel);
        map.put("userId", uid);
        map.put("userName", username);
        map.put("extension[roleName]", roleName);
        map.put("extension[roleID]", roleId);
        map.put("extension[roleLevel]", roleLevel);
        map.put("extension[vip]", "0");
        map.put("extension[serverID]", serverId);
        map.put("extension[serverName]", serverName);
        map.put("extension[roleTransLevel]", roleZsLevel);
        map.put("extension[createTime]", createTime);

        String result = BHttpUtil.getInstance().httpGet("https://api.sdk.example/reward/user/checkUserSid", map);

        // Any failure here is caught and leaves serverId at the caller's value. This covers a
        // non-JSON reply, a missing state object (optJSONObject returns null, so getInt throws)
        // and a missing server_id. Example: input "12" with reply state.code 1 and data.server_id
        // "7" returns "7", while state.code 0 returns "12".
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject stateObj = obj.optJSONObject("state");
            int code = stateObj.getInt("code");
            if (code == 1) {
                JSONObject dataObj = obj.optJSONObject("data");
                serverId = dataObj.getString("server_id");

                LogUtil.d("RedPackService 服务端区服id = " +serverId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverId;
    }

    public String getActivityIndex() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        // loginResult must already be set, since getUsername is called on it without a check.
        String userName = baseInfo.loginResult.getUsername();
        String userId = baseInfo.gUid;
        // Defaults of "0" are sent when no ExtraData is stored yet or when its role or server id
        // is empty.
        String roleId = "0";
        String serverId = "0";
        ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
        if (extraData != null) {

            if (!TextUtils.isEmpty(extraData.getRoleID())) {
                roleId = extraData.getRoleID();
            }

            if (!TextUtils.isEmpty(extraData.getServerID())) {
                serverId = extraData.getServerID();
            }

        }

        Map<String, String> map = new HashMap<>();
        map.put("game_id", baseInfo.gAppId); //游戏id
        map.put("uuid", baseInfo.UUID); //设备id
        map.put("channel", baseInfo.gChannel); //渠道
        map.put("userId", userId);
        map.put("user_name",userName);
        map.put("role_id",roleId);
        map.put("server_id",serverId);
        // The session id goes under the key token here, whereas getGiftUrl sends it as sid.
        map.put("token", baseInfo.gSessionId);

        String result = BHttpUtil.getInstance().httpGet("https://api.sdk.example/reward/user/getActivityIndex", map);

        // The reply is returned unparsed, and the caller interprets it.
        return result;
    }

    /**
     * 礼包活动
     *
     * @return 服务端返回的数据
     */
    public String getGiftUrl() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gAppId = baseInfo.gAppId;
        String uuid = baseInfo.UUID;
        String userName = baseInfo.loginResult.getUsername();
        String userId = baseInfo.gUid;
        String roleId = "0";
        // Unlike the ids, an absent role name defaults to an empty string.
        String roleName = "";
        String serverId = "0";
        ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
        if (extraData != null) {
            if (!TextUtils.isEmpty(extraData.getRoleID())) {
                roleId = extraData.getRoleID();
            }


            if (!TextUtils.isEmpty(extraData.getRoleName())) {
                roleName = extraData.getRoleName();
            }

            if (!TextUtils.isEmpty(extraData.getServerID())) {
                serverId = extraData.getServerID();
            }
        }

        Map map = new HashMap<>();
        map.put("game_id", gAppId);
        map.put("uid", userId);
        map.put("username", userName);
        map.put("role_id", roleId);
        map.put("server_id", serverId);
        map.put("role_name", roleName);
        map.put("uuid", uuid);
        map.put("from", "h5");
        map.put("sid", baseInfo.gSessionId);
        // 会话id不写入日志
        Map logMap = new HashMap<>(map);
        logMap.remove("sid");
        Log.e("ttt", "||||||||||||||||" + logMap.toString());

        String result = BHttpUtil.getInstance().httpGet("https://api.sdk.example/reward/gift/activeGift", map);
        return result;
    }



    /**
     * 自定义游戏上报
     *
     * @param t
     */
    public void levelSend(ExtraData t) {

        String uid = t.getUid();
        String username = t.getUserName();
        String userRoleName = t.getRoleName();
        String roleId = t.getRoleID();
        String roleLevel = t.getRoleLV();
        String serverId = t.getServerID();
        String serverName = t.getServerName();

        String roleZsLevel = t.getRoleZsLevel();
        String createTime = t.getRoleCreateTime();


        Map<String, String> map = new HashMap<>();
        BaseInfo loginInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("appid", loginInfo.gAppId);
        // Keys here are flat names without the extension[...] wrapper, and vip and power are
        // always "0".
        map.put("serverID", serverId);
        map.put("serverName", serverName);
        map.put("roleName", userRoleName);
        map.put("roleID", roleId);
        map.put("roleLevel", roleLevel);
        map.put("vip", "0");
        map.put("power", "0");
        map.put("createTime", createTime);
        map.put("roleTransLevel", roleZsLevel);
        map.put("userName", username);
        map.put("userId", uid);
        map.put("channel", loginInfo.gChannel);

        // Only "3" and "4" are mapped. For any other type no type key is put, and the request goes
        // out without it.
        if (t.getType().equals("3")) {

            map.put("type", "login");


        } else if (t.getType().equals("4")) {

            map.put("type", "levelup");


        }

        BHttpUtil.getInstance().httpGet("https://clicksys.sdk.example/level_send.php", map);
    }



    /**
     * 自定义游戏接口-可推广任务
     *
     * @param t
     */
    public void redpackSubmitUserPromotionTask(ExtraData t) {

        String username = t.getUserName();
        String userRoleName = t.getRoleName();
        String roleId = t.getRoleID();
        String roleLevel = t.getRoleLV();
        String serverId = t.getServerID();

        String roleZsLevel = t.getRoleZsLevel();


        Map<String, String> map = new HashMap<>();
        BaseInfo loginInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("game_id", loginInfo.gAppId);
        map.put("user_name", username);
        map.put("server_id", serverId);
        map.put("role_id", roleId);
        map.put("role_name", userRoleName);
        map.put("role_level", roleLevel);
        map.put("trans_level", roleZsLevel);
        map.put("uuid",ControlCenter.getInstance().getBaseInfo().UUID);
        map.put("channel", loginInfo.gChannel);
        // The imei parameter is filled from BaseInfo's gIMSI1.
        map.put("imei", loginInfo.gIMSI1);

        String result = BHttpUtil.getInstance().httpGet("https://api.sdk.example/reward/user/submitUserPromotionTask", map);

        // A non-JSON reply, a missing state object or a non-numeric role level throws inside this
        // block and is caught. Either way, both the red-pack check and the server-id caching are
        // skipped.
        try {

            JSONObject object = new JSONObject(result);

            //返回数据
            JSONObject state = object.optJSONObject("state");

            //状态码
            int code = state.getInt("code");

            if (code == 1) {

                // 1级及每5级检查一次是否有新红包
                int lev = Integer.parseInt(roleLevel);
                if (lev == 1){
                    hasReceive(t);
                }else {
                    if (lev % 5 == 0){
                        hasReceive(t);
                    }
                }

                // "0" is the placeholder id, so it is never cached.
                if (!serverId.equals("0")){

                    // enterGame sets mServerId for each role from its cache or checkUserSid; only
                    // a role that got none stores its own server id here.
                    if (TextUtils.isEmpty(mServerId)){
                        mServerId = serverId;
                        // The preference key is youyu_ followed by the app id, an underscore and
                        // the role id, so each role of each app gets its own cached server id.
                        PreferenceUtil.putString(ControlCenter.getInstance().getmContext(),"youyu_"+ loginInfo.gAppId + "_" + roleId, serverId);
                        LogUtil.d("保存缓存区服id = "+serverId+" key = " + "youyu_"+ loginInfo.gAppId + "_" + roleId);
                    }
                }


            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 判断是否有新红包 接口-可推广任务
     *
     * @param t
     */
    public void hasReceive(ExtraData t) {

        String username = t.getUserName();
        String userRoleName = t.getRoleName();
        String roleId = t.getRoleID();
        String roleLevel = t.getRoleLV();
        String serverId = t.getServerID();

        String roleZsLevel = t.getRoleZsLevel();


        Map<String, String> map = new HashMap<>();
        BaseInfo loginInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("game_id", loginInfo.gAppId);
        map.put("user_name", username);
        map.put("server_id", serverId);
        map.put("role_id", roleId);
        map.put("role_name", userRoleName);
        map.put("role_level", roleLevel);
        map.put("trans_level", roleZsLevel);
        map.put("channel", loginInfo.gChannel);

        // Sends the same role fields as redpackSubmitUserPromotionTask, minus uuid and imei.
        String result = BHttpUtil.getInstance().httpGet("https://api.sdk.example/reward/user/hasReceive", map);

        // Exceptions are swallowed without logging, so a failed check leaves the red-point flag as
        // it was.
        try {

            JSONObject object = new JSONObject(result);

            //返回数据
            JSONObject state = object.optJSONObject("state");

            //状态码
            int code = state.getInt("code");

            if (code == 1) {

                //是否有新红包
                int data = object.optInt("data");

                if (data == 1){
                    // Nothing in this method sets the flag back to false.
                    ControlCenter.getInstance().mRedPackRedPoint = true;
                }
            }

        } catch (Exception e) {

        }
    }
}
