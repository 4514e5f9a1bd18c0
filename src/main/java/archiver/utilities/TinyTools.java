/*
 * Converts a rating string from 0 to 5 into that many plus signs for display.
 */
package archiver.utilities;

/**
 * Helferklasse für kleinere Aufgaben.
 */
public class TinyTools {

    /**
     * Diese Methode konvertiert 0-5 factor zu einem ++-String.
     */
    public static String ratingConverter(String rating) {
        // Ratings
        if (rating.length() == 0)
            rating = "0";

        /* Integer wird hier gebraucht */
        int ratingInt = Integer.parseInt(rating);
        String ratingString = "";

        // Empty input counts as 0. For example, "3" gives "+++", while 0, negative values and
        // values above 5 all give an empty string. Non-numeric text makes parseInt throw
        // NumberFormatException.
        switch (ratingInt) {
        case 0:
            ratingString = "";
            break;
        case 1:
            ratingString = "+";
            break;
        case 2:
            ratingString = "++";
            break;
        case 3:
            ratingString = "+++";
            break;
        case 4:
            ratingString = "++++";
            break;
        case 5:
            ratingString = "+++++";
            break;
        default:
            ratingString = "";
        }

        return ratingString;
    }
}
