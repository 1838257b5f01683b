/*
 * Single callback reporting whether a save or submit succeeded.
 */
package pitb.gov.pk.pestiscan.interfaces;

public interface OnSaveSubmitCallBack {
    void onDone(boolean isSuccess);
}
