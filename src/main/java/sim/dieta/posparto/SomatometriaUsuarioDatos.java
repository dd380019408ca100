/*
 * Serializable holder for three lists, lstPeso and lstCintura of Float and lstFechaCaptura of
 * Integer, each exposed through a getter that returns the list itself and a setter that replaces
 * it.
 */
package sim.dieta.posparto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SomatometriaUsuarioDatos implements Serializable{

	private static final long serialVersionUID = 1769396860965550946L;
		private List<Float> lstPeso;
		private List<Float> lstCintura;
		private List<Integer> lstFechaCaptura;
		/**
		 * All three lists start empty, so getters never return null unless a setter was given
		 * null.
		 */
		public SomatometriaUsuarioDatos(){
			lstPeso = new ArrayList<Float>();
			lstCintura = new ArrayList<Float>();
			lstFechaCaptura = new ArrayList<Integer>();
		}
		
		public List<Integer> getLstFechaCaptura() {
			return lstFechaCaptura;
		}

		public void setLstFechaCaptura(List<Integer> lstFechaCaptura) {
			this.lstFechaCaptura = lstFechaCaptura;
		}

		public List<Float> getLstCintura() {
			return lstCintura;
		}

		public void setLstCintura(List<Float> lstCintura) {
			this.lstCintura = lstCintura;
		}

		public List<Float> getLstPeso() {
			return lstPeso;
		}

		public void setLstPeso(List<Float> lstPeso) {
			this.lstPeso = lstPeso;
		}
}
