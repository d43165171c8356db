package com.dorritro.tb6000.pro.eventbus;

/**
 * EventBus message carrying a charging time in seconds.
 */
public class TimeEvent {

    private int time;

    public TimeEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
