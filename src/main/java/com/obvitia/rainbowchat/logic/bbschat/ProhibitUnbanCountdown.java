/*
 * Concrete unban countdown created by recordSend. outer.super() makes the given monitor the
 * enclosing instance of UnbanCountdown, so its ticks report to that same monitor that finishing
 * resets.
 */
package com.obvitia.rainbowchat.logic.bbschat;

/**
 * 禁言解禁倒计时结束后，重置发送统计并通知界面已解禁。
 */
class ProhibitUnbanCountdown extends ProhibitMonitor.UnbanCountdown {
    final ProhibitMonitor outer;

    ProhibitUnbanCountdown(ProhibitMonitor outer){
        outer.super();
        this.outer = outer;
    }

    @Override
    protected void onCountdownFinished(){
        System.out.println("【禁言自动解禁程序运行中】已经解禁了（交给界面处理之！）....");

        outer.lastSendTime = 0;
        outer.accumulateCount = 0;
        outer.prohibit = false;//解禁！！

        outer.notifyUnbanned();
    }
}
