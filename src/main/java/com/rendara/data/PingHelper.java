/*
 * Holds the state of one ping run, shared between the thread doing the ping and its readers. host,
 * running, loss and output are volatile, so a write on one thread is seen by the others.
 */
package com.rendara.data;

import java.util.concurrent.Future;

/**
 * 一次 ping 的状态: 主机, 任务, 丢包率(%, -1 未测出), 输出
 */
public class PingHelper {
    private volatile String host;
    private volatile boolean running;
    private Future<?> task;
    private volatile int lossPkgNum = -1;
    private volatile String queue;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setTask(Future<?> task) {
        this.task = task;
    }

    public int getLossPkgNum() {
        return lossPkgNum;
    }

    public void setLossPkgNum(int lossPkgNum) {
        this.lossPkgNum = lossPkgNum;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public void release() {
        // Cancels with interruption only while marked running, then clears task and flag, so a
        // second release does nothing.
        if (task != null && running) {
            task.cancel(true);
        }
        task = null;
        running = false;
    }
}
