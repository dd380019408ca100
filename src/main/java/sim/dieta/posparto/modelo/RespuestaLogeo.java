/*
 * Holds the result of a login request: a connection-error flag, the response body as a JSON
 * string, and a user-not-found flag.
 */
package sim.dieta.posparto.modelo;

import java.io.Serializable;

public class RespuestaLogeo implements Serializable {

    private boolean errorConexion = false; // Error en la conexión
    private String json;
    /**
     * Starts true, so a new response reports the user as not found until a caller clears the flag.
     */
    private boolean usuarioNoEncontrado = true;

    public boolean isErrorConexion() {
        return errorConexion;
    }

    public void setErrorConexion(boolean errorConexion) {
        this.errorConexion = errorConexion;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean isUsuarioNoEncontrado() {
        return usuarioNoEncontrado;
    }

    public void setUsuarioNoEncontrado(boolean usuarioNoEncontrado) {
        this.usuarioNoEncontrado = usuarioNoEncontrado;
    }
}
