/*
 * Reads the current time from a network daytime service into dataNuova, then reports through the
 * handler whether more than 4.25 hours separate it from dataVecchia. run does the fetch before the
 * comparison on whichever thread executes it, and the socket calls can block about ten seconds
 * each, so it belongs off the UI thread. dataNuova is changed in place, so the caller that passed
 * it sees the new time.
 */
package syledex.pack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.GregorianCalendar;
import java.util.Scanner;

public class ThreadConfrontaDate implements Runnable {

	TipoData dataVecchia;
	TipoData dataNuova;

	private Handler handler;
	
	public ThreadConfrontaDate(){}
	
	public ThreadConfrontaDate(Handler h,TipoData vecchia, TipoData nuova){
		handler=h;
		dataVecchia=vecchia;
		dataNuova=nuova;
	}

	
	public void run() {
		getData();
		System.out.println("Data Nuova aggiornata: "+dataNuova);
		System.out.println("Controllo differenza date (asincrona)...");
		confrontaDate();
		

	}

	
	public void getData(){

		// An empty scanner stays in place if no stream is obtained, so the loop is skipped and
		// nothing is parsed.
		Scanner in=new Scanner("");
		try{		
			System.out.println("creo socket");

			Socket socket= new Socket();
			socket.setSoTimeout(10000);


			System.out.println("ora mi blocco");
			socket.connect(new InetSocketAddress("time-A.timefreq.bldrdoc.gov", 13), 10000);

			System.out.println("try");
			try {
				InputStream i= socket.getInputStream();
				if(i!=null) in=new Scanner(i);
				String linea="";
				// Only the last line survives the loop; its date and time must sit at fixed
				// columns.
				while(in.hasNextLine()){
					linea=in.nextLine();		
					System.out.println("linea: "+linea);
				}
				System.out.println("la stringa : "+linea);
				if(linea.length()>0){
					//52177 03-08-29 08:01:40 .. xxxx 03-08-29 08:01:40
					int y,m,d,h,min,sec;
					y=Integer.parseInt(linea.substring(6, 8));
					m=Integer.parseInt(linea.substring(9, 11));
					d=Integer.parseInt(linea.substring(12, 14));
					System.out.println(""+ y +"|"+m+"|"+d);
					h=Integer.parseInt(linea.substring(15, 17));
					min=Integer.parseInt(linea.substring(18, 20));
					sec=Integer.parseInt(linea.substring(21, 23));
					System.out.println(""+ h +"|"+min+"|"+sec);
					System.out.println("Get data successfully, updating...");
					// aggiorno il valore di date interno al thread
					dataNuova.y=y;
					dataNuova.m=m;
					dataNuova.d=d;
					dataNuova.h=h;
					dataNuova.min=min;
					dataNuova.sec=sec;
					// Fields keep the 1-based month while the calendar, which counts months from
					// 0, gets m-1.
					dataNuova.data = new GregorianCalendar(y,m-1,d,h,min,sec);
					System.out.println("Data aggiornata!");
				}
				else  System.out.println("impossibile get data");

			}
			finally{socket.close();
			}

		}	


		catch(SocketException e){
			System.out.println("SocketException");
			e.printStackTrace();
		}
		catch(SocketTimeoutException e){
			System.out.println("connection timeout");
			e.printStackTrace();
		}
		catch(IOException io){
			System.out.println("IOException");
			io.printStackTrace();
		}
		
	}

	
		
	public void confrontaDate(){

		// bonus se sono passate piu' di 4.25 ore dall'ultima data salvata
		System.out.println("Differenza: "+TipoData.getDifferenza(dataVecchia, dataNuova));
		// Old 10:00 and new 14:30 on the same day give 4.5 hours, above 4.25, so si is sent; an
		// old date with y of 0, as a default-constructed one has, always gets no. A failed fetch
		// leaves dataNuova as passed in.
		if(TipoData.getDifferenza(dataVecchia, dataNuova)>4.25 && dataVecchia.y!=0) {
			
			System.out.println("+100 crediti!");

			notifyMessage("si");
		}

		else {
			System.out.println("Passa cchiu taddu");
			notifyMessage("no");
		}
	}

	
	private void notifyMessage(String is) {
		
		Message msg = this.handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("dato_disponibile", ""+is);
		msg.setData(b);
		
		
		this.handler.sendMessage(msg);
	}
}
