/*
 * Fetches the current time from a network daytime service into data, then serializes data as one
 * object to the stream given at construction and closes that stream. getData reads and parses the
 * same way as ThreadConfrontaDate and swallows its own network errors, so the write still runs
 * when the fetch fails and then stores data as it was passed in.
 */
package syledex.pack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.GregorianCalendar;
import java.util.Scanner;

public class ThreadData implements Runnable {

	TipoData data;
	FileOutputStream fos;
	
	public ThreadData(){}

	public ThreadData(TipoData time, FileOutputStream f){
		data=time;
		fos=f;
	}

	
	public void run() {
		
		try {
			getData();
			
			// flush pushes the object's buffered bytes to fos before fos is closed directly, since
			// the ObjectOutputStream itself is never closed.
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(data);
			oos.flush();
			fos.close();
			System.out.println("Scrittura asincrona su file BONUS completata");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void getData() {
		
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
				// An empty scanner stays in place if no stream is obtained, so the loop is skipped
				// and the line stays empty.
				if(i!=null) in=new Scanner(i);
				String linea="";
				while(in.hasNextLine()){
					linea=in.nextLine();		
					System.out.println("linea: "+linea);
				}
				System.out.println("la stringa : "+linea);
				// Fixed columns of the daytime line: "52177 03-08-29 08:01:40" gives y=3, m=8, d=29, h=8, min=1
				// and sec=40.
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
					data.y=y;
					data.m=m;
					data.d=d;
					data.h=h;
					data.min=min;
					data.sec=sec;
					// Fields keep the 1-based month; the calendar takes m-1.
					data.data = new GregorianCalendar(y,m-1,d,h,min,sec);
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

}
