/*
 * Mifflin-St Jeor basal rate, multiplied by an activity factor to give the daily calories.
 */
package sim.dieta.posparto.modelo;

/**
 * Mifflin-St Jeor: 10 peso + 6.25 altura - 5 edad, +5 for men and -161 for women ('M', mujer).
 */
public class EcuacionMifflinStJeor implements I_Formula {

    private final double tmb;
    private final int nivelActividad;

    public EcuacionMifflinStJeor(char sexo, float peso, int altura, double edad, int nivelActividad) {
        // A woman of 60 kg, 160 cm and 30 years gets 600 + 1000 - 150 - 161 = 1289.
        this.tmb = 10 * peso + 6.25 * altura - 5 * edad + (sexo == 'M' ? -161 : 5);
        this.nivelActividad = nivelActividad;
    }

    @Override
    public double getTMB() {
        return tmb;
    }

    @Override
    public double getCalorias() {
        // nivelActividad indexes FACTOR_ACTIVIDAD, so it must be 0 to 4; for example, 1289 × 1.2 =
        // 1546.8.
        return tmb * FACTOR_ACTIVIDAD[nivelActividad];
    }
}
