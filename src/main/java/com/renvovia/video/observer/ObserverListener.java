/*
 * The single callback through which ObserverManager hands each notified object to a listener.
 */
package com.renvovia.video.observer;

public interface ObserverListener {

    void observerUpData(Object object);
}
