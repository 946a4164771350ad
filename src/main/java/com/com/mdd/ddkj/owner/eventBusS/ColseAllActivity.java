package com.com.mdd.ddkj.owner.eventBusS;

/**
 * 微信支付已返回, 关闭打赏流程的页面
 */
public class ColseAllActivity {
}
