/*
 * Keeps a process-wide map from each ListenerCategory to its observers, with one list per category
 * created on first registration. Registration and removal run under the instance lock. A broadcast
 * copies the list under that lock and then calls each observer outside it, in the order they
 * registered.
 */
package pitb.gov.pk.pestiscan.listener;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands events to the observers registered for their category. One instance serves the whole
 * process; it is created on first use, so getInstance never returns null.
 */
public class EventsListeners {

    private static EventsListeners instance;

    /**
     * A category with no list yet simply has no observers.
     */
    private final Map<ListenerCategory, List<EventObserver>> observers = new EnumMap<>(ListenerCategory.class);

    private EventsListeners() {
    }

    /**
     * Synchronized so that two threads asking at the same time cannot create two instances.
     */
    public static synchronized EventsListeners getInstance() {
        if (instance == null) {
            instance = new EventsListeners();
        }
        return instance;
    }

    /**
     * Registering an observer that is already registered for the category does nothing, so it
     * still gets each event once.
     */
    public synchronized void registerListeners(EventObserver observer, ListenerCategory category) {
        List<EventObserver> list = observers.get(category);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(category, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void unRegisterListener(EventObserver observer, ListenerCategory category) {
        List<EventObserver> list = observers.get(category);
        if (list != null) {
            // Removing an observer that is not registered, or one from a category never used, does
            // nothing.
            list.remove(observer);
        }
    }

    /**
     * Same as the three-argument form with a null Bundle.
     */
    public void broadCastEvent(ListenerCategory category, ChangeEvents event) {
        broadCastEvent(category, event, null);
    }

    /**
     * Calls every observer of the category on the calling thread. Observers may register or
     * unregister from inside the call.
     */
    public void broadCastEvent(ListenerCategory category, ChangeEvents event, Bundle bundle) {
        List<EventObserver> targets;
        synchronized (this) {
            List<EventObserver> list = observers.get(category);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The copy lets observers change registrations during the loop without a
            // ConcurrentModificationException. An observer removed mid-broadcast still gets this
            // event, and one added mid-broadcast gets only later events. Calling observers outside
            // the lock means a long callback does not hold up other threads that register or
            // unregister.
            targets = new ArrayList<>(list);
        }
        for (EventObserver observer : targets) {
            observer.broadCastEvent(category, event, bundle);
        }
    }
}
