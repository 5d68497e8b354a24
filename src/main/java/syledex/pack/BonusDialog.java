package syledex.pack;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Bonus notice with a fixed text. Dismissing it never changes the coins; OK only closes the
 * dialog.
 */
public class BonusDialog extends AlertDialog {

    private View content;

    public BonusDialog(Context context)
    {
        super(context);




        // Typeface font
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "CALLIGRA.TTF");



        // custom dialog IMPLEMENTATION
        System.out.println("Eccomi all'interno del Dialog");


        // get content from custom.xml file
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root and then handed to setView, which owns it.
        content = inflater.inflate(R.layout.custom, null);
        setView(content);

        // SET CONGRATS SIGN
        TextView tvCongrats = (TextView) content.findViewById(R.id.tvCongrats);
        tvCongrats.setTypeface(tf);


        // SET image icon
        ImageView img = (ImageView) content.findViewById(R.id.image);
        // this line should be personalized with the icon to use in the dialog
        img.setImageResource(R.drawable.ic_launcher);

        // SET text message
        TextView tv = (TextView) content.findViewById(R.id.text);
        tv.setTypeface(tf);
        tv.setTextColor(Color.BLACK);
        // Only the shown text is fixed here; crediting the 100 coins happens outside this dialog.
        tv.setText("You've earned an extra bonus of 100 coins!");



        // OK BUTTON
        Button b = (Button) content.findViewById(R.id.dialogButtonOK);
        b.setTypeface(tf);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }




}
