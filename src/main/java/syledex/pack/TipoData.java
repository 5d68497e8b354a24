/*
 * Serializable time holder kept both as separate fields and as a calendar; getDifferenza works
 * from the calendar only.
 */
package syledex.pack;

import java.io.Serializable;
import java.util.GregorianCalendar;

public class TipoData implements Serializable {

	int y,m,d,h,min,sec;
	GregorianCalendar data;
	
	/**
	 * All fields zero; ThreadConfrontaDate treats y of 0 as no saved date.
	 */
	TipoData(){
		this.y=0;
		this.m=0;
		this.d=0;
		this.h=0;
		this.min=0;
		this.sec=0;
		data = new GregorianCalendar(y,m,d,h,min,sec);
	}

	TipoData(int y, int m, int d, int h, int min, int sec){
		this.y=y;
		this.m=m;
		this.d=d;
		this.h=h;
		this.min=min;
		this.sec=sec;
		data = new GregorianCalendar(y,m-1,d,h,min,sec);
	}
	
	/**
	 * Returns hours from tIniziale to tFinale, negative if tFinale is earlier: 5,400,000 ms gives
	 * 5400 s, then 1.5.
	 */
	public static float getDifferenza(TipoData tIniziale,TipoData tFinale){
		// differenza in millisecondi
		long temp = tFinale.data.getTimeInMillis()-tIniziale.data.getTimeInMillis();

		double diff = ((double)temp)/1000;		// secondi
		System.out.println("diff: "+ diff);
		double h =diff/3600;  //h e' differenza in ore
		System.out.println("diff: "+ h);
		return (float) h;
			
	}

	public String toString(){
		String risultato = ""+this.y+"-"+this.m+"-"+this.d+"-"+this.h+"-"+this.min+"-"+this.sec;
		return risultato;
	}
	
}
