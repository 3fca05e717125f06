/*
 * Plain data holder that the game fills before submitting a role event. It does no checking, and
 * any field left unset keeps Java's default, 0 for numbers and null for text, which is what gets
 * passed on. The dataType value names the event, and the remaining fields carry the role, server,
 * guild and profession values for it.
 */
package com.solsavio.game.sdk;

/**
 * Role data the game submits. dataType: 1 enter server, 2 create role, 3 enter game, 4 level up,
 * 5 tutorial begin, 6 tutorial complete, 7 sign-in day, 8 achievement.
 */
public class GRUserExtraData {

    /**
     * Any int is stored; nothing here limits it to the listed event codes.
     */
    private int dataType;
    /**
     * Held as a long; stays 0 when the game never sets it.
     */
    private long roleCreateTime;
    private String roleID;
    private String roleName;
    /**
     * The level, like moneyNum and guildLevel, is held as text, so a number is passed as a string
     * such as "35".
     */
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String moneyNum;
    private int signday;
    private String achievementId;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * A long, so power values beyond the int range, above 2147483647, still fit.
     */
    private long power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * Stays 0 when the game never calls setVip.
     */
    private int vip;
    private int guildroleid;
    /**
     * The guild fields are independent; setting guildroleid does not fill guildrolename or any
     * other field.
     */
    private String guildrolename;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public int getSignday() {
        return signday;
    }

    public void setSignday(int signday) {
        this.signday = signday;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }
}
