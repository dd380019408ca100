package sim.dieta.posparto.modelo;

import java.io.Serializable;

/**
 * Element type of RetoSIM's list. No member of it is called.
 */
public class SimRetoSomatometria implements Serializable {
}
