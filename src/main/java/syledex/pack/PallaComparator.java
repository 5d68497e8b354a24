/*
 * Orders cards by ascending value, so a jolly (value 99) sorts last.
 */
package syledex.pack;

import java.util.Comparator;

public class PallaComparator implements Comparator<Palla> {

    @Override
    public int compare(Palla prima, Palla seconda) {
        return prima.getValue()-seconda.getValue();
    }

}
