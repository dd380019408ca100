package sim.dieta.posparto.modelo;

/**
 * A meal entry of the plan, known by its id.
 */
public class SimAlimentacion {

    private int simAlimentacionId;

    public int getSimAlimentacionId() {
        return simAlimentacionId;
    }
}
