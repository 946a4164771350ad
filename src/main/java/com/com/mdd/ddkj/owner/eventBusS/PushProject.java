package com.com.mdd.ddkj.owner.eventBusS;

/**
 * 当前工程已更换, 施工进度页刷新头部
 */
public class PushProject {
}
