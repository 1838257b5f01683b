/*
 * Event types passed to observers; the names match ListenerCategory constants.
 */
package pitb.gov.pk.pestiscan.listener;

public enum ChangeEvents {
    REFRESH_NOTIFICATIONS,
    SYSTEM_NOTIFICATIONS
}
