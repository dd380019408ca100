package sim.dieta.posparto.modelo;

/**
 * Harris-Benedict as revised by Roza and Shizgal: women ('M', mujer)
 * 447.593 + 9.247 peso + 3.098 altura - 4.330 edad; men 88.362 + 13.397 peso + 4.799 altura - 5.677 edad.
 */
public class EcuacionHarrisBenedict implements I_Formula {

    private final double tmb;
    private final int nivelActividad;

    public EcuacionHarrisBenedict(char sexo, float peso, int altura, double edad, int nivelActividad) {
        if (sexo == 'M') {
            this.tmb = 447.593 + 9.247 * peso + 3.098 * altura - 4.330 * edad;
        } else {
            this.tmb = 88.362 + 13.397 * peso + 4.799 * altura - 5.677 * edad;
        }
        this.nivelActividad = nivelActividad;
    }

    @Override
    public double getTMB() {
        return tmb;
    }

    @Override
    public double getCalorias() {
        return tmb * FACTOR_ACTIVIDAD[nivelActividad];
    }
}
