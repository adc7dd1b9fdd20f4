/*
 * Runs a listener's callback repeatedly on a java.util.Timer background thread. The constructor
 * wraps the listener in one TimerTask. start schedules that task with no initial delay, and stop
 * cancels and drops it, after which start only logs an error.
 */
package com.nordevik.client.utils.daemon;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器触发器
 */


public class AlarmTimer extends Timer {
    public interface TimeoutListener {
        void onTimeout();
    }
    private TimerTask task;
    // 定时间隔1000ms
    private int period = 1000;
    private boolean running = false;

    public AlarmTimer(final TimeoutListener listener) {
        //相当于不断的进行定时
        task = new TimerTask() {
            @Override
            public void run() {
                listener.onTimeout();
            }
        };
    }
    //开始定时
    //unit是重复定时间隔相对于1000ms的倍数
    public void start(int unit) {
        if(task == null) {
            Log.e("AlarmTimer","timerTask为空");
            return;
        }
        running = true;
        // The period is 1000 ms times unit, so start(10) fires immediately and then every 10000
        // ms.
        this.schedule(task, 0, period * unit);
    }

    //定时结束
    public void stop() {
        running = false;
        if(task != null) {
            task.cancel();
            task = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

}
