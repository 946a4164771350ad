package com.com.mdd.ddkj.owner.eventBusS;

/**
 * 微信支付已返回, 关闭"正在调用微信支付"的加载框
 */
public class CloseDialog {
}
