/*
 * Collects role fields as strings under their request parameter names for UGPlatform.submit, which
 * adds uid and token to a copy.
 */
package com.ug.sdk.data;

import java.util.HashMap;
import java.util.Map;

/** The data of the game's role. */
public class UGRoleData {

    private final Map<String,String> params = new HashMap<String,String>();

    public void setType(int type) { params.put("type", String.valueOf(type)); }
    public void setRoleID(String roleID) { params.put("roleID", roleID); }
    public void setRoleName(String roleName) { params.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { params.put("roleLevel", roleLevel); }
    public void setServerID(String serverID) { params.put("serverID", serverID); }
    public void setServerName(String serverName) { params.put("serverName", serverName); }
    public void setVip(String vip) { params.put("vip", vip); }
    /**
     * Stored as decimal text, e.g. 1700000000 for the createTime the tests submit.
     */
    public void setCreateTime(long createTime) { params.put("createTime", String.valueOf(createTime)); }
    public void setLastLevelUpTime(long lastLevelUpTime) { params.put("lastLevelUpTime", String.valueOf(lastLevelUpTime)); }
    /**
     * Returns a copy, so withUser's additions stay out of this object.
     */
    public Map<String,String> toParams() { return new HashMap<String,String>(params); }
}
