/*
 * Runs a five-ball poker game in one activity: the player picks a bet and a magic number, deals
 * five coloured numbered balls, holds some, redraws the rest and is paid by the best hand, with an
 * optional high/low double-up. The static FSM field drives the flow, and each handler changes it
 * and then calls setButtons, which enables the buttons for that state. Hands are judged in
 * animation-end callbacks: controllaVincita finds the hand and selezionaVincita turns it into a
 * prize read back from the paytable labels. Coins, points, bet, record and magic number are
 * serialized to a private file, and a stored date lets background threads grant bonus coins
 * through MyHandler.
 */
package syledex.pack;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The AnimationListener methods this class implements are empty at the end of the class; every
 * ball animation is given its own anonymous listener instead.
 */
public class MainActivity extends Activity implements AnimationListener {
	/**
	 * States used by the handlers and setButtons: 0 betting and dealing, 1 choosing holds before
	 * the redraw, 2 a won hand waiting for Take or Double, 3 the high/low double-up round, 10 game
	 * over. Being static, it keeps its value across activity instances in the same process until
	 * onResume sets it back to 0.
	 */
	static int FSM = 0; 					// indica lo stato della fsm
	/**
	 * The Start handler spends coins first and takes from points only once coins run out, so
	 * coins+points is the whole credit that bounds every bet; record is the highest points value
	 * seen at cash-out.
	 */
	static int coins=100, points = 0, bet = 1, record = 0;		// valori in gioco
	/**
	 * Start clears it when a hand begins, and only the paths that end a hand (Take, a lost draw, a
	 * lost guess) set it back, so setButtons leaves Bet off for the whole hand.
	 */
	static boolean ctrl_bet = true;	// indica se il pulsante bet deve essere clickable o no
	/**
	 * Cycled 1..13 by its button while betting; any ball whose valore equals it triples the prize
	 * in selezionaVincita.
	 */
	static int magicNumber = 1;				// indica il valore del numero magico

	
	//bottoni del gioco
	static Button bStart, bTK, bBet, bDouble, bHigh, bLow, bMagic;
	/**
	 * Slot 3 is also the guess ball in the double-up round and slot 1 shows the previous guess
	 * ball there.
	 */
	Button bPalla1, bPalla2, bPalla3, bPalla4, bPalla5;				//Le palline da estrarre
	
	//elementi e oggetti per il salvataggio dati su file
	FileInputStream fis;
	FileOutputStream fos;
	/**
	 * Must already exist when initMem runs, because its missing-file branch writes default values
	 * into this object before saving it.
	 */
	TipoSalvataggio datiDaSalvare;
	
	//controllo sul numero di volte che il pulsante back e' stato premuto
	int countbackpressed; 
	
	static ImageView iViewHold1, iViewHold2, iViewHold3, iViewHold4, iViewHold5;
	
	Animation animTranslate1, animTranslate2, animTranslate3, animTranslate4, animTranslate5;
	SoundPool soundPalla, soundBet, soundCash, soundVincitaBassa, soundHold, soundStart, soundLoseRaddoppio;
	static Effect soundGameOver;
	/**
	 * Each ID is valid only in the SoundPool it was loaded into; every sound has its own pool.
	 */
	int soundPallaID, soundBetID, soundCashID, soundVincitaBassaID, soundHoldID, soundStartID, soundLoseRaddoppioID;
	/**
	 * Created on each entry into the double-up round; Take, a lost guess and onPause stop and
	 * release it inside try blocks that catch the exceptions a never-created or already-released
	 * player raises.
	 */
	MediaPlayer mpRaddoppio;
	/**
	 * The ball drawn by the previous high/low guess; nothing clears it, so it still appears in
	 * slot 1 when a later double-up round opens.
	 */
	Palla last;
	
	/**
	 * Each ball is created with its slot number (1..5), and controllaVincita maps a sorted ball's
	 * posizione back to the matching holda flag.
	 */
	Palla palla1, palla2, palla3, palla4, palla5;  // Palle di gioco
	
	
	TextView tvCoins, tvPoints, tvBet; 
	
	//Vincite e punti per le vincite
	TextView tvFive, tvRoyal, tvStraightFlush, tvPoker, tvFull, tvFlush, tvStraight, tvTris, tv2Pairs, tvCoppia;
	TextView tvPointsFive, tvPointsRoyal, tvPointsStraightFlush, tvPointsPoker, tvPointsFull, tvPointsFlush, tvPointsStraight, tvPointsTris, tvPoints2Pairs, tvPointsCoppia;


	//Vincite
	boolean win = false;
	TextView tvWIN, tvPuntiVinti;
	/**
	 * Prize at stake for the current hand: set by selezionaVincita, doubled or halved in the
	 * double-up round, moved into points by Take and zeroed by a lost guess.
	 */
	int vincita = 0;
	/**
	 * Code of the hand found by the last controllaVincita, from 1 (five of a kind) to 10 (pair), 0
	 * when no pair exists; selezionaVincita switches on it to pick the paytable row.
	 */
	int tipoVincita;
	
	/* Per evitare di guardare i possibili tipi di vincita, metto a true la palla 
	 * che deve essere tenuta. In questo modo, alla prossima estrazione di palle, 
	 * la funzione cambiaPalle mi tiene le giuste palle e sostituisce le altre */
	boolean holda1, holda2, holda3, holda4, holda5;
	
	//LinearLayout
	LinearLayout ll;
	
	
	/**
	 * Private file names used with openFileInput and openFileOutput: one for the serialized save,
	 * one for the stored bonus date.
	 */
	String SCOREFILE="scr"; 
	String BONUSFILE = "bonus";	

	String first = "100-0";
	
	String letta = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActionBar().hide(); //passo da modalità full screen
		
		setContentView(R.layout.activity_main);
		
		// One font object is shared by the magic button and all twenty paytable labels.
		Typeface magicFont = ResourcesCompat.getFont(this, R.font.calligra);
		
		/*  Animazioni delle palle */
		animTranslate1 = AnimationUtils.loadAnimation(this, R.anim.anim_translate1);
		animTranslate2 = AnimationUtils.loadAnimation(this, R.anim.anim_translate2);
		animTranslate3 = AnimationUtils.loadAnimation(this, R.anim.anim_translate3);
		animTranslate4 = AnimationUtils.loadAnimation(this, R.anim.anim_translate4);
		animTranslate5 = AnimationUtils.loadAnimation(this, R.anim.anim_translate5);
		        
		/*  Caricamento risorse suoni */
		soundPalla = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		// Each sound gets its own single-stream SoundPool, so one sound cannot cut another off;
		// SoundPool.load works asynchronously, so a play issued before loading finishes is silent.
		soundPallaID = soundPalla.load(this, R.raw.cartaogg, 1);
		soundBet = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		soundBetID = soundBet.load(this, R.raw.betogg, 1);
		soundCash = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		soundVincitaBassa = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		soundHold = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		soundStart = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		soundLoseRaddoppio = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		
		soundCashID = soundCash.load(this, R.raw.cashogg, 1);
		soundVincitaBassaID = soundVincitaBassa.load(this, R.raw.vincitabassaogg, 1);
		soundHoldID = soundHold.load(this, R.raw.holdogg, 1);
		soundStartID = soundStart.load(this, R.raw.startogg, 1);
		soundLoseRaddoppioID = soundLoseRaddoppio.load(this, R.raw.losex2ogg, 1);
		soundGameOver = new Effect(this, R.raw.gameoverogg);
		

		
		/*  Associo i layout al codice */
		ll = (LinearLayout)findViewById(R.id.MiddleLayout);
		
		
		/* Associo i bottoni al codice */
		bStart = (Button)findViewById(R.id.BStart);
		bTK = (Button)findViewById(R.id.BTake);
		bDouble = (Button)findViewById(R.id.BDouble);
		bHigh = (Button)findViewById(R.id.BHigh);
		bLow = (Button)findViewById(R.id.BLow);
		bMagic = (Button)findViewById(R.id.BMagicNumber);
		bMagic.setTypeface(magicFont);
		bBet = (Button)findViewById(R.id.BBet);
		bPalla1 = (Button)findViewById(R.id.BPalla1);
		bPalla2 = (Button)findViewById(R.id.BPalla2);
		bPalla3 = (Button)findViewById(R.id.BPalla3);
		bPalla4 = (Button)findViewById(R.id.BPalla4);
		bPalla5= (Button)findViewById(R.id.BPalla5);
		
		
		/*  Associo le immagini ImageView al codice */
		iViewHold1=(ImageView)findViewById(R.id.IVHold1);
		iViewHold2=(ImageView)findViewById(R.id.IVHold2);
		iViewHold3=(ImageView)findViewById(R.id.IVHold3);
		iViewHold4=(ImageView)findViewById(R.id.IVHold4);
		iViewHold5=(ImageView)findViewById(R.id.IVHold5);
		
		
		/*  Associo i TextView al codice */
		tvPoints = (TextView)findViewById(R.id.tvPoints);
		tvBet = (TextView)findViewById(R.id.tvBet);
		tvCoins = (TextView)findViewById(R.id.tvCoins);
		
		/* Associo i TextView nomi vincite */
		tvFive = (TextView)findViewById(R.id.TVFive);
		tvRoyal = (TextView)findViewById(R.id.TVRoyal);
		tvStraightFlush = (TextView)findViewById(R.id.TVStraightFlush);
		tvPoker = (TextView)findViewById(R.id.TVPoker);
		tvFull = (TextView)findViewById(R.id.TVFull);
		tvFlush = (TextView)findViewById(R.id.TVFlush);
		tvStraight = (TextView)findViewById(R.id.TVStraight);
		tvTris = (TextView)findViewById(R.id.TVTris);
		tv2Pairs = (TextView)findViewById(R.id.TV2Pairs);
		tvCoppia = (TextView)findViewById(R.id.TVCoppia);
		tvFive.setTypeface(magicFont);
		tvRoyal.setTypeface(magicFont);
		tvStraightFlush.setTypeface(magicFont);
		tvPoker.setTypeface(magicFont);
		tvFull.setTypeface(magicFont);
		tvFlush.setTypeface(magicFont);
		tvStraight.setTypeface(magicFont);
		tvTris.setTypeface(magicFont);
		tv2Pairs.setTypeface(magicFont);
		tvCoppia.setTypeface(magicFont);
		         
		/* Associo i TextView punti vincite */
		tvPointsFive = (TextView)findViewById(R.id.TVPointFive);
		tvPointsRoyal = (TextView)findViewById(R.id.TVPointRoyal);
		tvPointsStraightFlush = (TextView)findViewById(R.id.TVPointStraightFlush);
		tvPointsPoker= (TextView)findViewById(R.id.TVPointPoker);
		tvPointsFull= (TextView)findViewById(R.id.TVPointFull);
		tvPointsFlush= (TextView)findViewById(R.id.TVPointFlush);
		tvPointsStraight= (TextView)findViewById(R.id.TVPointStraight);
		tvPointsTris= (TextView)findViewById(R.id.TVPointTris);
		tvPoints2Pairs= (TextView)findViewById(R.id.TVPoint2Pairs);
		tvPointsCoppia= (TextView)findViewById(R.id.TVPointCoppia);
		tvPointsFive.setTypeface(magicFont);
		tvPointsRoyal.setTypeface(magicFont);
		tvPointsStraightFlush.setTypeface(magicFont);
		tvPointsPoker.setTypeface(magicFont);
		tvPointsFull.setTypeface(magicFont);
		tvPointsFlush.setTypeface(magicFont);
		tvPointsStraight.setTypeface(magicFont);
		tvPointsTris.setTypeface(magicFont);
		tvPoints2Pairs.setTypeface(magicFont);
		tvPointsCoppia.setTypeface(magicFont);
		
		//Indica che hai vinto ed i punti vinti
		tvWIN = (TextView)findViewById(R.id.TVWIN);
		tvPuntiVinti = (TextView)findViewById(R.id.TVPuntiVinti);
		
		//setto i punti delle vincite
		tvPointsFive.setText(""+bet*55*20);
		tvPointsRoyal.setText(""+bet*25*20);
		tvPointsStraightFlush.setText(""+bet*5*20);
		tvPointsPoker.setText(""+bet*2*20);
		tvPointsFull.setText(""+bet*10);
		tvPointsFlush.setText(""+bet*7);
		tvPointsStraight.setText(""+bet*5);
		tvPointsTris.setText(""+bet*3);
		tvPoints2Pairs.setText(""+bet*2);
		tvPointsCoppia.setText(""+bet*1);

		
		//Creo il salvataggio
		datiDaSalvare = new TipoSalvataggio(coins, points, bet, record, magicNumber);
		//Leggo dal salvataggio su file
		initMem();
		
		// Setto le label con i dati letti da file
		tvCoins.setText(""+coins);
		// Labels are filled only after initMem so they show the loaded values, not the field
		// defaults.
		tvPoints.setText(""+points);
		tvBet.setText(""+bet);
		bMagic.setText(""+magicNumber);
		aggiornaListaVincite();
		
		/* Setto le vincite ad invisible */
		tvWIN.setVisibility(View.INVISIBLE);
		tvPuntiVinti.setVisibility(View.INVISIBLE);
		
		// On a fresh process FSM is 0 and ctrl_bet true, so this turns on Bet and Start and turns
		// off Double, Take, High and Low.
		setButtons();
		
		// Any thread it starts reports back through MyHandler on the UI thread, where tvCoins is
		// updated.
		controllaBonus(); //Controllo se c'e' qualche moneta da poter dare
	
		// Each press raises the bet one step and wraps to 1 once the result would exceed
		// coins+points. Below 10 the step is +1; from 10 to 1000 it goes to the next ten or
		// hundred, or to the whole credit when that lies strictly between; any other value from 10
		// up becomes credit+1, which the final check turns into 1. With 150 credit: 100, then 150,
		// then 151 which wraps to 1.
		bBet.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// Stops a bet just raised from 9 to 10 from also entering the stepped switch in
				// the same press.
				boolean ciclo = false;			//indica se la puntata e' gia' stata incrementata di 1
				/* fino a 9 si aumenta di 1 */
				if(bet<10){
					// When the credit is below the current bet nothing is added here, and the
					// check at the end resets the bet to 1.
					if(coins+points>=bet){
						bet++;
						ciclo = true;
					}
				}
				/*	Per le puntate 10,30,... ,400, 600 ... 
				 * 	oltre il 1000 ... consecutive ad un multiplo di 10*/
				if(bet>=10 && coins+points>=bet && ciclo==false){
					
					// With 15 credit a bet of 10 becomes 15, because 15 lies between 10 and 20;
					// with 25 credit it becomes 20, and the next press gives 25.
					switch(bet){
					case 10: if(coins+points>10 && coins+points<20){
						bet = coins+points;
					}else{bet =20;}
					break;
					case 20: if(coins+points>20 && coins+points<30){
						bet = coins+points;
					}else{bet=30;}
					break;
					case 30: if(coins+points>30 && coins+points<40){
						bet = coins+points;
					}else{bet=40;}
					break;
					case 40: if(coins+points>40 && coins+points<50){
						bet = coins+points;
					}else{bet=50;}
					break;
					case 50: if(coins+points>50 && coins+points<60){
						bet = coins+points;
					}else{bet=60;}
					break;
					case 60: if(coins+points>60 && coins+points<70){
						bet = coins+points;
					}else{bet=70;}
					break;
					case 70: if(coins+points>70 && coins+points<80){
						bet = coins+points;
					}else{bet=80;}
					break;
					case 80: if(coins+points>80 && coins+points<90){
						bet = coins+points;
					}else{bet=90;}
					break;
					case 90: if(coins+points>90 && coins+points<100){
						bet = coins+points;
					}else{bet=100;}
					break;
					// From 100 upward the steps are hundreds, ending at 1000.
					case 100:if(coins+points>100 && coins+points<200){
						bet = coins+points;
					}else{ bet = 200;}
					break;
					case 200: if(coins+points>200 && coins+points<300){
						bet = coins+points;
						}else{ bet = 300;}
					break;
					case 300: if(coins+points>300 && coins+points<400){
						bet = coins+points;
						}else{bet = 400;}
					break;
					case 400:	if(coins+points>400 && coins+points<500){
						bet = coins+points;
						}else{bet = 500;}
					break;
					case 500: if(coins+points>500 && coins+points<600){
						bet = coins+points;
						}else{bet = 600;}
					break;
					case 600: if(coins+points>600 && coins+points<700){
						bet = coins+points;
						}else{bet = 700;}
					break;
					case 700: if(coins+points>700 && coins+points<800){
						bet = coins+points;
						}else{bet = 800;}
					break;
					case 800: if(coins+points>800 && coins+points<900){
						bet = coins+points;
						}else{bet = 900;}
					break;
					case 900: if(coins+points>900 && coins+points<1000){
						bet = coins+points;
						}else{bet = 1000;}
					break;
					// Reached by bets not on a step, such as one set to the whole credit, and by
					// 1000 and above; credit+1 is always more than the credit, so the check below
					// wraps it to 1.
					default: bet = 1+points+coins;
					break;
					}
				}
				/* se la puntata e' oltre i propri crediti
				 * setto la puntata a 1 */
				if(bet>coins+points){bet = 1;}
				tvBet.setText(""+bet);
				//aggiorno la lista delle vincite
				aggiornaListaVincite();
        	   soundBet.play(soundBetID, 1, 1, 1, 0, 1);
           }         	
         });
		
		// Does nothing unless a prize is at stake; otherwise it stops the double-up music, moves
		// the prize into points, returns to state 0 with Bet allowed, updates the record and saves
		// the game.
		bTK.setOnClickListener(new Button.OnClickListener(){
			public void onClick (View v) {
				System.out.println("Stato FSM: "+FSM);
				if(vincita>0){
					try{
						// The player is null before the first double-up, or already released from
						// an earlier hand or a lost guess; the two catches absorb the exceptions
						// these cases raise.
						mpRaddoppio.stop();
						mpRaddoppio.release();
					}catch(IllegalStateException e){
						System.out.println("mp non ancora istanziato e gia' chiuso");
					}catch(NullPointerException e){ //stream media player e già state chiuse oppure liberate
						System.out.println("mp null");
					}
					soundCash.play(soundCashID, 1, 1, 1, 0, 1);
					points = points+vincita;
					tvPoints.setText(""+points);
					vincita = 0;
					tvPuntiVinti.setVisibility(View.INVISIBLE);
					tvWIN.setVisibility(View.INVISIBLE);
					FSM = 0;
					ctrl_bet = true; 
					setButtons();
					//controllo se faccio un record
					if(points>record){
						record = points;
						Toast.makeText(getApplicationContext(), "NEW RECORD!" , Toast.LENGTH_SHORT).show();
					}
			        //Salvataggio su file
			        try {
						// The string is only logged; what is written is the serialized
						// datiDaSalvare after all five values are copied from the static fields.
						String st= coins+ "-"+ points+ "-"+ record; //concateno come in una stringa
						System.out.println("Salvataggio su file (SCORE) della seguente stringa: "+st);
						datiDaSalvare.coins=coins;
						datiDaSalvare.points=points;
						datiDaSalvare.record=record;
						datiDaSalvare.bet=bet;
						datiDaSalvare.magicNumber=magicNumber;
						// MODE_PRIVATE replaces the file's contents, so each save overwrites the
						// previous one.
						FileOutputStream fos = openFileOutput(SCOREFILE,MODE_PRIVATE);
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						oos.writeObject(datiDaSalvare);
			            oos.flush();
						fos.close();
			        } catch (FileNotFoundException e) {
						e.printStackTrace();
			        } catch (IOException e) {
						e.printStackTrace();
			        }	  
				}
			}
		});
		
		// In state 0 Start charges the bet and deals five new balls; in state 1 it redraws the
		// balls not held; with FSM 10 it shows the game-over screen and the play-again dialog. The
		// visibility, sound, button and colour steps before the switch run on every call,
		// including the programmatic ones.
		bStart.setOnClickListener(new Button.OnClickListener(){
			public void onClick (View v) {
				// The double-up round hides slots 1, 2, 4 and 5 but keeps slot 3 visible, so only
				// these four need showing again.
				bPalla1.setVisibility(View.VISIBLE);
				bPalla2.setVisibility(View.VISIBLE);
				bPalla4.setVisibility(View.VISIBLE);
				bPalla5.setVisibility(View.VISIBLE);
				
				soundStart.play(soundStartID, 1, 1, 1, 0, 1);
				// Turning Start off blocks a second press during the deal animation; the
				// animation-end callbacks turn it back on through setButtons.
				ctrl_bet=false;
				bStart.setClickable(false);
        		bStart.setBackgroundResource(R.drawable.startoff);
        		if(bBet.isClickable()){
        			bBet.setClickable(false);
        			bBet.setBackgroundResource(R.drawable.betoff);
        		}
        		// Clears the last hand's highlights and the holda flags before controllaVincita
        		// sets them again.
        		resetColori();
        		switch(FSM){
        		case 0: Log.d("MVP", "FSM 0");
        				if( (coins+points)>0 ){
        					/* Scalo la puntata dai crediti e, se non bastano,
        					 * anche dai punti */
        					if(coins>=bet){
            					coins = coins-bet;
            				}
        					else if((points+coins)>=bet){
        						// Coins are spent first and the rest comes from points: coins 3,
        						// points 10, bet 5 leaves coins 0 and points 8.
        						int temp = bet-coins;
        						coins = 0;			
        						points = points-temp;	
        					}
        					else{
        						// The bet exceeds the whole credit: it is cut to the credit, or
        						// above 1000 to the credit rounded down to a multiple of 1000.
        						// With coins 0 and points 2500 a bet of 3000 becomes 2000, leaving
        						// points 500; with 800 credit the bet becomes 800 and both values
        						// drop to 0.
        						if (points+coins<=1000) {
        							bet = points+coins; // punto tutto quello che resta
        						}
        						else{
        							bet = (points+coins) - (points+coins)%1000 ; // e' il multiplo di 1000 inferiore per poter riprovare a giocare
        						} 
        						int temp = bet-coins;
        						coins = 0;
        						points = points-temp;
        					}
            				//aggiorno la scritta che rappresenta i punti della vincita
            				aggiornaListaVincite();
        					//Aggiorno le view
            				tvCoins.setText(""+coins);
        					tvPoints.setText(""+points);
        					tvBet.setText(""+bet);
            				System.out.println("*** FSM STATE: 0 ***");
        					//creo le palle
        					creaPalle();
        					inizializzaHold();
        				}	//se crediti e punti sono maggiori di 0
        				else{ // le variabili globali coins+points sono uguali a 0 
        					// With no credit nothing is dealt; the listener below is still
        					// attached, but animTranslate1 is not started here.
        					System.out.println("GAME OVER");
        				}
        				
        				// setAnimationListener replaces whatever listener the previous round left
        				// on animTranslate1, so it is set again on every deal; attaching it after
        				// creaPalle started the animation is enough because the end callback comes
        				// on a later frame.
        				animTranslate1.setAnimationListener(new AnimationListener(){
    						@Override
    						public void onAnimationStart(Animation arg0) {
    							Log.d("MVP", "sounds play");
    						}
    						@Override
    						public void onAnimationEnd(Animation arg0) {
    							Log.d("MVP", "sounds release");
    							soundPalla.play(soundPallaID, 1, 1, 1, 0, 1);
    							// FSM is still 0 during this call, so selezionaVincita only
    							// highlights the paytable row and sets no prize; the prize is
    							// fixed after the redraw, when FSM is 1.
    							win = controllaVincita();
    							System.out.println("Stato FSM: "+ FSM+ " - Win: "+win);
    							// autoHold has an empty body, so after a losing first deal no ball
    							// is held.
    							if(win==false){
    								autoHold();
    							}	//se non vinco
    							else{	// hold sulle palle che possono vincere
    								// holdVincita turns the holda flags from controllaVincita into
    								// held balls and visible marks, so the winning balls survive
    								// the redraw unless the player taps them off.
    								holdVincita();
    								selezionaVincita();
    							}
    							// FSM becomes 1 only once the animation has ended, so taps on the
    							// balls during the deal are ignored by their handlers.
    							FSM = 1;
    							System.out.println("(1)Stato FSM: "+ FSM +" - Win: "+win);
    							setButtons();
    						}
    						@Override
    						public void onAnimationRepeat(Animation arg0) {
    						}
        				});
        				break;
        		case 1: System.out.println("*** FSM STATE: 1 ***");
        				// cambiaPalle returns the animation of the lowest-numbered slot it redrew,
        				// or null when every ball was held and nothing moves.
        				Animation anim = cambiaPalle();
        				if(anim!=null){
        					anim.setAnimationListener(new AnimationListener(){
        						@Override
        						public void onAnimationStart(Animation arg0) {
        						}
        						@Override
        						public void onAnimationEnd(Animation arg0) {
        							// Setting this listener removed any sound listener creaPalle
        							// had placed on the same animation, so the ball sound is
        							// played here.
        							soundPalla.play(soundPallaID, 1, 1, 1, 0, 1);
            						// This result is final for the hand: with FSM 1
            						// selezionaVincita fixes the prize, and the state moves to 2
            						// so only Take and Double are enabled.
            						win = controllaVincita();
            						if(win==true){	
            							selezionaVincita();
            							System.out.println("Stato FSM: "+ FSM+ " - Win: "+win);
        								if (FSM == 1) {
            								if (tipoVincita > 0)
        										soundVincitaBassa.play(soundVincitaBassaID, 1, 1, 1, 0, 1);
        									FSM = 2;
        									setButtons();
            							}	//se FSM = 1
            						}	//se vinco
            						else{	// se ho ancora punti e crediti da dover giocare
            							// A losing hand with credit left goes back to betting and
            							// allows Bet again.
            							if((points+coins)>0){	
            								if(FSM==1 || FSM==3){
                								FSM = 0;
                								ctrl_bet = true;
                								setButtons();
                							}	//se FSM==1
            							}	//se punti e crediti maggiori di 0
        								else{	// se punti=0 e crediti=0
            								// With no credit left, FSM 10 and a programmatic click
            								// rerun the Start handler into its game-over branch;
            								// performClick calls the listener even though Start is
            								// not clickable at this point.
            								if(FSM==1){
            									FSM = 10;
            									bStart.performClick(); // emulo il click su bstart per poter far partire il dialog
            							        setButtons();
            								}
            							}	//se punti e crediti uguali a zero
            						}
            						System.out.println("Stato FSM: "+ FSM+ " - Win: "+win);
        						}
        						@Override
        						public void onAnimationRepeat(Animation arg0) {
        						}
        					});	
        				}	//se l'anim e' diversa da null
        				else{
        					/*If di controllo della vincita*/
    						win = controllaVincita();
    						// Same outcome handling as the listener above, run at once because no
    						// ball was redrawn and no animation will end.
    						if(win==true){	
    							selezionaVincita();
    							if (FSM == 1) {
    								if (tipoVincita > 0)
    									soundVincitaBassa.play(soundVincitaBassaID, 1, 1, 1, 0, 1);
    								FSM = 2;
    								setButtons();
    							}
    						}	//se vinco
    						else{	// se ho ancora punti e crediti da dover giocare
    							if((points+coins)>0){	// se almeno uno dei due crediti e' ancora positiva
        							System.out.println("Stato FSM: "+ FSM+ " - Win: "+win);
        							if(FSM==1 || FSM==3){
            							FSM = 0; //stato dell'FSM
            							ctrl_bet = true; //setto il pulsante Bet a true (clickable)
            							setButtons(); //setto il pulsante per la possibilita' di bettare
           							}	//es FSM==1
    							}	//se punti e crediti maggiori di 0
								else{	// se punti=0 e crediti=0
        							if(FSM==1){
        								FSM = 10;
        								bStart.performClick(); // emulo il click su bstart per poter far partire il dialog
        								setButtons();
        							}
        						}	//se punti e crediti uguali a zero
        					}
        					System.out.println("Stato FSM: "+ FSM+ " - Win: "+win);
        				}
        				
        				break;
        		// Reached only through the programmatic clicks after a loss with no credit. FSM
        		// stays 10, and the dialog receives a MyHandler whose play_again message refreshes
        		// the labels from the static fields.
        		case 10: FSM = 10; // CORRISPONDE AL GAME OVER
        				tvBet.setText("0");
        				bMagic.setText("GAME OVER");
        				setButtons();
        				
    		   		    new PlayAgainDialog(MainActivity.this, new MyHandler()).show();
        				break;
        		}
			}
		}); 
				
		/*  Pulsante di raddoppio  */
		bDouble.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first press, from state 2, opens the double-up round: looping music, slot 3
				// blank with a question mark, the other slots hidden except slot 1 showing the
				// previous guess ball if one exists. Later presses in state 3 bank half the prize.
				if(FSM!=3){
					FSM = 3;
					/* Inizio a suonare la musica del raddoppio */
					mpRaddoppio = MediaPlayer.create(MainActivity.this, R.raw.raddoppio);
					mpRaddoppio.start();
					mpRaddoppio.setLooping(true);
					System.out.println("Stato FSM: "+ FSM+ " - Win: "+win);
					setButtons();
					bPalla3.setBackgroundResource(R.drawable.blankballfinal);
					bPalla3.setText("?");
					bPalla1.setVisibility(View.INVISIBLE);
					bPalla2.setVisibility(View.INVISIBLE);
					bPalla4.setVisibility(View.INVISIBLE);
					bPalla5.setVisibility(View.INVISIBLE);
					bPalla1.setText("");
					bPalla2.setText("");
					bPalla4.setText("");
					bPalla5.setText("");
					if(last!=null){
						bPalla1.setBackgroundResource(getDrawable(last));
						bPalla1.setText(""+last.valore);
						bPalla1.setVisibility(View.VISIBLE);
					}
				}	//se DIFFERENTE da 3
				else{	//se uguale a 3
					// Half the prize moves to points and the same amount stays at stake; with 7,
					// integer division banks 3 and leaves 3, dropping 1.
					if(vincita>=2){	// incasso meta' della vincita
						vincita = vincita/2;
						tvPuntiVinti.setText(""+vincita);
						points = points+vincita;
						tvPoints.setText(""+points);
					}	//se vincita maggiore o uguale a 2
					else{	// altrimenti incasso quello che resta
						// A prize of 1 cannot be halved, so it is cashed whole; with a prize of 0
						// Take does nothing.
						bTK.performClick();
					}
				}	//se EGUALE a 3
			}
		});
		
		/*  Pulsante di raddoppio - High */
		bHigh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The choice is passed as a string that highOrLowPressed compares ignoring case.
				highOrLowPressed("HIGH");
			}
		});
		
		/*  Pulsante di raddoppio - Low */
		bLow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				highOrLowPressed("LOW");
				
			}
		});

		/*  Pulsante del Magic Number  */
		bMagic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only while betting, so the number cannot change once balls are dealt; 13 wraps
				// to 1.
				if(FSM==0){
					if(magicNumber<13){
						magicNumber++;
					}
					else{
						magicNumber = 1;
					}
					bMagic.setText(""+magicNumber);
				}
			}
		});
		
		
		/*  Pulsanti delle palle [PALLA 1] */
		bPalla1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Holds change only in state 1, after the first deal's animation and before the
				// redraw; a tap also undoes a hold set automatically by holdVincita. The other
				// four ball handlers follow the same rule for their own slot.
				if(FSM==1){
					palla1.hold=!palla1.hold;
					System.out.println(""+palla1.hold);
					if(palla1.hold)iViewHold1.setVisibility(View.VISIBLE);
					else iViewHold1.setVisibility(View.INVISIBLE);
					soundHold.play(soundHoldID, 1, 1, 1, 0, 1);
		   	   		
				}	//se palla1 clickabile
			}	//onclick di palla1
		});	//bPalla1 setOnClickListener
		
		/*  Pulsanti delle palle [PALLA 2] */
		bPalla2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(FSM==1){
					palla2.hold=!palla2.hold;
					if(palla2.hold)iViewHold2.setVisibility(View.VISIBLE);
					else iViewHold2.setVisibility(View.INVISIBLE);
					soundHold.play(soundHoldID, 1, 1, 1, 0, 1);
		   	   		
				}	//se palla2 clickabile
			}	//onclick di palla2
		});	//bPalla2 setOnClickListener

		/*  Pulsanti delle palle [PALLA 3] */
		bPalla3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(FSM==1){
					palla3.hold=!palla3.hold;
					if(palla3.hold) iViewHold3.setVisibility(View.VISIBLE);
					else iViewHold3.setVisibility(View.INVISIBLE);
					soundHold.play(soundHoldID, 1, 1, 1, 0, 1);
		   	   		
				}	//se palla3 clickabile
			}	//onclick di palla3
		});	//bPalla3 setOnClickListener

		/*  Pulsanti delle palle [PALLA 4] */
		bPalla4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(FSM==1){
					palla4.hold=!palla4.hold;
					if(palla4.hold)iViewHold4.setVisibility(View.VISIBLE);
					else iViewHold4.setVisibility(View.INVISIBLE);
					soundHold.play(soundHoldID, 1, 1, 1, 0, 1);
		   	   		
				}	//se palla4 clickabile
			}	//onclick di palla4
		});	//bPalla4 setOnClickListener

		/*  Pulsanti delle palle [PALLA 5] */
		bPalla5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(FSM==1){
						palla5.hold=!palla5.hold;
						if(palla5.hold)iViewHold5.setVisibility(View.VISIBLE);
						else iViewHold5.setVisibility(View.INVISIBLE);
			        	   soundHold.play(soundHoldID, 1, 1, 1, 0, 1);
			   	   		
					}	//se palla5 clickabile
				}	//onclick di palla5
			});	//bPalla5 setOnClickListener
		

	}	//onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	
	/*  Creo 5 palle   */
	public void creaPalle(){
		/* Creazione 5 palle */
		System.out.println(" *** CREO PALLE *** ");
			// Each ball after the first is redrawn until Palla.equals reports it different from
			// every earlier ball, so the five are pairwise distinct under that test.
			palla1 = new Palla(1);
			palla2 = new Palla(2);
			palla3 = new Palla(3);
			palla4 = new Palla(4);
			palla5 = new Palla(5);
			/* Controllo che le palle non siano gia' uscite.
			   In caso, le ricreo.*/
			while(palla2.equals(palla1))palla2 = new Palla(2);
			while(palla3.equals(palla1) || palla3.equals(palla2))palla3 = new Palla(3);
			while(palla4.equals(palla1) || palla4.equals(palla2) || palla4.equals(palla3))palla4 = new Palla(4);
			while(palla5.equals(palla1) || palla5.equals(palla2) || palla5.equals(palla3) || palla5.equals(palla4))palla5 = new Palla(5);
			
			System.out.println(""+palla1); System.out.println(""+palla2);
			System.out.println(""+palla3); System.out.println(""+palla4);
			System.out.println(""+palla5);
				
			/*Disegno palle sullo schermo */
			/*Setto le lettere e le carte*/
			if(palla1.valore<99)bPalla1.setText(""+palla1.valore);
			else bPalla1.setText("");//You don't see me!
			if(palla2.valore<99)bPalla2.setText(""+palla2.valore);
			else bPalla2.setText("");//You don't see me!
			if(palla3.valore<99)bPalla3.setText(""+palla3.valore);
			else bPalla3.setText("");//You don't see me!
			if(palla4.valore<99)bPalla4.setText(""+palla4.valore);
			else bPalla4.setText("");//You don't see me!
			if(palla5.valore<99)bPalla5.setText(""+palla5.valore);
			else bPalla5.setText("");//You don't see me!
				
			/*Setto le immagini delle palle sullo schermo*/
			bPalla1.setBackgroundResource(getDrawable(palla1));bPalla2.setBackgroundResource(getDrawable(palla2));bPalla3.setBackgroundResource(getDrawable(palla3));
			bPalla4.setBackgroundResource(getDrawable(palla4));bPalla5.setBackgroundResource(getDrawable(palla5));
			// Slots 2 to 5 play the ball sound when their animation ends; slot 1's listener is set
			// by the Start handler, which also evaluates the hand.
			AnimationListener soundListener = new AnimationListener(){
						@Override  public void onAnimationStart(Animation arg0) {}
		        		public void onAnimationEnd(Animation animation) {
		        		       soundPalla.play(soundPallaID, 1, 1, 1, 0, 1);}
		        		@Override
						public void onAnimationRepeat(Animation animation) {}
			};
			animTranslate2.setAnimationListener(soundListener);
			animTranslate3.setAnimationListener(soundListener);
			animTranslate4.setAnimationListener(soundListener);
			animTranslate5.setAnimationListener(soundListener);
	       
			// Animations start from slot 5 down to slot 1.
			bPalla5.startAnimation(animTranslate5);
			bPalla4.startAnimation(animTranslate4);
			bPalla3.startAnimation(animTranslate3);
			bPalla2.startAnimation(animTranslate2);	
			bPalla1.startAnimation(animTranslate1);
	}
	
	/*	Cambio le palle non tenute; ritorno l'ultima animazione avviata (null se tutte tenute)   */
	public Animation cambiaPalle(){
		Animation anim = null;
		System.out.println(" *** CAMBIO PALLE *** ");
		/* Ricreo le palle non tenute finche' non sono diverse dalle altre */
		if(palla1.hold==false){
			do{ palla1 = new Palla(1);	}
			while(palla5.equals(palla1)|| 
				  palla4.equals(palla1)||
				  palla3.equals(palla1)||
				  palla2.equals(palla1));
		}
		if(palla2.hold==false){
			do{ 
				palla2 = new Palla(2);	}
			while(palla5.equals(palla2)|| 
				  palla4.equals(palla2)||
				  palla3.equals(palla2)||
				  palla1.equals(palla2));
		}
		if(palla3.hold==false){
			do{ palla3 = new Palla(3); }
			while(palla5.equals(palla3)|| 
					  palla4.equals(palla3)||
					  palla2.equals(palla3)||
					  palla1.equals(palla3));
		}
		if(palla4.hold==false){
			do{ palla4 = new Palla(4); }
			while(palla5.equals(palla4)||
					  palla3.equals(palla4)||
					  palla2.equals(palla4)||
					  palla1.equals(palla4));
		}
		if(palla5.hold==false){
			do{ palla5 = new Palla(5); }
			while(palla4.equals(palla5)||
					  palla3.equals(palla5)||
					  palla2.equals(palla5)||
					  palla1.equals(palla5));
		}
				
		/*stampo su finestra laterale le palle*/
		System.out.println(""+palla1); System.out.println(""+palla2);
		System.out.println(""+palla3); System.out.println(""+palla4);
		System.out.println(""+palla5);
					
		/*Disegno palle sullo schermo */
		/*Setto le lettere e le carte*/
		if(palla1.valore<99)bPalla1.setText(""+palla1.valore);
		else bPalla1.setText("");
		if(palla2.valore<99)bPalla2.setText(""+palla2.valore);
		else bPalla2.setText("");
		if(palla3.valore<99)bPalla3.setText(""+palla3.valore);
		else bPalla3.setText("");
		if(palla4.valore<99)bPalla4.setText(""+palla4.valore);
		else bPalla4.setText("");
		if(palla5.valore<99)bPalla5.setText(""+palla5.valore);
		else bPalla5.setText("");
		/*Setto le immagini delle palle sullo schermo*/
		bPalla1.setBackgroundResource(getDrawable(palla1));bPalla2.setBackgroundResource(getDrawable(palla2));bPalla3.setBackgroundResource(getDrawable(palla3));
		bPalla4.setBackgroundResource(getDrawable(palla4));bPalla5.setBackgroundResource(getDrawable(palla5));
		/*Animazione*/
		
		if(palla5.hold==false){
			bPalla5.startAnimation(animTranslate5);
			anim = animTranslate5;
		}
		if(palla4.hold==false){
			bPalla4.startAnimation(animTranslate4);
			anim = animTranslate4;
		}
		if(palla3.hold==false){
			bPalla3.startAnimation(animTranslate3);
			anim = animTranslate3;
		}
		if(palla2.hold==false){
			bPalla2.startAnimation(animTranslate2);
			anim = animTranslate2;
		}
		if(palla1.hold==false){
			bPalla1.startAnimation(animTranslate1);
			anim = animTranslate1;
		}
		return anim;
	}
	
	/* Ritorno l'immagine da applicare sulla palla in funzione del colore */
	public int getDrawable(Palla palla){
		System.out.println("color:"+palla.getColor());
		int col = palla.getColor();
		int temp=0;
		switch(col){
			case Color.RED: temp = R.drawable.redballfinal;
							break;
			case Color.BLUE:temp = R.drawable.blueballfinal;
							break;
			case Color.YELLOW:temp = R.drawable.yellowballfinal;
							break;
			case Color.GREEN:temp = R.drawable.greenballfinal;
							break;
			default:temp = R.drawable.jollyfinal;
		}
		return temp;
	}

	

	/* Inizializzo le 5 immagini degli hold nascoste    */
	public void inizializzaHold(){
		iViewHold1.setVisibility(View.INVISIBLE);
		iViewHold2.setVisibility(View.INVISIBLE);
		iViewHold3.setVisibility(View.INVISIBLE);
		iViewHold4.setVisibility(View.INVISIBLE);
		// Called after creaPalle so the marks of the previous hand do not show over the new balls.
		iViewHold5.setVisibility(View.INVISIBLE);
	}
	
	/*  Ordina palle   */
	public List<Palla> ordinaPalle(){
		// A new list on each call: the slot fields keep their order, and each ball's posizione
		// links a sorted entry back to its slot.
		List<Palla> griglia = new ArrayList<Palla>();
		griglia.add(palla1);
		griglia.add(palla2);
		griglia.add(palla3);
		griglia.add(palla4);
		griglia.add(palla5);
		 Collections.sort(griglia, new PallaComparator());

		 System.out.println(" *** PALLE ORDINATE ***");
		 System.out.println(""+griglia);
		return griglia;
	}

	/*  Controllo vincite   */
	public boolean controllaVincita(){
		// Tests hands from highest payout to lowest and returns at the first match, setting
		// tipoVincita and the holda flags of the balls that make the hand. The tests read tmp5 as
		// the only slot that can hold the jolly value 99, which counts as an extra matching value
		// or as the missing card of a run.
		List<Palla> griglia = ordinaPalle();
		
		Palla tmp1 = griglia.get(0), tmp2 = griglia.get(1), 
			  tmp3 = griglia.get(2), tmp4 = griglia.get(3), tmp5 = griglia.get(4);
		System.out.println(tmp1+" ha posizione "+tmp1.posizione);
		System.out.println(tmp2+" ha posizione "+tmp2.posizione);
		System.out.println(tmp3+" ha posizione "+tmp3.posizione);
		System.out.println(tmp4+" ha posizione "+tmp4.posizione);
		System.out.println(tmp5+" ha posizione "+tmp5.posizione);
		
		//controlli vincite: five, royal, straight_flush etc
		//5 oak
		if( (tmp1.getValue()==tmp2.getValue())&&
			(tmp1.getValue()==tmp3.getValue())&&
			(tmp1.getValue()==tmp4.getValue())&&
			(tmp5.getValue()==99)){
			tipoVincita = 1;
			holda1 = true;
			holda2 = true;
			holda3 = true;
			holda4 = true;
			holda5 = true;
			System.out.println("*** FIVE OF A KIND!!! ***");
			return true;
		}
		//ROYAL FLUSH
		if( (tmp1.getColor()==tmp2.getColor())&&
			(tmp1.getColor()==tmp3.getColor())&&
			(tmp1.getColor()==tmp4.getColor())&&
			(tmp1.getColor()==tmp5.getColorJolly(tmp1))&&
			((tmp1.getValue()==1 && tmp2.getValue()==10 && tmp3.getValue()==11 && tmp4.getValue()==12 && tmp5.getValue()==13)||
			 (tmp1.getValue()==10 && tmp2.getValue()==11 && tmp3.getValue()==12 && tmp4.getValue()==13 && tmp5.getValue()==99)||
			 (tmp1.getValue()==1 && tmp2.getValue()==11 && tmp3.getValue()==12 && tmp4.getValue()==13 && tmp5.getValue()==99)||
			 (tmp1.getValue()==1 && tmp2.getValue()==10 && tmp3.getValue()==12 && tmp4.getValue()==13 && tmp5.getValue()==99)||
			 (tmp1.getValue()==1 && tmp2.getValue()==10 && tmp3.getValue()==11 && tmp4.getValue()==12 && tmp5.getValue()==99)||
			 (tmp1.getValue()==1 && tmp2.getValue()==10 && tmp3.getValue()==11 && tmp4.getValue()==13 && tmp5.getValue()==99))){
			tipoVincita = 2;
			holda1 = true;
			holda2 = true;
			holda3 = true;
			holda4 = true;
			holda5 = true;
			System.out.println("*** ROYAL FLUSH!!! ***");
			return true;	
		}
		//STRAIGHT FLUSH: stesso colore e valori consecutivi, anche con un jolly
		if( (tmp1.getColor()==tmp2.getColor())&&
			(tmp1.getColor()==tmp3.getColor())&&
			(tmp1.getColor()==tmp4.getColor())&&
			(tmp1.getColor()==tmp5.getColorJolly(tmp1))&&
			((tmp1.getValue()==(tmp2.getValue()-1) && tmp2.getValue()==(tmp3.getValue()-1) && tmp3.getValue()==(tmp4.getValue()-1) && tmp4.getValue()==(tmp5.getValue()-1))||
			 (tmp1.getValue()==(tmp2.getValue()-1) && tmp2.getValue()==(tmp3.getValue()-1) && tmp3.getValue()==(tmp4.getValue()-1) && tmp5.getValue()==99)||
			 (tmp1.getValue()==(tmp2.getValue()-2) && tmp2.getValue()==(tmp3.getValue()-1) && tmp3.getValue()==(tmp4.getValue()-1) && tmp5.getValue()==99)||
			 (tmp1.getValue()==(tmp2.getValue()-1) && tmp2.getValue()==(tmp3.getValue()-2) && tmp3.getValue()==(tmp4.getValue()-1) && tmp5.getValue()==99)||
			 (tmp1.getValue()==(tmp2.getValue()-1) && tmp2.getValue()==(tmp3.getValue()-1) && tmp3.getValue()==(tmp4.getValue()-2) && tmp5.getValue()==99))){
			tipoVincita = 3;
			holda1 = true;
			holda2 = true;
			holda3 = true;
			holda4 = true;
			holda5 = true;
			System.out.println("*** STRAIGHT FLUSH!!! ***");
			return true;
		}
		//Poker
		if( ((tmp1.getValue()==tmp2.getValue())&&(tmp1.getValue()==tmp3.getValue())&&(tmp1.getValue()==tmp4.getValue())) ||
			((tmp2.getValue()==tmp3.getValue())&&(tmp2.getValue()==tmp4.getValue())&&(tmp2.getValue()==tmp5.getValue())) ||
			((tmp1.getValue()==tmp2.getValue())&&(tmp1.getValue()==tmp3.getValue())&&(tmp5.getValue()==99))||			//con un jolly
			((tmp2.getValue()==tmp3.getValue())&&(tmp2.getValue()==tmp4.getValue())&&(tmp5.getValue()==99))){		
			int tmpa = 0, tmpb = 0, tmpc = 0, tmpd = 0;
			
			// Whichever pattern matched supplies the four slot numbers, and the five checks below
			// turn each posizione into its holda flag.
			if(tmp1.getValue()==tmp2.getValue()&&tmp1.getValue()==tmp3.getValue()&&tmp1.getValue()==tmp4.getValue()){
				tmpa = tmp1.posizione; tmpb = tmp2.posizione; tmpc = tmp3.posizione; tmpd = tmp4.posizione;
			}
			if(tmp2.getValue()==tmp3.getValue()&&tmp2.getValue()==tmp4.getValue()&&tmp2.getValue()==tmp5.getValue()){
				tmpa = tmp2.posizione; tmpb = tmp3.posizione; tmpc = tmp4.posizione; tmpd = tmp5.posizione;
			}
			if(tmp1.getValue()==tmp2.getValue()&&tmp1.getValue()==tmp3.getValue()&&tmp5.getValue()==99){
				tmpa = tmp1.posizione; tmpb = tmp2.posizione; tmpc = tmp3.posizione; tmpd = tmp5.posizione;
			}
			if(tmp2.getValue()==tmp3.getValue()&&tmp2.getValue()==tmp4.getValue()&&tmp5.getValue()==99){
				tmpa = tmp2.posizione; tmpb = tmp3.posizione; tmpc = tmp4.posizione; tmpd = tmp5.posizione;
			}
			if(tmpa==1 || tmpb==1 || tmpc==1 || tmpd==1)
				holda1 = true;
			if(tmpa==2 || tmpb==2 || tmpc==2 || tmpd==2)
				holda2 = true;
			if(tmpa==3 || tmpb==3 || tmpc==3 || tmpd==3)
				holda3 = true;
			if(tmpa==4 || tmpb==4 || tmpc==4 || tmpd==4)
				holda4 = true;
			if(tmpa==5 || tmpb==5 || tmpc==5 || tmpd==5)
				holda5 = true;
			tipoVincita = 4;
			System.out.println("*** POKER!!! ***");
			return true;
		}
		//Full
		if((tmp1.getValue()!=tmp4.getValue())&& //esclude il caso in cui la stessa carta stia sia nel tris che nella coppia
		((tmp1.getValue()==tmp2.getValue()&&tmp1.getValue()==tmp3.getValue()&&tmp4.getValue()==tmp5.getValue())||
		 (tmp1.getValue()==tmp2.getValue()&&tmp3.getValue()==tmp4.getValue()&&tmp3.getValue()==tmp5.getValue())||
		 (tmp1.getValue()==tmp2.getValue()&&tmp3.getValue()==tmp4.getValue()&&tmp5.getValue()==99))){
			tipoVincita = 5;
			holda1 = true;
			holda2 = true;
			holda3 = true;
			holda4 = true;
			holda5 = true;
			System.out.println("*** FULL!!! ***");
			return true;
		}
		//FLUSH:un colore
		if((tmp1.getColor()==tmp2.getColor())&&
		   (tmp1.getColor()==tmp3.getColor())&&
		   (tmp1.getColor()==tmp4.getColor())&&
		   (tmp1.getColor()==tmp5.getColorJolly(tmp1))){
			tipoVincita = 6;
			holda1 = true;
			holda2 = true;
			holda3 = true;
			holda4 = true;
			holda5 = true;
			System.out.println("*** COLORE!!! ***");
			return true;
		}
		//Straight: valori consecutivi, anche con l'asso alto o con un jolly
		if(((tmp1.getValue()==tmp2.getValue()-1)&&(tmp2.getValue()==tmp3.getValue()-1)&&(tmp3.getValue()==tmp4.getValue()-1)&&(tmp4.getValue()==tmp5.getValue()-1))||
		   ((tmp1.getValue()==tmp2.getValue()-1)&&(tmp2.getValue()==tmp3.getValue()-1)&&(tmp3.getValue()==tmp4.getValue()-1))&&(tmp5.getValue()==99)||
		   ((tmp1.getValue()==tmp2.getValue()-2)&&(tmp2.getValue()==tmp3.getValue()-1)&&(tmp3.getValue()==tmp4.getValue()-1))&&(tmp5.getValue()==99)||
		   ((tmp1.getValue()==tmp2.getValue()-1)&&(tmp2.getValue()==tmp3.getValue()-2)&&(tmp3.getValue()==tmp4.getValue()-1))&&(tmp5.getValue()==99)||
		   ((tmp1.getValue()==tmp2.getValue()-1)&&(tmp2.getValue()==tmp3.getValue()-1)&&(tmp3.getValue()==tmp4.getValue()-2))&&(tmp5.getValue()==99)||
		   ((tmp1.getValue()==1)&&(tmp2.getValue()==10)&&(tmp3.getValue()==11)&&(tmp4.getValue()==12)&&(tmp5.getValue()==13))||
		   ((tmp1.getValue()==10)&&(tmp2.getValue()==11)&&(tmp3.getValue()==12)&&(tmp4.getValue()==13)&&(tmp5.getValue()==99))||
		   ((tmp1.getValue()==1)&&(tmp2.getValue()==11)&&(tmp3.getValue()==12)&&(tmp4.getValue()==13)&&(tmp5.getValue()==99))||
		   ((tmp1.getValue()==1)&&(tmp2.getValue()==10)&&(tmp3.getValue()==12)&&(tmp4.getValue()==13)&&(tmp5.getValue()==99))||
		   ((tmp1.getValue()==1)&&(tmp2.getValue()==10)&&(tmp3.getValue()==11)&&(tmp4.getValue()==12)&&(tmp5.getValue()==99))||
		   ((tmp1.getValue()==1)&&(tmp2.getValue()==10)&&(tmp3.getValue()==11)&&(tmp4.getValue()==13)&&(tmp5.getValue()==99))){ //si puo' fare anche con jolly 
			tipoVincita = 7;
			holda1 = true;
			holda2 = true;
			holda3= true;
			holda4 = true;
			holda5 = true;
			System.out.println("*** SCALA!!! ***");
			return true;
		}
		//tris
		if(( (tmp1.getValue()==tmp2.getValue()) && (tmp1.getValue()==tmp3.getValue()) ) ||
		   ((tmp2.getValue()==tmp3.getValue())&&(tmp2.getValue()==tmp4.getValue()))||
		   ((tmp3.getValue()==tmp4.getValue())&&(tmp3.getValue()==tmp5.getValue()))||
		   ((tmp1.getValue()==tmp2.getValue())&&tmp5.getValue()==99)||
		   ((tmp2.getValue()==tmp3.getValue())&&tmp5.getValue()==99)||
		   ((tmp3.getValue()==tmp4.getValue())&&tmp5.getValue()==99)){
			int tmpa = 0, tmpb = 0, tmpc = 0;
			
			if((tmp1.getValue()==tmp2.getValue())&&(tmp1.getValue()==tmp3.getValue())){
				tmpa = tmp1.posizione; tmpb = tmp2.posizione; tmpc = tmp3.posizione;}
			if((tmp2.getValue()==tmp3.getValue())&&(tmp3.getValue()==tmp4.getValue())){
				tmpa = tmp2.posizione; tmpb = tmp3.posizione; tmpc = tmp4.posizione;}
			if((tmp3.getValue()==tmp4.getValue())&&(tmp4.getValue()==tmp5.getValue())){
				tmpa = tmp3.posizione; tmpb = tmp4.posizione; tmpc = tmp5.posizione;}
			if((tmp1.getValue()==tmp2.getValue()) && tmp5.getValue()==99){
				tmpa = tmp1.posizione; tmpb = tmp2.posizione; tmpc = tmp5.posizione;}
			if((tmp2.getValue()==tmp3.getValue()) && tmp5.getValue()==99){
				tmpa = tmp2.posizione; tmpb = tmp3.posizione; tmpc = tmp5.posizione;}
			if((tmp3.getValue()==tmp4.getValue()) && tmp5.getValue()==99){
				tmpa = tmp3.posizione; tmpb = tmp4.posizione; tmpc = tmp5.posizione;}
			
			if(tmpa==1||tmpb==1||tmpc==1)
				holda1 = true;
			if(tmpa==2||tmpb==2||tmpc==2)
				holda2 = true;
			if(tmpa==3||tmpb==3||tmpc==3)
				holda3 = true;
			if(tmpa==4||tmpb==4||tmpc==4)
				holda4 = true;
			if(tmpa==5||tmpb==5||tmpc==5)
				holda5 = true;
			tipoVincita = 8;
			System.out.println("*** TRIS!!! ***");
			return true;
		}	//tris
		
		//Doppia coppia
		if((tmp1.getValue()!=tmp4.getValue())&&
		   (((tmp1.getValue()==tmp2.getValue())&&(tmp3.getValue()==tmp4.getValue()))||
		   ((tmp1.getValue()==tmp2.getValue())&&(tmp4.getValue()==tmp5.getValue()))||
		   ((tmp2.getValue()==tmp3.getValue())&&(tmp4.getValue()==tmp5.getValue())))){
			int tmpa = 0, tmpb = 0, tmpc = 0, tmpd = 0;
			
			if((tmp1.getValue()==tmp2.getValue())&&(tmp3.getValue()==tmp4.getValue())){
				tmpa = tmp1.posizione; tmpb = tmp2.posizione; tmpc = tmp3.posizione; tmpd = tmp4.posizione;}
			if((tmp1.getValue()==tmp2.getValue())&&(tmp4.getValue()==tmp5.getValue())){
				tmpa = tmp1.posizione; tmpb = tmp2.posizione; tmpc = tmp4.posizione; tmpd = tmp5.posizione;}
			if((tmp2.getValue()==tmp3.getValue())&&(tmp4.getValue()==tmp5.getValue())){
				tmpa = tmp2.posizione; tmpb = tmp3.posizione; tmpc = tmp4.posizione; tmpd = tmp5.posizione;}
			if(tmpa==1 || tmpb==1 || tmpc==1 || tmpd==1)
				holda1 = true;
			if(tmpa==2 || tmpb==2 || tmpc==2 || tmpd==2)
				holda2 = true;
			if(tmpa==3 || tmpb==3 || tmpc==3 || tmpd==3)
				holda3 = true;
			if(tmpa==4 || tmpb==4 || tmpc==4 || tmpd==4)
				holda4 = true;
			if(tmpa==5 || tmpb==5 || tmpc==5 || tmpd==5)
				holda5 = true;
			tipoVincita = 9;
			System.out.println("*** DOPPIA COPPIA!!! ***");
			return true;
		}
		
		//Coppia: vale solo con asso o figure (valore 1 o maggiore di 10)
		int coppia = 0;
		
		// coppia records which adjacent sorted pair (1 to 4) is an exact pair with the other three
		// values different. Only a pair of value 1 or above 10 pays: a pair of 5s sets tipoVincita
		// to 10 here yet falls through to return false.
		if(tmp1.getValue()==tmp2.getValue()&&tmp1.getValue()!=tmp3.getValue()&&tmp1.getValue()!=tmp4.getValue()&&tmp1.getValue()!=tmp5.getValue())coppia = 1;
		if(tmp2.getValue()==tmp3.getValue()&&tmp2.getValue()!=tmp1.getValue()&&tmp2.getValue()!=tmp4.getValue()&&tmp2.getValue()!=tmp5.getValue())coppia = 2;
		if(tmp3.getValue()==tmp4.getValue()&&tmp3.getValue()!=tmp1.getValue()&&tmp3.getValue()!=tmp2.getValue()&&tmp3.getValue()!=tmp5.getValue())coppia = 3;
		if(tmp4.getValue()==tmp5.getValue()&&tmp4.getValue()!=tmp1.getValue()&&tmp4.getValue()!=tmp2.getValue()&&tmp4.getValue()!=tmp3.getValue())coppia = 4;
		if(coppia>0) tipoVincita = 10;
		else tipoVincita = 0;
		
		switch(coppia)
		{
			// The four pair cases differ only in which sorted entries form the pair; case 4 relies
			// on tipoVincita having been set to 10 just above.
			case 1: if(tmp1.getValue()==1 || tmp1.getValue()>10){
						int tmpa = tmp1.posizione, tmpb = tmp2.posizione;
						if(tmpa==1||tmpb==1)
							holda1 = true;
						if(tmpa==2||tmpb==2)
							holda2 = true;
						if(tmpa==3||tmpb==3)
							holda3 = true;
						if(tmpa==4||tmpb==4)
							holda4 = true;
						if(tmpa==5||tmpb==5)
							holda5 = true;
						tipoVincita = 10;
						System.out.println("***COPPIA!!!-1 ***");
						return true;
			}
			break;
			case 2: if(tmp2.getValue()==1 || tmp2.getValue()>10){
						int tmpa = tmp2.posizione, tmpb=tmp3.posizione;
						if(tmpa==1||tmpb==1)
							holda1 = true;
						if(tmpa==2||tmpb==2)
							holda2 = true;
						if(tmpa==3||tmpb==3)
							holda3 = true;
						if(tmpa==4||tmpb==4)
							holda4 = true;
						if(tmpa==5||tmpb==5)
							holda5 = true;
						tipoVincita = 10;
						System.out.println("***COPPIA!!!-2 ***");
						return true;
			}
			break;
			case 3: if(tmp3.getValue()==1 || tmp3.getValue()>10){
						int tmpa = tmp3.posizione, tmpb=tmp4.posizione;
						if(tmpa==1||tmpb==1)
							holda1 = true;
						if(tmpa==2||tmpb==2)
							holda2 = true;
						if(tmpa==3||tmpb==3)
							holda3 = true;
						if(tmpa==4||tmpb==4)
							holda4 = true;
						if(tmpa==5||tmpb==5)
							holda5 = true;
						tipoVincita = 10;
						System.out.println("***COPPIA!!!-3 ***");
						return true;
			}
			break;
			case 4: if(tmp4.getValue()==1 || tmp4.getValue()>10){
						int tmpa = tmp4.posizione, tmpb=tmp5.posizione;
						if(tmpa==1||tmpb==1)
							holda1 = true;
						if(tmpa==2||tmpb==2)
							holda2 = true;
						if(tmpa==3||tmpb==3)
							holda3 = true;
						if(tmpa==4||tmpb==4)
							holda4 = true;
						if(tmpa==5||tmpb==5)
							holda5 = true;
						System.out.println("***COPPIA!!!-4 *** valore: "+palla4.getValue());
						return true;
			}
			break;
			// No pair at all: a jolly pairs with the first ace or value above 10 in sorted order.
			// tmpa starts at the jolly's own slot, so with no such card tmpa equals tmpb and false
			// is returned, though the jolly's holda flag has already been set.
			case 0: 
						if(((tmp1.getValue()!=tmp2.getValue()) &&
						  (tmp2.getValue()!=tmp3.getValue())   &&
						  (tmp3.getValue()!=tmp4.getValue()))  &&
						  (tmp5.getValue()==99)){
							
							int tmpa = tmp5.posizione, tmpb=tmp5.posizione;
							// il jolly fa coppia con la prima carta alta trovata
							if(tmp1.getValue()==1 || tmp1.getValue()>10){
								tmpa = tmp1.posizione;}
							else if(tmp2.getValue()==1 || tmp2.getValue()>10){
								tmpa = tmp2.posizione;}
							else if(tmp3.getValue()==1 || tmp3.getValue()>10){
								tmpa = tmp3.posizione;}
							else if(tmp4.getValue()==1 || tmp4.getValue()>10){
								tmpa = tmp4.posizione;}
							if(tmpa==1||tmpb==1)
								holda1 = true;
							if(tmpa==2||tmpb==2)
								holda2 = true;
							if(tmpa==3||tmpb==3)
								holda3 = true;
							if(tmpa==4||tmpb==4)
								holda4 = true;
							if(tmpa==5||tmpb==5)
								holda5 = true;
							if(tmpa!=tmpb){
								tipoVincita = 10;
								System.out.println("***COPPIA!!!-5 ***");
								return true;
							}
							else {return false;}
						}
			break;
		} //switch coppia
		
		// Also reached by a low pair and by a hand with neither a pair nor a jolly.
		return false; //nessuna vincita
	} //controlla vincita
	
	/* Nessun hold automatico quando non si vince */
	public void autoHold(){
	}
	
	/* Controllo quale vincita ho fatto e la seleziono */
	public void selezionaVincita(){
		// Always highlights the row for tipoVincita; the prize is set only in state 1, after the
		// redraw. It is parsed from that row's paytable label, so aggiornaListaVincite must have
		// run for the current bet, and it triples when any ball's valore equals magicNumber: bet 2
		// with a tris shows 6, or 18 with a magic ball.
		System.out.println("*** Seleziono Vincita ***");
		switch(tipoVincita){
		// All ten cases follow this pattern with a different row; magicNumber stays within 1..13,
		// so the jolly's 99 never triggers the tripling.
		case 1:tvFive.setTextColor(Color.RED);tvPointsFive.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsFive.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 2:tvRoyal.setTextColor(Color.RED);tvPointsRoyal.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsRoyal.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 3:tvStraightFlush.setTextColor(Color.RED);tvPointsStraightFlush.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsStraightFlush.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 4:tvPoker.setTextColor(Color.RED);tvPointsPoker.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsPoker.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 5:tvFull.setTextColor(Color.RED);tvPointsFull.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsFull.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 6:tvFlush.setTextColor(Color.RED);tvPointsFlush.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsFlush.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 7:tvStraight.setTextColor(Color.RED);tvPointsStraight.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsStraight.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 8:tvTris.setTextColor(Color.RED);tvPointsTris.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsTris.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 9:tv2Pairs.setTextColor(Color.RED);tvPoints2Pairs.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPoints2Pairs.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
				}
				break;
		case 10:tvCoppia.setTextColor(Color.RED);tvPointsCoppia.setTextColor(Color.RED);
				if(FSM==1){
					tvWIN.setVisibility(View.VISIBLE);tvPuntiVinti.setVisibility(View.VISIBLE);
					vincita = Integer.parseInt(tvPointsCoppia.getText().toString());
					/* Se esce un numero magico moltiplico la vincita per tre*/
					if(palla1.valore==magicNumber ||
					   palla2.valore==magicNumber ||
					   palla3.valore==magicNumber ||
					   palla4.valore==magicNumber ||
					   palla5.valore==magicNumber)
						vincita = vincita*3;
					tvPuntiVinti.setText(""+vincita);
					}
				break;
		}
		System.out.println("Seleziona vincita ha posto vincita="+vincita);
	}
	
	/* Reset dei colori della lista vincite, della scritta di vincita e degli hold */
	public void resetColori(){
		System.out.println("*** Reset Colori ***");
		// Restores every paytable label from the red highlight to one fixed colour, and clears the
		// holda flags so each evaluation starts from false.
		tvFive.setTextColor(0xfff8f8ff);
		tvRoyal.setTextColor(0xfff8f8ff);
		tvStraightFlush.setTextColor(0xfff8f8ff);
		tvPoker.setTextColor(0xfff8f8ff);
		tvFull.setTextColor(0xfff8f8ff);
		tvFlush.setTextColor(0xfff8f8ff);
		tvStraight.setTextColor(0xfff8f8ff);
		tvTris.setTextColor(0xfff8f8ff);
		tv2Pairs.setTextColor(0xfff8f8ff);
		tvCoppia.setTextColor(0xfff8f8ff);
		tvPointsFive.setTextColor(0xfff8f8ff);
		tvPointsRoyal.setTextColor(0xfff8f8ff);
		tvPointsStraightFlush.setTextColor(0xfff8f8ff);
		tvPointsPoker.setTextColor(0xfff8f8ff);
		tvPointsFull.setTextColor(0xfff8f8ff);
		tvPointsFlush.setTextColor(0xfff8f8ff);
		tvPointsStraight.setTextColor(0xfff8f8ff);
		tvPointsTris.setTextColor(0xfff8f8ff);
		tvPoints2Pairs.setTextColor(0xfff8f8ff);
		tvPointsCoppia.setTextColor(0xfff8f8ff);
		tvWIN.setVisibility(View.INVISIBLE);tvPuntiVinti.setVisibility(View.INVISIBLE);
		holda1 = false; holda2 = false; holda3 = false; holda4 = false; holda5 = false;
	}

	/* Holdo le palle che possono far si' che si vinca */
	public void holdVincita(){
		// Only sets holds: a false flag hides the mark but leaves that ball's hold value
		// unchanged.
		if(holda1){
			palla1.hold = true;
			iViewHold1.setVisibility(View.VISIBLE);
		}else{ iViewHold1.setVisibility(View.INVISIBLE); }
		if(holda2){
			palla2.hold = true;
			iViewHold2.setVisibility(View.VISIBLE);
		}else{ iViewHold2.setVisibility(View.INVISIBLE); }
		if(holda3){
			palla3.hold = true;
			iViewHold3.setVisibility(View.VISIBLE);
		}else{ iViewHold3.setVisibility(View.INVISIBLE); }
		if(holda4){
			palla4.hold = true;
			iViewHold4.setVisibility(View.VISIBLE);
		}else{ iViewHold4.setVisibility(View.INVISIBLE); }
		if(holda5){
			palla5.hold = true;
			iViewHold5.setVisibility(View.VISIBLE);
		}else{ iViewHold5.setVisibility(View.INVISIBLE); }
		
	}

	
	/* Metodo per aggiornare la lista delle vincite*/
	public void aggiornaListaVincite(){
		// Multipliers of the bet: five of a kind 1100, royal 500, straight flush 100, poker 40,
		// full 10, flush 7, straight 5, tris 3, two pairs 2, pair 1; with bet 3 five of a kind
		// shows 3300.
		tvPointsFive.setText(""+bet*55*20);
		tvPointsRoyal.setText(""+bet*25*20);
		tvPointsStraightFlush.setText(""+bet*5*20);
		tvPointsPoker.setText(""+bet*2*20);
		tvPointsFull.setText(""+bet*10);
		tvPointsFlush.setText(""+bet*7);
		tvPointsStraight.setText(""+bet*5);
		tvPointsTris.setText(""+bet*3);
		tvPoints2Pairs.setText(""+bet*2);
		tvPointsCoppia.setText(""+bet*1);
	}
	
	/* Setto i bottoni */
	public static void setButtons(){
		//Scelgo quali bottoni settare
		switch(FSM)
		{
		// Betting: Start on, Double, Take, High and Low off; Bet is turned on only when ctrl_bet
		// allows it, otherwise it is left as it was. Magic and the ball buttons are not handled
		// here and check FSM themselves.
		case 0:		// tutti i bottoni tranne TK
				if(ctrl_bet==true){
					bBet.setClickable(true);
					bBet.setBackgroundResource(R.drawable.beton);
				}
				
				bStart.setClickable(true);
				bStart.setBackgroundResource(R.drawable.starton);
				bDouble.setClickable(false);
        		bDouble.setBackgroundResource(R.drawable.x2off);
        		bTK.setClickable(false);
        		bTK.setBackgroundResource(R.drawable.cashoff);
        		bHigh.setClickable(false);
        		bHigh.setBackgroundResource(R.drawable.highoff);
        		bLow.setClickable(false);
        		bLow.setBackgroundResource(R.drawable.lowoff);
				break ;
        // Holding: the same as betting except that Bet is turned off; Start now triggers the
        // redraw.
        case 1:	if(bBet.isClickable()){
				bBet.setClickable(false);
				bBet.setBackgroundResource(R.drawable.betoff);
        		}
				bStart.setClickable(true);
        		bStart.setBackgroundResource(R.drawable.starton);
        		bDouble.setClickable(false);
        		bDouble.setBackgroundResource(R.drawable.x2off);
        		bTK.setClickable(false);
        		bTK.setBackgroundResource(R.drawable.cashoff);
        		bHigh.setClickable(false);
        		bHigh.setBackgroundResource(R.drawable.highoff);
        		bLow.setClickable(false);
        		bLow.setBackgroundResource(R.drawable.lowoff);				
				break ;
        // Won hand: only Double and Take are enabled.
        case 2:	bBet.setClickable(false);
    			bBet.setBackgroundResource(R.drawable.betoff);
				bStart.setClickable(false);
				bStart.setBackgroundResource(R.drawable.startoff);
				bDouble.setClickable(true);
        		bDouble.setBackgroundResource(R.drawable.x2on);
        		bTK.setClickable(true);
        		bTK.setBackgroundResource(R.drawable.cashon);
        		bHigh.setClickable(false);
        		bHigh.setBackgroundResource(R.drawable.highoff);
        		bLow.setClickable(false);
        		bLow.setBackgroundResource(R.drawable.lowoff);
				break ;
        // Double-up: Double shows the halving image because a press now banks half the prize; hold
        // marks are hidden because the slots now show guess balls.
        case 3:	bBet.setClickable(false);
        		bBet.setBackgroundResource(R.drawable.betoff);
				bStart.setClickable(false);
				bStart.setBackgroundResource(R.drawable.startoff);
        		bDouble.setClickable(true);
        		bDouble.setBackgroundResource(R.drawable.diviso2on);
        		bTK.setClickable(true);
        		bTK.setBackgroundResource(R.drawable.cashon);
        		bHigh.setClickable(true);
        		bHigh.setBackgroundResource(R.drawable.highon);
        		bLow.setClickable(true);
        		bLow.setBackgroundResource(R.drawable.lowon);
        		iViewHold1.setVisibility(View.INVISIBLE); 	iViewHold2.setVisibility(View.INVISIBLE); 
				iViewHold3.setVisibility(View.INVISIBLE); 	iViewHold4.setVisibility(View.INVISIBLE); 
				iViewHold5.setVisibility(View.INVISIBLE);
				break ;
        // Game over: everything is off, and the game-over sound plays on every call made in this
        // state.
        case 10:	//Game over
				bBet.setClickable(false);
				bBet.setBackgroundResource(R.drawable.betoff);
				bStart.setClickable(false);
				bStart.setBackgroundResource(R.drawable.startoff);
				bDouble.setClickable(false);
				bDouble.setBackgroundResource(R.drawable.x2off);
				bTK.setClickable(false);
				bTK.setBackgroundResource(R.drawable.cashoff);
				bHigh.setClickable(false);
				bHigh.setBackgroundResource(R.drawable.highoff);
				bLow.setClickable(false);
				bLow.setBackgroundResource(R.drawable.lowoff);
        		iViewHold1.setVisibility(View.INVISIBLE); 	iViewHold2.setVisibility(View.INVISIBLE); 
				iViewHold3.setVisibility(View.INVISIBLE); 	iViewHold4.setVisibility(View.INVISIBLE); 
				iViewHold5.setVisibility(View.INVISIBLE);
				soundGameOver.play();
        		break;
		}
	}

	/*  Controllo high e low    */
	public void highOrLowPressed(String s){
		// The guess ball is rerolled while it is the jolly (99) or 7, so every draw is strictly
		// high or low. A correct guess doubles the prize; a wrong one zeroes it, stops the music
		// and ends the round in state 0 or, with no credit, game over.
		soundStart.play(soundStartID, 1, 1, 1, 0, 1);
		Palla b = new Palla(3);
		while(b.valore==99||b.valore==7){ // escludo il jolly e il 7
			b = new Palla(3);
		}
		// The previous guess ball moves to slot 1 before the new one is shown in slot 3.
		if(last!=null){
			bPalla1.setBackgroundResource(getDrawable(last));bPalla1.setText(""+last.valore);
			bPalla1.setVisibility(View.VISIBLE);
		}
		last = b;
		bPalla3.setBackgroundResource(getDrawable(b));
		bPalla3.setText(""+b.valore);
		// This local boolean shadows the prize field, which is why the field is reached through
		// this.vincita below.
		boolean vincita = false;
		if(s.equalsIgnoreCase("HIGH") && b.valore>7)
			vincita = true;
		if(s.equalsIgnoreCase("LOW") && b.valore<7)
			vincita = true;
		if(vincita){
			soundVincitaBassa.play(soundVincitaBassaID, 1, 1, 1, 0, 1);
			// Prize 6 with HIGH chosen and a 9 drawn becomes 12.
			this.vincita = this.vincita*2;
			tvPuntiVinti.setText(""+this.vincita);
		} else {	// se perdo metto tutto a 0 e poi verifico se sono su un gamover
			try {
				mpRaddoppio.stop();
				mpRaddoppio.release();	
				soundLoseRaddoppio.play(soundLoseRaddoppioID, 1, 1, 1, 0, 1);
			}catch(IllegalStateException e){
				System.out.println("mp non ancora istanziato e gia' chiuso");
			}catch(NullPointerException e){ //stream media player e già state chiuse oppure liberate
				System.out.println("mp null");
			}
			this.vincita = 0;
			tvPuntiVinti.setText(""+this.vincita);
			//mettere in stato ctrl bet e start
			if( (coins+points)>0 ){
				FSM=0;
				ctrl_bet = true;
				setButtons();
			}else{ // points+coins sono zero
				FSM = 10;
				// Same programmatic click as in the Start handler, leading to the game-over
				// dialog.
				bStart.performClick();
				setButtons();
			}
		}	// se non vinco
		
	}	// highOrLowPressed
	
	
	/* Metodo per distruggere l'applicazione in background */
	@Override
	public void onDestroy() {
	  // Releases every SoundPool; mpRaddoppio is handled in onPause, which always runs before
	  // onDestroy.
	  super.onDestroy();
	  soundPalla.release();
	  soundBet.release();
	  soundCash.release();
	  soundVincitaBassa.release();
	  soundHold.release();
	  soundStart.release();
	  soundLoseRaddoppio.release();
	  soundGameOver.release();
	}
	
	//Rilascio le risorse in fase di pausa
	@Override
	public void onPause(){
		// Stops the double-up music whenever the activity leaves the foreground; onResume then
		// cashes any prize still at stake.
		System.out.println("Pause Activity");
		//stop e release della mediaplayer relativo al raddoppio della vincita
		try{
			mpRaddoppio.stop();
			mpRaddoppio.release();
		}catch(IllegalStateException e){
			System.out.println("mp non ancora istanziato e gia' chiuso");
		}catch(NullPointerException e){ //stream media player e già state chiuse oppure liberate
			System.out.println("mpnull");
		}
		// Resets the back-press count, so a press made before the pause no longer counts toward
		// exiting.
		countbackpressed = 0;
		super.onPause();
	}
	
	public void initMem(){
		try{
			// openFileInput throws FileNotFoundException when the file is missing, which sends
			// control to the branch that writes a default save.
			if ((fis = openFileInput(SCOREFILE)) != null){
				System.out.println("Il file SCORE esiste");
				ObjectInputStream ois = new ObjectInputStream(fis);
				//Getting the saved classes in "datiDaSalvare"
				datiDaSalvare=(TipoSalvataggio)ois.readObject();
				ois.close();
				fis.close();
				// The static fields are replaced only after a full read; on any failure they keep
				// their current values.
				coins = datiDaSalvare.coins;
				points = datiDaSalvare.points;
				bet = datiDaSalvare.bet;
				record = datiDaSalvare.record;
				magicNumber = datiDaSalvare.magicNumber;
			} //FINE IF
		} //TRY
		catch(StringIndexOutOfBoundsException e){
			System.out.println("Questo errore  molto comune!");
			e.printStackTrace();
		} //CATCH SIOB
		catch(FileNotFoundException e){
			try{
				// Defaults saved are 100 coins, 0 points, 0 record, bet 1 and magic number 1; the
				// static bet and magicNumber themselves are not changed here.
				coins = 100; points = 0; record = 0;
				datiDaSalvare.coins = coins; datiDaSalvare.points = points; datiDaSalvare.record = record;datiDaSalvare.bet = 1; datiDaSalvare.magicNumber = 1;
				System.out.println("il file SCORE non esiste, lo creo");
				fos = openFileOutput(SCOREFILE, MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(datiDaSalvare);
	            oos.flush();
				fos.close();
			}
			catch(FileNotFoundException e1) {	
				System.out.println("Errore: FIleNotFound exception e1");
				System.out.println("Ho letto: "+letta);System.out.println("crediti:"+"");
				System.out.println("punti:"+"");System.out.println("record:"+"");e1.printStackTrace();
			}
			catch(IOException e1){System.out.println("Errore: IoExcepition e2");
				System.out.println("Ho letto: "+letta);System.out.println("crediti:"+"");
				System.out.println("punti:"+"");System.out.println("record:"+"");e.printStackTrace();
			} //CATCH IO
			e.printStackTrace();
		} //CATCH FNF
		catch(IOException e){
			System.out.println("Errore 3");
			System.out.println("Ho letto: "+letta);System.out.println("crediti:"+"");
			System.out.println("punti:"+"");System.out.println("record:"+"");e.printStackTrace();
		} 
		catch (ClassNotFoundException e) {
			System.out.println("Errore durante il caricamento del salvataggio nel tipo classe TipoSalvataggio");
			e.printStackTrace();
		}
		finally{	// the file is closed even when reading it fails
			try{ if(fis!=null) fis.close(); }catch(IOException e){ e.printStackTrace(); }
		}
	} //METODO LETTURA DA FILE SCORE

	//Metodo che viene eseguito quando viene premuto il pulsante back
	@Override
	public void onBackPressed() {
		System.out.println("premuto back");
		//Salvataggio su file iniziato
		try {
			// Every press saves before deciding whether to exit; with no credit left the save
			// holds a fresh start of 100 coins, bet 1 and magic 1, while the record is kept.
			if((coins+points)>0){ //se restano punti o crediti li salvo
				datiDaSalvare.coins=coins;
				datiDaSalvare.points=points;
				datiDaSalvare.bet=bet;
				datiDaSalvare.magicNumber=magicNumber;
			}else{ //se i punti sono a zero riparto dai crediti originari
				datiDaSalvare.coins=100;
				datiDaSalvare.points=0;
				datiDaSalvare.bet=1;
				datiDaSalvare.magicNumber=1;
			}
			datiDaSalvare.record=record; //aggiorno il record sempre
			System.out.println("il file SCORE non esiste, lo creo prima di uscire");
			FileOutputStream fos = openFileOutput(SCOREFILE, MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(datiDaSalvare);
            oos.flush();
			fos.close();
			System.out.println("dati salvati!");
			// The first press only warns with a toast; the second calls the default back handling
			// and finish.
			if (countbackpressed == 0){
				System.out.println("count=0");
				countbackpressed = 1;
				Toast toast = Toast.makeText(this, "Press back again to exit game", Toast.LENGTH_SHORT);
				toast.show();
			}else{	//se viene premuto per la seconda volta esco dal gioco
				System.out.println("count>0");
				super.onBackPressed(); //esco	
				finish(); //tolgo l'activity dallo stack
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void controllaBonus(){
		System.out.println("Controllo bonus");
		try{
			// A stored date whose y field is positive is handed with a newly created TipoData to a
			// background thread that reports to a new MyHandler.
			if ((fis = openFileInput(BONUSFILE)) != null){
				System.out.println("Il file BONUSFILE esiste");
				ObjectInputStream ois = new ObjectInputStream(fis);
				TipoData vecchiaData = (TipoData)ois.readObject();
				System.out.println("print selvaggio: "+vecchiaData);
				//controllo su vecchiaData (che e' anche la variabile in lettura)
				if(vecchiaData.y>0){
					//faccio partire un thread che prende la data di oggi 
					//e fa il check per incrementare i crediti 
				}else{ //se non valida
					System.out.println("La vecchia data non valida, ricreo BONUSFILE");
					// Throwing FileNotFoundException reuses the recreate branch below for a stored
					// date whose y is zero or negative.
					throw new FileNotFoundException();
				}
				// A Handler built with no arguments binds to the calling thread's Looper, here the
				// UI thread, so handleMessage may update views.
				MyHandler handler = new MyHandler();
				System.out.println("Parte altro thread che prende la data corrente");
				TipoData dataCorrente = new TipoData();
				new Thread(new ThreadConfrontaDate(handler, vecchiaData, dataCorrente)).start();
			} //FINE IF
		} //TRY
		catch(FileNotFoundException e){
			try{
				//file assente o data non valida
				System.out.println("il File BONUSFILE non esiste, lo creo");
				// The stream is not closed here; ThreadData receives it together with the new
				// date.
				fos = openFileOutput(BONUSFILE, MODE_PRIVATE);
				TipoData data = new TipoData();
				new Thread(new ThreadData(data,fos)).start();
			}
			catch(IOException e1) {	
				e.printStackTrace();
			}
			e.printStackTrace();
		} //CATCH FNF
		catch(IOException e){
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			System.out.println("Errore: cast");
			e.printStackTrace();
		}
		finally{	// the file is closed even when reading it fails
			try{ if(fis!=null) fis.close(); }catch(IOException e){ e.printStackTrace(); }
		}
	} //controlla Bonus
	
	//Metodo che viene eseguito quando si riprende l'esecuzione dell'applicazione
	@Override 
	protected void onResume() {
		System.out.println("Resume Application\n\n\n\n\n\n");
		// Resuming always returns to the betting state, whatever hand was in progress. A prize
		// still at stake (win or double-up round) is taken first, so it is not lost.
		if(FSM==2 || FSM==3) bTK.performClick();
		// States 1 and 10 are also reset to 0, dropping an undrawn hand; ctrl_bet is left
		// unchanged, so Bet comes back only if it was already allowed.
		FSM = 0;
		setButtons();
		super.onResume();
		// onPause zeroes countbackpressed, so after any pause and resume this condition is false.
		if (countbackpressed>0) super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	/**
	 * Receives Bundles from the bonus threads and the play-again dialog; both keys are checked
	 * independently, so one message could carry both.
	 */
	private class MyHandler extends Handler{
		FileOutputStream fos;
		
		@Override
		public void handleMessage(Message message) {
		        // Get the Bundle stored in the Message
		        Bundle bundle = message.getData();
		        if(bundle.containsKey("dato_disponibile")){
			        String b = bundle.getString("dato_disponibile");
			        System.out.println("Il main ha ricevuto il seguente messaggio: "+b);
			        // A yes answer shows the bonus dialog, adds 100 coins and writes a new date to
			        // the bonus file, so the next check compares against it; the coins reach the
			        // save file only at the next Take or back press.
			        if(b.equalsIgnoreCase("si")){
			        	BonusDialog bo = new BonusDialog(MainActivity.this);
						bo.show();
						coins = coins+100;
						tvCoins.setText(""+coins);
						System.out.println("Il main istanzia un thread per salvare la data nuova");
						try {
							// Uses the handler's own fos field, separate from the activity's; the
							// stream goes to ThreadData without being closed here.
							fos = openFileOutput(BONUSFILE, MODE_PRIVATE);
							TipoData data = new TipoData();
							new Thread(new ThreadData(data,fos)).start();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}


			        }
		        }
		        if(bundle.containsKey("play_again")){
		        	// Labels are reread from the static fields, so any values set before this
		        	// message was posted are shown.
		        	tvCoins.setText(""+coins);
					tvPoints.setText(""+points);
					tvBet.setText(""+bet);
					bMagic.setText(""+magicNumber);
		        }
		        
		}
	}

	
	
}	//Main Activity
