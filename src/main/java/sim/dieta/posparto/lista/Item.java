package sim.dieta.posparto.lista;

/**
 * One entry of a VisualizaView: a title with a description under it.
 */
public class Item {

    private final String titulo;
    private final String descripcion;
    private final int id;

    public Item(String titulo, String descripcion, int id) {
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
