/*
 * Runs one tick of the unban countdown. While seconds remain, it decrements them, reports the new
 * value and reposts itself one second later on the same Handler. Once they reach zero, it calls
 * the finish hook instead.
 */
package com.obvitia.rainbowchat.logic.bbschat;

class CountdownTicker implements Runnable{
    final ProhibitMonitor.UnbanCountdown countdown;

    CountdownTicker(ProhibitMonitor.UnbanCountdown countdown){
        this.countdown = countdown;
    }

    @Override
    public void run() {
        if(countdown.remainingSeconds > 0){
            countdown.remainingSeconds--;

            countdown.monitor.notifyCountdown(countdown.remainingSeconds);

            //计时（每秒）
            countdown.postDelayed(countdown.tick, 1000L);
        }
        else{
            countdown.onCountdownFinished();
        }
    }
}
