/*
 * Builds one random card holding a value, a color index and its color name, from two static
 * generators shared by all instances. A rare jolly overrides value and color, getColor and
 * getColorJolly turn the index into an Android color, and PallaComparator sorts cards by getValue.
 */
package syledex.pack;

import android.graphics.Color;

import java.util.Random;

public class Palla
{
    boolean hold;
    public int valore;
    public int vcolore;
    public String colore;
    public int posizione;
    static Random randomv=new Random();
    static Random randomc=new Random();

    Palla (int posizione){
        this.posizione=posizione;
        hold=false;

        // Value in 1..13; when it equals MainActivity.magicNumber, an even second draw (6 of 13
        // outcomes) keeps it and an odd one redraws once, which can land on the magic number
        // again.
        this.valore=randomv.nextInt(13)+1;
        // discorso magic card
        if(valore==MainActivity.magicNumber){
            int i = randomv.nextInt(13)+1;
            if ((i%2)!=0){   //se dispari estraggo di nuovo
                randomv=new Random();
                valore=randomv.nextInt(13)+1;
            }
            //se pari lascio il magic number
        }

        this.vcolore=randomc.nextInt(4) + 0;
        switch (vcolore){
            case 0:colore="rossa";break;
            case 1:colore="blu";break;
            case 2:colore="gialla";break;
            case 3:colore="verde";break;
        }

        // discorso jolly
        int r = new Random().nextInt(200) + 0;
        // r lies in 0..199, so only 199 passes: a 1-in-200 jolly with value 99 and index -1, which
        // getColor maps to black.
        if (r>198){		// controllo per il jolly
            this.valore=99;
            this.colore="jolly";
            this.vcolore=-1;
        }
        System.out.println("creata palla: "+valore+colore);
    }

    boolean equals(Palla p){
        if(this.valore==p.valore){
            if(this.colore.equalsIgnoreCase(p.colore))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public String toString(){
        return "" + this.valore + " "+ this.colore;
    }
    public int getValue(){
        return this.valore;
    }
    public int getColor(){
        switch (vcolore){
            case 0:
                return Color.RED;
            case 1:
                return Color.BLUE;
            case 2:
                return Color.YELLOW;
            case 3:
                return Color.GREEN;
        }
        return Color.BLACK;
    }

    /**
     * Below 99 a card answers its own color; a jolly takes the color of pagata.
     */
    public  int getColorJolly(Palla pagata){
        if(this.valore<99) {
            switch (vcolore) {
                case 0:
                    return Color.RED;
                case 1:
                    return Color.BLUE;
                case 2:
                    return Color.YELLOW;
                case 3:
                    return Color.GREEN;
            }
        }
        // nel caso di jolly pagata

        return pagata.getColor();

    }

}
