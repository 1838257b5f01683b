/*
 * Plain holder of an area as two doubles, kanal and marla, with no conversion between them and no
 * ORM mapping.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

public class LandArea {
    private double kanal;
    private double marla;

    public double getMarla() {
        return marla;
    }

    public void setMarla(double marla) {
        this.marla = marla;
    }

    public double getKanal() {
        return kanal;
    }

    public void setKanal(double kanal) {
        this.kanal = kanal;
    }
}
