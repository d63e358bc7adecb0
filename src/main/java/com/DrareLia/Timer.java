/*
 * Measures elapsed wall-clock time: each getter returns the time since the previous call or
 * construction and resets the mark, so mixing both calls splits one interval between them.
 */
package com.DrareLia;

public class Timer {

    private long mLastTime=0;
    
    public Timer(){
        mLastTime=System.currentTimeMillis();
    }
    
    public long GetMillis(){
        long currentTime=System.currentTimeMillis();
        long pasttime=currentTime-mLastTime;            
        mLastTime=currentTime;
        return pasttime;
    }
    
    public float GetSeconds(){
        long currentTime=System.currentTimeMillis();
        float secondsDelta=0.001f*(currentTime-mLastTime);
        mLastTime=currentTime;
        return secondsDelta;
    }
}
