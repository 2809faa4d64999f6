/*
 * Read-only holder of a game role's id, server id, server name, role name and grade; every field
 * starts as an empty string and has no setter.
 */
package com.game.sdk;

/**
 * 游戏角色信息
 */
public class RoleInfoBean {
    private String roleId = "";
    private String serverId = "";
    private String serverName = "";
    private String roleName = "";
    private String roleGrade = "";

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleGrade() {
        return roleGrade;
    }
}
