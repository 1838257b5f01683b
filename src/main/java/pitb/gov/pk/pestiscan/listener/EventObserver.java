/*
 * Observer contract receiving a category, event type and Bundle per broadcast.
 */
package pitb.gov.pk.pestiscan.listener;

import android.os.Bundle;

public interface EventObserver {
    void broadCastEvent(ListenerCategory category, ChangeEvents newEvent, Bundle bundle);
}
