/*
 * Runnable that posts one message to the given handler, carrying the key vai col banner with the
 * value ok; any exception is printed, not thrown.
 */
package syledex.pack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ThreadAd implements Runnable {

	
	Handler handler;
	
	@Override
	public void run() {
		try{

			System.out.println(" Thread Advertiser In esecuzione :> sono bello come la cipolla");

			notifyMessage("ok");
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	public ThreadAd(Handler handler) {
		this.handler = handler;
	}
	
	
	
	
	private void notifyMessage(String str) {
				
				// The handler comes from the only constructor that sets it.
				Message msg = this.handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("vai col banner", ""+str);
				msg.setData(b);
				
				
				this.handler.sendMessage(msg);
				System.out.println("passo la palla all'handler");
		
	}

}
