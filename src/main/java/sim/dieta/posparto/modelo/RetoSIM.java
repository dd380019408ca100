/*
 * Carries one reto as text fields (id, name and date), its list of SimRetoSomatometria entries and
 * a connection-error value, all set and read through plain accessors.
 */
package sim.dieta.posparto.modelo;

import java.io.Serializable;
import java.util.List;

public class RetoSIM implements Serializable {

    private String retoId = null;
    private String nombreReto = null;
    private String fechaReto = null;
    /**
     * Has no initializer, so the list stays null until setLstSomatometria is called, and callers
     * must check for null before iterating.
     */
    private List<SimRetoSomatometria> lstSomatometria ;
    /**
     * A String rather than a flag; it holds null, its default, until error text is set.
     */
    private String errorConexion = null;

    public String getRetoId() {
        return retoId;
    }

    public void setRetoId(String retoId) {
        this.retoId = retoId;
    }

    public String getNombreReto() {
        return nombreReto;
    }

    public void setNombreReto(String nombreReto) {
        this.nombreReto = nombreReto;
    }

    public String getFechaReto() {
        return fechaReto;
    }

    public void setFechaReto(String fechaReto) {
        this.fechaReto = fechaReto;
    }

    public List<SimRetoSomatometria> getLstSomatometria() {
        return lstSomatometria;
    }

    public void setLstSomatometria(List<SimRetoSomatometria> lstSomatometria) {
        this.lstSomatometria = lstSomatometria;
    }

    public String getErrorConexion() {
        return errorConexion;
    }

    public void setErrorConexion(String errorConexion) {
        this.errorConexion = errorConexion;
    }
}
