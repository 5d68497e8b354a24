/*
 * Asks whether to start a new game, in a custom layout styled with the app font. Yes resets
 * MainActivity's static game state, refreshes its buttons and then posts a message to the handler
 * given at construction; No only dismisses.
 */
package syledex.pack;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public class PlayAgainDialog extends AlertDialog {


    Handler handler;
    private View content;

    public PlayAgainDialog(Context context, Handler handler)
    {
        super(context);
        this.handler = handler;
        // Keeps a touch outside the dialog from closing it.
        this.setCanceledOnTouchOutside(false);

        // Typeface font
        Typeface tf = ResourcesCompat.getFont(context, R.font.calligra);


        // custom dialog IMPLEMENTATION
        System.out.println("Eccomi all'interno del Dialog");


        // get content from playagain.xml file
        LayoutInflater inflater = LayoutInflater.from(context);
        content = inflater.inflate(R.layout.playagain, null);
        setView(content);

        // SET PLAY AGAIN SIGN
        TextView tvPlayAgain = (TextView) content.findViewById(R.id.tvPlayAgain);
        tvPlayAgain.setTypeface(tf);

        // SET text message
        TextView tv = (TextView) content.findViewById(R.id.text);
        tv.setTypeface(tf);


        // OK BUTTON
        Button b = (Button) content.findViewById(R.id.yesButton);
        b.setTypeface(tf);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                // Restores the starting values: 100 coins, zero points, bet 1 and magic number 1,
                // with FSM back to 0; the reset comes before the message is posted, so whatever
                // the handler runs sees the new values.
                MainActivity.coins = 100;
                MainActivity.points = 0;
                MainActivity.bet = 1;
                MainActivity.magicNumber = 1;
                MainActivity.ctrl_bet = true;
                MainActivity.FSM=0;
                MainActivity.setButtons();
                notifyMessage(); // dico di iniziare una nuova partita
            }
        });

        // CANCEL BUTTON
        Button b2 = (Button) content.findViewById(R.id.noButton);
        b2.setTypeface(tf);
        b2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The message carries only the key play_again with an empty value, so the receiver can tell it
     * apart only by that key; sendMessage queues it on the handler's thread instead of running it
     * here.
     */
    private void notifyMessage() {
        Message msg = this.handler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("play_again", "");
        msg.setData(b);


        this.handler.sendMessage(msg);
        System.out.println("notifico play again");
    }


}
