package syledex.pack;

import java.io.Serializable;

/**
 * Serialized game snapshot; the no-arg constructor leaves every field 0. No serialVersionUID is
 * declared, so changing the fields or the constructors, even this unused no-arg one, breaks
 * reading old saves.
 */
public class TipoSalvataggio implements Serializable {

	int coins;

	int points;

	int bet;

	int record;

	int magicNumber;

	public TipoSalvataggio() {
	}

	public TipoSalvataggio( int coins,int points,int  bet, int record,int magicNumber){
		this.coins = coins;
		this.points = points;
		this.bet = bet;
		this.record = record;
		this.magicNumber = magicNumber;
	}
}
