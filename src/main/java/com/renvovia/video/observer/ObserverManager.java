/*
 * Holds one process-wide listener list, created eagerly, and passes each notified object to the
 * listeners in the order they were added. A listener added twice is called twice.
 */
package com.renvovia.video.observer;

import java.util.ArrayList;
import java.util.List;

public class ObserverManager {

    private static final ObserverManager mInstance = new ObserverManager();
    private final List<ObserverListener> listeners = new ArrayList<>();

    public static ObserverManager getInstance() {
        return mInstance;
    }

    public void add(ObserverListener listener) {
        listeners.add(listener);
    }

    public void remove(ObserverListener listener) {
        listeners.remove(listener);
    }

    public void notifyObserver(Object object) {
        // Iterating a copy lets a listener add or remove listeners during the call.
        for (ObserverListener listener : new ArrayList<>(listeners)) {
            listener.observerUpData(object);
        }
    }
}
