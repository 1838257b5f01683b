/*
 * Listener categories; get maps an ordinal back to its constant, throwing when out of range.
 */
package pitb.gov.pk.pestiscan.listener;

public enum  ListenerCategory {
    REFRESH_NOTIFICATIONS , SYSTEM_NOTIFICATIONS ;
    public static ListenerCategory get(int position) {
        return values()[position];
    }
}
