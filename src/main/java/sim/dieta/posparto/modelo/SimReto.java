/*
 * Serializable holder for a reto. It stores a device id, a name, a start value kept as an int,
 * integer flags for public, active and existing state, an invitation code, a color string and an
 * I_EventoReto reference, all exposed through plain getters and setters.
 */
package sim.dieta.posparto.modelo;

import java.io.Serializable;

public class SimReto implements Serializable {

    /**
     * Fixed so serialized SimReto objects stay compatible when the class changes;
     * getSerialVersionUID exposes it.
     */
    private static final long serialVersionUID = 2880921219230406143L;

    private String deviceId;
    private String nombreReto;
    /**
     * Stored as an int rather than a Date, so every caller must use the same encoding.
     */
    private int fechaInicioReto;
    private int esPublico;
    /**
     * activo is the only field with a non-zero default (1); esPublico and enRetoExiste start at 0.
     */
    private int activo = 1;
    private int enRetoExiste;
    private String codigoInvitacion;
    private String color;

    /**
     * Not transient, so this field is part of the serialized state, and its runtime object must
     * also be serializable when a SimReto is written.
     */
    private I_EventoReto eventoReto;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNombreReto() {
        return nombreReto;
    }

    public void setNombreReto(String nombreReto) {
        this.nombreReto = nombreReto;
    }

    public int getFechaInicioReto() {
        return fechaInicioReto;
    }

    public void setFechaInicioReto(int fechaInicioReto) {
        this.fechaInicioReto = fechaInicioReto;
    }

    public int getEsPublico() {
        return esPublico;
    }

    public void setEsPublico(int esPublico) {
        this.esPublico = esPublico;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getEnRetoExiste() {
        return enRetoExiste;
    }

    public void setEnRetoExiste(int enRetoExiste) {
        this.enRetoExiste = enRetoExiste;
    }

    public String getCodigoInvitacion() {
        return codigoInvitacion;
    }

    public void setCodigoInvitacion(String codigoInvitacion) {
        this.codigoInvitacion = codigoInvitacion;
    }

    public I_EventoReto getEventoReto() {
        return eventoReto;
    }

    public void setEventoReto(I_EventoReto eventoReto) {
        this.eventoReto = eventoReto;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
