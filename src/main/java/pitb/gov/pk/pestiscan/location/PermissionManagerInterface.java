/*
 * Callback reporting that a named permission was refused.
 */
package pitb.gov.pk.pestiscan.location;

public interface PermissionManagerInterface {

    void onPermissionDenied(String permissionNameString);

}
