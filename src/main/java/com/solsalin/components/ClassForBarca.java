/*
 * Collects sailor and boat names in two parallel lists; each set call appends one entry, and the
 * export methods return the live lists themselves.
 */
package com.solsalin.components;

import java.util.ArrayList;
import java.util.List;

public class ClassForBarca {

	private List<String> velista = new ArrayList<String>();
	private List<String> barca = new ArrayList<String>();
	
	public void setVelista (String velistaToAdd){
		this.velista.add(velistaToAdd);
	}
	
	public void setBarca (String barcaToAdd){
		this.barca.add(barcaToAdd);
	}
	
	public List<String> exportVelista(){
		return velista;
	}
	
	public List<String> exportBarca(){
		return barca;
	}
}
