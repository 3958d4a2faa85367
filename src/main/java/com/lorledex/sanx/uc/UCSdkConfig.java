package com.lorledex.sanx.uc;

/**
 * Values read by MainActivity for SDK init, payment and the login message sent to Unity.
 */
public class UCSdkConfig {
    public static int cpId = 0; //CP Id 请将您在开放平台申请的cpId填入到此字段中
    public static int gameId = 0; //游戏 Id 请将您为游戏在开放平台申请的游戏Id填入到此字段中
    public static int serverId = 0; //服务器 Id 请将您为游戏在开放平台申请的服务器Id填入到此字段中
    public static boolean debugMode = false; //调试模式 线上版本请将debugMode设置为false,日志将不会再输出
    public static String ucChannel = "4";
    public static String uid = "默认账户";
    public static String username = "";
}
