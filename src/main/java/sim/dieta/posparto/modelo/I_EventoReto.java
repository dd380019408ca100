package sim.dieta.posparto.modelo;

/**
 * Listener type held by SimReto. No member of it is called.
 */
public interface I_EventoReto {
}
