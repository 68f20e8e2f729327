/*
 * Tracks how fast the user sends BBS messages and bans sending after a burst. recordSend counts
 * sends inside a six-second window, and on the third send it sets the prohibit flag and starts an
 * unban countdown. That countdown is a Handler subclass ticked by CountdownTicker, and it reports
 * each remaining second to the single observer. When it finishes, its subclass hook clears the
 * counters and the flag. All of this state lives in one lazily created shared instance.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.os.Handler;

import java.util.Observer;

/**
 * BBS聊天时的连续消息发送数量限制工具。
 *
 * <p>
 * 输出内容格式为int[]，第1位表明类型（0-被禁言了、1-解禁、2-自动解禁的倒计时数字），
 * 第2位为类型2的倒计时int值（其它类型时为-1）
 */
public class ProhibitMonitor {
    private static ProhibitMonitor instance = null;

    long lastSendTime = 0l;
    int accumulateCount = 0;

    boolean prohibit = false;


    public static ProhibitMonitor getInstance(){
        if(instance == null){
            instance = new ProhibitMonitor();
        }
        return instance;
    }

    private Observer observer = null;

    private void notifyProhibited(){
        System.out.println("【禁言[检查]程序运行中】您已被禁言了，禁言自动启动程序马上启动！");

        if(observer != null){
            observer.update(null, new int[]{0, -1});
        }
    }

    final void notifyUnbanned(){
        System.out.println("【禁言[检查]程序运行中】禁言已经解除了！");

        if(observer != null){
            //第2位的数字无意义
            observer.update(null, new int[]{1, -1});
        }
    }

    /**
     * 通知观察者当前的解禁倒计时。
     * @param countdown
     */
    protected void notifyCountdown(int countdown){
        System.out.println("【禁言自动解禁程序运行中】当前解禁倒计时："+countdown);

        if(observer != null){
            observer.update(null, new int[]{2, countdown});
        }
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    /**
     * 本方法每次被调用都表明了消息的发送！！！！
     *
     * 禁言检查程序运行中
     */
    public void recordSend(){
        long currTimestamp = System.currentTimeMillis();
        System.out.println("》》【禁言[检查]程序运行中】标识更新[前]，prohibit="+prohibit+
                ", lastSendTime="+lastSendTime+
                ", currentTimestamp="+currTimestamp+
                ", 时间差："+(currTimestamp-lastSendTime)+
                ", accumulateCount="+accumulateCount);

        // Trace: the first send sets the count to 1, and a second send within 6000 ms raises it to
        // 2. A third send still within 6000 ms of lastSendTime triggers the ban. lastSendTime
        // moves only when a new window starts, so the window is measured from the first send of
        // the burst.
        if(lastSendTime == 0){
            lastSendTime = System.currentTimeMillis();
            accumulateCount = 1;
        }
        else if(currTimestamp - lastSendTime > 6000L){
            lastSendTime = System.currentTimeMillis();
            accumulateCount = 1;
            prohibit = false;//解禁！！
        }
        else if((currTimestamp - lastSendTime <= 6000L)){
            if(accumulateCount >= 2){
                notifyProhibited();
                prohibit = true;

                //启动禁言解禁倒计时
                new ProhibitUnbanCountdown(ProhibitMonitor.this);
            }
            else{
                accumulateCount++;
            }
        }

        System.out.println("》》【禁言[检查]程序运行中】标识更新[后]，prohibit="+prohibit+
                ", lastSendTime="+lastSendTime+
                ", accumulateCount="+accumulateCount);
    }

    public boolean isProhibited(){
        return prohibit;
    }

    /**
     * Ticks once per second on the Handler's thread. Starting from 180, the observer sees 179 down
     * to 0, and the finish hook runs on the tick after that.
     */
    abstract class UnbanCountdown extends Handler{

        /** 解禁倒计时的剩余秒数 */
        int remainingSeconds = 180;
        /** 外部的禁言监视器实例 */
        final ProhibitMonitor monitor = ProhibitMonitor.this;
        Runnable tick = new CountdownTicker(this);

        public UnbanCountdown(){
            postDelayed(tick, 1000L);
        }

        protected abstract void onCountdownFinished();
    }
}
