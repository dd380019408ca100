package sim.dieta.posparto.lista;

/**
 * The image resource an icon shows, with the value it carries.
 */
public class ImagenDatoSim {

    private final int imagenRecurso;
    private final String varCadena;

    public ImagenDatoSim(int imagenRecurso, String varCadena) {
        this.imagenRecurso = imagenRecurso;
        this.varCadena = varCadena;
    }

    public int getImagenRecurso() {
        return imagenRecurso;
    }

    public String getVarCadena() {
        return varCadena;
    }
}
