package sim.dieta.posparto.modelo;

/**
 * Receives the position of the item picked in a VisualizaView.
 */
public interface I_EventoExterno {

    void ejecutaEvento(int itemPosition);
}
