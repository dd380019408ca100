package sim.dieta.posparto.modelo;

/**
 * An equation for the basal metabolic rate and the daily calories.
 */
public interface I_Formula {

    /**
     * Activity factors by spNivelActividad position: sedentario, ligera, moderada, intensa, muy intensa.
     */
    double[] FACTOR_ACTIVIDAD = {1.2, 1.375, 1.55, 1.725, 1.9};

    double getTMB();

    double getCalorias();
}
